/*
 * Sets out the operations of a registry of Types and their OrgNodes: looking up types by name,
 * identifier or number, adding and removing types and nodes, enumerating nodes and types, and
 * importing from or exporting to files. Every method declares Exception, so callers must handle
 * failures on any lookup.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;

import java.util.Enumeration;

public interface TypeListIfc { 
	public Type getType(String typeName)
		throws Exception; 

	public Type getType(TypeIdentifier typeIdentifier)
		throws Exception; 

	public Type getType(int typeNum)
		throws Exception; 

	public void remove(Type t)
		throws Exception; 

    // release the type temporarily so processing can be done
	public void release(Type t)
		throws Exception; 

	public void remove(String typeName)
		throws Exception; 

	public void remove(OrgNode n)
		throws Exception; 

	public void add(Type t)
		throws Exception; 

	public void add(OrgNode n)
		throws Exception; 

	public SizedEnumerationIfc enumerateAllOrgNodes(String typeName, String attributeName)
		throws Exception; 

	public SizedEnumerationIfc enumerateRootOrgNodes(String typeName, String attributeName)
		throws Exception; 

	public OrgNode getOrgNodeFromIdentifier(OrgNodeIdentifier oni_)
		throws Exception; 


	public Enumeration enumerateTypes()
		throws Exception; 

	public String[] getTypeListNames()
		throws Exception; 

	public int getHighestTypeNum()
		throws Exception; 

	/**
	 * Returns the number for a type name, the reverse of the lookup done by getType(int).
	 */
	public int getTypeNumOfType(String typeName)
		throws Exception; 

	/**
	 * Takes a directory and a list of file names, matching the arguments of exportToFiles.
	 */
	public void importFromFiles(String directory, String [] fileNames)
		throws Exception; 

	public void exportToFiles(String directory, String [] fileNames)
		throws Exception; 

	public OrgNode getOrgNodeFromInternalBagKey(String typeName, String key)
		throws Exception; 
}
