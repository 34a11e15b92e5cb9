package com.velvedex.response.server;

import com.velvedex.common.editor.DefaultUIFactory;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.dblayer.ConfigRepository;

import org.apache.catalina.Context;
import org.apache.catalina.Host;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.core.ContainerBase;
import org.apache.catalina.core.StandardEngine;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.realm.MemoryRealm;
import org.apache.catalina.startup.Embedded;

/**
 * A service that runs an embedded Catalina servlet container, with an HTTP (optionally SSL)
 * connector and an optional AJP connector (Tomcat 6's successor of the Warp connector).
 */

public class BasicServletService extends Service {
	
	/**
	 * Shared by every instance: the embedded server is built once and shared while any service
	 * of this class runs.
	 */
	static boolean serverInitialized = false;
	static Embedded server = null;
	static int runningInstances = 0;
	
	// this is the base servcontext for this response instance.  All web apps are built off this.
	private static final String catalinaHome = System.getProperty ( "catalina.home" );	

	// is the embedded http server setup for warp?
	boolean runWarp = ConfigRepository.getBooleanProperty( "basicservletservice.props", "http.allowexternalhttpserver", false);

	// should we treat this as an SSL server
	boolean runSSL = ConfigRepository.getBooleanProperty( "basicservletservice.props", "http.sslmode", false);
	
	// references to the actual engines we create form default hosts, etc.
	static StandardEngine eng = null;
	/**
	 * Stays null unless runWarp is set, and addContext skips the Warp side when it is null.
	 */
	static StandardEngine warpEngine = null;
	
	// setup the ports for this particular host
	int httpPort = ConfigRepository.getIntegerProperty( "basicservletservice.props", "http.port", 8800 );
	int warpPort = ConfigRepository.getIntegerProperty( "basicservletservice.props", "http.warpport", 8808 );

	boolean stop = false;
	
	public static final String CLASSNAME = "BasicServletService";

	ORBPublisher publisher = new ORBPublisher();
	SubscriptionInfo sinfo	= new SubscriptionInfo( CLASSNAME, CLASSNAME );
	boolean running = false;

	/**
	 * Initialize with the default name.
	 */

	public BasicServletService() throws Exception {
		Debug.println( getName() + " initializing..." );
		ServiceManager.logMessage( this, "initializing" );
		Debug.println( getName() + " ready" );
	}

	/**
	 * Initialize and name the service.
	 */

	public BasicServletService( String name ) throws Exception {
		setName( name );
		Debug.println( getName() + " initializing..." );
		ServiceManager.logMessage( this, "initializing" );
		Debug.println( getName() + " ready" );
	}

	public boolean isMultipleService() {
		return true;
	}

	public boolean isEditableService() {
		return false;
	}

	public void stopRunning() {
		// stop server/service here
		Debug.println( getName() + " stopping" );
		boolean wasRunning = running;
		running = false;
		Debug.println( getName() + " running=false" );
		
		ServiceManager.logMessage( this, "Attempting to shutdown..." );
		
		try {
			// The shared server is stopped only when the last running instance stops, and is built
			// afresh by the next start.
			if( wasRunning && --runningInstances == 0 ) {
				server.stop();
				serverInitialized = false;
			}
		} catch(LifecycleException ex) {
			Debug.println("Unable to stop the server");
			Debug.printStackTrace(ex);
		}
				
		ServiceManager.logMessage( this, "Shutdown completed." );

		// Subscribers learn of the stop even when server.stop failed, since the failure is only
		// logged.
		publisher.notifySubscribers( sinfo, null );
	}

