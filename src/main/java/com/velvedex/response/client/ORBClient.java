/*
 * Client-side gateway to a remote server facade: nearly every public static method forwards to the
 * FacadeIfc kept in a static field. That facade comes from looking up a ResponseServer over RMI
 * and logging in for a session. Several answers are cached in static tables: org node mementos,
 * type mementos and identifiers, action tree module info, action image names and images. Write
 * methods clear the matching cache before calling the server, and server notifications received
 * through an exported ORBPublisher clear them as well. A background thread fills the org node
 * memento cache once requests have paused for two seconds. Login must come first, because the
 * forwarding methods use the facade without a null check, and logout sets it back to null.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.SerializableImage;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.ExpiringHashtable;
import com.velvedex.common.util.Named;
import com.velvedex.common.util.Queue;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.TimedExecutor;
import com.velvedex.common.util.TransBlock;
import com.velvedex.response.action.ActionTreeModuleInfo;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.broker.EventBrokerIfc;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.RespFatalError;
import com.velvedex.response.common.SQLSchemaDiscovererIfc;
import com.velvedex.response.common.ServerList;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.dblayer.PrefsUser;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ActionTreeStateMemento;
import com.velvedex.response.memento.OrgNodeMemento;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.memento.TypeListMemento;
import com.velvedex.response.memento.TypeMemento;
import com.velvedex.response.server.Facade;
import com.velvedex.response.server.FacadeIfc;
import com.velvedex.response.server.MessageProcessorIfc;
import com.velvedex.response.server.ResponseServerIfc;
import com.velvedex.response.server.SessionReference;
import com.velvedex.response.timerange.TimeRange;
import com.velvedex.response.trigger.EventContainer;

import java.awt.Image;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>
 * Description: This class is the proxy for getting access to the server.
 * There is a static instance of the remote reference and access to the
 * server goes by calling static methods to access the remote reference.
 * </p>
 */

public class ORBClient implements DebugIfc {

    /**
     * Session facade that all forwarding calls go through; set by login, loginForApplet or init,
     * and set to null by logout.
     */
    private static FacadeIfc facadeIfc;
    /**
     * Assigned only by reInit; nothing else in this class reads it.
     */
    private static ORBClient ourself;
    /**
     * Created and exported once by addSubscriber, then registered with the server for every
     * subscription so that server callbacks reach the local subscribers.
     */
    private static ORBPublisher proxyPublisher;
    /**
     * Entries are dropped only by invalidateOrgTreeRootCache or by clearCache replacing the whole
     * table.
     */
    private static Hashtable orgTreeRootCache;
    /**
     * Org node memento cache keyed by external reference concatenated with the comp props (see
     * getOrgNodeMemento); entries expire according to cacheExpiration.
     */
    private static ExpiringHashtable onmCache;
    private static Hashtable typeCache;
    /**
     * Null means not loaded yet; getTypeIdentifiers(false) fills it and getTypeIdentifiers(true)
     * fills the internal variant on the next line, each independently.
     */
    private static TypeIdentifier[] typeIdentifierCache;
    private static TypeIdentifier[] internalTypeIdentifierCache;
    private static Hashtable imageCache;
    private static Hashtable atmCache;
    /**
     * Action tree module name to image name; null means the map must be fetched from the server
     * before use.
     */
    private static Hashtable actionNameToImageMap;
    /**
     * Last host and port successfully looked up by connect; the parameters of connect shadow these
     * names, hence the class-qualified assignments there.
     */
    private static String server;
    private static int port;
    private static BasicPublisher logoutPublisher;
    private static BasicPublisher loginPublisher;
    private static SessionReference sessionReference;
    /**
     * Public flag checked by the type subscriber to skip GUI status messages when this code runs
     * inside the server.
     */
    public static boolean runningInServer = false;
    private static ReconnectThread reconnectThread;
    public static String DEFAULT_SERVER = "NCI";

    /**
     * Pending OrgNodeMementoLoadRequest objects; it also serves as the monitor that
     * loadInBackground notifies and BackgroundMementoLoader waits on.
     */
    private static Queue onisToLoadInBackground = new Queue();
    /**
     * Time of the most recent loadInBackground call; the loader thread holds off until two seconds
     * have passed since it.
     */
    private static long lastBackgroundRequest;

    /**
     * Read before the static initializer below runs, because static fields initialize in textual
     * order and clearCache needs this value to build onmCache.
     */
    private static int cacheExpiration =
            ConfigRepository.getIntegerProperty (
                "client.props", "client.cacheexpiration", 60);


    // static initializer
    static {
        // Throwable is caught so that a failure here is logged instead of making the class fail to
        // load.
        try {
            // Initialize caches residing on the client
            clearCache ();
            // Initialize background loading of org node mementos
            new BackgroundMementoLoader ().start ();
        }
        catch (Throwable th) {
            Debug.printStackTrace (th);
        }
    }

    /**
     * One queued background load: an org node plus optional comp props; two requests are equal
     * when the node matches and the props are both null or equal.
     */
    static class OrgNodeMementoLoadRequest {
        OrgNodeIdentifier oni;
        Hashtable props;
        OrgNodeMementoLoadRequest (OrgNodeIdentifier oni, Hashtable props) {
            this.oni = oni;
            this.props = props;
        }
        /**
         * Loading goes through getOrgNodeMemento, whose side effect of filling onmCache is the
         * whole point; the returned memento is discarded and errors are only logged so the loader
         * thread keeps running.
         */
        void load () {
            try {
                if (props == null)
                    getOrgNodeMemento (oni, false);
                else
                    getOrgNodeMemento (oni, false, props);
            }
            catch (Exception ex) {
                Debug.printStackTrace (ex);
            }
        }
        /**
         * Hashing by the node alone stays consistent with equals, since equal requests always
         * share a node.
         */
        public int hashCode () {
            return oni.hashCode ();
        }
        public boolean equals (Object obj) {
            if (!(obj instanceof OrgNodeMementoLoadRequest)) {
                return false;
            }
            OrgNodeMementoLoadRequest onmlr = (OrgNodeMementoLoadRequest) obj;
            if (!onmlr.oni.equals (oni)) {
                return false;
            }
            // A null props on one side and a non-null on the other counts as different, so the
            // same node may be queued once without props and once per props table.
            if ((onmlr.props != null && props != null &&
                    onmlr.props.equals (props)) ||
                    (onmlr.props == null && props == null)) {
                return true;
            }
            return false;
        }
    }

