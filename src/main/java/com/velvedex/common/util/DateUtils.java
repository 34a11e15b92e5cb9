package com.velvedex.common.util;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * General date / calendar utility methods, aimed mainly at handling Netcool date strings.
 */
public class DateUtils
{

	/**
	 * The netcool.dateformat system property overrides this pattern; it is read once, when the
	 * class loads.
	 */
	static final String DATE_PATTERN = System.getProperty ("netcool.dateformat","MMM d yyyy, HH:mm:ss zz");
	public static final Object dateMutex = new Object ();
  private static DateFormat df = null;

  /**
   *  Get a shared DateFormat instance.
   */
  public static DateFormat getDateFormatInstance ()
  {
    // Created once and shared. The time zone is the default at the moment of the first call.
    if (df == null)
    {
      df = DateFormat.getInstance ();
      df.setTimeZone (TimeZone.getDefault ());
    }

    return df;
  }

  private static SimpleDateFormat sdf = null;

  /**
   * All interval constants are in milliseconds. A month is a fixed 30 days and a year a fixed 365
   * days, so results for long intervals are approximate.
   */
  public static final long INT_SECOND = 1000;

  public static final long INT_MINUTE = INT_SECOND * 60;

  public static final long INT_HOUR = INT_MINUTE * 60;

  public static final long INT_DAY = INT_HOUR * 24;

  public static final long INT_WEEK = INT_DAY * 7;

  public static final long INT_MONTH = INT_DAY * 30;

  public static final long INT_YEAR = INT_DAY * 365;

  // ten years including two leap days
  public static final long INT_DECADE = INT_DAY * 3652;

  /**
   *  Get a shared SimpleDateFormat instance.
   */
  public static SimpleDateFormat getSimpleDateFormatInstance ()
  {
    // One SimpleDateFormat is shared by every caller. Pattern changes and format or parse calls
    // happen inside synchronized static methods, so another call cannot swap the pattern in
    // between.
    if (sdf == null)
    {
      sdf = new SimpleDateFormat ();
      sdf.setTimeZone (TimeZone.getDefault ());
    }

    return sdf;
  }

  /*
   *   Converts a date (millisecond format) into a string
   */
  public static synchronized String dateToString (long dateTime)
  {
    return DateUtils.dateToString (new Date (dateTime));
  }

	/*
	 *   Converts a date (millisecond format) into a string with a specified date format.
	 */
	public static synchronized String dateToString (long dateTime, String datePattern)
	{
		return DateUtils.dateToString (datePattern, new java.util.Date(dateTime));
	}

  /**
   *   Converts a Java date object into a string
   */
  public static synchronized String dateToString (Date date)
  {
		return dateToString (DATE_PATTERN, date);
  }

  /**
   *  Parse a String into a java.util.Date object using the default date format.
   *  Throws java.text.ParseException if the object could not
   *  be parsed.
   */
  public static synchronized Date dateParse (String stringToParse) throws ParseException
  {
    return dateParse(DATE_PATTERN, stringToParse);
  }

  /**
   *   Converts a Java date object into a string with a specified date format.
   *
   *   A 'normal' date pattern:
   *   <p><font color="#000000" size="4">MMM d yyyy HH:mm:ss</font></p><p>
   *   This would give:
   *   <p><font size ="4" color="#000000">Feb 19 1999 21:22:55</font> </p>
   *
   */
  public static synchronized String dateToString (String strFormat, Date date)
  {
    // The pattern is applied on every call, and the shared formatter keeps whichever pattern was
    // used last.
    getSimpleDateFormatInstance().applyPattern (strFormat);

    return
      getSimpleDateFormatInstance().format (date,
                           new StringBuffer(), new FieldPosition (0)).toString ();
  }

  /**
   *  Parse a String into a java.util.Date object.
   *  Throws java.text.ParseException if the object could not
   *  be parsed.
   */
  public static synchronized Date dateParse (String strFormat, String stringToParse) throws ParseException
  {
    getSimpleDateFormatInstance().applyPattern (strFormat);

    // DateFormat.parse(String) reads from the start of the text and may ignore trailing
    // characters. It throws ParseException only when no date can be read from the start.
    return getSimpleDateFormatInstance().parse (stringToParse);
  }

