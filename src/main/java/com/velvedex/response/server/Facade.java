/*
 * Serves one client session's remote requests, keeping the session's authenticated user, its
 * paging cursors and its viewer subscription. Changes to org nodes, types, action nodes and users
 * are wrapped in DataUpdater objects and passed through applyUpdate. applyUpdate first forwards
 * the change to any registered replication subscribers and then runs it locally with a receiver
 * that exposes this facade. Static topic publishers announce changes, and all of them are
 * registered as proxies of one shared main publisher that clients subscribe to. Reads turn stored
 * nodes into identifiers or mementos filtered by the user's read permission, and large result sets
 * are handed out in batches through numbered cursors. The static tree builders walk links breadth
 * first from a set of start nodes.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.common.util.Named;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.action.ActionManager;
import com.velvedex.response.action.ActionTracker;
import com.velvedex.response.action.ActionTreeModuleInfo;
import com.velvedex.response.algorithm.ImpactException;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.auth.Authenticator;
import com.velvedex.response.broker.EventBroker;
import com.velvedex.response.broker.EventBrokerIfc;
import com.velvedex.response.client.OrgNodeViewerSubscriberIfc;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.FileBasedImageRepository;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.NoPermissionException;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.ObjectHolder;
import com.velvedex.response.common.ObjectHolderORBPublisher;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.OrgNodeToOrgNodeIdentifierEnumerator;
import com.velvedex.response.common.ParseVerifierVarGetSettable;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.RootedTreeOfOnis;
import com.velvedex.response.common.SQLHandler;
import com.velvedex.response.common.SQLSchemaDiscovererIfc;
import com.velvedex.response.common.SingletonTypeManager;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.common.TransientActionNodeRepository;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.dblayer.LinkType;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Permissions;
import com.velvedex.response.dblayer.PrefsUser;
import com.velvedex.response.dblayer.RootedTreeOfOns;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.TypeCustomization;
import com.velvedex.response.dblayer.TypeList;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ActionTreeStateMemento;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.OrgNodeMemento;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.memento.TypeListMemento;
import com.velvedex.response.memento.TypeMemento;
import com.velvedex.response.memento.UnreadableMemento;
import com.velvedex.response.servlet.DatabaseServlet;
import com.velvedex.response.timerange.CompositeTimeRange;
import com.velvedex.response.timerange.CompositeTimeRangeMemento;
import com.velvedex.response.timerange.Schedulable;
import com.velvedex.response.timerange.TimeRange;
import com.velvedex.response.timerange.TimeRangeOrgNode;
import com.velvedex.response.trigger.EventContainer;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The Facade class is responsible for processing client RMI (Remote Method
 * Invocation) requests.
 */
