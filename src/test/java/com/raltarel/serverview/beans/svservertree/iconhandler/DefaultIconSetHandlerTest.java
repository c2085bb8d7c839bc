/*
 * Tests how DefaultIconSetHandler arranges icons into a set and then picks one by status. The
 * handler's name, matched ignoring case, chooses the layout. Status sets have eight keyword slots
 * followed by master and slave extras, managing sets have two slots plus extras, and other sets
 * keep the given order.
 */
package com.raltarel.serverview.beans.svservertree.iconhandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class DefaultIconSetHandlerTest
{
   private static IconResource icon(String status)
   {
      return new IconResource("Server.gif", status);
   }

   @Test
   public void statusSetsOrderByKeywordWithoutGrowing()
   {
      DefaultIconSetHandler handler = new DefaultIconSetHandler("Status_Icons");
      // The keyword "ERROR" is written in capitals to show that keywords match ignoring case.
      IconResource master = icon("master"), error = icon("ERROR"), ok = icon("ok"), slave = icon("slave");
      IconResource[] set = handler.createIconSet(new Vector<IconResource>(Arrays.asList(master, error, ok, slave)));
      // ok and error sit in their keyword slots, and slots without their own icon take ok here.
      // master and slave follow the eight slots in the given order.
      assertArrayEquals(new IconResource[] { ok, ok, error, ok, ok, ok, ok, ok, master, slave }, set);
      IconResource degraded = icon("degraded"), extra = icon("master");
      set = handler.createIconSet(new Vector<IconResource>(Arrays.asList(degraded, extra)));
      // With degraded as the only keyword icon, it fills all eight slots; the set then has nine
      // entries, as only one extra is given.
      assertArrayEquals(new IconResource[] { degraded, degraded, degraded, degraded, degraded, degraded,
                                             degraded, degraded, extra }, set);
   }

   @Test
   public void managingSetsTakeTwoSlotsAndExtras()
   {
      DefaultIconSetHandler handler = new DefaultIconSetHandler("managing_icons");
      IconResource none = icon(null), degraded = icon("degraded"), notManageable = icon("notmanageable"),
                   maintenance = icon("maintenance"), master = icon("master");
      // degraded has no place in a managing set and is dropped, and the icon without a status is
      // not used once keyword icons exist. maintenance and notmanageable fill the two slots, then
      // master follows.
      assertArrayEquals(new IconResource[] { maintenance, notManageable, master }, handler.createIconSet(
         new Vector<IconResource>(Arrays.asList(none, degraded, notManageable, maintenance, master))));
      // A lone icon without a status fills both slots.
      assertArrayEquals(new IconResource[] { none, none }, handler.createIconSet(new Vector<IconResource>(Arrays.asList(none))));
   }

   @Test
   public void otherSetsKeepTheGivenOrder()
   {
      IconResource error = icon("error"), ok = icon("ok");
      Vector<IconResource> icons = new Vector<IconResource>(Arrays.asList(error, ok));
      assertArrayEquals(new IconResource[] { error, ok }, new DefaultIconSetHandler("OBJECT_ICONS").createIconSet(icons));
      // An upper-case object set name and an unknown name both keep the list as given.
      assertArrayEquals(new IconResource[] { error, ok }, new DefaultIconSetHandler("custom").createIconSet(icons));
      icons.add(1, null);
      // With a null entry in the list, the status set is expected to have three entries, the null
      // place taking the icon before it.
      assertArrayEquals(new IconResource[] { error, error, ok }, new DefaultIconSetHandler("status_icons").createIconSet(icons));
   }

   @Test
   public void getIconPicksTheSlotOfTheStatus()
   {
      IconResource[] set = new IconResource[8];
      for (int i = 0; i < set.length; i++)
         set[i] = icon("s" + i);
      DefaultIconSetHandler managing = new DefaultIconSetHandler("managing_icons");
      // For a managing set, status 4 picks slot 0 and status 3 picks slot 1. assertSame expects
      // each resource to return the same icon object every time.
      assertSame(set[0].icon(this), managing.getIcon(4, set));
      assertSame(set[1].icon(this), managing.getIcon(3, set));
      DefaultIconSetHandler status = new DefaultIconSetHandler("status_icons");
      // For a status set, status -1 picks slot 6 and status 9 picks slot 7.
      assertSame(set[6].icon(this), status.getIcon(-1, set));
      assertSame(set[7].icon(this), status.getIcon(9, set));
      // An object set picks slot 0 whatever the status.
      assertSame(set[0].icon(this), new DefaultIconSetHandler("object_icons").getIcon(5, set));
      // An empty or null set yields null instead of throwing.
      assertNull(status.getIcon(0, new IconResource[0]));
      assertNull(status.getIcon(0, null));
   }
}
