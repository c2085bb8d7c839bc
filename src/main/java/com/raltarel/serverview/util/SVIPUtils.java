package com.raltarel.serverview.util;

import java.net.Inet6Address;
import java.net.InetAddress;

import com.google.common.net.InetAddresses;
import com.raltarel.serverview.util.exceptions.IpAddressParseException;

/**
 * IPv4 and IPv6 address text.
 */
public class SVIPUtils
{
   /** True for an IPv4 or IPv6 address literal; host names are no IP addresses. */
   public static boolean isValidIP(String address)
   {
      return address != null && InetAddresses.isInetAddress(address.trim());
   }

   public static InetAddress toInetAddress(String address) throws IpAddressParseException
   {
      if (!isValidIP(address))
         throw new IpAddressParseException("not an IP address: \"" + address + "\"");
      return InetAddresses.forString(address.trim());
   }

   /** True for an address whose bytes are all zero, such as "0.0.0.0" or "::". */
   public static boolean isAllZero(String address)
   {
      if (!isValidIP(address))
         return false;
      for (byte b : InetAddresses.forString(address.trim()).getAddress())
      {
         if (b != 0)
            return false;
      }
      return true;
   }

   public static boolean isIPV6(String address)
   {
      return isValidIP(address) && InetAddresses.forString(address.trim()) instanceof Inet6Address;
   }

   /** The shortest text of the address, e.g. "2001:db8::1"; text that is no IP address is returned as it is. */
   public static String toShortAddress(String address)
   {
      if (!isValidIP(address))
         return address;
      return InetAddresses.toAddrString(InetAddresses.forString(address.trim()));
   }
}
