/*
 * A JCheckBox subclass adding nothing to JCheckBox's default construction.
 */
package com.raltarel.serverview.swing;

import javax.swing.JCheckBox;

public class SVCheckBox extends JCheckBox
{
   public SVCheckBox()
   {}
}
