/*
 * An action that returns its context unchanged, with a UI factory that shows its instructions
 * text.
 */
package com.velvedex.response.action;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.TextDisplayingEditor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.WizardStep;
import com.velvedex.response.dblayer.VarList;

/**
 * An action with nothing to do.
 *
 */
public class DoNothing extends Action
{
	public DoNothing()
	{
	}

	public String getDesc()
	{
		return "Does nothing.  Used mainly for branching or for setting up variables in the context.";
	}

	public String getInstructions()
	{
		return "The DoNothing action module does not require any parameters.\n" +
		       "Use it to specify branches and/or to set up variables in the context.";
	}

	/**
	 * Returns one row of three empty strings rather than an empty array, and getReturnParams does
	 * the same.
	 */
	public String[][] getArgParams()
	{
		String[][] args =
		{
			{"", "", ""}
			// There are no argument params for this ACTION
		};
		return args;
	}

	public String[][] getReturnParams()
	{
		String[][] args =
		{
			{"", "", ""}
		};
		return args;
	}

	public String getActionImageName()
	{
		return "DoNothing.gif";
	}

	public VarList execute(VarList context)
			throws Exception
	{
		return context;
	}

	/**
	 * The viewer is the same TextDisplayingEditor built from getInstructions, so both the editor
	 * and the viewer show only that text.
	 */
	public UIFactory getUIFactory()
	{
		class CancelChangesInstructionsUIFactory implements UIFactory
		{
			public Editor getEditor()
					throws Exception
			{
				return new TextDisplayingEditor(getInstructions());
			}

			public Viewer getViewer()
					throws Exception
			{
				return getEditor();
			}
		}

		return new CancelChangesInstructionsUIFactory();
	}

	/**
	 * Returns null, so no wizard step is offered for this action.
	 */
	public WizardStep getInitialWizardStep(WizardStep ws, NCPanel viewArea, NCTextArea infoArea)
	{
		return null;
	}
}
