package serverview.misc.devag.scciconfig;

import com.raltarel.serverview.beans.svipaddress.SVIPAddress;
import com.raltarel.serverview.swing.SVIpV4AddressInput;
import com.raltarel.serverview.swing.SVPanel;
import com.raltarel.serverview.swing.SVTimeSpinner;
import com.raltarel.serverview.util.SIP;
import com.raltarel.serverview.util.SVComponentEnableHandler;
import com.raltarel.serverview.util.SVIPUtils;
import com.raltarel.serverview.util.SVIntl;
import com.raltarel.serverview.util.SVTrace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import serverview.misc.devag.scci.ScciTypesMap;
import serverview.misc.devag.scci.ScciUtils;
import serverview.misc.devag.swing.AttentionColorHandler;
import serverview.misc.devag.swing.ComponentLink;
import serverview.misc.devag.swing.ComponentMap;
import serverview.misc.devag.swing.JPasswordInput;
import serverview.misc.devag.util.MachineDatabase;

/**
 * Each page owns its own EnableHandler, ScciMap, ComponentMap and ErrorColorHandler, while
 * ScciTypes is static and shared by all pages. The entry order of ComponentMap drives every
 * page-wide loop, so it fixes the order of read requests and of write SIPs, and it fixes the index
 * that findComponentLink counts with.
 */
public abstract class ScciPageBase extends SVPanel implements ScciConfigPage
{
    // Max character count constants
    public static final int MAX_LENGTH_4CHARS = 4;
    public static final int MAX_LENGTH_10CHARS = 10;
    public static final int MAX_LENGTH_12CHARS = 12;
    public static final int MAX_LENGTH_15CHARS = 15;
    public static final int MAX_LENGTH_16CHARS = 16;
    public static final int MAX_LENGTH_20CHARS = 20;
    public static final int MAX_LENGTH_31CHARS = 31;
    public static final int MAX_LENGTH_47CHARS = 47;
    public static final int MAX_LENGTH_48CHARS = 48;
    public static final int MAX_LENGTH_60CHARS = 60;
    public static final int MAX_LENGTH_62CHARS = 62;
    public static final int MAX_LENGTH_63CHARS = 63;
    public static final int MAX_LENGTH_126CHARS = 126;
    public static final int MAX_LENGTH_127CHARS = 127;

    // Background colors used to mark errors in a page
    protected final Color BGCOLOR_WRONG_INPUT = Color.RED;
    /**
     * Light red that handleComponentError applies when handleStorageResults receives an
     * unsuccessful reply; the pure red above is applied by validatePageInputs, and only to the
     * first invalid input.
     */
    protected final Color BGCOLOR_STORE_FAILED = new Color(255, 102, 102);
    /**
     * Applied by getModifiedStoreData to a component for which no write SIP could be built;
     * loading, a successful store and validation reset the color to null for the components they
     * handle.
     */
    protected final Color BGCOLOR_DB_PROBLEM = Color.MAGENTA;

    // Page name and associated class name
    private String PageTitle;
    /**
     * Returned by getPageName and set only through setPageName; createClass does not set it.
     */
    private String PageClassName;

    // Page custom user data
    private Object userObject = null;

    // Dependency handler objects
    private SVComponentEnableHandler EnableHandler = new SVComponentEnableHandler();
    /**
     * Holds, for each component, the opcode, opcode extension, object id, SCCI type and enum
     * translations; radio buttons are entered under their group's first button. It answers
     * getComponentScciRequest, getScciEnum and getScciType, and the reverse lookup isLinkedToScci
     * that findComponentLink uses.
     */
    protected ScciLinkMap ScciMap = new ScciLinkMap();
    /**
     * Keeps the attention colors shown on components; passing null as the color resets a
     * component.
     */
    protected AttentionColorHandler ErrorColorHandler = new AttentionColorHandler();
    /**
     * Ordered list of ComponentLink entries with their InitialValue, the baseline that user edits
     * are compared with, and LoadedValue, the last value taken from a reply. While LoadedValue is
     * null, isComponentEntryModified treats the entry as not yet loaded.
     */
    protected ComponentMap ComponentMap = new ComponentMap();

    // General objects
    protected URL ImagesUrl;
    protected URL CodeBase;
    protected String HostName;

    // Page feature restrictions
    protected MachineDatabase.SystemFeatureList FeatureList;

    protected SVIntl ResourceStrings = SVIntl.getInstance();

    // SCCI types of all config space objects and values 
    protected static ScciTypesMap ScciTypes = new ScciTypesMap();

    // Combo box item with associated SCCI enum value
    public class ComboBoxScciItem
    {
        /**
         * The original combo item, kept so that the box still displays its text after wrapping.
         */
        private Object ComponentItem;
        /**
         * Config-space value written for this item and matched against reply data; it can differ
         * from the item's index in the box.
         */
        private int ScciEnum;

        /**
         * Created here only by addComboBoxIndexTranslation, which wraps an item that is already in
         * the box.
         */
        ComboBoxScciItem(Object item, int scciEnum)
        {
            ComponentItem = item;
            ScciEnum = scciEnum;
        }

        @Override
        public String toString()
        {
            // Delegates to the wrapped item, so the default combo renderer shows the original
            // text; a null item shows as an empty string.
            return (ComponentItem != null) ? ComponentItem.toString() : "";
        }

        public int getScciEnum()
        {
            return ScciEnum;
        }

        /**
         * Replaces the displayed object; the SCCI enum value stays unchanged.
         */
        public void setComponentItem(Object item)
        {
            ComponentItem = item;
        }
    }

    /**
     * Instantiates PackageName + "." + ClassName by reflection through its public no-argument
     * constructor; for example, "pages" and "NetPage" give "pages.NetPage". Every failure is
     * traced and returns null: a missing class is traced quietly at level 4, and other problems at
     * level 1 with a stack trace. A class that is not a ScciPageBase fails the cast, lands in the
     * general catch and also returns null.
     */
    public static ScciPageBase createClass(String PackageName, String ClassName)
    {
        ScciPageBase page = null;
        String FullClassName = "";
        try
        {
            // Assigned as the first step inside the try, before any call can throw, so the catch
            // blocks can name the class.
            FullClassName = PackageName + "." + ClassName;
            SVTrace.print(3, "    create class: " + FullClassName);
            Class C = Class.forName(FullClassName);
            Constructor Cnst = C.getConstructor();
            page = (ScciPageBase)Cnst.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            SVTrace.print(4, "ScciPageBase class \"" + FullClassName + "\" not found");
        }
        catch (IllegalArgumentException e)
        {
            SVTrace.print(1, "## ERROR! ScciPageBase class \"" + FullClassName + "\" invalid ctor arguments!");
            e.printStackTrace();
        }
        catch (Exception e)
        {
            SVTrace.print(1, "## ERROR! Could not instanciate ScciPageBase class \"" + ClassName + "\":" + e);
            e.printStackTrace();
        }
        return page;
    }

    // Method to translate the component index of a combo box into a SCCI value
    protected void addComboBoxIndexTranslation(JComboBox comboBox, int componentIndex, int translatedIndex)
    {
        // Precondition: the item must already be in the box. With assertions disabled, an
        // out-of-range index, such as 3 on a three-item box, changes nothing.
        assert (componentIndex < comboBox.getItemCount());
        if (componentIndex < comboBox.getItemCount())
        {
            // Wraps the existing item together with its SCCI enum; the wrapper's toString keeps
            // the visible text.
            ComboBoxScciItem ScciComboBoxItem = new ComboBoxScciItem(comboBox.getItemAt(componentIndex), translatedIndex);
            // Insert at the same position to preserve the component index
            comboBox.removeItemAt(componentIndex);
            // Removing and then inserting at the same index keeps the index of every other item,
            // so the indexes recorded in ScciMap stay valid.
            comboBox.insertItemAt(ScciComboBoxItem, componentIndex);
        }
    }

    // Methods for GUI component and SCCI object link creation

    // JCheckBox
    protected ComponentLink AddItemConfigSpaceLink(JCheckBox checkBox, int configSpaceValueId, int configSpaceObjectId,
            boolean initialState)
    {
        // Index 0 and read opcode 57345 are what every link without enum translation uses; the
        // SCCI type comes from the shared ScciTypes table by value id. On load, any nonzero reply
        // value checks the box, and on store the box writes 1 or 0.
        ScciMap.addScciLinkEntry(this, checkBox, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return ComponentMap.registerComponent(checkBox, initialState);
    }

    // JRadioButton
    protected ComponentLink AddItemConfigSpaceLink(JRadioButton radioButton, int configSpaceValueId, int configSpaceObjectId,
            boolean initialState, int scciEnum)
    {
        // The SCCI entry is stored under the group's first button with this button's position as
        // the index, so one read serves the whole group. Example: buttons A, B and C added in that
        // order with enums 0, 2 and 5; registering C records index 2 with enum 5. The button must
        // already be in its ButtonGroup, otherwise it counts as its own first button at index 0.
        Component firstButton = getButtonGroupFirstButton(radioButton);
        int ComponentIndex = getButtonGroupButtonIndex(radioButton);
        ScciMap.addScciLinkEntry(this, firstButton, ComponentIndex, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId), scciEnum);
        // Each button still gets its own ComponentLink; load, store and compare treat its
        // InitialValue as a Boolean that says whether this button is the selected one.
        return ComponentMap.registerComponent(radioButton, initialState);
    }

