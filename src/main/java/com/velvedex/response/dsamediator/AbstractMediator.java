/*
 * Base for mediators that publish data types over CORBA and also act as an event feed source.
 * Subclasses supply bags through initializeMediatorBags, which runs lazily the first time the bag
 * table is needed and is expected to call bindMediatorBag; getCorbaTypeInfos describes each bag,
 * and getCorbaBagForType hands out a cached tie per type name. registerWithORB creates the ORB,
 * binds the type manager in the naming service and then blocks serving requests; outside direct
 * mode, bags can only be offered once that ORB exists. Event feed listeners register by host name,
 * with one listener and one filter string kept per host.
 */
package com.velvedex.response.dsamediator;

import com.velvedex.common.util.Debug;
import com.velvedex.response.broker.api.EventFeedListener;
import com.velvedex.response.broker.api.EventFeedSourceException;
import com.velvedex.response.broker.api.EventFeedSourceOperations;
import com.velvedex.response.broker.api.EventFeedSourcePOATie;
import com.velvedex.response.common.RespException;
import com.velvedex.response.corbadsa.CorbaBagIfc;
import com.velvedex.response.corbadsa.CorbaBagIfcPOATie;
import com.velvedex.response.corbadsa.CorbaTypeInfo;
import com.velvedex.response.corbadsa.CorbaTypeManagerOperations;
import com.velvedex.response.corbadsa.CorbaTypeManagerPOATie;
import com.velvedex.response.corbadsa.CorbaTypeManagerPackage.CorbaDataTypeManagerException;
import com.velvedex.response.corbadsa.CorbaUtil;
import com.velvedex.response.corbadsa.FieldConstraints;
import com.velvedex.response.corbadsa.IT_NS_Wrapper;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.UserException;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAOperations;

public abstract class AbstractMediator implements CorbaTypeManagerOperations, EventFeedSourceOperations
{

  /**
   * Maps CORBA type name to AbstractMediatorBag; stays null until getMediatorBagHash first runs.
   */
  protected Hashtable mediatorBags;
  protected AbstractMediatorConnection mediatorConnection;
  /**
   * Caches the CorbaBagIfc handed out for each type name, so repeated requests return the same
   * object.
   */
  protected Hashtable tieObjects = new Hashtable();
  /**
   * When true, getCorbaBagForType wraps bags in CorbaBagIfcDirectTie and needs no ORB.
   */
  private boolean directMode = false;
  /**
   * Set only by registerWithORB; while null, getCorbaBagForType cannot create POA ties.
   */
  ORB orb = null;
  CorbaTypeManagerPOATie eurekaMediatorTie;
  
  /**
   * EventFeedSource related code START
   */
  private Map _efListenerFilterMap = new HashMap();
  /**
   * Both listener maps are keyed by host name; registering the same host again replaces its
   * listener and filter, and listenerStoppedMessage removes both entries.
   */
  private Map _efListenersMap = new HashMap();
  private boolean _running;
  private String _sourceName;

  public void setSourceName(String sourceName)
  {
    _sourceName = sourceName;
  }
  
  public void setRunning(boolean running)
  {
    _running = running;  
  }

  public boolean isRunning()
  {
    return _running;
  }

  public String getSourceName() throws EventFeedSourceException
  {
    return _sourceName;
  }

  /**
   * Synchronized with listenerStoppedMessage so that the listener and filter maps are updated
   * together for each host.
   */
  public synchronized void registerEventFeedListener(EventFeedListener listener, String host, String filter) throws EventFeedSourceException
  {
    Debug.println(host + " EventFeedListener registered");
    _efListenersMap.put(host, listener);
    _efListenerFilterMap.put(host, filter);
  }

  public synchronized void listenerStoppedMessage(String hostname) throws EventFeedSourceException 
  {
    Debug.println("AbstractEventFeedSource.listenerStoppedMessage() called");
  	_efListenerFilterMap.remove(hostname);
  	_efListenersMap.remove(hostname);
  }

