package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.action.Action;
import com.velvedex.response.common.ActionTreeProcessingException;
import com.velvedex.response.common.ActionTreeStateIdentifier;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.ActionTreeStateMemento;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.server.MessageAcceptorIfc;
import com.velvedex.response.server.MessageProcessor;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.trigger.EventContainer;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class acts as an immutable container for a variety of attributes that
 * the MessageProcessor needs to reconstitute an action tree.
 */
public class ActionTreeState extends OrgNode implements VarGettable, DebugIfc, Serializable
{
	public static final String ESCALATION_NUM_LABEL = "EscalationNum";

	public static final String ACTION_KEY_LABEL = "ActionKey";

	public static final String REAWAKEN_TIME_LABEL = "WakeTime";

	public static final String REASON_LABEL = "Reason";

	public static final String ACTION_NODE_LABEL = "ActionNodeName";

	public static final String HIBERNATION_TYPE_NAME = "Hibernation";

	public static final String FORCE_REFRESH_VARIABLE = "ForceRefresh";

	EventContainer eventContainer;

	String actionKey;

	/**
	 * This VarList is a low-level object, and not intended to be returned to
	 * callers.
	 */
	VarList currentVarList;

	/**
	 * This holds the identifier to the action node which was running at the
	 * time of hibernation.
	 */
	OrgNodeIdentifier currentActionNodeIdentifier;

	int escalationNum;

	String reason;

	int reawakenTime;

	String[] logResultStrings;


	public Memento getMemento() throws Exception
	{
		return new ActionTreeStateMemento( this );
	}

	public void acceptMemento( Memento memento )
	{
	}

	public boolean equals( Object o )
	{
		// Identity rests on the action key alone, so two states with the same key are equal
		// whatever their other fields hold; a null key makes equals and hashCode throw.
		return (o instanceof ActionTreeState) && ((ActionTreeState) o).getActionKey( ).equals( getActionKey( ) );
	}

	public int hashCode( )
	{
		return getActionKey( ).hashCode( );
	}

	/************************************************************************
	 * Fake default constructor used for saving.
	 ***********************************************************************/
	public ActionTreeState() throws Exception
	{
	}

	/************************************************************************
	 * Constructs an ActionTreeState from the given parameters.
	 *    
	 ***********************************************************************/

	public ActionTreeState( String aKey, VarList aVarList, OrgNodeIdentifier aCurrentActionNode, int anEscalationNum, String aReason, int aReawakenTime, String[] aLogResultStringsList ) throws Exception
	{
		this( );
		// The type is looked up by the fixed name "Hibernation", so that type must already be in
		// the type list or this constructor fails.
		setType( ( ObjectRetriever.getTypeList( ).getType( HIBERNATION_TYPE_NAME ) ).getTypeIdentifier( ) );
		actionKey = aKey;

		long t1 = System.currentTimeMillis( );

		// save a copy of VarList using NodeIdentifiers instead of OrgNode
		currentVarList = recreateVarList( aVarList, true, false );

		if( Action.profileActionNodes )
		{
			Debug.log( "ATS.saveVarList took: " + ( System.currentTimeMillis( ) - t1 ) );
		} // end if

		currentActionNodeIdentifier = aCurrentActionNode;
		escalationNum = anEscalationNum;
		reason = aReason;
		reawakenTime = aReawakenTime;
		logResultStrings = aLogResultStringsList;

		// The event is taken from the stored copy, not the caller's VarList, so later changes to
		// the caller's list do not reach it.
		EventContainer tmpEC = (EventContainer) currentVarList.getVar( "EventContainer" );

		if( tmpEC != null )
		{
			eventContainer = tmpEC;
		} // end if
		else
		{
			// A state must always carry an event; without an "EventContainer" var construction
			// fails rather than leaving eventContainer null.
			throw new RespException( "ActionTreeState created with no event!!! " + aKey );
		} // end else
	}

