/*
 * A JSpinner subclass that only keeps JSpinner's default construction, with its default model.
 */
package com.raltarel.serverview.swing;

import javax.swing.JSpinner;

public class SVSpinner extends JSpinner
{
   public SVSpinner()
   {}
}
