/*
 * Builds a two-column grid of six labelled inputs, links each to its own value, and makes the name
 * field follow the checkbox and the start time spinner follow the mode. The links are added in
 * rising value id order, and that order becomes the order of the page's requests. The
 * finished-load and finished-save callbacks keep the request vectors so the tests can inspect them
 * after a load or save returns.
 */
package serverview.misc.devag.scciconfig;

import com.raltarel.serverview.swing.SVTimeSpinner;
import com.raltarel.serverview.util.SIP;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import serverview.misc.devag.swing.JPasswordInput;

/**
 * A small config page for the tests and the example: one component of each common kind, each
 * linked to a config space value (OpCodeExt 0x7F01..0x7F06, object 0), with two enable
 * dependencies. It keeps the requests of its last load and save.
 */
public class TestConfigPage extends ScciPageBase
{
    /**
     * The ids are consecutive, and modifiedDetection expects request i to carry VALUE_ENABLED + i.
     */
    public static final int VALUE_ENABLED = 0x7F01;
    public static final int VALUE_MODE = 0x7F02;
    public static final int VALUE_NAME = 0x7F03;
    public static final int VALUE_INTERVAL = 0x7F04;
    public static final int VALUE_PASSWORD = 0x7F05;
    public static final int VALUE_START_TIME = 0x7F06;

    public final JCheckBox EnabledCheckBox = new JCheckBox("Enabled");
    public final JComboBox<String> ModeComboBox = new JComboBox<String>(new String[] {"Off", "Daily", "Weekly"});
    public final JTextField NameField = new JTextField(16);
    public final JTextField IntervalField = new JTextField(4);
    public final JPasswordInput PasswordInput = new JPasswordInput();
    public final SVTimeSpinner StartTimeSpinner = new SVTimeSpinner();

    public Vector<SIP> LastLoaded;
    public Vector<SIP> LastSaved;

    public TestConfigPage()
    {
        setPageTitle("Test page");
        setPageName("TestConfigPage");
    }

    @Override
    public boolean initPage()
    {
        // Zero rows lets the grid grow as needed in two columns. The empty label fills the cell
        // beside the checkbox, so each later label sits left of its component.
        setLayout(new GridLayout(0, 2, 4, 4));
        add(EnabledCheckBox);
        add(new JLabel());
        add(new JLabel("Mode"));
        add(ModeComboBox);
        add(new JLabel("Name"));
        add(NameField);
        add(new JLabel("Interval (1-100)"));
        add(IntervalField);
        add(new JLabel("Password"));
        add(PasswordInput);
        add(new JLabel("Start time"));
        add(StartTimeSpinner);

        // The checkbox starts unchecked, the mode at its first entry, the interval at 10 within 1
        // to 100, and the start time at 06:30 when no value is loaded.
        AddItemConfigSpaceLink(EnabledCheckBox, VALUE_ENABLED, 0, false);
        AddItemConfigSpaceLink(ModeComboBox, VALUE_MODE, 0, 0);
        AddItemConfigSpaceLink(NameField, VALUE_NAME, 0, MAX_LENGTH_16CHARS);
        AddItemConfigSpaceLink(IntervalField, VALUE_INTERVAL, 0, 10, 1, 100);
        AddItemConfigSpaceLink(PasswordInput, VALUE_PASSWORD, 0, MAX_LENGTH_16CHARS);
        AddItemConfigSpaceLink(StartTimeSpinner, VALUE_START_TIME, 0, "06:30");

        // The name is used only while enabled; mode "Off" has no start time
        AddItemEnableOnChecked(EnabledCheckBox, NameField);
        // Index 0 of the mode list, Off, disables the spinner, and any other entry enables it.
        AddItemDisableOnSelected(ModeComboBox, 0, StartTimeSpinner);
        return true;
    }

    @Override
    public void onLoadPageFinished(Vector<SIP> requests)
    {
        // Keeps the vector itself, and the tests read its size and entries right after the load or
        // save call returns.
        LastLoaded = requests;
    }

    @Override
    public void onSavePageFinished(Vector<SIP> requests)
    {
        LastSaved = requests;
    }
}
