/*
 * A serializable factory that gives the UI for one TimeRangeDateToDate. Both the viewer and the
 * editor are a TimeRangeDateToDateEditor, bound to the range when one was supplied.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

public class TimeRangeDateToDateUIFactory
    implements UIFactory, Serializable, DebugIfc {

  static final long serialVersionUID = 1311768467463790320L;
  private static final int currentVersion = 1;
  private int version = currentVersion;

  /**
   * May be null. Both factory methods then return an editor with no current object set.
   */
  private TimeRangeDateToDate tr;

  public TimeRangeDateToDateUIFactory(TimeRangeDateToDate tr) {
    this.tr = tr;
  }

  public Viewer getViewer() throws Exception {
    if (tr != null) {
      // The editor is bound to this same range, so its read() changes tr directly.
      return new TimeRangeDateToDateEditor(tr);
    }
    else {
      return new TimeRangeDateToDateEditor();
    }
  }

  public Editor getEditor() throws Exception {
    if (tr != null) {
      return new TimeRangeDateToDateEditor(tr);
    }
    else {
      return new TimeRangeDateToDateEditor();
    }

  }
}
