/*
 * Coordinates primary/backup failover for this server process, keeping all of its state in static
 * fields. In standby mode it subscribes to the primary's facade for each replication subject,
 * optionally copies the primary's configuration and state first, and feeds the queued updates to a
 * single UpdateProcessor thread. It mirrors the running state of each service from the primary's
 * service mementos. Two threads watch the primary, one pinging with a timeout and one blocked in a
 * remote wait, and the first to see a failure calls primaryServerFailed, which makes this server
 * primary and notifies status subscribers. revertToPrimary reverses this by suspending, asking the
 * other server to resync from us and take over, then going into standby without a resync.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Queue;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.TimedExecutor;
import com.velvedex.common.util.TransBlock;
import com.velvedex.common.util.Utils;
import com.velvedex.response.Importer;
import com.velvedex.response.action.ActionManager;
import com.velvedex.response.auth.BogusUser;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.ObjectHolder;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.RespTimeoutException;
import com.velvedex.response.common.SingletonTypeManager;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.common.TransientActionNodeRepository;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.InternalOrgNodeBag;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.TypeCustomization;
import com.velvedex.response.dblayer.TypeList;
import com.velvedex.response.memento.ServiceMemento;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every member except getRunningServicesMemento is static, so a process has exactly one watcher
 * state shared by all callers and threads.
 */
public class ServerWatcher implements DebugIfc
{
	/**
	 * Values for the state field; SUSPEND is the initial value and is re-entered by
	 * enterSuspendState.
	 */
	public static final int SUSPEND_STATE = 0;
	public static final int PRIMARY_STATE = 1;
	public static final int BACKUP_STATE  = 2;

	/**
	 * Set once by the first successful connection or by startStandbyMode and revertToPrimary;
	 * getPrimaryFacade refuses any other name after that.
	 */
	private static String  primaryServerName;

	/**
	 * Cache of connected facades keyed by server name, created lazily by putFacadeInCache and
	 * emptied for the primary by invalidatePrimaryFacade.
	 */
	private static Hashtable	serverNamesToFacadeIfcs;

	/**
	 * Receives a ServerStatusUpdate on failover and whenever the server enters suspend state.
	 */
	private static BasicPublisher	primaryStatusPublisher = new BasicPublisher();

	/**
	 * pingTimeoutms is in milliseconds, pingInterval is in seconds, and pingRetries counts
	 * attempts per round; all three are loaded from server.props by startWatchingPrimaryServer.
	 */
	private static int		pingTimeoutms;
	private static int		pingRetries;
	private static int		pingInterval;
	/**
	 * Reused across pings and reset before each one, so only one ping should be in flight at a
	 * time.
	 */
	private static PrimaryPinger	primaryPinger;

	private static PrimaryJustWaitThread primaryJustWaitThread;

	/**
	 * Becomes PRIMARY through startPrimaryMode or failover, BACKUP at the end of startStandbyMode,
	 * and SUSPEND through enterSuspendState.
	 */
	public static int state = SUSPEND_STATE;

	private static  PrimaryPingerThread primaryPingerThread;

	/**
	 * Result codes from pingPrimary and reasons passed to primaryServerFailed; each value is also
	 * an index into primaryCodes.
	 */
	public static final int PRIMARY_OK = 0;
	public static final int PRIMARY_PING_TIMEOUT = 1;
	public static final int PRIMARY_ERROR	= 2;
	public static final int PRIMARY_DOWN	= 3;
	public static final int PRIMARY_NONEXISTENT	= 4;
	public static final int PRIMARY_DIED	= 5;
	public static final int PRIMARY_REVERT	= 6;
	public static final int RESYNC_REQUESTED = 7;

	/**
	 * Indexed by the codes above, so PRIMARY_DIED (5) reports "Primary died"; a new code needs its
	 * string at the matching position.
	 */
	public static final String[] primaryCodes = new String[] { "Primary is OK",
							    "Primary ping timed out",
							    "Primary error",
							    "Primary is down",
							    "Primary is non-existent",
							    "Primary died",
							    "Primary is back up",
							    "Resync requested"
	};

	/*
	** table for services we subscribe to (so we can absorb service state changes
	** during standby and resync mode)
	*/
	private static Hashtable	serviceSubscribers = new Hashtable();

	/*
	** facade exported to the primary server for resync (if any)
	*/
	private static ORBServer	 exportedFacade;

	/*
	** table mapping facade names to ReplicationSubscribers
	*/
	private static Hashtable replicationSubscribersPerFacade;

	/*
	** true if we're just starting up..used during resync
	*/
	public static boolean inStandbyInitialization = false;


	/**
	 * Returns the subscriber registered for this server name, or null if there is none or the
	 * table has not been created yet.
	 */
	private static ReplicationSubscriber getReplicationSubscriber(String facadeName)
	{
		if (replicationSubscribersPerFacade == null)
			return null;

		ReplicationSubscriber replicationSubscriber = (ReplicationSubscriber) replicationSubscribersPerFacade.get(facadeName);

		if (replicationSubscriber != null)
			return replicationSubscriber;

		return null;
	}

	/**
	 * The caller only holds the subscriber, so its key is found by scanning the table for the same
	 * instance. The subscriber is only flagged, not unexported, so any late update it receives
	 * makes it tell the sender to drop dead.
	 */
	private static void stopReplicationSubscriber(ReplicationSubscriber replicationSubscriber)
	{
		if (replicationSubscriber == null)
			return;

		replicationSubscriber.stopRunning();
		Enumeration e = replicationSubscribersPerFacade.keys();
		Object val = null;
		Object key;
		String keyValue = null;

		// Stops at the first key whose value is this exact instance.
		while (keyValue == null && e.hasMoreElements())
		{
			key = e.nextElement();

			if (replicationSubscribersPerFacade.get(key) == replicationSubscriber)
				keyValue = key + "";
		}

		if (keyValue == null)
		{
			Debug.log("Warning: Could not remove Replication Subscriber from hash: " + replicationSubscriber);
		}
		else
			replicationSubscribersPerFacade.remove(keyValue);
	}

