/*
 * Holds a config page's components in registration order, each with a ComponentLink that stores
 * its initial value and input limits. The registerComponent overloads pick the value type: Boolean
 * for toggle buttons, Integer for combo boxes, numbers, spinners and sliders, String for text,
 * byte[] for hex text and Calendar for time spinners. setupComponents later pushes those values
 * and limits into the Swing components: it installs the input filter on text fields, builds
 * spinner models and scales slider ranges. A component registered after setupComponents has run
 * gets its value only when setupComponents runs again.
 */
package serverview.misc.devag.swing;

import com.raltarel.serverview.beans.svipaddress.SVIPAddress;
import com.raltarel.serverview.swing.SVIpV4AddressInput;
import com.raltarel.serverview.swing.SVTimeSpinner;
import com.raltarel.serverview.util.SVTrace;

import java.awt.Component;
import java.awt.Toolkit;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * The registered components of a page in registration order, each with its ComponentLink.
 * Registering a component again returns its existing link.
 */
public class ComponentMap
{
    /**
     * Searched by identity in registration order; getComponetLinkEntries hands out this same
     * vector.
     */
    private Vector<ComponentLink> Links = new Vector<ComponentLink>();

    // Lets only digits and '-' into number fields and only hex digits into hex fields
    private static class InputFilter extends DocumentFilter
    {
        /**
         * The filter reads HexInput and InitialValue on every edit, so later changes to the link
         * apply from the next keystroke.
         */
        private ComponentLink Link;

