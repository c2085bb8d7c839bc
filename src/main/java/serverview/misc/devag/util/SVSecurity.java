package serverview.misc.devag.util;

import com.raltarel.serverview.util.SVTrace;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import serverview.common.javaee.util.authdata.AuthData;
import serverview.common.javaee.util.authdata.SecurityTokens;

/**
 * A class for managing ServerView security.
 */
@SuppressWarnings("unchecked")
public class SVSecurity
{
   // singleton
   //
   private static SVSecurity instance = new SVSecurity();

   public static SVSecurity getInstance()
   {
      return instance;
   }

   private SVSecurity()
   {}

   private static Boolean m_JBoss = null;
   private static URL m_CodeBase = null;
   private static HashMap<String, Integer> m_DebugPrivileges = new HashMap<String, Integer>();

   // debugging
   //
   private static final String m_DebugCasTicket = "12345ABCDebugCasSecurityTicketDEF67890==";

   /**
    * Sets the code base for CAS-Ticket-retrieval.
    * 
    * @param codeBase
    *           The code base.
    */
   public static void setCodeBase(URL codeBase)
   {
      m_CodeBase = codeBase;
   }

   /**
    * Returns the code base for CAS-Ticket retrieval.
    * 
    * @return the code base
    */
   public static URL getCodeBase()
   {
      return m_CodeBase;
   }

   public static String getUserName()
   {
      // retrieve AuthData
      //
      AuthData authData = new AuthData(getCodeBase(), "");
      return authData.getUserID();
   }

   /**
    * Run in security debug mode with the specified comma-separated priviledges.
    * 
    * @param privileges
    *           A comma-separated list of privileges.
    */
   public static void setDebugPrivileges(String privileges)
   {
      // clear privileges set
      //
      m_DebugPrivileges.clear();

      // set privileges from the comma-separated list
      //
      for (String privilege : privileges.split(","))
         m_DebugPrivileges.put(privilege.trim(), 1);
   }

   public static boolean hasSecurityPrivileges()
   {
      // This is true either in a real security environment or when debug privileges have been set.
      return isSecurityEnvironment() || !m_DebugPrivileges.isEmpty();
   }

   /**
    * Returns a flag indicating whether ServerView is running in JBoss.
    * 
    * @return true, if JBoss
    */
   public static boolean isSecurityEnvironment()
   {
      // The environment probe runs only on the first call and the result is cached in m_JBoss for
      // the life of the process. Any error other than NoClassDefFoundError propagates and leaves
      // m_JBoss null, so the next call probes again.
      if (m_JBoss == null)
      {
         SVTrace.print(4, "Testing for JBoss environment");
         boolean hasClassSecurityTokens = false;
         boolean hasClassAuthData = false;
         try
         {
            SVTrace.print(4, "  checking for class SecurityTokens...");
            // Constructing the objects is the probe itself: if either class cannot be loaded,
            // NoClassDefFoundError is thrown and the matching flag stays false.
            new SecurityTokens(getCodeBase());
            hasClassSecurityTokens = true;
            SVTrace.print(4, "  -> class available");

            SVTrace.print(4, "  checking for class SecurityTokens...");
            new AuthData(getCodeBase(), "");
            hasClassAuthData = true;
            SVTrace.print(4, "  -> class available");
         }
         catch (NoClassDefFoundError e)
         {
            SVTrace.print(4, "  -> class not found: " + e.getMessage());
         }
         // Both classes must load for this to count as a security environment.
         m_JBoss = Boolean.valueOf(hasClassSecurityTokens && hasClassAuthData);
      }
      // This is traced on every call, including calls that use the cached result.
      SVTrace.print(2, "JBoss environment = " + m_JBoss);
      return m_JBoss.booleanValue();
   }

   /**
    * This returns the first ticket, or null if none was obtained.
    */
   public static String getCasTicket()
   {
      List<String> tickets = getCasTickets(1);
      if (tickets != null && tickets.size() > 0)
      {
         assert (tickets.size() == 1);
         return tickets.get(0);
      }
      else
         return null;
   }

