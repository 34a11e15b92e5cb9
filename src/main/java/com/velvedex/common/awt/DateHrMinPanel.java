/*
 * Shows a DatePanel and an HrMinPanel in a FlowLayout and converts between them and a Calendar.
 * set(Date) loads the shared cal field and then goes through set(Calendar), which replaces that
 * field with the given calendar before filling both sub-panels. get() writes the panel values back
 * into that same calendar and returns it, so the object passed to set is the one that gets
 * changed. Text listeners are attached to both sub-panels.
 */
package com.velvedex.common.awt;

import java.awt.event.TextListener;
import java.util.Calendar;
import java.util.Date;

public
class DateHrMinPanel
    extends NCPanel
{
  protected
  DatePanel datePanel;

  protected
  HrMinPanel hrMinPanel;

  protected
  Calendar cal = Calendar.getInstance();

  public
  DateHrMinPanel()
  {
    this(true);
  }

  public
  DateHrMinPanel(boolean show_date)
  {
    if (show_date) {
      datePanel = new DatePanel();
      hrMinPanel = new HrMinPanel();
    }
    else {
      // Year 0 makes DatePanel start on today's date, and false hides its labels; the date panel
      // is still added below.
      datePanel = new DatePanel(
        0,
        0,
        0,
        false);

      hrMinPanel = new HrMinPanel(
        null,
        -1,
        0);
    }

    setLayout(new java.awt.FlowLayout());

    add(datePanel);

    add(hrMinPanel);
  }

  public
  int getHours()
  {
    return hrMinPanel.getHours();
  }

  public
  int getMinutes()
  {
    return hrMinPanel.getMinutes();
  }

  public
  int[] getHoursAndMinutes()
  {
    return hrMinPanel.getHoursAndMinutes();
  }

  public
  void setHoursAndMinutes(int hour, int minute)
  {
    hrMinPanel.setHoursAndMinutes(hour, minute);
  }

  public
  int getYear()
  {
    return datePanel.getYear();
  }

  public
  int getMonth()
  {
    return datePanel.getMonth();
  }

  public
  String getMonthAsString()
  {
    return datePanel.getMonthAsString();
  }

  public
  int getDay()
  {
    return datePanel.getDay();
  }

  public
  void setDate(int year, int month, int day)
  {
    datePanel.setDate(year, month, day);
  }

  public
  void set(Date date)
  {
    cal.setTime(date);
    this.set(cal);
  }

  public
  void set(Calendar cal)
  {
    // The caller's calendar is kept, not copied, so a later get() writes into it.
    this.cal = cal;
    datePanel.setDate(cal.get(cal.YEAR),
                      cal.get(cal.MONTH),
                      cal.get(cal.DATE));

    hrMinPanel.setHoursAndMinutes(cal.get(cal.HOUR_OF_DAY), cal.get(cal.MINUTE));
  }

  public
  Calendar get()
  {
    // Only year, month, day, hour and minute are set, so seconds and milliseconds keep whatever
    // value cal already had; the month is the zero-based choice index, which matches
    // Calendar.MONTH.
    cal.set(this.getYear(),
            this.getMonth(),
            this.getDay(),
            this.getHours(),
            this.getMinutes());

    return cal;
  }

  public
  void addTextListener(TextListener l)
  {
    hrMinPanel.addTextListener(l);
    datePanel.addTextListener(l);
  }

}
