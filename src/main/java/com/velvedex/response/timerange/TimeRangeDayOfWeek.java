package com.velvedex.response.timerange;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.DateUtils;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.Memento;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

/**
 * Defines a one day range of time.  For example:
 * <CODE><PRE>
 *
 * TimeRangeDayOfWeek t = new TimeRangeDayOfWeek();	// Means today
 * t.setDay(Calendar.MONDAY);  				// Now monday only
 *
 * <i>OR</i>
 *
 * t = new TimeRangeDayOfWeek(Calendar.MONDAY);	// Means monday only (from parameter)
 *
 * <i>OR</i>
 *
 * t = new TimeRangeDayOfWeek("Mon");		// Means Monday only (from string)
 *
 * </PRE></CODE>
 * @see Calendar
 * @see TimeRange
 */
public class TimeRangeDayOfWeek extends TimeRangeOrgNode implements VarGetSettable, Externalizable, DebugIfc, Saveable, Memento
{
	/**
	 * Serial Version UID for version compatibility.
	 */
	static final long	serialVersionUID	= 1311768467463790320L;

	/**
	 * Current version of this class.
	 */
	private static final int currentVersion = 1;

	/**
	 * Current version of this object.
	 */
	private int		version		= currentVersion;

	/**
	 * The time range for a single day.
	 */
	LongCalendar	cal;

	public String getMementoClassName()
	{
		return this.getClass().getName();
	}

	public void acceptMemento( Memento memento ) throws Exception
	{
		super.acceptMemento( memento );
		// The memento must be a TimeRangeDayOfWeek or this cast throws; the calendar object is
		// copied from the memento, so later changes to one do not show in the other.
		this.cal = new LongCalendar((( TimeRangeDayOfWeek )memento ).cal );
	}

	/**
	 * Create a range for today's day of week.
	 */
	public TimeRangeDayOfWeek()
	{
		// A fresh calendar holds the current instant, so the range starts as today's day of week.
		cal = LongCalendar.getInstance();
	}

	/**
	 * Create a range for just the day of week specified, using today as
	 * the default date.
	 */
	public TimeRangeDayOfWeek( int day )
	{
		// Builds today's calendar first so setDay only has to move it to the requested weekday.
		this();

		setDay( day );
	}

	/**
	 * Create a range for the day of week specified, and uses today as our
	 * default date.
	 * @see #fromString(String)
	 */
	public TimeRangeDayOfWeek( String text ) throws ParseException
	{
		this();
		fromString( text );
	}

	public TimeRangeDayOfWeek( Calendar calendar )
	{
		// The caller's calendar is cloned so later changes to it do not move this range.
		cal	= new LongCalendar(( Calendar )calendar.clone() );
	}

	public TimeRangeDayOfWeek( TimeRangeDayOfWeek from )
	{
		super( from );
		// The copy gets its own calendar, so editing the copy leaves the source range unchanged.
		cal	= new LongCalendar( from.cal );
	}

	public TimeRange getTimeRangeCopy() throws Exception
	{
		return ( TimeRange )( new TimeRangeDayOfWeek( this ));
	}

	// <p_precondition>  calendar != null
	// <p_arg name="calendar"> Calendar to test.
	// <p_return> True if the given calendar is within this time range, false
	// otherwise.
	//
	public boolean isInRange( Calendar calendar )
	{
		// Set the timezone so that the behaviour does not rely on the
		// machine timezone, but rather on the timezone variable of this.
		TimeZone timeZone	= getTimeZone();
		// This mutates the caller's calendar; both calendars must share one zone or the same
		// instant can fall on different weekdays.
		calendar.setTimeZone( timeZone );
		cal.setTimeZone( timeZone );

		// This is where the magic all happens.  It is simple :-)
		// If the specified days are equal, its within this range,
		// otherwise its not.
		//
		return (( calendar.get( Calendar.DAY_OF_WEEK )) == ( cal.get( Calendar.DAY_OF_WEEK )));
	}

	public boolean isInRange( Date date )
	{
		// This is the calendar we will use to query the object.
		Calendar calendar	= cal.getCalendar();

		// The calendar comes from cal, so the date is read in this range's own calendar settings.
		calendar.setTime( date );
		return isInRange( calendar );
	}