	public String getStatus() {
		if( isRunning() )
			return "Running";
		else
			return "Not running";
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.server.Service#getUIFactory()
	 */
	public UIFactory getUIFactory() {
		return new DefaultUIFactory();
	}

	public void startRunning() throws Exception {
		if( isRunning() == false ) {
			// Does nothing while another instance has the shared server up, so later instances
			// share its engines and connectors.
			initializeEngine();
	
			runningInstances++;
			running = true;
			// Subscribers are told of the start only once initializeEngine has returned; a failed
			// server start throws from it.
			publisher.notifySubscribers( sinfo, null );
		}
	}

	public boolean isRunning() {
		return running;
	}

	public RemoteServiceInterfaceIfc getRemoteServiceInterface() {
		return new RemoteServiceInterface( this );
	}

	public void addStateChangeSubscriber( ORBSubscriber subscriber ) {
		publisher.addSubscriber( sinfo, subscriber );
	}

	public void removeStateChangeSubscriber( ORBSubscriber subscriber ) {
		publisher.removeSubscriber( subscriber );
	}

	/**
	 * Should this service be able to go into standby?
	 */

	protected boolean supportsStandby() {
		return true;
	}

	/**
	 * Removing a context is not supported; this does nothing.
	 */
	  
	public synchronized void removeContext(String path) { 
		
	}

	/**
	 * Add a new context (application) to this server configuration.
	 * 
	 * @param path
	 *                The relative context path, or "" for the root context
	 * @param docBase
	 *                The absolute path of the directory containing the web application being registered
	 */
	
	public synchronized void addContext(String path, String docBase) {
		addContext( path, docBase, true );
	}

	/**
		 * Add a new context (application)
		 * 
		 * @param path	The relative context path
		 * @param docBase The directory or absolute path containing the web application
		 * @param absoluteDocBase true if this is an absolute path, false if it is relative to catalina.home
		 */

	public synchronized void addContext(String path, String docBase, boolean absoluteDocBase) { 
		// A context is registered with each engine that exists, so with Warp on the same path is
		// created twice, once per engine, each on that engine's default host.
		if( eng != null ) {
			Context ctx = null;

			if( absoluteDocBase )
				ctx = server.createContext(path, docBase);
			else		
				ctx = server.createContext(path, catalinaHome + docBase );
			
			if(ctx != null) {
				String defaultHost = eng.getDefaultHost();
				((Host) ((ContainerBase) eng).findChild( defaultHost )).addChild(ctx);
			}

		}

		if( warpEngine != null ) {
			Context ctx = null;

			if( absoluteDocBase )
				ctx = server.createContext(path, docBase);
			else		
				ctx = server.createContext(path, catalinaHome + docBase );

			if( ctx != null ) {
				String defaultHost = warpEngine.getDefaultHost();
				((Host) ((ContainerBase) warpEngine).findChild( defaultHost )).addChild( ctx );
			}
		}
	}

	/**
	 * Initializes the catalina server
	 *
	 */

	private synchronized void initializeEngine() {
		// Builds the server only while none is up; the flag is static although this method locks
		// only this instance.
		if( serverInitialized == false ) {
			// start the server
			server = new Embedded( new MemoryRealm() );
			Debug.println( "Server initialized" );

			// Must come before the addContext calls, which do nothing while eng is null.
			initializeStandardEngine( catalinaHome );
			if( eng != null )
				server.addEngine( eng );
			else
				Debug.println( "Could not initialize StandardEngine for "+getName() );

			if( runWarp ) {
				initializeWarpEngine( catalinaHome );
				if( warpEngine != null )
					server.addEngine( warpEngine );
				else
					Debug.println( "Could not create warp engine for "+getName() );
			}

			// this is the root context.
			addContext("", catalinaHome + "/webapps/ROOT");
			
			// this is the admin page for tomcat
			addContext("/Admin", catalinaHome + "/webapps/Admin");
			
			// this is the axis webservice handler.
			addContext("/axis", catalinaHome + "/webapps/axis");
			
			addContext("/netcool", catalinaHome + "/webapps/netcool");

			// Runs after the engines exist, because the connectors are bound to eng and
			// warpEngine.
			initializeConnectors();

			// Set only once the start succeeds; a failed start throws, so the next start tries again.
			
			try {
				server.start();						
				Debug.println( "Starting Servlet Service ");
				serverInitialized = true;
			} catch(LifecycleException ex) {
				Debug.println( "Problem starting ServletService "+ex.getMessage());
				Debug.printStackTrace( ex );
				throw new IllegalStateException( "Problem starting ServletService", ex );
			}
		}
	}

	/**
	 * Creates a instance of the standard engine as well as a default host with the given appBase.
	 * 
	 * @param appBase
	 *                The directory to map
	 */

	protected synchronized void initializeStandardEngine(String appBase) { 
		eng = (StandardEngine) server.createEngine();

		Host host = server.createHost("default", appBase);
		eng.addChild(host);
		// The default host's name is what addContext looks up later to attach new contexts.
		eng.setDefaultHost(host.getName());
	}

	/**
	 * Creates a instance of the warp engine as well as a default host with the given appBase.
	 * 
	 * @param appBase
	 *                The directory to map
	 */

	protected synchronized void initializeWarpEngine(String appBase) { 
		warpEngine = (StandardEngine) server.createEngine();

		// the host we are supposed to bind to, which also names the Warp default host
		String webServerHost = ConfigRepository.getProperty( "basicservletservice.props", "http.webserverhost", "localhost" );

		Host host = new StandardHost();
		// The host is named after the configured web server host, and the default host is set to
		// that name.
		host.setName( webServerHost );
		host.setAppBase(appBase);
		
		warpEngine.addChild(host);
		warpEngine.setDefaultHost(host.getName());
	}

	/**
	 * Creates a instance of the Connectors for the various application servers.
	 * 
	 */
	protected void initializeConnectors() {
		Connector warp_conn = null;
		Connector httpConnector = server.createConnector( (String) null, httpPort, runSSL );
		
		httpConnector.setPort( httpPort );
		httpConnector.setContainer( eng );
		// The SSL flag is set whatever happens below; with runSSL on, the socket factory and https
		// scheme follow.
		httpConnector.setSecure( runSSL );
		
		int minProcessors = ConfigRepository.getIntegerProperty( "basicservletservice.props", "http.minProcessors", 5 );
		int maxProcessors = ConfigRepository.getIntegerProperty( "basicservletservice.props", "http.maxProcessors", 75 );

		httpConnector.setProperty( "minSpareThreads", "" + minProcessors );
		httpConnector.setProperty( "maxThreads", "" + maxProcessors );
		
		// are we ssl?
		if( runSSL ) {
			// if it's a secure connection then treat it as such.			
			String keystore = ConfigRepository.getProperty( "basicservletservice.props", "http.ssl.keystore", ".keystore" );
			// Defaults to an empty pass when the property is absent.
			String keypass = ConfigRepository.getProperty( "basicservletservice.props", "http.ssl.keypass", "" );

			// create the socket factory and disable clientauth
			httpConnector.setProperty( "clientAuth", "false" );

			// set the keystore and it's passkey
			httpConnector.setProperty( "keystoreFile", keystore );
			httpConnector.setProperty( "keystorePass", keypass );

			httpConnector.setProperty( "sslProtocol", "TLS" );
			
			// set the connector for http and ssl 
			httpConnector.setScheme("https");		
		}

		server.addConnector(httpConnector);
		
		if( runWarp ) {
			warp_conn = server.createConnector( (String) null, warpPort, "ajp" );
			warp_conn.setPort( warpPort );
			warp_conn.setContainer( warpEngine );

			// determine the name of this service so we can find the properties file.
			String propsFile = getName().toLowerCase() + ".props";
			int acceptCount = 75;

			acceptCount = ConfigRepository.getIntegerProperty( propsFile, "http.warp.acceptcount", 75 );
			// Zero or negative values leave the connector's own default accept count in place.
			if(acceptCount > 0 )
				warp_conn.setProperty( "acceptCount", "" + acceptCount );
			
			server.addConnector(warp_conn);
		}
	}
}
