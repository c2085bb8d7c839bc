package com.raltarel.serverview.swing;

import com.raltarel.serverview.util.SVTrace;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Runs an applet in a frame, as an application.
 */
public class SVAppletWrapper implements AppletStub
{
   private final JFrame m_Frame;
   private final URL m_CodeBase;
   private final Map<String, String> m_Parameters = new HashMap<String, String>();
   private boolean m_Active = false;

   private SVAppletWrapper(JFrame frame, SVApplet applet, String[] argv)
   {
      m_Frame = frame;
      // the folder that holds the applet's jar, or the parent of its class folder
      URL location = applet.getClass().getProtectionDomain().getCodeSource().getLocation();
      URL codeBase = null;
      try
      {
         codeBase = new URL(location, location.getPath().endsWith("/") ? "../" : "./");
      }
      catch (MalformedURLException e)
      {
         SVTrace.printError("## No code base for " + location + ": " + e);
      }
      m_CodeBase = codeBase;
      // "host=srv1" becomes the parameter "host" with the value "srv1"
      for (String arg : argv)
      {
         int eq = arg.indexOf('=');
         if (eq > 0)
            m_Parameters.put(arg.substring(0, eq).toLowerCase(), arg.substring(eq + 1));
      }
   }

   /**
    * Puts the applet into the frame and runs its init and start before it returns. The frame is
    * packed, then sized to size unless it is null; it is centred when place is set, and made visible
    * here only when show is set. Once the user has closed the frame for good (its close operation
    * is EXIT_ON_CLOSE when the closing event has passed the listeners added before), the applet is
    * stopped and destroyed before the program ends.
    */
   public static void main(JFrame frame, final SVApplet applet, String[] argv, boolean place, boolean show, Dimension size)
   {
      final SVAppletWrapper stub = new SVAppletWrapper(frame, applet, argv);
      applet.setStub(stub);
      frame.getContentPane().add(applet);
      applet.init();
      // packed first, so the applet is laid out before it starts
      frame.pack();
      if (size != null)
      {
         frame.setSize(size);
         frame.validate();
      }
      if (place)
         frame.setLocationRelativeTo(null);
      stub.m_Active = true;
      applet.start();
      if (show)
         frame.setVisible(true);

      frame.addWindowListener(new WindowAdapter()
      {
         @Override
         public void windowClosing(WindowEvent e)
         {
            if (stub.m_Frame.getDefaultCloseOperation() == JFrame.EXIT_ON_CLOSE)
            {
               stub.m_Active = false;
               applet.stop();
               applet.destroy();
            }
         }
      });
   }

   @Override
   public boolean isActive()
   {
      return m_Active;
   }

   @Override
   public URL getDocumentBase()
   {
      return m_CodeBase;
   }

   @Override
   public URL getCodeBase()
   {
      return m_CodeBase;
   }

   @Override
   public String getParameter(String name)
   {
      return m_Parameters.get(name.toLowerCase());
   }

   /** There is no browser: null. */
   @Override
   public AppletContext getAppletContext()
   {
      return null;
   }

   @Override
   public void appletResize(int width, int height)
   {
      m_Frame.setSize(width, height);
   }
}
