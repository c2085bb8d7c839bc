package com.raltarel.serverview.swing.dialogs;

import com.raltarel.serverview.swing.SVApplet;
import com.raltarel.serverview.swing.SVLabel;
import com.raltarel.serverview.swing.SVPanel;
import com.raltarel.serverview.util.SVColorHandler;
import com.raltarel.serverview.util.SVImageIcon;
import com.raltarel.serverview.util.SVIntl;
import com.raltarel.serverview.util.SVTrace;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;

/**
* This class represents the about dialog.
*/
public class SVAboutDialog extends SVDialog
{

    private static final long serialVersionUID = 1L;
    /**
     * Shared localized string source; initAboutDialog reads the dialog title from it.
     */
    private SVIntl ResourceStrings = SVIntl.getInstance();
    /**
     * Stays null when built from a Frame; each UrlSVLabel checks it once, when it is created.
     */
    private SVApplet Applet = null;                   
    private SVLabel lblCompanyLogo;
    private SVLabel lblCopyRight;
    private SVLabel lblManagerName;
    private SVLabel lblProductName;
    private SVLabel lblVersion;
    private SVPanel panelOpenSource;
    
    /**
     * Creates a new instance of <code>SVAboutDialog</code>.
     *
     * @param parent The parent frame.
     * @param modal True to create a modal dialog.
     */
    public SVAboutDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        // initComponents makes the dialog modal; the caller's choice holds
        setModal(modal);
        // Must follow initComponents because it recolours and replaces labels that initComponents
        // creates.
        initAboutDialog();
    }
   
    /**
     * Creates a new instance of <code>SVAboutDialog</code>.
     *
     * @param applet Applet object.
     * @param modal  True to create a modal dialog.
     */
    public SVAboutDialog(SVApplet applet, boolean modal)
    {
        // The cast picks the Frame constructor, since a bare null would match both this
        // constructor and the Frame one.
        this((Frame)null, modal);
        // Set only after the chained constructor has finished, so icons added from now on get
        // click handling.
        Applet = applet;
        setManagerName(applet.getAppletName());
        // An empty build date yields only the version; for example, version "2.0" with build "B12"
        // gives "2.0 (B12)".
        if ( applet.getAppletBuildDate().length() != 0 )
        {
        	setVersionInfo(applet.getAppletVersion() + " (" + applet.getAppletBuildDate() + ")");
        }
        else
        {
        	setVersionInfo(applet.getAppletVersion());
        }
        setCopyrightInfo(applet.getAppletCopyright());
        if (applet.getAppletTitle().length() != 0 )    
        {     
        	// Appends to the localized title set in initAboutDialog, so "About" and an applet
        	// title "Manager" give "About Manager".
        	setTitle( getTitle() + " " + applet.getAppletTitle());
        }
    }

    
    /**
     * Sets the company logo.
     */    
    public void setCompanyLogo(SVImageIcon Icon )
    {
        // Clears the "Company Logo" placeholder text so only the icon shows.
        lblCompanyLogo.setText(null);
        lblCompanyLogo.setIcon(Icon);
    }

    /**
     * Returns the product name.
     * 
     * @return The product name.
     */
    public String getProductName()
    {
        return lblProductName.getText();
    }

    
    /**
     * Sets the product name.
     * 
     * @param productName Product name.
     */
    public void setProductName(String productName)
    {
        lblProductName.setText(productName);
        // Also resets the colour, so the label keeps its styling whatever text is set.
        lblProductName.setForeground(SVColorHandler.SVdarkviolet);
    }
    
    
    /**
     * returns the manager name (application title).
     * 
     * @return The manager name.
     */
    public String getManagerName()
    {
        return lblManagerName.getText();
    }
    
    
    /**
     * sets the manager name (application title).
     * 
     * @param manager The manager name.
     */
    public void setManagerName(String manager)
    {
        lblManagerName.setText(manager);
        lblManagerName.setForeground(SVColorHandler.SVdarkviolet);
    }
    

    /**
     * Returns the version information.
     * 
     * @return The version information.
     */
    public String getVersionInfo()
    {
        return lblVersion.getText();
    }

    
    /**
     * Sets the version information.
     * 
     * @param versionInfo The version information text.
     */
    public void setVersionInfo(String versionInfo)
    {
        lblVersion.setText(versionInfo);
    }

    /**
     * Returns the copyright information.
     * 
     * @return The copyright information.
     */
    public String getCopyrightInfo()
    {
        return lblCopyRight.getText();
    }

    
    /**
     * Sets the copyright information.
     * 
     * @param copyrightInfo The copyright information text.
     */
    public void setCopyrightInfo(String copyrightInfo)
    {
        lblCopyRight.setText(copyrightInfo);
    }

    /**
    * Adds an open source info icon linked to the given URL.
    */
    public void addOpenSourceInfoIcon(SVImageIcon Icon,URL infoUrl)
    {
        // The panel has a fixed layout width of 430, and new icons get their space at the next
        // pack, which setVisible performs.
        panelOpenSource.add(new UrlSVLabel(Icon, infoUrl));
    }

    /**
    * Adds an open source info icon linked to the given URL string.
    */
    public void addOpenSourceInfoIcon(SVImageIcon Icon,String sUrlString)
    {
        // Stays null when the string is null or malformed, giving an icon without a usable link.
        URL infoUrl = null;

        // Convert the url string
        if ( sUrlString != null )
        {
            try
            {
                infoUrl = new URL(sUrlString);
            }
            catch ( MalformedURLException e )
            {
                // A bad URL is only logged; the icon is still added below with a null URL.
                SVTrace.printError("SVAboutDialog: Exception: " + e + "Invalid URL string " + sUrlString);            
            }
        }

        panelOpenSource.add(new UrlSVLabel(Icon,infoUrl));
    }
    
    /**
    * Adds an open source info icon without a link.
    */
    public void addOpenSourceInfoIcon(SVImageIcon Icon)
    {
        // The cast chooses the String overload, since a bare null would match both the URL and
        // String versions.
        addOpenSourceInfoIcon(Icon, (String)null);
    }
    
    /**
    * Packs and positions the dialog before showing or hiding it.
    */    
    public void setVisible(boolean visible)
    {
        // Packing on every call sizes the dialog to text and icons set after construction; it also
        // runs when hiding.
        pack();
        setLocationRelativeTo(this);
        super.setVisible(visible);
    }

    /**
     * Creates and lays out the dialog components.
     */
    private void initComponents()
    {
        lblCompanyLogo = new SVLabel();
        lblProductName = new SVLabel();
        lblVersion = new SVLabel();
        lblCopyRight = new SVLabel();
        lblManagerName = new SVLabel();
        panelOpenSource = new SVPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // With a null argument Swing centres the window on the screen.
        setLocationRelativeTo(null);
        // The constructor calls setModal again afterwards with the caller's value, so this setting
        // does not last.
        setModal(true);
        setResizable(false);
        lblCompanyLogo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblCompanyLogo.setText("Company Logo");
        lblCompanyLogo.setName("lblCompanyLogo"); // NOI18N
        lblProductName.setForeground(new java.awt.Color(62, 50, 98));
        lblProductName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblProductName.setText("ServerView Suite");
        // Derives a 36-point font that keeps the existing style bits and adds bold.
        lblProductName.setFont(lblProductName.getFont().deriveFont(lblProductName.getFont().getStyle() | java.awt.Font.BOLD, 36));
        lblProductName.setName("lblProductName"); // NOI18N
        lblVersion.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblVersion.setText("Version 1.0");
        lblVersion.setFont(lblVersion.getFont().deriveFont(14f));
        lblVersion.setName("lblVersion"); // NOI18N
        lblCopyRight.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblCopyRight.setText("© Example Vendor");
        lblCopyRight.setFont(lblCopyRight.getFont().deriveFont(14f));
        lblCopyRight.setName("lblCopyRight"); // NOI18N
        lblManagerName.setForeground(new java.awt.Color(62, 50, 98));
        lblManagerName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblManagerName.setText("Manager");
        lblManagerName.setFont(lblManagerName.getFont().deriveFont(lblManagerName.getFont().getStyle() | java.awt.Font.BOLD, 24));
        lblManagerName.setName("lblManagerName"); // NOI18N
        panelOpenSource.setName("panelOpenSource"); // NOI18N
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, every label stretches across the dialog between container gaps, while the
        // open-source panel keeps a fixed 430-pixel width aligned to the trailing edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblProductName, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lblCompanyLogo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lblManagerName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lblVersion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lblCopyRight, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(panelOpenSource, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(lblCompanyLogo, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(lblProductName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(27, 27, 27).addComponent(lblManagerName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblVersion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblCopyRight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(panelOpenSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pack();
    }

    
    /**
     * Stand-alone demo that shows the dialog on the event thread, owned by a throwaway frame.
     */
    public static void main(String[] args)
    {
        // Colours are installed before any component is created so the new components pick them
        // up.
        com.raltarel.serverview.swing.SVUIColors.installColors();
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                JFrame dummy = new JFrame();
                SVAboutDialog dialog = new SVAboutDialog(dummy, true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter()
                {
                    public void windowClosing(java.awt.event.WindowEvent e)
                    {
                        // Closing the demo dialog ends the whole JVM.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }


    /**
     * Label showing an icon that opens its URL in a browser when clicked.
     */
    public class UrlSVLabel extends SVLabel
    {
        private static final long serialVersionUID = 1L;
        /**
         * May be null when the icon was added without a link or with an invalid URL string.
         */
        private URL Url = null;
                
        public UrlSVLabel(SVImageIcon Icon,URL infoUrl)
        {
            super(Icon);
            Url = infoUrl;
            // Without an applet no listener is attached, so icons added through the Frame
            // constructor never react to clicks.
            if ( Applet != null )
            {
                addMouseListener(new LabelClicked());
            }
        }

        class LabelClicked extends MouseAdapter
        {
            public void mouseClicked(MouseEvent e)
            {                                
                // A browser is opened only when the applet has no applet context; otherwise a
                // click does nothing.
                if ( Applet.getAppletContext() == null )
                {                                                           
                    // The action is built on the stored URL and run directly, with no event object
                    // passed in.
                    new org.jdesktop.swingx.action.OpenBrowserAction(Url).actionPerformed(null);
                }                                
            }
        }
    }

    /**
     * The method init the about dialog.
     */    
    private void initAboutDialog()
    {
        // Replaces the fixed RGB colours from initComponents with the shared SVColorHandler
        // palette.
        lblProductName.setForeground(SVColorHandler.SVdarkviolet);
        lblManagerName.setForeground(SVColorHandler.SVdarkviolet);
        lblVersion.setForeground(SVColorHandler.SVblack);        
        lblCopyRight.setForeground(SVColorHandler.SVblack);
        // Null when the image resource is absent, in which case the "Company Logo" placeholder
        // text stays.
        URL Url = getClass().getResource("/com/raltarel/serverview/resources/images/Logo_red_160x99.gif");        
        if ( Url != null )
        {
            SVImageIcon Icon = new SVImageIcon(Url);
            if (Icon != null )
            {
                // Only a fully loaded image is used; an errored or aborted load leaves the
                // placeholder text in place.
                if  ( MediaTracker.COMPLETE == Icon.getImageLoadStatus() )
                {
                    int width = 160;
                    int height = 99;                
                    Image img = Icon.getImage();
                    // Scales to a fixed 160 x 99 with smooth scaling before wrapping the result as
                    // the logo icon.
                    img = img.getScaledInstance(width, height,Image.SCALE_SMOOTH);
                    setCompanyLogo(new SVImageIcon(img));
                }
            }
        }
        // Set last so the applet constructor can append the applet title to it.
        setTitle(ResourceStrings.getString("SVAboutDialog_DialogTitle"));
    }
    

}