        InputFilter(ComponentLink link)
        {
            Link = link;
        }

        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
        {
            // Typing lands here; routing it through replace with nothing removed applies the same
            // character check.
            replace(fb, offset, 0, text, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
        {
            // One bad character rejects the whole insertion: pasting "12a4" into a number field
            // inserts nothing and beeps. '-' passes at any position, so "1-2" can be typed and
            // only hasValidInput rejects it. A field that is neither hex nor Integer accepts every
            // character, and length is never checked here. A null text, a pure removal, skips the
            // loop.
            for (int i = 0; text != null && i < text.length(); i++)
            {
                char c = text.charAt(i);
                if ((Link.HexInput && Character.digit(c, 16) < 0) || (Link.InitialValue instanceof Integer && !Character.isDigit(c) && c != '-'))
                {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            }
            super.replace(fb, offset, length, text, attrs);
        }
    }

    /**
     * Not a copy: adding to or removing from the returned vector changes this map.
     */
    public Vector<ComponentLink> getComponetLinkEntries()
    {
        return Links;
    }

    // null if the component is not registered
    public ComponentLink getComponentLink(Component component)
    {
        // Compares by reference, so two equal but distinct components get separate links.
        for (ComponentLink link : Links)
        {
            if (link.getComponent() == component)
            {
                return link;
            }
        }
        return null;
    }

    private ComponentLink register(Component component, Object initialValue)
    {
        // A second registration returns the existing link and keeps its first InitialValue; the
        // overloads that set limits afterwards still overwrite them.
        ComponentLink link = getComponentLink(component);
        if (link == null)
        {
            link = new ComponentLink(component, initialValue);
            Links.add(link);
        }
        return link;
    }

    // Check boxes and radio buttons
    public ComponentLink registerComponent(JToggleButton button, boolean initialState)
    {
        return register(button, initialState);
    }

    public ComponentLink registerComponent(JComboBox comboBox, int initialIndex)
    {
        return register(comboBox, initialIndex);
    }

    public ComponentLink registerComponent(JTextField textField, String initialText, int maxCharacters)
    {
        ComponentLink link = register(textField, initialText);
        link.MaxCharacters = maxCharacters;
        return link;
    }

    public ComponentLink registerComponent(JTextField textField, byte[] initialStream, int maxCharacters)
    {
        return registerComponentHex(textField, initialStream, maxCharacters, false);
    }

    // hexInput: only hex digits can be typed
    public ComponentLink registerComponentHex(JTextField textField, byte[] initialStream, int maxCharacters, boolean hexInput)
    {
        ComponentLink link = register(textField, initialStream);
        link.MaxCharacters = maxCharacters;
        link.HexInput = hexInput;
        return link;
    }

    public ComponentLink registerComponent(JTextField textField, int initialValue, int minValue, int maxValue)
    {
        ComponentLink link = register(textField, initialValue);
        link.MinValue = minValue;
        link.MaxValue = maxValue;
        // Length of the longer printed limit, including its minus sign: min -1000 and max 50 give
        // "-1000", so 5 characters.
        link.MaxCharacters = Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
        return link;
    }

    public ComponentLink registerComponent(JTextArea textArea, String initialText, int maxCharacters)
    {
        ComponentLink link = register(textArea, initialText);
        link.MaxCharacters = maxCharacters;
        return link;
    }

    public ComponentLink registerComponent(JPasswordInput passwordInput, int maxCharacters)
    {
        // The password starts as the empty String, so setupComponents clears the field.
        ComponentLink link = register(passwordInput, "");
        link.MaxCharacters = maxCharacters;
        return link;
    }

    // Labels only show data
    public ComponentLink registerComponent(JLabel label)
    {
        return register(label, "");
    }

    public ComponentLink registerComponent(JSpinner spinner, int initialValue, int minValue, int maxValue, int accelValue)
    {
        return registerComponent((Component)spinner, initialValue, minValue, maxValue, accelValue);
    }

    // All values are SCCI values; the slider shows them divided by the multiplier
    public ComponentLink registerComponent(JSlider slider, int initialValue, int minValue, int maxValue, int accelValue, int multiplier)
    {
        // Set after the shared registration, so the link's default of 1 applies until this line.
        ComponentLink link = registerComponent((Component)slider, initialValue, minValue, maxValue, accelValue);
        link.Multiplier = multiplier;
        return link;
    }

    private ComponentLink registerComponent(Component component, int initialValue, int minValue, int maxValue, int accelValue)
    {
        ComponentLink link = register(component, initialValue);
        link.MinValue = minValue;
        link.MaxValue = maxValue;
        // Used as the spinner step and as the slider's minor tick spacing, in slider units and not
        // divided by the multiplier.
        link.StepSize = accelValue;
        return link;
    }

    // Time spinners start without a time set
    public ComponentLink registerComponent(SVTimeSpinner timeSpinner)
    {
        return registerComponent(timeSpinner, null);
    }

    // initTime: "HH:mm"
    public ComponentLink registerComponent(SVTimeSpinner timeSpinner, String initTime)
    {
        return register(timeSpinner, timeFromString(initTime));
    }

    public ComponentLink registerComponent(com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner timeSpinner)
    {
        return registerComponent(timeSpinner, null);
    }

    public ComponentLink registerComponent(com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner timeSpinner, String initTime)
    {
        return register(timeSpinner, timeFromString(initTime));
    }

    public ComponentLink registerComponent(SVIpV4AddressInput ipInput)
    {
        return register(ipInput, "");
    }

    public ComponentLink registerComponent(SVIPAddress ipInput)
    {
        return register(ipInput, "");
    }

    // A cleared calendar (no time) for null or text that is no "HH:mm" time
    private static Calendar timeFromString(String time)
    {
        // clear() unsets every field, which is the "no time" state returned for null or unparsable
        // text.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (time != null)
        {
            try
            {
                // SimpleDateFormat is lenient and parses a leading match: "7:5" gives 07:05,
                // "12:30 pm" gives 12:30, and "25:00" rolls over to 01:00 of the next day.
                calendar.setTime(new SimpleDateFormat("HH:mm").parse(time));
            }
            catch (ParseException e)
            {
                // The caller still gets the cleared calendar and cannot tell the failure apart
                // from a null time.
                SVTrace.print(1, "## ERROR! Invalid time \"" + time + "\"");
            }
        }
        return calendar;
    }

    // Applies the registered limits and initial values to the components
    public void setupComponents()
    {
        // Running this again reapplies every initial value and installs a fresh filter on each
        // text field.
        for (ComponentLink link : Links)
        {
            Component component = link.getComponent();
            Object value = link.InitialValue;
            // Branch order decides the setup. The text-field filter is installed before setText,
            // so the initial text passes the same check. toHexString always yields hex digits, and
            // String.valueOf of an Integer yields digits with an optional leading '-'. A null or
            // byte[] value becomes hex text, so null gives an empty field. The SVTimeSpinner
            // branch comes before the JSpinner branch, so a time spinner gets setValue rather than
            // a number model.
            if (component instanceof JToggleButton)
            {
                ((JToggleButton)component).setSelected((Boolean)value);
            }
            else if (component instanceof JComboBox)
            {
                JComboBox comboBox = (JComboBox)component;
                // An index past the last item selects nothing: 5 with three items gives -1.
                comboBox.setSelectedIndex(((Integer)value).intValue() < comboBox.getItemCount() ? ((Integer)value).intValue() : -1);
            }
            else if (component instanceof JTextField)
            {
                ((AbstractDocument)((JTextField)component).getDocument()).setDocumentFilter(new InputFilter(link));
                ((JTextField)component).setText((value == null || value instanceof byte[]) ? toHexString((byte[])value) : String.valueOf(value));
            }
            else if (component instanceof JTextArea)
            {
                ((JTextArea)component).setText((String)value);
            }
            else if (component instanceof JPasswordInput)
            {
                ((JPasswordInput)component).setText((String)value);
            }
            else if (component instanceof SVTimeSpinner)
            {
                ((SVTimeSpinner)component).setValue(value);
            }
            else if (component instanceof JSpinner)
            {
                ((JSpinner)component).setModel(new SpinnerNumberModel(((Integer)value).intValue(), link.MinValue, link.MaxValue, link.StepSize));
            }
            else if (component instanceof JSlider)
            {
                JSlider slider = (JSlider)component;
                // Integer division truncates toward zero. For min -5, max 1005 and multiplier 10,
                // the slider runs 0..100 and an initial 255 shows as 25.
                slider.setMinimum(link.MinValue / link.Multiplier);
                slider.setMaximum(link.MaxValue / link.Multiplier);
                slider.setMinorTickSpacing(link.StepSize);
                slider.setValue(((Integer)value).intValue() / link.Multiplier);
            }
            else if (component instanceof com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)
            {
                ((com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)component).setValue((Calendar)value);
            }
            else if (component instanceof SVIpV4AddressInput)
            {
                ((SVIpV4AddressInput)component).setAddressString((String)value);
            }
            else if (component instanceof SVIPAddress)
            {
                ((SVIPAddress)component).setText((String)value);
            }
        }
    }

    /**
     * Two uppercase hex digits per byte, with a negative Byte formatted as unsigned: {0x0A,
     * (byte)0xFF} gives "0AFF". A null or empty array gives "".
     */
    public static String toHexString(byte[] stream)
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; stream != null && i < stream.length; i++)
        {
            text.append(String.format("%02X", stream[i]));
        }
        return text.toString();
    }
}
