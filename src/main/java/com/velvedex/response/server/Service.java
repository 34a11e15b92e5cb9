package com.velvedex.response.server;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.license.FlexLicenseHandle;
import com.velvedex.common.license.FlexLicenseMgrIfc;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Ring;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.ServiceIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.service.FileBasedServiceState;


// Note: Think about making this a customized object that can
//   have variables.
//   Need to store all the info for a service in the DB, and load these up
//   on startup.  TypeCustomization may be of help.  Actually, this means
//   the whole OrgNode thing.
public abstract class Service extends OrgNode implements UIable
{
	public Service()
	{
		super();
		// The anonymous subscriber reacts only to primary status changes: in standby it starts the
		// service when this server becomes master, and it stops a running service when the server
		// stops being master.
		statusSubscriber = new Subscriber()
		{
			public void update(Object source, Object arg)
			{
				ServerStatusUpdate update = (ServerStatusUpdate)arg;
				Debug.log("Service " + getName() + " got primary status update.  "
					+ "isMaster: " + update.isMaster() + " Update: "
					+ update.toString() + "  inStandby: " + inStandby);

				// It checks inStandby rather than isRunning, so a service that was stopped outside
				// standby is not restarted by a status update.
				if (inStandby && update.isMaster())
				{
					try
					{
						startRunning();
					}
					catch (Exception e)
					{
						Debug.printStackTrace(e);
						ServiceManager.logMessage(Service.this,
							"Could not start service from standby mode: "
							+ e.getMessage());
					}
				}
				else if (isRunning() && !update.isMaster())
				{
					try
					{
						Debug.log("Service " + getName() + " stopping due to status "
							+ "update: not primary anymore");
						stopRunning();
					}
					catch (Exception e)
					{
						Debug.printStackTrace(e);
						ServiceManager.logMessage(Service.this,
							"Could not stop service due to this server "
							+ "no longer being master: " + e.getMessage());
					}
				}
			}
		};
	}

	/**
	 * Returns false by default. Subclasses that must start before other services override this.
	 */
	public boolean startUpFirst()
	{
		return false;
	}

	public String getOrgNodeBagClassName()
	{
		return "com.velvedex.response.dblayer.ServiceOrgNodeBag";
	}

	public String getMementoClassName()
	{
		return "com.velvedex.response.memento.ServiceMemento";
	}

	////////////////// UNSUPPORTED OPERATIONS ////////////////////////
	public void linkNode(OrgNodeIdentifier node)
	{
	}

	public void addLink(OrgNodeIdentifier ref)
	{
	}

	protected void addLink(OrgNodeIdentifier ref, String linkType)
	{
	}

	public void unlinkNode(OrgNodeIdentifier node)
	{
	}

	public void unlinkNode(OrgNodeIdentifier node, String linkType)
	{
	}

	protected void removeLink(OrgNodeIdentifier ref)
	{
	}

	protected void removeLink(OrgNodeIdentifier ref, String linkType)
	{
	}

	protected void clearAllLinks()
	{
	}

	public void unlinkAllLinks()
	{
	}

	public int getNumLinks()
	{
		return 0;
	}

	public int getNumLinksOfType(String linkType)
	{
		return 0;
	}

	public SizedEnumerationIfc enumerateLinkIdentifiers()
	{
		return Util.getEmptyEnumeration();
	}

	public SizedEnumerationIfc enumerateLinkIdentifiers(String linkType)
	{
		return Util.getEmptyEnumeration();
	}

	public SizedEnumerationIfc enumerateLinkTypes()
	{
		return Util.getEmptyEnumeration();
	}

	public SizedEnumerationIfc enumerateLinks()
	{
		return Util.getEmptyEnumeration();
	}

	public SizedEnumerationIfc enumerateLinks(String linkType)
	{
		return Util.getEmptyEnumeration();
	}

	public SizedEnumerationIfc enumerateLinksOfType(String linkType)
	{
		return Util.getEmptyEnumeration();
	}

	public SizedEnumerationIfc enumerateLinksOfType(String type, String username)
	{
		return Util.getEmptyEnumeration();
	}

	public boolean canAddLinks()
	{
		return false;
	}

	public OrgNodeIdentifier getOrgNodeIdentifier() throws Exception
	{
		return new ServiceIdentifier(this);
	}

	public Memento getMemento() throws Exception
	{
		// The memento comes from ServiceManager by name, not from getServiceMemento directly.
		return ServiceManager.getServiceMemento(getName(), true);
	}

