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
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Draws a DrawableGraphModel and lets the user work on it. Modes: SELECT (0) picks nodes and edges
 * and drags nodes, a double click or right click goes to the element's graphable; LINK (4) drags
 * from one node to another to make an edge; PAN (6) drags the view; ZOOM (7) zooms in on a click,
 * out on a right or shift click. Node listeners get an event whose source is the Object[] of
 * selected nodes; edge listeners get "Selected" with the selected edges, or "New" with the edge
 * just made. The canvas listens to the model it shows and redraws on each change; a layout or
 * refresh fits the graph to the canvas.
 */
public class GraphCanvas extends JPanel implements GraphCanvasIfc, GraphModelListener
{
  public static final int SELECT = 0;
  public static final int LINK = 4;
  public static final int PAN = 6;
  public static final int ZOOM = 7;
  static final double ZOOM_STEP = 1.25;

  DrawableGraphModel graph;
  int mode = SELECT;
  double scale = 1.0;
  int panX = 0, panY = 0;
  DrawableGraphNode[] selectedNodes;
  DrawableGraphEdge[] selectedEdges;
  ActionListener nodeListeners, edgeListeners;
  Point pressed, dragged;
  DrawableGraphNode pressedNode;

  public GraphCanvas()
  {
    setBackground(AwtUtils.netcoolTextBGColor);
    MouseAdapter ma = new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        pressed = dragged = e.getPoint();
        pressedNode = nodeAt(e.getPoint());
      }

      public void mouseDragged(MouseEvent e)
      {
        if (pressed == null)
          return;
        if (mode == PAN)
        {
          panX += e.getX() - dragged.x;
          panY += e.getY() - dragged.y;
        }
        else if (mode == SELECT && pressedNode != null && !SwingUtilities.isRightMouseButton(e))
        {
          GraphPoint gp = pressedNode.getGraphPoint();
          gp.setX(gp.getX() + (int) ((e.getX() - dragged.x) / scale));
          gp.setY(gp.getY() + (int) ((e.getY() - dragged.y) / scale));
          if (graph != null)
            graph.setModified(true);
        }
        dragged = e.getPoint();
        repaint();
      }

      public void mouseReleased(MouseEvent e)
      {
        if (mode == LINK && pressedNode != null)
        {
          DrawableGraphNode to = nodeAt(e.getPoint());
          if (to != null)
            link(pressedNode, to);
        }
        pressed = null;
        repaint();
      }

