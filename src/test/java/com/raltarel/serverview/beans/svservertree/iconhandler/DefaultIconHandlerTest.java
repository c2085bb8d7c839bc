/*
 * Tests which tree icon DefaultIconHandler picks for icon set 1. It relies on the server types
 * registered by ServerListExample, and describe names each returned icon. The rules checked cover
 * status keywords, error LEDs at status 7, groups, power state, explore mode and fallbacks for
 * unknown types.
 */
package com.raltarel.serverview.beans.svservertree.iconhandler;

import static com.raltarel.serverview.beans.svsearchservertree.ServerListExample.describe;
import static org.junit.Assert.assertEquals;

import com.raltarel.serverview.beans.svsearchservertree.ServerListExample;
import com.raltarel.serverview.beans.svservertree.serverlist.ServerListObject;
import com.raltarel.serverview.beans.svservertree.serverlist.ServerListServer;
import com.raltarel.serverview.beans.svservertree.serverlist.ServerType;

import org.junit.BeforeClass;
import org.junit.Test;

public class DefaultIconHandlerTest
{
   private static DefaultIconHandler handler;

   @BeforeClass
   public static void registerServerTypes() throws Exception
   {
      // The types must be registered before any icon is asked for, so this runs once before all
      // tests.
      ServerListExample.createServerList();
      handler = new DefaultIconHandler(1);
   }

   @Test
   public void choosesTreeIcons()
   {
      ServerListServer server = new ServerListServer("delta", "Rack");
      // Statuses 0 to 6 pick the keyword at the same position in ServerType.statusKeywords; -1 is
      // expected to give "unknown".
      for (int status = 0; status < 7; status++)
         assertEquals("Rack " + ServerType.statusKeywords[status], describe(handler.getIcon(server, status)));
      assertEquals("Rack unknown", describe(handler.getIcon(server, -1)));
      server.setErrorLedStatus(2);
      // At status 7, a server takes its icon from the BMC type according to the error LED; LED 2
      // gives "error".
      assertEquals("BMC error", describe(handler.getIcon(server, 7)));
      ServerListObject serverGroup = new ServerListObject("chassis", "Rack", ServerListObject.SERVER_GROUP);
      // A server group at status 7 keeps its own Rack type and gets the "bmc" icon.
      assertEquals("Rack bmc", describe(handler.getIcon(serverGroup, 7)));
      // A plain group has no type set, so it gets a group image file for status 1.
      assertEquals("Group_degr.gif", describe(handler.getIcon(new ServerListObject("lab", null, ServerListObject.GROUP), 1)));
      server.setPowerStatus(0);
      // With power state 0, status 3 shows the power-off image, while status 0 still shows the
      // normal Rack icon.
      assertEquals("PowerStateOff.gif", describe(handler.getIcon(server, 3)));
      assertEquals("Rack ok", describe(handler.getIcon(server, 0)));
      server.setExploreMode(true);
      // Explore mode overrides even the ok status.
      assertEquals("StatusExamine.gif", describe(handler.getIcon(server, 0)));
   }

   @Test
   public void bmcStatusFollowsTheErrorLed()
   {
      ServerListServer server = new ServerListServer("delta", "Rack");
      // The entries are indexed by led + 2. So -2 gives notpresent, -1 unknown, 0 ok, 1 degraded,
      // 2 error, 3 and 4 degraded, 5 to 8 error, and 9 unknown.
      String[] expected = { "notpresent", "unknown", "ok", "degraded", "error", "degraded", "degraded",
                            "error", "error", "error", "error", "unknown" };
      for (int led = -2; led <= 9; led++)
      {
         server.setErrorLedStatus(led);
         assertEquals("LED " + led, "BMC " + expected[led + 2], describe(handler.getIcon(server, 7)));
      }
   }

   @Test
   public void fallsBackToTheDefaultSets()
   {
      // A type that was never registered falls back to the default images.
      ServerListServer untyped = new ServerListServer("epsilon", "NoSuchType");
      assertEquals("StatusUnknown.gif", describe(handler.getIcon(untyped, 2)));
      // Passing set 0 as a third argument gives Server.gif for status 2, while status 5 with set 2
      // gives StatusUnknown.gif.
      assertEquals("Server.gif", describe(handler.getIcon(untyped, 2, 0)));
      assertEquals("StatusUnknown.gif", describe(handler.getIcon(untyped, 5, 2)));
      assertEquals("Group.gif", describe(handler.getIcon(new ServerListObject("lab", null, ServerListObject.GROUP), 2, 0)));
   }
}
