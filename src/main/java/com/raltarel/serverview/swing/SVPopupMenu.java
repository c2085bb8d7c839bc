/*
 * A JPopupMenu subclass that only keeps JPopupMenu's default construction.
 */
package com.raltarel.serverview.swing;

import javax.swing.JPopupMenu;

public class SVPopupMenu extends JPopupMenu
{
   public SVPopupMenu()
   {}
}
