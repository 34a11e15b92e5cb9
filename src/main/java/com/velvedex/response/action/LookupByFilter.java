/*
 * Finds OrgNodes of a named type that match a filter, and either returns them or only counts them.
 * execute reads Type, Filter and the optional CountOnly flag, then calls getCountOrgNodes or
 * getOrgNodesByFilter. Both helpers resolve the type through ObjectRetriever and enumerate its
 * OrgNodes with the filter. Results go back into the input VarList as OrgNodes, OrgNode and Num.
 * Num is written on success and also on failure, where it is set to 0 before the error is
 * rethrown.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.RespError;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Vector;

public class LookupByFilter extends Action {

    public String getDesc() {
        return "Finds OrgNode(s) by supplying a filter.";
    }

    public String[][] getArgParams() {
        return new String[][] { { "Type", "The type to look for OrgNodes in.", "String" },
                { "Filter", "The text of the filter to use.  This filter must be a valid filter for the " + "Type specified.", "String" },
                {
                        "CountOnly",
                        "If TRUE, only the number of objects found with the filter will be returned in "
                                + "the Num variable.  NOTE: CountOnly will be reset to null after this operation.  Optional.",
                        "Boolean" } };
    }

    public String[][] getReturnParams() {
        return new String[][] { { "OrgNodes", "The array of OrgNodes that matched.", "OrgNode[]" }, { "OrgNode", "The first OrgNode returned.", "OrgNode" },
                { "Num", "The number of OrgNodes returned.", "Integer" } };
    }

    public String getActionImageName() {
        return "FindFilter.gif";
    }

    /**
     * Rejects a null type or filter, but an unknown type name yields an empty array rather than an
     * error. The array is sized from the enumeration's size() and filled in enumeration order.
     */
    private OrgNode[] getOrgNodesByFilter(String filter, String type) throws Exception {
        if (type == null) { throw new ActionException("LookupByFilter was passed a null type. " + "Aborting."); }
        if (filter == null) { throw new ActionException("LookupByFilter was passed a null filter. " + "Aborting."); }
        Type typeObj = ObjectRetriever.getTypeList().getType(type);
        if (typeObj == null) { return new OrgNode[0]; }
        SizedEnumerationIfc e = typeObj.enumerateAllOrgNodes(filter);
        OrgNode[] results = new OrgNode[e.size()];
        int i = 0;
        while (e.hasMoreElements()) {
            OrgNode on = (OrgNode) e.nextElement();
            results[i++] = on;
        }
        return results;
    }

    /**
     * Applies the same null checks and unknown-type rule as getOrgNodesByFilter; it steps through
     * the whole enumeration and then returns its size().
     */
    private int getCountOrgNodes(String filter, String type) throws Exception {
        if (type == null) { throw new ActionException("LookupByFilter was passed a null type. " + "Aborting."); }
        if (filter == null) { throw new ActionException("LookupByFilter was passed a null filter. " + "Aborting."); }
        Type typeObj = ObjectRetriever.getTypeList().getType(type);
        if (typeObj == null) { return 0; }
        SizedEnumerationIfc e = typeObj.enumerateAllOrgNodes(filter);
        while (e.hasMoreElements()) {
            e.nextElement();
        }
        return e.size();
    }

    public VarList execute(VarList inList) throws Exception {
        int num = 0;
        OrgNode nodes[] = null;
        OrgNode node = null;
        Object query = null;
        try {
            try {
                query = inList.getVar("Type");
            } catch (ClassCastException c) {
                throw new ActionException("LookupByFilter not passed an Type name " + "in 'Type' variable.");
            }
            // A missing Type or Filter posts a message and then throws, so the catch below still
            // sets Num to 0.
            if (query == null) {
                postResult("LookupByFilter not passed a Type. Aborting.", true, false);
                throw new ActionException("LookupByFilter not passed a Type. " + "Aborting.");
            }
            Object filter = null;
            try {
                filter = inList.getVar("Filter");
            } catch (ClassCastException c) {
                throw new ActionException("LookupByFilter not passed a String for filter " + "in the 'Filter' variable.");
            }
            if (filter == null) {
                postResult("LookupByFilter not passed a filter in 'Filter' variable..", true, false);
                throw new ActionException("LookupByFilter not passed filter in 'Filter' variable. " + "Aborting.");
            }
            Object countObj = inList.getVar("CountOnly");
            boolean countOnly = false;
            // Counting happens only when CountOnly is a Boolean TRUE; an absent value,
            // Null.theNull or a non-Boolean all select the full lookup.
            if (countObj != null && !countObj.equals(Null.theNull)) {
                try {
                    countOnly = ((Boolean) countObj).booleanValue();
                } catch (ClassCastException c) {
                    countOnly = false;
                }
            }

            // After counting, CountOnly is reset to Null.theNull in the VarList, so it no longer
            // reads as TRUE there; OrgNodes and OrgNode are left untouched in this mode.
            if (countOnly) {
                num = getCountOrgNodes("" + filter, "" + query);
                inList.setVar("CountOnly", Null.theNull);
            } else {
                Vector ns = new Vector();
                int i = 0;
                OrgNode n = null;
                // Type and Filter are converted with string concatenation before the lookup.
                // OrgNodes is set even when the array is empty, but OrgNode is set only when at
                // least one node matched, so with no match it keeps whatever value it already had.
                nodes = getOrgNodesByFilter("" + filter, "" + query);
                num = nodes.length;
                inList.setVar("OrgNodes", nodes);
                if (num > 0) {
                    inList.setVar("OrgNode", nodes[0]);
                }
            }
        } catch (Throwable t) {
            Debug.println("LookupByFilter caught exception: " + t.getMessage() + ".  Setting Num to 0 and rethrowing exception.");
            num = 0;
            Debug.printStackTrace(t);
            inList.setVar("Num", new Integer(num));
            if (t instanceof Exception) {
                throw (Exception) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RespError(t);
            }
        }
        // On success Num holds either the count or the number of nodes found.
        inList.setVar("Num", new Integer(num));
        return inList;
    }
}
