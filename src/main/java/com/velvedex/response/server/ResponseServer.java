/*
 * Runs the remote server process. main sets up logging and the RMI socket factory, builds the
 * single ResponseServer and binds it in an RMI registry. The constructor sets up licensing,
 * authentication, an embedded Catalina HTTP server and the replication role in that order, and
 * only then lets logins through. A client logs in to get a session reference. Action trees run for
 * a client can push results to that client's registered viewer and subscribe it to an action key,
 * so that later updates to the key re-run the tree and refresh every subscribed viewer. That
 * subscription state sits in per-instance hashtables and is exposed as a memento, which is
 * restored by resubscribing.
 */
package com.velvedex.response.server;

import com.velvedex.common.editor.DefaultUIFactory;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.license.BogusFlexLicenseMgrImpl;
import com.velvedex.common.license.FlexLicenseHandle;
import com.velvedex.common.license.FlexLicenseMgrIfc;
import com.velvedex.common.license.FlexLicenseMgrImpl;
import com.velvedex.common.util.Debug;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.auth.Authenticator;
import com.velvedex.response.client.OrgNodeViewerSubscriberIfc;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.precision.common.Encrypt;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.RespUserNotLoggedInException;
import com.velvedex.response.common.ServerList;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.trigger.EventContainer;
import com.velvedex.response.trigger.ServerMessageSender;

import java.io.File;
import java.io.OutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.catalina.Container;
import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Embedded;

/**
 * The server end of the Information object.
 */

public class ResponseServer extends UnicastRemoteObject implements ResponseServerIfc, DebugIfc, Mementoable
{

    /**
     * The '$' markers are stripped when version is built below, so only the revision text stays in
     * the printed version string.
     */
    static String projectRevision = "$ProjectRevision 1.44 $";

    public static String responseServerVersion = "Netcool/Impact 2.3";
    /**
     * Example: "$ProjectRevision 1.44 $" has each '$' replaced by a space, giving "
     * ProjectRevision 1.44  ", and trim() leaves "ProjectRevision 1.44", which is printed on the
     * line after responseServerVersion.
     */
    static String version = responseServerVersion + "\n" + projectRevision.replace('$', ' ').trim();

    static final long serialVersionUID = -9122000590364930446L;
    /**
     * Overwritten in the static block by the base.directory system property when it is set, and a
     * trailing "/" is always appended there.
     */
    static String baseDir = ".";

    // License feature codes.

    public final static String SERVER_FEATURE_CODE = "nci_server";
    /**
     * Client feature code
     */
    public final static String CLIENT_FEATURE_CODE = "nci_client";
    /**
     * OpView feature code
     */
    public final static String OPVIEW_FEATURE_CODE = "nci_opview";

    /**
     * Event Broker feature code
     */
    public final static String EVENTBROKER_FEATURE_CODE = "nci_eventbroker";
    /**
     * Corba DSA feature code
     */
    public final static String CORBA_FEATURE_CODE = "nci_corba_dsa";
    /**
     * Odbc DSA feature code
     */
    public final static String ODBC_FEATURE_CODE = "nci_odbc_dsa";
    /**
     * Ldap DSA feature code
     */
    public final static String LDAP_FEATURE_CODE = "nci_ldap_dsa";
    /**
     * Sybase DSA feature code
     */
    public final static String SYBASE_FEATURE_CODE = "nci_sybase_dsa";
    /**
     * Oracle DSA feature code
     */
    public final static String ORACLE_FEATURE_CODE = "nci_oracle_dsa";
    /**
     * MySQL DSA feature code
     */
    public final static String MYSQL_FEATURE_CODE = "nci_mysql_dsa";
    /**
     * Freetds DSA feature code
     */
    public final static String FREETDS_FEATURE_CODE = "nci_freetds_dsa";
    /**
     * Flat file DSA feature code
     */
    public final static String FLATFILE_FEATURE_CODE = "nci_flatfile_dsa";
    /**
     * Informix DSA feature code
     */
    public final static String INFORMIX_FEATURE_CODE = "nci_informix_dsa";
    /**
     * Objectserver DSA feature code
     */
    public final static String OBJECTSERVER_FEATURE_CODE = "nci_objserv_dsa";
    /**
     * DB2 DSA feature code
     */
    public final static String DB2_FEATURE_CODE = "nci_db2_dsa";
    /**
     * Postgre DSA feature code
     */
    public final static String POSTGRESQL_FEATURE_CODE = "nci_postgresql_dsa";
    /**
     * V4ObjectServer feature code
     */
    public final static String V4OBJECTSERVER_FEATURE_CODE = "nci_v4objserv_dsa";

    public final static String LICENSE_NOT_REQUIRED = "license_not_required";

    // portal feature codes
    /**
     * Portal Server feature code
     */
    public final static String PORTAL_SERVER_FEATURE_CODE = "ncprtl_server";
    /**
     * Portal User feature code
     */
    public final static String PORTAL_USER_FEATURE_CODE = "ncprtl_user";
    /**
     * Security Manager Server feature code
     */
    public final static String SECURITY_SERVER_FEATURE_CODE = "ncsm_server";

    //TopoViz build specific
    /**
     * TopoViz service feature code
     */
    public final static String TOPOVIZ_SERVER_FEATURE_CODE = "ncp_tvs";


    /**
     * Static and shared by the whole process. It is set once by initializeLicensing and used
     * afterwards through getLicenseMgr and the license request methods.
     */
    private static FlexLicenseMgrIfc licenseMgrIfc = null;
    /**
     * Only the manager obtained from FlexLicenseMgrImpl.getInstance() is added here. The alternate
     * manager and the bogus one are not.
     */
    private Vector flmSingletons = new Vector();
    /**
     * Held so shutdown(String) can hand the server license back before the process exits. It stays
     * null if licensing never completed.
     */
    private FlexLicenseHandle respServerLicense = null;

    /**
     * Number of web opview licenses actually leased. It stays 0 unless requestWebOpviewLicense
     * succeeds, and the /opview web context is only created when it is above 0.
     */
    private static int webOpviewLimit = 0;

