package com.raltarel.serverview.util;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localised strings of the process: searches the bundles added to it, in the order they were added,
 * then the library's own bundle.
 */
public class SVIntl
{
   private static final SVIntl instance = new SVIntl();

   private final List<ResourceBundle> m_Bundles = new ArrayList<ResourceBundle>();

   private SVIntl()
   {}

   public static SVIntl getInstance()
   {
      return instance;
   }

   /**
    * Adds the bundle "relativeName" found below the package, e.g. "resources/strings".
    */
   public synchronized void addResourceBundle(Package pkg, String relativeName)
   {
      ResourceBundle bundle = ResourceBundle.getBundle(pkg.getName().replace('.', '/') + "/" + relativeName);
      if (!m_Bundles.contains(bundle))
         m_Bundles.add(bundle);
   }

   /**
    * @throws MissingResourceException when no bundle holds the key
    */
   public synchronized String getString(String key)
   {
      for (ResourceBundle bundle : m_Bundles)
      {
         if (bundle.containsKey(key))
            return bundle.getString(key);
      }
      return ResourceBundle.getBundle("com/raltarel/serverview/resources/strings").getString(key);
   }
}