    /**
     * This thread sits and waits for org nodes to load in the background
     */
    static class BackgroundMementoLoader extends Thread {
        /**
         * Each cycle first debounces, then blocks until the queue is non-empty, then loads one
         * request outside the lock so producers are not blocked during the remote call.
         */
        public void run () {
            OrgNodeMementoLoadRequest onmlr = null;
            while (true) {
                boolean doWait = true;
                while (doWait) {
                    try {
                        // Polls every two seconds instead of waiting on a signal; for example,
                        // with requests at t=0 and t=1.5s, a check near t=2s sees 0.5s elapsed and
                        // sleeps again, and loading starts after the check at roughly t=4s.
                        Thread.sleep (2000);
                    }
                    catch (InterruptedException exc) {
                        // ignore
                    }
                    doWait = !(System.currentTimeMillis () - lastBackgroundRequest > 2000);
                }

                synchronized (onisToLoadInBackground) {
                    // The while loop rechecks the size after every wake-up, so an interrupt or an
                    // early notify just waits again.
                    while (onisToLoadInBackground.size () == 0) {
                        // wait until there's something
                        try {
                            onisToLoadInBackground.wait ();
                        }
                        catch (InterruptedException ex) {
                            // ignore
                        }
                    }
                    onmlr =
                            (OrgNodeMementoLoadRequest) onisToLoadInBackground
                            .getFront ();
                }
                // Only one request is taken per cycle, so every load is preceded by at least one
                // two-second sleep.
                onmlr.load ();
            }
        }
    }

    /**
     * Removes every queued request for this node, whatever its props, so the loader thread will
     * not fetch it.
     */
    public static void dontLoadInBackground (OrgNodeIdentifier oni) {
        // Matches are collected in a first pass and removed in a second so the queue is not
        // changed while its enumeration is being walked.
        Enumeration en = onisToLoadInBackground.elements ();
        Vector v = new Vector ();
        while (en.hasMoreElements ()) {
            OrgNodeMementoLoadRequest onmlr =
                    (OrgNodeMementoLoadRequest) en.nextElement ();
            if (onmlr.oni.equals (oni)) {
                // collect the matching requests first, they are removed
                // from onisToLoadInBackground below
                v.addElement (onmlr);
            }
        }
        en = v.elements ();
        while (en.hasMoreElements ()) {
            OrgNodeMementoLoadRequest onmlr =
                    (OrgNodeMementoLoadRequest) en.nextElement ();
            onisToLoadInBackground.removeElement (onmlr);
        }
    }

    /**
     * add this to the list of org node identifiers to load in background
     */
    public static void loadInBackground (OrgNodeIdentifier oni) {
        loadInBackground (oni, null);
    }

    /**
     * With props the key is the external reference followed by the props' string form, the same
     * form getOrgNodeMemento builds; without props only the bare external reference is looked up.
     */
    private static boolean inCache (OrgNodeIdentifier oni, Hashtable props) {
        if (props == null) {
            return onmCache.containsKey (oni.getExternalReference ());
        }
        return onmCache.containsKey (oni.getExternalReference () + "" +
                props);
    }

    /**
     * add this to the list of org node identifiers to load in background
     */
    public static void loadInBackground (OrgNodeIdentifier oni,
            Hashtable props) {
        // Stamped before the cache check, so even a request that is already cached pushes back the
        // loader's next run.
        lastBackgroundRequest = System.currentTimeMillis ();
        OrgNodeMementoLoadRequest onmlr =
                new OrgNodeMementoLoadRequest (oni, props);
        synchronized (onisToLoadInBackground) {
            // Checked under the queue lock; a node already in onmCache is not queued. Duplicate
            // requests that are not cached yet can still be queued more than once.
            if (!inCache (oni, props)) {
                onmlr = new OrgNodeMementoLoadRequest (oni, props);
                onisToLoadInBackground.addBack (onmlr);
                onisToLoadInBackground.notify ();
            }
        }
    }

    /**
     * Fresh tables replace the old ones rather than clearing them, and the two type identifier
     * arrays and the image name map go back to null so the next read fetches them again.
     */
    public static void clearCache () {
        orgTreeRootCache = new Hashtable ();
        imageCache = new Hashtable ();
        onmCache = new ExpiringHashtable (cacheExpiration);
        typeCache = new Hashtable ();
        typeIdentifierCache = null;
        internalTypeIdentifierCache = null;
        atmCache = new Hashtable ();
        actionNameToImageMap = null;
    }

    /**
     * The publisher is created lazily on the first subscriber; logout notifies it only if it
     * exists.
     */
    public static void addLogoutSubscriber (Subscriber sub) {
        if (logoutPublisher == null) {
            logoutPublisher = new BasicPublisher ();
        }
        logoutPublisher.addSubscriber (sub);
    }

    /**
     * Same lazy creation as the logout publisher; login notifies these subscribers with the user
     * name.
     */
    public static void addLoginSubscriber (Subscriber sub) {
        if (loginPublisher == null) {
            loginPublisher = new BasicPublisher ();
        }
        loginPublisher.addSubscriber (sub);
    }

    /**
     * Null before the first login; logout does not reset sessionReference, so the last user
     * remains visible afterwards.
     */
    public static PrefsUser getCurrentUser () {
        if (sessionReference == null) {
            return null;
        }
        return sessionReference.getUser ();
    }

    public static void invalidateOrgTreeRootCache (String name) {
        orgTreeRootCache.remove (name);
    }

    public static void invalidateActionNameToImageCache () {
        actionNameToImageMap = null;
    }

    public static void invalidateOrgNodeMementoCache () {
        onmCache.clear ();
    }

    public static void invalidateTypeMementoCache () {
        typeCache.clear ();
    }

    public static void invalidateTypeIdentifierCache () {
        typeIdentifierCache = null;
        internalTypeIdentifierCache = null;
    }

    public static void invalidateATMCache () {
        atmCache.clear ();
    }

    /**
     * Tries up to four times to build a new instance and stores it in ourself; the fourth failure
     * ends in a RespException.
     */
    public static void reInit () throws RespException {
        int i = 0;
        while (i < 4) {
            try {
                ourself = new ORBClient ();
                return;
            }
            catch (Exception ex) {
                i++;
            }
        }

        throw new RespException ("Could not connect to server after 4 tries.");
    }

