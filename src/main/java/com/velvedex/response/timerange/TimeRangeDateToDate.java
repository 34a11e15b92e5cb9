/*
 * Models one absolute time span from a start instant to a stop instant, with both ends included.
 * Most accessors and queries first set the calendars to the zone from getTimeZone(), so date and
 * time fields are read and written in the range's current zone. getText and fromString turn the
 * range into text of the form "<start> - <stop>" and read it back, using one formatter and parse
 * position shared by every instance. getVar and setVar expose the same parts by name after the
 * superclass has had the first turn. Externalizable and memento support copy the two calendars
 * after the superclass state.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.memento.Memento;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

/**
 * A range node whose bounds are two independent calendars. Every query compares instants against
 * them inclusively.
 */
public class TimeRangeDateToDate
    extends TimeRangeOrgNode
    implements VarGetSettable, Externalizable, DebugIfc, Saveable, Memento {
  static final long serialVersionUID = 1311768467463790320L;
  private static final int currentVersion = 1;
  private int version = currentVersion;

  /**
   * Lower bound of the range. isInRange counts an instant equal to it as inside.
   */
  LongCalendar start;
  /**
   * Upper bound of the range. isInRange counts an instant equal to it as inside.
   */
  LongCalendar stop;

  // Memento....................................................

  public String getMementoClassName() {
    return getClass().getName();
  }

  public void acceptMemento(Memento m) throws Exception {
    // Superclass state is taken first. The cast then makes a memento of any other class fail with
    // ClassCastException.
    super.acceptMemento(m);
    TimeRangeDateToDate mem = (TimeRangeDateToDate) m;
    // The calendars are copied from the memento, so later changes to either object do not show in
    // the other.
    start = (LongCalendar) mem.start.clone();
    stop = (LongCalendar) mem.stop.clone();
  }

  // Constructors........................................

  public TimeRangeDateToDate() {
    start = LongCalendar.getInstance();
    // stop is a clone rather than the same object, so a new range covers a single instant, and
    // setting one bound later does not move the other.
    stop = (LongCalendar) start.clone();
  }

  public TimeRangeDateToDate(String str) throws ParseException {
    // Starts from the single-instant default, so a parse failure in fromString leaves whatever it
    // already assigned.
    this();
    fromString(str);
  }

  public TimeRangeDateToDate(int fromYear, int fromMonth, int fromDay,
                             int fromHour, int fromMinutes,
                             int toYear, int toMonth, int toDay,
                             int toHour, int toMinutes) {
    this();
    start.set(fromYear, fromMonth, fromDay, fromHour, fromMinutes);
    stop.set(toYear, toMonth, toDay, toHour, toMinutes);
    // Seconds and milliseconds still hold the construction moment taken by this(). Clearing them
    // makes both bounds fall on whole minutes, so 10:00 to 11:00 really ends at 11:00:00.000.
    start.set(Calendar.SECOND, 0);
    start.set(Calendar.MILLISECOND, 0);
    stop.set(Calendar.SECOND, 0);
    stop.set(Calendar.MILLISECOND, 0);
  }

  public TimeRangeDateToDate(Calendar fromCal, Calendar toCal) {
    // The caller's calendars are cloned before wrapping, so later changes to fromCal or toCal do
    // not move this range.
    start = new LongCalendar( (Calendar) fromCal.clone());
    stop = new LongCalendar( (Calendar) toCal.clone());
  }

  public TimeRangeDateToDate(TimeRangeDateToDate tr) {
    super(tr);
    // Builds new LongCalendar objects from the source's calendars, so the copy and the source can
    // be edited separately.
    start = new LongCalendar(tr.start);
    stop = new LongCalendar(tr.stop);
  }

  // TimeRange................................................

  public TimeRange getTimeRangeCopy() throws Exception {
    // Returns an independent range through the copy constructor.
    return new TimeRangeDateToDate(this);
  }

  public boolean isInRange(Calendar cal) {
    // All three calendars are put in the range's zone before comparing. Note that the caller's
    // calendar is changed by this.
    TimeZone tz = getTimeZone();

    cal.setTimeZone(tz);
    start.setTimeZone(tz);
    stop.setTimeZone(tz);

    // Only an instant strictly after stop or strictly before start is rejected. With a range of
    // 10:00 to 11:00, both 10:00:00.000 and 11:00:00.000 return true.
    if (cal.after(stop.getCalendar())) {
      return false;
    }
    if (cal.before(start.getCalendar())) {
      return false;
    }
    return true;
  }

  public boolean isInRange(Date when) {
    // A clone of start serves as a scratch calendar with the same settings, so start itself is
    // never moved.
    LongCalendar cal = (LongCalendar) start.clone();
    cal.setTime(when);
    return isInRange(cal.getCalendar());
  }

  public Date getNextInRange(Date when) {
    LongCalendar cal = (LongCalendar) start.clone();
    cal.setTime(when);
    // Probes 1 ms after when. With a range of 10:00 to 11:00 and when at 10:30, the probe
    // 10:30:00.001 is inside and is returned. A probe before the range falls through to return
    // start.
    cal.add(Calendar.MILLISECOND, 1);
    if (isInRange(cal.getCalendar())) {
      return cal.getTime();
    }
    if (cal.after(stop)) {
      return null;
    }
    return start.getTime();
  }

  public Date getPrevInRange(Date when) {
    LongCalendar cal = (LongCalendar) start.clone();
    cal.setTime(when);
    // Probes 1 ms before when. With a range of 10:00 to 11:00 and when at 10:30, 10:29:59.999 is
    // returned. A probe past the range falls through to return stop.
    cal.add(Calendar.MILLISECOND, -1);
    if (isInRange(cal.getCalendar())) {
      return cal.getTime();
    }
    if (cal.before(start)) {
      return null;
    }
    return stop.getTime();
  }

  public Date getNextOutOfRange(Date when) {
    LongCalendar cal = (LongCalendar) start.clone();
    cal.setTime(when);
    // With a range of 10:00 to 11:00 and when at 09:00, the probe 09:00:00.001 is outside and is
    // returned.
    cal.add(Calendar.MILLISECOND, 1);
    if (!isInRange(cal.getCalendar())) {
      return cal.getTime();
    }
    // The probe is inside, so the answer is the first instant past the inclusive stop. For when at
    // 10:30 that is 11:00:00.001. This method never returns null.
    cal = (LongCalendar) stop.clone();
    cal.add(Calendar.MILLISECOND, 1);
    return cal.getTime();
  }

  public Date getPrevOutOfRange(Date when) {
    LongCalendar cal = (LongCalendar) start.clone();
    cal.setTime(when);
    cal.add(Calendar.MILLISECOND, -1);
    if (!isInRange(cal.getCalendar())) {
      return cal.getTime();
    }
    // The probe is inside, so the answer is the last instant before the inclusive start. For a
    // 10:00 start that is 09:59:59.999.
    cal = (LongCalendar) start.clone();
    cal.add(Calendar.MILLISECOND, -1);
    return cal.getTime();
  }

  // Get/Set Range components.......................................

  public Date getStartDate() {
    // Each getter and setter below first sets the range's zone, so setting the start hour to 9
    // means 09:00 in that zone.
    start.setTimeZone(getTimeZone());
    return start.getTime();
  }

  public Date getStopDate() {
    stop.setTimeZone(getTimeZone());
    return stop.getTime();
  }

  public int getStartDay() {
    start.setTimeZone(getTimeZone());
    // Calendar.DATE is the day of the month.
    return start.get(Calendar.DATE);
  }

  public int getStartMonth() {
    start.setTimeZone(getTimeZone());
    // Calendar.MONTH is zero-based, so January is returned as 0.
    return start.get(Calendar.MONTH);
  }

  public int getStartYear() {
    start.setTimeZone(getTimeZone());
    return start.get(Calendar.YEAR);
  }

  public void setStartDay(int day) {
    start.setTimeZone(getTimeZone());
    start.set(Calendar.DATE, day);
  }

  public void setStartMonth(int day) {
    start.setTimeZone(getTimeZone());
    // Takes the zero-based Calendar.MONTH value, so 0 means January.
    start.set(Calendar.MONTH, day);
  }

  public void setStartYear(int day) {
    start.setTimeZone(getTimeZone());
    start.set(Calendar.YEAR, day);
  }

  public int getStopDay() {
    stop.setTimeZone(getTimeZone());
    return stop.get(Calendar.DATE);
  }

  public int getStopMonth() {
    stop.setTimeZone(getTimeZone());
    return stop.get(Calendar.MONTH);
  }

  public int getStopYear() {
    stop.setTimeZone(getTimeZone());
    return stop.get(Calendar.YEAR);
  }

  public void setStopDay(int day) {
    stop.setTimeZone(getTimeZone());
    stop.set(Calendar.DATE, day);
  }

  public void setStopMonth(int day) {
    stop.setTimeZone(getTimeZone());
    stop.set(Calendar.MONTH, day);
  }

  public void setStopYear(int day) {
    stop.setTimeZone(getTimeZone());
    stop.set(Calendar.YEAR, day);
  }

  public void setStartHours(int hour) {
    start.setTimeZone(getTimeZone());
    // HOUR_OF_DAY uses the 24-hour clock from 0 to 23.
    start.set(Calendar.HOUR_OF_DAY, hour);
  }

  public void setStartMinutes(int min) {
    start.setTimeZone(getTimeZone());
    start.set(Calendar.MINUTE, min);
  }

  public int getStartHours() {
    start.setTimeZone(getTimeZone());
    return start.get(Calendar.HOUR_OF_DAY);
  }

  public int getStartMinutes() {
    start.setTimeZone(getTimeZone());
    return start.get(Calendar.MINUTE);
  }

  public void setStopHours(int hour) {
    stop.setTimeZone(getTimeZone());
    stop.set(Calendar.HOUR_OF_DAY, hour);
  }

  public void setStopMinutes(int min) {
    stop.setTimeZone(getTimeZone());
    stop.set(Calendar.MINUTE, min);
  }

  public int getStopHours() {
    stop.setTimeZone(getTimeZone());
    return stop.get(Calendar.HOUR_OF_DAY);
  }

  public int getStopMinutes() {
    stop.setTimeZone(getTimeZone());
    return stop.get(Calendar.MINUTE);
  }

  public void setStartTime(int hr, int min) {
    // Hours are set before minutes. Each setter sets the zone again, so both parts land in the
    // same zone.
    setStartHours(hr);
    setStartMinutes(min);
  }

  public void setStopTime(int hr, int min) {
    setStopHours(hr);
    setStopMinutes(min);
  }

  // Streaming...................................................

  private static SimpleDateFormat df = new SimpleDateFormat("E MMM dd yyyy HH:mm");

  /**
   * Shared parse position. fromString resets it to 0 before each parse. SimpleDateFormat leaves
   * the index unchanged when parsing fails, so a 0 afterwards means failure.
   */
  private static ParsePosition pp = new ParsePosition(0);

  public String getText() {
    start.setTimeZone(getTimeZone());
    stop.setTimeZone(getTimeZone());

    // The formatter takes its zone from this calendar, so the text shows wall-clock values in the
    // range's zone.
    df.setCalendar(start.getCalendar());

    StringBuffer sb = new StringBuffer();

    // The output is "<start> - <stop>". The pattern contains no hyphen, so fromString can split
    // this text on "-".
    sb.append(df.format(start.getTime(), new StringBuffer(), new FieldPosition(0)).toString());
    sb.append(" - ");
    df.setCalendar(stop.getCalendar());
    sb.append(df.format(stop.getTime(), new StringBuffer(), new FieldPosition(0)).toString());
    return sb.toString();
  }

  public void fromString(String str) throws ParseException {
    // The first piece is parsed as start and the second as stop, each trimmed of the spaces around
    // the separator.
    String[] toks = Utils.splitStr(str, "-");
    pp.setIndex(0);

    df.setCalendar(start.getCalendar());
    Date toDate = df.parse(toks[0].trim(), pp);

    // An index still at 0 means nothing was consumed and parse returned null. Failing here leaves
    // both bounds unchanged.
    if (pp.getIndex() == 0) {
      throw new ParseException("Unparseable TimeRangeDateToDate: \"" + toks[0] + "\"", 0);
    }

    // start is set before stop is parsed, so if the stop text fails, the new start stays in place.
    start.setTime(toDate);

    pp.setIndex(0);

    df.setCalendar(stop.getCalendar());
    toDate = df.parse(toks[1].trim(), pp);
    if (pp.getIndex() == 0) {
      throw new ParseException("Unparseable TimeRangeDateToDate: \"" + toks[1] + "\"", 0);
    }

    stop.setTime(toDate);
  }

  public UIFactory getUIFactory() {
    return new TimeRangeDateToDateUIFactory(this);
  }

  public Object getField(Field f) throws Exception {
    // Reads the reflected field from this object, so Field access rules apply.
    return f.get(this);
  }

  public void setField(Field f, Object v) throws Exception {
    f.set(this, v);
  }

  public Object getVar(String varName) throws Exception {
    // A non-null result from the superclass wins, so names it knows override the ones below.
    Object v = super.getVar(varName);

    if (v != null) {
      return v;
    }
    // Names are compared after upper-casing, so "startHour" and "STARTHOUR" match the same entry.
    if (varName.toUpperCase().equals("STARTHOUR")) {
      return new Integer(getStartHours());
    }
    if (varName.toUpperCase().equals("STARTMINUTE")) {
      return new Integer(getStartMinutes());
    }
    if (varName.toUpperCase().equals("STOPHOUR")) {
      return new Integer(getStopHours());
    }
    if (varName.toUpperCase().equals("STOPMINUTE")) {
      return new Integer(getStopMinutes());
    }
    if (varName.toUpperCase().equals("STARTTIME")) {
      // The text is built without zero padding, so 9 hours and 5 minutes gives "9:5". setVar reads
      // this back because parseInt accepts single digits.
      StringBuffer sb = new StringBuffer("");
      sb.append(getStartHours());
      sb.append(":");
      sb.append(getStartMinutes());
      return sb.toString();
    }
    if (varName.toUpperCase().equals("STOPTIME")) {
      StringBuffer sb = new StringBuffer("");
      sb.append(getStopHours());
      sb.append(":");
      sb.append(getStopMinutes());
      return sb.toString();
    }
    if (varName.toUpperCase().equals("STARTDAY")) {
      return new Integer(getStartDay());
    }
    if (varName.toUpperCase().equals("STARTMONTH")) {
      return new Integer(getStartMonth());
    }
    if (varName.toUpperCase().equals("STARTYEAR")) {
      return new Integer(getStartYear());
    }
    if (varName.toUpperCase().equals("STOPDAY")) {
      return new Integer(getStopDay());
    }
    if (varName.toUpperCase().equals("STOPMONTH")) {
      return new Integer(getStopMonth());
    }
    if (varName.toUpperCase().equals("STOPYEAR")) {
      return new Integer(getStopYear());
    }
    // An unknown name gives the Null.theNull marker, not a Java null.
    return Null.theNull;
  }

  public Enumeration enumerateVarNames() throws Exception {
    // Uses the sized form, which lists the superclass names and then these.
    return enumerateSizedVarNames();
  }

  public SizedEnumerationIfc
      enumerateSizedVarNames() throws Exception {
    // Superclass names come first, followed by the twelve lower-case names handled in getVar and
    // setVar.
    CompositeEnumeration ce = new CompositeEnumeration(super.enumerateSizedVarNames());
    ce.add(Utils.enumerateArray(new String[] {
                                "starthour",
                                "startminute", "stophour", "stopminute",
                                "starttime", "stoptime",
                                "startday", "startmonth", "startyear",
                                "stopday", "stopmonth", "stopyear"}));
    return ce;
  }

  public int getSQLType(String varName) throws Exception {
    // The SQL type is worked out by Utils from this object and the name.
    return Utils.getSQLType(this, varName);
  }

  public void setVar(String varName, Object val) throws Exception {
    Object o;
    // The superclass always gets the value first, whatever the name. Names it does not match below
    // change nothing here.
    super.setVar(varName, val);
    if (varName.toUpperCase().equals("STARTHOUR")) {
      o = null;
      try {
        // Only checks the type, so a non-Integer gets a readable RespException. A null passes the
        // cast and then throws NullPointerException when unboxed in the setter.
        o = (Integer) val;
      }
      catch (ClassCastException ce) {
        throw new RespException("StartHour must be an Integer.  " +
                                "Value passed was a " +
                                val.getClass().getName());
      }
      setStartHours( (Integer) val);
      return;
    }
    if (varName.toUpperCase().equals("STARTMINUTE")) {
      o = null;
      try {
        o = (Integer) val;
      }
      catch (ClassCastException ce) {
        throw new RespException("StartMinute must be an Integer.  " +
                                "Value passed was a " +
                                val.getClass().getName());
      }
      setStartMinutes( (Integer) val);
      return;
    }
    if (varName.toUpperCase().equals("STOPHOUR")) {
      o = null;
      try {
        o = (Integer) val;
      }
      catch (ClassCastException ce) {
        throw new RespException("EndHour must be an Integer.  " +
                                "Value passed was a " +
                                val.getClass().getName());
      }
      setStopHours( (Integer) val);
      return;
    }
    if (varName.toUpperCase().equals("STOPMINUTE")) {
      o = null;
      try {
        o = (Integer) val;
      }
      catch (ClassCastException ce) {
        throw new RespException("EndMinute must be an Integer.  " +
                                "Value passed was a " +
                                val.getClass().getName());
      }
      setStopMinutes( (Integer) val);
      return;
    }
    if (varName.toUpperCase().equals("STARTTIME")) {
      // Any value is turned into text with append, so both a String "14:30" and any object whose
      // toString gives hh:mm work. For "14:30", ip is 2, the hour is "14" and the minute is "30".
      String scratch = new StringBuffer("").append(val).toString();
      String hour, min;
      int hr, mn;
      int ip = scratch.indexOf(':');
      if (ip == -1) {
        throw new RespException("StartTime must be in the format hh:mm.  " +
                                "Value passed was: " + scratch);
      }
      hour = scratch.substring(0, ip);
      min = scratch.substring(ip + 1);
      // A part that is not a number, such as "ab:30", throws NumberFormatException from parseInt,
      // not RespException.
      hr = Integer.parseInt(hour);
      mn = Integer.parseInt(min);
      setStartHours(hr);
      setStartMinutes(mn);
    }
    if (varName.toUpperCase().equals("STOPTIME")) {
      // Same "hh:mm" parsing as STARTTIME, applied to the stop bound.
      String scratch = new StringBuffer("").append(val).toString();
      String hour, min;
      int hr, mn;
      int ip = scratch.indexOf(':');
      if (ip == -1) {
        throw new RespException("EndTime must be in the format hh:mm.  " +
                                "Value passed was: " + scratch);
      }
      hour = scratch.substring(0, ip);
      min = scratch.substring(ip + 1);
      hr = Integer.parseInt(hour);
      mn = Integer.parseInt(min);
      setStopHours(hr);
      setStopMinutes(mn);
      return;
    }
    if (varName.toUpperCase().equals("STARTDAY")) {
      o = null;
      try {
        o = (Integer) val;
      }
      catch (ClassCastException ce) {
        throw new RespException("StartDay of month must be an Integer.  " +
                                "Value passed was a " +
                                val.getClass().getName());
      }
      // Values go to the Calendar.DATE setter unchanged, with no range check here.
      setStartDay( (Integer) val);
      return;
    }
    if (varName.toUpperCase().equals("STARTMONTH")) {
      o = null;
      try {
        o = (Integer) val;
      }
      catch (ClassCastException ce) {
        throw new RespException("StartMonth must be an Integer.  " +
                                "Value passed was a " +
                                val.getClass().getName());
      }
      // Expects the zero-based Calendar.MONTH value, the same form getVar returns.
      setStartMonth( (Integer) val);
      return;
    }
    if (varName.toUpperCase().equals("STARTYEAR")) {
      o = null;
      try {
        o = (Integer) val;
      }
      catch (ClassCastException ce) {
        throw new RespException("StartYear must be an Integer.  " +
                                "Value passed was a " +
                                val.getClass().getName());
      }
      setStartYear( (Integer) val);
      return;
    }
    if (varName.toUpperCase().equals("STOPDAY")) {
      o = null;
      try {
        o = (Integer) val;
      }
      catch (ClassCastException ce) {
        throw new RespException("StopDay of month must be an Integer.  " +
                                "Value passed was a " +
                                val.getClass().getName());
      }
      setStopDay( (Integer) val);
      return;
    }
    if (varName.toUpperCase().equals("STOPMONTH")) {
      o = null;
      try {
        o = (Integer) val;
      }
      catch (ClassCastException ce) {
        throw new RespException("StopMonth must be an Integer.  " +
                                "Value passed was a " +
                                val.getClass().getName());
      }
      setStopMonth( (Integer) val);
      return;
    }
    if (varName.toUpperCase().equals("STOPYEAR")) {
      o = null;
      try {
        o = (Integer) val;
      }
      catch (ClassCastException ce) {
        throw new RespException("StopYear must be an Integer.  " +
                                "Value passed was a " +
                                val.getClass().getName());
      }
      setStopYear( (Integer) val);
      return;
    }
  }

  public void setVar(String varName, Object val, boolean force) throws Exception {
    // Delegates to the two-argument form.
    setVar(varName, val);
  }

  // Externalizable.............................................

  public void writeExternal(ObjectOutput out) throws IOException {
    // The order is superclass state, then start, then stop. readExternal must read in exactly this
    // order.
    super.writeExternal(out);
    out.writeObject(start);
    out.writeObject(stop);

  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    // Mirrors the write order in writeExternal. The objects read become the bounds directly.
    start = (LongCalendar) in.readObject();
    stop = (LongCalendar) in.readObject();

  }

}
