/*
 * Checks SVIntl's lookup order: a bundle added through addResourceBundle is searched before the
 * library bundle. A key found in neither throws MissingResourceException.
 */
package com.raltarel.serverview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.MissingResourceException;

import org.junit.Test;

public class SVIntlTest
{
   @Test
   public void addedBundlesComeBeforeTheLibraryBundle()
   {
      SVIntl intl = SVIntl.getInstance();
      intl.addResourceBundle(SVIntlTest.class.getPackage(), "resources/strings");
      assertEquals("own text", intl.getString("SVIntlTest_Own"));
      // This key is given in both bundles, and the text from the added test bundle wins.
      assertEquals("Domain (test bundle):", intl.getString("SVLoginDialog_LogonDomain"));
      assertEquals("Cancel", intl.getString("cancelButtonText"));
      try
      {
         intl.getString("SVIntlTest_NoSuchKey");
         fail("a key that no bundle holds");
      }
      catch (MissingResourceException expected)
      {}
   }
}
