package com.velvedex.common.tree;

import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedCommand;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.util.AwtUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  This is the base class to extend for any <b>things</b> that are to be put
 *  into a Tree.
 */
public abstract class NodeInTree implements Transferable, Cloneable
{

	protected Tree tree;

	/**
	 *  The parent of this node, or null if the object is not in a tree
	 *  or is the root.
	 */
	protected NodeInTree parent = null;


	/**
	 *  The objects children (0 or more) are stored here.
	 */
	protected Vector children = new Vector( 2 );


	/**
	 *  The view to which this node is attached. This will not exist if either
	 *  its not part of a tree or its part of a tree whose view at the time of
	 *  addition was null.
	 */
	protected TreeView view = null;

	/**
	 *  A flag to indicate if this node has been built or not. Used to help
	 *  implement Lazy area updating.
	 */
	protected boolean built = false;

	private int level = 0;

	/**
  *  A flag to indicate if this node and all its subtree has been deep expanded.
	  *  Used to ensure that the same node doesnt get told to deep expand all its
	  *  sub tree after being told to so previously.
  */
	protected boolean alreadyDeepExpanded = false;

	protected Command shallowBuildCmd = null;
	protected Command onSelectionCmd = null;

	/**
	 * This is a place to store your implementation nodes view object. The setver is
	 * package protected so that only the view instance can access this.
	 */
	private Object viewObject = null;

	/**
    *  A controling command can ask for a list of things we are able to do.
    *  List the methods we support here.
    */
	public final static int ADD_CHILD = 1;
	/**
	 * Each option is a separate bit so several can be or'ed into the single int returned by
	 * methods().
	 */
	public final static int REMOVE_CHILD = 2;
	public final static int NEW_CHILD = 4;
	public final static int SAVE = 8;
	public final static int DELETE = 16;
	public final static int CLONE = 32;
	public final static int SET_TEXT = 64;
	public final static int EDIT = 128;
	public final static int BUILD = 256;
	public final static int CUT = 512;
	public final static int PASTE = 1024;

	// Clipboard related things.
	static Class nodeInTreeClass;
	/**
	 * The class object is loaded once by name and cached in nodeInTreeClass, so the flavor's
	 * representation class is NodeInTree and getTransferData returns the node itself.
	 */
	public static DataFlavor flavor =
			new DataFlavor( nodeInTreeClass == null ? ( nodeInTreeClass = loadClass( "com.velvedex.common.tree.NodeInTree" ) ) : nodeInTreeClass, "Node In Tree" );




	/**
    *  Return the component of the view this node is attached to, or null if
    *  there is no view.
    */
	public Component getViewComponent(){
		if( view == null )
			return null;
		return view.getComponent();
	}


	/**
    *  Called when we are expanded for the first time but possibly not before then.
	  * This adds immediate children.
    */
	void doShallowBuild(){
		// The command is made once and reused for every build of this node.
		if( shallowBuildCmd == null )
			shallowBuildCmd =
					new ThreadedCommand()
					{
						public java.awt.Component getContextComponent(){
							return getViewComponent();
						}

						public boolean doit( Object o ) throws Exception{
							// The build runs on the AWT event thread and this thread waits for it,
							// because shallowBuild may change the tree and its view.
							AwtUtils.invokeAndWait( new Command()
							{
								public boolean doit( Object o ) throws Exception{
									shallowBuild();
									return true;
								}
							} );
							return true;
						}

						public String getText(){
							return "NodeInTree.ShallowBuild";
						}
					};

		shallowBuildCmd.doCommand( null );
	}


	/**
    *  Called when we are selected. Usefule for setting up your payload to display your
	  * selected view.
    */
	void doOnSelection(){
		if( onSelectionCmd == null )
			onSelectionCmd =
					new ThreadedDialogedCommand()
					{
						public java.awt.Component getContextComponent(){
							return getViewComponent();
						}

						public String getText(){
							return "NodeInTree.onSelection";
						}

						public String getDescription(){
							return "Loading Object";
						}

						public boolean doit( Object o ) throws Exception{
							// As with the build, onSelection runs on the AWT event thread while
							// the threaded command waits for it to finish.
							AwtUtils.invokeAndWait( new Command()
							{
								public boolean doit( Object o ) throws Exception{
									onSelection();
									return true;
								}
							} );
							return true;
						}
					};

		onSelectionCmd.doCommand( null );
	}


