/*
 * Edits one rota member's shifts by handing its composite time range to a
 * CompositeTimeRangeMementoEditor. The Change button lets the user replace the member through an
 * org node chooser dialog. When a RotaMementoEditor is supplied, a member change asks that editor
 * to sync its member list.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCList;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.memento.RotaMemberMemento;
import com.velvedex.response.timerange.CompositeTimeRangeMementoEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RotaMemberMementoEditor extends
		InternalOrgNodeMementoEditor implements Editor
{
	public String getName()
	{
		return "RotaMemberMEmentoEditor";
	}

	public RotaMemberMementoEditor(RotaMementoEditor rotaMementoEditor)
			throws Exception
	{
		this();

		this.rotaMementoEditor = rotaMementoEditor;
	}

	public RotaMemberMementoEditor() throws Exception
	{
		super(false);
	}

	private transient NCList shiftList;

	private transient CmdButton addShiftB;
	private transient CmdButton removeShiftB;
	private transient CmdButton changeMemberB;

	public CmdButton getChangeMemberB()
	{
		// The button is built lazily on first call. Its chooser and dialog are each created once
		// and reused, so the action listener is registered only once.
		if (changeMemberB == null)
		{
			changeMemberB = new CmdButton(new Command()
			{
				public boolean doit(Object userObject) throws Exception
				{
					if (orgNodeIdentifierChooser == null)
						orgNodeIdentifierChooser = new OrgNodeIdentifierChooser();

					if (orgNodeChooserDialog == null)
					{
						orgNodeChooserDialog = new RespDialog(AwtUtils
								.getJFrame(changeMemberB), RespDialog.BUTTONS_ACCEPTCANCEL,
								null, "Choose an OrgNode for Rota Member",
								"Choose an OrgNode for Rota Member",
								orgNodeIdentifierChooser, false);

						orgNodeChooserDialog
								.addActionListener(new ActionListener()
								{
									public void actionPerformed(ActionEvent e)
									{
										try
										{
											// The selected identifier becomes the member, and the
											// owning rota editor resyncs if there is one. Any
											// exception is reported.
											current
													.setMember(orgNodeIdentifierChooser
															.getSelectedIdentifier());
											if (rotaMementoEditor != null)
											{
												rotaMementoEditor
														.syncMemberList();
											}
										}
										catch (Exception ee)
										{
											Response.catchException(ee);
										}
									}
								});
					}

					orgNodeChooserDialog.setResizable(true);
					orgNodeChooserDialog.setVisible(true);
					return true;
				}

				public String getText()
				{
					return "Change";
				}

				public String getDescription()
				{
					return "Change the member associated with these shifts";
				}
			});
		}
		return changeMemberB;
	}

	private transient int lastSelectedIndex = -1;

	RespDialog orgNodeChooserDialog;
	RespDialog addNewTimeRangeDialog;
	OrgNodeIdentifierChooser orgNodeIdentifierChooser;

	RotaMementoEditor rotaMementoEditor;

	/**
	 * Used until getConcreteComponent replaces it with a fresh editor.
	 */
	CompositeTimeRangeMementoEditor compositeTimeRangeMementoEditor = new CompositeTimeRangeMementoEditor(
			false);

	private transient RotaMemberMemento current;

	private NCGroupBox selectedShiftBox;

	public boolean setCurrentObject(Object newObject) throws Exception
	{
		RotaMemberMemento in = (RotaMemberMemento) newObject;
		current = in;

		// A null memento clears the time-range editor and returns false. Otherwise the member is
		// set as the schedulable object before the time range is loaded.
		if (in == null)
		{
			compositeTimeRangeMementoEditor.setCurrentObject(null);
			return false;
		}

		compositeTimeRangeMementoEditor.setSchedulableObject(in.getMember());

		return compositeTimeRangeMementoEditor.setCurrentObject(in
				.getCompositeTimeRangeMemento());
	}

	public Object getCurrentObject()
	{
		return current;
	}

	public String getHelpMap()
	{
		return "interface.data.window.rota";
	}

	public void read() throws Exception
	{
		// Delegates to readLocal on the time-range editor.
		compositeTimeRangeMementoEditor.readLocal();
	}

	public Component getConcreteComponent() throws Exception
	{
		// A new time-range editor replaces the old one here, so an object set before this call
		// must be set again to appear in the component.
		compositeTimeRangeMementoEditor = new CompositeTimeRangeMementoEditor(
				false);
		return compositeTimeRangeMementoEditor.getMemberBox();
	}
}
