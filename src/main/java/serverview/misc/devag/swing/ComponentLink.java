package serverview.misc.devag.swing;

import com.raltarel.serverview.beans.svipaddress.SVIPAddress;
import com.raltarel.serverview.swing.SVIpV4AddressInput;
import com.raltarel.serverview.util.SVIPUtils;

import java.awt.Component;

import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import serverview.misc.devag.scci.ScciUtils;

/**
 * One registered page component with its values and input limits. InitialValue is the value the
 * page started from or last loaded or stored, LoadedValue the last value read (null while
 * nothing was read); the type of InitialValue (Boolean, Integer, String, byte[], Calendar) tells
 * the page how to load, store and compare the component.
 */
public class ComponentLink
{
    public Object InitialValue;
    public Object LoadedValue = null;
    // Scale between a slider position and its SCCI value
    public int Multiplier = 1;

    // Input limits given at registration; MaxCharacters 0 means no limit
    int MaxCharacters = 0;
    int MinValue = Integer.MIN_VALUE;
    int MaxValue = Integer.MAX_VALUE;
    int StepSize = 1;
    boolean HexInput = false;

    private Component LinkedComponent;
    private boolean Supported = true;

    ComponentLink(Component component, Object initialValue)
    {
        LinkedComponent = component;
        InitialValue = initialValue;
    }

    public Component getComponent()
    {
        return LinkedComponent;
    }

    public String getComponentName()
    {
        String name = LinkedComponent.getName();
        return (name != null) ? name : LinkedComponent.getClass().getSimpleName();
    }

    // False when the server's feature list does not support the component
    public boolean isSupported()
    {
        return Supported;
    }

    public void setSupported(boolean supported)
    {
        Supported = supported;
    }

    // Checks the displayed input against the registration limits: text length, number range, hex
    // syntax, spinner text and IP address syntax. An empty number or address is valid.
    public boolean hasValidInput()
    {
        String text = null;
        if (LinkedComponent instanceof JTextComponent)
        {
            text = ((JTextComponent)LinkedComponent).getText();
        }
        else if (LinkedComponent instanceof JPasswordInput)
        {
            text = String.valueOf(((JPasswordInput)LinkedComponent).getPassword());
        }
        else if (LinkedComponent instanceof JSpinner)
        {
            Component editor = ((JSpinner)LinkedComponent).getEditor();
            return !(editor instanceof JSpinner.DefaultEditor) || ((JSpinner.DefaultEditor)editor).getTextField().isEditValid();
        }
        else if (LinkedComponent instanceof SVIpV4AddressInput)
        {
            text = ((SVIpV4AddressInput)LinkedComponent).getAddressString();
            return text.isEmpty() || (SVIPUtils.isValidIP(text) && SVIPUtils.isIPV6(text) == false);
        }
        else if (LinkedComponent instanceof SVIPAddress)
        {
            text = ((SVIPAddress)LinkedComponent).getText();
            return text.isEmpty() || SVIPUtils.isValidIP(text);
        }

        boolean valid = true;
        if (text != null)
        {
            valid = MaxCharacters == 0 || text.length() <= MaxCharacters;
            if (valid && InitialValue instanceof Integer && text.isEmpty() == false)
            {
                try
                {
                    int value = Integer.parseInt(text);
                    valid = value >= MinValue && value <= MaxValue;
                }
                catch (NumberFormatException e)
                {
                    valid = false;
                }
            }
            else if (valid && InitialValue instanceof byte[])
            {
                valid = ScciUtils.stringtoHexByteStream(text) != null;
            }
        }
        return valid;
    }
}
