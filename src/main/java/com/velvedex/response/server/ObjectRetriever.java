package com.velvedex.response.server;

import com.velvedex.common.editor.DefaultUIFactory;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Named;
import com.velvedex.response.action.ActionManager;
import com.velvedex.response.action.ActionTracker;
import com.velvedex.response.algorithm.GraphAnalyzer;
import com.velvedex.response.algorithm.ImpactAnalyzer;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SingletonTypeManager;
import com.velvedex.response.common.TransientActionNodeRepository;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Permissions;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.TypeList;
import com.velvedex.response.dblayer.UserRepository;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.OrgNodeMemento;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Static registry of the server's shared objects (type list, repositories, message acceptors,
 * analyzers), filled once by init() when the server or a tool starts.
 */
public class ObjectRetriever implements DebugIfc {

	/**
	 * OrgNode class name to the short type class name written in the typelist file (the names
	 * Type's constructor reads back).
	 */
	public static final Hashtable transientOrgNodeClasses = new Hashtable();

	static {
		// Each row is {OrgNode class name, short type class name}. Hashtable.put replaces an
		// existing key, so a class listed twice keeps its last short name.
		String[][] classes = {
			{"com.velvedex.response.dblayer.SQLOrgNode", "SQL"},
			{"com.velvedex.response.dblayer.JNDIOrgNode", "LDAP"},
			{"com.velvedex.response.corbadsa.CorbaDSAOrgNode", "CORBA"},
			{"com.velvedex.response.dblayer.ActionNode", "ACTION"},
			{"com.velvedex.sla.impact.SLAOrgNode", "SLA"},
			{"com.velvedex.response.service.DummyService", "SERVICE"},
			{"com.velvedex.response.dblayer.TypeOrgNode", "TYPES"},
			{"com.velvedex.response.dblayer.CacheStatsOrgNode", "DATATYPESTATS"},
			{"com.velvedex.response.dblayer.ActionTreeState", "HIBERNATION"},
			{"com.velvedex.response.dblayer.InternalOrgNode", "INTERNAL"},
			{"com.velvedex.response.dblayer.HtmlDocument", "DOC"},
			{"com.velvedex.response.dblayer.LinkType", "LINKTYPE"},
			{"com.velvedex.response.dblayer.FilterHolder", "FILTER"},
			{"com.velvedex.response.dblayer.DefaultNumericOrgNode", "SEVERITY"},
			{"com.velvedex.response.timerange.CompositeTimeRange", "SCHEDULE"},
			{"com.velvedex.response.dblayer.Rota", "ROTA"}};
		for (int i = 0; i < classes.length; i++)
			transientOrgNodeClasses.put(classes[i][0], classes[i][1]);
	}

	/**
	 * This is set only after every step of init has succeeded. If a step throws, the earlier
	 * fields stay assigned but this stays false, so the next init call runs every step again from
	 * the start.
	 */
	private static boolean initialized = false;
	private static TypeList typeList;
	private static ConfigRepository configRepository;
	private static UserRepository userRepository;
	private static TransientActionNodeRepository transientActionNodeRepository;
	private static ActionTreeStateRepositoryManager actionTreeStateRepository;
	private static ImpactAnalyzer impactAnalyzer;
	private static GraphAnalyzer graphAnalyzer;
	private static Factory factory = new Factory();
	private static MessageAcceptor messageAcceptor;
	private static Hashtable messageAcceptors = new Hashtable();