	public ServiceMemento getServiceMemento(Ring logCopy) throws Exception
	{
		// The memento holds the exported remote interface itself, which keeps it alive while
		// ServiceManager caches the memento; RMI sends clients its stub.
		return new ServiceMemento(
			getName(),
			getUIFactory(),
			getRemoteServiceInterface(),
			getImageName(),
			logCopy,
			(ServiceIdentifier)getOrgNodeIdentifier());
	}

	/**
	 * Mementos are ignored. A service's state is kept through the service-state methods instead.
	 */
	public void acceptMemento(Memento m)
	{
		// Do nothing
	}

	public Ring getLog()
	{
		return ServiceManager.getLog(getName());
	}



	// Responsibilities of this class:
	//  1. Watch itself for running/stopping.  Need to override
	//    this.startRunning and this.stopRunning (DON'T CALL SUPER())
	//    *** Do call super if you want to support standby service ***
	//    (UNLESS YOU HAVE YOUR OWN MECHANISM FOR ENABLING STANDBY).
	//    Also, this.startRunning startStandby, and this.stopStandby()
	//    often need to be overriden.  Many times
	//    those methods are called, they set inStandby, and call super().
	//    After that, they do their other stuff.
	//  2. Have methods to start up and stop differently, fireStateChanged().
	//  3. Have a status.
	//  4. Get and set inStandby.
	//  5. Have a publisher that publishes service state back changes,
	//    as well as a method to receive service state changes from
	//    the client.  Also, there is a default implementation for
	//    saving and retrieving state.
	//  6. Scan itself for variables which get published in the client.

	private transient boolean inStandby;
	// Used to wath for the state of the server changing.
	private transient Subscriber statusSubscriber;
	private transient ORBPublisher publisher = new ORBPublisher();
	private transient BasicPublisher serviceStatePublisher = new BasicPublisher();

	/////////////////// SETTERS AND GETTERS ////////////////////
	public String getName() { return name; }
	public void setName(String newName) { name = newName; }
	protected boolean getIsPendingStop() { return isPendingStop; }
	/**
	 * Returns the value just set. This lets the caller test and set the flag in one expression.
	 */
	protected boolean setIsPendingStop(boolean isPendingStop)
	{
		this.isPendingStop = isPendingStop;
		return isPendingStop;
	}
	/**
	 * Clears the pending-stop flag once stopRunning has completed. Until then, further stop
	 * requests through setVar are ignored.
	 */
	protected void postStopExecution()
	{
		setIsPendingStop(false);
	}




	/**
	 * The field is volatile because it is read outside stopMutex and written from the stopper
	 * thread.
	 */
	private transient volatile boolean isPendingStop; // Used to indicate that we know that we want this service to stop running
	private transient Object stopMutex = new Object(); // Used to help ensure that we don't stop the service twice.
	// We don't want to save this -- we want it's name to be the primary
	// identifier.  If we ever what to support this being used as a read-
	// only state, we'd need to pay attention to reading this from file
	// and compare it to our name...  this would be safe if readOnlyState
	// never got overridden to be true.
	protected transient String name;
	public abstract String getStatus() throws Exception;
	public abstract boolean isRunning();

	/**
	 * This does nothing unless supportsStandby is overridden to return true. In that case the
	 * service subscribes to primary status updates so it can start when this server becomes
	 * master.
	 */
	public void startStandby() throws Exception
	{
		Debug.log("Service: " + getName() + " .startStandby()");
		if (supportsStandby())
		{
			inStandby = true;
			ServerWatcher.addPrimaryStatusSubscriber(statusSubscriber);
			ServiceManager.logMessage(this, "In standby mode.");
			fireStateChanged();
		}
	}
	protected boolean supportsStandby()
	{
		return false;
	}

	/**
	 * This unsubscribes and clears inStandby whether or not standby was ever entered.
	 */
	public void stopStandby() throws Exception
	{
		inStandby = false;
		ServerWatcher.removePrimaryStatusSubscriber(statusSubscriber);
		ServiceManager.logMessage(this, "Not in standby mode.");
		fireStateChanged();
	}

	public boolean isInStandby()
	{
		return inStandby;
	}

	/**
	* Returns true if this is a multiple service instance.  This implies
	* that there are multiple instances of this service that get run.
	* Unlike the starting and stopping of a normal service, these
	* multiple instances have a separate command with their own
	* parameters.
	*/
	public abstract boolean isMultipleService();

