/*
 * Defines a dynamic link that finds its targets by key. An expression stored in foreignKeyField is
 * evaluated against the source org node, plus the parent context when one is given. The string
 * form of the result is then looked up through the real target type's enumerateOrgNodesFromKey.
 * The expression is also the first field of the stored string representation, and configuration is
 * kept through externalization in a fixed field order and through reflective field saving.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.client.DynamicLinkInfoLookupByKeyEditor;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.common.VarGettableAggregation;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.server.ObjectRetriever;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;

public class DynamicLinkInfoLookupByKey extends DynamicLinkInfo implements Externalizable, DebugIfc, UIable, Saveable {
    static final long serialVersionUID = -9122000390564930446l;
    /**
     * Holds an expression for VMEParser, not a literal key; the value it evaluates to, converted
     * to a string, is what gets looked up.
     */
    public String foreignKeyField;
    public TypeIdentifier linkType;
    public TypeIdentifier realTargetType;

    public DynamicLinkInfoLookupByKey() {
    }

    /**
     * Type identifiers are duplicated through getCopy when present; the key expression string is
     * shared as is.
     */
    public DynamicLinkInfoLookupByKey(DynamicLinkInfoLookupByKey dlig) {
        this();
        setForeignKeyField(dlig.getForeignKeyField());
        TypeIdentifier realTarget = dlig.getRealTargetType();
        if (realTarget != null)
            setRealTargetType(realTarget.getCopy());
        TypeIdentifier linkType = dlig.getLinkTypeAlias();
        if (linkType != null)
            setLinkTypeAlias(linkType.getCopy());
    }

    public DynamicLinkInfo getCopy() {
        return new DynamicLinkInfoLookupByKey(this);
    }

    public String getStringRep() {
        return getStringRepWithFirstFieldAs(foreignKeyField);
    }

    protected String getClassIdentifyingClassNameSuffix() {
        return "LOOKUPBYKEY";
    }

    public void setLinkTypeAlias(TypeIdentifier linkType) {
        this.linkType = linkType;
    }

    public TypeIdentifier getLinkTypeAlias() {
        return linkType;
    }

    public String getForeignKeyField() {
        return foreignKeyField;
    }

    public void setForeignKeyField(String ftf) {
        foreignKeyField = ftf;
    }

    protected void setFirstField(String firstField) {
        foreignKeyField = firstField;
    }

    public TypeIdentifier getRealTargetType() {
        return realTargetType;
    }

    public void setRealTargetType(TypeIdentifier realTargetType) {
        this.realTargetType = realTargetType;
    }

    public String getName() {
        return "DynamicLinkInfoLookupByKey";
    }

    public String getImageName() {
        return "pinkorb.gif";
    }

    public UIFactory getUIFactory() throws Exception {
        return new UIFactory() {
            public Editor getEditor() throws Exception {
                return new DynamicLinkInfoLookupByKeyEditor();
            }

            public Viewer getViewer() throws Exception {
                return new DynamicLinkInfoLookupByKeyEditor();
            }
        };
    }

    /**
     * The link counts as configured when the key expression and the real target type are both set;
     * the link type shown in the text may still be null.
     */
    public String toString() {
        if (getForeignKeyField() == null || getRealTargetType() == null)
            return "Lookup by Key: Not configured";
        else
            return "Lookup by Key: " + getLinkType() + " via " + getForeignKeyField();
    }

    /**
     * The expression is evaluated before the target type is checked, so evaluation errors
     * propagate even when the type is missing. A missing type or a null key value gives an empty
     * enumeration after a log message.
     */
    public SizedEnumerationIfc enumerateLinksFromOrgNode(OrgNode org, String subtypeName, VarGettable parentContext) throws Exception {
        String foreignKeyExpression = getForeignKeyField();


        // With a parent context, names are resolved through an aggregation of the org node and
        // that context rather than through the node alone.
        VarGettable vg = org;

        if (parentContext != null)
           vg = new VarGettableAggregation(org, parentContext);


        Object foreignKey = VMEParser.parseExpression(foreignKeyExpression, vg);   



        Type t = ObjectRetriever.getTypeList().getType(getRealTargetType());
        if (t == null) {
            Debug.log("Could not get target type " + getRealTargetType() + " to find " + "links to.");
            return Util.getEmptyEnumeration();
        }

        if (foreignKey == null) {
            Debug.log("Could not get foreign key " + foreignKeyExpression);
            return Util.getEmptyEnumeration();
        }
        // Concatenating with an empty string turns the key into its string form; for example, an
        // Integer 7 is looked up as "7".
        return t.enumerateOrgNodesFromKey(foreignKey + "");
    }

    // EXTERNALISABLE INTERFACE

    public void writeExternal(ObjectOutput out) throws IOException {
        // The order is link type alias, real target type, key expression; readExternal must read
        // the fields back in exactly this order.
        out.writeObject(getLinkTypeAlias());
        out.writeObject(getRealTargetType());
        out.writeObject(getForeignKeyField());
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        setLinkTypeAlias((TypeIdentifier) in.readObject());
        setRealTargetType((TypeIdentifier) in.readObject());
        setForeignKeyField((String) in.readObject());

    }

    // SAVEABLE OBJECT INTERFACE

    public void save(SaveableObjectWriter sow) throws Exception {
        // Fields are stored reflectively against this runtime class; getField and setField give
        // the reader and writer access to them.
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
