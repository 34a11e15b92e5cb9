package com.velvedex.response.common;

import com.velvedex.response.dblayer.DynamicOrgNodeBag;
import com.velvedex.response.dblayer.OrgNode;

/**
 * Points from a cached query result to an OrgNode of a DynamicOrgNodeBag by
 * its key. While the pointer is held, the bag's query cache counter counts a
 * reference to the key, so the node is not flushed from the OrgNode cache.
 */
public class DynamicOrgNodeBagCachePointer {
	private DynamicOrgNodeBag bag;
	private String key;
	private QueryCacheCounter counter;

	/**
	 * The reference is counted at once, so each pointer needs exactly one release to balance it.
	 */
	public DynamicOrgNodeBagCachePointer(DynamicOrgNodeBag bag, String key) {
		this.bag = bag;
		this.key = key;
		// the counter is kept, since clearing the bag's caches replaces it
		counter = bag.getQueryCacheCounter();
		counter.incrementKey(key);
	}

	public String getKey() {
		return key;
	}

	/** Gets the node from the bag, from its cache or else from the data source. */
	public OrgNode getOrgNode() throws Exception {
		return bag.getOrgNodeFromInternalKey(key);
	}

	/** Gives up the reference to the key. */
	public void release() {
		// Decrements the counter taken at construction, even if the bag has since replaced its
		// counter.
		counter.decrementKey(key);
	}
}
