/*
 * A JMenuItem subclass whose one constructor passes its text to JMenuItem.
 */
package com.raltarel.serverview.swing;

import javax.swing.JMenuItem;

public class SVMenuItem extends JMenuItem
{
   public SVMenuItem(String text)
   {
      super(text);
   }
}
