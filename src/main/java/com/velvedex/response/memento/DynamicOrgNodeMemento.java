/*
 * Captures an OrgNode whose attributes are defined by its type's user parameters. The constructor
 * copies the type customization's UserParameters and sorts each alias's value into one of two
 * tables. dbValues holds values the node has as user parameter values, and
 * viewOnlyUserParameterValues holds those only readable through the node's getVar. getVar reads
 * dbValues first and falls back to the view-only table. initialize offers a second way to set
 * userParameters and permissions, from a TypeMemento.
 */
package com.velvedex.response.memento;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.DynamicOrgNode;
import com.velvedex.response.dblayer.DynamicOrgNodeBagCustomization;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.UserParameters;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class DynamicOrgNodeMemento

        extends				   OrgNodeMemento {
	static final long serialVersionUID = 7734844663582421283L;

    protected UserParameters	   userParameters;
    public String			   name;
    /**
     * Filled through setVar; a Hashtable throws NullPointerException on a null name or value.
     */
    protected Hashtable		   dbValues = new Hashtable();
    /**
     * Created on first use by setViewOnlyUserParameterValue, so it stays null until a view-only
     * value is stored.
     */
    protected Hashtable viewOnlyUserParameterValues;

    protected DynamicOrgNodeMemento() {
    } // constructor

    public DynamicOrgNodeMemento(OrgNode orgNode)
            throws Exception {
        super(orgNode);
        DynamicOrgNode dsaon = (DynamicOrgNode)orgNode;
        setName(dsaon.getName());
        Type type = orgNode.getType();
        // A node without a type is rejected, while a type without a customization returns early
        // and leaves userParameters null.
        if (null == type) {
            throw new RespException("Could not get type for: " + orgNode);
        }

        DynamicOrgNodeBagCustomization typeCustomization = (DynamicOrgNodeBagCustomization)type.getTypeCustomization();
        if (null == typeCustomization) {
            return;
        }
        userParameters = typeCustomization.getUserParameters().getCopy();
        if (null == userParameters) {
            Debug.println("UserParameters in DynamicOrgNodeBagCustomization were null.");
            return;
        }
        DynamicOrgNode don = (DynamicOrgNode)orgNode;
        String[] uParamAliases = userParameters.getUserParameterAliases();
        if (null == uParamAliases)
            return;

        // An alias with a user parameter value goes to dbValues. One without it but with a
        // non-null node variable goes to the view-only table. One with neither is skipped, as are
        // null aliases.
        for (int i = 0;
             i < uParamAliases.length;
             i++) {
            Object val = null;
            if (uParamAliases[i] != null) {
                if (null != (val = don.getUserParameterValue(uParamAliases[i]))) {
                    setVar(uParamAliases[i], val);
                } else {
                    if (null != (val = don.getVar(uParamAliases[i]))) {
                        setViewOnlyUserParameterValue(uParamAliases[i], val);
                    }
                }
            }
        }
    } // constructor

    void
            initialize(TypeMemento ttm) throws Exception {
        setUserParameters(ttm);
        setPermissions(ttm.getPermissions());
    }

    void
            setUserParameters(TypeMemento ttm) throws Exception {
        DynamicOrgNodeBagCustomization dobc = null;

        Object val = null;

        try {
            // A customization of the wrong class surfaces as RespException instead of
            // ClassCastException, and a null customization leaves userParameters as it was.
            dobc = (DynamicOrgNodeBagCustomization)ttm.getTypeCustomizationMemento(getOrgNodeClassName());
        } catch (ClassCastException cce) {
            throw new RespException("OrgNode class " + getOrgNodeClassName() + " " +
                                    "does not have a type customization that " +
                                    "extends DynamicOrgNodeBagCustomization  " +
                                    "even though it extends DynamicOrgNode");
        }// catch
        if (null != dobc) {
            userParameters = dobc.getUserParameters().getCopy();
        }
    }


    public void
            setName(String name) {
        this.name = name;
    }


    public UserParameters
            getUserParameters() {
        return userParameters;
    } // getUserParameters

    public void
            setVar(String aName, Object aValue) {
        dbValues.put(aName, aValue);
    }

    protected void
            setViewOnlyUserParameterValue(String aName, Object aValue) throws RespException {
        if (viewOnlyUserParameterValues == null)
            viewOnlyUserParameterValues = new Hashtable();
        viewOnlyUserParameterValues.put(aName, aValue);
    }

    /**
     * A value in dbValues wins; otherwise the view-only value goes through
     * getPossiblyComputedValue, which also receives null when neither table has the name.
     */
    public Object
            getVar(String aName) {
        Object retObj = null;

        retObj = dbValues.get(aName);
        if (retObj != null) {
            return retObj;
        }
        return getViewOnlyUserParameterValue(aName);
    }

    public Object
            getViewOnlyUserParameterValue(String aName) {
        Object value = null;
        if (viewOnlyUserParameterValues != null) {
            value = viewOnlyUserParameterValues.get(aName);
        }
        return getPossiblyComputedValue(value);
    }

    public String toString() {
        return getName();
    }

    /**
     * Throws NullPointerException while userParameters is null, as after the no-argument
     * constructor or an early return from the OrgNode constructor.
     */
    public Enumeration
            enumerateVarNames()
            throws Exception {
        return userParameters.enumerateUserParameterAliases();
    }

    public String getDisplayNameForParameter(String parameterName) {
        return getUserParameters().getUserParameterDisplayName(parameterName);
    }

    /**
     * Lists only the keys of dbValues, so aliases whose values went to the view-only table are
     * missing here even though enumerateVarNames lists them.
     */
    public SizedEnumerationIfc
            enumerateUserParameterAliases() {
        if (dbValues == null) {
            return Util.getEmptyEnumeration();
        } else {
            return new SizedEnumeration(dbValues.keys(), dbValues.size());
        }
    }


    /**
     * Not implemented; always returns null.
     *
     * @return null
     * @throws Exception never thrown here
     */
    public OrgNodeMemento
            shallowCopy()

            throws Exception {
        return null;
    }

} // DynamicOrgNodeMemento
