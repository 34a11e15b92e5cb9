package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

/**
 * Supplies rota member editors. The viewer is an editor too, and each call builds a new editor
 * with no owning rota editor.
 */
public class RotaMemberMementoUIFactory implements UIFactory, Serializable, DebugIfc
{
	static final long serialVersionUID = -9122000590564930446L;

	public Viewer getViewer() throws Exception
	{
		return getEditor();
	}

	public Editor getEditor() throws Exception
	{
		return new RotaMemberMementoEditor();
	}
}
