/*
 * Servant that forwards each CorbaBagIfcOperations call, unchanged, to a separate implementation
 * object held in _tie, so that implementation need not extend CorbaBagIfcPOA. A POA given at
 * construction replaces the default POA. The delegate can be swapped later through _delegate(...).
 */
package com.velvedex.response.corbadsa;

import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;

import org.omg.PortableServer.POA;

public class CorbaBagIfcPOATie
		extends CorbaBagIfcPOA {
	/**
	 * Target of every forwarded call. If it is null, each operation throws NullPointerException.
	 */
	private CorbaBagIfcOperations _tie;
	/**
	 * Left null by the one-argument constructor, in which case _default_POA falls back to the
	 * Servant base class.
	 */
	private POA _poa;

	public CorbaBagIfcPOATie(CorbaBagIfcOperations tieObject) {
		_tie = tieObject;
	}

	public CorbaBagIfcPOATie(CorbaBagIfcOperations tieObject, POA poa) {
		_tie = tieObject;
		_poa = poa;
	}

	public CorbaBagIfcOperations _delegate() {
		return _tie;
	}

	/**
	 * Each method reads _tie at call time, so requests that arrive after this call go to the new
	 * delegate.
	 */
	public void _delegate(CorbaBagIfcOperations delegate) {
		_tie = delegate;
	}

	public POA _default_POA() {
		if (_poa != null) {
			return _poa;
		} else {
			return super._default_POA();
		}
	}

	/**
	 * Each operation passes its arguments through and returns, or rethrows, whatever the delegate
	 * does. A CorbaDataSourceException thrown here reaches _invoke, which turns it into an
	 * exception reply.
	 */
	public com.velvedex.response.corbadsa.CorbaOrgNodeIdentifier[]
		getOrgNodeIdentifiers(String orgNodeFilter)
			throws CorbaDataSourceException {
		return _tie.getOrgNodeIdentifiers(orgNodeFilter);
	}

	public com.velvedex.response.corbadsa.CorbaOrgNodeData
		getOrgNodeData(String orgNodeName,
					   FieldConstraints constraints)
			throws CorbaDataSourceException {
		return _tie.getOrgNodeData(orgNodeName,
								   constraints);
	}

	public com.velvedex.response.corbadsa.CorbaOrgNodeData[]
		getOrgNodeDatasFromFilter(String orgNodeFilter,
								  FieldConstraints constraints)
			throws CorbaDataSourceException {
		return _tie.getOrgNodeDatasFromFilter(orgNodeFilter,
											  constraints);
	}

	public com.velvedex.response.corbadsa.CorbaOrgNodeData[]
		getOrgNodeDataLinksFrom(String orgNodeName,
								String linkName,
								String orgNodeFrom,
								FieldConstraints constraints)
			throws CorbaDataSourceException {
		return _tie.getOrgNodeDataLinksFrom(orgNodeName,
											linkName,
											orgNodeFrom,
											constraints);
	}

	public com.velvedex.response.corbadsa.CorbaOrgNodeData
		addOrgNode(com.velvedex.response.corbadsa.CorbaOrgNodeData orgNodeData)
			throws CorbaDataSourceException {
		return _tie.addOrgNode(orgNodeData);
	}

	public void
		updateOrgNode(String orgNodeName,
					  com.velvedex.response.corbadsa.FieldValuePair[] fieldValues)
			throws CorbaDataSourceException {
		_tie.updateOrgNode(orgNodeName,
						   fieldValues);
	}

	public int getSize() {
		return _tie.getSize();
	}

	public void registerCacheInvalidator(TypeCacheInvalidator cacheInvalidator) {
		_tie.registerCacheInvalidator(cacheInvalidator);
	}

} // class CorbaBagIfcPOATie
