/*
 * Builds user org nodes on demand from the authenticator that ResponseServer holds, joined with
 * any preferences the user repository has under the same name. It stores no nodes, so every lookup
 * creates new objects. Single-node lookups turn any failure into null or an empty enumeration,
 * while size and the full enumeration let failures propagate. Adding and removing have no effect.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ResponseServer;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * This class exists to create a bag holding org nodes for the users known to
 * the authenticator.
 */
public class AuthUserOrgNodeBag implements OrgNodeBagIfc, Saveable 
{

	public OrgNode getOrgNodeFromIdentifier( OrgNodeIdentifier orgNodeId ) throws Exception
	{
		OrgNode retval = null;
		try
		{
			// Lookup is by name only, and any exception is swallowed, so callers get null for a
			// user that cannot be built.
			retval = getAuthOrgNode(orgNodeId.getName());
		}
		catch(Exception e){}
		
		return retval;
	}

	private AuthUserOrgNode getAuthOrgNode(String name) throws Exception
	{
		AuthUserIfc authUser = ResponseServer.getAuthenticator().getUser(name);
		PrefsUser prefsUser = ObjectRetriever.getUserRepository().getUser(name);
		if (prefsUser == null)
		{
			// A user with no stored preferences still gets a node, backed by a new PrefsUser that
			// carries only the name.
			prefsUser = new PrefsUser(name);
		}
		prefsUser.setAuthUserIfc(authUser);
		AuthUserOrgNode authNode = new AuthUserOrgNode(prefsUser);
		// Every node built here is typed with the OSUser type taken from the type list.
		authNode.setType(ObjectRetriever.getTypeList().getType("OSUser"));
		return authNode;
	}

	public SizedEnumerationIfc enumerateOrgNodesFromKey( Object aKey ) throws Exception
	{
		AuthUserOrgNode authOrgNode = null;
		try
		{
			authOrgNode = getAuthOrgNode(aKey.toString());
		}
		catch(Exception e)
		{
			// A failure yields an empty enumeration, and a success yields exactly one node.
			return Util.getEmptyEnumeration();
		}
		return Util.getSingleObjectEnumeration( authOrgNode );
	}

	public OrgNode add( OrgNode anOrgNode ) throws Exception
	{
		return anOrgNode;
	}

	public void remove( OrgNode anOrgNode ) throws Exception
	{
	}

	public int size( ) throws Exception
	{
		// Asks the authenticator for the full user list on every call, passing null just as
		// enumerateAllOrgNodes does.
		return ResponseServer.getAuthenticator().getUsers(null).length;
	}

	public SizedEnumerationIfc enumerateAllOrgNodes( String aTypeName ) throws Exception
	{
		AuthUserIfc[] users = ResponseServer.getAuthenticator().getUsers(null);
		Vector vec = new Vector();
		for (int i=0; i < users.length; i++)
		{
			// The aTypeName argument is not used, and a single exception from getAuthOrgNode
			// aborts the whole enumeration.
			vec.addElement( getAuthOrgNode(users[i].getName()) );
		}
		return new SizedEnumeration(vec.elements(),vec.size());
	}

	public SizedEnumerationIfc enumerateRootOrgNodes( String aTypeName ) throws Exception
	{
		// These nodes carry no links, so every node counts as a root.
		return enumerateAllOrgNodes(null);
	}

	public void initializeTypeCustomization( Mementoable dummy ) throws Exception
	{
	}

	public void invalidateBagConfig() throws Exception
	{	}

	public void exportToFiles( String aDirName ) throws Exception
	{	}

	public void importFromFiles( String aDirName ) throws Exception
	{	}

	public void init(Type aType, String aName)
	{	}

	public void save( SaveableObjectWriter aWriter ) throws Exception
	{
		aWriter.saveFields( this, this.getClass( ) );
	}

	public void load( SaveableObjectReader aReader ) throws Exception
	{
		aReader.loadFields( this, this.getClass( ) );
	}

	public Object getField( Field field ) throws Exception
	{
		return field.get( this );
	}

	public void setField( Field field, Object value ) throws Exception
	{
		field.set( this, value );
	}


}
