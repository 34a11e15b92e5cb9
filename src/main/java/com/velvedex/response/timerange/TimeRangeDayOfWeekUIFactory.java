package com.velvedex.response.timerange;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

/**
 * The UI factory for the day of week range.
 */
public class TimeRangeDayOfWeekUIFactory implements UIFactory, Serializable, DebugIfc
{
	/**
	 * Serial Version UID for version compatibility.
	 */
	static final long 	serialVersionUID	= 1311768467463790320L;

	/**
	 * Current version of this class.
	 */
	private static final int currentVersion = 1;

	/**
	 * Current version of this object.
	 */
	private int		version		= currentVersion;

	/**
	 * The object we are constructing the viewers/editors for.
	 */
	private TimeRangeDayOfWeek tr;

	/**
	 * Constructs this UI factory with the given timerange.
	 *
	 * @param tr This is the object instance we are constructing the UIs for.
	 */
	public TimeRangeDayOfWeekUIFactory( TimeRangeDayOfWeek tr )
	{
		// The range may be null; the editors made afterwards then start with no current object.
		this.tr	= tr;
	}

	/**
	 * Provides a valid viewer for the TimeRange.
	 *
	 * @return The viewer for this TimeRange
	 * @exception Exception thrown by TimeRange
	 * @see TimeRange
	 */
	public Viewer getViewer() throws Exception
	{
		// With no range, the editor is returned without a current object, so that must be set
		// before read is called.
		if( tr != null )
			return new TimeRangeDayOfWeekEditor( tr );
		else
			return new TimeRangeDayOfWeekEditor();
	}

	/**
	 * Provides a valid editor for the TimeRange.
	 *
	 * @return The editor for this TimeRange
	 * @exception Exception thrown by the TimeRange
	 * @see TimeRange
	 */
	public Editor getEditor() throws Exception
	{
		if( tr != null )
			return new TimeRangeDayOfWeekEditor( tr );
		else
			return new TimeRangeDayOfWeekEditor();
	}
}
