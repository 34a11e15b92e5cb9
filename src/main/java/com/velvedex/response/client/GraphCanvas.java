package com.velvedex.response.client;

import com.velvedex.common.graph.DrawableGraphEdge;
import com.velvedex.common.graph.DrawableGraphModel;
import com.velvedex.common.graph.DrawableGraphNode;
import com.velvedex.common.graph.GraphCanvasIfc;
import com.velvedex.common.graph.GraphEdge;
import com.velvedex.common.graph.GraphModelEvent;
import com.velvedex.common.graph.GraphModelListener;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.GraphPoint;
import com.velvedex.common.graph.Transform;
import com.velvedex.common.util.Debug;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Swing component that draws a DrawableGraphModel (edges first, then nodes, as the model draws
 * itself) and lets the user work on it with the mouse. Model coordinates are multiplied by the
 * zoom factor (the model's scale factor) and shifted by the pan offset.
 * <p>
 * Modes: 0 select (click selects, ctrl/shift-click adds, drag moves the selected nodes, right
 * click opens the element's menu, double click its editor), 4 link (drag from one node to another
 * creates an edge; the canvas then returns to select mode), 6 pan (drag moves the view), 7 zoom
 * (click zooms in, right or shift click zooms out).
 * <p>
 * Node listeners get an ActionEvent whose source is the array of selected nodes; edge listeners
 * get the array of selected edges with command "Selected", or the new edge with "New", or an
 * empty array with "NoEdgeCreated" when a link gesture ends without an edge. The element
 * callbacks (onButton1Selection etc.) get the clicked node or edge itself and this canvas.
 */
public class GraphCanvas extends JPanel implements GraphCanvasIfc, GraphModelListener {
  /**
   * setMode accepts any int. Another value presses like select, but it neither drags nodes nor
   * handles double clicks.
   */
  public static final int SELECT = 0, LINK = 4, PAN = 6, ZOOM = 7;
  /**
   * One step multiplies or divides the zoom, e.g. 1.0 to 1.25 to 1.5625.
   */
  static final double ZOOM_STEP = 1.25;

  DrawableGraphModel graph;
  int mode = SELECT;
  double zoom = 1.0;
  /**
   * Screen-pixel pan, added after model coordinates are scaled.
   */
  int offX = 10, offY = 10;
  /**
   * Set when a fit is owed but the canvas may not have a size yet; paintComponent performs it.
   */
  boolean fitPending;
  Vector selNodes = new Vector(), selEdges = new Vector();
  ActionListener nodeListeners, edgeListeners;

  /* mouse gesture state */
  int pressX, pressY, lastX, lastY;
  /**
   * Each selected node's position at the press, so a drag moves every node from its own start
   * without accumulating rounding.
   */
  Hashtable dragStart;
  DrawableGraphNode linkFrom;

  public GraphCanvas() {
    setBackground(Color.white);
    setOpaque(true);
    MouseAdapter ma = new MouseAdapter() {
      public void mousePressed(MouseEvent e) { pressed(e); }
      public void mouseDragged(MouseEvent e) { dragged(e); }
      public void mouseReleased(MouseEvent e) { released(e); }
      public void mouseClicked(MouseEvent e) { clicked(e); }
    };
    addMouseListener(ma);
    addMouseMotionListener(ma);
  }

  public Component getComponent() {
    return this;
  }

  public DrawableGraphModel getGraph() {
    return graph;
  }

  /**
   * Shows the given model (null shows nothing); the canvas follows that model's events from now on
   * and the view is fitted to it.
   */
  public void setGraph(DrawableGraphModel g) {
    // Setting the same model again keeps the selection and view.
    if (g == graph) return;
    if (graph != null) graph.removeGraphModelListener(this);
    graph = g;
    selNodes.removeAllElements();
    selEdges.removeAllElements();
    if (g != null) {
      g.addGraphModelListener(this);
      g.setTransformed(true);
      fitPending = true;
    }
    repaint();
  }

  /**
   * The model's transform, so nodes added by callers land in the coordinates shown here.
   */
  public Transform getTransform() {
    return graph == null ? null : graph.getTransform();
  }

  /**
   * GraphModelListener: adopts the model that sent the event, drops deleted elements from the
   * selection, and refits the view after a layout or refresh.
   */
  public void update(Object o, Object info) {
    // The event may be a GraphModelEvent or the model itself.
    Object src = (o instanceof GraphModelEvent) ? ((GraphModelEvent) o).getSource() : o;
    // setGraph ignores the current model, so only an event from a different model switches models
    // and resets the selection.
    if (src instanceof DrawableGraphModel) setGraph((DrawableGraphModel) src);
    if (graph == null) return;
    int type = (o instanceof GraphModelEvent) ? ((GraphModelEvent) o).getType() : -1;
    if (type == GraphModelEvent.LAYOUT || type == GraphModelEvent.REFRESH) fitPending = true;
    // Runs backwards so a removal doesn't skip the next element.
    for (int i = selNodes.size() - 1; i >= 0; i--)
      if (!graph.contains((GraphNode) selNodes.elementAt(i))) selNodes.removeElementAt(i);
    for (int i = selEdges.size() - 1; i >= 0; i--)
      if (!graph.contains((GraphEdge) selEdges.elementAt(i))) selEdges.removeElementAt(i);
    // edges recompute their points from the (possibly moved) nodes on the next draw
    graph.setTransformed(true);
    repaint();
  }

  public void setMode(int val) {
    mode = val;
    // Changing mode drops a half-made link.
    linkFrom = null;
    setCursor(Cursor.getPredefinedCursor(val == PAN ? Cursor.MOVE_CURSOR
        : val == ZOOM ? Cursor.CROSSHAIR_CURSOR : val == LINK ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
  }

  public int getMode() {
    return mode;
  }

  public void addNodeActionListener(ActionListener l) {
    nodeListeners = AWTEventMulticaster.add(nodeListeners, l);
  }

  public void addEdgeActionListener(ActionListener l) {
    edgeListeners = AWTEventMulticaster.add(edgeListeners, l);
  }

  /** The selected nodes, or null when no node is selected. */
  public DrawableGraphNode[] getSelectedNode() {
    // Returns null rather than an empty array.
    if (selNodes.isEmpty()) return null;
    DrawableGraphNode[] a = new DrawableGraphNode[selNodes.size()];
    selNodes.copyInto(a);
    return a;
  }

  /** The selected edges, or null when no edge is selected. */
  public DrawableGraphEdge[] getSelectedEdge() {
    if (selEdges.isEmpty()) return null;
    DrawableGraphEdge[] a = new DrawableGraphEdge[selEdges.size()];
    selEdges.copyInto(a);
    return a;
  }

  public void setSelectedNode(DrawableGraphNode[] s) {
    select(s, null, false);
    fireNodes();
  }

  public void setSelectedEdge(DrawableGraphEdge[] s) {
    select(null, s, false);
    fireEdges("Selected", selEdges);
  }

  public void setSelectedItemByKey(String[] keys) {
    if (graph == null) return;
    select(graph.getGraphNodes(keys), graph.getGraphEdges(keys), false);
    fireNodes();
  }

  /**
   * Makes the given nodes and edges the selection (or adds them when add is true) and sets the
   * elements' selected flags to match.
   */
  void select(Object[] nodes, Object[] edges, boolean add) {
    if (!add) {
      selNodes.removeAllElements();
      selEdges.removeAllElements();
    }
    // Nulls and duplicates are skipped, and the first-seen order is kept.
    for (int i = 0; nodes != null && i < nodes.length; i++)
      if (nodes[i] != null && !selNodes.contains(nodes[i])) selNodes.addElement(nodes[i]);
    for (int i = 0; edges != null && i < edges.length; i++)
      if (edges[i] != null && !selEdges.contains(edges[i])) selEdges.addElement(edges[i]);
    if (graph != null) {
      // Flags are cleared on the whole model before the selection's are set, so deselected
      // elements lose theirs.
      GraphNode[] gn = graph.getGraphNodes();
      for (int i = 0; i < gn.length; i++) gn[i].setSelected(false);
      GraphEdge[] ge = graph.getGraphEdges();
      for (int i = 0; i < ge.length; i++) ge[i].setSelected(false);
    }
    for (int i = 0; i < selNodes.size(); i++) ((GraphNode) selNodes.elementAt(i)).setSelected(true);
    for (int i = 0; i < selEdges.size(); i++) ((GraphEdge) selEdges.elementAt(i)).setSelected(true);
    repaint();
  }

  void fireNodes() {
    if (nodeListeners != null) {
      DrawableGraphNode[] a = new DrawableGraphNode[selNodes.size()];
      selNodes.copyInto(a);
      nodeListeners.actionPerformed(new ActionEvent(a, ActionEvent.ACTION_PERFORMED, "Selected"));
    }
  }

  void fireEdges(String cmd, Vector edges) {
    if (edgeListeners != null) {
      DrawableGraphEdge[] a = new DrawableGraphEdge[edges.size()];
      edges.copyInto(a);
      edgeListeners.actionPerformed(new ActionEvent(a, ActionEvent.ACTION_PERFORMED, cmd));
    }
  }

  public void incrementZoom() {
    zoomAt(ZOOM_STEP, getWidth() / 2, getHeight() / 2);
  }

  public void decrementZoom() {
    zoomAt(1 / ZOOM_STEP, getWidth() / 2, getHeight() / 2);
  }

  /** Multiplies the zoom by f, keeping the screen point (x, y) in place. */
  void zoomAt(double f, int x, int y) {
    // Clamped to 0.05..8.0. At the limit z equals zoom, so the offsets stay put.
    double z = Math.max(0.05, Math.min(8.0, zoom * f));
    // With x=100, offX=10, zoom 1.0 and z 1.25, offX becomes 100-90*1.25=-12.5, truncated to -12.
    // Model point 90 stays near x.
    offX = (int) (x - (x - offX) * z / zoom);
    offY = (int) (y - (y - offY) * z / zoom);
    zoom = z;
    repaint();
  }

  /**
   * Scales (up to 1.0) and pans so that all nodes fit the canvas; done at the next paint when the
   * canvas has no size yet.
   */
  public void fitToCanvas() {
    fitPending = true;
    // Fits now if the canvas is sized; otherwise the next paint does it.
    if (getWidth() > 0 && getHeight() > 0) fit();
    repaint();
  }

  void fit() {
    fitPending = false;
    if (graph == null) return;
    GraphNode[] n = graph.getGraphNodes();
    // With no nodes the pending fit is dropped and the view is unchanged.
    if (n.length == 0) return;
    Rectangle r = null;
    for (int i = 0; i < n.length; i++) {
      GraphPoint p = n[i].getGraphPoint();
      // Zero-size nodes count as 1x1, so r.width and r.height are at least 1 when divided below.
      Rectangle b = new Rectangle(p.getX(), p.getY(), Math.max(p.getWidth(), 1), Math.max(p.getHeight(), 1));
      r = (r == null) ? b : r.union(b);
    }
    int m = 20;
    // With a 20 px margin, a 540x440 canvas and 1000x200 bounds give min(500/1000, 400/200) = 0.5.
    double z = Math.min((getWidth() - 2.0 * m) / r.width, (getHeight() - 2.0 * m) / r.height);
    // Never enlarges past 1.0. A canvas smaller than the margins yields a negative z, which is
    // clamped to 0.05.
    zoom = Math.max(0.05, Math.min(1.0, z));
    offX = (int) ((getWidth() - r.width * zoom) / 2 - r.x * zoom);
    // Centred horizontally, with the top edge one margin below the canvas top.
    offY = (int) (m - r.y * zoom);
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (graph == null) return;
    // The fit waits until the canvas has a width.
    if (fitPending && getWidth() > 0) fit();
    Graphics g2 = g.create();
    try {
      g2.translate(offX, offY);
      // Applied on every paint so the model draws at the current zoom. Only the translated copy g2
      // is shifted, leaving g for the link line.
      graph.setScaleFactor(zoom);
      graph.draw(g2, this);
    } finally {
      g2.dispose();
    }
    if (linkFrom != null) {
      GraphPoint c = linkFrom.getGraphPoint().center();
      g.setColor(Color.red);
      // The node centre is in model units, so it is scaled and offset to meet the mouse position
      // in screen pixels.
      g.drawLine(offX + (int) (c.getX() * zoom), offY + (int) (c.getY() * zoom), lastX, lastY);
    }
  }

  /** The point of the model's drawn (scaled) plane under the mouse. */
  GraphPoint at(MouseEvent e) {
    return new GraphPoint(e.getX() - offX, e.getY() - offY);
  }

  DrawableGraphNode nodeAt(MouseEvent e) {
    return graph == null ? null : (DrawableGraphNode) graph.findNodeAtPoint(at(e));
  }

  void pressed(MouseEvent e) {
    pressX = lastX = e.getX();
    pressY = lastY = e.getY();
    dragStart = null;
    // Pan works only through dragging; with no model, presses only record the position.
    if (graph == null || mode == PAN) return;
    if (mode == ZOOM) {
      zoomAt(SwingUtilities.isRightMouseButton(e) || e.isShiftDown() ? 1 / ZOOM_STEP : ZOOM_STEP, e.getX(), e.getY());
      return;
    }
    DrawableGraphNode n = nodeAt(e);
    if (mode == LINK) {
      // May be null when the press is on empty space; the release then makes no edge.
      linkFrom = n;
      return;
    }
    boolean add = e.isControlDown() || e.isShiftDown();
    try {
      if (n != null) {
        // A ctrl/shift-click on a selected node removes it, and select(null, null, true) resyncs
        // the flags. The node's callbacks still run.
        if (add && selNodes.contains(n)) {
          selNodes.removeElement(n);
          select(null, null, true);
        } else if (!selNodes.contains(n) || !selEdges.isEmpty())
          select(new Object[] {n}, null, add);
        fireNodes();
        dragStart = new Hashtable();
        for (int i = 0; i < selNodes.size(); i++) {
          GraphNode s = (GraphNode) selNodes.elementAt(i);
          dragStart.put(s, s.getGraphPoint().getCopy());
        }
        if (SwingUtilities.isRightMouseButton(e)) n.onButton3Selection(n, this, e);
        else if (n.getUserObject() != null) n.onButton1Selection(n, this, e);
        return;
      }
      DrawableGraphEdge ed = (DrawableGraphEdge) graph.findEdgeAtPoint(at(e));
      if (ed != null) {
        select(null, new Object[] {ed}, add);
        fireEdges("Selected", selEdges);
        if (SwingUtilities.isRightMouseButton(e)) ed.onButton3Selection(ed, this, e);
        else ed.onButton1Selection(ed, this, e);
      } else if (!add) {
        boolean hadEdges = !selEdges.isEmpty();
        select(null, null, false);
        fireNodes();
        if (hadEdges) fireEdges("Selected", selEdges);
      }
    } catch (Exception ex) {
      // Callback failures are logged, so the mouse gesture state stays consistent.
      Debug.printStackTrace(ex);
    }
  }

  void dragged(MouseEvent e) {
    if (mode == PAN) {
      offX += e.getX() - lastX;
      offY += e.getY() - lastY;
    } else if (mode == SELECT && dragStart != null && SwingUtilities.isLeftMouseButton(e)) {
      // The total screen distance since the press is converted to model units, e.g. 30 px at zoom
      // 0.5 is 60.
      int dx = (int) ((e.getX() - pressX) / zoom), dy = (int) ((e.getY() - pressY) / zoom);
      for (int i = 0; i < selNodes.size(); i++) {
        GraphNode s = (GraphNode) selNodes.elementAt(i);
        GraphPoint p = (GraphPoint) dragStart.get(s);
        if (p != null)
          s.setGraphPoint(new GraphPoint(p.getX() + dx, p.getY() + dy, p.getWidth(), p.getHeight(), p.getCoordSystem()));
      }
      graph.setTransformed(true);
    }
    lastX = e.getX();
    lastY = e.getY();
    repaint();
  }

  void released(MouseEvent e) {
    dragStart = null;
    if (mode != LINK) return;
    DrawableGraphNode from = linkFrom, to = nodeAt(e);
    linkFrom = null;
    // Link mode lasts for one gesture.
    setMode(SELECT);
    repaint();
    Vector made = new Vector();
    // Self-links and releases off a node create nothing.
    if (from != null && to != null && to != from) {
      try {
        GraphEdge ge = from.createGraphEdge(to);
        graph.addGraphEdge(ge);
        made.addElement(ge);
      } catch (Exception ex) {
        Debug.printStackTrace(ex);
      }
    }
    // Listeners hear exactly once per link gesture, including when creation fails.
    fireEdges(made.isEmpty() ? "NoEdgeCreated" : "New", made);
  }

  void clicked(MouseEvent e) {
    // By the time this runs, pressed has handled both clicks, so selection callbacks come before
    // the double-click callback.
    if (mode != SELECT || e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e) || graph == null) return;
    try {
      DrawableGraphNode n = nodeAt(e);
      if (n != null) {
        n.onButtonDoubleClick(n, this, e);
        return;
      }
      DrawableGraphEdge ed = (DrawableGraphEdge) graph.findEdgeAtPoint(at(e));
      if (ed != null) ed.onButtonDoubleClick(ed, this, e);
    } catch (Exception ex) {
      Debug.printStackTrace(ex);
    }
  }
}