	/**
    *  Return true if this node has been built.
    */
	public boolean isBuilt(){
		return built;
	}


	/**
    *  Set the built flag to the given argument.
    *
    * @param  built  The new built value
    */
	public void setBuilt( boolean built ){
		this.built = built;
	}


	/**
    *  Deletes the children of this node and marks it unbuilt; if the node
    *  was expanded its children are built again.
    */
	public void rebuild() throws Exception{
		// The expanded state is read before the children are deleted, so a node that was open gets
		// its children rebuilt. This call throws if the node has no view.
		boolean expanded = isExpanded();

		// Marking the node unbuilt after deleting its children lets the next expansion run
		// shallowBuild again through onExpansion.
		tree.deleteChildren( this );
		setBuilt( false );
		//  rebuild the list.
		if( expanded )
			doShallowBuild();
	}


	/**
    * Get the parent of this node, return null if this instance is the root.
    *
    * @return    The Parent value
    */
	public NodeInTree getParent(){
		return parent;
	}


	/**
    *  Get all the children of this node. Return an enumeration - if there are no
    *  children return the empty enumerator.
    *
    * @return    The Children value
    */
	public Enumeration children(){
		return children.elements();
	}


	/**
    *  Get the number of children of this instance.
    *
    * @return    The countChildren value
    */
	public int getCountChildren(){
		return children.size();
	}


	/**
    *  Get the number of children of this instance and all its children (and so
    *  on....)
    *
    * @return    The CountDescendents value
    */
	public int getCountDescendents(){
		int countChildren = getCountChildren();

		Enumeration enumeration = children();
		while ( enumeration.hasMoreElements() )
			countChildren += ( ( NodeInTree )enumeration.nextElement() ).getCountDescendents();
		return countChildren;
	}


	/**
    *  Return true if the given node may be added as a child - this is for
    *  implementations to overide.
    */
	public boolean canAddChild( NodeInTree child ){
		return true;
	}


	/**
    *  Add a child to the <i>end </i>of this nodes children. Also set its indent
    *  level.
    *
    * @return    The Child value
    */
	public NodeInTree addChild( NodeInTree child ){
		if( !canAddChild( child ) )
			return null;

		// A node has at most one parent; it must be removed with removeChild before being added
		// elsewhere.
		if( child.getParent() != null )
			throw new RuntimeException( "can't add node that is already in tree" );

		// The parent is set before setLevel so the whole subtree is renumbered from this node's
		// level; for example, a child added to a level 2 node becomes level 3 and its own children
		// level 4.
		child.parent = this;
		child.setLevel( level + 1 );
		children.addElement( child );
		return child;
	}


	/**
    *  Recursivel set the indenti levels of all the children/grand children...
	  * and so on.
    *
    * @param  n  The new level
    */
	private void setLevel( int n ){
		this.level = n;

		Enumeration enumeration = children();
		while ( enumeration.hasMoreElements() )
			( ( NodeInTree )enumeration.nextElement() ).setLevel( n + 1 );

	}


	/**
    *  Get the indent level of this instance. Useful for indenting them
    */
	public int getLevel(){
		return level;
	}


	/**
    *  Remove the child from this node.
    */
	public void removeChild( NodeInTree child ){
		children.removeElement( child );
		// A detached node goes back to level 0, but its own children keep their old levels until
		// it is added again and setLevel renumbers them.
		child.level = 0;
		child.parent = null;
	}


	/**
    *  Create a new child of this node - this is for implementations to overide.
    *
    * @return    The Child value
    */
	public NodeInTree newChild() throws Exception{
		return null;
	}


	/**
    *  This method gets all the children of this instance. This is only called
    *  once, the first time this instance needs to expand into children. This is
    *  for override.
    */
	public void shallowBuild() throws Exception{
		// Overriders are expected to call this so the node is marked built and onExpansion does
		// not build it again.
		setBuilt( true );
	}


	/**
    *  This method deep builds a tree under this instance.
    */
	public void deepBuild() throws Exception{
		// The node builds its own children first so that the loop below can walk them.
		shallowBuild();

		Enumeration enumeration = children();
		while ( enumeration.hasMoreElements() )
			( ( NodeInTree )enumeration.nextElement() ).deepBuild();
	}