	/**
	 * Replaces any subscriber already stored under this facade name.
	 */
	private static void addReplicationSubscriber(String facadeName, ReplicationSubscriber replicationSubscriber)
	{
		if (replicationSubscribersPerFacade == null)
			replicationSubscribersPerFacade = new Hashtable();

		replicationSubscribersPerFacade.put(facadeName, replicationSubscriber);
	}

	/**
	 * Remote callback registered with the primary's facade. One instance per primary name is
	 * shared by every subscribed subject, and each received update is appended to the queue that
	 * UpdateProcessor drains.
	 */
	static class ReplicationSubscriber implements ORBSubscriber
	{
		Queue				updateQueue;
		FacadeIfc				facadeOfPrimary;
		volatile boolean			stopped = false;

		public ReplicationSubscriber(Queue updateQueue, FacadeIfc facadeOfPrimary) throws RemoteException
		{
			this.updateQueue = updateQueue;
			this.facadeOfPrimary = facadeOfPrimary;
			// Exporting on port 0 lets RMI choose a port, so the primary can call receiveUpdate
			// back on this server.
			UnicastRemoteObject.exportObject(this, 0);
		}

		public void stopRunning()
		{
			stopped = true;
		}

		/**
		 * Invoked remotely by the primary for each replicated update.
		 */
		public void receiveUpdate(SubscriptionInfo si, Object o)
		{
			// Once stopped, this server treats the sender as failed, so it tells that server to
			// shut down instead of applying its update.
			if (stopped)
			{
			Debug.log("Warning: Received an update from a server which is beleived to be dead from " + facadeOfPrimary + ".  Telling " +
					"it to die.");

				try
				{
					facadeOfPrimary.dropDead("Killed by " + Util.getServerName() + ".  " +
								"Received an update after server was " +
							 "believed to be dead.");
				}
				catch (RemoteException e)
				{
				}

				return;
			}

			// The lock and notify pair with the wait in UpdateProcessor.run, which waits on the
			// same queue object.
			synchronized (updateQueue)
			{
				updateQueue.addBack(o);
				updateQueue.notify();
			}
		}
	}

	/**
	 * Single consumer thread that applies queued primary updates in arrival order through a facade
	 * of its own.
	 */
	static class UpdateProcessor extends Thread
	{
		Queue	updateQueue;
		Facade	facadeForUpdates;
		public UpdateProcessor(Queue updateQueue, Facade facadeForUpdates)
		{
			super("UpdateProcessor");
			this.updateQueue = updateQueue;
			this.facadeForUpdates = facadeForUpdates;
		}

		/**
		 * Status counters read and written only by this thread.
		 */
		long	lastStatusReport = 0;
		long	lastNumUpdatesProcessed = 0;
		long    numUpdatesProcessed = 0;
		long	numProcessedSinceLastTime = 0;
		float	updatesPerSecond = 0;
		int     statusIntervalSeconds;

		{
			// A configured interval of 0, which is also the default, turns the periodic status log
			// off.
			statusIntervalSeconds = ConfigRepository.getIntegerProperty("server.props", "replication.statusinterval", 0);;
		}

		float   getNumUpdatesPerSecond()
		{
			return updatesPerSecond;
		}

		long	getNumUpdatesProcessedSinceLastStatus()
		{
			return numProcessedSinceLastTime;
		}

		int		getNumInQueue()
		{
			return updateQueue.size();
		}

		/**
		 * Rate over the last reporting window, using whole seconds. For example, 500 updates over
		 * 10,500 ms gives diff/1000 = 10 and a rate of 50.0 per second.
		 */
		void   recomputeStatus()
		{
			long now = System.currentTimeMillis();

			numProcessedSinceLastTime = numUpdatesProcessed - lastNumUpdatesProcessed;
			lastNumUpdatesProcessed = numUpdatesProcessed;
			long diff = now - lastStatusReport;
			lastStatusReport = now;
			updatesPerSecond = ((float) numProcessedSinceLastTime / (float) (diff / 1000));
		}

		public void run()
		{
			while (true)
			{
				try
				{
					// lastStatusReport starts at 0, so the first pass through the loop always logs
					// a report.
					if (statusIntervalSeconds != 0)
					{
						long now = System.currentTimeMillis();

						if ((now - lastStatusReport) / 1000 > statusIntervalSeconds)
						{
							recomputeStatus();
							Debug.log("Replication status: NumInQueue: " + getNumInQueue() + "  " +
									"UpdatesPerSecond: " + getNumUpdatesPerSecond() + "  " +
									"NumProcessedSinceLastStatus: " + getNumUpdatesProcessedSinceLastStatus());
						}

					}
					Object front;

					synchronized (updateQueue)
					{
						// The loop rechecks after each wakeup because wait can return on its
						// 5-second timeout or without a notify.
						while (updateQueue.isEmpty())
						{
							try
							{
								updateQueue.wait(5000);
							}
							catch (InterruptedException e)
							{
							}
						}

						// The front element is read while the lock is still held, so producers
						// cannot change the queue at the same moment.
						front = updateQueue.getFront();
					}
					// Counted before decoding, so failed updates also show up in the status
					// counts.
					++numUpdatesProcessed;
					// Each queued element is an ObjectHolder wrapping a DataUpdater sent by the
					// primary.
					ObjectHolder dataUpdaterHolder = (ObjectHolder) front;
					DataUpdater dataUpdater = null;

					try
					{
						// If unwrapping fails, dataUpdater stays null and the apply step below
						// still runs with it; any exception there is logged as well.
						dataUpdater = (DataUpdater) dataUpdaterHolder.getObject();
					}
					catch (Exception e)
					{
						String msg = "Error while receiving object from primary server: " + e.getMessage();
						Debug.log(msg);
						ServiceManager.logMessage("ActionTreeLogger", msg);
						Debug.printStackTrace(e);
					}

					try
					{
						Facade.applyUpdate(dataUpdater, facadeForUpdates);
					}
					catch (Exception e)
					{
						String msg = "Error while applying update " + dataUpdater + " from primary server: " + e.getMessage();
						Debug.log(msg);
						ServiceManager.logMessage("ActionTreeLogger", msg);
						Debug.printStackTrace(e);
					}

				}
				catch (Throwable t)
				{
					Debug.log("Error occurred in UpdateProcessor thread: " + t.getMessage());
					Debug.printStackTrace(t);
				}
			}
		}
	}

