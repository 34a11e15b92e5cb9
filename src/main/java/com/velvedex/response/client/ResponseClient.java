/*
 * Starts the client. main layers a props file over the system properties, checks that the display
 * can be reached and binds an RMI callback socket factory. It then either logs in automatically
 * from configured credentials or shows a login window. The constructor installs the exception
 * handler, optionally enables browser privileges, starts debug logging, builds the login panel and
 * sets up the license manager, so licensing is ready before login() runs. login() resolves the
 * user, server and password from the auto-login arguments, client.props or the panel, and calls
 * ORBClient.login. On success it waits for a license and then opens the main Response window.
 * Static fields carry the auto-login arguments from mainWithCallbackForAutoLogin into main and
 * login().
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.CommandContext;
import com.velvedex.common.command.ThreadedCommand;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.license.BogusFlexLicenseMgrImpl;
import com.velvedex.common.license.FlexLicenseHandle;
import com.velvedex.common.license.FlexLicenseMgrIfc;
import com.velvedex.common.license.FlexLicenseMgrImpl;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.TimedExecutor;
import com.velvedex.common.util.TransBlock;
import com.velvedex.precision.common.Encrypt;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.ResponseServer;
import com.velvedex.response.server.SuperCoolSocketFactory;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.rmi.server.RMISocketFactory;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

public class ResponseClient extends NCFrame
{
	/**
	 * Default base directory. main replaces it with the base.directory system property plus a
	 * trailing separator, and it anchors the default props directory.
	 */
	static String baseDir = ".";

	static String version = ResponseServer.getVersion();
	public static String clientpropsfilename = "client.props";

	/**
	 * Volatile because login() can be entered from the login command and from main. It is set on
	 * entry and cleared on failure so that a retry can proceed.
	 */
	volatile boolean loggedInAlready = false;

	RespLoginPanel loginPanel;
	JPanel introP;

	String username;
	String serverName;

	static String ResponseClientVersion = ResponseServer.responseServerVersion;
	/**
	 * Set by main when credentials come from the props file or the auto-login arguments. login()
	 * reads it to choose the credential source, and a failed login clears it so the next attempt
	 * reads the panel.
	 */
	static boolean propsFileLogin = false;

	/**
	 * Set by mainWithCallbackForAutoLogin. Together with client.opviewonly it switches the feature
	 * code to nci_opview and shows only the viewer selector tab.
	 */
	static boolean opviewonly = false;

	static Runnable opviewCallBack = null;
	static String opviewUser = "root";
	/**
	 * Holds the built-in default string unless mainWithCallbackForAutoLogin replaced it. main
	 * treats any other value as a request to log in automatically with the auto-login fields.
	 */
	static String opviewPass = "cadillac66";

	static String opviewServerName = "NCI";

	/**
	 * When true, setIntroPanel leaves the frame hidden, and login() uses the auto-login user,
	 * server and password instead of client.props.
	 */
	static boolean opviewTriggerAutoLogin = false;
	String featureCode = "nci_client";

	private static com.velvedex.common.license.FlexLicenseMgrIfc licenseMgrIfc = null;

	private Vector flmSingletons = new Vector();

	//The license granted to this client
	private FlexLicenseHandle respClientLicense = null;

	private static final String LICENSE_DISABLER_PROPERTY = "licensing";

	private static final String LICENSE_DISABLER_DEFAULT = null;

	/**
	 * Compared with the Encrypt output of the licensing property from license.props. A match turns
	 * license checking off.
	 */
	private static final String LICENSING_DISABLED = "90A6390F85084DC7DFED86494F6F5A27";

	private boolean flexLicensingDisabled;

	//Main that takes parameters (OPVIEW CONTEXT)
	public static void mainWithCallbackForAutoLogin(Runnable _callBack,
			String _opviewUser, String _opviewPass, String _opviewServer)
			throws Exception
	{
		// Set before main runs, so that the constructor and login() see the auto-login mode.
		opviewonly = true;

		opviewCallBack = _callBack;

		opviewUser = _opviewUser;
		opviewPass = _opviewPass;
		opviewServerName = _opviewServer;

		// main gets no arguments, so the -version check is skipped and all configuration comes
		// from properties and the fields set above.
		main(new String[0]);
	}

	//Normal main
	public static void main(String[] args) throws Exception
	{
		Properties newProps;
		Properties props;
		String pname;
		String propsDir;
		String propsFileName;

		int callbackPort;
		SuperCoolSocketFactory factory = null;

		if (args.length > 0)
		{
			// Only the first argument is checked, and case is ignored. -version prints and exits
			// before any display or network setup.
			if (args[0].toUpperCase().equals("-VERSION"))
			{
				System.out.println(getVersion());

				System.exit(0);
			}
		}

		baseDir = System.getProperty("base.directory", baseDir)
				+ File.separator;

		pname = Util.getProductName() + ".props.directory";
		// Property names are prefixed with the product name. For product X, X.props.directory
		// overrides the default <baseDir>etc plus separator.
		propsDir = System.getProperty(pname, baseDir + "etc") + File.separator;

		pname = Util.getProductName() + ".client.properties.filename";
		propsFileName = System.getProperty(pname, "client.props");
		clientpropsfilename = propsFileName;

		props = System.getProperties();

		// The system properties become defaults under the loaded file, so keys in the file win and
		// unset keys fall back. If the file can't be read, the system properties are left as they
		// were and only a message is printed.
		newProps = new Properties(props);

		try
		{
			newProps.load(new BufferedInputStream(new FileInputStream(
					propsDir + propsFileName)));

			System.setProperties(newProps);
		}
		catch (Exception e)
		{
			System.out.println("Could not load props file: " + propsFileName);
		}

		System.out.println("Connecting to display...");

		TransBlock tb = new TransBlock()
		{
			public void doit() throws Exception
			{
				AwtUtils.getToolkit();
			}

			public String getDescription()
			{
				return "Connect to display";
			}
		};

		Debug.println("Connecting to the display ...");

		// The toolkit is fetched first, so a missing display shows up before any socket is bound
		// or window is built.
		TimedExecutor.execute(tb);

		Debug.println("Connected successfully to the display.");

		callbackPort = ConfigRepository.getIntegerProperty("client.props",
				"client.callbackport", 7803);

		//Keep trying higher ports if binding fails, since several clients
		//may run on the same machine

		boolean bound = false;

		// Tries ports upward from client.callbackport (default 7803) until a factory is created.
		// If 7803 and 7804 are taken, the factory ends up on 7805. The loop ends only when a
		// constructor succeeds.
		while (!bound)
		{
			try
			{
				factory = new SuperCoolSocketFactory(callbackPort);
				bound = true;
			}
			catch (Exception e)
			{
				Debug.println("Client could not bind to port " + callbackPort
						+ ".  You may want to check");
				Debug
						.println("impact.client.callbackport in client.props if you have multiple clients");
				callbackPort++;
				Debug.println("running on the same machine.  Trying next port "
						+ callbackPort);
			}
		}
		// The bound factory becomes the JVM-wide RMI socket factory. It is set before any remote
		// call that login() makes.
		RMISocketFactory.setSocketFactory(factory);

		// A props-file login needs both configured credentials to differ from the built-in default
		// string. An auto-login password that differs from it also triggers automatic login.
		String un = ConfigRepository.getProperty("client.props",
				"client.login.username", "cadillac66");
		String pw = ConfigRepository.getProperty("client.props",
				"client.login.password", "cadillac66");

		//If username and password have been set, or if opview mode, login automatically
		if ((un.equals("cadillac66") == false
				&& pw.equals("cadillac66") == false)
				|| opviewPass.equals("cadillac66") == false)
		{
			System.out.println("ResponseClient - logging in automatically");

			propsFileLogin = true;

			if (opviewPass.equals("cadillac66") == false)
				opviewTriggerAutoLogin = true;

			// The constructor builds the frame. The frame is hidden and login() runs directly on
			// this thread, and main returns whatever the result.
			ResponseClient rc = new ResponseClient();

			rc.setVisible(false);
			rc.login();
			return;
		}

		// No automatic login: the login window is shown and the user drives login through the
		// panel.
		ResponseClient rc = new ResponseClient();

		rc.setVisible(true);
	}

	public static String getVersion()
	{
		return version;
	}

	public ResponseClient() throws Exception
	{
		this(false);

	}

	/**
	 * When applet is true, it requests a fixed list of privileges in order. A
	 * ForbiddenTargetException stops at the first refused one, the rest are not requested, and
	 * only a message is printed.
	 */
	public ResponseClient(boolean applet) throws Exception
	{
		super();

		System.out.println("Starting Client ...");

		// Registered before any command is built, including the login command created in
		// setIntroPanel.
		CommandContext.setDefaultExceptionHandlerClass(RespExceptionHandler.class);

		if (applet == true)
		{
			System.out.println("Applet mode");
			try
			{
				PrivilegeManager
						.enablePrivilege("PrivateRegistryAccess");
				PrivilegeManager
						.enablePrivilege("UniversalBrowserRead");
				PrivilegeManager
						.enablePrivilege("UniversalConnectWithRedirect");
				PrivilegeManager
						.enablePrivilege("UniversalDialogModality");
				PrivilegeManager
						.enablePrivilege("UniversalExitAccess");
				PrivilegeManager
						.enablePrivilege("UniversalFdRead");
				PrivilegeManager
						.enablePrivilege("UniversalFdWrite");
				PrivilegeManager
						.enablePrivilege("UniversalFileRead");
				PrivilegeManager
						.enablePrivilege("UniversalFileWrite");
				PrivilegeManager
						.enablePrivilege("UniversalListen");
				PrivilegeManager
						.enablePrivilege("UniversalPreferencesRead");
				PrivilegeManager
						.enablePrivilege("UniversalPreferencesWrite");
				PrivilegeManager
						.enablePrivilege("UniversalPropertyRead");
				PrivilegeManager
						.enablePrivilege("UniversalPropertyWrite");
				PrivilegeManager
						.enablePrivilege("UniversalTopLevelWindow");
				PrivilegeManager.enablePrivilege("UniversalConnect");
				PrivilegeManager.enablePrivilege("UniversalAccept");
				PrivilegeManager.enablePrivilege("UniversalFileAccess");

				System.out.println("\tSuccess! Privilege is enabled.");
			}
			catch (ForbiddenTargetException e)
			{
				System.out.println("Couldnt get priveledge");
			}
		}

		AwtUtils.setNetcoolLAF();

//----------------------------------------------------------------------
// Set up debugging

		String LOGFILE = Util.getProductName() + ".client.logfile";
		String LOGGING = Util.getProductName() + ".client.logging";
		String MAXLOGSIZE = Util.getProductName() + ".client.maxlogsizebytes";

		// If <product>.client.logfile is set, debug output goes to that file, capped by
		// <product>.client.maxlogsizebytes (default 200000). Otherwise logging starts only when
		// the system property <product>.client.logging is "true".
		String logFileName = System.getProperty(LOGFILE, null);

		boolean logging = Boolean.getBoolean(LOGGING);

		if (logFileName == null)
		{
			if (logging == true)
				Debug.start();
		}
		else
		{
			int maxLogSize = Integer.getInteger(MAXLOGSIZE, 200000).intValue();

			Debug.start(logFileName, maxLogSize);
		}

//----------------------------------------------------------------------
// Set up the Window

		this.setIconImage(AwtUtils.getImage("muse_m.gif"));

		// The login panel is built and possibly shown before licensing is initialized below.
		setIntroPanel();

//----------------------------------------------------------------------

		initializeLicensing();

		System.out.println("... Client Started.");
	}

	/**
	 * Builds the server address as port@host from license.props, for example 27000@localhost by
	 * default. If the licensing property matches LICENSING_DISABLED after encryption, an empty
	 * manager is used. Otherwise the singleton manager connects using the vendor daemon name. The
	 * static manager is replaced each time a client is constructed.
	 */
	private void initializeLicensing()
	{
		String licenseServer;

		String serverHost = ConfigRepository.getProperty("license.props",
				"license.host", "localhost");

		String serverPort = ConfigRepository.getProperty("license.props",
				"license.port", "27000");

		licenseServer = serverPort + "@" + serverHost;

		String lds = ConfigRepository.getProperty("license.props",
				LICENSE_DISABLER_PROPERTY, LICENSE_DISABLER_DEFAULT);

		// A missing property (default null) leaves licensing enabled.
		if (lds != null)
		{
			Encrypt enc = new Encrypt();

			String encCode = enc.encrypt(lds);

			if (LICENSING_DISABLED.equals(encCode))
			{
				Debug.println("ResponseClient: Flex Licensing disabled.");

				flexLicensingDisabled = true;
			}
			else
				flexLicensingDisabled = false;
		}
		else
			flexLicensingDisabled = false;

		if (flexLicensingDisabled == false)
		{
			Debug.println("Initializing Flex license manager");

			licenseMgrIfc = FlexLicenseMgrImpl.getInstance();

			licenseMgrIfc.connect(licenseServer, Util.getVendorDaemon());

			flmSingletons.addElement(licenseMgrIfc);
		}
		else {
			// Provide an empty implementation of the license mgr interface
			licenseMgrIfc = new BogusFlexLicenseMgrImpl();
		}
	}

	/**
	 * The panel and its commands are built once, when introP is null. The title, content,
	 * exit-on-close listener and size are applied on every call.
	 */
	void setIntroPanel()
	{
		if (introP == null)
		{
			introP = new JPanel();
			introP.setBackground(AwtUtils.netcoolBGColor);
			introP.setForeground(AwtUtils.netcoolFGColor);
			introP.setLayout(new BorderLayout());

			LinePanel p = new LinePanel(LinePanel.VERTICAL);

			NCLabel l1 = new NCLabel("Please enter your Username and", NCLabel.LEFT);
			l1.setFont(AwtUtils.netcoolFont);
			NCLabel l2 = new NCLabel("Password to continue", NCLabel.LEFT);
			l2.setFont(AwtUtils.netcoolFont);

			// <product>.login.image overrides the login image name.
			String imName = System.getProperty(Util.getProductName()
					+ ".login.image", "taxi_small.gif");
			Image auim = AwtUtils.getImage(imName);

			ImageIcon ii = new ImageIcon();

			// If the image can't be loaded, the label gets an empty icon instead of failing.
			if (auim != null)
			{
				ii.setImage(auim);
			}

			NCLabel auGLaB = new NCLabel(ii);
			auGLaB.setBackground(AwtUtils.netcoolBGColor);

			loginPanel = new RespLoginPanel();

			// Runs login() and reports any exception itself. It returns true in every case, so
			// failures never propagate out of the command.
			final ThreadedCommand loginCmd = new ThreadedCommand()
			{
				public boolean doit(Object userObject) throws Exception
				{
					try
					{
						ResponseClient.this.login();
					}
					catch (Exception e)
					{
						Debug.println("Client: login failed");

						Response.catchException(e, ResponseClient.this);
					}

					return true;
				}

				public String getText()
				{
					return AwtUtils.getApplyCmd();
				}
			};

			// Actions from the login panel run the same command as the login button.
			loginPanel.addActionListener(new ActionListener()
			{
				boolean working = false;

				public void actionPerformed(ActionEvent e)
				{
					try
					{
						((Command) loginCmd).doCommand(null);
					}
					catch (Exception ee)
					{
						Debug.println("Client: login failed");

						Response.catchException(ee, ResponseClient.this);
					}
				}
			});

			CmdButton loginButton = new CmdButton(loginCmd);

			LinePanel fl = new LinePanel();
			LinePanel fll = new LinePanel();
			LinePanel flll = new LinePanel();

			flll.add(l1, true);
			flll.add(l2, true);

			fll.add(auGLaB, false);
			fll.add(flll, false);

			fl.add(fll, true);
			fl.add(loginPanel, false);
			p.add(fl);

			LinePanel loginButtonsLine = new LinePanel();

			loginButtonsLine.setFill(false);

			loginButtonsLine.add(loginButton, false);

			// Cancel exits the JVM.
			final Command btc = new Command()
			{
				public boolean doit(Object l) throws Exception
				{
					System.exit(0);

					return true;
				}

				public String getText()
				{
					return "Cancel";
				}
			};

			CmdButton cancel = new CmdButton(btc);

			loginButtonsLine.add(cancel, false);

			p.add(loginButtonsLine, false);

			introP.add("Center", p);

			NCLabel vl = new NCLabel(ResponseClientVersion, NCLabel.CENTER);
			vl.setFont(AwtUtils.netcoolFont);
			introP.add("South", vl);
		}

		setTitle(ResponseClientVersion + " - Login");

		getContentPane().add(introP);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});

		if (this != null)
		{
			// pack() recomputes the size from the preferred sizes, so only the 100,100 location
			// set here survives.
			setBounds(100, 100, 250, 250);
			pack();

			setResizable(false);
		}

		// In auto-login mode the frame stays hidden, so only the main window appears.
		if (opviewTriggerAutoLogin == false)
		{
			setVisible(true);
		}
	}

	void login() throws Exception
	{
		// The flag is set before any remote work, so a second request during a login in progress,
		// or after a successful one, returns at once.
		if (loggedInAlready)
			return;

		loggedInAlready = true;

		if (loginPanel == null)
			return;

		// The credential source is the auto-login fields, then client.props (defaults root and
		// NCI), then the panel.
		if (propsFileLogin)
		{
			//Either above we set opviewTriggerAutoLogin to true, or we defined the username
			//and password in the client props file
			if (opviewTriggerAutoLogin)
			{
				username = opviewUser;
				serverName = opviewServerName;
			}
			else
			{
				username = ConfigRepository.getProperty("client.props",
						"client.login.username", "root");

				serverName = ConfigRepository.getProperty("client.props",
						"client.login.servername", "NCI");
			}
		}
		else
		{
			username = loginPanel.getUsername();
			serverName = loginPanel.getServerName();
		}

		boolean success = false;

		// client.opviewonly in client.props has the same effect as the opviewonly field.
		boolean justOpviewBool = ConfigRepository.getBooleanProperty(
				"client.props", "client.opviewonly", false);

		try
		{
			Debug.println("Client serverName: " + serverName);

			featureCode = "nci_client";

			if (justOpviewBool || opviewonly)
			{
				featureCode = "nci_opview";
			}

			if (propsFileLogin)
			{
				String _pass = "";

				if (opviewTriggerAutoLogin)
				{
					_pass = opviewPass;
				}
				else
				{
					// An absent client.login.password is sent as an empty password.
					_pass = ConfigRepository.getProperty("client.props",
							"client.login.password", "");
				}

				success = ORBClient.login(serverName, username, _pass);
			}
			else
			{
				success = ORBClient.login(serverName, username,
						loginPanel.getPassword());
			}

			Debug.println("Client success: " + success);
		}
		catch (Exception ee)
		{
			Debug.println("Could not connect to server " + serverName);

			Debug.println("Client LoginThread for catching exception is "
					+ Thread.currentThread());

			// Cleared before rethrowing so that the user can try again. The caller reports the
			// error.
			loggedInAlready = false;

			throw ee;
		}

		if (success == false)
		{
			MsgDialog md = null;

			md = new MsgDialog(this, MsgDialog.IMAGE_EXCLAMATION, "Sorry!",
					"Could not login.  Please contact administrator.");

			md.setVisible(true);

			// After a failed props-file login, later attempts read the panel.
			propsFileLogin = false;

			loggedInAlready = false;

			// Show the login window again from a separate thread
			Thread showLoginView = new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						ResponseClient.this.setVisible(true);
					}
					catch (Exception ee)
					{

					}
				}
			});
			showLoginView.start();

		}
		else
		{
			// Waits until a license for the feature is granted, and only then hides the login
			// window and builds the main window.
			requestLicense(featureCode);

			setVisible(false);

			Response resp = new Response();

			resp.setupMainPanel(username, serverName);

			// Exactly one view opens: the viewer tab followed by the callback, the CEL tab when
			// client.celviewonly is set, or otherwise the full main window.
			if (justOpviewBool || opviewonly)
			{
				Response.showViewerSelectorTab();

				if (opviewCallBack != null)
				{
					opviewCallBack.run();
				}
			}
			else if (ConfigRepository.getBooleanProperty("client.props",
					"client.celviewonly", false))
			{
				Response.showCELTab();
			}
			else
			{
				resp.setVisible(true);
			}
		}
	}

	/**
	 * Polls the license manager every 30 seconds on the calling thread until it returns a handle,
	 * since null means no license yet. An interruption only ends the current wait, and the loop
	 * goes on.
	 */
	private void requestLicense(String featureName)
	{
		boolean gotLicense = false;
		final long waitInterval = 30000; //msec

		while (!gotLicense)
		{
			respClientLicense = licenseMgrIfc.getLicense(featureName,
					Util.getProductVersion());

			if (respClientLicense != null)
			{
				gotLicense = true;
			}
			else
			{
				try
				{
					Thread.sleep(waitInterval);
				}
				catch (InterruptedException ie)
				{

				}
			}
		}
	}

	/**
	 * Returns the manager set by the most recent constructor, or null before any client has been
	 * built.
	 */
	public static FlexLicenseMgrIfc getLicenseMgr()
	{
		return licenseMgrIfc;
	}
}