	/**
    *  Add the given node to the view as a child of this instance.
    *
    * @param  child  The node to add under this one
    */
	public final void shallowAddToView( NodeInTree child ){
		// Only this node takes the tree's current view; deepAddToView also pushes it down the
		// subtree.
		view = tree.view;
		if( view == null )
			throw new RuntimeException( "No Current View" );
		view.shallowAdd( child, this );
	}


	/**
    *  Add the given node and all its children to the view as a child of this
    *  instance.
    *
    * @param  child  The node to add under this one
    */
	public final void deepAddToView( NodeInTree child ){
		// Every node in this subtree takes the tree's current view before the add, so the
		// view-related calls on the children work afterwards.
		setView( tree.view );
		if( view == null )
			throw new RuntimeException( "No Current View" );
		view.deepAdd( child, this );
	}


	/**
    *  Recursivley set the views for all children and subchildren.
    *
    * @param  view  The new view value
    */
	private void setView( TreeView view ){
		this.view = view;

		Enumeration enumeration = children();
		while ( enumeration.hasMoreElements() )
			( ( NodeInTree )enumeration.nextElement() ).setView( view );
	}


	/**
    *  Remove this instance from the view and null out its view.
    */
	public final NodeInTree shallowRemoveFromView(){
		if( view == null )
			throw new RuntimeException( "No View For " + this );

		NodeInTree removed = view.shallowRemove( this );
		// Only this node loses its view; its children keep theirs.
		view = null;
		return removed;
	}


	/**
	  * Remove all children of this node from the view.
	  */
	public final void deepRemoveAllChildrenFromView(){

		if( view == null )
			throw new RuntimeException( "No View For " + this );
		view.deepRemoveAllChildren( this );
	}


	/**
    *  Remove this node and its subtree from the view and clear the view of
    *  every node in the subtree.
    */
	public final NodeInTree deepRemoveFromView(){
		// Unlike the other view calls, a node with no view returns null here instead of throwing.
		if( view == null )
			return null;

		NodeInTree removed = view.deepRemove( this );
		// The whole subtree drops its view, so view-related calls on any of those nodes now throw.
		setView( null );
		return removed;
	}


	/**
    *  Update graphically only this node.
    */
	public final void shallowUpdateView(){
		if( view == null )
			throw new RuntimeException( "No View For " + this );
		view.shallowUpdate( this );
	}


	/**
    *  Update graphically only this node and ALL its children.
    */
	public final void deepUpdateView(){
		if( view == null )
			throw new RuntimeException( "No View For " + this );
		view.deepUpdate( this );
	}


	public final void shallowExpandInView(){
		if( view == null )
			throw new RuntimeException( "No View For " + this );
		view.shallowExpand( this );
	}


	public void deepExpandInView(){
		// A nested call reaching this node during its own deep expansion returns at once instead
		// of recursing through the view again.
		if( alreadyDeepExpanded )
			return;
		alreadyDeepExpanded = true;

		if( view == null )
			throw new RuntimeException( "No View For " + this );
		view.deepExpand( this );

		// Clearing the flag on the way out means the guard only blocks re-entry while
		// view.deepExpand is still running for this node; once it returns, a later call expands
		// again.
		alreadyDeepExpanded = false;
	}


	public final void shallowCollapseInView(){
		if( view == null )
			throw new RuntimeException( "No View For " + this );

		// Collapsing clears the deep-expand guard so the node can be deep expanded again
		// afterwards.
		alreadyDeepExpanded = false;
		view.shallowCollapse( this );
	}


	public final void expandUpToInView(){
		if( view == null )
			throw new RuntimeException( "No View For " + this );
		view.expandUpTo( this );
	}


	public final boolean isExpanded(){
		if( view == null )
			throw new RuntimeException( "No View For " + this );
		return view.isExpanded( this );
	}


	public final void selectInView(){
		if( view == null )
			throw new RuntimeException( "No View For " + this );
		view.select( this );
	}


	public final void shallowSortInView(){
		if( view == null )
			throw new RuntimeException( "No View For " + this );
		view.shallowSort( this );
	}


	public final void deepSortInView(){
		if( view == null )
			throw new RuntimeException( "No View For " + this );
		view.deepSort( this );
	}


	Object getViewObject(){
		return viewObject;
	}


	void setViewObject( Object object ){
		viewObject = object;
	}


