/*
 * Holds an instant as epoch milliseconds and builds a GregorianCalendar subclass from it on demand
 * for field arithmetic. The long time is the serialized value, while cal and tz are transient.
 * getCalendar re-syncs the calendar from time, and add and set write their result back through
 * syncToLong, so time stays the source of truth. Comparisons between two LongCalendars use the raw
 * milliseconds.
 */
package com.velvedex.response.timerange;

import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LongCalendar implements Serializable, Saveable, DebugIfc {
  static final long serialVersionUID = -9122000590564930446L;
  long time;
  transient TZCalendar cal;
  transient TimeZone tz;

  static class TZCalendar extends GregorianCalendar {
    // recompute the calendar fields so they reflect the new zone
    public void setTimeZone(TimeZone zone) {
      super.setTimeZone(zone);
      computeFields();
    }
  }

  public void setTimeZone(TimeZone tz) {
    this.tz = tz;
    if (cal != null)
      cal.setTimeZone(tz);
  }

  /**
   * The calendar's own zone wins, then the stored tz, then the JVM default.
   */
  public TimeZone getTimeZone() {
    if (cal == null)
      return tz != null ? tz : TimeZone.getDefault();
    else
      return cal.getTimeZone();
  }

  public LongCalendar(long time) {
    this.time = time;
  }

  public LongCalendar(Calendar cal) {
    setCalendar(cal);
  }

  /**
   * Leaves time at zero, so until a time is set, getCalendar reports the moment its calendar was
   * created.
   */
  public LongCalendar(TimeZone tz) {
    setTimeZone(tz);
  }

  /**
   * Only the source's zone and instant are taken; its calendar object is not shared.
   */
  public LongCalendar(LongCalendar lc) {
    setTimeZone(lc.getTimeZone());
    setTime(lc.getTime());
  }

  /**
   * Starts at the current moment: syncFromLong creates a calendar holding now while time is still
   * zero, and syncToLong stores it.
   */
  public LongCalendar() {
    syncFromLong();
    syncToLong();
  }

  private void syncFromLong() {
    if (cal == null) {
      cal = new TZCalendar();
      if (tz != null)
        cal.setTimeZone(tz);
    }

    // A time of zero counts as unset and leaves the calendar's existing value in place.
    if (time != 0) {
      Date tm = new Date(time);

      cal.setTime(tm);
    }
  }

  public long getLong() {
    return time;
  }

  private void syncToLong() {
    time = cal.getTime().getTime();
  }

  /**
   * The copy keeps only the milliseconds, so its zone falls back to the default until one is set.
   */
  public Object clone() {
    return new LongCalendar(time);
  }

  public void add(int num, int amt) {
    getCalendar().add(num, amt);
    syncToLong();
  }

  /**
   * Against another LongCalendar only the milliseconds count and zones play no part; any other
   * object goes to Calendar.after.
   */
  public boolean after(Object when) {
    if (when instanceof LongCalendar)
      return getLong() > ((LongCalendar) when).getLong();
    else
      return getCalendar().after(when);
  }

  public boolean before(Object when) {
    if (when instanceof LongCalendar)
      return getLong() < ((LongCalendar) when).getLong();
    else
      return getCalendar().before(when);
  }

  public Date getTime() {
    return new Date(time);
  }

  /**
   * Only the long changes; the calendar catches up on the next getCalendar call.
   */
  public void setTime(Date date) {
    time = date.getTime();
  }

  public Calendar getCalendar() {
    syncFromLong();
    return cal;
  }

  public void setCalendar(Calendar cal) {
    this.cal = new TZCalendar();
    this.cal.setTimeZone(cal.getTimeZone());
    this.cal.setTime(cal.getTime());
    syncToLong();
  }

  public static LongCalendar getInstance() {
    return new LongCalendar();
  }

  public int get(int field) {
    return getCalendar().get(field);
  }

  public void set(int field, int value) {
    getCalendar().set(field, value);
    syncToLong();
  }

  public void set(int y, int m, int d) {
    getCalendar().set(y, m, d);
    syncToLong();
  }

  public void set(int y, int m, int d, int h, int mn) {
    getCalendar().set(y, m, d, h, mn);
    syncToLong();
  }

  public void set(int y, int m, int d, int h, int mn, int s) {
    getCalendar().set(y, m, d, h, mn, s);
    syncToLong();
  }

  public boolean equals(Object o) {
    if (o instanceof LongCalendar)
      return getLong() == ((LongCalendar) o).getLong();
    else
      return getCalendar().equals(o);
  }

  public void save(SaveableObjectWriter soo) throws Exception {
    soo.saveFields(this, getClass());
  }

  public void load(SaveableObjectReader soo) throws Exception {
    soo.loadFields(this, getClass());
  }

  public Object getField(Field f) throws Exception {
    return f.get(this);
  }

  public void setField(Field f, Object v) throws Exception {
    f.set(this, v);
  }

}
