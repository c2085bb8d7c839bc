/*
 * Starts the agent over HTTP on port 3172 from the prepared data, a tray process where one can be
 * started, and then the program, and waits for the first scan to show Warning. The job methods
 * share this static state and run in name order, so later jobs build on earlier ones: job95 sets
 * the options that job99 reads back, and job99 stops the scans. Machine changes come from editData
 * on the agent's data file, followed by tick or a triple click on the status icon to rescan, while
 * selectNode, currentPage and helpPane read what is shown.
 */
package serverview.ssm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static serverview.ssm.SsmTestSupport.*;

import agent.ScciAgent;

import com.raltarel.serverview.swing.SVFrame;
import com.raltarel.serverview.swing.SVTrayIcon;

import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.icon.EmptyIcon;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import serverview.misc.devag.scciconfig.ScciPageManager;
import serverview.ssm.pages.SsmPageComponent;
import serverview.ssm.pages.SsmPageProcessors;
import serverview.ssm.pages.SsmPageRoot;
import serverview.ssm.pages.SsmPageSubsystem;

/**
 * The jobs of the System Monitor, started as SsmApp.main does, against the agent stand-in on its
 * default port. The methods run in order on one program; the last one ends it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SsmAppTest {

  static File data;
  static ScciAgent agent;
  /**
   * Stays null when the tray tool can't be started.
   */
  static Process trayer;
  static SsmApplet applet;
  static JLabel status;
  static JTree tree;
  /**
   * Set by the sound player override and read by a waitFor condition; volatile, so a value written
   * on another thread is seen.
   */
  static volatile boolean sirenStarted;

  @BeforeClass
  public static void startProgram() throws Exception {
      data = prepare();
      agent = new ScciAgent(data);
      agent.startHttp(3172);
      try {
          // gives the Xvfb desktop a system tray where the tray tool is installed
          trayer = new ProcessBuilder("trayer").start();
          // Gives the tray time to appear before the program creates its tray icon.
          Thread.sleep(1000);
      }
      catch (java.io.IOException ex) { trayer = null; }
      applet = start("debuglevel=0");
      status = find(applet, JLabel.class, "lblStatusIcon");
      tree = find(applet, JTree.class, "treeStatus");
      waitFor("first scan", () -> "Warning".equals(status.getText()));
  }

  @AfterClass
  public static void stopAgent() {
      agent.stop();
      if (trayer != null) { trayer.destroy(); }
  }

  /**
   * Runs on the event thread over the rows visible now, so nodes under collapsed parents aren't
   * found; when two rows share a label, the later row ends up selected.
   */
  static void selectNode(String label) throws Exception {
      onEdt(() -> {
          for (int i = 0; i < tree.getRowCount(); i++) {
              TreePath path = tree.getPathForRow(i);
              if (path.getLastPathComponent().toString().equals(label)) { tree.setSelectionPath(path); }
          }
      });
  }

  static Object currentPage() {
      return ScciPageManager.getInstance().getCurrentPage();
  }

  @Test
  public void job01_startShowsHostStatusAndTree() throws Exception {
      assertTrue(SsmApp.appFrame.isVisible());
      assertEquals("localhost", find(applet, JLabel.class, "txtHostName").getText());
      assertEquals("127.0.0.1", find(applet, JLabel.class, "txtHostIpAddress").getText());
      assertTrue(currentPage() instanceof SsmPageRoot);
      // Root, 4 subsystems and 8 components, all expanded; the component with status 0 is hidden
      assertEquals(13, tree.getRowCount());
      assertEquals("System", tree.getPathForRow(0).getLastPathComponent().toString());
      assertEquals("Fans", tree.getPathForRow(2).getLastPathComponent().toString());
      // The root row starts selected, which matches the root page shown.
      assertEquals(0, tree.getSelectionRows()[0]);
  }

  @Test
  public void job02_periodicScanAndTripleClickShowChanges() throws Exception {
      assertTrue(applet.updateTimer.isRunning());
      // 15000 ms is a 15-second interval; job95 later changes it to 30 seconds.
      assertEquals(15000, applet.updateTimer.getDelay());
      // Raising the value under 230F from 2 to 3 turns the status label Critical at the next scan.
      editData(data, "<CMD OC=\"230F\"><DATA Type=\"xsd::unsignedByte\">2", "<CMD OC=\"230F\"><DATA Type=\"xsd::unsignedByte\">3");
      tick();
      waitFor("critical after the scan", () -> "Critical".equals(status.getText()));
      selectNode("Fans");
      // Fans goes to 3 while 230F goes back to 2, so after the triple click's scan the label shows
      // Warning but the Fans page shows Critical.
      editData(data, "<CMD OC=\"2306\"><DATA Type=\"xsd::unsignedByte\">2", "<CMD OC=\"2306\"><DATA Type=\"xsd::unsignedByte\">3");
      editData(data, "<CMD OC=\"230F\"><DATA Type=\"xsd::unsignedByte\">3", "<CMD OC=\"230F\"><DATA Type=\"xsd::unsignedByte\">2");
      // A click count of 3 on the status icon starts a scan at once, without waiting for the
      // timer.
      onEdt(() -> status.dispatchEvent(new MouseEvent(status, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 3, false)));
      waitFor("warning after the triple click", () -> "Warning".equals(status.getText()));
      // the selection is kept, and the component page shows the new status
      waitFor("Fans page critical", () -> currentPage() instanceof SsmPageComponent
              && find((SsmPageComponent)currentPage(), JLabel.class, "Critical") != null);
      assertEquals("Fans", tree.getSelectionPath().getLastPathComponent().toString());
      // no subsystems: the detail load holds the root page alone, and is loaded once
      String subsystems = "<CMD OC=\"2300\"><DATA Type=\"xsd::unsignedByte\">";
      // With 0 subsystems and 230F at 3, the scan must still end in Critical; the restore after it
      // brings back the full 13-row tree.
      editData(data, subsystems + "4", subsystems + "0");
      editData(data, "<CMD OC=\"230F\"><DATA Type=\"xsd::unsignedByte\">2", "<CMD OC=\"230F\"><DATA Type=\"xsd::unsignedByte\">3");
      tick();
      waitFor("critical with the root alone", () -> "Critical".equals(status.getText()));
      assertEquals(1, ScciPageManager.getInstance().getScciConfigPages().size());
      editData(data, subsystems + "0", subsystems + "4");
      editData(data, "<CMD OC=\"230F\"><DATA Type=\"xsd::unsignedByte\">3", "<CMD OC=\"230F\"><DATA Type=\"xsd::unsignedByte\">2");
      tick();
      waitFor("warning with the whole tree", () -> "Warning".equals(status.getText()) && tree.getRowCount() == 13);
  }

  /** What a timer tick runs. */
  static void tick() throws Exception {
      // Calls each listener with a null event on the event thread, so the scan starts as it would
      // from the timer without waiting out the interval.
      onEdt(() -> { for (ActionListener l : applet.updateTimer.getActionListeners()) { l.actionPerformed(null); } });
  }

  @Test
  public void job03_navigationShowsPages() throws Exception {
      selectNode("System board");
      waitFor("subsystem page", () -> currentPage() instanceof SsmPageSubsystem);
      selectNode("Memory modules");
      waitFor("component page", () -> currentPage() instanceof SsmPageComponent);
      selectNode("Processors");
      waitFor("processors page", () -> currentPage() instanceof SsmPageProcessors);
      JTable table = find((SsmPageProcessors)currentPage(), JTable.class, null);
      waitFor("two sockets", () -> table.getRowCount() == 2);
      // Column 0 holds a status label, column 1 the socket name, column 2 the model text and
      // column 3 an integer, which is 2400 for the first socket.
      assertEquals("OK", ((JLabel)table.getValueAt(0, 0)).getText());
      assertEquals("CPU2", table.getValueAt(1, 1));
      assertTrue(((String)table.getValueAt(0, 2)).contains("Xeon"));
      assertEquals(2400, table.getValueAt(0, 3));
      selectNode("System");
      waitFor("root page", () -> currentPage() instanceof SsmPageRoot);
  }

  @Test
  public void job04_alarmFlashesPopsUpAndIsAcknowledged() throws Exception {
      AbstractButton ack = find(applet, AbstractButton.class, "btnStatusAcknowledge");
      assertTrue(ack.isEnabled());
      // While an alert is pending, the status icon alternates with an EmptyIcon.
      waitFor("flashing", () -> status.getIcon() instanceof EmptyIcon);
      // Both options are needed for the popup and the siren this job waits for, and the recording
      // player is installed before the rescan so the alarm uses it.
      applet.dlgOptions.loadDialogProperties(writeOptions("PopUpMonitor=true\nBuzzerOn=true\n"));
      // notes the start of the siren, also where the machine has no sound device
      applet.SoundPlayer = new SsmSoundPlayer() {
          @Override
          public synchronized void playAudioStream(java.io.InputStream in) {
              sirenStarted |= in != null;
              super.playAudioStream(in);
          }
      };
      // Hiding the frame first lets the popup be seen as the frame becoming visible again.
      onEdt(() -> SsmApp.appFrame.setVisible(false));
      onEdt(() -> status.dispatchEvent(new MouseEvent(status, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 3, false)));
      waitFor("window pops up", () -> SsmApp.appFrame.isVisible());
      waitFor("siren started", () -> sirenStarted);
      click(ack);
      waitFor("acknowledged", () -> !ack.isEnabled());
      Thread.sleep(2500);
      assertFalse("no flashing after acknowledge", status.getIcon() instanceof EmptyIcon);
      // the agent's flag is cleared, so the next scan raises no alarm
      onEdt(() -> status.dispatchEvent(new MouseEvent(status, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 3, false)));
      waitFor("no alert pending", () -> !applet.statusTree.getAlertPending());
      assertFalse(ack.isEnabled());
  }

  static String writeOptions(String text) throws Exception {
      // Writes into the test support's home directory, replacing the file each time, and returns
      // the path for loadDialogProperties.
      File f = new File(home, "options-test.properties");
      java.nio.file.Files.write(f.toPath(), text.getBytes("UTF-8"));
      return f.getPath();
  }

  @Test
  public void job06_hideAndShowDetails() throws Exception {
      AbstractButton expand = find(applet, AbstractButton.class, "btnExpand");
      JSplitPane split = find(applet, JSplitPane.class, "panelSplit");
      // Hiding the details must shrink the frame by more than 100 pixels, and showing them again
      // must restore the exact height.
      int height = SsmApp.appFrame.getHeight();
      onEdt(expand::doClick);
      assertFalse(split.isVisible());
      assertEquals("Show details", expand.getText());
      assertTrue(SsmApp.appFrame.getHeight() < height - 100);
      onEdt(expand::doClick);
      assertTrue(split.isVisible());
      assertEquals(height, SsmApp.appFrame.getHeight());
  }

  @Test
  public void job08_helpButtonOpensHelpPage() throws Exception {
      click(find(applet, AbstractButton.class, "btnHelp"));
      waitFor("help window", () -> helpPane() != null && helpPane().getPage() != null);
      assertTrue(helpPane().getPage().toString().endsWith("Help/en/ssmHelp.htm"));
      assertTrue(helpPane().getText().contains("System Monitor"));
  }

  static JEditorPane helpPane() {
      for (Window w : Window.getWindows()) {
          // Skips windows that aren't showing; the first showing window that holds a JEditorPane
          // wins, and null means none is open yet.
          JEditorPane pane = w.isShowing() ? find(w, JEditorPane.class, null) : null;
          if (pane != null) { return pane; }
      }
      return null;
  }

  @Test
  public void job10_trayMenuAndMinimizeToTray() throws Exception {
      Assume.assumeTrue("no system tray", SystemTray.isSupported());
      SVTrayIcon icon = (SVTrayIcon)SystemTray.getSystemTray().getTrayIcons()[0];
      assertEquals(SsmApplet.getAppTitle(), icon.getToolTip());
      List<JMenuItem> items = new ArrayList<JMenuItem>();
      // The tray menu sits in a private field, so it is read by reflection. The clicks below use
      // its items as About, Show and Exit, in that order.
      java.lang.reflect.Field menu = SVTrayIcon.class.getDeclaredField("m_Menu");
      menu.setAccessible(true);
      for (java.awt.Component c : ((java.awt.Container)menu.get(icon)).getComponents()) { items.add((JMenuItem)c); }
      click(items.get(0));
      JDialog about = dialogWith("About");
      assertEquals("About System Monitor", about.getTitle());
      onEdt(about::dispose);
      applet.dlgOptions.loadDialogProperties(writeOptions("MinimizeToTray=true\n"));
      WindowEvent iconified = new WindowEvent(SsmApp.appFrame, WindowEvent.WINDOW_ICONIFIED);
      // The iconify event goes straight to the frame's listeners, and with MinimizeToTray set they
      // hide the frame.
      onEdt(() -> { for (WindowListener l : SsmApp.appFrame.getWindowListeners()) { l.windowIconified(iconified); } });
      waitFor("hidden", () -> !SsmApp.appFrame.isVisible());
      // An action on the tray icon, as a click on it would send, must show the frame again.
      onEdt(() -> { for (ActionListener l : icon.getActionListeners()) { l.actionPerformed(new ActionEvent(icon, 0, "")); } });
      waitFor("shown by a click", () -> SsmApp.appFrame.isVisible());
      onEdt(() -> SsmApp.appFrame.setVisible(false));
      click(items.get(1));
      waitFor("shown by Show", () -> SsmApp.appFrame.isVisible());
      // Exit asks first; No keeps the program
      click(items.get(2));
      clickIn(dialogWith("No"), "No");
      assertTrue(SsmApp.appFrame.isDisplayable());
  }

  @Test
  public void job12_dialogMainsShowTheirDialogs() throws Exception {
      // Each dialog class's main shows its own dialog, and the login one answers OK with a result
      // page that names the user and the OK state.
      com.raltarel.serverview.swing.dialogs.SVAboutDialog.main(new String[0]);
      JDialog about = dialogWith("About");
      JLabel product = find(about, JLabel.class, "lblProductName");
      assertTrue(product.isShowing() && !product.getText().isEmpty());
      assertEquals("Version 1.0", find(about, JLabel.class, "lblVersion").getText());
      onEdt(about::dispose);
      com.raltarel.serverview.swing.dialogs.SVLoginDialog.main(new String[0]);
      JDialog login = dialogWith("Cancel");
      onEdt(() -> find(login, JTextField.class, null).setText("tester"));
      clickIn(login, "OK");
      JDialog result = dialogWith("Login result page");
      String message = (String)find(result, JOptionPane.class, null).getMessage();
      assertTrue(message, message.contains("User name: tester") && message.contains("OK = true"));
      clickIn(result, "OK");
  }

  @Test
  public void job14_serverBeepSendsTheToneSequence() throws Exception {
      PrintStream out = System.out;
      ByteArrayOutputStream agentLog = new ByteArrayOutputStream();
      // The agent prints to System.out, so its output is captured here and the stream is restored
      // in finally for the jobs that follow.
      System.setOut(new PrintStream(agentLog, true));
      try {
          // The agent logs the size of what it receives: 30 DWORDs of 4 bytes each make 120 bytes.
          SsmApplet.ScciBeep(null, null, null);
          // the tone sequence: 30 DWORDs
          waitFor("the agent's beep", () -> agentLog.toString().contains("beep, tone data of 120 bytes"));
      }
      finally {
          System.setOut(out);
      }
  }

  @Test
  public void job95_optionsDialogChangesOptions() throws Exception {
      // All three options start false, so the checkbox set below is what turns MinimizeToTray on,
      // as the last assertion checks.
      applet.dlgOptions.loadDialogProperties(writeOptions("MinimizeToTray=false\nBuzzerOn=false\nPopUpMonitor=false\n"));
      click(find(applet, AbstractButton.class, "btnOptions"));
      JDialog dlg = dialogWith("Cancel");
      onEdt(() -> {
          // The spinner holds the interval in seconds, so 30 becomes a timer delay of 30000 ms.
          find(dlg, JSpinner.class, null).setValue(30);
          find(dlg, JComboBox.class, null).setSelectedIndex(SsmDialogOptions.WindowMode.SmallWindow.ordinal());
          find(dlg, JCheckBox.class, null).setSelected(true);
      });
      clickIn(dlg, "OK");
      waitFor("new interval", () -> applet.updateTimer.getDelay() == 30000);
      assertTrue(applet.dlgOptions.getMinimizeToTray());
  }

  @Test
  public void job99_exitAsksAndSavesOptionsAndPlace() throws Exception {
      WindowEvent closing = new WindowEvent(SsmApp.appFrame, WindowEvent.WINDOW_CLOSING);
      // the listeners as JFrame calls them, without its exit
      Runnable close = () -> { for (WindowListener l : SsmApp.appFrame.getWindowListeners()) { l.windowClosing(closing); } };
      // The closing listeners ask a question and wait for the answer, so they run on their own
      // thread while this one clicks the button.
      Thread no = new Thread(close);
      no.start();
      clickIn(dialogWith("No"), "No");
      no.join(30000);
      // No leaves the scans running.
      assertTrue(applet.updateTimer.isRunning());
      onEdt(() -> SsmApp.appFrame.setBounds(20, 30, 640, 500));
      Thread t = new Thread(close);
      t.start();
      clickIn(dialogWith("Yes"), "Yes");
      t.join(30000);
      assertEquals(javax.swing.JFrame.EXIT_ON_CLOSE, SsmApp.appFrame.getDefaultCloseOperation());
      assertFalse(applet.updateTimer.isRunning());
      // a new start reads the options and the place again
      SsmDialogOptions options = new SsmDialogOptions(null, true);
      options.loadDialogProperties(applet.PropertiesPath);
      // These are the values set in job95, and the bounds below are the ones set just before Yes.
      assertEquals(30, options.getUpdateIntervalSeconds());
      assertEquals(SsmDialogOptions.WindowMode.SmallWindow, options.getStartWindowMode());
      assertTrue(options.getMinimizeToTray());
      SVFrame frame = new SVFrame();
      frame.setTitle(SsmApplet.getAppTitle());
      // The load succeeds and restores the place stored on Yes: 20, 30, 640 by 500.
      assertTrue(frame.loadFrameLocationAndSize());
      assertEquals(new java.awt.Rectangle(20, 30, 640, 500), frame.getBounds());
  }
}
