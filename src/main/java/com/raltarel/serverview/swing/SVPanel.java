/*
 * A JPanel subclass that only keeps JPanel's default construction.
 */
package com.raltarel.serverview.swing;

import javax.swing.JPanel;

public class SVPanel extends JPanel
{
   public SVPanel()
   {}
}
