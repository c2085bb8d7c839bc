package serverview.ssm;

import com.raltarel.serverview.swing.SVApplet;
import com.raltarel.serverview.swing.SVButton;
import com.raltarel.serverview.swing.SVLabel;
import com.raltarel.serverview.swing.SVMenuItem;
import com.raltarel.serverview.swing.SVPanel;
import com.raltarel.serverview.swing.SVPopupMenu;
import com.raltarel.serverview.swing.SVSplitPane;
import com.raltarel.serverview.swing.SVTrayIcon;
import com.raltarel.serverview.swing.SVTree;
import com.raltarel.serverview.swing.container.SVScrollPane;
import com.raltarel.serverview.swing.dialogs.SVAboutDialog;
import com.raltarel.serverview.swing.dialogs.SVLoginDialog;
import com.raltarel.serverview.swing.dialogs.SVLoginDialogCallback;
import com.raltarel.serverview.util.SIP;
import com.raltarel.serverview.util.SVIPUtils;
import com.raltarel.serverview.util.SVImageIcon;
import com.raltarel.serverview.util.SVIntl;
import com.raltarel.serverview.util.SVOperatingSystem;
import com.raltarel.serverview.util.SVTrace;
import com.raltarel.serverview.util.ScciClient;
import com.raltarel.serverview.util.ScciClientSingleton;
import com.raltarel.serverview.util.exceptions.IpAddressParseException;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.icon.EmptyIcon;

import serverview.misc.devag.scciconfig.ScciConfigPageLoader;
import serverview.misc.devag.scciconfig.ScciConfigPageLoader.DataManagerError;
import serverview.misc.devag.scciconfig.ScciConfigPageLoader.JobData;
import serverview.misc.devag.scciconfig.ScciConfigPageLoader.JobProgress;
import serverview.misc.devag.scciconfig.ScciConfigPageLoaderListener;
import serverview.misc.devag.scciconfig.ScciPageBase;
import serverview.misc.devag.scciconfig.ScciPageManager;
import serverview.misc.devag.scciconfig.ScciPageManagerListener;
import serverview.misc.devag.util.MachineDatabase;
import serverview.misc.devag.util.SVHelp;
import serverview.ssm.pages.SsmPageStatusTree;
import serverview.ssm.pages.StatusIcons;
import serverview.ssm.pages.StatusTreeNode;
import serverview.ssm.pages.StatusTreeNodeComponent;
import serverview.ssm.pages.StatusTreeNodeSubsystem;
import serverview.ssm.pages.SystemStatusTree;
import serverview.ssm.pages.SystemStatusTreeCallback;

/**
 * This is an implementation of a ServerView Monitoring Applet.
 */
