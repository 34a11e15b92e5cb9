/*
 * Identifies an OrgNode by name, key, type name and type number, and caches the node itself. A
 * node is cached either when it is passed to the constructor or when getOrgNode first resolves it
 * through the type list. verify always reports true and update does nothing.
 */
package com.velvedex.response.common;

import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

import java.io.Serializable;

public class InternalOrgNodeIdentifier extends OrgNodeIdentifier
        implements Serializable, DebugIfc {

    static final long serialVersionUID = -9122000590564930446L;
    protected OrgNode tmpOrgNodeRef;

    public InternalOrgNodeIdentifier() {
        super();
    }

    /**
     * Copies the identifying fields from the node and keeps the node, so getOrgNode returns it
     * without a lookup.
     */
    public InternalOrgNodeIdentifier(OrgNode inOrgNodeRef)
            throws Exception {
        super(inOrgNodeRef.getName(), inOrgNodeRef.getKey(),
                inOrgNodeRef.getTypeName(),
                inOrgNodeRef.getType().getTypeNum(),
                inOrgNodeRef.getClass().getName(), -1, true);

        tmpOrgNodeRef = inOrgNodeRef;
        imageName = inOrgNodeRef.getImageName();
    }

    public OrgNode getOrgNode() throws Exception {
        if (tmpOrgNodeRef != null)
            return tmpOrgNodeRef;

        // This lookup runs only when no node is cached, for example after the no-arg constructor.
        // An unknown type number raises RespException, and a resolved node is cached for later
        // calls.
        Type type = ObjectRetriever.getTypeList().getType(getTypeNum());

        if (type == null) {
            throw new RespException("Attempt to retrieve an OrgNode "
                    + "of an non-existent type: " + getTypeName());
        }

        tmpOrgNodeRef = type.getOrgNodeFromIdentifier(this);

        return tmpOrgNodeRef;
    }

    public boolean verify() throws Exception {
        return true;
    }

    public void update() throws Exception {
        // nothing to update

        return;
    }

    /**
     * Combines the hash of the type name with the hash of the key.
     */
    public int hashCode() {
        return getTypeName().hashCode() + getKey().hashCode();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof InternalOrgNodeIdentifier))
            return false;

        OrgNodeIdentifier oni = (InternalOrgNodeIdentifier)obj;

        // this make sure there is only one identifier for a type num and
        // key of a typeInstance
        return oni.getTypeNum() == getTypeNum() &&
                oni.getKey().equals(getKey());
    }
}
