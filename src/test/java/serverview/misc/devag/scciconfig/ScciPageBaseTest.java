/*
 * Runs config page loading, validation, saving and enable dependencies against a local agent over
 * HTTP, and checks modified state and error restores on TestConfigPage. startAgent connects one
 * loader and the client singleton to the agent once for the whole class, and stopAgent shuts them
 * down in reverse order. Each test builds fresh pages through newPage, and loadedPage adds a load
 * that must succeed. reply builds read replies that putInputReplyData takes without the agent, so
 * modifiedDetection can set loaded values directly.
 */
package serverview.misc.devag.scciconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import agent.ScciAgent;

import com.raltarel.serverview.util.SIP;
import com.raltarel.serverview.util.ScciClientSingleton;

import java.awt.Color;
import java.io.File;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serverview.misc.devag.scci.ScciUtils;
import serverview.misc.devag.swing.ComponentLink;
import serverview.misc.devag.swing.ComponentMap;

public class ScciPageBaseTest
{
    private static ScciAgent Agent;
    private static ScciConfigPageLoader Loader;

    @BeforeClass
    public static void startAgent() throws Exception
    {
        // startHttp returns the port it actually bound, and the client target below is built from
        // that port.
        Agent = new ScciAgent(new File("stubs/agent/machine.xml"));
        int port = Agent.startHttp(0);
        Loader = new ScciConfigPageLoader("ScciPageBaseTest");
        Loader.setTargetServer("localhost", false);
        // The loader takes a host name only; the agent listens on a free port
        ScciClientSingleton.getInstance().setTargetServer("http://localhost:" + port);
        Loader.start();
    }

    @AfterClass
    public static void stopAgent()
    {
        Loader.terminate();
        Agent.stop();
    }

    static TestConfigPage newPage() throws Exception
    {
        // The page is created from its package and class name, so the cast holds only while that
        // name stays TestConfigPage. initComponentDependencies runs before any test reads enable
        // states, and enableDependenciesFollowClicks expects a fresh page to start with the name
        // field and spinner disabled.
        TestConfigPage page = (TestConfigPage)ScciPageBase.createClass("serverview.misc.devag.scciconfig", "TestConfigPage");
        page.initComponentDependencies(null);
        return page;
    }

    private static TestConfigPage loadedPage() throws Exception
    {
        TestConfigPage page = newPage();
        // The load must report success before the page is used, and by then onLoadPageFinished has
        // stored the requests in LastLoaded.
        assertTrue(Loader.loadPageData(page, 30000));
        return page;
    }

    private static SIP reply(int valueId, Object value)
    {
        // Builds a reply for one value id of object 0, with status 0 and the value at data index
        // 0; putInputReplyData returns an empty vector for all six such replies in
        // modifiedDetection.
        SIP sip = new SIP(57345, valueId, 0);
        ScciUtils.setSipData(sip, 0, value);
        sip.SetStatus(0);
        return sip;
    }

    // Load, change, validate, save the changes, reload
    @Test
    public void loadValidateSaveReload() throws Exception
    {
        // The agent holds none of the page's values yet: the reads fail and the defaults stay
        TestConfigPage page = loadedPage();
        // Six links give one read request each, and the interval keeps its default of 10 because
        // its read failed.
        assertEquals(6, page.LastLoaded.size());
        assertEquals("10", page.IntervalField.getText());

        page.EnabledCheckBox.doClick();
        page.ModeComboBox.setSelectedIndex(2);
        page.NameField.setText("backup");
        page.IntervalField.setText("500");
        page.PasswordInput.setText("secret");
        // 7 * 60 + 15 = 435 minutes after midnight, which the reload below returns as 07:15.
        page.StartTimeSpinner.setValue(ScciUtils.calendarFromMinutesSinceMidnight(7 * 60 + 15));
        // 500 lies outside the interval's range of 1 to 100, so validation fails and colours the
        // field red; 42 lies inside and clears that colour.
        assertFalse(page.validatePageInputs(true));
        assertEquals(Color.RED, page.IntervalField.getBackground());
        page.IntervalField.setText("42");
        assertTrue(page.validatePageInputs(true));
        assertTrue(page.IntervalField.getBackground() != Color.RED);

        // Nothing was loaded, so every value is stored
        assertTrue(Loader.savePageData(page, 30000));
        // All six requests are kept in LastSaved. After a successful save the saved values become
        // the new baseline, so the name field no longer counts as modified.
        assertEquals(6, page.LastSaved.size());
        assertFalse(page.isComponentModified(page.NameField));

        // A second page reads back what the agent stored, so every component shows the saved value
        // and nothing counts as modified.
        TestConfigPage reloaded = loadedPage();
        assertTrue(reloaded.EnabledCheckBox.isSelected());
        assertEquals(2, reloaded.ModeComboBox.getSelectedIndex());
        assertEquals("backup", reloaded.NameField.getText());
        assertEquals("42", reloaded.IntervalField.getText());
        assertEquals("secret", String.valueOf(reloaded.PasswordInput.getPassword()));
        assertEquals("07:15", reloaded.StartTimeSpinner.getStringValue());
        assertFalse(reloaded.isDataModified());

        // Only the changed value is stored
        reloaded.NameField.setText("archive");
        // The single request carries 57346 and the name's value id, and a fresh load afterwards
        // shows the new text.
        assertTrue(Loader.savePageData(reloaded, 30000));
        assertEquals(1, reloaded.LastSaved.size());
        assertEquals(57346, reloaded.LastSaved.get(0).OpCode());
        assertEquals(TestConfigPage.VALUE_NAME, reloaded.LastSaved.get(0).OpCodeExt());
        assertEquals("archive", loadedPage().NameField.getText());
    }