	private static UpdateProcessor startUpdateProcessor(Queue updateQueue) throws Exception
	{
		// Updates are applied under a BogusUser identity rather than any real user's session.
		Facade facadeForUpdates = new Facade(new BogusUser("Replication Server"));
		UpdateProcessor updateProcessor = new UpdateProcessor(updateQueue, facadeForUpdates);
		updateProcessor.start();
		return updateProcessor;
	}

	/*
	** Start recording updates from the primary replication server
	*/
	public static void startQueueingPrimaryReplicationServerUpdates(Queue updateQueue, String referencedServerName, String subject) throws Exception
	{
		// When a subscriber already exists for this server, it keeps the queue it was created with
		// and the updateQueue argument is not used.
		ReplicationSubscriber replicationSubscriber = getReplicationSubscriber(referencedServerName);
		FacadeIfc facadeOfPrimary = getPrimaryFacade(referencedServerName);

		if (replicationSubscriber == null)
		{
			replicationSubscriber = new ReplicationSubscriber(updateQueue, facadeOfPrimary);
			addReplicationSubscriber(referencedServerName, replicationSubscriber);
		}

		// Registers for one subject; calling once per subject routes several subjects into the
		// same queue.
		facadeOfPrimary.addUpdateSubscriber(replicationSubscriber, subject);
	}

	public static boolean isPrimary()
	{
		return state == PRIMARY_STATE;
	}

	public static void addPrimaryStatusSubscriber(Subscriber subscriber)
	{
		primaryStatusPublisher.addSubscriber(subscriber);
	}

	public static void removePrimaryStatusSubscriber(Subscriber subscriber)
	{
		primaryStatusPublisher.removeSubscriber(subscriber);
	}

	/**
	 * The key is null; subscribers tell updates apart by the ServerStatusUpdate contents.
	 */
	private static void notifyPrimaryStatusSubscribers(ServerStatusUpdate update)
	{
		primaryStatusPublisher.notifySubscribers(null, update);
	}

	/*
	** starts in primary mode
	*/
	public static void startPrimaryMode() throws Exception
	{
		Debug.log("ServerWatcher: start in primary mode.");
		// State is set before services start, so anything checking isPrimary during auto-startup
		// already sees primary mode.
		state = PRIMARY_STATE;
		ServiceManager.doAutoStartup();
		subscribeToInternalServices();
	}

	/**
	 * Guards against subscribing the same services twice when both startPrimaryMode and failover
	 * run.
	 */
	private static boolean subscribedToInternalServices = false;

	/**
	** this method should be called whenever we go into primary mode
	**
	** This method will start subscribing to all internal service state changes
	** and publishing them as service state updates
	*/
	private static void subscribeToInternalServices()
	{
		if (subscribedToInternalServices)
			return;

		subscribedToInternalServices = true;

		Enumeration e = null;

		try
		{
			e = ServiceManager.enumerateServices();
		}
		catch (Exception ex)
		{
			// The flag is cleared so a later call can retry the subscription.
			subscribedToInternalServices = false;
			Debug.printStackTrace(ex);
			return;
		}

		Service service = null;
		Subscriber subscriber = null;

		while (e.hasMoreElements())
		{
			service = (Service) e.nextElement();
			// One subscriber per service forwards each state change to backups as an
			// InternalServicesDataUpdater, but only while Facade.isReplicated() is true.
			subscriber =
			new Subscriber()
			{
				public void update(Object key, Object o)
				{
					Debug.log("ServerWatcher received update for " + key + "  replicated: " + Facade.isReplicated());
					if (Facade.isReplicated())
					{
						try
						{
							Facade.applyUpdate(new InternalServicesDataUpdater(key, o), null, false);
						}
						catch (Exception ex)
						{
							Debug.log("Could not execute Service update for: " + key + ": " + ex.getMessage());
							Debug.printStackTrace(ex);
						}
					}
				}
			};

			Debug.log("ServerWatching adding subscriber to " + service + " identity: " + System.identityHashCode(service));
			service.addServiceStateSubscriber(subscriber);
		}
	}

	/**
	 * On the receiving server, looks up the service by the key's string form and sets its state to
	 * the replicated value.
	 */
	private static class InternalServicesDataUpdater extends DataUpdater
	{
		private Object key, o;
		InternalServicesDataUpdater(Object key, Object o)
		{
			this.key = key;
			this.o = o;
		}
		public void applyUpdate(DataUpdateReceiver receiver) throws Exception
		{
			// key + "" turns any key into a string, and a null key becomes "null".
			ServiceManager.getServiceByName(key + "", true).setServiceState(o);
		}

