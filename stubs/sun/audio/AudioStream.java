/*
 * Stand-in for sun.audio.AudioStream, a JDK class that is gone since Java 9.
 * SsmApplet imports it and casts null to it to stop the sound; it is an InputStream over an audio stream.
 */
package sun.audio;

import java.io.FilterInputStream;
import java.io.InputStream;

public class AudioStream extends FilterInputStream
{
   public AudioStream(InputStream in)
   {
      super(in);
   }
}
