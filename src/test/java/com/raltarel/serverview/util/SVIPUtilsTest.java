/*
 * Checks SVIPUtils' address helpers: which strings count as IP literals, as IPv6 or as all-zero
 * addresses. Only IPv6 text is shortened, and other text comes back unchanged. toInetAddress takes
 * address literals and throws IpAddressParseException for a host name.
 */
package com.raltarel.serverview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.raltarel.serverview.util.exceptions.IpAddressParseException;

public class SVIPUtilsTest
{
   @Test
   public void tellsAddressKinds()
   {
      assertTrue(SVIPUtils.isValidIP("192.0.2.7"));
      assertTrue(SVIPUtils.isValidIP("fe80::1"));
      assertFalse(SVIPUtils.isValidIP("localhost"));
      // 256 is outside an octet's range of 0 to 255, so the dotted text is rejected.
      assertFalse(SVIPUtils.isValidIP("256.1.1.1"));
      assertTrue(SVIPUtils.isIPV6("2001:db8::1"));
      assertFalse(SVIPUtils.isIPV6("192.0.2.7"));
      assertTrue(SVIPUtils.isAllZero("0.0.0.0"));
      assertTrue(SVIPUtils.isAllZero("0:0:0:0:0:0:0:0"));
      assertFalse(SVIPUtils.isAllZero("0.0.0.1"));
   }

   @Test
   public void shortensIpv6AndKeepsOtherText()
   {
      // Leading zeros are dropped and the run of zero groups becomes "::". Eight zero groups
      // shorten to "::" alone.
      assertEquals("2001:db8::1", SVIPUtils.toShortAddress("2001:0db8:0:0:0:0:0:1"));
      assertEquals("::", SVIPUtils.toShortAddress("0:0:0:0:0:0:0:0"));
      assertEquals("server1", SVIPUtils.toShortAddress("server1"));
   }

   @Test
   public void parsesOrThrows() throws Exception
   {
      assertEquals("192.0.2.7", SVIPUtils.toInetAddress("192.0.2.7").getHostAddress());
      try
      {
         SVIPUtils.toInetAddress("no.such.address");
         fail("a host name is no IP address");
      }
      catch (IpAddressParseException e)
      {
         // expected
      }
   }
}
