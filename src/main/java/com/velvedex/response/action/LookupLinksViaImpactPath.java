/*
 * Runs an impact analysis from the OrgNode in the variable list and returns the objects reached in
 * a new variable list. The traversal path is either a named ImpactPath from the configuration
 * repository or is built step by step from the required Types array, with the same OptionalTypes
 * list attached to every step. MaxNum and FanOut are passed to the impact analyzer along with the
 * path and the context node. The response starts from the input variables and adds OrgNodes, Num
 * and OrgNode.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Vector;

public class LookupLinksViaImpactPath extends Action
{
    public LookupLinksViaImpactPath() {
    }


    public String getDesc() {
        return "Performs an impact analysis.  Will return all links of a given OrgNode that have links to "
            + "the other specified values.";
    }

    public String[][] getArgParams() {
        return new String[][] {
            {"ImpactPath", "The name of a pre-defined Impact Path in the Impact Path repository.  If you use this, you needn't define the Types and OptionalTypes fields.", "String"},
            {"Types", "The list of link types to traverse", "String[]"},
            {"OptionalTypes", "Array of optional types of links to traverse", "String[]"},
            {"FanOut", "Maximum number of links to fan out at each level", "Integer"},
            {"MaxNum", "Maxinum number of objects to return", "Integer"},
            };
    }

    public String[][] getReturnParams() {
        return new String[][] {
            {"OrgNodes", "The array of OrgNode links that matched.", "OrgNode[]"},
            {"OrgNode", "The single OrgNode found if MaxNum was 1.", "OrgNode"},
            {"Num", "The number of OrgNodes returned.", "Integer"},
            };
    }

    public VarList execute(VarList varlist)
        throws Exception
    {
        Object oTemp = null;
        Object linkTemplate = null;

        ImpactPath impactPath = null;
		int maxNum = 1;
		int fanOut = 1;


        // The start node is cast directly, so a variable holding another type fails with
        // ClassCastException.
        OrgNode oContextNode = (OrgNode)varlist.getVar("OrgNode");
		// missing or non-Integer values keep the defaults
		try{
			maxNum = ((Integer)varlist.getVar("MaxNum")).intValue();
		}catch(Exception e){
		}
		try{
			fanOut = ((Integer)varlist.getVar("FanOut")).intValue();
		} catch(Exception e) {
		}

        Object oImpactPathName = null;
        String sImpactPathName = null;
        oImpactPathName = varlist.getVar("ImpactPath");
		// The cast means ImpactPath must be a String or absent; any other value fails here.
		sImpactPathName = (String)oImpactPathName;
		// Without a named path, a path is built from Types, each step with the OptionalTypes.
		if( sImpactPathName == null ) {
	        //see if we have the types list
    	    Object [] aoReqTypes = (Object[])varlist.getVar("Types");
        	if (aoReqTypes == null)
    	        throw new ActionException("LookupLinksViaImpactPath was not passed a list of Types.");
    	    Object[] aoOptTypes = (Object[])varlist.getVar("OptionalTypes");
        	oTemp = null;

    	    String[] asOptTypes = null;
    	    if (aoOptTypes != null) {
        	    // Optional types are converted once into a String array that every step of the
        	    // built path shares, and each element must be a String or the cast fails.
        	    asOptTypes = new String[aoOptTypes.length];
    	        for (int i = 0; i < aoOptTypes.length; i++) {
        	        asOptTypes[i] = (String)aoOptTypes[i];
            	}
	        }

	        impactPath = new ImpactPath();
    	    for (int i = 0; i < aoReqTypes.length; i++) {
            	String sType = (String)aoReqTypes[i];
	            // Required types are added in array order and step i gets the optional list, so
	            // Types {A,B} yields a two-step path with the same optional types at steps 0 and
	            // 1.
	            impactPath.addRequiredType(sType);
	            impactPath.setOptionalTypesAt(i, asOptTypes, null, null);
    	    }
			}
			else {
				impactPath = ObjectRetriever.getConfigRepository().getImpactPath(sImpactPathName);
				if (impactPath == null)
					throw new ActionException("Impact Path: " + sImpactPathName + " could not be found in the Impact Path Repository.");
			}
    	SizedEnumerationIfc impactedObjects = null;

    	Vector vResults = new Vector();

		int hops = 0;
		Object vgResult = null;
        // maxNum and fanOut are 1 here unless valid Integers were supplied.
        impactedObjects = ObjectRetriever.getImpactAnalyzer().getImpactedObjects(impactPath,
			oContextNode, maxNum, fanOut );

    	// The array is sized from the enumeration's reported size, and Num reports that same size.
    	OrgNode [] ano = new OrgNode[impactedObjects.size()];
    	int count = 0;
    	while(impactedObjects.hasMoreElements())
        	ano[count++] = (OrgNode)impactedObjects.nextElement();

    	VarList vrlResponse = new VarList("Return of LookupLinksViaImpactPath");
    	vrlResponse.addAll(varlist);
    	vrlResponse.addVar("OrgNodes", ano);
 		vrlResponse.addVar("Num", new Integer(impactedObjects.size()));
		// OrgNode is set only when MaxNum is 1, unlike the other lookup actions, which always set
		// it when any match exists; otherwise it is cleared, so the context node copied from the
		// inputs is not taken as a result.
		if( maxNum == 1 && impactedObjects.size() > 0 )
			vrlResponse.addVar("OrgNode", ano[0]);
		else
			vrlResponse.addVar("OrgNode", Null.theNull);
    	return vrlResponse;
    }


}
