package com.velvedex.response.common;

/**
 * This interface is implemented by objects that have a 'type' associated
 * with them.
 *
 * @see - com.velvedex.response.dblayer.OrgNode
 * 
 * @see - com.velvedex.response.server.ObjectRetriever
 * 
 * @see - com.velvedex.response.common.OrgNodeIdentifier                                                           */
public interface Typeable {
    /**
     * Returns the name associated with this object's Type.
     * 
     * @return the name of this object's Type
     */
    public String getTypeName () throws Exception;
}