	/**
	 * Creates the shared objects and loads types and action trees, once; later calls return at
	 * once. The in-process ORBClient, services, actions and action tracker are initialised before
	 * the action trees are loaded; isInitialized stays false while loading.
	 */
	public static synchronized void init() throws Exception {
		// init is synchronized, so a caller that races the first one waits on the class lock until
		// it finishes, then returns here.
		if (initialized)
			return;
		Debug.log("ObjectRetriever: initializing...");
		ORBClient.init();
		configRepository = new ConfigRepository();
		typeList = new TypeList();
		transientActionNodeRepository = new TransientActionNodeRepository();
		// This runs after the type list and the transient action node repository are constructed
		// but before either is initialised.
		SingletonTypeManager.createSingletonTypes();
		typeList.init();
		userRepository = new UserRepository();
		userRepository.init();
		actionTreeStateRepository = new ActionTreeStateRepositoryManager();
		ActionTreeStateRepositoryManager.init();
		impactAnalyzer = new ImpactAnalyzer();
		graphAnalyzer = new GraphAnalyzer();
		ServiceManager.init();
		ActionManager.init();
		ActionTracker.init();
		// The action trees load last, so during loading every getter above already returns its
		// object.
		transientActionNodeRepository.init();
		initialized = true;
		Debug.log("ObjectRetriever: initialized.");
	}

	/**
	 * This is true only once init has finished without throwing.
	 */
	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * These getters return null until init has assigned their field. Only factory exists from
	 * class load.
	 */
	public static TypeList getTypeList() {
		return typeList;
	}

	public static ConfigRepository getConfigRepository() {
		return configRepository;
	}

	public static UserRepository getUserRepository() {
		return userRepository;
	}

	public static TransientActionNodeRepository getTransientActionNodeRepository() {
		return transientActionNodeRepository;
	}

	public static ActionTreeStateRepositoryManager getActionTreeStateRepository() {
		return actionTreeStateRepository;
	}

	public static ImpactAnalyzer getImpactAnalyzer() {
		return impactAnalyzer;
	}

	public static GraphAnalyzer getGraphAnalyzer() {
		return graphAnalyzer;
	}

	public static Factory getFactory() {
		return factory;
	}

	/**
	 * The acceptor for messages of no event feed (synchronous ones and message processors),
	 * created on first use.
	 */
	public static synchronized MessageAcceptor getMessageAcceptor() {
		// The check runs under the class lock, so concurrent first callers still share one
		// acceptor.
		if (messageAcceptor == null)
			messageAcceptor = new MessageAcceptor();
		return messageAcceptor;
	}

	/**
	 * The acceptor of the named event broker, created on first use.
	 */
	public static synchronized MessageAcceptor getMessageAcceptor(String eventBrokerName) {
		// A null name gives the shared no-feed acceptor, which is never stored in
		// messageAcceptors.
		if (eventBrokerName == null)
			return getMessageAcceptor();
		// Each broker name keeps one acceptor until removeMessageAcceptor drops it.
		MessageAcceptor ma = (MessageAcceptor) messageAcceptors.get(eventBrokerName);
		if (ma == null) {
			ma = new MessageAcceptor(eventBrokerName);
			messageAcceptors.put(eventBrokerName, ma);
		}
		return ma;
	}

	/**
	 * Drops the named broker's acceptor, so the next request builds one with its new properties.
	 */
	public static synchronized void removeMessageAcceptor(String eventBrokerName) {
		// Callers already holding the old acceptor keep it. Only later lookups build a new one.
		messageAcceptors.remove(eventBrokerName);
	}

	/**
	 * Copies the type list, the action trees (with their links files) and the internal org nodes
	 * to a new temporary location and returns its prefix, under which a standby server fetches
	 * "_typelist", "ActionTreesDir/..." and "InternalOrgNodesDir/<type number>/...".
	 */
	public static synchronized String getCopiedConfigFileName() throws IOException {
		// Every name is appended to the prefix, not placed under it as a directory. Prefix P gives
		// P_typelist, PActionTreesDir and PInternalOrgNodesDir/<n>.
		String prefix = Util.getTempFileName();
		try {
			// The directory must exist before the export and the links files write into it.
			new File(prefix + "ActionTreesDir").mkdirs();
			Util.copyFile(TypeList.getTypeListFileName(), prefix + "_typelist");
			transientActionNodeRepository.exportToFiles(prefix + "ActionTreesDir");
			transientActionNodeRepository.copyLinksFiles(prefix + "ActionTreesDir");
			// Internal org nodes live in <base.directory>/db/<server name>/<type number>.
			// base.directory defaults to the working directory.
			String bagDir = System.getProperty("base.directory", ".") + File.separator + "db" +
				File.separator + Util.getServerName() + File.separator;
			for (Enumeration e = typeList.enumerateTypes(); e.hasMoreElements();) {
				Type t = (Type) e.nextElement();
				// Only internally stored types are copied. A type whose directory is missing adds
				// nothing, because copyDir returns on a null list.
				if (t.isInternalStored())
					copyDir(new File(bagDir + t.getTypeNum()),
						new File(prefix + "InternalOrgNodesDir" + File.separator + t.getTypeNum()));
			}
		}
		catch (IOException e) {
			// An IOException passes through unchanged. Any other exception becomes an IOException
			// that carries only its message.
			throw e;
		}
		catch (Exception e) {
			throw new IOException(e.getMessage());
		}
		return prefix;
	}