		public String getSubject()
		{
			return "ServiceStates";
		}

	}

	/*
	** returns an ORBSubscriber which will set the state of the service whose
	** name is the serviceMemento's name accordingly.
	**
	** Maps service names to subscribers.
	*/
	private static ORBSubscriber getServiceStateChangeSubscriber(ServiceMemento serviceMemento)
	{
		ORBSubscriber orbSubscriber = (ORBSubscriber) serviceSubscribers.get(serviceMemento.getName());

		if (orbSubscriber != null)
			return orbSubscriber;

		orbSubscriber = new ORBSubscriber()
				{
				 // The callback ignores its arguments and reads isRunning from the captured
				 // memento, which is why startStandbyMode can call it with nulls.
				 ServiceMemento memento = serviceMemento;
				 public void receiveUpdate(SubscriptionInfo si, Object o)
				 {
					 try
					 {
						 Service s = ServiceManager.getServiceByName(memento.getName(), true);

						 if (memento.isRunning())
							 s.startStandby();
						 else
							 s.stopStandby();
					 }
					 catch (Exception e)
					 {
						 Debug.log("Could not get service " + memento.getName() + " to put it in " +
								 "standby");
						 Debug.printStackTrace(e);
					 }
				 }
			 };

		serviceSubscribers.put(serviceMemento.getName(), orbSubscriber);
		return orbSubscriber;
	}

	public static void startStandbyMode(String primaryServerName) throws Exception
	{
		startStandbyMode(primaryServerName, false);
	}

	/**
	 * The order matters. Subscriptions start first so changes made during the resync are queued
	 * and not lost; the resync copies the primary's data; and the processor starts last, so queued
	 * updates land on top of the copied state.
	 */
	public static void subscribeToUpdates(String primaryServerName, boolean dontUseExistingCacheOfPrimary) throws Exception
	{
		Queue  updateQueue = new Queue();

		Debug.log("Starting to queue updates from " + primaryServerName + " during resync...");

		/*
		** start queueing all updates from the primary server
		*/
		String currentSubject;

		for (int i = 0; i < DataUpdater.ALL_SUBJECTS.length; i++)
		{
			currentSubject = DataUpdater.ALL_SUBJECTS[i];

			// The property name is built from the server and subject. For example, server alpha
			// and subject ServiceStates give
			// replication.receiveupdatesfrom.alpha.for.servicestates, and it defaults to true.
			if (ConfigRepository.getBooleanProperty("server.props", "replication.receiveupdatesfrom." + primaryServerName +
							    ".for." + currentSubject.toLowerCase(), true))
			{
				Debug.log("Subscribing to updates from " + primaryServerName + " for " + currentSubject);
				startQueueingPrimaryReplicationServerUpdates(updateQueue, primaryServerName, currentSubject);
			}
		}

		// The resync is skipped when the caller asks for it or when
		// replication.resyncbeforestandby is false. revertToPrimary passes true because the other
		// server has just resynced from this one.
		if (!dontUseExistingCacheOfPrimary &&
						ConfigRepository.getBooleanProperty("server.props", "replication.resyncbeforestandby", true))
			resyncFrom(getPrimaryFacade(primaryServerName));

		ObjectRetriever.init();

		startUpdateProcessor(updateQueue);
	}

	/*
	** puts us in standby mode to the primary server named by the primaryServerName
	** parameter
	*/
	public static void startStandbyMode(String primaryServerName, boolean dontUseExistingCacheOfPrimary) throws Exception
	{
		// Kept true for the whole standby setup sequence and cleared only after the last step
		// succeeds.
		inStandbyInitialization = true;
		// Set before subscribing so getPrimaryFacade accepts this name.
		ServerWatcher.primaryServerName = primaryServerName;

		subscribeToUpdates(primaryServerName, dontUseExistingCacheOfPrimary);

		/*
		** For each service name, get the servicemementos.
		**
		** For each servicememento, put the actual service in standby
		** And subscribe to changed to the servicememento so that when it
		** changes, we set the actual service accordingly
		**
		*/
		serviceSubscribers.clear();
		FacadeIfc primaryFacade = getPrimaryFacade();
		ServiceMemento currentMemento;
		ORBSubscriber currentSubscriber;

		String[] availableServiceNames = primaryFacade.getAvailableServiceNames();

		for (int i = 0; i < availableServiceNames.length; i++)
		{
			// The true argument is passed through to the primary; the returned memento is then
			// watched for changes.
			currentMemento = primaryFacade.getServiceMemento(availableServiceNames[i], true);
			currentSubscriber = getServiceStateChangeSubscriber(currentMemento);
			currentMemento.addStateChangeSubscriber(currentSubscriber);
			/*
			** this will immediately put the real service in the currentMemento
			** state
			*/
			currentSubscriber.receiveUpdate(null, null);
		}

		Debug.log("ServerWatcher started standby services");

		/*
		** now start a thread which pings the primary server every pingInterval
		** seconds
		*/
		startWatchingPrimaryServer();
		Debug.log("ServerWatcher started watching primary server");
		// BACKUP is set only after the watcher threads are running.
		state = BACKUP_STATE;

		ObjectRetriever.getTransientActionNodeRepository().loadAllLinksFiles();

		Debug.log("Loading in types");

		// Types are rebuilt from scratch: clear them, recreate the singleton types, then
		// initialise the list.
		TypeList typeList = ObjectRetriever.getTypeList();
		typeList.clearAllTypes();
		SingletonTypeManager.createSingletonTypes();
		typeList.init();

		Importer.tryToResolveLostIdentifiers();
		inStandbyInitialization = false;
	}