    public static ActionNodeIdentifier acceptActionNodeMemento (
            ActionNodeMemento memento) throws java.rmi.RemoteException,
            Exception {
        // The cache is cleared before the remote call, so even if the call throws, later reads go
        // to the server rather than returning mementos that may be stale.
        invalidateOrgNodeMementoCache ();
        return facadeIfc.acceptActionNodeMemento (memento);
    }

    public static ActionNodeIdentifier acceptActionNodeMemento (
            ActionNodeMemento memento, ActionNodeMemento undoMemento)
            throws java.rmi.RemoteException, Exception {
        invalidateOrgNodeMementoCache ();
        return facadeIfc.acceptActionNodeMemento (memento, 
                                                  undoMemento);
    }

    public static ActionNodeIdentifier acceptActionNodeMemento (
            ActionNodeMemento memento, ActionNodeMemento undoMemento,
            boolean mapToSegments) throws java.rmi.RemoteException, Exception {
        invalidateOrgNodeMementoCache ();
        return facadeIfc.acceptActionNodeMemento (memento,
                                                  undoMemento, mapToSegments);
    }

    public static OrgNodeIdentifier acceptOrgNodeMemento (
            OrgNodeMemento onm) throws java.rmi.RemoteException, Exception {
        // Same ordering as for action nodes: clear first, then hand the memento to the server.
        invalidateOrgNodeMementoCache ();
        return facadeIfc.acceptOrgNodeMemento (onm);
    }

    public static OrgNodeIdentifier[] acceptOrgNodeMementos (
            OrgNodeMemento[] onms) throws java.rmi.RemoteException, Exception {
        invalidateOrgNodeMementoCache ();
        return facadeIfc.acceptOrgNodeMementos (onms);
    }

    public static void acceptActionTreeModuleInfo (ActionTreeModuleInfo info)
            throws java.rmi.RemoteException, Exception {
        // Clears the module info cache, stores the module on the server, then records the module's
        // image name in the local map so getActionModuleImageName finds it without another fetch.
        invalidateATMCache ();
        facadeIfc.acceptActionTreeModuleInfo (info);
        // The map must be loaded before the put; otherwise a later lazy load would replace this
        // entry with the server's full map.
        if (actionNameToImageMap == null) {
            actionNameToImageMap = getActionNameToImageMap ();
        }
        actionNameToImageMap.put (info.getActionTreeModuleName (), info
                .getActionImageName ());
    }

    /**
     * Null results are not stored, so a missing module is asked for again on every call.
     */
    public static ActionTreeModuleInfo getActionTreeModuleInfo (String name)
            throws java.rmi.RemoteException, Exception {
        ActionTreeModuleInfo obj =
                (ActionTreeModuleInfo)atmCache.get (name);
        // A cache hit never reaches the server; when the facade has no entry the null result is
        // returned uncached.
        if (obj != null) {
            return obj;
        }

        obj = facadeIfc.getActionTreeModuleInfo (name);
        if (obj != null) {
            atmCache.put (name, obj);
        }
        return obj;
    }

