/*
 * Supplies editors for a TimeRangeAllOfDate. getViewer and getEditor both return a new
 * TimeRangeAllOfDateEditor on each call. It is bound to the stored range when one was given and
 * left empty otherwise.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

public class TimeRangeAllOfDateUIFactory implements UIFactory, Serializable, DebugIfc {
  static final long serialVersionUID = 1311768467463790320L;
  private static final int currentVersion = 1;
  private int version = currentVersion;
  private TimeRangeAllOfDate tr;

  public TimeRangeAllOfDateUIFactory(TimeRangeAllOfDate tr) {
    this.tr = tr;
  }

  public Viewer getViewer() throws Exception {
    if (tr != null)
      return new TimeRangeAllOfDateEditor(tr);
    else
      return new TimeRangeAllOfDateEditor();
  }

  public Editor getEditor() throws Exception {
    if (tr != null)
      return new TimeRangeAllOfDateEditor(tr);
    else
      return new TimeRangeAllOfDateEditor();
  }
}