	/**
    *  Ask this object for its class name (the short name).
    *
    * @return    The ClassName value
    */
	public String getClassName(){
		return "Node In Tree";
	}


	/**
    *  Return a string intended to be displayed on the label of a view when it
    *  needs to be drawn.
    *
    * @return    The Text value
    */
	public abstract String getText();


	/**
    *  If editable by the user, then this is the value that will be entered in
    *  the view.
    *
    * @param  s  The new Text value
    */
	public void setText( String s ){}


	/**
    *  For implementation to override and return different colour for the label
    *  text. Default being blue.
    *
    * @return    The Color value
    */
	public Color getColor(){
		return Color.blue;
	}


	/**
    *  Return the image to be displayed with the label in the JTree. This can be
    *  null.
    *
    * @return    The Image value
    */
	public abstract Image getImage();


	/**
    *  All implementation node must be able to return an object that it wishes to
    *  be stored for later use. Usually this will be setup during shallowBuild
    *
    * @return    The UserObject value
    */
	public Object getUserObject(){
		return null;
	}


	/**
    *  Given that this node supports a user object, then this is when it comes
    *  back for a home visit.
    *
    * @param  object  The new UserObject value
    */
	public void setUserObject( Object object ){}


	/**
    *  Called when this node is selected in the view do whatever it wish to do
    */
	public void onSelection() throws Exception{}


	/**
    *  Called when this node is selected in the view do whatever it wish to do.
	  *
	  * Right selects contain position information where the right popup menu was
	  * activated.
    */
	public void onRightSelection( int x, int y ) throws Exception{}


	/**
    *  Called when this node has expanded into this view. Put all your
    *  implementation details here.
    */
	public void onExpansion() throws Exception{
		// Only the first expansion builds children; after that the built flag stops a second build
		// until rebuild clears it.
		if( !isBuilt() )
			doShallowBuild();
	}


	/**
    *  Called when this node has collapsed into this view. Put all your
    *  implementation destroy procedures here.
    */
	public void onCollapse() throws Exception{}


	/**
    *  This will get get called if this node is selected and a user activates the
    *  edit button or menu item.
    */
	public void edit() throws Exception{}


	/**
    *  This will get get called if this node is selected and a user activates the
    *  cut button or menu item.
    */
	public void cut() throws Exception{}


	/**
    *  This will get get called if this node is selected and a user activates the
    *  paste button or menu item.
    */
	public void paste() throws Exception{}


	/**
    *  Clones the instance returning a quasi deep clone of this instance NOT
    *  including any child nodes; only this node is cloned. Note the parent will
    *  be null but you get set the level to a sensible level when clone is
    *  added. Same goes for pointers to views, direct location is a no!!
    */
	public NodeInTree shallowClone(){
		NodeInTree node = null;
		try{
			// The class implements Cloneable, so this call does not throw and node is never null
			// below.
			node = ( NodeInTree )super.clone();
		}
		catch(CloneNotSupportedException ex){}

		// super.clone copies every field, so the copy would share the parent, the children Vector,
		// the view object and the cached commands; these are reset so the copy owns its own list and
		// commands and can be added with addChild, which rejects a node that still has a parent.
		node.parent = null;
		node.children = new Vector( 2 );
		node.level = 0;
		node.viewObject = null;
		node.shallowBuildCmd = null;
		node.onSelectionCmd = null;

		return node;
	}


	/**
    *  Clones the instance returning a deep clone of this instance AND all its
    *  children; this node and its children are cloned. Note the parent will be
    *  null but you get set the level to a sensible level when clone is added.
    */
	public NodeInTree deepClone(){
		// clone self
		NodeInTree node = shallowClone();

		if( node == null )
			return null;

		// clone children and attach
		Enumeration enumeration = children();

		while ( enumeration.hasMoreElements() )
			node.addChild( ( ( NodeInTree )enumeration.nextElement() ).deepClone() );
		return node;
	}


	/**
    *  The node should do a method to save its payload static or not.
    */
	public void shallowSave() throws Exception{}


	/**
    *  The node should do a method to save its payload static or not. It should
    *  also save its children and tellthem to save their payloads.
    */
	public void deepSave() throws Exception{
		shallowSave();

		Enumeration enumeration = children();
		while ( enumeration.hasMoreElements() )
			( ( NodeInTree )enumeration.nextElement() ).deepSave();
	}


