/*
 * Builds a GraphNode for a Graphable object, picking the class from
 * GraphModelFactory.getGraphLayout() so nodes match the current model. Classes for DEFAULT, TS,
 * TOPOVIZ and JVIEWS are loaded reflectively and given the object through setUserObject. Other
 * values, or any failure to load or cast, yield a DGLGraphNode built with the object.
 */
package com.velvedex.common.graph;

public class GraphNodeFactory {
  public GraphNodeFactory () {
  }

  public static GraphNode createGraphNode ( Graphable o ) {
    GraphNode n;
    String type = GraphModelFactory.getGraphLayout ();

    try {
      if ( type.equals ( GraphModelFactory.DEFAULT ) ) {
        n = ( GraphNode ) Class.forName ( "com.velvedex.common.graph.DefaultGraphNode" ).newInstance ();
        n.setUserObject ( o );
      }
      else if ( type.equals ( GraphModelFactory.TS ) ) {
        n = ( GraphNode ) Class.forName ( "com.velvedex.common.graph.TSGraphNode" ).newInstance ();
        n.setUserObject ( o );
      }
      else if ( type.equals ( GraphModelFactory.TOPOVIZ ) ) {
        n = ( GraphNode ) Class.forName ( "com.velvedex.topoviz.common.TopoTSGraphNode" ).newInstance ();
        n.setUserObject ( o );
      }
      else if ( type.equals ( GraphModelFactory.JVIEWS ) ) {
        n = ( GraphNode ) Class.forName ( "com.velvedex.common.graph.JVGraphNode" ).newInstance ();
        n.setUserObject ( o );
      }
      else {
        n = new DGLGraphNode ( o );
      }
    }
    catch ( Exception ex ) {
      n = new DGLGraphNode ( o );
    }

    return n;
  }
}
