/*
 * Runs the client's main window, which is also the data manager frame, and holds static state that
 * other client classes reach through its static accessors. Loading the class merges the
 * client.props file into the system properties. setupMainPanel shows a progress window while it
 * sets up the status bar, the icon and the navigation commands, then opens the data manager unless
 * an operator-only or CEL-only property is set. Static tables track modal windows and open frames.
 * Status text, progress and exceptions go to the operator viewer when one is registered, otherwise
 * to a frame found from the caller's component.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.StatusBarModel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.CommandContext;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.ExceptionHandler;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.dblayer.ConfigRepository;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.SwingUtilities;

public class Response extends BaseFrame implements ExceptionHandler, ClipboardOwner, DebugIfc
{

  /**
   * Static initializers run in textual order, so this read happens before the static block below
   * merges client.props into the system properties.
   */
  private static String projectRevision =
      ConfigRepository.getProperty("client.props", "client.build", "");

  static String shortVersion = ResponseClient.ResponseClientVersion;

  /**
   * Builds the short version, a newline, then the build string with each '$' made a space and the
   * ends trimmed; for example "$Rev 12$" becomes " Rev 12 " and then "Rev 12".
   */
  private static String version = "" + shortVersion + "\n" + projectRevision.replace('$', ' ').trim();
  /**
   * Set in setupMainPanel; the respStatus helpers dereference it, so they need setupMainPanel to
   * have run first.
   */
  private static Response respMainFrame;

  static BaseFrame policyFrame;
  static BaseFrame systemFrame;
  static BaseFrame operatorFrame;
  static BaseFrame celFrame;
  static BaseFrame advFrame;
  /**
   * Kept current by window-activation listeners through setActiveFrame; closeCmd and
   * catchException(Exception) act on whichever frame it holds.
   */
  private static BaseFrame activeFrame;
  private static Command dataManagerC;
  private static Command operatorC;
  private static Command celC;

  static DataItemEditor dataManager;
  static PolicyEditor policyManager;
  static ServiceManagerViewer systemManager;
  static ViewerSelectorPanel viewerSelectorPanel;
  static HibernatingActionTreesViewer hibViewer;

  private static HelpSet helpSet;
  private static ImpactHelpBroker helpFrame;
  private static RespClipboard respClipboard;

  private ConnectFrame cFrame;

  public static OperatorViewer opv;

  /**
   * Both tables are created on first registration; modal windows are keyed by the caller's key and
   * frames by their title.
   */
  private static Hashtable modalWindows;
  private static Hashtable baseFrames;

  Command logoutCmd;
  Command closeCmd;

  private static RespExceptionHandler defaultExceptionHandler;

  public static void main(String args[]) throws Exception
  {
    // Prints a message and exits with status 1 without building any window.
    System.out.println("Please run com.velvedex.response.client.ResponseClient instead of this file.");
    System.out.println("Your startup script may be outdated.  Please get the latest version.");
    System.exit(1);
  }

  /**
   * Merges the current system properties, loads the client.props file over them, installs the
   * result as the system properties and merges again; if the file cannot be read, the error is
   * printed and the system properties stay unchanged.
   */
  static
  {
    /* merge system props with response client props */
    ConfigRepository.mergeSystemProperties(System.getProperties());

    String properties = ConfigRepository.getAbsolutePropertyFilename("client.props");

    // The current system properties serve as defaults, so keys loaded from the file override them
    // while unlisted keys still resolve.
    Properties sysProps = new Properties(System.getProperties());
    try
    {
      sysProps.load(new BufferedInputStream(new FileInputStream(properties)));
      System.setProperties(sysProps);

      ConfigRepository.mergeSystemProperties(sysProps);
    }
    catch (Exception e)
    {
      System.out.println("Response static initializer: Non Fatal Error:");
      e.printStackTrace();
    }
  }

  protected void setupMenuBar()
  {
    // Cleans up visible editor windows before logging out the current user, then exits with status
    // 0, so the return is not reached.
    logoutCmd = new Command()
    {
      public boolean doit(Object arg) throws Exception
      {
        // user has selected logout
        cleanupModalWindows();
        ORBClient.logout(ORBClient.getCurrentUser());
        System.exit(0);
        return true;
      }

      public String getText()
      {
        return "Logout";
      }

      public String getMenuName()
      {
        return "File";
      }
    };

    closeCmd = new Command()
    {
      public String getText()
      {
        return "Close";
      }

      public String getDescription()
      {
        return "Close";
      }

      // With one registered frame, closing runs that frame's exit command with a synthetic
      // WINDOW_CLOSING event; otherwise it disposes the active frame and removes it from the frame
      // table.
      public boolean doit(Object arg)
      {
        if (baseFrames.size() == 1)
          getActiveFrame().getExitCmd().doCommand(new WindowEvent(getActiveFrame(), WindowEvent.WINDOW_CLOSING));
        else
        {
          getActiveFrame().dispose();
          unregisterBaseFrame(getActiveFrame());
        }
        return true;
      }

      public MenuShortcut getMenuShortcut()
      {
        return new MenuShortcut(KeyEvent.VK_Z);
      }

      public String getMenuName()
      {
        return "File";
      }
    };

    // The extra File menu command is added only when client.advanced is true; it defaults to
    // false.
    if (ConfigRepository.getBooleanProperty
        ("client.props", "client.advanced", false))
    {
      addCommandToMenu(new ResponseClosure3(this), "File");
    }
  }

  public static void setOperatorViewer(OperatorViewer opv)
  {
    Response.opv = opv;
  }

  /**
   * A registered operator viewer is just refreshed; otherwise operatorC runs, which needs
   * buildNavigationButtons to have run. showCELTab below does the same with celC.
   */
  public static void showViewerSelectorTab()
  {
    if (opv != null)
      opv.update();
    else // go to operator view
      operatorC.doCommand(null);
  }

  public static void showCELTab()
  {
    if (opv != null)
      opv.update();
    else // go to CEL view
      celC.doCommand(null);
  }

  public static void registerViewerSelectorPanel(ViewerSelectorPanel panel)
  {
    viewerSelectorPanel = panel;
  }

  public static boolean modalWindowExists(String key)
  {
    return modalWindows != null && modalWindows.containsKey(key);
  }

  public static NCFrame getModalWindow(String key)
  {
    if (modalWindows != null && modalWindows.containsKey(key))
      return (NCFrame) (modalWindows.get(key));
    else
      return null;
  }

  /**
   * An existing key is never replaced; a caller must unregister first to store a different window
   * under it.
   */
  public static void registerModalWindow(String key, NCFrame window)
  {
    if (modalWindows == null)
      modalWindows = new Hashtable();
    if (!modalWindows.containsKey(key))
      modalWindows.put(key, window);
  }

  public static void unregisterModalWindow(String key)
  {
    if (modalWindows != null && modalWindows.containsKey(key))
      modalWindows.remove(key);
  }

  /**
   * Frames are keyed by the title they have now, so a second frame with the same title is not
   * added, and unregistering looks the frame up by its title at that time.
   */
  public static void registerBaseFrame(BaseFrame frame)
  {
    if (baseFrames == null)
      baseFrames = new Hashtable();
    if (!baseFrames.containsKey(frame.getTitle()))
      baseFrames.put(frame.getTitle(), frame);
  }

  public static void unregisterBaseFrame(BaseFrame frame)
  {
    if (baseFrames != null && baseFrames.containsKey(frame.getTitle()))
      baseFrames.remove(frame.getTitle());
  }

  /**
   * Only visible EditorWindow entries get cleanup(); hidden ones and other frame types are
   * skipped, and no entry is removed from the table.
   */
  public void cleanupModalWindows()
  {
    if (modalWindows != null)
    {
      for (Enumeration keys = modalWindows.keys(); keys.hasMoreElements(); )
      {
        String key = (String) keys.nextElement();
        Object o = modalWindows.get(key);
        if (o instanceof EditorWindow)
        {
          if (((EditorWindow) o).isVisible())
            ((EditorWindow) o).cleanup();
        }
      }
    }
  }

  public static boolean getOpviewProperty()
  {
    /* default should be to show operator viewer */
    return ConfigRepository.getBooleanProperty("client.props", "client.opview", true);
  }

  public static boolean getOpviewOnlyProperty()
  {
    /* default should be to show data manager */

    return ConfigRepository.getBooleanProperty("client.props", "client.opviewonly", false) || ResponseClient.opviewonly;
  }

  public static boolean getCelviewProperty()
  {
    return ConfigRepository.getBooleanProperty("client.props", "client.celview", false);
  }

  public static boolean getCelviewOnlyProperty()
  {
    return ConfigRepository.getBooleanProperty("client.props", "client.celviewonly", false);
  }

  /**
   * Blocks until the event thread applies the value; SwingUtilities.invokeAndWait throws an Error
   * when called on the event thread, so callers must run elsewhere. Interruption or a failure in
   * run() is only logged.
   */
  private void setProgress(final int prog)
  {
    try
    {
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          cFrame.setProgress(prog);
        }
      });
    }
    catch (Exception e)
    {
      Debug.printStackTrace(e);
    }
  }

  /**
   * Must run off the event thread, because it and setProgress use invokeAndWait. Progress steps
   * through 20, 40, 60, 80 and 100 before the connect window is hidden.
   */
  void setupMainPanel(final String user, final String serverName) throws Exception
  {
    respMainFrame = this;

    // Pads both values with one space on each side, e.g. user "admin" is shown as " admin ".
    BaseFrame.setStatusBarModel(new StatusBarModel()
    {
      public String getUsername()
      {
        return " " + user + " ";
      }

      public String getServerName()
      {
        return " " + serverName + " ";
      }
    });

    cFrame = new ConnectFrame("Connecting");

    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        cFrame.setVisible(true);
        cFrame.setResizable(false);
      }
    });

    setProgress(20);

    initStatusBarLabels();

    setProgress(40);

    setIconImage(ORBClient.getImage("ConfigWndIcon.gif"));

    setProgress(60);
    // Must come before the data manager step, since it creates dataManagerC.
    buildNavigationButtons();

    setProgress(80);

    // The data manager opens only when neither the operator-only nor the CEL-only setting is on.
    if (!(getOpviewOnlyProperty()) && !(getCelviewOnlyProperty()))
      dataManagerC.doCommand(null);

    setProgress(100);
    cFrame.setVisible(false);
  }

  /**
   * Named by target view followed by the frame that shows the button; all four in a group share
   * one command, so each opens the same target.
   */
  CmdButton dataManagerPolicyFrameB;
  CmdButton dataManagerSystemFrameB;
  CmdButton dataManagerOperatorFrameB;
  CmdButton dataManagerCELFrameB;

  CmdButton policyManagerDataFrameB;
  CmdButton policyManagerSystemFrameB;
  CmdButton policyManagerOperatorFrameB;
  CmdButton policyManagerCELFrameB;

  CmdButton systemManagerDataFrameB;
  CmdButton systemManagerPolicyFrameB;
  CmdButton systemManagerOperatorFrameB;
  CmdButton systemManagerCELFrameB;

  CmdButton operatorDataFrameB;
  CmdButton operatorPolicyFrameB;
  CmdButton operatorSystemFrameB;
  CmdButton operatorCELFrameB;

  CmdButton celViewDataFrameB;
  CmdButton celViewSystemFrameB;
  CmdButton celViewPolicyFrameB;
  CmdButton celViewOperatorFrameB;

  public void buildNavigationButtons()
  {
    dataManagerC = new ResponseClosure9(this);

    Command policyCmd = new Command()
    {
      public boolean doit(Object arg) throws Exception
      {
        // The policy frame is built once, on the event thread; a failure is logged and the method
        // goes on.
        if (policyFrame == null)
        {
          ResponseClosure14 policyFrameCreator = new ResponseClosure14(Response.this);
          try
          {
            AwtUtils.invokeAndWait(policyFrameCreator);
          }
          catch (Exception e)
          {
            Debug.println("Unable to create Policy Manager: "+e);
            Debug.printStackTrace(e);
          }
        }
        // Runs on every call, so an existing policy frame is brought forward and shown again;
        // re-registering is ignored because the title is already a key.
        getPolicyManagerFrame().requestFocus();
        getPolicyManagerFrame().setVisible(true);
        registerBaseFrame(policyFrame);
        return true;
      }

      public String getMenuItemText()
      {
        return "Policy Manager";
      }

      public Image getImage()
      {
        return ORBClient.getImage("PolicyEdIcon.gif", true);
      }

      public String getDescription()
      {
        return "Policy Manager";
      }

      public String getMenuName()
      {
        return "Windows";
      }

      // Collects whichever of the data, system and operator frames exist; with only data and
      // operator open the array has length 2.
      public BaseFrame[] getStatusFrames()
      {
        Vector v = new Vector();
        if (getDataManagerFrame() != null)
          v.addElement(getDataManagerFrame());
        if (getSystemManagerFrame() != null)
          v.addElement(getSystemManagerFrame());
        if (getOperatorFrame() != null)
          v.addElement(getOperatorFrame());
        BaseFrame[] statusFrames = new BaseFrame[v.size()];
        int i = 0;
        // The loop body is empty: the update clause copies each element into the array and
        // advances i.
        for (Enumeration e = v.elements(); e.hasMoreElements(); statusFrames[i++] =
             (BaseFrame) e.nextElement())
        {}
        return statusFrames;
      }

      public String getStatusBefore()
      {
        return "Initializing Policy Manager ...";
      }

      public String getStatusAfter()
      {
        return "";
      }
    };

    Command systemCmd = new ResponseClosure17(this);

    operatorC = new ResponseClosure21(this);

    celC = new ResponseClosure25(this);

    dataManagerPolicyFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, dataManagerC);
    dataManagerSystemFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, dataManagerC);
    dataManagerOperatorFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, dataManagerC);
    dataManagerCELFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, dataManagerC);

    policyManagerDataFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, policyCmd);
    policyManagerSystemFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, policyCmd);
    policyManagerOperatorFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, policyCmd);
    policyManagerCELFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, policyCmd);

    systemManagerDataFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, systemCmd);
    systemManagerPolicyFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, systemCmd);
    systemManagerOperatorFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, systemCmd);
    systemManagerCELFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, systemCmd);

    operatorDataFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, operatorC);
    operatorPolicyFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, operatorC);
    operatorSystemFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, operatorC);
    operatorCELFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, operatorC);

    celViewDataFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, celC);
    celViewPolicyFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, celC);
    celViewSystemFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, celC);
    celViewOperatorFrameB =
        new CmdButton(new Dimension(NCButton.X_STATUSBAR_BUTTONSIZE, NCButton.Y_STATUSBAR_BUTTONSIZE),
                      true, celC);
  }

  public static ViewerSelectorPanel getViewerSelectorPanel()
  {
    return viewerSelectorPanel;
  }

  public static String getVersion()
  {
    return version;
  }

  public static Response getResponseMainFrame()
  {
    return respMainFrame;
  }

  public static Response getDataManagerFrame()
  {
    return respMainFrame;
  }

  public static DataItemEditor getDataManager()
  {
    return dataManager;
  }

  public static BaseFrame getPolicyManagerFrame()
  {
    return policyFrame;
  }

  public static PolicyEditor getPolicyManager()
  {
    return policyManager;
  }

  public static BaseFrame getSystemManagerFrame()
  {
    return systemFrame;
  }

  public static ServiceManagerViewer getSystemManager()
  {
    return systemManager;
  }

  public static BaseFrame getOperatorFrame()
  {
    return operatorFrame;
  }

  public static BaseFrame getCELFrame()
  {
    return celFrame;
  }

  protected void setActiveFrame(BaseFrame frm)
  {
    activeFrame = frm;
  }

  public static BaseFrame getActiveFrame()
  {
    return activeFrame;
  }

  public static HelpBroker getHelpFrame()
  {
    Command createHelpCmd = new Command()
    {
      public boolean doit(Object arg) throws Exception
      {
        try
        {
          // Uses impact.help.url if set, else a file URL under base.directory, which defaults to
          // "."; with neither set the URL is "file:./help/impact_help.hs".
          URL url = new URL(System.getProperty("impact.help.url", "file:" + System.getProperty("base.directory", ".") + "/help/impact_help.hs"));
          helpSet = new HelpSet(this.getClass().getClassLoader(), url);

          // encapsulate helpSet in HelpBroker
          helpFrame = new ImpactHelpBroker(helpSet);

          // Fixed position (350, 150) and size 600 by 500, set before the title and icon.
          helpFrame.setLocation(new Point(350, 150));
          helpFrame.setSize(new Dimension(600, 500));

          helpFrame.setTitle(shortVersion + " - Online Help");
          helpFrame.setIconImage(ORBClient.getImage("Question.gif"));

          // set current ID
          helpFrame.setCurrentID("top");

        }
        catch (Exception e)
        {
          // missing helpSet file
          new MsgDialog(getActiveFrame(), MsgDialog.BUTTONS_OK, MsgDialog.IMAGE_QUESTION,
                        "Help Set Error", "Unable to Locate Help Set").setVisible(true);
        }

        return true;
      }

      public String getStatusBefore()
      {
        return "Initializing Help Set ...";
      }

      public String getStatusAfter()
      {
        return "";
      }
    };

    // Creation happens at most once after it succeeds; the constructor calls this so help is ready
    // early.
    if (helpFrame == null)
    {
      try
      {
        AwtUtils.invokeAndWait(createHelpCmd);
      }
      catch (Exception e)
      {
        Debug.println("Unable to create Help: "+e);
        Debug.printStackTrace(e);
      }
    }
    return helpFrame;
  }


  public void initStatusBarLabels()
  {
    super.initStatusBarLabels();
  }

  /**
   * Installs one shared RespExceptionHandler as the command default and makes a command context
   * bound to this frame current before help is built.
   */
  public Response() throws Exception
  {
    super(shortVersion + " - Data Manager", true, true, true, false);
    defaultExceptionHandler = new RespExceptionHandler();
    CommandContext.setDefaultExceptionHandler(defaultExceptionHandler);

    Command.setCurrentContext(new CommandContext(this, defaultExceptionHandler));

    getHelpFrame();
  }

  private static void respStatus(String text)
  {
    respMainFrame.setStatusCaption(text);
  }

  private static void respStatus(String text, int num)
  {
    respMainFrame.setStatusCaption(text, num);
  }

  /**
   * A registered operator viewer takes every status message; otherwise the message goes to the
   * BaseFrame holding parent, or to the main frame when there is none.
   */
  public static void status(String text, Component parent)
  {
    if (opv != null)
      opv.setStatusCaption(text);
    else
    {
      BaseFrame basFrm = AwtUtils.getBaseFrame(parent);
      if (basFrm == null)
        respMainFrame.setStatusCaption(text);
      else
        basFrm.setStatusCaption(text);
    }
  }

  /**
   * Routes progress by the same rule as status.
   */
  public static void percentComplete(int progress, Component parent)
  {
    if (opv != null)
      opv.setPercentComplete(progress);
    else
    {
      BaseFrame basFrm = AwtUtils.getBaseFrame(parent);
      if (basFrm == null)
        respMainFrame.setPercentComplete(progress);
      else
        basFrm.setPercentComplete(progress);
    }
  }

  /**
   * When running in the server only the stack trace is logged; otherwise the error is shown
   * against the active frame.
   */
  public static void catchException(Exception ex)
  {
    if (ORBClient.isRunningInServer())
    {
      Debug.printStackTrace(ex);
    }
    else
    {
      catchException(ex, getActiveFrame());
    }
  }

  public void handleException(Exception ex)
  {
    defaultExceptionHandler.handleException(ex);
  }

  public void setFrameForExceptionHandling(Frame f)
  {
    defaultExceptionHandler.setFrameForExceptionHandling(f);
  }

  public static void catchException(Exception ex, Component c)
  {
    // AwtUtils.getFrame finds the Frame for the component before the Frame overload is called.
    catchException(ex, AwtUtils.getFrame(c));
  }

  public static void catchException(Exception ex, Frame frame)
  {
    // Each call makes a new handler tied to the given frame, separate from the shared default
    // handler.
    new com.velvedex.response.client.RespExceptionHandler(frame).handleException(ex);
  }

  void status2(String text)
  {
    respStatus(text, 2);
  }

  void status3(String text)
  {
    respStatus(text, 3);
  }

  public static ClipboardOwner getClipboardOwner()
  {
    return getResponseMainFrame();
  }

  /**
   * Losing the clipboard needs no action here.
   */
  public void lostOwnership(Clipboard clip, Transferable contents)
  {
  }

  public static RespClipboard getSystemClipboard()
  {
    // The clipboard wrapper is created on first request and then reused.
    if (respClipboard == null)
      respClipboard = new RespClipboard();
    return respClipboard;
  }
}
