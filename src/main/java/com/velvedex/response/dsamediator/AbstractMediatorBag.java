/*
 * Adapts a mediator data source to the CorbaBagIfcOperations interface. Subclasses supply
 * unpopulated wrappers, looked up by key or by filter, and the final interface methods turn them
 * into identifiers or populated node data. Any exception from a subclass is logged and rethrown as
 * a CorbaDataSourceException that keeps only a message. Wrappers are released after use:
 * explicitly when only identifiers are needed, and inside getCorbaOrgNodeData otherwise. Updates
 * go through a wrapper's update calls followed by one finishedUpdatingFields call, and a
 * registered TypeCacheInvalidator is told of changes, from a separate CacheInvalidationThread in
 * the base addOrgNodeWrapper.
 */
package com.velvedex.response.dsamediator;

import com.velvedex.common.util.Debug;
import com.velvedex.response.corbadsa.CorbaBagIfcOperations;
import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;
import com.velvedex.response.corbadsa.CorbaOrgNodeData;
import com.velvedex.response.corbadsa.CorbaOrgNodeDataWrapper;
import com.velvedex.response.corbadsa.CorbaOrgNodeIdentifier;
import com.velvedex.response.corbadsa.FieldConstraints;
import com.velvedex.response.corbadsa.FieldValuePair;
import com.velvedex.response.corbadsa.TypeCacheInvalidator;

public abstract class AbstractMediatorBag implements CorbaBagIfcOperations {
    private AbstractMediator mediator;
    /**
     * Holds at most one invalidator, set by registerCacheInvalidator; it stays null until then, so
     * both invalidation methods do nothing.
     */
    private TypeCacheInvalidator typeCacheInvalidator; 

    public AbstractMediatorBag(AbstractMediator m) {
	this.mediator = m;
    }

    abstract public String[] getPotentialLinkTypes();

    abstract public String[] getAvailableFields();

    public AbstractMediator getMediator() {
	return mediator;
    }

    public AbstractMediatorConnection getAbstractMediatorConnection() throws Exception {
	return getMediator().getAbstractMediatorConnection();
    }
    
    /**
     * Implemented by subclasses.
     */
    protected abstract String getCorbaTypeName();
    
    /**
     * Static, so one instance is shared by every bag of every subclass once the first call has
     * built it.
     */
    private static FieldConstraints emptyFieldConstraints;

    /**
     * Lazily builds constraints with zero field names. updateOrgNode uses them to fetch a wrapper
     * that carries no field data before writing fields into it.
     */
    public FieldConstraints getEmptyFieldConstraints() {
        if (emptyFieldConstraints != null) {
            return emptyFieldConstraints;
        }
        String[] fieldNames = {};	// empty list
        emptyFieldConstraints = new FieldConstraints(fieldNames);
        return emptyFieldConstraints;
    }

    /**
     * Passes null constraints, so no field subset is requested. A key with no node gives null here
     * instead of an exception.
     */
    protected CorbaOrgNodeIdentifier getConiForKey(String key) throws Exception {
        AbstractMediatorWrapper wrapper = getWrapperFromKey(key, null);
        if (wrapper == null) {
            return null;
        }
        return wrapper.getCorbaOrgNodeIdentifier();
    }
    

    /**
     * @param key  Unique key of the node.
     * @param fieldConstraints Subset of fields to constrain fetched wrapper to.
     * @return the wrapper corresponding to the key; or null if the 'node' does not yet exist.
     *    The returned wrapper is not populated and safe to cast to the appropriate wrapper sub-class.
     */   
    public abstract AbstractMediatorWrapper getWrapperFromKey(String key, FieldConstraints fieldConstraints) throws Exception;

    /**
     * @param filter  
     * @param fieldConstraints Subset of fields to constrain fetched wrappers to.
     * @return the wrappers corresponding to the filter 
     *    The returned wrappers are not populated and safe to cast to the appropriate wrapper sub-class.
     */   
    protected abstract AbstractMediatorWrapper[] getWrappersFromFilter(String filter, FieldConstraints fieldConstraints) throws Exception;

    
    /**
     * Boolean.getBoolean is true only when the system property abstractmediator.debug equals
     * "true", ignoring case. It is read once, when the class loads.
     */
    final static boolean DEBUG_MEDIATOR = Boolean.getBoolean("abstractmediator.debug");

    /**
     *  Interface method for CorbaBagIfcOperations.
     */
    final public CorbaOrgNodeIdentifier[] getOrgNodeIdentifiers(String filter) throws CorbaDataSourceException {

	if (DEBUG_MEDIATOR) Debug.println("AbstractMediatorBag.getOrgNodeIdentifiers()");
	try {
	    // Null constraints are passed because only identifiers are built here, not field data.
	    AbstractMediatorWrapper[] amws = getWrappersFromFilter(filter, null);
	
	    CorbaOrgNodeIdentifier[] retVal = new CorbaOrgNodeIdentifier[amws.length];
	    for (int i = 0; i < amws.length; i++) {
		AbstractMediatorWrapper amw = amws[i];
		// getCorbaOrgNodeIdentifier builds the identifier from the type name, display name and
		// key, and caches it on the wrapper's data. The wrapper is then released at once because
		// it is never populated.
		retVal[i] = amw.getCorbaOrgNodeIdentifier();
		amw.release();
	    }
	    return retVal;
	} catch (Exception e) {
	    String msg = "Error occurred while getting data from DSA: " + e.getMessage();
	    Debug.printStackTrace(e);
	    throw new CorbaDataSourceException(msg);
	}
    }

