package com.raltarel.serverview.swing.dialogs;

/**
 * Told by SVLoginDialog when the user clicks its help link.
 */
public interface SVLoginDialogCallback
{
   void OnHelpLinkClicked();
}
