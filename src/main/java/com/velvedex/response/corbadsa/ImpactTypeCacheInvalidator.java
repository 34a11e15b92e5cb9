package com.velvedex.response.corbadsa;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.DynamicOrgNodeBag;
import com.velvedex.response.dblayer.OrgNodeBagIfc;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

/**
 * Clears the cache of an Impact type when asked to through the
 * TypeCacheInvalidator interface.
 */
public class ImpactTypeCacheInvalidator implements TypeCacheInvalidatorOperations {
    /**
     * Identifies the Impact type whose cache is cleared; it is looked up afresh on every
     * invalidateAll call rather than held as a reference.
     */
    private int typeNum;

    ImpactTypeCacheInvalidator(int typeNum) {
        this.typeNum = typeNum;
    }


    //
    // Interface methods
    //

    /**
     * Clear the cache for a particular key.  Currently this method is
     * not implemented.
     */
    public void invalidateCorbaOrgNode(String key) {
        // Only logs; no cache entry is removed, so a caller needing the change applied must call
        // invalidateAll.
        Debug.println("ImpactTypeCacheInvalidator for type " + typeNum + 
		      " called for key " + key + 
		      ".  This method is not implemented yet.  Use invalidateAll() instead.");
    }
    
    /**
     * Clear an Impact type's cache entirely.
     */
    public void invalidateAll() {
        Debug.println("ImpactTypeCacheInvalidator for type " + typeNum + " called for entire cache");
        // Every failure, including an unknown type number or a non-dynamic bag, is caught below
        // and logged, so the remote caller never sees an exception.
        try {
            Type toInvalidate = ObjectRetriever.getTypeList().getType(typeNum);
            if (toInvalidate == null) {
                throw new RespException("Could not get type of type number: " + typeNum + " to invalidate type cache.  Ignoring cache-clear request.");
            }
            OrgNodeBagIfc typeCache = toInvalidate.getStandardOrgNodeBag();
            // Only a DynamicOrgNodeBag offers clearCache; any other bag kind is refused rather
            // than cast.
            if (! (typeCache instanceof DynamicOrgNodeBag) ) {
                throw new RespException("Type: " + toInvalidate.getName() + " is not a type which can have its cache cleared.  This indicates a problem with type number/type synchronization.  Ignoring cache-clear request.");
            }

            // we know that it is a DynamicOrgNodeBag
            DynamicOrgNodeBag dynamicTypeCache = (DynamicOrgNodeBag) typeCache;
            dynamicTypeCache.clearCache();
            
	} catch (Exception e) {
	    // Exception occurred while clearing type.
	    Debug.println("Exception occurred while clearing type cache: " + e.getMessage());
	    Debug.printStackTrace(e);
        }
    }
}
