/*
 * Hands out editors for one weekly time range: getViewer and getEditor both build a
 * TimeRangeWeeklyEditor, bound to the range when one was given and empty otherwise. The factory is
 * serializable and keeps the range and a version number as its state.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;

import java.io.Serializable;

public class TimeRangeWeeklyUIFactory
    implements UIFactory,
               Serializable {
  static final long serialVersionUID = 1311768467463790320L;
  private static final int currentVersion = 1;

  private int version = currentVersion;

  private TimeRangeWeekly tr;

  public TimeRangeWeeklyUIFactory(TimeRangeWeekly tr) {
    this.tr = tr;
  }

  public Viewer getViewer() throws Exception {
    if (tr != null) {
      return new TimeRangeWeeklyEditor(tr);
    }
    else {
      return new TimeRangeWeeklyEditor();
    }
  }

  public Editor getEditor() throws Exception {
    if (tr != null) {
      return new TimeRangeWeeklyEditor(tr);
    }
    else {
      return new TimeRangeWeeklyEditor();
    }
  }
}
