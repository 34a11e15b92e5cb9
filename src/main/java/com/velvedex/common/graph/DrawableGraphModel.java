/*
 * Keeps a graph's nodes and edges together with the state used to paint them: a scale factor, an
 * optional transform, a transformed flag and a recalculate flag. Callers set that state and then
 * call draw, which pushes it into every edge and node before painting. The coordinate helpers move
 * or relabel node points between the world system (0) and the device system (1). The layout,
 * refresh and redraw methods notify subscribers through the inherited publisher. Copy and paste
 * move node data through the system clipboard.
 */
package com.velvedex.common.graph;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.Response;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.OrgNodeIdentifierGraphAdapter;
import com.velvedex.response.memento.ActionNodeMementoGraphAdapter;
import com.velvedex.response.memento.OrgNodeMemento;
import com.velvedex.response.memento.OrgNodeMementoGraphAdapter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Enumeration;
import java.util.Vector;

public class DrawableGraphModel
    extends AbstractGraphModel
    implements Drawable {

  /**
   * Pushed unchanged to every edge and node on each draw call.
   */
  public double scaleFactor = 1.0;

  Rectangle boundingBox;

  /**
   * Stays null until set, and is cleared by reset, layout and refresh. Each element's transform
   * call receives whatever value it holds at draw time.
   */
  Transform transform = null;

  /**
   * Cleared at the end of each draw that finishes without an exception, so callers must set it
   * again before every draw that needs it.
   */
  boolean isTransformed = false;

  String backgroundImageName;

  /** Constants for layout types */
  public static final String HIERARCHICAL = "hierarchical";
  public static final String ORTHOGONAL = "orthogonal";

  public static final double NODE_BOX_MULTIPLIER = 1.050;

  public DrawableGraphModel() {
  }

  boolean drawUndirectedAsDoubleArrow = false;

  public DrawableGraphModel(GraphModel gm) {
    this();
  }

  /**
   * Starts null, so isModified throws a NullPointerException until setModified has been called at
   * least once.
   */
  Boolean modified = null;

  /**
   * Set only by setModified and passed to every edge in draw.
   */
  boolean recalc = false;

  boolean transformed = false;

  public boolean isModified() {
    return modified.booleanValue();
  }

  /**
   * recalc becomes true on the first call, or when the flag repeats the stored value. For example,
   * a stored false followed by setModified(false) gives recalc true, while setModified(true) gives
   * recalc false.
   */
  public void setModified(boolean flag) {
    Boolean new_modified = new Boolean(flag);

    if (modified == null || modified.equals(new_modified))
      recalc = true;
    else
      recalc = false;

    modified = new_modified;
  }

  public boolean isTransformed() {
    return isTransformed;
  }

  public void setTransformed(boolean b) {
    this.isTransformed = b;
  }

  /**
   * Looks up each name in the node table and silently skips names that are not present. With names
   * {"a","x","a"} where only "a" exists, the result holds the same node twice and has length 2.
   */
  public DrawableGraphNode[] getGraphNodes(String[] nodes) {
    Vector v = new Vector();
    for (int i = 0; i < nodes.length; i++) {
      if (this.nodes.containsKey(nodes[i])) {
        v.addElement(this.nodes.get(nodes[i]));
      }
    }

    Enumeration en = v.elements();

    DrawableGraphNode[] gns = new DrawableGraphNode[v.size()];

    // The array was sized from the vector, so this copy fills every slot in lookup order.
    for (int i = 0; en.hasMoreElements(); i++) {
      DrawableGraphNode gn = (DrawableGraphNode) en.nextElement();
      gns[i] = gn;
    }
    return gns;
  }

  /**
   * Works like the node lookup but against the edge table: unknown names are dropped and repeated
   * names are kept.
   */
  public DrawableGraphEdge[] getGraphEdges(String[] edges) {
    Vector v = new Vector();
    for (int i = 0; i < edges.length; i++) {
      if (this.edges.containsKey(edges[i])) {
        v.addElement(this.edges.get(edges[i]));
      }
    }

    Enumeration en = v.elements();

    DrawableGraphEdge[] es = new DrawableGraphEdge[v.size()];

    for (int i = 0; en.hasMoreElements(); i++) {
      DrawableGraphEdge e = (DrawableGraphEdge) en.nextElement();
      es[i] = e;
    }
    return es;
  }

  /**
   * Returns true for an empty graph, because the loop never runs.
   */
  public boolean allWorldCoord() {
    boolean all_world = true;
    GraphNode[] gnodes = getGraphNodes();
    for (int i = 0; i < gnodes.length; i++) {
      // 0 is the world coordinate system
      if (gnodes[i].getGraphPoint().getCoordSystem() != 0)
        all_world = false;
    }
    return all_world;
  }

  /**
   * Also returns true when there are no nodes.
   */
  public boolean allDeviceCoord() {
    boolean all_dev = true;
    GraphNode[] gnodes = getGraphNodes();
    for (int i = 0; i < gnodes.length; i++) {
      // 1 is the device coordinate system
      if (gnodes[i].getGraphPoint().getCoordSystem() != 1)
        all_dev = false;
    }
    return all_dev;
  }

  /**
   * Replaces each node's point with the converted point that the point builds from trf. Compare
   * convertToDeviceCoordSystem, which only relabels the system.
   */
  public void convertToDeviceCoord(Transform trf) {
    GraphNode[] gnodes = getGraphNodes();
    for (int i = 0; i < gnodes.length; i++) {
      gnodes[i].setGraphPoint(gnodes[i].getGraphPoint().convertToDeviceCoord(trf));
    }
  }

  public void convertToWorldCoord(Transform trf) {
    GraphNode[] gnodes = getGraphNodes();
    for (int i = 0; i < gnodes.length; i++) {
      gnodes[i].setGraphPoint(
          gnodes[i].getGraphPoint().convertToWorldCoord(trf));
    }
  }

  /**
   * Changes only the system tag to 1. The x and y values are not converted.
   */
  public void convertToDeviceCoordSystem() {
    GraphNode[] gnodes = getGraphNodes();
    for (int i = 0; i < gnodes.length; i++) {
      gnodes[i].getGraphPoint().setCoordSystem(1);
    }
  }

  public void convertToWorldCoordSystem() {
    GraphNode[] gnodes = getGraphNodes();
    for (int i = 0; i < gnodes.length; i++) {
      gnodes[i].getGraphPoint().setCoordSystem(0);
    }
  }

  /**
   * Replaces the point of each node in place and returns this model rather than a new one. Every
   * node must be a DrawableGraphNode, or the cast throws.
   */
  public DrawableGraphModel getScaledInstance(int device_width,
                                     int device_height) {
    GraphNode[] gnodes = getGraphNodes();
    for (int i = 0; i < gnodes.length; i++) {
      gnodes[i].setGraphPoint(
          ( (DrawableGraphNode) gnodes[i]).getScaledInstance(device_width,
          device_height));
    }
    return this;
  }

  /**
   * The transform is cleared before the inherited reset runs.
   */
  public void resetGraphModel() {
    transform = null;
    super.resetGraphModel();
  }

  /**
   * This will cause a GraphModelEvent with the layout event type (11)
   * to be fired to registered listeners.
   */
  public void layoutGraphModel() throws Exception {
    // The transform is dropped before layout runs, so the next draw passes null to each element
    // until a new transform is set.
    setTransform(null);
    layout();
    this.gmPublisher.notifySubscribers(new GraphModelEvent(this, 11));
  }

  /**
   * This will cause a GraphModelEvent with the refresh event type (12)
   * to be fired to registered listeners.
   */
  public void refreshGraphModel() throws Exception {
    setTransform(null);
    layout();
    this.gmPublisher.notifySubscribers(new GraphModelEvent(this, 12));
  }

  /**
   * This will cause a GraphModelEvent with the redraw event type (13)
   * to be fired to registered listeners.
   */
  public void redrawGraphModel() {
    this.gmPublisher.notifySubscribers(new GraphModelEvent(this, 13));
  }

  public void setScaleFactor(double scale_factor) {
    this.scaleFactor = scale_factor;
  }

  public double getScaleFactor() {
    return scaleFactor;
  }

  public void setBackgroundImageName(String imageName) {
    this.backgroundImageName = imageName;
  }

  public String getBackgroundImageName() {
    return backgroundImageName;
  }


  public void setTransform(Transform transform) {
    this.transform = transform;
  }

  public Transform getTransform() {
    return transform;
  }

  /**
   * Runs validate(false) before subscribers are notified, so they receive the event after
   * validation.
   */
  public void fireGraphModelChanged(GraphModelEvent e) {
    validate(false);
    this.gmPublisher.notifySubscribers(e);
  }

  /**
   * Painting happens in two passes. First every edge and then every node gets the current flags,
   * scale and transform. Then all edges are drawn before any node, so nodes paint over edge lines.
   */
  public void draw(Graphics g, Component c) {
    try {
      GraphEdge[] ges = getGraphEdges();
      for (int i = 0; i < ges.length; i++) {
        DrawableGraphEdge ge = (DrawableGraphEdge) ges[i];
        // Only edges receive the recalculate flag and the layout style. Nodes get just the
        // transformed flag, the scale and the transform.
        ge.setRecalculate(recalc);
        ge.setTransformed(isTransformed());
        ge.setScaleFactor(this.scaleFactor);
        ge.transform(transform);
        ge.setLayoutStyle(this.getLayoutStyle());
      }

      GraphNode[] gns = getGraphNodes();
      for (int i = 0; i < gns.length; i++) {
        DrawableGraphNode gn = (DrawableGraphNode) gns[i];
        gn.setTransformed(isTransformed());
        gn.setScaleFactor(this.scaleFactor);
        gn.transform(transform);
      }

      for (int i = 0; i < ges.length; i++) {
        DrawableGraphEdge ge = (DrawableGraphEdge) ges[i];
        ge.draw(g, c);
      }

      for (int i = 0; i < gns.length; i++) {
        DrawableGraphNode gn = (DrawableGraphNode) gns[i];
        gn.draw(g, c);
      }

      // Reached only when every element was set up and drawn. After an exception, the flag keeps
      // its value.
      this.setTransformed(false);
    }
    catch (Exception ex) {
      // Any exception, including a failed cast, is logged and swallowed, and the rest of the
      // drawing is skipped.
      Debug.println("EXCEPTION DRAWING GRAPH MODEL!!");
    }
  }

  /**
   * The result is the smallest rectangle that contains both the node box and the edge-point box.
   */
  public Rectangle getBoundingBox() {
    return computeNodeBoundingBox().union(computeEdgeBoundingBox());
  }

  /**
   * Compute the bounding box of all nodes.
   */
  public Rectangle computeNodeBoundingBox() {

    // Minimums start at Integer.MAX_VALUE and maximums at 0, so coordinates below zero never raise
    // maxx or maxy.
    int minx = Integer.MAX_VALUE,
        miny = Integer.MAX_VALUE, maxx = 0, maxy = 0,
        maxw = 0, maxh = 0, w, h;
    GraphNode[] listArr = getGraphNodes();

    for (int i = 0; i < listArr.length; i++) {

      if (listArr[i].getGraphPoint(false).getX() < minx) {
        minx = listArr[i].getGraphPoint(false).getX();
      }
      if (listArr[i].getGraphPoint(false).getY() < miny) {
        miny = listArr[i].getGraphPoint(false).getY();
      }
      // The right and bottom extents are taken from the node origins, as for edge points.
      if (listArr[i].getGraphPoint(false).getX() > maxx) {
        maxx = listArr[i].getGraphPoint(false).getX();
      }
      if (listArr[i].getGraphPoint(false).getY() > maxy) {
        maxy = listArr[i].getGraphPoint(false).getY();
      }
      if (listArr[i].getGraphPoint(false).getWidth() > maxw) {
        maxw = listArr[i].getGraphPoint(false).getWidth();
      }
      if (listArr[i].getGraphPoint(false).getHeight() > maxh) {
        maxh = listArr[i].getGraphPoint(false).getHeight();
      }
    }

    // When every node shares one x, the box is centred on it using the widest node. For a single
    // node at x=100 with width 40: minx=80, maxx=120, w=40. Otherwise the width is maxx-minx, and
    // node widths are ignored: nodes at x=10 and x=50 give w=40.
    if (maxx == minx) {
      minx -= maxw >> 1;
      maxx += maxw >> 1;
      w = maxw;
    }
    else {
      w = maxx - minx;
    }

    // Uses the same rule vertically, with the tallest node height when every y is equal.
    if (maxy == miny) {
      miny -= maxh >> 1;
      maxy += maxh >> 1;
      h = maxh;
    }
    else {
      h = maxy - miny;
    }

    return new Rectangle(minx, miny, w, h);
  }

  public void setCheckForUndirected(boolean flag) {
    checkForUndirected = flag;
  }

  public void setDrawUndirectedAsDoubleArrow(boolean flag) {
    drawUndirectedAsDoubleArrow = flag;
  }

  /**
   * Compute the bounding box of all edges.
   */
  public Rectangle computeEdgeBoundingBox() {

    // Scans every point of every edge with the same min and max starting values as the node box.
    int minx = Integer.MAX_VALUE,
        miny = Integer.MAX_VALUE, maxx = 0, maxy = 0,
        maxw = 0, maxh = 0, w, h;
    GraphPoint[] points;
    GraphEdge[] edges = getGraphEdges();

    for (int i = 0; i < edges.length; i++) {
      points = edges[i].getGraphPoints(false);

      for (int j = 0; j < points.length; j++) {
        if (points[j].getX() < minx) {
          minx = points[j].getX();
        }
        if (points[j].getY() < miny) {
          miny = points[j].getY();
        }
        if (points[j].getX() > maxx) {
          maxx = points[j].getX();
        }
        if (points[j].getY() > maxy) {
          maxy = points[j].getY();
        }
        if (points[j].getWidth() > maxw) {
          maxw = points[j].getWidth();
        }
        if (points[j].getHeight() > maxh) {
          maxh = points[j].getHeight();
        }
      }

    }

    // A vertical run of points, all at one x, gets the widest point's width centred on that x.
    // maxw >> 1 halves it, rounding down for non-negative widths.
    if (maxx == minx) {
      minx -= maxw >> 1;
      maxx += maxw >> 1;
      w = maxw;
    }
    else {
      w = maxx - minx;
    }

    // Uses the same centring rule vertically, with the largest point height.
    if (maxy == miny) {
      miny -= maxh >> 1;
      maxy += maxh >> 1;
      h = maxh;
    }
    else {
      h = maxy - miny;
    }

    return new Rectangle(minx, miny, w, h);
  }

  public void drawImage(Graphics g, GraphPoint imageLoc, Component c) {
  }

  /**
   * Logs each node's name and x,y through Debug. Every stored node must be a DrawableGraphNode for
   * the cast to pass.
   */
  public void printGraphContents() {
    Enumeration enumeration = nodes.elements();
    while (enumeration.hasMoreElements()) {
      AbstractGraphNode node = (DrawableGraphNode) enumeration.nextElement();
      Debug.println("Node: " + node.getName() + " " +
                           node.getGraphPoint().getX() + " " +
                           node.getGraphPoint().getY());
    }
  }

  /**
   * Reads whatever the system clipboard holds, uses only its first data flavor, and casts that
   * data to GraphableIfc. The factory builds a node from it, and the node is added to this model.
   * Failures propagate to the caller.
   */
  public GraphNode[] paste() throws Exception {
    Toolkit toolkit=AwtUtils.getToolkit();
    Clipboard clpb = toolkit.getSystemClipboard();
    Transferable contents = clpb.getContents(this);
    DataFlavor[] dfs = contents.getTransferDataFlavors();

    // The cast throws if the clipboard data is not a GraphableIfc.
    GraphableIfc g0 = (GraphableIfc) contents.getTransferData(dfs[0]);
    GraphNode gn = GraphNodeFactory.createGraphNode(g0.getGraphableObject());
    this.addGraphNode(gn);

    return new GraphNode[]{gn};

  }

  /**
   * Resolves an OrgNodeIdentifier from one of three adapter types: directly, or through the
   * memento the adapter holds.
   */
  public void copy(GraphNode gn) throws Exception {
    Toolkit toolkit=AwtUtils.getToolkit();
    Clipboard clpb = toolkit.getSystemClipboard();

    OrgNodeIdentifier oni = null;

    Graphable graphable = gn.getGraphableObject();

    if (graphable instanceof OrgNodeIdentifierGraphAdapter) {
      oni = ( (OrgNodeIdentifierGraphAdapter) graphable).oni;
    }
    else
    if (graphable instanceof OrgNodeMementoGraphAdapter) {
      OrgNodeMemento onm = ( (OrgNodeMementoGraphAdapter) graphable).onm;
      oni = onm.getOrgNodeIdentifier();
    }
    else
    if (graphable instanceof ActionNodeMementoGraphAdapter) {
      OrgNodeMemento onm = ( (ActionNodeMementoGraphAdapter) graphable).onm;
      oni = onm.getOrgNodeIdentifier();
    }

    // For any other graphable type, oni stays null and the clipboard is left unchanged. Otherwise
    // a memento is fetched through ORBClient, and its shallowCopy is placed on the clipboard with
    // Response's clipboard owner.
    if (oni != null) {
      OrgNodeMemento onm = ORBClient.getOrgNodeMemento(oni, false);
      clpb.setContents(onm.shallowCopy(), Response.getClipboardOwner());
    }
  }
}
