/*
 * Menu command that opens the application's help window. doit takes the shared help broker from
 * Response, points it at the topic from getHelpMap and displays it. Subclasses can override
 * getHelpMap to open another topic. The other getters supply the menu text, description, H
 * shortcut and status messages shown around the command.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.util.Debug;

import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;

import javax.help.HelpBroker;

public class HelpCmd
     extends Command
{
	private String helpSetName = null;
	private String helpSetURL = null;
	public static String DEFAULT_HELP_MAP = "top";

	protected MsgDialog md = null;

	public HelpCmd ()
	{
	}

	public boolean canDoCommand ()
	{
		return true;
	}

	protected boolean doit (Object o)
	{
		// With no help broker available, the command does nothing but still reports success.
		if (getHelpFrame () != null)
		{
			try
			{
				Debug.println ("HELP ID: " + this.getHelpMap ());

				// Only a subclass whose getHelpMap returns null reaches the default-topic branch.
				if (this.getHelpMap () == null)
				{
					getHelpFrame ().setCurrentID (DEFAULT_HELP_MAP);
				} else
					getHelpFrame ().setCurrentID (this.getHelpMap ());

				getHelpFrame ().setDisplayed (true);
			} catch (Exception ex)
			{
				Debug.println ("Unable to create Help: " + ex);
				Debug.printStackTrace (ex);

				// On failure the broker is reset to the top topic but is not displayed.
				getHelpFrame ().setCurrentID (DEFAULT_HELP_MAP);
			}
		}

		return true;
	}

	public String getText ()
	{
		return "Help";
	}

	public String getDescription ()
	{
		return "Help for this application";
	}

	public MenuShortcut getMenuShortcut ()
	{
		return new MenuShortcut (KeyEvent.VK_H);
	}

	public HelpBroker getHelpFrame ()
	{
		return Response.getHelpFrame ();
	}

	public String getStatusBefore ()
	{
		return "Initializing Help ...";
	}

	public String getStatusAfter ()
	{
		return "";
	}

	public String getHelpMap ()
	{
		return DEFAULT_HELP_MAP;
	}
}
