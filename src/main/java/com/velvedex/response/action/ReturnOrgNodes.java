/*
 * Posts OrgNode identifiers to the dumping escalation so an operator view can show them, each
 * under a key made of "OrgNode:" followed by a group name. execute uses the OrgNodeGroups variable
 * when it is present and posts the arrays it holds under their group names. Otherwise it posts the
 * OrgNodes array, or the single OrgNode, under the Group variable or the default group name.
 * Finally, when the refresh variable is set, its value is posted under that variable's name.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Null;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;

import java.util.Enumeration;

public class ReturnOrgNodes extends Action
{
	/**
	 * Group name used when no Group is given, so the results are posted under "OrgNode:" plus this
	 * name.
	 */
	public static final String NO_GROUP = "**MainOrgNodeGroup";
	/**
	 * Both the name of the optional input variable and the key under which its value is posted.
	 */
	public static final String REFRESH_ON_HIBERNATION_VARIABLE = "RefreshOnRehibernation";

	public String getDesc()
	{
		return "Returns the OrgNodes in the context to displayed in the Operator view.  For this to work, the Action Tree must be triggered by nci_trigger.";
	}

	public String[][] getArgParams()
	{
		return new String[][]{
			{"OrgNodes", "The OrgNodes to return to the operator view.", "OrgNode[]"},
			{"Group", "The name of the group these OrgNodes should be returned to.  If OrgNodes are returned to different groups, each group's OrgNodes will be displayed separately to the operator.  OPTIONAL.", "String"},
			{"OrgNodeGroups", "To return many groups of OrgNodes at once, populate an object (a Hashtable) with arrays of OrgNodes.  Each array should be added to the object using the name of the group.  If you use this parameter, do not set either of the other parameters.  If you want to use the other parameter, make sure this parameter is set to NULL.  OPTIONAL.", "VarGettable"},
			{REFRESH_ON_HIBERNATION_VARIABLE, "To cause operator views which are viewing results returned by a hibernation waking up to refresh whenever the hibernation is re-hibernated, set this variable to the ActionKey of the hibernation.  All operator views currently viewing results returned by the specified hibernation will be refreshed.  OPTIONAL.", "String"},
		};
	}

	public String[][] getReturnParams()
	{
		return new String[][]{
			{"", "", ""},
		};
	}

	public String getActionImageName()
	{
		return "ReturnDataItem.gif";
	}

	public VarList execute(VarList varTable) throws Exception
	{


		OrgNode dr = null;
		String sGroup = null;
		String sTypeName = null;
		Object o = null;

		// See if they're returning many different groups of OrgNodes
		Object oGroups = varTable.getVar("OrgNodeGroups");
		// Only a Java null selects the single-group path below; any other value must be a
		// VarGettable.
		if (oGroups != null)
		{
			VarGettable groups = null;
			try
			{
				groups = (VarGettable)oGroups;
			} catch(ClassCastException e)
			{
				throw new ActionException("ReturnOrgNodes was passed a variable which was not a group of arrays.  If you don't want to use the OrgNodeGroups variable, set it to NULL.");
			}
			java.util.Hashtable h = null;
			Object[] aoList = null;

			for (Enumeration groupNames = groups.enumerateVarNames(); groupNames.hasMoreElements();)
			{
				sGroup = "" + groupNames.nextElement();
				Object oTemp = groups.getVar(sGroup);
				// Groups whose value is null or the null marker are skipped rather than rejected.
				if (oTemp == null || oTemp.equals(Null.theNull))
					continue;
				try
				{
					aoList = (Object[])oTemp;
				} catch (ClassCastException e)
				{
					throw new ActionException("ReturnOrgNodes was passed a Hashtable of objects which does not contain arrays.");
				}
				for (int ii = 0; ii < aoList.length; ii++)
				{
					Object oDI = aoList[ii];
					// Null.theNull entries are skipped.
					if (oDI.equals(Null.theNull))
						continue;
					try
					{
						dr = (OrgNode)oDI;
					} catch (ClassCastException e)
					{
						throw new ActionException("ReturnOrgNodes was passed an object in an array which is not an OrgNode.  Object passed was: " + oDI);
					}
					OrgNodeIdentifier dri = dr.getOrgNodeIdentifier();
					// Only the identifier is posted, not the OrgNode itself, so a node in group
					// Critical is posted under "OrgNode:Critical".
					postEscalationResultToDumpingEscalation("OrgNode:" + sGroup, dri, false);
				}
			}
		} else
		{
			Object[] aoDR = null;
			Object oDR = null;
			try
			{
				oDR = varTable.getVar("OrgNodes");
				// Null.theNull or a missing OrgNodes value leaves aoDR null, so the single OrgNode
				// variable is used instead.
				if (!(oDR instanceof Null))
					aoDR = (Object[])oDR;
			} catch (ClassCastException e)
			{
				throw new ActionException("ReturnOrgNodes passed an object which is not an array in the OrgNodes variable.  Type was: " + varTable.getVar("OrgNodes").getClass().getName());
			}

			if (aoDR == null)
			{
				// The single OrgNode is wrapped in a one-element array so one loop handles both
				// cases.
				OrgNode drSingle = (OrgNode)varTable.getVar("OrgNode");
				if (drSingle == null)
					throw new ActionException("ReturnOrgNodes had no OrgNode(s) to return.");
				aoDR = new OrgNode[1];
				aoDR[0] = drSingle;
			}
			Object oGroup = varTable.getVar("Group");
			sGroup = NO_GROUP;
			// Without a Group the key is "OrgNode:**MainOrgNodeGroup".
			if (oGroup != null && !oGroup.equals(Null.theNull))
				sGroup = "" + oGroup;

			for (int i = 0; i < aoDR.length; i++)
			{
				try
				{
					dr = (OrgNode)aoDR[i];
				} catch (ClassCastException e)
				{
					throw new ActionException("ReturnOrgNodes passed a variable which is not an OrgNode to return.  The type is: " + aoDR[i].getClass().getName());
				}
				OrgNodeIdentifier oi = dr.getOrgNodeIdentifier();
				postEscalationResultToDumpingEscalation("OrgNode:" + sGroup, oi, false);
			}
		}

		Object oRefreshOnRehibernation = varTable.getVar(REFRESH_ON_HIBERNATION_VARIABLE);
		// The null marker is not filtered here as it is for the other inputs, so only a Java null
		// suppresses this post.
		if (oRefreshOnRehibernation != null)
			postEscalationResultToDumpingEscalation(REFRESH_ON_HIBERNATION_VARIABLE, oRefreshOnRehibernation, false);

		return varTable;
	}

}
