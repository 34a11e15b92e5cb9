package com.velvedex.response.server;

import com.velvedex.common.util.Named;
import com.velvedex.response.action.ActionTreeModuleInfo;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.broker.EventBrokerIfc;
import com.velvedex.response.client.OrgNodeViewerSubscriberIfc;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.Message;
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

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Remote interface of a user's session on the server (ORBServer, which hands every call to its
 * Facade). ORBServer_Stub is its rmic stub.
 */
public interface FacadeIfc extends Remote {

	/** Subscription ids the publishers use in their SubscriptionInfo (OrgNodePublisher). */
	Integer ORG_NODES_CHANGED = Integer.valueOf(1);
	/** TypePublisher */
	Integer TYPES_CHANGED = Integer.valueOf(2);
	/** ActionModulePublisher */
	Integer ACTION_MODULES_CHANGED = Integer.valueOf(3);
	/** ImpactPathPublisher */
	Integer IMPACT_PATHS_CHANGED = Integer.valueOf(4);
	/** ActionTreeStatePublisher: a hibernation was added or changed. */
	Integer ACTION_TREE_STATE_ADDED_OR_CHANGED = Integer.valueOf(5);
	/** ActionTreeStatePublisher: hibernations were deleted. */
	Integer ACTION_TREE_STATES_DELETED = Integer.valueOf(6);

	/**
	 * As RMI requires of a Remote interface, every method declares RemoteException. Arguments and
	 * results are marshalled, so they must be serializable or remote themselves.
	 */
	ActionNodeIdentifier acceptActionNodeMemento(ActionNodeMemento memento)
		throws Exception, RemoteException;

	ActionNodeIdentifier acceptActionNodeMemento(ActionNodeMemento memento, ActionNodeMemento rootMemento)
		throws Exception, RemoteException;

	ActionNodeIdentifier acceptActionNodeMemento(ActionNodeMemento memento, ActionNodeMemento rootMemento, boolean saveCommand)
		throws Exception, RemoteException;

	void acceptActionTreeModuleInfo(ActionTreeModuleInfo amInfo)
		throws Exception, RemoteException;

	void acceptImpactPath(ImpactPath path)
		throws Exception, RemoteException;

	Message acceptMessage(Message msgFromClient)
		throws Exception, RemoteException;

	OrgNodeIdentifier acceptOrgNodeMemento(OrgNodeMemento mem)
		throws Exception, RemoteException;

	/**
	 * The array forms, like this one, getOrgNodeMementos and isInRange, do in one remote call what
	 * the single forms need one call per item for.
	 */
	OrgNodeIdentifier[] acceptOrgNodeMementos(OrgNodeMemento[] mems)
		throws Exception, RemoteException;

	void acceptTypeMemento(TypeMemento memento)
		throws Exception, RemoteException;

	void acceptUser(PrefsUser pUser)
		throws Exception, RemoteException;

	void addAction(String actionNamePrefix)
		throws Exception, RemoteException;

	void addImage(String nameOfImageFile)
		throws Exception, RemoteException;

	void addService(String serviceNamePrefix)
		throws Exception, RemoteException;

	void addService(String serviceID, String className, boolean isEditable)
		throws Exception, RemoteException;

	void addSubscriber(SubscriptionInfo info, ORBSubscriber subscriber)
		throws RemoteException;

	void addUpdateSubscriber(ORBSubscriber subscriber, String typeName)
		throws RespException, RemoteException;

	void addUserDefinedAction(String name)
		throws Exception, RemoteException;

	void cleanupCursor(int cursor)
		throws RemoteException;

	boolean configFileExistsForActionTreeModule(String rootNodeName)
		throws RespException, RemoteException;

	boolean configFileExistsForActions(String actionPackage)
		throws RespException, RemoteException;

	boolean configFileExistsForService(String serviceID)
		throws RespException, RemoteException;

	boolean configFileExistsForType(String typeName)
		throws RespException, RemoteException;

	void destroyOrgNode(OrgNodeIdentifier orgNodeIdentifier)
		throws Exception, RemoteException;

	Object doOperation(String methodName, Hashtable extras)
		throws Exception, RemoteException;

	void dropDead(String errorMsg)
		throws RemoteException;

