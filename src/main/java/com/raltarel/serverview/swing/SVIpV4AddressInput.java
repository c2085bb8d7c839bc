package com.raltarel.serverview.swing;

import java.net.InetAddress;
import java.net.UnknownHostException;

import com.raltarel.serverview.beans.svipaddress.SVIPAddress;
import com.raltarel.serverview.util.SVIPUtils;
import com.raltarel.serverview.util.SVTrace;
import com.raltarel.serverview.util.exceptions.IpAddressParseException;

/**
 * An IPv4 address input in dotted form, also readable and settable as its four address bytes.
 */
public class SVIpV4AddressInput extends SVIPAddress
{
   public String getAddressString()
   {
      return getText();
   }

   public void setAddressString(String address)
   {
      setText(address);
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
         setText(InetAddress.getByAddress(address).getHostAddress());
      }
      catch (UnknownHostException e)
      {
         SVTrace.print(1, "## ERROR! Invalid IPv4 address of " + address.length + " bytes");
      }
   }
}
