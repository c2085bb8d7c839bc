/*
 * A JTree subclass that only keeps JTree's default construction and sample model.
 */
package com.raltarel.serverview.swing;

import javax.swing.JTree;

public class SVTree extends JTree
{
   public SVTree()
   {}
}
