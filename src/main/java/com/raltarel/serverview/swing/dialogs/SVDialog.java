/*
 * A JDialog subclass whose two constructors pass the owner frame, an optional title and modality
 * straight to JDialog.
 */
package com.raltarel.serverview.swing.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;

public class SVDialog extends JDialog
{
   public SVDialog(Frame owner, boolean modal)
   {
      super(owner, modal);
   }

   public SVDialog(Frame owner, String title, boolean modal)
   {
      super(owner, title, modal);
   }
}