  /**
   *   Converts a time interval (in milliseconds) into something a little more
   *   suitable for human interpretation
   */
  public static String intervalStr (long millis)
  {
    // Each unit is taken from the remainder of the next larger one. For example, 90061001 ms is 1
    // day, 1 hour, 1 minute, 1 second and 1 millisecond.
    long d, d10, d1, d2, d3, d4, d5, d6, d7, d9;

    //converts millisecs to decades
    d = millis / INT_DECADE;
    d3 = millis - (d * INT_DECADE);

    //converts millsecs to years
    d2 = d3 / INT_YEAR;
    d3 = d3 - (d2 * INT_YEAR);

    //converts millsecs to month
    d1 = d3 / INT_MONTH;
    d5 = d3 - (d1 * INT_MONTH);

    //converts millsecs to week
    d4 = d5 / INT_WEEK;
    d5 = d5 - (d4 * INT_WEEK);

    //converts millsecs to days
    d10 = d5 / INT_DAY;
    d6 = d5 - (d10 * INT_DAY);

    //converts millsecs to hours
    d7 = d6 / INT_HOUR;
    d6 = d6 - (d7 * INT_HOUR);

    // converts milliseconds to minutes
    d9 = d6 / INT_MINUTE;
    d6 = d6 - (d9 * INT_MINUTE);

    // converts milliseconds to seconds
    d3 = d6 / INT_SECOND;
    d6 = d6 - (d3 * INT_SECOND);

    // Only the largest nonzero unit and the unit just below it are shown, so 90061001 ms gives "1
    // day, 1 hour". If that lower unit is zero, only the largest is shown, even when smaller units
    // are nonzero.
    if (d > 0)
      if (d2 == 0)
        return d + " decade" + Utils.pluralStr (d);
      else
        return d + " decade" + Utils.pluralStr (d) + ", " + d2 +
          " year" + Utils.pluralStr (d2);
    else
    if (d2 > 0)
      if (d1 == 0)
        return d2 + " year" + Utils.pluralStr (d2);
      else
        return d2 + " year" + Utils.pluralStr (d2) + ", " + d1 +
          " month" + Utils.pluralStr (d1);
    else
    if (d1 > 0)
      if (d4 == 0)
        return d1 + " month" + Utils.pluralStr (d1);
      else
        return d1 + " month" + Utils.pluralStr (d1) + ", " + d4 +
          " week" + Utils.pluralStr (d4);
    else
    if (d4 > 0)
      if (d10 == 0)
        return d4 + " week" + Utils.pluralStr (d4);
      else
        return d4 + " week" + Utils.pluralStr (d4) + ", " + d10 +
          " day" + Utils.pluralStr (d10);
    else
    if (d10 > 0)
      if (d7 == 0)
        return d10 + " day" + Utils.pluralStr (d10);
      else
        return d10 + " day" + Utils.pluralStr (d10) + ", " + d7 +
          " hour" + Utils.pluralStr (d7);
    else
    if (d7 > 0)
      if (d9 == 0)
        return d7 + " hour" + Utils.pluralStr (d7);
      else
        return d7 + " hour" + Utils.pluralStr (d7) + ", " + d9 +
          " minute" + Utils.pluralStr (d9);
    else
    if (d9 > 0)
      if (d3 == 0)
        return d9 + " minute" + Utils.pluralStr (d9);
      else
        return d9 + " minute" + Utils.pluralStr (d9) + ", " + d3 +
          " second" + Utils.pluralStr (d3);
    else
    if (d3 > 0)
      if (d6 == 0)
        return d3 + " second" + Utils.pluralStr (d3);
      else
        return d3 + " second" + Utils.pluralStr (d3) + ", " + d6 +
          " millisecond" + Utils.pluralStr (d6);
    else
      return d6 + " millisecond" + Utils.pluralStr (d6);
  }

