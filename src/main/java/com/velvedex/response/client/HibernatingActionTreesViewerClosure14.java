/*
 * Command that announces the removal of one action tree state row, then reselects the last chosen
 * action key.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.Command;

class HibernatingActionTreesViewerClosure14 extends Command
{
	private final HibernatingActionTreesViewer.HibernatingActionTreesTableModel model;

	/**
	 * Index the removed state had in the table; for example, 2 reports only row 2 deleted.
	 */
	private final int actionTreeStateIndex;

	HibernatingActionTreesViewerClosure14(HibernatingActionTreesViewer.HibernatingActionTreesTableModel model,
									int i)
	{
		this.model = model;
		actionTreeStateIndex = i;
	}

	public boolean doit(Object obj)
	{

		model.fireTableRowsDeleted(actionTreeStateIndex, actionTreeStateIndex);
		model.reselectLastActionKey();
		return true;
	}
}
