/*
 * Filters an Enumeration of OrgNode objects down to those whose type name equals the given type,
 * and lets every node through when the type is null or empty. It reads one match ahead: the
 * constructor and each nextElement call fetch the following match into nextOrgNode, and moreLeft
 * reports whether a match is waiting.
 */
package com.velvedex.response.common;

import com.velvedex.response.dblayer.OrgNode;

import java.util.Enumeration;

public class TypeFilteredEnumerator implements Enumeration {
    String type;
    Enumeration inputOrgNodesEnum;
    boolean moreLeft;
    OrgNode nextOrgNode;

    public TypeFilteredEnumerator(Enumeration enumer, String type) {
        inputOrgNodesEnum = enumer;
        this.type = type;
        nextOrgNode = getNextMatchingOrgNode();
        if (nextOrgNode == null) {
            moreLeft = false;
        } else {
            moreLeft = true;
        }
    }

    /**
     * Reads the input until it finds a match or reaches the end, so any number of non-matching
     * nodes in between are used up.
     */
    private OrgNode getNextMatchingOrgNode() {
        OrgNode match = null;
        while(match == null) {
            if (inputOrgNodesEnum.hasMoreElements()) {
                OrgNode candidate = (OrgNode) inputOrgNodesEnum.nextElement();
                try {
					if (type == null || type.equals("") || candidate.getType().getName().equals(type)) {
                        match = candidate;
                    }
                } catch (Exception e) {}
            } else {
                return null; // no more
            }
        }
        return match;
    }

    /**
     * Once the input is used up, nextElement returns null instead of throwing.
     */
    public Object nextElement() {
        OrgNode result = nextOrgNode;
        nextOrgNode = getNextMatchingOrgNode();
        if (nextOrgNode == null) moreLeft = false;
        return result;
	}

    public boolean hasMoreElements() {
        return moreLeft;
    }
}