    // Enable dependencies follow the clicks and the master's own state
    @Test
    public void enableDependenciesFollowClicks() throws Exception
    {
        // No agent is needed here, and the name field starts disabled because the checkbox starts
        // unchecked.
        TestConfigPage page = newPage();
        assertFalse(page.NameField.isEnabled());
        page.EnabledCheckBox.doClick();
        assertTrue(page.NameField.isEnabled());
        // The checkbox stays checked, yet disabling it disables the name field too.
        page.EnabledCheckBox.setEnabled(false);
        assertFalse(page.NameField.isEnabled());

        assertFalse(page.StartTimeSpinner.isEnabled());
        // Only index 0, Off, disables the spinner: Daily enables it, and going back to Off
        // disables it again.
        page.ModeComboBox.setSelectedIndex(1);
        assertTrue(page.StartTimeSpinner.isEnabled());
        page.ModeComboBox.setSelectedIndex(0);
        assertFalse(page.StartTimeSpinner.isEnabled());
    }

    @Test
    public void modifiedDetection() throws Exception
    {
        TestConfigPage page = newPage();
        // Links are kept in registration order, one read request each
        Vector<SIP> requests = page.getInputRequestData();
        // Request i carries VALUE_ENABLED + i because the six value ids are consecutive and the
        // links were added in that order.
        assertEquals(6, requests.size());
        for (int i = 0; i < requests.size(); i++)
        {
            assertEquals(TestConfigPage.VALUE_ENABLED + i, requests.get(i).OpCodeExt());
        }

        // Nothing loaded: enabled components count as modified, the disabled name field does not
        assertTrue(page.isComponentModified(page.EnabledCheckBox));
        assertFalse(page.isComponentModified(page.NameField));

        Vector<SIP> replies = new Vector<SIP>();
        // With initial set, these replies become both the loaded and the start values; a start
        // time of 0 shows as 00:00.
        replies.add(reply(TestConfigPage.VALUE_ENABLED, 1));
        replies.add(reply(TestConfigPage.VALUE_MODE, 1));
        replies.add(reply(TestConfigPage.VALUE_NAME, "n"));
        replies.add(reply(TestConfigPage.VALUE_INTERVAL, 0));
        replies.add(reply(TestConfigPage.VALUE_PASSWORD, "p"));
        replies.add(reply(TestConfigPage.VALUE_START_TIME, 0));
        assertTrue(page.putInputReplyData(replies, true).isEmpty());
        assertFalse(page.isDataModified());
        assertEquals("00:00", page.StartTimeSpinner.getStringValue());

        // An empty number field equals 0; a changed time or password is modified
        page.IntervalField.setText("");
        assertFalse(page.isDataModified());
        // Minute 1 shows as 00:01, which differs from the loaded 00:00.
        page.StartTimeSpinner.setValue(ScciUtils.calendarFromMinutesSinceMidnight(1));
        assertTrue(page.isComponentModified(page.StartTimeSpinner));
        page.PasswordInput.setText("q");
        assertTrue(page.isComponentModified(page.PasswordInput));
        assertFalse(page.isComponentModified(page.NameField));

        // A reload without 'initial' keeps the start values, so a differing value shows as modified
        replies.set(0, reply(TestConfigPage.VALUE_ENABLED, 0));
        // Only the enabled value is replied, now 0. Without initial, the start value 1 is kept, so
        // the component counts as modified.
        page.putInputReplyData(new Vector<SIP>(replies.subList(0, 1)), false);
        assertTrue(page.isComponentModified(page.EnabledCheckBox));

        // Registering a component again keeps its one link
        ComponentMap map = new ComponentMap();
        JComboBox<String> comboBox = new JComboBox<String>();
        assertSame(map.registerComponent(comboBox, 0), map.registerComponent(comboBox, 1));
        assertEquals(1, map.getComponetLinkEntries().size());
    }

    // A failed store restores the last loaded value: a slider shows it unscaled, a text area as
    // text, a byte array field in hex
    @Test
    public void storeFailureRestoresLoadedValue() throws Exception
    {
        TestConfigPage page = newPage();
        ComponentMap map = new ComponentMap();
        JSlider slider = new JSlider(0, 20, 0);
        // The stored 60 is expected at position 12 of the 0 to 20 slider, which is 60 divided by
        // the 5 given at registration.
        ComponentLink sliderLink = map.registerComponent(slider, 0, 0, 100, 1, 5);
        sliderLink.LoadedValue = 60;
        page.handleComponentError(sliderLink, Color.RED);
        assertEquals(12, slider.getValue());

        JTextArea textArea = new JTextArea("changed");
        // Only InitialValue is set here, and the restore still writes it, 7, as the area's text.
        ComponentLink textLink = map.registerComponent(textArea, "", 10);
        textLink.InitialValue = 7;
        page.handleComponentError(textLink, Color.RED);
        assertEquals("7", textArea.getText());

        JTextField hexField = new JTextField("changed");
        // The bytes 0x0A and 0xFF become 0AFF: two uppercase hex digits per byte, with the leading
        // zero kept.
        ComponentLink hexLink = map.registerComponent(hexField, new byte[0], 8);
        hexLink.LoadedValue = new byte[] {0x0A, (byte)0xFF};
        page.handleComponentError(hexLink, Color.RED);
        assertEquals("0AFF", hexField.getText());
    }
}
