/*
 * Deletes one OrgNode passed in the context by handing a DataUpdater to Facade.applyUpdate.
 * execute validates the OrgNode var and keeps only its identifier. When applied, the updater
 * resolves that identifier back to an OrgNode and removes it from that node's own Type.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Null;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.DataUpdateReceiver;
import com.velvedex.response.server.DataUpdater;
import com.velvedex.response.server.Facade;
import com.velvedex.response.server.ObjectRetriever;

/**
 * Removes an OrgNode from its Type through a DataUpdater.
 *
 */
public class DeleteOrgNode extends Action
{
	public String getDesc()
	{
		return "Deletes an OrgNode.";
	}

	public String[][] getArgParams()
	{
		String[][] args =
		{
			{"OrgNode", "The OrgNode to remove.", "OrgNode"}
		};
		return args;
	}

	public String[][] getReturnParams()
	{
		String[][] args =
		{
			// There are no return params for this ACTION
		};
		return args;
	}

	public String getActionImageName()
	{
		return "DeleteOrgNode.gif";
	}

	public VarList execute(VarList context)
			throws Exception
	{
		// A missing var, Null.theNull, and a value that is not an OrgNode all post the same result
		// and throw ActionException.
		Object o = context.getVar("OrgNode");
		if (o == null || o.equals(Null.theNull))
		{
			postResult("DeleteOrgNode not passed an OrgNode to delete. Aborting.", true, false);
			throw new ActionException("DeleteOrgNode not passed an OrgNode to remove. Aborting.");
		}

		OrgNode on = null;
		try
		{
			on = (OrgNode)o;
		}
		catch (ClassCastException e)
		{
			postResult("DeleteOrgNode not passed an OrgNode to delete. Aborting.", true, false);
			throw new ActionException("DeleteOrgNode not passed an OrgNode to remove. Aborting.");
		}

		// Only the identifier is captured by the updater, so the node removed is whatever the
		// identifier resolves to when the update is applied.
		final OrgNodeIdentifier oniToDelete = on.getOrgNodeIdentifier();
		on.getType();

		class DeleteOrgNodeDataUpdater extends DataUpdater
		{
			public String toString()
			{
				return "DeleteOrgNodeDataUpdater";
			}

			public void applyUpdate(DataUpdateReceiver receiver)
					throws Exception
			{
				OrgNode realOn = oniToDelete.getOrgNode();
				ObjectRetriever.getTypeList();
				realOn.getType().remove(realOn);
			}

			public String getDescription()
			{
				return "DeleteOrgNode updater";
			}
		}

		// The context is returned unchanged, and nothing is written back after the delete.
		Facade.applyUpdate(new DeleteOrgNodeDataUpdater());

		return context;
	}
}
