package com.raltarel.serverview.swing;

import java.awt.Rectangle;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * A frame that keeps its place and size per user, under its title.
 */
public class SVFrame extends JFrame
{
   private static final Preferences PREFS = Preferences.userNodeForPackage(SVFrame.class);

   public SVFrame()
   {}

   /**
    * Sets the place and size saved for this frame's title.
    *
    * @return false when none was saved
    */
   public boolean loadFrameLocationAndSize()
   {
      String saved = PREFS.get(prefsKey(), null);
      if (saved == null)
         return false;
      String[] v = saved.split(",");
      try
      {
         setBounds(new Rectangle(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3])));
      }
      catch (RuntimeException e)
      {
         return false;
      }
      return true;
   }

   public void saveFrameLocationAndSize()
   {
      Rectangle r = getBounds();
      PREFS.put(prefsKey(), r.x + "," + r.y + "," + r.width + "," + r.height);
   }

   private String prefsKey()
   {
      return "bounds." + getTitle();
   }
}