	// recursive method to get (recreated) VarList from saving
	private final static Object getRecreatedObject( Object aSource, boolean setNodes, boolean doNodes ) throws Exception
	{
		if( aSource == null )
			return null;
		Object retval = null;

		// Arrays are walked element by element so nested nodes and var lists inside them are
		// converted as well; the result is a new Object array even when the source had a narrower
		// array type.
		if( aSource instanceof Object[] )
		{
			Object nA[];

			nA = new Object[ ((Object[]) aSource).length ];
			for( int oi = 0; oi < ( (Object[]) aSource ).length; oi++ )
			{
				nA[ oi ] = getRecreatedObject( ((Object[]) aSource)[ oi ], setNodes, doNodes );
			} // end for
			retval = nA;
		} // end if
		else
		{
			// The identifier-to-node check comes before the node-to-identifier check, and each is
			// gated by its flag, so one pass converts in one direction only.
			if( doNodes && aSource instanceof OrgNodeIdentifier )
			{
				retval = ( (OrgNodeIdentifier) aSource ).getOrgNode( );
			} // end if
			else
			{
				if( setNodes && aSource instanceof OrgNode )
				{
					retval = ( (OrgNode) aSource ).getOrgNodeIdentifier( );
				} // end if
				else if( aSource instanceof VarList )
				{
					// Nested VarLists recurse, so OrgNodes at any depth are converted, not only
					// top-level vars.
					retval = recreateVarList( (VarList) aSource, setNodes, doNodes );
				} // end if
				else if( aSource instanceof EventContainer )
				{
					retval = ( (EventContainer) aSource ).getCopy( );
				} // end if
				else if( aSource instanceof Null )
				{
					retval = new Null( );
				} // end if
				else
				{
					retval = Util.getCopy( aSource );
				} // end else
			} // end else
		} // end else

		return retval;
	}

	// for method to get (recreated) VarList from saving
	private final static VarList recreateVarList( VarList aVarList, boolean setNodes, boolean doNodes ) throws Exception
	{
		Object tmpObj = null;
		String tmpName = "";
		VarList tmpVarList = new VarList( "Recreated copy" );

		for( Enumeration e = aVarList.enumerateVarNames( ); e.hasMoreElements( ); )
		{
			tmpName = (String) e.nextElement( );
			tmpObj = aVarList.getVar( tmpName );
			tmpObj = getRecreatedObject( tmpObj, setNodes, doNodes );
			tmpVarList.setVar( tmpName, tmpObj );
		} // end for

		return tmpVarList;
	}

	/**
	 * @return unique identifier of this ActionTreeState.
	 */
	public String getActionKey( )
	{
		return actionKey;
	}

	/************************************************************************
	 * Returns the action event from when this object was created.
	 ***********************************************************************/
	public EventContainer getEventContainer( )
	{
		return eventContainer;
	}

	/**
	 * @return VarList reconstructed at time ActionTreeState was created.
	 */
	public VarList getVarList( ) throws Exception
	{
		long t1 = System.currentTimeMillis( ); // profiling
		// Each call rebuilds a fresh list with OrgNodes resolved from their identifiers, so
		// callers may change the result without touching the stored state.
		VarList retval = recreateVarList( currentVarList, false, true );

		if( Action.profileActionNodes )
		{
			Debug.log( "ATS.getVarList took: " + ( System.currentTimeMillis( ) - t1 ) );
		} // end if

		return retval;
	}

	/**
	 * @return true if ForceRefresh variable is true
	 */
	public boolean isForceRefreshAfterRehibernate( )
	{
		Object v = currentVarList.getVar( FORCE_REFRESH_VARIABLE );
		if( v != null )
			return ( ( v + "" ).toUpperCase( ).equals( "TRUE" ) ) ? true : false;
		else
			return false;
	}

	/**
	 * @return ClientID from when this ActionTreeState was created
	 */
	public String getClientID( )
	{
		Object uid = currentVarList.getVar( "ClientID" );
		if( uid == null )
			return null;
		else
			return uid + "";
	}