   /**
    * Returns the specified number of CAS service tickets.
    * 
    * @param numberTickets
    *           The number of tickets to retrieve.
    * @return the tickets, or null if no security environment is available or an error occurred
    */
   public static List<String> getCasTickets(int numberTickets)
   {
      try
      {
         // Debug privileges take precedence over the real environment. Each ticket gets its index
         // appended, so 3 tickets are the debug ticket plus "0", "1" and "2". A count of 0 or less
         // gives an empty list, not null.
         if (!m_DebugPrivileges.isEmpty())
         {
            List<String> tickets = new ArrayList<String>();
            for (int i = 0; i < numberTickets; i++)
            {
               tickets.add(m_DebugCasTicket + i);
            }
            return tickets;
         }
         else if (!isSecurityEnvironment())
         {
            return null;
         }
         else
         {
            SecurityTokens secTickets = new SecurityTokens(getCodeBase());
            return secTickets.getServiceTickets(numberTickets);
         }
      }
      catch (Exception e)
      {
         SVTrace.print(2, "## EXCEPTION in SVSecurity.getCasTickets(): " + e.getMessage());
         return null;
      }
   }

   /**
    * Writes ServerView permissions to the trace window.
    */
   public static void printPermissions()
   {
      // Failures are only traced at level 1; nothing is rethrown.
      try
      {
         Set<String> depPriv = new TreeSet<String>();

         // debug mode?
         //
         if (!m_DebugPrivileges.isEmpty())
         {
            SVTrace.print(2, "--------- DEBUG privileges ---------");
            for (String privilege : m_DebugPrivileges.keySet())
               SVTrace.print(2, "privilege = " + privilege);
         }

         // JBoss available?
         //
         else if (isSecurityEnvironment())
         {
            // retrieve AuthData
            //
            AuthData authData = new AuthData(getCodeBase(), "");

            // get user name
            //
            String userName = authData.getUserID();

            SVTrace.print(2, "--------- user ---------");
            SVTrace.print(2, "user name = " + userName);

            // get department names
            //
            SVTrace.print(2, "--------- departments ---------");
            Set<String> depNames = new TreeSet<String>();
            depNames = authData.getDepartmentNames();
            for (String department : depNames)
               SVTrace.print(2, "department = " + department);

            // get default privileges
            //
            SVTrace.print(2, "--------- DEFAULT privileges ---------");
            depPriv = authData.getDepartmentPrivileges("DEFAULT");
            for (String privilege : depPriv)
               SVTrace.print(2, "privilege = " + privilege);

            // get CMS privileges
            //
            SVTrace.print(2, "--------- CMS privileges ---------");
            depPriv = authData.getDepartmentPrivileges("CMS");
            for (String privilege : depPriv)
               SVTrace.print(2, "privilege = " + privilege);
         }

         // no security privileges available!
         //
         else
         {
            SVTrace.print(2, "--------- NO SECURITY privileges available ---------");
         }
      }
      catch (Exception e)
      {
         SVTrace.print(1, "## EXCEPTION in SVSecurity.printPermissions(): " + e.getMessage());
      }
   }

   /**
    * Returns a flag indicating whether a privilege is available.
    * 
    * @param privilege
    *           The privilege to check.
    * @param department
    *           The department where the privilege is checked for.
    * @return true, if the privilege is available
    */
   public static boolean hasPrivilege(String privilege, String department)
   {
      // debug mode?
      //
      if (!m_DebugPrivileges.isEmpty())
      {
         // In debug mode the department is ignored. Only the presence of the key counts; the
         // stored value is always 1.
         return (m_DebugPrivileges.get(privilege) != null);
      }

      // no - retrieve AuthData
      //
      AuthData authData = new AuthData(getCodeBase(), "");
      // AuthData takes the department first and the privilege second, the reverse of this method's
      // parameters.
      return authData.hasPrivilege(department, privilege);
   }

   /**
    * Returns a flag indicating whether a privilege is available.
    * 
    * @param privilege
    *           The privilege to check.
    * @return true, if the privilege is available
    */
   public static boolean hasPrivilege(String privilege)
   {
      // Privileges without a department are checked against "DEFAULT".
      return hasPrivilege(privilege, "DEFAULT");
   }
}
