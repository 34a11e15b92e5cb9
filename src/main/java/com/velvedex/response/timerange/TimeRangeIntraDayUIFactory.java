/*
 * Supplies the same editor class as viewer and editor; each call returns a new
 * TimeRangeIntraDayEditor with no range bound, which needs setCurrentObject before use.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

public class TimeRangeIntraDayUIFactory implements UIFactory, Serializable, DebugIfc {
	static final long serialVersionUID = 1311768467463790320L;

	private static final int currentVersion = 1;

	private int version = currentVersion;

	public TimeRangeIntraDayUIFactory() {}

	public Viewer
			getViewer() throws
					   Exception {
		return new TimeRangeIntraDayEditor();
	}

	public Editor
			getEditor() throws
					   Exception {
		return new TimeRangeIntraDayEditor();
	}
}
