/*
 * Exercises two Swing classes through real rendering. The first test starts the SVTimeSpinner
 * demo, finds its frame by title, and checks the shown label, the editor's key filter and the hour
 * of a newly set value. The second switches the look and feel to check which UI SVTabbedPane
 * installs and which colours it paints. Both tests save the current look and feel and restore it
 * in finally, because UIManager state is global and would carry into later tests.
 */
package com.raltarel.serverview.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltarel.serverview.util.SVColorHandler;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Calendar;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

import org.junit.Test;

public class SVTimeSpinnerTabbedPaneTest
{
    /**
     * Depth-first search that returns the first component of the given type, or null when none
     * matches. A subtree holding a match is searched twice: once to test it and once to return the
     * match.
     */
    private static <T> T find(Container container, Class<T> type)
    {
        for (Component component : container.getComponents())
        {
            if (type.isInstance(component))
                return type.cast(component);
            if (component instanceof Container && find((Container)component, type) != null)
                return find((Container)component, type);
        }
        return null;
    }

    // The demo window shows the spinner at the current time, and the editor takes only time characters
    @Test
    public void timeSpinnerDemoShows() throws Exception
    {
        // Saved so the finally block can put back whatever look and feel was set before the demo
        // ran.
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        SVTimeSpinner.main(new String[0]);
        Frame frame = null;
        // main hands back no reference to its frame, so the frame is picked out of all open frames
        // by its title.
        for (Frame f : Frame.getFrames())
            if ("SVTimeSpinner Test".equals(f.getTitle()))
                frame = f;
        try
        {
            // An empty task passed to invokeAndWait returns only after the events already queued
            // have run, so work posted to the event thread is done before the checks.
            EventQueue.invokeAndWait(() -> {});
            SVTimeSpinner spinner = find(frame, SVTimeSpinner.class);
            assertTrue(spinner.isShowing());
            assertEquals("Valid: " + spinner.getStringValue(), find(frame, SVLabel.class).getText());

            JFormattedTextField field = ((JSpinner.DateEditor)spinner.getEditor()).getTextField();
            KeyEvent letter = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
            KeyEvent digit = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '7');
            // The listener added last is called directly, without focus or the event queue. A
            // rejected character comes back consumed, so 'x' must be consumed and '7' must not.
            field.getKeyListeners()[field.getKeyListeners().length - 1].keyTyped(letter);
            field.getKeyListeners()[field.getKeyListeners().length - 1].keyTyped(digit);
            assertTrue(letter.isConsumed());
            assertFalse(digit.isConsumed());

            // Only the hour is changed and the other fields keep the current date and time, so
            // getHour must read 14 back from the value.
            Calendar afternoon = Calendar.getInstance();
            afternoon.set(Calendar.HOUR_OF_DAY, 14);
            spinner.setValue(afternoon);
            assertEquals(14, spinner.getHour());
        }
        finally
        {
            frame.dispose();
            UIManager.setLookAndFeel(lookAndFeel);
        }
    }

    // Under the Windows look and feel the tabs are painted in the theme colours
    @Test
    public void tabbedPanePaintsThemeColours() throws Exception
    {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        try
        {
            UIManager.setLookAndFeel(new MetalLookAndFeel());
            // Under Metal the pane keeps the stock MetalTabbedPaneUI.
            assertTrue(new SVTabbedPane().getUI() instanceof MetalTabbedPaneUI);

            // WindowsLookAndFeel lives in a com.sun package, and setLookAndFeel throws where that
            // look and feel is not supported.
            UIManager.setLookAndFeel(new WindowsLookAndFeel());
            SVTabbedPane pane = new SVTabbedPane();
            pane.addTab("One", new JLabel("first"));
            pane.addTab("Two", new JLabel("second"));
            // The pane sits in no window, so its size and layout are set by hand; getBoundsAt
            // reports the tab rectangles that layout computes.
            pane.setSize(300, 120);
            pane.doLayout();
            BufferedImage image = new BufferedImage(300, 120, BufferedImage.TYPE_INT_RGB);
            pane.paint(image.createGraphics());
            Rectangle selected = pane.getBoundsAt(0);
            Rectangle normal = pane.getBoundsAt(1);
            SVColorHandler colours = SVColorHandler.getInstance();
            // A pixel 3,3 inside each tab's top-left corner is compared. The selected first tab
            // must show the TabSelected background and the unselected second tab the TabNormal
            // one.
            assertEquals(colours.getBackgrColor(SVColorHandler.svBackgroundIds.TabSelected).getRGB(), image.getRGB(selected.x + 3, selected.y + 3));
            assertEquals(colours.getBackgrColor(SVColorHandler.svBackgroundIds.TabNormal).getRGB(), image.getRGB(normal.x + 3, normal.y + 3));
        }
        finally
        {
            UIManager.setLookAndFeel(lookAndFeel);
        }
    }
}
