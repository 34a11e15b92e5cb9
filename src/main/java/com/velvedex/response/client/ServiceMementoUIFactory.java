/*
 * Supplies the UI for a service memento: a ServiceMementoViewer for viewing and a BlankEditor for
 * editing, each created anew on every call.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.BlankEditor;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.memento.ServiceMemento;

import java.io.Serializable;

public class ServiceMementoUIFactory implements UIFactory, Serializable, DebugIfc
{

	/**
	 * A fixed serialVersionUID keeps serialized factories readable for as long as this value is
	 * unchanged.
	 */
	static final long serialVersionUID = -9122000590564930446L;

	ServiceMemento ui;

	public ServiceMementoUIFactory()
	{
	}

	public Viewer getViewer() throws Exception
	{
		return new ServiceMementoViewer();
	}

	public Editor getEditor() throws Exception
	{
		return new BlankEditor();
	}
}