	/**
	 * Gets the next time within our range.
	 */
	public Date getNextInRange( Date date )
	{
		LongCalendar calendar	= ( LongCalendar )cal.clone();

		calendar.setTime( date );
		// Stepping 1 ms forward makes the result strictly after the given date; a date already
		// inside the range returns itself plus 1 ms.
		calendar.add( Calendar.MILLISECOND, 1 );

		if( isInRange( calendar.getCalendar() ))
		{
			return calendar.getTime();
		}
		else // Move to the start of the next matching day
		{
			Calendar mcal		= calendar.getCalendar();
			// The true flag searches forward for the matching weekday; the time is cleared below
			// so the result is that day's first millisecond.
			DateUtils.setDayOfWeek( mcal, getDay(), true );
			calendar.setCalendar( mcal );

			calendar.set( Calendar.HOUR_OF_DAY, 0 ); // midnight
			calendar.set( Calendar.MINUTE, 0 );
			calendar.set( Calendar.SECOND, 0 );
			calendar.set( Calendar.MILLISECOND, 0 );

			return ( calendar.getTime() );
		}
	}

	/**
	 * Gets the previous time within our range.
	 */
	public Date getPrevInRange( Date date )
	{
		LongCalendar calendar	= ( LongCalendar )cal.clone();

		calendar.setTime( date );
		// Stepping 1 ms back makes the result strictly before the given date.
		calendar.add( Calendar.MILLISECOND, -1 );

		if( isInRange( calendar.getCalendar() ))
		{
			return calendar.getTime();
		}
		else // Move to the end of the previous matching day
		{
			Calendar mcal		= calendar.getCalendar();
			// The false flag searches backward; the time is then set to 23:59:59.999, the last
			// millisecond of that day.
			DateUtils.setDayOfWeek( mcal, getDay(), false );
			calendar.setCalendar( mcal );

			calendar.set( Calendar.HOUR_OF_DAY, 23 ); // last mill
			calendar.set( Calendar.MINUTE, 59 );
			calendar.set( Calendar.SECOND, 59 );
			calendar.set( Calendar.MILLISECOND, 999 );

			return calendar.getTime();
		}
	}

	/**
	 * Gets the next time not in our range.
	 */
	public Date getNextOutOfRange( Date date )
	{
		LongCalendar calendar	= ( LongCalendar )cal.clone();

		// Start 1 millisecond after the given point in time.
		//
		calendar.setTime( date );
		calendar.add( Calendar.MILLISECOND, 1 );

		if( isInRange( calendar.getCalendar() ))
		{
			// Inside the range, the first time outside it is midnight of the following day, e.g.
			// any Monday instant gives Tuesday 00:00:00.000.
			calendar.add( Calendar.DAY_OF_WEEK, 1 );
			calendar.set( Calendar.HOUR_OF_DAY, 0 ); // midnight
			calendar.set( Calendar.MINUTE, 0 );
			calendar.set( Calendar.SECOND, 0 );
			calendar.set( Calendar.MILLISECOND, 0 );

			return calendar.getTime();
		}
		else
		{
			return calendar.getTime();
		}
	}

	/**
	 * Gets the previous time not in our range.
	 */
	public Date getPrevOutOfRange( Date date )
	{
		LongCalendar calendar	= ( LongCalendar )cal.clone();

		calendar.setTime( date );
		calendar.add( Calendar.MILLISECOND, -1 );

		if( !isInRange( calendar.getCalendar() ))
		{
			return calendar.getTime();
		}
		else
		{
			// Inside the range, the last time before it is the end of the previous day, e.g.
			// Monday gives Sunday 23:59:59.999.
			calendar.add( Calendar.DAY_OF_WEEK, -1 );
			calendar.set( Calendar.HOUR_OF_DAY, 23 ); // last mill
			calendar.set( Calendar.MINUTE, 59 );
			calendar.set( Calendar.SECOND, 59 );
			calendar.set( Calendar.MILLISECOND, 999 );
		}

		return calendar.getTime();
	}

	/**
	 * Gets the day that this range is for.
	 * @return Day of week this range is for (for example Calendar.MONDAY).
	 */
	public int getDay()
	{
		// We use our time zones to get the right day of the week.
		cal.setTimeZone( getTimeZone() );
		// Only the weekday of cal matters; the rest of its date and time carry no meaning for the
		// range.
		return cal.get( Calendar.DAY_OF_WEEK );
	}

	/**
	 * Sets the day that this range is for.
	 * @param day Day of week this range is for (for example Calendar.MONDAY).
	 */
	public void setDay( int day )
	{
		// We set our time zones to the time zone of this range.
		Calendar calendar	= cal.getCalendar();
		// The zone is set before moving the weekday so the move is made in this range's zone and
		// not the machine's.
		calendar.setTimeZone( getTimeZone() );

		// Now we change our calendar so that it matches this day in the
		// time zone of this range.
		DateUtils.setDayOfWeek( calendar, day );
		cal.setTimeZone( getTimeZone() );
		cal.setCalendar( calendar );
	}

