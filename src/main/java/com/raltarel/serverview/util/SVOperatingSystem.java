/*
 * Tells from the os.name property whether the JVM runs on Windows; if os.name is missing, the
 * answer is false.
 */
package com.raltarel.serverview.util;

public class SVOperatingSystem
{
   public static boolean isWindows()
   {
      return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
   }
}
