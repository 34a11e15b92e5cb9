package com.velvedex.response.common;

import java.util.Date;

/**
 * An object kept in a TransientCache, which orders the items by
 * getCacheOrdering, expires them by getPopulateDate and trims only the
 * flushable ones.
 */
public interface Cacheable {
	/**
	 * The key the cache holds the item under.
	 */
	String getKey();

	int getCacheOrdering();

	/**
	 * The time the item was filled; its age decides expiry.
	 */
	Date getPopulateDate();

	boolean isFlushable();

	/** Called after the cache has dropped this item. */
	void flushedFromCache();
}
