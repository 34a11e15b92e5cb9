package com.velvedex.response.common;

import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.server.ObjectRetriever;

/**
 * This identifier encapsulates an already existing instance of OrgNode, and
 * returns that OrgNode for you.
 * These identifiers are generated from OrgNodes here.
 */
public class TypeOrgNodeIdentifier extends com.velvedex.response.common.OrgNodeIdentifier implements java.io.Serializable, DebugIfc {
    /**
     * Fixed stream identifier, so serialized forms written with this value still deserialize after
     * the class changes.
     */
    static final long serialVersionUID = -9122000590564930446L;

    // no need to serialize
    private transient com.velvedex.response.dblayer.OrgNode tmpOrgNodeRef;

    /**
     * Creates an empty identifier.
     * @see #setFromKey
     */
    public TypeOrgNodeIdentifier() {}

    /**
     * Copies the identifying data of the given node and keeps a reference to
     * it, so that getOrgNode can return it without a lookup.
     *
     * @param proto          The node whose data is to be copied into this.
     *
     * @throws               Exception
     */
    public TypeOrgNodeIdentifier (OrgNode proto) throws Exception {
        // The node name fills both of the first two slots; the type name and type number come from
        // the node's Type, and the class name from the node's runtime class.
        super(proto.getName(),
              proto.getName(),
              proto.getType().getName(),
              proto.getType().getTypeNum(),
              proto.getClass().getName(),
              proto.getNumLinks(),
              true);
        // Cached so getOrgNode returns this exact instance without a lookup. The field is
        // transient, so after deserialization it is null and getOrgNode looks the node up again.
        tmpOrgNodeRef = proto;
        imageName = proto.getImageName();
    }

    /**
     * Sets the identifying fields directly from the given values.
     *
     * @param key Set the .key to this value
     * @param typeNum Used to set .typeNum
     * @param name Set .name to this.
     * @param orgNodeClassName Used to set .orgNodeClassName
     */
    protected void setFromKey (String key, int typeNum, String name, String orgNodeClassName) throws Exception {
        this.name = name;
        this.key = key;
        this.typeNum = typeNum;
        this.canAddLinks = true;
        this.orgNodeClassName = orgNodeClassName;

    }

    /**
     * Returns the cached node if there is one. Otherwise it resolves the node through the type
     * list by type name and caches it, so later calls skip the lookup.
     */
    public com.velvedex.response.dblayer.OrgNode getOrgNode () throws Exception {
        if (tmpOrgNodeRef != null)
            return tmpOrgNodeRef;

        // look the node up through its type and keep it for later calls
        com.velvedex.response.dblayer.Type t = ObjectRetriever.getTypeList().getType(getTypeName());
        // An unknown type name is an error, not a null result.
        if (t == null)
            throw new RespException(
                "Attempt to retrieve an OrgNode of an non-existent type: " + getTypeName()
            );
        tmpOrgNodeRef = t.getOrgNodeFromIdentifier(this);
        return tmpOrgNodeRef;
    }

    /**
     * verify always succeeds and update does nothing.
     */
    public boolean verify () throws Exception {
        return true;
    }

    public void update () throws Exception {}
}
