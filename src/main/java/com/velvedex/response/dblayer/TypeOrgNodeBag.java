package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.FilteredVarGettableSizedEnumerator;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.TypeListIfc;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.ObjectRetriever;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Has no store of its own: every lookup, count and change goes through the global type list.
 */
public class TypeOrgNodeBag implements OrgNodeBagIfc, Saveable, DebugIfc {
    private Type typesType;
    private String orgNodeClassName;

    //
    // These are used for when we add a new type.  They are read from the
    // newTypeVars of the TypeOrgNode being added.
    //
    static final String NEW_TYPE_NAME_VAR = "TYPENAME";
    /**
     * Abbreviation such as "SQL", not a Java class name; it is mapped by
     * TypeOrgNode.getTypeJavaClassFromAbbrev.
     */
    static final String NEW_TYPE_CLASS_VAR = "TYPECLASS";

    //
    // Stores the types Type and the org node class name
    //
    public void init(Type _typesType, String _orgNodeClassName) throws Exception {
        typesType = _typesType;
        orgNodeClassName = _orgNodeClassName;
    }

    /**
     * Implemented by <code>getTypeOrgNode</code>.
     */
    public OrgNode getOrgNodeFromIdentifier(OrgNodeIdentifier nodeIdentifier) throws
            Exception {
        return getTypeOrgNode(nodeIdentifier.getName());
    }

    /**
     * Creates an <code>OrgNode</code> object and associates it with a
     * <code>Type</code>
     */
    public OrgNode getTypeOrgNode(String typeName) throws Exception {
        // An unknown name still yields a node, only without a bound type, so callers cannot detect
        // a missing type by null.
        Type theType = ObjectRetriever.getTypeList().getType(
                typeName);
        TypeOrgNode typeOrgNode = (TypeOrgNode) typesType.instantiateOrgNode(
                orgNodeClassName);

        //
        // See if we can link the Type onto it, if not return the skeleton
        // anyway
        //
        if (theType != null) {
            typeOrgNode.setTypeReferredTo(theType);

        }
        //
        // Finally, return it.
        //
        return typeOrgNode;
    }

    /**
     * Implemented by <code>getTypeOrgNode</code>.
     */
    public SizedEnumerationIfc enumerateOrgNodesFromKey(Object key) throws
            Exception {
        return Util.getSingleObjectEnumeration(getTypeOrgNode(key.toString()));

    }

    //
    // Adds a new type to the type list
    //
    public OrgNode add(OrgNode org) throws Exception {
        Debug.println("TypeOrgNodeBag.add(" + org + ") called");
        if (org instanceof TypeOrgNode) {
            Debug.println("TypeOrgNodeBag.add(" + org +
                          ") got a TypeOrgNode...");
            TypeListIfc typeList = (TypeListIfc) ObjectRetriever.getTypeList();
            TypeOrgNode typeNode = (TypeOrgNode) org;

            //
            // Cast for TypeOrgNode-specific info
            //
            VarGettable newTypeVars = typeNode.getNewTypeVars();

            //
            // We must have a new type name
            //
            String newTypeName = (String) newTypeVars.getVar(NEW_TYPE_NAME_VAR);

            //
            // Without a name, we don't do anything
            //
            if (newTypeName != null) {
                // Unlike the NEWTYPE path in TypeOrgNode, an existing type of this name is an
                // error here.
                if (typeList.getType(newTypeName) != null) {
                    throw new RespException("Cannot add type " + newTypeName +
                                            " because it already exists.");

                }
                //
                // First thing we do is make a dummy Type object
                //
                String newTypeClass = TypeOrgNode.getTypeJavaClassFromAbbrev((
                        String) newTypeVars.getVar(NEW_TYPE_CLASS_VAR));
                Type newType = new Type(newTypeName, newTypeClass,
                                        "com.velvedex.response.dblayer.TypeSummary",
                                        "pinkorb.gif");
                Mementoable typeCustObject = newType.getTypeCustomization();

                //
                // Before we're done, we must be sure that the type customization
                // is of a type that we can set variable bindings on.
                //
                if (!(typeCustObject instanceof VarGetSettable)) {
                    throw new RespException("Cannot create a new Type" +
                                            " of " + typeCustObject +
                                            " type " + "in this way " +
                                            "because its not " + "supported.");

                }
                VarGetSettable varSettable = (VarGetSettable) typeCustObject;

                //
                // Now, lets move all the variable assignments for this object
                // to the type customization object for the new type...
                //
                Enumeration varNameEnum = varSettable.enumerateVarNames();

                String orgNodeVarName = null;
                Object varValue = null;

                // Only names the new customization declares are copied; values absent from
                // newTypeVars are set as null.
                while (varNameEnum.hasMoreElements()) {
                    orgNodeVarName = (String) varNameEnum.nextElement();
                    varValue = newTypeVars.getVar(orgNodeVarName);

                    varSettable.setVar(orgNodeVarName, varValue);
                }

                //
                // We set this up so the user has the benefit of a valid
                // type right away.  Without having to fool with discovering
                // the schema themselves for that type.
                //
                varSettable.setVar("DISCOVERSCHEMA", Boolean.TRUE);

                // The customization is rebuilt from its memento so the copied settings are stored
                // in the type before it becomes visible in the list.
                newType.setTypeCustomization(typeCustObject.getMemento(),
                                             true);
                typeList.add(newType);
                Debug.log("TypeOrgNodeBag added type: " + newType);
            }

        }
        // The node is returned unchanged; a missing TYPENAME makes the call a silent no-op.
        return org;
    }

