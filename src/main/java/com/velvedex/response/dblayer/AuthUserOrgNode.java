/*
 * Presents a user as a leaf org node whose name comes from a wrapped PrefsUser. Every link
 * operation is a no-op, so the node never gains links, counts zero links and enumerates none, and
 * canAddLinks reports false. It exposes no variable values of its own: getVar returns null for any
 * name, while the list of names is whatever the base class enumerates. The wrapped user can only
 * be set through the one-argument constructor, which is how AuthUserOrgNodeBag builds these nodes.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.AuthUserOrgNodeIdentifier;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.AuthUserOrgNodeMemento;
import com.velvedex.response.memento.Memento;

import java.util.Enumeration;

/**
 * This class exists to represent authentication users in the response server.
 */
public class AuthUserOrgNode extends OrgNode
{
	/**
	 * This is the source of the node's name. It is null after the no-argument constructor, and in
	 * that case getName throws a NullPointerException.
	 */
	private PrefsUser prefsUser;

	public AuthUserOrgNode( )
	{
	}

	public AuthUserOrgNode( PrefsUser aPrefsUser )
	{
		this( );
		prefsUser = aPrefsUser;
	}

	public String getOrgNodeBagClassName( )
	{
		// These class names are returned as strings, so renaming or moving the named classes is
		// not caught by the compiler.
		return "com.velvedex.response.dblayer.AuthUserOrgNodeBag";
	}

	public String getMementoClassName( )
	{
		return "com.velvedex.response.memento.AuthUserOrgNodeMemento";
	}

	public String getTypeCustomizationClassName( )
	{
		return "com.velvedex.response.dblayer.InternalOrgNodeBagCustomization";
	}

	public Memento getMemento( ) throws Exception
	{
		// Each call builds a fresh memento from this node. Because acceptMemento below ignores
		// what it receives, restoring through a memento changes nothing.
		return new AuthUserOrgNodeMemento( this );
	}

	public void acceptMemento( Memento aMemento ) throws Exception
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#getName()
	 */
	public String getName( )
	{
		// The name is read from the PrefsUser on every call. Since setName below stores nothing,
		// the name can only change through that PrefsUser.
		return prefsUser.getName( );
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#setName(java.lang.String)
	 */
	public void setName( String newName )
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#linkNode(com.velvedex.response.common.OrgNodeIdentifier)
	 */
	public void linkNode( OrgNodeIdentifier aTarget ) throws Exception
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#linkNode(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String)
	 */
	public void linkNode( OrgNodeIdentifier aTarget, String aLinkType ) throws Exception
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#addLink(com.velvedex.response.common.OrgNodeIdentifier)
	 */
	protected void addLink( OrgNodeIdentifier aTarget ) throws Exception
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#addLink(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String)
	 */
	protected void addLink( OrgNodeIdentifier aTarget, String aLinkType ) throws Exception
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#unlinkNode(com.velvedex.response.common.OrgNodeIdentifier)
	 */
	public void unlinkNode( OrgNodeIdentifier aTarget ) throws Exception
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#unlinkNode(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String)
	 */
	public void unlinkNode( OrgNodeIdentifier aTarget, String aLinkType ) throws Exception
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#removeLink(com.velvedex.response.common.OrgNodeIdentifier)
	 */
	protected void removeLink( OrgNodeIdentifier aTarget ) throws Exception
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#removeLink(com.velvedex.response.common.OrgNodeIdentifier, java.lang.String)
	 */
	protected void removeLink( OrgNodeIdentifier aTarget, String aLinkType ) throws Exception
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#clearAllLinks()
	 */
	protected void clearAllLinks( )
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#unlinkAllLinks()
	 */
	public void unlinkAllLinks( )
	{
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#getNumLinks()
	 */
	public int getNumLinks( )
	{
		// This matches the empty link operations above: nothing is ever linked, so every count is
		// zero.
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#getNumLinksOfType(java.lang.String)
	 */
	public int getNumLinksOfType( String aLinkType )
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#enumerateLinkIdentifiers(java.lang.String)
	 */
	public SizedEnumerationIfc enumerateLinkIdentifiers( String aLinkType )
	{
		// These methods return empty enumerations from Util rather than null, so callers can
		// iterate without a null check.
		return Util.getEmptyEnumeration( );
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#enumerateLinkTypes()
	 */
	public SizedEnumerationIfc enumerateLinkTypes( )
	{
		return Util.getEmptyEnumeration( );
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#enumerateLinks(java.lang.String)
	 */
	public SizedEnumerationIfc enumerateLinks( String aLinkType )
	{
		return Util.getEmptyEnumeration( );
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#enumerateLinksOfType(java.lang.String, java.lang.String)
	 */
	public SizedEnumerationIfc enumerateLinksOfType( String aLinkType, String aTypeName )
	{
		return Util.getEmptyEnumeration( );
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#canAddLinks()
	 */
	public boolean canAddLinks( )
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velvedex.response.dblayer.OrgNode#getOrgNodeIdentifier()
	 */
	public OrgNodeIdentifier getOrgNodeIdentifier( ) throws Exception
	{
		// A new identifier wrapping this node is built on every call.
		return new AuthUserOrgNodeIdentifier( this );
	}

	public Object getVar( String aVarName ) throws Exception
	{
		// Returns null for every name, so this node supplies no value even for names that
		// enumerateVarNames lists from the base class.
		return null;
	}

	public Enumeration enumerateVarNames( ) throws Exception
	{
		// Delegating here keeps the plain and sized name lists identical.
		return enumerateSizedVarNames( );
	}

	public SizedEnumerationIfc enumerateSizedVarNames( ) throws Exception
	{
		// Wraps the base class's sized name enumeration in a CompositeEnumeration with nothing
		// added here, so the names are those OrgNode provides.
		return new CompositeEnumeration( super.enumerateSizedVarNames( ) );
	}

}