	/**
	 * Returns a UI Factory for this range.
	 */
	public UIFactory getUIFactory()
	{
		return ( UIFactory )(new TimeRangeDayOfWeekUIFactory( this ));
	}

	/**
	 * These parsers are static and shared by every instance, and fromString changes their state,
	 * so concurrent calls can interfere.
	 */
	private static SimpleDateFormat df	= new SimpleDateFormat( "E" );
	private static DateFormatSymbols dfs	= new DateFormatSymbols();
	private static ParsePosition pp		= new ParsePosition( 0 );

	// <p_return> Short weekday name of the day this TimeRange is for.
	//
	public String getText()
	{
		// Calendar weekday constants start at 1, matching the array index used by
		// getShortWeekdays, which leaves index 0 empty.
		return dfs.getShortWeekdays()[ getDay() ];
	}

	// <p_precondition>  timestr != null
	// <p_arg name="timestr"> String to parse for the day of week.
	// <p_exception> ParseException is thrown by this method when the string
	//		does not start with a day of week.
	//
	public void fromString( String timestr ) throws ParseException
	{
		// Must resynch the date format string with any
		// localisation that may occur before we parse.
		//
		df.setCalendar( cal.getCalendar() );

		// Now parse the string representation of the short days.
		pp.setIndex( 0 );
		// A parse error is detected through the position staying at 0, not through an exception or
		// a null result.
		Date date	= df.parse( timestr, pp );

		// Oops
		if( pp.getIndex() == 0 )
			throw new ParseException( "Unparseable TimeRangeDayOfWeek: \"" + timestr + "\"", 0 );

		// The calendar takes the parsed date, so only the weekday of the parsed text is
		// meaningful.
		cal.setTime( date );
	}

	/**
	 * Returns the value of the field.
	 */
	public Object getField( Field f ) throws Exception
	{
		return( f.get( this ) );
	}

	/**
	 * Sets the value of the field with the specified object
	 */
	public void setField( Field f, Object o ) throws Exception
	{
		f.set( this, o );
	}

	/**
	 * Gets the value of a variable which matches the parameter string.
	 */
	public Object getVar( String name ) throws Exception
	{
		// Names known to the superclass take precedence over this class's own names.
		Object val	= super.getVar( name );

		if( val != null )
			return val;

		String lname	= name.toUpperCase();

		// The name match ignores case.
		if( lname.equals( "DAYOFWEEK" ))
			return Util.getDayName( getDay() );

		return null;
	}

	/**
	 * Enumerates the Variable names of this object
	 */
	public Enumeration enumerateVarNames() throws Exception
	{
		return enumerateSizedVarNames();
	}

	/**
	 * Enumerates the Variable names of this object
	 */
	public SizedEnumerationIfc enumerateSizedVarNames() throws Exception
	{
		CompositeEnumeration results = new CompositeEnumeration( super.enumerateSizedVarNames() );
		results.add( Utils.enumerateArray( new String[]
				   	{
				    		"dayofweek"
				    	} ) );
		return results;
	}

	/**
	 * Gets the SQL type of the variable specified by the name
	 */
	public int getSQLType( String name ) throws Exception
	{
		return Utils.getSQLType( this, name );
	}

	/**
	 * Sets the value of the variable which matches the parameter name
	 */
	public void setVar( String name, Object value ) throws Exception
	{
		// The superclass receives every name first, and the day is then applied as well when the
		// name matches.
		super.setVar( name, value );

		String lname	= name.toUpperCase();

		if( lname.equals( "DAYOFWEEK" ))
			setDay( Util.getDayNum( ( new StringBuffer()).append( value ).toString() ));
	}

	/**
	 * Sets the value of the variable which matches the parameter name
	 */
	public void setVar( String name, Object value, boolean sql ) throws Exception
	{
		// There shouldn't be any reason why the value/toString of value for a string
		// should be any different!
		setVar( name, value );
	}

	///////////////////////////////////////////////////////////////////////
	//
	// Save and reload stuff here.
	//
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		super.writeExternal( out );
		// The superclass data must be written before the calendar so that readExternal reads them
		// back in the same order.
		out.writeObject( cal );
	}

	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		super.readExternal( in );
		cal = ( LongCalendar )in.readObject();
	}
}
