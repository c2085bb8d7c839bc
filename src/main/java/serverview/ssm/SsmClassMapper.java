/*
 * Holds a fixed lookup table from status-tree group names to page class names. The private
 * constructor fills it once, and static methods read it in both directions. The map is static and
 * not synchronized, and it is written only during class initialization.
 */
package serverview.ssm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class maps pages of JTreeTable components of the status tree and the actual PageClass
 */

@SuppressWarnings(
{"serial", "unchecked"})
public class SsmClassMapper
{
   private static final long serialVersionUID = 1L;
   // Must stay declared above instance. Static fields initialize in textual order, and the
   // constructor that instance triggers writes into this map, which would otherwise still be null.
   private static HashMap<String, String> ClassMap = new HashMap<String, String>();
   private static SsmClassMapper instance = new SsmClassMapper();

   private SsmClassMapper()
   {

      ClassMap.put("SvStatusTree", "SsmPageStatusTree");
      ClassMap.put("SvRoot", "SsmPageRoot");
      ClassMap.put("SvFans", "SsmPageFans");
      ClassMap.put("SvTempSensors", "SsmPageTempSensors");
      ClassMap.put("SvVoltages", "SsmPageVoltages");
      ClassMap.put("SvCPUs", "SsmPageProcessors");
      ClassMap.put("SvMemModules", "SsmPageMemory");
      ClassMap.put("SvPowerSupplies", "SsmPagePowerSupplies");
      ClassMap.put("SvPowerLevel", "SsmPagePowerLevel");
      ClassMap.put("SvRaidAura", "SsmPageSvRaid");
      ClassMap.put("SvRaidAdapters", "SsmPageSvRaidAdapter");
      ClassMap.put("SvRaidPhysicalDisks", "SsmPageSvRaidPhysDisks");
      ClassMap.put("SvRaidLogicalDrives", "SsmPageSvRaidLogDisks");
      ClassMap.put("SvBIOS", "SsmPageSvBios");
      ClassMap.put("SvMonitoredComponents", "SsmPageMonitoredComponents");
      ClassMap.put("SvNetworkAdapters", "SsmPageNetworkAdapters");
      ClassMap.put("SvMassStorageAdapters", "SsmPageMassStorageAdapters");
      ClassMap.put("SvPCISlots", "SsmPagePciSlots");
      ClassMap.put("Systemboard", "SsmPageSystemboard");
      ClassMap.put("SvTPM", "SsmPageTpm");
      ClassMap.put("SvPowerRedundancy", "SsmPagePowerRedundancy");
      ClassMap.put("SvPowerConfig", "SsmPagePowerSupplyConfig");
      ClassMap.put("SvMassStorageSmart", "SsmPageSvMassStorageSmart");
      ClassMap.put("SvFanConfig", "SsmPageFanConfiguration");
   }

   public SsmClassMapper getInstance()
   {
      return instance;
   }

   public static String getClassName(String pageGroupName)
   {
      // Returns null for a group name that is not in the table.
      return ClassMap.get(pageGroupName);
   }

   // Reverse lookup that scans every entry and compares values case-insensitively, returning an
   // empty string when nothing matches; for example, "ssmpagefans" yields "SvFans". If two keys
   // shared a value, the one iterated last would win, and HashMap order is unspecified; every
   // value in the table is currently distinct.
   public static String getGroupName(String pageClassName)
   {
      String GroupName = "";
      Iterator it = ClassMap.entrySet().iterator();
      while (it.hasNext())
      {
         Map.Entry entry = (Map.Entry) it.next();
         if (((String) entry.getValue()).equalsIgnoreCase(pageClassName))
            GroupName = (String) entry.getKey();
      }
      return GroupName;
   }

   public static boolean isClassNameExisting(String pageGroupName)
   {
      // Tests for a key, that is a group name, not a page class name.
      return ClassMap.containsKey(pageGroupName);
   }
}
