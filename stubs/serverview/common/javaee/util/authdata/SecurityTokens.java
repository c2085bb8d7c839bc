/*
 * Stand-in for the ticket source of the central management server's single sign-on, a sign-in service
 * that can't be had here. It hands out no tickets, so SVSecurity.getCasTicket() stays null and the
 * page loader logs in with user and password.
 */
package serverview.common.javaee.util.authdata;

import java.net.URL;
import java.util.Collections;
import java.util.List;

public class SecurityTokens
{
   public SecurityTokens(URL codeBase)
   {}

   public List<String> getServiceTickets(int numberTickets)
   {
      return Collections.emptyList();
   }
}