    //
    // Removes a type from the type list
    //
    public void remove(OrgNode org) throws Exception {
        if (org instanceof TypeOrgNode) {
            Debug.println("TypeOrgNodeBag.remove(" + org + ") got a TypeOrgNode...");
            TypeListIfc typeList = (TypeListIfc) ObjectRetriever.getTypeList();
            TypeOrgNode typeNode = (TypeOrgNode) org;

            typeList.remove(typeNode.getName());

            Debug.log("TypeOrgNodeBag removed " + org);

        }
    }

    //
    // Counts the types in the type list
    //
    public int size() throws Exception {
        int num = 0;
        TypeListIfc typeList = (TypeListIfc) ObjectRetriever.getTypeList();
        // Counted by walking the enumeration, so each call costs one pass over all types.
        for (Enumeration en = typeList.enumerateTypes(); en.hasMoreElements();
                ) {
            en.nextElement();
            num++;

        }
        return num;
    }

    /**
     * returns a one-time use enumeration of all the Type Org Nodes
     */
    public SizedEnumerationIfc enumerateAllOrgNodes(String filterVariable) throws
            Exception {
        TypeListIfc typeList = (TypeListIfc) ObjectRetriever.getTypeList();

        Enumeration typeEnum = typeList.enumerateTypes();
        Vector returnTypeNodes = new Vector();

        while (typeEnum.hasMoreElements()) {
            Type theType = (Type) typeEnum.nextElement();
            returnTypeNodes.addElement(getTypeOrgNode(theType.getName()));
        }

        return new FilteredVarGettableSizedEnumerator(returnTypeNodes.elements(), filterVariable);
    }

    public SizedEnumerationIfc enumerateRootOrgNodes(String filterVariable) throws Exception {
        // Returns null, not an empty enumeration, when no type carries the root name.
        for (Enumeration en = enumerateAllOrgNodes(null); en.hasMoreElements();) {
            TypeOrgNode orgNode = (TypeOrgNode) en.nextElement();
            if (orgNode.getName().equals(TypeOrgNode.ROOT_ORG_NODE_NAME)) {
                return Util.getSingleObjectEnumeration((OrgNode) orgNode);

            }
        }
        return null;
    }

    //
    // These implementations do nothing.  They are necessary
    // to implement OrgNodeBagIfc.
    //
    public void initializeTypeCustomization(Mementoable typeCust) throws Exception {}

    public void invalidateBagConfig() throws Exception {}

    public void exportToFiles(String fileDirectory) throws Exception {}

    public void importFromFiles(String fileDirectory) throws Exception {}

    public void save(SaveableObjectWriter writer) throws Exception {
        writer.saveFields(this, getClass());
    }

    public void load(SaveableObjectReader reader) throws Exception {
        reader.loadFields(this, getClass());
    }

    public Object getField(Field field) throws Exception {
        return field.get(this);
    }

    public void setField(Field field, Object value) throws Exception {
        field.set(this, value);
    }
}
