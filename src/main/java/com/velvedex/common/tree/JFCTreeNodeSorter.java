/*
 * Sorts the direct children of one Swing tree node by the strings of their user objects. The
 * children are copied into a JGL Array, sorted, then detached and re-added in the new order; no
 * model event is fired here, so the caller must notify the model.
 */
package com.velvedex.common.tree;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

class JFCTreeNodeSorter
{

	DefaultMutableTreeNode dmtn;

	JFCTreeNodeSorter( DefaultMutableTreeNode dmtn )
	{
		this.dmtn = dmtn;
	}

	class SortAlphabetically implements BinaryPredicate
	{

		public boolean execute( Object first, Object second )
		{
			DefaultMutableTreeNode firstNode = ( DefaultMutableTreeNode ) first, secondNode = ( DefaultMutableTreeNode ) second;

			// Only a strictly smaller string counts as before, so equal texts give false;
			// compareTo ranks "Beta" before "alpha", since uppercase letters sort first.
			if( firstNode.getUserObject().toString().compareTo( secondNode.getUserObject().toString() ) >= 0 )
				return false;

			return true;
		}
	}

	public void sort()
	{
		Enumeration e = dmtn.children();

		Array a = new Array();

		for( ; e.hasMoreElements(); )
			a.add( e.nextElement() );

		Sorting.sort( a, new SortAlphabetically() );

		dmtn.removeAllChildren();

		for( e = a.elements(); e.hasMoreElements(); )
		{
			DefaultMutableTreeNode d = ( DefaultMutableTreeNode ) e.nextElement();

			dmtn.add( d );
		}
	}
}
