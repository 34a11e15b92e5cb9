/*
 * Is an org-node memento that holds only an error message: its name is fixed as "Unreadable",
 * renaming is ignored, shallowCopy returns null, and its editor and viewer are both
 * UnreadableMementoEditor instances.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.UnreadableMementoEditor;

public class UnreadableMemento extends OrgNodeMemento {

	static final long serialVersionUID = 7734844667682421283L;
	
	String errorMsg = "You do not have read access for this object.";

	public UnreadableMemento(String errorMsg)
	{
		this();
		// Replaces the default message even when errorMsg is null.
		this.errorMsg = errorMsg;
	}

	public UnreadableMemento()
	{
	}

	public String getName()
	{
		return "Unreadable";
	}

	public void setName(String name)
	{
	}

	public String getErrorMessage()
	{
		return errorMsg;
	}

	public UIFactory getUIFactory()
		throws Exception
	{
		UIFactory aef = new UIFactory() {
			public Editor getEditor()
			{
				return new UnreadableMementoEditor();
			}

			public Viewer getViewer()
			{
				return new UnreadableMementoEditor();
			}
		};

		return aef;
	}

	public OrgNodeMemento shallowCopy()
		throws Exception
	{
		return null;
	}
}