	/**
	 * Connects first so the facade is cached before the pinger thread starts calling pingPrimary.
	 */
	public static void startWatchingPrimaryServer(String primaryServerName) throws Exception
	{
		getPrimaryFacade(primaryServerName);
		startWatchingPrimaryServer();
	}

	/*
	** Spawns a thread which constantly pings the primary server using a timed ping,
	** and a thread which waits on the primary server.  This is
	** how we determine if the primary server crashes out
	*/
	private static void startWatchingPrimaryServer() throws Exception
	{

		// Defaults are a 10-second interval, a 10,000 ms timeout and 3 retries.
		ServerWatcher.pingInterval = ConfigRepository.getIntegerProperty("server.props", "replication.pinginterval", 10);
		ServerWatcher.pingTimeoutms = ConfigRepository.getIntegerProperty("server.props", "failover.pingtimeout", 10000);
		ServerWatcher.pingRetries = ConfigRepository.getIntegerProperty("server.props", "failover.pingretries", 3);

		primaryPingerThread = new PrimaryPingerThread();
		primaryJustWaitThread = new PrimaryJustWaitThread();

		primaryPingerThread.start();
		primaryJustWaitThread.start();
	}

	/*
	 ** This is called for any reason that we're no longer with a primary server
	 */
	private static synchronized void primaryServerFailed(int primaryCode)
	{
		if (primaryPingerThread == null)
			return;

		state = PRIMARY_STATE;

		stopReplicationSubscriber(getReplicationSubscriber(ServerWatcher.primaryServerName));
		subscribeToInternalServices();
		notifyPrimaryStatusSubscribers(new ServerStatusUpdate(state, primaryCodes[primaryCode], primaryCode));
		stopWatchingPrimaryServer();
	}

	/**
	 * The pinger leaves its loop after the current round. The wait thread is marked invalid so
	 * that its remote call failing later does not trigger a second failover, and the cached facade
	 * is removed so the next getPrimaryFacade reconnects.
	 */
	private static void stopWatchingPrimaryServer()
	{
		if (primaryPingerThread != null)
			primaryPingerThread.stopPinging();

		primaryPingerThread = null;

		if (primaryJustWaitThread != null)
			primaryJustWaitThread.setValid(false);

		invalidatePrimaryFacade();
	}

	/**
	 * Blocks in a remote call on the primary. Any exception while still valid is taken as the
	 * primary dying; a normal return does nothing.
	 */
	static class PrimaryJustWaitThread extends Thread
	{
		volatile boolean stillValid = true;

		public PrimaryJustWaitThread()
		{
			super("PrimaryJustWaitThread");
		}

		public void setValid(boolean valid)
		{
			stillValid = valid;
		}

		public boolean isValid()
		{
			return stillValid;
		}

		public void run()
		{
			try
			{
				ServerWatcher.getPrimaryFacade().justWait();
			}
			catch (Exception ex)
			{
				if (isValid())
					primaryServerFailed(PRIMARY_DIED);
			}
		}
	}

	static class PrimaryPingerThread extends Thread
	{
		volatile boolean watchingPrimary;
		public PrimaryPingerThread()
		{
			super("PrimaryPingerThread");
		}

		public void stopPinging()
		{
			watchingPrimary = false;
		}

