/*
 * Edits a TimeRangeIntraDay through two hour-and-minute panels: setCurrentObject copies the
 * range's start and stop into the panels, and read writes the panel values back. setCurrentObject
 * must run before read, since read works on the bound range.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.awt.HrMinPanel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.editor.Editor;

import java.awt.Component;
import java.awt.FlowLayout;

public class TimeRangeIntraDayEditor extends AbstractTimeRangeMementoEditor implements Editor {

	protected TimeRangeIntraDay current;

	protected HrMinPanel startTimeP = new HrMinPanel( "Start Time", 0, 0 );

	protected HrMinPanel endTimeP = new HrMinPanel( "Stop Time", 0, 0 );

	public TimeRangeIntraDayEditor() {
	}

	public TimeRangeIntraDayEditor( TimeRangeIntraDay timerange ) throws
																	Exception {
		this();
		setCurrentObject( timerange );
	}

	public String
			getName() {
		return "TimeRangeIntraDayEditor";
	}

	public boolean
			setCurrentObject(
					Object timerange ) throws
									   Exception {

		super.setCurrentObject( timerange );

		current = ( TimeRangeIntraDay ) timerange;

		startTimeP.setHoursAndMinutes( current.getStartHours(), current.getStartMinutes() );
		endTimeP.setHoursAndMinutes( current.getStopHours(), current.getStopMinutes() );
		return true;
	}

	public Object
			getCurrentObject() {
		return current;
	}

	public Component
			getConcreteComponent() {

		NCPanel np = new NCPanel();
		np.setLayout( new FlowLayout() );

		np.add( startTimeP );
		np.add( endTimeP );

		return np;
	}

	public void
			read() throws
				  Exception {
		super.read();

		// Start is written before stop so setStopTime checks against the new start; if stop then
		// falls before it, the IllegalArgumentException leaves the new start in place and the old
		// stop.
		current.setStartTime( startTimeP.getHours(), startTimeP.getMinutes() );
		current.setStopTime( endTimeP.getHours(), endTimeP.getMinutes() );
	}
}