	String evalExpression(OrgNodeIdentifier id, String expression)
		throws Exception, RemoteException;

	String evalExpression(VarList vl, String expression)
		throws Exception, RemoteException;

	String[][] getActionArgParams(String actionName)
		throws Exception, RemoteException;

	String getActionDescription(String actionName)
		throws Exception, RemoteException;

	String getActionModuleImageName(String actionName)
		throws Exception, RemoteException;

	Hashtable getActionNameToImageMap()
		throws Exception, RemoteException;

	ActionNodeIdentifier getActionNodeIdentifier(String name)
		throws Exception, RemoteException;

	ActionNodeMemento getActionNodeMemento(String name)
		throws Exception, RemoteException;

	ActionNodeMemento getActionNodeMemento(String name, Hashtable state)
		throws Exception, RemoteException;

	ActionNodeMemento[] getActionNodeMementosWithAnyAttributes(String[] attributes)
		throws Exception, RemoteException;

	String[] getActionNodeNames()
		throws Exception, RemoteException;

	String[] getActionNodeNamesWithAttributes(String[] attributes)
		throws Exception, RemoteException;

	String[][] getActionReturnParams(String actionName)
		throws Exception, RemoteException;

	ActionTreeModuleInfo getActionTreeModuleInfo(String name)
		throws Exception, RemoteException;

	ActionTreeStateMemento[] getActionTreeStateMementos(String userName)
		throws Exception, RemoteException;

	OrgNodeIdentifier[] getAllOrgNodesOfType(String orgNodeType, String userName)
		throws Exception, RemoteException;

	String[] getAvailableActionNames()
		throws Exception, RemoteException;

	String[] getAvailableActionTreeModuleNames()
		throws Exception, RemoteException;

	String[] getAvailableEventBrokers()
		throws Exception, RemoteException;

	String[] getAvailableImpactPathNames()
		throws Exception, RemoteException;

	String[] getAvailableLinkTypeNames(String userName, String orgNodeType)
		throws Exception, RemoteException;

	String[] getAvailableServiceNames()
		throws Exception, RemoteException;

	String getBaseURLForActionTreeModules()
		throws RespException, RemoteException;

	String getBaseURLForActions()
		throws RespException, RemoteException;

	String getBaseURLForServices()
		throws RespException, RemoteException;

	String getBaseURLForTypeConfiguration()
		throws RespException, RemoteException;

	/**
	 * Returns an int cursor. getNextBatchFromCursor, getCursorPosition, getCursorSize and
	 * cleanupCursor take that same int.
	 */
	int getCursorIntoTopLevelOrgNodesOf(String orgNodeType, String userName)
		throws Exception, RemoteException;

	int getCursorPosition(int cursorID)
		throws RespException, RemoteException;

	int getCursorSize(int cursorID)
		throws RespException, RemoteException;

	Named[] getGroups()
		throws Exception, RemoteException;

	ImageIcon getImage(String imageName)
		throws Exception, RemoteException;

	String[] getImageNames()
		throws Exception, RemoteException;

	ImpactPath getImpactPath(String pathName)
		throws Exception, RemoteException;

	String[] getLinkTypesOf(OrgNodeIdentifier source, String userName)
		throws Exception, RemoteException;

	OrgNodeIdentifier[] getLinksOf(OrgNodeIdentifier source, String userName)
		throws Exception, RemoteException;

	OrgNodeIdentifier[] getLinksOfType(OrgNodeIdentifier source, String linkType, String userName)
		throws Exception, RemoteException;

	OrgNodeIdentifier[] getLinksViaImpactPath(String plugInLinkName, OrgNodeIdentifier source, int direction, int level)
		throws Exception, RemoteException;

	Object[] getNextBatchFromCursor(int cursor)
		throws RespException, Exception, RemoteException;

	OrgNodeMemento getOrgNodeMemento(OrgNodeIdentifier orgNodeIdentifier, boolean cloneLinks)
		throws Exception, RemoteException;

	OrgNodeMemento getOrgNodeMemento(OrgNodeIdentifier orgNodeIdentifier, boolean cloneLinks, Hashtable state)
		throws Exception, RemoteException;

	OrgNodeMemento[] getOrgNodeMementos(OrgNodeIdentifier[] ids, boolean clone, Hashtable props)
		throws Exception, RemoteException;

