/*
 * Shows a Tree as a Swing JTree inside a scroll pane. Each NodeInTree is wrapped in a
 * DefaultMutableTreeNode whose user object is that node, and the node keeps the wrapper as its
 * view object, so each can reach the other. The shallow methods change the model through
 * DefaultTreeModel so the JTree receives events. The mouse, expansion and selection listeners call
 * back into the clicked NodeInTree and pass any exception to the current command context's
 * handler, or print it. A hidden root holds the top-level nodes, and a table keyed by text serves
 * find.
 */
package com.velvedex.common.tree;

import com.velvedex.common.command.Command;
import com.velvedex.common.command.CommandContext;
import com.velvedex.common.util.AwtUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class
		JFCTreeView
		extends
		TreeView
{

	final static Color focusColor = Color.cyan;
	final static Color selectedColor = Color.lightGray;
	/**
	 * The cache is static, so every view shares it, and each entry is keyed by the source Image
	 * alone.
	 */
	static Hashtable imageIcons = new Hashtable();

	/**
	 * Only the first call for an image scales it; later calls get that icon back whatever size
	 * they ask for, so an image first drawn at 16 pixels stays 16 pixels in a 20-pixel row.
	 */
	public static ImageIcon getImageIcon( Image im, int size )
	{
		ImageIcon ii = ( ImageIcon ) imageIcons.get( im );

		if ( ii != null )
		{
			return ii;
		}
		else
		{
			Image sm = im.getScaledInstance( size, size, Image.SCALE_DEFAULT );

			ii = new ImageIcon( sm );

			imageIcons.put( im, ii );

			return ii;
		}
	}

	JTree tree;
	DefaultTreeModel treeModel;
	DefaultMutableTreeNode rootNode;
	/**
	 * Filled by shallowAdd and shallowUpdate and emptied by shallowRemove; two nodes with the same
	 * text share one entry, and the later put replaces the earlier one.
	 */
	Hashtable namesToNdCache = new Hashtable();
	JScrollPane scrollPane;
	Tree associatedTree;

	static class
			JFCCellRenderer
			extends
			JLabel
			implements
			TreeCellRenderer
	{

		JFCCellRenderer( JFCTreeView treeView )
		{
			view = treeView;
		}

		public Component getTreeCellRendererComponent( JTree tree,
				Object object, boolean isSelected, boolean expanded,
				boolean leaf, int row, boolean hasFocus )
		{
			// Kept for paint, which runs after this method returns and has no other way to learn
			// the selection state.
			selected = isSelected;

			DefaultMutableTreeNode dmtn = ( DefaultMutableTreeNode ) object;

			NodeInTree tn = ( NodeInTree ) dmtn.getUserObject();

			setFont( tree.getFont() );

			String s = tn.getText();

			// One label is reused for every row, so text and image are set for each row, a null
			// one included.
			setText( s );

			Image im = tn.getImage();

			if ( im != null )
				// A variable row height (0, as the cross-platform look gives) takes 16 pixels.
				setIcon( getImageIcon( im, tree.getRowHeight() > 0 ? tree.getRowHeight() : 16 ) );
			else
				setIcon( null );

			if ( hasFocus )
				setForeground( focusColor );
			else
				setForeground( tree.getForeground() );

			return this;
		}

		boolean selected;

		public void paint( Graphics g )
		{
			if ( selected )
				g.setColor( selectedColor );
			else
				g.setColor( view.tree.getBackground() );

			// With both an icon and text, the fill starts past the icon and the gap, so the icon
			// stays on the tree background; a 16-pixel icon with a gap of 4 leaves the first 20
			// pixels unfilled.
			int indent = 0;

			Icon icon = getIcon();
			String text = getText();

			if ( icon != null && text != null )
			{
				indent = icon.getIconWidth() + getIconTextGap();

				g.fillRect( indent, 0, getWidth() - 1 - indent, getHeight() - 1 );
			}
			else
			{
				g.fillRect( 0, 0, getWidth() - 1, getHeight() - 1 );
			}

			// The label paints after the fill so its icon and text sit on top of the colour.
			super.paint( g );
		}

		private final JFCTreeView view;
	}

	/**
	 * Forwards focus listeners, colours and the font to the inner JTree. The view field is still
	 * null while the JScrollPane constructor runs, so the checks cover any of these calls made at
	 * that time.
	 */
	static class TreeScrollPane extends JScrollPane
	{

		TreeScrollPane( JFCTreeView treeView )
		{
			view = treeView;
		}

		public void TreeScrollPane()
		{
		}

		/**
		 * Listeners are registered on the tree only, not on the pane, so they observe focus
		 * changes of the tree.
		 */
		public void addFocusListener( FocusListener focusListener )
		{
			if ( view != null && view.tree != null )
				view.tree.addFocusListener( focusListener );
		}

		public void setBackground( Color newColor )
		{
			super.setBackground( newColor );

			if ( view != null && view.tree != null )
				view.tree.setBackground( newColor );
		}

		public void setForeground( Color newColor )
		{
			super.setForeground( newColor );

			if ( view != null && view.tree != null )
				view.tree.setForeground( newColor );
		}

		public void setFont( Font newFont )
		{
			super.setFont( newFont );

			if ( view != null && view.tree != null )
				view.tree.setFont( newFont );
		}

		private final JFCTreeView view;
	}

	JFCTreeView( Tree tre )
	{
		associatedTree = tre;

		rootNode = new DefaultMutableTreeNode( new NodeInTree()
		{

			public String getText()
			{
				return "invisible root";
			}

			public Image getImage()
			{
				return null;
			}
		} );

		// With asksAllowsChildren true, the model decides whether a node is a leaf from
		// allowsChildren rather than from its child count, so a node added with no children still
		// shows an expand handle and can fill itself in through onExpansion.
		treeModel = new DefaultTreeModel( rootNode, true );

		tree = new JTree( treeModel );

		tree.setRootVisible( false );
		tree.setBackground( AwtUtils.netcoolTextBGColor );
		tree.setForeground( AwtUtils.netcoolFGColor );
		tree.setFont( AwtUtils.netcoolFont );

		tree.setCellRenderer( new JFCCellRenderer( this ) );

		tree.addMouseListener( new MouseAdapter()
		{

			public void mousePressed( MouseEvent me )
			{
			}

			public void mouseReleased( MouseEvent me )
			{
			}

			public void mouseClicked( MouseEvent me )
			{

				// x and y are in viewport coordinates: with the view scrolled to y 100, a click at
				// tree y 130 gives y 30, which suits showPopupMenu on the scroll pane; the path
				// lookup below still uses the raw tree coordinates.
				Point p = scrollPane.getViewport().getViewPosition();

				int x = me.getX() - p.x;
				int y = me.getY() - p.y;

				// only a plain right-button click opens the node's context action
				if ( me.getModifiers() != MouseEvent.BUTTON3_MASK )
					return;

				TreePath tp = tree.getPathForLocation( me.getX(), me.getY() );

				if ( tp == null )
					return;

				DefaultMutableTreeNode dmtn = ( DefaultMutableTreeNode ) tp.getLastPathComponent();

				NodeInTree tn = ( NodeInTree ) dmtn.getUserObject();

				// The model's selected node is updated before the node's callback runs, so the
				// callback sees itself as selected.
				associatedTree.setSelectedNode( tn );

				try
				{
					tn.onRightSelection( x, y );
				}
				catch ( Exception e )
				{
					CommandContext cc = Command.getCurrentContext();

					if ( cc != null && cc.getHandler() != null )
						cc.getHandler().handleException( e );
					else
						e.printStackTrace();
				}
			}

			public void mouseEntered( MouseEvent me )
			{
			}

			public void mouseExited( MouseEvent me )
			{
			}

		} );

		tree.addTreeExpansionListener( new TreeExpansionListener()
		{

			// Runs after the JTree has expanded the row, so a node that adds children in
			// onExpansion shows them at once.
			public void treeExpanded( TreeExpansionEvent tee )
			{
				DefaultMutableTreeNode dmtn = ( DefaultMutableTreeNode ) tee.getPath().getLastPathComponent();

				NodeInTree tn = ( NodeInTree ) dmtn.getUserObject();

				try
				{
					tn.onExpansion();
				}
				catch ( Exception e )
				{
					CommandContext cc = Command.getCurrentContext();

					if ( cc != null && cc.getHandler() != null )
						cc.getHandler().handleException( e );
					else
						e.printStackTrace();
				}
			}

			public void treeCollapsed( TreeExpansionEvent tee )
			{
				DefaultMutableTreeNode dmtn = ( DefaultMutableTreeNode ) tee.getPath().getLastPathComponent();

				NodeInTree tn = ( NodeInTree ) dmtn.getUserObject();

				try
				{
					tn.onCollapse();
				}
				catch ( Exception e )
				{
					CommandContext cc = Command.getCurrentContext();

					if ( cc != null && cc.getHandler() != null )
						cc.getHandler().handleException( e );
					else
						e.printStackTrace();
				}
			}
		} );

		tree.addTreeSelectionListener( new TreeSelectionListener()
		{

			public void valueChanged( TreeSelectionEvent tse )
			{
				// Events whose first path was removed rather than added are skipped, so clearing
				// the selection, as deselect does, triggers no callback.
				if ( !tse.isAddedPath() )
					return;

				DefaultMutableTreeNode dmtn = ( DefaultMutableTreeNode ) tse.getPath().getLastPathComponent();

				NodeInTree tn = ( NodeInTree ) dmtn.getUserObject();

				associatedTree.setSelectedNode( tn );

				try
				{
					tn.doOnSelection();
				}
				catch ( Exception e )
				{
					CommandContext cc = Command.getCurrentContext();

					if ( cc != null && cc.getHandler() != null )
						cc.getHandler().handleException( e );
					else
						e.printStackTrace();
				}
			}
		} );

		scrollPane = new TreeScrollPane( this );
		scrollPane.setBackground( AwtUtils.netcoolTextBGColor );
		scrollPane.setPreferredSize( new Dimension( 200, 200 ) );
		scrollPane.setMinimumSize( new Dimension( 10, 10 ) );
		scrollPane.setViewportView( tree );
	}

	Component getComponent()
	{
		return scrollPane;
	}

	/**
	 * The node must already be in this view, since its view object supplies the path;
	 * scrollPathToVisible also brings the row into view inside the scroll pane.
	 */
	void select( NodeInTree tn )
	{
		DefaultMutableTreeNode dmtn = ( DefaultMutableTreeNode ) tn.getViewObject();

		TreePath tp = new TreePath( dmtn.getPath() );

		tree.setSelectionPath( tp );
		tree.scrollPathToVisible( tp );

		try
		{
			tn.doOnSelection();
		}
		catch ( Exception e )
		{
			CommandContext cc = Command.getCurrentContext();

			if ( cc != null && cc.getHandler() != null )
				cc.getHandler().handleException( e );
			else
				e.printStackTrace();
		}
	}

	public void
			showPopupMenu( JPopupMenu jpm, int x, int y )
	{
		// The coordinates are relative to the scroll pane, matching the x and y that mouseClicked
		// hands to onRightSelection.
		jpm.show( getComponent(), x, y );
	}

	/**
	 * Places a node under its parent's wrapper, or under the hidden root if it has no parent, and
	 * afterFriend picks the index. If afterFriend is the parent, the node goes first at index 0;
	 * if it is a sibling at index 2, the node goes to index 3; otherwise the node is appended. The
	 * parent and afterFriend must already be in the view.
	 */
	void shallowAdd( NodeInTree afterFriend, NodeInTree newKid )
	{
		if ( newKid.getViewObject() != null )
			throw new RuntimeException( "can't add the same node to a view more than once" );

		DefaultMutableTreeNode newdmtn = new DefaultMutableTreeNode( newKid, true );

		newdmtn.setAllowsChildren( true );

		newKid.setViewObject( newdmtn );

		DefaultMutableTreeNode dmtn = null;
		int newKidIndex = -1;

		NodeInTree parentNode = newKid.getParent();

		if ( parentNode == null )
		{
			// A top-level node that has a friend goes right after that friend, under whatever
			// parent the friend has.
			if ( afterFriend != null )
			{
				// get sibling if that's the case

				DefaultMutableTreeNode afterFriendNode = ( DefaultMutableTreeNode ) afterFriend.getViewObject();

				dmtn = ( DefaultMutableTreeNode ) afterFriendNode.getParent();

				newKidIndex = dmtn.getIndex( afterFriendNode ) + 1;

			}
			else
			{
				dmtn = rootNode;

				newKidIndex = rootNode.getChildCount();
			}
		}
		else
		{
			DefaultMutableTreeNode dmParent = ( DefaultMutableTreeNode ) parentNode.getViewObject();

			if ( afterFriend != null )
			{
				// get sibling if that's the case

				DefaultMutableTreeNode afterFriendNode = ( DefaultMutableTreeNode ) afterFriend.getViewObject();

				if ( afterFriend == parentNode ) // sibling is top of list
				{
					dmtn = dmParent;
					newKidIndex = 0;
				}
				else if ( afterFriend.getParent() == parentNode ) // just another
				// sibling
				{
					dmtn = ( DefaultMutableTreeNode ) afterFriendNode.getParent();
					newKidIndex = dmtn.getIndex( afterFriendNode ) + 1;
				}
				else
				{
					dmtn = dmParent;

					newKidIndex = dmtn.getChildCount();
				}
			}
			else // append at end
			{
				dmtn = dmParent;

				newKidIndex = dmtn.getChildCount();
			}
		}

		// insertNodeInto fires the insertion event the JTree needs to add the row; adding to the
		// node directly would leave the display stale.
		treeModel.insertNodeInto( newdmtn, dmtn, newKidIndex );

		namesToNdCache.put( newKid.getText(), newKid );
	}

	// Just remove the children

	void shallowRemoveAllChildren( NodeInTree tn )
	{
		if ( tn == null )
			return;

		DefaultMutableTreeNode dmt = ( DefaultMutableTreeNode ) tn.getViewObject();

		if ( dmt == null )
			return;

		// The children and their old indices are recorded before removal, because nodesWereRemoved
		// needs both; three children give the indices 0, 1 and 2.
		int count = dmt.getChildCount();

		Enumeration e = dmt.children();

		DefaultMutableTreeNode[] childs = new DefaultMutableTreeNode[ count ];
		int[] indices = new int[ count ];

		for ( int i = 0; e.hasMoreElements(); i++ )
		{
			childs[ i ] = ( DefaultMutableTreeNode ) e.nextElement();

			indices[ i ] = i;
		}

		dmt.removeAllChildren();

		treeModel.nodesWereRemoved( dmt, indices, childs );
	}

	// this method returns the previous sibling of the deleted node
	// or 'null' if there is none or it is the root.

	NodeInTree shallowRemove( NodeInTree oldKid )
	{
		DefaultMutableTreeNode dmt = ( DefaultMutableTreeNode ) oldKid.getViewObject();

		// The sibling is read before the removal, while the node still has a parent to look in.
		DefaultMutableTreeNode dmSibling = dmt.getPreviousSibling();

		treeModel.removeNodeFromParent( dmt );

		namesToNdCache.remove( oldKid.getText() );

		// Clearing the link lets the same node be added again, since shallowAdd rejects a node
		// that still has a view object.
		oldKid.setViewObject( null );

		// If previous sibling is root, do not return it

		if ( dmSibling == null || dmSibling == rootNode )
			return null;

		NodeInTree sibling = ( NodeInTree ) dmSibling.getUserObject();

		return sibling;
	}

	void shallowUpdate( NodeInTree old )
	{
		DefaultMutableTreeNode dmFromOld = ( DefaultMutableTreeNode ) old.getViewObject();

		// nodeChanged makes the JTree measure the row again for its new text or icon, and the
		// cache also gets an entry under the current text.
		treeModel.nodeChanged( dmFromOld );

		namesToNdCache.put( old.getText(), old );

		tree.repaint();
	}

	/**
	 * Expanding fires treeExpanded, so the node's onExpansion callback runs as well.
	 */
	void shallowExpand( NodeInTree tre )
	{
		DefaultMutableTreeNode dmToExpand = ( DefaultMutableTreeNode ) tre.getViewObject();

		tree.expandPath( new TreePath( dmToExpand.getPath() ) );
	}

	void shallowCollapse( NodeInTree tre )
	{
		DefaultMutableTreeNode dmToExpand = ( DefaultMutableTreeNode ) tre.getViewObject();

		tree.collapsePath( new TreePath( dmToExpand.getPath() ) );
	}

	void expandUpTo( NodeInTree tre )
	{
		DefaultMutableTreeNode dmToExpand = ( DefaultMutableTreeNode ) tre.getViewObject();
		tree.expandPath( new TreePath( dmToExpand.getPath() ) );
	}

	boolean isExpanded( NodeInTree tre )
	{
		DefaultMutableTreeNode dmToExpand = ( DefaultMutableTreeNode ) tre.getViewObject();

		return tree.isExpanded( new TreePath( dmToExpand.getPath() ) );
	}

	/**
	 * The sorter rearranges children without telling the model, so allChanged afterwards makes the
	 * JTree redraw them in their new order.
	 */
	void shallowSort( NodeInTree tre )
	{
		DefaultMutableTreeNode dmObject = ( DefaultMutableTreeNode ) tre.getViewObject();

		JFCTreeNodeSorter sorter = new JFCTreeNodeSorter( dmObject );

		sorter.sort();

		allChanged( dmObject );
	}

	/**
	 * Only the hidden root and its direct children are reported as changed here.
	 */
	void setFont( Font f )
	{
		tree.setFont( f );

		allChanged( rootNode );
	}

	/**
	 * Reports every child as changed, with the indices 0 to count minus 1; four children give 0,
	 * 1, 2 and 3. The node itself is then reported and the tree repainted.
	 */
	private void allChanged( DefaultMutableTreeNode dm )
	{
		int count = dm.getChildCount();
		int[] indices = new int[ count ];

		for ( int i = 0; i < count; i++ )
			indices[ i ] = i;

		treeModel.nodesChanged( dm, indices );

		treeModel.nodeChanged( dm );
		tree.repaint();
	}

	NodeInTree find( NodeInTree startNode, String name, boolean sensitive, String extra )
	{
		// Only name is used, as an exact key into the text cache; the result is null when no node
		// has that text.
		NodeInTree tn = ( NodeInTree ) namesToNdCache.get( name );

		return tn;
	}

	/**
	 * deselect the current selection if it exists.
	 *
	 */
	public void deselect()
	{
		// The event this fires carries a removed path, which the selection listener ignores.
		tree.clearSelection();
	}
}
