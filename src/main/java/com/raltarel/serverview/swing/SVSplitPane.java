/*
 * A JSplitPane subclass that only keeps JSplitPane's default construction.
 */
package com.raltarel.serverview.swing;

import javax.swing.JSplitPane;

public class SVSplitPane extends JSplitPane
{
   public SVSplitPane()
   {}
}
