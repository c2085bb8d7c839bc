/*
 * A JButton subclass whose constructors defer to JButton's.
 */
package com.raltarel.serverview.swing;

import javax.swing.JButton;

public class SVButton extends JButton
{
   public SVButton()
   {}

   public SVButton(String text)
   {
      super(text);
   }
}