    /**
     * Interface method for CorbaBagIfcOperations.
     */
    final public CorbaOrgNodeData[] getOrgNodeDatasFromFilter(String filter, FieldConstraints fieldConstraints) throws CorbaDataSourceException {
        if (DEBUG_MEDIATOR) Debug.println("AbstractMediatorBag.getOrgNodeDatasFromFilter(" + filter + ")");
	try {
	    AbstractMediatorWrapper[] amws = getWrappersFromFilter(filter, fieldConstraints);
	    // No explicit release here, because each wrapper's getCorbaOrgNodeData populates and then
	    // releases it.
	    return getCorbaOrgNodeDatas(amws);
	} catch (Exception e) {
	    String msg = "Error occurred while getting data from DSA: " + e.getMessage();
	    Debug.printStackTrace(e);
	    throw new CorbaDataSourceException(msg);
	}
    }
    
    /**
     * Interface method for CorbaBagIfcOperations.
     */
    final public CorbaOrgNodeData[] getOrgNodeDataLinksFrom(String fromKey, String targetTypeName, String forwardLinkFieldName, FieldConstraints fieldConstraints) throws CorbaDataSourceException {
        // The lookup failure and the link failure are caught separately so that each message says
        // which step failed.
        AbstractMediatorWrapper sourceAmw = null;
        try {
            sourceAmw = getWrapperFromKey(fromKey, fieldConstraints);
        } catch (Exception ex) {
            String msg = "Error: Could not get data for key: "+fromKey+" from "+getCorbaTypeName();
            Debug.log(msg);
            Debug.printStackTrace(ex);
            throw new CorbaDataSourceException(msg);
        }
        // A missing source key is not an error; the caller gets an empty array.
        if (sourceAmw == null) {
            if (DEBUG_MEDIATOR) Debug.println("AbstractMediatorWrapper.getOrgNodeDataLinksFrom("+fromKey+") trying to get links from null object.  They key does not exist. Returning no links.");
            return new CorbaOrgNodeData[0];
        }
        AbstractMediatorWrapper amws[] = null;
        try {
            // getWrapperLinks may return null when the wrapper does not support links, which is
            // handled below.
            amws = sourceAmw.getWrapperLinks(targetTypeName, forwardLinkFieldName, fieldConstraints); 
        } catch (Exception ex) {
            String msg = "Error: Could not get links from Eurkea key: "+fromKey+" from "+getCorbaTypeName() + 
                    " to " + targetTypeName;
            Debug.log(msg);
            Debug.printStackTrace(ex);
            throw new CorbaDataSourceException(msg);
        }
        // The source is released only after its links are fetched, since the links are read
        // through it.
        sourceAmw.release();

        // Null and empty link results both become a new empty array, so callers never receive
        // null.
        if ((amws == null)  ||  (amws.length == 0)) {
            return new CorbaOrgNodeData[0];
        }
        return getCorbaOrgNodeDatas(amws);
    } 

    /**
     * @param amws must not be null
     * @return the populated CORBA data of each wrapper
     */
    static final CorbaOrgNodeData[] getCorbaOrgNodeDatas(AbstractMediatorWrapper[] amws) throws CorbaDataSourceException {
        // Turns a null array into a CorbaDataSourceException instead of a NullPointerException. An
        // empty array gives an empty result.
        if (amws == null) {
            throw new CorbaDataSourceException("Corba DSA error IEC-77634 - null wrappers returned from DSA - This may be caused by a bug in the DSA implementation.");
        }
        CorbaOrgNodeData amds[] = new CorbaOrgNodeData[amws.length];
        for (int j = 0; j < amws.length; j++) {
            AbstractMediatorWrapper amw = amws[j];
            // Populates and releases each wrapper in order. A failure stops the loop and
            // propagates, so no partial array is returned.
            amds[j] = amw.getCorbaOrgNodeData();
        }
        return amds;
    }



