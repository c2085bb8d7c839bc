/*
 * Keeps the System Monitor options in fields, reads and writes them as a properties file, and
 * edits them in a dialog. The fields are what callers read. The inputs are refilled from the
 * fields each time the dialog is shown and copied back only when OK is pressed. Cancel and the
 * close box therefore leave the options unchanged, and their edits are gone at the next showing.
 * load and save use the same keys and text forms, so a saved file reads back to the same values.
 */
package serverview.ssm;

import com.raltarel.serverview.swing.SVButton;
import com.raltarel.serverview.swing.SVCheckBox;
import com.raltarel.serverview.swing.SVLabel;
import com.raltarel.serverview.swing.SVPasswordField;
import com.raltarel.serverview.swing.SVSpinner;
import com.raltarel.serverview.swing.SVTextField;
import com.raltarel.serverview.swing.dialogs.SVDialog;
import com.raltarel.serverview.util.SVIntl;
import com.raltarel.serverview.util.SVTrace;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.layout.GroupLayout;

/**
 * The options of the System Monitor, kept in a properties file. OK takes the inputs over, Cancel
 * drops them.
 */
public class SsmDialogOptions extends SVDialog {

  private static final long serialVersionUID = 1L;

  /**
   * The combo items are added in values() order, so a constant's ordinal is its item index. The
   * file stores the name instead, so a saved file survives reordering but not renaming.
   */
  public enum WindowMode { SmallWindow, NormalWindow, TrayWindow }

  private SVIntl ResourceStrings = SVIntl.getInstance();

  // the options as taken over, with their defaults
  private int updateIntervalSeconds = 15;
  private WindowMode startWindowMode = WindowMode.NormalWindow;
  private boolean minimizeToTray = false;
  private boolean buzzerOn = false;
  private boolean popUpMonitor = false;
  private String loginName = "";
  private String loginPassword = "";
  private String loginDomain = "";

  public SsmDialogOptions(Frame parent, boolean modal) {
      super(parent, modal);
      initComponents();
  }

  /**
   * Only hides or shows the row; the domain is still loaded, saved and taken over by OK.
   */
  public void setShowDomainInput(boolean show) {
      lblLoginDomain.setVisible(show);
      txtLoginDomain.setVisible(show);
  }

  public int getUpdateIntervalSeconds() { return updateIntervalSeconds; }
  public WindowMode getStartWindowMode() { return startWindowMode; }
  public boolean getMinimizeToTray() { return minimizeToTray; }
  public boolean getBuzzerOn() { return buzzerOn; }
  public void setBuzzerOn(boolean b) { buzzerOn = b; }
  public boolean getPopUpMonitor() { return popUpMonitor; }
  public String getLoginName() { return loginName; }
  public void setLoginName(String s) { loginName = s; }
  public String getLoginPassword() { return loginPassword; }
  public void setLoginPassword(String s) { loginPassword = s; }
  public String getLoginDomain() { return loginDomain; }
  public void setLoginDomain(String s) { loginDomain = s; }

  /** Login data count as stored once a user name is set. */
  public boolean hasLoginData() { return !loginName.isEmpty(); }

