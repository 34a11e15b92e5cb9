/*
 * Keeps an ordered list of traversed nodes in insertion order. Elements are added one at a time or
 * from an array, such as the root-to-node path of a Swing tree model, and can be read back by
 * position, as an array, or as OrgNodes unwrapped from tree nodes. The getVar and
 * enumerateVarNames pair expose these as the named values orgNodes and length.
 */
package com.velvedex.response.algorithm;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.OrgNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stores the path traversed by the Impact Analyzer.
 */
public class TraversedPath implements VarGettable
{
    Vector nodesTraversed = new Vector();

    public TraversedPath()
    {
    }

	public TraversedPath(Object node)
	{
        this();
        add(node);
	}

	public TraversedPath(Object[] nodes)
	{
        this();
        for(int i=0;i<nodes.length;i++)
            add(nodes[i]);
	}

    public void add(Object o)
    {
        // The log line casts to OrgNode; any failure, such as when a tree node is added, is
        // swallowed so the element is still stored.
        try{
            Debug.println("PATH.ADD: " + ((OrgNode) o).getName() );
        }catch(Exception f){
        }
        nodesTraversed.addElement(o);
    }

	public Enumeration enumeratePath()
	{
		return nodesTraversed.elements();
    }

    public boolean contains(Object o)
    {
        return nodesTraversed.contains(o);
    }

	public Object getFirstObject()
	{
		if (nodesTraversed == null)
			return null;

		// Throws NoSuchElementException when the path is empty; getLastObject behaves the same
		// way.
		return nodesTraversed.firstElement();
	}

	public Object getLastObject()
	{
		if (nodesTraversed == null)
			return null;

		return nodesTraversed.lastElement();
	}

	public int getNumObjects()
	{
		if (nodesTraversed == null)
			return 0;

		return nodesTraversed.size();
	}

	public Object[] getObjects()
	{
		return Util.vectorToArray(nodesTraversed);
	}

    public OrgNode[] getOrgNodeObjects()
    {
        Enumeration elements = nodesTraversed.elements();

        OrgNode nodes[] = new OrgNode[nodesTraversed.size()];

        for(int i=0;i<nodesTraversed.size();i++)
        {
            // Every element must be a TreeNode whose user object is an OrgNode, or the cast throws
            // ClassCastException.
            nodes[i] = (OrgNode)(((TreeNode) elements.nextElement()).getUserObject());
        }
        return nodes;
    }

    public String toString()
    {
        return nodesTraversed.toString();
    }

    public Object getVar(String s)
    {
        // Any name other than these two yields null.
        if(s.equals("orgNodes"))
            return getOrgNodeObjects();
        else if (s.equals("length"))
            return new Integer(getNumObjects());

        return null;
    }

    public Enumeration enumerateVarNames()
    {
        return Utils.enumerateStrings(new String[] {
            "orgNodes","length"
        }
        );
    }

    public int getSQLType(String s)
        throws Exception
    {
        return Utils.getSQLType(this, s);
    }
}