		public boolean isWatchingPrimary()
		{
			return watchingPrimary;
		}
		public void run()
		{
			watchingPrimary = true;
			int pingResult;


			while (watchingPrimary)
			{
				int numRetries = ServerWatcher.pingRetries;
				pingResult = PRIMARY_PING_TIMEOUT;

				// Only timeouts are retried. With pingRetries 3, the sequence timeout, timeout, OK
				// gives OK, while three timeouts give PRIMARY_PING_TIMEOUT; DOWN or ERROR ends the
				// round at once. With pingRetries 0 the inner loop never runs, and every round
				// reports a timeout.
				while (numRetries > 0 && pingResult == PRIMARY_PING_TIMEOUT)
				{
					long quickStart = System.currentTimeMillis();
					pingResult = pingPrimary();
					--numRetries;
				}

				if (pingResult != PRIMARY_OK)
				{
					// Failover stops this thread's flag, so the outer loop ends after this round.
					primaryServerFailed(pingResult);	// this will stop us from watching the primary,
					// so let's let it die
				}
				else
				{
					try
					{
						// pingInterval is in seconds, so the default of 10 sleeps 10,000 ms
						// between rounds.
						Thread.sleep(ServerWatcher.pingInterval * 1000);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}
	}

	/**
	 * Run by TimedExecutor under a time limit. isUp becomes true only if the remote ping returns
	 * without throwing.
	 */
	static class PrimaryPinger extends TransBlock
	{
		boolean isUp = false;

		public void reset()
		{
			isUp = false;
		}

		public boolean isUp()
		{
			return isUp;
		}

		public void doit()
		{
			try
			{
				// Uses the cached facade and never reconnects, so a broken connection shows up as
				// a failed ping.
				ServerWatcher.getPrimaryFacadeFromCache().ping();
				isUp = true;
			}
			catch (Exception ex)
			{
				Debug.log("Primary is down");
				Debug.printStackTrace(ex);
			}
		}
	}

	/**
	 * Maps outcomes to codes: NONEXISTENT when no facade is cached, PING_TIMEOUT when the time
	 * limit is hit, ERROR for other executor failures, DOWN when the ping threw, and OK otherwise.
	 */
	public static int pingPrimary()
	{
		FacadeIfc facade;

		if ((facade = getPrimaryFacadeFromCache()) == null)
			return PRIMARY_NONEXISTENT;

		if (primaryPinger == null)
			primaryPinger = new PrimaryPinger();
		else
			primaryPinger.reset();

		try
		{
			TimedExecutor.execute(primaryPinger, pingTimeoutms);
		}
		catch (RespTimeoutException ex)
		{
			return PRIMARY_PING_TIMEOUT;
		}
		catch (Exception ex)
		{
			return PRIMARY_ERROR;
		}

		if (primaryPinger.isUp())
			return PRIMARY_OK;

		return PRIMARY_DOWN;
	}


	private static FacadeIfc getPrimaryFacade() throws Exception
	{
		return getPrimaryFacade(primaryServerName);
	}

	private static FacadeIfc getPrimaryFacadeFromCache()
	{
		return getFacadeFromCache(primaryServerName);
	}

	private static FacadeIfc getFacadeFromCache(String serverName)
	{
		if (serverNamesToFacadeIfcs != null)
			return (FacadeIfc) serverNamesToFacadeIfcs.get(serverName);

		return null;
	}

	private static void invalidatePrimaryFacade()
	{
		if (serverNamesToFacadeIfcs == null)
			return;

		serverNamesToFacadeIfcs.remove(primaryServerName);
	}

	private static void putFacadeInCache(String serverName, FacadeIfc facade)
	{
		if (serverNamesToFacadeIfcs == null)
			serverNamesToFacadeIfcs = new Hashtable();

		serverNamesToFacadeIfcs.put(serverName, facade);
	}

	/**
	 * Reuses the cached facade while it still answers a ping; otherwise it opens a new connection
	 * with the replication username and password from server.props and caches it.
	 */
	public static FacadeIfc getPrimaryFacade(String serverName) throws Exception
	{
		// A different server name is rejected once a primary name has been recorded.
		if (primaryServerName != null && !primaryServerName.equals(serverName))
			throw new RespException("Cannot change Primary server without restarting application.");

		if (pingPrimary() == PRIMARY_OK)
			return getPrimaryFacadeFromCache();

		FacadeIfc facade = ORBClient.connectToFacade(serverName,
						  ConfigRepository.getProperty("server.props", "replication.username", "root"),
						  ConfigRepository.getProperty("server.props", "replication.password", ""));
		primaryServerName = serverName;
		putFacadeInCache(serverName, facade);
		return facade;
	}

	/**
	 * Works in two phases. First it downloads the type list, action trees and internal org nodes
	 * into temporary paths while this server keeps running. Then it suspends, installs those
	 * files, fetches the configuration files straight into place, reloads the config caches and
	 * managers, and restarts the services that were recorded as running.
	 */
	private static void getConfigurationFrom(FacadeIfc primaryFacade) throws Exception
	{
		String resyncURL = primaryFacade.getResyncURL();

		// The other temporary paths are built by appending suffixes such as _typelist and
		// ActionTreesDir directly to this name.
		String tmpdir = Util.getTempFileName();

		/*
		** the following will return a set of local files which
		** make up a set of existing the config files, and by resynced
		** I mean put in the local repositories
		*/
		Debug.log("Retrieving typelist from primary server");
		Util.getURLContentToFile(resyncURL + "_typelist", tmpdir + "_typelist");
		(new File(tmpdir + "ActionTreesDir")).mkdir();
		Debug.log("Retrieving antfiles from primary server");
		String[] roots = primaryFacade.getRootActionNodeNames();
		String urlForAction;

		for (int i = 0; i < roots.length; i++)
		{
			String currentRoot = roots[i];
			// Names supplied by the primary are checked against both target directories before any
			// file is written.
			checkInsideDir(tmpdir + "ActionTreesDir", currentRoot + ".ant");
			checkInsideDir(String.valueOf(TransientActionNodeRepository.actionsDir), Util.getServerName() + "_" + currentRoot + ".ant.links");
			Debug.log("Retrieving action tree " + roots[i]);
			urlForAction = resyncURL + "ActionTreesDir" + File.separator + currentRoot + ".ant";
			Util.getURLContentToFile(urlForAction, tmpdir + "ActionTreesDir" + File.separator + currentRoot + ".ant");

			String ant_links_url = resyncURL + "ActionTreesDir" + File.separator + currentRoot +
					".ant.links";


			InputStream ant_links_stream = (new URL(ant_links_url)).openStream();

			// Only bother to save the file if it had some content
			int firstByte = ant_links_stream.read();
			if (firstByte != -1)
			{
			    // Links files go straight into the live actions directory, prefixed with this
			    // server's name, and are not staged in the temporary area.
			    String fn = TransientActionNodeRepository.actionsDir + File.separator + Util.getServerName() + "_" + currentRoot + ".ant.links";

			    FileOutputStream fout = new FileOutputStream(fn);
			    fout.write(firstByte);

			    Utils.copyStream(ant_links_stream, fout);
			    fout.close();
			}

			ant_links_stream.close();
		}

		Debug.log("Retrieving roots file");
		Util.getURLContentToFile(resyncURL + "ActionTreesDir" + File.separator + "roots",
				   tmpdir + "ActionTreesDir" + File.separator + "roots");

		/*
		** now retrieve all internal orgnodes
		*/
		Debug.log("Retrieving Internal OrgNodes...");
		// Only internally stored types that hold at least one node on the primary are fetched and
		// imported.
		Vector realInternalTypes = new Vector();
		Enumeration e = ObjectRetriever.getTypeList().enumerateTypes();
		Object o;
		Type t;

		while (e.hasMoreElements())
		{
			t = (Type) e.nextElement();

			if (t.isInternalStored() && primaryFacade.getSizeOfType(t.getName()) > 0)
				realInternalTypes.addElement(t);
		}

		e = realInternalTypes.elements();

		while (e.hasMoreElements())
		{
			t = (Type) e.nextElement();

			(new File(tmpdir + "InternalOrgNodesDir" + File.separator + t.getTypeNum())).mkdirs();
			Debug.log("Retrieving Internal OrgNodes for Type: " + t.getName());

			// Each type's roots file lists one node file name per line, and each listed file is
			// fetched in the loop below.
			Util.getURLContentToFile(resyncURL + "InternalOrgNodesDir" + File.separator + t.getTypeNum() + File.separator + "roots",
					   tmpdir + "InternalOrgNodesDir" + File.separator + t.getTypeNum() + File.separator + "roots");

			// now get the rest of the node files
			FileReader fr = new FileReader(tmpdir + "InternalOrgNodesDir" + File.separator + t.getTypeNum() + File.separator + "roots");
			BufferedReader bfr = new BufferedReader(fr);
			boolean done = false;

			String line;
			while (!done)
			{
				line = bfr.readLine();
				if (line == null)
					done = true;
				else
				{
					checkInsideDir(tmpdir + "InternalOrgNodesDir" + File.separator + t.getTypeNum(), line);

					// Fix URL spaces
					//
					String newURL = line;

					// Only the first space is encoded, so "a b c" becomes "a%20b c". The local
					// file keeps the original name.
					if ( line.indexOf(" ") != -1 )
					{
						// Replace the first ' ' with '%20'
						//
						int spaceLoc = line.indexOf(" ");

						newURL = line.substring(0, spaceLoc) + "%20" + line.substring(spaceLoc + 1, line.length());
					}
					Util.getURLContentToFile(resyncURL + "InternalOrgNodesDir" + File.separator + t.getTypeNum() + File.separator + newURL,
							   tmpdir + "InternalOrgNodesDir" + File.separator + t.getTypeNum() + File.separator + line);
				}

			}

			// Close the stream
			//
			fr.close();
			bfr.close();
		}

		// All names and base URLs are read from the primary before suspending, while this server
		// is still running.
		String[] typeListNames = primaryFacade.getTypeListNames();
		String baseURLForTypeConfiguration = primaryFacade.getBaseURLForTypeConfiguration();
		String baseURLForServices = primaryFacade.getBaseURLForServices();
		String baseURLForActions = primaryFacade.getBaseURLForActions();
		String baseURLForActionTreeModules = primaryFacade.getBaseURLForActionTreeModules();
		String[] availableServiceNames = primaryFacade.getAvailableServiceNames();
		String[] availableActionTreeModuleNames = primaryFacade.getAvailableActionTreeModuleNames();
		String currentTypeListName, currentServiceName, currentActionTreeModuleName;

		/*
		** retrieve all the configuration files..this overwrites all of them regardless
		** of the fact that they may already be retrieved..they should just be overwritten
		**
		*/
		// Enter suspend state before overwriting database.
		//
		RunningServicesMemento runningServicesMemento = enterSuspendState("Retrieving database", RESYNC_REQUESTED);

		String typeListFileName = TypeList.getTypeListFileName();
		Debug.log("Copying typelist");
		Util.copyFile(tmpdir + "_typelist", typeListFileName);

		Debug.log("Importing antfiles from tmp dir");
		ObjectRetriever.getTransientActionNodeRepository().importFromFiles(tmpdir + "ActionTreesDir", false);

		Debug.log("Importing internal org nodes from tmp dir");
		e = realInternalTypes.elements();

		while (e.hasMoreElements())
		{
			t = (Type) e.nextElement();
			Debug.log("Importing Internal OrgNodes for: " + t.getName());
			// A failure for one type is logged and the import continues with the remaining types.
			try
			{
			((InternalOrgNodeBag) t.getStandardOrgNodeBag()).importFromFiles(tmpdir + "InternalOrgNodesDir" + File.separator + t.getTypeNum());
			}
			catch (Exception ex)
			{
				Debug.printStackTrace(ex);
			}
		}

		Debug.log("Removing temporary files...");

		new File(tmpdir + "_typelist").delete();

		File[] tmpFiles = new File(tmpdir + "ActionTreesDir").listFiles();
		for (int i = 0; i < tmpFiles.length; i++)
			new File(tmpdir + "ActionTreesDir" + File.separator + tmpFiles[i].getName()).delete();

		new File(tmpdir + "ActionTreesDir").delete();

		// must do InternalOrgNodesDir too at some point

		new File(tmpdir + "InternalOrgNodesDir").delete();

		/*
		** now retrieve all typeconfig files
		*/
		for (int i = 0; i < typeListNames.length; i++)
		{
			currentTypeListName = typeListNames[i];

			// Null entries stand for empty rows in the type list.
			if (currentTypeListName == null)	// empty rows in the typelists are ignored
				continue;

			Debug.log("Retrieving type configuration info for " + currentTypeListName);

			if (!primaryFacade.configFileExistsForType(currentTypeListName))
				continue;

			String filename = TypeCustomization.getConfigFilePathForType(currentTypeListName);
			File fostream = new File(filename);
			filename = fostream.getAbsolutePath();
			// createNewFile makes sure the file exists before its content is downloaded over it.
			fostream.createNewFile();
			Util.getURLContentToFile(baseURLForTypeConfiguration + currentTypeListName, filename);
		}

		// "services" is fetched as a service-level props file before the per-service files.
		currentServiceName = "services";
		if (primaryFacade.configFileExistsForService(currentServiceName))
		{
			String filename = ServiceManager.getPropsFilePathForService(currentServiceName);
			File fostream = new File(filename);
			filename = fostream.getAbsolutePath();
			fostream.createNewFile();
			Util.getURLContentToFile(baseURLForServices + currentServiceName, filename);
		}

		Debug.println("Retrieving actions.props from primary server");

		currentServiceName = "actions";
		if (primaryFacade.configFileExistsForActions(currentServiceName))
		{
		        String filename = ActionManager.getPathForActionsProps();
			File fostream = new File(filename);
			filename = fostream.getAbsolutePath();
			fostream.createNewFile();
			Util.getURLContentToFile(baseURLForActions + currentServiceName, filename);
		}

		for (int i = 0; i < availableServiceNames.length; i++)
		{
			currentServiceName = availableServiceNames[i];

			Debug.log("Retrieving service configuration info for " + currentServiceName);

			if (!primaryFacade.configFileExistsForService(currentServiceName))
				continue;

			String filename = ServiceManager.getPropsFilePathForService(currentServiceName);
			File fostream = new File(filename);
			filename = fostream.getAbsolutePath();
			fostream.createNewFile();

			Util.getURLContentToFile(baseURLForServices + currentServiceName, filename);
		}

		for (int i = 0; i < availableActionTreeModuleNames.length; i++)
		{
			currentActionTreeModuleName = availableActionTreeModuleNames[i];

			Debug.log("Retrieving actionTreeModule configuration info for " + currentActionTreeModuleName);

			if (!primaryFacade.configFileExistsForActionTreeModule(currentActionTreeModuleName))
				continue;

			String filename = ActionManager.getPropsFilePathForActionTreeModule(currentActionTreeModuleName);
			File fostream = new File(filename);
			filename = fostream.getAbsolutePath();
			fostream.createNewFile();

			Util.getURLContentToFile(baseURLForActionTreeModules + currentActionTreeModuleName, filename);
		}


		/*
		** Causes new database and props files to be cached
		**/
		ConfigRepository.clearPropertiesCache();
		// The properties cache is cleared just before this, so both managers re-read the files
		// downloaded above.
		ServiceManager.init();
		ActionManager.init();

		/*
		** Restart services!
		*/
		runningServicesMemento.startRunningServices();
	}

	/**
	 * Canonical paths resolve "..". For base /tmp/x, the name "../y" resolves to /tmp/y, which
	 * does not start with /tmp/x/, so an exception is thrown. The separator is added back because
	 * the canonical form drops it, and without it /tmp/xy would match /tmp/x.
	 */
	private static void checkInsideDir(String baseDir, String name) throws Exception
	{
		String base = new File(baseDir + File.separator).getCanonicalPath();
		String target = new File(baseDir + File.separator + name).getCanonicalPath();

		if (!base.endsWith(File.separator))
			base = base + File.separator;

		if (!target.startsWith(base))
			throw new RespException("File name from primary server is outside of " + baseDir + ": " + name);
	}

	private static void getStateMementoFrom(FacadeIfc primaryFacade) throws Exception
	{
		ObjectRetriever.acceptStateMemento(primaryFacade.getStateMemento());
	}

	/**
	 * Configuration is installed before the state memento is applied.
	 */
	private static void resyncFrom(FacadeIfc primaryFacade) throws Exception
	{
		getConfigurationFrom(primaryFacade);
		getStateMementoFrom(primaryFacade);
	}

	public RunningServicesMemento getRunningServicesMemento() throws Exception
	{
		return new RunningServicesMemento();
	}

	/**
	 * Created once and reused; it is passed to the other server so that server can resync from
	 * this one.
	 */
	private static ORBServer getExportedFacade() throws Exception
	{
		if (exportedFacade == null)
			exportedFacade = new ORBServer(new BogusUser("Facade for resync"));

		return exportedFacade;
	}

	/*
	** Call this when the primary original primary server is back up and
	** we want to revert-to-primary
	*/
	public static void revertToPrimary(String primaryServerName) throws RemoteException, Exception
	{
		if (!isPrimary())
			throw new RespException("This server is not currently a primary server.");

		// The snapshot is taken before suspending and is handed to the other server, which
		// restarts those services once it becomes primary.
		RunningServicesMemento runningServicesMemento = new RunningServicesMemento();

		ServerWatcher.primaryServerName = primaryServerName;
		enterSuspendState("Reverting to new primary: " + primaryServerName, PRIMARY_REVERT);
		Debug.log("Reverting to new primary: " + primaryServerName);
		// force local server to be secondary
		/*
		** this will call the resyncFromAndBecomePrimary method below on the
		** new primary server
		*/
		getPrimaryFacade(primaryServerName).resyncFromAndBecomePrimary(getExportedFacade(), runningServicesMemento);
		// true skips the resync, because the other server has just copied this server's data.
		startStandbyMode(primaryServerName, true);
	}

	public static RunningServicesMemento enterSuspendState(String reason, int code) throws Exception
	{
		Debug.log("Entering suspend state...");
		RunningServicesMemento runningServicesMemento = new RunningServicesMemento();

		// Subscribers are notified with the SUSPEND state, the reason text and the given code.
		state = SUSPEND_STATE;
		notifyPrimaryStatusSubscribers(new ServerStatusUpdate(state, reason, code));
		return runningServicesMemento;
	}

	/*
	** Called through the remote interface by a server which is reverting
	** to this one as its primary.
	*/
	public static void resyncFromAndBecomePrimary(FacadeIfc primaryFacade, RunningServicesMemento runningServicesMemento) throws Exception
	{
		// Here primaryFacade is the reverting server's exported facade, which is the source of the
		// data for this resync.
		Debug.log("Resyncing from: " + primaryFacade);

		resyncFrom(primaryFacade);
		startPrimaryMode();
		runningServicesMemento.startRunningServices();
	}
}