	/************************************************************************
	 * Convenience method.
	 ***********************************************************************/
	public String getActionNodeName( ) throws Exception
	{
		return getActionNode( ).getName( );
	}

	/**
	 * @return action node with which this ActionTreeState is associated
	 */
	public ActionNode getActionNode( ) throws Exception
	{
		// The node is resolved from its identifier on every call rather than held as a live
		// reference.
		return (ActionNode) currentActionNodeIdentifier.getOrgNode( );
	}

	/************************************************************************
	 * Returns the escalation level num at when this object was created.
	 ***********************************************************************/
	public int getEscalationNum( )
	{
		return escalationNum;
	}

	/************************************************************************
	 * Returns the reason string at when this object was created.
	 ***********************************************************************/
	public String getReason( )
	{
		return reason;
	}

	/************************************************************************
	 * Sets the approx time when the hibernate result should wake up.
	 ***********************************************************************/
	public void setReawakenTime( int aTime )
	{
		reawakenTime = aTime;
	}

	/************************************************************************
	 * Returns the approx time when the hibernate result should wake up.
	 ***********************************************************************/
	public int getReawakenTime( )
	{
		return reawakenTime;
	}

	/**
	 * @return List of previous escalation results at time ActionTreeState was
	 *         created.
	 */
	public String[] getFrozenEscalationResults( )
	{
		return logResultStrings;
	}

	/************************************************************************
	 * Returns the named variable from the event container, falling back to
	 * this state's own attributes when the event has no such variable.
	 ***********************************************************************/
	public Object getVar( String aName ) throws Exception
	{
		Object retval = null;

		if( getEventContainer( ) != null )
		{
			// Event variables take precedence; a state attribute of the same name is returned only
			// when the event has no value for it.
			retval = getEventContainer( ).getVar( aName );
		} // end if
		if( retval == null )
		{
			if( aName.equals( ESCALATION_NUM_LABEL ) )
			{
				return new Integer( getEscalationNum( ) );
			}
			else if( aName.equals( ACTION_KEY_LABEL ) )
			{
				return getActionKey( );
			}
			else if( aName.equals( REAWAKEN_TIME_LABEL ) )
			{
				return new Integer( getReawakenTime( ) );
			}
			else if( aName.equals( REASON_LABEL ) )
			{
				// Throws if the reason is null, because new String(null) is rejected.
				return new String( getReason( ) );
			}
			else if( aName.equals( ACTION_NODE_LABEL ) )
			{
				return new String( getActionNodeName( ) );
			}
		} // end if

		return retval;
	}

	/************************************************************************
	 * Returns this state's attribute names followed by the var names of the
	 * original EventContainer.
	 ***********************************************************************/
	public java.util.Enumeration enumerateVarNames( )
	{
		Vector v = new Vector( );
		v.addElement( ESCALATION_NUM_LABEL );
		v.addElement( ACTION_KEY_LABEL );
		v.addElement( REAWAKEN_TIME_LABEL );
		v.addElement( REASON_LABEL );
		v.addElement( ACTION_NODE_LABEL );

		if( getEventContainer( ) != null )
		{
			Enumeration enumVarNames = getEventContainer( ).enumerateVarNames( );
			while( enumVarNames.hasMoreElements( ) )
			{
				v.addElement( enumVarNames.nextElement( ) );
			} // end while
		} // end if

		return v.elements( );
	}

	public int getSQLType( String aName ) throws Exception
	{
		// A zero SQL type from the event means unknown, and the lookup then falls back to
		// Utils.getSQLType on this object.
		int retval = getEventContainer( ).getSQLType( aName );
		if( retval == 0 )
		{
			retval = Utils.getSQLType( this, aName );
		}
		return retval;
	}

	public String toString( )
	{
		return "ActionTreeState: " + getActionKey( );
	}

	
	public String getOrgNodeBagClassName()
	{
		return "com.velvedex.response.dblayer.ActionTreeStateBag";		
	}

