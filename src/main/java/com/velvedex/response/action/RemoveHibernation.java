/*
 * Removes the stored state of a hibernating Action Tree identified by the ActionKey variable.
 * execute checks the key, posts a progress message and passes a DataUpdater to Facade.applyUpdate.
 * That updater's applyUpdate looks up the action tree state repository and removes the state for
 * the key. The variable list is returned unchanged.
 */
package com.velvedex.response.action;

import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ActionTreeStateRepositoryManager;
import com.velvedex.response.server.DataUpdateReceiver;
import com.velvedex.response.server.DataUpdater;
import com.velvedex.response.server.Facade;
import com.velvedex.response.server.ObjectRetriever;

public class RemoveHibernation extends Action
{
	public String getDesc()
	{
		return "Removes a hibernating Action Tree.";
	}

	public String[][] getArgParams()
	{
		return new String[][]{
			{"ActionKey", "The action key of the hibernating Action Tree to remove.", "String"},
		};
	}
	public String[][] getReturnParams()
	{
		return new String[][]{};
	}

	public String getActionImageName()
	{
		return "RemoveHibernation.gif";
	}

	public VarList execute(VarList varTable) throws Exception {

	// Appending an empty string turns a missing ActionKey into the text "null", which is what the
	// check below rejects. The key is final so that the anonymous updater can capture it.
	final String actionKey = varTable.getVar("ActionKey") + "";
	if (actionKey.equals("null"))
		throw new ActionException("RemoveHibernation called without an ActionKey");

	postResult("RemoveHibernation removing Action Trees for ActionKey: " + actionKey, false, false);

		Facade.applyUpdate(new DataUpdater()
		{
			public void applyUpdate(DataUpdateReceiver receiver) throws Exception
			{

			ActionTreeStateRepositoryManager actionTreeStateRepo  =
			ObjectRetriever.getActionTreeStateRepository();

			// Without a repository nothing is removed and no error is raised.
			if( actionTreeStateRepo != null ) {
				actionTreeStateRepo.removeActionTreeState(actionKey, true);
			}
		}
    });

		return varTable;
	}

}
