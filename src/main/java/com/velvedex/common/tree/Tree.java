package com.velvedex.common.tree;

import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Publisher;
import com.velvedex.common.util.Subscriber;

import java.awt.Component;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * The <code>Tree</code> class provides a graphical
 * representation of hierarchical data. The nodes of the tree must
 * inherit from <code>NodeInTree</code>, and can be specialised for 
 * different purposes. The view class, <code>TreeView</code>,
 * provides the view functions for the tree structure. In order
 * to integrate a different method of drawing the tree, just
 * subclass <code>TreeView</code>.
 *
 * The default methods act when the node in question is the
 * "selected" node. i.e. the node selected by
 * <code>setSelectedNode</code>.
 *
 */






public class Tree 
implements Publisher { 

	TreeView view;
	BasicPublisher pub;
	NodeInTree selectedNode;

	Vector builtTrees;
        private BasicPublisher classPub = new BasicPublisher();

        /**
         * Subscribers added here go to classPub, a publisher separate from pub; setSelectedNode
         * notifies only pub, so these subscribers never hear of selection changes.
         */
        public void addTreeSubscriber(Subscriber sub) {
          classPub.addSubscriber(sub);
        }

        public void removeTreeSubscriber(Subscriber sub) {
          classPub.removeSubscriber(sub);
        }

        public void removeAllTreeSubscribers() {
          classPub.removeAllSubscribers();
        }

        public void deselect() {
          view.deselect();
        }

        /**
         * When parent and tree share a class, the tree goes in beside parent under parent's own
         * parent rather than beneath it. If that grandparent is null, nothing is attached and the
         * tree is only saved and shown.
         */
        public synchronized NodeInTree addTree( NodeInTree parent, NodeInTree tree )
          throws Exception {
          if ( tree == null )
            return null;
          NodeInTree currentParent = null;
          if ( parent != null ) {
            currentParent = parent;
            if ( parent.getClass() == tree.getClass() )
              currentParent = parent.getParent();
            if ( currentParent != null ) {
              // A null result from addChild means the child was refused; nothing has been saved or
              // shown yet, so returning null leaves no trace.
              if ( currentParent.addChild( tree ) == null )
                return null;
              currentParent.shallowUpdateView();
            }
          }
          // Saving follows attachment, so a failed deepSave must detach the child and refresh the
          // parent before rethrowing, or the model would keep an unsaved node.
          try {
            tree.deepSave();
          }
          catch ( Exception e ) {
            if ( currentParent != null ) {
              currentParent.removeChild( tree );
              currentParent.shallowUpdateView();
            }
            throw e;
          }
          // The view is given the original parent, not currentParent, even when the tree was
          // attached one level higher.
          tree.deepAddToView( parent );
          tree.selectInView();
          return tree;
        }

        /**
         * Mirrors the parent choice in addTree. The 1 bit of the chosen parent's methods() must be
         * set, and so must the 8 bit of the tree. A null parent skips the parent checks entirely.
         */
        public boolean canAddTree( NodeInTree parent, NodeInTree tree ) {
          if ( tree == null )
            return false;
          NodeInTree currentParent = null;
          if ( parent != null ) {
            currentParent = parent;
            if ( parent.getClass() == tree.getClass() )
              currentParent = parent.getParent();
            if ( currentParent != null ) {
              if ( !currentParent.canAddChild( tree ) )
                return false;
              if ( ( currentParent.methods() & 1 ) == 0 )
                return false;
            }
          }
          if ( ( tree.methods() & 8 ) == 0 )
            return false;
          return true;
        }

        /**
         * Unlike addTree, the tree always becomes a direct child of parent, whatever the classes,
         * and a null parent is refused.
         */
        public synchronized NodeInTree addTreeAsChild( NodeInTree parent, NodeInTree tree )
          throws Exception {
          if ( tree == null )
            return null;
          if ( parent == null )
            return null;
          if ( parent.addChild( tree ) == null )
            return null;
          // On a failed save the child is removed again, but the parent's view is not refreshed,
          // since the view has not yet been updated at that point.
          try {
            tree.deepSave();
          }
          catch ( Exception e ) {
            parent.removeChild( tree );
            throw e;
          }
          parent.shallowUpdateView();
          tree.deepAddToView( parent );
          tree.selectInView();
          return tree;
        }

        public boolean canAddTreeAsChild( NodeInTree parent, NodeInTree tree ) {
          if ( tree == null )
            return false;
          if ( parent == null )
            return false;
          if ( !parent.canAddChild( tree ) )
            return false;
          if ( ( parent.methods() & 1 ) == 0 )
            return false;
          if ( ( tree.methods() & 8 ) == 0 )
            return false;
          return true;
        }

        /**
         * Order matters here. The parent is read before the node is deleted, and the view removal
         * returns the node to select next. Only after that is the model link cut. When the view
         * names no replacement, the parent is selected, but null is still returned.
         */
        public synchronized NodeInTree shallowDeleteTree( NodeInTree tree )
          throws Exception {
          if ( tree == null )
            return null;
          NodeInTree parent = tree.getParent();
          tree.shallowDelete();
          NodeInTree selectNode = tree.shallowRemoveFromView();
          if ( parent != null ) {
            parent.removeChild( tree );
            parent.shallowUpdateView();
          }
          if ( selectNode != null )
            selectNode.selectInView();
          else if ( parent != null )
            parent.selectInView();
          return selectNode;
        }

        /**
         * Same sequence as shallowDeleteTree, but deletion and view removal cover the whole
         * branch.
         */
        public synchronized NodeInTree deleteTree( NodeInTree tree ) throws Exception {
          if ( tree == null )
            return null;
          NodeInTree parent = tree.getParent();
          tree.deepDelete();
          NodeInTree selectNode = tree.deepRemoveFromView();
          if ( parent != null ) {
            parent.removeChild( tree );
            parent.shallowUpdateView();
          }
          if ( selectNode != null )
            selectNode.selectInView();
          else if ( parent != null )
            parent.selectInView();
          return selectNode;
        }

        /**
         * Deletion needs the 0x10 bit on the tree and, when a parent exists, the 2 bit on that
         * parent. A root with 0x10 set can always be deleted.
         */
        public boolean canDeleteTree( NodeInTree tree ) {
          if ( tree == null )
            return false;
          if ( ( tree.methods() & 0x10 ) == 0 )
            return false;
          NodeInTree parent = tree.getParent();
          if ( parent != null ) {
            if ( ( parent.methods() & 2 ) == 0 )
              return false;
          }
          return true;
        }

        /**
         * The view is cleared before the model. The enumeration is fetched again after each
         * removal, because removing a child can invalidate the one being walked. Assumes tree is
         * non-null.
         */
        public void deleteChildren( NodeInTree tree ) throws Exception {
          Enumeration enumeration = tree.children();
          tree.deepRemoveAllChildrenFromView();
          while ( enumeration.hasMoreElements() ) {
            tree.removeChild( ( NodeInTree )enumeration.nextElement() );
            enumeration = tree.children();
          }
          tree.shallowUpdateView();
        }

        public synchronized NodeInTree insertNewChild( NodeInTree parent )
          throws Exception {
          if ( parent == null )
            return null;
          // newChild may return null, and then nothing is saved or shown and null is returned. On
          // a failed save, the new node is removed from parent before the exception is rethrown.
          NodeInTree newNode = parent.newChild();
          if ( newNode != null ) {
            try {
              newNode.shallowSave();
            }
            catch ( Exception e ) {
              parent.removeChild( newNode );
              throw e;
            }
            parent.shallowUpdateView();
            newNode.shallowAddToView( parent );
            newNode.selectInView();
          }
          return newNode;
        }

        public boolean canInsertNewChild( NodeInTree parent ) {
          if ( parent == null )
            return false;
          if ( ( parent.methods() & 4 ) == 0 )
            return false;
          return true;
        }

        public boolean canCloneNode( NodeInTree parent ) {
          if ( parent == null )
            return false;
          if ( ( parent.methods() & 0x20 ) == 0 )
            return false;
          return true;
        }

        public boolean canEditNode( NodeInTree tree ) {
          if ( tree == null )
            return false;
          if ( ( tree.methods() & 0x80 ) == 0 )
            return false;
          return true;
        }

        public boolean canBuildNode( NodeInTree tree ) {
          if ( tree == null )
            return false;
          if ( ( tree.methods() & 0x100 ) == 0 )
            return false;
          return true;
        }

        public synchronized void setNodeText( NodeInTree tree, String s ) throws Exception {
          if ( tree == null )
            return;
          tree.setText( s );
          tree.shallowSave();
          tree.shallowUpdateView();
        }

        /**
         * Both 0x40 and 8 must be set. In the example methods() equal to 0x48 passes, and 0x40
         * alone fails.
         */
        public boolean canSetNodeText( NodeInTree tree ) {
          if ( tree == null )
            return false;
          int methods = tree.methods();
          if ( ( methods & 0x40 ) == 0 )
            return false;
          if ( ( methods & 8 ) == 0 )
            return false;
          return true;
        }

        /** Constructs a new tree, destined to be visible in the view
          * returned by <code>getViewComponent</code>. The view used is
          * a JFC Swing component by default. If the
          * "velvedex.tree" property is set, it will create and use
          * an instance of that class.
          */

        public Tree() {
          String newView = null;
          newView = System.getProperty( "velvedex.tree" );
          if ( null != newView ) {
            try {
              // The named class needs a public no-argument constructor. Unlike JFCTreeView, it is
              // not handed this Tree.
              view = ( TreeView )( Class.forName( newView ).newInstance() );
            }
            catch ( Exception e ) {
              Debug.printStackTrace( e );
              // This is very bad indeed.
              throw new InternalError( "Couldn\'t create TreeView" );
            }
          }
          else
            view = new JFCTreeView( this );
          builtTrees = new Vector( 2 );
          pub = new BasicPublisher();
          selectedNode = null;
        }

        public void finished() {
        }

        /** Returns an Enumeration containing all of the trees that
          * have been built. These Built Trees are those that were
          * built with <code>buildTree</code>. Built trees will be
          * expanded entirely using the method <code>deepBuild</code>
          * and can be rebuilt using <code>rebuildTrees</code>.
          * @see buildTree
          * @see rebuildTrees
          */

        public Enumeration builtTrees() {
          return builtTrees.elements();
        }

        //
        //  --- Control of Subscribers ---
        //

        public void addSubscriber( Subscriber s ) {
          pub.addSubscriber( s );
        }

        public void removeSubscriber( Subscriber s ) {
          pub.removeSubscriber( s );
        }

        public void removeAllSubscribers() {
          pub.removeAllSubscribers();
        }

        /* This is the only method of this class which calls
           pub.notifySubscribers; subscribers are told of the
           newly selected node. */
        synchronized public void setSelectedNode( NodeInTree node ) {
          // Reselecting the current node, or null when nothing is selected, sends no notification.
          if ( node == selectedNode )
            return;
          selectedNode = node;
          pub.notifySubscribers( this, node );
        }

        public NodeInTree getSelectedNode() {
          return selectedNode;
        }

        /** This method is the recommended way to build branches of the
          * tree, because it automatically keeps the view synchronised
          * and makes sure everything is kept sorted.
          *
          * If you use this method to <code>deepBuild</code> the
          * branches of the tree, this tree will keep track of that
          * these nodes are built, so that they can be rebuilt.
          *
          * @see builtTrees
          * @see rebuildTrees
          * @see deepBuild
          */

        public void buildTree( NodeInTree tree ) throws Exception {
          if ( tree == null )
            return;
          // If deepBuild fails partway, every child is stripped so the branch is not left half
          // built. The tree is not recorded as built.
          try {
            tree.deepBuild();
          }
          catch ( Exception e ) {
            Enumeration en = tree.children();
            while ( en.hasMoreElements() ) {
              tree.removeChild( ( NodeInTree )en.nextElement() );
              en = tree.children();
            }
            throw e;
          }
          // Children are added to the view only after a complete build, then sorted, and only then
          // is the tree registered for rebuildTrees.
          Enumeration e = tree.children();
          while ( e.hasMoreElements() )
            ( ( NodeInTree )e.nextElement() ).deepAddToView( tree );
          tree.shallowUpdateView();
          tree.deepSortInView();
          tree.selectInView();
          addBuiltTree( tree );
        }

        /** Registers this tree as being a built tree, as described above.
          */

        public void addBuiltTree( NodeInTree tree ) {
          // Keeps each built tree listed once, so rebuildTrees does not rebuild a branch twice.
          if ( !builtTrees.contains( tree ) )
            builtTrees.addElement( tree );
        }

        /** This will remove all the nodes in the branches which have
          * been built and repeat the <code>buildTree</code> method on
          * them. This will mean the branches which were expanded using
          * <code>buildTree</code> will be up to date, but it will also
          * mean that any nodes which need to be loaded, will be
          * re-loaded. 
          * @see buildTree
          * @see builtTrees
          */

        public void rebuildTrees() throws Exception {
          // buildTree calls addBuiltTree while this enumeration is walking builtTrees. Because
          // every tree is already present, the vector does not grow during the loop.
          Enumeration trees = builtTrees.elements();
          NodeInTree tree = null;
          while ( trees.hasMoreElements() ) {
            tree = ( NodeInTree )trees.nextElement();
            deleteChildren( tree );
            buildTree( tree );
          }
          // After the loop, tree holds the last built tree, and selection ends on its parent, or
          // on itself if it is a root. With no built trees nothing is selected.
          if ( tree != null ) {
            NodeInTree parent = tree.getParent();
            if ( parent != null )
              parent.selectInView();
            else
              tree.selectInView();
          }
        }

        /** This method will remove all the branches that have been built.
          * This does not remove the root nodes of the branches, but removes
          * all the children of the built nodes.
          * @see buildTree
          * @see builtTrees
          */

        public void removeBuiltTrees() {
          // The children are cleared, but the trees stay listed in builtTrees, so rebuildTrees can
          // still rebuild them.
          Enumeration trees = builtTrees.elements();
          NodeInTree tree = null;
          while ( trees.hasMoreElements() ) {
            tree = ( NodeInTree )( trees.nextElement() );
            Enumeration children = tree.children();
            while ( children.hasMoreElements() ) {
              NodeInTree child = ( NodeInTree )( children.nextElement() );
              child.deepRemoveFromView();
              tree.removeChild( child );
              children = tree.children();
            }
            tree.shallowUpdateView();
          }
          if ( tree != null ) {
            NodeInTree parent = tree.getParent();
            if ( parent != null )
              parent.selectInView();
            else
              tree.selectInView();
          }
        }

        /**
         * Only the children of each built tree are visited, not the built roots. The walk stops at
         * the first visitor that accepts and returns true.
         */
        public boolean visitBuiltTrees( NodeInTree.Visitor visitor ) throws Exception {
          Enumeration trees = builtTrees.elements();
          while ( trees.hasMoreElements() ) {
            Enumeration children = ( ( NodeInTree )trees.nextElement() ).children();
            while ( children.hasMoreElements() ) {
              if ( ( ( NodeInTree )children.nextElement() ).acceptVisitor( visitor ) )
                return true;
            }
          }
          return false;
        }

        //
        //  --- Convenience methods acting on the selected node ---
        //

        /** Adds A tree object to the tree as a sibling of the
          * selected node. If the selected and added nodes have
          * the same class, then the parent of the selected node,
          * if it exists, is considered to be the parent
          * node. (addTree will not admit trees of the same class
          * as siblings)
          */

        public NodeInTree addTree( NodeInTree newNode ) throws Exception {
          return addTree( selectedNode, newNode );
        }

        public boolean canAddTree( NodeInTree newNode ) {
          return canAddTree( selectedNode, newNode );
        }

        public NodeInTree addTreeAsChild( NodeInTree newNode ) throws Exception {
          return addTreeAsChild( selectedNode, newNode );
        }

        public boolean canAddTreeAsChild( NodeInTree newNode ) {
          return canAddTreeAsChild( selectedNode, newNode );
        }

        /** Removes the selected branch from the tree and returns
          * the node selected in its place, if any.
          */

        public NodeInTree deleteTree() throws Exception {
          return deleteTree( selectedNode );
        }

        public boolean canDeleteTree() {
          return canDeleteTree( selectedNode );
        }

        public void deleteChildren() throws Exception {
          deleteChildren( selectedNode );
        }

        public NodeInTree insertNewChild() throws Exception {
          return insertNewChild( selectedNode );
        }

        public boolean canInsertNewChild() {
          return canInsertNewChild( selectedNode );
        }

        /**
         * A sibling is a new child of the selected node's parent. For a root, that is a null
         * parent, and so null is returned.
         */
        public synchronized NodeInTree insertNewSibling() throws Exception {
          if ( selectedNode == null )
            return null;
          return insertNewChild( selectedNode.getParent() );
        }

        public synchronized boolean canInsertNewSibling() {
          if ( selectedNode == null )
            return false;
          return canInsertNewChild( selectedNode.getParent() );
        }

        public void setNodeText( String text ) throws Exception {
          setNodeText( selectedNode, text );
        }

        public boolean canSetNodeText() {
          return canSetNodeText( selectedNode );
        }

        /** Returns true if the selected node can be safely cloned.
          */

        public boolean canCloneNode() {
          return canCloneNode( selectedNode );
        }

        /** Returns true if the selected node can be safely edited.
          */

        public boolean canEditNode() {
          return canEditNode( selectedNode );
        }

        /** Returns true if the selected node has 'load & expand branch' capabilities.
          */

        public boolean canBuildNode() {
          return canBuildNode( selectedNode );
        }

        /** Returns the view's component, from <code>view.getComponent()</code>.
          */

        public Component getViewComponent() {
          return view.getComponent();
        }

        public void setFont( Font f ) {
          view.setFont( f );
        }

        public NodeInTree find( NodeInTree startNode, String text, boolean searchForward, String lookAtWhat ) {
          return view.find( startNode, text, searchForward, lookAtWhat );
        }

        public NodeInTree find( String text, boolean searchForward, String lookAtWhat ) {
          return find( selectedNode, text, searchForward, lookAtWhat );
        }
      }
