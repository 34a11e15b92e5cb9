package com.velvedex.common.graph;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The in-house directed graph model that lays out policy graphs. */
public class DGLGraphModelTest {

  /** A node with an edge to each of its children. */
  static class Item extends AbstractGraphAdapter {
    String name;
    Item[] children;
    Item(String name, Item... children) { this.name = name; this.children = children; }
    public String getName() { return name; }
    public String getImageName() { return "blueorb.gif"; }
    public GraphableIfc getGraphableIfcObject() { return this; }
    public String getGraphableKey() { return name; }
    public GraphNode[] getGraphNodes(boolean[] flags, String[] filters) { return new GraphNode[] {new DGLGraphNode(this)}; }
    public GraphEdge[] getGraphEdges(boolean[] flags, String[] filters) {
      GraphEdge[] edges = new GraphEdge[children.length];
      for (int i = 0; i < children.length; i++) edges[i] = new DGLGraphEdge(new DGLGraphNode(this), new DGLGraphNode(children[i]));
      return edges;
    }
  }

  @Test
  public void tightTreeCountsANodeOfTwoBranchesOnce() throws Exception {
    Item end = new Item("End");
    DGLGraphModel model = new DGLGraphModel();
    model.populate(new Graphable[] {new Item("Start", new Item("Left", end), new Item("Right", end))}, true, new boolean[0], new String[0]);
    assertEquals(4, model.getNumNodes());
    assertEquals(4, model.tightTree());
  }
}
