/*
 * An AWT editor for one TimeRangeDateToDate. setCurrentObject copies the range's start and stop
 * dates and times into two date panels and two hour-minute panels. getConcreteComponent puts those
 * panels into "Start" and "Stop" group boxes, and read() writes the panel values back into the
 * same range object. setCurrentObject must run before read(), because read() uses current.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.awt.DatePanel;
import com.velvedex.common.awt.HrMinPanel;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;

import java.awt.Component;

public class TimeRangeDateToDateEditor
    extends AbstractTimeRangeMementoEditor
    implements Editor {
  /**
   * The range being edited. read() changes this object in place, not a copy.
   */
  protected TimeRangeDateToDate current;
  protected DatePanel startDatePanel;
  protected DatePanel stopDatePanel;

  protected HrMinPanel startTimeP = new HrMinPanel("Time:", 0, 0);
  protected HrMinPanel stopTimeP = new HrMinPanel("Time:", 23, 59);

  public TimeRangeDateToDateEditor() {
    startDatePanel = new DatePanel();
    stopDatePanel = new DatePanel();
  }

  public TimeRangeDateToDateEditor(TimeRangeDateToDate tr) throws Exception {
    this();
    setCurrentObject(tr);
  }

  public String getName() {
    return "TimeRangeDateToDateEditor";
  }

  public boolean setCurrentObject(Object obj) throws Exception {
    super.setCurrentObject(obj);
    // An object of any other class fails here with ClassCastException, after the superclass has
    // already taken it.
    current = (TimeRangeDateToDate) obj;
    // Months are passed in the zero-based Calendar form the range returns.
    startDatePanel.setDate(current.getStartYear(),
                           current.getStartMonth(),
                           current.getStartDay());
    stopDatePanel.setDate(current.getStopYear(),
                          current.getStopMonth(),
                          current.getStopDay());
    startTimeP.setHoursAndMinutes(current.getStartHours(), current.getStartMinutes());
    stopTimeP.setHoursAndMinutes(current.getStopHours(), current.getStopMinutes());
    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public Component getConcreteComponent() {
    // Each call builds a new layout around the same panel instances, so the values stay in the
    // fields.
    LinePanel lp = new LinePanel();
    NCGroupBox startBox = new NCGroupBox("Start");
    startBox.setLayout(new PackerLayout());
    startBox.setBackground(AwtUtils.netcoolBGColor);
    startBox.add("startd;side=top;anchor=n", startDatePanel);
    startBox.add("startt;side=top;anchor=n", startTimeP);

    NCGroupBox stopBox = new NCGroupBox("Stop");
    stopBox.setLayout(new PackerLayout());
    stopBox.setBackground(AwtUtils.netcoolBGColor);
    stopBox.add("stopd;side=top;anchor=n", stopDatePanel);
    stopBox.add("stopt;side=top;anchor=n", stopTimeP);
    lp.add(startBox, true);
    lp.add(stopBox, true);
    return lp;
  }

  public void read() throws Exception {
    super.read();
    // Year, month and day are set in that order for start and then for stop. Times are set last.
    current.setStartYear(startDatePanel.getYear());
    current.setStartMonth(startDatePanel.getMonth());
    current.setStartDay(startDatePanel.getDay());
    current.setStopYear(stopDatePanel.getYear());
    current.setStopMonth(stopDatePanel.getMonth());
    current.setStopDay(stopDatePanel.getDay());
    // setStartTime sets hours and then minutes, each in the range's current zone.
    current.setStartTime(startTimeP.getHours(), startTimeP.getMinutes());
    current.setStopTime(stopTimeP.getHours(), stopTimeP.getMinutes());
  }

}