    final public CorbaOrgNodeData getOrgNodeData(String nodeIdentifierKey, FieldConstraints fieldConstraints) throws CorbaDataSourceException {
        if (DEBUG_MEDIATOR) Debug.println("AbstractMediatorBag.getOrgNodeData("+nodeIdentifierKey + ")");
        AbstractMediatorWrapper wrapper = null;
        try {
            wrapper = getWrapperFromKey(nodeIdentifierKey, fieldConstraints);
        } catch (Exception e) {
            String msg = "Error while retrieving data from server: " + e.getMessage() + ".  See Mediator logfile for more details.";
            Debug.log(msg);
            Debug.printStackTrace(e);
            throw new CorbaDataSourceException(msg);
        }
        // A missing key returns the data of a CorbaOrgNodeDataWrapper built with true, which the
        // debug line calls doesNotExist, instead of null or an exception.
        if (wrapper == null) {
            if (DEBUG_MEDIATOR) Debug.println("AbstractMediatorBag.getOrgNodeData("+nodeIdentifierKey + ") returning doesNotExist");
            CorbaOrgNodeDataWrapper fakeWrapper = new CorbaOrgNodeDataWrapper(true);
            return fakeWrapper.getCorbaOrgNodeData();
        }
        return wrapper.getCorbaOrgNodeData();
    }
    
    /**
     * Interface method for CorbaBagIfcOperations.
     */
    public CorbaOrgNodeData addOrgNode(CorbaOrgNodeData corbaOrgNodeData) throws CorbaDataSourceException {
        // The supplied data is wrapped so that addOrgNodeWrapper can work on it. The data returned
        // is read back from that wrapper after the call, so any change the method makes to it is
        // returned.
        CorbaOrgNodeDataWrapper wrapper = new CorbaOrgNodeDataWrapper(corbaOrgNodeData);
        addOrgNodeWrapper(wrapper);
        Debug.println("AbstractMediatorBag.addOrgNode after addOrgNode key: " +wrapper.getKey());
        return wrapper.getCorbaOrgNodeData();
    }


    /**
     * Generic method - can be implemented by subclasses only for create support.
     */
    public void addOrgNodeWrapper(CorbaOrgNodeDataWrapper wrapper) throws CorbaDataSourceException {
        Debug.println("AbstractMediatorBag.addOrgNodeWrapper called -- not implemented yet");
        // The invalidation runs on its own thread, so this call returns without waiting for the
        // invalidator, and an invalidator error never reaches the caller.
        CacheInvalidationThread cacheInvalidationThread = new CacheInvalidationThread(this);
        cacheInvalidationThread.start();
    }    
    
	/**
	 * Update mediator object to support the specified fields/field-values.
	 * Implemented by sending updates to the wrapper implementation of this mediator.
	 */
	public void updateOrgNode(String key, FieldValuePair[] fieldValuePairs) throws CorbaDataSourceException {
		AbstractMediatorWrapper amw = null;
		try {
			// Empty constraints fetch the wrapper without field data, since fields are only
			// written here.
			amw = getWrapperFromKey(key, getEmptyFieldConstraints());
		} catch (Exception e) {
			String msg = "Error occurred while getting wrapper from key " + key + ": " + e.getMessage();
			Debug.printStackTrace(e);
			throw new CorbaDataSourceException(msg);
		}
		if (amw != null) {
			// A null fieldValuePairs array throws NullPointerException here. An empty one still
			// reaches finishedUpdatingFields.
			for (int i = 0; i < fieldValuePairs.length; i++) {
				// Each CORBA data value is converted to a plain Object before it is passed on. The
				// base update only logs, so a subclass must override it for writes to take effect.
				amw.update(fieldValuePairs[i].fieldName, CorbaOrgNodeDataWrapper.getObjectFromDataValue(fieldValuePairs[i].fieldValue));
			}
			// Called once after all fields have been set, so that a subclass can flush them
			// together.
			amw.finishedUpdatingFields();
		} else {
			// An unknown key is an error for updates, unlike reads, which return empty or
			// placeholder data.
			throw new CorbaDataSourceException("Attempt to update an OrgNode of key " + key + " in bag " + getCorbaTypeName() + " but key does not exist.");
		}
	}    
    

    /**
     * Returns -1 for any bag that does not override it.
     */
    public int getSize() {
        return -1;
    }
    
    // ------------- Cache invalidation related methods ---------------

    public final void registerCacheInvalidator(TypeCacheInvalidator typeCacheInvalidator) { 
        // A later registration replaces the earlier one; a null argument turns invalidation off.
        this.typeCacheInvalidator = typeCacheInvalidator;
        Debug.println("registerCacheInvalidator() called: "+ typeCacheInvalidator);
    }
    
    /**
     * Asks the invalidator to clear every cached node. Failures are logged and swallowed so the
     * calling operation still succeeds.
     */
    protected void tellImpactToInvalidateCache() {
        if (typeCacheInvalidator != null) {
            try {
                typeCacheInvalidator.invalidateAll();
            } catch(Exception e) {
                Debug.log("Could not notify Impact of cache invalidation: "+e.getMessage());
                Debug.printStackTrace(e);
            }
        }        
    }    
    
    /**
     * Same as the no-argument form, but clears only the node with the given key.
     */
    protected void tellImpactToInvalidateCache(String key) {
        if (typeCacheInvalidator != null) {
            try {
                typeCacheInvalidator.invalidateCorbaOrgNode(key);
            } catch(Exception e) {
                Debug.log("Could not notify Impact of cache invalidation for key: "+e.getMessage());
                Debug.printStackTrace(e);
            }
        }        
    }        
}
