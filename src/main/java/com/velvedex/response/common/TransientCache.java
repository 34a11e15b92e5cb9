package com.velvedex.response.common;

import com.velvedex.common.util.Debug;
import com.velvedex.response.dblayer.ConfigRepository;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.OrderedSet;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Use this cache to store objects whose populateDates can changed (i.e., transient).
 */
public class TransientCache {

    // Keep track of items if you want to remove old ones from the cache efficiently
    // These items are in order of populate date
    private OrderedSet itemsOrderedByPopulateDate = new OrderedSet(new BinaryPredicate() {
        // Strict less-than on getCacheOrdering keeps the set ordered oldest first, so trimming
        // starts from the front.
        public boolean execute(Object o1, Object o2) {
			return ((Cacheable) o1).getCacheOrdering() < ((Cacheable) o2).getCacheOrdering();
        }
    }, true);

    // I keep this for fast searching
    // maps keys to Items
    private Hashtable keysToItems = new Hashtable();

    // Statistics for pretty output
    private long timeSpentClearingCacheOfOldData;
  
    // to save memory when we clear the cache because it is getting too big,
    // what percent full should we bring it to?
    
    protected static int cacheFullPercent = ConfigRepository.getIntegerProperty("server.props", "server.dynamicorgnodes.cachefillpercent", 75);

    static final boolean DEBUG_CACHE = true;

    public Hashtable getItemCache() {
        return keysToItems;
    }

    public int size() {
        return keysToItems.size();
    }

    public Cacheable getFromCache(String key, int maxAgeInSeconds) {
        // try to retrieve the item from the cache
        Cacheable result = null;
        // Zero max age always misses, but it does not remove the cached entry.
        if (maxAgeInSeconds == 0) return null; // configured to not use the cache
        result = (Cacheable) keysToItems.get(key);
        if (result != null) {
            if (!isValid(result,maxAgeInSeconds)) { // check if the item in the cache is still valid
				removeFromCache(result);
                result = null;
            }
        }
        return result;
    }

    public void putInCache(Cacheable obj,int maxCacheSize) {
        int cacheSizeNow = keysToItems.size();
        if (cacheSizeNow > maxCacheSize) {
            synchronized(keysToItems) {
                int y = itemsOrderedByPopulateDate.size();
                int x = keysToItems.size();

                // If the map and the ordered set disagree in size, both are emptied rather than
                // trimmed.
                if(y != x) {
                    Debug.log("Cache out of sync for DynamicOrgNodeBag: cache elements: " + x +
							  "  ordered elements: " + y);

					Debug.printStackTrace(new RespException("Cache out of sync for DynamicOrgNodeBag: cache elements: " + x +
															"  ordered elements: " + y));
					
                    itemsOrderedByPopulateDate.clear();
                    keysToItems.clear();
                }

                // clear the cache if it is too large:
                long beg = System.currentTimeMillis();
				// Trim target, e.g. max 1000 at 75 percent gives 750; integer division rounds
				// down.
				int desiredItems = maxCacheSize * cacheFullPercent / 100;
                // x is read before any clearing, so after a resync toDelete can be positive with
                // nothing left to remove.
                int toDelete = x - desiredItems;
                
                Debug.println("TransientCache clearing cache to " + cacheFullPercent + "% = " + desiredItems + " elements.  Current: " + x + "  Deleting: " + toDelete);

                int deleted = 0;
                Vector removeThese = new Vector();
                Enumeration en = itemsOrderedByPopulateDate.elements();


                // first, find the items which we will delete
                boolean atLeastOneItemInCacheStillBeingReferenced = false;
                // Walks oldest first and skips items that are not flushable, so fewer than
                // toDelete may go.
                while (en.hasMoreElements() && deleted < toDelete) {

                    Cacheable ao = (Cacheable) en.nextElement();
                    if (ao.isFlushable()) {
                        removeThese.addElement(ao);
                        deleted++;
                    } else {
                        // we can't delete this one as it is still being used
                        atLeastOneItemInCacheStillBeingReferenced = true;
                        Debug.log("Cannot flush " + ao.getKey());
                    }
                }

                // If there is soon to be deleted item that is still being referenced by the cache
                if (atLeastOneItemInCacheStillBeingReferenced && deleted < toDelete) {
                    Debug.log("Could not flush enough items from cache because they are still being referred to by cached queries.  Needed to clear " + toDelete + " items and could only clear " + deleted + ".  To fix this, either increase the OrgNode cache size or decrease the Query cache size.  Otherwise, cache will grow too big.  IEC-99375");
                }

                // second, delete the items from both our data structures
                Enumeration removeEnum = removeThese.elements();
                while (removeEnum.hasMoreElements()) {
                    Cacheable ao = (Cacheable) removeEnum.nextElement();
                    removeFromCache(ao);
                }

                timeSpentClearingCacheOfOldData = System.currentTimeMillis() - beg;
            }
        }
        
        String key = obj.getKey();
        
        // Add it to both our data structures
        synchronized(keysToItems) {
            if (keysToItems.containsKey(key)) {
                // Sounds like we are doing a duplicate request.  Delete the old copy out
                removeFromCache(obj);
                keysToItems.put(key, obj);
                itemsOrderedByPopulateDate.add(obj);
            }
            else {
                keysToItems.put(key, obj);
                itemsOrderedByPopulateDate.add(obj);
            }
        }
    }

    public long getTimeSpentClearingCacheOfOldData() {
        return timeSpentClearingCacheOfOldData;
    }

    public void removeFromCache(Cacheable ao) {
        String key = ao.getKey();
        // Obj passed in resolved from the cache will be the same, so we don't need to check in the ordered set for equality
        Cacheable obj = (Cacheable) keysToItems.get(key);
        if (obj != null) {
            synchronized(keysToItems) {
                keysToItems.remove(key);
                // Removes the stored instance from the set, since it is what the set ordering
                // holds.
                itemsOrderedByPopulateDate.remove(obj);
		obj.flushedFromCache();
            }
        }
    }
    
    // Tests whether you can use the cached version of the queryResult given the
    // number of seconds it can be out of date.
    public boolean isValid(Cacheable obj,long cacheHitInSeconds) {
		long curTimeIntDate = System.currentTimeMillis() / 1000;
		Date when = obj.getPopulateDate();
		if (when != null) {
			// Compared in whole seconds; an item with a null populate date never expires.
			if (curTimeIntDate > (when.getTime() / 1000) + cacheHitInSeconds) {
				return false;
			}
		}
		return true;
    }	
}
