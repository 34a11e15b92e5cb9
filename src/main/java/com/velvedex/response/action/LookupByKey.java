/*
 * Looks up OrgNodes by a key within a named Type and writes the matches back into the variable
 * list as OrgNodes, Num and, when any match exists, OrgNode. execute reads MaxNum, then takes one
 * of two paths chosen by a static server property. The default path reads single Type and Key
 * variables. The compatibility path walks parallel Types and Names arrays, pairing each type with
 * the key at the same index. Both paths go through getOrgNodesOfName, which enumerates the type's
 * nodes for the key and caps the result at MaxNum, and any failure sets Num to 0 before the
 * exception propagates.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.RespError;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Vector;

public class LookupByKey extends Action
{
    /**
     * Read once when the class is loaded, from the server.lookupbyname.oldmode property of
     * server.props, and false when the property is absent.
     */
    private static boolean COMPATIBILTY_MODE = ConfigRepository.getBooleanProperty( "server.props", "server.lookupbyname.oldmode", false);
	public LookupByKey()
	{
	}


	public String getDesc()
	{
		return "Finds an OrgNode by given string and type keys.";
	}

	public String[][] getArgParams()
	{
		return new String[][]{
			{"Type", "The name of the Type to lookup into.", "String"},
			{"Key", "Key of the OrgNode to find.", "Object"},
			{"MaxNum", "Maximum number of OrgNodes to find before stopping. (Default: MaxNum=1). OPTIONAL.", "Integer"},
		};
	}

	public String getActionImageName()
	{
		return "LookupKey.gif";
	}

	public String[][] getReturnParams()
	{
		return new String[][]{
			{"OrgNodes", "The array of OrgNodes that matched.", "OrgNode[]"},
			{"OrgNode", "The single OrgNode found if MaxNum was 1.", "OrgNode"},
			{"Num", "The number of OrgNodes returned.", "Integer"},
		};
	}

	/**
	 * Returns an empty array when the type name is unknown. Otherwise the array is sized to the
	 * smaller of the enumeration's reported size and maxNum, so a key matching 5 nodes with maxNum
	 * 2 yields a two-element array holding the first two nodes enumerated.
	 */
	private static OrgNode[] getOrgNodesOfName(Object key, String typeName, int maxNum)
		throws Exception
	{
		Type type = ObjectRetriever.getTypeList().getType(typeName);
		if (type == null)
			return new OrgNode[0];
        SizedEnumerationIfc se = type.enumerateOrgNodesFromKey(key);
		int count = 0;
		int internalSize = se.size();
		if (internalSize > maxNum)
			internalSize = maxNum;
		OrgNode[] response = new OrgNode[internalSize];
		while (se.hasMoreElements()) {
			response[count++] = (OrgNode)(se.nextElement());
			// Stopping at maxNum leaves any further enumerated nodes unread.
			if (count == maxNum)
				break;
		}
		return response;
	}


	public VarList execute(VarList varlist)
		throws Exception
	{
        Object nullType = null;
        Object nullKey = null;
        Object oTemp = null;

        Vector vResponse = new Vector();
        Object vrOrgNode = null;
		boolean done = false;
		int count = 0;

        Object vrType = null;
        Object oNullOrgNodes = null;
        Object vrNum = null;
        Object o = null;
        // MaxNum defaults to 1, and the empty catch keeps that default when the value is null or
        // not an Integer, since the cast or unboxing then throws.
        int maxNum = 1;
        int typeCount = 0;
        try {
            o = varlist.getVar("MaxNum");
			maxNum = ((Integer)o).intValue();
        } catch (Exception e) {
        }
		try {
		/*
		Compatibility mode: looks up keys from the "Names" array in the
		matching entries of the "Types" array.
		*/
		if (COMPATIBILTY_MODE){

            //we are expecting arrays here
            Object [] aoTypes = null;
            Object [] aoKeys = null;
			try {
					// The cast reports a wrongly typed Types value as an ActionException, while a
					// null value passes the cast and is handled just below.
					aoTypes = (Object [] )varlist.getVar("Types");
			}catch (java.lang.ClassCastException e) {
			throw new ActionException("LookupByKey not passed an array for variable 'Types'");
			}
			if (aoTypes == null) {
					// The message is posted as a result before the exception is thrown, so it is
					// reported as well as raised.
					postResult("LookupByKey not passed a Type to lookup into. Aborting.", true, false );
					throw new ActionException("LookupByKey not passed a Type to lookup into. Aborting.");
			}

            try {
                aoKeys = (Object[])varlist.getVar("Names");
			}catch(java.lang.ClassCastException e){
			throw new ActionException("LookupByKey not passed an array for variable 'Names'");
			}
			if (aoKeys == null) {
					postResult("LookupByKey not passed a Key. Aborting.", true, false );
					throw new ActionException("LookupByKey not passed a Key. Aborting.");
			}

			//look for results by key in each type, until we have enough
			while( !done ) {
					// Keys pair with types by index, so Names needs at least as many entries as
					// Types, and the type name is the entry's string form.
					String name = ""+aoTypes[typeCount];
					OrgNode [] aoResponse = getOrgNodesOfName(aoKeys[typeCount], name, maxNum);
					// Matches accumulate across types with each type capped separately, so Types
					// {A,B}, MaxNum 3 and two matches in each give four collected nodes.
					Utils.arrayToVector(aoResponse, vResponse);
					typeCount++;
					if(typeCount==aoTypes.length || (aoResponse!=null &&
					aoResponse.length> maxNum))
						done = true;
			}

			//copy the responses out of the vector
			OrgNode [] aoResponse = null;
			int size = vResponse.size();
			aoResponse = new OrgNode[size];
			// copyInto turns the accumulated Vector into a typed OrgNode array for the OrgNodes
			// result.
			vResponse.copyInto(aoResponse);
			varlist.setVar("OrgNodes", aoResponse);
			varlist.setVar("Num", new Integer(size));
			if (aoResponse.length > 0) {
					varlist.setVar("OrgNode", aoResponse[0]);
			}
			return varlist;
		}else
		{
            OrgNode [] aoResponse = null;
            vrType = varlist.getVar("Type");
            if (vrType == null && !COMPATIBILTY_MODE /* just a precaution */) {
                postResult("LookupByKey not passed a Type to lookup into. Aborting.", true, false );
                throw new ActionException("LookupByKey not passed a Type to lookup into. Aborting.");
            }

            oNullOrgNodes = null;
            Object vrKey = varlist.getVar("Key");
            // A null Type was rejected above, so the name is the string form of the Type value.
            String name = ""+vrType;
            aoResponse = getOrgNodesOfName(vrKey, name, maxNum);
            Utils.arrayToVector(aoResponse, vResponse);
            int size = vResponse.size();
            aoResponse = new OrgNode[size];
            vResponse.copyInto(aoResponse);

            varlist.setVar("OrgNodes", aoResponse);
            varlist.setVar("Num", new Integer(size));
            // Type and Key are removed after use, so the returned list no longer holds these
            // inputs.
            varlist.removeVar("Type");
            varlist.removeVar("Key");

            if (aoResponse.length > 0) {
                varlist.setVar("OrgNode", aoResponse[0]);
            }
            return varlist;
        }

		} catch(Throwable e) {
			Debug.log("LookupByKey caught exception: " + e.getMessage() + ".  Setting " +
					"Num to 0 and rethrowing exception.");
			Debug.printStackTrace(e);
			// Num is reset to 0 on the caller's variable list before rethrowing, so anyone reading
			// it after the failure sees no results. Exceptions and Errors are rethrown as they
			// are, and any other Throwable is wrapped in RespError.
			varlist.setVar("Num", new Integer(0));
			if (e instanceof Exception)
				throw (Exception)e;
			else if (e instanceof Error)
				throw (Error)e;
			else
				throw new RespError(e);
		}
	}


}
