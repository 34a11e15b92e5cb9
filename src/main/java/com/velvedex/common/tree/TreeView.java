package com.velvedex.common.tree;

import java.awt.Component;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.JPopupMenu;

/**
 * This class does the actual treeview work.  In order to
 * integrate a new treeview system this should be subclassed,
 * and methods of <code>Tree</code> redirected as required.
 * All the methods declared as <code>abstract</code> should
 * be overriden. The subclass to use can be named by the
 * "velvedex.tree" system property.
 *
 */






public abstract class TreeView {

	abstract Component getComponent();
	abstract void select( NodeInTree node );

	abstract void shallowAdd( NodeInTree parent, NodeInTree child );

	/**
	 * Parents are added before their children, so each child has its parent already present in the
	 * view.
	 */
	void deepAdd( NodeInTree parent, NodeInTree child ) {
		shallowAdd( parent, child );
		Enumeration e = child.children();
		while ( e.hasMoreElements() )
			deepAdd( child, (NodeInTree)e.nextElement() );
	}


	abstract NodeInTree shallowRemove( NodeInTree child );
	
	/**
	 * Children are removed before their parent, bottom up. The result is whatever shallowRemove
	 * returns for the top node, which Tree uses as the next selection.
	 */
	NodeInTree deepRemove( NodeInTree child ) {
		Enumeration e = child.children();
		while ( e.hasMoreElements() )
			deepRemove( (NodeInTree)e.nextElement() );
		return shallowRemove( child );
	}


	abstract void shallowRemoveAllChildren( NodeInTree clearAll );

	/**
	 * Descendants are cleared before clearAll itself, so shallowRemoveAllChildren always runs on
	 * nodes whose subtrees are already emptied.
	 */
	void deepRemoveAllChildren( NodeInTree clearAll ) {
		Enumeration e = clearAll.children();
		while ( e.hasMoreElements() )
			deepRemoveAllChildren( (NodeInTree)e.nextElement() );
		shallowRemoveAllChildren( clearAll );
	}

	
	abstract void shallowUpdate( NodeInTree node );
	
	void deepUpdate( NodeInTree node ) {
		shallowUpdate( node );
		Enumeration e = node.children();
		while ( e.hasMoreElements() )
			deepUpdate( ((NodeInTree)e.nextElement() ) );
	}

	

	abstract void shallowExpand( NodeInTree node );

	/**
	 * Unlike the other deep methods, recursion goes back through each node's deepExpandInView, so
	 * a node can change how its own branch expands.
	 */
	void deepExpand( NodeInTree node ) {
		shallowExpand( node );
		Enumeration e = node.children();
		while ( e.hasMoreElements() )
			( (NodeInTree)e.nextElement() ).deepExpandInView();
	}


	abstract void shallowCollapse( NodeInTree node );

	abstract void expandUpTo( NodeInTree node );

	abstract boolean isExpanded( NodeInTree node );


	abstract void shallowSort( NodeInTree node );

	void deepSort( NodeInTree node ) {
		shallowSort( node );
		Enumeration e = node.children();
		while ( e.hasMoreElements() )
			deepSort( (NodeInTree)e.nextElement() );
	}


	abstract void setFont( Font f );
	
	// Returns null by default; views that can search the tree
	// themselves override this.
	NodeInTree find( NodeInTree startNode, String text,
	boolean searchForward, String lookAtWhat ) {
		return null;
	}

	public void setPopupInvoker( JPopupMenu menu ) {
		menu.setInvoker( getComponent() );
	}

	public abstract void showPopupMenu( JPopupMenu menu, int x, int y );

	public abstract void deselect();

};
