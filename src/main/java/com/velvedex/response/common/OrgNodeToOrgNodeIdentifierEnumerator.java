package com.velvedex.response.common;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.dblayer.OrgNode;

/**
 * Hands out the identifiers of the OrgNodes of another sized enumeration.
 */
public class OrgNodeToOrgNodeIdentifierEnumerator extends SizedEnumerationIfc {
	SizedEnumerationIfc orgNodes;

	public OrgNodeToOrgNodeIdentifierEnumerator(SizedEnumerationIfc orgNodes) {
		this.orgNodes = orgNodes;
	}

	public int size() {
		return orgNodes.size();
	}

	public boolean hasMoreElements() {
		return orgNodes.hasMoreElements();
	}

	public Object nextElement() {
		try {
			// A failure is wrapped in the unchecked RespError, because nextElement declares no
			// exceptions.
			return ((OrgNode) orgNodes.nextElement()).getOrgNodeIdentifier();
		} catch (Exception e) {
			throw new RespError(e);
		}
	}

	/**
	 * Closing passes to the wrapped enumeration, which owns any resources.
	 */
	public void close() {
		orgNodes.close();
	}
}
