/*
 * Edits a TimeRangeAllOfDate through a date picker. setCurrentObject loads the range's year, month
 * and day into the picker. read lets the superclass read its part, then copies the picker's values
 * back.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.awt.DatePanel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;

import java.awt.Component;
import java.awt.FlowLayout;

public class TimeRangeAllOfDateEditor extends AbstractTimeRangeMementoEditor implements Editor {
  protected TimeRangeAllOfDate current;
  protected DatePanel datePanel = new DatePanel();

  public TimeRangeAllOfDateEditor() {
  }

  public TimeRangeAllOfDateEditor(TimeRangeAllOfDate tr) throws Exception {
    this();
    setCurrentObject(tr);
  }

  public String getName() {
    return "TimeRangeAllofDateEditor";
  }

  /**
   * The object must be a TimeRangeAllOfDate; it goes to the superclass before the picker is
   * filled.
   */
  public boolean setCurrentObject(Object current) throws Exception {
    super.setCurrentObject(current);
    this.current = (TimeRangeAllOfDate) current;

    datePanel.setDate(this.current.getYear(), this.current.getMonth(), this.current.getDay());

    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public Component getConcreteComponent() {
    NCPanel ret = new NCPanel();
    ret.setLayout(new FlowLayout());

    LinePanel lp = new LinePanel();
    lp.add(datePanel);

    ret.add(lp);
    return ret;
  }

  /**
   * Year, month and day are applied one at a time, each through the range's zone-adjusted setter.
   */
  public void read() throws Exception {
    super.read();
    current.setYear(datePanel.getYear());
    current.setMonth(datePanel.getMonth());
    current.setDay(datePanel.getDay());
  }
}
