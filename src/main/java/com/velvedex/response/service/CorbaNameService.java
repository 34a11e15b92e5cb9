/*
 * Runs an ORB-hosted naming service on its own thread. startRunning marks the service running and
 * starts run(). run() builds ORB properties with the configured port, initialises the ORB, binds a
 * naming context, logs its corbaloc reference, activates the root POA manager, notifies
 * subscribers and then blocks in orb.run(). stopRunning shuts the ORB down so that call can
 * return, and notifies subscribers again. The orb field is shared between these two threads and
 * stays null until run() has initialised it.
 */
package com.velvedex.response.service;

import com.velvedex.common.util.Debug;
import com.velvedex.response.client.CorbaNameServiceEditor;
import com.velvedex.response.client.ServiceMementoViewer;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;
import com.velvedex.response.server.ServiceManager;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.openorb.util.MapNamingContext;

public class CorbaNameService
    extends com.velvedex.response.server.Service
    implements Runnable
{
  /** The name of this class. */
  public static final String CLASSNAME = "CorbaNameService";
  private SubscriptionInfo sinfo =
      new SubscriptionInfo("CorbaNameService", "CorbaNameService");

  public static final int DEFAULT_PORT = 4500;

  /**
   * startRunning sets this false before the thread starts, so isRunning reports true while the ORB
   * is still being set up. run() sets it back to true if setup throws a RuntimeException.
   */
  private boolean stopped = true;

  private Thread corbaNameServiceThread;

  ORBPublisher publisher = new ORBPublisher();

  org.omg.CORBA.ORB orb =null;

  public CorbaNameService(String name) throws Exception
  {
    setName(name);

    Debug.log("CorbaNameService Initializing...");
    ServiceManager.logMessage(this, "Initializing");
  }

  public CorbaNameService() throws Exception
  {
    Debug.log("CorbaNameService Initializing...");
    ServiceManager.logMessage(this, "Initializing");
  }

  public void stopRunning() throws Exception
  {
    orb.shutdown(false);
    stopped = true;
    publisher.notifySubscribers(sinfo, null);
  }

  public void startRunning() throws Exception
  {
    if (!isRunning())
    {
      Thread t = new Thread(this, getName());
      corbaNameServiceThread = t;
      stopped = false;
      t.start();
    }
  }

  public String getStatus() throws Exception
  {
    if (isRunning())
    {
      return "Running";
    }

    return "Not running";
  }

  public boolean isRunning()
  {
    return !stopped;
  }

  public boolean isMultipleService()
  {
    return false;
  }

  public boolean isEditableService()
  {
    return true;
  }

  public RemoteServiceInterfaceIfc getRemoteServiceInterface()
  {
    return new RemoteCorbaNameServiceInterface(this);
  }

  /**
   * Returns this instance itself, so callers share the live service rather than a separate copy.
   */
  public OrgNode getCopy()
  {
    return this;
  }

  /**
   * Uses the same scheme as the other services: <name>.port in <name>.props, defaulting to 4500.
   */
  private int getPort()
  {
    return ConfigRepository.getIntegerProperty(
        getName().toLowerCase() + ".props",
        getName().toLowerCase() + ".port",
        DEFAULT_PORT);
  }

  public void run()
  {
    try
    {
	    Properties props = new Properties();
	    
	    props.put("ImportModule.CorbalocService",
		      "${openorb.home}config/default.xml#CorbalocService");
	    // Sets the object adapter port, for example 4500 when nothing is configured.
	    props.put("OAPort", "" + getPort());

		Properties props2 = System.getProperties();

	    props.setProperty ("org.omg.CORBA.ORBClass",
	"org.jacorb.orb.ORB");
	      props.setProperty ("org.omg.CORBA.ORBSingletonClass",
	               "org.jacorb.orb.ORBSingleton");

		System.setProperties(props2);
	        
	    // No command-line arguments are passed, so the ORB is configured only from props.
	    orb = ORB.init (new String[0], props);

	    MapNamingContext rootctx = new MapNamingContext(orb, null);
	    rootctx.getRootCtxt();
	    String s = rootctx.bindCorbaloc();

	    ServiceManager.logMessage(this, "Name Service Initialized");
	    ServiceManager.logMessage(this, "Corbaloc Reference: " + s);

	    // Checked POA errors are rethrown as CORBA INTERNAL, a RuntimeException, so the handler
	    // below marks the service stopped.
	    try
	      {
	        POA rootPOA =
	          (POA) orb.resolve_initial_references ("RootPOA");
	        rootPOA.the_POAManager ().activate ();
	      }
	    catch (org.omg.CORBA.ORBPackage.InvalidName ex)
	      {
	        throw new org.omg.CORBA.INTERNAL (ex.toString ());
	      }
	    catch (org.omg.PortableServer.POAManagerPackage.AdapterInactive ex)
	      {
	        throw new org.omg.CORBA.INTERNAL (ex.toString ());
	      }
    }
    catch (RuntimeException ex)
    {
      stopped = true;
      // Rethrown after the flag is reset, which ends this thread with the error.
      throw ex;
    }

	    // Reached only after setup has succeeded; orb.run() then blocks this thread until
	    // stopRunning shuts the ORB down.
	    publisher.notifySubscribers(sinfo, null);
	    orb.run ();
  }


  static class LocalServiceUIFactory
      implements com.velvedex.common.editor.UIFactory
  {
    public com.velvedex.common.editor.Editor getEditor() throws Exception
    {
      return new CorbaNameServiceEditor();
    }

    public com.velvedex.common.editor.Viewer getViewer() throws Exception
    {
      return new ServiceMementoViewer();
    }
  }

  public com.velvedex.common.editor.UIFactory getUIFactory()
  {
    return new LocalServiceUIFactory();
  }

  public void addStateChangeSubscriber(ORBSubscriber s)
  {
    publisher.addSubscriber(sinfo, s);
  }

  public void removeStateChangeSubscriber(ORBSubscriber s)
  {
    publisher.removeSubscriber(s);
  }
}
