/*
 * Stand-in for the Windows look and feel of a Windows JDK, which Linux JDKs do not have.
 * SVTabbedPane only tests whether the current look and feel is this class; here it is a plain look and feel.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel
{
   @Override
   public String getName()
   {
      return "Windows";
   }
}
