package com.raltarel.serverview.swing;

import java.awt.BorderLayout;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;

import com.raltarel.serverview.util.SVIPUtils;
import com.raltarel.serverview.util.SVTrace;
import com.raltarel.serverview.util.exceptions.IpAddressParseException;

/**
 * An IPv4 address input in dotted form: a text field in a panel whose border shows the panel's
 * background, so an attention color on the input stays visible.
 */
public class SVIpV4AddressInput extends SVPanel
{
   private SVTextField m_AddressField = new SVTextField();

   public SVIpV4AddressInput()
   {
      super();
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      add(m_AddressField);
   }

   public String getAddressString()
   {
      return m_AddressField.getText().trim();
   }

   public void setAddressString(String address)
   {
      m_AddressField.setText(address);
   }

   // The four address bytes; 0.0.0.0 while the text is no IPv4 address
   public byte[] getAddress()
   {
      byte[] address = new byte[4];
      try
      {
         InetAddress inetAddress = SVIPUtils.toInetAddress(getAddressString());
         if (inetAddress.getAddress().length == address.length)
            address = inetAddress.getAddress();
      }
      catch (IpAddressParseException e)
      {
         SVTrace.print(3, "SVIpV4AddressInput: " + e.getMessage());
      }
      return address;
   }

   public void setAddress(byte[] address)
   {
      try
      {
         m_AddressField.setText(InetAddress.getByAddress(address).getHostAddress());
      }
      catch (UnknownHostException e)
      {
         SVTrace.print(1, "## ERROR! Invalid IPv4 address of " + address.length + " bytes");
      }
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      m_AddressField.setEnabled(enabled);
   }
}