  /**
   * Reads the options from the file at path. A missing file leaves the defaults; an option missing
   * from the file keeps its current value.
   */
  public void loadDialogProperties(String path) {
      // If the file is missing or unreadable, props stays empty or partly filled, so each
      // getProperty below falls back to the field's current value.
      Properties props = new Properties();
      try (InputStream in = new FileInputStream(path)) {
          props.load(in);
      }
      catch (FileNotFoundException ex) {
          SVTrace.print(2, "No options file \"" + path + "\", using the defaults");
      }
      catch (IOException ex) {
          SVTrace.printError("## Cannot read the options file \"" + path + "\": " + ex);
      }
      // Fields are assigned in order. A non-numeric UpdateInterval throws NumberFormatException,
      // and a StartWindowMode that is not an exact constant name such as "TrayWindow" throws
      // IllegalArgumentException. Either leaves the later fields unread. Booleans are true only
      // for "true" in any case; any other text gives false.
      updateIntervalSeconds = Integer.parseInt(props.getProperty("UpdateInterval", String.valueOf(updateIntervalSeconds)));
      startWindowMode = WindowMode.valueOf(props.getProperty("StartWindowMode", startWindowMode.name()));
      minimizeToTray = Boolean.parseBoolean(props.getProperty("MinimizeToTray", String.valueOf(minimizeToTray)));
      buzzerOn = Boolean.parseBoolean(props.getProperty("BuzzerOn", String.valueOf(buzzerOn)));
      popUpMonitor = Boolean.parseBoolean(props.getProperty("PopUpMonitor", String.valueOf(popUpMonitor)));
      loginName = props.getProperty("LoginName", loginName);
      loginPassword = props.getProperty("LoginPassword", loginPassword);
      loginDomain = props.getProperty("LoginDomain", loginDomain);
  }

  public void saveDialogProperties(String path, String comment) {
      Properties props = new Properties();
      // Every option is written, under the same keys that loadDialogProperties reads.
      props.setProperty("UpdateInterval", String.valueOf(updateIntervalSeconds));
      props.setProperty("StartWindowMode", startWindowMode.name());
      props.setProperty("MinimizeToTray", String.valueOf(minimizeToTray));
      props.setProperty("BuzzerOn", String.valueOf(buzzerOn));
      props.setProperty("PopUpMonitor", String.valueOf(popUpMonitor));
      props.setProperty("LoginName", loginName);
      props.setProperty("LoginPassword", loginPassword);
      props.setProperty("LoginDomain", loginDomain);
      try (OutputStream out = new FileOutputStream(path)) {
          // The comment becomes the file's header line; a null comment writes none.
          props.store(out, comment);
      }
      catch (IOException ex) {
          SVTrace.printError("## Cannot write the options file \"" + path + "\": " + ex);
      }
  }

  /** Showing the dialog fills the inputs with the current options. */
  @Override
  public void setVisible(boolean visible) {
      if (visible) {
          // Refilling here discards edits abandoned by Cancel. The autoboxed Integer matches the
          // cast that OK reads back.
          spnUpdateInterval.setValue(updateIntervalSeconds);
          cmbStartWindowMode.setSelectedIndex(startWindowMode.ordinal());
          chkMinimizeToTray.setSelected(minimizeToTray);
          chkBuzzerOn.setSelected(buzzerOn);
          chkPopUpMonitor.setSelected(popUpMonitor);
          txtLoginName.setText(loginName);
          txtLoginPassword.setText(loginPassword);
          txtLoginDomain.setText(loginDomain);
      }
      // Hiding, whether through OK, Cancel or the close box, skips the refill.
      super.setVisible(visible);
  }

  private void btnOKActionPerformed(ActionEvent evt) {
      // The cast holds because the spinner's SpinnerNumberModel is built from ints. All inputs are
      // read before the dialog is hidden.
      updateIntervalSeconds = (Integer)spnUpdateInterval.getValue();
      startWindowMode = WindowMode.values()[cmbStartWindowMode.getSelectedIndex()];
      minimizeToTray = chkMinimizeToTray.isSelected();
      buzzerOn = chkBuzzerOn.isSelected();
      popUpMonitor = chkPopUpMonitor.isSelected();
      loginName = txtLoginName.getText();
      // The char array from the field is copied into a String.
      loginPassword = new String(txtLoginPassword.getPassword());
      loginDomain = txtLoginDomain.getText();
      setVisible(false);
  }

