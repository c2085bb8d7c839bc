package com.raltarel.serverview.beans.svipaddress;

import com.raltarel.serverview.swing.SVPanel;
import com.raltarel.serverview.swing.SVTextField;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

/**
 * An IPv4 or IPv6 address input: a text field in a panel whose border shows the panel's
 * background, so an attention color on the input stays visible.
 */
public class SVIPAddress extends SVPanel
{
   private SVTextField m_AddressField = new SVTextField();

   public SVIPAddress()
   {
      super();
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      add(m_AddressField);
   }

   public String getText()
   {
      return m_AddressField.getText().trim();
   }

   public void setText(String address)
   {
      m_AddressField.setText(address);
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      m_AddressField.setEnabled(enabled);
   }
}