	/**
    *  The node should do all the hard work to delete itself!
    */
	public void shallowDelete() throws Exception{}


	/**
    *  The node should do all the hard work to delete itself including its
    *  children and sub children etc.
    */
	public void deepDelete() throws Exception{
		Enumeration enumeration = children();
		// Children are deleted before this node, so each node's payload outlives those below it.
		while ( enumeration.hasMoreElements() )
			( ( NodeInTree )enumeration.nextElement() ).deepDelete();

		shallowDelete();
	}


	/**
    *  Implement the Visitor pattern -> this allows Trees to be traversed and
    *  to allow nodes to be pertruved. This node is visited first, then its
    *  children depth first. Return true if make the visitor abort.
    */
	public boolean acceptVisitor( Visitor visitor ) throws Exception{
		// Preorder: this node is visited before its children, and a true result from any visit
		// stops the whole walk at once.
		if( visitor.visitNode( this ) )
			return true;

		Enumeration enumeration = children();
		while ( enumeration.hasMoreElements() )
			if( ( ( NodeInTree )enumeration.nextElement() ).acceptVisitor( visitor ) )
				return true;
		return false;
	}


	/**
    *  A controling command can ask for a list of things we are able to do. List
    *  the methods we support here as an or'ed single integer. The options are
    *  given above in this file.
    */
	public int methods(){
		// EDIT, BUILD, CUT, PASTE, NEW_CHILD and SET_TEXT are left out by default; subclasses that
		// support them add the bits.
		return ( ADD_CHILD | REMOVE_CHILD | SAVE | DELETE | CLONE );
	}


	/**
    *  A nice display mechanism in which to test it out. Kindof handy.
    */
	public String toString(){
		return getClassName() + ":" + getText();
	}


	/**
    *  Returns the flavors this data transfer object supports.
    *
    * @return    The supported flavors
    */
	public DataFlavor[] getTransferDataFlavors(){
		// A new array is built on each call so callers can change it without affecting this node.
		DataFlavor flavs[] = new DataFlavor[]{
			flavor , DataFlavor.stringFlavor, DataFlavor.plainTextFlavor
			};
		return flavs;
	}


	/**
    *  Indicates whether or not this data transfer object supports the
    *  specified <code>DataFlavor</code>.
    *
    * @param  p_aFlavor  The requested flavor for the data.
    * @return            If the implementation of this type supports the
    *      requested flavor.
    */
	public boolean isDataFlavorSupported( DataFlavor p_aFlavor ){
		// The flavors are checked in the same order that getTransferDataFlavors lists them.
		if( p_aFlavor.equals( flavor ) )
			return true;
		if( p_aFlavor.equals( DataFlavor.stringFlavor ) )
			return true;
		if( p_aFlavor.equals( DataFlavor.plainTextFlavor ) )
			return true;
		return false;
	}


	/**
    *  Returns an object which represents the data to be transferred. The class
    *  of the object returned is defined by the representation class the
    *  <code>DataFlavor</code>.
    *
    * @param  p_aFlavor                        The requested flavor for the data
    * @return                                  The data in the desired flavor
    * @exception  UnsupportedFlavorException   If the data flavor is not
    *      supported.
    */
	public Object getTransferData( DataFlavor p_aFlavor )
			throws UnsupportedFlavorException{
		if( p_aFlavor.equals( flavor ) )
			return this;
		if( p_aFlavor.equals( DataFlavor.stringFlavor ) )
			return getText();
		// Plain text is handed out as a Reader over the label, while the string flavor gives the
		// label itself.
		if( p_aFlavor.equals( DataFlavor.plainTextFlavor ) )
			return new StringReader( getText() );
		throw new UnsupportedFlavorException( p_aFlavor );
	}


	public void setTree( Tree aTree ){
		tree = aTree;
	}


	public Tree getTree(){
		return tree;
	}


	static Class loadClass( String name ){
		try{
			return Class.forName( name );
		}
		catch(ClassNotFoundException ex){
			// A missing class is turned into an Error so the static flavor field can call this
			// without catching a checked exception.
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	}

	/**
  *  A visitor can be applied to this node: pattern Visitor.
  */
	public interface Visitor
	{
		abstract boolean visitNode( NodeInTree inTree ) throws Exception;
	}
}
