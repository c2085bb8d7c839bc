/*
 * A JScrollPane subclass that only keeps JScrollPane's default construction.
 */
package com.raltarel.serverview.swing.container;

import javax.swing.JScrollPane;

public class SVScrollPane extends JScrollPane
{
   public SVScrollPane()
   {}
}