    private static final String serverProps = "server.props";

    /**
     * A null default means a missing "licensing" property leaves licensing enabled, because
     * initializeLicensing only compares a non-null key.
     */
    private static final String LICENSE_DISABLER_DEFAULT = null;
    //Encrypted key value that disables licensing:
    private static final String LICENSING_DISABLED = "90A6390F85084DC7DFED86494F6F5A27";
    private static final String TOPOVIZ_PRODUCTNAME = "topoviz";
    /**
     * Default passed when reading the "licensing" property for the product-specific manager check.
     * The value read is encrypted before the comparison.
     */
    private static final String TOPOVIZ_LICENSE_KEY = null;
    //The chosen encrypted key for TopoViz licensing is below:
    private static final String TOPOVIZ_LICENSING = "699AE9AF13153919099DC2DB2F67AE9B";

    /**
     * Decides which license manager initializeLicensing installs. When it is true, the bogus
     * manager answers the license requests.
     */
    private boolean licensingDisabled;

    /**
     * Read from the app.type system property. A value of "portal" or "securitymgr", ignoring case,
     * switches the server license feature in requestServerLicense.
     */
    static String serverAppType = null;

    public static final int DEFAULT_PORT = 1204;

    static{
        // Runs once when the class loads, before main, so baseDir and serverAppType are set before
        // any instance is built.
        baseDir = System.getProperty("base.directory", baseDir);
        baseDir = baseDir + "/";
        serverAppType = System.getProperty("app.type", serverAppType);
    }

    /**
     * Session info that stands for the server itself, not a logged-in user. Its user name is the
     * server name, and its cleanup and ping do nothing.
     */
    static class RespServerSessionInfo implements SessionInfoIfc
    {

        public String getUserName(){
            return Util.getServerName();
        }


        public void cleanup(){}


        public void ping() throws Exception{}


        public String toString(){
            return getUserName();
        }
    }

    /**
     * Returns null until the constructor has run initializeLicensing.
     */
    public static FlexLicenseMgrIfc getLicenseMgr(){
        return licenseMgrIfc;
    }

    /**
     * Both stay null unless initializeHTTPServer runs with server.http enabled. After a failed
     * start they still point at the last attempt's objects.
     */
    static Embedded httpServer = null;
    static Host httpHost = null;

    public static Embedded getEmbeddedHttpServer(){
        return httpServer;
    }


    public static Host getEmbeddedHttpHost(){
        return httpHost;
    }


    /**
     * Default for server.http.maxprocessors, which is passed to the HTTP connector as its
     * maxThreads property.
     */
    static int DEFAULT_MAX_HTTP_THREADS = 150;

    /**
     * A Memento representing the state of the Actionkeys the client
     * operator view is subscribed to.
     *
     */

    static class ClientOperatorSubscriptionMemento implements Memento
    {

        /**
         * This is the server's own table, stored by reference and not copied, so the memento
         * reflects the live subscriptions of the server it was taken from.
         */
        Hashtable _subscribeObjectsToClientStatuses;


        ClientOperatorSubscriptionMemento(Hashtable subscribeObjectsToClientStatuses) {
            _subscribeObjectsToClientStatuses = subscribeObjectsToClientStatuses;
        }


        /**
         * Walks every action key and asks its status to subscribe each of its client IDs again
         * through the given server. That rebuilds both the repository subscriptions and the
         * client-to-key map.
         */
        void resubscribe(ResponseServer responseServer) throws Exception {
            Enumeration e = _subscribeObjectsToClientStatuses.keys();
            Object actionKey = null;
            ClientOperatorViewerStatus coStatus = null;
            while (e.hasMoreElements()) {
                actionKey = e.nextElement();
                coStatus = (ClientOperatorViewerStatus) _subscribeObjectsToClientStatuses.get(actionKey);
                coStatus.resubscribe(actionKey, responseServer);
            }
        }


        public String getName(){
            return "ClientOperatorSubscriptionMemento";
        }


        public String getImageName(){
            return "pinkorb.gif";
        }


        public UIFactory getUIFactory(){
            return new DefaultUIFactory();
        }
    }


    /**
     * Status of Client Operator notification, serializable so can be put in
     * Actionkey hashtable and therefore available in the memento of
     * the server datastate
     */
    static class ClientOperatorViewerStatus implements Serializable
    {

        /**
         * Client IDs subscribed to one action key. addClientID keeps them unique, so the count is
         * the number of distinct clients.
         */
        Vector clientIDs = new Vector();
        /**
         * Action tree name and triggering event captured when the first client subscribed to this
         * key. Later subscribers to the same key reuse them on refresh.
         */
        String actionTreeExecuted;
        EventContainer eventContainer;

        ClientOperatorViewerStatus(String aTExecuted, EventContainer eventContainer) {

            this.actionTreeExecuted = aTExecuted;
            this.eventContainer = eventContainer;
        }


        /**
         * Duplicate IDs are ignored, so subscribing the same client twice needs only one removal.
         */
        void addClientID(String clientID) {
            if (!clientIDs.contains(clientID))
                clientIDs.addElement(clientID);
        }


        void removeClientID(String clientID) {
            clientIDs.removeElement(clientID);
        }


        /**
         * unsubscribeFromActionKey drops the whole status and the repository subscription once
         * this reaches 0.
         */
        int getNumClientsSubscribed(){
            return clientIDs.size();
        }


        /**
         * Goes through subscribeToRefreshObject, so each client is registered again in
         * clientIDsToSubscribeObjects and with the action tree state repository.
         */
        void resubscribe(Object actionKey, ResponseServer responseServer) throws Exception {
            Enumeration e = clientIDs.elements();
            Object clientID = null;
            while (e.hasMoreElements()) {
                clientID = e.nextElement();
                responseServer.subscribeToRefreshObject(actionKey, "" + clientID, actionTreeExecuted, eventContainer);
            }
        }


