/*
 * Serves action tree states as org nodes by looking them up in the action tree state repository
 * that ObjectRetriever supplies, rather than keeping any of its own. Single lookups go through
 * getFromActionKey, which in turn relies on getAtsr, so a missing repository or an unknown action
 * key surfaces as a RespException. The size method is the one place that swallows those failures.
 * Adding and removing change nothing, and saving and loading run reflectively over this class's
 * fields.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.ActionTreeStateIdentifier;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.ActionTreeStateRepositoryManager;
import com.velvedex.response.server.ObjectRetriever;

import java.lang.reflect.Field;

/**
 * Get the ActionTreeStates from the ATSRepository and turn them into nodes.
 */
public class ActionTreeStateBag implements OrgNodeBagIfc, Saveable
{
	public OrgNode getOrgNodeFromIdentifier( OrgNodeIdentifier orgNodeId ) throws Exception
	{
		// The cast assumes an ActionTreeStateIdentifier, so any other identifier type fails with a
		// ClassCastException before the repository is consulted.
		return getFromActionKey( ( (ActionTreeStateIdentifier) orgNodeId ).getActionKey( ) );
	}

	
	private ActionTreeStateRepositoryManager getAtsr() throws Exception
	{
		// The repository is fetched on every call rather than cached, so the bag always uses
		// whatever repository ObjectRetriever holds at that moment.
		ActionTreeStateRepositoryManager atsr = ObjectRetriever.getActionTreeStateRepository( );
		if( atsr == null )
			throw new RespException( "No ActionTreeStateRepository exists." );
		return atsr;
	}

	private ActionTreeState getFromActionKey( String aKey ) throws Exception
	{
		ActionTreeState retval = getAtsr( ).getActionTreeState( aKey );
		if( retval == null )
			throw new RespException( "No waiting escalation with action key " + aKey + " exists." );
		return retval;
	}

	public SizedEnumerationIfc enumerateOrgNodesFromKey( Object aKey ) throws Exception
	{
		// Any key object works as long as its toString gives the action key. The result always
		// holds exactly one state, because an unknown key throws instead of yielding an empty
		// enumeration.
		return Util.getSingleObjectEnumeration( getFromActionKey( aKey.toString( ) ) );
	}

	/************************************************************************
	 * Unimplemented method required by interface.
	 ***********************************************************************/
	public OrgNode add( OrgNode anOrgNode ) throws Exception
	{
		return anOrgNode;
	}

	/************************************************************************
	 * Unimplemented method required by interface.
	 ***********************************************************************/
	public void remove( OrgNode anOrgNode ) throws Exception
	{
	}

	/************************************************************************
	 * Returns the number of ATS's in the repository.
	 ***********************************************************************/
	public int size( )
	{
		try
		{
			// Any failure, including a missing repository, is reported as 0 because size declares
			// no checked exceptions.
			return getAtsr( ).getNumActionKeys( );
		}
		catch( Exception e )
		{
			return 0;
		}
	}

	public SizedEnumerationIfc enumerateAllOrgNodes( String aTypeName ) throws Exception
	{
		return getAtsr( ).enumerateActionTreeStates( aTypeName );
	}

	public SizedEnumerationIfc enumerateRootOrgNodes( String aTypeName ) throws Exception
	{
		// ActionTreeState reports no links, so roots and all nodes come from the same repository
		// call.
		return getAtsr( ).enumerateActionTreeStates( aTypeName );
	}

	public void init( Type aType, String aConnectionName )
	{
	}

	public void initializeTypeCustomization( Mementoable dummy ) throws Exception
	{
	}


	public void invalidateBagConfig() throws Exception
	{}

	public void exportToFiles( String aDirName ) throws Exception
	{}

	public void importFromFiles( String aDirName ) throws Exception
	{}

	public void save( SaveableObjectWriter aWriter ) throws Exception
	{
		// Passing getClass() makes the writer work on the fields of the runtime class, which may
		// be a subclass of this one.
		aWriter.saveFields( this, this.getClass( ) );
	}

	public void load( SaveableObjectReader aReader ) throws Exception
	{
		aReader.loadFields( this, this.getClass( ) );
	}

	public Object getField( Field field ) throws Exception
	{
		// This is plain reflective access, so a field that cannot be accessed makes Field.get
		// throw IllegalAccessException.
		return field.get( this );
	}

	public void setField( Field field, Object value ) throws Exception
	{
		field.set( this, value );
	}

}
