package serverview.ssm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static serverview.ssm.SsmTestSupport.*;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * With no agent running, the program shows its connection error message and goes on.
 * It starts here on a desktop without a system tray.
 */
public class SsmAppNoAgentTest {

  @Test
  public void noAgentShowsConnectionError() throws Exception {
      prepare();
      // an empty debug level is skipped; without a tray manager the platform has no tray
      SsmApplet applet = start("debuglevel=");
      JDialog box = dialogWith("OK");
      JOptionPane pane = find(box, JOptionPane.class, null);
      assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
      assertTrue(String.valueOf(pane.getMessage()).contains("agent"));
      clickIn(box, "OK");
      assertTrue(SsmApp.appFrame.isVisible());
      assertEquals(0, applet.statusTree.getOverallSystemStatus());
  }
}
