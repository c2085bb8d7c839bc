package serverview.misc.devag.swing;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.JSpinner;

/**
 * Marks components with an attention color and restores their own color. A spinner is marked
 * through its editor's text field.
 */
public class AttentionColorHandler
{
    private HashMap<Component, Color> OriginalColors = new HashMap<Component, Color>();

    // A null color restores the component's original color
    public void setAttentionColor(Component component, Color color)
    {
        Component target = component;
        if (component instanceof JSpinner && ((JSpinner)component).getEditor() instanceof JSpinner.DefaultEditor)
        {
            target = ((JSpinner.DefaultEditor)((JSpinner)component).getEditor()).getTextField();
        }

        if (color != null)
        {
            if (OriginalColors.containsKey(target) == false)
            {
                OriginalColors.put(target, target.getBackground());
            }
            target.setBackground(color);
        }
        else if (OriginalColors.containsKey(target))
        {
            target.setBackground(OriginalColors.remove(target));
        }
    }
}