	public String getMementoClassName()
	{
		return "com.velvedex.response.memento.ActionTreeStateMemento";
	}

	public String getName()
	{
		return getActionKey( );
	}

	// prevent anything from being member of ActionTreeState
	public void linkNode( OrgNodeIdentifier aTarget ) throws Exception
	{
	}

	public void linkNode( OrgNodeIdentifier aTarget, String aLinkType ) throws Exception
	{
	}

	protected void addLink( OrgNodeIdentifier aTarget ) throws Exception
	{
	}

	protected void addLink( OrgNodeIdentifier aTarget, String aLinkType ) throws Exception
	{
	}

	public void unlinkNode( OrgNodeIdentifier aTarget ) throws Exception
	{
	}

	public void unlinkNode( OrgNodeIdentifier aTarget, String aLinkType ) throws Exception
	{
	}

	protected void removeLink( OrgNodeIdentifier aTarget ) throws Exception
	{
	}

	protected void removeLink( OrgNodeIdentifier aTarget, String aLinkType ) throws Exception
	{
	}

	protected void clearAllLinks( ) throws Exception
	{
	}

	public void unlinkAllLinks( ) throws Exception
	{
	}

	public int getNumLinks( ) throws Exception
	{
		return 0;
	}

	public int getNumLinksOfType( String aLinkType ) throws Exception
	{
		return 0;
	}

	public SizedEnumerationIfc enumerateLinkIdentifiers( String aLinkType ) throws Exception
	{
		return Util.getEmptyEnumeration( );
	}

	public SizedEnumerationIfc enumerateLinkTypes( )
	{
		return Util.getEmptyEnumeration( );
	}

	public SizedEnumerationIfc enumerateLinks( String linkType ) throws Exception
	{
		return Util.getEmptyEnumeration( );
	}

	public SizedEnumerationIfc enumerateLinksOfType( String linkType, String targetType ) throws Exception
	{
		return Util.getEmptyEnumeration( );
	}

	public boolean canAddLinks( )
	{
		return false;
	}

	public OrgNodeIdentifier getOrgNodeIdentifier( ) throws Exception
	{
		return new ActionTreeStateIdentifier( this );
	}

	/**
	 * Reawakens the action node in which this ATS was created.
	 * 
	 * @param aParamsVarList -
	 *            parameters to reawaken function
	 * @param aMessageProcessor -
	 *            The message processor in which this is being processed
	 * @param anEscalationPeriod -
	 *            escalation period passed on to the action node
	 * @return VarList which gets passed back to calling action node.
	 */
	public VarList reawakenEscalation( VarList aParamsVarList, MessageProcessor aMessageProcessor, int anEscalationPeriod ) throws Exception
	{
		MessageAcceptorIfc ma = aMessageProcessor.getMessageAcceptor( );		

		getEscalationNum( );

		// Earlier escalation results are posted again before the reawakening message, so they
		// appear ahead of it.
		ma.postEscalationResults( anEscalationPeriod, "ResultString", getFrozenEscalationResults( ) );

		ma.postEscalationResult( 0, anEscalationPeriod, "ResultString", "Reawakening escalation", false );

		VarList launchVarList = getVarList( );

		ActionNode an = getActionNode( );
		String nodeName = an.getName( );

		// parameters for future action use
		launchVarList.addAllNotNull( aParamsVarList );

		VarList retval;

		try
		{
			retval = an.reawakenActionNode( getEscalationNum( ), anEscalationPeriod, launchVarList, aMessageProcessor );
		} // end try

		catch( Throwable t )
		{
			Debug.log( "MessageProcessor: Exception occurred while executing action tree " + nodeName );
			Debug.printStackTrace( t );
			// Any Throwable, including Errors, is logged and rethrown wrapped together with the
			// node name and the launch vars.
			throw new ActionTreeProcessingException( nodeName, t, launchVarList );
		} // end catch

		return retval;
	}

}
