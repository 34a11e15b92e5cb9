/*
 * Shows the action names registered on the server in a list, with buttons to add, remove and
 * reload them. Nothing is built in the constructor: the list, the layout and the first load from
 * ORBClient all wait for the first focusGained. Add and remove call ORBClient first and then apply
 * the same change to both the availableActions vector and the list, so the view stays in step
 * without a reload. The vector mirrors the list's contents; Reload rebuilds both from the server.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCList;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;

import javax.swing.JOptionPane;

public class AvailableActionConfig extends NCPanel implements java.awt.event.FocusListener
{

	private NCList actionSelector;
	private java.util.Vector availableActions;
	private NCTextField actionNameF;
	/**
	 * Guards the lazy build in focusGained so it runs at most once.
	 */
	private boolean builtPanel = false;

	private LinePanel lp;

	public void
	focusLost (java.awt.event.FocusEvent e)
	{
	}


	// build the panel and load all actions from server
	public void
	focusGained (java.awt.event.FocusEvent e)
	{
		// we only want to create the panel and
		// load the list if something tries to have a look at it,
		// so we wait until someone gains focus.
		if (!builtPanel)
		{
			// Set before anything else, so a failed load below still counts as built; later focus
			// events will not rebuild, and the Reload button is the way to retry.
			builtPanel = true;

			availableActions = new java.util.Vector();

			actionSelector = new NCList();

			setLayout (new java.awt.GridLayout());

			// getComponent adds actionSelector to its layout, so the list has to be created on the
			// line above first.
			add (getComponent());

			try
			{
				loadActions();
			}
			catch (Exception ex)
			{
				// Load failures are only logged and the panel stays up with an empty list.
				Debug.println("AvailableActionsConfig: exception loading actions");
			}
		}
	}

	public
	AvailableActionConfig ()
		throws Exception
	{
	}


	// Load the available actions from server
	private void
	loadActions ()
		throws Exception
	{
		// Clearing first makes a reload replace the list rather than append to it. If the server
		// call then throws, the vector is empty but the list still shows the old names, because
		// displayActionNames is not reached.
		availableActions.removeAllElements();

		String as[] = ORBClient.getAvailableActionNames();

		for(int i=0; i < as.length; i++) {
			availableActions.addElement(as[i]);
		}

		displayActionNames();
	}

	private void
	displayActionNames ()
	{
		// The whole list is replaced from the vector each time, in vector order.
		String actionNames[] = Util.vectorToArrayOfStrings(availableActions);

		actionSelector.setListData(actionNames);
	}

	public java.awt.Component
	getComponent ()
	{
		int p = 0;

		lp = new LinePanel(p);

		lp.setFill(false);

		lp.add(actionSelector, 1, 1, true);

		// Each button's doit calls one method of this class and returns true; any exception from
		// that method passes out of doit.
		CmdButton addItemCmd = new CmdButton(
			new Command()
			{
				public boolean
				doit (Object obj)
					throws Exception
				{
					addNewAction();
					return true;
				}
				public String
				getText ()
				{
					return "Add New Action";
				}
			}
  		);

		CmdButton reload = new CmdButton(
			new Command()
			{
				public boolean
				doit (Object obj)
					throws Exception
				{
					loadActions();
					return true;
				}
				public String
				getText ()
				{
					return "Reload";
				}
				public String
				getDescription ()
				{
					return "Reload Action list from server";
				}
			}
  		);

		CmdButton remItemCmd = new CmdButton(
			new Command()
			{
				public boolean
				doit (Object obj)
					throws Exception
				{
					removeAction();
					return true;
				}
				public String
				getText ()
				{
					return "Remove Action";
				}
			}
  		);

		LinePanel cp = new LinePanel();

		cp.setBackground(AwtUtils.netcoolBGColor);
		cp.add(addItemCmd, true);
		cp.add(remItemCmd, true);
		cp.add(reload, true);

		// The button row goes below the list.
		lp.add(cp);

		NCPanel p1 = new NCGroupBox("Action Registry");

		p1.add(lp);

		// The group box is wrapped in a left-aligned ButtonPanel and returned as the component.
		ButtonPanel ip = new ButtonPanel();

		ip.add(p1);

		return ip;
	}

	private void
	removeAction ()
		throws Exception
	{
		String actionName = (String) actionSelector.getSelectedValue();

		MsgDialog md = new MsgDialog (AwtUtils.getFrame(lp), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "Delete Action?", "Delete Action " + actionName + "?");

		md.setVisible(true);

		// Removal happens only when the user answers yes and a name was selected.
		if ( md.getResult() )
		{
			// ORBClient.removeAction runs before the local updates, so if it throws, the vector
			// and the list keep the name.
			if ( actionName != null )
			{
				// remove the action from the server
				ORBClient.removeAction( actionName );

				// remove from list, so we don't need to reload from server
				availableActions.removeElement(actionName);
				actionSelector.removeItem(actionName);
			}
		}
	}

	private void
	addNewAction ()
		throws Exception
	{
		String actionName;
		actionName = (String)
			JOptionPane.showInputDialog (
				this,
				"Please enter the name of the new action",
				"Please enter the name of the new action",
				JOptionPane.QUESTION_MESSAGE,
				null, // icon
				null, // selection set
				"");
		// A null result means the dialog was cancelled, and nothing changes.
		if(actionName == null) {
			return;
		} else {
			if(actionName.equals("")) {
				// An empty name is rejected with RespException before any server call. A name
				// already in the list is not checked here and is sent on as it is.
				throw new RespException("The name of the action must be specified.");
			} else {
				// add the action to the server
				ORBClient.addAction( actionName );

				// add to list, so we don't need to reload from server
				availableActions.addElement(actionName);
				actionSelector.addItem(actionName);
			}
		}
	}
}
