package com.velvedex.response.client;

import com.velvedex.common.command.CmdButton;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Panel of action buttons. It maintains a table of action OIDs to
 * ExecuteActionCommands and a table of ExecuteActionCommands to CmdButtons.
 */
public class ActionPanel extends ButtonPanel {
	/**
	 * The action OIDs currently shown in the panel.
	 */
	private Vector actions;

	/**
	 * The ExecuteActionCommands currently shown in the panel.
	 */
	private Vector commands;

	/**
	 * A hash table of action OIDs to ExecuteActionCommands.
	 */
	private Hashtable actionsToCommands = new Hashtable();

	/**
	 * Maps each ExecuteActionCommand to the CmdButton that runs it, so removing an action can also
	 * remove its button.
	 */
	private Hashtable commandsToCmdButtons = new Hashtable();

	public ActionPanel() {
		actions = new Vector();
		commands = new Vector();
	}

	/**
	 * Replace the actions in the panel. If the action is not in the list (yet),
	 * then add it. If it is, then get the command and set the appropriate
	 * parameters (OrgNodeToSend, ContextToSetFrom and Component) to the new
	 * ones. If the action is TOO old (not in the list anymore), then remove it.
	 */
	public void setActions(Object[] newActions, OrgNodeIdentifier orgNode, VarGettable context, Component component) {

		Debug.println("Actionpanel.setActions: " + Utils.objectToString(newActions));

		// Each entry must be an OrgNodeIdentifier or the cast throws; an action already shown
		// keeps its button, and only its command's target node, context and component are updated.
		for (int i = 0; i < newActions.length; i++) {
			OrgNodeIdentifier oid = (OrgNodeIdentifier) newActions[i];
			if (!actions.contains(oid)) {
				addAction(oid, orgNode, context, component);
			} else {
				ExecuteActionCommand cmd = getCommandForAction(oid);
				cmd.setOrgNodeToSend(orgNode);
				cmd.setContextToSetFrom(context);
				cmd.setComponent(component);
			}
		}
		// get list of all actions that aren't on the new list.
		Vector removeItems = null;

		// Removals are gathered into a separate Vector first, so actions is not modified while it
		// is being enumerated.
		for (Enumeration e = actions.elements(); e.hasMoreElements();) {
			Object action = e.nextElement();
			if (Util.indexOf(newActions, action) == -1) {
				if (removeItems == null) {
					removeItems = new Vector();
				}
				removeItems.addElement(action);
			}
		}

		// remove all of them.
		if (removeItems != null) {
			for (Enumeration e = removeItems.elements(); e.hasMoreElements();) {
				removeAction((OrgNodeIdentifier) e.nextElement());
			}
		}
	}

	/**
	 * Get the ExecuteActionCommand associated with the given action OID.
	 */
	private ExecuteActionCommand getCommandForAction(OrgNodeIdentifier action) {
		return (ExecuteActionCommand) actionsToCommands.get(action);
	}

	/**
	 * Add a CmdButton that performs the action ExecuteActionCommand.
	 */
	private void addAction(OrgNodeIdentifier oid, OrgNodeIdentifier orgNode, VarGettable context, Component component) {
		ExecuteActionCommand cmd = new ExecuteActionCommand(oid, orgNode, context, component);
		actions.addElement(oid);
		commands.addElement(cmd);
		CmdButton button = new CmdButton(cmd);
		actionsToCommands.put(oid, cmd);
		commandsToCmdButtons.put(cmd, button);
		add(button);
	}

	/**
	 * Remove the CmdButton/ExecuteActionCommand pair associated with the given
	 * action OID.
	 */
	private void removeAction(OrgNodeIdentifier oid) {
		ExecuteActionCommand command = getCommandForAction(oid);
		actions.removeElement(oid);
		actionsToCommands.remove(oid);
		// An OID with no command only drops out of actions, and nothing else is touched.
		if (command != null) {
			commands.removeElement(command);
			CmdButton button = (CmdButton) commandsToCmdButtons.get(command);
			commandsToCmdButtons.remove(command);
			if (button != null) {
				remove(button);
			}
		}
	}

	/**
	 * Adds 7 pixels of height to the layout's preferred size; the minimum and maximum sizes return
	 * this same value so the panel does not stretch.
	 */
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		return new Dimension(d.width, d.height + 7);
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

}