	private static void copyDir(File from, File to) throws IOException {
		// list returns null when from is not a readable directory. In that case not even the
		// target directory is created.
		String[] names = from.list();
		if (names == null)
			return;
		to.mkdirs();
		for (int i = 0; i < names.length; i++) {
			// Only plain files are copied; subdirectories are skipped.
			if (new File(from, names[i]).isFile())
				Util.copyFile(new File(from, names[i]).getPath(), new File(to, names[i]).getPath());
		}
	}

	/**
	 * The server's run-time state that a standby server takes over: the hibernating action trees
	 * and the operator views' refresh subscriptions.
	 */
	static class StateMemento implements Memento {
		/**
		 * clientOperatorSubscriptions stays null when the memento was taken with no ResponseServer
		 * running.
		 */
		Memento actionTreeStates;
		Memento clientOperatorSubscriptions;

		public String getName() {
			return "StateMemento";
		}

		public String getImageName() {
			return "pinkorb.gif";
		}

		public UIFactory getUIFactory() {
			return new DefaultUIFactory();
		}
	}

	public static Memento getStateMemento() throws Exception {
		StateMemento m = new StateMemento();
		m.actionTreeStates = actionTreeStateRepository.getMemento();
		ResponseServer rs = ResponseServer.getResponseServer();
		// Without a ResponseServer (for example, in a tool), only the action tree states are
		// captured.
		if (rs != null)
			m.clientOperatorSubscriptions = rs.getMemento();
		return m;
	}

	public static void acceptStateMemento(Memento memento) throws Exception {
		// Any memento that is not a StateMemento fails here with a ClassCastException.
		StateMemento m = (StateMemento) memento;
		actionTreeStateRepository.acceptMemento(m.actionTreeStates);
		ResponseServer rs = ResponseServer.getResponseServer();
		// The action tree states are always applied. Subscriptions are applied only when both the
		// server and the memento have them.
		if (rs != null && m.clientOperatorSubscriptions != null)
			rs.acceptMemento(m.clientOperatorSubscriptions);
	}

	/**
	 * Creates new OrgNodes from client mementos.
	 */
	public static class Factory {

		/**
		 * Builds a node of the memento's type from the memento, owned by user and group unless the
		 * memento names an owner or group, and adds it to its type.
		 */
		public OrgNode createOrgNode(OrgNodeMemento memento, AuthUserIfc user, Named group) throws Exception {
			// An unknown type name throws before any node is instantiated.
			Type type = typeList.getType(memento.getTypeName());
			if (type == null)
				throw new RespException("No such type: " + memento.getTypeName());
			String className = memento.getOrgNodeClassName();
			// A class name in the memento overrides the type's default creation class.
			OrgNode node = type.instantiateOrgNode(className != null ? className : type.getCreateOrgNodeClassName());
			Permissions perms = memento.getPermissions();
			if (perms == null)
				perms = new Permissions();
			// Owner and group are filled independently, so a memento that names only an owner
			// still gets the given group.
			if (perms.getOwner() == null)
				perms.setOwner(user);
			if (perms.getGroup() == null)
				perms.setGroup(group);
			// The permissions are written back into the caller's memento before acceptMemento,
			// which is how the node receives them.
			memento.setPermissions(perms);
			node.acceptMemento(memento);
			return type.add(node);
		}
	}
}
