/*
 * Swing editor for a TimeRangeWeekly: two combo boxes pick the start and end weekday and two
 * hour-and-minute panels pick the times. setCurrentObject copies the range's values into the
 * widgets, and read, fired by the line panel's read listener, writes the widget values back into
 * that same range. A range must be given through setCurrentObject before read is called.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.awt.HrMinPanel;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.ReadListener;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.common.Util;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Calendar;

import javax.swing.JComboBox;

public class TimeRangeWeeklyEditor
    extends AbstractTimeRangeMementoEditor
    implements Editor {
  private HrMinPanel startTimeP = new HrMinPanel("", 0, 0);
  private HrMinPanel endTimeP = new HrMinPanel("", 0, 0);
  private JComboBox startDayC = new JComboBox();
  private JComboBox endDayC;
  private TimeRangeWeekly current;
  private NCPanel panel;

  public TimeRangeWeeklyEditor(TimeRangeWeekly tr) throws Exception {
    // Widgets are built through this() first so setCurrentObject has combo boxes and panels to
    // fill.
    this();
    setCurrentObject(tr);
  }

  public TimeRangeWeeklyEditor() {
    startDayC.
        setBackground(AwtUtils.netcoolTextBGColor);
    startDayC.
        setForeground(AwtUtils.netcoolFGColor);
    endDayC = new JComboBox();
    endDayC.
        setBackground(AwtUtils.netcoolTextBGColor);
    endDayC.
        setForeground(AwtUtils.netcoolFGColor);
    // Items are listed from Sunday (DAY_OF_WEEK 1), matching setCurrentObject and read, which
    // treat index 0 as Sunday.
    for (int i = Calendar.SUNDAY;
         i <= Calendar.SATURDAY; i++) {
      startDayC.addItem(Util.getDayName(i));
      endDayC.addItem(Util.getDayName(i));
    }
    buildPanel();
  }

  public void buildPanel() {
    panel = new NCPanel();
    panel.setLayout(new FlowLayout());
    LinePanel timePanel = new LinePanel(LinePanel.HORIZONTAL);
    timePanel.add(new NCLabel("From: "));
    timePanel.add(startDayC);
    timePanel.add(startTimeP, true);
    timePanel.add(new NCLabel("To: "));
    timePanel.add(endDayC);
    timePanel.add(endTimeP, true);

    // The listener calls read so that edits on this line reach the current range.
    timePanel.addReadListener(new ReadListener() {
      public void readPerformed() throws Exception {
        TimeRangeWeeklyEditor.this.read();
      }
    });
    panel.add(timePanel);
  }

  public boolean setCurrentObject(Object weeklyTR) throws Exception {
    super.setCurrentObject(weeklyTR);
    current = (TimeRangeWeekly) weeklyTR;
    // The combo index is DAY_OF_WEEK - 1: a Wednesday (4) selects index 3.
    startDayC.setSelectedIndex(current.getStartDay() -
                               1);
    endDayC.setSelectedIndex(current.getEndDay() -
                             1);
    startTimeP.setHoursAndMinutes(current.getStartHour(),
                                  current.getStartMin());
    endTimeP.setHoursAndMinutes(current.getEndHour(),
                                current.getEndMin());
    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public void read() throws Exception {
    super.read();
    // Times are written before days; setStartDay and setEndDay re-anchor the calendars and keep
    // the hour and minute just set.
    current.setStartTime(startTimeP.getHours(), startTimeP.getMinutes());
    current.setEndTime(endTimeP.getHours(), endTimeP.getMinutes());
    // Index 3 becomes day 4, Wednesday, the inverse of the mapping in setCurrentObject.
    current.setStartDay(startDayC.getSelectedIndex() + 1);
    current.setEndDay(endDayC.getSelectedIndex() + 1);
  }

  public Component getConcreteComponent() {
    return panel;
  }

  public String getName() {
    return "TimeRangeWeeklyEditor";
  }
}