      public void mouseClicked(MouseEvent e)
      {
        if (mode == ZOOM)
        {
          if (SwingUtilities.isRightMouseButton(e) || e.isShiftDown())
            decrementZoom();
          else
            incrementZoom();
        }
        else if (mode == SELECT)
          click(e);
      }
    };
    addMouseListener(ma);
    addMouseMotionListener(ma);
  }

  public Component getComponent()
  {
    return this;
  }

  public DrawableGraphModel getGraph()
  {
    return graph;
  }

  /**
   * Shows another model (null clears the canvas) and fits it to the canvas.
   */
  public void setGraph(DrawableGraphModel g)
  {
    graph = g;
    selectedNodes = null;
    selectedEdges = null;
    fitToCanvas();
  }

  /**
   * The model's events come from the model the canvas shows or is about to show.
   */
  public void update(Object event, Object arg)
  {
    if (!(event instanceof GraphModelEvent))
      return;
    GraphModelEvent gme = (GraphModelEvent) event;
    if (gme.getSource() instanceof DrawableGraphModel && gme.getSource() != graph)
      graph = (DrawableGraphModel) gme.getSource();
    if (gme.getType() == GraphModelEvent.LAYOUT || gme.getType() == GraphModelEvent.REFRESH)
      fitToCanvas();
    else
      repaint();
  }

  public void setMode(int mode)
  {
    this.mode = mode;
    setCursor(new java.awt.Cursor(mode == SELECT ? java.awt.Cursor.DEFAULT_CURSOR
        : mode == PAN ? java.awt.Cursor.MOVE_CURSOR : java.awt.Cursor.HAND_CURSOR));
  }

  public int getMode()
  {
    return mode;
  }

  public void addNodeActionListener(ActionListener l)
  {
    nodeListeners = AWTEventMulticaster.add(nodeListeners, l);
  }

  public void addEdgeActionListener(ActionListener l)
  {
    edgeListeners = AWTEventMulticaster.add(edgeListeners, l);
  }

  /**
   * Null when no node is selected.
   */
  public DrawableGraphNode[] getSelectedNode()
  {
    return selectedNodes;
  }

  public DrawableGraphEdge[] getSelectedEdge()
  {
    return selectedEdges;
  }

  public void setSelectedNode(DrawableGraphNode[] s)
  {
    clearSelection();
    selectedNodes = s == null || s.length == 0 ? null : s;
    for (int i = 0; selectedNodes != null && i < s.length; i++)
      s[i].setSelected(true);
    if (nodeListeners != null)
      nodeListeners.actionPerformed(new ActionEvent(s == null ? new Object[0] : (Object) s, 0, "Selected"));
    repaint();
  }

  public void setSelectedEdge(DrawableGraphEdge[] s)
  {
    clearSelection();
    selectedEdges = s == null || s.length == 0 ? null : s;
    for (int i = 0; selectedEdges != null && i < s.length; i++)
      s[i].setSelected(true);
    if (edgeListeners != null)
      edgeListeners.actionPerformed(new ActionEvent(s == null ? new Object[0] : (Object) s, 0, "Selected"));
    repaint();
  }

  public void setSelectedItemByKey(String[] keys)
  {
    if (graph == null)
      return;
    DrawableGraphNode[] nodes = graph.getGraphNodes(keys);
    if (nodes.length > 0)
      setSelectedNode(nodes);
    else
      setSelectedEdge(graph.getGraphEdges(keys));
  }

  void clearSelection()
  {
    for (int i = 0; selectedNodes != null && i < selectedNodes.length; i++)
      selectedNodes[i].setSelected(false);
    for (int i = 0; selectedEdges != null && i < selectedEdges.length; i++)
      selectedEdges[i].setSelected(false);
    selectedNodes = null;
    selectedEdges = null;
  }

  /**
   * The graph point under a canvas point: the view's pan is taken off; the model's scale is
   * applied by the nodes and edges themselves.
   */
  GraphPoint toGraph(Point p)
  {
    return new GraphPoint(p.x - panX, p.y - panY, 0, 0);
  }

  DrawableGraphNode nodeAt(Point p)
  {
    return graph == null ? null : (DrawableGraphNode) graph.findNodeAtPoint(toGraph(p));
  }

  void click(MouseEvent e)
  {
    if (graph == null)
      return;
    DrawableGraphNode node = nodeAt(e.getPoint());
    GraphEdge edge = node == null ? graph.findEdgeAtPoint(toGraph(e.getPoint())) : null;
    if (node != null)
    {
      setSelectedNode(new DrawableGraphNode[] {node});
      if (e.getClickCount() == 2)
        node.onButtonDoubleClick(node.getGraphableObject(), this, e);
      else if (SwingUtilities.isRightMouseButton(e))
        node.onButton3Selection(node.getGraphableObject(), this, e);
      else
        node.onButton1Selection(node.getGraphableObject(), this, e);
    }
    else if (edge instanceof DrawableGraphEdge)
    {
      DrawableGraphEdge de = (DrawableGraphEdge) edge;
      setSelectedEdge(new DrawableGraphEdge[] {de});
      if (e.getClickCount() == 2)
        de.onButtonDoubleClick(de.getGraphableObject(), this, e);
      else if (SwingUtilities.isRightMouseButton(e))
        de.onButton3Selection(de.getGraphableObject(), this, e);
      else
        de.onButton1Selection(de.getGraphableObject(), this, e);
    }
    else
    {
      setSelectedNode(null);
    }
  }

  /**
   * Makes an edge between two nodes; the model adds it once the source's graphable accepts it.
   */
  void link(DrawableGraphNode from, DrawableGraphNode to)
  {
    try
    {
      GraphEdge edge = from.createGraphEdge(to);
      graph.addGraphEdge(edge);
      if (edgeListeners != null)
        edgeListeners.actionPerformed(new ActionEvent(new Object[] {edge}, 0, "New"));
    }
    catch (Exception ex)
    {
      Debug.printStackTrace(ex);
      Response.catchException(ex, this);
    }
  }

  public void incrementZoom()
  {
    zoomBy(ZOOM_STEP);
  }

  public void decrementZoom()
  {
    zoomBy(1 / ZOOM_STEP);
  }

  /**
   * Zooms about the centre of the canvas.
   */
  void zoomBy(double f)
  {
    int cx = getWidth() / 2, cy = getHeight() / 2;
    panX = (int) (cx - (cx - panX) * f);
    panY = (int) (cy - (cy - panY) * f);
    scale *= f;
    repaint();
  }

  /**
   * Scales and moves the view so the whole graph shows, at most at its natural size.
   */
  public void fitToCanvas()
  {
    scale = 1.0;
    panX = panY = 0;
    if (graph != null && graph.getNumNodes() > 0 && getWidth() > 0 && getHeight() > 0)
    {
      Rectangle bb = graph.computeNodeBoundingBox();
      double sx = (getWidth() - 20) / (double) Math.max(bb.width, 1);
      double sy = (getHeight() - 20) / (double) Math.max(bb.height, 1);
      scale = Math.max(0.05, Math.min(1.0, Math.min(sx, sy)));
      panX = (int) (10 - bb.x * scale);
      panY = (int) (10 - bb.y * scale);
    }
    repaint();
  }

  /**
   * Maps the visible part of the graph to the canvas.
   */
  public Transform getTransform()
  {
    Transform t = new Transform();
    int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
    t.setWorldSpace((int) (-panX / scale), (int) ((h - panY) / scale), (int) (w / scale), (int) (h / scale));
    t.setDeviceSpace(0, h, w, h);
    return t;
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (graph == null)
      return;
    graph.setScaleFactor(scale);
    g.translate(panX, panY);
    graph.draw(g, this);
    if (mode == LINK && pressed != null && pressedNode != null)
    {
      GraphPoint c = pressedNode.getGraphPoint().scale(scale);
      g.setColor(Color.red);
      g.drawLine(c.getX() + c.getWidth() / 2, c.getY() + c.getHeight() / 2, dragged.x - panX, dragged.y - panY);
    }
    g.translate(-panX, -panY);
  }
}
