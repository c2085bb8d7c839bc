/*
 * Tests the server search over the example server list by name (type 0), network address (type 1)
 * and serial number (type 2). Results print as a list of server names. null stands for no match,
 * an unreadable pattern or an unknown search type.
 */
package com.raltarel.serverview.beans.svsearchservertree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raltarel.serverview.beans.svservertree.serverlist.ServerListModel;
import com.raltarel.serverview.beans.svservertree.serverlist.ServerListServer;

import org.junit.Test;

public class SVSearchServerTreeModelTest
{
   @Test
   public void searchesByNameAddressAndSerialNumber() throws Exception
   {
      SVSearchServerTreeModel search = new SVSearchServerTreeModel(ServerListExample.createServerList(), false);
      // Here ? skips the first letter and E must be the second, ignoring case; of alpha, beta and
      // gamma, only beta fits.
      assertEquals("[beta]", String.valueOf(search.search("?E*", 0)));
      assertNull(search.search("zeta", 0));
      // An unreadable pattern yields null rather than an exception.
      assertNull(search.search("[a", 0));
      // This matches the primary addresses .10, .11 and .12 from SERVER_LIST.
      assertEquals("[alpha, beta, gamma]", String.valueOf(search.search("192.168.1.1?", 1)));
      assertEquals("[alpha]", String.valueOf(search.search("192.168.2.10", 1)));
      assertEquals("[beta]", String.valueOf(search.search("10.0.0.11", 1)));
      assertNull("secondary addresses are not searched", search.search("10.0.0.99", 1));
      // Serial numbers match ignoring case, so sn-2* finds SN-2001-C of gamma.
      assertEquals("[gamma]", String.valueOf(search.search("sn-2*", 2)));
      assertNull(search.search("SN-3*", 2));
      assertNull(search.search("[z-a]", 2));
   }

   @Test
   public void addressSearchReadsBothTablesAndClearsTheRows() throws Exception
   {
      SVSearchServerTreeModel search = new SVSearchServerTreeModel(ServerListExample.createServerList(), false);
      // Even though alpha and beta appear in both address tables, each server is listed once.
      assertEquals("[alpha, beta, gamma]", String.valueOf(search.search("*", 1)));
      // A failed address search must leave no rows behind, so the serial-number search after it
      // still returns all three servers.
      assertNull(search.search("[", 1));
      assertEquals("[alpha, beta, gamma]", String.valueOf(search.search("*", 2)));
      assertNull(search.search("", 1));
      assertNull(search.search("*", 3));
   }

   @Test
   public void nameSearchMatchesTheChosenName()
   {
      ServerListModel model = new ServerListModel();
      // An empty model yields null even for "*".
      assertNull(new SVSearchServerTreeModel(model, false).search("*", 0));
      ServerListServer server = new ServerListServer("alpha", "Rack");
      server.setServerListDisplayName("Web Frontend");
      model.addObject(server);
      // With true, the name search uses the display name "Web Frontend"; with false, it uses
      // "alpha", which "web *" does not match.
      assertEquals("[alpha]", String.valueOf(new SVSearchServerTreeModel(model, true).search("web *", 0)));
      assertNull(new SVSearchServerTreeModel(model, false).search("web *", 0));
   }
}
