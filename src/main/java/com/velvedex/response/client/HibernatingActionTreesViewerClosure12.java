/*
 * Command that notifies the action trees table that one row changed; it always reports success.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.Command;

class HibernatingActionTreesViewerClosure12 extends Command
{
	private final HibernatingActionTreesViewer.HibernatingActionTreesTableModel model;

	private final int rowUpdated;

	HibernatingActionTreesViewerClosure12(HibernatingActionTreesViewer.HibernatingActionTreesTableModel model,
									int i)
	{
		this.model = model;
		rowUpdated = i;
	}

	public boolean doit(Object obj)
	{

		// The same index is passed as first and last row, so i = 3 refreshes only row 3.
		model.fireTableRowsUpdated(rowUpdated, rowUpdated);

		return true;

	}
}