public class Facade
	implements FacadeIfc,
	Unreferenced,
	SessionInfoIfc,
	DebugIfc {

	static final long serialVersionUID = -9122000590564930446L;

	/**
	 * Shared by every Facade in the process and keyed by image name; getImage adds entries and
	 * nothing shown here removes them.
	 */
	private static Hashtable imageCache = new Hashtable();

	private long connectionId;
	/**
	 * Holds the authenticated user for this session; getAuthUserIfc reads it back on every
	 * permission check.
	 */
	private ObjectHolder userIfcHolder;
	/**
	 * Set once from the string form of the user, so a null user gives "null"; getUserName returns
	 * it.
	 */
	private String userName;
	// passed in over RMI so the Facade can talk back to the client.
	private OrgNodeViewerSubscriberIfc orgNodeViewerSubscriber;
	/**
	 * Stored together with orgNodeViewerSubscriber so that cleanup can unregister the same pair
	 * later.
	 */
	private String clientID;

	/**
	 * Maps cursor numbers to ServerCursor objects for this facade only, so a number is meaningful
	 * only to the facade that issued it.
	 */
	private IntHashtable serverCursors = new IntHashtable();
	/**
	 * Last cursor number handed out; numbers start at 1 and are not reused while this facade
	 * lives.
	 */
	private int highestServerCursor = 0;
	/**
	 * Batch size used by every ServerCursor; it keeps 5 if the configuration lookup below throws.
	 */
	private static int defaultBatchSize = 5;

	static {
		// Reads server.cursorsize from server.props and falls back to 10 when the key is absent;
		// any exception leaves the field at 5.
		try {
			defaultBatchSize = ConfigRepository.getIntegerProperty(
			    "server.props",
			    "server.cursorsize",
			    10);
		}
		catch (Exception ex) {}
	}

	/**
	 * Looks up stored preferences by the authenticated user's name and creates an empty PrefsUser
	 * when none exists, so the caller always receives an object. The live AuthUserIfc is attached
	 * on each call rather than stored.
	 */
	public PrefsUser getPrefsUser() throws Exception {
		String userName = getAuthUserIfc().getName();

		PrefsUser user = ObjectRetriever.getUserRepository().getUser(userName);

		if (user == null) { // make sure we never send back null to a client
			user = new PrefsUser(userName);
		}
		user.setAuthUserIfc(getAuthUserIfc());
		return user;
	}

	/**
	 * Builds a session for one authenticated user and then registers the update publishers so this
	 * facade's subscribers can be reached.
	 */
	public Facade(AuthUserIfc userIfc) throws Exception {
		userIfcHolder = new ObjectHolder(userIfc);
		userName = "" + userIfc;

		// set up publishers
		initUpdatePublishers();
	}


	/**
	 * Registers the four static topic publishers under fixed names with the shared main publisher;
	 * every new facade repeats this with the same names and objects.
	 */
	private void initUpdatePublishers() {
		// Register the update publishers as proxies of the main
		// publisher so that subscribers of this facade get their
		// change notifications.
		addProxiedPublisher("ImpactPathPublisher", Facade.impactPathPublisher);
		addProxiedPublisher("ActionModulePublisher", Facade.actionModulePublisher);
		addProxiedPublisher("OrgNodePublisher", Facade.orgNodePublisher);
		addProxiedPublisher("TypePublisher", Facade.typePublisher);
	}


	/**
	 * Returns the session user; the permission helpers and updaters capture it at the time a
	 * request starts.
	 */
	AuthUserIfc getAuthUserIfc() {
		return (AuthUserIfc) userIfcHolder.getObject();
	}

	/**
	 * A null Permissions or a null user both grant read access; only when both are present does
	 * the decision come from perms.canRead. Static callers with no user, such as updaters built
	 * without one, therefore pass.
	 */
	static boolean canRead(Permissions perms, AuthUserIfc user)
	    throws Exception {
		if (perms == null) {
			return true;
		}
		if (user == null) {
			return true;
		}
		return perms.canRead(user);
	}

	/**
	 * Applies the static rule to this session's user.
	 */
	boolean canRead(Permissions perms) throws Exception {
		return canRead(perms, getAuthUserIfc());
	}

	/**
	 * Same rule as canRead: a null Permissions or a null user grants write access, otherwise
	 * perms.canWrite decides.
	 */
	static boolean canWrite(Permissions perms, AuthUserIfc user)
	    throws Exception {
		if (perms == null) {
			return true;
		}
		if (user == null) {
			return true;
		}
		return perms.canWrite(user);
	}

	/**
	 * Applies the static write rule to this session's user.
	 */
	boolean canWrite(Permissions perms) throws Exception {
		return canWrite(perms, getAuthUserIfc());
	}

	/**
	 * Main publisher that addSubscriber and removeSubscriber act on; all access is synchronized on
	 * this object, and the topic publishers below are attached to it as proxies.
	 */
	private static ORBPublisher publisher = new ORBPublisher();
	/**
	 * Topic publishers; each is notified with its own topic name plus a FacadeIfc change constant
	 * when the matching kind of data changes.
	 */
	private static ORBPublisher impactPathPublisher = new ORBPublisher();
	private static ORBPublisher actionModulePublisher = new ORBPublisher();
	private static ORBPublisher orgNodePublisher = new ORBPublisher();
	private static ORBPublisher typePublisher = new ORBPublisher();

	// This publisher is used to publish changes to another server
	// to keep both servers in sync
	private static ObjectHolderORBPublisher replicationPublisher = new ObjectHolderORBPublisher();

	// Return true if we should publish updates to a replicated
	// server along with our standard updates
	public static boolean isReplicated() {
		// True as soon as any peer has called addUpdateSubscriber; applyUpdate uses it to decide
		// whether to forward changes.
		return replicationPublisher.getNumSubscribers() > 0;
	}

	/**
	 * Runs with a null facade, so the receiver's getFacade returns null; updaters whose
	 * applyUpdate calls methods on receiver.getFacade() need the overload that takes a facade.
	 */
	public static void applyUpdate(DataUpdater updater)
	    throws Exception {
		applyUpdate(updater, null);
	}

	/**
	 * Apply a data update.  Publish the change if we are replicated with
	 * another response server.  Then apply the change locally.
	 */
	public static void applyUpdate(DataUpdater updater, Facade facade)
	    throws Exception {
		// Delegates with applyLocally set to true.
		applyUpdate(updater, facade, true); // By default, apply locally
	}

	/**
	 * Apply a data update.  Publish the change if we are replicated with
	 * another response server.  Optionally, apply the change locally.
	 */
	public static void applyUpdate(
	    DataUpdater updater,
	    Facade facade,
	    boolean applyLocally)
	    throws Exception {
		// Forwarding happens before the local apply, so peers receive the change even if the local
		// apply then throws. Updaters whose toString is null or equals AddNewOrgNodeDataUpdater or
		// DeleteOrgNodeDataUpdater are skipped; every other updater is published under its
		// getSubject value.
		if (isReplicated()) {
			if (updater.toString() == null ||
			    updater.toString().equals("AddNewOrgNodeDataUpdater") ||
			    updater.toString().equals("DeleteOrgNodeDataUpdater")
			    ) {
			}
			else {
				// The updater object itself is the published payload, so subscribers receive the
				// whole change to replay.
				replicationPublisher.notifySubscribers(new SubscriptionInfo(
				    updater.getSubject(), ""), updater);
			}
		}

		// The anonymous receiver gives the updater the facade passed in, possibly null, and the
		// process-wide ResponseServer.
		if (applyLocally) {
			updater.applyUpdate(new DataUpdateReceiver() {
				public Facade getFacade() {
					return facade;
				}

				public ResponseServer getResponseServer() {
					return ResponseServer.getResponseServer();
				}
			});
		}
	}

	// Apply the memento to an existing OrgNode, or create a new
	// OrgNode from it, logging the changes made.
	private static OrgNode internalAcceptOrgNodeMemento(
	    OrgNodeMemento memento,
	    AuthUserIfc user) throws Exception {
		// The first group the user belongs to becomes the owner group of a newly created node; it
		// stays null when there is no user or the user has no groups.
		Named group = null;
		if (user != null) {
			Named groups[] = user.getGroups();
			// use the first group the user is in
			// for a default.
			if (groups.length > 0) {
				group = groups[0];
			}
		}
		OrgNode node = null;
		// A memento with no identifier, or whose identifier no longer resolves to a node, takes
		// the create branch below.
		OrgNodeIdentifier oni = memento.getOrgNodeIdentifier();
		if (oni != null) {
			node = oni.getOrgNode();
		}
		if (node != null) { // just accept changes to existing
			// The write check runs before acceptMemento, so a refused user leaves the node
			// unchanged and nothing is logged.
			if (!canWrite(node.getPermissions(), user)) {
				throw new NoPermissionException("User " + user +
				    " does not have write " +
				    "access for this object.");
			}
			// keep a copy to describe the changes for logging.
			OrgNode oldNode = node.getCopy();
			// Takes the copy before the change so describeDiffs compares the old state with the
			// new; a null result means no log entry.
			node.acceptMemento(memento);
			String diffs = node.describeDiffs(oldNode);
			if (diffs != null) {
				String username = null;
				if (user != null) {
					username = user.getName();
				}
				else {
					username = "none";
				}
				ServiceManager.logMessage(
				    "ActionTreeLogger",
				    "Changes by " +
				    username + ": " + diffs);
			}
		}
		else {
			// The identifier is cleared so the factory builds a new node rather than reusing the
			// stale one.
			memento.setOrgNodeIdentifier(null);
			// insert new object
			node = ObjectRetriever.getFactory().createOrgNode(memento, user,
			    group);
			try {
				// describeDiffs(null) describes every field of the new node. The catch takes any
				// Throwable, including one from building the message, so the node is still
				// returned and a fallback line is logged.
				String diffs = node.describeDiffs(null);
				if (diffs != null) {
					ServiceManager.logMessage(
					    "ActionTreeLogger",
					    "New " + node.getType().getName() + " created by " +
					    user.getName() + ": " + diffs);
				}
			}
			catch (Throwable th) {
				String username = null;
				if (user != null) {
					username = user.getName();
				}
				else {
					username = "none";
				}
				ServiceManager.logMessage(
				    "ActionTreeLogger",
				    "New " +
				    node.getType().getName() +
				    " created " +
				    "by " +
				    username +
				    ": " +
				    "Could not get diffs for " +
				    "this Type of object as they are not " +
				    "supported.");
			}
		}
		// Returns either the updated existing node or the newly created one.
		return node;
	}

	public ActionNodeIdentifier
	    acceptActionNodeMemento(ActionNodeMemento anm)
	    throws Exception {
		// Uses the memento's own root memento and saves the command.
		return acceptActionNodeMemento(anm, anm.getRootNodeMemento(), true);
	}

	public ActionNodeIdentifier
	    acceptActionNodeMemento(ActionNodeMemento anm,
	    ActionNodeMemento anmRoot)
	    throws Exception {
		return acceptActionNodeMemento(anm, anmRoot, true);
	}

	/**
	 * Goes through applyUpdate so the change is also forwarded to replication subscribers; the
	 * identifier is read from the updater after the local apply.
	 */
	public ActionNodeIdentifier
	    acceptActionNodeMemento(ActionNodeMemento anm,
	    ActionNodeMemento anmRoot,
	    boolean saveCommand)
	    throws Exception {
		AuthUserIfc user = getAuthUserIfc();
		AcceptActionNodeMementoDataUpdater updater =
		    new AcceptActionNodeMementoDataUpdater(
		    user, anm, anmRoot, saveCommand);
		applyUpdate(updater, this);
		return updater.getAni();
	}

	/**
	 * Carries the user and mementos to wherever the update is applied; ani stays null until
	 * applyUpdate has run on this instance.
	 */
	private static class AcceptActionNodeMementoDataUpdater extends DataUpdater {

		private ActionNodeIdentifier ani;
		private AuthUserIfc user;
		private ActionNodeMemento anm, anmRoot;
		private boolean saveCommand;

		AcceptActionNodeMementoDataUpdater(
		    AuthUserIfc user,
		    ActionNodeMemento anm,
		    ActionNodeMemento anmRoot,
		    boolean saveCommand) {
			this.user = user;
			this.anm = anm;
			this.anmRoot = anmRoot;
			this.saveCommand = saveCommand;
		}

		public ActionNodeIdentifier getAni() {
			return ani;
		}

		public void applyUpdate(DataUpdateReceiver receiver) throws Exception {
			TransientActionNodeRepository transRepos =
			    ObjectRetriever.getTransientActionNodeRepository();
			// Locking the repository object serializes memento acceptance with any other code that
			// synchronizes on it.
			synchronized (transRepos) {
				ani = transRepos.acceptActionNodeMemento(anm, anmRoot,
				    saveCommand);
			}
		}
	}

	public OrgNodeIdentifier acceptOrgNodeMemento(
	    OrgNodeMemento memento)
	    throws Exception {
		// Captures the session user now so the updater carries it to replicas as well.
		AuthUserIfc user = getAuthUserIfc();
		AcceptOrgNodeMementoDataUpdater updater =
		    new AcceptOrgNodeMementoDataUpdater(user, memento);
		applyUpdate(updater, this);
		return updater.getOni();
	}

	/**
	 * Applies an org node memento through the static helper, so it works whether or not the
	 * receiver supplies a facade.
	 */
	private static class AcceptOrgNodeMementoDataUpdater extends DataUpdater {

		private OrgNodeIdentifier oni;
		private OrgNodeMemento memento;
		private AuthUserIfc user;

		AcceptOrgNodeMementoDataUpdater(AuthUserIfc user,
		    OrgNodeMemento memento) {
			this.user = user;
			this.memento = memento;
		}

		public OrgNodeIdentifier getOni() {
			return oni;
		}

		public void applyUpdate(DataUpdateReceiver receiver) throws Exception {
			// The facade is fetched but not used; the helper needs only the memento and the user.
			receiver.getFacade();
			oni = Facade.internalAcceptOrgNodeMementoForDataUpdater(memento,
			    user);
		}
	}

	// Called by AcceptOrgNodeMementoDataUpdater.
	private static OrgNodeIdentifier internalAcceptOrgNodeMementoForDataUpdater(
	    OrgNodeMemento memento,
	    AuthUserIfc user) throws Exception {

		// After applying the memento, publishes ORG_NODES_CHANGED with an empty payload and
		// flushes so subscribers are notified right away.
		OrgNode node = internalAcceptOrgNodeMemento(memento, user);
		OrgNodeIdentifier oni = node.getOrgNodeIdentifier();
		SubscriptionInfo info = new SubscriptionInfo("OrgNodePublisher",
		    FacadeIfc.ORG_NODES_CHANGED);
		orgNodePublisher.notifySubscribers(info, "");
		orgNodePublisher.flush();
		return oni;
	}


	/**
	 * Calls internalAcceptOrgNodeMemento directly instead of going through applyUpdate, so these
	 * changes are not forwarded to replication subscribers. If one memento throws, the earlier
	 * ones stay applied and no change notification is sent.
	 */
	public OrgNodeIdentifier[]
	    acceptOrgNodeMementos(
	    OrgNodeMemento mementos[]) throws Exception {

		AuthUserIfc user = getAuthUserIfc();

		// Apply all the mementos first, then collect
		// their identifiers.
		OrgNode[] nodes = new OrgNode[mementos.length];
		for (int i = 0; i < mementos.length; i++) {
			nodes[i] = internalAcceptOrgNodeMemento(mementos[i], user);
		}
		// Identifiers are read only after every memento has been accepted, so the array matches
		// the input order: the result for mementos[k] is nodeIds[k].
		OrgNodeIdentifier nodeIds[] = new OrgNodeIdentifier[mementos.length];
		for (int j = 0; j < mementos.length; j++) {
			nodeIds[j] = nodes[j].getOrgNodeIdentifier();
		}
		// One notification covers the whole batch, rather than one per memento.
		SubscriptionInfo info = new SubscriptionInfo("OrgNodePublisher",
		    FacadeIfc.ORG_NODES_CHANGED);
		orgNodePublisher.notifySubscribers(info, "");
		orgNodePublisher.flush();
		return nodeIds;
	}

	public OrgNodeMemento
	    getOrgNodeMemento(OrgNodeIdentifier oni,
	    boolean truncateMementos)
	    throws Exception {
		// Delegates with no constraints.
		return getOrgNodeMemento(oni, truncateMementos, null);
	}

	public OrgNodeMemento
	    getOrgNodeMemento(OrgNodeIdentifier oni,
	    boolean isDetailedMemento,
	    Hashtable constraints)
	    throws Exception {
		// oni must not be null because its name is printed before the lookup; the single
		// identifier is wrapped in an array and element zero is returned.
		Debug.println("Facade.getOrgNodeMemento: " + oni.getName());
		return getOrgNodeMementos(new OrgNodeIdentifier[] {oni},
		    isDetailedMemento,
		    constraints)[0];
	}

	public OrgNodeMemento
	    [] getOrgNodeMementos(OrgNodeIdentifier oni[],
	    boolean isDetailedMemento,
	    Hashtable constraints)
	    throws Exception {
		// The result is index-aligned with the input. A null identifier leaves a null slot, an
		// unreadable node gets an UnreadableMemento placeholder, and a readable node gets its
		// memento with the write flag set.
		OrgNodeMemento returnMementos[] =
		    new OrgNodeMemento[oni.length];
		Permissions perms = null;

		OrgNode returnNode = null;
		for (int i = 0; i < oni.length; i++) {
			if (oni[i] == null) {
				continue;
			}
			returnNode = oni[i].getOrgNode();
			perms = returnNode.getPermissions();
			if (!canRead(perms)) {
				returnMementos[i] = new UnreadableMemento();
			}
			else {
				// Without constraints the full memento is built; otherwise getMemento(constraints)
				// narrows it.
				if (constraints == null) {
					returnMementos[i] =
					    (OrgNodeMemento) returnNode.getMemento();
				}
				else {
					returnMementos[i] = (OrgNodeMemento) returnNode.
					    getMemento(
					    constraints);
				}
				// Tells the client whether this user may edit the node; placeholders for
				// unreadable nodes do not get this flag set.
				returnMementos[i].setCanWrite(canWrite(perms));
			}
		}
		return returnMementos;
	}

	/**
	 * The user is captured in a field when the updater is built, so it travels with the updater.
	 * Applying the updater calls a method on receiver.getFacade(), so it needs a receiver that
	 * supplies a facade.
	 */
	public void destroyOrgNode(final OrgNodeIdentifier oni)
	    throws Exception {
		applyUpdate(new DataUpdater() {
			AuthUserIfc user = getAuthUserIfc();
			public void applyUpdate(DataUpdateReceiver receiver)
			    throws Exception {
				receiver.getFacade().internalDestroyOrgNode(oni, user);
			}
		}, this);
	}

	/**
	 * Checks write permission first, then removes every link before removing the node from the
	 * type list, and only then announces ORG_NODES_CHANGED.
	 */
	private void internalDestroyOrgNode(OrgNodeIdentifier oni,
	    AuthUserIfc user) throws Exception {
		OrgNode orgNodeToDelete = oni.getOrgNode();
		if (!canWrite(orgNodeToDelete.getPermissions(), user)) {
			throw new NoPermissionException("User " + user +
			    " does not have write " +
			    "access for this object.");
		}
		orgNodeToDelete.unlinkAllLinks();
		ObjectRetriever.getTypeList().remove(orgNodeToDelete);
		SubscriptionInfo info = new SubscriptionInfo("OrgNodePublisher",
		    FacadeIfc.ORG_NODES_CHANGED);
		orgNodePublisher.notifySubscribers(info, "");
		orgNodePublisher.flush();
	}

	/**
	 * Pages through a SizedEnumerationIfc for one client. position counts the elements handed out
	 * so far, and a size of -1 means the total is not yet known.
	 */
	class ServerCursor {
		SizedEnumerationIfc senum;
		int batchSize;
		int cursorNum;
		int position;
		int size;

		/**
		 * The batch size always comes from defaultBatchSize, and size starts as senum.size(),
		 * which may be -1.
		 */
		ServerCursor(SizedEnumerationIfc senum,
		    int batchSize) {
			this.senum = senum;
			this.batchSize = defaultBatchSize;
			position = 0;
			size = senum.size();
		}

		ServerCursor(SizedEnumerationIfc senum) {
			this(senum, 10);
		}

		int getCursorNum() {
			return cursorNum;
		}

		void setCursorNum(int num) {
			cursorNum = num;
		}

		int getPosition() {
			return position;
		}

		int size() {
			return size;
		}

		/**
		 * With a known size the position decides; with size -1 the underlying enumeration is asked
		 * directly.
		 */
		boolean hasMoreElements() {
			if (size == -1) {
				return senum.hasMoreElements();
			}
			else {
				return position < size;
			}
		}

		/**
		 * When nothing is left, the cursor removes itself from the facade's table and returns
		 * null, so a later call with the same number throws "Closed cursor". For example, with
		 * size 12 and batch size 5 the calls return 5, 5 and 2 elements, then null.
		 */
		Object[] getNextBatch() throws Exception {
			if (!hasMoreElements()) {
				removeServerCursor(cursorNum);
				return null;
			}
			int localBatchSize = batchSize;
			/* Don't go above the size
			if size is set */
			if (size != -1
			    && size < position + batchSize) {
				localBatchSize = size - position;
			}
			int i = 0;
			Object batch[] = new Object[localBatchSize];
			for (;
				i < localBatchSize && senum.hasMoreElements();
				) {
				Object o = senum.nextElement();
				batch[i++] = o;
				++position;
			}
			// We ran out of elements.  Re-size and set the final
			// size
			if (i < localBatchSize) {
				Object newBatch[] = new Object[i];
				System.arraycopy(batch, 0, newBatch, 0, i);
				batch = newBatch;
				size = position;
			}
			return batch;
		}

	}

	/**
	 * Pre-increments, so the first cursor gets number 1; the cursor also learns its own number so
	 * it can remove itself when drained.
	 */
	private int addServerCursor(ServerCursor cursor) {
		++highestServerCursor;
		serverCursors.put(highestServerCursor, cursor);
		cursor.setCursorNum(highestServerCursor);
		return highestServerCursor;
	}

	/**
	 * Called by cleanupCursor and by ServerCursor.getNextBatch once the cursor is drained.
	 */
	private void removeServerCursor(int cursorNum) {
		serverCursors.remove(cursorNum);
	}

	private ServerCursor getServerCursor(int cursorNum) {
		return (ServerCursor) serverCursors.get(cursorNum);
	}

	/**
	 * Numbers that were never issued or have already been removed both produce the same
	 * RespException.
	 */
	public Object[] getNextBatchFromCursor(int cursorNum)
	    throws RespException, Exception {
		ServerCursor sc = getServerCursor(cursorNum);
		if (sc == null) {
			throw new RespException("Closed cursor.  " +
			    "Cannot access any more objects from " +
			    "closed cursors.  Cursors can close due " +
			    "to a timeout if no objects are read from " +
			    "it for too long.  Please retry your request.");
		}
		return sc.getNextBatch();
	}

	/**
	 * Can return -1 while the total is still unknown; it becomes exact once the cursor has run
	 * past the end.
	 */
	public int getCursorSize(int cursorNum) throws RespException {
		ServerCursor sc = getServerCursor(cursorNum);
		if (sc == null) {
			throw new RespException("Closed cursor.  " +
			    "Cannot access any more objects from " +
			    "closed cursors.  Cursors can close due " +
			    "to a timeout if no objects are read from " +
			    "it for too long.  Please retry your request.");
		}
		return sc.size();
	}

	/**
	 * Returns how many elements have been handed out so far.
	 */
	public int getCursorPosition(int cursorNum) throws RespException {
		ServerCursor sc = getServerCursor(cursorNum);
		if (sc == null) {
			throw new RespException("Closed cursor.  " +
			    "Cannot access any more objects from " +
			    "closed cursors.  Cursors can close due " +
			    "to a timeout if no objects are read from " +
			    "it for too long.  Please retry your request.");
		}
		return sc.getPosition();
	}

	public void cleanupCursor(int cursorNum) {
		removeServerCursor(cursorNum);
	}

	/**
	 * Enumerates every org node of the type, wrapped so that batches contain OrgNodeIdentifiers
	 * rather than nodes. The returned number is then used with getNextBatchFromCursor.
	 */
	public int getCursorIntoTopLevelOrgNodesOf(String typeName,
	    String positionName)
	    throws Exception {
		SizedEnumerationIfc orgNodes =
		    ObjectRetriever.getTypeList().enumerateAllOrgNodes(typeName,
		    positionName);
		OrgNodeToOrgNodeIdentifierEnumerator e =
		    new OrgNodeToOrgNodeIdentifierEnumerator(orgNodes);
		ServerCursor cursor = new ServerCursor(e);
		return addServerCursor(cursor);
	}

	/**
	 * Retrieve the top level action nodes.
	 *
	 * @param positionName
	 *            the position to enumerate root nodes for.
	 *
	 * @return the identifiers of the top level action nodes.
	 */
	public OrgNodeIdentifier[] getTopLevelActionNodes(String positionName)
	    throws Exception {
		// The array is sized from orgNodes.size() before iterating, so the enumeration's size must
		// equal the number of elements it yields.
		SizedEnumerationIfc orgNodes =
		    Util.getProperlySizedEnum((ObjectRetriever.
		    getTransientActionNodeRepository().enumerateRootOrgNodes(
		    positionName)));
		OrgNodeIdentifier retArray[] = new OrgNodeIdentifier[orgNodes.size()];
		int i = 0;
		OrgNode node = null;
		while (orgNodes.hasMoreElements()) {
			node = (OrgNode) orgNodes.nextElement();
			retArray[i++] = node.getOrgNodeIdentifier();
		}
		return retArray;
	}

	/**
	 * Same pattern as getTopLevelActionNodes, but reads root nodes of one type from the type list.
	 */
	public OrgNodeIdentifier[] getTopLevelOrgNodesOf(String typeName,
	    String positionName)
	    throws Exception {
		SizedEnumerationIfc orgNodes =
		    Util.getProperlySizedEnum(ObjectRetriever.getTypeList().
		    enumerateRootOrgNodes(typeName, positionName));
		OrgNodeIdentifier retArray[] = new OrgNodeIdentifier[orgNodes.size()];
		int i = 0;
		OrgNode node = null;
		while (orgNodes.hasMoreElements()) {
			node = (OrgNode) orgNodes.nextElement();
			retArray[i++] = node.getOrgNodeIdentifier();
		}
		return retArray;
	}

	/**
	 * Same pattern, but covers every node of the type rather than only the roots.
	 */
	public OrgNodeIdentifier[]
	    getAllOrgNodesOfType(String typeName,
	    String positionName)
	    throws RemoteException, Exception {
		SizedEnumerationIfc orgNodes =
		    Util.getProperlySizedEnum(ObjectRetriever.getTypeList().
		    enumerateAllOrgNodes(typeName, positionName));
		OrgNodeIdentifier retArray[] = new OrgNodeIdentifier[orgNodes.size()];
		int i = 0;
		OrgNode node = null;
		while (orgNodes.hasMoreElements()) {
			node = (OrgNode) orgNodes.nextElement();
			retArray[i++] = node.getOrgNodeIdentifier();
		}
		return retArray;
	}

	public OrgNodeIdentifier[] getLinksOf(OrgNodeIdentifier nodeId,
	    String linkName)
	    throws Exception {
		// Hidden links make the final count unknown in advance, so matches are collected in a
		// Vector and copied into an array afterwards.
		SizedEnumerationIfc links = Util.getProperlySizedEnum(nodeId.
		    getOrgNode().enumerateLinks(linkName));
		Vector retVector = new Vector();
		// Filter out hidden before we go change the vector into
		// an array
		while (links.hasMoreElements()) {
			OrgNodeIdentifier linkNodeId =
			    ((OrgNode) links.nextElement()).getOrgNodeIdentifier();
			if (!linkNodeId.isHidden()) {
				retVector.addElement(linkNodeId);
			}
		}

		Enumeration linkArray = retVector.elements();
		OrgNodeIdentifier retArray[] = new OrgNodeIdentifier[retVector.size()];
		int i = 0;
		while (linkArray.hasMoreElements()) {
			retArray[i++] = (OrgNodeIdentifier) linkArray.nextElement();
		}
		return retArray;
	}

	public String[] getLinkTypesOf(OrgNodeIdentifier oni,
	    String typeName) throws RemoteException, Exception {

		// Returns the node's link type names as given by the node, with no hidden or permission
		// filtering.
		OrgNode on = oni.getOrgNode();
		SizedEnumerationIfc enumr = on.enumerateLinkTypes();
		String linkTypes[] = new String[enumr.size()];
		int i = 0;
		while (enumr.hasMoreElements()) {
			String nextType = (String) enumr.nextElement();
			linkTypes[i++] = nextType;
		}
		return linkTypes;
	}

	public OrgNodeIdentifier[]
	    getLinksOfType(OrgNodeIdentifier nodeId,
	    String linkName,
	    String typeName)
	    throws Exception {
		// The array is sized from links.size(), so the enumeration must yield exactly that many
		// nodes.
		SizedEnumerationIfc links = Util.getProperlySizedEnum(nodeId.
		    getOrgNode().enumerateLinksOfType(linkName, typeName));
		OrgNodeIdentifier retArray[] = new OrgNodeIdentifier[links.size()];
		int i = 0;
		OrgNode node = null;
		while (links.hasMoreElements()) {
			node = (OrgNode) links.nextElement();
			retArray[i++] = node.getOrgNodeIdentifier();
		}
		return retArray;
	}

	public TypeIdentifier[] getTypeIdentifiers() throws Exception {
		// Delegates with wantOnlyInternals false, which returns every remaining type.
		return getTypeIdentifiers(false);
	}

	public TypeIdentifier[] getTypeIdentifiers(boolean wantOnlyInternals)
	    throws Exception {
		Enumeration enumr = ObjectRetriever.getTypeList().enumerateTypes();
		Vector types = new Vector();
		Type type = null;
		// filter out Types which this user cannot read.
		Permissions perms = null;
		// A type is skipped if it is hidden, unreadable by this user, or one of the two singleton
		// types for services and types. When wantOnlyInternals is true, only internally stored
		// types are kept. A type whose identifier cannot be built is logged and left out rather
		// than failing the whole call.
		while (enumr.hasMoreElements()) {
			type = (Type) enumr.nextElement();
			perms = type.getPermissions();
			if (type.isHidden()) {
			}
			else if (!canRead(perms)) {
			}
			else if (type.getTypeNum() == SingletonTypeManager.SERVICE_TYPE_NUM ||
			    type.getTypeNum() == SingletonTypeManager.TYPES_TYPE_NUM) {
			}
			else {
				try {
					if (wantOnlyInternals &&
					    type.isInternalStored()) {
						types.addElement(
						    type.getTypeIdentifier());
					}
					else if (!wantOnlyInternals) {
						types.addElement(
						    type.getTypeIdentifier());
					}
				}
				catch (Exception ex) {
					Debug.log("Facade: could not get " +
					    "type identifier for type: " +
					    type);
					Debug.printStackTrace(ex);
				}
			}
		}
		TypeIdentifier typeArray[] = new TypeIdentifier[types.size()];
		int i = 0;
		// The loop body sits in the update clause and copies each Vector element into the next
		// array slot.
		for (Enumeration tmpEnum = types.elements();
			tmpEnum.hasMoreElements();
			typeArray[i++] = (TypeIdentifier) tmpEnum.nextElement());
		return typeArray;
	}

	public String[] getTypeListNames() throws RemoteException, Exception {
		return ObjectRetriever.getTypeList().getTypeListNames();
	}

	public String[] getRootActionNodeNames() throws RemoteException,
	    Exception {
		TransientActionNodeRepository actionRepos =
		    ObjectRetriever.getTransientActionNodeRepository();
		// The array is sized from enumr.size() before iterating, so the size must match the number
		// of root nodes yielded.
		SizedEnumerationIfc enumr = actionRepos.enumerateRootOrgNodes(null);
		String names[] = new String[enumr.size()];
		ActionNode node = null;
		int i = 0;
		while (enumr.hasMoreElements()) {
			node = (ActionNode) enumr.nextElement();
			names[i++] = node.getName();
		}
		return names;
	}

	/**
	 * Exact, case-sensitive linear match against the type list names; a null typeName returns
	 * false.
	 */
	public boolean isTypeExisted(String typeName) throws Exception {
		String[] typeNames = getTypeListNames();
		for (int i = 0; i < typeNames.length; i++) {
			if (typeNames[i].equals(typeName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An unknown type returns 0, the same as an existing type with no nodes.
	 */
	public int getSizeOfType(String type)
	    throws RemoteException, Exception {
		TypeList typeList = ObjectRetriever.getTypeList();
		Type typeO = typeList.getType(type);
		if (typeO == null) {
			return 0;
		}
		return typeO.size();
	}

	public TypeListMemento getTypeListMemento(
	    boolean wantOnlyInternals)
	    throws RemoteException, Exception {
		TypeListMemento mem = new TypeListMemento();
		TypeList typeList = ObjectRetriever.getTypeList();
		Enumeration typeEnum = typeList.enumerateTypes();
		Permissions perms = null;
		TypeMemento typeMem = null;
		Type type = null;
		// Unreadable types are silently left out; unlike getTypeIdentifiers, hidden and singleton
		// types are included. A type whose memento fails is logged and skipped.
		while (typeEnum.hasMoreElements()) {
			type = (Type) typeEnum.nextElement();
			perms = type.getPermissions();
			if (!canRead(perms)) {
				continue;
			}
			try {
				typeMem = (TypeMemento) type.getMemento();
				typeMem.setCanWrite(canWrite(perms));
				mem.addTypeMemento(typeMem);
			}
			catch (Exception ex) {
				Debug.log("Facade could not get TypeMemento " + "for: " +
				    type.getName());
				Debug.printStackTrace(ex);
			}
		}
		return mem;
	}

	public TypeMemento getTypeMemento(String typeName)
	    throws RemoteException, Exception {
		// Asks for the advanced memento by default.
		return getTypeMemento(typeName, true);
	}

	public TypeMemento getTypeMemento(String typeName,
	    boolean wantAdvanced)
	    throws RemoteException, Exception {
		TypeList typeList = ObjectRetriever.getTypeList();
		Type type = typeList.getType(typeName);
		TypeMemento mem = null;
		// An unknown name throws a RespException rather than returning null.
		if (type == null) {
			throw new RespException("Type " + typeName + " does not exist.");
		}
		typeList.release(type);
		mem = (TypeMemento) type.getMemento(wantAdvanced);
		// Marks the memento with whether this user may write the type.
		mem.setCanWrite(canWrite(type.getPermissions()));
		return mem;
	}

	/**
	 * Update the type list to match the state contained in the
	 * memento sent in by the client.
	 */
	public void acceptTypeMemento(final TypeMemento mem)
	    throws RemoteException, Exception {

		final AuthUserIfc user = getAuthUserIfc();

		// Routed through applyUpdate so the change is forwarded to replication subscribers under
		// the subject "Types". Applying the updater calls a method on receiver.getFacade(), so it
		// needs a receiver that supplies a facade.
		applyUpdate(new AcceptTypeMementoDataUpdater(user, mem), this);
	}

	private static class AcceptTypeMementoDataUpdater extends DataUpdater {

		private AuthUserIfc user;
		private TypeMemento mem;

		AcceptTypeMementoDataUpdater(AuthUserIfc user,
		    TypeMemento mem) {
			this.user = user;
			this.mem = mem;
		}

		public void applyUpdate(DataUpdateReceiver receiver) throws Exception {
			Facade facade = receiver.getFacade();
			facade.internalAcceptTypeMemento(mem);
		}

		/**
		 * Subject under which applyUpdate forwards this updater to replication subscribers.
		 */
		public String getSubject() {
			return "Types";
		}
	}

	/**
	 * A memento with no identifier creates a type, and its name must not already exist. A modified
	 * memento updates an existing type, and its name is checked for clashes only when it changes;
	 * for example, renaming "A" to "B" throws when "B" already exists. A memento that is neither
	 * new nor modified changes nothing, but the list is still written and the change is still
	 * announced.
	 */
	void internalAcceptTypeMemento(
	    TypeMemento mem)
	    throws RemoteException, Exception {
		TypeList typeList = ObjectRetriever.getTypeList();
		// check to make sure that it is a valid name
		Type type = null;
		String types[] = typeList.getTypeListNames();
		if (mem.getTypeIdentifier() == null) {
			// check that no other type already has this name
			boolean usingTypeName = false;
			for (int i = 0; i < types.length; i++) {
				if (types[i].equals(mem.getName())) {
					usingTypeName = true;
					break;
				}
			}
			if (usingTypeName) {
				throw new RespException(
				    "Cannot name Type: " +
				    mem.getName() +
				    "\n" +
				    "Type already exists");
			}
			// inserting a new one
			type = new Type(mem);
			typeList.add(type);
		}
		else if (mem.isModified()) {
			// type has been modified.
			type = mem.getTypeIdentifier().getType();
			if (!type.getName().equals(mem.getName())) {
				// check that no other type already has this name
				boolean usingTypeName = false;
				for (int i = 0; i < types.length; i++) {
					if (types[i].equals(mem.getName())) {
						usingTypeName = true;
						break;
					}
				}
				if (usingTypeName) {
					throw new RespException(
					    "Cannot name Type: " +
					    mem.getName() +
					    "\n" +
					    "Type already exists");
				}
			}
			typeList.release(type);
			// A type whose new name starts with $$DELETED$$ is removed right after the memento is
			// applied.
			type.acceptMemento(mem);

			// if the type has been deleted, delete
			// it from the type list
			if (mem.getName().startsWith("$$DELETED$$")) {
				// Removes by type.getName() after acceptMemento, so the marked name is used.
				typeList.remove(type.getName());
			}
		}
		// Persists and notifies on every path that did not throw; the notification payload is
		// null.
		typeList.writeToFile();

		// notify all the clients that a change has been made
		SubscriptionInfo info = new SubscriptionInfo("TypePublisher",
		    FacadeIfc.TYPES_CHANGED);
		typePublisher.notifySubscribers(info, null);
	}

	public Message acceptMessage(Message msg)
	    throws RemoteException, Exception {
		// forward the message to a message acceptor
		String feed = msg.getEventFeedName();
		// Without a feed name, only a request that needs an immediate answer is allowed, and it
		// goes to the default acceptor. With a feed name, the acceptor for that feed handles the
		// message either way.
		if (msg.getEventFeedName() == null) {
			if (!msg.getNeedImmediateAnswer()) {
				throw new RespException("Cannot process " +
				    msg + " because event " +
				    "feed was unspecified " +
				    "and was requested " +
				    "to be put processed " +
				    "asynchronously.");
			}
			return ObjectRetriever.getMessageAcceptor().acceptMessage(msg);
		}
		else {
			return ObjectRetriever.getMessageAcceptor(feed).acceptMessage(msg);
		}
	}

	public void registerEventReceiver(EventBrokerIfc pebi)
	    throws RemoteException, Exception {
		// pebi must be an actual EventBroker and not just an implementation of the interface; the
		// broker's name selects the feed acceptor.
		ObjectRetriever.getMessageAcceptor(((EventBroker) pebi).getName()).
		    registerEventReceiver(pebi);
	}

	public void registerMessageProcessor(MessageProcessorIfc mp)
	    throws Exception {
		// Registers the processor as the master processor on the default acceptor.
		ObjectRetriever.getMessageAcceptor().registerMasterMessageProcessor(mp);
	}

	public boolean registerOrgNodeViewerSubscriber(String clientID,
	    OrgNodeViewerSubscriberIfc sub) {
		// Keeps the subscriber and client id so cleanup can unregister them; a second call
		// replaces both, and only the latest pair is unregistered later.
		orgNodeViewerSubscriber = sub;
		this.clientID = clientID;
		return ResponseServer.registerOrgNodeViewerSubscriber(clientID, sub);
	}

	public void unregisterOrgNodeViewerSubscriber() {
		// Does nothing if registerOrgNodeViewerSubscriber was never called on this facade.
		if (orgNodeViewerSubscriber != null &&
		    clientID != null) {
			ResponseServer.unregisterOrgNodeViewerSubscriber(clientID,
			    orgNodeViewerSubscriber);
		}
	}

	/**
	 * Takes *this* facade out of service after all the outstanding
	 * remote invocations on it have been serviced, and when
	 * no other clients hold valid remote references to it.
	 * Called only by the distributed garbage collector.
	 */
	public void unreferenced() {
		cleanup();
	}

	public void addSubscriber(SubscriptionInfo subInfo, ORBSubscriber sub)

	    throws RemoteException {
		// Shares its lock with addProxiedPublisher and both removeSubscriber methods, so
		// subscription changes and proxy registration do not interleave.
		synchronized (publisher) {
			publisher.addSubscriber(subInfo, sub);
		}
	}

	public boolean removeSubscriber(SubscriptionInfo sub, ORBSubscriber subInfo)

	    throws RemoteException, RespException {
		boolean removed = false;
		synchronized (publisher) {
			// Returns whether the main publisher reported a removal.
			removed = publisher.removeSubscriber(sub, subInfo);
		}
		return removed;
	}

	public boolean removeSubscriber(ORBSubscriber subInfo)

	    throws RemoteException, RespException {
		boolean removed = false;
		synchronized (publisher) {
			removed = publisher.removeSubscriber(subInfo);
		}
		return removed;
	}

	public ActionNodeMemento getActionNodeMemento(String nodeName)
	    throws RemoteException, Exception {
		ActionNode actionNode = ObjectRetriever.getTransientActionNodeRepository().
		    getActionNode(nodeName);
		// An unknown name throws rather than returning null.
		if (actionNode == null) {
			throw new RespException("The Action Node \"" +
			    nodeName +
			    "\" does not exist.");
		}
		// Clear extraneous ActionNodeMementos before sending
		// the memento across.
		actionNode.clearActionNodeMementos();
		return (ActionNodeMemento) actionNode.getMemento();
	}

	public ActionNodeMemento getActionNodeMemento(String nodeName,
	    Hashtable constraints)
	    throws RemoteException, Exception {
		// Same as the single-argument version, but lets the constraints narrow the memento.
		ActionNode actionNode = ObjectRetriever.getTransientActionNodeRepository().
		    getActionNode(nodeName);
		if (actionNode == null) {
			throw new RespException("The Action Node \"" +
			    nodeName +
			    "\" does not exist.");
		}
		// Clear extraneous ActionNodeMementos before sending
		// the memento across.
		actionNode.clearActionNodeMementos();
		return (ActionNodeMemento) actionNode.getMemento(constraints);
	}

	public ActionNodeIdentifier getActionNodeIdentifier(String nodeName)
	    throws RemoteException, Exception {
		return ObjectRetriever.getTransientActionNodeRepository().
		    getActionNodeIdentifier(nodeName);
	}

	public String[] getActionNodeNames()
	    throws RemoteException, Exception {
		return ObjectRetriever.getTransientActionNodeRepository().
		    getActionNodeNames();
	}

	/**
	 * Return an array of  action node names attached with the specified
	 * action node attributes
	 */
	public String[] getActionNodeNamesWithAttributes(String[] attributes)
	    throws RemoteException, Exception {
		String[] actionNodeNames = null;
		TransientActionNodeRepository transRepos =
		    ObjectRetriever.getTransientActionNodeRepository();
		// Returns null, not an empty array, when there is no action node repository.
		if (transRepos != null) {
			actionNodeNames = transRepos.getActionNodeNamesWithAttributes(
			    attributes);
		}
		return actionNodeNames;
	}

	/**
	 * Retrieve the action tree memento for action nodes that have at
	 * at least one specified action node attribute.
	 * @param attributes An array of action node attributes.
	 *
	 * @return An array of action node mementos, or null if there is no
	 *         action node repository.
	 *
	 * @exception RemoteException
	 *                if there is a failure to complete the remote procedure
	 *                call.
	 */
	public ActionNodeMemento[]
	    getActionNodeMementosWithAnyAttributes(String[] attributes)
	    throws RemoteException, Exception {
		TransientActionNodeRepository transRepos =
		    ObjectRetriever.getTransientActionNodeRepository();
		ActionNodeMemento[] mementos = null;
		// Builds one memento per node in the order the repository returns them; the result is null
		// when there is no repository.
		if (transRepos != null) {
			// Retrieve the action nodes that have attributes.
			ActionNode[] nodes = transRepos.getActionNodesWithAnyAttributes(
			    attributes);
			// Create a memento array the size of 'nodes.'
			mementos = new ActionNodeMemento[nodes.length];
			for (int index = 0; index < nodes.length; ++index) {
				mementos[index] = (ActionNodeMemento) nodes[index].getMemento();
			}
		}
		return mementos;
	}

	public void removeActionNode(String nodeName)
	    throws RemoteException, Exception {
		TransientActionNodeRepository transRepos =
		    ObjectRetriever.getTransientActionNodeRepository();
		// Removes the node directly, without applyUpdate or any notification; the node is passed
		// on as returned, even if the lookup found nothing.
		ActionNode actionNode = transRepos.getActionNode(nodeName);
		transRepos.remove(actionNode);
	}

	public String[] getAvailableActionNames()
	    throws RemoteException, Exception {
		return ActionManager.getAvailableActionNames();
	}

	public String getActionDescription(String name)
	    throws RemoteException, Exception {
		return ActionManager.getActionDescription(name);
	}

	public String[][] getActionArgParams(String name)
	    throws RemoteException, Exception {
		return ActionManager.getActionArgParams(name);
	}

	public String[][] getActionReturnParams(String name)
	    throws RemoteException, Exception {
		return ActionManager.getActionReturnParams(name);
	}

	public void addAction(String name)
	    throws RemoteException, Exception {
		// Subscribers are notified with the action name only after ActionManager has succeeded; if
		// it throws, nothing is published.
		ActionManager.addAction(name);
		SubscriptionInfo info = new SubscriptionInfo("ActionModulePublisher",
		    FacadeIfc.ACTION_MODULES_CHANGED);
		actionModulePublisher.notifySubscribers(info, name);
	}

	public void removeAction(String name)
	    throws RemoteException, Exception {
		// Same notification pattern as addAction, sent after the removal.
		ActionManager.removeAction(name);
		SubscriptionInfo info = new SubscriptionInfo("ActionModulePublisher",
		    FacadeIfc.ACTION_MODULES_CHANGED);
		actionModulePublisher.notifySubscribers(info, name);
	}

	public void acceptActionTreeModuleInfo(ActionTreeModuleInfo info)
	    throws Exception {
		// Stores the module info without notifying any publisher.
		ActionManager.setActionTreeModuleInfo(info);
	}

	public ActionTreeModuleInfo getActionTreeModuleInfo(String moduleName)
	    throws Exception {
		return ActionManager.getActionTreeModuleInfo(moduleName);
	}

	public String[] getAvailableActionTreeModuleNames()
	    throws RemoteException, Exception {
		return ActionManager.getAvailableActionTreeModuleNames();
	}

	public void addUserDefinedAction(String name)
	    throws RemoteException, Exception {
		// Same notification pattern as addAction.
		ActionManager.addUserDefinedAction(name);
		SubscriptionInfo info = new SubscriptionInfo("ActionModulePublisher",
		    FacadeIfc.ACTION_MODULES_CHANGED);
		actionModulePublisher.notifySubscribers(info, name);
	}

	public String getPropsFilePathForActionTreeModule(String moduleName)
	    throws RespException, Exception {
		return ActionManager.getPropsFilePathForActionTreeModule(moduleName);
	}

	public Hashtable getActionNameToImageMap()
	    throws RemoteException, Exception {
		return ActionManager.getActionNameToImageMap();
	}

	public String getActionModuleImageName(String actionName)
	    throws RemoteException, Exception {
		return ActionManager.getActionModuleImageName(actionName);
	}

	public String[] getImageNames()
	    throws RemoteException, Exception {
		return FileBasedImageRepository.getImageNames();
	}

	public void addImage(String pathName)
	    throws RemoteException, Exception {
		FileBasedImageRepository.addImage(pathName);
	}

	public ImageIcon getImage(String imageName) {
		// A cache hit returns the same ImageIcon instance to every caller. A missing image returns
		// null and is not cached, so later calls try loading it again.
		ImageIcon retImage = (ImageIcon) imageCache.get(imageName);
		if (retImage != null) {
			return retImage;
		}
		Image image = AwtUtils.getImage(imageName);
		if (image == null) {
			return null;
		}
		retImage = new ImageIcon(image);
		imageCache.put(imageName, retImage);
		return retImage;
	}

	public Object[] getResultsOfTypeOfEscalation(int entityType,
	    String entityName)
	    throws RemoteException, Exception {
		return ActionTracker.getResultsOfTypeOfEscalation(entityType,
		    entityName);
	}

	public ActionTreeStateMemento[]
	    getActionTreeStateMementos(String mementoName)
	    throws RemoteException, Exception {
		ActionTreeStateMemento[] returnArray = null;
		ActionTreeStateRepositoryManager atsRepository =
		    ObjectRetriever.getActionTreeStateRepository();
		// Returns an empty array, not null, when there is no state repository.
		if (atsRepository == null) {
			returnArray = new ActionTreeStateMemento[0];
		}
		else {
			returnArray = atsRepository.getActionTreeStateMementos(mementoName);
		}
		return returnArray;
	}

	public void removeActionTreeStates(String[] fsNames)
	    throws RemoteException, Exception {
		ActionTreeStateRepositoryManager atsRepository =
		    ObjectRetriever.getActionTreeStateRepository();
		// Does nothing when there is no state repository.
		if (atsRepository != null) {
			atsRepository.removeActionTreeStates(fsNames);
		}
	}

	/**
	 * Intentionally empty; session teardown happens in cleanup when the remote object becomes
	 * unreferenced.
	 */
	public void logout(PrefsUser user) throws Exception {
	}

	/**
	 * Only the viewer subscription is released; the cursor table stays with this facade object.
	 */
	public void cleanup() {
		unregisterOrgNodeViewerSubscriber();
	}

	public void acceptUser(final PrefsUser user)
	    throws Exception {
		// Goes through applyUpdate so user changes are forwarded to replicas; the updater does not
		// need a facade.
		applyUpdate(new DataUpdater() {
			public void applyUpdate(DataUpdateReceiver receiver)
			    throws Exception {
				ObjectRetriever.getUserRepository().acceptUser(user);
			}
		}, this);
	}

	public AuthUserIfc
	    [] getUsers(Named group)
	    throws Exception {
		Authenticator auth = ResponseServer.getAuthenticator();
		// Throws when no authenticator is configured, rather than returning an empty list.
		if (auth == null) {
			throw new RespException("Could not get authenticator " +
			    "to get user list.");
		}
		return auth.getUsers(group);
	}

	public Named[] getGroups() throws Exception {
		Authenticator auth = ResponseServer.getAuthenticator();
		// Same rule as getUsers.
		if (auth == null) {
			throw new RespException("Could not get authenticator " +
			    "to get group list.");
		}
		return auth.getGroups();
	}

	public String getServerName() {
		return Util.getServerName();
	}

	public String getServerVersion() {
		return ResponseServer.getVersion();
	}

	/**
	 * Each service method down to invalidateServicesCache forwards straight to ServiceManager;
	 * none of them goes through applyUpdate, so service changes are not forwarded to replication
	 * subscribers.
	 */
	public ServiceMemento
	    getServiceMemento(
	    String name,
	    boolean isRunning)
	    throws RemoteException, Exception {
		return ServiceManager.getServiceMemento(name, isRunning);
	}

	public String[] getAvailableServiceNames()
	    throws RemoteException, Exception {
		return ServiceManager.getAvailableServiceNames();
	}

	public String[] getAvailableEventBrokers()
	    throws RemoteException, Exception {
		return ServiceManager.getAvailableEventBrokers();
	}

	public void addService(String className)
	    throws RemoteException, Exception {
		ServiceManager.addService(className);
	}

	public void addService(String className, String nameOfNewService,
	    boolean copyPropsFromOtherService)
	    throws RemoteException, Exception {
		ServiceManager.addService(className, nameOfNewService,
		    copyPropsFromOtherService);
	}

	public void removeService(String name)
	    throws RemoteException, Exception {
		ServiceManager.removeService(name);
	}

	public boolean isMultipleService(String className)
	    throws RemoteException, Exception {
		return ServiceManager.isMultipleService(className);
	}

	public boolean isEditableService(String className)
	    throws RemoteException, Exception {
		return ServiceManager.isEditableService(className);
	}

	public String[] getServiceClassList()
	    throws RemoteException, Exception {
		return ServiceManager.getServiceClassList();
	}

	public void invalidateServicesCache()
	    throws RemoteException, Exception {
		ServiceManager.invalidateServicesCache();
	}

	public String[] getAvailableImpactPathNames()
	    throws Exception {
		return ObjectRetriever.getConfigRepository().getAvailableImpactPathNames();
	}

	public ImpactPath getImpactPath(String fileName)
	    throws Exception {
		return ObjectRetriever.getConfigRepository().getImpactPath(fileName);
	}

	public void acceptImpactPath(ImpactPath path)
	    throws Exception {
		// Stores the path first, then publishes IMPACT_PATHS_CHANGED with the path name as
		// payload.
		ObjectRetriever.getConfigRepository().addImpactPath(path);
		String fileName = path.getName();
		SubscriptionInfo info = new SubscriptionInfo("ImpactPathPublisher",
		    FacadeIfc.IMPACT_PATHS_CHANGED);
		impactPathPublisher.notifySubscribers(info, fileName);
	}

	public OrgNodeIdentifier[] getLinksViaImpactPath(String linkName,
	    OrgNodeIdentifier oni,
	    int level1,
	    int level2)
	    throws Exception {
		// linkName is used as the name of the impact path to load. Both a missing path and a null
		// result from the analyzer throw an ImpactException.
		ImpactPath path = ObjectRetriever.getConfigRepository().getImpactPath(linkName);
		if (path == null) {
			throw new ImpactException("Could not load Impact Path: " +
			    linkName);
		}
		OrgNode node = oni.getOrgNode();
		SizedEnumerationIfc enumr = ObjectRetriever.getImpactAnalyzer().
		    getImpactedObjects(path,
		    node, level1,
		    level2);
		if (enumr == null) {
			throw new ImpactException("Null set of Impacted Objects returned.");
		}
		// The array is sized from enumr.size(), so the analyzer's enumeration must report its true
		// count.
		OrgNodeIdentifier retArray[] = new OrgNodeIdentifier[enumr.size()];
		int i = 0;
		while (enumr.hasMoreElements()) {
			retArray[i++] =
			    ((OrgNode) enumr.nextElement()).getOrgNodeIdentifier();
		}
		return retArray;
	}

	public String[] getAvailableLinkTypeNames(String fromTypeName,
	    String toTypeName)
	    throws Exception {
		// Scans every LinkType node and keeps the names of those that are not hidden and allow
		// both the given from type and the given to type.
		SizedEnumerationIfc nodeEnum =
		    ObjectRetriever.getTypeList().enumerateAllOrgNodes(
		    "LinkType", null);
		Vector linkVector = new Vector();
		LinkType linkType = null;
		while (nodeEnum.hasMoreElements()) {
			linkType = (LinkType) nodeEnum.nextElement();
			if (linkType.isHidden()) {
				continue;
			}
			if (linkType.containsFromType(fromTypeName)) {
				if (linkType.containsToType(toTypeName)) {
					linkVector.addElement(linkType.getName());
				}
			}
		}
		return Utils.enumToStringArray(linkVector.size(),
		    linkVector.elements());
	}

	/**
	 * Add a publisher for other components who want
	 * to be notified when something changes.
	 */
	public static void addProxiedPublisher(String nodeName, ORBPublisher pub) {
		// Uses the same lock as subscriber changes on the main publisher.
		synchronized (publisher) {
			publisher.addProxiedPublisher(nodeName, pub);
		}
	}

	/**
	 * Implementation of SessionInfoIfc.
	 * Assist in determining which user this facade is hooked up to.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Used to help figure out which objects in a list
	 * are enabled/disabled.  Then it sends that information back to
	 * the client.
	 */
	public boolean[] isInRange(TimeRange[] arrayOfTimeRanges,
	    OrgNodeIdentifier[] arrayOfIdentifiers)
	    throws Exception, RemoteException {

		// One answer per time range; arrayOfIdentifiers must be at least as long as
		// arrayOfTimeRanges, and its entries may be null.
		boolean[] answer = new boolean[arrayOfTimeRanges.length];

		TimeRange timeRange = null;
		Date dateTimeNow = null;
		OrgNodeIdentifier oni = null;
		OrgNode orgNode = null;

		for (int counter = 0; counter < arrayOfTimeRanges.length; ++counter) {

			timeRange = arrayOfTimeRanges[counter];

			oni = arrayOfIdentifiers[counter];
			orgNode = null;

			// A CompositeTimeRangeMemento has to be converted back
			// to a CompositeTimeRange before it can be checked.
			if (timeRange instanceof CompositeTimeRangeMemento) {

				// A memento cannot be evaluated directly, so a new CompositeTimeRange is filled
				// from it and used in its place.
				TimeRange tempTimeRange = new CompositeTimeRange();

				((CompositeTimeRange) tempTimeRange).acceptMementoTimeRanges(
				    (CompositeTimeRangeMemento) timeRange);

				// Now, replace the polymorphic pointer with the rehydrated
				// CompositeTimeRange.
				timeRange = tempTimeRange;
			}

			if (oni != null) {
				// Get the OrgNode for this OrgNodeIdentifier so we can test
				// it to see if it is a Schedulable object.
				orgNode = oni.getOrgNode();

				// The node is attached only when it is Schedulable and the range is a
				// TimeRangeOrgNode; otherwise the range is evaluated on its own.
				if (orgNode instanceof Schedulable &&
				    (timeRange instanceof TimeRangeOrgNode)) {
					((TimeRangeOrgNode) timeRange).setSchedulableObject(
					    orgNode);
				}
			}

			// The current time is read again for each element, so a long array is checked against
			// slightly later instants.
			dateTimeNow = Calendar.getInstance().getTime();

			answer[counter] = timeRange.isInRange(dateTimeNow);
		}

		return answer;
	}

	public boolean isInRange(TimeRange timeRange,
	    OrgNodeIdentifier oni)
	    throws Exception, RemoteException {
		// Wraps both arguments in one-element arrays and returns the single answer.
		return isInRange(
		    new TimeRange[] {timeRange},
		    new OrgNodeIdentifier[] {oni})[0];
	}

	public VarList sendEventToClient(String clientName,
	    EventContainer eventContainer,
	    String eventFeedName,
	    boolean isImmediate) throws Exception {
		// Delegates to the server, which decides how the event reaches the named client.
		return ResponseServer.getResponseServer().sendEventToClient(clientName,
		    eventContainer,
		    eventFeedName, isImmediate);
	}

	public String evalExpression(OrgNodeIdentifier oni, String expression)
	    throws RemoteException, Exception {
		VarGettable onis = null;
		// With an identifier, variables resolve against that node; without one, a
		// ParseVerifierVarGetSettable supplies them.
		if (oni != null) {
			onis = oni.getOrgNode();
		}
		else {
			onis = new ParseVerifierVarGetSettable();
		}
		return Utils.objectToString(VMEParser.parseExpression(
		    expression,
		    onis));
	}

	public String evalExpression(final VarList varList,
	    String expression) throws RemoteException,
	    Exception {
		// Evaluation uses the server-side counterpart of the client's list.
		final VarList serverVarList = varList.getServerVarList();
		VarGetSettable onis = new VarGetSettable() {
			public void setVar(String id, Object value) throws Exception {
				// Writes always go to the server list; the puttype flag of the three-argument form
				// is ignored.
				serverVarList.setVar(id, value);
			}

			public void setVar(String id, Object value, boolean puttype)
			    throws Exception {
				serverVarList.setVar(id, value);
			}

			public Object getVar(String id) throws Exception {
				// EventContainer and OrgNode are read straight from the list. Any other id is read
				// from the OrgNode variable when it is VarGettable, even if that returns null;
				// only when the node is absent or not VarGettable does the lookup fall back to the
				// list. For example, "Severity" with a node present gives the node's value.
				if (id.equals("EventContainer")) {
					return serverVarList.getVar(id);
				}
				else if (!id.equals("OrgNode")) {
					Object orgNode = serverVarList.getVar("OrgNode");
					if (orgNode != null
					    && orgNode instanceof VarGettable) {
						return ((VarGettable) orgNode).getVar(
						    id);
					}
				}
				return serverVarList.getVar(id);
			}

			public Enumeration enumerateVarNames() {
				// Names come from the client-supplied list, not from serverVarList.
				return varList.enumerateVarNames();
			}

			public int getSQLType(String id) throws Exception {
				return Utils.getSQLType(this, id);
			}
		};
		Debug.println("Facade.evalExpression(" +
		    expression + ") varlist: " + serverVarList);
		return Utils.objectToString(VMEParser.parseExpression(
		    expression,
		    onis));
	}

	// RMI method that asks for updates or changes to be
	// published to this subscriber
	public void addUpdateSubscriber(ORBSubscriber sub, String clientID)
	    throws RemoteException, RespException {
		// The first subscriber added here makes isReplicated true, and applyUpdate then forwards
		// changes to it.
		replicationPublisher.addSubscriber(new SubscriptionInfo(clientID, ""),
		    sub);
	}

	// Remove an update subscriber
	public void removeUpdateSubscriber(ORBSubscriber sub, String clientID)
	    throws RemoteException, RespException {
		// Removing the last subscriber turns replication forwarding off again.
		replicationPublisher.removeSubscriber(new SubscriptionInfo(clientID,
		    ""), sub);
	}

	// Return a URL that points to a copy of the configuration files
	public String getResyncURL() throws RemoteException, RespException {
		String fullName;
		try {
			// An IOException while copying the configuration files is logged and rethrown as a
			// RespException with the same message.
			fullName = ObjectRetriever.getCopiedConfigFileName();
		}
		catch (IOException ex) {
			Debug.printStackTrace(ex);
			throw new RespException("Could not get copy " +
			    "of configuration files: " + ex.getMessage());
		}
		StringBuffer url = new StringBuffer();
		// The file name is appended as given, without URL encoding.
		url.append(DatabaseServlet.getBaseURL());
		url.append("&file=" + fullName);
		return url.toString();
	}

	public String getBaseURLForTypeConfigurationFiles()
	    throws RemoteException, RespException {
		// Returns the servlet base URL ending in "&type=", so the caller appends the type name;
		// getBaseURLForTypeConfiguration returns the same string.
		StringBuffer url = new StringBuffer();
		url.append(DatabaseServlet.getBaseURL());
		url.append("&type=");
		return url.toString();
	}

	public String getBaseURLForTypeConfiguration()
	    throws RemoteException, RespException {
		StringBuffer url = new StringBuffer();
		url.append(DatabaseServlet.getBaseURL());
		url.append("&type=");
		return url.toString();
	}

	public String getBaseURLForServices()
	    throws RemoteException, RespException {
		// Same pattern with the "&service=" parameter.
		StringBuffer url = new StringBuffer();
		url.append(DatabaseServlet.getBaseURL());
		url.append("&service=");
		return url.toString();
	}

	public String getBaseURLForActions()
	    throws RemoteException, RespException {
		// Same pattern with the "&action=" parameter.
		StringBuffer url = new StringBuffer();
		url.append(DatabaseServlet.getBaseURL());
		url.append("&action=");
		return url.toString();
	}

	public String getBaseURLForActionTreeModules()
	    throws RemoteException, RespException {
		// Same pattern with the "&actiontreemodule=" parameter.
		StringBuffer url = new StringBuffer();
		url.append(DatabaseServlet.getBaseURL());
		url.append("&actiontreemodule=");
		return url.toString();
	}


	public boolean configFileExistsForType(String typeName) {
		boolean returnVal = false;
		// The check runs against the file system of the server host, not the client's.
		File file = new File(TypeCustomization.getConfigFilePathForType(typeName));
		returnVal = file.exists();
		return returnVal;
	}

	public boolean configFileExistsForService(String serviceName) {
		boolean doesFileExist = false;
		// True only if the service's props file exists on the server host.
		File propsFile = new File(ServiceManager
		    .getPropsFilePathForService(serviceName));
		if (propsFile.exists()) {
			doesFileExist = true;
		}
		return doesFileExist;
	}

	public boolean configFileExistsForActions(String actionName) {
		boolean doesFileExist = false;
		// The action name is resolved to an absolute property file path and checked on the server
		// host.
		File propsFile = new File(ConfigRepository
		    .getAbsolutePropertyFilename(actionName));
		if (propsFile.exists()) {
			doesFileExist = true;
		}
		return doesFileExist;
	}

	public boolean configFileExistsForActionTreeModule(String moduleName) {
		boolean returnVal = false;
		// Checks the module's props file on the server host.
		File file = new File(ActionManager.getPropsFilePathForActionTreeModule(
		    moduleName));
		returnVal = file.exists();
		return returnVal;
	}

	public Memento getStateMemento() throws RemoteException, Exception {
		return ObjectRetriever.getStateMemento();
	}

	public void revertToPrimary(String primaryHost)
	    throws RemoteException, Exception {
		// These primary/backup calls forward to static ServerWatcher methods and keep no state in
		// this facade.
		ServerWatcher.revertToPrimary(primaryHost);
	}

	public void resyncFromAndBecomePrimary(FacadeIfc alivePrimaryAs,
	    RunningServicesMemento rsMem)
	    throws RemoteException, Exception {
		ServerWatcher.resyncFromAndBecomePrimary(alivePrimaryAs, rsMem);
	}

	public boolean isPrimary() throws RemoteException {
		return ServerWatcher.isPrimary();
	}

	public void justWait() throws RemoteException {
		// Never returns normally: it sleeps a minute at a time, and an interrupt is swallowed
		// before the loop continues.
		boolean infinityLoop = true;
		while (infinityLoop) {
			try {
				Thread.sleep(1000 * 60);
			}
			catch (InterruptedException ex) {}
		}
	}

	/**
	 * An empty body; a remote call that completes without an exception is the whole answer.
	 */
	public void ping() throws RemoteException, Exception {
	}

	public void dropDead(String injectedMessage)
	    throws RemoteException {
		// Shuts down the whole server process, not just this session.
		ResponseServer.getResponseServer().shutdown(injectedMessage);
	}

	/**
	 * Builds a breadth-first tree from each start identifier, following links only to nodes of
	 * typeName. numLevels counts the start level itself: 1 keeps only the starts, and 3 adds up to
	 * two hops. If any frontier is empty before the last expansion, the whole call returns null;
	 * this happens for a start with no matching links when numLevels is 3, or for a start that was
	 * already in the tree, such as a duplicate.
	 */
	public static RootedTreeOfOnis getTreeOfLinks(OrgNodeIdentifier onis[],
	    int numLevels,
	    String typeName)
	    throws Exception {

		OrgNodeIdentifier newONI = null;
		OrgNodeIdentifier oni = null;

		RootedTreeOfOnis tree = new RootedTreeOfOnis();

		Vector fringe = new Vector(); // list of nodes at level i
		Vector newFringe = new Vector();

		SizedEnumerationIfc fromLinkEnum = null;
		SizedEnumerationIfc toLinkEnum = null;

		String fromLinkType = "Undefined";

		for (int n = 0; n < onis.length; n++) {

			// Each start node begins with fresh frontiers.
			fringe.clear();
			newFringe.clear();

			oni = onis[n];

			if (!tree.contains(oni)) {
				tree.addObject(oni, 0);
				newFringe.addElement(oni);
			}

			for (int i = 0; i < numLevels - 1; i++) {

				if (newFringe.size() == 0) { //empty search space
					return null;
				}

				fringe = (Vector) newFringe.clone();
				newFringe.removeAllElements();

				for (Enumeration e = fringe.elements(); e.hasMoreElements(); ) {

					oni = (OrgNodeIdentifier) e.nextElement();
					OrgNode fromNode =
					    ObjectRetriever.getTypeList().getOrgNodeFromIdentifier(oni);
					if (fromNode == null) {
						continue;
					}

					fromLinkEnum = fromNode.enumerateLinkTypes();
					while (fromLinkEnum.hasMoreElements()) {
						fromLinkType = (String) fromLinkEnum.nextElement();
						toLinkEnum = fromNode.
						    enumerateLinksOfType(fromLinkType,
						    typeName);
					findLinks:
						while (toLinkEnum.hasMoreElements()) {
							OrgNode toNodeO = (OrgNode) toLinkEnum.nextElement();

							if (toNodeO == null) {
								continue findLinks;
							}

							newONI = toNodeO.getOrgNodeIdentifier();

							// A node is placed once, at the first level it is reached; the
							// adjacency is still recorded every time, including edges to nodes
							// already in the tree.
							if (!tree.contains(newONI)) {
								tree.addObject(newONI, i + 1);
								newFringe.addElement(newONI);
							}
							tree.addAdjacency(oni, newONI, true, fromLinkType);
						}
					}
				}
			}
		}

		return tree;
	}


	/**
	 * For each start node it first walks up to numUpLevels along upLink and places nodes at levels
	 * -1, -2 and so on, then walks down to numDownLevels along downLink at +1, +2 and so on. A
	 * null or empty link name follows all links, filtered only by object type. An empty frontier
	 * ends that direction early instead of failing. For example, a parent found upward sits at -1
	 * and a grandchild found downward at +2.
	 */
	public static RootedTreeOfOns
	    getDirectedTreeOfLinks(OrgNode onis[],
	    int numDownLevels,
	    int numUpLevels,
	    String downLink,
	    String upLink,
	    String downObject,
	    String upObject)
	    throws Exception {

		OrgNode newObject = null;
		boolean inTree = false;

		Vector fringe = new Vector(); // list of nodes at level i
		Vector newFringe = new Vector();

		RootedTreeOfOns tree = new RootedTreeOfOns();

		for (int n = 0; n < onis.length; n++) {
			int level = 0;

			if (!tree.contains(onis[n])) {
				newFringe.addElement(onis[n]);
				tree.addObject(onis[n], level);
			}

			// Search up the tree, placing the found nodes at negative levels.
			for (int i = 0; i < numUpLevels; i++) {
				if (newFringe.size() == 0) { //empty search space
					break;
				}

				fringe = (Vector) newFringe.clone();
				newFringe.removeAllElements();

				for (Enumeration e = fringe.elements(); e.hasMoreElements(); ) {
					OrgNode on = (OrgNode) e.nextElement();

					if (on == null) {
						continue;
					}

					// If invalid link type, then just take ALL links
					if (upLink != null && !upLink.equals("")) {
						SizedEnumerationIfc links =
						    on.enumerateLinksOfType(upLink, upObject);

						while (links.hasMoreElements()) {
							newObject = (OrgNode) links.nextElement();

							inTree = tree.contains(newObject);

							if (!inTree) {
								// level is 0, so round i places new nodes at -(i + 1).
								tree.addObject(newObject, level - i - 1);
								newFringe.addElement(newObject);
							}

							tree.addAdjacency(on, newObject, false, upLink);
						}
					}
					else {
						SizedEnumerationIfc links = on.enumerateLinks(upObject);

						while (links.hasMoreElements()) {
							newObject = (OrgNode) links.nextElement();

							inTree = tree.contains(newObject);

							if (!inTree) {
								tree.addObject(newObject, level - i - 1);
								newFringe.addElement(newObject);
							}

							tree.addAdjacency(on, newObject, false, upLink);
						}
					}
				}
			} // end of going up the tree

			// The down phase restarts from the start node alone, discarding whatever the up phase
			// left in the frontier.
			newFringe.removeAllElements();
			newFringe.addElement(onis[n]);
			level = 0;

			for (int i = 0; i < numDownLevels; i++) {
				if (newFringe.size() == 0) { //empty search space
					break;
				}

				fringe = (Vector) newFringe.clone();
				newFringe.removeAllElements();

				for (Enumeration e = fringe.elements(); e.hasMoreElements(); ) {
					OrgNode on = (OrgNode) e.nextElement();
					if (on == null) {
						continue;
					}

					// If invalid link type, then just take ALL links
					if (downLink != null && !downLink.equals("")) {
						Enumeration links = on.enumerateLinksOfType(downLink,
						    downObject);

						while (links.hasMoreElements()) {
							newObject = (OrgNode) links.nextElement();

							inTree = tree.contains(newObject);

							if (!inTree) {
								// Round i places new nodes at i + 1; a node already placed upward
								// keeps its negative level.
								tree.addObject(newObject, level + i + 1);
								newFringe.addElement(newObject);
							}

							tree.addAdjacency(on, newObject, false, downLink);
						}
					}
					else {
						Enumeration links = on.enumerateLinks(downObject);

						while (links.hasMoreElements()) {
							newObject = (OrgNode) links.nextElement();

							inTree = tree.contains(newObject);

							if (!inTree) {
								tree.addObject(newObject, level + i + 1);
								newFringe.addElement(newObject);
							}

							tree.addAdjacency(on, newObject, false, downLink);
						}
					}
				}
			} // end of going down the tree
		}
		// end of connecting the tree

		tree.normalizeLevels();

		return tree;
	}

	/**
	 * Remove all OrgNodes of this type.
	 */
	public void removeAllOrgNodesOfType(
	    String typeName)
	    throws RemoteException, Exception {
		// typeName must name an existing type. The current class name and customization are saved
		// first so the bag can be dropped, re-created empty and given back its customization.
		Type type = ObjectRetriever.getTypeList().getType(typeName);
		// We have to do this to make sure that the bag gets
		// recreated.
		String orgNodeFieldName = type.getCreateOrgNodeClassName();
		Memento origTypeCustomization = type.getTypeCustomization().getMemento();
		type.enumerateOrgNodeClassNames();
		type.removeOrgNodeBag(orgNodeFieldName);
		type.addOrgNodeClass(orgNodeFieldName);
		type.setTypeCustomization(orgNodeFieldName, origTypeCustomization);
	}

	/**
	 * Returns null for any operation name and arguments.
	 */
	public Object doOperation(String operationName,
	    Hashtable args)
	    throws RemoteException, Exception {
		// Currently not used
		return null;
	}

	public SQLSchemaDiscovererIfc getSQLSchemaDiscoverer(String handlerClassName) throws RemoteException {
		SQLHandler sqlHandler = null;

		try {
			// The class is loaded by name and must be an SQLHandler with a public no-argument
			// constructor; any failure is logged and rethrown as a RespError naming the class.
			sqlHandler = (SQLHandler) Class.forName(handlerClassName).newInstance();
		}
		catch (Exception ex) {
			Debug.printStackTrace(ex);
			throw new RespError("Could not get class for SQLHandler: " + handlerClassName + ": " + ex.getMessage());
		}

		SQLSchemaDiscovererIfc sqlSchemaDiscoverer = sqlHandler.getSQLSchemaDiscoverer();
		// Exports the discoverer on an anonymous port so the client receives a remote stub; each
		// call exports a new object.
		UnicastRemoteObject.exportObject(sqlSchemaDiscoverer, 0);
		return sqlSchemaDiscoverer;
	}
}
