package serverview.ssm;

import com.raltarel.serverview.util.SVTrace;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Plays one sound clip at a time.
 */
public class SsmSoundPlayer {

  private Clip clip = null;

  public synchronized boolean isAudioPlaying() {
      return clip != null && clip.isActive();
  }

  /**
   * Reads the whole WAV stream and starts playing it, so the caller may close the stream at once.
   * null stops the clip that plays. Without an audio device the sound is only traced as missing.
   */
  public synchronized void playAudioStream(InputStream in) {
      if (clip != null) {
          clip.close();
          clip = null;
      }
      if (in != null) {
          try {
              Clip newClip = AudioSystem.getClip();
              newClip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(in)));
              newClip.start();
              clip = newClip;
          }
          catch (Exception ex) {
              SVTrace.print(1, "Sound cannot be played: " + ex);
          }
      }
  }
}
