/*
 * Shows, read-only, the saved state of a hibernated action tree: its key, escalation number,
 * wake-up time, reason, action node, triggering event and log up to the hibernation point. The
 * constructor lays out the labels, a scrolling event viewer, a log area and a Wakeup button.
 * setCurrentObject copies a memento into these widgets. read is empty, so nothing is written back.
 * The Wakeup command builds one panel and one dialog the first time it runs and reuses them
 * afterwards.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.ActionTreeStateMemento;
import com.velvedex.response.trigger.EventContainer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class ActionTreeStateMementoEditor
	extends LinePanel
	implements Editor
{
	/**
	 * Stays null until setCurrentObject runs; while it is null, the Wakeup command does nothing
	 * and returns false.
	 */
	private ActionTreeStateMemento current;
	private NCLabel		actionKeyL		= new NCLabel("No Action Key Selected");
	private NCLabel		escalationNumL;
	private NCLabel		wakeupTimeL;
	private NCLabel		reasonL;
	private NCLabel		actionNodeL;
	private NCTextArea	logMessagesTA;
	private VarGettableViewer	eventContainerViewer;

	private Command		wakeupActionTreeCmd;
	private RespDialog	wakeupActionTreePanelDialog;
	private WakeupActionTreePanel	wakeupActionTreePanel;

	public ActionTreeStateMementoEditor()
	{


		actionKeyL.setFont(AwtUtils.netcoolFont);
		escalationNumL		= new NCLabel("No Escalation Selected");
		escalationNumL.setFont(AwtUtils.netcoolFont);
		wakeupTimeL		= new NCLabel("No time Selected");
		wakeupTimeL.setFont(AwtUtils.netcoolFont);
		reasonL			= new NCLabel("No reason selected");
		reasonL.setFont(AwtUtils.netcoolFont);
		actionNodeL		= new NCLabel("No action node selected");
		actionNodeL.setFont(AwtUtils.netcoolFont);
		logMessagesTA		= new NCTextArea(5, 40);

		LinePanel	keyNodePanel	= new LinePanel();
		keyNodePanel.add(new NCLabel("Action Key:"));
		keyNodePanel.add(actionKeyL, true);
		keyNodePanel.add(new NCLabel("Escalation #:"));
		keyNodePanel.add(escalationNumL, true);
		keyNodePanel.add(new NCLabel("Wake up time:"));
		keyNodePanel.add(wakeupTimeL, true);
		keyNodePanel.add(new NCLabel("Reason:"));
		keyNodePanel.add(reasonL, true);
		keyNodePanel.add(new NCLabel("Action Node:"));
		keyNodePanel.add(actionNodeL, true);
		keyNodePanel.setBackground(AwtUtils.netcoolTextBGColor);
		keyNodePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		// Each setFill call comes before the add it is meant to shape, so reordering these lines
		// changes which rows stretch.
		setFill(false);
		NCLabel	info = new NCLabel("Hibernation Information", SwingConstants.CENTER);
		info.setFont(AwtUtils.netcoolFont);
		add(info, true);
		setFill(true);
		add(keyNodePanel, true);

		NCLabel	t = new NCLabel("Event", SwingConstants.CENTER);
		t.setFont(AwtUtils.netcoolFont);
		setFill(false);
		add(t, true);
		eventContainerViewer	= new VarGettableViewer();
		JScrollPane	scrollPane	= new JScrollPane(eventContainerViewer.getComponent());
		scrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		scrollPane.setPreferredSize(new Dimension(200, 250));
		scrollPane.setBackground(AwtUtils.netcoolTextBGColor);
		setFill(true, true);
		add(scrollPane, true);

		setFill(false);
		NCLabel	logInfoL = new NCLabel("Log up until hibernation point", SwingConstants.CENTER);
		logInfoL.setFont(AwtUtils.netcoolFont);
		add(logInfoL, true);
		setFill(true, true);
		add(logMessagesTA, true);
		
		setFill(false);

		// Opens the wake-up dialog for the memento currently shown.
		wakeupActionTreeCmd = new Command()
		{
			public boolean doit(Object o) throws Exception
			{
				if (current == null)
					return false;

				// The panel is created once, but it is pointed at the current memento on every
				// run, so it always shows the latest selection.
				if	(wakeupActionTreePanel == null)
				{
					wakeupActionTreePanel	= new WakeupActionTreePanel();
				}
				wakeupActionTreePanel.setCurrentObject(current);
				if (wakeupActionTreePanelDialog == null)
				{
					// The dialog's parent frame is found through actionKeyL, a label inside this
					// panel.
					wakeupActionTreePanelDialog	
						= new RespDialog(AwtUtils.getJFrame(actionKeyL),
									RespDialog.BUTTONS_OK,
									null,
									"Wakeup Action Tree",
									"Wakeup Action Tree",
									wakeupActionTreePanel,
									false);
				}
				wakeupActionTreePanelDialog.setVisible(true);
				return true;
			}

			public String getText() { return "Wakeup"; }
			public String getDescription() { return "Wakeup this Action Tree now"; }
		};

		JPanel	leftColBPanel	= new JPanel();
		leftColBPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		leftColBPanel.setBackground(AwtUtils.netcoolBGColor);
		leftColBPanel.add(new CmdButton(wakeupActionTreeCmd));
		add(leftColBPanel, true);
	}

	public boolean setCurrentObject(Object o) throws Exception
	{
		current	= (ActionTreeStateMemento)o;
		
		actionKeyL.setText("" + current.getActionKey());
		escalationNumL.setText("" + current.getEscalationNum());
		// The reawaken time is multiplied by 1000 as a long, turning seconds into milliseconds;
		// for example, 60 becomes 60000.
		wakeupTimeL.setText(Util.getDateString(current.getReawakenTime() * 1000L));
		reasonL.setText(current.getReason());
		actionNodeL.setText(current.getActionNodeName());
		// The log area is cleared first, then each entry is added on its own line; a null array
		// leaves it empty.
		String[]	logEntries	= current.getFrozenEscalationResults();
		logMessagesTA.setText("");
		if (logEntries != null)
			for (int i = 0; i < logEntries.length; i++)
				logMessagesTA.append(logEntries[i] + "\n");
		EventContainer eventContainer	= current.getEventContainer();
		// When the memento has no event, the viewer is not updated and keeps whatever it last
		// showed.
		if (eventContainer != null)
		{
			eventContainerViewer.setCurrentObject(eventContainer);
		}

		return true;
	}

	public String getName() { return "ActionTreeStateMementoEditor"; }

	public Component getComponent() { return this;}

	public Object getCurrentObject() {return current;}

	public String getHelpMap() { return null; }

	/**
	 * This view only displays; there is nothing to copy back into the memento.
	 */
	public void read()
	{
	}
}