	String getPropsFilePathForActionTreeModule(String prefix)
		throws Exception, RemoteException;

	Object[] getResultsOfTypeOfEscalation(int level, String firstSource)
		throws Exception, RemoteException;

	String getResyncURL()
		throws RespException, RemoteException;

	String[] getRootActionNodeNames()
		throws Exception, RemoteException;

	SQLSchemaDiscovererIfc getSQLSchemaDiscoverer(String clientAgent)
		throws RemoteException;

	String getServerName()
		throws Exception, RemoteException;

	String getServerVersion()
		throws Exception, RemoteException;

	String[] getServiceClassList()
		throws Exception, RemoteException;

	ServiceMemento getServiceMemento(String serviceID, boolean wait)
		throws Exception, RemoteException;

	int getSizeOfType(String type)
		throws Exception, RemoteException;

	Memento getStateMemento()
		throws Exception, RemoteException;

	OrgNodeIdentifier[] getTopLevelActionNodes(String userName)
		throws Exception, RemoteException;

	OrgNodeIdentifier[] getTopLevelOrgNodesOf(String orgNodeType, String userName)
		throws Exception, RemoteException;

	TypeIdentifier[] getTypeIdentifiers()
		throws Exception, RemoteException;

	TypeIdentifier[] getTypeIdentifiers(boolean force)
		throws Exception, RemoteException;

	TypeListMemento getTypeListMemento(boolean force)
		throws Exception, RemoteException;

	String[] getTypeListNames()
		throws Exception, RemoteException;

	TypeMemento getTypeMemento(String typeName)
		throws Exception, RemoteException;

	TypeMemento getTypeMemento(String typeName, boolean force)
		throws Exception, RemoteException;

	AuthUserIfc[] getUsers(Named group)
		throws Exception, RemoteException;

	void invalidateServicesCache()
		throws Exception, RemoteException;

	boolean isEditableService(String serviceID)
		throws Exception, RemoteException;

	boolean isInRange(TimeRange tr, OrgNodeIdentifier id)
		throws Exception, RemoteException;

	boolean[] isInRange(TimeRange[] trs, OrgNodeIdentifier[] ids)
		throws Exception, RemoteException;

	boolean isMultipleService(String serviceID)
		throws Exception, RemoteException;

	boolean isPrimary()
		throws RemoteException;

	boolean isTypeExisted(String typeName)
		throws Exception, RemoteException;

	void justWait()
		throws RemoteException;

	void logout(PrefsUser user)
		throws Exception, RemoteException;

	void ping()
		throws Exception, RemoteException;

	void registerEventReceiver(EventBrokerIfc broker)
		throws Exception, RemoteException;

	void registerMessageProcessor(MessageProcessorIfc processor)
		throws Exception, RemoteException;

	boolean registerOrgNodeViewerSubscriber(String viewerID, OrgNodeViewerSubscriberIfc subscriber)
		throws RemoteException;

	void removeAction(String actionName)
		throws Exception, RemoteException;

	void removeActionNode(String name)
		throws Exception, RemoteException;

	void removeActionTreeStates(String[] libNames)
		throws Exception, RemoteException;

	void removeAllOrgNodesOfType(String orgNodeType)
		throws Exception, RemoteException;

	void removeService(String serviceID)
		throws Exception, RemoteException;

	boolean removeSubscriber(ORBSubscriber subscriber)
		throws RespException, RemoteException;

	boolean removeSubscriber(SubscriptionInfo info, ORBSubscriber subscriber)
		throws RespException, RemoteException;

	void removeUpdateSubscriber(ORBSubscriber subscriber, String typeName)
		throws RespException, RemoteException;

	/**
	 * secondary is itself a remote FacadeIfc, so the callee can call back into it.
	 */
	void resyncFromAndBecomePrimary(FacadeIfc secondary, RunningServicesMemento memento)
		throws Exception, RemoteException;

	void revertToPrimary(String primaryURL)
		throws Exception, RemoteException;

	VarList sendEventToClient(String userName, EventContainer eventContainer, String actionLine, boolean returnResultOrgNodes)
		throws Exception, RemoteException;

	void unregisterOrgNodeViewerSubscriber()
		throws RemoteException;
}
