/*
 * Draws an edge as a polyline through its graph points, scaling each point by scaleFactor before
 * drawing or hit-testing. The colour comes from the edge type's entry in
 * GraphEdge.EDGE_TYPE_COLOR, and selection overrides both colour and width. CHILD edges get a red
 * dot at their start and an arrowhead on the last segment unless the target is a filled diamond.
 * Mouse callbacks are passed to the user object when one is set. Flags for recalculation,
 * transformation, layout style and double-arrow drawing are only stored here.
 */
package com.velvedex.common.graph;

import com.velvedex.common.awt.GraphicsUtil;
import com.velvedex.common.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class DrawableGraphEdge
    extends AbstractGraphEdge
    implements Drawable {

  /**
   * LINEWIDTH and LINEBUFFER_MULTIPLIER are passed together to containedInLine for hit-testing.
   */
  protected static int LINEWIDTH = 1, MULTILINEWIDTH = 3, SELECTEDLINEWIDTH = 3,
      LINEBUFFER_MULTIPLIER = 10;
  /**
   * Read from the system property visualize.arrowwidth with a default of 12. A non-numeric value
   * throws NumberFormatException while the class initializes.
   */
  public static int ARROW_WIDTH = Integer.parseInt(System.getProperty(
      "visualize.arrowwidth",
      "12"));

  protected static int RECT_WIDTH = 10;
  double scaleFactor = 1;
  Transform transform;
  boolean drawUndirectedAsDoubleArrow = true, recalc = true, isTransformed = true;
  String layoutStyle = "hierarchical";

  public DrawableGraphEdge() {}

  public DrawableGraphEdge(DrawableGraphNode nodeFrom,
                           DrawableGraphNode nodeTo, boolean undirected) {
    super(nodeFrom, nodeTo, undirected);
    transform = new Transform();
  }

  public DrawableGraphEdge(DrawableGraphNode nodeFrom,
                           DrawableGraphNode nodeTo) {
    this (nodeFrom, nodeTo, false);
  }

  /**
   * Copies the name, endpoints, type, points and direction. The transform stays null here, unlike
   * with the three-argument constructor.
   */
  public DrawableGraphEdge(GraphEdge ge)
  {
    setName(ge.getName());
    setNodeFrom(ge.getNodeFrom());
    setNodeTo(ge.getNodeTo());
    setEdgeType(ge.getEdgeType());
    graphPoints = ge.getGraphPoints();
    undirected = ge.isUndirected();
  }

  public boolean recalculate() {
    return recalc;
  }

  public void setRecalculate(boolean recalc) {
    this.recalc = recalc;
  }

  public boolean isTransformed() {
    return isTransformed;
  }

  public void setTransformed(boolean t) {
    isTransformed = t;
  }

  public void setLayoutStyle(String layout) {
    layoutStyle = layout;
  }

  public String getLayoutStyle() {
    return layoutStyle;
  }

  public void setDrawUndirectedAsDoubleArrow(boolean draw) {
    drawUndirectedAsDoubleArrow = draw;
  }

  public void setScaleFactor(double factor) {
    scaleFactor = factor;
  }

  public void transform(Transform t) {
    transform = t;
  }

  public boolean contains(GraphPoint gp) {
    try {
      // The loop reads the graphPoints field, not the value returned by this call.
      if (graphPoints == null)
        getGraphPoints();

      GraphPoint gp1 = null;
      GraphPoint gp2 = null;
           int length = graphPoints.length;
           // Each pair of consecutive points is one segment, so 3 points give segments 0-1 and
           // 1-2, and fewer than 2 points give no segment and return false.
           for (int i = 0; i < length - 1; i++) {
             gp1 = graphPoints[i].scale(scaleFactor);
             gp2 = graphPoints[i + 1].scale(scaleFactor);
             if (GraphicsUtil.containedInLine(gp1.getX(), gp1.getY(), gp2.getX(), gp2.getY(), LINEWIDTH,
                 LINEBUFFER_MULTIPLIER,
                 new Point(gp.getX(), gp.getY())))
               return true;
           }
           return false;
    } catch (Exception e) {
      Debug.println("EXCEPTION WITH CONTAINS METHOD!!");
    }
    return false;
  }


  public void draw(Graphics g, java.awt.Component invoker) {
    getGraphPoints();
    GraphPoint gp1 = null;
    GraphPoint gp2 = null;
    int length = graphPoints.length;
    Color c = null;
    int lw = 0;
    for (int i = 0; i < length - 1; i++) {
      gp1 = graphPoints[i].scale(scaleFactor);
      gp2 = graphPoints[i+1].scale(scaleFactor);
      // Both colour and width are reset for each segment before the selection check.
      c = GraphEdge.EDGE_TYPE_COLOR[edgeType];
      lw = LINEWIDTH;
      if (getSelected()) {
        // colour used for selected edges
        c = GraphEdge.EDGE_TYPE_COLOR[GraphEdge.SELECTED];
        lw = SELECTEDLINEWIDTH;
      }
      else if (edgeType == GraphEdge.MULTILINK)
        lw = 4;

      GraphicsUtil.drawLine(g, gp1.getX(), gp1.getY(),
                            gp2.getX(), gp2.getY(), lw, c);

      //draw round to distinguish start and end points for graph links
      if (edgeType == GraphEdge.CHILD && i == 0 ) {
          //it's the first point
          GraphicsUtil.fillCircle(g, gp1.getX(), gp1.getY(), (int) (ARROW_WIDTH * 0.4), Color.red);
      }


      // no arrow head when the target node has shape 5
      if (edgeType == GraphEdge.CHILD && i == length - 2 &&
          ( ( (DrawableGraphNode) getNodeTo()).getShape() != DrawableGraphNode.FILLED_DIAMOND)) {
        GraphicsUtil.drawArrow(g, gp1.getX(), gp1.getY(), gp2.getX(), gp2.getY(),
                               ARROW_WIDTH, c);
      }
    }
  }
  public void drawImage(Graphics g, GraphPoint gp1, java.awt.Component invoker) {
  }

  /**
   * Each mouse callback is skipped when no user object is set.
   */
  public void onButton1Selection(Graphable userObject, java.awt.Component
                                 invoker, MouseEvent e) {
    if (getUserObject() != null)
      getUserObject().onButton1Selection(userObject, invoker, e);
  }

  public void onButtonDoubleClick(Graphable userObject, java.awt.Component
                                  invoker, MouseEvent e) {
    if (getUserObject() != null) {
      getUserObject().onButtonDoubleClick(userObject, invoker, e);
    }
  }

  public void onButton3Selection(Graphable userObject, java.awt.Component
                                 invoker, MouseEvent e) {
    if (getUserObject() != null)
      getUserObject().onButton3Selection(userObject, invoker, e);
  }

  public GraphEdge copy()
  {
	  return null;
  }
}
