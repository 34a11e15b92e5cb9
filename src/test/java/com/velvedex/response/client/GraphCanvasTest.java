package com.velvedex.response.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.velvedex.common.graph.AbstractGraphAdapter;
import com.velvedex.common.graph.DGLGraphEdge;
import com.velvedex.common.graph.DGLGraphModel;
import com.velvedex.common.graph.DGLGraphNode;
import com.velvedex.common.graph.DrawableGraphNode;
import com.velvedex.common.graph.GraphEdge;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.GraphPoint;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.graph.GraphableIfc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A policy graph edited through the canvas: nodes shown, a branch drawn, a node selected. */
public class GraphCanvasTest {

  /** A graphable that accepts every node and edge added to it. */
  static class Item extends AbstractGraphAdapter {
    String name;
    Item(String name) { this.name = name; }
    public String getName() { return name; }
    public String getImageName() { return "blueorb.gif"; }
    public GraphableIfc getGraphableIfcObject() { return this; }
    public String getGraphableKey() { return name; }
    /**
     * Marks the edge as performed and returns true, so every edge drawn on the canvas is accepted.
     */
    public boolean addGraphEdgeAction(GraphEdge e) { e.setActionPerformed(true); return true; }
  }

  /** A policy node: always drawn itself, with a branch to each child not yet deleted. */
  static class Tree extends Item {
    Tree[] children;
    boolean deleted;
    int removals;
    Tree(String name, Tree... children) { super(name); this.children = children; }
    public GraphNode[] getGraphNodes(boolean[] flags, String[] filters) { return new GraphNode[] {new DGLGraphNode(this)}; }
    /**
     * Builds fresh DGLGraphNode wrappers on every call. Once a child is flagged deleted, its edge
     * is no longer reported.
     */
    public GraphEdge[] getGraphEdges(boolean[] flags, String[] filters) {
      List edges = new ArrayList();
      for (int i = 0; i < children.length; i++)
        if (!children[i].deleted) edges.add(new DGLGraphEdge(new DGLGraphNode(this), new DGLGraphNode(children[i])));
      return (GraphEdge[]) edges.toArray(new GraphEdge[0]);
    }
    /**
     * Counts calls so the test can check that a node removal reaches its graphable exactly once.
     */
    public boolean removeGraphNodeAction(GraphNode n) { removals++; deleted = true; return true; }
  }

  static DrawableGraphNode node(String name, int x, int y) {
    DrawableGraphNode n = new DGLGraphNode(new Item(name));
    // A 40 by 30 box at (x, y). The mouse points used below are picked to fall inside these boxes.
    n.setGraphPoint(new GraphPoint(x, y, 40, 30));
    return n;
  }

  static void mouse(GraphCanvas c, int id, int x, int y) {
    // dispatchEvent delivers synchronously on this thread, as a left-button single click with no
    // modifiers.
    c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
  }

  static void click(GraphCanvas c, int x, int y) {
    // Press, release, clicked: the order AWT itself produces.
    mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
    mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
    mouse(c, MouseEvent.MOUSE_CLICKED, x, y);
  }

  @Test
  public void linksTwoNodesAndSelectsByClick() throws Exception {
    GraphCanvas canvas = new GraphCanvas();
    canvas.setSize(400, 300);
    DGLGraphModel model = new DGLGraphModel();
    model.addGraphModelListener(canvas);
    DrawableGraphNode a = node("Start", 10, 10), b = node("Notify", 200, 150);
    model.addGraphNodes(new GraphNode[] {a, b});
    assertSame(model, canvas.getGraph());

    final List commands = new ArrayList();
    canvas.addEdgeActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { commands.add(e.getActionCommand()); }
    });
    canvas.setMode(GraphCanvas.LINK);
    // In LINK mode, a press inside Start and a release inside Notify create one edge from Start to
    // Notify and fire the "New" command.
    mouse(canvas, MouseEvent.MOUSE_PRESSED, 30, 25);
    mouse(canvas, MouseEvent.MOUSE_RELEASED, 220, 165);
    assertEquals(1, model.getGraphEdges().length);
    assertSame(a, model.getGraphEdges()[0].getNodeFrom());
    assertSame(b, model.getGraphEdges()[0].getNodeTo());
    assertEquals("New", commands.get(0));

    canvas.setMode(GraphCanvas.SELECT);
    click(canvas, 215, 160);
    assertSame(b, canvas.getSelectedNode()[0]);
    // A click on empty canvas clears the selection. getSelectedNode then returns null, not an
    // empty array.
    click(canvas, 390, 10);
    assertEquals(null, canvas.getSelectedNode());
  }

  @Test
  public void deletesNodesOneByOne() throws Exception {
    Tree notify = new Tree("Notify"), start = new Tree("Start", notify);
    DGLGraphModel model = new DGLGraphModel();
    // Only Start is passed in. Notify is reached through Start's edge, giving two nodes.
    model.populate(new Graphable[] {start}, true, new boolean[0], new String[0]);
    assertEquals(2, model.getNumNodes());

    model.removeGraphNode(model.getGraphNodes(new String[] {"Notify"})[0]);
    assertEquals(1, notify.removals);
    assertEquals(1, model.getNumNodes());
    model.removeGraphNode(model.getGraphNodes(new String[] {"Start"})[0]);
    assertEquals(0, model.getNumNodes());
  }
}
