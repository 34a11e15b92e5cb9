/*
 * Connection event that pairs a source object with a type code. The public constructor accepts
 * only the five codes other than UNKNOWN. Any other value, UNKNOWN itself included, is rejected by
 * setType, its stack trace is printed and the event is recorded as UNKNOWN.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.NCWObject;

public class NCWConnectionEvent
{
	public static final int CONNECTION_UP = -101;
	public static final int CONNECTION_DOWN = -102;
	public static final int TRY_CONNECT_FAILED = -103;
	public static final int READ_CONNECTION_DOWN = -104;
	public static final int FAILBACK_COMPLETED = -105;
	public static final int UNKNOWN = -100;

	protected int _type = UNKNOWN;

	protected NCWObject _source = null;


	/**
	 * Leaves the type UNKNOWN and the source null.
	 */
	protected NCWConnectionEvent()
	{}


	/**
	 * Maps a type code to display text; codes without a case, including FAILBACK_COMPLETED and
	 * UNKNOWN, get the default text.
	 */
	public static String getEventDesc(int type)
	{
		String s = "Unknown Connection Event Type";
		switch (type)
		{
			case READ_CONNECTION_DOWN:
				s = "Read Connection Down";
				break;
			case TRY_CONNECT_FAILED:
				s = "Connection Attempt Failed";
				break;
			case CONNECTION_DOWN:
				s = "Connection Down";
				break;
			case CONNECTION_UP:
				s = "Connection Up";
				break;
		}
		return s;
	}


	public NCWConnectionEvent(NCWObject source, int type)
	{
		setSource(source);
		try
		{
			setType(type);
		}
		catch (NCWDataSourceException e)
		{
			e.printStackTrace();
			_type = UNKNOWN;
		}
	}


	public NCWObject getSource()
	{
		return _source;
	}


	public int getType()
	{
		return _type;
	}


	protected void setSource(NCWObject source)
	{
		_source = source;
	}


	protected void setType(int type) throws NCWDataSourceException
	{
		switch (type)
		{
			case CONNECTION_DOWN:
			case CONNECTION_UP:
			case TRY_CONNECT_FAILED:
			case READ_CONNECTION_DOWN:
			case FAILBACK_COMPLETED:
				_type = type;
				break;
			default:
				throw new NCWDataSourceException("NCWConnectionEvent.setType() " +
												 "invalid type ( " + type + ")");
		}
	}
}
