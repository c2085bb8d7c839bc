package serverview.misc.devag.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Feature restrictions of a server model, by machine database property name. No machine data is
 * built in: a page without a feature list, or with an empty one, has no restrictions.
 */
public class MachineDatabase
{
   // The restricted properties of one server; a property not listed has no restrictions
   public static class SystemFeatureList
   {
      private HashMap<String, FeatureProperty> m_Restrictions;

      public SystemFeatureList(Map<String, FeatureProperty> restrictions)
      {
         m_Restrictions = new HashMap<String, FeatureProperty>(restrictions);
      }

      // null if the property has no restrictions
      public FeatureProperty getPropertyRestrictions(String propertyName)
      {
         return m_Restrictions.get(propertyName);
      }
   }

   // Whether a feature is supported and, if a list is given, the SCCI enums it allows
   public static class FeatureProperty
   {
      private boolean m_Supported;
      private int[] m_ValidValues;

      public FeatureProperty(boolean supported, int[] validValues)
      {
         m_Supported = supported;
         m_ValidValues = (validValues != null) ? validValues : new int[0];
      }

      public boolean isSupported()
      {
         return m_Supported;
      }

      // True if no value list applies
      public boolean isEmpty()
      {
         return m_ValidValues.length == 0;
      }

      public int[] getValidValues()
      {
         return m_ValidValues;
      }
   }
}
