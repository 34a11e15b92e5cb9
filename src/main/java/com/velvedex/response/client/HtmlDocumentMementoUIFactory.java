/*
 * Hands out a new HTML document memento viewer or editor on each request, and keeps a fixed
 * serialVersionUID so serialized factories match this class.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

public class HtmlDocumentMementoUIFactory implements UIFactory, Serializable,
		DebugIfc {
	static final long serialVersionUID = -9122000590564930446L;

	public HtmlDocumentMementoUIFactory() {
	}

	public Viewer getViewer() throws Exception {
		return new HtmlDocumentMementoViewer();
	}

	public Editor getEditor() throws Exception {
		return new HtmlDocumentMementoEditor();
	}
}
