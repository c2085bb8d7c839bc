package com.raltarel.serverview.swing.dialogs;

import com.raltarel.serverview.swing.SVApplet;
import com.raltarel.serverview.swing.SVButton;
import com.raltarel.serverview.swing.SVLabel;
import com.raltarel.serverview.swing.SVPanel;
import com.raltarel.serverview.swing.SVPasswordField;
import com.raltarel.serverview.swing.SVTextField;
import com.raltarel.serverview.swing.SVUIColors;
import com.raltarel.serverview.util.SVIntl;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;

/**
* This class represents the login dialog.
*/
public class SVLoginDialog extends SVDialog
{

    private static final long serialVersionUID = 1L;
  
    // members
    SVIntl m_ResourceStrings = SVIntl.getInstance();
    
    /**
     * The domain row is shown unless turned off. Changes take effect through updateDialogLayout.
     */
    boolean bShowDomainInput = true;
    /**
     * Reset to false each time the dialog is shown, so closing through the window frame or Cancel
     * both read as not OK.
     */
    boolean OkPressed = false;
    /**
     * Keyed by the callback itself, so adding the same callback twice keeps one entry and removal
     * needs the same object. The order of notification is not defined.
     */
    private HashMap<SVLoginDialogCallback, SVLoginDialogCallback> HelpCallbacks = new HashMap<SVLoginDialogCallback, SVLoginDialogCallback>();

    // swing components
    private SVButton btnCancel;
    private SVButton btnOK;
    private SVPanel jPanel1;
    private SVLabel lblDomain;
    private SVLabel lblHelpLink;
    private SVLabel lblPassword;
    private SVLabel lblUsername;
    private SVTextField txtDomain;
    private SVPasswordField txtPassword;
    private SVTextField txtUsername;
    

