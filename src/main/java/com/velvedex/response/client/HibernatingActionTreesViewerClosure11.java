package com.velvedex.response.client;

import com.velvedex.common.command.Command;

class HibernatingActionTreesViewer$11 extends Command
{
	private final HibernatingActionTreesViewer.HibernatingActionTreesTableModel model;

	HibernatingActionTreesViewer$11(HibernatingActionTreesViewer.HibernatingActionTreesTableModel model)
	{
		this.model = model;
	}

	public boolean doit(Object obj)
	{

		model.fireTableDataChanged();
		// Must follow the data-changed event, because JTable clears its selection when all data
		// changes.
		model.reselectLastActionKey();

		return true;
	}
}
