package com.velvedex.response.timerange;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.editor.Editor;

import java.awt.Component;
import java.awt.Container;
import java.text.DateFormatSymbols;

/**
 * The editor is used to choose which day of the week indicates this range.
 * The range supports a granularity of one day.
 */
public class TimeRangeDayOfWeekEditor extends AbstractTimeRangeMementoEditor implements Editor
{
	/**
	 * The current object we are editing.
	 */
	protected TimeRangeDayOfWeek	current;

	/**
	 * Widget for the day of week choice.
	 */
	private NCChoice		dayChoice = new NCChoice();

	/**
	 * The entry at index 0 is empty, so the choice lists entries from 1 to 7.
	 */
	private static final String[]	daystrs		= ( new DateFormatSymbols() ).getShortWeekdays();

	/**
	 * Create an editor with no current object.
	 */
	public TimeRangeDayOfWeekEditor()
	{
		for( int i = 1; i < daystrs.length; i++ )
			dayChoice.addItem( daystrs[ i ] );
	}

	public TimeRangeDayOfWeekEditor( TimeRangeDayOfWeek currentObject ) throws Exception
	{
		this();

		setCurrentObject( currentObject );
	}

	/**
	 * Gets the type of this editor - TimeRangeDayOfWeekEditor
	 */
	public String getName()
	{
		return "TimeRangeDayOfWeekEditor";
	}

	/**
	 * Allows this editor to edit the object passed in as a parameter
	 */
	public boolean setCurrentObject( Object o ) throws Exception
	{
		super.setCurrentObject( o );
		current		= ( TimeRangeDayOfWeek )o;
		// Choice position = Calendar weekday - 1, since the list skips the empty index 0; e.g.
		// Calendar.MONDAY (2) selects item 1.
		dayChoice.select( current.getDay() - 1 );

		return true;
	}

	/**
	 * Returns the object that is currently being edited
	 */
	public Object getCurrentObject()
	{
		return( ( Object )current );
	}

	/**
	 * Returns the component that implements this editor
	 */
	public Component getConcreteComponent()
	{
		Container holder	= new NCPanel();
		holder.setLayout( new PackerLayout() );
		holder.add( "wb;side=top;anchor=n", dayChoice );
		return( holder );
	}

	/**
	 * Tells this editor to take the current widget values and apply them
	 * to the current object.
	 */
	public void read() throws Exception
	{
		// Always do this
		super.read();

		// The reverse of the mapping in setCurrentObject: selected item index 1 becomes weekday 2.
		current.setDay( dayChoice.getSelectedIndex() + 1 );
	}
}
