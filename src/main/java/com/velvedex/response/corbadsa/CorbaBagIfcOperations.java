/*
 * Declares what a bag of org nodes offers: identifier and node-data lookups by name, filter or
 * link; adding and updating nodes; its size; and registering a cache invalidator. The remote
 * interface, the POA skeleton and the tie all implement these methods, so dispatch and delegation
 * both go through this type.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;

public interface CorbaBagIfcOperations {
	com.velvedex.response.corbadsa.CorbaOrgNodeIdentifier[]
			getOrgNodeIdentifiers(String orgNodeFilter) throws CorbaDataSourceException;

	com.velvedex.response.corbadsa.CorbaOrgNodeData
			getOrgNodeData(String orgNodeName,
						   FieldConstraints constraints)
			throws CorbaDataSourceException;

	com.velvedex.response.corbadsa.CorbaOrgNodeData[]
			getOrgNodeDatasFromFilter(String orgNodeFilter,
									  FieldConstraints constraints)
			throws CorbaDataSourceException;

	com.velvedex.response.corbadsa.CorbaOrgNodeData[]
			getOrgNodeDataLinksFrom(String orgNodeName,
									String linkName,
									String orgNodeFrom,
									FieldConstraints constraints)
			throws CorbaDataSourceException;

	com.velvedex.response.corbadsa.CorbaOrgNodeData
			addOrgNode(com.velvedex.response.corbadsa.CorbaOrgNodeData orgNodeData)
			throws CorbaDataSourceException;

	void
			updateOrgNode(String orgNodeName,
						  com.velvedex.response.corbadsa.FieldValuePair[] fieldValues)
			throws CorbaDataSourceException;

	/**
	 * getSize and registerCacheInvalidator declare no CorbaDataSourceException, so the dispatcher
	 * never writes a user-exception reply for them.
	 */
	int getSize();

	void registerCacheInvalidator(com.velvedex.response.corbadsa.TypeCacheInvalidator cacheInvalidator);
}
