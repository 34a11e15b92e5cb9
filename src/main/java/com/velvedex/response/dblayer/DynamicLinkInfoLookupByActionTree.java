/*
 * Defines a dynamic link whose targets are computed by running a configured action tree against
 * the source org node. The tree is held as an ActionNodeIdentifier. setFirstField resolves it from
 * a stored file name or action name, and getStringRep writes it back out through the tree's
 * external reference. enumerateLinksFromOrgNode loads the tree, passes the source node and
 * optional filter in a VarList, runs it, and enumerates the Object[] left in its OrgNodes
 * variable. Configuration is kept through Java externalization, in a fixed field order, and
 * through reflective field-by-field saving.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.action.ActionTreeExecutor;
import com.velvedex.response.client.DynamicLinkInfoLookupByActionTreeEditor;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.TransientActionNodeRepository;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ServiceManager;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;

public class DynamicLinkInfoLookupByActionTree extends DynamicLinkInfo implements Externalizable, DebugIfc, UIable, Saveable {
    static final long serialVersionUID = -9122000390564930446l;
    /**
     * Identifier of the tree to run; while it is null, enumeration logs a warning and returns an
     * empty result, and getStringRep returns null.
     */
    public ActionNodeIdentifier actionTree;
    public TypeIdentifier linkType;
    public TypeIdentifier realTargetType;
    public static final String PATH_TOKEN = "*PATH*";
    public static final String REF_TOKEN = "*REF*";

    public DynamicLinkInfoLookupByActionTree() {
    }

    /**
     * Both type identifiers are duplicated through getCopy when present, but the action tree
     * identifier is assigned as the same reference, so the copy and the source share it.
     */
    public DynamicLinkInfoLookupByActionTree(DynamicLinkInfoLookupByActionTree dlig) {
        this();
        setActionTree(dlig.getActionTree());

        TypeIdentifier realTarget = dlig.getRealTargetType();
        if (realTarget != null)
            setRealTargetType(realTarget.getCopy());
        TypeIdentifier linkType = dlig.getLinkTypeAlias();
        if (linkType != null)
            setLinkTypeAlias(linkType.getCopy());
    }

    public DynamicLinkInfo getCopy() {
        return new DynamicLinkInfoLookupByActionTree(this);
    }

    /**
     * A null action tree or any failure reading its external reference is printed, and null is
     * returned instead of a representation.
     */
    public String getStringRep() {
        String ret = null;
        try {
            ret = getStringRepWithFirstFieldAs(actionTree.getExternalReference());
        } catch(Exception ex) {
            Debug.printStackTrace(ex);
        }
        return ret;
    }

    public String getClassIdentifyingClassNameSuffix() {
        return "LOOKUPBYACTIONTREE";
    }

    /**
     * No exception leaves this method: on any failure the message and stack trace are printed and
     * actionTree keeps its previous value.
     */
    protected void setFirstField(String firstField) {
        try {
            TransientActionNodeRepository transientActionNodeRepository = ObjectRetriever.getTransientActionNodeRepository();
            String antFileName = firstField;
            ActionNode actionNode = null;

            actionNode = transientActionNodeRepository.getActionNodeFromAntFileName(antFileName);
            if (actionNode == null) {

                //try and get it by name

                boolean lastNameAlreadyTested = false;

                int index = 0;

                do {

                    // The search starts at index + 1, so on the first pass an underscore at
                    // position 0 is not used as a split point.
                    int uslashIndex = antFileName.indexOf("_", index + 1);

                    if (uslashIndex < 0) {
                        lastNameAlreadyTested = true;
                    }

                    // Each pass drops everything up to and including the next underscore, and the
                    // candidate name is the rest minus its last four characters. For
                    // "12_34_Foo.ant" the names tried are "34_Foo", then "Foo", and finally, with
                    // uslashIndex at -1, the whole "12_34_Foo".
                    String candidateFileName = antFileName.substring(uslashIndex + 1);

                    // A candidate shorter than four characters throws
                    // StringIndexOutOfBoundsException here, which the outer catch prints.
                    String actionName = candidateFileName.substring(0, candidateFileName.length() - 4);

                    actionNode = transientActionNodeRepository.getActionNode(actionName);

                    index = uslashIndex + 1;

                } while ((actionNode == null) && !lastNameAlreadyTested);

                if (actionNode == null) {
                    throw new RespException("No action tree in server for " + "antFileName " + antFileName);
                }
            }

            // The node's identifier must be an ActionNodeIdentifier; any other kind throws
            // ClassCastException into the catch below.
            actionTree = (ActionNodeIdentifier) actionNode.getOrgNodeIdentifier();
            
        } catch (Exception ex) {
            Debug.println("Error: Perhaps the Action Tree had an odi reference and " +
                          "its name was changed. If so, edit the LookupByActionTree " +
                          "part of the DynamicLinks GUI of the type and it should get fixed");
            Debug.printStackTrace(ex);
            Debug.println(ex.getMessage());
        }
    }

    public void setLinkTypeAlias(TypeIdentifier linkType) {
        this.linkType = linkType;
    }

    public TypeIdentifier getLinkTypeAlias() {
        return linkType;
    }

    public TypeIdentifier getRealTargetType() {
        return realTargetType;
    }

    public void setRealTargetType(TypeIdentifier realTargetType) {
        this.realTargetType = realTargetType;
    }

    public ActionNodeIdentifier getActionTree() {
        return actionTree;
    }

    public void setActionTree(ActionNodeIdentifier actionTree) {
        this.actionTree = actionTree;
    }

    public String getName() {
        return "DynamicLinkInfoLookupByActionTree";
    }

    public String getImageName() {
        return "pinkorb.gif";
    }

    public UIFactory getUIFactory() throws Exception {
        return new UIFactory() {
            public Editor getEditor() throws Exception {
                return new DynamicLinkInfoLookupByActionTreeEditor();
            }

            public Viewer getViewer() throws Exception {
                return new DynamicLinkInfoLookupByActionTreeEditor();
            }
        };
    }

    public String toString() {

        if (getActionTree() == null || getLinkType() == null)
            return "Not configured: Lookup by ActionTree";
        
        return "Lookup by ActionTree: " + getLinkType() + " via " + getActionTree().getName();

    }

    /**
     * Only a missing Action type raises RespException, and errors from running the tree propagate.
     * An unconfigured tree, a failed load or an unusable OrgNodes value each give an empty
     * enumeration.
     */
    public SizedEnumerationIfc enumerateLinksFromOrgNode(OrgNode org, String subtypeName, VarGettable parentContext) throws Exception {

        Type t = ObjectRetriever.getTypeList().getType("Action");
        if (t == null)
            throw new RespException("Could not get ActionTree type: Action");

        OrgNodeIdentifier actionTreeId = getActionTree();
        
        if (actionTreeId == null) {
            ServiceManager.logMessage("ActionTreeLogger", "Warning: DynamicLinkInfoLookupByActionTree action tree not configured.");
            return Util.getEmptyEnumeration();
        }

        OrgNode onode = null;

        try {
            // Any Throwable from loading is discarded, so a failed load is handled exactly like a
            // missing node.
            onode = actionTreeId.getOrgNode();
        } catch (Throwable tt) {
        }

        if (onode == null) {
            ServiceManager.logMessage("ActionTreeLogger",
                                      "Warning: Could not load action tree: " +
                                      actionTreeId.getName());
            return Util.getEmptyEnumeration();
          }

        ActionNode actionTree = (ActionNode) onode;

        OrgNode ret = null;
        Object[] retNodes = null;

        VarList vlist;
        
        // A caller's VarList is used directly, so the variables set below are written into the
        // caller's own list. Any other non-null context is wrapped under Context in a new list.
        if (parentContext instanceof VarList)
            vlist = (VarList) parentContext;
        else {
            vlist = new VarList("Input to ActionTree for DynamicLinkInfoLookupByActionTree");
            if (parentContext != null)
                vlist.setVar("Context", parentContext);
        }

        vlist.setVar("OrgNode", org);
        vlist.setVar("ActionNodeName", actionTree.getName());

        if(subtypeName != null) {
            vlist.setVar("Filter", subtypeName);
          }

        // The tree runs with the server's immediate message processor, and only the OrgNodes
        // variable is read back from its result.
        Object obj = ActionTreeExecutor.
            executeActionTreeStatic(0,
                                         0,
                                         vlist,
                                         ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor(),
                                         actionTree, false).getVar("OrgNodes");

        // A missing variable and the Null.theNull placeholder both mean no links.
        if (obj == null || obj.equals(Null.theNull))
            return Util.getEmptyEnumeration();

            retNodes = null;
        try {
            // The value must be an Object[], and casting the first element also requires it to be
            // an OrgNode; either mismatch leads to the logged error and an empty result. An empty
            // array passes through as an empty enumeration.
            retNodes = (Object[]) obj;
            if (retNodes.length > 0)
                ret = (OrgNode) retNodes[0];
        } catch (ClassCastException ce) {
            ServiceManager.logMessage("ActionTreeLogger",
                                      "Error: DynamicLinkInfoLookupByActionTree action tree " +
                                      actionTree.getName() + " does not return " +
                                      "OrgNodes variable.");
            return Util.getEmptyEnumeration();
        }

        return Utils.enumerateArray(retNodes);
    }
    
    // EXTERNALISABLE INTERFACE

    public void writeExternal(ObjectOutput out) throws IOException {
        // The order is link type alias, real target type, action tree; readExternal must read the
        // fields back in exactly this order.
        out.writeObject(getLinkTypeAlias());
        out.writeObject(getRealTargetType());
        out.writeObject(getActionTree());

    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        setLinkTypeAlias((TypeIdentifier) in.readObject());
        setRealTargetType((TypeIdentifier) in.readObject());
        setActionTree((ActionNodeIdentifier) in.readObject());
    }

    // SAVEABLE OBJECT INTERFACE

        public void save(SaveableObjectWriter sow) throws Exception {
            // Fields are stored reflectively against this runtime class; getField and setField
            // give the reader and writer access to them.
            sow.saveFields(this, this.getClass());
        }

        public void load(SaveableObjectReader sor) throws Exception {
            sor.loadFields(this, this.getClass());
        }

        public Object getField(Field f) throws Exception {
            return f.get(this);
        }

        public void setField(Field f, Object val) throws Exception {
            f.set(this, val);
        }

}
