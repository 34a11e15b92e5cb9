/*
 * Time range covering one whole calendar day, judged in the zone returned by getTimeZone. The day
 * is held as a LongCalendar instant, and isInRange matches year, month and day of month after
 * moving both calendars into that zone. The next and previous in-range and out-of-range searches
 * step one millisecond from the given date. When that step does not settle the answer, they jump
 * to the day's first or last millisecond or to the edge of a neighbouring day. Named variables
 * date, day, month and year extend the superclass's, and serialization writes the superclass state
 * before the calendar.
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

public class TimeRangeAllOfDate
    extends TimeRangeOrgNode
    implements VarGetSettable, Externalizable, DebugIfc, Saveable, Memento {

  static final long serialVersionUID = 1311768467463790320L;
  private static final int currentVersion = 1;
  private int version = currentVersion;
  LongCalendar cal;

  public String getMementoClassName() {
    return getClass().getName();
  }

  public void acceptMemento(Memento m) throws Exception {
    super.acceptMemento(m);
    // The memento's calendar is copied, so later edits to either object do not reach the other.
    cal = new LongCalendar(((TimeRangeAllOfDate) m).cal);
  }

  public TimeRange getTimeRangeCopy() throws Exception {
    return new TimeRangeAllOfDate(this);
  }

  public TimeRangeAllOfDate() {
    cal = LongCalendar.getInstance();
  }

  public TimeRangeAllOfDate(String text) throws ParseException {
    this();
    fromString(text);
  }

  public TimeRangeAllOfDate(TimeRangeAllOfDate tr) {
    super(tr);
    cal = new LongCalendar(tr.cal);
  }

  /**
   * Month is zero-based as in Calendar; hour, minute and second keep the construction moment's
   * values, which do not affect which day matches.
   */
  public TimeRangeAllOfDate(int y, int m, int d) {
    this();
    cal.set(y, m, d);
  }

  public TimeRangeAllOfDate(Calendar c) {
    // Cloning keeps later changes to the caller's calendar out of this range.
    cal = new LongCalendar((Calendar) c.clone());
  }

  /**
   * c's zone is changed as a side effect, and the search methods rely on it: it moves their
   * working copy into the range's zone before they build midnight boundaries with set.
   */
  public boolean isInRange(Calendar c) {
    TimeZone tz = getTimeZone();

    c.setTimeZone(tz);
    cal.setTimeZone(tz);

    return (((c.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) &&
             (c.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) &&
             (c.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH))));
  }

  public boolean isInRange(Date date) {
    // The clone carries only milliseconds, and setTime replaces them; the zone is applied by the
    // overload above.
    LongCalendar calendar = (LongCalendar) cal.clone();
    calendar.setTime(date);
    return isInRange(calendar.getCalendar());
  }

  /**
   * Example for day D: from D-2 at 10:00 the probe is out of range and not after the stored
   * instant, so D at 00:00:00.000 is returned. From D at 23:59:59.999 the probe lands on D+1,
   * which is after it, so the result is null.
   */
  public Date getNextInRange(Date date) {
    LongCalendar lc = (LongCalendar) cal.clone();
    lc.setTime(date);

    lc.add(Calendar.MILLISECOND, 1);
    if (isInRange(lc.getCalendar()))
      return lc.getTime();
    else if (lc.after(cal))
      return null;
    else {
      lc.set(cal.get(Calendar.YEAR),
             cal.get(Calendar.MONTH),
             cal.get(Calendar.DAY_OF_MONTH),
             0, 0, 0);
      lc.set(Calendar.MILLISECOND, 0);
      return lc.getTime();
    }
  }

  /**
   * Mirrors getNextInRange: a date after the day yields D at 23:59:59.999, and a date before it
   * yields null.
   */
  public Date getPrevInRange(Date date) {
    LongCalendar lc = (LongCalendar) cal.clone();
    lc.setTime(date);

    lc.add(Calendar.MILLISECOND, -1);
    if (isInRange(lc.getCalendar()))
      return lc.getTime();
    else if (lc.before(cal))
      return null;
    else {
      lc.set(cal.get(Calendar.YEAR),
             cal.get(Calendar.MONTH),
             cal.get(Calendar.DAY_OF_MONTH),
             23, 59, 59);
      lc.set(Calendar.MILLISECOND, 999);
      return lc.getTime();
    }
  }

  /**
   * Expects a date inside the day. From D at 10:00 the probe stays in range, so midnight of D plus
   * one day is returned; from D at 23:59:59.999 the probe itself is D+1 at 00:00 and is returned.
   */
  public Date getNextOutOfRange(Date inrange) {
    LongCalendar lc = (LongCalendar) cal.clone();
    lc.setTime(inrange);
    lc.add(Calendar.MILLISECOND, 1);

    if (!isInRange(lc.getCalendar()))
      return lc.getTime();
    else {
      lc.set(cal.get(Calendar.YEAR),
             cal.get(Calendar.MONTH),
             cal.get(Calendar.DAY_OF_MONTH),
             0, 0, 0);
      lc.set(Calendar.MILLISECOND, 0);
      lc.add(Calendar.DAY_OF_MONTH, 1);
      return lc.getTime();
    }
  }

  /**
   * From D at 10:00 the result is midnight of D less one millisecond, which is D-1 at
   * 23:59:59.999.
   */
  public Date getPrevOutOfRange(Date inrange) {
    LongCalendar lc = (LongCalendar) cal.clone();
    lc.setTime(inrange);
    lc.add(Calendar.MILLISECOND, -1);

    if (!isInRange(lc.getCalendar()))
      return lc.getTime();
    else {
      lc.set(cal.get(Calendar.YEAR),
             cal.get(Calendar.MONTH),
             cal.get(Calendar.DAY_OF_MONTH),
             0, 0, 0);
      lc.set(Calendar.MILLISECOND, 0);
      lc.add(Calendar.MILLISECOND, -1);
      return lc.getTime();
    }
  }

  public Date getDate() {
    return cal.getTime();
  }

  /**
   * Each accessor first moves the calendar into the range's zone, so the fields read or written
   * are those of that zone.
   */
  public int getDay() {
    cal.setTimeZone(getTimeZone());
    return cal.get(Calendar.DAY_OF_MONTH);
  }

  public int getMonth() {
    cal.setTimeZone(getTimeZone());
    return cal.get(Calendar.MONTH);
  }

  public int getYear() {
    cal.setTimeZone(getTimeZone());
    return cal.get(Calendar.YEAR);
  }

  public void setDay(int day) {
    cal.setTimeZone(getTimeZone());
    cal.set(Calendar.DAY_OF_MONTH, day);
  }

  public void setMonth(int month) {
    cal.setTimeZone(getTimeZone());
    cal.set(Calendar.MONTH, month);
  }

  public void setYear(int year) {
    cal.setTimeZone(getTimeZone());
    cal.set(Calendar.YEAR, year);
  }

  /**
   * Shared by all instances, so fromString resets pp before each parse because its index persists
   * between calls.
   */
  private static SimpleDateFormat df = new SimpleDateFormat("E MMM dd yyyy");
  private static ParsePosition pp = new ParsePosition(0);

  public String getText() {
    cal.setTimeZone(getTimeZone());
    df.setCalendar(cal.getCalendar());
    return df.format(cal.getTime(), new StringBuffer(),
                     new FieldPosition(0)).toString();
  }

  /**
   * Parsing uses cal's current zone. An index still at zero means nothing matched and raises
   * ParseException; text after a matched prefix is ignored.
   */
  public void fromString(String text) throws ParseException {
    df.setCalendar(cal.getCalendar());
    pp.setIndex(0);
    Date d = df.parse(text, pp);
    if (pp.getIndex() == 0)
      throw new ParseException("Unparseable TimeRangeAllOfDate: \"" + text + "\"", 0);
    cal.setTime(d);
  }

  public UIFactory getUIFactory() {
    return new TimeRangeAllOfDateUIFactory(this);
  }

  public Object getField(Field field) throws Exception {
    return field.get(this);
  }

  public void setField(Field field, Object value) throws Exception {
    field.set(this, value);
  }

  /**
   * Superclass variables take precedence. Names are matched case-insensitively here, and unknown
   * names yield Null.theNull rather than null.
   */
  public Object getVar(String varName) throws Exception {
    Object v = super.getVar(varName);
    if (v != null)
      return v;
    else if (varName.toUpperCase().equals("DATE"))
      return "" + cal.getCalendar().getTime();
    else if (varName.toUpperCase().equals("DAY"))
      return new Integer(getDay());
    else if (varName.toUpperCase().equals("MONTH"))
      return new Integer(getMonth());
    else if (varName.toUpperCase().equals("YEAR"))
      return new Integer(getYear());
    else
      return Null.theNull;
  }

  public Enumeration enumerateVarNames() throws Exception {
    return enumerateSizedVarNames();
  }

  public SizedEnumerationIfc enumerateSizedVarNames() throws Exception {
    CompositeEnumeration ret = new CompositeEnumeration(super.
        enumerateSizedVarNames());
    ret.add(Utils.enumerateArray(
        new String[] {"date", "day", "month", "year"}));
    return ret;
  }

  public int getSQLType(String varName) throws Exception {
    return Utils.getSQLType(this, varName);
  }

  /**
   * The superclass sees every name first. DAY, MONTH and YEAR then require Integer values, and any
   * other type is reported with its class name.
   */
  public void setVar(String varName, Object value) throws Exception {
    super.setVar(varName, value);
    if (varName.toUpperCase().equals("DAY")) {
      Integer day = null;
      try {
        day = (Integer) value;
      } catch (ClassCastException e) {
        throw new RespException("Day of month must be an Integer.  Value passed was a "
                                + value.getClass().getName());
      }
      setDay(day.intValue());
    } else if (varName.toUpperCase().equals("MONTH")) {
      Integer month = null;
      try {
        month = (Integer) value;
      } catch (ClassCastException e) {
        throw new RespException("Month must be an Integer.  Value passed was a "
                                + value.getClass().getName());
      }
      setMonth(month.intValue());
    } else if (varName.toUpperCase().equals("YEAR")) {
      Integer year = null;
      try {
        year = (Integer) value;
      } catch (ClassCastException e) {
        throw new RespException("Year must be an Integer.  Value passed was a "
                                + value.getClass().getName());
      }
      setYear(year.intValue());

    }
    else if (varName.equals("DATE"))
      throw new RespException("Setting Date as a String not supported.  Use day, month, and year variables.");
  }

  public void setVar(String varName, Object value, boolean autoCreate) throws Exception {
    setVar(varName, value);
  }

  /**
   * readExternal reads in this same order, superclass state first and then the calendar.
   */
  public void writeExternal(ObjectOutput oos) throws IOException {
    super.writeExternal(oos);
    oos.writeObject(cal);
  }

  public void readExternal(ObjectInput ois) throws IOException,
      ClassNotFoundException {
    super.readExternal(ois);
    cal = (LongCalendar) ois.readObject();
  }

}
