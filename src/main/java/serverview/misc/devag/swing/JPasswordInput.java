package serverview.misc.devag.swing;

import com.raltarel.serverview.swing.SVPanel;
import com.raltarel.serverview.swing.SVPasswordField;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

/**
 * A password input: a password field in a panel whose border shows the panel's background, so an
 * attention color on the input stays visible.
 */
public class JPasswordInput extends SVPanel
{
    private SVPasswordField PasswordField = new SVPasswordField();

    public JPasswordInput()
    {
        super();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        add(PasswordField);
    }

    public char[] getPassword()
    {
        return PasswordField.getPassword();
    }

    public void setText(String text)
    {
        PasswordField.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        PasswordField.setEnabled(enabled);
    }
}
