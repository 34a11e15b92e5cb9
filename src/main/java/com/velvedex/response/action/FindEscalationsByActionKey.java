/*
 * Looks up action tree states whose action keys fall in a given range and returns them as
 * OrgNodes. execute reads StartActionKey, and optionally EndActionKey and MaxNum, then enumerates
 * the matching entries from the action tree state repository. It writes OrgNodes and Num, and,
 * when MaxNum is 1, also writes the first match as OrgNode.
 */
package com.velvedex.response.action;

import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ActionTreeStateRepositoryManager;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Enumeration;
import java.util.Vector;

/**
 * FindEscalationsByActionKey finds escalations based on their action key.
 *
 */
public class FindEscalationsByActionKey extends Action
{
	public String getDesc()
	{
		return "This will find Hibernations within a given range of action keys.";
	}

	public String[][] getArgParams()
	{
		String[][] args =
		{
			{"StartActionKey", "The first action key to return escalations for.", "String"},
			{"EndActionKey", "The last action key to return escalations for.", "String"},
			{"MaxNum", "The maximum number of escalations to return. OPTIONAL.", "Integer"}
		};
		return args;
	}

	public String[][] getReturnParams()
	{
		String[][] args =
		{
			{"OrgNodes", "The array of escalation OrgNodes that matched.", "OrgNode[]"},
			{"OrgNode", "The single escalation OrgNode found if MaxNum was 1.", "OrgNode"},
			{"Num", "The number of OrgNodes returned.", "Integer"}
		};
		return args;
	}

	public String getActionImageName()
	{
		return "FindEscalations.gif";
	}

	public VarList execute(VarList context)
			throws Exception
	{
		// MaxNum defaults to 1. When it is missing or is not an Integer, the cast or the intValue
		// call throws and the default stays.
		int maxNum = 1;
		try
		{
			maxNum = ((Integer)context.getVar("MaxNum")).intValue();
		}
		catch (Exception e)
		{
			// MaxNum not supplied - populate array with all matches
		}

		// Check the ActionKey
		String key1 = context.getVar("StartActionKey") + "";
		// Concatenation turns a missing var into the text null, which is how absence is detected.
		if (key1.equals("null"))
		{
			throw new RespException("No StartActionKey supplied.");
		}

		String key2 = context.getVar("EndActionKey") + "";
		if (key2.equals("null"))
		{
			// With no end key the range is a single key, so StartActionKey A7 alone searches from
			// A7 to A7.
			key2 = key1;
		}

		Vector v = new Vector();
		int count = 0;
		Object o = null;
		OrgNode on = null;

		ActionTreeStateRepositoryManager atsr = ObjectRetriever.getActionTreeStateRepository();
		// With no repository the result is empty: OrgNodes is a zero-length array and Num is 0.
		if (atsr != null)
		{
			for (Enumeration e = atsr.enumerateActionTreeStatesInRange(key1, key2); (e.hasMoreElements());)
			{
				o = e.nextElement();
				v.addElement(o);
			}
		}

		count = v.size();
		OrgNode[] onArray = new OrgNode[count];

		for (int i = 0; i < count; i++)
		{
			// Each element is cast to OrgNode, so a repository entry of another class throws
			// ClassCastException.
			onArray[i] = (OrgNode)v.elementAt(i);
		}

		context.setVar("OrgNodes", onArray);
		context.setVar("Num", new Integer(count));

		// MaxNum never trims the array. It only decides whether OrgNode is also set, and OrgNode
		// is left unset when nothing matched.
		if (maxNum == 1 && count > 0)
		{
			context.setVar("OrgNode", onArray[0]);
		}

		return context;
	}
}