public class SsmApplet
        extends SsmAppletBase
        implements ScciPageManagerListener,
        ScciConfigPageLoaderListener,
        SVLoginDialogCallback {

  private static final long serialVersionUID = 1L;

  public static final String APP_NAME = "ServerView System Monitor";
  public static final String APP_NAME_SHORT = "SSM";

  static final String PROPERTIES_COMMENT = APP_NAME + " Properties";
  static final String PROPERTIES_FILENAME = "SVSystemMonitor.properties";

  /**
   * Used only when the timer is built; OnAppletStart replaces the interval with the one from the
   * options.
   */
  final int UPDATE_TIMER_DELAY = 15000; // status update interval in msec
  final int ICONFLASH_TIMER_DELAY = 5000; // status icon flash interval

  SsmDialogOptions dlgOptions;
  SystemStatusTree statusTree = SystemStatusTree.getInstance();
  // internationalized strings
  protected SVIntl ResourceStrings = SVIntl.getInstance();
  // HTML help page link table
  protected ResourceBundle m_HelpLinks = null;
  private boolean m_loginWithDomain = true;

  // global application parameters
  // path to the properties perzistence file
  String PropertiesPath = System.getenv("APPDATA") + File.separator + PROPERTIES_FILENAME;

  String TargetSystemAddress = "localhost"; // given IP or URL address to specify the remote system
  String HostName = "";    // resolved hostname of the remote system

  Timer                 TimerIconFlash = new Timer();
  javax.swing.Timer     updateTimer = new javax.swing.Timer(UPDATE_TIMER_DELAY, new updateTimerAction());

  // SCCI connection and page loader instances
  private ScciPageManager           m_PageManager = ScciPageManager.getInstance();
  private ScciConfigPageLoader      m_PageLoader = new ScciConfigPageLoader(APP_NAME_SHORT);
  SsmSoundPlayer                    SoundPlayer = new SsmSoundPlayer();

  // last divider position of the split pane
  int lastdividerPos = -1;
  // last frame hight in expanded mode
  int lastFrameHight = -1;
  // page for asyncronous loading of the system status tree
  SsmPageStatusTree statusTreePage = null;
  // hardware capability table for the monitored system
  MachineDatabase.SystemFeatureList featureList = null;
  // status tree component which is selected by the user
  private String lastSelectedComponent = null;
  // number of retries if user name and password are not delivered at startup
  private int LoginRetries = 0;
  /**
   * Startup rescans left while the overall status is still unknown; see onStatusUpdateFinished.
   */
  private int IntialRetries = 10;

  /**
   * Wraps a finished job so invokeAndWait can run onScciPageLoaderJobFinished on the Swing thread.
   */
  private class ScciPageLoaderJobFinishedSyncronized implements Runnable {

    private JobData thisJob;

    ScciPageLoaderJobFinishedSyncronized(JobData jobData) {
      thisJob = jobData;
    }

    @Override
    public void run() {
      onScciPageLoaderJobFinished(thisJob);
    }

  }

  public static String getAppTitle() { return APP_NAME; }

  @Override
  public void OnAppletGetParameters() {
   super.OnAppletGetParameters();

   registerAppletParameter("debug", "int", "Specify debug level for trace output");
   registerAppletParameter("host", "String", "Specify target host name to monitor");
 }

  /**
   * Initializes this applet instance.
   */
  @Override
  public void OnAppletInit() {
      SVTrace.print(5, "-> OnAppletInit");

      // initialize SVApplet base instance
      super.OnAppletInit();

      SVTrace.printCertificate(5, SsmApplet.class);

      // Windows keeps the file under APPDATA. Elsewhere it is a hidden file in the home directory,
      // e.g. "/home/op/.SVSystemMonitor.properties", with "/root" used when user.home is empty.
      if (SVOperatingSystem.isWindows()) {
          PropertiesPath = System.getenv("APPDATA") + File.separator + PROPERTIES_FILENAME;
      }
      else {
          // get the current user's home directory
          String userHome = System.getProperty("user.home");
          if (userHome == null || userHome.equals("")) {
              userHome = "/root";
          }
          // use a hidden properties file in the user's home directory
          PropertiesPath = userHome + File.separator + "." + PROPERTIES_FILENAME;
      }
      SVTrace.print(1, "Properties are stored to: \"" + PropertiesPath + "\"");

      // initialize GUI string resources
      SVTrace.print(1, "Add resource bundle \"strings\" for locale \"" + Locale.getDefault() + "\" ...");
      // The string bundle must be added before initComponents, which reads its labels from
      // ResourceStrings.
      ResourceStrings.addResourceBundle(this.getClass().getPackage(), "resources/strings");
      SVTrace.print(1, "Add resource bundle \"help\" for locale \"" + Locale.getDefault() + "\" ...");
      m_HelpLinks = getExternalResourceBundle("resources/help", Locale.getDefault(), true);

      SVTrace.print(2, "Init SSM online help...");
      // init the online help resources
      SVHelp.setBasePath("Help");
      SVHelp.setStartPage("ssmHelp.htm");
      SVHelp.setHtmlPageRefKeys(m_HelpLinks);

      SVTrace.print(2, "Init SSM GUI components...");
      // init GUI components data
      initComponents();

      SVTrace.print(2, "Init system status tree...");
      // init the system status Tree
      treeStatus.setCellRenderer(new StatusTreeRenderer());
      treeStatus.setShowsRootHandles(true);

      SVTrace.print(2, "Init page manager...");
      // initialize page manager
      m_PageManager.addPagesChangedListener(this);

      SVTrace.print(2, "Initialize page loader...");

      // initialize page loader
      m_PageLoader.addDataTransferListener(this);

      SVTrace.print(2, "Register system status tree callback...");
      // register system status event listener
      SystemStatusTree.getInstance().addRequestCallback(new SsmSystemStatusTreeCallback());

      // enable commands caching in the SCCI client lib
      m_PageLoader.enableCommandCachingWithIncludes(true);
      // cache SCCI request responses for commands used in startup scan
      m_PageLoader.addCommandCacheInclude(57860);
      m_PageLoader.addCommandCacheInclude(544);
      m_PageLoader.addCommandCacheInclude(3072);
      m_PageLoader.addCommandCacheInclude(771);
      m_PageLoader.addCommandCacheInclude(772);
      m_PageLoader.addCommandCacheInclude(1794);
      m_PageLoader.addCommandCacheInclude(1802);
      m_PageLoader.addCommandCacheInclude(1803);
      m_PageLoader.addCommandCacheInclude(1284);
      m_PageLoader.addCommandCacheInclude(1538);
      m_PageLoader.addCommandCacheInclude(1541);
      m_PageLoader.addCommandCacheInclude(8465);
      m_PageLoader.addCommandCacheInclude(1027);
      m_PageLoader.addCommandCacheInclude(1028);
      m_PageLoader.addCommandCacheInclude(1314);
      m_PageLoader.addCommandCacheInclude(1315);

      // start the loader thread for SCCI cmd job use
      m_PageLoader.start();

      // disable acknowledge button for startup
      btnStatusAcknowledge.setEnabled(false);

      // init display status icon to unknown state
      // start scan with internal status unknown, the initial status scan
      //  must always be executed to get the current status values
      //  to compare against any new status change
      lblStatusIcon.setText(ResourceStrings.getString("StatusUnknown"));
      lblStatusIcon.setIcon(StatusIcons.getInstance().getBigImageIcon("StatusUnknown"));

      SVTrace.print(2, "");
      SVTrace.print(2, "Init host name...");
      InetAddress localAddr = null;
      try {
          localAddr = InetAddress.getLocalHost();
          SVTrace.print(2, " Local host address: " + localAddr.getHostAddress());
          HostName = localAddr.getCanonicalHostName();
          SVTrace.print(2, " Local host name: " + HostName.toString());
      }
      catch (UnknownHostException ex) {
          // set localhost as default for failed hostname detection
          HostName = "localhost";
          SVTrace.printError("## Exception while processing InetAddress: " + ex);
      }

      // print host's complete IP configuration on trace level 3
      if (SVTrace.getTraceLevel() >= 3) {
          // Enumeration of the Network Interfaces
          Enumeration<NetworkInterface> nets = null;
          try { nets = NetworkInterface.getNetworkInterfaces(); }
          catch (SocketException ex) { }
          // network interfaces found? -> print them all
          if (nets != null) {
              // Trace netif header info
              SVTrace.print(3, "");

              // print all network interfaces and their assigned IP addresses
              for (NetworkInterface netint: Collections.list(nets)) {
                  Enumeration<InetAddress> inetAddresses = netint.getInetAddresses();
                  if (inetAddresses.hasMoreElements()) {
                      SVTrace.print(3, "Network IF: " + netint.getDisplayName());
                      for (InetAddress inetAddress : Collections.list(inetAddresses)) {
                          SVTrace.print(3, "  IP: " + inetAddress.getHostAddress() + " (Host: " + inetAddress.getCanonicalHostName() + ")");
                      }
                  }
              }

              // Trace newline + netif delimiter
              SVTrace.print(3, "");
          }
      }

      // SSL is used only when a host parameter is given. The default local target connects without
      // it.
      boolean useSSL = false;
      // check if new explicit host to monitor was specified as startup parameter
      String ParamHost = (String)getAppletParameter("host", "");
      if (!ParamHost.isEmpty()) {
          useSSL = true;
          HostName = ParamHost;
          TargetSystemAddress = ParamHost; // is an IP address or host name
          // update hostname
          if (SVIPUtils.isValidIP(ParamHost)) {
              // display the given IP address, too
              txtHostIpAddress.setText(ParamHost);
              try {
                  InetAddress hostAddr = SVIPUtils.toInetAddress(ParamHost);
                  if (hostAddr != null) {
                      // getCanonicalHostName returns the address text itself when the reverse
                      // lookup fails. HostName can then equal the given IP, which makes
                      // isRemoteConnection return false.
                      HostName = hostAddr.getCanonicalHostName();
                  }
              }
              catch (IpAddressParseException ex) { }
          }
          else {
              // user specified a host name string
              HostName = ParamHost;
              // update the display host name?
              // => get all IP addresses for the given host name
              InetAddress[] addresses = null;
              try {
                  addresses = InetAddress.getAllByName(HostName);
              } catch (UnknownHostException ex) {
                  SVTrace.printError("## Exception while processing InetAddress: " + ex);
              }
              if (addresses != null) {
                SVTrace.print(2, "Host " + HostName + ": Found " + addresses.length + " IP address(es)");
                for (int i=0; i<addresses.length; i++) {
                  SVTrace.print(2, "Check host IP address [" + i + "]: " + addresses[i].getHostAddress());
                  // Every non-link-local address overwrites the display, so the last such address
                  // and its canonical name win. If all addresses are link-local, or the name does
                  // not resolve, the IP display keeps its initial text and HostName stays the
                  // parameter.
                  if (false == addresses[i].isLinkLocalAddress()) {
                    // init the host IP address display text with the IP address found
                    txtHostIpAddress.setText(addresses[i].getHostAddress());
                    // set also the canonical host name
                    HostName = addresses[i].getCanonicalHostName();
                    SVTrace.print(2, " [" + i + "] Local host name: " + addresses[i].getCanonicalHostName());
                  }
                  else {
                    SVTrace.print(2, "Skipped link local address!");
                  }
                }
              }
          }
      }
      else if (localAddr != null) {
          // init host IP address on GUI page
          txtHostIpAddress.setText(localAddr.getHostAddress());
          // A local address with no reverse name returns its own IP as the canonical name.
          // "localhost" is shown in that case.
          if (HostName.equals(localAddr.getHostAddress())) {
              HostName = "localhost";
          }
      }

      // set this applet instance ID for the SCCI access lib
      m_PageLoader.setApplicationId(APP_NAME_SHORT);
      // init target host name
      m_PageLoader.setTargetServer(TargetSystemAddress, HostName, useSSL);
      // init the correct host name for the GUI page header
      txtHostName.setText(HostName);

      // always log in the SCCI server with domain name on windows systems, even if
      //  SSM is running on the windows host itself on 'localhost' or '127.0.0.1' address
      m_loginWithDomain = isRemoteConnection() || SVOperatingSystem.isWindows();

      // Created after m_loginWithDomain is known, so the options dialog and the login dialog agree
      // on showing the domain field.
      dlgOptions = new SsmDialogOptions(SsmApp.appFrame, true);
      dlgOptions.setShowDomainInput(m_loginWithDomain);

      SVTrace.print(2, "SSM GUI building done");
      SVTrace.print(5, "<- OnAppletInit");
  }

  @Override
  public void OnAppletStart() {
      SVTrace.print(5, "-> OnAppletStart");

      super.OnAppletStart();

      // initialize the height of the application window and get the correct
      //  preferred size for upcoming window resizing on hide details panel
      if (SsmApp.appFrame != null) {
          lastFrameHight = SsmApp.appFrame.getHeight();
      }

      // load application specific settings
      SVTrace.print(3, "Load application specific settings...");
      // The options are read before the start mode and the update interval are used below.
      dlgOptions.loadDialogProperties(PropertiesPath);

      // initialiye main window mode of the SSM application
      switch (dlgOptions.getStartWindowMode()) {
          // Without a frame, the small mode has no window to shrink, so the details stay shown.
          case SmallWindow:
              if (SsmApp.appFrame != null) {
                  showMinimized(true);
              }
              else {
                  showMinimized(false);
              }
              break;
          case NormalWindow: showMinimized(false); break;
          case TrayWindow: break;
      }
      if (SsmApp.appFrame != null) {
          // enable main SSM application window
          SsmApp.appFrame.setVisible(dlgOptions.getStartWindowMode() != SsmDialogOptions.WindowMode.TrayWindow);
      }
      else {
          // hide SSM compact mode button, if no stand alone application
          btnExpand.setVisible(false);
      }

      // init Status strings for email alerting
      SVTrace.print(3, "Initialize status strings for email alerting...");
      initStatusStrings();

      // start cyclic status update function
      SVTrace.print(3, "Start initial data update...");
      // The first scan runs at once, and later scans run every configured interval, e.g. 30 s
      // gives 30000 ms. Coalescing merges queued ticks into one when the event thread lags.
      updateTimer.setInitialDelay(0);
      updateTimer.setDelay(dlgOptions.getUpdateIntervalSeconds() * 1000);
      updateTimer.setCoalesce(true);
      updateTimer.start();

      SVTrace.print(5, "<- OnAppletStart");
  }

  @Override
  public void OnAppletStop() {
      SVTrace.print(5, "-> OnAppletStop");

      super.OnAppletStop();

      // stop all running jobs and worker threads
      m_PageLoader.stop();
      // The loader and both timers stop before the settings are saved. The SCCI client is
      // terminated last.
      updateTimer.stop();
      TimerIconFlash.cancel();

      // persist application settings in the Java properties file
      dlgOptions.saveDialogProperties(PropertiesPath, PROPERTIES_COMMENT);

      // stop the native SCCI client lib instance
      ScciClientSingleton.getInstance().terminate();

      SVTrace.print(5, "<- OnAppletStop");
  }

  @Override
  public void OnPageAdded(ScciPageBase page) {
      panelStatusDetail.add(page);
  }

  @Override
  public void OnPageRemove(ScciPageBase page) {
      // Hidden before removal, so the page no longer draws in the panel.
      page.setVisible(false);
      panelStatusDetail.remove(page);
  }

  @Override
  public void OnPageChanging(ScciPageBase page, boolean showPage) {
      if (showPage) {
          // set the pages panel's preferred size to the new page's
          //  preferred size
          SVTrace.print(4, "OnPageChanging(): set the pages panel's preferred size to the new page's preferred size: " + page.getPreferredSize());
          // The preferred size is set before the page is shown, so the scroll pane sizes its
          // viewport to the new page.
          panelStatusDetail.setPreferredSize(page.getPreferredSize());
      }
  }

  @Override
  public void OnPageChanged(ScciPageBase page, boolean shownPage) {
      if (shownPage) {
          resizePage(panelStatusDetail, page);
      }
  }

  public boolean getBuzzerOn() {
      return dlgOptions.getBuzzerOn();
  }

  public void setBuzzerOn(boolean b) {
      dlgOptions.setBuzzerOn(b);
  }

  /**
   * The lookup order is the status tree node name first. For "Root", the resource string follows,
   * or "[Root]" if that lookup throws. Only the Root lookup catches exceptions; other names use
   * the resource string with no fallback.
   */
  public String getPageDisplayName(String pageName) {
      String displayName = "";
      // first try to find matching tree status node
      StatusTreeNode treeNode = SystemStatusTree.getInstance().getTreeNode(pageName);
      if (treeNode != null) {
          // get component display name from status tree
          displayName = treeNode.getDisplayName();
      }
      else {
          // special single case Root page, which is not part of the regular
          //  status tree
          if (pageName.equalsIgnoreCase("Root")) {
              // try to find the pages GUI resource string...
              try { displayName = ResourceStrings.getString(pageName); }
              catch (Exception e) {
                  SVTrace.print(3, "## WARNING! Cannot find resource string for key \"" + pageName + "\" (" + e + ")!");
                  displayName = "[" + pageName + "]";
              }
          }
          else {
              // no status tree node - search internal resource hash table
              displayName = ResourceStrings.getString(pageName);
          }
      }
      return displayName;
  }

  /**
   * Unmapped names come back in brackets, e.g. "[Fans]". createPage tries that name first and then
   * falls back to its default class.
   */
  public String getPageClassName(String pageName) {
      String className = null;
      if (SsmClassMapper.isClassNameExisting(pageName)) {
          className = SsmClassMapper.getClassName(pageName);
      }
      else {
          className = "[" + pageName + "]";
      }
      return className;
  }

  public String getHostName() { return HostName; }

  public boolean isRemoteConnection() {
      // check if the target address is neither localhost nor the resolved host name
      return false == "localhost".equalsIgnoreCase(TargetSystemAddress) && false == TargetSystemAddress.equalsIgnoreCase(HostName);
  }

  /**
   * Returns null if neither class can be created or if setup throws; the assert checks only when
   * assertions are enabled with -ea. featureList may still be null, and initComponentDependencies
   * is called with it either way.
   */
  private ScciPageBase createPage
  		(String className, String defaultClassName, String pageDatabaseName, String pageDisplayName) {
      ScciPageBase page = null;
      try {
          SVTrace.print(3, "  Creating page  \"" + pageDatabaseName + "\" (" + className + "):");
          // try the given specific class name first to create the page
          String classPath = getClassPath() + ".pages";
          SVTrace.print(4, "  Creating page with class path \"" + classPath + "\"");
          page = ScciPageBase.createClass(classPath, className);

          // if no page class with this name could be found, create one with
          //  the generic default class name
          if (page == null) {
              SVTrace.print(3, "  -> page not found, create default page...");
              page = ScciPageBase.createClass(classPath, defaultClassName);
          }
          assert(page != null);

          if (page != null) {
              SVTrace.print(3, "  Initializing page  \"" + pageDatabaseName + "\" (" + className + "):");
              page.setPageName(pageDatabaseName);
              page.setPageTitle(pageDisplayName);
              page.setImagesUrl(SsmApplet.class.getResource("images"));
              page.setCodeBaseUrl(getCodeBase());
              page.setHostName(HostName);
              if (featureList != null) {
                  page.setFeatureList(featureList);
              }

              // initialize hardware specific page components
              page.initComponentDependencies(featureList);

              // execute page specific initialization
              page.onPageCreated();
          }
      }
      catch (Exception e) {
          SVTrace.printError("## Exception in createPage(): " + e);
      }
      return page;
  }

  private ScciPageBase createRootPage() {
      return createPage(getPageClassName("Root"),
                        "SsmPageRoot",
                        "Root",
                        getPageDisplayName("Root"));
  }

  private ScciPageBase createComponentPage(StatusTreeNodeComponent component) {
      ScciPageBase page = createPage(getPageClassName(component.getName()),
                                     "SsmPageComponent",
                                     component.getName(),
                                     getPageDisplayName(component.getName()));
        // A ScciPageBase has a getter and a setter for a UserObject
        if (page instanceof ScciPageBase) {
        	// "UserObject" will be used to get the object name back in the cellRenderer
        	page.setUserObject(component.getName());
        }
        return page;
  }

  private ScciPageBase createSubsystemPage(StatusTreeNodeSubsystem subsystem) {
      ScciPageBase page = createPage(getPageClassName(subsystem.getName()),
                                     "SsmPageSubsystem",
                                     subsystem.getName(),
                                     getPageDisplayName(subsystem.getName()));
        // A ScciPageBase has a getter and a setter for a UserObject
        if (page instanceof ScciPageBase) {
        	// "UserObject" will be used to get the object name back in the cellRenderer
        	page.setUserObject(subsystem.getName());
        }
        return page;
  }

  /**
   * Synchronized and skipped while the loader is busy, so a timer tick or a triple-click during a
   * running scan does nothing and returns false. On a start, the navigation tree is reset to a
   * bare root and the page manager holds only the hidden status page. That is why the job it
   * queues holds that page alone and is recognised in onScciPageLoaderJobFinished.
   */
  private synchronized boolean requestSystemStatusTree() {
      boolean success = false;

      // continue only if the page loader is not busy
      if (m_PageLoader.isIdle()) {
          // clear the status tree
          treeStatus.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(new SystemStatusTreeNodeObject("Root"))));

          // Create the Status Page
          SVTrace.print(2, "Create the status page...");
          statusTreePage = (SsmPageStatusTree) createPage("SsmPageStatusTree",
                                                          "SsmPageStatusTree",
                                                          "SystemStatus",
                                                          getPageDisplayName("SystemStatus"));

          // remove all status component pages from the page manager list
          m_PageManager.clear();
          // add the status update page to the page manager list
          m_PageManager.addPage(statusTreePage, "SystemStatus");

          // load the system status tree data hidden on the system status page
          SVTrace.print(2, "Load the hidden system status page...");
          success = m_PageLoader.loadPageData(statusTreePage, 0);
      }
      else {
          SVTrace.print(2, "requestSystemStatusTree() skipped - job queue not idle!");
      }
      return success;
  }

  private synchronized void onSystemStatusTreeUpdateStart() {
      // remove all old pages from the GUI
      removePagesFromNode((DefaultMutableTreeNode)treeStatus.getModel().getRoot());

      SVTrace.print(3, "add root page Root \"" + getPageDisplayName("Root") + "\"...");
      m_PageManager.addPage(createRootPage(), "Root");

      // reset the global status tree model
      DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(new SystemStatusTreeNodeObject("Root")));
      treeStatus.setModel(treeModel);
      treeStatus.setSelectionRow(0);

      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeStatus.getModel().getRoot();
      // get status page objects for all subsystems and components
      for (int i = 0; i < statusTree.size(); i++) {
          StatusTreeNodeSubsystem subSystem = statusTree.get(i);
          if (m_DemoMode || (subSystem.getStatus() != 0)) {
              ArrayList<StatusTreeNodeComponent> subsystemComponents = subSystem.getSubsystemComponents();
              if (m_DemoMode || (subsystemComponents.size() > 0)) {
                  SVTrace.print(3, "add subsystem page " + subSystem.getName() + " \"" + getPageDisplayName(subSystem.getName()) + "\"...");
                  m_PageManager.addPage(createSubsystemPage(subSystem), subSystem.getName());
                  // add subsystem page to navigation tree
                  DefaultMutableTreeNode subsystemNode = addSystemStatusTreeNode(rootNode, subSystem.getName());
                  for (int j = 0; j < subsystemComponents.size(); j++) {
                      StatusTreeNodeComponent component = subsystemComponents.get(j);
                      if (m_DemoMode || (component.getStatus() != 0)) {
                          SVTrace.print(3, "add component page " + component.getName() + " \"" + getPageDisplayName(component.getName()) + "\"...");
                          m_PageManager.addPage(createComponentPage(component), component.getName());
                          // add component page to navigation tree
                          addSystemStatusTreeNode(subsystemNode, component.getName());
                      }
                  }
              }
          }
      }

      // update the navigation tree display
      treeModel.reload();
      // status overview shall always be fully expanded
      for (int i = 0; i < treeStatus.getRowCount(); i++) {
          treeStatus.expandRow(i);
      }

      // on startup initialize the navigation tree and details page panes
      if ((lastdividerPos == -1) && (treeStatus.getRowCount() > 1)) {
          Dimension dim = panelDetailsLeft.getPreferredSize();
          panelSplit.setDividerLocation(dim.width+1);
      }

      // load data for all the remaining status pages
      m_PageLoader.loadPageData(m_PageManager.getScciConfigPages(), 0);
  }

  /**
   * Reselects the node whose hash key matches the key saved by updateStatusTree. Both subsystem
   * and component nodes are searched, and the first match wins. If the node is gone from the new
   * tree, the root (summary) page is shown.
   */
  private synchronized void onSystemStatusTreeUpdateDone() {
      DefaultTreeModel treeModel = (DefaultTreeModel)treeStatus.getModel();
      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
      TreePath newSelPath = null;

      // try to find the last selected component in the new tree model
      if (lastSelectedComponent != null) {
          for (int i=0; (newSelPath == null) && (i<rootNode.getChildCount()); i++) {
              DefaultMutableTreeNode subsystemNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
              if (getTreeNodeHashKey(subsystemNode).equals(lastSelectedComponent))
              {
                newSelPath = new TreePath(treeModel.getPathToRoot(subsystemNode));
              }
              // search the status page of one component on this subsystem
              for (int j=0; j<subsystemNode.getChildCount(); j++) {
                  DefaultMutableTreeNode componentNode = (DefaultMutableTreeNode)subsystemNode.getChildAt(j);
                  if ((newSelPath == null) && (getTreeNodeHashKey(componentNode).equals(lastSelectedComponent))) {
                      newSelPath = new TreePath(treeModel.getPathToRoot(componentNode));
                      // break the inner loop
                      break;
                  }
              }
          }
      }
      if (newSelPath instanceof TreePath) {
          // found last selected component page - show it now at front
          treeStatus.setSelectionPath(newSelPath);
      }
      else {
          // component selection has changed - use the summary status page now at front
          treeStatus.setSelectionPath(new TreePath(treeModel.getPathToRoot(rootNode)));
      }
      // Refreshes the root row, whose label and icon show the overall status.
      treeModel.nodeChanged(rootNode);

      // update the preferred size of the page display panel to the new
      //  size for the current page to display
      ScciPageBase currentPage = m_PageManager.getCurrentPage();
      if (currentPage != null) {
          panelStatusDetail.setPreferredSize(currentPage.getPreferredSize());
      }
  }

  /**
   * Does nothing when the platform has no system tray. If adding the icon fails, only a warning is
   * traced, and the menu listeners are still attached. The handlers use SsmApp.appFrame directly,
   * so they expect application mode, where the frame exists.
   */
  public void initSystemTray(SVTrayIcon trayIcon, final SsmApplet theApplet) {
      // init system tray icon
      if (SystemTray.isSupported()) {
          final SystemTray systemTray = SystemTray.getSystemTray();

          // init  tooltip and context menu for the system tray icon
          trayIcon.setToolTip(getAppTitle());
          final SVPopupMenu popup = new SVPopupMenu();
          final SVMenuItem aboutItem = new SVMenuItem(ResourceStrings.getString("SysTrayItem_About"));
          final SVMenuItem showItem = new SVMenuItem(ResourceStrings.getString("SysTrayItem_Show"));
          final SVMenuItem exitItem = new SVMenuItem(ResourceStrings.getString("SysTrayItem_Exit"));

          popup.add(aboutItem);
          popup.add(showItem);
          popup.add(exitItem);

          trayIcon.setJPopupMenu(popup);

          try {
              systemTray.add(trayIcon);
          } catch (AWTException e) {
              // the tray icon could not be added ...
              SVTrace.print(1, "Warning! TrayIcon could not be added:" + e);
          }

          //----------------------------
          // System Tray event handling
          //----------------------------
          // define action on mouse click on the tray icon (show hidden window)
          trayIcon.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                 // show SsmApp main window (if hidden)
                 if (!SsmApp.appFrame.isVisible()) { showAppWindow(); }
              }
          });

          // define actions for the tray icon context menu
          // => action to show the about information dialog of SvApplet
          aboutItem.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                 SVAboutDialog dlg = new SVAboutDialog(theApplet, true);
                 dlg.setVisible(true);
              }
          });
          // => action to show the hidden system status application window again
          showItem.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                  // show SsmApp main window (if hidden)
                  if (!SsmApp.appFrame.isVisible()) { showAppWindow(); }
              }
          });
          // => action to close application
          exitItem.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                  // shut down application via the systems event queue
                  getToolkit().getSystemEventQueue().postEvent(new
                          WindowEvent(SsmApp.appFrame, WindowEvent.WINDOW_CLOSING));
              }
          });
      }
  }

  private void removePagesFromNode(DefaultMutableTreeNode parentNode) {
      if (parentNode != null) {
          DefaultTreeModel treeModel = (DefaultTreeModel)treeStatus.getModel();
          DefaultMutableTreeNode child = null;

          SVTrace.print(3, "removePagesFromNode(): remove all parents from parent=" + parentNode);
          // Runs from the last child down, so the indices of children not yet visited stay valid
          // during removal. Grandchildren are removed first, each with its own model event.
          for(int i=parentNode.getChildCount()-1; i>=0; i--) {
              child = (DefaultMutableTreeNode)parentNode.getChildAt(i);
              SVTrace.print(2, "removePagesFromNode(): child=" + child);
              if (child.getChildCount() > 0) {
                removePagesFromNode(child);
              }
              treeModel.removeNodeFromParent(child);
              SVTrace.print(2, "removePagesFromNode(): child " + child + " removed");
          }
      }
  }

  private DefaultMutableTreeNode addSystemStatusTreeNode(DefaultMutableTreeNode parentNode, String hashKey) {
      DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(new SystemStatusTreeNodeObject(hashKey));
      if (parentNode != null)
      {
          parentNode.add(newNode);
      }

      return newNode;
  }

  /**
   * Collapses (true) or expands (false) the details split pane and resizes the frame to fit.
   * Example: a header 120 px high with frame insets of 30 top and 8 bottom gives headerPanelHeight
   * 158. With the split pane preferring 347 px, the expanded height is 505.
   */
  private void showMinimized(boolean showMinimized) {
      if (showMinimized) {
          // save last divider position for restore on expand details panel
          lastdividerPos = panelSplit.getDividerLocation();
      }

      panelSplit.setVisible(!showMinimized);
      // set command button text to activate next action
      btnExpand.setText(!showMinimized ? ResourceStrings.getString("Main_DetailsHide") : ResourceStrings.getString("Main_DetailsShow"));

      // ensure the right height on application frame resizing
      if (SsmApp.appFrame != null) {
          Insets frameInsets = SsmApp.appFrame.getInsets();
          // calculate the outer pixel distances
          int headerPanelHeight = panelHeader.getSize().height + frameInsets.top + frameInsets.bottom;
          // restore the notebook panes preferred size
          int preferredFrameHeight = headerPanelHeight + panelSplit.getPreferredSize().height;

          if (showMinimized) {
              // The height before collapsing is recorded only if one was recorded before, i.e.
              // lastFrameHight is not -1. OnAppletStart sets it first in application mode.
              if (lastFrameHight != -1) { lastFrameHight = SsmApp.appFrame.getSize().height; }
              // set new modified frame size, where only the header panel fits
              SsmApp.appFrame.setSize(SsmApp.appFrame.getSize().width, headerPanelHeight);
          }
          else {
              int newFrameHeight = (lastFrameHight != -1) ? lastFrameHight : preferredFrameHeight;
              // if nessecary enhance the frame height to see the full details panel
              if (lastFrameHight == headerPanelHeight) {
                  newFrameHeight = preferredFrameHeight;
              }
              // set new modified frame size including the details panel
              SsmApp.appFrame.setSize(SsmApp.appFrame.getSize().width, newFrameHeight);
              lastFrameHight = SsmApp.appFrame.getSize().height;
          }

      }

      // restore the paned location on show details panel
      if ((!showMinimized) && (lastdividerPos != -1)) {
          panelSplit.setDividerLocation(lastdividerPos);
      }
  }

  private void showAppWindow() {
      if (SsmApp.appFrame != null)
      {
        SsmApp.appFrame.setExtendedState(Frame.NORMAL);
        SsmApp.appFrame.setVisible(true);
        SsmApp.appFrame.toFront();
      }
  }

  private void alertUser(boolean on) {
      if (on) {
          SVTrace.print(2, "Switch alarm on");
          // A cancelled java.util.Timer cannot schedule again, so each alarm start creates a new
          // one. alertUser(false), acknowledgeAlarm and OnAppletStop cancel it.
          TimerIconFlash = new Timer();
          TimerIconFlash.schedule(new IconFlashTimerTask(), 1000, ICONFLASH_TIMER_DELAY);

          // acknowledge button is enabled only while an alert is pending
          btnStatusAcknowledge.setEnabled(SystemStatusTree.getInstance().getAlertPending());

          // pop up the hidden application window if configured
          if (SsmApp.appFrame != null) {
            // The hidden window pops up only in application mode, and only when the option is set.
            if (dlgOptions.getPopUpMonitor() && !SsmApp.appFrame.isVisible()) {
               showAppWindow();
            }
          }
          // sound the siren if configured
          if (getBuzzerOn()) { playClientSound(true); }
      }
      else {
          SVTrace.print(2, "Switch alarm off");
          playClientSound(false);
          btnStatusAcknowledge.setEnabled(false);
          TimerIconFlash.cancel();
      }
  }

  private void acknowledgeAlarm() {
      // pressed error acknowledge: turn alarm off and disable button
      btnStatusAcknowledge.setEnabled(false);
      TimerIconFlash.cancel();

      // => send acknowledge event commmand
      SIP Sip = new SIP(8769);

      // The acknowledge is sent asynchronously. The flashing stops and the button is disabled
      // without waiting for a reply.
      ScciClientSingleton.getInstance().AsyncRequest(Sip);
  }

  private void playClientSound(boolean switchOn) {
      if (switchOn) {
          SVTrace.print(2, "Switch sound " + (switchOn ? "on" : "off"));

          // Sound plays only in application mode, where there is no applet context. A clip that is
          // still playing is not restarted.
          if (!isApplet()) {
            try {

              // play audio only in application mode, applet cannot use external path...
              if (!SoundPlayer.isAudioPlaying()) {
                  InputStream in = SsmApplet.class.getResourceAsStream("sounds/siren.wav");
                  SoundPlayer.playAudioStream(in);
                  in.close();
              }
              else {
                  SVTrace.print(2, "Sound is already played");
              }
            }
            catch (Exception ex) {
                // print the details on trace level
                SVTrace.printError("## Exception in playSound(): " + ex);
            }
          }
      }
      else {
          // stop audio stream
          SoundPlayer.playAudioStream(null);
      }
  }


  /**
   * ToneSeq holds five identical groups of six values, 30 DWORDs in all.
   */
  public static void ScciBeep(String LoginUserName, String LoginPassword, String LoginDomain) {
      SIP Sip = new SIP(4177);
      int ToneSeq[] = {800, 150, 100, 1600, 400, 100,
                       800, 150, 100, 1600, 400, 100,
                       800, 150, 100, 1600, 400, 100,
                       800, 150, 100, 1600, 400, 100,
                       800, 150, 100, 1600, 400, 100};

      Sip.SetDataDWordStream(ToneSeq);

      ScciClientSingleton.getInstance().AsyncRequest(Sip);
  }

  public static void showHelpTopicByRefKey(String keyRef) {
    StringBuilder appletLocation = new StringBuilder();
    URL jarUrl = SVApplet.class.getProtectionDomain().getCodeSource().getLocation();
    // Keeps the jar URL up to its last "/" segment: "file:/opt/ssm/lib/SVApplet.jar" gives
    // "file:/opt/ssm/lib/". For a directory URL ending in "/", split drops the trailing empty
    // part, so "file:/opt/ssm/classes/" gives "file:/opt/ssm/".
    String parts[] = jarUrl.toString().split("\\/");
    for (int i=0; i<parts.length-1; i++) {
      appletLocation.append(parts[i]);
      appletLocation.append("/");
    }
    SVHelp.showHelpTopicByRefKey(appletLocation.toString(), keyRef);
  }

  @Override
  public void OnHelpLinkClicked() {
      showHtmlHelpPage(getHtmlHelpPropertyUrl("Login"), null, null);
  }

  class IconFlashTimerTask extends TimerTask {
      @Override
      public void run() {
         // get the system tray instance and its (single) icon
         TrayIcon[] trayIcons = new TrayIcon[] {};
         Image origTrayIcon = null;
         if (SystemTray.isSupported()) {
             SystemTray systemTray = SystemTray.getSystemTray();
             trayIcons = systemTray.getTrayIcons();
         }
         if (trayIcons.length != 0) {
             // The tray image at the start of the run is kept. It is restored in every blank phase
             // and at the end, so the tray shows the status image only during the visible phases.
             // Only the first tray icon is touched.
             origTrayIcon = trayIcons[0].getImage();
         }

        Icon currIcon = lblStatusIcon.getIcon();
        // The blank placeholder takes the size of the current icon, so the label does not change
        // size while flashing. Without an icon nothing flashes.
        if (currIcon instanceof Icon) {
            lblStatusIcon.setIcon(new EmptyIcon(currIcon.getIconWidth(), currIcon.getIconHeight()));
            if (origTrayIcon != null) { trayIcons[0].setImage(origTrayIcon); }
            // Each of the three flashes shows blank for 300 ms, the status icon for 400 ms, then
            // blank again, so one run takes 2100 ms. alertUser schedules a run every 5000 ms, with
            // the first one after 1000 ms. It runs on the java.util.Timer thread.
            for (int i=0; i<3; i++) {
                // pause between each visibility change in msec
                try{ Thread.sleep(300); } catch(InterruptedException ex){ }
                // change visibility of the status icon
                lblStatusIcon.setIcon(StatusIcons.getInstance().getBigImageIcon(
                  StatusTreeNodeSubsystem.getStatusIconName(statusTree.getOverallSystemStatus()))
                );
                if (trayIcons.length != 0) {
                  // set the according status icon in the system tray
                  SVImageIcon imageIcon = StatusIcons.getInstance().getTrayImageIcon(StatusTreeNodeSubsystem.getStatusIconName(statusTree.getOverallSystemStatus()));
                  trayIcons[0].setImage(imageIcon.getImage());
                }
                // pause between each visibility change in msec
                try{ Thread.sleep(400); } catch(InterruptedException ex){ }
                lblStatusIcon.setIcon(new EmptyIcon(currIcon.getIconWidth(), currIcon.getIconHeight()));
                if (origTrayIcon != null) { trayIcons[0].setImage(origTrayIcon); }
            }
            // leave the status icon visible
            lblStatusIcon.setIcon(StatusIcons.getInstance().getBigImageIcon(
              StatusTreeNodeSubsystem.getStatusIconName(statusTree.getOverallSystemStatus()))
            );
            if (origTrayIcon != null) { trayIcons[0].setImage(origTrayIcon); }
          }
      }
  }

  class iconFlashTimerAction implements ActionListener {
      @Override
      public void actionPerformed(ActionEvent e) {
          Icon currIcon = lblStatusIcon.getIcon();
          if (currIcon instanceof Icon) {
              for (int i=0; i<3; i++) {
                  lblStatusIcon.setIcon(new EmptyIcon(currIcon.getIconWidth(), currIcon.getIconHeight()));
                  lblStatusIcon.invalidate();
                  // pause between each visibility change in msec
                  try{ Thread.sleep(500); } catch(InterruptedException ex){ }
                  lblStatusIcon.setIcon(StatusIcons.getInstance().getBigImageIcon(
                    StatusTreeNodeSubsystem.getStatusIconName(statusTree.getOverallSystemStatus()))
                  );
                  lblStatusIcon.invalidate();
                  // pause between each visibility change in msec
                  try{ Thread.sleep(500); } catch(InterruptedException ex){ }
              }
          }
      }
  }

  /**
   * Stops the running alarm first, then remembers the selected node's key for
   * onSystemStatusTreeUpdateDone. If the loader is busy, the scan request is dropped but the alarm
   * stays off.
   */
  private void updateStatusTree() {
      // this next update will be made explicitly, so we can stop the current alert
      alertUser(false);

      // save the currently selected component, so we can reselect it on refresh
      TreePath selPath = treeStatus.getSelectionPath();
      if (selPath != null) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
          if (node != null) {
              Object nodeObj = node.getUserObject();
              if (nodeObj != null && nodeObj instanceof SystemStatusTreeNodeObject) {
                  SystemStatusTreeNodeObject treeNodeObj = (SystemStatusTreeNodeObject)nodeObj;
                  lastSelectedComponent = treeNodeObj.getHashKey();
              }
          }
      }
      requestSystemStatusTree();
  }

  class updateTimerAction implements ActionListener{
      @Override
      public void actionPerformed(ActionEvent e){
          updateStatusTree();
      }
  }

  @Override
  public void OnDataLoadingFinished(boolean success) {
      SVTrace.print(2, "## Data loading finished, success = " + success+"\n");
  }

  @Override
  public void OnDataSavingFinished(boolean success) {
      SVTrace.print(2, "## Data saving finished, success=" + success+"\n");
  }

  /**
   * ConnectFinished and JobFinished go to OnJobError only on error, while JobDataTransferFinished
   * always does. JobStarted switches the display to the examine state.
   */
  @Override
  public void OnDataMangagerJobProgress(JobData jobData, JobProgress ProgessType, int CurrentValue, int MinValue, int MaxValue, DataManagerError errorCode, int specificErrorCode, String specificErrorString) {
      switch (ProgessType) {
          case ConnectStarted:
              SVTrace.print(3, "OnDataMangagerJobProgress(): ConnectStarted");
              break;
          case ConnectRunning:
              SVTrace.print(3, "OnDataMangagerJobProgress(): ConnectRunning");
              break;
          case ConnectFinished:
              SVTrace.print(3, "OnDataMangagerJobProgress(): ConnectFinished");
              // on connect error, report it
              if (errorCode != DataManagerError.SUCCESS) {
                  OnJobError(jobData, ProgessType, CurrentValue, MinValue, MaxValue, errorCode, specificErrorCode, specificErrorString);
              }
              break;
          case JobStarted:
              // error.code is irrelevant here
              SVTrace.print(3, "OnDataMangagerJobProgress(): JobStarted");
              onStatusUpdateStarted(jobData);
              break;
          case JobDataTransferStarted:
              // error.code is irrelevant here
              SVTrace.print(3, "OnDataMangagerJobProgress(): JobDataTransferStarted");
              break;
          case JobDataTransferFinished:
              // Called for every finished transfer, including successful ones. OnJobError shows
              // nothing when no case applies, so a successful transfer passes through silently.
              OnJobError(jobData, ProgessType, CurrentValue, MinValue, MaxValue, errorCode, specificErrorCode, specificErrorString);
              // specific hint for login error?
              if (   (DataManagerError.CONNECTOR_FAILURE == errorCode)
                  && (ScciClient.RC_LOGIN_FAILED == specificErrorCode))
              {
                  if (LoginRetries > 2) {
                      abortPageLoading();
                  }
              }
              else {
                  // login error countdown has to be reset on any non-login error event
                  LoginRetries = 0;
              }
              break;
          case JobFinished:
              SVTrace.print(3, "OnDataMangagerJobProgress(): JobFinished");
              // on job error, cancel the remaining pages from the current job... 
              if (errorCode != DataManagerError.SUCCESS) {
                  OnJobError(jobData, ProgessType, CurrentValue, MinValue, MaxValue, errorCode, specificErrorCode, specificErrorString);
              }
              try {
                  // Runs the finish handling on the Swing event thread and blocks the calling
                  // thread until it returns, so page building never overlaps the next loader step.
                  // invokeAndWait throws if called from the event thread itself. Both checked
                  // exceptions are dropped here, so an exception inside the handler is lost
                  // silently.
                  SwingUtilities.invokeAndWait(new ScciPageLoaderJobFinishedSyncronized(jobData));
              } catch (InterruptedException ex) {
              } catch (InvocationTargetException ex) {
              }
              break;
      }
  }

  /**
   * A job whose only page is statusTreePage is the status-tree scan that requestSystemStatusTree
   * queues. Any other job is the load of the detail pages, also one that holds only the root page.
   * The scan result is turned into pages only when the loader was not cancelled. A cancelled scan
   * goes straight to onStatusUpdateFinished with whatever overall status is held.
   */
  private void onScciPageLoaderJobFinished(JobData jobData) {
      // status tree update job finished?
      if ((jobData.getNumberPages() == 1) && (jobData.getPage(0) == statusTreePage)) {
          // remove the status pageinfo data page from the page manager's list
          m_PageManager.removePage(statusTreePage);

          if (!m_PageLoader.isCancelled()) {
              // => build the status tree again with
              //     - working direct Subsystem Status Display
              //     - status icon change in the navigation tree
              //     - status icon update in the system tray
              // if full page list update is required, restart to load de data now
              onSystemStatusTreeUpdateStart();
          }
          else {
              // current job cancelled - update problem info and status icons
              onStatusUpdateFinished(jobData);
          }
      }
      else {
          // => build the status tree again with
          //     - working direct Subsystem Status Display
          //     - status icon change in the navigation tree
          //     - status icon update in the system tray
          onSystemStatusTreeUpdateDone();
          onStatusUpdateFinished(jobData);
      }
  }

  private void onStatusUpdateStarted(JobData jobData) {
      // set status icon to examine
      lblStatusIcon.setIcon(StatusIcons.getInstance().getBigImageIcon("StatusExamine"));
      // show examine status message under the icon in the app
      lblStatusIcon.setText(ResourceStrings.getString("StatusExamine"));
  }

  /**
   * The alarm starts whenever an alert is pending, whatever the overall status is.
   */
  private void onStatusUpdateFinished(JobData jobData) {
      int overallSystemStatus = statusTree.getOverallSystemStatus();

      SVTrace.print(2, "onStatusUpdateFinished(): Current system status: " + overallSystemStatus);

      //update appearance of acknowledge button
      if (SystemStatusTree.getInstance().getAlertPending()) {
          alertUser(true);
      }

      // Startup rule: while the overall status stays 0 (unknown), up to 10 rescans run, each 15000
      // ms after the last finished scan, so the wait lasts at most about 150 s. Any known status
      // sets IntialRetries to 0. That also ends the startup silence for timeout errors in
      // OnJobError.
      if (overallSystemStatus != 0) {
          // reset the startup caused  waiting loop for the status scan
          IntialRetries = 0;
          lblStatusIcon.setText(StatusTreeNodeComponent.getStatusText(overallSystemStatus));
          lblStatusIcon.setIcon(StatusIcons.getInstance().getBigImageIcon(StatusTreeNodeSubsystem.getStatusIconName(overallSystemStatus)));
      }
      else {
          if (IntialRetries != 0) {
              SVTrace.print(2, "onStatusUpdateFinished(): Current overall system status is still unknown - rescan status tree");
              IntialRetries--;
              // setup a new update timer with 15 sec initial delay
              updateTimer.stop();
              // The initial delay stays at 15000 ms from here on. The repeat delay set from the
              // options is kept.
              updateTimer.setInitialDelay(15000);
              updateTimer.start();
          }
          else {
              SVTrace.print(2, "onStatusUpdateFinished(): Current overall system status is still unknown - no more retries left");
              lblStatusIcon.setText(StatusTreeNodeComponent.getStatusText(overallSystemStatus));
              lblStatusIcon.setIcon(StatusIcons.getInstance().getBigImageIcon(StatusTreeNodeSubsystem.getStatusIconName(overallSystemStatus)));
          }
      }
  }


  @Override
  public boolean OnDataManagerLoginRequest(StringBuilder userName, StringBuilder password, StringBuilder domainName) {
      boolean success = false;
      boolean requestLogin = true;
      // check if user and password are set already
      if ((0 == userName.length()) && (0 == password.length()) && dlgOptions.hasLoginData()) {
          userName.append(dlgOptions.getLoginName());
          password.append(dlgOptions.getLoginPassword());
          domainName.append(dlgOptions.getLoginDomain());
          requestLogin = false;
          success = true;
      }

      // At most three dialogs are shown per failure sequence. LoginRetries is reset only in
      // OnDataMangagerJobProgress, on a transfer that does not end with RC_LOGIN_FAILED. Once all three
      // are used, this returns false without showing a dialog and without aborting.
      if (requestLogin && (LoginRetries < 3)) {
          // try 3 times to get correct login info
          LoginRetries++;

          // use the modal login information dialog instance
          final SVLoginDialog loginDlg = new SVLoginDialog(this, true);
          loginDlg.setUserName(dlgOptions.getLoginName());
          loginDlg.setDomain(dlgOptions.getLoginDomain());
          loginDlg.setPassword(dlgOptions.getLoginPassword());
          loginDlg.setShowDomainInput(m_loginWithDomain);
          loginDlg.addLoginCallback(this);
          // and show it
          loginDlg.setVisible(true);

          // check if login has aborted
          success = loginDlg.exitWithOk();
          if (success) {
              SVTrace.print(3, "OnDataManagerLoginRequest():   server auth data: user=" +
                loginDlg.getUsername() + ", password=" +
                "****" + ", domain=" + loginDlg.getDomain());
              // The buffers are in/out parameters. They are cleared before appending, or the typed
              // values would be added to text already in them.
              userName.setLength(0);
              password.setLength(0);
              domainName.setLength(0);
              userName.append(loginDlg.getUsername());
              password.append(loginDlg.getPassword());
              domainName.append(loginDlg.getDomain());

              // persist login data into the props dialog
              dlgOptions.setLoginName(loginDlg.getUsername());
              dlgOptions.setLoginPassword(loginDlg.getPassword());
              dlgOptions.setLoginDomain(loginDlg.getDomain());
              success = true;
          }
          else {
              SVTrace.print(2, "OnDataManagerLoginRequest(): ## Login page aborted!");
              // Cancelling the dialog aborts loading and stops the periodic scans. The status
              // display keeps the current overall status.
              abortPageLoading();
          }
      }
      return success;
  }

  private void OnJobError(JobData jobData, JobProgress ProgessType, int CurrentValue, int MinValue, int MaxValue,
          DataManagerError errorCode, int specificErrorCode, String specificErrorString) {
      // There was an error in the job processing or data manager's communication
      // - stop the entire job and pending jobs
      // - set the correct "Connection to server failed" status values
      String title = null;
      String message = null;
      boolean doCancel = false;
      int messageType = JOptionPane.ERROR_MESSAGE;
      // 999 is a local marker, not a JOptionPane option type. With it, showErrorMessage always
      // takes the plain message-box path, and every call from here passes 999.
      int optionType = 999; // 999 = no confirm dialog, show a message box only

      // Only five cases set a message: DATAJOB_CANCELLED during a connect phase,
      // DATAJOB_EXCEPTION, CONNECT_TIMEOUT, and CONNECTOR_FAILURE with showError set. Every other
      // error code, and a cancellation outside the connect phases, ends without a dialog and
      // without a status reset.
      switch(errorCode) {
          case DATAJOB_CANCELLED:
              SVTrace.print(2, "OnJobError(): DATAJOB_CANCELLED");
              switch (ProgessType) {
                  case ConnectStarted:
                  case ConnectRunning:
                  case ConnectFinished:
                      message = String.format(ResourceStrings.getString("DataManager_ErrMsg_ConnectAborted"), m_PageLoader.getTargetDisplayName());
                      messageType = JOptionPane.INFORMATION_MESSAGE;
                      break;
              }
              break;
          case DATAJOB_EXCEPTION:
              SVTrace.print(2, "OnJobError(): DATAJOB_EXCEPTION");
              message = String.format(ResourceStrings.getString("DataManager_ErrMsg_SoftwareException"), specificErrorString);
              doCancel = true;
              break;
          case CONNECT_TIMEOUT:
              SVTrace.print(2, "OnJobError(): CONNECT_TIMEOUT");
              // ignore (multiple) connect timeout errors on startup
              if (0 == IntialRetries) {
                title = ResourceStrings.getString("DataManager_ErrMsg_NoServerConnection");
                message = String.format(ResourceStrings.getString("DataManager_ErrMsg_ConnectionTimeout"), m_PageLoader.getTargetDisplayName());
                doCancel = true;
              }
              break;
          case CONNECTOR_FAILURE:
            {
              // if certain error reported when the system is started, the SSM
              //  automatically tries a second scan of the system status after
              //  a waiting period to give the system a chance to startup completely
              boolean showError = true;
              switch (specificErrorCode) {
                  // Code 0 reaches this branch as a non-error and is only traced.
                  case ScciClient.RC_SUCCESS:
                      SVTrace.print(2, "OnJobError(): CONNECTOR_FAILURE - ScsRequest.SCS_RESPONSE_CODE_SUCCESS");
                      showError = false;
                      break;
                  case ScciClient.RC_REQUEST_TIMEOUT:
                      SVTrace.print(2, "OnJobError(): CONNECTOR_FAILURE - ScsRequest.SCS_RESPONSE_CODE_CLIENT_REQ_TIMEOUT");
                      // ignore (multiple) connect timeout errors on startup
                      showError = 0 == IntialRetries;
                      break;
                  case ScciClient.RC_SERVERCONTROL_MISSING:
                      SVTrace.print(2, "OnJobError(): CONNECTOR_FAILURE - ScsRequest.SCS_RESPONSE_CODE_SERVERCONTROL_MISSING");
                       // ignore errors on startup (multiple)
                      showError = 0 == IntialRetries;
                      break;
                  default:
                      SVTrace.print(2, "OnJobError(): CONNECTOR_FAILURE - " + specificErrorCode);
              }
              if (showError) {
                  title = ScciClient.getReturnCodeErrorMessage(specificErrorCode);
                  message = ScciClient.getReturnCodeDetails(specificErrorCode);
                  doCancel = true;
              }
            }
            break;
      }

      // Any error that produces a message resets the overall status to 0, so the display shows
      // unknown instead of a stale status. Errors that stay silent leave the status unchanged.
      if (message != null) {
          // reset the status value to unknown to disable failure system status display
          statusTree.setOverallSystemStatus(0);
      }

      showErrorMessage(title, message, messageType, optionType, doCancel);
  }

  /**
   * Nothing is shown for a null message. A null title falls back to the application title.
   */
  private void showErrorMessage(String title, String message, int messageType, int optionType, boolean doCancel) {
      if (message != null) {
          SVTrace.print(2, "showErrorMessage(): Title: " + title + "Message: " + message);
          // called on job error: show an error information window or message box
          if (optionType != 999) {
              int opt = JOptionPane.showConfirmDialog(this, message, title != null ? title : getAppTitle(), optionType, messageType);
              if (opt == JOptionPane.CANCEL_OPTION) {
                  m_PageLoader.cancel();
              }
          }
          else {
              // The loader is cancelled before the modal box opens, so pending jobs stop while the
              // user reads the message. An informational cancel message passes doCancel false and
              // leaves the loader alone.
              if (doCancel) {
                  m_PageLoader.cancel();
              }
              JOptionPane.showMessageDialog(this, message, title != null ? title : getAppTitle(), messageType);
          }
      }
  }

  /**
   * After this no timer scans run. Besides OnAppletStart, the update timer starts again only when
   * the options dialog changes the interval, or when onStatusUpdateFinished reschedules a startup
   * rescan.
   */
  private void abortPageLoading() {
      // stop the entire add future processing
      m_PageLoader.terminate();
      // reset this applet to show a disconnected status display
      lblStatusIcon.setText(StatusTreeNodeComponent.getStatusText(statusTree.getOverallSystemStatus()));
      lblStatusIcon.setIcon(StatusIcons.getInstance().getBigImageIcon(StatusTreeNodeSubsystem.getStatusIconName(statusTree.getOverallSystemStatus())));
      updateTimer.stop();
  }

  /**
   * Applet mode is recognised by a non-null applet context.
   */
  private boolean isApplet() {
      return (getAppletContext() != null);
  }

  private void initStatusStrings(){
      ArrayList<SIP> Sips = new ArrayList<SIP>();
      SIP Sip;

      // Nine entries, three texts for each of three number groups, sent as one asynchronous
      // request at start.
      Sip = new SIP(57346, 1057, 1031);
      Sip.SetDataString("Ok");
      Sips.add(Sip);

      Sip = new SIP(57346, 1058, 1031);
      Sip.SetDataString("Warnung");
      Sips.add(Sip);

      Sip = new SIP(57346, 1059, 1031);
      Sip.SetDataString("Kritisch");
      Sips.add(Sip);

      Sip = new SIP(57346, 1057, 3084);
      Sip.SetDataString("Ok");
      Sips.add(Sip);

      Sip = new SIP(57346, 1058, 3084);
      Sip.SetDataString("Mise en garde");
      Sips.add(Sip);

      Sip = new SIP(57346, 1059, 3084);
      Sip.SetDataString("Critique");
      Sips.add(Sip);

      Sip = new SIP(57346, 1057, 1041);
      Sip.SetDataString("Ok");
      Sips.add(Sip);

      Sip = new SIP(57346, 1058, 1041);
      Sip.SetDataString("\u8b66\u544a");
      Sips.add(Sip);

      Sip = new SIP(57346, 1059, 1041);
      Sip.SetDataString("\u5371\u967a");
      Sips.add(Sip);

      ScciClientSingleton.getInstance().AsyncRequest(Sips); // send all SIPs in a single asynchronous request
  }

  private void resizePage(JPanel parentPanel, ScciPageBase Page) {
      if (Page != null) {
          SVTrace.print(3, "resizePage(): Resize page: \"" + Page.getPageTitle() +"\"");
          SVTrace.print(4,"resizePage(): Page Preferred Size: " + Page.getPreferredSize().height + " x " + Page.getPreferredSize().width + " (Hight x Width)");
          SVTrace.print(4,"resizePage(): Parent Panel Size: " + parentPanel.getSize().height + " x " + parentPanel.getSize().width + " (Hight x Width)");
          // Each side takes the larger of the panel size and the page's preferred size. The page
          // therefore fills the panel and scrolls only when it needs more room. Example: a panel
          // of 400 x 300 with a page preferring 303 x 325 gives 400 x 325.
          int newWidth = (parentPanel.getSize().width > Page.getPreferredSize().width) ? parentPanel.getSize().width : Page.getPreferredSize().width;
          int newHeight = (parentPanel.getSize().height > Page.getPreferredSize().height) ? parentPanel.getSize().height : Page.getPreferredSize().height;
          SVTrace.print(3, "resizePage(): Set new page size: " + newHeight + " x " + newWidth + " (Hight x Width)");
          Page.setSize(newWidth, newHeight);
      }
  }

  /**
   * Example in applet mode: code base "<codebase>", HelpBasePath "Help", locale "de_DE" and page
   * entry "login.htm" give "<codebase>/Help/de_DE/login.htm". Outside applet mode the code base is
   * left out.
   */
  private String getHtmlHelpPropertyUrl(String helpPropertyName) {
      StringBuilder helpPagePath = new StringBuilder();
      String locale = Locale.getDefault().toString();
      if (isApplet()) {
        // build base url to the current help page resourcename
        String codeBase = (m_DebugCodeBase != null) ? m_DebugCodeBase : getCodeBase().toString();
        SVTrace.print(3, "getHtmlHelpPropertyUrl():   code base = " + codeBase);
        // add code base of the remote resources as prefix
        helpPagePath.append(codeBase);
        if (!codeBase.endsWith("/")) {
            helpPagePath.append("/");
        }
      }

      // append the help base path
      helpPagePath.append(m_HelpLinks.getString("HelpBasePath"));
      if (!helpPagePath.toString().endsWith("/")) {
        helpPagePath.append("/");
      }

      helpPagePath.append(locale);
      helpPagePath.append("/");

      // get the based relative help page path (and name)
      try {
          String pageContext = m_HelpLinks.getString(helpPropertyName);
          if (!pageContext.isEmpty()) {
            // use the page context (name) found in help properties table
            helpPagePath.append(pageContext);
          }
          SVTrace.print(3, "getHtmlHelpPropertyUrl():   context for page " + helpPropertyName + " = " + pageContext);
      }
      catch (Exception e) {
          // set default page name
          SVTrace.print(3, "getHtmlHelpPropertyUrl():   no context defined for page \"" + helpPropertyName + "\" use default page");
          // ResourceBundle.getString throws MissingResourceException for an absent key, which
          // lands here and picks the default page. An empty entry instead leaves the path ending
          // at the locale folder.
          helpPagePath.append("ssmHelp.htm");
      }

      SVTrace.print(2, "getHtmlHelpPropertyUrl(): help page URL = " + helpPagePath);
      return helpPagePath.toString();
  }

  @Override
  protected String getHtmlHelpWindowUrl() {
      // check if current SSM page is already set
      ScciPageBase currentPage = m_PageManager.getCurrentPage();
      // "Default" is used when no page is current yet.
      String currentPageName = "Default";
      // use os current page for context help
      if (currentPage != null) {
        currentPageName = currentPage.getPageName();
      }

      SVTrace.print(3, "getHtmlHelpWindowUrl(): get help page URL for currently loaded SSM page (" + currentPageName);

      // get the resource links from help properties
      return getHtmlHelpPropertyUrl(currentPageName);
  }

  @Override
  public boolean showHtmlHelpPage(String urlString, Dimension windowSize, String windowName) {
      if (urlString == null) {
          // let local SSM Applet create the proper URL string...
          urlString = getHtmlHelpWindowUrl();
      }
      if (urlString != null) {
          SVTrace.print(3, "Relative help URL = " + urlString);
          // use optional window geometry if any...
          if (windowSize == null) { windowSize = getHtmlHelpWindowSize(); }
          if (windowName == null) { windowName = getHtmlHelpWindowName(); }

          // show the requested help topic page relative to the jar location
          StringBuilder appletLocation = new StringBuilder();
          // Same trim to the jar's folder as in showHelpTopicByRefKey.
          URL jarUrl = SVApplet.class.getProtectionDomain().getCodeSource().getLocation();
          String parts[] = jarUrl.toString().split("\\/");
          for (int i=0; i<parts.length-1; i++) {
            appletLocation.append(parts[i]);
            appletLocation.append("/");
          }
          SVHelp.showHelpTopic(appletLocation.toString(), urlString);
      }
      else {
          SVTrace.print(2, "## WARNING! Callback function getHtmlHelpUrl() not implemented - showHtmlHelpPage() cannot call help window!");
      }
      // Always returns false, even after the help page was opened.
      return false;
  }

  class StatusTreeRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    public StatusTreeRenderer() {
        super();
    }

    /**
     * The icon is chosen in steps: node object, then the page for that key, then the page's user
     * object, then the status tree node type. Subsystem and component pages carry their name as
     * user object. Root and other pages without one show the overall status. A key with no page
     * yet shows the examine icon. Nodes without a SystemStatusTreeNodeObject, such as the initial
     * "System" node, show the unknown icon.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {

        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        if (node.getUserObject() instanceof SystemStatusTreeNodeObject) {
            SystemStatusTreeNodeObject treeNodeObj = (SystemStatusTreeNodeObject)node.getUserObject();
            String hashKey = treeNodeObj.getHashKey();
            ScciPageBase page = m_PageManager.getPageByName(hashKey);
            if (page instanceof ScciPageBase) {
                String pageName = (String) page.getUserObject();
                if (pageName!=null) {
                    StatusTreeNode treeNode = SystemStatusTree.getInstance().getTreeNode(pageName);
                    if (treeNode instanceof StatusTreeNodeSubsystem) {
                        setIcon (StatusTreeNodeSubsystem.getStatusIcon(treeNode.getStatus()));
                    }
                    else {
                        if (treeNode instanceof StatusTreeNodeComponent) {
                            setIcon (StatusTreeNodeComponent.getStatusIcon(treeNode.getStatus()));
                        }
                        else {
                            setIcon (StatusTreeNodeSubsystem.getStatusIcon(statusTree.getOverallSystemStatus()));
                        }
                    }
                }
                else {
                    setIcon (StatusTreeNodeSubsystem.getStatusIcon(statusTree.getOverallSystemStatus()));
                }
            }
            else {
                setIcon(StatusIcons.getInstance().getTableImageIcon("StatusExamine"));
            }
        }
        else {
            setIcon(StatusIcons.getInstance().getTableImageIcon("StatusUnknown"));
        }
        return this;
    }
  }

  /**
   * The hash key is the page name used with the page manager. toString supplies the label that
   * JTree displays.
   */
  private class SystemStatusTreeNodeObject {
      public SystemStatusTreeNodeObject(String hashKey) {
          HashKey = hashKey;
      }

      @Override
      public String toString() {
          return getPageDisplayName(HashKey);
      }

      public String getHashKey() {
          return HashKey;
      }

      private String HashKey = "";
  }

  // Status Tree Events
  private class SsmSystemStatusTreeCallback implements SystemStatusTreeCallback {
      /**
       * Only the root node is reported changed, whatever node's status changed.
       */
      @Override
      public void OnNodeStatusChanged(String nodeName, int oldStatus, int newStatus) {
          // get a pointer to the system status tree
          DefaultTreeModel treeModel = (DefaultTreeModel)treeStatus.getModel();
          if (treeModel != null) {
              treeModel.nodeChanged((DefaultMutableTreeNode)treeStatus.getModel().getRoot());
          }
      }
  }

  private void initComponents() {

      sVTree1 = new SVTree();
      panelMain = new SVPanel();
      panelHeader = new SVPanel();
      panalStatusSummary = new SVPanel();
      lblStatusIcon = new SVLabel();
      panelSystem = new SVPanel();
      lblHostName = new SVLabel();
      txtHostName = new SVLabel();
      lblHostIpAddress = new SVLabel();
      txtHostIpAddress = new SVLabel();
      btnOptions = new SVButton();
      btnExpand = new SVButton();
      btnHelp = new SVButton();
      btnStatusAcknowledge = new SVButton();
      panelSplit = new SVSplitPane();
      panelDetailsLeft = new SVScrollPane();
      treeStatus = new SVTree();
      panelDetailsRight = new SVScrollPane();
      panelStatusDetail = new SVPanel();

      sVTree1.setName("sVTree1");

      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      setName("mainPanel");

      panelMain.setName("panelMain");

      panelHeader.setName("panelHeader");

      panalStatusSummary.setBorder(BorderFactory.createTitledBorder(ResourceStrings.getString("MainPage_GroupSummaryStatus")));
      panalStatusSummary.setName("panalStatusSummary");

      lblStatusIcon.setHorizontalAlignment(SwingConstants.CENTER);
      lblStatusIcon.setText(ResourceStrings.getString("StatusUnknown"));
      // use the font derived from the existing label font
      lblStatusIcon.setFont(lblStatusIcon.getFont().deriveFont(lblStatusIcon.getFont().getStyle() | Font.BOLD, lblStatusIcon.getFont().getSize()+3));
      lblStatusIcon.setName("lblStatusIcon");
      lblStatusIcon.addMouseListener(new MouseAdapter() {
          @Override
          public void mouseClicked(MouseEvent evt) {
              lblStatusIconMouseClicked(evt);
          }
      });

      GroupLayout panalStatusSummaryLayout = new GroupLayout(panalStatusSummary);
      panalStatusSummary.setLayout(panalStatusSummaryLayout);
      panalStatusSummaryLayout.setHorizontalGroup(
          panalStatusSummaryLayout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, panalStatusSummaryLayout.createSequentialGroup()
              .addContainerGap()
              .add(lblStatusIcon, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
              .addContainerGap())
      );
      panalStatusSummaryLayout.setVerticalGroup(
          panalStatusSummaryLayout.createParallelGroup(GroupLayout.LEADING)
          .add(panalStatusSummaryLayout.createSequentialGroup()
              .add(lblStatusIcon, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE)
              .addContainerGap())
      );

      panelSystem.setBorder(BorderFactory.createTitledBorder(ResourceStrings.getString("MainPage_GroupSystemInfo")));
      panelSystem.setName("panelSystem");

      lblHostName.setHorizontalAlignment(SwingConstants.RIGHT);
      lblHostName.setText(ResourceStrings.getString("Main_HostName"));
      lblHostName.setFont(lblHostName.getFont().deriveFont(lblHostName.getFont().getStyle() | Font.BOLD));
      lblHostName.setHorizontalTextPosition(SwingConstants.RIGHT);
      lblHostName.setName("lblHostName");

      txtHostName.setText("N/A");
      txtHostName.setName("txtHostName");

      lblHostIpAddress.setHorizontalAlignment(SwingConstants.RIGHT);
      lblHostIpAddress.setText(ResourceStrings.getString("Main_HostIp"));
      lblHostIpAddress.setFont(lblHostIpAddress.getFont().deriveFont(lblHostIpAddress.getFont().getStyle() | Font.BOLD));
      lblHostIpAddress.setHorizontalTextPosition(SwingConstants.RIGHT);
      lblHostIpAddress.setName("lblHostIpAddress");

      txtHostIpAddress.setText("N/A");
      txtHostIpAddress.setName("txtHostIpAddress");

      GroupLayout panelSystemLayout = new GroupLayout(panelSystem);
      panelSystem.setLayout(panelSystemLayout);
      panelSystemLayout.setHorizontalGroup(
          panelSystemLayout.createParallelGroup(GroupLayout.LEADING)
          .add(panelSystemLayout.createSequentialGroup()
              .addContainerGap()
              .add(panelSystemLayout.createParallelGroup(GroupLayout.LEADING, false)
                  .add(lblHostIpAddress, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                  .add(lblHostName, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
              .addPreferredGap(LayoutStyle.RELATED)
              .add(panelSystemLayout.createParallelGroup(GroupLayout.LEADING, false)
                  .add(txtHostIpAddress, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                  .add(txtHostName, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
              .addContainerGap(136, Short.MAX_VALUE))
      );
      panelSystemLayout.setVerticalGroup(
          panelSystemLayout.createParallelGroup(GroupLayout.LEADING)
          .add(panelSystemLayout.createSequentialGroup()
              .add(panelSystemLayout.createParallelGroup(GroupLayout.BASELINE)
                  .add(lblHostName, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  .add(txtHostName, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(LayoutStyle.RELATED)
              .add(panelSystemLayout.createParallelGroup(GroupLayout.BASELINE)
                  .add(lblHostIpAddress, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  .add(txtHostIpAddress, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      btnOptions.setText(ResourceStrings.getString("MainPage_ButtonOptions"));
      btnOptions.setName("btnOptions");
      btnOptions.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
              btnOptionsActionPerformed(evt);
          }
      });

      btnExpand.setText(ResourceStrings.getString("Main_DetailsHide"));
      btnExpand.setName("btnExpand");
      btnExpand.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
              btnExpandActionPerformed(evt);
          }
      });

      ResourceBundle bundle = ResourceBundle.getBundle("serverview/ssm/resources/strings");
      btnHelp.setText(bundle.getString("Help"));
      btnHelp.setName("btnHelp");
      btnHelp.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
              btnHelpActionPerformed(evt);
          }
      });

      btnStatusAcknowledge.setText(ResourceStrings.getString("MainPage_AcknowledgeButton"));
      btnStatusAcknowledge.setName("btnStatusAcknowledge");
      btnStatusAcknowledge.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
              btnStatusAcknowledgeActionPerformed(evt);
          }
      });

      GroupLayout panelHeaderLayout = new GroupLayout(panelHeader);
      panelHeader.setLayout(panelHeaderLayout);
      panelHeaderLayout.setHorizontalGroup(
          panelHeaderLayout.createParallelGroup(GroupLayout.LEADING)
          .add(panelHeaderLayout.createSequentialGroup()
              .addContainerGap()
              .add(panelHeaderLayout.createParallelGroup(GroupLayout.TRAILING)
                  .add(btnStatusAcknowledge, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  .add(panalStatusSummary, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(LayoutStyle.RELATED)
              .add(panelHeaderLayout.createParallelGroup(GroupLayout.TRAILING)
                  .add(panelSystem, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                  .add(panelHeaderLayout.createSequentialGroup()
                      .add(btnOptions, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(LayoutStyle.RELATED)
                      .add(btnHelp, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(LayoutStyle.RELATED)
                      .add(btnExpand, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
              .addContainerGap())
      );

      panelHeaderLayout.linkSize(new Component [] {btnExpand, btnHelp, btnOptions}, GroupLayout.HORIZONTAL);

      panelHeaderLayout.setVerticalGroup(
          panelHeaderLayout.createParallelGroup(GroupLayout.LEADING)
          .add(panelHeaderLayout.createSequentialGroup()
              .add(panelHeaderLayout.createParallelGroup(GroupLayout.BASELINE)
                  .add(panalStatusSummary, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  .add(panelSystem, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(LayoutStyle.RELATED)
              .add(panelHeaderLayout.createParallelGroup(GroupLayout.BASELINE)
                  .add(btnStatusAcknowledge, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  .add(btnExpand, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  .add(btnHelp, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  .add(btnOptions, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      panelHeaderLayout.linkSize(new Component [] {panalStatusSummary, panelSystem}, GroupLayout.VERTICAL);

      // Initial divider position, used until the first scan places it from the tree width.
      panelSplit.setDividerLocation(190);
      panelSplit.setName("panelSplit");

      panelDetailsLeft.setName("panelDetailsLeft");

      // Placeholder tree until the first scan. Its String user object renders with the unknown
      // icon.
      treeStatus.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("System")));
      treeStatus.setName("treeStatus");
      treeStatus.addTreeSelectionListener(new TreeSelectionListener() {
          @Override
          public void valueChanged(TreeSelectionEvent evt) {
              treeStatusValueChanged(evt);
          }
      });
      panelDetailsLeft.setViewportView(treeStatus);

      panelSplit.setLeftComponent(panelDetailsLeft);

      panelDetailsRight.setName("panelDetailsRight");

      panelStatusDetail.setName("panelStatusDetail");
      panelStatusDetail.setPreferredSize(new Dimension(303, 325));
      panelStatusDetail.addComponentListener(new ComponentAdapter() {
          @Override
          public void componentResized(ComponentEvent evt) {
              panelStatusDetailComponentResized(evt);
          }
      });

      GroupLayout panelStatusDetailLayout = new GroupLayout(panelStatusDetail);
      panelStatusDetail.setLayout(panelStatusDetailLayout);
      panelStatusDetailLayout.setHorizontalGroup(
          panelStatusDetailLayout.createParallelGroup(GroupLayout.LEADING)
          .add(0, 303, Short.MAX_VALUE)
      );
      panelStatusDetailLayout.setVerticalGroup(
          panelStatusDetailLayout.createParallelGroup(GroupLayout.LEADING)
          .add(0, 326, Short.MAX_VALUE)
      );

      panelDetailsRight.setViewportView(panelStatusDetail);

      panelSplit.setRightComponent(panelDetailsRight);

      GroupLayout panelMainLayout = new GroupLayout(panelMain);
      panelMain.setLayout(panelMainLayout);
      panelMainLayout.setHorizontalGroup(
          panelMainLayout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, panelHeader, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
          .add(panelMainLayout.createSequentialGroup()
              .add(10, 10, 10)
              .add(panelSplit, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
              .add(10, 10, 10))
      );
      panelMainLayout.setVerticalGroup(
          panelMainLayout.createParallelGroup(GroupLayout.LEADING)
          .add(panelMainLayout.createSequentialGroup()
              .add(panelHeader, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(panelSplit, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
              .addContainerGap())
      );

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
          layout.createParallelGroup(GroupLayout.LEADING)
          .add(panelMain, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
          layout.createParallelGroup(GroupLayout.LEADING)
          .add(panelMain, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
      );

  }

  private void btnExpandActionPerformed(ActionEvent evt) {
      // toggle visibility of the detailed information status panes
      showMinimized(panelSplit.isVisible());
  }

  private void btnOptionsActionPerformed(ActionEvent evt) {
      dlgOptions.pack();
      dlgOptions.setLocationRelativeTo(this);
      // The new interval is read after setVisible returns.
      dlgOptions.setVisible(true);

      // set the new update timer interval to the updated
      //  interval time as configured on the options dialog
      // - save the currently scheduled delay interval time
      int currentTimerDelay = updateTimer.getDelay();
      int newTimerDelay = dlgOptions.getUpdateIntervalSeconds() * 1000;
      SVTrace.print(3, "Current update timer delay: " + currentTimerDelay + " msec, New update timer delay: " + newTimerDelay + " msec");
      // Only a changed interval restarts the timer. The next scan then waits the full new
      // interval, e.g. 60 s means the next scan comes after 60000 ms, not at once.
      if (currentTimerDelay != newTimerDelay) {
          // immediately restart the timer for the new delay interval
          updateTimer.setInitialDelay(newTimerDelay);
          updateTimer.setDelay(newTimerDelay);
          updateTimer.restart();
      }
  }

  private void treeStatusValueChanged(TreeSelectionEvent evt) {
      SVTrace.print(3, "Event: new navigation tree node selected");

      // leaf node selection with actual selection unequal to old selection?
      TreePath tpNew = evt.getNewLeadSelectionPath();
      // Null when the selection is cleared, e.g. when a new tree model is set.
      if (tpNew != null) {
          // => show the corresponding page
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)tpNew.getLastPathComponent();

          if (node instanceof DefaultMutableTreeNode) {
              SVTrace.print(2, "New tree tree page selected: " + getPageDisplayName(getTreeNodeHashKey(node)));
              // Nodes without a SystemStatusTreeNodeObject yield "" here.
              m_PageManager.showPageByName(getTreeNodeHashKey(node));
          }
      }
  }

  private void panelStatusDetailComponentResized(ComponentEvent evt){
      resizePage(panelStatusDetail, m_PageManager.getCurrentPage());
  }

  private void btnHelpActionPerformed(ActionEvent evt) {
      showHelpTopicByRefKey("Default");
  }

  private void btnStatusAcknowledgeActionPerformed(ActionEvent evt){
      acknowledgeAlarm();
  }

  private void lblStatusIconMouseClicked(MouseEvent evt) {
      // Only a triple-click refreshes, and only while the loader is idle.
      if ((3 == evt.getClickCount()) && m_PageLoader.isIdle()) {
          updateStatusTree();
      }
  }

  private SystemStatusTreeNodeObject getTreeNodeUserObject(DefaultMutableTreeNode node) {
      SystemStatusTreeNodeObject nodeUserObject = null;
      if (node instanceof DefaultMutableTreeNode) {
          // cast the node's user object to the SystemStatusTree node object
          Object nodeObj = node.getUserObject();
          if (nodeObj instanceof SystemStatusTreeNodeObject) {
              nodeUserObject = (SystemStatusTreeNodeObject)nodeObj;
          }
      }
      return nodeUserObject;
  }

  /**
   * Returns "" rather than null, so callers can call equals on the result.
   */
  private String getTreeNodeHashKey(DefaultMutableTreeNode node) {
      String HashKey = "";
      SystemStatusTreeNodeObject nodeUserObject = getTreeNodeUserObject(node);
      if (nodeUserObject instanceof SystemStatusTreeNodeObject) {
          HashKey = nodeUserObject.getHashKey();
      }
      return HashKey;
  }

  // Variables declaration - do not modify
  private SVButton btnExpand;
  private SVButton btnHelp;
  private SVButton btnOptions;
  private SVButton btnStatusAcknowledge;
  private SVLabel lblHostIpAddress;
  private SVLabel lblHostName;
  private SVLabel lblStatusIcon;
  private SVPanel panalStatusSummary;
  private SVScrollPane panelDetailsLeft;
  private SVScrollPane panelDetailsRight;
  private SVPanel panelHeader;
  private SVPanel panelMain;
  private SVSplitPane panelSplit;
  private SVPanel panelStatusDetail;
  private SVPanel panelSystem;
  private SVTree sVTree1;
  private SVTree treeStatus;
  private SVLabel txtHostIpAddress;
  private SVLabel txtHostName;
  // End of variables declaration

}