	/**
	* Returns true if this service is controlling (possibly editable)
	* service definitions of multiple service instances.  It implies
	* request for a separate UI to edit the property files.
	*/
	public abstract boolean isEditableService();



	protected void fireStateChanged()
	{
		// The state-change notification carries no payload, so subscribers must query the service
		// for its current state.
		publisher.notifySubscribers(null, null);
	}
	public void addStateChangeSubscriber(ORBSubscriber sub)
	{
		publisher.addSubscriber(sub);
	}

	public void removeStateChangeSubscriber(ORBSubscriber sub)
	{
		publisher.removeSubscriber(sub);
	}

	public void setServiceState(Object serviceState) throws Exception
	{
		Debug.printStackTrace(new RespException("Just a debug to show"
			+ " Service.setServiceState -- this isn't normally called."));
		// This saves the new state but, unlike newServiceStateAvailable, does not notify
		// service-state subscribers.
		saveNewServiceState(serviceState);
	}

	/**
	* Should be overriden by a service if null returns isn't OK.
	*/
	public Object getServiceState()
	{
		return null;
	}

	public void addServiceStateSubscriber(Subscriber sub)
	{
		serviceStatePublisher.addSubscriber(sub);
	}

	public void removeServiceStateSubscriber(Subscriber sub)
	{
		serviceStatePublisher.removeSubscriber(sub);
	}

	/**
	 * The state is saved before subscribers are notified, so a subscriber that reads the saved
	 * state sees the new value.
	 */
	public void newServiceStateAvailable(Object serviceState)
	{
		saveNewServiceState(serviceState);
		Debug.log("Service " + getName() + " notifying subscribers of new service "
			+ "state.");
		serviceStatePublisher.notifySubscribers(getName(), serviceState);
	}

	private transient FileBasedServiceState serviceStateF = null;
	protected Object getSavedServiceState()
	{
		// The file-backed state is created lazily. If creation throws, the error is logged but
		// serviceStateF stays null, so the call below throws NullPointerException.
		if (serviceStateF == null)
		{
			try
			{
				serviceStateF = new FileBasedServiceState(getName());
			}
			catch (Exception e)
			{
				String mess = e.getMessage();
				ServiceManager.logMessage(this,
					"Could not get saved service state: " + mess);
				Debug.log("Error while getting saved service state: " + mess);
				Debug.printStackTrace(e);
			}
		}

		return serviceStateF.getServiceState();
	}

	protected void saveNewServiceState(Object serviceState)
	{
		if (serviceStateF == null)
		{
			try
			{
				serviceStateF = new FileBasedServiceState(getName());
			}
			catch (Exception e)
			{
				String mess = e.getMessage();
				ServiceManager.logMessage(this,
					"Could not save service state: " + mess);
				Debug.log("Error while saving service state: " + mess);
				Debug.printStackTrace(e);
			}
		}

		serviceStateF.setServiceState(serviceState);
	}

	////////////////////////////////////////////
	// Abstract methods
	public abstract void stopRunning() throws Exception;

	public abstract void startRunning() throws Exception;

	public abstract RemoteServiceInterfaceIfc getRemoteServiceInterface();

	////////////////////////////////////////
	// Variable access

	public Object getVar(String varName) throws Exception
	{
		// Variables stored on the org node take precedence over the computed ones below. Computed
		// names are matched case-insensitively, so "running" and "RUNNING" both work.
		Object val = super.getVar(varName);
		if (val != null)
		{
			return val;
		}

		String upperName = varName.toUpperCase();
		if (upperName.equals("RUNNING"))
		{
			return new Boolean(isRunning());
		}
		if (upperName.equals("STANDBY"))
		{
			return new Boolean(isInStandby());
		}
		if (upperName.equals("STATUS"))
		{
			return getStatus();
		}
		if (upperName.equals("LOG"))
		{
			return Utils.enumToString(getLog().elements(), "\n");
		}
		return null;
	}

