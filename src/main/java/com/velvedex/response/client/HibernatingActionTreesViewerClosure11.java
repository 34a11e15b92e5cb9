/*
 * Command that tells the action trees table its whole data set changed. It then reselects the last
 * chosen action key, because a full table refresh drops the selection.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.Command;

class HibernatingActionTreesViewerClosure11 extends Command
{
	private final HibernatingActionTreesViewer.HibernatingActionTreesTableModel model;

	HibernatingActionTreesViewerClosure11(HibernatingActionTreesViewer.HibernatingActionTreesTableModel model)
	{
		this.model = model;
	}

	public boolean doit(Object obj)
	{

		model.fireTableDataChanged();
		model.reselectLastActionKey();

		return true;
	}
}
