package com.velvedex.response.dynamicdsa;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.DynamicOrgNodeException;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SQLOrgNodeException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.DynamicOrgNode;
import com.velvedex.response.dblayer.DynamicOrgNodeBag;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.server.ServerWatcher;

import java.lang.reflect.Field;

/**
 * An AbstractDynamicDSA is a data source that is dynamically populated in memory.
 * The process by which an AbstractDynamicDSA discovers its underlying data is implemented
 * in the packaged AbstractDynamicOrgNode object.
 */
public abstract class AbstractDynamicOrgNodeBag extends DynamicOrgNodeBag implements
    Saveable, DebugIfc {

  /** Debug flag: Use the debug facilities provided? */
  public final static boolean DEBUG_DYNDSA = ConfigRepository.getBooleanProperty(
      "server.props",
      "server.dynamicdsa.debug", false);

  /**
   * Invalidates the bag configuration by delegating to the superclass.
   *
   * @exception Exception if the configuration cannot be invalidated
   */
  public void invalidateBagConfig() throws Exception {
    super.invalidateBagConfig();
  }

  /**
   * Responds to a call to return an OrgNodeIdentifier.  The only useful information
   * in an identifier with regards to the on demand nature of these objects are:
   * orgnode key, orgnode typenum, orgnode name and orgnode typename.  Other
   * information is discarded.
   *
   * @param orgNodeIdentifier The OrgNodeIdentifier used to create an object
   * from
   * @return The newly created
   * @exception Exception if no node exists for the identifier's key
   */
  public OrgNode getOrgNodeFromIdentifier(OrgNodeIdentifier orgNodeIdentifier) throws
      Exception {
    // The identifier's key is used to find, and if needed create, a populated node; a null result
    // means the node could not populate.
    DynamicOrgNode orgnode = getOrgNodeFromDSAKey(orgNodeIdentifier.getKey());
    if (orgnode == null) {
      throw new RespException(
          "Attempt to get an identifier for an OrgNode which doesnt exist.  "
          + "Key: " + orgNodeIdentifier.getKey());
    }
    orgnode.setName(orgNodeIdentifier.getName());
    //force the internal real identifier to return this one
    orgnode.setInternalOrgNodeIdentifier(orgNodeIdentifier);
    if (orgnode != null) {
      return orgnode;
    }
    else {
      throw new SQLOrgNodeException(
          "The selected DynamicOrgNode can no longer be retrieved from the Datasource.  It might have been"
          +
          " removed or there may be a configuration problem.");
    }
  }

  /**
   * Returns the node for the given internal key.
   *
   * @param key the internal key
   * @return the node, or null if it cannot be populated
   */
  public DynamicOrgNode getOrgNodeFromInternalKey(String key) throws Exception {
    return getOrgNodeFromDSAKey(key);
  }

  /**
   * Returns the number of nodes of this type.  The caching policy in place
   * is also obeyed and so the reported value may be stale.
   *
   * @return The total number of nodes of this type
   */
  private int getNumRows() throws Exception, DynamicOrgNodeException {
    //if the type is disabled then return empty
    if (!isEnabled()) {
      return 0;
    }
    //count caching is disabled by setting the count cache time to 0 seconds
    int cachetime = getCountCacheInvalidation();
    int rows = 0;
    //otherwise we must fetch the count - but only if the invalidation
    //time has expired
    if (cachetime > 0) {
      long timenow = System.currentTimeMillis();
      long timechange = timenow - lastCountCacheTime;
      // The setting is in seconds; for example 30 gives a 30000 ms window.
      long deltacache = cachetime * 1000;
      boolean cacheExpired = timechange >= deltacache;
      // A lastCountCacheTime of 0 means no count has been cached yet, so the first call always
      // queries.
      if ( (lastCountCacheTime != 0) && !cacheExpired) {
        return countCache;
      }
    }
    rows = getTotalNumOrgNodes();
    //if we are caching then update the count cache to reflect the latest count
    //and the new time for which is was cached
    if (cachetime > 0) {
      countCache = rows;
      lastCountCacheTime = System.currentTimeMillis();
    }
    return rows;
  }

  /**
   * Overriden abstract method, which creates and returns a new Enumeration
   * containing one element for the one OrgNode who's <i>key</i> matches the
   * one requested.  If there is no such object then we return an empty enumeration.
   *
   * @param key the <i>key</i> of the OrgNode to be returned
   * @return The single element in this enumeration, or the empty enumeration
   */
  public SizedEnumerationIfc enumerateOrgNodesFromKey(Object key) throws Exception {
    if (DEBUG_DYNDSA) {
      Debug.log(
          "AbstractDynamicOrgNodeBag.enumerateOrgNodesFromKey(" + key + ")");
    }
    AbstractDynamicOrgNode node = getPopulatedOrgNodeFromKey(key.toString());
    if (DEBUG_DYNDSA) {
      Debug.log(
          "AbstractDynamicOrgNodeBag.enumerateOrgNodesFromKey(" + key
          + ") returned: " + node);
    }

    if (node == null) {
      if (DEBUG_DYNDSA) {
        Debug.log(
            "AbstractDynamicOrgNodeBag.enumerateOrgNodesFromKey(" + key
            + ") returning empty enumeration");
      }

      return Util.getEmptyEnumeration();
    }
    return Util.getSingleObjectEnumeration(node);
  }

  /**
   * Overriden OrgNodeBagIfc interface method.  Binds a new node to this bag and
   * inserts it, on the primary server only.
   *
   * @param orgnode the new object to insert
   * @return the inserted object, or the object passed in
   * @exception Exception if the insertion fails
   */
  public OrgNode add(OrgNode orgnode) throws Exception {
    //only the primary node will perform this operation !
    OrgNode result = orgnode;
    // On a non-primary server the node is returned unchanged and nothing is inserted.
    if (ServerWatcher.isPrimary()) {
      DynamicOrgNode dynorgnode = (DynamicOrgNode) result;
      // Only a node not yet bound to a bag is bound to this one and inserted; a bound node is
      // passed back as is.
      if (!dynorgnode.isBagSet()) {
        dynorgnode.setDynamicOrgNodeBag(this);
        result = insertNewOrgNode(dynorgnode);
      }
      //we should never actually get populated objects here for insertion
      //this is just a safety net
      dynorgnode.setIsPopulated();
    }
    return result;
  }

  /**
   * Overriden OrgNodeBagIfc interface method.  Deletes the object and removes
   * it from the cache, on the primary server only.
   *
   * @param orgnode object to remove from the bag
   * @exception Exception if the deletion fails
   */
  public void remove(OrgNode orgnode) throws Exception {
    //only the primary node will perform this operation !
    if (!ServerWatcher.isPrimary()) {
      return;
    }
    // The data source delete comes before the cache removal, so a failed delete throws and leaves
    // the cache entry in place.
    deleteOrgNode(orgnode);
    removeFromCache(orgnode);

  }

  /**
   * The number of objects of this type.  If the number can not be obtained
   * then 0 is returned.
   *
   * @return The size value
   */
  public int size() {
    int count = 0;
    try {
      count = getNumRows();
    }
    catch (Exception t) {
      Debug.printStackTrace(t);
    }
    return count;
  }

  /**
   * Returns the unique identifying ID for the type of objects contained by
   * this Bag.
   *
   * @return The typeNum value
   */
  public int getTypeNum() {
    return getType().getTypeNum();
  }

  /**
   * Save the state of the object to the SaveableObjectWriter.
   *
   * @param writer The SaveableObjectWriter to save to.
   * @throws Exception
   */
  public void save(SaveableObjectWriter writer) throws Exception {

  }

  /**
   * Load the state of the object from the SaveableObjectReader.
   *
   * @param reader The SaveableObjectReader to read from.
   */
  public void load(SaveableObjectReader reader) throws Exception {

  }

  /**
   * Reflects a variable from moi.
   *
   * @param vari the Field to be reflected
   * @return Returns the field
   */
  public Object getField(Field vari) throws Exception {
    return vari.get(this);
  }

  /**
   * Sets a variable in moi.
   *
   * @param vari the variable to be set
   * @param obj the new value of the Field
   * @throws Exception
   */
  public void setField(Field vari, Object obj) throws Exception {
    vari.set(this, obj);
  }

  /**
   * Returns the OrgNode on which our key corresponds.
   *
   * @param key Our (DSA) key
   * @return The populated node which possesses this key value, or null
   * @exception Exception if the node cannot be retrieved
   */
  protected AbstractDynamicOrgNode getOrgNodeFromDSAKey(String key) throws
      Exception {
    return getPopulatedOrgNodeFromKey(key);
  }

  /**
   * Returns an enumeration of all the nodes within the bag.
   *
   * @return Enumeration containing all of the nodes within the bag.
   * Should never return null but an empty enumeration instead.
   */
  public abstract SizedEnumerationIfc enumerateAllOrgNodes(String key) throws
      Exception;

  /**
   * Returns an enumeration of the root nodes within the bag.
   *
   * @return Enumeration containing the root nodes.
   * Should never return null but an empty enumeration instead.
   */
  public abstract SizedEnumerationIfc enumerateRootOrgNodes(String key) throws
      Exception;

  /**
   * Retrieves and returns the number of nodes of this type.
   *
   * @return the number of nodes
   * @exception Exception if the count cannot be retrieved
   */
  protected abstract int getTotalNumOrgNodes() throws Exception;

  /**
   * Returns an unpopulated node which represents the OrgNode
   * referred to by <i>key</i>.  The implementation of this method will
   * create a new object but it is the client class's responsibility to
   * populate the object with user defined data.
   *
   * @param key the key corresponding to a OrgNode object
   * @return the unpopulated node
   * @exception Exception if the node cannot be created
   */
  protected AbstractDynamicOrgNode getUnpopulatedOrgNodeFromKey(String key) throws
      Exception {

    //the unpopulated node may be present in our cache - so check there first
    AbstractDynamicOrgNode hashnode = (AbstractDynamicOrgNode) getFromCache(
        key);
    //if the object was found then return it here else create a new object
    if (hashnode != null) {
      return hashnode;
    }
    //hashnode wasnt present so create a new node and set the vars on this
    //new node which we receive from the caller
    hashnode = (AbstractDynamicOrgNode) getType().instantiateOrgNode(
        getCreateClassName());
    // The bag is set before initialization so subclasses overriding
    // initializeNewAbstractDynamicOrgNode can use it.
    hashnode.setDynamicOrgNodeBag(this);

    initializeNewAbstractDynamicOrgNode(hashnode, key);

    return hashnode;
  }

  /**
   * Returns the node for the given key, or null if it cannot be populated.
   *
   * @param key the key of the node
   * @return the node, or null
   * @exception Exception if the node cannot be retrieved
   */
  private AbstractDynamicOrgNode getPopulatedOrgNodeFromKey(String key) throws
      Exception {
    AbstractDynamicOrgNode hashnode = null;

    hashnode = getUnpopulatedOrgNodeFromKey(key);

    // A node that cannot populate yields null; callers treat null as "no such node".
    if (!hashnode.canPopulate()) {
      if (DEBUG_DYNDSA) {
        Debug.log(
            "AbstractDynamicOrgNodeBag.getPopulatedOrgNodeFromKey(" + key
            + ") could not populate");
      }

      hashnode = null;
    }

    return hashnode;
  }

  /**
   * Initializes a newly created node by setting its key.
   *
   * @param node the new node
   * @param key the key of the node
   */
  protected void initializeNewAbstractDynamicOrgNode(AbstractDynamicOrgNode node,
      String key) {
    node.setKey(key);
  }

  /**
   * Inserts a new node into the data source.
   *
   * @param node the node to insert
   * @return the inserted node
   * @exception Exception if the insertion fails
   */
  protected abstract AbstractDynamicOrgNode insertNewOrgNode(
      VarGetSettable node) throws Exception;

  /**
   * Deletes the specified object from the data source.
   *
   * @param orgnode the object to delete
   * @exception Exception if the deletion fails
   */
  protected abstract void deleteOrgNode(OrgNode orgnode) throws Exception;

}
