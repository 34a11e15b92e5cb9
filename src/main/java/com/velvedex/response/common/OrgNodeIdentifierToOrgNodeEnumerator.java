package com.velvedex.response.common;

import com.velvedex.common.util.SizedEnumerationIfc;

import java.util.Enumeration;

/**
 * Hands out the OrgNodes of an enumeration of OrgNodeIdentifiers, each node
 * looked up when it is asked for.
 */
public class OrgNodeIdentifierToOrgNodeEnumerator extends SizedEnumerationIfc {
	Enumeration identifiers;
	/**
	 * The size is the count the caller passes. It is not checked against the enumeration.
	 */
	int size;

	public OrgNodeIdentifierToOrgNodeEnumerator(Enumeration identifiers, int size) {
		this.identifiers = identifiers;
		this.size = size;
	}

	public OrgNodeIdentifierToOrgNodeEnumerator(SizedEnumerationIfc identifiers) {
		this(identifiers, identifiers.size());
	}

	public int size() {
		return size;
	}

	public boolean hasMoreElements() {
		return identifiers.hasMoreElements();
	}

	public Object nextElement() {
		try {
			// Enumeration.nextElement cannot throw checked exceptions, so a failed lookup leaves
			// as RespError.
			return ((OrgNodeIdentifier) identifiers.nextElement()).getOrgNode();
		} catch (Exception e) {
			throw new RespError(e);
		}
	}
}
