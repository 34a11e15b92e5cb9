/*
 * Exposes an object's link types as a sized enumeration, its linked identifiers per type key, and
 * a link-correctness check.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.SizedEnumerationIfc;

public interface LinkHolder {
	public abstract SizedEnumerationIfc enumerateLinkTypes() throws Exception;
	public abstract OrgNodeIdentifier[] getLinkIdentifiersOfType(String key)throws Exception;
	public abstract boolean hasCorrectLinks();
}