    public static String[] getAvailableActionTreeModuleNames ()
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.getAvailableActionTreeModuleNames ();
    }

    /**
     * Looks through every module's info for one whose action tree name equals the argument and
     * returns that module's name; if none matches, or any step throws, the result is the empty
     * string.
     */
    public static String isUsedAsActionTreeModule (String actionTree) {
        try {
            String[] str = getAvailableActionTreeModuleNames ();

            for (int j = 0; j < str.length; j++) {
                // Each module is looked up through getActionTreeModuleInfo, so cached entries are
                // reused; a name whose info is null throws here and ends the search through the
                // catch below.
                ActionTreeModuleInfo info = getActionTreeModuleInfo (str[j]);
                if (actionTree.equals (info.getActionTreeName ())) {
                    return info.getActionTreeModuleName ();
                }
            }
        }
        catch (Exception ex) {
            Debug.printStackTrace (ex);
        }
        return "";
    }

    public static void addUserDefinedAction (String name)
            throws java.rmi.RemoteException, Exception {
        // Drops the image map, registers the action on the server, then reloads the map so it
        // includes the new action.
        invalidateActionNameToImageCache ();
        facadeIfc.addUserDefinedAction (name);
        getActionNameToImageMap ();
    }

    /**
     * Compares against action tree module names, not against the action names used by
     * isActionNameExist.
     */
    public static boolean isUserDefinedAction (String name)
            throws java.rmi.RemoteException, Exception {
        String[] A = getAvailableActionTreeModuleNames ();
        for (int i = 0; i < A.length; i++) {
            if (name.equals (A[i])) {
                return true;
            }
        }
        return false;
    }

    public static String getPropsFilePathForActionTreeModule (String actionTree)
            throws RespException, Exception {
        return facadeIfc.getPropsFilePathForActionTreeModule (actionTree);
    }

    /**
     * Returns the image name for an action tree, loading the whole map on first use and falling
     * back to a single-name server query for trees missing from it; failures give "Error.gif".
     */
    public static String getActionModuleImageName (String actionTree) {
        if (actionTree == null) {
            return null;
        }

        if (actionNameToImageMap == null) {
            try {
                // If this load fails the map stays null, so the next call tries the server again.
                actionNameToImageMap = getActionNameToImageMap ();
            }
            catch (Exception ex) {
                Debug.log ("Could not load ActionNameToImageMap from server");
                Debug.printStackTrace (ex);
                return "Error.gif";
            }
        }

        // If loading the map failed above, "Error.gif" has already been returned, so the map is
        // set here.
        if (actionNameToImageMap.containsKey (actionTree)) {
            return (String)actionNameToImageMap.get (actionTree);
        }

        String res = "";
        try {
            // The per-name answer is added to the map; a null answer makes Hashtable.put throw
            // NullPointerException, which the catch turns into "Error.gif" without caching
            // anything.
            res = facadeIfc.getActionModuleImageName (actionTree);
            actionNameToImageMap.put (actionTree, res);
        }
        catch (Exception ex) {
            res = "Error.gif";
            Debug.printStackTrace (ex);
        }

        return res;
    }

    /**
     * Loads the map once and returns the same table on later calls until an invalidate or
     * clearCache resets it.
     */
    public static Hashtable getActionNameToImageMap ()
            throws java.rmi.RemoteException, Exception {
        if (actionNameToImageMap == null) {
            actionNameToImageMap = facadeIfc.getActionNameToImageMap ();
        }
        return actionNameToImageMap;
    }

    /**
     * The server keeps the cursor; the returned int is the handle that the batch, size, position
     * and cleanup calls below take.
     */
    public static int getCursorIntoTopLevelOrgNodesOf (String order,
            String max) throws Exception {

        return facadeIfc.getCursorIntoTopLevelOrgNodesOf (order, max);
    }

    public static Object[] getNextBatchFromCursor (int i) throws RespException,
            Exception {

        return facadeIfc.getNextBatchFromCursor (i);
    }

    public static int getCursorSize (int i)
            throws java.rmi.RemoteException, RespException {

        return facadeIfc.getCursorSize (i);
    }

    public static int getCursorPosition (int i)
            throws java.rmi.RemoteException, RespException {

        return facadeIfc.getCursorPosition (i);
    }

    public static void cleanupCursor (int i) throws java.rmi.RemoteException {
        facadeIfc.cleanupCursor (i);
    }

    /**
     * The cache is cleared before the remote destroy so that no cached memento of the removed node
     * is returned afterwards.
     */
    public static void destroyOrgNode (OrgNodeIdentifier oni)
            throws java.rmi.RemoteException, Exception {
        invalidateOrgNodeMementoCache ();
        facadeIfc.destroyOrgNode (oni);
    }

    public static OrgNodeMemento getOrgNodeMemento (OrgNodeIdentifier oni,
            boolean flush) throws java.rmi.RemoteException, Exception {
        return getOrgNodeMemento (oni, flush, null);
    }

    /**
     * Returns an array parallel to the input: hits come from onmCache, and all misses go to the
     * server in one batched call.
     */
    public static OrgNodeMemento[] getOrgNodeMementos (OrgNodeIdentifier[] oni,
            boolean flush, Hashtable compProps)
            throws java.rmi.RemoteException, Exception {
        OrgNodeMemento[] ret = new OrgNodeMemento[oni.length];

        // See which ones are in the cache
        Hashtable secondaryCache = new Hashtable ();
        for (int i = 0; i < oni.length; i++) {
            OrgNodeIdentifier o = oni[i];
            // Same key form as getOrgNodeMemento; with null props the text "null" is appended, so
            // a reference "R7" gives the key "R7null".
            String key = o.getExternalReference () + "" + compProps;

            // cache lookup
            OrgNodeMemento onm = (OrgNodeMemento)onmCache.get (key);

            if (onm != null) {
                ret[i] = onm;
            }
            else {
                // cache miss: remember the position, the memento is
                // fetched from the server below
                secondaryCache.put (o, new Integer (i));
            }
        }

        // Every node was cached, so no remote call is made.
        if (secondaryCache.isEmpty ()) {
            return ret;
        }

        // We have cache misses - let's fetch them
        OrgNodeIdentifier[] onis2 = new OrgNodeIdentifier[secondaryCache.size ()];
        Enumeration en2 = secondaryCache.keys ();
        int i = 0;
        while (en2.hasMoreElements ()) {
            onis2[i++] = (OrgNodeIdentifier)en2.nextElement ();
        }

        // The server's answers are matched to onis2 by position, so they must come back in the
        // order they were sent.
        OrgNodeMemento[] onms = facadeIfc.getOrgNodeMementos (onis2, flush, 
                compProps);

        // fill out the results array
        for (i = 0; i < onms.length; i++) {
            Integer seq = (Integer)secondaryCache.get (onis2[i]);
            ret[seq.intValue ()] = onms[i];
            // Null answers leave their slot null and are not cached, so they are asked for again
            // next time.
            if (onms[i] != null) {
                // cache for later
                String key =
                        oni[seq.intValue ()].getExternalReference () + "" +
                        compProps;

                onmCache.put (key, onms[i]);
            }
        }
        return ret;
    }

    /**
     * The cache is consulted before the flag is looked at: flush only reaches the server, so a
     * cached entry is returned even when flush is true.
     */
    public static OrgNodeMemento getOrgNodeMemento (OrgNodeIdentifier oni,
            boolean flush, Hashtable compProps)
            throws java.rmi.RemoteException, Exception {

        // Key is the external reference plus the props' string form; for example, reference "R7"
        // with no props gives "R7null".
        String key = oni.getExternalReference () + "" + compProps;

        OrgNodeMemento ret = (OrgNodeMemento)onmCache.get (key);
        if (ret != null) {
            return ret;
        }

        ret = facadeIfc.getOrgNodeMemento (oni, flush, compProps);
        if (ret != null && oni != null) {
            onmCache.put (key, ret);
        }
        return ret;
    }

    public static OrgNodeIdentifier[] getTopLevelActionNodes (String actionTree)
            throws java.rmi.RemoteException, Exception {

        return facadeIfc.getTopLevelActionNodes (actionTree);
    }

    public static OrgNodeIdentifier[] getTopLevelOrgNodesOf (String type,
            String subtype) throws java.rmi.RemoteException, Exception {
        return facadeIfc.getTopLevelOrgNodesOf (type, subtype);
    }

    public static OrgNodeIdentifier[] getAllOrgNodesOfType (String type,
            String subtype) throws java.rmi.RemoteException, Exception {
        return facadeIfc.getAllOrgNodesOfType (type, subtype);
    }

    public static OrgNodeIdentifier[] getLinksOf (OrgNodeIdentifier oni,
                                                  String linkType)
            throws Exception {

        return facadeIfc.getLinksOf (oni, linkType);
    }

    public static String[] getLinkTypesOf (OrgNodeIdentifier oni,
            String linkType) throws java.rmi.RemoteException, Exception {
        return facadeIfc.getLinkTypesOf (oni, linkType);
    }

    public static OrgNodeIdentifier[] getLinksOfType (OrgNodeIdentifier oni,
                                                      String linkType,
                                                      String nodeType)
            throws Exception {

        return facadeIfc.getLinksOfType (oni, linkType, nodeType);
    }

    /**
     * get all types from server
     */
    public static TypeIdentifier[] getTypeIdentifiers ()
            throws java.rmi.RemoteException, Exception {
        return getTypeIdentifiers (false);
    }

    /**
     * Two separate caches are kept, one per value of addInternalTypes, so asking for one variant
     * never fills or clears the other.
     */
    public static TypeIdentifier[] getTypeIdentifiers (boolean addInternalTypes)
            throws java.rmi.RemoteException, Exception {

        boolean useCachedVersion = false;
        if (addInternalTypes) {
            // Despite its name, the flag is true when the matching cache is empty, and in that
            // case the server is asked.
            useCachedVersion = internalTypeIdentifierCache == null;
        }
        else {
            useCachedVersion = typeIdentifierCache == null;
        }
        if (useCachedVersion) {
            TypeIdentifier[] ret = facadeIfc.getTypeIdentifiers (addInternalTypes);
            if (addInternalTypes) {
                internalTypeIdentifierCache = ret;
            }
            else {
                typeIdentifierCache = ret;
            }
        }
        if (addInternalTypes) {
            return internalTypeIdentifierCache;
        }
        else {
            return typeIdentifierCache;
        }
    }

    public static TypeMemento getTypeMemento (String name)
            throws java.rmi.RemoteException, Exception {
        return getTypeMemento (name, false);
    }

    public static TypeMemento getTypeMemento (String name, boolean flush)
            throws java.rmi.RemoteException, Exception {
        return getTypeMemento (name, flush, true);
    }

    /**
     * Cache key is the name alone, so a memento fetched with either value of
     * fetchOnlyConnectedLinkTypes answers later non-flush calls for that name.
     */
    public static TypeMemento getTypeMemento (String name, boolean flush,
            boolean fetchOnlyConnectedLinkTypes)
            throws java.rmi.RemoteException, Exception {
        // flush skips only the lookup; the fresh result still replaces the cached entry.
        if (!flush) {
            TypeMemento ret = (TypeMemento)typeCache.get (name);
            if (ret != null) {
                return ret;
            }
        }
        TypeMemento tm = facadeIfc.getTypeMemento (name, 
                fetchOnlyConnectedLinkTypes);
        // Only stored when the server's memento carries the requested name, so a memento under a
        // different name is never filed under this key.
        if (tm.getName ().equals (name)) {
            typeCache.put (name, tm);
        }
        return tm;
    }

    public static boolean isTypeExisted (String name) throws Exception {

        return facadeIfc.isTypeExisted (name);
    }

    public static TypeListMemento getTypeListMemento (boolean ignoreLinks)
            throws Exception {
        return facadeIfc.getTypeListMemento (ignoreLinks);
    }

    public static void acceptTypeMemento (TypeMemento tm) throws Exception {
        // Both type caches are cleared before the server call, because a changed type can alter
        // the memento and the identifier lists.
        invalidateTypeMementoCache ();
        invalidateTypeIdentifierCache ();
        facadeIfc.acceptTypeMemento (tm);
    }

    public static Message sendMessage (Message msg)
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.acceptMessage (msg);
    }

    public static void addSubscriber (SubscriptionInfo info, 
                                      ORBSubscriber subscriber)
            throws Exception {
        // Exported on an anonymous port (0) once, so every later subscription reuses the same
        // remote callback object.
        if (proxyPublisher == null) {
            proxyPublisher = new ORBPublisher ();
            // export this for later
            UnicastRemoteObject.exportObject (proxyPublisher, 0);
        }
        // Registered locally first, then the proxy is handed to the server, which calls back
        // through it to reach this subscriber.
        proxyPublisher.addSubscriber (info, subscriber);
        facadeIfc.addSubscriber (info, proxyPublisher);
    }

    public static ActionNodeMemento getActionNodeMemento (String actionNodeName)
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.getActionNodeMemento (actionNodeName);
    }

    public static ActionNodeMemento getActionNodeMemento (String actionNodeName,
            Hashtable props) throws java.rmi.RemoteException, Exception {

        return facadeIfc.getActionNodeMemento (actionNodeName, 
                                               props);
    }

    public static ActionNodeIdentifier getActionNodeIdentifier (String name)
            throws java.rmi.RemoteException, Exception {

        return facadeIfc.getActionNodeIdentifier (name);
    }

    public static String[] getActionNodeNames ()
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.getActionNodeNames ();
    }

    public static String[] getActionNodeNamesWithAttributes (
            String[] attributeNames) throws java.rmi.RemoteException, Exception {
        return facadeIfc.getActionNodeNamesWithAttributes (attributeNames);
    }

    public static ActionNodeMemento[] getActionNodeMementosWithAnyAttributes (
            String[] attributeNames) throws java.rmi.RemoteException, Exception {
        return facadeIfc.getActionNodeMementosWithAnyAttributes (attributeNames);
    }

    public static void removeActionNode (String name)
            throws java.rmi.RemoteException, Exception {
        facadeIfc.removeActionNode (name);
    }

    /**
     * Linear scan of the server's current action names; no caching, so every call makes a remote
     * request.
     */
    public static boolean isActionNameExist (String name) throws Exception {
        String[] A = getAvailableActionNames ();
        for (int i = 0; i < A.length; i++) {
            if (name.equals (A[i])) {
                return true;
            }
        }
        return false;
    }

    public static String[] getAvailableActionNames ()
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.getAvailableActionNames ();
    }

    public static String getActionDescription (String actionName)
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.getActionDescription (actionName);
    }

    public static String[][] getActionArgParams (String actionName)
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.getActionArgParams (actionName);
    }

    public static String[][] getActionReturnParams (String actionName)
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.getActionReturnParams (actionName);
    }

    public static void addAction (String path)
            throws java.rmi.RemoteException, Exception {
        facadeIfc.addAction (path);
    }

    public static void removeAction (String name)
            throws java.rmi.RemoteException, Exception {
        facadeIfc.removeAction (name);
    }

    public static String[] getImageNames () throws java.rmi.RemoteException,
            Exception {
        return facadeIfc.getImageNames ();
    }

    public static void addImage (String path)
            throws java.rmi.RemoteException, Exception {
        facadeIfc.addImage (path);
    }

    public static Image getImage (String imageName) {
        return getImage (imageName, false);
    }

    /**
     * Images are cached by name alone, so whichever of the scaled or unscaled variants is
     * requested first is returned for both values of loadNow later.
     */
    public static Image getImage (String imageName, boolean loadNow) {
        if (imageName == null) return null;
        Image ret = (Image)imageCache.get (imageName);
        if (ret != null) {
            return ret;
        }

        try {
            Image r = AwtUtils.getImage (imageName);
            if (r != null) {
                // The image is run through SerializableImage and its cleared form is used instead
                // of the loaded image.
                r = (new SerializableImage (r)).clearImage ().getImage ();
                if (!loadNow) {
                    // Width -1 keeps the aspect ratio while scaling to a height of 30 pixels.
                    r = r.getScaledInstance (-1, 30, Image.SCALE_DEFAULT);
                }
                imageCache.put (imageName, r);
                return r;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace ();
        }
        // Fallback image when loading returns null or fails; it is not cached, so the name is
        // tried again on the next call.
        return AwtUtils.getImage ("Error.gif");
    }

    public static Object[] getResultsOfTypeOfEscalation (int queryType,
            String queryString) throws java.rmi.RemoteException, Exception {
        return facadeIfc.getResultsOfTypeOfEscalation (queryType, queryString);
    }

    public static ActionTreeStateMemento[] getActionTreeStateMementos (
            String actionTreeModule) throws java.rmi.RemoteException, Exception {
        return facadeIfc.getActionTreeStateMementos (actionTreeModule);
    }

    public static void removeActionTreeStates (String[] actionTreeStateNames)
            throws java.rmi.RemoteException, Exception {
        facadeIfc.removeActionTreeStates (actionTreeStateNames);
    }

    public static ServiceMemento getServiceMemento (String serviceName, 
                                                    boolean serviceData)
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.getServiceMemento (serviceName, serviceData);
    }

    public static String[] getAvailableServiceNames ()
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.getAvailableServiceNames ();
    }

    public static String[] getAvailableEventBrokers ()
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.getAvailableEventBrokers ();
    }

    public static void addService (String serviceName)
            throws java.rmi.RemoteException, Exception {
        facadeIfc.addService (serviceName);
    }

    public static void addService (String serviceClass, String serviceName,
            boolean bGlobal) throws java.rmi.RemoteException, Exception {
        facadeIfc.addService (serviceClass, serviceName, bGlobal);
    }

    public static void removeService (String serviceName)
            throws java.rmi.RemoteException, Exception {
        facadeIfc.removeService (serviceName);
    }

    public static boolean isMultipleService (String serviceName)
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.isMultipleService (serviceName);
    }

    public static boolean isEditableService (String serviceName)
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.isEditableService (serviceName);
    }

    public static String[] getServiceClassList ()
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.getServiceClassList ();
    }

    public static void invalidateServicesCache ()
            throws java.rmi.RemoteException, Exception {
        facadeIfc.invalidateServicesCache ();
    }

    public static String[] getAvailableImpactPathNames () throws Exception {
        return facadeIfc.getAvailableImpactPathNames ();
    }

    public static ImpactPath getImpactPath (String name) throws Exception {
        return facadeIfc.getImpactPath (name);
    }

    public static void acceptImpactPath (ImpactPath ipath) throws Exception {
        facadeIfc.acceptImpactPath (ipath);
    }

    public static OrgNodeIdentifier[] getLinksViaImpactPath (
            String impactPath, OrgNodeIdentifier oni,
                                                             int fromPath, int resLimit) throws Exception {
        return facadeIfc.getLinksViaImpactPath (impactPath,
                                                oni, fromPath, resLimit);
    }

    public static String[] getAvailableLinkTypeNames (String subtype,
            String type) throws Exception {
        return facadeIfc.getAvailableLinkTypeNames (subtype, type);
    }

    public static void registerEventReceiver (EventBrokerIfc eventBroker)
            throws java.rmi.RemoteException, Exception {
        facadeIfc.registerEventReceiver (eventBroker);
    }

    public static void registerMessageProcessor (MessageProcessorIfc mpi)
            throws Exception {
        facadeIfc.registerMessageProcessor (mpi);
    }

    public static boolean registerOrgNodeViewerSubscriber (
            OrgNodeViewerSubscriberIfc ovsi) throws java.rmi.RemoteException {
        // Uses getClientID, which needs a logged-in user unless the client id property is set.
        return registerOrgNodeViewerSubscriber (ovsi, getClientID ());
    }

    public static boolean registerOrgNodeViewerSubscriber (
            OrgNodeViewerSubscriberIfc ovsi, String clientId)
            throws java.rmi.RemoteException {
        return facadeIfc.registerOrgNodeViewerSubscriber (clientId, ovsi);
    }

    /**
     * Any failure, including a facade that is null after logout, is silently ignored.
     */
    public static void unregisterOrgNodeViewerSubscriber () {
        try {
            facadeIfc.unregisterOrgNodeViewerSubscriber ();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Subscribers are notified before the remote logout while the facade is still set; remote
     * errors are ignored and the facade is always set to null at the end.
     */
    public static void logout (PrefsUser prefsUser) {
        if (logoutPublisher != null) {
            logoutPublisher.notifySubscribers (prefsUser, null);
        }
        try {
            facadeIfc.logout (prefsUser);
        }
        catch (Exception ex) {
        }
        facadeIfc = null;
    }

    public static void acceptUser (PrefsUser prefsUser) 
            throws java.rmi.RemoteException, Exception {
        facadeIfc.acceptUser (prefsUser);
    }

    public static AuthUserIfc[] getUsers (Named filter) throws Exception {
        return facadeIfc.getUsers (filter);
    }

    public static Named[] getGroups () throws Exception {
        return facadeIfc.getGroups ();
    }

    public static String getServerName () throws Exception {
        return facadeIfc.getServerName ();
    }

    public static boolean[] isInRange (TimeRange[] ranges,
            OrgNodeIdentifier[] onis) throws Exception, RemoteException {
        return facadeIfc.isInRange (ranges, onis);
    }

    public static boolean isInRange (TimeRange range, OrgNodeIdentifier oni)
            throws Exception, RemoteException {
        return facadeIfc.isInRange (range, oni);
    }

    public static String getServerVersion () throws java.rmi.RemoteException,
            Exception {
        return facadeIfc.getServerVersion ();
    }

    /**
     * Changes only the local user object; saveUserPreferences must be called to send it to the
     * server.
     */
    public static void setUserPreference (String prefName, Object value) {
        getCurrentUser ().setPreference (prefName, value);
    }

    public static Object getUserPreference (String prefName) {
        if (getCurrentUser () == null) {
            return null;
        }
        return getCurrentUser ().getPreference (prefName);
    }

    /**
     * Sends the whole user object through acceptUser, so every local preference change is stored
     * at once.
     */
    public static void saveUserPreferences () throws Exception {
        if (getCurrentUser () == null) {
            throw new RespException ("No user logged in -- " +
                                     "cannot save preferences.");
        }
        acceptUser (getCurrentUser ());
    }

    public static boolean isRunningInServer () {
        return runningInServer;
    }

    /**
     * Watches the server connection by calling justWait() on the server.
     * Once the connection is considered lost, the user is told and the
     * client exits.
     */
    static class ReconnectThread extends Thread {
        private String serverName;
        private String user;
        private String password;

        ReconnectThread (String serverName, String user, String password) {
            this.serverName = serverName;
            this.user = user;
            this.password = password;
        }

        /**
         * Returns once justWait returns or throws RemoteException; in either case run goes on to
         * reconnect.
         */
        void checkServer () {
            try {
                facadeIfc.justWait ();
            }
            catch (RemoteException ex) {
                Debug.println ("ORBClient.justWait failed!  Must exit!");
            }
        }

        /**
         * Reports the lost connection to the user and exits the client.
         */
        boolean reconnect () {

            // Status text goes on the active frame when there is one before the dialog is shown.
            BaseFrame f = Response.getActiveFrame ();
            if (f != null) {
                f.setStatusCaption ("Connection lost.");
            }

            // 1: OK button, 5: critical icon
            MsgDialog dlg =
                new MsgDialog (Response.getActiveFrame (), MsgDialog.BUTTONS_OK,
                               MsgDialog.NETCOOL, "Connection lost",
                               "Connection lost to server.\n" +
                               "Please click OK to exit.");
            dlg.setVisible (true);
            Debug.log ("Exiting due to lost connection");
            // Exits the JVM with status 1 once the dialog is closed, so the return below and the
            // code after the loop in run are not reached in practice.
            System.exit (1);
            return true;
        }

        /**
         * Checks the server and then calls reconnect; since reconnect exits the JVM, one lost
         * connection ends the client.
         */
        public void run () {
            boolean reconnected = false;
            do {
                if (reconnected) return;
                checkServer ();
            }
            while (reconnect ());
            reconnected = true;
            Debug.println ("Could not reconnect to any server. Giving up.");
            throw new RespFatalError ("Could not reconnect to any server. " +
                                      "Giving up.");
        }
    }

    /**
     * Resolves the logical server name to host and port lists from client.props and logs in to
     * each in turn, stopping at the first that reports itself primary.
     */
    public static FacadeIfc connectToFacade (String serverName, String user,
                                             String password)
            throws RemoteException, Exception {
        FacadeIfc ret = null;
        String hosts[] = ServerList.getHosts ("client.props", serverName);
        int ports[] = ServerList.getPorts ("client.props", serverName);

        if (hosts.length == 0) {
            throw new RespException ("Cannot resolve server name " + serverName
                                     + ".  Please verify nci.dat.");
        }

        // success also serves to stop the loop after the last host, so it does not mean that a
        // primary server was found.
        boolean success = false;
        int i = 0;
        Vector exceptions = new Vector ();
        // Try each name until the server comes up that we can connect to
        while (!success) {
            String server = hosts[i];
            int port = ports[i];

            try {
                // ret keeps the last non-null facade: with hosts A and B, if A returns a
                // non-primary facade and B throws, A's facade is returned; if B also returns a
                // non-primary one, B's wins.
                ret = login (server, port, user, password);
                if (ret != null && ret.isPrimary ()) {
                    success = true;
                    break;
                }
            }
            catch (Exception ex) {
                exceptions.addElement (ex);
            }
            if (!success) {
                i++;
                if (i == hosts.length) {
                    success = true;
                }
            }

        }

        // Only when no host produced a facade at all; each collected exception message is added on
        // its own line.
        if (ret == null) {
            String s = "";
            if (exceptions.size () != 0) {
                StringBuffer sb = new StringBuffer (":\n");
                Enumeration en = exceptions.elements ();
                while (en.hasMoreElements ()) {
                    Exception ex = (Exception)en.nextElement ();
                    sb.append (ex.getMessage () + "\n ");
                }
                s = new String (sb);
            }

            throw new RespException ("Could not connect to " + serverName + s);
        }
        return ret;
    }

    /**
     * Sets the facade directly from one host and port, skipping the host list, cache
     * subscriptions, login notification and the watch thread that the other login sets up.
     */
    public static void loginForApplet (String server,
                                       int port,
                                       String user,
                                       String password)
            throws RemoteException, Exception {
        facadeIfc = login (server, port, user, password);
    }

    /**
     * Order matters: connect first, then subscribe to org node and type changes so the caches get
     * invalidated, then notify login subscribers, then start the connection watcher.
     */
    public static boolean login (String serverName, String user, 
                                 String password)
            throws RemoteException, Exception {
        BaseFrame f = Response.getActiveFrame ();
        if (f != null) {
            f.setStatusCaption ("Connecting to " + serverName + "...");
        }

        facadeIfc = connectToFacade (serverName, user, password);
        if (f != null) {
            f.setStatusCaption ("Connected to " + serverName +
                    ".  Initializing...");
        }

        if (facadeIfc != null) {
            // initialize the listeners ...
            addOrgNodeSubscriber ();
            addTypeSubscriber ();

            if (loginPublisher != null) {
                loginPublisher.notifySubscribers (user, null);
            }

            // start the reconnect/server "alive" thread
            if (reconnectThread == null) {
                reconnectThread =
                        new ReconnectThread (serverName, user, password);
                reconnectThread.start ();
            }
            if (f != null) {
                f.setStatusCaption ("Connected to " + serverName);
            }
            return true;
        }
        else {
            throw new RespException ("Could not connect to " + serverName);
        }
    }

    /**
     * Looks up the server, opens a session with the credentials and returns the session's facade;
     * clearCache runs only on success, so caches from any earlier session are dropped.
     */
    private static FacadeIfc login (String server, int port, String user, 
                                    String password)
            throws RemoteException, Exception {
        FacadeIfc rifc = null;

        ResponseServerIfc ri = null;
        int i = 0;
        Exception ex1 = null;
        // The post-increment allows five lookup attempts: i is 0,1,2,3,4 on the passing checks and
        // 5 on the failing one.
        while (i++ <= 4 && ri == null) {
            try {
                ri = connect (server, port);
            }
            catch (Exception ex) {
                Debug.printStackTrace (ex);
                ex1 = ex;
            }
        }
        if (ri == null) {
            Debug.println ("ORBClient.login: rifc is null");
            // Rethrows the exception from the last failed attempt.
            throw ex1;
        }

        if ( ri != null ) {
            Debug.println ("ORBClient.login: rifc is not null");
            // The session is stored statically before the facade is checked, so getCurrentUser
            // reflects this login even if the steps below throw.
            sessionReference = ri.login (user, password);

            try {
                Debug.println ("ORBClient.login: getting remote reference " +
                               "for session: " + sessionReference);
                rifc = (FacadeIfc)sessionReference.getRemoteInterface ();
            }
            catch (ClassCastException ex) {
                throw new RespException ("Did not login to Impact server. " +
                                         "Please contact Impact server.");
            }
            catch (Exception ex) {
                Debug.println ("Unable to login");
                Debug.printStackTrace (ex);
                throw ex;
            }

            if (rifc != null) {
                Debug.println ("ORBClient.login: facade is not null: " + rifc);
            } else {
                Debug.println ("ORBClient.login: facade is null");
                // The session's getProblem text becomes the exception message.
                throw new RespException (sessionReference.getProblem ());
            }
        }
        clearCache ();
        return rifc;
    }

    public static FacadeIfc getFacade () {
        return facadeIfc;
    }

    /**
     * The system property <product>.client.clientid overrides the default, which is the user's
     * name. The default is worked out only when the property is not set, and then needs a
     * logged-in user.
     */
    public static String getClientID () {
        String id = System.getProperty (Util.getProductName () +
                                        ".client.clientid");
        if (id == null) {
            id = getCurrentUser ().getName ();
        }
        return id;
    }

    /**
     * Appends the session random string to the client id; for example, client id "ops" and string
     * "x7" give "ops:x7".
     */
    public static String getUniqueClientID () {
        return getCombinedClientIDWithUniqueString (getClientID (),
                Util.getSessionRandomString ());
    }

    /**
     * A null unique string returns the client id unchanged; otherwise the two are joined with a
     * colon.
     */
    public static String getCombinedClientIDWithUniqueString (String clientID,
            String uniqueString) {
        String ret = null;
        if (uniqueString != null) {
            ret = clientID + ":" + uniqueString;
        }
        else {
            ret = clientID;
        }

        return ret;
    }

    /**
     * Binds the facade to a locally built Facade instead of a remote session; no login,
     * subscriptions or cache clearing happen here.
     */
    public static void init () throws Exception {
        facadeIfc = new Facade (null);
    }

    /**
     * Every org node change notification from the server clears the whole org node memento cache.
     */
    public static void addOrgNodeSubscriber () {
        SubscriptionInfo info =
                new SubscriptionInfo ("OrgNodePublisher",
                                      FacadeIfc.ORG_NODES_CHANGED);
        try {
            addSubscriber (info, new ORBSubscriber () {
                public void receiveUpdate (SubscriptionInfo info, Object obj) {
                    try {
                        invalidateOrgNodeMementoCache ();
                    }
                    catch (Exception ex) {
                        Response.catchException (ex);
                    }
                }
            });
        }
        catch (Exception ex) {
            Response.catchException (ex);
        }

    }

    /**
     * Type change notifications clear both type caches, showing a status line first unless running
     * inside the server.
     */
    public static void addTypeSubscriber () {
        SubscriptionInfo info =
                new SubscriptionInfo ("TypePublisher", FacadeIfc.TYPES_CHANGED);
        try {
            addSubscriber (info, new ORBSubscriber () {
                public void receiveUpdate (SubscriptionInfo info, Object obj) {
                    try {
                        if (!runningInServer) {
                            Response.status ("Types updated at " + new Date (),
                                             Response.getActiveFrame ());
                        }
                        invalidateTypeMementoCache ();
                        invalidateTypeIdentifierCache ();
                    }
                    catch (Exception ex) {
                        Response.catchException (ex);
                    }
                }
            });
        }
        catch (Exception ex) {
            Response.catchException (ex);
        }
    }

    /**
     * The RMI lookup runs as a TransBlock through TimedExecutor, and the result is read back from
     * the block after execute returns.
     */
    private static ResponseServerIfc connect (final String server, 
                                              final int port) 
            throws Exception {
        ResponseServerIfc ret = null;

        class LookupTransBlock extends TransBlock {
            ResponseServerIfc remote;
            ResponseServerIfc getIfc () {
                return remote;
            }

            public void doit () throws Exception {
                try {
                    remote =
                            (ResponseServerIfc)Naming.lookup ("rmi://" + server +
                            ":" + port + "/ResponseServer");
                }
                catch (ConnectException e) {
                    // Refused connections and unexported objects become RespExceptions with a
                    // readable message; other lookup failures propagate as they are.
                    Debug.printStackTrace (e);
                    throw new RespException ("Could not connect to " +
                            "server " + server + " on port " + port);
                }
                catch (NoSuchObjectException e) {
                    Debug.printStackTrace (e);
                    throw new RespException ("Server has not started yet");
                }
            }
            public String getDescription () {
                return "Connect to " + server + ":" + port;
            }
        }

        LookupTransBlock trans = new LookupTransBlock ();
        TimedExecutor.execute (trans);
        ret = trans.getIfc ();

        // Recorded only after execute returns without throwing, so these fields hold the last host
        // that was looked up.
        ORBClient.server = server;
        ORBClient.port = port;
        return ret;
    }

    public static VarList sendEventToClient (String clientId, 
                                             EventContainer structuredEvent,
                                             String mb, boolean getResultBack)
            throws Exception {
        return facadeIfc.sendEventToClient (clientId, structuredEvent, 
                mb, getResultBack);
    }

    public static String evalExpression (OrgNodeIdentifier oni, String expr)
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.evalExpression (oni, expr);
    }

    public static void justWait () throws RemoteException {
        facadeIfc.justWait ();
    }

    public static void removeAllOrgNodesOfType (String type)
            throws java.rmi.RemoteException, Exception {
        facadeIfc.removeAllOrgNodesOfType (type);
    }

    public static String evalExpression (VarList vl, String expr)
            throws java.rmi.RemoteException, Exception {
        return facadeIfc.evalExpression (vl, expr);
    }

    public static SQLSchemaDiscovererIfc getSQLSchemaDiscoverer (String src)
            throws java.rmi.RemoteException {
        return facadeIfc.getSQLSchemaDiscoverer (src);
    }

}
