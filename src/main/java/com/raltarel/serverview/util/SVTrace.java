package com.raltarel.serverview.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Levelled trace output for the whole process.
 * Level 1 is for errors, 2 for important messages and warnings, 3 to 5 for more and more detail.
 * A message is written when its level is not above the current trace level; level 0 writes nothing.
 */
public class SVTrace
{
   private static int m_TraceLevel = 0;
   private static String m_AppName = "";
   private static boolean m_TimeStamp = false;
   private static boolean m_ThreadName = false;
   private static PrintWriter m_File = null;

   /**
    * Sets up the trace.
    *
    * @param level      the trace level
    * @param appName    the name written in front of each line; also the trace file's name
    * @param toFile     also write the trace to the file "&lt;appName&gt;.trace" in the user's home folder
    * @param appendFile append to that file instead of starting it anew
    * @param timeStamp  write the time in front of each line
    * @param threadName write the thread's name in front of each line
    */
   public static synchronized void init(int level, String appName, boolean toFile, boolean appendFile,
                                        boolean timeStamp, boolean threadName)
   {
      m_TraceLevel = level;
      m_AppName = appName;
      m_TimeStamp = timeStamp;
      m_ThreadName = threadName;
      if (m_File != null)
         m_File.close();
      m_File = null;
      if (toFile)
      {
         try
         {
            m_File = new PrintWriter(new FileWriter(System.getProperty("user.home") + "/" + appName + ".trace", appendFile), true);
         }
         catch (IOException e)
         {
            System.err.println("## ERROR: cannot open the trace file: " + e);
         }
      }
   }

   public static synchronized void setTraceLevel(int level)
   {
      m_TraceLevel = level;
   }

   public static synchronized int getTraceLevel()
   {
      return m_TraceLevel;
   }

   public static void print(int level, String msg)
   {
      if (level <= getTraceLevel())
         write(System.out, msg);
   }

   public static void print(int level, String where, String msg)
   {
      print(level, where + ": " + msg);
   }

   public static void print(String msg)
   {
      print(3, msg);
   }

   /** Errors are written whatever the trace level is. */
   public static void printError(String msg)
   {
      write(System.err, "## ERROR: " + msg);
   }

   /** Prints the signer certificates of the code source the class was loaded from, if it has any. */
   public static void printCertificate(int level, Class<?> c)
   {
      CodeSource source = c.getProtectionDomain().getCodeSource();
      Certificate[] certs = (source == null) ? null : source.getCertificates();
      if (certs == null || certs.length == 0)
      {
         print(level, "No signer certificate for " + c.getName());
         return;
      }
      for (Certificate cert : certs)
         print(level, "Certificate of " + c.getName() + ": " + cert);
   }

   private static synchronized void write(java.io.PrintStream out, String msg)
   {
      StringBuilder line = new StringBuilder();
      if (m_TimeStamp)
         line.append(new SimpleDateFormat("HH:mm:ss.SSS ").format(new Date()));
      if (m_ThreadName)
         line.append('[').append(Thread.currentThread().getName()).append("] ");
      if (m_AppName.length() > 0)
         line.append(m_AppName).append(": ");
      line.append(msg);
      out.println(line);
      if (m_File != null)
         m_File.println(line);
   }
}
