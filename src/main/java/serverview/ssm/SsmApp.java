/*
 * Starts the status manager as a desktop frame application. main reads an optional debuglevel
 * argument, builds a hidden SVFrame and an SsmApplet, wires the window listeners, restores the
 * saved frame geometry, then hands the frame and applet to SVAppletWrapper and finally sets up the
 * tray icon. The listeners read the applet's options and the tray icon, so both exist before the
 * frame is wired. Closing asks the user to confirm, and minimizing can hide the frame.
 */
package serverview.ssm;

import com.raltarel.serverview.swing.SVAppletWrapper;
import com.raltarel.serverview.swing.SVFrame;
import com.raltarel.serverview.swing.SVTrayIcon;
import com.raltarel.serverview.util.SVImageIcon;
import com.raltarel.serverview.util.SVIntl;
import com.raltarel.serverview.util.SVTrace;

import java.awt.SystemTray;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Simple frame application for ServerView Status Manager.
 */
public class SsmApp
{
   public static SVFrame appFrame = null;

   public static void main(String argv[])
   {
      // Tracing starts at level 0; a debuglevel argument below replaces that level, and the first
      // argument that sets it ends the scan through the break.
      SVTrace.init(0, "SSM", false, false, false, false);

      // check command line for debug flag
      for (int i = 0; i < argv.length; i++)
      {
         try
         {
            if (argv[i].contains("="))
            {
               // "debuglevel=3" gives name "debuglevel". Switching the delimiter to a quote
               // returns "=3", and substring(1) strips the '='. An argument with nothing after '='
               // or no number there throws NumberFormatException and is skipped.
               StringTokenizer parser = new StringTokenizer(argv[i], "=");
               String name = parser.nextToken();
               String value = parser.nextToken("\"");
               value = value.substring(1);

               if (name.equalsIgnoreCase("debuglevel"))
               {
                  SVTrace.setTraceLevel(Integer.valueOf(value));
                  break;
               }
            }
         }
         catch (NoSuchElementException | NumberFormatException e)
         {
            // ignore
         }
      }

      SVTrace.print(1, "## Starting SSM as a frame application");
      SVTrace.print(1, "");

      final SsmApplet theApplet = new SsmApplet();
      SVImageIcon icon = new SVImageIcon(SsmApp.class.getResource("images/favicon_sv.gif"));

      // Null when the platform has no system tray; every later use of trayIcon sits behind the
      // same isSupported check.
      final SVTrayIcon trayIcon = SystemTray.isSupported() ? new SVTrayIcon(icon.getImage()) : null;

      SVTrace.print(3, "Init app frame");
      appFrame = new SVFrame();
      appFrame.setTitle(theApplet.getAppTitle());
      appFrame.setIconImage(icon.getImage());
      appFrame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
      appFrame.setVisible(false);

      appFrame.addComponentListener(new ComponentAdapter()
      {
         @Override
         public void componentResized(ComponentEvent e)
         {
         }
      });

      appFrame.addWindowListener(new WindowAdapter()
      {
         @Override
         public void windowIconified(WindowEvent event)
         {
            // With the minimize-to-tray option set, iconifying hides the frame instead of leaving
            // it minimized.
            if (true == theApplet.dlgOptions.getMinimizeToTray())
            {
               appFrame.setVisible(false);
            }
         }

         @Override
         public void windowClosing(WindowEvent e)
         {
            // exit application after confirmation
            //
            Object[] options =
            {SVIntl.getInstance().getString("Yes"),
             SVIntl.getInstance().getString("No")};
            int opt = JOptionPane.showOptionDialog(appFrame, SVIntl.getInstance().getString("ConfirmMessage_ExitApplication"), theApplet.getAppTitle(),
                  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

            // JFrame applies its default close operation only after the window listeners have run,
            // so setting it here decides this close: EXIT_ON_CLOSE ends the application after
            // saving the geometry and removing the tray icon, while DO_NOTHING_ON_CLOSE keeps the
            // window open.
            JFrame frame = (JFrame) e.getComponent();
            if (opt == JOptionPane.YES_OPTION)
            {
               frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
               appFrame.saveFrameLocationAndSize();
               SystemTray systemTray = null;
               if (SystemTray.isSupported())
               {
                  systemTray = SystemTray.getSystemTray();
                  systemTray.remove(trayIcon);
               }
            }
            else
               frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
         }
      }); // end of appFrame.addWindowListener

      SVTrace.print(3, "Load app frame location");
      // The result picks the wrapper arguments below: when a saved geometry was loaded, the flag
      // passed is false and the saved size is passed; otherwise the flag is true and the size is
      // null.
      boolean frameLocationLoaded = appFrame.loadFrameLocationAndSize();

      SVTrace.print(3, "Init embeded applet");
      SVAppletWrapper.main(appFrame, theApplet, argv, !frameLocationLoaded, false, frameLocationLoaded ? appFrame.getSize() : null);

      SVTrace.print(3, "Init the system tray");
      if (SystemTray.isSupported())
      {
         // Reached only when a tray exists, so trayIcon is non-null here.
         theApplet.initSystemTray(trayIcon, theApplet);
      }
   }
} // end of class
