/*
 * Presents the services registered with ServiceManager as org nodes of a bag that has no database
 * storage. Lookups by identifier or by key fetch a service by name. Only the identifier path
 * stamps the service with the Type saved by init, so init has to run before that path is used. The
 * add method returns its argument and remove does nothing, so the set of nodes is always whatever
 * the manager holds. Saving and loading go through reflection, using getField and setField.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.FilteredVarGettableSizedEnumerator;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.Service;
import com.velvedex.response.server.ServiceManager;

import java.lang.reflect.Field;

/**
This class implements a non-DB backed view to the services registered with the server instance.

Presently, this view is read-only.
*/
public class ServiceOrgNodeBag implements OrgNodeBagIfc, Saveable {
    /**
     * Set by init and applied in getService, so it stays null until init runs.
     */
    private Type type;

    public OrgNode getOrgNodeFromIdentifier(
        OrgNodeIdentifier oni)
    throws Exception {
        return getService(oni.getName());
    }

    private Service getService(String name)
    throws Exception {
        Service s = ServiceManager.getServiceByName(name, true);
        // Sets this bag's type on the service object that the manager returns, before handing it
        // to the caller.
        s.setType(type);
        return s;
    }

    public SizedEnumerationIfc enumerateOrgNodesFromKey(
        Object treeNodeId)
    throws Exception {
        // The key's string form is used as the service name, and the single result is wrapped in a
        // one-element enumeration. Unlike getService, this path does not set the type.
        return Util.getSingleObjectEnumeration(ServiceManager.getServiceByName(treeNodeId.toString(), true));
    }

    public OrgNode add(OrgNode on)
    throws Exception {
        // Nothing is stored here, so neither size nor the enumerations reflect the node passed in.
        return on;
    }

    public void remove(OrgNode on)
    throws Exception {}

    public int size()
    throws Exception {
        // The count comes from the manager, not from anything added through this bag.
        return ServiceManager.getNumServices();
    }

/**
Enumerates all registered services, filtered through the given string.
*/
    public SizedEnumerationIfc enumerateAllOrgNodes(
        String delim)
    throws Exception {
        return new FilteredVarGettableSizedEnumerator(ServiceManager.enumerateServices(), delim);
    }

/**
The format of attributes used is the same as enumerateAllOrgNodes.
*/
    public SizedEnumerationIfc enumerateRootOrgNodes(
        String delim)
    throws Exception {
        // Here the roots are exactly the same set as all nodes.
        return enumerateAllOrgNodes(delim);
    }

    public void init(Type type, String configElementName) {
        this.type = type;
    }

    public void initializeTypeCustomization(Mementoable typeCustomization)
                                     throws Exception {}

    public void invalidateBagConfig()
                             throws Exception {}

/* no-op operations for export/import methods. */
    public void exportToFiles(String exportDirName)
                               throws Exception {}

    public void importFromFiles(String importDirName)
                                 throws Exception {}

    public void save(SaveableObjectWriter saver)
              throws Exception {
        // The writer reads the fields through getField below, and load uses setField in the same
        // way.
        saver.saveFields(this, getClass());
    }

    public void load(SaveableObjectReader loader)
              throws Exception {
        loader.loadFields(this, getClass());
    }

    public Object getField(Field field)
                    throws Exception {
        // The call is made from inside this class, so the reflective read is allowed on private
        // fields such as type.
        return field.get(this);
    }

    public void setField(Field field,
                           Object value)
                    throws Exception {
        field.set(this,
                   value);
    }
}
