package com.raltarel.serverview.swing;

import com.raltarel.serverview.util.SVTrace;

import java.awt.Dimension;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JApplet;

/**
 * Base of the applets: init, start and stop run the OnApplet* steps, which subclasses extend.
 * The same applet runs in a browser or, through SVAppletWrapper, in a frame.
 */
public abstract class SVApplet extends JApplet
{
   private static final long serialVersionUID = 1L;

   /** Shows every subsystem and component, also those without status (parameter "demo"). */
   protected boolean m_DemoMode = false;
   /** Code base used for help pages instead of the real one (parameter "debugcodebase"); null if not set. */
   protected String m_DebugCodeBase = null;

   // registered parameters: name -> {type, description}
   private final Map<String, String[]> m_Parameters = new LinkedHashMap<String, String[]>();

   @Override
   public void init()
   {
      OnAppletGetParameters();
      OnAppletInit();
   }

   @Override
   public void start()
   {
      OnAppletStart();
   }

   @Override
   public void stop()
   {
      OnAppletStop();
   }

   public void OnAppletGetParameters()
   {
      registerAppletParameter("demo", "boolean", "Show all subsystems and components");
      registerAppletParameter("debugcodebase", "String", "Code base of the help pages for debugging");
   }

   /**
    * Reads the common parameters; a registered "debug" parameter sets the trace level.
    */
   public void OnAppletInit()
   {
      m_DemoMode = (Boolean)getAppletParameter("demo", Boolean.FALSE);
      m_DebugCodeBase = (String)getAppletParameter("debugcodebase", null);
      Object debug = getAppletParameter("debug", null);
      if (debug instanceof Integer)
         SVTrace.setTraceLevel((Integer)debug);
   }

   public void OnAppletStart()
   {
      SVTrace.print(3, "Applet " + getAppletName() + " started");
   }

   public void OnAppletStop()
   {
      SVTrace.print(3, "Applet " + getAppletName() + " stopped");
   }

   /**
    * Makes a parameter known; type "int" or "boolean" converts its value, anything else keeps
    * the text.
    */
   public void registerAppletParameter(String name, String type, String description)
   {
      m_Parameters.put(name, new String[] {type, description});
   }

   /**
    * Returns the value of a registered parameter, or defaultValue when it is not given, not
    * registered or not of its type.
    */
   public Object getAppletParameter(String name, Object defaultValue)
   {
      String[] info = m_Parameters.get(name);
      String value = (info != null) ? getParameter(name) : null;
      if (value == null)
         return defaultValue;
      try
      {
         if (info[0].equals("int"))
            return Integer.valueOf(value.trim());
         if (info[0].equals("boolean"))
            return Boolean.valueOf(value.trim());
      }
      catch (NumberFormatException e)
      {
         SVTrace.printError("## Applet parameter " + name + " is no number: " + value);
         return defaultValue;
      }
      return value;
   }

   /**
    * Loads the bundle relName below the applet's package, e.g. "resources/help". With external set,
    * a bundle under the code base is found too when the class path has none.
    */
   public ResourceBundle getExternalResourceBundle(String relName, Locale locale, boolean external)
   {
      ClassLoader loader = getClass().getClassLoader();
      if (external)
         loader = new URLClassLoader(new URL[] {getCodeBase()}, loader);
      return ResourceBundle.getBundle(getClassPath().replace('.', '/') + "/" + relName, locale, loader);
   }

   /** The package of the applet class, e.g. "serverview.ssm". */
   public String getClassPath()
   {
      return getClass().getPackage().getName();
   }

   /** Shows the help page urlString, or the page of the current context when it is null. */
   public abstract boolean showHtmlHelpPage(String urlString, Dimension windowSize, String windowName);

   /** The help page of the current context; null when the applet has none. */
   protected abstract String getHtmlHelpWindowUrl();

   protected abstract Dimension getHtmlHelpWindowSize();

   protected abstract String getHtmlHelpWindowName();

   public abstract String getAppletName();

   public abstract String getAppletVersion();

   /** Empty when unknown. */
   public abstract String getAppletBuildDate();

   public abstract String getAppletCopyright();

   public abstract String getAppletTitle();
}
