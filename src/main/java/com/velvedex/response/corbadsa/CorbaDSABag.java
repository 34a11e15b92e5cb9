/*
 * Provides org nodes for one configured type from a CORBA data source, reached either through a
 * mediator class loaded in this JVM (direct mode) or through a JacORB ORB using a name service or
 * an IOR file. A CorbaTypeManager is obtained first, and from it one CorbaBagIfc per type. Both
 * are kept in static tables keyed by type number and shared by every bag instance. Reads go
 * through the bag interface. On a CORBA system exception, reads drop the cached connection and
 * retry once. Returned records become CorbaDSAOrgNode objects taken by key from this bag or from
 * another type's bag. installCorbaMediator creates or updates one type per type the data source
 * reports.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.CachedQueryResults;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.DynamicOrgNodeBagCachePointer;
import com.velvedex.response.common.DynamicOrgNodeException;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.TypeListIfc;
import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dsamediator.AbstractMediator;
import com.velvedex.response.dsamediator.CorbaTypeManagerDirectTie;
import com.velvedex.response.dsamediator.TypeCacheInvalidatorDirectTie;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNode;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeBag;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeIdentifier;
import com.velvedex.response.server.ObjectRetriever;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.ORB;

public class CorbaDSABag extends AbstractDynamicOrgNodeBag 
implements DebugIfc
{
    /**
     * Static tables shared by every bag in the JVM, keyed by type number. resetConnection clears
     * only the bag-interface and type-manager entries; type info and invalidators stay cached
     * across reconnects.
     */
    static IntHashtable typeNumToCorbaBagIfc = new IntHashtable();
    static IntHashtable typeNumToTypeManager = new IntHashtable();
    static IntHashtable typeNumToCorbaTypeInfo = new IntHashtable();
    static IntHashtable typeNumToCorbaTypeCacheInvalidator = 
	new IntHashtable();
    /**
     * Created lazily on the first non-direct connection and never replaced. A non-null orb is also
     * what lets the cached remote references be reused.
     */
    static ORB orb;

    /**
     * Mediator instances keyed by class name, so each direct mediator class is built once and
     * shared by every type that names it.
     */
    static Hashtable mediatorHash = new Hashtable();
	
    /**
     * Read once when the class loads; false when the property is absent.
     */
    public static final boolean DEBUG_CORBA =
	ConfigRepository.getBooleanProperty("server.props",
					  "server.corba.debug", false);

    /**
     * Clearing the cached connection after the superclass reset makes the next call rebuild the
     * type manager and bag interface from the refreshed customization.
     */
    public void invalidateBagConfig() throws Exception
    {
	Debug.log("CORBA: " + getType().getName() +
		  ": invalidating bag config.");
	super.invalidateBagConfig();
	resetConnection();
    }

    protected CorbaDSAOrgNodeBagCustomization getCorbaDSABagCustomization() 
	throws DynamicOrgNodeException
    {
	return (CorbaDSAOrgNodeBagCustomization) getCustomization();
    }

    /**
     * Joins every line of the file with no separator, so an IOR wrapped over several lines comes
     * back as one string. A null or empty path returns null. An IOException while reading is
     * treated as end of file, so only the lines read so far are returned.
     */
    protected static String getIORString(String iorFilePath) throws Exception
    {
	if (iorFilePath == null || iorFilePath.equals("") )
	    return null;
	
	StringBuffer buf = new StringBuffer();
	FileReader fin = new FileReader(iorFilePath);
	BufferedReader reader = new BufferedReader(fin);

	boolean done = false;
        while (!done)  {
	    String line;
	    try {
		line = reader.readLine();
	    }
	    catch(IOException e) {
		line = null;
	    }
	    if (line == null)
		done = true;
	    else {
		Debug.print("ior line: " + line + "|");
		buf.append(line);
	    }
	}
	fin.close();
	return new String(buf);
    }
    
    
    // If the customization cannot be read, fall back to non-direct mode
    // so that POA connections are used.
    private boolean isDirect()
    {
	try {
	    return getCorbaDSABagCustomization().isDirect();
	}
	catch(Exception e) {
	    Debug.printStackTrace(e);
	    // default is POA connections
	    return false;
	}
    }

    /**
     * Lookup and creation run under the class lock, so two callers asking for the same class name
     * get the same instance. The class is built with its no-argument constructor. Failure to load
     * it, construct it or cast it to AbstractMediator becomes a RespException carrying the cause's
     * message.
     */
    private static synchronized AbstractMediator
	getMediator(String className) throws RespException
    {
	AbstractMediator mediator = 
	    (AbstractMediator) mediatorHash.get(className);
	if (mediator != null)
	    return mediator;

	
	Class c;
	try {
	    c = Class.forName(className);
	}
	catch(Exception e) {
	    RespException re = 
	    new RespException("Could not load class " +
			      className +
			      " for direct Corba DSA instantiation: " + 
			      e.getMessage());
	    
	    throw re;
	}
	
	
	Object o;

	try {
	    o = c.newInstance();
	}
	catch(Exception e) {
	    RespException re = 
	    new RespException("Could not instantiate class " +
			      className +
			      " for direct Corba DSA instantiation: " + 
			      e.getMessage());
	    
	    throw re;
	}
	
	try {
	    mediator = (AbstractMediator) o;
	}
	catch(ClassCastException e) {
	    RespException re = 
	    new RespException("Class " +
			      className +
			      " is not a Direct Corba DSA Mediator.");
	    
	    throw re;
	}
	
	mediatorHash.put(className, mediator);

	return mediator;
    }

    public CorbaTypeManager getTypeManager() throws Exception
    {
	CorbaTypeManager tm = (CorbaTypeManager)
	    typeNumToTypeManager.get(getTypeNum());
	
	// A cached manager is reused only in direct mode or once the ORB exists; otherwise a fresh
	// connection is made and replaces the cache entry.
	if (tm != null && (isDirect() || orb != null))
	    return tm;
	
	if (DEBUG_CORBA)
	    Debug.println("CorbaDSABag looking up TypeManager for " + 
			  getType().getName());
	
	try {
	    // Passes all six connection settings from this type's customization; the mediator class
	    // name alone decides between direct and CORBA access.
	    tm = getNewTypeManagerConnection(
	    getCorbaDSABagCustomization().getDirectMediatorClassName(), 
	    getCorbaDSABagCustomization().getNSHost(), 
	    getCorbaDSABagCustomization().getNSPort(), 
	    getCorbaDSABagCustomization().getNameServerContext(), 
	    getCorbaDSABagCustomization().getNameServerObjectName(), 
	    getCorbaDSABagCustomization().getIORFileLocation()
	    );
	}
	catch(Exception e) {
	    
	    Debug.printStackTrace(e);
	    
	    RespException re = 
	    new RespException("Error while getting connection to " +
			      "DSA Mediator for type " +
			      getType().getName() +
			      ": " + e.getMessage());
	    throw re;
	}

	typeNumToTypeManager.put(getTypeNum(), tm);
	
	return tm;
    }

    /**
     * Static so that installCorbaMediator can connect before any type is configured. A null or
     * empty mediator class name selects the CORBA path. Within that path, a non-empty naming
     * context selects name-service lookup; otherwise the IOR file is used.
     */
    public static CorbaTypeManager 
	getNewTypeManagerConnection(String directMediatorClassName, 
				    String NSHost, String NSPort, 
				    String nameServerContext,
				    String nameServerObjectName,
				    String IORFileLocation)
	throws Exception
    {
	CorbaTypeManager tm = null;

	if (DEBUG_CORBA)
	    Debug.println(
	    "CorbaDSABag.getNewTypeManagerConnection mediator: " +
	    directMediatorClassName +
	    " orb: " + NSHost + " port:" + NSPort);

	if (directMediatorClassName == null ||
	    directMediatorClassName.equals(""))  {
	    // non-direct
	    try {
		// The ORB is initialised once per JVM after the process-wide system properties are
		// overwritten. Later calls with a different host or port keep the first ORB and its
		// NameService reference.
		if (orb == null) {
		    Properties props = System.getProperties();
		    props.setProperty("org.omg.CORBA.ORBClass", 
				      "org.jacorb.orb.ORB");
		    props.setProperty( "org.omg.CORBA.ORBSingletonClass", 
				       "org.jacorb.orb.ORBSingleton" );
		    
		    // For example, NSHost "nshost" and NSPort "900" give
		    // corbaloc::1.2@nshost:900/NameService.
		    props.setProperty( "ORBInitRef.NameService", 
				       "corbaloc::1.2@" + NSHost +
				       ":" + NSPort + "/NameService" );
		    System.setProperties( props );
		    
		    String[] args = {};
		    orb = org.omg.CORBA.ORB.init( args, null );
		}

		
		// Resolves the object name inside the given naming context. A naming-level UserException
		// is reported as IEC-20009.
		if (nameServerContext != null && !nameServerContext.equals("")) {
		    // need name server info
		    
		    org.omg.CORBA.Object agent;
		    try  {
			IT_NS_Wrapper nsw =
			    new IT_NS_Wrapper(orb, nameServerContext);
			agent = nsw.resolveName(nameServerObjectName);
		    }
		    catch(org.omg.CORBA.UserException ue)  {
			Debug.printStackTrace(ue);
			RespException re = 
			    new RespException("Corba Name Server Error IEC-20009: " +
					      ue.getMessage());
			throw re;
		    }
		    
		    tm = CorbaTypeManagerHelper.narrow(agent);	
		    
		    if (DEBUG_CORBA)
			Debug.println(
			"TypeManger is "+orb.object_to_string(tm));
		}
		else {
		    // just get IOR
		    if (IORFileLocation == null)  {
			// Reached only when neither a naming context nor an IOR file location was configured.
			RespException re2 = 
			    new RespException("Corba Error IEC-29837: DSA Mediator type not configured " +
					      "for Direct Mediator, " + 
					      "COS Naming, or IOR File location.");
			throw re2;
		    }
		    
		    String iorStr = getIORString( IORFileLocation );
		    org.omg.CORBA.Object tmObj = 
			orb.string_to_object( iorStr );
		    
		    tm = CorbaTypeManagerHelper.narrow( tmObj );
		}

	    }
	    catch(org.omg.CORBA.SystemException ue)  {
		Debug.printStackTrace(ue);
		
		RespException re = 
		    new RespException("Corba Error IEC-20002: " +
				      ue.getMessage());
		throw re;		
	    }
	}
	else {
	    Debug.println("CorbaDSABag using direct mediator for " +
			  directMediatorClassName);
	
	    AbstractMediator impl = getMediator(directMediatorClassName);

	    // Sets direct mode on the shared mediator instance, so the setting applies to every type
	    // that uses this class name.
	    impl.setDirectMode(true);
	    
	    // The tie wraps the in-process mediator so callers see the same CorbaTypeManager interface
	    // as in remote mode.
	    tm = new CorbaTypeManagerDirectTie(impl);
	
	    Debug.println("CorbaDSABag using direct CorbaTypeManager: " + tm);
	}
	
	return tm;
    }
    
    public CorbaBagIfc getCorbaInterface() throws Exception
    {
	int typeNum = getTypeNum();
	CorbaBagIfc bi = (CorbaBagIfc)
	    typeNumToCorbaBagIfc.get(typeNum);

	// Uses the same reuse rule as getTypeManager.
	if (bi != null && (isDirect() || orb != null))
	    return bi;

	try {
	    // Asks the type manager for the bag of this type's data-source type name.
	    // CorbaDataSourceException reports its errorMessage field, while any other failure is
	    // reported as IEC-23334.
	    bi = getTypeManager().getCorbaBagForType(
		getCorbaDSABagCustomization().getCorbaDSATypeName());
	}
	catch(CorbaDataSourceException ce) {
	    
	    Debug.printStackTrace(ce);
	    
	    RespException re = 
	    new RespException("Corba Error getting Type for " +
			      getCorbaDSABagCustomization().getCorbaDSATypeName() +
			      ": " + ce.errorMessage);
	    
	    throw re;
	}
	catch(Exception e) {
	    
	    Debug.printStackTrace(e);
	    
	    RespException re = 
	    new RespException("Corba Error getting Type for " +
			      getCorbaDSABagCustomization().getCorbaDSATypeName() +
			      " from Corba DSA IEC-23334: " +
			      e.getMessage());
	    
	    throw re;
	}
	
	// The bag is cached before the invalidator is registered.
	typeNumToCorbaBagIfc.put(typeNum, bi);

	// register cache invalidator
	try {
	    // Registration hands the data source this type's invalidator, built once per type number
	    // by getTypeCacheInvalidatorTie.
	    bi.registerCacheInvalidator(this.getTypeCacheInvalidatorTie());
	}
	catch(Exception e) {

	    Debug.printStackTrace(e);

	    RespException re =
	    new RespException("Corba Error registering Caching " +
			      "Invalidator for " + 
			      getCorbaDSABagCustomization().getCorbaDSATypeName() +
			      " type. Corba DSA IEC-23434: " +
			      e.getMessage());

	    throw re;
	}

	return bi;
    }
    
    /**
     * Cached without the direct-mode or ORB check and not cleared by resetConnection, so the entry
     * survives reconnects.
     */
    public CorbaTypeInfo getCorbaTypeInfo() throws Exception
    {
	CorbaTypeInfo ti = (CorbaTypeInfo)
	    typeNumToCorbaTypeInfo.get(getTypeNum());

	if (ti != null)
	    return ti;
	
	// get it
	CorbaTypeInfo tis[] = getTypeManager().getCorbaTypeInfos();
	
	String DSAType = getCorbaDSABagCustomization().getCorbaDSATypeName();
	
	int i = 0;
	// Stops at the first entry whose typeName equals the configured name. For example, with infos
	// for "A", "B" and "C" and configured name "B", the loop ends at i=1. With no match, ti stays
	// null and the error below is thrown.
	while (ti == null && i < tis.length) {
	    if (tis[i].typeName.equals(DSAType)) {
		ti = tis[i];
	    }
	    else {
		ti = null;
		i++;
	    }
	}
	
	// did we find it?
	if (ti == null) {
	    RespException re = 
	    new RespException("Corba Error: Type " + DSAType + 
			      " is not defined by this Corba DSA.  IEC-99345"); 
	    throw re;
	}

	typeNumToCorbaTypeInfo.put(getTypeNum(), ti);
	
	return ti;
    }

    protected TypeCacheInvalidator getTypeCacheInvalidatorTie()
    {
	TypeCacheInvalidator inv =
	    (TypeCacheInvalidator) 
	    typeNumToCorbaTypeCacheInvalidator.get(getTypeNum());

	if (inv != null)
	    return inv;

	ImpactTypeCacheInvalidator impl = 
	    new ImpactTypeCacheInvalidator(getTypeNum());

	// Direct mode wraps the invalidator in a direct tie. Otherwise a POA servant is activated on
	// the shared orb, and that reference is what the data source calls back.
	if (isDirect())
	    inv = new TypeCacheInvalidatorDirectTie(impl);
	else
	    inv = new TypeCacheInvalidatorPOATie(impl)._this(orb);
	

	typeNumToCorbaTypeCacheInvalidator.put(getTypeNum(), inv);

	return inv;
    }

    /**
     * Removes only the connection entries; the type info and invalidator for this type stay
     * cached.
     */
    protected void resetConnection()
    {
	int typeNum = getTypeNum();
	typeNumToCorbaBagIfc.remove(typeNum);
	typeNumToTypeManager.remove(typeNum);
    }

    public FieldConstraints getFieldConstraints()
    {
	// A single wildcard entry sent with every filter query for node data.
	return new FieldConstraints(new String[]{"*"});
    }

    protected AbstractDynamicOrgNodeIdentifier 
	getOrgNodeIdentifierForConi(CorbaOrgNodeIdentifier coni)
    {
	// Builds the local identifier from the CORBA display name and key plus this bag's type name,
	// type number and create class. The remaining arguments are the same constants for every
	// identifier.
	return new AbstractDynamicOrgNodeIdentifier(coni.displayName,
						    coni.key,
						    getType().getName(),
						    getTypeNum(),
						    getCreateClassName(),
						    0,
						    true,
						    false);
    }

    protected AbstractDynamicOrgNodeIdentifier[] getCorbaOnis(String filter) throws Exception
    {
	CorbaOrgNodeIdentifier onis[] = null;
	// A null filter is sent to the data source as an empty string.
	if (filter == null)
	    filter = "";
	
	try {
	    onis = getCorbaInterface().getOrgNodeIdentifiers(filter);
	}
	catch(CorbaDataSourceException ce) {
	    RespException re = 
	    new RespException("Corba Error from Corba DSA IEC-23443: " +
			      ce.getMessage() + ": " + ce.errorMessage);
	    throw re;
	}
	catch(org.omg.CORBA.SystemException ue)  {
	    
	    resetConnection();
	    
	    try {
		onis = getCorbaInterface().getOrgNodeIdentifiers(filter);
	    }
	    catch(org.omg.CORBA.SystemException ue2)  {
		Debug.printStackTrace(ue2);
		
		RespException re = 
		    new RespException("Corba Error IEC-20001: " +
				      ue2.getMessage());
		throw re;
	    }
	}
	
	AbstractDynamicOrgNodeIdentifier ret[] =
	    new AbstractDynamicOrgNodeIdentifier[onis.length];	
	
	for (int i = 0; i < ret.length; i++) {
	    ret[i] = getOrgNodeIdentifierForConi(onis[i]);
	}
	
	return ret;
	
    }

    protected AbstractDynamicOrgNode[]
	getCorbaOrgNodes(String filter, boolean saveQueryResultsInCache) 
	throws Exception
    {
	CorbaOrgNodeData onds[] = null;
	if (filter == null)
	    filter = "";

	// Results are cached only when the caller asks for it and the type's query cache invalidation
	// setting is non-zero.
	boolean cacheQueryResult = 
	    saveQueryResultsInCache && (getQueryCacheInvalidation() != 0);
	    
	try {
	    onds = getCorbaInterface().getOrgNodeDatasFromFilter(filter, 
							getFieldConstraints());
	}
	catch(CorbaDataSourceException ce) {
	    RespException re = 
	    new RespException("Corba Error from Corba DSA IEC-23446: " +
			      ce.getMessage() + ": " + ce.errorMessage);
	    throw re;
	}
	catch(org.omg.CORBA.SystemException ue)  {
	    
	    resetConnection();
	    
	    try {
		onds = getCorbaInterface().getOrgNodeDatasFromFilter(filter, 
			    			getFieldConstraints());
	    }
	    catch(org.omg.CORBA.SystemException ue2)  {
		Debug.printStackTrace(ue2);
		
		RespException re = 
		    new RespException("Corba Error IEC-23001: " +
				      ue2.getMessage());
		throw re;
	    }
	}
	
	AbstractDynamicOrgNode ret[] =
	    new AbstractDynamicOrgNode[onds.length];	
	
	for (int i = 0; i < ret.length; i++) {
	    // Each record becomes a node that may belong to another type's bag when the record's type
	    // differs from this bag's type.
	    ret[i] = getCorbaDSAOrgNodeFrom(onds[i]);
	}


	if (cacheQueryResult)  {
	    // The cache stores bag-and-key pointers under the filter string rather than the nodes
	    // themselves. For example, filter "" with three results stores three pointers under "".
	    CachedQueryResults cachedResults = new CachedQueryResults( filter );
	    for (int i = 0; i < ret.length; i++)  {
		cachedResults.addItemToResults( 
		new DynamicOrgNodeBagCachePointer( this, ret[i].getKey() ) );
	    }
	    putQueryResultsInCache(cachedResults);
	}
		
	return ret;	
	
    }

    /**
     * Wraps the record, then picks the bag that owns it. If the record's type matches this bag's
     * data-source type name (compared by hash code), the node comes from this bag by key.
     * Otherwise the customization maps the link type to a configured type, and that type's bag
     * supplies the node. The node is then filled from the record.
     */
    CorbaDSAOrgNode getCorbaDSAOrgNodeFrom(CorbaOrgNodeData ond) 
	throws Exception
    {
	
	if (DEBUG_CORBA)
	    Debug.println("CorbaDSABag.getCorbaDSAOrgNodeFrom()");
	
	CorbaOrgNodeDataWrapper onw =
	    new CorbaOrgNodeDataWrapper(ond);

	CorbaDSAOrgNode n = null;
	
	String type = onw.getType();
	
	String ourType = getCorbaDSABagCustomization().getCorbaDSATypeName();
	
	if (DEBUG_CORBA)
	    Debug.println("CorbaDSABag.getCorbaDSAOrgNodeFrom() " +
			  "getting type: " + type +
			  " ourType: " + ourType);
	

	// same type
	if (ourType.hashCode() == type.hashCode()) {
	    
	    if (DEBUG_CORBA)
		Debug.println("CorbaDSABag.getCorbaDSAOrgNodeFrom() " +
			      "getting gettingOrgNodeFromDSAKey from our type. " +
			      "Key: " + onw.getKey() );

	    n = (CorbaDSAOrgNode) getUnpopulatedOrgNodeFromKey(onw.getKey());
	}
	else {
	    //different type
	    String impactTypeStr = 
		getCorbaDSABagCustomization().getImpactTypeForCorbaLinkType(type);
	    
	    if (DEBUG_CORBA)
		Debug.println("CorbaDSABag.getCorbaDSAOrgNodeFrom() " +
			      "getting ImpactType (different type): " + 
			      impactTypeStr);
	    
	    Type impactType = 
		ObjectRetriever.getTypeList().getType(impactTypeStr);
	    
	    // A link type mapped to no configured type cannot be returned, so a RespError is thrown.
	    if (impactType == null) {
		RespError e = 
		    new RespError("Impact Corba Type " + impactTypeStr +
				  " not configured.  Cannot return links of this type.  IEC-99356");
		throw e;
	    }
	    
	    // Assumes the target type's bag for CorbaDSAOrgNode is a CorbaDSABag.
	    CorbaDSABag bag = (CorbaDSABag) impactType.getOrgNodeBag(CorbaDSAOrgNode.class.getName());
	    
	    n = (CorbaDSAOrgNode) 
		bag.getUnpopulatedOrgNodeFromKey(onw.getKey());
	}
	
	if (n == null) {
	    RespException re = new RespException("Got null OrgNode from Key: " + onw.getKey() +
						 ".  IEC-27365");
	    throw re;
	}
	else {
	    // Fills the unpopulated node with the attributes carried in the record.
	    n.setFromCorbaOrgNodeDataWrapper(onw);
	    return n;
	}
    }
    
    public SizedEnumerationIfc enumerateAllOrgNodes(String filter) 
	throws Exception
    {
	return enumerateCorbaOrgNodesFromFilterInternal(filter, true, true);
    }

    public SizedEnumerationIfc enumerateRootOrgNodes(String filter) 
	throws Exception
    {
	// Uses the same internal call and flags as enumerateAllOrgNodes.
	return enumerateCorbaOrgNodesFromFilterInternal(filter, true, true);
    }
    
    private SizedEnumerationIfc
	enumerateCorbaOrgNodesFromFilterInternal(String filter, 
						 boolean checkCache,
						 boolean saveResultsInCache) 
	throws Exception
    {
	// The cache is consulted only for a non-null filter. A null filter always queries the data
	// source, which stores its results under "".
	if (checkCache && (filter != null)) {
	    SizedEnumerationIfc ret = enumerateQueryResultsFromCache(filter);
	    if (ret != null) {
		return ret;
	    }
	}

	AbstractDynamicOrgNode onds[] =
	    getCorbaOrgNodes(filter,saveResultsInCache);
	return Utils.enumerateArray(onds);
    }

    protected int getTotalNumOrgNodes() throws Exception
    {
	int ret = 0;
	try {
	    // Uses the same single-retry pattern as the read queries; the count comes from the data
	    // source.
	    ret = getCorbaInterface().getSize();
	}
	catch(CorbaDataSourceException ce) {
	    RespException re = 
	    new RespException("Corba Error from Corba DSA IEC-23447: " +
			      ce.getMessage() + ": " + ce.errorMessage);
	    throw re;
	}
	catch(org.omg.CORBA.SystemException ue)  {

	    resetConnection();

	    try {
		ret = getCorbaInterface().getSize();
	    }
	    catch(org.omg.CORBA.SystemException ue2)  {
		Debug.printStackTrace(ue2);
		
		RespException re = 
		    new RespException("Corba Error IEC-20081: " +
				      ue2.getMessage());
		throw re;
	    }
	}
	
	return ret;
    }

    protected AbstractDynamicOrgNode insertNewOrgNode(VarGetSettable vgs) 
	throws Exception
    {
	// The argument must be a CorbaDSAOrgNode, or the cast fails.
	CorbaDSAOrgNode corbaNode = 
	    (CorbaDSAOrgNode) vgs;
	
	// setup wrapper and stuff
	CorbaOrgNodeDataWrapper onw = 
	    new CorbaOrgNodeDataWrapper(getCorbaDSABagCustomization().getCorbaDSATypeName(),
					corbaNode.getName(),
					corbaNode.getKey());
	
	Vector lcnVec = new Vector();

	// Marked populated before its attributes are read, so getAttributeNames and getVar work on
	// this node's own values.
	corbaNode.setIsPopulated();	

	String names[] = corbaNode.getAttributeNames();
	
	// Copies every attribute by name into the record sent to the data source.
	for (int i = 0; i < names.length; i++) {
	    String attName = names[i];
	    onw.setVar(attName, corbaNode.getVar(attName));
	}
	
	CorbaOrgNodeData ond = onw.getCorbaOrgNodeData();
	
	CorbaOrgNodeData returnedOnd = null;

	try {
	    returnedOnd = getCorbaInterface().addOrgNode(ond);
	}
	catch(CorbaDataSourceException ce) {
	    RespException re = 
	    new RespException("Corba Error from Corba DSA IEC-23448: " +
			      ce.getMessage() + ": " + ce.errorMessage);
	    throw re;
	}
	catch(org.omg.CORBA.SystemException ue)  {
	    
	    Debug.printStackTrace(ue);
	    
	    RespException re = 
		new RespException("Corba Error IEC-20003: " +
				  ue.getMessage());
	    throw re;
	}
	
	if (DEBUG_CORBA)
	    Debug.println("CorbaDSABag after add got key: " + 
			  returnedOnd.orgNodeIdentifier.key);
	
	// The node is rebuilt from the returned record, so its key is the one the data source returned
	// rather than the one sent.
	return getCorbaDSAOrgNodeFrom(returnedOnd);
    }

    protected void deleteOrgNode(OrgNode n) throws Exception
    {
    }

    /**
     * Connects with the given settings and walks every type the data source reports. Each type is
     * named prefix plus type name; for example, prefix "Net." and type "Router" give "Net.Router".
     * The type is created if it is absent. All connection settings are then written into its
     * customization.
     */
    public static void installCorbaMediator(String namePrefix,
					    String dsaMediatorClassName, 
					    String NSHost, String NSPort,
					    String nameServerContext,
					    String nameServerObjectName,
					    String IORFileLocation)
	throws Exception
    {
	CorbaTypeManager tm =
	    getNewTypeManagerConnection(dsaMediatorClassName,
					NSHost, NSPort,
					nameServerContext, 
					nameServerObjectName,
					IORFileLocation);
	
	CorbaTypeInfo tis[] = tm.getCorbaTypeInfos();
	
	String orgNodeClassName = null;

	orgNodeClassName = "com.velvedex.response.corbadsa.CorbaDSAOrgNode";

	String typeSummaryClassName = 
	    "com.velvedex.response.dblayer.TypeSummary";

	TypeListIfc tl = ObjectRetriever.getTypeList();
	
	for (int i = 0; i < tis.length; i++) {
	    CorbaTypeInfo ti = tis[i];
	    String fullyQualifiedTypeName = namePrefix + ti.typeName;
	    Debug.log("Creating CORBA DSA type " + 
			      fullyQualifiedTypeName);
	    
	    Type newType = tl.getType(fullyQualifiedTypeName);
	    
	    if (newType == null) {
		newType = new Type(fullyQualifiedTypeName,
				   orgNodeClassName, typeSummaryClassName, "pinkorb.gif");
		
		tl.add(newType);
	    }
	    
	    CorbaDSAOrgNodeBagCustomization custom = null;

	    try {
		// A type that already exists with a different customization class fails the cast here, and
		// the install stops at that type.
		custom = (CorbaDSAOrgNodeBagCustomization)
		    newType.getTypeCustomization();
	    }
	    catch(Exception e) {
		RespException re = 
		    new RespException("Type " + fullyQualifiedTypeName + 
				      " already exists but it is not a CORBA Type." +
				      "  Please remove it and retry the DSA Mediator installation.");
		throw re;
	    }

	    custom.setCorbaDSATypeName(ti.typeName);
	    custom.setNSHost(NSHost);
	    custom.setNSPort(NSPort);
	    custom.setNameServerContext(nameServerContext);
	    custom.setNameServerObjectName(nameServerObjectName);
	    custom.setIORFileLocation(IORFileLocation);
	    custom.setDirectMediatorClassName(dsaMediatorClassName);

	    // The updated customization is stored under the org node class name.
	    newType.setTypeCustomization(orgNodeClassName, custom);
	}
    }
}
