package com.velvedex.response.dsamediator;

import com.velvedex.common.util.Debug;
import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;
import com.velvedex.response.corbadsa.CorbaOrgNodeData;
import com.velvedex.response.corbadsa.CorbaOrgNodeDataWrapper;
import com.velvedex.response.corbadsa.CorbaOrgNodeIdentifier;
import com.velvedex.response.corbadsa.FieldConstraints;

/**
 * A wrapper of an underlying Mediator object, filled with data by its populate method.
 */
public abstract class AbstractMediatorWrapper extends CorbaOrgNodeDataWrapper {
    protected String key;
    protected String displayName;
    protected String typeName;
    protected AbstractMediatorBag mediatorBag;

    /** Instantiate with the owning bag, the type name and the key of the Mediator object. */
    public AbstractMediatorWrapper(AbstractMediatorBag mediatorBag, String typeName, String mediaObjKey, FieldConstraints fieldConstraints) throws Exception {
        this.mediatorBag = mediatorBag;
        this.typeName = typeName;
        this.key = mediaObjKey;
    }

    protected AbstractMediatorConnection getAbstractMediatorConnection() throws Exception {
        return getMediatorBag().getAbstractMediatorConnection();
    }
    
    protected AbstractMediatorBag getMediatorBag() {
        return mediatorBag;
    }
    
    protected AbstractMediator getMediator() {
        return getMediatorBag().getMediator();
    }
    
    /**
     * @param targetTypeName is the name of the forward type
     * @param forwardLinkFieldName is the name of the forward-link field for this type
     * @param fieldConstraints can be null
     * @return null if not supported.
     */
    abstract public AbstractMediatorWrapper[] getWrapperLinks(String targetTypeName, String forwardLinkFieldName, FieldConstraints fieldConstraints) throws CorbaDataSourceException;

    /**
     * Return the key of the wrapped Mediator object.
     */
    public String getKey() {
        return key;
    }
    

    /**
     * Populates and then releases, so each wrapper gives its data once. If populate fails, the
     * node is still released before the error is thrown. If that release also fails, the release
     * error replaces the populate error.
     */
    public CorbaOrgNodeData getCorbaOrgNodeData() throws CorbaDataSourceException {
        try {
            populate();                 // populate the wrapper with data from mediatool
        } catch(Exception e) {
            try {
                release();
            } catch(Exception ex) {
                String msg = "Error while releasing CorbaOrgNode: " + ex.getMessage();
                Debug.printStackTrace(ex);
                throw new CorbaDataSourceException(msg);
            }
            String msg = "Error while retrieving data from Mediator: " + e.getMessage();
            Debug.printStackTrace(e);
            throw new CorbaDataSourceException(msg);
        }
        // release node only after being sure that it got populated without exceptions
        release();              // release the corresponding original mediatoolobject resources 
        return super.getCorbaOrgNodeData();     // return the populated CorbaOrgNode 
    }

    /**
     * Built once and cached in corbaOrgNodeData. Later calls return the same identifier even if
     * the display name would now be computed differently.
     */
    public CorbaOrgNodeIdentifier getCorbaOrgNodeIdentifier() throws Exception {
        if (corbaOrgNodeData.orgNodeIdentifier != null) {
            return corbaOrgNodeData.orgNodeIdentifier;
        }
        String corbaTypeName = getCorbaTypeName();
        String displayName = getComputedDisplayName();
        String corbaOrgNodeIdentifierKey = getCorbaOrgNodeIdentifierKey();
        corbaOrgNodeData.orgNodeIdentifier = new CorbaOrgNodeIdentifier(corbaTypeName, displayName, corbaOrgNodeIdentifierKey);
        return corbaOrgNodeData.orgNodeIdentifier;
    }

    /** Return the CorbaOrgNode Identifier key. By default it is the wrapper key.
     */
    protected String getCorbaOrgNodeIdentifierKey() {
        return this.key;
    }
    
    /** Return the CORBA Org Node Type.  Can be overriden by subclasses. By default it returns the type name given at construction. */
    protected String getCorbaTypeName() {
        return this.typeName;
    }
    
    /**
     * Release the resources of the underlying Mediator object.
     */
    abstract public void release();

    /**
     * Should return an appropriate display name for the object, or use the key if nothing else can be done.
     */
    abstract protected String getComputedDisplayName() throws Exception;

    /**
     * Fill this wrapper with the data of the underlying Mediator object.
     */
    abstract public void populate() throws Exception;
    
    /**
     * Update mediator object with specified field value data.
     * Subclasses can override.
     */
    public void update(String fieldName, Object corbaValue) {
    	// The default ignores the value, so updates have no effect unless a subclass overrides
    	// this.
    	Debug.println("AbstractMediator.update(" + fieldName + ", " + corbaValue + ") not implemented for " + getClass().getName() + 
    		".  Must override update() method to support updating.");
    }
    
    /**
     * Finished updating. Used to flush changes.
     * Subclasses can override.
     */
    public void finishedUpdatingFields() {
    	// Called once after all update calls for a node. The default only logs.
    	Debug.println("AbstractMediator.finishedUpdatingFields() called for " + getClass().getName() + 
    		".  Must override finishedUpdatingFields() to support updating.");    	
    }
}