    // JComboBox - combo box entry at the component index is translated to the given SCCI enum value
    protected ComponentLink AddItemConfigSpaceLink(JComboBox comboBox, int configSpaceValueId, int configSpaceObjectId,
            int initialValue, int componentIndex, int scciEnum)
    {
        // Call once for each item index, after the items were added; each call adds one
        // index-to-enum entry and wraps that item. Example: items "Off", "Low" and "High" with
        // enums 0, 4 and 8; calling with index 2 and enum 8 makes storing "High" write 8, and a
        // reply of 8 selects index 2.
        ScciMap.addScciLinkEntry(this, comboBox, componentIndex, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId), scciEnum);
        // The wrapping is what load and store inspect: they translate only items that are
        // ComboBoxScciItem objects, and they use plain indexes otherwise.
        addComboBoxIndexTranslation(comboBox, componentIndex, scciEnum);
        // initialValue is an item index, not an enum: load, the store bookkeeping and the
        // comparisons all keep combo box values as indexes.
        return ComponentMap.registerComponent(comboBox, initialValue);
    }

    // JComboBox - combo box entry index is equal to SCCI enum value 
    protected ComponentLink AddItemConfigSpaceLink(JComboBox comboBox, int configSpaceValueId, int configSpaceObjectId,
            int initialValue)
    {
        // Without wrapped items, the selected index itself is written and a reply value is used
        // directly as the index; for example, reply 2 selects the third item, and a value beyond
        // the item count clears the selection.
        ScciMap.addScciLinkEntry(this, comboBox, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return ComponentMap.registerComponent(comboBox, initialValue);
    }

    // JTextField with string or integer data
    protected ComponentLink AddItemConfigSpaceLink(JTextField inputTextField, int configSpaceValueId, int configSpaceObjectId,
            int maxCharacters, String initialText)
    {
        // Text fields are later handled by the runtime type of InitialValue: String text is
        // written as it is, Integer text is parsed with Integer.valueOf, and byte[] text is read
        // as hex.
        ScciMap.addScciLinkEntry(this, inputTextField, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return ComponentMap.registerComponent(inputTextField, initialText, maxCharacters);
    }

    // JTextField with empty initial text
    protected ComponentLink AddItemConfigSpaceLink(JTextField inputTextField, int configSpaceValueId, int configSpaceObjectId,
            int maxCharacters)
    {
        // Delegates with "" as the initial text.
        return AddItemConfigSpaceLink(inputTextField, configSpaceValueId, configSpaceObjectId,
                maxCharacters, "");
    }

    // JTextField with byte array data
    protected ComponentLink AddItemConfigSpaceLink(JTextField inputTextField, int configSpaceValueId, int configSpaceObjectId,
            int maxCharacters, byte[] initalStream)
    {
        // Byte data is shown on load as two uppercase hex digits per byte, for example {0x0A,
        // 0xFF} as "0AFF", and is parsed back from that text on store.
        ScciMap.addScciLinkEntry(this, inputTextField, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return ComponentMap.registerComponent(inputTextField, initalStream, maxCharacters);
    }
    
    // JTextField with byte array data for hex representation
    protected ComponentLink AddItemConfigSpaceLinkHex(JTextField inputTextField, int configSpaceValueId, int configSpaceObjectId,
            int maxCharacters, byte[] initalStream)
    {
        // Same SCCI link as the byte array overload; only the ComponentMap registration differs,
        // going through registerComponentHex with true.
        ScciMap.addScciLinkEntry(this, inputTextField, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return ComponentMap.registerComponentHex(inputTextField, initalStream, maxCharacters, true);
    }

    // Numeric JTextField
    protected ComponentLink AddItemConfigSpaceLink(
            JTextField inputNumericTextField,
            int configSpaceValueId, int configSpaceObjectId,
            int initialValue, int minValue, int maxValue)
    {
        // Integer text fields store empty text as null data and compare it as 0; text that
        // Integer.valueOf cannot parse throws NumberFormatException in both the store and the
        // compare path.
        ComponentLink componentLink = ComponentMap.registerComponent(inputNumericTextField, initialValue, minValue, maxValue);
        ScciMap.addScciLinkEntry(this, inputNumericTextField, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return componentLink;
    }

    // JTextArea
     protected ComponentLink AddItemConfigSpaceLink(JTextArea inputTextArea, int configSpaceValueId, int configSpaceObjectId,
            int maxCharacters)
     {
        // Text areas are registered with "" as their text and are later compared with
        // String.equals against InitialValue.
        ComponentLink componentLink = ComponentMap.registerComponent(inputTextArea, "", maxCharacters);
        ScciMap.addScciLinkEntry(this, inputTextArea, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return componentLink;
     }
    
    // Password field
    protected ComponentLink AddItemConfigSpaceLink(JPasswordInput inputTextField, int configSpaceValueId, int configSpaceObjectId,
            int maxCharacters)
     {
        // The password is compared as String.valueOf of its char array, and loading always leaves
        // the field enabled.
        ComponentLink componentLink = ComponentMap.registerComponent(inputTextField, maxCharacters);
        ScciMap.addScciLinkEntry(this, inputTextField, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return componentLink;
     }

    // JLabel
    protected ComponentLink AddItemConfigSpaceLink(JLabel label, int configSpaceValueId, int configSpaceObjectId)
    {
        // Labels are display only: loading sets their text from the reply, while store and compare
        // skip them and getModifiedStoreData never colors them.
        ComponentLink componentLink = ComponentMap.registerComponent(label);
        ScciMap.addScciLinkEntry(this, label, 0, 57345,
                configSpaceValueId, configSpaceObjectId, 
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return componentLink;
    }

    // JSpinner
    protected ComponentLink AddItemConfigSpaceLink(JSpinner inputSpinner, int configSpaceValueId, int configSpaceObjectId,
            int initialValue, int minValue, int maxValue, int accelValue)
    {
        // Number spinners exchange a plain Integer; on hide, OnPageChanging commits pending editor
        // text so that store and compare read the model value.
        ComponentLink componentLink = ComponentMap.registerComponent(inputSpinner, initialValue, minValue, maxValue, accelValue);
        ScciMap.addScciLinkEntry(this, inputSpinner, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return componentLink;
    }

    // JSlider
    protected ComponentLink AddItemConfigSpaceLink(JSlider inputSlider, int configSpaceValueId, int configSpaceObjectId,
            int initialValue, int minValue, int maxValue, int accelValue, int multiplier)
    {
        // The slider shows the device value divided by multiplier and writes its position
        // multiplied back; for example, with multiplier 10 a reply of 70 puts the slider at 7, and
        // position 7 writes 70 again.
        ComponentLink componentLink = ComponentMap.registerComponent(inputSlider, initialValue, minValue, maxValue, accelValue, multiplier);
        ScciMap.addScciLinkEntry(this, inputSlider, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return componentLink;
    }

    // Time Spinner (conigured spinner component class)
    protected ComponentLink AddItemConfigSpaceLink(SVTimeSpinner inputTimeSpinner, int configSpaceValueId, int configSpaceObjectId)
    {
        ScciMap.addScciLinkEntry(this, inputTimeSpinner, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return ComponentMap.registerComponent(inputTimeSpinner);
    }

    // Time Spinner (conigured spinner component class)
    protected ComponentLink AddItemConfigSpaceLink(SVTimeSpinner inputTimeSpinner, int configSpaceValueId, int configSpaceObjectId,
            String initValue)
    {
        ScciMap.addScciLinkEntry(this, inputTimeSpinner, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return ComponentMap.registerComponent(inputTimeSpinner, initValue);
    }

    // Time Spinner bean component
    protected ComponentLink AddItemConfigSpaceLink(com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner inputTimeSpinner, int configSpaceValueId, int configSpaceObjectId)
    {
        // The bean SVTimeSpinner has its own branches in load, store and compare: reply values
        // become a Calendar through calendarFromMinutesSinceMidnight, a read failure with status
        // 19 restores InitialValue, and any other failure sets the value to null.
        ScciMap.addScciLinkEntry(this, inputTimeSpinner, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return ComponentMap.registerComponent(inputTimeSpinner);
    }

    // Time Spinner bean component
    protected ComponentLink AddItemConfigSpaceLink(com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner inputTimeSpinner, int configSpaceValueId, int configSpaceObjectId,
            String initValue)
    {
        ScciMap.addScciLinkEntry(this, inputTimeSpinner, 0, 57345,
                configSpaceValueId, configSpaceObjectId,
                ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return ComponentMap.registerComponent(inputTimeSpinner, initValue);
    }

    // IPV4 address input component
    protected ComponentLink AddItemConfigSpaceLink(SVIpV4AddressInput inputIpField, int configSpaceValueId, int configSpaceObjectId)
    {
        // A String InitialValue makes load and store exchange the address string, and a byte[] one
        // makes them exchange the raw address bytes; a reply without data leaves the field
        // untouched.
        ComponentLink componentLink = ComponentMap.registerComponent(inputIpField);
        ScciMap.addScciLinkEntry(this, inputIpField, 0, 57345,
                configSpaceValueId, configSpaceObjectId, ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return componentLink;
    }

    // IPV4 IPV6 address input component
    protected ComponentLink AddItemConfigSpaceLink(SVIPAddress inputIpField, int configSpaceValueId, int configSpaceObjectId)
    {
        // Values of this field pass through makeShortIPv6Address on load, after a successful store
        // and when compared, so an all-zero address appears empty and IPv6 text appears in its
        // short form.
        ComponentLink componentLink = ComponentMap.registerComponent(inputIpField);
        ScciMap.addScciLinkEntry(this, inputIpField, 0, 57345,
                configSpaceValueId, configSpaceObjectId, ScciTypes.GetConfigSpaceValueTypeEntry(configSpaceValueId));
        return componentLink;
    }

    // Component dependency handling methods
    public void AddItemEnabledLikeComponent(Component masterItem, Component slaveItem)
    {
        // Only records the pair; initComponentDependencies calls addActionListeners and
        // updateEnableDependencies after initPage, so pairs declared in initPage are in place
        // before those calls.
        EnableHandler.AddItemEnabledLikeComponent(masterItem, slaveItem);
    }

    protected void AddItemEnableOnChecked(JCheckBox masterItem, Component slaveItem)
    {
        EnableHandler.AddItemEnableOnChecked(masterItem, slaveItem);
    }

    protected void AddItemDisableOnChecked(JCheckBox masterItem, Component slaveItem)
    {
        EnableHandler.AddItemDisableOnChecked(masterItem, slaveItem);
    }

    protected void AddItemEnableOnChecked(JRadioButton masterItem, Component slaveItem)
    {
        EnableHandler.AddItemEnableOnChecked(masterItem, slaveItem);
    }

    protected void AddItemDisableOnChecked(JRadioButton masterItem, Component slaveItem)
    {
        EnableHandler.AddItemDisableOnChecked(masterItem, slaveItem);
    }

    protected void AddItemDisableOnSelected(JComboBox masterItem, int masterValue, Component slaveItem)
    {
        EnableHandler.AddItemDisableOnSelected(masterItem, masterValue, slaveItem);
    }

    // Iterates through all dependency components and updates their enabled/disabled state
    // depending on the component dependency defintions
    protected void updateEnableDependencies()
    {
        // Also run twice by initComponentDependencies, and by putInputReplyData once a batch of
        // replies needs no follow-up requests.
        EnableHandler.updateEnableDependencies();
    }

    // Setters
    public void setImagesUrl(URL imagesUrl)
    {
        SVTrace.print(3, "Set images URL to: " + imagesUrl);
        ImagesUrl = imagesUrl;
    }

    public void setCodeBaseUrl(URL codeBaseUrl)
    {
        SVTrace.print(3, "Set code base URL to: " + codeBaseUrl);
        CodeBase = codeBaseUrl;
    }

    public MachineDatabase.SystemFeatureList getFeatureList()
    {
        return FeatureList;
    }

    public void setFeatureList(MachineDatabase.SystemFeatureList featureList)
    {
        // Checked only when assertions are enabled; otherwise a null list is stored, and
        // applyComponentLimitations then skips all feature checks.
        assert (featureList != null);
        FeatureList = featureList;
    }

    public String getHostName()
    {
        return HostName;
    }

    public void setHostName(String hostName)
    {
        HostName = hostName;
    }

    // Peforms init actions for the page and return the status of the operation
    // The implementation has to assure all component layouting and dependencies are setup correct
    public boolean initPage()
    {
        // The default does nothing; initComponentDependencies ignores the returned status.
        return false;
    }

    // Get the page's title text
    @Override
    public String getPageTitle()
    {
        return PageTitle;
    }

    public void setPageTitle(String title)
    {
        PageTitle = title;
    }

    // Get the page's associated class name
    @Override
    public String getPageName()
    {
        return PageClassName;
    }

    // Set the page's associated class name
    public void setPageName(String name)
    {
        PageClassName = name;
    }

    // Get the page's custom user data
    public Object getUserObject()
    {
        return userObject;
    }

    // Set the page's custom user data
    public void setUserObject(Object userObject)
    {
        this.userObject = userObject;
    }

    // Check if the page implements a data loading logic
    public boolean isPageReloadSupported()
    {
        return true;
    }

    // Check if the page implements a data storing logic
    public boolean isPageSaveSupported()
    {
        return true;
    }

    // Returns the page title as display text
    @Override
    public String toString()
    {
        // Swing lists and trees display pages through toString, so they show the title; a page
        // without a title yields null here.
        return getPageTitle();
    }

    // Called during configuration dialog construction.
    // It performs all initialization steps that require a fully constructed page
    public void initComponentDependencies(MachineDatabase.SystemFeatureList featureList) throws IllegalAccessException
    {
        // Initialize the page
        SVTrace.print(3, "Init page...");
        // Subclasses register their components and dependencies in initPage, so it has to run
        // before the listener and component setup steps that follow.
        initPage();

        // Update the dependencies for component states
        SVTrace.print(3, "Update enable dependencies...");
        EnableHandler.addActionListeners(this);
        EnableHandler.updateEnableDependencies();

        SVTrace.print(3, "Setup components...");

        // Setup component links
        ComponentMap.setupComponents();

        // Apply feature restrictions
        if (featureList != null)
        {
            SVTrace.print(3, "Apply component limitations...");
            // Only the parameter is null-checked here; applyComponentLimitations reads the
            // FeatureList field set by setFeatureList, so both have to be set for any limit to
            // take effect.
            applyComponentLimitations();
        }

        // Update the dependencies after applying limitations
        SVTrace.print(3, "Update enable dependencies...");
        // The limitations may have disabled combo boxes, checkboxes or spinners, so the dependent
        // components are evaluated again.
        EnableHandler.updateEnableDependencies();
    }

    // Is called when the page is created
    public void onPageCreated()
    {
    }

    // Is called when loading the page data finshed
    @Override
    public void onLoadPageFinished(Vector<SIP> Requests)
    {
    }

    // Is called when saving the page data finshed
    @Override
    public void onSavePageFinished(Vector<SIP> Requests)
    {
    }

    // Is called before the page change (hide or show)
    @Override
    public void OnPageChanging(boolean showPage)
    {
        SVTrace.print(4, "OnPageChanging(): Commit spinner controls on page hide");

        // Commit spinner controls on hide page
        if (!showPage)
        {
            // Get the list of registered components
            Vector componentList = ComponentMap.getComponetLinkEntries();

            // Check all registered components
            for (int entryIndex = 0; entryIndex < componentList.size(); entryIndex++)
            {
                // Get the next component link entry from the list
                ComponentLink linkEntry = (ComponentLink)componentList.get(entryIndex);

                // Link entries for other component types are passed over.
                Component component = linkEntry.getComponent();
                // JSpinner.commitEdit moves text still typed in the editor into the model, which
                // the store and compare code read; text that cannot be parsed is logged through
                // java.util.logging, and the model keeps its previous value.
                if (component instanceof JSpinner)
                {
                    try
                    {
                        ((JSpinner)component).commitEdit();
                        SVTrace.print(4, "OnPageChanging(): Commit spinner control " + component.getName());
                    }
                    catch (ParseException ex)
                    {
                        Logger.getLogger(ScciPageBase.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }

    // Is called after the page change (hide or shows)
    @Override
    public void OnPageChanged(boolean showPage)
    {
    }

    // Called for a component before the default data loading; returns true if the data was handled
    protected boolean onLoadComponentData(ComponentLink componentLink, SIP currentSip)
    {
        // Returning true skips the built-in handling for this component; its attention color has
        // already been reset before the hook runs.
        return false;
    }

    // Called during init dialog data to allow individual component limitations 
    protected boolean onApplyComponentLimitations(Component component,
            MachineDatabase.FeatureProperty featureProp)
    {
        // Returning true skips applyDefaultComponentLimitations and also leaves the link's
        // supported flag unchanged.
        return false;
    }

    // Page inputs validation to be done before storing the data
    // modifiedOnly: if only modified page controls should be validated
    public boolean validatePageInputs(boolean modifiedOnly)
    {
        // Unsupported entries are skipped entirely, including their color. Validation stops at the
        // first invalid entry: only that entry is colored red, and entries after it keep whatever
        // color they had. Example: with entries A, B and C and B invalid, the result is false
        // after checking A and B.
        boolean inputsValid = true;

        // Debug output
        SVTrace.print(3, "--------------------------------------------------------------------------------------------------------------");
        SVTrace.print(3, "validatePageInputs(): validate all modified components on page");

        // Get the list of registered components
        Vector componentList = ComponentMap.getComponetLinkEntries();

        // Validate all registered components
        for (int entryIndex = 0; entryIndex < componentList.size(); entryIndex++)
        {
            // Get the next component link entry from the list
            ComponentLink linkEntry = (ComponentLink)componentList.get(entryIndex);
            SVTrace.print(3, "validatePageInputs():   checking component " + linkEntry.getComponentName() + "...");

            // Check for supported component feature
            if (linkEntry.isSupported())
            {
                // Reset error label color
                ErrorColorHandler.setAttentionColor(linkEntry.getComponent(), null);

                // Check for modified component data
                boolean isModified = isComponentEntryModified(linkEntry);

                // With modifiedOnly true, unchanged entries are not checked at all; whether an
                // entry counts as changed comes from isComponentEntryModified.
                if (isModified || modifiedOnly == false)
                {
                    // Check if the entry has valid data
                    if (false == linkEntry.hasValidInput())
                    {
                        inputsValid = false;
                        ErrorColorHandler.setAttentionColor(linkEntry.getComponent(), BGCOLOR_WRONG_INPUT);
                        break;
                    }
                }
            }
        }

        return inputsValid;
    }

    // Gets the fixed request SIPs necessary for loading the current SCC data for this page
    @Override
    public Vector<SIP> getInputRequestData()
    {
        // Collected in ComponentMap order; a component may contribute several SIPs, and each one
        // is traced with the component's name.
        Vector<SIP> requestSips = new Vector<SIP>();

        // Get the list of registered components
        Vector componentList = ComponentMap.getComponetLinkEntries();

        // Get required SIP data for all registered components
        for (int i = 0; i < componentList.size(); i++)
        {
            // Get the next component link entry from the list
            ComponentLink linkEntry = (ComponentLink)componentList.get(i);

            // Add the SIP request data for the current link entry to the array 
            SIP[] Requests = ScciMap.getComponentScciRequest(linkEntry.getComponent());
            for (int j = 0; j < Requests.length; j++)
            {
                SVTrace.print(3, "Component: \"" + linkEntry.getComponentName() + "\" SCCI Link: " + Requests[j]);
                requestSips.add(Requests[j]);
            }
        }
        return requestSips;
    }

    // Sets the received reply SIPs to the page components
    // Returns the additional requests generated while handling the replies
    @Override
    public Vector<SIP> putInputReplyData(Vector<SIP> replySips, boolean initial)
    {
        SVTrace.print(3, "--------------------------------------------------------------------------------------------------------------");

        // Subclass hooks may append follow-up read requests here while the replies are processed.
        Vector<SIP> additionalRequests = new Vector<SIP>();
        for (int i = 0; i < replySips.size(); i++)
        {
            // Let the derived class handle the reply first
            if (false == OnComponentReplyData(replySips.get(i), additionalRequests))
            {
                // Not reached when the subclass hook returned true for this reply.
                loadComponentData(replySips.get(i), initial);
            }
        }

        // The enable states are refreshed only when no follow-up is pending; with follow-ups, the
        // caller receives them and the refresh waits for a later call that returns none.
        if (additionalRequests.isEmpty())
        {
            EnableHandler.updateEnableDependencies();
        }
        else
        {
            SVTrace.print(3, "putInputReplyData(): " + additionalRequests.size() + " additional requests available");
        }

        SVTrace.print(3, "--------------------------------------------------------------------------------------------------------------");
        return additionalRequests;
    }

    // Called on each received reply SIP; additional requests could be added to requestSips
    // Returns true if the reply was handled
    protected boolean OnComponentReplyData(SIP CurrentSip, Vector<SIP> requestSips)
    {
        // Returning true keeps the default loader away from this reply; SIPs appended to
        // requestSips are returned by putInputReplyData.
        return false;
    }

    // Get the component's associated text for input, storing and loading
    // Returns null if no associated text should be retrieved
    protected String getComponentText(Component component)
    {
        // Consulted for JTextField values by store and compare, but not by load; returning null
        // falls back to the field's own text.
        return null;
    }

    // Check for modified components handled in the derived classes
    // Returns true if a modified component was found
    protected boolean getModifiedStoreData(ComponentLink linkEntry, Vector<SIP> storeSips, boolean modifiedOnly)
    {
        // Default: no modified component has been found 
        return false;
    }

    // Gets the SIPs for all modified SCC data for storing to RAM or NVRAM
    @Override
    public Vector<SIP> getModifiedStoreData(boolean modifiedOnly)
    {
        // Builds one write SIP per supported component that changed, or per supported component
        // when modifiedOnly is false, in list order. A component for which no SIP could be built
        // is marked with BGCOLOR_DB_PROBLEM, except non-first radio buttons, whose group is stored
        // through the first button, labels, disabled combo boxes and components whose SIP a
        // derived class added. Any exception stops the scan, and the SIPs collected up to that
        // point are still returned.
        Vector<SIP> storeSips = new Vector<SIP>();

        // Debug output
        SVTrace.print(3, "--------------------------------------------------------------------------------------------------------------");
        SVTrace.print(3, "getModifiedStoreData(): check all modified components and get SIPs with all changed data; modifiedOnly=" + modifiedOnly);

        try
        {
            // Get the list of registered components
            Vector componentList = ComponentMap.getComponetLinkEntries();

            // Get required SIP data for all registered components
            for (int entryIndex = 0; entryIndex < componentList.size(); entryIndex++)
            {
                // Get the next component link entry from the list
                ComponentLink componentLink = (ComponentLink)componentList.get(entryIndex);

                SVTrace.print(3, "getModifiedStoreData():   checking component " + componentLink.getComponentName() + "...");

                // Check for supported component feature
                if (componentLink.isSupported())
                {
                    // Check for modified component data
                    boolean isModified = isComponentEntryModified(componentLink);

                    // Check if the component is modified by the user or if all components should be handled 
                    if (isModified || modifiedOnly == false)
                    {
                        // Create the data request SIP and set payload data
                        SIP Sip = null;
                        // Set for buttons other than the group's first, labels, disabled combo
                        // boxes and SIPs added by a derived class, so that their empty Sip below
                        // is not taken as a failure and they are not colored.
                        boolean bMultipleRequests = false;

                        Component component = componentLink.getComponent();
                        if (component instanceof JCheckBox)
                        {
                            JCheckBox checkBox = (JCheckBox)component;
                            boolean checkBoxSelected = checkBox.isSelected();
                            SVTrace.print(3, "getModifiedStoreData():     selected = " + checkBoxSelected);
                            // A checkbox writes 1 when selected and 0 otherwise.
                            Sip = getRequestPacket(componentLink, checkBoxSelected == true ? 1 : 0);
                        }
                        else if (component instanceof JRadioButton)
                        {
                            JRadioButton radioButton = (JRadioButton)component;
                            JRadioButton firstRadioButton = (JRadioButton)getButtonGroupFirstButton(radioButton);
                            // Check if component is the first button of the group
                            if (radioButton == firstRadioButton)
                            {
                                // Check the button group
                                ButtonGroup buttonGroup = ((DefaultButtonModel)radioButton.getModel()).getGroup();
                                // A radio button outside any group is its own first button but
                                // gets no SIP here, so it ends up colored as a failure.
                                if (buttonGroup != null)
                                {
                                    Enumeration<AbstractButton> buttons = buttonGroup.getElements();
                                    // Counts positions in the group's add order, which matches the
                                    // indexes recorded at registration. Example: buttons A, B and
                                    // C with enums 0, 2 and 5 and C selected give index 2 and a
                                    // write SIP carrying 5. With no button selected, no SIP is
                                    // built and the first button is colored.
                                    int ComponentIndex = 0;
                                    while (buttons.hasMoreElements())
                                    {
                                        JToggleButton thisButton = (JToggleButton)buttons.nextElement();
                                        if (thisButton.isSelected())
                                        {
                                            // Get SCCI enum value for the selected radio button
                                            int ScciEnum = ScciMap.getScciEnum(firstRadioButton, ComponentIndex);
                                            SVTrace.print(3, "getModifiedStoreData():     selected radio button = " + ComponentIndex + "(" + ScciEnum + ")");

                                            // Use the first button as the master
                                            Sip = getRequestPacket(componentLink, ScciEnum);
                                            break;
                                        }
                                        ComponentIndex++;
                                    }
                                }
                            }
                            else
                            {
                                // The SIP for the group is created by the first button only
                                bMultipleRequests = true;
                            }
                        }
                        else if (component instanceof JTextField)
                        {
                            // Get text associated with the component if available
                            String stringValue = getComponentText(component);
                            // Text from a subclass's getComponentText takes precedence over the
                            // visible text.
                            if (null == stringValue)
                            {
                                stringValue = ((JTextField)component).getText();
                            }
                            SVTrace.print(3, "getModifiedStoreData():     data = " + stringValue);

                            if (componentLink.InitialValue instanceof String)
                            {
                                Sip = getRequestPacket(componentLink, stringValue);
                            }
                            else if (componentLink.InitialValue instanceof Integer)
                            {
                                if (stringValue.length() != 0)
                                {
                                    // Text that Integer.valueOf rejects, such as "12a", throws
                                    // NumberFormatException and ends the scan.
                                    Sip = getRequestPacket(componentLink, Integer.valueOf(stringValue));
                                }
                                else
                                {
                                    // Empty text in an integer field is written as null data
                                    // through SetNullData.
                                    Sip = getRequestPacket(componentLink, null);
                                }
                            }
                            else if (componentLink.InitialValue instanceof byte[])
                            {
                                // Parses the hex text produced on load back into bytes; if parsing
                                // returns null, no SIP is built and the field is colored.
                                byte[] byteStream = ScciUtils.stringtoHexByteStream(stringValue);
                                if (byteStream != null)
                                {
                                    Sip = getRequestPacket(componentLink, byteStream);
                                }
                            }
                            else
                            {
                                SVTrace.print(1, "## ERROR! The initial value for text field \"" + componentLink.getComponentName() + "\" is not a string or integer!");
                            }
                        }
                        else if (component instanceof JTextArea)
                        {
                            String Value = ((JTextArea)component).getText();
                            SVTrace.print(3, "getModifiedStoreData():     data = " + Value);

                            if (componentLink.InitialValue instanceof String)
                            {
                                Sip = getRequestPacket(componentLink, Value);
                            }
                            else
                            {
                                SVTrace.print(1, "## ERROR! The initial value for text field \"" + componentLink.getComponentName() + "\" is not a string or integer!");
                            }
                        }
                        else if (component instanceof JPasswordInput)
                        {
                            // Get text associated with the component if available
                            char[] txtPassword = ((JPasswordInput)component).getPassword();
                            SVTrace.print(3, "getModifiedStoreData():     data = " + txtPassword);

                            if (componentLink.InitialValue instanceof String)
                            {
                                // The password characters are sent as a String built with
                                // String.valueOf.
                                Sip = getRequestPacket(componentLink, String.valueOf(txtPassword));
                            }
                            else
                            {
                                SVTrace.print(1, "## ERROR! The initial value for text field \"" + componentLink.getComponentName() + "\" is not a string or integer!");
                            }
                        }
                        else if (component instanceof SVIpV4AddressInput)
                        {
                            SVTrace.print(3, "getModifiedStoreData():     data = " + ((SVIpV4AddressInput)component).getAddressString());

                            if (componentLink.InitialValue instanceof String)
                            {
                                // Sends the address as text, matching a String InitialValue.
                                Sip = getRequestPacket(componentLink, ((SVIpV4AddressInput)component).getAddressString());
                            }
                            else if (componentLink.InitialValue instanceof byte[])
                            {
                                // Sends the raw address bytes, matching a byte[] InitialValue.
                                Sip = getRequestPacket(componentLink, ((SVIpV4AddressInput)component).getAddress());
                            }
                            else
                            {
                                SVTrace.print(1, "## ERROR! The initial value for text field \"" + componentLink.getComponentName() + "\" is not a string or byte array!");
                            }
                        }
                        else if (component instanceof SVIPAddress)
                        {
                            SVTrace.print(3, "getModifiedStoreData():     data = " + ((SVIPAddress)component).getText());

                            if (componentLink.InitialValue instanceof String)
                            {
                                Sip = getRequestPacket(componentLink, ((SVIPAddress)component).getText());
                            }
                            else
                            {
                                SVTrace.print(1, "## ERROR! The initial value for text field \"" + componentLink.getComponentName() + "\" is not a string or byte array!");
                                assert (false);
                            }
                        }
                        else if (component instanceof JSpinner)
                        {
                            SpinnerModel spinnerModel = ((JSpinner)component).getModel();
                            if (spinnerModel != null)
                            {
                                if (spinnerModel instanceof SpinnerNumberModel)
                                {
                                    // Number spinners are written only when InitialValue is an
                                    // Integer; otherwise no SIP is built and the spinner is
                                    // colored.
                                    if (componentLink.InitialValue instanceof Integer)
                                    {
                                        int Value = ((Integer)spinnerModel.getValue()).intValue();
                                        SVTrace.print(3, "getModifiedStoreData():     data = " + Value);

                                        Sip = getRequestPacket(componentLink, Value);
                                    }
                                }
                                else if (spinnerModel instanceof SpinnerListModel)
                                {
                                    SVTrace.print(1, "getModifiedStoreData(): WARNING! SpinnerListModel NOT supported!");
                                }
                                else if (spinnerModel instanceof SpinnerDateModel)
                                {
                                    // A date model value is turned into an int through
                                    // calendarToMinutesSinceMidnight before writing; a null date
                                    // builds no SIP, so the spinner is colored.
                                    Date date = ((Date)spinnerModel.getValue());
                                    if (date != null)
                                    {
                                        SVTrace.print(1, "getModifiedStoreData(): Time (Date): " + date);
                                        Calendar calendarValue = Calendar.getInstance();
                                        calendarValue.clear();
                                        calendarValue.setTime(date);
                                        SVTrace.print(1, "getModifiedStoreData(): Time (Calendar): " + calendarValue);

                                        int minutesSinceMidnight = ScciUtils.calendarToMinutesSinceMidnight(calendarValue);
                                        SVTrace.print(3, "getModifiedStoreData():            Minutes since midnight: " + minutesSinceMidnight);

                                        Sip = getRequestPacket(componentLink, minutesSinceMidnight);
                                    }
                                }
                                else
                                {
                                    SVTrace.print(1, "getModifiedStoreData(): ERROR! Unsupported SpinnerListModel!");
                                }
                            }

                        }
                        else if (component instanceof com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)
                        {
                            Calendar Value = ((com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)component).getValue();
                            SVTrace.print(3, "getModifiedStoreData():     data = " + ((com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)component).getStringValue());

                            // The bean's Calendar goes through the same
                            // calendarToMinutesSinceMidnight helper as date spinners, so both
                            // kinds write the same form of value.
                            int minutesSinceMidnight = ScciUtils.calendarToMinutesSinceMidnight(Value);
                            SVTrace.print(3, "getModifiedStoreData():            Minutes since midnight: " + minutesSinceMidnight);

                            Sip = getRequestPacket(componentLink, minutesSinceMidnight);
                        }
                        else if (component instanceof JSlider)
                        {
                            int Value = ((JSlider)component).getValue();
                            SVTrace.print(3, "getModifiedStoreData():     data = " + Value);
                            // Scaled by Multiplier; for example, position 7 with Multiplier 10
                            // writes 70.
                            Sip = getRequestPacket(componentLink, Value * componentLink.Multiplier);
                        }
                        // Handle the combo box control last to allow derived classes
                        // to insert their handlers for some components
                        else if (component instanceof JComboBox)
                        {
                            // Disabled Combo boxes are not stored!
                            if (component.isEnabled())
                            {
                                // Check if the combo box item has an
                                // associated SCCI enum value...
                                Object itemObject = ((JComboBox)component).getSelectedItem();
                                // A wrapped item writes its SCCI enum, and an unwrapped one writes
                                // the selected index. Example: wrapped items with enums 0, 4 and 8
                                // and the second one selected write 4, while the same box
                                // unwrapped writes 1. With nothing selected, getSelectedItem is
                                // null, so the index branch runs with -1.
                                if (itemObject != null && itemObject instanceof ComboBoxScciItem)
                                {
                                    // ..and get the enum value for the current combo box index
                                    ComboBoxScciItem scciComboBoxItem = (ComboBoxScciItem)itemObject;
                                    if (scciComboBoxItem != null)
                                    {
                                        Sip = getRequestPacket(componentLink, scciComboBoxItem.getScciEnum());
                                    }
                                }
                                else
                                {
                                    Sip = getRequestPacket(componentLink, ((JComboBox)component).getSelectedIndex());
                                }
                            }
                            else
                            {
                                // Flagged so that the empty Sip of a disabled box is not colored.
                                bMultipleRequests = true;
                            }
                        }
                        else if (component instanceof JLabel)
                        {
                            SVTrace.print(4, "getModifiedStoreData():     JLabel ignored");
                            bMultipleRequests = true;
                        }
                        else if (getModifiedStoreData(componentLink, storeSips, modifiedOnly))
                        {
                            // SIP already added in derived class
                            SVTrace.print(3, "getModifiedStoreData():   got data from component " + componentLink.getComponentName() + "...");
                            // The subclass overload has already appended its SIP to storeSips, so
                            // nothing is added below.
                            bMultipleRequests = true;
                        }
                        else
                        {
                            // Falls through with Sip null and the flag false, so the component is
                            // colored below.
                            SVTrace.print(1, "getModifiedStoreData():   #Error! Unhandled component" + componentLink.getComponentName());
                        }

                        // Add the SIP to the array if filled
                        if (Sip != null)
                        {
                            SVTrace.print(3, "getModifiedStoreData():     -> data modified, add to SIP array");
                            storeSips.add(Sip);
                        }
                        // Check for incomplete build SIP request and indicate problem in page by changing the color of the label
                        else if (bMultipleRequests == false)
                        {
                            // The color is set even when modifiedOnly was false, and nothing is
                            // retried.
                            ErrorColorHandler.setAttentionColor(component, BGCOLOR_DB_PROBLEM);
                        }
                    }

                }
                else
                {
                    // Reached for entries whose supported flag is false, for example after
                    // applyComponentLimitations found their feature unsupported; their data is
                    // never written.
                    SVTrace.print(2, "getModifiedStoreData():   Component disabled - data not stored!");
                }
            }

            // No elements have been modified
            if (storeSips.isEmpty())
            {
                SVTrace.print(3, "getModifiedStoreData(): no component was modified");
            }

            // Debug output
            SVTrace.print(3, "--------------------------------------------------------------------------------------------------------------");
        }
        catch (Exception e)
        {
            SVTrace.print(1, "## Exception in getModifiedStoreData(): " + e);
        }

        return storeSips;
    }

    // Used to apply the results from handled STORE SCCI commands
    @Override
    public boolean handleStorageResults(Vector<SIP> replySips)
    {
        // Cleared by any unsuccessful reply, but the remaining replies are still processed.
        boolean success = true;

        // Handle all store result SIPs
        for (int i = 0; i < replySips.size(); i++)
        {
            // Get the current store result SIP from the list
            SIP Sip = replySips.get(i);
            SVTrace.print(3, "handleStorageResults(): handle SIP " + Sip);

            ComponentLink linkEntry = null;
            // Each reply can reach several components: findComponentLink with isWrite true maps
            // 3073 and 57346 back to 3072 and 57345 and returns the Index-th linked component,
            // until none is left.
            int Index = 0;
            // Iterate through all components assigned to the current SCCI command
            while (null != (linkEntry = findComponentLink(Sip, true, Index++)))
            {
                try
                {
                    SVTrace.print(3, "handleStorageResults():   handle element " + linkEntry.getComponentName());
                    Component component = linkEntry.getComponent();

                    // On success, InitialValue and LoadedValue both take the value now shown, so
                    // isComponentEntryModified reports the component as unchanged afterwards.
                    if (Sip.Success())
                    {
                        // Set new initial value of the component if store operation was successful
                        SVTrace.print(4, "handleStorageResults():   -> store OK, update initial value");

                        // Reset old error indication
                        ErrorColorHandler.setAttentionColor(component, null);

                        if (component instanceof JCheckBox)
                        {
                            // Autoboxed to the Boolean that load and compare expect.
                            linkEntry.InitialValue = ((JCheckBox)component).isSelected();
                            linkEntry.LoadedValue = linkEntry.InitialValue;
                        }
                        else if (component instanceof JRadioButton)
                        {
                            JRadioButton radioButton = (JRadioButton)component;
                            ButtonGroup buttonGroup = ((DefaultButtonModel)radioButton.getModel()).getGroup();
                            // A grouped button updates every button of its group, each one from
                            // its own selected state.
                            if (buttonGroup != null)
                            {
                                // Without data in the reply, the group's baselines stay unchanged.
                                if (Sip.HasData())
                                {
                                    int componentIndex = 0;
                                    Enumeration<AbstractButton> buttons = buttonGroup.getElements();
                                    while (buttons.hasMoreElements())
                                    {
                                        JToggleButton thisButton = (JToggleButton)buttons.nextElement();
                                        // Buttons without a ComponentLink are skipped.
                                        ComponentLink thisLinkEntry = ComponentMap.getComponentLink(thisButton);
                                        if (thisLinkEntry != null)
                                        {
                                            thisLinkEntry.InitialValue = (thisButton.isSelected() == true);
                                            thisLinkEntry.LoadedValue = thisLinkEntry.InitialValue;
                                        }
                                        componentIndex++;
                                    }
                                }
                            }
                            else
                            {
                                // A radio button outside any group is updated like a checkbox,
                                // from its own selected state.
                                linkEntry.InitialValue = (radioButton.isSelected() == true);
                                linkEntry.LoadedValue = linkEntry.InitialValue;
                            }
                        }
                        else if (component instanceof JTextField)
                        {
                            if (linkEntry.InitialValue instanceof Integer)
                            {
                                // Empty or non-numeric text makes Integer.valueOf throw; the catch
                                // below logs it, and both values keep their old content for this
                                // component.
                                linkEntry.InitialValue = Integer.valueOf(((JTextField)component).getText());
                            }
                            else if (linkEntry.InitialValue instanceof String)
                            {
                                linkEntry.InitialValue = ((JTextField)component).getText();
                            }
                            else if (linkEntry.InitialValue instanceof byte[])
                            {
                                // Keeps the parsed bytes, so the next compare against the same
                                // text finds them equal.
                                linkEntry.InitialValue = ScciUtils.stringtoHexByteStream(((JTextField)component).getText());
                            }
                            linkEntry.LoadedValue = linkEntry.InitialValue;
                        }
                        else if (component instanceof JTextArea)
                        {
                            linkEntry.InitialValue = ((JTextArea)component).getText();
                            linkEntry.LoadedValue = linkEntry.InitialValue;
                        }
                        else if (component instanceof JPasswordInput)
                        {
                            linkEntry.InitialValue = String.valueOf(((JPasswordInput)component).getPassword());
                            linkEntry.LoadedValue = linkEntry.InitialValue;
                        }
                        else if (component instanceof SVIpV4AddressInput)
                        {
                            // The baseline is updated in the representation the field was
                            // registered with, address string or bytes.
                            if (linkEntry.InitialValue instanceof String)
                            {
                                linkEntry.InitialValue = ((SVIpV4AddressInput)component).getAddressString();
                            }
                            else if (linkEntry.InitialValue instanceof byte[])
                            {
                                linkEntry.InitialValue = ((SVIpV4AddressInput)component).getAddress();
                            }
                            linkEntry.LoadedValue = linkEntry.InitialValue;
                        }
                        else if (component instanceof SVIPAddress)
                        {
                            if (linkEntry.InitialValue instanceof String)
                            {
                                // Store the shortened IPv6 address and show it in the component
                                linkEntry.InitialValue = makeShortIPv6Address(((SVIPAddress)component).getText());
                                linkEntry.LoadedValue = linkEntry.InitialValue;
                                ((SVIPAddress)component).setText((String)linkEntry.LoadedValue);
                            }
                            else
                            {
                                assert (false);
                            }
                        }
                        else if (component instanceof JSpinner)
                        {
                            SpinnerModel spinnerModel = ((JSpinner)component).getModel();
                            if (spinnerModel != null)
                            {
                                if (spinnerModel instanceof SpinnerNumberModel)
                                {
                                    // Number spinners take the model's current value object as
                                    // their new baseline.
                                    linkEntry.InitialValue = spinnerModel.getValue();
                                    linkEntry.LoadedValue = linkEntry.InitialValue;
                                }
                                else if (spinnerModel instanceof SpinnerListModel)
                                {
                                    SVTrace.print(1, "handleStorageResults(): WARNING! SpinnerListModel NOT supported!");
                                }
                                else if (spinnerModel instanceof SpinnerDateModel)
                                {
                                    Date date = ((Date)spinnerModel.getValue());
                                    // Only a Calendar baseline is updated; the clone keeps
                                    // InitialValue and LoadedValue as separate objects, so
                                    // changing one Calendar cannot alter the other.
                                    if (date != null && linkEntry.InitialValue instanceof Calendar)
                                    {
                                        Calendar calendarValue = Calendar.getInstance();
                                        calendarValue.clear();
                                        calendarValue.setTime(date);
                                        linkEntry.InitialValue = calendarValue;
                                        linkEntry.LoadedValue = ((Calendar)linkEntry.InitialValue).clone();
                                    }
                                }
                                else
                                {
                                    SVTrace.print(1, "handleStorageResults(): ERROR! Unsupported SpinnerListModel!");
                                }
                            }

                        }
                        else if (component instanceof com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)
                        {
                            if (linkEntry.InitialValue instanceof Calendar)
                            {
                                linkEntry.InitialValue = ((com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)component).getValue();
                                // Cloned for the same reason as for date spinners.
                                linkEntry.LoadedValue = ((Calendar)linkEntry.InitialValue).clone();
                            }
                        }
                        else if (component instanceof JSlider)
                        {
                            // Stored on the scaled level, for example position 7 with Multiplier
                            // 10 gives 70, which is the level isComponentEntryModified compares
                            // on.
                            linkEntry.InitialValue = ((JSlider)component).getValue() * linkEntry.Multiplier;
                            linkEntry.LoadedValue = linkEntry.InitialValue;
                        }
                        else if (component instanceof JComboBox)
                        {
                            JComboBox comboBox = (JComboBox)component;
                            // Starts from the old index; an index, not the enum that was written,
                            // becomes the new baseline.
                            int value = ((Integer)linkEntry.InitialValue).intValue();

                            // Example: wrapped items with enums 0, 4 and 8 and reply data 8 give
                            // index 2; an unwrapped first item makes the reply value itself the
                            // index; if no enum matches, the old index is kept.
                            if (Sip.HasData())
                            {
                                for (int j = 0; j < comboBox.getItemCount(); j++)
                                {
                                    Object itemObject = comboBox.getItemAt(j);
                                    if (itemObject instanceof ComboBoxScciItem)
                                    {
                                        ComboBoxScciItem scciComboBoxItem = (ComboBoxScciItem)comboBox.getItemAt(j);
                                        // Compare the data of the received SIP to all enum entries of the combo box list
                                        if (Sip.DataValue() == scciComboBoxItem.getScciEnum())
                                        {
                                            value = j;
                                            break;
                                        }
                                    }
                                    else
                                    {
                                        // Use the received data value
                                        value = Sip.DataValue();
                                        break;
                                    }
                                }
                                linkEntry.InitialValue = value;
                                linkEntry.LoadedValue = linkEntry.InitialValue;
                            }
                        }

                    }
                    else
                    {
                        // The failure is counted even for unsupported entries, but only supported
                        // ones are restored and colored.
                        success = false;
                        // Set old value again if store operation failed
                        if (linkEntry.isSupported())
                        {
                            SVTrace.print(1, "## ERROR while storing element data field \"" + linkEntry.getComponentName() + "\"");
                            // Indicate handling error
                            handleComponentError(linkEntry, BGCOLOR_STORE_FAILED);
                        }
                    }
                }
                catch (Exception e)
                {
                    // An exception affects only this component; the loop goes on with the next
                    // component linked to the same reply.
                    SVTrace.print(1, "## Exception in handleStorageResults(): " + e);
                }
            }
        }
        return success;
    }

    // Checks for modified GUI elements on a page.
    // A direct scc data modification done by the user's input is detected by this method
    public boolean isDataModified()
    {
        // Stops at the first modified entry; unsupported entries never count as modified.
        boolean isModified = false;

        // Debug output
        SVTrace.print(3, "--------------------------------------------------------------------------------------------------------------");
        SVTrace.print(3, "isDataModified(): Page \"" + PageTitle + "\": Checking for modified component values");

        // Get the list of registered components
        Vector componentList = ComponentMap.getComponetLinkEntries();

        // Check modified state of all registered components
        for (int i = 0; isModified == false && i < componentList.size(); i++)
        {
            // Get the next component link entry from the list
            ComponentLink linkEntry = (ComponentLink)componentList.get(i);

            // Get the modified state of the current component
            isModified = isComponentEntryModified(linkEntry);
        }
        SVTrace.print(3, "isDataModified(): modified = " + isModified);

        // Debug output
        SVTrace.print(3, "--------------------------------------------------------------------------------------------------------------");

        // Return the modified state of the GUI elements on the page
        return isModified;
    }

    // Loads the data of unhandled components in derived classes; returns true if handled
    protected boolean loadComponentData(ComponentLink componentLink, SIP currentSip)
    {
        // Called only for components that match none of the built-in types; returning false makes
        // the loader trace the component as unhandled.
        return false;
    }

    // Handler for received SIPs with config space data
    // Sets the results of the get commands to the supported components (corresponding to the config space command)      
    private void loadComponentData(SIP Sip, boolean initial)
    {
        SVTrace.print(3, "loadComponentData(): handle SIP " + Sip + ", initial=" + initial);

        // component stays null only when not even index 0 finds a linked component, which the
        // check at the end reports.
        ComponentLink componentLink = null;
        Component component = null;
        int Index = 0;
        // Iterate through all components assigned to the current SCCI command
        while (null != (componentLink = findComponentLink(Sip, false, Index++)))
        {
            component = componentLink.getComponent();
            try
            {
                SVTrace.print(3, "loadComponentData():   handle element " + componentLink.getComponentName() + "...");

                // Reset old error indication
                ErrorColorHandler.setAttentionColor(component, null);

                // Call handler for derived class first
                if (false == onLoadComponentData(componentLink, Sip))
                {
                    if (component instanceof JCheckBox)
                    {
                        // Falls back to the Boolean InitialValue when the reply carries no data.
                        boolean checkBoxState = ((Boolean)componentLink.InitialValue).booleanValue();
                        if (Sip.HasData())
                        {
                            // Any nonzero value checks the box, so 2 does as well as 1.
                            checkBoxState = (Sip.DataValue() != 0) ? true : false;
                            componentLink.LoadedValue = checkBoxState;
                            // Only the initial load moves the baseline; on a reload with initial
                            // false only LoadedValue changes, so a device value that differs from
                            // InitialValue then shows as modified.
                            if (initial)
                            {
                                componentLink.InitialValue = componentLink.LoadedValue;
                            }
                            SVTrace.print(3, "loadComponentData():   -> JCheckBox - state=" + checkBoxState);
                        }
                        else
                        {
                            SVTrace.print(3, "loadComponentData():   -> JCheckBox - read failure or no data - loading default=" + checkBoxState);
                        }
                        ((JCheckBox)component).setSelected(checkBoxState);
                    }
                    else if (component instanceof JRadioButton)
                    {
                        JRadioButton radioButton = (JRadioButton)component;
                        ButtonGroup buttonGroup = ((DefaultButtonModel)radioButton.getModel()).getGroup();
                        if (buttonGroup != null)
                        {
                            // Buttons other than the first do nothing here, because the first
                            // button's pass already set the whole group.
                            JRadioButton firstRadioButton = (JRadioButton)getButtonGroupFirstButton(radioButton);
                            //Set the data to the related RadioButton only of the first RadioButton is processed to avoid overwriting the set state of the other RadioButtons
                            if (firstRadioButton == radioButton)
                            {
                                int componentIndex = 0;
                                // Check the button group
                                Enumeration<AbstractButton> buttons = buttonGroup.getElements();
                                while (buttons.hasMoreElements())
                                {
                                    JToggleButton thisButton = (JToggleButton)buttons.nextElement();
                                    // Buttons without a ComponentLink are skipped, but the index
                                    // below still advances, so positions keep matching the
                                    // registered indexes.
                                    ComponentLink thisLinkEntry = ComponentMap.getComponentLink(thisButton);
                                    if (thisLinkEntry != null)
                                    {
                                        // The one received message is used for all radio buttons:
                                        // a button is selected if its SCCI enum matches the received value
                                        boolean buttonState = ((Boolean)thisLinkEntry.InitialValue).booleanValue();
                                        if (Sip.HasData())
                                        {
                                            int ScciEnum = ScciMap.getScciEnum(firstRadioButton, componentIndex);
                                            if (ScciEnum == Sip.DataValue())
                                            {
                                                SVTrace.print(3, "loadComponentData():   -> JRadioButton - selected for SCCI enum " + ScciEnum);
                                            }
                                            else
                                            {
                                                SVTrace.print(3, "loadComponentData():   -> JRadioButton - not selected for SCCI enum " + ScciEnum);
                                            }
                                            // Example: enums 0, 2 and 5 with reply 5 select the
                                            // third button and clear the other two; a reply that
                                            // matches no enum clears all of them.
                                            buttonState = ScciEnum == Sip.DataValue();
                                        }

                                        thisLinkEntry.LoadedValue = buttonState;
                                        if (initial)
                                        {
                                            thisLinkEntry.InitialValue = thisLinkEntry.LoadedValue;
                                        }
                                        thisButton.setSelected(buttonState);
                                    }
                                    componentIndex++;
                                }
                            }
                        }
                        else
                        {
                            // Ungrouped radio buttons behave like checkboxes: any nonzero value
                            // selects them.
                            boolean buttonState = ((Boolean)componentLink.InitialValue).booleanValue();
                            if (Sip.HasData())
                            {
                                buttonState = (Sip.DataValue() != 0) ? true : false;
                                componentLink.LoadedValue = buttonState;
                                if (initial)
                                {
                                    componentLink.InitialValue = componentLink.LoadedValue;
                                }
                                SVTrace.print(3, "loadComponentData():   -> JRadioButton - state=" + buttonState);
                            }
                            else
                            {
                                SVTrace.print(3, "loadComponentData():   -> JRadioButton - read failure or no data - loading default=" + buttonState);
                            }

                            radioButton.setSelected(buttonState);
                        }
                    }
                    else if (component instanceof JTextField)
                    {
                        String textFieldString = "";
                        if (componentLink.InitialValue instanceof Integer)
                        {
                            // The shown text comes from getSipStringData with the SCCI type of
                            // this component, while LoadedValue keeps the numeric DataValue.
                            if (Sip.HasData())
                            {
                                // SCCI command for text data specified?
                                textFieldString = ScciUtils.getSipStringData(Sip, ScciMap.getScciType(component, Sip.OpCodeExt()));
                                SVTrace.print(3, "loadComponentData():   -> JTextField - data string=\"" + textFieldString + "\"");
                                componentLink.LoadedValue = Sip.DataValue();
                                if (initial)
                                {
                                    componentLink.InitialValue = componentLink.LoadedValue;
                                }
                            }
                            else
                            {
                                // Without data the Integer InitialValue is shown, for example 0 as
                                // "0".
                                textFieldString = String.valueOf(((Integer)componentLink.InitialValue).intValue());
                                SVTrace.print(3, "loadComponentData():   -> JTextField - read failure - loading default=\"" + textFieldString + "\"");
                            }
                        }
                        else if (componentLink.InitialValue instanceof String)
                        {
                            if (Sip.HasData())
                            {
                                textFieldString = Sip.DataString();
                                SVTrace.print(3, "loadComponentData():   -> JTextField - data string=\"" + textFieldString + "\"");
                                componentLink.LoadedValue = textFieldString;
                                if (initial)
                                {
                                    componentLink.InitialValue = componentLink.LoadedValue;
                                }
                            }
                            else
                            {
                                textFieldString = ((String)componentLink.InitialValue);
                                SVTrace.print(3, "loadComponentData():   -> JTextField - read failure - loading default=\"" + textFieldString + "\"");
                            }
                        }
                        else if (componentLink.InitialValue instanceof byte[])
                        {
                            if (Sip.HasData())
                            {
                                // Example: bytes {0x0A, 0xFF} become "0AFF"; %02X prints a
                                // negative byte as its unsigned value, and an empty array leaves
                                // the text empty.
                                byte[] valStream = Sip.DataStream();
                                if (valStream.length != 0)
                                {
                                    StringBuilder s = new StringBuilder();
                                    for (int i = 0; i < valStream.length; i++)
                                    {
                                        s.append(String.format("%02X", valStream[i]));
                                    }
                                    textFieldString = s.toString();
                                }
                                SVTrace.print(3, "loadComponentData():   -> JTextField - data string=\"" + textFieldString + "\"");
                                componentLink.LoadedValue = valStream;
                                if (initial)
                                {
                                    componentLink.InitialValue = componentLink.LoadedValue;
                                }
                            }
                            else
                            {
                                // A null byte InitialValue leaves the text empty.
                                if (componentLink.InitialValue != null)
                                {
                                    byte[] valStream = (byte[])componentLink.InitialValue;
                                    if (valStream.length != 0)
                                    {
                                        StringBuilder s = new StringBuilder();
                                        for (int i = 0; i < valStream.length; i++)
                                        {
                                            s.append(String.format("%02X", valStream[i]));
                                        }
                                        textFieldString = s.toString();
                                    }
                                }
                                SVTrace.print(3, "loadComponentData():   -> JTextField - read failure - loading default=\"" + textFieldString + "\"");
                            }
                        }
                        else
                        {
                            // Checked only with assertions enabled; otherwise the field is set to
                            // "".
                            assert (false);
                        }
                        // Only insert data if component is enabled
                        if (component.isEnabled())
                        {
                            ((JTextField)component).setText(textFieldString);
                        }
                        else
                        {
                            // Write data of disabled fields nevertheless to make it appear in page
                            // careful when storing data!
                            component.setEnabled(true);
                            ((JTextField)component).setText(textFieldString);
                            // The field is enabled only for the duration of setText, so its
                            // enabled state afterwards is what it was before.
                            component.setEnabled(false);
                        }
                    }
                    else if (component instanceof JTextArea)
                    {
                        String textFieldString = "";
                        if (Sip.HasData())
                        {
                            textFieldString = Sip.DataString();
                            SVTrace.print(3, "loadComponentData():   -> JTextArea - data string=\"" + textFieldString + "\"");
                            componentLink.LoadedValue = textFieldString;
                            if (initial)
                            {
                                componentLink.InitialValue = componentLink.LoadedValue;
                            }
                        }
                        else
                        {
                            textFieldString = ((String)componentLink.InitialValue);
                            SVTrace.print(3, "loadComponentData():   -> JTextArea - read failure - loading default=\"" + textFieldString + "\"");
                        }
                        // Only insert data if component is enabled
                        if (component.isEnabled())
                        {
                            ((JTextArea)component).setText(textFieldString);
                        }
                        else
                        {
                            // Write data of disabled fields nevertheless to make it appear in page
                            // careful when storing data!
                            component.setEnabled(true);
                            ((JTextArea)component).setText(textFieldString);
                            component.setEnabled(false);
                        }
                    }
                    else if (component instanceof SVIpV4AddressInput)
                    {
                        // Without data the address field is left as it was; there is no fallback
                        // to InitialValue.
                        SVIpV4AddressInput IpV4Input = (SVIpV4AddressInput)component;
                        if (Sip.HasData())
                        {
                            SVTrace.print(3, "performComponentSettings():   IpV4Input");
                            if (componentLink.InitialValue instanceof String)
                            {
                                IpV4Input.setAddressString(Sip.DataString());     // SCCI command for text data specified
                                componentLink.LoadedValue = Sip.DataString();
                            }
                            else if (componentLink.InitialValue instanceof byte[])
                            {
                                IpV4Input.setAddress(Sip.DataStream());          // SCCI command for binary data specified
                                componentLink.LoadedValue = Sip.DataStream();
                            }
                            if (initial)
                            {
                                componentLink.InitialValue = componentLink.LoadedValue;
                            }
                        }
                    }
                    // IPV6 input component
                    else if (component instanceof SVIPAddress)
                    {
                        SVIPAddress IpInput = (SVIPAddress)component;
                        if (Sip.HasData())
                        {
                            SVTrace.print(3, "performComponentSettings():   SVIPAddress");
                            if (componentLink.InitialValue instanceof String)
                            {
                                // get data as string
                                String txtString = ScciUtils.getSipStringData(Sip, ScciMap.getScciType(component, Sip.OpCodeExt()));
                                // Shortened before display and before storing the value, so load,
                                // compare and the store result all use the same form.
                                componentLink.LoadedValue = makeShortIPv6Address(txtString);
                                IpInput.setText((String)componentLink.LoadedValue);
                            }
                            else
                            {
                                assert (false);
                            }
                            if (initial)
                            {
                                componentLink.InitialValue = componentLink.LoadedValue;
                            }
                        }
                    }
                    else if (component instanceof JPasswordInput)
                    {
                        String textFieldString = "";
                        if (Sip.HasData())
                        {
                            textFieldString = Sip.DataString();
                            SVTrace.print(3, "loadComponentData():   -> JPasswordInput - data loaded");
                            componentLink.LoadedValue = textFieldString;
                            if (initial)
                            {
                                componentLink.InitialValue = componentLink.LoadedValue;
                            }
                        }
                        else
                        {
                            textFieldString = ((String)componentLink.InitialValue);
                            SVTrace.print(3, "loadComponentData():   -> JPasswordInput - read failure - loading default");
                        }
                        // Enable component
                        if (false == component.isEnabled())
                        {
                            // Unlike text fields and areas, the password field stays enabled after
                            // loading.
                            component.setEnabled(true);
                        }

                        ((JPasswordInput)component).setText(textFieldString);
                    }
                    // Handle the spinner component
                    else if (component instanceof JSpinner)
                    {
                        SpinnerModel spinnerModel = ((JSpinner)component).getModel();
                        if (spinnerModel != null)
                        {
                            if (spinnerModel instanceof SpinnerNumberModel)
                            {
                                if (componentLink.InitialValue instanceof Integer)
                                {
                                    // Only Integer baselines are handled; other types leave the
                                    // number spinner unchanged.
                                    int value = ((Integer)componentLink.InitialValue).intValue();
                                    if (Sip.HasData())
                                    {
                                        value = Sip.DataValue();
                                        SVTrace.print(3, "loadComponentData():   -> JSpinner - data value=" + value);
                                        componentLink.LoadedValue = value;
                                        if (initial)
                                        {
                                            componentLink.InitialValue = componentLink.LoadedValue;
                                        }
                                    }
                                    else
                                    {
                                        SVTrace.print(3, "loadComponentData():   -> JSpinner - read failure or no data - loading default=" + value);
                                    }
                                    spinnerModel.setValue(value);
                                }
                            }
                            else if (spinnerModel instanceof SpinnerDateModel)
                            {
                                // A spinner whose model holds no date is left untouched, whatever
                                // the reply.
                                Date date = ((Date)spinnerModel.getValue());
                                if (date != null)
                                {
                                    if (Sip.HasData())
                                    {
                                        int value = Sip.DataValue();
                                        SVTrace.print(3, "loadComponentData():   -> SVTimeSpinner - data value=" + value);
                                        if (componentLink.InitialValue instanceof Calendar)
                                        {
                                            // A null conversion result leaves the spinner and both
                                            // values unchanged.
                                            Calendar calendar = ScciUtils.calendarFromMinutesSinceMidnight(value);
                                            if (calendar != null)
                                            {
                                                componentLink.LoadedValue = calendar;
                                                if (initial)
                                                {
                                                    // The clone keeps the two values as separate
                                                    // Calendar objects.
                                                    componentLink.InitialValue = ((Calendar)componentLink.LoadedValue).clone();
                                                }
                                                spinnerModel.setValue(calendar.getTime());
                                            }
                                        }
                                    }
                                    else if (19 == Sip.Status())
                                    {
                                        // Keep the default value of the spinner in case of read problems
                                        SVTrace.print(3, "loadComponentData():   -> SVTimeSpinner - read failure or no data - keep default");
                                        // Status 19 restores the baseline, whether it is a
                                        // Calendar or an Integer converted through
                                        // calendarFromMinutesSinceMidnight.
                                        if (componentLink.InitialValue instanceof Calendar)
                                        {
                                            spinnerModel.setValue(((Calendar)componentLink.InitialValue).getTime());
                                        }
                                        else if (componentLink.InitialValue instanceof Integer)
                                        {
                                            Calendar calendar = ScciUtils.calendarFromMinutesSinceMidnight(((Integer)componentLink.InitialValue).intValue());
                                            if (calendar != null)
                                            {
                                                spinnerModel.setValue(calendar.getTime());
                                            }
                                        }
                                    }
                                    else
                                    {
                                        SVTrace.print(3, "loadComponentData():   -> SVTimeSpinner - read failure (Status "
                                                + Sip.Status() + ")! Command not supported - disable time spinner");
                                        // Any other failure shows the time of a cleared Calendar,
                                        // which is 00:00 on 1 January 1970 in local time.
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.clear();
                                        spinnerModel.setValue(calendar.getTime());
                                    }
                                }
                            }
                            else if (spinnerModel instanceof SpinnerListModel)
                            {
                                SVTrace.print(1, "loadComponentData(): WARNING! SpinnerListModel NOT supported!");
                            }
                            else
                            {
                                SVTrace.print(1, "loadComponentData(): ERROR! Unsupported spinner model!");
                            }
                        }
                    }
                    else if (component instanceof com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)
                    {
                        // The bean is handled only with a Calendar baseline; any other baseline
                        // leaves it unchanged.
                        if (componentLink.InitialValue instanceof Calendar)
                        {
                            if (Sip.HasData())
                            {
                                int value = Sip.DataValue();
                                SVTrace.print(3, "loadComponentData():   -> SVTimeSpinnerWithCheck - data value=" + value);
                                Calendar calendar = ScciUtils.calendarFromMinutesSinceMidnight(value);
                                if (calendar != null)
                                {
                                    componentLink.LoadedValue = calendar;
                                    if (initial)
                                    {
                                        componentLink.InitialValue = ((Calendar)componentLink.LoadedValue).clone();
                                    }
                                    ((com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)component).setValue((Calendar)componentLink.LoadedValue);
                                }
                            }
                            else if (19 == Sip.Status())
                            {
                                // Keep the default value of the spinner in case of read problems
                                SVTrace.print(3, "loadComponentData():   -> SVTimeSpinnerWithCheck - read failure or no data - keep default");
                                if (componentLink.InitialValue instanceof Calendar)
                                {
                                    ((com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)component).setValue((Calendar)componentLink.InitialValue);
                                }
                                else if (componentLink.InitialValue instanceof Integer)
                                {
                                    ((com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)component).setValue(ScciUtils.calendarFromMinutesSinceMidnight(((Integer)componentLink.InitialValue).intValue()));
                                }
                            }
                            else
                            {
                                // Any status other than 19 without data sets the bean's value to
                                // null.
                                SVTrace.print(3, "loadComponentData():   -> SVTimeSpinnerWithCheck - read failure (Status "
                                        + Sip.Status() + ")! Command not supported - disable time spinner");
                                ((com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)component).setValue(null);
                            }
                        }
                    }
                    else if (component instanceof JSlider)
                    {
                        if (Sip.HasData())
                        {
                            // Example with Multiplier 10: reply 70 sets the slider to 7 while
                            // LoadedValue keeps 70; integer division drops remainders. Without
                            // data the slider is untouched.
                            int value = Sip.DataValue();
                            ((JSlider)component).setValue(value / componentLink.Multiplier);
                            componentLink.LoadedValue = value;
                            if (initial)
                            {
                                componentLink.InitialValue = componentLink.LoadedValue;
                            }
                        }
                    }
                    // Handle the combo box control last to allow derived classes
                    // to insert their handlers for some components
                    else if (component instanceof JComboBox)
                    {
                        JComboBox comboBox = (JComboBox)component;
                        boolean valueValid = false;
                        // The Integer InitialValue index is the starting value; a baseline of
                        // another type throws ClassCastException, which the catch below logs.
                        int value = ((Integer)componentLink.InitialValue).intValue();
                        if (Sip.HasData())
                        {
                            SVTrace.print(4, "loadComponentData():   searching JComboBox items for SIP data value=" + Sip.DataValue() + "...");

                            // Loop through the items of the combo box
                            for (int i = 0; i < comboBox.getItemCount(); i++)
                            {
                                // Check if the combo box item has an
                                // associated SCCI enum value...
                                Object item = comboBox.getItemAt(i);
                                // The first item decides: a box whose first item is unwrapped uses
                                // the reply value as the index, and a wrapped box searches for the
                                // matching enum. Example: enums 0, 4 and 8 with reply 4 give index
                                // 1.
                                if (!(item instanceof ComboBoxScciItem))
                                {
                                    // If the currrent item is not a ComboBoxScciItem we have to assume
                                    // that no translation has to be done and we can use the numeric value
                                    value = Sip.DataValue();
                                    valueValid = true;
                                    break;
                                }

                                // ..and get the SCCI enum value to associate with the current combo box index
                                ComboBoxScciItem scciComboBoxItem = (ComboBoxScciItem)comboBox.getItemAt(i);

                                SVTrace.print(4, "loadComponentData():   JComboBox item[" + i + "] = " + scciComboBoxItem.toString() + " - SCCI enum value=" + scciComboBoxItem.getScciEnum());

                                // Compare the data of the received SIP to all enum entries of the combo box list
                                if (Sip.DataValue() == scciComboBoxItem.getScciEnum())
                                {
                                    // Use the index of the matching item
                                    value = i;
                                    valueValid = true;
                                    break;
                                }
                            }
                            SVTrace.print(3, "loadComponentData():   -> JComboBox - item index value=" + value);
                            if (valueValid)
                            {
                                // Store the value if valid only
                                componentLink.LoadedValue = value;
                            }
                            // When no enum matched, value still holds the old InitialValue, so
                            // this assignment leaves the baseline as it was.
                            if (initial)
                            {
                                componentLink.InitialValue = value;
                            }
                        }
                        else
                        {
                            SVTrace.print(3, "loadComponentData():   -> JComboBox - read failure or no data - loading default=" + value);
                        }

                        // A reply without data also leaves valueValid false, so the selection is
                        // cleared even though the trace above names a default.
                        if (valueValid)
                        {
                            // Get the number of items in the combo box before setting the new value
                            int itemCount = comboBox.getItemCount();
                            assert (value < itemCount);
                            // Example: reply 7 on an unwrapped three-item box fails this check and
                            // clears the selection.
                            if (value < itemCount)
                            {
                                // Set the received value if valid
                                comboBox.setSelectedIndex(value);
                                SVTrace.print(3, "loadComponentData():   -> JComboBox - Set selected value: " + value);
                            }
                            else
                            {
                                comboBox.setSelectedIndex(-1);
                                SVTrace.print(1, "loadComponentData():   -> JComboBox - error! Set value " + value + " greater than available item count " + itemCount);
                            }
                        }
                        else
                        {
                            comboBox.setSelectedIndex(-1);
                            SVTrace.print(1, "loadComponentData():   -> JComboBox - error! Set value " + value + " not known SCCI value!");
                        }
                    }
                    else if (component instanceof JLabel)
                    {
                        // Labels show the reply as text; without data their text is kept.
                        if (Sip.HasData())
                        {
                            // get data as string (if any)
                            String lblString = ScciUtils.getSipStringData(Sip, ScciMap.getScciType(component, Sip.OpCodeExt()));
                            SVTrace.print(3, "loadComponentData():   -> JLabel - data string=\"" + lblString + "\"");
                            ((JLabel)component).setText(lblString);
                        }
                        else
                        {
                            SVTrace.print(3, "loadComponentData():   -> JLabel - read failure - ignored");
                        }
                    }
                    // Unhandled component - check derived page
                    else if (loadComponentData(componentLink, Sip))
                    {
                        SVTrace.print(3, "loadComponentData(): " + component.getClass().getSimpleName());
                    }
                    else
                    {
                        SVTrace.print(1, "## ERROR! Unhandled component " + component.getClass().getSimpleName() + " in loadComponentData()");
                    }

                }
            }
            catch (Exception e)
            {
                // An exception skips only this component; the loop continues with the next linked
                // one.
                SVTrace.print(1, "## Exception in loadComponentData(): " + e);
                e.printStackTrace();
            }
        }

        if (null == component)
        {
            SVTrace.print(3, "Could not find component link entry for SIP " + Sip);
        }
    }

    /**
     * Returning true reports the entry as modified; returning false leaves it unmodified, and the
     * caller then traces the component as unhandled.
     */
    protected boolean isOtherComponentEntryModified(ComponentLink linkEntry)
    {
        // Default: unknown component has not been modified
        return false;
    }

    /**
     * Returns false for unsupported entries. Without a LoadedValue an entry counts as modified,
     * except an empty text field whose String InitialValue is also empty, labels, password fields
     * equal to a String InitialValue, and disabled components. Text and password fields are tested
     * before the disabled check, so a disabled field with content still counts. With a
     * LoadedValue, the current value is compared with InitialValue, not with LoadedValue.
     */
    private boolean isComponentEntryModified(ComponentLink linkEntry)
    {
        // Return value for isModified
        boolean isModified = false;

        // Debug output
        SVTrace.print(3, "isComponentEntryModified():   checking component " + linkEntry.getComponentName() + "...");

        // Check for supported component feature
        Component component = null;
        if (linkEntry.isSupported())
        {
            // Get the current component
            component = linkEntry.getComponent();

            // Handle initialization with no known load value
            if (linkEntry.LoadedValue == null)
            {
                isModified = true;

                if (component instanceof JTextField)
                {
                    // Get text associated with the component if available
                    Object CurrentValue = getComponentText(component);
                    if (null == CurrentValue)
                    {
                        CurrentValue = ((JTextField)component).getText();
                    }
                    if (CurrentValue != null && 0 == ((String)CurrentValue).length())
                    {
                        SVTrace.print(3, "isComponentEntryModified():     Not loaded but empty text field found!");
                        if (linkEntry.InitialValue instanceof String)
                        {
                            isModified = !((String)linkEntry.InitialValue).equals((String)CurrentValue);
                        }
                    }
                }
                else if (component instanceof JLabel)
                {
                    isModified = false;
                    SVTrace.print(3, "isComponentEntryModified():     Not loaded but JLabel ignored");
                }
                else if (component instanceof JPasswordInput)
                {
                    // Get text associated with the component if available
                    char[] txtPassword = ((JPasswordInput)component).getPassword();
                    SVTrace.print(3, "isComponentEntryModified():     password field checked");

                    if (linkEntry.InitialValue instanceof String)
                    {
                        isModified = !linkEntry.InitialValue.equals(String.valueOf(txtPassword));
                    }
                    else
                    {
                        SVTrace.print(1, "## ERROR! The initial value for password field \"" + linkEntry.getComponentName() + "\" is not a string!");
                    }
                }
                else if (component.isEnabled() == false)
                {
                    isModified = false;
                    SVTrace.print(3, "isComponentEntryModified():     Not loaded but disabled component ignored");
                }
                else
                {
                    SVTrace.print(3, "isComponentEntryModified():     -> modified (no load value)");
                }
            }
            else if (component instanceof JCheckBox)
            {
                // Compared with the baseline, so checking and then unchecking again counts as
                // unchanged.
                isModified = ((Boolean)linkEntry.InitialValue).booleanValue() != ((JCheckBox)component).isSelected();
            }
            else if (component instanceof JRadioButton)
            {
                JRadioButton radioButton = (JRadioButton)component;
                ButtonGroup buttonGroup = ((DefaultButtonModel)radioButton.getModel()).getGroup();
                // Check if the radio button is a member of a button group
                if (buttonGroup != null)
                {
                    // Only the first button evaluates the group; the other buttons return false,
                    // so one change is not counted once per button.
                    JRadioButton firstRadioButton = (JRadioButton)getButtonGroupFirstButton(radioButton);
                    //Check only if the processed RadioButton is alsO the first RadioButton of the group,
                    // for only this button the data are fetched.
                    if (radioButton == firstRadioButton)
                    {
                        int componentIndex = 0;
                        // Check the button group
                        Enumeration<AbstractButton> buttons = buttonGroup.getElements();
                        while (buttons.hasMoreElements())
                        {
                            JToggleButton thisButton = (JToggleButton)buttons.nextElement();
                            // Example: B was the baseline selection and the user picks C; C's
                            // InitialValue is false, so the group is modified. With no button
                            // selected, the group counts as unchanged.
                            if (thisButton.isSelected())
                            {
                                // Check for selection change in one radio button only
                                ComponentLink thislinkEntry = ComponentMap.getComponentLink(thisButton);
                                if (true != ((Boolean)thislinkEntry.InitialValue).booleanValue())
                                {
                                    isModified = true;
                                }
                                break;
                            }
                            componentIndex++;
                        }
                    }
                }
                // Handle single button
                else
                {
                    isModified = ((Boolean)linkEntry.InitialValue).booleanValue() != radioButton.isSelected();
                }
            }
            else if (component instanceof JTextField)
            {
                // Get text associated with the component if available
                Object CurrentValue = getComponentText(component);
                // getComponentText takes precedence, as it does in getModifiedStoreData.
                if (null == CurrentValue)
                {
                    CurrentValue = ((JTextField)component).getText();
                }
                if (linkEntry.InitialValue instanceof String)
                {
                    isModified = !((String)linkEntry.InitialValue).equals((String)CurrentValue);
                }
                else if (linkEntry.InitialValue instanceof Integer)
                {
                    // Empty text counts as 0, so an empty field with baseline 0 is unchanged;
                    // non-numeric text throws NumberFormatException to the caller.
                    if (((String)CurrentValue).length() != 0)
                    {
                        CurrentValue = Integer.valueOf((String)CurrentValue);
                    }
                    else
                    {
                        CurrentValue = 0;
                    }
                    isModified = !((Integer)linkEntry.InitialValue).equals((Integer)CurrentValue);
                }
                else if (linkEntry.InitialValue instanceof byte[])
                {
                    // Uses the visible text, not getComponentText; if either side is null the
                    // field counts as unchanged, otherwise the lengths and then the bytes are
                    // compared.
                    CurrentValue = ScciUtils.stringtoHexByteStream(((JTextField)component).getText());
                    if (CurrentValue != null && linkEntry.InitialValue != null)
                    {
                        isModified = ((byte[])CurrentValue).length != ((byte[])linkEntry.InitialValue).length;
                        if (isModified == false)
                        {
                            for (int i = 0; isModified == false && i < ((byte[])CurrentValue).length; i++)
                            {
                                isModified = ((byte[])CurrentValue)[i] != ((byte[])linkEntry.InitialValue)[i];
                            }
                        }
                    }
                }
            }
            else if (component instanceof JTextArea)
            {
                String CurrentValue = ((JTextArea)component).getText();

                isModified = !(linkEntry.InitialValue).equals(CurrentValue);
            }
            else if (component instanceof JPasswordInput)
            {
                // Get text associated with the component if available
                char[] txtPassword = ((JPasswordInput)component).getPassword();
                SVTrace.print(3, "isComponentEntryModified():     password field checked");

                if (linkEntry.InitialValue instanceof String)
                {
                    isModified = !linkEntry.InitialValue.equals(String.valueOf(txtPassword));
                }
                else
                {
                    SVTrace.print(1, "## ERROR! The initial value for text field \"" + linkEntry.getComponentName() + "\" is not a string!");
                }
            }
            else if (component instanceof SVIpV4AddressInput)
            {
                SVTrace.print(3, "isComponentEntryModified():     data = " + ((SVIpV4AddressInput)component).getAddressString());

                if (linkEntry.InitialValue instanceof String)
                {
                    isModified = !linkEntry.InitialValue.equals(((SVIpV4AddressInput)component).getAddressString());
                }
                else if (linkEntry.InitialValue instanceof byte[])
                {
                    byte[] value = ((SVIpV4AddressInput)component).getAddress();
                    byte[] initValue = (byte[])linkEntry.InitialValue;
                    // Different lengths count as changed; equal lengths other than 4 count as
                    // unchanged without comparing bytes.
                    isModified = value.length != initValue.length;
                    if (isModified == false && value.length == 4)
                    {
                        isModified = value[0] != initValue[0] || value[1] != initValue[1] || value[2] != initValue[2] || value[3] != initValue[3];
                    }
                }
                else
                {
                    SVTrace.print(1, "## ERROR! The initial value for text field \"" + linkEntry.getComponentName() + "\" is not a string or byte array!");
                }
            }
            else if (component instanceof SVIPAddress)
            {
                SVTrace.print(3, "isComponentEntryModified():     data = " + ((SVIPAddress)component).getText());

                if (linkEntry.InitialValue instanceof String)
                {
                    // The current text is shortened so it matches the short form kept as the
                    // baseline.
                    String shortIp = makeShortIPv6Address(((SVIPAddress)component).getText());
                    isModified = !linkEntry.InitialValue.equals(shortIp);
                }
                else
                {
                    SVTrace.print(1, "## ERROR! The initial value for text field \"" + linkEntry.getComponentName() + "\" is not a string or byte array!");
                    assert (false);
                }
            }
            else if (component instanceof JSpinner)
            {
                SpinnerModel spinnerModel = ((JSpinner)component).getModel();
                if (spinnerModel != null)
                {
                    if (spinnerModel instanceof SpinnerNumberModel)
                    {
                        if (linkEntry.InitialValue instanceof Integer)
                        {
                            // Integer equality against the model value; a baseline that is not an
                            // Integer leaves the spinner counted as unchanged.
                            isModified = !((Integer)linkEntry.InitialValue).equals((Integer)spinnerModel.getValue());
                        }
                    }
                    else if (spinnerModel instanceof SpinnerDateModel)
                    {
                        // currValue stays cleared when the model holds no date.
                        Calendar initValue = ((Calendar)linkEntry.InitialValue);
                        Calendar currValue = Calendar.getInstance();
                        currValue.clear();
                        Date date = ((Date)spinnerModel.getValue());
                        if (date != null)
                        {
                            currValue.setTime(date);
                        }
                        SVTrace.print(3, "isComponentEntryModified():     data = " + ScciUtils.CalendarToString(currValue, "HH:mm"));

                        // Compare the current date and the previous date, including 12:00:00 and 00:00:00 states
                        // by using the available calendar data of each date
                        isModified = 0 != currValue.compareTo(initValue);
                        // Equal instants still count as modified when HOUR_OF_DAY is set on only
                        // one of the two calendars.
                        if (isModified == false)
                        {
                            if (initValue.isSet(Calendar.HOUR_OF_DAY) && currValue.isSet(Calendar.HOUR_OF_DAY) == false)
                            {
                                isModified = true;
                            }
                            else if (initValue.isSet(Calendar.HOUR_OF_DAY) == false && currValue.isSet(Calendar.HOUR_OF_DAY))
                            {
                                isModified = true;
                            }
                        }
                    }
                    else
                    {
                        SVTrace.print(1, "isComponentEntryModified(): ERROR! Unsupported spinner model");
                    }
                }
            }
            else if (component instanceof com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)
            {
                Calendar initValue = ((Calendar)linkEntry.InitialValue);
                Calendar currValue = ((com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)component).getValue();
                SVTrace.print(3, "isComponentEntryModified():     data = " + ScciUtils.CalendarToString(currValue, "HH:mm"));

                // Compare the current date and the previous date, including 12:00:00 and 00:00:00 states
                // by using the available calendar data of each date
                isModified = 0 != currValue.compareTo(initValue);
                if (isModified == false)
                {
                    if (initValue.isSet(Calendar.HOUR_OF_DAY) && currValue.isSet(Calendar.HOUR_OF_DAY) == false)
                    {
                        isModified = true;
                    }
                    else if (initValue.isSet(Calendar.HOUR_OF_DAY) == false && currValue.isSet(Calendar.HOUR_OF_DAY))
                    {
                        isModified = true;
                    }
                }
            }
            else if (component instanceof JSlider)
            {
                // Compares on the stored scale, so baseline 70 and position 7 with Multiplier 10
                // are equal.
                isModified = !((Integer)linkEntry.InitialValue).equals(((JSlider)component).getValue() * linkEntry.Multiplier);
            }
            // Handle the combo box control last to allow derived classes
            // to insert their handlers for some components
            else if (component instanceof JComboBox)
            {
                // Disabled Combo boxes are not stored!
                if (component.isEnabled())
                {
                    // Disabled boxes count as unchanged, matching getModifiedStoreData, which
                    // writes nothing for them.
                    int SelectedIndex = ((JComboBox)component).getSelectedIndex();
                    // Ignore components with selected index -1
                    if (SelectedIndex != -1)
                    {
                        // The selected index is compared with the index baseline; a selection of
                        // -1 counts as unchanged.
                        isModified = !((Integer)linkEntry.InitialValue).equals(SelectedIndex);
                    }
                }
            }
            else if (component instanceof JLabel)
            {
                SVTrace.print(4, "isComponentEntryModified():     JLabel ignored");
            }
            else if (isOtherComponentEntryModified(linkEntry))
            {
                SVTrace.print(3, "isComponentEntryModified():   component " + linkEntry.getComponentName() + "is modified");
            }
            else
            {
                SVTrace.print(1, "## ERROR! Unhandled component " + component.getClass().getSimpleName() + " in isDataModified()");
            }
        }
        else
        {
            SVTrace.print(3, "Component " + linkEntry.getComponentName() + " not supported!");
        }

        if (isModified)
        {
            SVTrace.print(3, "isDataModified():     -> modified");
        }

        return isModified;
    }

    /**
     * Returns false for components that were never registered.
     */
    protected boolean isComponentModified(Component component)
    {
        boolean isModified = false;
        ComponentLink componentLink = ComponentMap.getComponentLink(component);
        if (componentLink != null)
        {
            isModified = isComponentEntryModified(componentLink);
        }
        return isModified;
    }

    // Helper method for creation of request SIP
    protected SIP getRequestPacket(ComponentLink linkEntry, int OpCode, int OpCodeExt, int ObjectId, Object value)
    {
        // Builds a write SIP from the link's read command: opcode 3072 becomes 3073 and 57345
        // becomes 57346, and other opcodes pass through unchanged. A non-null value is encoded by
        // ScciUtils.setSipData with the SCCI type that ScciMap records for this component and
        // opcode extension; a null value marks the SIP with null data.
        SIP Sip = null;

        // Determine the write command for the read command
        int tranlatedOpCode = OpCode;

        switch (OpCode)
        {
            case 3072:
                tranlatedOpCode = 3073;
                break;
            case 57345:
                tranlatedOpCode = 57346;
                break;
            default:
                break;
        }

        // Create the SIP object for the specified request
        Sip = new SIP(tranlatedOpCode, OpCodeExt, ObjectId);

        // A null value comes, for example, from an empty integer text field in
        // getModifiedStoreData.
        if (value != null)
        {
            // Get SCCI data type to associate with the config space data object
            int ScciType = ScciMap.getScciType(linkEntry.getComponent(), OpCodeExt);

            // Set the specified data value
            ScciUtils.setSipData(Sip, ScciType, value);
        }
        else
        {
            Sip.SetNullData();
        }

        // Debug output
        assert (Sip != null);
        if (Sip != null)
        {
            SVTrace.print(3, "Component: " + linkEntry.getComponentName() + " SIP:" + Sip);
        }

        return (Sip != null) ? Sip : new SIP();
    }

    // Helper method for creation of request SIP
    protected SIP getRequestPacket(ComponentLink linkEntry, SIP Sip, Object value)
    {
        // Copies the opcode, extension and object id from the given request SIP.
        return getRequestPacket(linkEntry,
                Sip.OpCode(), Sip.OpCodeExt(), Sip.ObjectId(),
                value);
    }

    // Helper method for creation of request SIP using the first SIP of the SIP array provided to the ComponentLink 
    protected SIP getRequestPacket(ComponentLink linkEntry, Object value)
    {
        // Get required SIPs for the found component
        SIP[] Request = ScciMap.getComponentScciRequest(linkEntry.getComponent());
        // Set config data value of the previous config request
        if (Request.length != 0)
        {
            // Uses the first of the component's read requests; a component linked to several
            // requests writes only the first one through this overload.
            return getRequestPacket(linkEntry, Request[0], value);
        }

        // A component without requests gets an empty SIP; because it is not null,
        // getModifiedStoreData still adds it to storeSips.
        return new SIP();
    }

    public boolean applyDefaultComponentLimitations(Component component, MachineDatabase.FeatureProperty featureProp)
    {
        // Combo boxes, checkboxes and spinners are handled; any other type returns false and is
        // left alone.
        boolean success = true;

        if (component instanceof JComboBox)
        {
            try
            {
                boolean itemError;

                JComboBox comboBox = (JComboBox)component;

                // An unsupported feature clears the selection and disables the box in the else
                // branch below; a supported feature filters the box only when it lists valid
                // values.
                if (featureProp.isSupported())
                {
                    if (featureProp.isEmpty() == false)
                    {
                        // Get the feature's valid SCCI enum values
                        int validScciEnums[] = featureProp.getValidValues();
                        if (validScciEnums.length != 0)
                        {
                            // Create a list with all wanted combo box items
                            itemError = false;
                            int ItemCount = comboBox.getItemCount();
                            ComboBoxScciItem[] SavedItems = new ComboBoxScciItem[ItemCount];
                            // Every item has to be a ComboBoxScciItem; the first plain item stops
                            // the copy, and then no item is removed.
                            for (int j = 0; itemError == false && j < ItemCount; j++)
                            {
                                // Get the next combo box item
                                Object itemObject = comboBox.getItemAt(j);
                                if (itemObject != null && itemObject instanceof ComboBoxScciItem)
                                {
                                    SavedItems[j] = (ComboBoxScciItem)itemObject;
                                }
                                else
                                {
                                    itemError = true;
                                    SVTrace.printError("Error while readingg combo box item " + j + "! Did you add more string entries than item entries?");
                                    assert (false);
                                }
                            }

                            // Process the combo box items if no error has been detected
                            if (false == itemError)
                            {
                                // Clear the combo box and restore only the valid items
                                comboBox.removeAllItems();
                                // Items keep their original order, and the order of validScciEnums
                                // does not matter. Example: enums 0, 4 and 8 with valid values {8,
                                // 0} keep the first and third items in that order. After
                                // removeAllItems, adding the first kept item selects it, as
                                // DefaultComboBoxModel does for a box without a selection.
                                for (int j = 0; j < SavedItems.length; j++)
                                {
                                    for (int k = 0; k < validScciEnums.length; k++)
                                    {
                                        if (SavedItems[j].getScciEnum() == validScciEnums[k])
                                        {
                                            // Add the current valid item from the saved list
                                            comboBox.addItem(SavedItems[j]);
                                            break;
                                        }
                                    }
                                }
                            }

                            // Disable the combo box if only one single item left
                            if (comboBox.getItemCount() <= 1)
                            {
                                // With one item or none left there is nothing to choose, so the
                                // box is disabled; this also applies after an item error.
                                comboBox.setEnabled(false);
                            }
                        }
                    }
                }
                else
                {
                    comboBox.setSelectedIndex(-1);
                    comboBox.setEnabled(false);
                }
            }
            catch (Exception e)
            {
                SVTrace.printError("## Exception while applying combo box limitations: " + e);
            }
        }
        else if (component instanceof JCheckBox)
        {
            // Disable the checkbox if feature is not supported
            if (featureProp.isSupported() == false)
            {
                ((JCheckBox)component).setEnabled(false);
            }
        }
        else if (component instanceof JSpinner)
        {
            // Disable the spinner if feature is not supported
            if (featureProp.isSupported() == false)
            {
                ((JSpinner)component).setEnabled(false);
            }
        }
        else
        {
            // applyComponentLimitations does not use the return value.
            success = false;
        }

        return success;
    }

    // Applies component limitations while config dialog initialization
    public void applyComponentLimitations()
    {
        // Get the list of registered components
        Vector componentList = ComponentMap.getComponetLinkEntries();

        // Apply the feature restrictions to all registered components
        for (int i = 0; i < componentList.size(); i++)
        {
            // Get the next component link entry from the list
            ComponentLink componentLink = (ComponentLink)componentList.get(i);

            // Get the component
            Component component = componentLink.getComponent();

            // Get the SCCI link object data for the component
            ScciLinkMap.ScciComponentLink ScciLink = ScciMap.getScciLink(component);
            // Components without an SCCI link, components with an empty property name, and pages
            // without a FeatureList get no limits.
            if (ScciLink != null)
            {
                String MachineDatabasePropertyName = ScciLink.getMachineDatabasePropertyName();
                if (FeatureList != null && MachineDatabasePropertyName.isEmpty() == false)
                {
                    // Get the feature restrictions for the current component
                    MachineDatabase.FeatureProperty featureProp = FeatureList.getPropertyRestrictions(MachineDatabasePropertyName);

                    // featureProp is null if no restrictions are found for the property name
                    if (featureProp != null)
                    {
                        // First call the handler of a derived class, else apply the
                        // default limitations
                        if (false == onApplyComponentLimitations(component, featureProp))
                        {
                            applyDefaultComponentLimitations(component, featureProp);
                            // The supported flag is updated only on the default path; unsupported
                            // entries are then skipped by validation, store and compare.
                            componentLink.setSupported(featureProp.isSupported());
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the previous value again, using LoadedValue when present and otherwise InitialValue,
     * and sets the given color. Radio buttons, labels and password fields have no branch: they
     * keep their current state, and only their color changes.
     */
    public void handleComponentError(ComponentLink linkEntry, Color color)
    {
        // Get the component
        Component component = linkEntry.getComponent();

        // Get the previously loaded value for the component
        Object prevValue = ((linkEntry.LoadedValue != null) ? linkEntry.LoadedValue : linkEntry.InitialValue);

        // Set the component's attention color
        ErrorColorHandler.setAttentionColor(component, color);

        if (component instanceof JCheckBox)
        {
            ((JCheckBox)component).setSelected(((Boolean)prevValue).booleanValue());
        }
        else if (component instanceof JTextField)
        {
            String textFieldString = "";
            if (linkEntry.InitialValue instanceof Integer)
            {
                // An Integer baseline is shown with String.valueOf, for example 42 as "42".
                textFieldString = String.valueOf(prevValue);
            }
            else if (linkEntry.InitialValue instanceof String)
            {
                textFieldString = ((String)prevValue);
            }
            else if (linkEntry.InitialValue instanceof byte[])
            {
                // Bytes are shown through ComponentMap.toHexString.
                textFieldString = ComponentMap.toHexString((byte[])prevValue);
            }

            // Only insert data if component is enabled
            if (component.isEnabled() == false)
            {
                // Write data of disabled fields nevertheless to make it appears in page
                // careful when storing data!
                component.setEnabled(true);
                ((JTextField)component).setText(textFieldString);
                component.setEnabled(false);
            }
            else
            {
                ((JTextField)component).setText(textFieldString);
            }
        }
        else if (component instanceof JTextArea)
        {
            String textFieldString = "";
            if (linkEntry.InitialValue instanceof Integer)
            {
                textFieldString = String.valueOf(prevValue);
            }
            else if (linkEntry.InitialValue instanceof String)
            {
                textFieldString = ((String)prevValue);
            }

            // Only insert data if component is enabled
            if (component.isEnabled() == false)
            {
                // Write data of disabled fields nevertheless to make it appears in page
                // careful when storing data!
                component.setEnabled(true);
                ((JTextArea)component).setText(textFieldString);
                component.setEnabled(false);
            }
            else
            {
                ((JTextArea)component).setText(textFieldString);
            }
        }
        // Handle the spinner component
        else if (component instanceof JSpinner)
        {
            SpinnerModel spinnerModel = ((JSpinner)component).getModel();
            if (spinnerModel != null)
            {
                if (spinnerModel instanceof SpinnerNumberModel)
                {
                    if (linkEntry.InitialValue instanceof Integer)
                    {
                        ((JSpinner)component).setValue(prevValue);
                    }
                }
                else if (spinnerModel instanceof SpinnerDateModel)
                {
                    Calendar calendar = null;
                    if (linkEntry.InitialValue instanceof Integer)
                    {
                        // An Integer baseline is converted through
                        // calendarFromMinutesSinceMidnight; a null result leaves the spinner
                        // unchanged.
                        calendar = ScciUtils.calendarFromMinutesSinceMidnight(((Integer)prevValue).intValue());
                    }
                    else if (linkEntry.InitialValue instanceof Calendar)
                    {
                        calendar = (Calendar)prevValue;
                    }
                    if (calendar != null)
                    {
                        ((JSpinner)component).setValue(ScciUtils.CalendarToDate(calendar));
                    }
                }
            }
        }
        else if (component instanceof JSlider)
        {
            ((JSlider)component).setValue(((Integer)prevValue).intValue() / linkEntry.Multiplier);
        }
        else if (component instanceof JComboBox)
        {
            // Check if the initial data type is an integer (using the item index as the current value)
            if (linkEntry.InitialValue instanceof Integer)
            {
                ((JComboBox)component).setSelectedIndex(((Integer)prevValue).intValue());
            }
            // Else the string of the combo box is used as the initial value
            else if (linkEntry.InitialValue instanceof String)
            {
                ((JComboBox)component).setSelectedItem((String)prevValue);
            }
        }
        else if (component instanceof com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)
        {
            // Integer baselines are converted from minutes, and anything else is cast to Calendar;
            // a null result leaves the bean unchanged.
            Calendar prevCalenderValue = null;
            if (linkEntry.InitialValue instanceof Integer)
            {
                prevCalenderValue = ScciUtils.calendarFromMinutesSinceMidnight(((Integer)prevValue).intValue());
            }
            else
            {
                prevCalenderValue = (Calendar)prevValue;
            }

            if (prevCalenderValue != null)
            {
                ((com.raltarel.serverview.beans.svtimespinner.SVTimeSpinner)component).setValue(prevCalenderValue);
            }
        }
        else if (component instanceof SVIpV4AddressInput)
        {
            if (linkEntry.InitialValue instanceof String)
            {
                ((SVIpV4AddressInput)component).setAddressString((String)prevValue);     // SCCI command for text data specified
            }
            else if (linkEntry.InitialValue instanceof byte[])
            {
                ((SVIpV4AddressInput)component).setAddress((byte[])prevValue);          // SCCI command for binary data specified
            }
        }
        else if (component instanceof SVIPAddress)
        {
            if (linkEntry.InitialValue instanceof String)
            {
                ((SVIPAddress)component).setText((String)prevValue);     // SCCI command for text data specified
            }
            else
            {
                assert (false);
            }
        }
    }

    // Finds the component linked to the specified Sip
    public ComponentLink findComponentLink(SIP Sip, boolean isWrite, int ComponentLinkIndex)
    {
        // Returns the entry at position ComponentLinkIndex, in ComponentMap order, among those
        // linked to the SIP's opcode, extension and object id, or null past the last one. Example:
        // two fields linked to the same value are found at index 0 and 1, and index 2 gives null.
        ComponentLink FoundlinkEntry = null;

        // Get the list of registered components
        Vector componentLinkEntries = ComponentMap.getComponetLinkEntries();

        int Index = 0;

        // Search all registered components
        for (int i = 0; FoundlinkEntry == null && i < componentLinkEntries.size(); i++)
        {
            // Get the next component link entry from the list
            ComponentLink linkEntry = (ComponentLink)componentLinkEntries.get(i);

            int OpCode = Sip.OpCode();
            // Map a write command back to the corresponding read command the component is linked to
            if (isWrite)
            {
                // Store replies carry write opcodes while links are recorded with read opcodes, so
                // 3073 and 57346 are mapped back before the lookup.
                switch (OpCode)
                {
                    case 3073:
                        OpCode = 3072;
                        break;
                    case 57346:
                        OpCode = 57345;
                        break;
                    default:
                        break;
                }
            }

            // Check if the current component is assigned to the given SIP
            if (ScciMap.isLinkedToScci(linkEntry.getComponent(),
                    OpCode, Sip.OpCodeExt(), Sip.ObjectId()))
            {
                // Check for the indexed entry matching
                if (Index == ComponentLinkIndex)
                {
                    // Setting the result also ends the loop through its condition.
                    FoundlinkEntry = linkEntry;
                }
                Index++;
            }
        }

        return FoundlinkEntry;
    }

    // Finds the first component linked to the specified Sip
    public ComponentLink findComponentLink(SIP Sip, boolean isWrite)
    {
        return findComponentLink(Sip, isWrite, 0);
    }

    // Get a ComponentLink object for the specified GUI component
    public ComponentLink getComponentLink(Component component)
    {
        return ComponentMap.getComponentLink(component);
    }

    // Special handling for radio buttons...
    private JToggleButton getButtonGroupFirstButton(JToggleButton toggleButton)
    {
        // ButtonGroup.getElements lists buttons in the order they were added, so the first added
        // button represents the group; a button without a group represents itself.
        JToggleButton firstButton = toggleButton;

        ButtonGroup buttonGroup = ((DefaultButtonModel)toggleButton.getModel()).getGroup();
        if (buttonGroup != null)
        {
            // Check the button group
            Enumeration<AbstractButton> buttons = buttonGroup.getElements();
            if (buttons.hasMoreElements())
            {
                // Use the first button as the master
                firstButton = (JToggleButton)buttons.nextElement();
            }
        }

        return firstButton;
    }

    private int getButtonGroupButtonIndex(JToggleButton toggleButton)
    {
        // Position in the group's add order, so the third added button gives 2; a button without a
        // group gives 0.
        int Index = 0;

        ButtonGroup buttonGroup = ((DefaultButtonModel)toggleButton.getModel()).getGroup();
        if (buttonGroup != null)
        {
            // Check the button group
            Enumeration<AbstractButton> buttons = buttonGroup.getElements();
            while (buttons.hasMoreElements())
            {
                if (toggleButton == (JToggleButton)buttons.nextElement())
                {
                    break;
                }
                Index++;
            }
        }

        return Index;
    }

    // Method for resetting a page's preferred size value to it's enclosing scroll panes viewport
    protected void adjustPreferredSize()
    {
        // Gives the parent, such as a scroll pane viewport, the page's preferred size; without a
        // parent nothing happens.
        Container container = getParent();
        if (container != null)
        {
            container.setPreferredSize(getPreferredSize());
        }
    }

    private String makeShortIPv6Address(String ipAddress)
    {
        // Text that is neither all zero nor IPv6 is returned unchanged.
        String shortIpAddress = ipAddress;

        // An all zero address is shown empty, an IPv6 address in its short form
        if (SVIPUtils.isAllZero(ipAddress))
        {
            shortIpAddress = "";
        }
        else if (SVIPUtils.isIPV6(ipAddress))
        {
            shortIpAddress = SVIPUtils.toShortAddress(ipAddress);
        }

        return shortIpAddress;
    }
}
