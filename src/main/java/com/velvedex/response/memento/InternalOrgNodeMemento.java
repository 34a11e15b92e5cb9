/*
 * Captures an internal org node as a serializable snapshot: a key, an optional display name, the
 * user parameter definitions of its type's customization, and two alias-to-value tables. One
 * constructor reads a live OrgNode. One builds an empty root from a type identifier by fetching
 * its TypeMemento through ORBClient. One copies another memento. Readers use getVar and
 * enumerateSizedVarNames, which put superclass variables first and then fall back to the user
 * parameter tables.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.client.InternalOrgNodeMementoUIFactory;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.InternalOrgNode;
import com.velvedex.response.dblayer.InternalOrgNodeBagCustomization;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.UserParameters;

import java.util.Enumeration;
import java.util.Hashtable;

public class InternalOrgNodeMemento extends OrgNodeMemento {
    static final long serialVersionUID = 7734344657372421283L;
    /**
     * Backs both getKey and setName; getKey reports null as the empty string.
     */
    protected String key;
    /**
     * Set only by the OrgNode and copy constructors; while null, getName returns the key.
     */
    String displayName;
    /**
     * Editable values keyed by alias, created on the first put, so it stays null while a memento
     * has none.
     */
    Hashtable userParameterValues;
    /**
     * Values the node reports through getVar for an alias when they differ from, or stand in for,
     * its user parameter value.
     */
    Hashtable viewOnlyUserParameterValues;
    UserParameters userParameters;

    protected InternalOrgNodeMemento() {
    }

    /**
     * Parameters are set before permissions, so a failure in setUserParameters leaves permissions
     * unset.
     */
    void initialize(TypeMemento typeMemento)
            throws Exception {
        this.setUserParameters(typeMemento);
        this.setPermissions(typeMemento.getPermissions());
    }

    /**
     * A customization of the wrong class becomes a RespException naming the org node class; a null
     * customization returns early and keeps whatever userParameters already held.
     */
    void setUserParameters(TypeMemento typeMemento)
            throws Exception {
        InternalOrgNodeBagCustomization typeCustomizationMemento = null;

        try {
            typeCustomizationMemento = (InternalOrgNodeBagCustomization) typeMemento.getTypeCustomizationMemento(this.getOrgNodeClassName());
        } catch (ClassCastException ex) {
            throw new RespException("OrgNode class " + this.getOrgNodeClassName() + " does " + "not have a type customization that extends " + "InternalOrgNodeBagCustomization even though " + "it extends InternalOrgNode");
        }

        if (typeCustomizationMemento == null) {
            return;
        }

        this.userParameters = typeCustomizationMemento.getUserParameters().getCopy();
    }

    /**
     * Needs the type identifier first, because the TypeMemento is looked up by that type's name.
     */
    void setUserParameters()
            throws Exception {
        if (this.getTypeIdentifier() == null) {
            throw new RespException("Attempt to setup new UserParameters before type was set.");
        }

        TypeMemento tm = ORBClient.getTypeMemento(this.getTypeIdentifier().getName());

        if (tm == null) {
            throw new RespException("Could not get TypeMemento for type " + this.getTypeIdentifier());
        }

        this.setUserParameters(tm);
    }

    /**
     * Copies key and name from the node, then fills the two tables for each non-null alias of its
     * type's user parameters. For example, with user value 10 and variable 12 the alias gets 10 as
     * editable and 12 as view-only. With variable 10 it gets only the editable 10. With no user
     * value and variable 5 it gets only a view-only 5.
     */
    public InternalOrgNodeMemento(OrgNode orgNode)
            throws Exception {
        super(orgNode);
        Object userParameterValue = null;
        Object viewOnlyParameterValue = null;
        InternalOrgNodeBagCustomization underlyingNodeTypeCustomization = null;
        Type type = null;
        this.setKey(orgNode.getKey());
        this.setDisplayName(orgNode.getName());
        type = orgNode.getType();

        if (type == null) {
            throw new RespException("Could not get type for: " + orgNode);
        }

        // A type with another customization (the Types type's) has no user parameters to copy.
        if (!(type.getTypeCustomization() instanceof InternalOrgNodeBagCustomization)) {
            return;
        }
        underlyingNodeTypeCustomization = (InternalOrgNodeBagCustomization) type.getTypeCustomization();

        this.userParameters = underlyingNodeTypeCustomization.getUserParameters().getCopy();

        if (this.userParameters == null) {
            return;
        }

        // The cast relies on a node whose type has an InternalOrgNodeBagCustomization being an
        // InternalOrgNode; any other node throws ClassCastException here.
        InternalOrgNode internalOrgNode = (InternalOrgNode) orgNode;
        String[] userParameterAliases = this.userParameters.getUserParameterAliases();

        if (userParameterAliases == null) {
            return;
        }

        for (int i = 0; i < userParameterAliases.length; ++i) {
            if (userParameterAliases[i] == null) {
                continue;
            }

            userParameterValue = internalOrgNode.getUserParameterValue(userParameterAliases[i]);

            if (userParameterValue != null) {
                this.setUserParameterValue(userParameterAliases[i], userParameterValue);
                viewOnlyParameterValue = internalOrgNode.getVar(userParameterAliases[i]);

                if ((viewOnlyParameterValue != null) && (!viewOnlyParameterValue.equals(userParameterValue))) {
                    this.setViewOnlyUserParameterValue(userParameterAliases[i], viewOnlyParameterValue);
                }
            } else {
                viewOnlyParameterValue = internalOrgNode.getVar(userParameterAliases[i]);

                if (viewOnlyParameterValue != null) {
                    this.setViewOnlyUserParameterValue(userParameterAliases[i], viewOnlyParameterValue);
                }
            }
        }
    }

    public UserParameters getUserParameters() {
        return this.userParameters;
    }

    /**
     * The superclass must record the type identifier before setUserParameters runs, since that
     * call reads it. No display name is set, so getName yields the key, for a type named Site
     * "Unnamed Root Site".
     */
    public InternalOrgNodeMemento(TypeIdentifier ti)
            throws Exception {
        super(ti);

        this.setUserParameters();
        this.setKey("Unnamed Root " + ti.getName());
    }

    /**
     * Prefixes key and name with "Copy of " and copies only editable values, so view-only lookups
     * on the copy fall back to the editable value. The name comes from the source's getName, which
     * is its key when it had no display name.
     */
    public InternalOrgNodeMemento(InternalOrgNodeMemento omemento)
            throws Exception {
        super(omemento.getTypeIdentifier());
        this.setKey("Copy of " + omemento.getKey());
        this.setDisplayName("Copy of " + omemento.getName());

        // A source memento with no user parameters gives a copy with none.
        if (omemento.getUserParameters() == null) {
            return;
        }
        this.userParameters = omemento.getUserParameters().getCopy();
        if (this.userParameters == null) {
            return;
        }

        String[] userParameterAliases = this.userParameters.getUserParameterAliases();

        if (userParameterAliases == null) {
            return;
        }

        for (int i = 0; i < userParameterAliases.length; ++i) {
            if (userParameterAliases[i] == null) {
                continue;
            }

            Object val = omemento.getUserParameterValue(userParameterAliases[i]);
            if (val != null)
                this.setUserParameterValue(userParameterAliases[i], val);
        }
    }

    /**
     * A set display name is passed through getPossiblyComputedValue and made a String by
     * concatenation; otherwise the key is returned.
     */
    public String getName() {
        if (this.displayName == null) {
            return this.getKey();
        }
        return "" + this.getPossiblyComputedValue(this.displayName);
    }

    /**
     * Writes the key, not the display name, so a memento with a display name shows no change in
     * getName.
     */
    public void setName(String name) {
        this.setKey(name);
    }

    private void setDisplayName(String name) {
        this.displayName = name;
    }

    public String getKey() {
        if (this.key == null) {
            return "";
        }

        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUserParameterValue(String userParameterAlias, Object userParameterValue)
            throws RespException {
        if (this.userParameterValues == null) {
            this.userParameterValues = new Hashtable();
        }

        this.userParameterValues.put(userParameterAlias, userParameterValue);
    }

    public Object getUserParameterValue(String userParameterAlias) {
        if (this.userParameterValues == null) {
            return null;
        }

        return this.userParameterValues.get(userParameterAlias);
    }

    protected void setViewOnlyUserParameterValue(String userParameterAlias, Object userParameterValue)
            throws RespException {
        if (this.viewOnlyUserParameterValues == null) {
            this.viewOnlyUserParameterValues = new Hashtable();
        }

        this.viewOnlyUserParameterValues.put(userParameterAlias, userParameterValue);
    }

    /**
     * Looks in the view-only table first, then the editable one, and passes whichever it finds, or
     * null, through getPossiblyComputedValue.
     */
    public Object getViewOnlyUserParameterValue(String userParameterAlias) {
        Object p = null;

        if (this.viewOnlyUserParameterValues != null) {
            p = this.viewOnlyUserParameterValues.get(userParameterAlias);
        }

        if (p == null) {
            p = getUserParameterValue(userParameterAlias);
        }

        p = this.getPossiblyComputedValue(p);

        return p;
    }

    /**
     * Needs userParameters to be set; the name comes from those definitions, not from the value
     * tables.
     */
    public String getDisplayNameForParameter(String usp) {
        return this.getUserParameters().getUserParameterDisplayName(usp);
    }

    /**
     * Lists only aliases holding an editable value, in Hashtable order, not every alias the
     * parameters define nor any view-only alias.
     */
    public SizedEnumerationIfc enumerateUserParameterAliases() {
        if (this.userParameterValues == null) {
            return Util.getEmptyEnumeration();
        }

        return new SizedEnumeration(this.userParameterValues.keys(), this.userParameterValues.size());
    }

    public UIFactory getUIFactory()
            throws Exception {
        return new InternalOrgNodeMementoUIFactory();
    }

    /**
     * Superclass variables win; only a null there falls through to the user parameter values.
     */
    public Object getVar(String varName)
            throws Exception {
        Object result = super.getVar(varName);

        if (result != null) {
            return result;
        }

        return this.getViewOnlyUserParameterValue(varName);
    }

    public Enumeration enumerateVarNames()
            throws Exception {
        return enumerateSizedVarNames();
    }

    public SizedEnumerationIfc enumerateSizedVarNames()
            throws Exception {
        CompositeEnumeration ce = new CompositeEnumeration(super.enumerateSizedVarNames());
        ce.add(this.enumerateUserParameterAliases());
        return ce;
    }

    /**
     * Goes through the copy constructor, so the result has a "Copy of " key and no view-only
     * values.
     */
    public OrgNodeMemento shallowCopy()
            throws Exception {
        return new InternalOrgNodeMemento(this);
    }
}