  /**
   *   Converts a time interval (in milliseconds) into something a a
   *   short string.
   *   if time greater than a day then
   *     format reverts to intervalStr(long) above converting to
   *     days, weeks, months and years
   *   else
   *     format reverts to hh:mm:ss, no milliseconds.
   */
  public static String intervalStrShort (long millis)
  {
    String s = "";
    // Negative intervals are formatted from their magnitude with a leading "- ".
    if (millis < 0)
      {
        s = "- ";
        millis = -millis;
        Debug.println ("DateUtils reverse intervalStrShort: " + millis);
      }
    long d, d1 = 0, d2 = 0, d3, d4 = 0, d5 = 0, d6 = 0, d7 = 0, d9 = 0, d10 = 0;
    String mins, secs, hours;

    //converts millisecs to decades
    d = millis / INT_DECADE;
    d3 = millis - (d * INT_DECADE);

    //converts millsecs to years
    d2 = d3 / INT_YEAR;
    d3 = d3 - (d2 * INT_YEAR);

    //converts millsecs to month
    d1 = d3 / INT_MONTH;
    d5 = d3 - (d1 * INT_MONTH);

    //converts millsecs to week
    d4 = d5 / INT_WEEK;
    d5 = d5 - (d4 * INT_WEEK);

    //converts millsecs to days
    d10 = d5 / INT_DAY;
    d6 = d5 - (d10 * INT_DAY);

    //converts millsecs to hours
    d7 = d6 / INT_HOUR;
    d6 = d6 - (d7 * INT_HOUR);

    // converts milliseconds to minutes
    d9 = d6 / INT_MINUTE;
    d6 = d6 - (d9 * INT_MINUTE);

    // converts milliseconds to seconds
    d3 = d6 / INT_SECOND;
    d6 = d6 - (d3 * INT_SECOND);

    // two-digit parts for the hh:mm:ss format
    mins = "" + d9;
    if (d9 < 10)
      mins = "0" + d9;
    secs = "" + d3;
    if (d3 < 10)
      secs = "0" + d3;
    hours = "" + d7;
    if (d7 < 10)
      hours = "0" + d7;

    // From one day upwards, the output has the same two-unit form as intervalStr. Below one day it
    // is hh:mm:ss plus "s" with milliseconds dropped, e.g. 3723000 ms gives 01:02:03s.
    if (d > 0)
      if (d2 == 0)
        return s + d + " decade" + Utils.pluralStr (d);
      else
        return s + d + " decade" + Utils.pluralStr (d) + ", " + d2 +
          " year" + Utils.pluralStr (d2);
    else
    if (d2 > 0)
      if (d1 == 0)
        return s + d2 + " year" + Utils.pluralStr (d2);
      else
        return s + d2 + " year" + Utils.pluralStr (d2) + ", " + d1 +
          " month" + Utils.pluralStr (d1);
    else
    if (d1 > 0)
      if (d4 == 0)
        return s + d1 + " month" + Utils.pluralStr (d1);
      else
        return s + d1 + " month" + Utils.pluralStr (d1) + ", " + d4 +
          " week" + Utils.pluralStr (d4);
    else
    if (d4 > 0)
      if (d10 == 0)
        return s + d4 + " week" + Utils.pluralStr (d4);
      else
        return s + d4 + " week" + Utils.pluralStr (d4) + ", " + d10 +
          " day" + Utils.pluralStr (d10);
    else
    if (d10 > 0)
      if (d7 == 0)
        return s + d10 + " day" + Utils.pluralStr (d10);
      else
        return s + d10 + " day" + Utils.pluralStr (d10) + ", " + d7 +
          " hour" + Utils.pluralStr (d7);
    else
      return s + hours + ":" + mins + ":" + secs + "s";
  }

  /**
   *  Finds the overlapping interval times (overlapping Date objects) between two
   *  time periods (also represented by Date objects). If no intersection point is
   *  found, return null. Otherwise, return an array of two Date objects indicating
   *  the common start and end times.
   */
  public static Date[] overlap (Date start, Date end, Date sStart, Date sEnd)
  {
    // A null bound, or a range whose start is after its end, gives null rather than an exception.
    if ((start == null) || (end == null) || (sStart == null) || (sEnd == null))
      return null;

    if (start.after (end))
      return null;

    if (sStart.after (sEnd))
      return null;

    // Ranges that only touch, such as one ending exactly when the other starts, still count as
    // overlapping, with zero length.
    if (start.after (sEnd))
      return null;

    if (sStart.after (end))
      return null;

    // Clamps to the later start and the earlier end, e.g. 10:00-12:00 and 11:00-13:00 give
    // 11:00-12:00.
    if (start.before (sStart))
      start = sStart;

    if (end.after (sEnd))
      end = sEnd;

    return new Date[]
      { start, end
    };
  }

  /**
   * Find the overlap interval between 2 intervals, and return the number of milliseconds common
   * to both periods. Zero will be returned if the intervals do not intersect.
   */
  public static long overlapMillis (Date start, Date end, Date sStart, Date sEnd)
  {
    Date[] overlapTime = DateUtils.overlap (start, end, sStart, sEnd);

    if (overlapTime == null)
      return 0;

    // Returns 0 both for ranges that only touch and for ranges that do not meet.
    return overlapTime[1].getTime () - overlapTime[0].getTime ();
  }

  /**
   *  Sets the Gregorian calendar object parameter (<code>cal</code>)
   *  to be the first day of the week that matches the parameter specified
   *  by <code>day</code> in the forward direction, from the current state of
   *  the calendar.
   *
   *  @see #setDayOfWeek(Calendar,int,boolean)
   */
  public static void setDayOfWeek (Calendar cal, int day)
  {
    setDayOfWeek (cal, day, true);
  }

  /**
   *  Sets the Gregorian calendar object parameter (<code>cal</code>)
   *  to be the first day of the week that matches the parameter specified
   *  by <code>day</code>, from the current state of the calendar.
   *  The <code>forward</code> boolean selects whether we progress
   *  in the forward direction (greater than or equal to) from
   *  the current 'state' or backwards (less than or equal to)
   *  from the current 'state' to <code>day</code> on the calendar.
   *
   */
  public static void setDayOfWeek (Calendar cal, int day, boolean forward)
  {
    // day must be one of Calendar.SUNDAY to Calendar.SATURDAY, otherwise it never matches. If cal
    // already falls on that day, nothing changes.
    while (cal.get (Calendar.DAY_OF_WEEK) != day)
    {
      // Steps one day at a time, so at most six steps; the time-of-day fields are left as they
      // were.
      cal.add (Calendar.DAY_OF_WEEK, (forward ? 1 : -1));
    }
  }

}
