/*
 * Sends a wakeup call to a hibernating action tree with operator-supplied parameters.
 * setCurrentObject must be called first: it looks up the tree's action node through ORBClient,
 * loads that node's user parameters into a form built on the shared LinePanel, and records the
 * tree as current. The Execute Wakeup command then copies each non-null form value into a VarList.
 * It sends that list through ServerMessageSender, together with the current tree's action key and
 * the sender name "Operator".
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ActionTreeStateMemento;
import com.velvedex.response.trigger.ServerMessageSender;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class WakeupActionTreePanel extends JPanel
{
	/**
	 * Tree the wakeup is sent for; stays null until setCurrentObject succeeds.
	 */
	ActionTreeStateMemento current;
	UserParametersForm userParametersForm;
	UserParameters userParameters = null;
	/**
	 * Shared by the key and node labels and the user parameter form; the form is built on it after
	 * the labels are added, so the labels come first.
	 */
	LinePanel panel = new LinePanel();
	NCLabel actionKeyL = new NCLabel("No Action Key Selected");
	NCLabel actionNodeNameL = new NCLabel("No Action Node Selected");

	Command wakeupCmd;

	/**
	 * Constructor for the WakeupActionTreePanel object
	 */
	public WakeupActionTreePanel()
	{
		{
			JComponent c = new NCLabel("Action Key:");
			c.setFont(AwtUtils.netcoolFont);
			panel.add(c, false);
			panel.add(actionKeyL, true);
			c = new NCLabel("Action Node:");
			c.setFont(AwtUtils.netcoolFont);
			panel.add(c, false);
			panel.add(actionNodeNameL, true);
		}


		userParametersForm = new UserParametersForm(panel);
		setLayout(new BorderLayout());

		NCGroupBox box =
			new NCGroupBox("Wakeup Action Tree Data");
		box.setLayout(new FlowLayout());
		box.add(panel);
		add(box, "Center");

		wakeupCmd =
			new Command()
			{
				public boolean doit(Object p) throws Exception
				{
					VarList vl =
						new VarList("Wakeup sent by HibernationActionTreesViewer");
					Enumeration e = userParametersForm.enumerateVarNames();
					while (e.hasMoreElements())
					{
						// Concatenating with an empty string turns each enumerated name into its
						// String form for use as the key.
						String key = "" + e.nextElement();
						Object val = userParametersForm.getVar(key);
						Debug.println("HibernationActionTreesViewer var: "
								+ key + "->" + val);
						// Variables whose form value is null are left out of the VarList.
						if (val != null)
							vl.setVar(key, val);
					}
					ServerMessageSender.sendWakeupCall(
						current.getActionKey(), "Operator", vl);
					return true;
				}


				public String getText()
				{
					return "Execute Wakeup";
				}


				public String getDescription()
				{
					return "Wake up this action tree with the supplied parameters";
				}
			};

		Container p = new ButtonPanel();
		p.add(new CmdButton(wakeupCmd));
		add(p, "South");
	}


	/**
	 * Sets the currentObject attribute of the WakeupActionTreePanel object
	 *
	 * @param t     The new currentObject value
	 */
	public void setCurrentObject(ActionTreeStateMemento t) throws Exception
	{
		// current is set only once the tree's node has been loaded, so a refused tree leaves the
		// panel, and the key its wakeup is sent for, on the previous tree.
		String name = t.getActionNodeName();
		// Both null and the empty string count as having no action node. Such a tree is refused
		// with a RespException, and the labels and form keep their previous contents.
		if ((name != null) && (!name.equals("")))
		{
			ActionNodeMemento anm = ORBClient.getActionNodeMemento(name);
			Debug.println("HibernationActionTreesViewer anm: " + anm);
			userParameters = anm.getUserParameters();
			Debug.println("HibernationActionTreesViewer userparmas: "
					+ userParameters);
			userParametersForm.setCurrentObject(userParameters);

			// Prefixing an empty string lets the key be of any type; for example, a numeric key 42
			// is shown as "42".
			actionKeyL.setText("" + t.getActionKey());
			actionNodeNameL.setText(name);
			current = t;
		} else
		{
			throw new RespException("Cannot wakeup an action tree "
				 + "which has no Action Node " + "associated with it.");
		}
	}
}
