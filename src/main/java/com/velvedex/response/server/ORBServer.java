/*
 * Exposes one user's server session to remote Java RMI callers: almost every method forwards its
 * arguments unchanged to a single Facade, which is built from the authenticated user when the
 * server object is created. The facade is the only per-instance state. Everything a session does,
 * from org-node and action-node mementos to cursors, subscriptions, services and the
 * primary/resync calls, therefore runs through it. Four methods do more than forward.
 * acceptMessage converts messages between client and server form around the facade call.
 * sendEventToClient refuses a request for result org nodes after calling the facade. doOperation
 * answers null without consulting the facade. addProxiedPublisher goes to a static Facade method
 * rather than to this session's facade.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Named;
import com.velvedex.response.action.ActionTreeModuleInfo;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.broker.EventBrokerIfc;
import com.velvedex.response.client.OrgNodeViewerSubscriberIfc;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SQLSchemaDiscovererIfc;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.dblayer.PrefsUser;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ActionTreeStateMemento;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.OrgNodeMemento;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.memento.TypeListMemento;
import com.velvedex.response.memento.TypeMemento;
import com.velvedex.response.timerange.TimeRange;
import com.velvedex.response.trigger.EventContainer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Extending UnicastRemoteObject means the implicit super() call in the constructor exports the
 * object for remote calls before the facade field is assigned.
 */
