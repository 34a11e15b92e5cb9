/*
 * Base class for graph nodes that wrap a Graphable user object and pass name, text, image, key,
 * description and node add/edit/remove actions to that object's graphable object, with fallback
 * values when there is none. It also holds layout and view state that callers set and read: point,
 * rank, order, root flag and selection. It provides drag-and-drop methods built on one DataFlavor,
 * notifies AWT action listeners through setActionPerformed, and externalizes only the user object
 * and point. Subclasses supply copying, edge creation and shape.
 */
package com.velvedex.common.graph;

/**
 *  CLASS DESCRIPTION: 
 *
 *  This class represents a GraphNode that can be part of a GraphModel.
 *
 */
public abstract class AbstractGraphNode
        implements GraphNode, java.io.Externalizable {

  /**
   * Listener chain built with AWTEventMulticaster; null while no listener is registered, which is
   * why setActionPerformed checks it.
   */
  java.awt.event.ActionListener actionListeners;

  GraphModel graphModel;

  GraphPoint graphPoint;

  Graphable userObject;

  /**
   * Holds the last add/remove node action result; those actions store it without notifying
   * listeners, while setActionPerformed stores it and notifies them.
   */
  boolean actionPerformed;

  boolean rootNode = false;

  boolean selected = false;

  /**
   * Order and rank start at -1 and change only through their setters; readExternal does not
   * restore them.
   */
  int order = -1;

  int rank = -1;

  /**
   * Built during class initialization from graphNodeClass, which loadClass resolves here; because
   * graphNodeClass has no initializer, its later declaration does not reset it, and a failed
   * lookup becomes a NoClassDefFoundError that fails class initialization.
   */
  public static java.awt.datatransfer.DataFlavor flavor = new java.awt.datatransfer.DataFlavor( ( AbstractGraphNode.graphNodeClass == null ? ( AbstractGraphNode.graphNodeClass = loadClass( "com.velvedex.common.graph.AbstractGraphNode" ) ) : AbstractGraphNode.graphNodeClass ), "Graph Node" );


  /**
   * A public no-argument constructor is what Externalizable deserialization calls before
   * readExternal.
   */
  public AbstractGraphNode() {
  }


  public AbstractGraphNode( Graphable userObject ) {
    setUserObject( userObject );
  }


  public void setUserObject( Graphable userObject ) {
    this.userObject = userObject;
  }


  public GraphableIfc getGraphableIfcObject() {
    return null;
  }


  /*
   *  This returns the users object.
   */
  public Graphable getUserObject() {
    return userObject;
  }



  public void setGraphModel( GraphModel graphModel ) {
    this.graphModel = graphModel;
  }


  public GraphModel getGraphModel() {
    return graphModel;
  }


  /**
   * Returns "no name" when there is no graphable object; toString and getGraphableDescription rely
   * on this.
   */
  public String getName() {
    if ( getGraphableObject() == null )
      return "no name";
    return getGraphableObject().getName();
  }


  public String getGraphText( int effect ) throws Exception {
    if ( getGraphableObject() == null )
      return "";
    return getGraphableObject().getGraphText( effect );
  }


  public String getImageName() throws Exception {
    if ( getGraphableObject() == null )
      return null;
    return getGraphableObject().getImageName();
  }


  public String getGraphableKey() {
    if ( getGraphableObject() == null )
      return "";
    return getGraphableObject().getGraphableKey(  );
  }


  public void setGraphableKey( String name ) { }

  /**
  * Specifies whether or not this AbstractGraphNode is a root node.
  *
  * @param   aBoolean  true if the node is a root node, false otherwise.
  */

  public void setRootNode( boolean aBoolean ) {
    rootNode = aBoolean;
  }


  /**
   * Indicates whether or not this AbstractGraphNode is a root node.
   *
   * @return true if the node is a root node, false otherwise.
   */

  public boolean getRootNode() {
    return rootNode;
  }


  /**
   * Creates a default GraphPoint on first request, so this getter never returns null.
   */
  public GraphPoint getGraphPoint() {
    if ( graphPoint == null )
      graphPoint = new GraphPoint();
    return graphPoint;
  }


  /**
   * The transpose flag is ignored here and the normal point is returned.
   */
  public GraphPoint getGraphPoint( boolean transpose ) {
    return getGraphPoint();
  }


  public void setGraphPoint( GraphPoint aGraphPoint ) {
    graphPoint = aGraphPoint;
  }


  public boolean contains( GraphPoint aGraphPoint ) {
    return graphPoint.contains( aGraphPoint );
  }


  public boolean contained( GraphPoint aGraphPoint ) {
    return aGraphPoint.contains( graphPoint );
  }


  public Graphable getGraphableCopy() {
    return null;
  }


  /*
   *  Use with care, this really returns a new GraphNode that is copied.
   */
  public abstract GraphNode copy();


  public abstract GraphEdge
      createGraphEdge( GraphNode aNode );


  public String toString() {
    return getName();
  }


  /**
   * Unwraps twice: a null user object gives null, otherwise the user object's own graphable object
   * is returned, and every delegating getter here goes through this.
   */
  public Graphable getGraphableObject() {
    if ( userObject == null )
      return null;
    return userObject.getGraphableObject();
  }


  /**
   * Returns just this node whatever filters are passed; the edge variants return null.
   */
  public GraphNode[] getGraphNodes( boolean[] whichNodes, String[] whichNodeTypes ) throws Exception {
    return new GraphNode[]{this};
  }


  public GraphEdge[] getGraphEdges( boolean[] whichNodes, String[] whichNodeTypes ) throws Exception {
    return null;
  }


  public GraphNode[] getGraphNodesDirected( com.velvedex.response.common.RootedTree tree, int direction, int level, String startNodeType, String endNodeType, String edgeName, String edgeType ) throws Exception {
    return new GraphNode[]{this};
  }


  public GraphEdge[] getGraphEdgesDirected( int direction, int level, String startNodeType, String endNodeType, String startEdgeType, String endEdgeType ) throws Exception {
    return null;
  }


  public boolean isViewable() {
    return true;
  }


  public String getGraphableDescription() {
    if ( getGraphableObject() != null )
      return getGraphableObject().getGraphableDescription();
    else
      return getName();
  }


  public void setGraphableDescription( String aString ) { }


  /**
   * Requires a non-null graphable object, otherwise a NullPointerException is thrown; the result
   * is stored without notifying listeners.
   */
  public boolean addGraphNodeAction( GraphNode aNode ) throws Exception {
    actionPerformed = getGraphableObject().addGraphNodeAction( aNode );
    return actionPerformed;
  }


  public boolean addGraphEdgeAction( GraphEdge anEdge ) throws Exception {
    return true;
  }


  public boolean editGraphNodeContents( GraphNode aNode ) throws Exception {
    return getGraphableObject().editGraphNodeContents( aNode );
  }


  public boolean editGraphEdgeContents( GraphEdge anEdge ) throws Exception {
    return true;
  }


  public boolean removeGraphNodeAction( GraphNode aNode ) throws Exception {
    actionPerformed = getGraphableObject().removeGraphNodeAction( aNode );
    return actionPerformed;
  }


  public boolean removeGraphEdgeAction( GraphEdge anEdge ) throws Exception {
    return true;
  }


  public void setActionPerformed( boolean action ) {
    actionPerformed = action;
    // The event's source is a Boolean holding the new state, with id 0 and no command, so
    // listeners read the state from getSource.
    if ( actionListeners != null )
      actionListeners.actionPerformed( new java.awt.event.ActionEvent( new Boolean( actionPerformed ), 0, null ) );
  }


  public boolean getActionPerformed() {
    return actionPerformed;
  }


  public void addActionListener( java.awt.event.ActionListener l ) {
    // AWTEventMulticaster.add returns the other argument when one is null, so a single listener is
    // stored directly without a wrapper.
    actionListeners = java.awt.AWTEventMulticaster.add( actionListeners, l );
  }


  public void removeActionListener( java.awt.event.ActionListener l ) {
    actionListeners = java.awt.AWTEventMulticaster.remove( actionListeners, l );
  }


  public String getBackgroundImageName() {
    return null;
  }


  public void onButton1Selection( Graphable graphable, java.awt.Component component, java.awt.event.MouseEvent eventObject ) { }


  public void onButtonDoubleClick( Graphable graphable, java.awt.Component component, java.awt.event.MouseEvent eventObject ) { }


  public void onButton3Selection( Graphable graphable, java.awt.Component component, java.awt.event.MouseEvent eventObject ) { }


  public void setSelected( boolean state ) {
    selected = state;
  }


  public boolean getSelected() {
    return selected;
  }


  public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
    return new java.awt.datatransfer.DataFlavor[]{flavor};
  }


  public boolean isDataFlavorSupported( java.awt.datatransfer.DataFlavor desiredFlavor ) {
    if ( desiredFlavor.equals( flavor ) )
      return true;
    return false;
  }


  public Object getTransferData( java.awt.datatransfer.DataFlavor desiredFlavor ) throws java.awt.datatransfer.UnsupportedFlavorException {
    // Hands over this node itself rather than a copy.
    if ( desiredFlavor.equals( flavor ) )
      return this;
    else
      throw new java.awt.datatransfer.UnsupportedFlavorException( desiredFlavor );
  }


  public void setRank( int rank ) {
    this.rank = rank;
  }


  public int getRank() {
    return rank;
  }


  public void setOrder( int order ) {
    this.order = order;
  }


  public int getOrder() {
    return order;
  }


  public abstract void setShape( int shape );


  public java.awt.Component getCurrentComponent() throws Exception {
    return null;
  }


  /*
   *  Implementation of Externalizable methods.
   */
  public void writeExternal( java.io.ObjectOutput output ) throws java.io.IOException {
    // Only the user object and point are written, and readExternal must read them in the same
    // order; model, flags, rank, order and listeners come back as constructor defaults, for
    // example rank -1.
    output.writeObject( userObject );
    output.writeObject( graphPoint );
  }


  /*
   *  Implementation of Externalizable methods.
   */
  public void readExternal( java.io.ObjectInput input ) throws java.io.IOException, ClassNotFoundException {
    userObject = ( Graphable ) input.readObject();
    graphPoint = ( GraphPoint ) input.readObject();
  }


  /**
   * Turns ClassNotFoundException into NoClassDefFoundError so it can be called from a static
   * initializer.
   */
  static Class loadClass  (String name){
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }



  static Class graphNodeClass;
}
