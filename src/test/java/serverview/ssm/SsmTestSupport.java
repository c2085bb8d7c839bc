package serverview.ssm;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Starts the program as SsmApp.main does, with its own home folder, and finds and drives its
 * windows. Each test class runs in its own JVM, since the program keeps singletons.
 */
class SsmTestSupport {

  static File home;

  /** A fresh home folder for the options file and the saved frame place; returns a copy of the agent's data. */
  static File prepare() throws Exception {
      home = Files.createTempDirectory("ssm-home").toFile();
      System.setProperty("user.home", home.getPath());
      System.setProperty("java.util.prefs.userRoot", new File(home, "prefs").getPath());
      File data = new File(home, "machine.xml");
      Files.copy(new File("stubs/agent/machine.xml").toPath(), data.toPath());
      return data;
  }

  static SsmApplet start(String... args) {
      SsmApp.main(args);
      return (SsmApplet)SsmApp.appFrame.getContentPane().getComponent(0);
  }

  static void waitFor(String what, BooleanSupplier condition) throws Exception {
      long end = System.currentTimeMillis() + 30000;
      while (!condition.getAsBoolean()) {
          assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
          Thread.sleep(100);
      }
  }

  @SuppressWarnings("unchecked")
  static <T extends Component> T find(Container root, Class<T> type, String nameOrText) {
      for (Component c : root.getComponents()) {
          if (type.isInstance(c) && (nameOrText == null || nameOrText.equals(c.getName())
                  || (c instanceof AbstractButton && nameOrText.equals(((AbstractButton)c).getText()))
                  || (c instanceof JLabel && nameOrText.equals(((JLabel)c).getText())))) {
              return (T)c;
          }
          if (c instanceof Container) {
              T found = find((Container)c, type, nameOrText);
              if (found != null) { return found; }
          }
      }
      return null;
  }

  /** Waits for a showing dialog whose title starts with text or that holds a button with it. */
  static JDialog dialogWith(String text) throws Exception {
      JDialog[] dialog = new JDialog[1];
      waitFor("a dialog with " + text, () -> {
          for (Window w : Window.getWindows()) {
              if (w instanceof JDialog && w.isShowing()
                      && (((JDialog)w).getTitle().startsWith(text) || find((JDialog)w, AbstractButton.class, text) != null)) {
                  dialog[0] = (JDialog)w;
                  return true;
              }
          }
          return false;
      });
      return dialog[0];
  }

  /** Clicks later on the event thread, so a modal dialog it opens does not block the test. */
  static void click(AbstractButton button) {
      SwingUtilities.invokeLater(button::doClick);
  }

  static void clickIn(JDialog dialog, String buttonText) throws Exception {
      AbstractButton button = find(dialog, AbstractButton.class, buttonText);
      click(button);
      waitFor("dialog closed", () -> !dialog.isShowing());
  }

  static void onEdt(Runnable r) throws Exception {
      SwingUtilities.invokeAndWait(r);
  }

  /** Replaces text in the agent's data file; the agent reads it again on the next request. */
  static void editData(File data, String from, String to) throws Exception {
      String text = new String(Files.readAllBytes(data.toPath()), "UTF-8");
      assertTrue(from, text.contains(from));
      Files.write(data.toPath(), text.replace(from, to).getBytes("UTF-8"));
      data.setLastModified(System.currentTimeMillis() + 2000);
  }
}
