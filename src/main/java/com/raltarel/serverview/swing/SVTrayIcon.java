/*
 * Lets an AWT tray icon open a Swing JPopupMenu. Both mouse press and release go to showMenu,
 * because which of them is the popup trigger differs by platform. showMenu opens a zero-size
 * undecorated dialog at the click as the menu's invoker, and a one-shot listener disposes that
 * dialog when the menu hides.
 */
package com.raltarel.serverview.swing;

import java.awt.Image;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A tray icon that shows a Swing popup menu on a right click.
 */
public class SVTrayIcon extends TrayIcon
{
   /**
    * Stays null until setJPopupMenu is called, and while null clicks show nothing.
    */
   private JPopupMenu m_Menu = null;

   public SVTrayIcon(Image image)
   {
      super(image);
      // Scales the image to the tray's icon size.
      setImageAutoSize(true);
      addMouseListener(new MouseAdapter()
      {
         @Override
         public void mousePressed(MouseEvent e)
         {
            showMenu(e);
         }

         @Override
         public void mouseReleased(MouseEvent e)
         {
            showMenu(e);
         }
      });
   }

   public void setJPopupMenu(JPopupMenu menu)
   {
      m_Menu = menu;
   }

   private void showMenu(MouseEvent e)
   {
      // Non-trigger events return here, so each click opens the menu at most once even though both
      // press and release arrive.
      if (m_Menu == null || !e.isPopupTrigger())
         return;
      // A popup menu needs a visible invoker: an invisible undecorated window at the click.
      final JDialog invoker = new JDialog();
      invoker.setUndecorated(true);
      invoker.setSize(0, 0);
      invoker.setLocation(e.getXOnScreen(), e.getYOnScreen());
      invoker.setVisible(true);
      // A new listener is added for each showing and removes itself when the menu hides, so
      // listeners do not pile up over many clicks.
      m_Menu.addPopupMenuListener(new PopupMenuListener()
      {
         public void popupMenuWillBecomeVisible(PopupMenuEvent ev)
         {}

         public void popupMenuWillBecomeInvisible(PopupMenuEvent ev)
         {
            m_Menu.removePopupMenuListener(this);
            // Frees the dialog made for this showing once the menu is gone.
            invoker.dispose();
         }

         public void popupMenuCanceled(PopupMenuEvent ev)
         {}
      });
      m_Menu.show(invoker, 0, 0);
   }
}
