package serverview.ssm;

import com.raltarel.serverview.swing.SVApplet;

import java.awt.Dimension;

/**
 * The System Monitor's data for the about dialog and its help window.
 */
public abstract class SsmAppletBase extends SVApplet {

  private static final long serialVersionUID = 1L;

  static final String APPLET_NAME = "System Monitor";
  static final String APPLET_VERSION = "1.0";
  static final String APPLET_COPYRIGHT = "Copyright (c) Example Vendor";

  @Override
  public String getAppletName() { return APPLET_NAME; }

  @Override
  public String getAppletVersion() { return APPLET_VERSION; }

  /** No build date is recorded, so the about dialog shows the version only. */
  @Override
  public String getAppletBuildDate() { return ""; }

  @Override
  public String getAppletCopyright() { return APPLET_COPYRIGHT; }

  @Override
  public String getAppletTitle() { return APPLET_NAME; }

  @Override
  protected Dimension getHtmlHelpWindowSize() { return new Dimension(640, 480); }

  @Override
  protected String getHtmlHelpWindowName() { return "SsmHelp"; }
}
