/*
 * Checks that SVFrame saves and restores its bounds per title. A fresh title loads nothing. A
 * saved rectangle comes back on a new frame with the same title. Another title again loads
 * nothing.
 */
package com.raltarel.serverview.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import org.junit.Test;

public class SVFrameTest
{
   @Test
   public void keepsPlaceAndSizePerTitle()
   {
      // The nanoTime suffix gives a title that no earlier run has saved, so the first load must
      // return false.
      String title = "SVFrameTest " + System.nanoTime();
      SVFrame frame = new SVFrame();
      frame.setTitle(title);
      assertFalse(frame.loadFrameLocationAndSize());
      frame.setBounds(40, 50, 300, 200);
      frame.saveFrameLocationAndSize();
      frame.dispose();

      SVFrame again = new SVFrame();
      again.setTitle(title);
      assertTrue(again.loadFrameLocationAndSize());
      assertEquals(new Rectangle(40, 50, 300, 200), again.getBounds());
      again.setTitle(title + " other");
      assertFalse(again.loadFrameLocationAndSize());
      again.dispose();
   }
}