  /**
   * Does nothing here; subclasses that receive feed events put their processing in an override.
   */
  public void processEvents()
  {
      //to be overridden by child classes
      //and put code to process events coming 
      //in from the feed
  }

  public String[] getListenerNames()
  {
    // Returns a fresh array of the registered host names, so later registrations do not change it.
    return (String[])_efListenersMap.keySet().toArray(new String[0]);
  }

  public EventFeedListener getListener(String name)
  {
    if(name == null)
    {
      return null;
    }
    return (EventFeedListener)_efListenersMap.get(name);
  }

  public String getFilter(String name)
  {
    if(name == null)
    {
      return null;
    }

    return (String)_efListenerFilterMap.get(name);
   }

   /**
    * EventFeedSource related code END
    */

  private boolean isDirect()
  {
    return directMode;
  }


  public ORB getORB()
  {
    return orb;
  }

  public AbstractMediator()
    throws Exception
  {
  }

  public void setDirectMode(boolean directMode)
  {
    this.directMode = directMode;
  }

  /**
   * The table is created before initializeMediatorBags is called, because bindMediatorBag puts
   * directly into the field and would otherwise find it null.
   */
  private Hashtable getMediatorBagHash()
  {
    if(this.mediatorBags == null)
    {
      mediatorBags = new Hashtable();
      initializeMediatorBags();
    }

    return mediatorBags;
  }

  /**
   * Register the CORBA server application with the Naming
   * Service, and bind the service implementation to this ORB
   * and POA. The object is registered as
   * namingContext.mediatorName.
   *
   * @param serviceName String, service name.
   * @param namingContext NamingContext, the top-level namecontext to sit within.
   * @param mediatorName String, name for the service implementation to be registered with in the Naming Service.
   */
  protected void registerWithORB(String serviceName, String namingContext, String mediatorName)
    throws Exception
  {
     // Delegates with useSSL set to true.
     registerWithORB(serviceName, namingContext, mediatorName, true);
  }

  protected void registerWithORB(String serviceName, String namingContext, String mediatorName, boolean useSSL)
    throws Exception
  {

    Debug.start();

    // The ORB class settings must be in the system properties before ORB.init, which reads them
    // because it is passed null properties. The naming service reference is built as a corbaloc
    // address from nsorb.host and nsorb.port, defaulting to localhost:4500.
    Properties props = System.getProperties();
    props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
    props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
    props.setProperty("ORBInitRef.NameService", "corbaloc::1.2@" + System.getProperty("nsorb.host", "localhost") + ":" + System.getProperty("nsorb.port", "4500") + "/NameService");
    System.setProperties(props);

    orb = ORB.init(new String[0], null);

    Debug.println("Registering with Name Server...");

    IT_NS_Wrapper wrapper = new IT_NS_Wrapper(orb, namingContext);

    Debug.println("Intializing Name Server connection...");

    try
    {
      wrapper.initialise();
    }
    catch(Exception _ex)
    {
      Debug.printStackTrace(_ex);
      throw new RespException("Could not initialize connection to Naming Service.  Please check that the NS (COS Naming server) is actually running: " + _ex.getMessage());
    }

    Debug.println("Name Server initialized.");

    org.omg.CORBA.Object rootpoaobj = orb.resolve_initial_references("RootPOA");
    POAOperations rootpoa = POAHelper.narrow(rootpoaobj);

    // The tie is kept in a field, and the reference made from it is what gets bound under
    // mediatorName.
    eurekaMediatorTie = new CorbaTypeManagerPOATie(this);
    org.omg.CORBA.Object obj = null;
    obj = rootpoa.servant_to_reference(eurekaMediatorTie);

    try
    {
      wrapper.registerObject(mediatorName, obj);
    }
    catch(UserException e)
    {
      Debug.printStackTrace(e);
      Debug.println("[ Exception registering Mediator in NamingService. ]");
      throw new RespException("Could not bind in naming service: " + e.getMessage());
    }

    Debug.println("Registered " + namingContext + "." + mediatorName + ".");
    Debug.println("Waiting for requests for " + namingContext + "." + mediatorName);

    // The POA manager is activated only after the name is bound, and orb.run then blocks this
    // thread until the ORB shuts down, so the method does not return while the mediator is
    // serving.
    rootpoa.the_POAManager().activate();
    orb.run();
  }

