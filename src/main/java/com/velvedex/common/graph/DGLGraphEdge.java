/*
 * Edge between DGLGraphNodes used by a rank-based layered layout. Its length comes from the rank
 * difference of its endpoints; it also holds weight, minimum length, cut value and tree-membership
 * values that are compared through slack, feasibility and head/tail sums. It also computes drawing
 * route points for orthogonal or straight layouts, and caches them until recalculation or
 * transformation is flagged.
 */
package com.velvedex.common.graph;

public class DGLGraphEdge extends DrawableGraphEdge {
  int length;
  int weight = 1;
  int minLength = 1;
  boolean treeEdge = true;

  /**
   * A cut value of Integer.MAX_VALUE marks one that has not yet been computed.
   */
  static final int DEFAULT_CUT_VALUE = Integer.MAX_VALUE;
  int cutValue = Integer.MAX_VALUE;

  public DGLGraphEdge( DGLGraphNode n1, DGLGraphNode n2, boolean isundirected ) {
    super( n1, n2, isundirected );
  }


  public DGLGraphEdge( DGLGraphNode n1, DGLGraphNode n2 ) {
    this( n1, n2, false );
  }


  /**
   * Wraps each Graphable in a new DGLGraphNode, so two edges built this way never share endpoint
   * nodes.
   */
  public DGLGraphEdge( Graphable n1, Graphable n2 ) {
    this( new DGLGraphNode( n1 ), new DGLGraphNode( n2 ), false );
  }


  public DGLGraphEdge( GraphEdge edge ) {
    super( edge );
  }


  /**
   * The copy gets default weight, minimum length, cut value and tree flag; only endpoint points
   * are replaced by clones.
   */
  public Object clone() throws CloneNotSupportedException {
    AbstractGraphEdge edge = new DGLGraphEdge( nodeFrom, nodeTo );
    edge.getNodeFrom().setGraphPoint( ( GraphPoint ) getNodeFrom().getGraphPoint().clone() );
    edge.getNodeTo().setGraphPoint( ( GraphPoint ) getNodeTo().getGraphPoint().clone() );
    return edge;
  }


  public String createName() {
    String n1 = getNodeFrom().getName();
    String n2 = getNodeTo().getName();

    // Reversal swaps the endpoints, so printing them in reverse restores the original direction:
    // A→B after reverseEdge has from=B, to=A and is still named "A:B".
    if ( isReversed() && !isUndirected() )
      return n2 + ":" + n1;
    else
      return n1 + ":" + n2;
  }


  public void setSelected( boolean state ) {
    super.setSelected( state );
    // Filled-diamond endpoints follow the edge's selection, and they are only updated when their
    // state differs.
    if ( ( ( DrawableGraphNode ) getNodeFrom() ).getShape() == DrawableGraphNode.FILLED_DIAMOND )
      if ( getNodeFrom().getSelected() != state )
        getNodeFrom().setSelected( state );
    if ( ( ( DrawableGraphNode ) getNodeTo() ).getShape() == DrawableGraphNode.FILLED_DIAMOND )
      if ( getNodeTo().getSelected() != state )
        getNodeTo().setSelected( state );
  }


