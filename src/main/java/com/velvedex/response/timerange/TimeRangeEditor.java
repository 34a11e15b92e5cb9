/*
 * Lets a user choose one of seven kinds of time range from a radio box and edit it in a
 * card-switching editor below the radio box. Each radio choice has its own listener, which calls
 * an edit method. That method builds one range of its type on first use, keeps it in a field and
 * hands it to setCurrentObject. setCurrentObject passes the range to the switcher and revalidates
 * the panel once getComponent has built it. setupPanel must run before any edit method or
 * setCurrentObject, because both constructors depend on the radio box and switcher it creates. A
 * static helper separately builds an empty range from a type name, without needing an editor.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.awt.RadioBox;
import com.velvedex.common.editor.CardSwitcher;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.EditorSwitcher;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.RespException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class TimeRangeEditor implements Editor
{
	private RadioBox		rangeTypeRB;
	private EditorSwitcher		switcher;
	private TimeRange		current;
	private NCPanel			ourPanel;

	private TimeRangeIntraDay	intraDay;
	private TimeRangeDateToDate	dateToDate;
	private TimeRangeAllOfDate	allOfDate;
	private TimeRangeDayOfWeek	dayOfWeek;
	private TimeRangeWeekly		weekly;
	private CompositeTimeRangeHolder compositeHolder;
	private TimeRangeSchedulableObjectHolder schedulableObjectHolder;

	/**
	 * The position of each label is the radio index named by the constants below, so RANGEINWEEK 0
	 * is "Range in Week" and DAYOFWEEK 4 is "Day of week". Reordering either list makes a click
	 * open the wrong range type.
	 */
	private static final String[] types	=
	{
		"Range in Week",
		"Time Range for every day", ( "Absolute range between two dates" ), ( "Particular date" ), ( "Day of week" ),
		"Existing Schedule", ( "Linked Schedule" )
 	};

	private static final int RANGEINWEEK	= 0;
	private static final int INTRADAY	= 1;
	private static final int DATETODATE	= 2;
	private static final int ALLOFDATE	= 3;
	private static final int DAYOFWEEK	= 4;
	private static final int COMPOSITE	= 5;
	private static final int CONTEXT	= 6;

	/**
	 * Matching ignores case, so "dayofweek" and "DayOfWeek" both select TimeRangeDayOfWeek. A name
	 * that matches none of the seven leaves clsn null and throws a RespException listing the
	 * accepted names. The chosen class is loaded by name and built with its no-argument
	 * constructor.
	 */
	public static TimeRange instantiateTimeRange( String range ) throws Exception
	{
		Class cls			= null;
		String   clsn			= null;

		range				= range.toUpperCase();

		if( range.equals( "WEEKLY" ))
			clsn = "com.velvedex.response.timerange.TimeRangeWeekly";

		if( range.equals( "DAILY" ))
			clsn = "com.velvedex.response.timerange.TimeRangeIntraDay";

		if( range.equals( "DATETODATE" ))
			clsn = "com.velvedex.response.timerange.TimeRangeDateToDate";

		if( range.equals( "ONEDATE" ))
			clsn = "com.velvedex.response.timerange.TimeRangeAllOfDate";

		if( range.equals( "DAYOFWEEK" ))
			clsn = "com.velvedex.response.timerange.TimeRangeDayOfWeek";

		if( range.equals( "SCHEDULE" ))
			clsn = "com.velvedex.response.timerange.CompositeTimeRangeHolder";

		if( range.equals( "LINKED" ))
			clsn = "com.velvedex.response.timerange.TimeRangeSchedulableObjectHolder";

		if( clsn == null )
			throw new RespException( "Cannot create a " + range +
			    " TimeRange.  Choose either Weekly, Daily, DateToDate, OneDate," +
			    " DayOfWeek, Schedule, or Linked.");
		cls  = Class.forName( clsn );

		TimeRange tr			= null;
		Object obj;
		try
		{
			obj			= cls.newInstance();
		}
		catch( NoSuchMethodError e )
		{
			throw new RespException( "Could not instantiate TimeRange of type: " +
				clsn + ".  Make sure it has a zero argument constructor." +
				" Actual exception: " + e.toString() );
		}
		catch( Exception e )
		{
			throw new RespException( "Could not instantiate TimeRange of type: " +

			    clsn + " for reason: " +
			    e.toString() );
		}

		// A loaded object that is not a TimeRange is reported as a RespException naming the class,
		// instead of as the raw cast failure.
		try
		{
			tr			= ( TimeRange )obj;
		}
		catch( ClassCastException e )
		{
			throw new RespException( clsn + " is not a TimeRange." );
		}

		return tr;
	}

	/**
	 * Starts on a fresh weekly range, the same object that a later click on Range in Week returns
	 * to.
	 */
	public TimeRangeEditor() throws Exception
	{
		setupPanel();

		editWeekly();
	}

	public TimeRangeEditor( TimeRange currentObject ) throws Exception
	{
		setupPanel();

		setCurrentObject( currentObject );

		// These checks are independent rather than chained, so an object matching more than one
		// type gets the radio index of the last check it passes. The passed range is not stored in
		// the per-type fields, so choosing its type again later switches to a separate, newly
		// built range.
		if( currentObject instanceof TimeRangeIntraDay )
			rangeTypeRB.setSelectedIndex( INTRADAY );

		if( currentObject instanceof TimeRangeDateToDate )
			rangeTypeRB.setSelectedIndex( DATETODATE );

		if( currentObject instanceof TimeRangeAllOfDate )
			rangeTypeRB.setSelectedIndex( ALLOFDATE );

		if( currentObject instanceof TimeRangeDayOfWeek )
			rangeTypeRB.setSelectedIndex( DAYOFWEEK );

		if( currentObject instanceof TimeRangeWeekly )
			rangeTypeRB.setSelectedIndex( RANGEINWEEK );

		if( currentObject instanceof CompositeTimeRangeHolder )
			rangeTypeRB.setSelectedIndex( COMPOSITE );

		if( currentObject instanceof TimeRangeSchedulableObjectHolder )
			rangeTypeRB.setSelectedIndex( CONTEXT );
	}

	private void setupPanel()
	{
		rangeTypeRB		= new RadioBox( "Time Range Type", types, RadioBox.VERTICAL );
		rangeTypeRB.addItemListener( INTRADAY, new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				// Exceptions from switching are only written to the debug output, so a click never
				// passes an error on to the radio box.
				try { editIntraDay();
						   }
				catch ( Exception ex ) { Debug.println( ex.toString() ); }
			}
		} );

		rangeTypeRB.addItemListener( DATETODATE, new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				try { editDateToDate(); }
				catch ( Exception ex ) { Debug.println( ex.toString() ); }
			}
		} );

		rangeTypeRB.addItemListener( ALLOFDATE, new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				try { editAllOfDate(); }
				catch ( Exception ex ) { Debug.println( ex.toString() ); }
			}
		} );

		rangeTypeRB.addItemListener( DAYOFWEEK, new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				try { editDayOfWeek(); }
				catch ( Exception ex ) { Debug.println( ex.toString() ); }
			}
		} );

		rangeTypeRB.addItemListener( RANGEINWEEK, new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				try { editWeekly(); }
				catch ( Exception ex ) { Debug.println( ex.toString() ); }
			}
		} );

		rangeTypeRB.addItemListener( COMPOSITE, new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				try { editComposite(); }
				catch ( Exception ex ) { Debug.println( ex.toString() ); }
			}
		} );

		rangeTypeRB.addItemListener( CONTEXT, new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				try { editSchedulableObjectHolder(); }
				catch ( Exception ex ) { Debug.println( ex.toString() ); }
			}
		} );

		switcher		= new EditorSwitcher( new CardSwitcher() );
		switcher.setPreferredSize( new Dimension( 500, 255 ) );
	}

	public String getName()
	{
		return "TimeRangeEditor";
	}

	/**
	 * Each edit method builds its range only on first use and reuses it afterwards, so values
	 * entered under one type survive switching to another type and back.
	 */
	public void editIntraDay() throws Exception
	{
		if( intraDay == null )	intraDay 	= new TimeRangeIntraDay();
		setCurrentObject( intraDay );
	}

	public void editDateToDate() throws Exception
	{
		if( dateToDate == null )dateToDate 	= new TimeRangeDateToDate();
		setCurrentObject( dateToDate );
	}

	public void editAllOfDate() throws Exception
	{
		if( allOfDate == null )	allOfDate 	= new TimeRangeAllOfDate();
		setCurrentObject( allOfDate );
	}

	public void editDayOfWeek() throws Exception
	{
		if( dayOfWeek == null )	dayOfWeek 	= new TimeRangeDayOfWeek();
		setCurrentObject( dayOfWeek );
	}

	public void editWeekly() throws Exception
	{
		if( weekly == null )	weekly 		= new TimeRangeWeekly();
		setCurrentObject( weekly );
	}

	public void editComposite() throws Exception
	{
		if( compositeHolder == null )	compositeHolder = new CompositeTimeRangeHolder();
		setCurrentObject( compositeHolder );
	}

	public void editSchedulableObjectHolder() throws Exception
	{
		if( schedulableObjectHolder == null )	schedulableObjectHolder = new TimeRangeSchedulableObjectHolder();
		setCurrentObject( schedulableObjectHolder );
	}

	/**
	 * Builds a new panel on each call around the single shared radio box and switcher. The panel
	 * is remembered so that setCurrentObject can revalidate it after the switcher changes card.
	 */
	public Component getComponent()
	{
		NCPanel panel	= new NCPanel();
		panel.setLayout( new PackerLayout() );

		NCPanel subPanel	= new NCPanel();
		subPanel.setLayout( new GridLayout() );
		subPanel.add( switcher );

		panel.add( "radiobox;side=top", rangeTypeRB );
		panel.add( "switcher;side=top", subPanel );

		ourPanel	= panel;

		return panel;
	}

	/**
	 * An object that is not a TimeRange throws ClassCastException before the switcher is touched.
	 * Until getComponent has run there is no panel to revalidate.
	 */
	public boolean setCurrentObject( Object o )  throws Exception
	{
		current		= ( TimeRange )o;
		switcher.setCurrentObject( o );

		if( ourPanel != null )
			ourPanel.validate();

		return true;
	}

	public Object getCurrentObject()
	{
		return( current );
	}

	public String getHelpMap()
	{
		return "interface.data.window.timerange";
	}

	/**
	 * Applies the switcher's widget values to the current range; when there is no current range,
	 * nothing is read.
	 */
	public void read() throws Exception
	{
		if( current != null )
			switcher.read();
	}
}