  public void unregisterFromORB()
  {

  }

  protected abstract void initializeMediatorBags();

  /**
   * Keys the bag by its CORBA type name, so a second bag with the same name replaces the first;
   * the table must already exist, which holds when this is called from initializeMediatorBags.
   */
  protected void bindMediatorBag(AbstractMediatorBag abstractMediatorBag)
  {
    mediatorBags.put(abstractMediatorBag.getCorbaTypeName(), abstractMediatorBag);
  }

  private int getNumMediatorTypes()
  {
    return getMediatorBagHash().size();
  }

  public boolean containsMediatorTypeName(String typeName)
  {
    return getMediatorBagHash().containsKey(typeName);
  }

  private Enumeration enumerateMediatorTypeNames()
  {
    return getMediatorBagHash().keys();
  }

  public AbstractMediatorBag getMediatorBag(String typeName)
  {
    return (AbstractMediatorBag)getMediatorBagHash().get(typeName);
  }

  protected abstract AbstractMediatorConnection getNewConnection()
    throws Exception;

  /**
   * Opens a connection through getNewConnection on first use and returns that same one on every
   * later call.
   */
  public AbstractMediatorConnection getAbstractMediatorConnection()
    throws Exception
  {
    if(mediatorConnection != null)
      return mediatorConnection;

    // No connection opened - open one
    AbstractMediatorConnection con = getNewConnection();
    mediatorConnection = con;

    return mediatorConnection;
  }

  private CorbaTypeInfo getNewCorbaTypeInfo(AbstractMediatorBag abstractMediatorBag)
  {
    CorbaTypeInfo typeInfo = new CorbaTypeInfo();
    typeInfo.typeName = abstractMediatorBag.getCorbaTypeName();
    typeInfo.potentialLinkTypes = abstractMediatorBag.getPotentialLinkTypes();
    typeInfo.numElements = abstractMediatorBag.getSize();
    FieldConstraints constraints = new FieldConstraints(abstractMediatorBag.getAvailableFields());
    typeInfo.fieldsAvailable = constraints;

    return typeInfo;
  }

  /**
   * The array is sized from the type count before filling, with one CorbaTypeInfo per bound bag in
   * Hashtable key order.
   */
  public CorbaTypeInfo[] getCorbaTypeInfos()
  {
    Enumeration e = enumerateMediatorTypeNames();

    CorbaTypeInfo[] cTypeInfos = new CorbaTypeInfo[getNumMediatorTypes()];

    String typeName;

    int i = 0;
    while(e.hasMoreElements())
    {
      typeName = (String)e.nextElement();
      cTypeInfos[i++] = getNewCorbaTypeInfo(getMediatorBag(typeName));
    }

    return cTypeInfos;
  }

  protected boolean isORBInitialized()
  {
    if(orb==null)
        return false;
    else
        return true;
  }

