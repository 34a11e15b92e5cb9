package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.Utils;

import java.util.Enumeration;

/**
 * ActionTreeError represents an error that occurred in running an action tree.
 */
public class ActionTreeError extends VarList
{
	public static final String ERROR_MESSAGE = "ActionTreeErrorMessage";

	public static final String ACTION_NODE_NAME = "ActionNodeName";

	public static final String ACTION_TREE_NAME = "ActionTreeName";

	public static final String EVENT_ERROR_COUNT = "NumEventErrors";

	public static final String ATTR_NAME_ARRAY[] =
	{
		ERROR_MESSAGE,
		ACTION_TREE_NAME,
		ACTION_NODE_NAME,
		EVENT_ERROR_COUNT
	};

	public ActionTreeError( )
	{
		// The no-arg form leaves the error count unset, so getEventErrorCount reports 0 until
		// incrementEventErrorCount first stores 1.
		setVar( ERROR_MESSAGE, "" );
		setVar( ACTION_NODE_NAME, "" );
		setVar( ACTION_TREE_NAME, "" );
	}

	/**
	 * Constructs an ActionTreeError.
	 * 
	 * @param aMessage -
	 *            the error message.
	 * @param aNodeName -
	 *            name of action node in which the error occurred.
	 * @param anActionTreeName -
	 *            name of action tree in which the error occurred.
	 * @param aNumEventErrors -
	 *            how many times this error has occurred for the event that
	 *            triggered it.
	 */
	public ActionTreeError( String aMessage, String aNodeName, String anActionTreeName, int aNumEventErrors )
	{
		setVar( ERROR_MESSAGE, aMessage );
		setVar( ACTION_NODE_NAME, aNodeName );
		setVar( ACTION_TREE_NAME, anActionTreeName );
		setVar( EVENT_ERROR_COUNT, new Integer( aNumEventErrors ) );
	}

	/**
	 * Missing or unset message yields an empty string, never null; the same holds for the node and
	 * tree name getters below.
	 */
	public String getErrorMessage( )
	{
		String retval = (String) getVar( ERROR_MESSAGE );
		if( retval == null )
			return "";
		else
			return retval;
	}

	public String getActionNodeName( )
	{
		String retval = (String) getVar( ACTION_NODE_NAME );
		if( retval == null )
			return "";
		else
			return retval;
	}

	public String getActionTreeName( )
	{
		String retval = (String) getVar( ACTION_TREE_NAME );
		if( retval == null )
			return "";
		else
			return retval;
	}

	public int getEventErrorCount( )
	{
		Integer i = (Integer) getVar( EVENT_ERROR_COUNT );
		if( i == null )
			return 0;
		else
			return i.intValue( );
	}

	public void incrementEventErrorCount( )
	{
		// Reads the current count, treating unset as 0, so a fresh error goes 0 to 1 to 2 on
		// successive calls.
		setVar( EVENT_ERROR_COUNT, new Integer( getEventErrorCount( ) + 1 ) );
	}

	public Enumeration enumerateVarNames( )
	{
		// Lists the inherited var names first, then the four fixed attribute names, so a name that
		// was also set as a var can appear twice.
		CompositeEnumeration retval = new CompositeEnumeration( );
		retval.add( new SizedEnumeration( super.enumerateVarNames( ) ) );
		retval.add( Utils.enumerateStrings( ATTR_NAME_ARRAY ) );
		return retval;
	}
}
