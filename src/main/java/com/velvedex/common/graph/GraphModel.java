package com.velvedex.common.graph;

import java.awt.Rectangle;

public interface GraphModel {
  public void addGraphNode ( GraphNode n ) throws Exception;

  public void addGraphNodes ( GraphNode[] nodes ) throws Exception;

  public void addGraphEdge ( GraphEdge n ) throws Exception;

  public void addGraphEdges ( GraphEdge[] e ) throws Exception;

  public void addGraphNodesAndEdges ( GraphNode[] nodes, GraphEdge[] edges ) throws Exception;

  public void removeGraphNode ( GraphNode n ) throws Exception;

  public void removeGraphEdge ( GraphEdge n ) throws Exception;

  public void removeAllGraphNodes () throws Exception;

  public void removeAllGraphEdges () throws Exception;

  public void resetGraphModel () throws Exception;

  public int getNumNodes ();

  public GraphNode[] getGraphNodes ();

  public GraphEdge[] getGraphEdges ();

  public boolean contains ( GraphNode n );

  public boolean contains ( GraphEdge n );

  public void refreshGraphModel () throws Exception;

  public void layout () throws Exception;

  public String getLayoutStyle ();

  public void setLayoutStyle ( String str );

  public String[] getLayoutStyles ();

  public boolean isEmpty ();

  public boolean isValid ();

  public Rectangle getBounds ();

  public void validate ( boolean v );

  /** Populate this GraphModel from the array of Graphable Objects.
  @param gr A list of Graphable objects that are to used to populate this GraphModel.
  @param directed Indicates that the Graphable objects given define a directed object hierachy.
  @param isParents An array of Booleans that describes if The object is a parent on the Graph
  */
  public void populate ( Graphable[] gr, boolean directed, boolean[] isParents, String[] da ) throws Exception;

  /** Populate this GraphModel from an array of GraphableIfc objects.
  */
  public void populateFromServerDirected ( GraphableIfc[] da,
      int pMin,
      int pMax,
      String pivotal,
      String type,
      String what,
      String fullPath )
      throws Exception;

  /**
   * Listeners are notified with GraphModelEvent instances.
   */
  public void addGraphModelListener ( GraphModelListener gml );

  public void removeGraphModelListener ( GraphModelListener gml );

  public void saveGraph ( String filename, String format ) throws Exception;

  public Object getGraph ();
}
