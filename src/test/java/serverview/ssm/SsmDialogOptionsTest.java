/*
 * Checks that loading the dialog options gives defaults when the file or a key is missing, and
 * that a fresh instance reads back what was saved. The single test runs three loads in one
 * temporary folder: a path with no file, the file saveDialogProperties wrote, and a hand-written
 * file that holds only two keys.
 */
package serverview.ssm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltarel.serverview.util.SVIntl;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The options file: defaults when it or a key is absent, and what is saved is read back.
 */
public class SsmDialogOptionsTest {

  @Test
  public void optionsLoadWithDefaultsAndSurviveSave() throws Exception {
      File dir = Files.createTempDirectory("ssm-options").toFile();
      // as SsmApplet.OnAppletInit does before it makes the dialog
      SVIntl.getInstance().addResourceBundle(SsmApplet.class.getPackage(), "resources/strings");
      SsmDialogOptions options = new SsmDialogOptions(null, true);
      // No file exists at this path, so the test expects the load to return normally and leave the
      // defaults asserted below.
      options.loadDialogProperties(new File(dir, "absent.properties").getPath());
      assertEquals(15, options.getUpdateIntervalSeconds());
      assertEquals(SsmDialogOptions.WindowMode.NormalWindow, options.getStartWindowMode());
      assertFalse(options.getBuzzerOn() || options.getMinimizeToTray() || options.getPopUpMonitor() || options.hasLoginData());

      options.setBuzzerOn(true);
      options.setLoginName("admin");
      options.setLoginPassword("secret");
      String path = new File(dir, "options.properties").getPath();
      options.saveDialogProperties(path, "test");
      // A second instance, so the values asserted next can only come from the saved file.
      SsmDialogOptions again = new SsmDialogOptions(null, true);
      again.loadDialogProperties(path);
      assertTrue(again.getBuzzerOn() && again.hasLoginData());
      assertEquals("secret", again.getLoginPassword());
      // The interval was never changed before the save, so it still reads the default 15 after the
      // round trip.
      assertEquals(15, again.getUpdateIntervalSeconds());

      // a file with only some options leaves the others at their defaults
      Files.write(new File(path).toPath(), "UpdateInterval=60\nStartWindowMode=TrayWindow\n".getBytes("ISO-8859-1"));
      SsmDialogOptions partial = new SsmDialogOptions(null, true);
      partial.loadDialogProperties(path);
      assertEquals(60, partial.getUpdateIntervalSeconds());
      assertEquals(SsmDialogOptions.WindowMode.TrayWindow, partial.getStartWindowMode());
      assertFalse(partial.getBuzzerOn() || partial.hasLoginData());
  }
}
