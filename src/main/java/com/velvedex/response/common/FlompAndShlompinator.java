package com.velvedex.response.common;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.dblayer.OrgNode;

import java.util.Enumeration;

/**
 * This class is only used for passing an enumeration of OrgNodeIdentifiers
 * (as SizedEnumeration's) onwards to another statement.  It takes care of
 * the following operations:
 *
 * 1. Pulls the next element out of the enumeration passed into the constructor
 * 2. Converts it to an OrgNode
 * 3. Converts back to an OrgNodeIdentifier
 */

public class FlompAndShlompinator extends SizedEnumerationIfc {
    /**
     * The size is taken as given and never checked against how many elements the enumeration
     * really yields.
     */
    Enumeration enumeration;
    int size;
    
    public FlompAndShlompinator(Enumeration e, int size) {
        this.enumeration = e;
        this.size = size;
    }

    public FlompAndShlompinator(SizedEnumerationIfc senum) {
        this.enumeration = senum;
        this.size = senum.size();
    }
    
    public int size() {
        return size;
    }

    public boolean hasMoreElements() {
        return enumeration.hasMoreElements();
    }

    public Object nextElement() {
        Object withObject = enumeration.nextElement();
        OrgNodeIdentifier identifier = null;
        OrgNode node = null;
 
        // Each element is resolved to an OrgNode and back to its identifier, so an identifier
        // whose node can't be loaded fails here as a RespError.
        try {
            identifier = (OrgNodeIdentifier)withObject;
        } catch(ClassCastException e) {
            throw new RespError("Attempt to cast non-OrgNodeIdentifier " + 
                withObject + " to OrgNodeIdentifier: " + e.toString());
        }
        try {
            node = identifier.getOrgNode();
        } catch(Exception e) {
            throw new RespError(e);
        }
        try {
            return node.getOrgNodeIdentifier();
        } catch(Exception e) {
            throw new RespError(e);
        }
    }
}