  public CorbaBagIfc getCorbaBagForType(String typeName)
    throws CorbaDataTypeManagerException
  {
    CorbaBagIfc cBag = (CorbaBagIfc)tieObjects.get(typeName);

  // A cached tie is returned without checking the direct flag or the ORB, so one made before
  // setDirectMode changes keeps being used.
  if(cBag != null)
  {
    Debug.println("AbstractMediator.getCorbaBagForType - Got tie object from cache");
    return cBag;
  }

    AbstractMediatorBag meBag = getMediatorBag(typeName);

    // Unknown type names are reported to the CORBA caller as CorbaDataTypeManagerException.
    if(meBag == null)
    {
      String eString = "Type not implemented by this Corba DSA: " + typeName;
      Debug.log(eString);
      throw new CorbaDataTypeManagerException(eString);
    }

    if(!isDirect())
    {
        
        // Make sure the orb is available and intialized before trying to offer a TIE to it
        if(!isORBInitialized()) {

            String eString2 = "CORBA DSA Mediator communications attempted but ORB has not bee initialized.  Type accessed: " + typeName;
            Debug.log(eString2);
            throw new CorbaDataTypeManagerException(eString2);
        }

      cBag = new CorbaBagIfcPOATie(meBag)._this(orb);

    }
    else
    {
      cBag = new CorbaBagIfcDirectTie(meBag);
    }
    
    // Only successfully created ties are cached; a failed lookup leaves nothing in tieObjects.
    tieObjects.put(typeName, cBag);
    return cBag;
  }

  /**
   * register EventFeedSource
   */
  public void registerEventFeedSourceWithOrb(String namingContext, String mediatorName) throws RespException
  {
    // This ORB comes from CorbaUtil and lives in a local variable that hides the orb field, so
    // getORB and isORBInitialized do not see it.
    ORB orb = CorbaUtil.initOrb();

    Debug.println("AbstractEventFeedSource.registerEventFeedSourceWithOrb(): Registering with Name Server");

    IT_NS_Wrapper wrapper = null;
    try 
    {
      wrapper = new IT_NS_Wrapper(orb, namingContext);
    } 
    catch(Exception e) 
    {
      Debug.printStackTrace(e);
      throw new RespException("Could not register with the Name Server." + e.getMessage());
    }


    Debug.println("AbstractEventFeedSource.registerEventFeedSourceWithOrb(): Initializing Name Server connection");
    try 
    {
      wrapper.initialise();
    } 
    catch(Exception e) 
    {
      Debug.printStackTrace(e);
      throw new RespException("Could not initialize connection to Naming service. Please check that NS is actually running." + e.getMessage());
    }

    Debug.println("AbstractEventFeedSource.registerEventFeedSourceWithOrb(): Name server initialized");
    
    // Unlike registerWithORB, each failing step here is wrapped in a RespException with its own
    // message, and the ORB is started through CorbaUtil.startOrb after the POA manager is
    // activated.
    EventFeedSourcePOATie tie = new EventFeedSourcePOATie(this);
    org.omg.CORBA.Object rootpoaobj = null;
    POAOperations rootpoa = null;
    org.omg.CORBA.Object obj = null;
    try 
    {
      rootpoaobj = orb.resolve_initial_references("RootPOA");
      rootpoa = POAHelper.narrow(rootpoaobj);

      obj = rootpoa.servant_to_reference(tie);
    } 
    catch(Exception e) 
    {
      Debug.printStackTrace(e);
      throw new RespException("Could not get reference to the TIE object. " + e.getMessage());
    }

    try 
    {
      wrapper.registerObject(mediatorName, obj);
    } 
    catch(UserException e) 
    {
      Debug.printStackTrace(e);
      Debug.println("[ Exception registering Source in NamingService. ]");
      throw new RespException("Could not bind to naming service: " + e.getMessage());
    }

    Debug.println("AbstractEventFeedSource.registerEventFeedSourceWithOrb(): Registered " + 
    namingContext + "." + mediatorName + " in Naming service");
    try
    {
      rootpoa.the_POAManager().activate();
      Debug.println("AbstractEventFeedSource.registerEventFeedSourceWithOrb(): Activated rootpoa");
      CorbaUtil.startOrb();
    }
    catch(Exception e)
    {
      Debug.printStackTrace(e);
      throw new RespException("Could not activate the POA or failed to start the ORB " + e.getMessage());
    }
    
  }

}
