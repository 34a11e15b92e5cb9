/*
 * Builds an org-node memento from a TypeOrgNode, copying its name, and shows it through a
 * DefaultEditor for both editing and viewing.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.DefaultEditor;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.TypeOrgNode;

public class TypeOrgNodeMemento extends InternalOrgNodeMemento {
	
	static final long serialVersionUID = 7734844663682421283L;

	public String name;

	protected TypeOrgNodeMemento()
	{
	}

	public TypeOrgNodeMemento(OrgNode on)
		throws Exception
	{
		super(on);

		// The node must be a TypeOrgNode or the cast throws ClassCastException.
		this.setName(((TypeOrgNode)on).getName());
	}

	public UIFactory getUIFactory()
		throws Exception
	{
		// Each call makes a new factory, and each getEditor or getViewer call makes a new
		// DefaultEditor.
		UIFactory aef = new UIFactory() {
			public Editor getEditor()
			{
				return new DefaultEditor();
			}

			public Viewer getViewer()
			{
				return new DefaultEditor();
			}
		};

		return aef;
	}

	public String toString()
	{
		return getName();
	}
}
