/*
 * Command that makes the viewer held by a ModelChanger rebuild its view, and always reports
 * success.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.Command;

class HibernatingActionTreesViewerClosure3 extends Command
{
	private final HibernatingActionTreesViewer.ModelChanger changer;

	HibernatingActionTreesViewerClosure3(HibernatingActionTreesViewer.ModelChanger changer)
	{
		this.changer = changer;
	}

	public boolean doit(Object obj)
	{

		changer.viewer.resyncView();
		return true;
	}
}
