/*
 * Starts the agent over HTTPS on port 3173 with a keystore and required credentials, then starts
 * the program against localhost and drives its login dialog. The help link, a wrong password and
 * then the right one lead to a loaded tree. After the agent restarts with another password, a
 * rescan makes the stored password fail, and Cancel stops the periodic scans with no further login
 * dialog. stopAgent stops whichever agent was started last.
 */
package serverview.ssm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static serverview.ssm.SsmTestSupport.*;

import agent.ScciAgent;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * host=localhost goes to the agent's HTTPS side, which wants credentials.
 */
public class SsmAppLoginTest {

  static final File KEYSTORE = new File("src/test/resources/agent-test.p12");
  ScciAgent agent;

  @After
  public void stopAgent() {
      agent.stop();
  }

  /**
   * Fills the password field before the user name, then presses the given button of the Login
   * dialog.
   */
  static void login(String user, String password, String button) throws Exception {
      JDialog dlg = dialogWith("Login");
      onEdt(() -> {
          find(dlg, JPasswordField.class, null).setText(password);
          // the first text field of the dialog is the user name
          find(dlg, JTextField.class, null).setText(user);
      });
      clickIn(dlg, button);
  }

  @Test
  public void loginAsksAgainLoadsAndCancelStops() throws Exception {
      File data = prepare();
      // The test keystore also serves as the trust store. These properties have to be set before
      // the first HTTPS connection, since the default SSL context reads them when it is first
      // built.
      System.setProperty("javax.net.ssl.trustStore", KEYSTORE.getPath());
      System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
      agent = new ScciAgent(data);
      agent.startHttps(3173, KEYSTORE, "changeit", "admin", "secret");
      SsmApplet applet = start("host=localhost");
      JLabel status = find(applet, JLabel.class, "lblStatusIcon");

      // the help link opens the login help
      JDialog dlg = dialogWith("Login");
      JLabel link = find(dlg, JLabel.class, "Help on login");
      onEdt(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
      waitFor("login help", () -> SsmAppTest.helpPane() != null && SsmAppTest.helpPane().getPage() != null);
      assertTrue(SsmAppTest.helpPane().getPage().toString().endsWith("Help/en/ssmHelp.htm#login"));

      // The wrong password is rejected and the dialog comes back, so the next login call finds it
      // again.
      login("admin", "wrong", "OK");
      login("admin", "secret", "OK");
      waitFor("tree loaded", () -> "Warning".equals(status.getText()));

      // the agent's password changes: the stored one fails, the dialog asks, Cancel stops loading
      agent.stop();
      agent = new ScciAgent(data);
      agent.startHttps(3173, KEYSTORE, "changeit", "admin", "changed");
      // A click count of 3 on the status icon starts a new scan, which tries the stored password
      // against the restarted agent.
      onEdt(() -> status.dispatchEvent(new MouseEvent(status, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 3, false)));
      login("admin", "wrong", "OK");
      login("admin", "wrong", "Cancel");
      waitFor("scans stopped", () -> !applet.updateTimer.isRunning());
      // Waits so that a late Login dialog has time to appear before checking that none is shown.
      Thread.sleep(1000);
      for (java.awt.Window w : java.awt.Window.getWindows()) {
          assertFalse("no further dialog", w instanceof JDialog && w.isShowing() && ((JDialog)w).getTitle().equals("Login"));
      }
  }
}