  public GraphPoint[] getGraphPoints( boolean calculate ) {
    GraphPoint p1 = getNodeFrom().getGraphPoint( calculate );
    GraphPoint p2 = getNodeTo().getGraphPoint( calculate );
    GraphPoint m1 = null;
    GraphPoint m2 = null;


    if ( getLayoutStyle().equals( "orthogonal" ) ) {
      // For an orthogonal layout, a downward edge runs from the source's bottom to the target's
      // top; otherwise both ends attach at the left sides.
      if ( nodeFrom.getRank() < nodeTo.getRank() ) {
        m1 = p1.bottomCenter();
        m2 = p2.topCenter();
      } else {
        m1 = p1.left();
        m2 = p2.left();
      }
    } else {
      m1 = p1.center();
      m2 = p2.center();
    }

    int x1 = m1.getX();
    int y1 = m1.getY();
    int x2 = m2.getX();
    int y2 = m2.getY();

    // self-loop: draw a small loop to the right of the node
    if ( nodeFrom.equals( nodeTo ) ) {
      GraphPoint[] loop = new GraphPoint[4];
      loop[0] = new GraphPoint( x1 + m1.getWidth(), y1 );
      loop[1] = new GraphPoint( x1 + m1.getWidth() + m1.getWidth() / 4, y1 - m1.getHeight() / 4 );
      loop[2] = new GraphPoint( x1 + m1.getWidth() + m1.getWidth() / 4, y1 + m1.getHeight() / 4 );
      loop[3] = new GraphPoint( x1 + m1.getWidth(), y1 );
      return loop;
    }


    if ( getLayoutStyle().equals( "orthogonal" ) ) {
      GraphPoint[] backEdge = new GraphPoint[4];
      backEdge[0] = m1;
      backEdge[3] = m2;
      // Two bends at the mid height: (10,0)→(50,100) routes through (10,50) and (50,50).
      if ( nodeFrom.getRank() <= nodeTo.getRank() ) {
        int xd = x2;
        int yd = ( y1 + y2 ) / 2;
        backEdge[1] = new GraphPoint( x1, yd );
        backEdge[2] = new GraphPoint( xd, yd );

      } else {
        int yd = y2;
        int xd;

        // A back edge detours left of the smaller x by 1.1 arrow widths, so it passes beside the
        // nodes it skips.
        if ( x2 > x1 )
          xd = x1 - ( int ) ( 1.1 * DrawableGraphEdge.ARROW_WIDTH );
        else
          xd = x2 - ( int ) ( 1.1 * DrawableGraphEdge.ARROW_WIDTH );
        backEdge[1] = new GraphPoint( xd, y1 );
        backEdge[2] = new GraphPoint( xd, yd );
      }
      return backEdge;
    } else {
      GraphPoint points[] = new GraphPoint[2];
      points[0] = m1;
      points[1] = m2;
      return points;
    }

  }


  public GraphPoint[] getGraphPoints() {
    // The cached points are recomputed only when recalculation or transformation is flagged, and
    // both flags are cleared afterwards.
    if ( recalculate() || isTransformed() ) {
      graphPoints = getGraphPoints( true );
      setRecalculate( false );
      setTransformed( false );
    }
    return graphPoints;
  }


  public void setCutValue( int cutValue ) { this.cutValue = cutValue; }
  public int getCutValue() { return cutValue; }
  public void setMinLength( int minLength ) { this.minLength = minLength; }
  public int getWeight() {
    return weight;
  }

  /**
   * Length is the rank of the target minus the rank of the source; with ranks 2 and 5 and
   * minLength 1, the slack is 2 and the edge is feasible.
   */
  public int getLength() { return
        ( ( DGLGraphNode ) getNodeTo() ).getRank() - ( ( DGLGraphNode ) getNodeFrom() ).getRank(); }

  public int getSlack() { return getLength() - minLength; }
  public int getMinLength() { return minLength; }
  public boolean isFeasible() { if ( getSlack() >= 0 )
      return true; else
      return false; }

  public void reverseEdge() {
    // The edge leaves the tree and its source is unmarked before the swap, so its removal from the
    // old in/out lists uses the old roles and it is then added under the swapped ones.
    reversed = true;
    treeEdge = false;
    ((DGLGraphNode)getNodeFrom()).setTreeNode( false );
    ( ( DGLGraphNode ) getNodeFrom() ).removeOutEdge( this );
    ( ( DGLGraphNode ) getNodeTo() ).removeInEdge( this );

    DGLGraphNode temp = ( DGLGraphNode ) getNodeFrom();
    nodeFrom = nodeTo;
    nodeTo = temp;
    ( ( DGLGraphNode ) getNodeFrom() ).addOutEdge( this );
    ( ( DGLGraphNode ) getNodeTo() ).addInEdge( this );
  }



  public boolean isTreeEdge() {
    return treeEdge;
  }


  public boolean isLeafEdge() {
    return ( ( DGLGraphNode ) getNodeFrom() ).isLeafNode() ||
           ( ( DGLGraphNode ) getNodeTo() ).isLeafNode();
  }




  /**
   * An edge from a node marked 0 to one marked 1 adds its weight and one from 1 to 0 subtracts it,
   * while edges inside one component or with other marks add 0.
   */
  public int getHeadTailSum() {
    if ( ( ( DGLGraphNode ) getNodeFrom() ).getMarkedComponent() == 1 &&
         ( ( DGLGraphNode ) getNodeTo() ).getMarkedComponent() == 0 )
      return -getWeight();
    else

    if ( ( ( DGLGraphNode ) getNodeFrom() ).getMarkedComponent() == 0 &&
         ( ( DGLGraphNode ) getNodeTo() ).getMarkedComponent() == 1 )
      return getWeight();
    else
      return 0;
  }
}
