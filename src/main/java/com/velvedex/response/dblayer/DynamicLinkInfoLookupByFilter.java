/*
 * Defines a dynamic link whose targets are the nodes of the real target type that match a filter
 * string. Before the query, each %expression% in the filter is evaluated against the source org
 * node, together with the parent context when one is given, and its value is spliced into the
 * text. The rewritten filter and the subtype name then go to the target type's
 * enumerateAllOrgNodes. The filter is also the first field of the stored string representation,
 * and configuration is kept through externalization and reflective saving.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.client.DynamicLinkInfoLookupByFilterEditor;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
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

public class DynamicLinkInfoLookupByFilter extends DynamicLinkInfo implements Externalizable, DebugIfc, UIable, Saveable {
    static final long serialVersionUID = -9122000590564930446l;
    public String filterString;
    public TypeIdentifier linkType;
    public TypeIdentifier realTargetType;

    public DynamicLinkInfoLookupByFilter() {
    }

    /**
     * Type identifiers are duplicated through getCopy when present; the filter string is
     * immutable, so sharing it is enough.
     */
    public DynamicLinkInfoLookupByFilter(DynamicLinkInfoLookupByFilter dlig) {
        this();
        setFilterString(dlig.getFilterString());

        TypeIdentifier realTarget = dlig.getRealTargetType();
        if (realTarget != null)
            setRealTargetType(realTarget.getCopy());
        TypeIdentifier linkType = dlig.getLinkTypeAlias();
        if (linkType != null)
            setLinkTypeAlias(linkType.getCopy());
    }

    public DynamicLinkInfo getCopy() {
        return new DynamicLinkInfoLookupByFilter(this);
    }

    public String getStringRep() {
        return getStringRepWithFirstFieldAs(filterString);
    }

    protected String getClassIdentifyingClassNameSuffix() {
        return "LOOKUPBYFILTER";
    }

    protected void setFirstField(String filterString) {
        this.filterString = filterString;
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

    public String getFilterString() {
        return filterString;
    }

    public void setFilterString(String filterString) {
        this.filterString = filterString;
    }

    public String getName() {
        return "DynamicLinkInfoLookupByFilter";
    }

    public String getImageName() {
        return "pinkorb.gif";
    }

    public UIFactory getUIFactory() throws Exception {
        return new UIFactory() {
            public Editor getEditor() throws Exception {
                return new DynamicLinkInfoLookupByFilterEditor();
            }

            public Viewer getViewer() throws Exception {
                return new DynamicLinkInfoLookupByFilterEditor();
            }
        };
    }

    public String toString() {
        if (getFilterString() == null || getLinkType() == null)
            return "Not configured: Lookup by Filter";
        return "Lookup by Filter: " + getLinkType() + " via " + getFilterString();
    }

    /**
     * A missing real target type gives an empty enumeration, an unterminated expression throws
     * RespException, and evaluation errors propagate. The filter string must be set, since it is
     * dereferenced as soon as the type is found.
     */
    public SizedEnumerationIfc enumerateLinksFromOrgNode(OrgNode org, String subtypeName, VarGettable parentContext) throws Exception {
        Type t = ObjectRetriever.getTypeList().getType(getRealTargetType());
        if (t == null) {
            Debug.log("Could not get target type " + getRealTargetType() + " to find " + "links to.");
            return Util.getEmptyEnumeration();
        }

        String parsedFilter = getFilterString();
        boolean complete = false;
        int i1 = 0;
        int i2 = 0;
        
        // Substitution resumes its search from i2, just after the text already substituted in
        // the rewritten string.
        while (!complete) {

            i1 = parsedFilter.indexOf("%", i2);

            // An escaped % is skipped and the search continues after it.
            if (i1 == -1) {
                // no further expression - stop substituting

                complete = true;

            } else if (i1 > 0 && parsedFilter.charAt(i1 - 1) == '\\') {
                // The backslash itself stays in the filter text that is handed to
                // enumerateAllOrgNodes.
                i2 = i1 + 1;
            } else {
                // begin a valid expression - expression ends with % so find the
                // next one

                boolean foundEndOfExpression = false;

                // The search for the closing % starts one character past the opening one and moves
                // one character further on each pass, so an escaped % is stepped over. The first
                // unescaped % ends the expression, and so does running out of % signs, which
                // leaves i2 at -1.
                for (int i = 1; foundEndOfExpression == false && i < parsedFilter.length(); i++) {

                    i2 = parsedFilter.indexOf("%", i1 + i);

                    // i2 is at least i1 + 1 here, so i2 - 1 is always a valid index.
                    if (i2 != -1 && parsedFilter.charAt(i2 - 1) == '\\')
                        continue;

                    foundEndOfExpression = true;

                }

                // A missing closing % usually shows up as i2 == -1, because the loop also marks
                // the end as found when no % remains.
                if (!foundEndOfExpression || i2 == -1) {
                    throw new RespException("Invalid filter for Dynamic Link.  No ending % for subexpression.  Expression: " + parsedFilter);
                } else {

                    // we found an expression - evaluate and substitute the result
                    // back in

                    String expression = parsedFilter.substring(i1 + 1, i2);

                    VarGettable vg = org;

                    // With a parent context, names are resolved through an aggregation of the org
                    // node and that context rather than through the node alone.
                    if (parentContext != null)
                       vg = new VarGettableAggregation(org, parentContext);

                    Object val = VMEParser.parseExpression(expression, vg);

                    // The value is inserted by string concatenation, so a null result becomes the
                    // text null. For "id = %parentId%" with parentId evaluating to 42, i1 is 5 and
                    // i2 is 14, the filter becomes "id = 42", and i2 becomes 7, after which no
                    // further % is found.
                    parsedFilter = parsedFilter.substring(0, i1) + val + parsedFilter.substring(i2 + 1);
                    i2 = i1 + String.valueOf(val).length();

                }

            }

        }

        return t.enumerateAllOrgNodes(parsedFilter, subtypeName);
    }

    // EXTERNALISABLE INTERFACE

    public void writeExternal(ObjectOutput out) throws IOException {
        // The order is link type alias, real target type, filter string; readExternal must read
        // the fields back in exactly this order.
        out.writeObject(getLinkTypeAlias());
        out.writeObject(getRealTargetType());
        out.writeObject(getFilterString());
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        setLinkTypeAlias((TypeIdentifier) in.readObject());
        setRealTargetType((TypeIdentifier) in.readObject());
        setFilterString((String) in.readObject());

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
