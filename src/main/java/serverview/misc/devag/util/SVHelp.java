/*
 * Opens HTML help pages in one shared help window, built on the first call and reused afterwards.
 * The base path, start page and reference-key bundle are static settings. showHelpTopicByRefKey
 * turns a key into a locale-specific path and hands it to showHelpTopic. showHelpTopic falls back
 * from the full locale folder to the language folder when the page cannot be opened. Links clicked
 * inside the window load in the same pane.
 */
package serverview.misc.devag.util;

import com.raltarel.serverview.util.SVTrace;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Shows HTML help pages in a help window. A page lies at
 * &lt;base location&gt;/&lt;base path&gt;/&lt;locale&gt;/&lt;page&gt;; when the folder of the
 * full locale (e.g. "en_US") has no such page, the folder of its language ("en") is used.
 */
public class SVHelp
{
   private static String m_BasePath = "";
   private static String m_StartPage = "";
   private static ResourceBundle m_RefKeys = null;
   private static JFrame m_Window = null;
   private static JEditorPane m_Pane = null;

   private SVHelp()
   {}

   public static void setBasePath(String basePath)
   {
      m_BasePath = basePath;
   }

   public static void setStartPage(String startPage)
   {
      m_StartPage = startPage;
   }

   /** Maps reference keys such as "Default" to page names; an unknown key shows the start page. */
   public static void setHtmlPageRefKeys(ResourceBundle refKeys)
   {
      m_RefKeys = refKeys;
   }

   public static void showHelpTopicByRefKey(String baseLocation, String refKey)
   {
      String page = m_StartPage;
      try
      {
         // A key missing from the bundle keeps the start page set before the try.
         page = m_RefKeys.getString(refKey);
      }
      catch (MissingResourceException e)
      {
         SVTrace.print(3, "SVHelp: no page for key \"" + refKey + "\", show the start page");
      }
      // For default locale en_US, base path "help" and page "index.html", this gives
      // "help/en_US/index.html".
      showHelpTopic(baseLocation, m_BasePath + "/" + Locale.getDefault() + "/" + page);
   }

   /**
    * Shows urlOrRelativePath, a URL or a path relative to baseLocation.
    */
   public static void showHelpTopic(String baseLocation, String urlOrRelativePath)
   {
      try
      {
         // A relative path resolves against baseLocation, while an absolute URL replaces it. A
         // malformed URL is an IOException and lands in the catch below.
         URL url = new URL(new URL(baseLocation), urlOrRelativePath);
         if (!exists(url))
         {
            String locale = "/" + Locale.getDefault() + "/";
            // "/en_US/" becomes "/en/". For a locale without country, such as "en", the replace
            // finds the same text and leaves the URL unchanged.
            url = new URL(url.toString().replace(locale, "/" + Locale.getDefault().getLanguage() + "/"));
         }
         SVTrace.print(2, "SVHelp: show " + url);
         if (m_Window == null)
         {
            // Pane and window are created together, so showPage always finds m_Pane set.
            m_Pane = new JEditorPane();
            m_Pane.setEditable(false);
            m_Pane.addHyperlinkListener(new HyperlinkListener()
            {
               @Override
               public void hyperlinkUpdate(HyperlinkEvent e)
               {
                  // Only clicks count; hover events are ignored.
                  if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                     showPage(e.getURL());
               }
            });
            m_Window = new JFrame("Help");
            m_Window.getContentPane().add(new JScrollPane(m_Pane));
            m_Window.setSize(640, 480);
         }
         showPage(url);
         m_Window.setVisible(true);
         m_Window.toFront();
      }
      catch (IOException e)
      {
         SVTrace.printError("## SVHelp: cannot show " + urlOrRelativePath + ": " + e);
      }
   }

   private static boolean exists(URL url)
   {
      // Opening the stream is the existence test; try-with-resources closes it at once.
      try (InputStream in = url.openStream())
      {
         return true;
      }
      catch (IOException e)
      {
         return false;
      }
   }

   private static void showPage(URL url)
   {
      try
      {
         m_Pane.setPage(url);
      }
      catch (IOException e)
      {
         // A page that cannot be loaded, even after the fallback, shows this text in place of the
         // page.
         m_Pane.setText("Help page not found: " + url);
         SVTrace.printError("## SVHelp: " + e);
      }
   }
}