        /**
         * Re-runs the stored action tree once and pushes the single result to clients in two
         * passes. Example with clients [A,B,C] and priority [B]: B is refreshed, then a 3 s pause,
         * then A, 1 s pause, C, 1 s pause. Clients listed in refreshFirstClientIDs are skipped in
         * the second pass. Priority IDs are refreshed only if this status holds them.
         */
        void forceRefresh(String[] priorityClientIDs, String[] refreshFirstClientIDs) {
            Message actionTreeResult = null;
            try {
                // If the tree cannot be run, the failure is logged to both the debug log and the
                // ActionTreeLogger, and no client is refreshed.
                actionTreeResult = ServerMessageSender.sendEvent(eventContainer, actionTreeExecuted, true);
            } catch (Throwable t) {
                String re = "ResponseServer forceRefresh could not re-execute action tree " + actionTreeExecuted + " for event: " + eventContainer;
                Debug.log(re);
                ServiceManager.logMessage("ActionTreeLogger", re);
                return;
            }
            // The org nodes to show are read from the ResultOrgNodes variable of the tree's
            // returned var list, as in sendEventToClient.
            VarList result = (VarList)(actionTreeResult.getVarList()).getVar("ResultOrgNodes");
            Enumeration e = null;

            if (priorityClientIDs != null) {
                for (int i = 0; i < priorityClientIDs.length; i++) {
                    if (clientIDs.contains(priorityClientIDs[i]))
                        refreshClientID(priorityClientIDs[i], eventContainer, result, actionTreeExecuted);
                }
            }
            // pause before refreshing the remaining client IDs
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ie) {
            /* safe to ignore */
            }
            e = clientIDs.elements();
            Object clientID = null;
            Vector crossedOff = new Vector();
            while (e.hasMoreElements()) {
                // Each ID is turned into a String by concatenation before it is matched against
                // both exclusion arrays.
                clientID = "" + e.nextElement();
                // refreshFirstClientIDs is searched without a null check, which is why the
                // subscriber callback passes an empty array and not null.
                if ((Util.indexOf(refreshFirstClientIDs, (String)clientID) == -1) &&
                        ((priorityClientIDs == null) || (Util.indexOf(priorityClientIDs, (String)clientID) == -1))) {
                    refreshClientID((String)clientID, eventContainer, result, actionTreeExecuted);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                    /* safe to ignore */
                    }
                }
            }
        }
    }


    /**
     * Looks up the client's current viewer and shows the result on it. Any exception while
     * displaying unregisters that viewer, so a dead client is dropped from later refreshes. A
     * client with no viewer is skipped without error.
     */
    private static void refreshClientID(String clientID, EventContainer eventContainer, VarList result, String actionTree) {

        Debug.println("ResponseServer refreshing: " + clientID);

        OrgNodeViewerSubscriberIfc onvs = getOrgNodeViewerSubscriberForClient(clientID);
        try {
            if (onvs != null) onvs.displayOrgNodeMementosAndEvent(eventContainer, result, actionTree);
        } catch (Exception ee) {
            unregisterOrgNodeViewerSubscriber(clientID, onvs);
        }
    }


    /**
     * Random value drawn once per JVM when the class loads. getSecretSessionCode derives its value
     * from it.
     */
    static int serverInstance = Math.abs(new SecureRandom().nextInt());
    /**
     * Stays -1 when server.http is false, which is how getHTTPPort tells that no HTTP server was
     * configured.
     */
    static int httpPort = -1;

    /**
     * Assigned first thing in the constructor, so getResponseServer already returns this instance
     * while initialization is still running.
     */
    static ResponseServer self;
    /**
     * Created lazily by registerOrgNodeViewerSubscriber. The lookups treat null as "no viewers
     * registered".
     */
    static Hashtable clientIDToViewerHash;
    /**
     * Set by initializeAuthentication. authenticate relies on it, so it must not be called before
     * the constructor has run that step.
     */
    static Authenticator authenticator;
    public static ResponseServer getResponseServer(){
        return self;
    }




    public static String getVersion(){
        return version;
    }

    public static int getServerInstance(){
        return serverInstance;
    }



    public static Authenticator getAuthenticator(){
        return authenticator;
    }


    /**
     * Passes the credentials to the configured authenticator. Whatever it throws on bad
     * credentials goes straight to the caller.
     */
    public static AuthUserIfc authenticate(String username, String password) throws Exception{

        AuthUserIfc aui = authenticator.authenticate(username, password);

        Debug.println("ResponseServer authenticated user: " + aui);

        return aui;
    }


    /**
     * Rejects every login until the constructor finishes and sets okToAcceptConnections. If
     * authentication succeeds but building the session fails, the error is only logged and the
     * caller gets null.
     */
    public SessionReference login(String username, String password) throws Exception{

        if (!getOkToAcceptConnections())
            throw new RespException("This server cannot accept connections right now.");

        AuthUserIfc aui = authenticate(username, password);

        SessionReference sr = null;

        try {
            ORBServer orbServer = new ORBServer(aui);

            sr = new SessionReference(orbServer, orbServer.getPrefsUser());
        } catch (Exception e) {

            Debug.log("Failure in creating session reference. ");

        }

        return sr;
    }


    /**
     * Runs the action tree on the event, shows the ResultOrgNodes on the client's viewer, then
     * queues updates so the client is subscribed to the tree's RefreshOnRehibernation action key.
     * The client ID "NULL" runs the tree without any viewer and always returns the result,
     * whatever showResults says.
     */
    public VarList sendEventToClient(String clientID, EventContainer ec, String actionTree, boolean showResults) throws Exception, RemoteException{

        OrgNodeViewerSubscriberIfc onvs = getOrgNodeViewerSubscriberForClient(clientID);
        // A real client ID with no registered viewer is refused before the tree runs, so nothing
        // is executed for a client that has gone.
        if ((clientID != null) && (!clientID.equals("NULL")) && (onvs == null)) {
            //This is probably because the client has terminated but the action
            //tree is now trying to send it service affecting events.
            throw new RespUserNotLoggedInException(
                    "Could not sent event to user " + clientID + " because user is not logged in.");
        }

        //Send event down to server
        Message actionTreeResult = ServerMessageSender.sendEvent(ec, actionTree, true);
        // The whole var list is kept because RefreshOnRehibernation is read from it later, not
        // only ResultOrgNodes.
        VarList actionTreeReturnVarList = actionTreeResult.getVarList();
        VarList result = (VarList)actionTreeReturnVarList.getVar("ResultOrgNodes");

        if (clientID.equals("NULL"))
            return result;

        try {
            // A RemoteException here means the client cannot be reached. Its viewer is
            // unregistered so later events fail fast at the lookup above.
            onvs.displayOrgNodeMementosAndEvent(ec, result, actionTree);
        } catch (RemoteException re) {
            Debug.printStackTrace(re);
            unregisterOrgNodeViewerSubscriber(clientID, onvs);
            throw new RespException(
                    "Could not sent event to user " + clientID + " because client has been terminated.");
        }

        // Set the RefreshOnRehibernation for the client ...
        Object refreshObj = actionTreeReturnVarList.getVar("RefreshOnRehibernation");
        // The action key this client was last subscribed to, if any. It is compared with the new
        // one to decide whether the old subscription must be dropped.
        final Object lastRefreshObj = clientIDsToSubscribeObjects.get(clientID);
        final String clientID_ = clientID;
        final String actionTreeName = actionTree;
        final EventContainer ec_ = ec;

        // The old key is released when the tree returns no key or a different one. An unchanged
        // key is kept, and the subscribe update below re-adds the same client, which addClientID
        // ignores as a duplicate.
        if (lastRefreshObj != null)
            if (refreshObj == null || !lastRefreshObj.equals(refreshObj)) {
                // The change is not made directly. It is wrapped in a DataUpdater and handed to
                // Facade.applyUpdate, which calls it back with a receiver that supplies the
                // ResponseServer to act on.
                Facade.applyUpdate(new DataUpdater() {

                    Object _lastRefreshObj;
                    String _clientID;


                    {
                        // The instance initializer copies the captured final locals into fields of
                        // the updater.
                        _lastRefreshObj = lastRefreshObj;
                        _clientID = clientID_;
                    }


                    public void applyUpdate(DataUpdateReceiver receiver) throws Exception{
                        receiver.getResponseServer().unsubscribeFromActionKey((String)_lastRefreshObj, _clientID);
                    }
                });
            }

        Debug.println("ResponseServer sendEventToClient refreshObj: " + refreshObj);

        // Queued even when refreshObj is null. subscribeToRefreshObject then returns without doing
        // anything.
        Facade.applyUpdate(new DataUpdater() {

            Object _refreshObj;
            String _clientID;
            String _actionTreeName;
            EventContainer _ec;


            {
                _refreshObj = refreshObj;
                _clientID = clientID_;
                _actionTreeName = actionTreeName;
                _ec = ec_;
            }


            public void applyUpdate(DataUpdateReceiver receiver) throws Exception{
                receiver.getResponseServer().subscribeToRefreshObject(_refreshObj, _clientID, _actionTreeName, _ec);
            }
        });

        // With showResults false the display and subscription still happen. Only the returned var
        // list is withheld.
        if (showResults)
            return result;
        else
            return null;
    }


    /**
     * Only String refresh objects are treated as action keys. Anything else is logged to the
     * ActionTreeLogger and ignored, and null is ignored silently.
     */
    void subscribeToRefreshObject(Object refreshObj, String clientID, String actionTree, EventContainer ec) throws Exception{
        if (refreshObj == null)
            return;

        if (refreshObj instanceof String) {

            subscribeToActionKey((String)refreshObj, clientID, actionTree, ec);
            // Recorded after a successful subscribe, so sendEventToClient can find and release
            // this key the next time the client gets a different one.
            clientIDsToSubscribeObjects.put(clientID, refreshObj);

        } else {
            ServiceManager.logMessage("ActionTreeLogger", "ResponseServer received RefreshOnRehibernation in action tree " + actionTree + " which was not a valid ActionKey: " + refreshObj);
        }
    }


    /**
     * Does nothing for an unknown key. Otherwise the client is removed, and the repository
     * subscription is dropped only once no client is left on that key.
     */
    private void unsubscribeFromActionKey(String actionKey, String clientID){

        ClientOperatorViewerStatus ss = (ClientOperatorViewerStatus)subscribeObjectsToClientStatuses.get(actionKey);
        if (ss != null) {
            ss.removeClientID(clientID);
            clientIDsToSubscribeObjects.remove(clientID);
            if (ss.getNumClientsSubscribed() == 0) {
                subscribeObjectsToClientStatuses.remove(actionKey);
                // A failure to remove the repository subscriber is logged, not thrown. The status
                // entry has already been deleted at that point.
                try {
                    ObjectRetriever.getActionTreeStateRepository().removeActionKeySubscriber(actionKey, actionKeySubscriber);
                    actionKeysCurrentlySubscribedTo.removeElement(actionKey);
                } catch (Exception e) {
                    Debug.log("Could not unsubscribe action key " + actionKey + " from " + "action tree state repository manager.");
                    Debug.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Used by main for RMI call logging when server.rmilogging is on. If it is null, System.err is
     * used.
     */
    static OutputStream debugStream = null;
    /**
     * Maps an action key to its ClientOperatorViewerStatus. This is the state captured in the
     * memento.
     */
    Hashtable subscribeObjectsToClientStatuses = new Hashtable();
    /**
     * Maps a client ID to the single action key that client is currently subscribed to.
     */
    Hashtable clientIDsToSubscribeObjects = new Hashtable();

    Vector actionKeysCurrentlySubscribedTo = new Vector();
    /**
     * One subscriber object shared by all action keys, created on first use. It finds the right
     * status from the subscription id of each update it receives.
     */
    static ORBSubscriber actionKeySubscriber;

    /**
     * Registers the shared subscriber with the action tree state repository for this key and adds
     * the client to the key's status. A new status is created with this call's tree and event only
     * when the key has none yet.
     */
    private void subscribeToActionKey(String actionKey, String clientID, String actionTreeName, EventContainer ec) throws Exception{

        if (actionKeySubscriber == null) {

            actionKeySubscriber = new ORBSubscriber() {
                // The update object is taken as the ID of the client that caused the update. That
                // client is refreshed first, and the other subscribers follow after the pauses in
                // forceRefresh.
                public void receiveUpdate(SubscriptionInfo subscriptionInfo, Object updateObject){
                    String objectIDRefreshed = "" + subscriptionInfo.id;
                    Debug.println("ResponseServer actionKeySubscriber recieved update for: " + objectIDRefreshed
                            + " clientID: " + updateObject);

                    ClientOperatorViewerStatus coStatus = (ClientOperatorViewerStatus)subscribeObjectsToClientStatuses
                            .get(objectIDRefreshed);
                    if (coStatus != null)
                        coStatus.forceRefresh(new String[]{"" + updateObject}, (new String[]{}));
                }
            };
        }

        ObjectRetriever.getActionTreeStateRepository().addActionKeySubscriber(actionKey, actionKeySubscriber);
        actionKeysCurrentlySubscribedTo.addElement(actionKey);
        ClientOperatorViewerStatus coStatus = (ClientOperatorViewerStatus)subscribeObjectsToClientStatuses.get(actionKey);
        if (coStatus == null) {
            coStatus = new ClientOperatorViewerStatus(actionTreeName, ec);
            subscribeObjectsToClientStatuses.put(actionKey, coStatus);
        }
        Debug.println("ResponseServer subscribed " + clientID + " to " + actionKey);
        coStatus.addClientID(clientID);
    }


    /**
     * Returns a memento around the live subscription table. acceptMemento restores it by
     * resubscribing each client to each key through this server.
     */
    public Memento getMemento(){
        return new ClientOperatorSubscriptionMemento(subscribeObjectsToClientStatuses);
    }


    public void acceptMemento(Memento memento) throws Exception{
        ((ClientOperatorSubscriptionMemento)memento).resubscribe(this);
    }


    /**
     * Returns false and keeps the existing viewer when one is registered under the ID and still
     * answers test(). A viewer whose test() throws RemoteException is replaced by the new one, and
     * true is returned.
     */
    static boolean registerOrgNodeViewerSubscriber(String clientID, OrgNodeViewerSubscriberIfc viewer){
        if (clientIDToViewerHash == null)
            clientIDToViewerHash = new Hashtable();

        // First check to make sure there isn't an already existing SubscriberIfc with this ID
        OrgNodeViewerSubscriberIfc tempOnvs = getOrgNodeViewerSubscriberForClient(clientID);
        if (tempOnvs != null) {
            // Since tempOnvs is not null, check to make sure it's really still in there
            try {
                // If there is an exception, tempOnvs isn't connected anymore
                tempOnvs.test();
                return false;
            } catch (RemoteException re) {
                // Ignore this exception, so that we register the new Subscriber
            }
        }

        // if the ID doesn't exist or the Subscriber is not connected anymore, register it
        clientIDToViewerHash.put(clientID, viewer);
        return true;
    }


    /**
     * Removes the entry only if the registered viewer equals the given one, so an old viewer's
     * failure cannot remove a newer registration under the same client ID.
     */
    static void unregisterOrgNodeViewerSubscriber(String clientID, OrgNodeViewerSubscriberIfc viewer){

        OrgNodeViewerSubscriberIfc onvs = getOrgNodeViewerSubscriberForClient(clientID);
        if (onvs != null) {
            if (viewer.equals(onvs))
                clientIDToViewerHash.remove(clientID);
        }
    }


    /**
     * Returns null both when nothing has ever been registered and when the client has no viewer.
     */
    static OrgNodeViewerSubscriberIfc getOrgNodeViewerSubscriberForClient(String clientID){
        if (clientIDToViewerHash == null)
            return null;
        return (OrgNodeViewerSubscriberIfc)clientIDToViewerHash.get(clientID);
    }


    /**
     * Picks the feature code in order: the server default, then the portal or security manager
     * code from app.type, and the product-specific code overrides both. It then retries every 30 s
     * until a license is granted, which blocks the constructor for as long as none is available.
     */
    private void requestServerLicense() throws Exception{
        Debug.log("Server attempting to get new license...");

        String feature = SERVER_FEATURE_CODE;

        // if portal server, need to get different feature
        if (serverAppType != null && serverAppType.equalsIgnoreCase("portal"))
            feature = PORTAL_SERVER_FEATURE_CODE;
        if (serverAppType != null && serverAppType.equalsIgnoreCase("securitymgr"))
            feature = SECURITY_SERVER_FEATURE_CODE;

        //Topoviz uses a different feature
        if (Util.getProductName().equals(TOPOVIZ_PRODUCTNAME))
            feature = TOPOVIZ_SERVER_FEATURE_CODE;
        boolean gotServerLicense = false;
        while (!gotServerLicense) {
            respServerLicense = licenseMgrIfc.getLicense(feature, Util.getProductVersion());
            if (respServerLicense != null) {
                gotServerLicense = true;
            } else {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                }
            }
        }
    }


    /**
     * Leases up to webopview.license opview licenses, capped by how many are free. Example: 10
     * requested with 4 left asks for 4. webOpviewLimit becomes the granted license count. A
     * missing property (-1) or no free licenses leaves the limit at 0.
     */
    private void requestWebOpviewLicense(){
        String feature = OPVIEW_FEATURE_CODE;
        // The number of licenses to try to lease is read from a property

        int numLicenses = 0;

        numLicenses = ConfigRepository.getIntegerProperty(serverProps, "webopview.license", -1);

        if (numLicenses != -1) {
            Debug.log("Trying to get " + numLicenses + " license for " + feature);
            // check for any licenses left
            int availLicenses = licenseMgrIfc.getNumLicensesLeft(feature, Util.getProductVersion());
            if (availLicenses > 0) {
                int wantedLicenses = ((numLicenses < availLicenses)?numLicenses:availLicenses);
                webOpviewLimit = licenseMgrIfc.getLicense(feature, Util.getProductVersion(), wantedLicenses).getFeature().getLicenseCount();
            }
        }

    }


    /**
     * Returns the server license if one is held, logs the reason, waits 1 s and exits with status
     * 1. A failure to return the license is logged but does not stop the exit.
     */
    public void shutdown(String reason){
        if (respServerLicense != null) {
            try {
                licenseMgrIfc.returnLicense(respServerLicense);
            } catch (Exception e) {
                Debug.log("Could not return server license when shutting down: " + e.getMessage());
                Debug.printStackTrace(e);
            }
        }

        Debug.log("Dying --- reason: " + reason);
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
        System.exit(1);
    }


    /**
     * Decides whether licensing is disabled by encrypting the "licensing" property and comparing
     * the result with LICENSING_DISABLED. It then installs one of three license managers and
     * requests the server and opview licenses, in that order.
     */
    private void initializeLicensing() throws Exception{
        String licensingKey =
                ConfigRepository.getProperty("license.props", "licensing", LICENSE_DISABLER_DEFAULT);
        if (licensingKey != null && LICENSING_DISABLED.equals(new Encrypt().encrypt(licensingKey))) {
            Debug.println("ResponseServer: Licensing disabled.");
            licensingDisabled = true;
        } else
            licensingDisabled = false;
        String licenseHost = ConfigRepository.getProperty("license.props", "license.host", "localhost");
        String licensePort = ConfigRepository.getProperty("license.props", "license.port", "27000");
        // The license location takes the form port@host, for example "27000@localhost" with the
        // defaults.
        String licenseLocation = licensePort + "@" + licenseHost;
        if (!licensingDisabled) {
            // The alternate manager is loaded by reflection and is used only when both the product
            // name and the encrypted licensing key match. It is not connected here, while the
            // default manager is connected to the license location.
            if (Util.getProductName().equals(TOPOVIZ_PRODUCTNAME) && TOPOVIZ_LICENSING.equals(
                    new Encrypt().encrypt(ConfigRepository.getProperty("license.props", "licensing", TOPOVIZ_LICENSE_KEY)))) {
                //Use the TopoViz license manager

                Debug.println("Initializing TopoViz license manager");

                licenseMgrIfc = (FlexLicenseMgrIfc)Class.forName("com.velvedex.topoviz.server.TopoFlexLicenseMgrImpl").newInstance();

            } else {
                Debug.println("Initializing flex license manager");
                licenseMgrIfc = FlexLicenseMgrImpl.getInstance();
                licenseMgrIfc.connect(licenseLocation, Util.getVendorDaemon());
                flmSingletons.addElement(licenseMgrIfc);
            }
        } else {
            // With licensing disabled, the license requests below go to the bogus manager.
            licenseMgrIfc = new BogusFlexLicenseMgrImpl();
        }

        // The opview request comes after this, and initializeHTTPServer later reads the opview
        // limit to decide whether to add the /opview context.
        requestServerLicense();

        requestWebOpviewLicense();

    }


    /**
     * An explicit server.authenticator class name wins. With the default "NONE",
     * server.authentication (ignoring case) maps OBJECTSERVER or BOGUS to a built-in class. Any
     * other type leaves "NONE" as the class name, which then fails to load and raises a
     * RespException.
     */
    private void initializeAuthentication() throws Exception{
        String authType =
                ConfigRepository.getProperty(serverProps, "server.authentication", "OBJECTSERVER");

        String authClass =
                ConfigRepository.getProperty(serverProps, "server.authenticator", "NONE");

        Debug.println("AuthType: " + authType + "  AuthClass: " + authClass);

        if (authClass.equals("NONE")) {

            Debug.println("Authenticator type: " + authType);

            if (authType.toUpperCase().equals("OBJECTSERVER"))
                authClass = "com.velvedex.response.auth.ObjectServerAuthenticator";
            else if (authType.toUpperCase().equals("BOGUS"))
                authClass = "com.velvedex.response.auth.BogusAuthenticator";
        }

        Class authenticatorClass = null;

        try {
            authenticatorClass = Class.forName(authClass);
        } catch (Exception e) {
            throw new RespException("Could not load authenticator class " + authClass);
        }

        // A loaded class that is not an Authenticator is reported as a RespException. Other
        // instantiation errors are not caught here and propagate.
        try {
            authenticator = (Authenticator)authenticatorClass.newInstance();
        } catch (ClassCastException cce) {
            throw new RespException("Not an Authenticator: " + authClass);
        }

        Debug.log("Using authenticator: " + authenticator);
    }


    /**
     * Does nothing unless server.http is true, which is the default. Each start attempt builds a
     * fresh embedded server, engine, "default" host and connector on httpPort. With tryotherports
     * on, each failed start moves to the next port (5104, 5105, ...) until one starts.
     */
    private void initializeHTTPServer() throws Exception{

        if (ConfigRepository.getBooleanProperty(serverProps, "server.http", true)) {
            Debug.log("ResponseServer: starting HTTP Server ...");
            httpPort = ConfigRepository.getIntegerProperty(serverProps, "server.http.port", 5104);
            boolean tryOtherPorts =
                    ConfigRepository.getBooleanProperty(serverProps, "server.http.tryotherports", true);
            boolean debug = ConfigRepository.getBooleanProperty(serverProps, "server.http.debug", false);
            int maxProcessors =
                    ConfigRepository.getIntegerProperty(serverProps, "server.http.maxprocessors", DEFAULT_MAX_HTTP_THREADS);

            httpServer = null;
            httpHost = null;
            boolean trying = true;
            boolean started = false;
            String tomcatFile =
                    ConfigRepository.getProperty("server.props", "server.app3p.httpserverdir", "/app3p/tomcat4");
            // base is read again from the system property, not from baseDir. webappDir is this
            // absolute path with the configured directory appended.
            String base = new File(System.getProperty("base.directory", ".")).getAbsolutePath();
            String webappDir = base + tomcatFile;

            // Set before the embedded server is created, so Catalina resolves its home under the
            // configured directory.
            System.setProperty("catalina.home", webappDir);

            while (trying) {
                // Create an embedded server
                httpServer = new Embedded();
                if (debug)
                    java.util.logging.Logger.getLogger("org.apache.catalina").setLevel(java.util.logging.Level.FINE);
                // Create an engine
                Engine engine = httpServer.createEngine();

                // Create host instance
                httpHost = httpServer.createHost("default", webappDir);
                ((Container)engine).addChild(httpHost);
                engine.setDefaultHost(httpHost.getName());
                httpServer.addEngine(engine);


                // Create an HTTP connector
                Connector httpConnector = httpServer.createConnector((String) null, httpPort, false);
                httpConnector.setPort(httpPort);
                httpConnector.setContainer(engine);
                httpConnector.setProperty("maxThreads", "" + maxProcessors);

                httpServer.addConnector(httpConnector);

                try {
                    httpServer.start();
                    trying = false;
                    started = true;
                } catch (LifecycleException le) {
                    Debug.log("Could not bind HTTP server to port: " + httpPort);
                    // With tryOtherPorts off, a single failed start ends the loop, no web contexts
                    // are added, and httpPort keeps the port that failed.
                    if (tryOtherPorts) {
                        httpPort++;
                        Debug.log("Trying to bind to port " + httpPort + "...");
                    } else {
                        trying = false;
                        started = false;
                    }
                }
            }

            // Web applications are added only after a successful start. The root app is added
            // unless disablencidoc is set, /db is always added, /opview only when opview licenses
            // were leased, and /htdocs only when servehtdocs is set.
            if (started) {
                if (!ConfigRepository.getBooleanProperty(serverProps, "server.http.disablencidoc", false)) {
                    Context myroot = httpServer.createContext("", webappDir + "/webapps/ROOT");
                    ((Container)httpHost).addChild(myroot);

                }

                // Create the NCIDoc application context (rooted at "/db")
                Context ncidoc = httpServer.createContext("/db", webappDir + "/webapps/db");
                ((Container)httpHost).addChild(ncidoc);

                // Create the web opview
                if (ResponseServer.getOpviewLicenseLimit() > 0) {
                    Context opview = httpServer.createContext("/opview", webappDir + "/webapps/opview");
                    ((Container)httpHost).addChild(opview);
                }

                if (ConfigRepository.getBooleanProperty(serverProps, "server.http.servehtdocs", false)) {
                    // Create htdocs context
                    Context sc = httpServer.createContext("/htdocs", base + "/htdocs");
                    ((Container)httpHost).addChild(sc);
                }

                Debug.log("ResponseServer: ... started HTTP Server on port " + httpPort);
            }
        }
    }


    /**
     * Construct remote object.
     */

    public ResponseServer() throws Exception{
        // The superclass constructor exports this object with the RMI socket factory that main
        // installed before creating the server.
        super();

        // Set before any initialization so static accessors and callbacks made during setup can
        // reach this instance.
        self = this;

        initializeLicensing();

        initializeAuthentication();

        // Must follow initializeLicensing, because the /opview context depends on the opview limit
        // set there.
        initializeHTTPServer();

        //Initialize ObjectRetriever
        ObjectRetriever.init();

        //First check if this is a primary server willing to take control
        boolean startStandby = false;
        // The replication role is decided here. A server not configured as standby first tries to
        // run as standby of a configured backup server, and starts as primary if that backup
        // cannot be reached.
        boolean standby = ConfigRepository.getBooleanProperty(serverProps, "server.standby", false);
        if (!standby) {
            // If not configured explicitly to start as standby, we
            // just try to connect to the backup server if there is one.
            // If none currently running then go ahead and start up in primary mode.
            String backupServer =
                    ConfigRepository.getProperty(serverProps, "replication.backupservername", "");
            if (!backupServer.equals("")) {
                try {
                    Debug.log("Checking if backup server " + backupServer + " is already running.");
                    ServerWatcher.startStandbyMode(backupServer);
                    startStandby = true;
                } catch (Exception e) {
                    Debug.log("Could not connect to backup server " + backupServer + ": " + e.getMessage());
                    Debug.log("Starting in primary mode.");
                    startStandby = false;
                }
            }
        }

        // A configured standby needs a primary server name. It optionally starts one named
        // service, then retries the primary every 5 s until connected, so the constructor blocks
        // until it connects. A primary may first subscribe to updates from a publisher before
        // starting primary mode.
        if (!startStandby) {
            if (standby) {
                //Before trying to start standby mode, make sure primary server
                // is specified.
                String primaryServer =
                        ConfigRepository.getProperty(serverProps, "replication.primaryservername", "");
                if (primaryServer.equals(""))
                    throw new RespException("No primary server set.  Please set impact.replication.primaryservername in server.props");

                String standbyService =
                        ConfigRepository.getProperty(serverProps, "server.servicetoinstantiatebeforeprimaryconnection", "");
                if (!standbyService.equals("")) {
                    String[] services = ServiceManager.getAvailableServiceNames();
                    String name = null;
                    int x;
                    boolean found = false;
                    // The loop starts every service whose name matches. If none matches, the
                    // configuration is refused with a RespException.
                    for (x = 0; x < services.length; x++) {
                        name = services[x];
                        if (name.equals(standbyService)) {
                            ServiceManager.startService(name);
                            found = true;
                        }
                    }
                    if (!found) {
                        throw new RespException("Need to configure a service with name " + standbyService + " in order to set it in the property server.servicetoinstantiatebeforeprimaryconnection.");
                    }
                }

                while (startStandby == false) {
                    // Keep trying to start up standby until connected to server
                    try {
                        ServerWatcher.startStandbyMode(primaryServer);
                        startStandby = true;
                    } catch (Exception e) {
                        Debug.log("Could not connect to primary server " + primaryServer + ".  Reason: " + e.getMessage() + ". Retrying...");
                        if (Boolean.getBoolean("showfailurestacktrace"))
                            Debug.printStackTrace(e);
                        Thread.sleep(5 * 1000);
                    }
                }
            } else {
                // Connect to the specific server to get starting updates from if
                // we are subscribing to updates.
                if (ConfigRepository.getBooleanProperty(serverProps, "replication.getupdates", false)) {
                    String updatePublisher =
                            ConfigRepository.getProperty(serverProps, "replication.updatepublisher", "");
                    if (updatePublisher.equals("")) {
                        throw new RespException("No update publisher server set.  Please set impact.replication.updatepublisher in server.props or disable impact.replication.getupdates");
                    } else {
                        Debug.log("Subscribing to updates from " + updatePublisher + "...");
                        ServerWatcher.subscribeToUpdates(updatePublisher, false);
                    }
                }
                ServerWatcher.startPrimaryMode();
            }
        }
        Debug.println();
        // Logins are accepted only from here on. Until this point getOkToAcceptConnections is
        // false and login throws.
        setOkToAcceptConnections(true);

        Debug.println("** Server Ready **");
    }


    /**
     * Static, so the flag covers the whole process and not just one instance.
     */
    static boolean okToAcceptConnections = false;

    public static void setOkToAcceptConnections(boolean okToAcceptConnections){
        ResponseServer.okToAcceptConnections = okToAcceptConnections;
    }


    public static boolean getOkToAcceptConnections(){
        return okToAcceptConnections;
    }



    /**
     * With a first argument of "-version" (any case), it prints the version and exits with 0.
     * Otherwise it starts logging, installs the RMI socket factory, builds the server and binds it
     * as "ResponseServer". Any startup failure is printed and exits with status 1.
     */
    public static void main(String args[]) throws Exception{
        try {

            if (args.length > 0)
                if (args[0].toUpperCase().equals("-VERSION")) {
                    System.out.println(ResponseServer.getVersion());
                    System.exit(0);
                }

            System.out.println("Starting Server ...");
            ORBClient.runningInServer = true;

            // Start logging
            String logfile =
                    ConfigRepository.getProperty(serverProps, "server.logfile", null);
            boolean logging = ConfigRepository.getBooleanProperty(serverProps, "server.logging", false);

            // A configured log file takes priority and rolls at server.maxlogsizebytes (default
            // 5000000). Console logging happens only when there is no log file and server.logging
            // is true.
            if (logfile == null) {
                if (logging) {
                    Debug.start();
                    System.out.println("Logging to console");
                }
            } else {
                Debug.start(logfile, ConfigRepository.getIntegerProperty(serverProps, "server.maxlogsizebytes", 5000000));
                System.out.println("Logging to file: " + logfile);
            }

            String serverName = Util.getServerName();

            String[] hosts = ServerList.getHosts(serverProps, serverName);
            int[] ports = ServerList.getPorts(serverProps, serverName);

            // Only the first host and port listed for this server name are used. The same port
            // serves both the socket factory and the registry.
            String host = hosts[0];
            int localPort = ports[0];
            int port = localPort;

            Debug.log("ResponseServer - starting " + serverName + " " + host + " " + localPort);

            Registry registry;

            RMISocketFactory sf = new SuperCoolSocketFactory(localPort);

            // RMISocketFactory.setSocketFactory sets the process-wide factory and can be set only
            // once. It has to be installed before the constructor exports the remote object.
            RMISocketFactory.setSocketFactory(sf);


            try {
                // Any failure while building the server, including Errors, is reported and exits
                // here. This keeps construction failures apart from the registry errors handled
                // further down.
                self = new ResponseServer();
            } catch (Throwable t) {
                String msg = "Failed to initialize server.  Aborting: " + t.getMessage();
                if (Boolean.getBoolean("showfailurestacktrace"))
                    Debug.printStackTrace(t);
                Debug.log(msg);
                System.out.println(msg);
                System.exit(1);
            }

            // Check for delayed facade
            boolean delayFacadeBinding =
                    ConfigRepository.getBooleanProperty(serverProps, "server.delayfacadebinding", false);
            // Normally a new registry is created on the port. With delayed facade binding, an
            // already running registry on that port is used.
            if (!delayFacadeBinding) {
                // Create new registry on specified port
                registry = LocateRegistry.createRegistry(port);
            } else {
                // Get existing registry
                registry = LocateRegistry.getRegistry(port);
            }


            Debug.log("Registry started on port " + port);
            String objectName = "ResponseServer";

            // bind fails if the name is already bound in the registry. That failure ends startup
            // through the outer catch.
            registry.bind(objectName, self);
            Debug.log("Remotefacade bound in registry");

            if (ConfigRepository.getBooleanProperty("server.props", "server.rmilogging", false)) {
                if (debugStream != null)
                    RemoteServer.setLog(debugStream);
                else
                    RemoteServer.setLog(System.err);
            }

        } catch (Exception e) {
            String msg = "Could not start server: " + e.getMessage();
            Debug.log(msg);
            System.out.println(msg);
            System.exit(1);
        }
        System.out.println("... Server Started.");
    }


    protected static void shutdown(int code){
        System.exit(code);
    }


    /**
     * Derived from the per-process random serverInstance multiplied by 471 using int arithmetic,
     * so the product wraps on overflow.
     */
    public static int getSecretSessionCode(){
        return serverInstance * 471;
    }


    public static int getHTTPPort() throws RespException
    {
        // Throws only when server.http is false. A failed HTTP start without port retries still
        // reports the port it tried.
        if (httpPort == -1)
            throw new RespException("HTTP server not running.  Set server.http=true to enable the HTTP server.");
        return httpPort;
    }

    /**
     * @return the number of licenses for web Opview licensed
     *
     */

    public static int getOpviewLicenseLimit(){
        // 0 unless requestWebOpviewLicense leased licenses during construction.
        return webOpviewLimit;
    }
}
