package com.raltarel.serverview.swing;

import javax.swing.UIManager;

import com.raltarel.serverview.util.SVColorHandler;

/**
 * Installs the library's colours into the Swing defaults.
 */
public class SVUIColors
{
   public static void installColors()
   {
      UIManager.put("Label.foreground", SVColorHandler.SVblack);
      UIManager.put("TitledBorder.titleColor", SVColorHandler.SVdarkviolet);
   }
}