public class ORBServer extends UnicastRemoteObject implements FacadeIfc,
		SessionInfoIfc {
	/**
	 * Set once in the constructor and never reassigned in this class; every instance method except
	 * addProxiedPublisher and doOperation reaches the session through it.
	 */
	private Facade facade;

	/**
	 * Kept fixed because the class is Serializable through UnicastRemoteObject; changing it breaks
	 * compatibility with serialized forms written under the current value.
	 */
	public static final long serialVersionUID = -9122000590564930446L;

	/**
	 * The Facade is built from the caller-supplied user, so each ORBServer serves that user's
	 * session; any exception from building the Facade propagates to the creator, as does a
	 * RemoteException from the export done by the implicit super() call.
	 */
	public ORBServer(AuthUserIfc user) throws Exception {
		facade = new Facade(user);
	}

	/**
	 * Each of the three overloads passes its arguments to the facade overload with the same
	 * parameters, so any handling of rootMemento or saveCommand happens there, not here.
	 */
	public ActionNodeIdentifier acceptActionNodeMemento(
			ActionNodeMemento memento) throws Exception {
		return facade.acceptActionNodeMemento(memento);
	}

	public ActionNodeIdentifier acceptActionNodeMemento(
			ActionNodeMemento memento, ActionNodeMemento rootMemento)
			throws Exception {
		return facade.acceptActionNodeMemento(memento, rootMemento);
	}

	/**
	 * saveCommand reaches the facade exactly as given; this layer applies no default to it.
	 */
	public ActionNodeIdentifier acceptActionNodeMemento(
			ActionNodeMemento memento, ActionNodeMemento rootMemento, boolean saveCommand)
			throws Exception {
		return facade.acceptActionNodeMemento(memento, rootMemento, saveCommand);
	}

	public void acceptActionTreeModuleInfo(ActionTreeModuleInfo amInfo)
			throws Exception {
		facade.acceptActionTreeModuleInfo(amInfo);
	}

	public ActionTreeModuleInfo getActionTreeModuleInfo(String name)
			throws Exception {
		return facade.getActionTreeModuleInfo(name);
	}

	public void addUserDefinedAction(String name) throws Exception {
		facade.addUserDefinedAction(name);
	}

	public String getPropsFilePathForActionTreeModule(String prefix)
			throws Exception {
		return facade.getPropsFilePathForActionTreeModule(prefix);
	}

	public String[] getAvailableActionTreeModuleNames()
			throws RemoteException, Exception {
		return facade.getAvailableActionTreeModuleNames();
	}

	/**
	 * The Hashtable goes back as the facade built it and is serialized to a remote caller, so its
	 * keys and values have to be serializable for the call to succeed.
	 */
	public Hashtable getActionNameToImageMap() throws RemoteException,
			Exception {

		return facade.getActionNameToImageMap();
	}

	public String getActionModuleImageName(String actionName)
			throws RemoteException, Exception {

		return facade.getActionModuleImageName(actionName);
	}

	public OrgNodeIdentifier acceptOrgNodeMemento(OrgNodeMemento mem)
			throws Exception {
		return facade.acceptOrgNodeMemento(mem);
	}

	/**
	 * The whole array crosses to the facade in one call, so a remote caller pays one round trip
	 * for many mementos; the identifier array comes straight back.
	 */
	public OrgNodeIdentifier[] acceptOrgNodeMementos(OrgNodeMemento[] mems)
			throws Exception {
		return facade.acceptOrgNodeMementos(mems);
	}

	public OrgNodeMemento getOrgNodeMemento(OrgNodeIdentifier orgNodeIdentifier,
			boolean cloneLinks) throws Exception {
		return facade.getOrgNodeMemento(orgNodeIdentifier, cloneLinks);
	}

	/**
	 * Array form of getOrgNodeMemento: ids, clone and props go to the facade in a single call and
	 * the memento array is returned unchanged.
	 */
	public OrgNodeMemento[] getOrgNodeMementos(OrgNodeIdentifier ids[],
			boolean clone, Hashtable props) throws Exception {
		return facade.getOrgNodeMementos(ids, clone, props);
	}

	public OrgNodeMemento getOrgNodeMemento(OrgNodeIdentifier orgNodeIdentifier,
			boolean cloneLinks, Hashtable state) throws Exception {
		return facade.getOrgNodeMemento(orgNodeIdentifier, cloneLinks, state);
	}

	public void destroyOrgNode(OrgNodeIdentifier orgNodeIdentifier)
			throws Exception {
		facade.destroyOrgNode(orgNodeIdentifier);
	}

	/**
	 * Returns the int cursor id that the cursor methods below take; this class keeps no cursor
	 * state and forwards each id unchanged, so whether an id is valid is decided entirely by the
	 * facade.
	 */
	public int getCursorIntoTopLevelOrgNodesOf(String orgNodeType,
			String userName) throws Exception {
		return facade.getCursorIntoTopLevelOrgNodesOf(orgNodeType, userName);
	}

	/**
	 * The batch elements are whatever the facade puts in the array; nothing here converts or
	 * checks them.
	 */
	public Object[] getNextBatchFromCursor(int cursor) throws RespException,
			Exception {
		return facade.getNextBatchFromCursor(cursor);
	}

	public int getCursorSize(int cursorID) throws RemoteException,
			RespException {
		return facade.getCursorSize(cursorID);
	}

	public int getCursorPosition(int cursorID) throws RemoteException,
			RespException {
		return facade.getCursorPosition(cursorID);
	}

	/**
	 * Unlike the other cursor calls it declares no checked exceptions, so a failure in the
	 * facade's cleanup can only surface unchecked.
	 */
	public void cleanupCursor(int cursor) {
		facade.cleanupCursor(cursor);
	}

	public OrgNodeIdentifier[] getTopLevelActionNodes(String userName)
			throws Exception {
		return facade.getTopLevelActionNodes(userName);
	}

	/**
	 * Takes the same arguments as getCursorIntoTopLevelOrgNodesOf but returns an identifier array
	 * directly instead of a cursor id.
	 */
	public OrgNodeIdentifier[] getTopLevelOrgNodesOf(String orgNodeType,
			String userName) throws Exception {
		return facade.getTopLevelOrgNodesOf(orgNodeType, userName);
	}

	public OrgNodeIdentifier[] getAllOrgNodesOfType(String orgNodeType,
			String userName) throws RemoteException, Exception {
		return facade.getAllOrgNodesOfType(orgNodeType, userName);
	}

	public OrgNodeIdentifier[] getLinksOf(OrgNodeIdentifier source,
			String userName) throws RemoteException, Exception {
		return facade.getLinksOf(source, userName);
	}

	public String[] getLinkTypesOf(OrgNodeIdentifier source, String userName)
			throws RemoteException, Exception {
		return facade.getLinkTypesOf(source, userName);
	}

	public OrgNodeIdentifier[] getLinksOfType(OrgNodeIdentifier source,
			String linkType, String userName) throws RemoteException, Exception {
		return facade.getLinksOfType(source, linkType, userName);
	}

	/**
	 * The no-argument form calls the facade's no-argument form rather than passing a force value,
	 * so any default lives in the facade.
	 */
	public TypeIdentifier[] getTypeIdentifiers() throws Exception {
		return facade.getTypeIdentifiers();
	}

	public TypeIdentifier[] getTypeIdentifiers(boolean force) throws Exception {
		return facade.getTypeIdentifiers(force);
	}

	public String[] getRootActionNodeNames() throws RemoteException, Exception {
		return facade.getRootActionNodeNames();
	}

	public String[] getTypeListNames() throws RemoteException, Exception {
		return facade.getTypeListNames();
	}

	public boolean isTypeExisted(String typeName) throws RemoteException,
			Exception {
		return facade.isTypeExisted(typeName);
	}

	public int getSizeOfType(String type) throws RemoteException, Exception {
		return facade.getSizeOfType(type);
	}

	/**
	 * force is forwarded as given; whether cached data is refreshed is decided by the facade.
	 */
	public TypeListMemento getTypeListMemento(boolean force)
			throws RemoteException, Exception {
		return facade.getTypeListMemento(force);
	}

	public TypeMemento getTypeMemento(String typeName) throws RemoteException,
			Exception {
		return facade.getTypeMemento(typeName);
	}

	public TypeMemento getTypeMemento(String typeName, boolean force)
			throws RemoteException, Exception {
		return facade.getTypeMemento(typeName, force);
	}

	public void acceptTypeMemento(TypeMemento memento) throws RemoteException,
			Exception {
		facade.acceptTypeMemento(memento);
	}

	/**
	 * The flag is read once before the facade call, so the reply is converted back
	 * only when the incoming message arrived in client form; a message already on the server side
	 * passes through both steps unchanged.
	 */
	public Message acceptMessage(Message msgFromClient) throws RemoteException,
			Exception {
		// Logs the flag as received, before any conversion touches the message.
		Debug.log("ORBServer.acceptMessage msg.isServerSide: "
				+ msgFromClient.isServerSide());
		boolean fromClientSide = !(msgFromClient.isServerSide());
		if (fromClientSide)
			msgFromClient.convertFromClientToServer();
		// The facade gets the same message object, already converted when it arrived in client
		// form.
		Message msgFromServer = facade.acceptMessage(msgFromClient);
		// This tests the request's original flag, not the reply's, so the reply is put into client form
		// exactly when the request had to be converted on the way in; the placeholder reply to a
		// queued message has no variables to convert.
		if (fromClientSide && msgFromServer.getVarList() != null) msgFromServer
				.convertFromServerToClient();
		// The facade's reply object itself is returned, converted in place when needed; no copy is
		// made here.
		return msgFromServer;
	}

	public void registerEventReceiver(EventBrokerIfc broker)
			throws RemoteException, Exception {
		facade.registerEventReceiver(broker);
	}

	public void registerMessageProcessor(MessageProcessorIfc processor)
			throws Exception {
		facade.registerMessageProcessor(processor);
	}

	/**
	 * The subscriber is passed through as received, and this class keeps no reference to it; the
	 * boolean result is the facade's.
	 */
	public boolean registerOrgNodeViewerSubscriber(String viewerID,
			OrgNodeViewerSubscriberIfc subscriber) throws RemoteException {
		return facade.registerOrgNodeViewerSubscriber(viewerID, subscriber);
	}

	/**
	 * Takes no viewer ID, so which registration it removes depends on the facade's own state for
	 * this session.
	 */
	public void unregisterOrgNodeViewerSubscriber() throws RemoteException {
		facade.unregisterOrgNodeViewerSubscriber();
	}

	public void addSubscriber(SubscriptionInfo info,
			com.velvedex.response.common.ORBSubscriber subscriber)
			throws RemoteException {
		facade.addSubscriber(info, subscriber);
	}

	/**
	 * Two removal forms, one scoped to a SubscriptionInfo and one taking only the subscriber; both
	 * return the facade's boolean unchanged.
	 */
	public boolean removeSubscriber(SubscriptionInfo info,
			com.velvedex.response.common.ORBSubscriber subscriber)
			throws RemoteException, RespException {
		return facade.removeSubscriber(info, subscriber);
	}

	public boolean removeSubscriber(com.velvedex.response.common.ORBSubscriber subscriber)
			throws RemoteException, RespException {
		return facade.removeSubscriber(subscriber);
	}

	public ActionNodeMemento getActionNodeMemento(String name)
			throws RemoteException, Exception {
		return facade.getActionNodeMemento(name);
	}

	public ActionNodeMemento getActionNodeMemento(String name, Hashtable state)
			throws RemoteException, Exception {
		return facade.getActionNodeMemento(name, state);
	}

	public ActionNodeIdentifier getActionNodeIdentifier(String name)
			throws RemoteException, Exception {
		return facade.getActionNodeIdentifier(name);
	}

	public String[] getActionNodeNames() throws RemoteException, Exception {
		return facade.getActionNodeNames();
	}

	public String[] getActionNodeNamesWithAttributes(String attributes[])
			throws RemoteException, Exception {
		return facade.getActionNodeNamesWithAttributes(attributes);
	}

	public ActionNodeMemento[] getActionNodeMementosWithAnyAttributes(
			String attributes[]) throws RemoteException, Exception {
		return facade.getActionNodeMementosWithAnyAttributes(attributes);
	}

	public void removeActionNode(String name) throws RemoteException, Exception {
		facade.removeActionNode(name);
	}

	public String[] getAvailableActionNames() throws RemoteException, Exception {
		return facade.getAvailableActionNames();
	}

	public String getActionDescription(String actionName)
			throws RemoteException, Exception {
		return facade.getActionDescription(actionName);
	}

	public String[][] getActionArgParams(String actionName)
			throws RemoteException, Exception {
		return facade.getActionArgParams(actionName);
	}

	public String[][] getActionReturnParams(String actionName)
			throws RemoteException, Exception {
		return facade.getActionReturnParams(actionName);
	}

	public void addAction(String actionNamePrefix) throws RemoteException,
			Exception {
		facade.addAction(actionNamePrefix);
	}

	public void removeAction(String actionName) throws RemoteException,
			Exception {
		facade.removeAction(actionName);
	}

	public String[] getImageNames() throws RemoteException, Exception {
		return facade.getImageNames();
	}

	public void addImage(String nameOfImageFile) throws RemoteException,
			Exception {
		facade.addImage(nameOfImageFile);
	}

	/**
	 * ImageIcon is Serializable, so a remote caller receives a copy of the facade's icon rather
	 * than a reference to it.
	 */
	public ImageIcon getImage(String imageName) throws RemoteException,
			Exception {
		return facade.getImage(imageName);
	}

	public Object[] getResultsOfTypeOfEscalation(int level, String firstSource)
			throws RemoteException, Exception {
		return facade.getResultsOfTypeOfEscalation(level, firstSource);
	}

	public ActionTreeStateMemento[] getActionTreeStateMementos(String userName)
			throws RemoteException, Exception {
		return facade.getActionTreeStateMementos(userName);
	}

	public void removeActionTreeStates(String libNames[])
			throws RemoteException, Exception {
		facade.removeActionTreeStates(libNames);
	}

	/**
	 * wait is forwarded as given; whether the call blocks is up to the facade.
	 */
	public ServiceMemento getServiceMemento(String serviceID, boolean wait)
			throws RemoteException, Exception {
		return facade.getServiceMemento(serviceID, wait);
	}

	public String[] getAvailableServiceNames() throws RemoteException,
			Exception {
		return facade.getAvailableServiceNames();
	}

	public String[] getAvailableEventBrokers() throws RemoteException,
			Exception {
		return facade.getAvailableEventBrokers();
	}

	public void addService(String serviceNamePrefix) throws RemoteException,
			Exception {
		facade.addService(serviceNamePrefix);
	}

	/**
	 * Unlike the prefix-only overload above, this form names the service ID and the class
	 * directly; both forms end in the facade.
	 */
	public void addService(String serviceID, String className, boolean isEditable)
			throws RemoteException, Exception {
		facade.addService(serviceID, className, isEditable);
	}

	public void removeService(String serviceID) throws RemoteException,
			Exception {
		facade.removeService(serviceID);
	}

	public boolean isMultipleService(String serviceID) throws RemoteException,
			Exception {
		return facade.isMultipleService(serviceID);
	}

	public boolean isEditableService(String serviceID) throws RemoteException,
			Exception {
		return facade.isEditableService(serviceID);
	}

	public String[] getServiceClassList() throws RemoteException, Exception {
		return facade.getServiceClassList();
	}

	public void invalidateServicesCache() throws RemoteException, Exception {
		facade.invalidateServicesCache();
	}

	public String[] getAvailableImpactPathNames() throws Exception {
		return facade.getAvailableImpactPathNames();
	}

	public ImpactPath getImpactPath(String pathName) throws Exception {
		return facade.getImpactPath(pathName);
	}

	public void acceptImpactPath(ImpactPath path) throws Exception {
		facade.acceptImpactPath(path);
	}

	/**
	 * direction and level are passed through as plain ints with no range check here, so any
	 * validation happens in the facade.
	 */
	public OrgNodeIdentifier[] getLinksViaImpactPath(String plugInLinkName,
			OrgNodeIdentifier source, int direction, int level) throws Exception {
		return facade.getLinksViaImpactPath(plugInLinkName, source, direction,
				level);
	}

	public String[] getAvailableLinkTypeNames(String userName, String orgNodeType)
			throws Exception {
		return facade.getAvailableLinkTypeNames(userName, orgNodeType);
	}

	/**
	 * Passes the PrefsUser argument rather than a stored user, so the facade decides which user is
	 * logged out.
	 */
	public void logout(PrefsUser user) throws Exception {
		facade.logout(user);
	}

	public void acceptUser(PrefsUser pUser) throws Exception {
		facade.acceptUser(pUser);
	}

	public AuthUserIfc[] getUsers(Named group) throws Exception {
		return facade.getUsers(group);
	}

	public Named[] getGroups() throws Exception {
		return facade.getGroups();
	}

	/**
	 * These two getters declare no exceptions, unlike most remote methods here, so the facade's
	 * versions throw no checked exceptions.
	 */
	public String getServerVersion() {
		return facade.getServerVersion();
	}

	public String getServerName() {
		return facade.getServerName();
	}

	/**
	 * Calls a static Facade method, so the publisher is registered outside this session's facade
	 * instance, whichever ORBServer receives the call.
	 */
	public void addProxiedPublisher(String eventBrokerName, ORBPublisher publisher) {
		Facade.addProxiedPublisher(eventBrokerName, publisher);
	}

	public PrefsUser getPrefsUser() throws Exception {
		return facade.getPrefsUser();
	}

	/**
	 * Declares no checked exceptions, so anything thrown by the facade's cleanup reaches the
	 * caller unchecked.
	 */
	public void cleanup() {
		facade.cleanup();
	}

	public String getUserName() {
		return facade.getUserName();
	}

	/**
	 * The pairing of trs with ids, and any difference in their lengths, is handled in the facade;
	 * this method adds no check.
	 */
	public boolean[] isInRange(TimeRange trs[], OrgNodeIdentifier ids[])
			throws Exception, RemoteException {
		return facade.isInRange(trs, ids);
	}

	public boolean isInRange(TimeRange tr, OrgNodeIdentifier id)
			throws Exception, RemoteException {
		return facade.isInRange(tr, id);
	}

	/**
	 * The facade call always runs first, so it happens even when returnResultOrgNodes is true.
	 * Only afterwards does the flag decide the outcome: null for false, a RespException for true.
	 * A caller therefore never receives a VarList from this method.
	 */
	public VarList sendEventToClient(String userName,
			EventContainer eventContainer, String actionLine,
			boolean returnResultOrgNodes) throws Exception {
		facade
				.sendEventToClient(userName, eventContainer, actionLine,
						returnResultOrgNodes);
		if (!returnResultOrgNodes)
			return null;
		else
			throw new RespException(
					"Cannot currently have returnResultOrgNodes=true");
	}

	/**
	 * The two overloads take either an org node identifier or an explicit VarList; both return the
	 * facade's string as is.
	 */
	public String evalExpression(OrgNodeIdentifier id, String expression)
			throws RemoteException, Exception {
		return facade.evalExpression(id, expression);
	}

	public String evalExpression(VarList vl, String expression)
			throws RemoteException, Exception {
		return facade.evalExpression(vl, expression);
	}

	/**
	 * Add and remove take the same subscriber and typeName pair. This class keeps no record of
	 * either, so matching a removal to an earlier add is done in the facade.
	 */
	public void addUpdateSubscriber(
			com.velvedex.response.common.ORBSubscriber subscriber, String typeName)
			throws RemoteException, RespException {
		facade.addUpdateSubscriber(subscriber, typeName);
	}

	public void removeUpdateSubscriber(
			com.velvedex.response.common.ORBSubscriber subscriber, String typeName)
			throws RemoteException, RespException {
		facade.removeUpdateSubscriber(subscriber, typeName);
	}

	/**
	 * Each of the four base-URL getters and four configFileExists checks forwards one call; none
	 * caches, so every call reaches the facade.
	 */
	public String getBaseURLForTypeConfiguration() throws RemoteException,
			RespException {
		return facade.getBaseURLForTypeConfiguration();
	}

	public String getBaseURLForServices() throws RemoteException, RespException {
		return facade.getBaseURLForServices();
	}

	public String getBaseURLForActions() throws RemoteException, RespException {
		return facade.getBaseURLForActions();
	}

	public String getBaseURLForActionTreeModules() throws RemoteException,
			RespException {
		return facade.getBaseURLForActionTreeModules();
	}

	public boolean configFileExistsForType(String typeName)
			throws RemoteException, RespException {
		return facade.configFileExistsForType(typeName);
	}

	public boolean configFileExistsForService(String serviceID)
			throws RemoteException, RespException {
		return facade.configFileExistsForService(serviceID);
	}

	public boolean configFileExistsForActions(String actionPackage)
			throws RemoteException, RespException {
		return facade.configFileExistsForActions(actionPackage);
	}

	public boolean configFileExistsForActionTreeModule(String rootNodeName)
			throws RemoteException, RespException {
		return facade.configFileExistsForActionTreeModule(rootNodeName);
	}

	public String getResyncURL() throws RemoteException, RespException {
		return facade.getResyncURL();
	}

	public Memento getStateMemento() throws RemoteException, Exception {
		return facade.getStateMemento();
	}

	public void revertToPrimary(String primaryURL) throws RemoteException,
			Exception {
		facade.revertToPrimary(primaryURL);
	}

	/**
	 * secondary is a FacadeIfc, which this class itself implements, so it can be another server
	 * object of this kind; it goes to the facade unchanged along with the memento.
	 */
	public void resyncFromAndBecomePrimary(FacadeIfc secondary,
			RunningServicesMemento memento) throws RemoteException, Exception {
		facade.resyncFromAndBecomePrimary(secondary, memento);
	}

	public boolean isPrimary() throws RemoteException {
		return facade.isPrimary();
	}

	public void justWait() throws RemoteException {
		facade.justWait();
	}

	public void ping() throws RemoteException, Exception {
		facade.ping();
	}

	/**
	 * Declares only RemoteException, so the facade's dropDead throws no other checked exception.
	 */
	public void dropDead(String errorMsg) throws RemoteException {
		facade.dropDead(errorMsg);
	}

	/**
	 * Acts on a whole type at once and takes no userName, unlike the type queries above.
	 */
	public void removeAllOrgNodesOfType(String orgNodeType)
			throws RemoteException, Exception {
		facade.removeAllOrgNodesOfType(orgNodeType);
	}

	/**
	 * Answers null for every methodName and extras table without calling the facade, so no
	 * operation is dispatched through this entry point.
	 */
	public Object doOperation(String methodName, Hashtable extras)
			throws RemoteException, Exception {
		return null;
	}

	/**
	 * clientAgent is passed through, and the discoverer comes back from the facade as is.
	 */
	public SQLSchemaDiscovererIfc getSQLSchemaDiscoverer(String clientAgent)
			throws RemoteException {
		return facade.getSQLSchemaDiscoverer(clientAgent);
	}

}