  private void initComponents() {
      spnUpdateInterval = new SVSpinner();
      cmbStartWindowMode = new JComboBox<String>();
      chkMinimizeToTray = new SVCheckBox();
      chkBuzzerOn = new SVCheckBox();
      chkPopUpMonitor = new SVCheckBox();
      txtLoginName = new SVTextField();
      txtLoginPassword = new SVPasswordField();
      txtLoginDomain = new SVTextField();
      lblLoginDomain = new SVLabel();
      btnOK = new SVButton();
      btnCancel = new SVButton();

      // The close box hides the dialog, so it acts like Cancel and the object with its options
      // stays usable.
      setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
      setTitle(ResourceStrings.getString("Options_Title"));
      setResizable(false);

      // 1 to 3600 seconds in steps of 1. The initial 15 is replaced each time the dialog is shown.
      spnUpdateInterval.setModel(new SpinnerNumberModel(15, 1, 3600, 1));
      for (WindowMode mode : WindowMode.values()) {
          cmbStartWindowMode.addItem(ResourceStrings.getString("Options_" + mode.name()));
      }
      lblLoginDomain.setText(ResourceStrings.getString("Options_LoginDomain"));

      btnOK.setText(ResourceStrings.getString("okButtonText"));
      btnOK.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
              btnOKActionPerformed(evt);
          }
      });
      btnCancel.setText(ResourceStrings.getString("cancelButtonText"));
      btnCancel.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
              setVisible(false);
          }
      });
      // Enter in any input triggers OK.
      getRootPane().setDefaultButton(btnOK);

      // one row of label and input per option, the buttons below on the right
      Component[] inputs = {spnUpdateInterval, cmbStartWindowMode, chkMinimizeToTray, chkBuzzerOn,
                            chkPopUpMonitor, txtLoginName, txtLoginPassword, txtLoginDomain};
      // Seven keys for eight inputs: the last row, the domain, uses lblLoginDomain. Its text is
      // set above so that setShowDomainInput can hide that row's label too.
      String[] keys = {"Options_UpdateInterval", "Options_StartWindowMode", "Options_MinimizeToTray",
                       "Options_BuzzerOn", "Options_PopUpMonitor", "Options_LoginName", "Options_LoginPassword"};
      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setAutocreateGaps(true);
      layout.setAutocreateContainerGaps(true);
      GroupLayout.ParallelGroup labelColumn = layout.createParallelGroup(GroupLayout.LEADING);
      GroupLayout.ParallelGroup inputColumn = layout.createParallelGroup(GroupLayout.LEADING);
      GroupLayout.SequentialGroup rows = layout.createSequentialGroup();
      for (int i = 0; i < inputs.length; i++) {
          // Rows 0 to 6 get a new label, row 7 gets the domain label.
          SVLabel label = (i < keys.length) ? new SVLabel() : lblLoginDomain;
          if (i < keys.length) { label.setText(ResourceStrings.getString(keys[i])); }
          labelColumn.add(label);
          // The minimum width is the input's preferred size, the preferred width is 160, and the
          // input may grow without limit.
          inputColumn.add(inputs[i], GroupLayout.PREFERRED_SIZE, 160, Short.MAX_VALUE);
          rows.add(layout.createParallelGroup(GroupLayout.BASELINE).add(label).add(inputs[i]));
      }
      layout.linkSize(new Component[] {btnOK, btnCancel}, GroupLayout.HORIZONTAL);
      // Trailing alignment puts the button row at the right edge under the two columns; linkSize
      // above makes both buttons the same width.
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.TRAILING)
          .add(layout.createSequentialGroup().add(labelColumn).add(inputColumn))
          .add(layout.createSequentialGroup().add(btnOK).add(btnCancel)));
      // Option rows run top to bottom in the order of the inputs array, then the button row. Each
      // row is aligned on its baseline.
      layout.setVerticalGroup(rows.add(layout.createParallelGroup(GroupLayout.BASELINE).add(btnOK).add(btnCancel)));
      pack();
  }

  private SVSpinner spnUpdateInterval;
  private JComboBox<String> cmbStartWindowMode;
  private SVCheckBox chkMinimizeToTray;
  private SVCheckBox chkBuzzerOn;
  private SVCheckBox chkPopUpMonitor;
  private SVTextField txtLoginName;
  private SVPasswordField txtLoginPassword;
  private SVTextField txtLoginDomain;
  private SVLabel lblLoginDomain;
  private SVButton btnOK;
  private SVButton btnCancel;
}
