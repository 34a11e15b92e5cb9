/*
 * Command that asks the viewer behind a ResyncInAFew to reload its data from the server.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.Command;
import com.velvedex.common.util.Debug;

class HibernatingActionTreesViewerClosure2 extends Command
{
	private final HibernatingActionTreesViewer.ResyncInAFew few;

	HibernatingActionTreesViewerClosure2(HibernatingActionTreesViewer.ResyncInAFew few)
	{
		this.few = few;
	}

	public boolean doit(Object obj)
	{

		try
		{
			few.viewer.resyncFromServer();
		} catch (Exception e)
		{
			// Errors are only logged, so doit reports success even when the resync fails.
			Debug.printStackTrace(e);
		}
		return true;

	}
}
