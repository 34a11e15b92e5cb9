/*
 * Models a weekly recurring window, from a start weekday and time to an end weekday and time, and
 * answers whether a given moment falls inside it. Both ends are held as calendars placed in one
 * anchor week that begins on the Sunday getCalendarToFirstSunday sets. The weekday is therefore
 * stored as a day offset from that Sunday, and comparing two ends is plain calendar ordering. The
 * getters and the hour and minute setters first put the range's time zone from getTimeZone on a
 * calendar before touching its fields. The same state is also reached through named variables, an
 * editor factory, mementos and externalization.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.Memento;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

public class TimeRangeWeekly extends TimeRangeOrgNode
    implements VarGetSettable, Externalizable, DebugIfc, Saveable, Memento {
  static final long serialVersionUID = -9185469149149045251L;
  /**
   * Start of the window; only its weekday, hour and minute carry meaning, and its date is kept in
   * the anchor week so start and end compare by their position in that week.
   */
  LongCalendar startTime;
  /**
   * End of the window, kept in the same anchor week as startTime; when it lies before startTime
   * the window wraps over the week boundary, as isInRange handles.
   */
  LongCalendar endTime;
  /**
   * Anchor week built once at class load; isInRange only uses it as the source of a new calendar
   * for each test.
   */
  static LongCalendar testingWeek;

  static {
    testingWeek = new LongCalendar();
    testingWeek = getCalendarToFirstSunday(testingWeek);
  }

  public String getMementoClassName() {
    return this.getClass().getName();
  }

  public void acceptMemento(Memento memento) throws Exception {
    // The base class restores its own state before the weekly calendars are taken from the
    // memento.
    super.acceptMemento(memento);
    // The memento must be a TimeRangeWeekly or the cast throws; the calendars are copied from it,
    // not shared.
    TimeRangeWeekly time = (TimeRangeWeekly) memento;
    startTime = new LongCalendar(time.startTime);
    endTime = new LongCalendar(time.endTime);

  }

  //this function sets the month to DEC, the year to 1997 and the day of the month
  //to the 7th, which was a Sunday.
  static LongCalendar getCalendarToFirstSunday(LongCalendar calendar) {
    // Only month, year and day of month are set on the result, so the hour and minute it was built
    // from carry over; setStartDay and setEndDay rely on this to change the day without losing the
    // time.
    LongCalendar newCalendar = new LongCalendar(calendar);
    newCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
    newCalendar.set(Calendar.YEAR, 1997);
    newCalendar.set(Calendar.DAY_OF_MONTH, 7);
    return newCalendar;
  }

  /**
   * Maps a moment onto the anchor week taken from newBaseCalendar: the result starts at that
   * week's Sunday, moves forward DAY_OF_WEEK - 1 days, then takes the hour and minute of
   * calendarToGetDayOfWeekFrom. A Wednesday (DAY_OF_WEEK 4) at 14:30 becomes the anchor Sunday
   * plus 3 days at 14:30. Seconds and milliseconds are not copied, so they stay as in the base
   * calendar.
   */
  static LongCalendar getCalendarToDayOfWeekAndTime(LongCalendar calendarToGetDayOfWeekFrom,
                                                LongCalendar newBaseCalendar) {
    LongCalendar sunday = getCalendarToFirstSunday(newBaseCalendar);
    LongCalendar result = new LongCalendar(sunday);
    result.add(Calendar.DAY_OF_MONTH,
               calendarToGetDayOfWeekFrom.get(Calendar.DAY_OF_WEEK) - 1);
    result.set(Calendar.HOUR_OF_DAY, calendarToGetDayOfWeekFrom.get(Calendar.HOUR_OF_DAY));
    result.set(Calendar.MINUTE, calendarToGetDayOfWeekFrom.get(Calendar.MINUTE));
    return result;
  }

  /**
   * Both ends are placed on the anchor Sunday; the day, hour and minute setters give them their
   * real values later.
   */
  public TimeRangeWeekly() {
    startTime = new LongCalendar();
    startTime = getCalendarToFirstSunday(startTime);
    endTime = new LongCalendar();
    endTime = getCalendarToFirstSunday(endTime);
  }

  /**
   * Takes the base state through super(other) and builds new calendars from the other range's
   * ends; getTimeRangeCopy relies on this.
   */
  public TimeRangeWeekly(TimeRangeWeekly other) {
    super(other);
    startTime = new LongCalendar(other.startTime);
    endTime = new LongCalendar(other.endTime);
  }

  public TimeRange getTimeRangeCopy() throws Exception {
    return new TimeRangeWeekly(this);
  }

  // ############################################################################
  // Is in Range methods, and Get Next In/Out/Previous In/Out range methods
  // ############################################################################

  boolean enabled;

  public void setEnabled(boolean enable) {
    enabled = enable;
  }

  public boolean getEnabled() {
    return enabled;
  }

  /**
   * This function must be handed a date.  With this date it will determine if this
   * date falls within its start date, end date range.
   */
  public boolean isInRange(java.util.Date date) {
    // The tested date is read in this range's time zone so its weekday and hour match the zone the
    // ends were set in.
    LongCalendar dateToTest = new LongCalendar(getTimeZone());
    dateToTest.setTime(date);

    // A fresh anchor week is taken from testingWeek and passed through
    // adjustToSameTimeInNewTimeZone with the same zone before the tested weekday and time are laid
    // onto it.
    LongCalendar workCal = new LongCalendar(testingWeek);
    adjustToSameTimeInNewTimeZone(workCal, getTimeZone());
    LongCalendar endCal = new LongCalendar(endTime);
    //set work to the beginning of the week with the same time and day of week as the date to test
    workCal.setTime(getCalendarToDayOfWeekAndTime(dateToTest, workCal).getTime());
    //  set the start cal to be the start time
    LongCalendar startCal = new LongCalendar(startTime);
    //  if the start is after the end, the user must want an inverted range.
    //  So add a week to the end and to work
    if (startCal.after(endCal)) {
      // Worked case: start Friday 22:00 is the anchor Sunday plus 5 days and end Monday 06:00 is
      // plus 1 day, so end moves to plus 8 days at 06:00 and the window runs from Friday night to
      // Monday morning as one stretch.
      endCal.add(Calendar.DAY_OF_MONTH, 7);
      // Moving a tested moment that lies before the start a week on lets it still fall inside the
      // stretched range.
      if (workCal.before(startCal)) {
        // In the case above a Sunday 03:00 test lands at plus 0 days, before the start, and moves
        // to plus 7 days at 03:00, which lies between the ends.
        workCal.add(Calendar.DAY_OF_MONTH, 7);
      }
    }
    //  is the start time before the date to test, and is the end time after the date to test?
    if ( (startCal.before(workCal)) && (endCal.after(workCal))) {
      // Both comparisons are strict, so a moment equal to the start or end calendar is reported
      // outside the range.
      return true;
    }
    else {
      return false;
    }
  }

  public void setStartTime(int newStartHour, int newStartMin) {
    setStartHour(newStartHour);
    setStartMin(newStartMin);
  }

  public void setEndTime(int newEndHour, int newEndMin) {
    setEndHour(newEndHour);
    setEndMin(newEndMin);
  }

  /**
   * The zone is set before the field so the hour is taken in this range's time zone, the same zone
   * getStartHour reads it back in; the other three hour and minute setters follow the same order.
   */
  public void setStartHour(int hr) {
    startTime.setTimeZone(getTimeZone());
    startTime.set(Calendar.HOUR_OF_DAY, hr);
  }

  public void setStartMin(int min) {
    startTime.setTimeZone(getTimeZone());
    startTime.set(Calendar.MINUTE, min);
  }

  public void setEndHour(int hr) {
    endTime.setTimeZone(getTimeZone());
    endTime.set(Calendar.HOUR_OF_DAY, hr);
  }

  public void setEndMin(int min) {
    endTime.setTimeZone(getTimeZone());
    endTime.set(Calendar.MINUTE, min);
  }

  /**
   * Expects Calendar.DAY_OF_WEEK numbering, as getStartDay returns it. The start is moved back to
   * the anchor Sunday and then day - 1 days forward, so day 4 gives Sunday plus 3 days, a
   * Wednesday, with hour and minute unchanged; the field is then replaced by that calendar.
   */
  public void setStartDay(int day) {
    LongCalendar cal = getCalendarToFirstSunday(startTime);
    cal.add(Calendar.DAY_OF_MONTH, day - 1);
    startTime = cal;
  }

  /**
   * Gives Calendar.DAY_OF_WEEK of the start, 1 for Sunday through 7 for Saturday, read in this
   * range's time zone.
   */
  public int getStartDay() {
    startTime.setTimeZone(getTimeZone());
    return startTime.get(Calendar.DAY_OF_WEEK);
  }

  /**
   * Same re-anchoring as setStartDay, applied to endTime.
   */
  public void setEndDay(int day) {
    LongCalendar cal = getCalendarToFirstSunday(endTime);
    cal.add(Calendar.DAY_OF_MONTH, day - 1);
    endTime = cal;
  }

  public int getEndDay() {
    endTime.setTimeZone(getTimeZone());
    return endTime.get(Calendar.DAY_OF_WEEK);
  }

  public int getStartHour() {
    startTime.setTimeZone(getTimeZone());
    return startTime.get(Calendar.HOUR_OF_DAY);
  }

  public int getStartMin() {
    startTime.setTimeZone(getTimeZone());
    return startTime.get(Calendar.MINUTE);
  }

  public int getEndHour() {
    endTime.setTimeZone(getTimeZone());
    return endTime.get(Calendar.HOUR_OF_DAY);
  }

  public int getEndMin() {
    endTime.setTimeZone(getTimeZone());
    return endTime.get(Calendar.MINUTE);
  }

  /**
   * This function is only to be used for week based Time ranges.
   * It gives a text representation of a date as day of week and time.
   */
  private static String getDateString(LongCalendar longCalendar) {
    StringBuffer dateString;
    dateString = new StringBuffer();
    DateFormat df = DateFormat.getDateTimeInstance();
    // The formatter takes the calendar's own zone, and the pattern EE H:mm gives the short weekday
    // name in the default locale, an unpadded hour and two-digit minutes, e.g. Wed 9:05.
    df.setCalendar(longCalendar.getCalendar());
    ( (SimpleDateFormat) df).
        applyPattern("EE H:mm");
    dateString.append(df.format(longCalendar.getTime()));
    return new String(dateString);
  }

  private static String getAbsoluteDateString(Calendar cal) {
    StringBuffer dateString;
    dateString = new StringBuffer();
    DateFormat df = DateFormat.getDateTimeInstance();
    df.setCalendar(cal);
    dateString.append(df.format(cal.getTime()));
    return new String(dateString);
  }

  /**
   * This function is only to be used for week based Time ranges.
   * It gives a text representation of the start and end of the time range.
   */
  public String getText() {
    // Both zones are set first so the text shows the ends in this range's current zone, e.g. Fri
    // 22:00 - Mon 6:00.
    startTime.setTimeZone(getTimeZone());
    endTime.setTimeZone(getTimeZone());
    StringBuffer dateString;
    dateString = new StringBuffer();
    DateFormat df = DateFormat.getDateTimeInstance();
    df.setCalendar(startTime.getCalendar());
    dateString.append(getDateString(startTime));
    dateString.append( (" - "));
    df.setCalendar(endTime.getCalendar());
    dateString.append(getDateString(endTime));

    return new String(dateString);
  }

  // ############################################################################
  // Methods for the VarGetSettable interface
  // ############################################################################

  public String getString() {
    return toString();
  }

  public Object getField(Field field) throws Exception {
    return field.get(this);
  }

  public void setField(Field field, Object newValue) throws Exception {
    field.set(this, newValue);
  }

  public Object getVar(String aName) throws Exception {
    // Base-class names win: any non-null value from super.getVar is returned before the weekly
    // names are tried, and names match in any case, so startHour and STARTHOUR are the same.
    Object newObj = super.getVar(aName);
    if (newObj != null) {
      return newObj;
    }
    if (aName.toUpperCase().equals("STARTDAY")) {
      // The weekday number is turned into a name by Util.getDayName.
      return Util.getDayName(getStartDay());
    }
    else if (aName.toUpperCase().equals("STOPDAY")) {
      return Util.getDayName(getEndDay());
    }
    if (aName.toUpperCase().equals("STARTHOUR")) {
      return new Integer(getStartHour());
    }
    else if (aName.toUpperCase().equals("STARTMINUTE")) {
      return new Integer(getStartMin());
    }
    else if (aName.toUpperCase().equals("STOPHOUR")) {
      return new Integer(getEndHour());
    }
    else if (aName.toUpperCase().equals("STOPMINUTE")) {
      return new Integer(getEndMin());
    }
    else if (aName.toUpperCase().equals("STARTTIME")) {
      // Built without padding, so 9:05 comes out as 9:5; the STARTTIME branch of setVar reads this
      // form back because it only splits at the colon.
      return "" + getStartHour() + ":" +
          getStartMin();
    }
    else if (aName.toUpperCase().equals("STOPTIME")) {
      return "" + getEndHour() + ":" +
          getEndMin();

    }
    else {
      return null;
    }
  }

  public Enumeration enumerateVarNames() throws Exception {
    return enumerateSizedVarNames();
  }

  public SizedEnumerationIfc enumerateSizedVarNames() throws Exception {
    // The eight weekly names are appended in lowercase after the base class's names; getVar and
    // setVar accept them in any case.
    CompositeEnumeration ce = new CompositeEnumeration(super.
        enumerateSizedVarNames());

    ce.add(Utils.enumerateArray( (Object[]) new String[] {
                                "startday",
                                "stopday",
                                "starthour",
                                "stophour",
                                "startminute",
                                "stopminute",
                                "starttime",
                                "stoptime"}));

    return ce;
  }

  public int getSQLType(String name) throws Exception {
    return Utils.getSQLType(this, name);
  }

  public void setVar(String aName, Object aValue) throws Exception {
    // super.setVar runs for every name first; the weekly names below then act as well, and any
    // other name is left to the base class alone.
    super.setVar(aName, aValue);
    if (aName.toUpperCase().equals("STARTDAY")) {
      // The value's text form is turned into a weekday number by Util.getDayNum and applied
      // through setStartDay.
      setStartDay(Util.getDayNum(aValue + ""));
    }
    else if (aName.toUpperCase().equals("STOPDAY")) {
      setEndDay(Util.getDayNum(aValue + ""));
    }
    else if (aName.toUpperCase().equals("STARTHOUR")) {
      Integer newHour = null;
      try {
        // Only an Integer is accepted; any other type ends in a RespException that names the class
        // passed.
        newHour = (Integer) aValue;
      }
      catch (ClassCastException e) {
        throw new RespException("StartHour must be an Integer.  Value passed was a " +
            (aValue.getClass()).getName());
      }
      setStartHour(newHour.intValue());
    }
    else if (aName.toUpperCase().equals("STARTMINUTE")) {
      Integer newMinute = null;
      try {
        newMinute = (Integer) aValue;
      }
      catch (ClassCastException e) {
        throw new RespException("StartMinute must be an Integer.  Value passed was a " +
            (aValue.getClass()).getName());
      }
      setStartMin(newMinute.intValue());
    }
    else if (aName.toUpperCase().equals("STOPHOUR")) {
      Integer newHour = null;
      try {
        newHour = (Integer) aValue;
      }
      catch (ClassCastException e) {
        throw new RespException("EndHour must be an Integer.  Value passed was a " +
            (aValue.getClass()).getName());
      }
      setEndHour(newHour.intValue());
    }
    else if (aName.toUpperCase().equals("STOPMINUTE")) {
      Integer newMinute = null;
      try {
        newMinute = (Integer) aValue;
      }
      catch (ClassCastException e) {
        throw new RespException("EndMinute must be an Integer.  Value passed was a " +
            (aValue.getClass()).getName());
      }
      setEndMin(newMinute.intValue());
    }
    else if (aName.toUpperCase().equals("STARTTIME")) {
      // Accepts any value whose text is hour, colon, minute, split at the first colon: 08:30 gives
      // hour 8 and minute 30. Text without a colon throws RespException, and non-numeric parts
      // throw NumberFormatException from parseInt.
      String aString = aValue + "";
      int indexOfSeperator = aString.indexOf( ':');
      if (indexOfSeperator == -1) {
        throw new RespException("StartTime must be in the format hh:mm.  Value passed was: " +
            aString);
      }

      String hoursString = aString.substring(0, indexOfSeperator);
      String minutesString = aString.substring(indexOfSeperator + 1);

      int aHour = Integer.parseInt(hoursString);
      int aMinute = Integer.parseInt(minutesString);
      setStartHour(aHour);
      setStartMin(aMinute);
    }
    else if (aName.toUpperCase().equals("STOPTIME")) {
      // Same parsing as the STARTTIME branch, applied to the end.
      String aString = aValue + "";
      int indexOfSeperator = aString.indexOf( ':');
      if (indexOfSeperator == -1) {
        throw new RespException("EndTime must be in the format hh:mm.  Value passed was: " +
            aString);
      }

      String hoursString = aString.substring(0, indexOfSeperator);
      String minutesString = aString.substring(indexOfSeperator + 1);
      int aHour = Integer.parseInt(hoursString);
      int aMinute = Integer.parseInt(minutesString);

      setEndHour(aHour);
      setEndMin(aMinute);
    }
  }

  public void setVar(String aName, Object aValue, boolean create) throws
      Exception {
    // The create flag has no effect; the call goes to setVar without it.
    setVar(aName, aValue);
  }

  /**
   * This is a concreteView request method. When demanded, it will provide
   * a UIFactory to produce concrete editors and viewers.
   * @return UIFactory
   */
  public UIFactory getUIFactory() {
    // Each call returns a new factory bound to this range.
    return new TimeRangeWeeklyUIFactory(this);
  }

  public Date getNextInRange(Date startDate) {
    return null;
  }

  public Date getPrevInRange(Date startDate) {
    return null;
  }

  public Date getNextOutOfRange(Date startDate) {
    return null;
  }

  public Date getPrevOutOfRange(Date startDate) {
    return null;
  }

  public void writeExternal(ObjectOutput op) throws IOException {
    // Base state, then start, then end; readExternal must read them back in this same order.
    super.writeExternal(op);
    op.writeObject(startTime);
    op.writeObject(endTime);
  }

  public void readExternal(ObjectInput ip) throws IOException,
      ClassNotFoundException {
    super.readExternal(ip);
    // Read in the order writeExternal wrote them.
    startTime = (LongCalendar) ip.readObject();
    endTime = (LongCalendar) ip.readObject();
  }
}
