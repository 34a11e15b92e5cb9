/*
 * Models a daily time-of-day window as a start and a stop calendar, answering whether an instant
 * falls inside it and finding the nearest instants that enter or leave it. Every query and
 * accessor first applies the node's zone from getTimeZone to the calendars, so hours and minutes
 * are read in that zone. The six named variables go through getVar and setVar, text goes through a
 * shared HH:mm formatter in getText and fromString, and externalization writes parent state, then
 * start, then stop.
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

public class TimeRangeIntraDay extends TimeRangeOrgNode implements
		VarGetSettable, Externalizable, DebugIfc, Saveable, Memento {

	static final long serialVersionUID = 1311768467463790320L;

	private static final int currentVersion = 1;

	private int version = currentVersion;

	public String
			getMementoClassName() {
		return getClass().getName();
	}

	/**
	 * Only hour, minute, second and millisecond of start and stop take part in range tests,
	 * because absValue reduces a calendar to milliseconds since midnight; the date fields are
	 * carried but not compared.
	 */
	LongCalendar start;

	LongCalendar stop;

	public void
			acceptMemento(
					Memento memento ) throws
									Exception {
		// The calendars are duplicated from the memento, so later edits to either object do not
		// show through in the other.
		super.acceptMemento( memento );
		// The cast requires a TimeRangeIntraDay; any other Memento fails here with a
		// ClassCastException after the parent has already taken its part.
		TimeRangeIntraDay trm = ( TimeRangeIntraDay ) memento;
		start = new LongCalendar( trm.start );
		stop = new LongCalendar( trm.stop );
	}

	public TimeRangeIntraDay() {
		start = LongCalendar.getInstance();
		// Stop begins as a clone of start, so a new range spans a single instant of the day until
		// its times are set.
		stop = ( LongCalendar ) ( start.clone() );
	}

	public TimeRangeIntraDay(
			TimeRangeIntraDay another ) {
		super( another );
		start = new LongCalendar( another.start );
		stop = new LongCalendar( another.stop );
	}

	public TimeRange
			getTimeRangeCopy() throws
							  Exception {
		return new TimeRangeIntraDay( this );
	}

	/**
	 * Compares time of day only and is inclusive at both ends: with 09:00 to 17:00, both
	 * 09:00:00.000 and 17:00:00.000 are inside while 17:00:00.001 is not. The passed calendar has
	 * its zone changed to the range's zone.
	 */
	public boolean
			isInRange(
					Calendar calendar ) {
		TimeZone tz = getTimeZone();
		calendar.setTimeZone( tz );
		start.setTimeZone( tz );
		stop.setTimeZone( tz );
		long startVal = absValue( start.getCalendar() );
		long stopVal = absValue( stop.getCalendar() );
		long timeVal = absValue( calendar );
		if ( timeVal < startVal )
			return false;
		if ( timeVal > stopVal )
			return false;

		return true;
	}

	/**
	 * For 09:30:15.250 this gives 9*3600000 + 30*60000 + 15*1000 + 250 = 34215250, always within 0
	 * to 86399999.
	 */
	private static long
			absValue(
					Calendar calendar ) {
		long r = calendar.get( Calendar.HOUR_OF_DAY ) * 3600000L;
		r = r + calendar.get( Calendar.MINUTE ) * 60000L;
		r = r + calendar.get( Calendar.SECOND ) * 1000L;
		r = r + calendar.get( Calendar.MILLISECOND );
		return r;
	}

	private static boolean
			before(
					Calendar c1,
					Calendar c2 ) {
		long v1 = absValue( c1 );
		long v2 = absValue( c2 );
		return ( v1 < v2 );
	}

	private static boolean
			before(
					LongCalendar c1,
					LongCalendar c2 ) {
		long v1 = absValue( c1.getCalendar() );
		long v2 = absValue( c2.getCalendar() );
		return ( v1 < v2 );
	}

	public boolean
			isInRange(
					Date compDate ) {
		// Working on a clone leaves start's own fields untouched while the Date is placed into a
		// calendar of the same kind.
		Calendar cal = ( ( LongCalendar ) ( start.clone() ) ).getCalendar();
		cal.setTime( compDate );
		return isInRange( cal );
	}

	/**
	 * Returns the first in-range instant strictly after compDate. With 09:00 to 17:00, compDate
	 * 12:00 gives 12:00:00.001, 07:00 gives 09:00 the same day, and 18:00 gives 09:00 the next
	 * day.
	 */
	public Date
			getNextInRange(
					Date compDate ) {
		LongCalendar cal = ( LongCalendar ) ( start.clone() );
		cal.setTime( compDate );
		cal.add( Calendar.MILLISECOND, 1 );

		if ( isInRange( cal.getCalendar() ) == true )
			return cal.getTime();

		// now we know that the time of compDate is not within range
		if ( before( cal, start ) == false ) {
			// not before we need to bump it by a day!
			cal.add( Calendar.DATE, 1 );
		}

		// Copying all four time fields from start, seconds and milliseconds included, lands the
		// result exactly on the opening instant.
		cal.set( Calendar.HOUR_OF_DAY, start.get( Calendar.HOUR_OF_DAY ) );
		cal.set( Calendar.MINUTE, start.get( Calendar.MINUTE ) );
		cal.set( Calendar.SECOND, start.get( Calendar.SECOND ) );
		cal.set( Calendar.MILLISECOND, start.get( Calendar.MILLISECOND ) );
		return cal.getTime();
	}

	/**
	 * Returns the last in-range instant strictly before compDate. With 09:00 to 17:00, 12:00 gives
	 * 11:59:59.999, 18:00 gives 17:00 the same day, and 07:00 gives 17:00 the previous day.
	 */
	public Date
			getPrevInRange(
					Date compDate ) {
		LongCalendar cal = ( LongCalendar ) ( start.clone() );
		cal.setTime( compDate );
		cal.add( Calendar.MILLISECOND, -1 );

		if ( isInRange( cal.getCalendar() ) == true ) {
			return cal.getTime();
		}

		// now we know that the time of compDate is not within range
		if ( before( cal, start ) == true ) {
			// before we need to bump it by a day!
			cal.add( Calendar.DATE, -1 );
		}
		cal.set( Calendar.HOUR_OF_DAY, stop.get( Calendar.HOUR_OF_DAY ) );
		cal.set( Calendar.MINUTE, stop.get( Calendar.MINUTE ) );
		cal.set( Calendar.SECOND, stop.get( Calendar.SECOND ) );
		cal.set( Calendar.MILLISECOND, stop.get( Calendar.MILLISECOND ) );
		return cal.getTime();
	}

	/**
	 * Inside 09:00 to 17:00 the answer is 17:00:00.001, one millisecond past the inclusive stop,
	 * on the same day as compDate plus 1 ms.
	 */
	public Date
			getNextOutOfRange(
					Date compDate ) {
		LongCalendar calendar = ( LongCalendar ) ( start.clone() );
		calendar.setTime( compDate );
		calendar.add( Calendar.MILLISECOND, 1 );
		if ( isInRange( calendar.getCalendar() ) == false ) {
			return calendar.getTime();
		}
		/*
		 * we're in range, so the next time out of range is just after the
		 * stop time
		 */
		calendar.set( Calendar.HOUR_OF_DAY, stop.get( Calendar.HOUR_OF_DAY ) );
		calendar.set( Calendar.MINUTE, stop.get( Calendar.MINUTE ) );
		calendar.set( Calendar.SECOND, stop.get( Calendar.SECOND ) );
		calendar.set( Calendar.MILLISECOND, stop.get( Calendar.MILLISECOND ) );
		calendar.add( Calendar.MILLISECOND, 1 );
		return calendar.getTime();
	}

	/**
	 * From 12:00 inside 09:00 to 17:00 the answer is 08:59:59.999.
	 */
	public Date
			getPrevOutOfRange(
					Date compDate ) {
		LongCalendar calendar = ( LongCalendar ) ( start.clone() );
		calendar.setTime( compDate );
		calendar.add( Calendar.MILLISECOND, -1 );
		if ( isInRange( calendar.getCalendar() ) == false ) {
			return calendar.getTime();
		}
		/*
		 * we're in range, so the previous time out of range is just before
		 * the start time
		 */
		calendar.set( Calendar.HOUR_OF_DAY, start.get( Calendar.HOUR_OF_DAY ) );
		calendar.set( Calendar.MINUTE, start.get( Calendar.MINUTE ) );
		calendar.set( Calendar.SECOND, start.get( Calendar.SECOND ) );
		calendar.set( Calendar.MILLISECOND, start.get( Calendar.MILLISECOND ) );
		calendar.add( Calendar.MILLISECOND, -1 );
		return calendar.getTime();
	}

	public Date
			getStartDate() {
		start.setTimeZone( getTimeZone() );
		return start.getTime();
	}

	public Date
			getStopDate() {
		stop.setTimeZone( getTimeZone() );
		return stop.getTime();
	}

	/**
	 * Like every accessor here, the zone is applied before the field is touched, so an hour of 9
	 * means 09:00 in the node's zone.
	 */
	public void
			setStartHours(
					int hrs ) {
		start.setTimeZone( getTimeZone() );
		start.set( Calendar.HOUR_OF_DAY, hrs );
	}

	public void
			setStartMinutes(
					int mins ) {
		start.setTimeZone( getTimeZone() );
		start.set( Calendar.MINUTE, mins );
	}

	public int
			getStartHours() {
		start.setTimeZone( getTimeZone() );
		return start.get( Calendar.HOUR_OF_DAY );
	}

	public int
			getStartMinutes() {
		start.setTimeZone( getTimeZone() );
		return start.get( Calendar.MINUTE );
	}

	public void
			setStopHours(
					int hrs ) {
		stop.setTimeZone( getTimeZone() );
		stop.set( Calendar.HOUR_OF_DAY, hrs );
	}

	public void
			setStopMinutes(
					int mins ) {
		stop.setTimeZone( getTimeZone() );
		stop.set( Calendar.MINUTE, mins );
	}

	public int
			getStopHours() {
		stop.setTimeZone( getTimeZone() );
		return stop.get( Calendar.HOUR_OF_DAY );
	}

	public int
			getStopMinutes() {
		stop.setTimeZone( getTimeZone() );
		return stop.get( Calendar.MINUTE );
	}

	public void
			setStartTime(
					int hrs,
					int mins ) {
		setStartHours( hrs );
		setStartMinutes( mins );
	}

	/**
	 * The check uses the strict before, so a stop equal to start, as in 09:00 to 09:00, is
	 * accepted.
	 */
	public void
			setStopTime(
					int hrs,
					int mins ) {
		LongCalendar oldStop = ( LongCalendar ) ( stop.clone() );
		setStopHours( hrs );
		setStopMinutes( mins );

		// Stop is changed before the check, so a rejected call puts back the previous stop time
		// before the exception is thrown.
		if ( before( stop, start ) == true )
		{
			stop = oldStop;
			throw new IllegalArgumentException( "Start Time cannot be after Stop Time" );

		}
	}

	/**
	 * The formatter and parse position are static and shared by every instance; getText and
	 * fromString point the formatter at the relevant calendar before each use.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat( "HH:mm" );

	private static ParsePosition pp = new ParsePosition( 0 );

	/**
	 * Produces text such as "09:00 - 17:00"; seconds and milliseconds are not shown.
	 */
	public String
			getText() {
		start.setTimeZone( getTimeZone() );
		stop.setTimeZone( getTimeZone() );

		df.setCalendar( start.getCalendar() );

		StringBuffer sb = new StringBuffer();
		sb = df.format( start.getTime(), new StringBuffer(), new FieldPosition( 0 ) );
		sb.append( " - " );
		df.setCalendar( stop.getCalendar() );
		sb = df.format( stop.getTime(), sb, new FieldPosition( 0 ) );
		return sb.toString();
	}

	public void
			fromString(
					String str ) throws
								 ParseException {
		// Accepts the getText form: "09:00 - 17:00" splits into "09:00 " and " 17:00", each
		// trimmed and parsed as HH:mm.
		String times[] = Utils.splitStr( str, "-" );
		pp.setIndex( 0 );
		df.setCalendar( start.getCalendar() );
		Date date = df.parse( times[0].trim(), pp );

		// An index still at 0 means nothing was parsed, which is how this parse overload signals
		// failure.
		if ( pp.getIndex() == 0 )
		{
			throw new ParseException( "Unparseable TimeRangeIntraDay: \"" +
									  times[0] + "\"",
									  0 );
		}
		// The parsed Date carries only hour and minute, which is all the range tests read.
		start.setTime( date );

		pp.setIndex( 0 );
		df.setCalendar( stop.getCalendar() );
		date = df.parse( times[1].trim(), pp );
		if ( pp.getIndex() == 0 )
		{
			throw new ParseException( "Unparseable TimeRangeIntraDay: \"" +
									  times[1] + "\"",
									  0 );
		}
		stop.setTime( date );
	}

	public UIFactory
			getUIFactory() {
		return new TimeRangeIntraDayUIFactory();
	}

	public Object
			getField(
					Field field ) throws
							 Exception {
		return field.get( this );
	}

	public void
			setField(
					Field field,
					Object val ) throws
								 Exception {
		field.set( this, val );
	}

	/**
	 * A non-null value from the parent is returned before these names are checked; names match
	 * case-insensitively, and an unknown name yields Null.theNull rather than null.
	 */
	public Object
			getVar(
					String name ) throws
								 Exception {

		Object value = super.getVar( name );
		if ( value != null )
		{
			return value;
		}
		else if ( name.toUpperCase().equals( "STARTHOUR" ) )
		{
			return new Integer( getStartHours() );
		}
		else if ( name.toUpperCase().equals( "STARTMINUTE" ) )
		{
			return new Integer( getStartMinutes() );
		}
		else if ( name.toUpperCase().equals( "STOPHOUR" ) )
		{
			return new Integer( getStopHours() );
		}
		else if ( name.toUpperCase().equals( "STOPMINUTE" ) )
		{
			return new Integer( getStopMinutes() );
		}
		else if ( name.toUpperCase().equals( "STARTTIME" ) )
		{
			// Fields are not zero-padded, so 09:05 reads as "9:5", a form setVar with STARTTIME
			// parses back.
			return "" + getStartHours() + ":" + getStartMinutes();
		}
		else if ( name.toUpperCase().equals( "STOPTIME" ) )
		{
			return "" + getStopHours() + ":" + getStopMinutes();
		}

		return Null.theNull;

	}

	public Enumeration
			enumerateVarNames() throws
								Exception {
		return enumerateSizedVarNames();
	}

	/**
	 * The parent's names come first, then the six lowercase names that getVar and setVar handle.
	 */
	public SizedEnumerationIfc
			enumerateSizedVarNames() throws
									Exception {
		CompositeEnumeration ret = new CompositeEnumeration( super.enumerateSizedVarNames() );
		ret.add( Utils.enumerateArray( new String[] {
                "starthour", "startminute", "stophour", "stopminute", "starttime", "stoptime"
        } ) );
		return ret;
	}

	public int
			getSQLType(
					String name ) throws
								  Exception {
		return Utils.getSQLType( this, name );
	}

	public void
			setVar(
					String name,
					Object value ) throws
								  Exception {
		// The parent always sees the assignment first; any name not matched below is left to the
		// parent alone.
		super.setVar( name, value );
		if ( name.toUpperCase().equals( "STARTHOUR" ) )
		{
			// Non-Integer values raise RespException, while a null value passes the cast and then
			// fails with a NullPointerException when unboxed for the setter.
			Integer hours = ( Integer ) null;
			try
			{
				hours = ( Integer ) value;
			}
			catch ( ClassCastException ex )
			{
				throw new RespException( "StartHour must be an Integer.  Value passed was a " +
										 value.getClass().getName() );
			}
			setStartHours( hours );
			return;
		}
		else if ( name.toUpperCase().equals( "STARTMINUTE" ) )
		{
			Integer minutes = ( Integer ) null;
			try
			{
				minutes = ( Integer ) value;
			}
			catch ( ClassCastException ex )
			{
				throw new RespException( "StartMinute must be an Integer.  Value passed was a " +
										 value.getClass().getName() );
			}
			setStartMinutes( minutes );
			return;
		}
		else if ( name.toUpperCase().equals( "STOPHOUR" ) )
		{
			Integer minutes = ( Integer ) null;
			try
			{
				minutes = ( Integer ) value;
			}
			catch ( ClassCastException ex )
			{
				throw new RespException( "EndHour must be an Integer.  Value passed was a " +
										 value.getClass().getName() );
			}
			setStopHours( minutes );
			return;
		}
		else if ( name.toUpperCase().equals( "STOPMINUTE" ) )
		{
			Integer minutes = ( Integer ) null;
			try
			{
				minutes = ( Integer ) value;
			}
			catch ( ClassCastException ex )
			{
				throw new RespException( "EndMinute must be an Integer.  Value passed was a " +
										 value.getClass().getName() );
			}

			setStopMinutes( minutes );
			return;
		}
		else if ( name.toUpperCase().equals( "STARTTIME" ) )
		{
			// The string form is split at the first colon, so "9:30" sets 09:30, a value without a
			// colon raises RespException, and a non-numeric side raises NumberFormatException.
			String timeStr = "" + value;
			int colon = timeStr.indexOf( ':' );
			if ( colon == -1 )
			{
				throw new RespException( "StartTime must be in the format hh:mm.  Value passed was: " +
										 timeStr );
			}
			String hour = timeStr.substring( 0, colon );
			String minute = timeStr.substring( colon + 1 );
			int hours = Integer.parseInt( hour );
			int minutes = Integer.parseInt( minute );

			setStartHours( hours );
			setStartMinutes( minutes );
		}
		else if ( name.toUpperCase().equals( "STOPTIME" ) )
		{
			String timeStr = "" + value;
			int colon = timeStr.indexOf( ':' );
			if ( colon == -1 )
			{
				throw new RespException( "EndTime must be in the format hh:mm.  Value passed was: " +
										 timeStr );
			}
			String hour = timeStr.substring( 0, colon );
			String minute = timeStr.substring( colon + 1 );
			int hours = Integer.parseInt( hour );
			int minutes = Integer.parseInt( minute );

			// These go straight to the field setters, so unlike setStopTime no check against start
			// is made.
			setStopHours( hours );
			setStopMinutes( minutes );
			return;
		}
	}

	public void
			setVar(
					String name,
					Object value,
					boolean delayed ) throws
									 Exception {
		setVar( name, value );
	}

	/**
	 * The order here must match readExternal: parent state, then start, then stop.
	 */
	public void
			writeExternal(
					ObjectOutput out ) throws
									   IOException {
		super.writeExternal( out );
		out.writeObject( start );
		out.writeObject( stop );
	}

	public void
			readExternal(
					ObjectInput in ) throws
									  IOException,
									  ClassNotFoundException {
		super.readExternal( in );
		start = ( LongCalendar ) in.readObject();
		stop = ( LongCalendar ) in.readObject();
	}
}
