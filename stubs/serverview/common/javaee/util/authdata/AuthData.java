/*
 * Stand-in for the user data of the central management server's single sign-on, a sign-in service
 * that can't be had here. It knows no user and grants no privileges.
 */
package serverview.common.javaee.util.authdata;

import java.net.URL;
import java.util.Collections;
import java.util.Set;

public class AuthData
{
   public AuthData(URL codeBase, String s)
   {}

   public String getUserID()
   {
      return null;
   }

   public Set<String> getDepartmentNames()
   {
      return Collections.emptySet();
   }

   public Set<String> getDepartmentPrivileges(String department)
   {
      return Collections.emptySet();
   }

   public boolean hasPrivilege(String department, String privilege)
   {
      return false;
   }
}
