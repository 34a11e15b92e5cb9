package com.velvedex.response.common;

import com.velvedex.common.util.SizedEnumerationIfc;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The result of one query of a DynamicOrgNodeBag, kept in the bag's query
 * cache under the query text. It holds pointers to the nodes, not the nodes.
 */
public class CachedQueryResults implements Cacheable {
	/**
	 * Shared by all results: each new result takes the next number, so later results order after
	 * earlier ones.
	 */
	private static int highestCacheOrdering = 0;

	private String query;
	private Vector results = new Vector();
	/**
	 * Set when the result is made, not when items are added.
	 */
	private Date populateDate = new Date();
	private int cacheOrdering;

	public CachedQueryResults(String query) {
		this.query = query;
		// The class lock guards the static counter, so two results never get the same ordering.
		synchronized (CachedQueryResults.class) {
			cacheOrdering = highestCacheOrdering++;
		}
	}

	public void addItemToResults(DynamicOrgNodeBagCachePointer pointer) {
		results.addElement(pointer);
	}

	public int size() {
		return results.size();
	}

	/** Enumerates the OrgNodes of the result, each looked up when it is asked for. */
	public SizedEnumerationIfc elements() {
		final Enumeration e = results.elements();
		return new SizedEnumerationIfc() {
			public int size() {
				// Counts all pointers, not only the ones still to come.
				return results.size();
			}

			public boolean hasMoreElements() {
				return e.hasMoreElements();
			}

			public Object nextElement() {
				try {
					return ((DynamicOrgNodeBagCachePointer) e.nextElement()).getOrgNode();
				} catch (Exception ex) {
					// Enumeration cannot throw checked exceptions, so a failed lookup is wrapped
					// in an unchecked RespError.
					throw new RespError(ex);
				}
			}
		};
	}

	public String getKey() {
		return query;
	}

	public int getCacheOrdering() {
		return cacheOrdering;
	}

	public Date getPopulateDate() {
		return populateDate;
	}

	public boolean isFlushable() {
		return true;
	}

	/** Releases the references to the nodes, so they can be flushed in turn. */
	public void flushedFromCache() {
		// Each call gives up every key again, so this must run once per result.
		for (Enumeration e = results.elements(); e.hasMoreElements();)
			((DynamicOrgNodeBagCachePointer) e.nextElement()).release();
	}
}
