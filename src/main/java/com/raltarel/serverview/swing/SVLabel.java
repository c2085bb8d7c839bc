/*
 * A JLabel subclass, built empty or with an icon passed to JLabel.
 */
package com.raltarel.serverview.swing;

import javax.swing.JLabel;

public class SVLabel extends JLabel
{
   public SVLabel()
   {}

   public SVLabel(javax.swing.Icon icon)
   {
      super(icon);
   }
}
