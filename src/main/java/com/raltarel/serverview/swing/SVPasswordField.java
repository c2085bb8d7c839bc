/*
 * A JPasswordField subclass that only keeps JPasswordField's default construction.
 */
package com.raltarel.serverview.swing;

import javax.swing.JPasswordField;

public class SVPasswordField extends JPasswordField
{
   public SVPasswordField()
   {}
}