	public void setVar(String varName, Object value) throws Exception
	{
		// Only RUNNING is writable, and writes are ignored while in standby, where the primary
		// status decides running state. A null value throws NullPointerException.
		if (varName.toUpperCase().equals("RUNNING") && !isInStandby())
		{
			if (value.equals(new Boolean(true)))
			{
				startRunning();
			}
			else if (value.equals(new Boolean(false)) && !getIsPendingStop())
			{
				synchronized (stopMutex)
				{
					if (!getIsPendingStop())
					{
						setIsPendingStop(true);
						// Stop in a separate thread so the caller isn't blocked.
						new Thread(new Runnable()
						{
							public void run()
							{
								try
								{
									// postStopExecution runs even if stopRunning throws, so
									// later stop requests are accepted.
									stopRunning();
								}
								catch (Exception e)
								{
									Debug.log("Could not stop service " + getName()
										+ ": " + e.getMessage());
									Debug.printStackTrace(e);
								}
								finally
								{
									postStopExecution();
								}
							}
						}, "Service stopper for " + getName()).start();
					}
				}
			}
		}
	}

	public SizedEnumerationIfc enumerateSizedVarNames() throws Exception
	{
		CompositeEnumeration names = new CompositeEnumeration(super.enumerateSizedVarNames());
		// "Standby" is readable through getVar but is not listed here.
		names.add(Utils.enumerateArray(new String[] {"Status", "Running", "Log"}));
		return names;
	}

	public OrgNode getCopy()
	{
		// This returns the same instance rather than a copy, so changes through the "copy" affect
		// the live service.
		return this;
	}

	/**
	* Gets the name of the properties file this service will save
	* its config data to.  Convention would hold that this should be:
	* "servicename.props" in all lowercase.
	*/
	public String getPropsFileName()
	{
		// For a service named "Foo" this returns "foo.props".
		return getName().toLowerCase() + ".props";
	}

	/**
	* Returns the license feature code of this service, or null if
	* no license is needed.
	*/
	public String getFeatureCode()
	{
		return null;
	}

	private transient FlexLicenseMgrIfc licenseMgrIfc;
	private transient FacadeIfc facade = null;
	private transient FlexLicenseHandle flh = null;

	/**
	 * The loop runs at most once: a null handle throws, and any non-null handle ends the loop. The
	 * handle is kept in flh for returnLicense.
	 */
	protected void getLicense() throws Exception
	{
		if (getFeatureCode() != null)
		{
			Debug.log("Requesting new license for feature: " + getFeatureCode());

			initializeLicensing();
			boolean notgotLicense = true;

			while (notgotLicense)
			{
				flh = licenseMgrIfc.getLicense(getFeatureCode(),
					Util.getProductVersion());

				if (flh == null)
				{
					throw new RespException("Unable to checkout license "
						+ "for feature " + getFeatureCode());
				}
				else
				{
					notgotLicense = false;
					Debug.log("License for feature " + getFeatureCode()
						+ " check out sucessfully");					
				}
			}
		}
	}

	protected void returnLicense() throws Exception
	{
		if (getFeatureCode() != null)
		{
			try
			{
				// This uses the license manager and handle set by getLicense, so getLicense must
				// have succeeded first.
				licenseMgrIfc.returnLicense(flh);
				System.gc();
			}
			catch (Exception e)
			{
				// Notify user of this.
				ServiceManager.logMessage(this,
					"Unable to return the license for the feature code:"
					+ getFeatureCode());
				Debug.log("Unable to return the license.");
				Debug.printStackTrace(e);

				throw new RespException("Unable to return the "
					+ "license. " + e.toString());
			}

			Debug.log("Returned license for feature:"
				+ getFeatureCode());
			ServiceManager.logMessage(this,
				"Returned Service license for feature: "
				+ getFeatureCode());
		}
	}
	
	// Returns the number of licenses left for this service.
	protected int getNumLicensesLeft() throws Exception
	{
		return getNumLicensesLeft(getFeatureCode());
	}

	// Returns the number of licenses left for the given feature code.
	protected int getNumLicensesLeft(String featureCode) throws Exception
	{
		try
		{
			initializeLicensing();
			return licenseMgrIfc.getNumLicensesLeft(featureCode);
		}
		catch (Exception e)
		{
			// Notify user of this.
			ServiceManager.logMessage(this,
				"Unable to get the num of licenses for the feature code:"
				+ featureCode);
			Debug.log("Unable to return the license.");
			Debug.printStackTrace(e);

			throw new RespException("Unable to get the num of licenses. "
				+ e.toString());
		}
	}
	/**
	* Obtains the FlexLM license manager from the server.
	*/
	private void initializeLicensing() throws Exception
	{
		// The license manager is fetched again on every call instead of being cached.
		licenseMgrIfc = ResponseServer.getLicenseMgr();
	}

	/////////////////// UI methods /////////////////////////////////
	public abstract UIFactory getUIFactory() throws Exception;
}
