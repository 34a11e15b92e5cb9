/*
 * Builds a GraphEdge between two nodes, choosing the implementation class by the string from
 * GraphModelFactory.getGraphLayout(). For DEFAULT, TS, JVIEWS and TOPOVIZ the class is loaded by
 * name through its no-argument constructor and then given its endpoints and direction flag. Any
 * other value, including INHOUSE, builds a DGLGraphEdge directly. The two-argument form always
 * makes a directed edge.
 */
package com.velvedex.common.graph;

/** <p>This class is a Factory which creates GraphEdge of the type selected.
The selection is based on the graph layout returned by <code>GraphModelFactory.getGraphLayout()</code>.</p>
 */
public class GraphEdgeFactory {
  public GraphEdgeFactory () {
  }

  public static GraphEdge createGraphEdge ( GraphNode n1, GraphNode n2 ) {
    return createGraphEdge ( n1, n2, false );
  }

  public static GraphEdge createGraphEdge ( GraphNode n1, GraphNode n2, boolean undirected ) {
    GraphEdge e;

    String type = GraphModelFactory.getGraphLayout ();

    try {
      if ( type.equals ( GraphModelFactory.DEFAULT ) ) {
        e = ( GraphEdge ) Class.forName ( "com.velvedex.common.graph.DefaultGraphEdge" ).newInstance ();
        e.setNodeFrom ( n1 );
        e.setNodeTo ( n2 );
        e.setIsUndirected ( undirected );
      }
      else if ( type.equals ( GraphModelFactory.TS ) ) {
        e = ( GraphEdge ) Class.forName ( "com.velvedex.common.graph.TSGraphEdge" ).newInstance ();
        e.setNodeFrom ( n1 );
        e.setNodeTo ( n2 );
        e.setIsUndirected ( undirected );
      }
      else if ( type.equals ( GraphModelFactory.JVIEWS ) ) {
        e = ( GraphEdge ) Class.forName ( "com.velvedex.common.graph.JVGraphEdge" ).newInstance ();
        e.setNodeFrom ( n1 );
        e.setNodeTo ( n2 );
        e.setIsUndirected ( undirected );
      }
      else if ( type.equals ( GraphModelFactory.TOPOVIZ ) ) {
        e = ( GraphEdge ) Class.forName ( "com.velvedex.topoviz.common.TopoTSGraphEdge" ).newInstance ();
        e.setNodeFrom ( n1 );
        e.setNodeTo ( n2 );
        e.setIsUndirected ( undirected );
      }
      else {
        e = new DGLGraphEdge ( n1, n2 );
        e.setIsUndirected ( undirected );
      }
    }
    catch ( Exception ex ) {
      e = new DGLGraphEdge ( n1, n2 );

      e.setIsUndirected ( undirected );
    }

    return e;
  }
}
