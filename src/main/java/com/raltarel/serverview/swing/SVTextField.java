/*
 * A JTextField subclass that only keeps JTextField's default construction.
 */
package com.raltarel.serverview.swing;

import javax.swing.JTextField;

public class SVTextField extends JTextField
{
   public SVTextField()
   {}
}