    /**
     * Creates a new instance of the <code>SVLoginDialog</code> class.
     *
     * @param parent The parent frame.
     * @param modal The modal property.
     */
    public SVLoginDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        initDialog(parent);
    }

    /**
     * Creates a new instance of the <code>SVLoginDialog</code> class.
     *
     * @param parent The parent frame.
     * @param title The dialog title.
     * @param modal The modal property.
     */
    public SVLoginDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        initDialog(parent);
    }

    /**
     * Creates a new instance of the <code>SVLoginDialog</code> class.
     *
     * @param applet The applet.
     * @param modal The modal property.
     */
    public SVLoginDialog(SVApplet applet, boolean modal)
    {
        super((Frame)null, modal);
        initDialog(applet);
    }

    /**
     * Creates a new instance of the <code>SVLoginDialog</code> class.
     *
     * @param applet The applet.
     * @param title The dialog title.
     * @param modal The modal property.
     */
    public SVLoginDialog(SVApplet applet, String title, boolean modal)
    {
        super((Frame)null, title, modal);
        initDialog(applet);
    }
    
    
    /**
     * The method gets true if the domain input is visible otherwise false.
     * @return True if the domain input is visible otherwise false.
     */
    public boolean getShowDomainInput()
    {
        return bShowDomainInput;
    } // getShowDomainInput
    
    
    /**
     * Set the visibility of the domain input.
     * @param bShowDomainInput The visibility of the domain input.
     */
    public void setShowDomainInput(boolean bShowDomainInput)
    {
        this.bShowDomainInput = bShowDomainInput;
        updateDialogLayout();
    }
    
    public void setVisible(boolean bVisible)
    {
        if ( true == bVisible )
        {
            // Cleared on each show so that a previous OK does not carry over to this session.
            OkPressed = false;
            // Show the help link only if callbacks are registered.
            lblHelpLink.setVisible(HelpCallbacks.size() != 0);
            
            // Reset the editable state of the password field.
            txtPassword.setEditable(false);
            txtPassword.setEditable(true);
            
            // Repacks because showing or hiding the help link changes the preferred height.
            pack();
        }
        super.setVisible(bVisible);
    }
    
    
    /**
     * This method adds a login callback.
     * @param Callback The new help callback.
     */
    public void addLoginCallback(SVLoginDialogCallback Callback)
    {
        // Any registered callback makes the help link visible the next time the dialog is shown;
        // an already visible dialog keeps its current state.
        HelpCallbacks.put(Callback, Callback);
    }
    
    /**
     * This method removes a login callback.
     * @param Callback The callback to remove.
     */
    public void removeLoginCallback(SVLoginDialogCallback Callback)
    {
        // Removing a callback that is not registered has no effect.
        HelpCallbacks.remove(Callback);
    }
    
    
    /**
     * Notifies all registered callbacks that the help link was clicked.
     */
    private void fireSystemHelpLinkeClicked()
    {
        // If a callback adds or removes callbacks during this loop, the HashMap iterator throws
        // ConcurrentModificationException. An exception from one callback also skips the remaining
        // ones.
        Iterator<Entry<SVLoginDialogCallback, SVLoginDialogCallback>> iterate = HelpCallbacks.entrySet().iterator();    
        while ( iterate.hasNext() )
        {
            Entry<SVLoginDialogCallback, SVLoginDialogCallback> Pair = iterate.next();
            SVLoginDialogCallback Callback = Pair.getKey();        
            Callback.OnHelpLinkClicked();
        }        
    }
    
    
    /**
     * The method returns true if this dialog exited with OK button.
     * @return True if this dialog exited with OK button otherwise false.
     */
    public boolean exitWithOk()
    {
        return OkPressed;
    } // exitWithOk
    
    
    /**
     * Get the login dialog username.
     * @return The login dialog username.
     */
    public String getUsername()
    {
        return txtUsername.getText();
    }
    
    
    /**
     * This method sets the username to the login dialog.
     * @param UserName The new username.
     */
    public void setUserName(String UserName)
    {
        txtUsername.setText(UserName);
    }
    
    
    /**
     * Get the login dialog password.
     * @return The login dialog password.
     */
    public String getPassword()
    {
        // Copies the character array into a String, so the password text then remains in an
        // immutable string.
        return String.valueOf(txtPassword.getPassword());
    }
 
    
    /**
     * This method sets the password to the login dialog.
     * @param Password The new password.
     */
    public void setPassword(String Password)
    {
        txtPassword.setText(Password);
    }
 
    
    /**
     * Get the login dialog domain.
     * @return The login dialog domain.
     */
    public String getDomain()
    {
        // Returns the field text even while the domain row is hidden.
        return txtDomain.getText();
    }
 
    
    /**
     * This method sets the domain to the login dialog.
     * @param Domain The new domain.
     */
    public void setDomain(String Domain)
    {
        txtDomain.setText(Domain);
    }
    
    /**
     * The method inits the variables of the dialog.
     */
    private void initDialog(Component Owner)
    {
        initComponents();
        // Enter in any field triggers OK.
        getRootPane().setDefaultButton(btnOK);
        // Runs before the final pack, so the position is based on the size after initComponents. A
        // null owner centres the dialog on the screen.
        setLocationRelativeTo(Owner);      
        updateDialogLayout();
        pack();
    }
    
    
    /**
     * The method updates the layout of the dialog.
     */
    private void updateDialogLayout()
    {
        // GroupLayout leaves hidden components out of the layout, so the following pack shrinks
        // the dialog by the domain row.
        lblDomain.setVisible(bShowDomainInput);
        txtDomain.setVisible(bShowDomainInput);
        pack();
    } // updateDialogLayout
    
    
    // NON-JAVADOC: Function initComponents()
    private void initComponents()
    {
        jPanel1 = new SVPanel();
        txtUsername = new SVTextField();
        txtPassword = new SVPasswordField();
        txtDomain = new SVTextField();
        lblUsername = new SVLabel();
        lblPassword = new SVLabel();
        lblDomain = new SVLabel();
        lblHelpLink = new SVLabel();
        btnOK = new SVButton();
        btnCancel = new SVButton();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(m_ResourceStrings.getString("SVLoginDialog_Title"));
        setResizable(false);

        txtPassword.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));

        lblUsername.setText(m_ResourceStrings.getString("SVLoginDialog_UserName"));
        lblUsername.setFont(lblUsername.getFont().deriveFont(lblUsername.getFont().getStyle() | java.awt.Font.BOLD));
        lblPassword.setText(m_ResourceStrings.getString("SVLoginDialog_Password"));
        lblPassword.setFont(lblPassword.getFont().deriveFont(lblPassword.getFont().getStyle() | java.awt.Font.BOLD));
        lblDomain.setText(m_ResourceStrings.getString("SVLoginDialog_LogonDomain"));
        lblDomain.setFont(lblDomain.getFont().deriveFont(lblDomain.getFont().getStyle() | java.awt.Font.BOLD));    
        lblHelpLink.setText(m_ResourceStrings.getString("SVLoginDialog_Link_help_text"));        
        lblHelpLink.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        lblHelpLink.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                lblHelpLinkMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                lblHelpLinkMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                lblHelpLinkMouseExited(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // In this layout library 1 means leading, 2 trailing and 3 baseline; -1 is the default
        // size, -2 the preferred size and 32767 unbounded. The text fields start at 157 pixels and
        // share the remaining width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(lblHelpLink, -2, -1, -2).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(1).add(lblUsername, -2, -1, -2).add(lblPassword, -2, -1, -2).add(lblDomain, -2, -1, -2)).add(14, 14, 14).add(jPanel1Layout.createParallelGroup(2).add(txtUsername, -1, 157, 32767).add(1, txtPassword, -1, 157, 32767).add(1, txtDomain, -1, 157, 32767)))).addContainerGap()));
        // Each label is aligned on the baseline of its field. The flexible gap before the help
        // link takes any spare height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(1).add(2, jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(3).add(lblUsername, -2, -1, -2).add(txtUsername, -2, -1, -2)).addPreferredGap(0).add(jPanel1Layout.createParallelGroup(3).add(lblPassword, -2, -1, -2).add(txtPassword, -2, -1, -2)).addPreferredGap(0).add(jPanel1Layout.createParallelGroup(3).add(lblDomain, -2, -1, -2).add(txtDomain, -2, -1, -2)).addPreferredGap(0, -1, 32767).add(lblHelpLink, -2, -1, -2)));        
        btnOK.setText(m_ResourceStrings.getString("okButtonText"));
        btnOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });

        btnCancel.setText(m_ResourceStrings.getString("cancelButtonText"));
        // Keeps Cancel from becoming the default button, so Enter always means OK.
        btnCancel.setDefaultCapable(false);
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(1).add(2, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(2).add(jPanel1, -1, -1, 32767).add(layout.createSequentialGroup().add(btnOK, -2, 97, -2).addPreferredGap(0).add(btnCancel, -2, 93, -2))).addContainerGap()));
        // 1 is the horizontal axis: both buttons get the same width, the wider of the two.
        layout.linkSize(new Component[] {btnCancel, btnOK}, 1);
        // At least 17 pixels separate the field panel from the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(1).add(2, layout.createSequentialGroup().add(jPanel1, -2, -1, -2).addPreferredGap(0, 17, 32767).add(layout.createParallelGroup(3).add(btnCancel, -2, -1, -2).add(btnOK, -2, -1, -2)).addContainerGap()));
        pack();
    } // initComponents


    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)
    {
        OkPressed = false;
        this.setVisible(false);
    } // btnCancelActionPerformed

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt)
    {
        OkPressed = true;
        this.setVisible(false);
    } // btnOKActionPerformed

    private void lblHelpLinkMouseClicked(java.awt.event.MouseEvent evt)
    {
        fireSystemHelpLinkeClicked();
    } // lblHelpLinkMouseClicked

    private void lblHelpLinkMouseExited(java.awt.event.MouseEvent evt)
    {
        this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    } // lblHelpLinkMouseExited

    private void lblHelpLinkMouseEntered(java.awt.event.MouseEvent evt)
    {
        // The hand cursor is set on the whole dialog while the pointer is over the help link,
        // marking it as clickable.
        this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
    } // lblHelpLinkMouseEntered


    public static void main(String[] args)
    {
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                SVUIColors.installColors();

                SVLoginDialog demoDialog = new SVLoginDialog(new JFrame(),true);        
                demoDialog.setTitle("Test login dialog");
                demoDialog.setShowDomainInput(true);
                demoDialog.addLoginCallback(new SVLoginDialogCallback()
                {
                    public void OnHelpLinkClicked()
                    {                            
                    }
                });                    
                demoDialog.setVisible(true);        
                JOptionPane.showMessageDialog(null,"User name: " + demoDialog.getUsername() + "\nPassword:  " + demoDialog.getPassword() + "\nDomain:    " + demoDialog.getDomain() + "\n\nOK = " + demoDialog.exitWithOk(),"Login result page",JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

} // SVLoginDialog
