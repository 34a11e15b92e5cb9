/*
 * Holds the process-wide choice of graph backend as a static string, read from the system property
 * impact.graphlayout with INHOUSE as default and changeable through setGraphPackage.
 * createGraphModel maps that string to a GraphModel class. The node and edge factories read the
 * same string through getGraphLayout, so they build matching types. getLayoutStyles lists the
 * layout names offered for the current choice.
 */
package com.velvedex.common.graph;

import com.velvedex.common.util.Debug;

public class GraphModelFactory {

  public static final String DEFAULT = "Default";
  public static final String INHOUSE = "InHouse";
  public static final String TS = "TomSawyer";
  public static final String JVIEWS = "JViews";
  public static final String TOPOVIZ = "Topoviz";

  public static String graphModel = System.getProperty ( "impact.graphlayout", GraphModelFactory.INHOUSE );

  public GraphModelFactory () {
  }

  public static void setGraphPackage ( String type ) {
    graphModel = type;
  }

  public static GraphModel createGraphModel () {
    GraphModel gm = null;

    try {
      if ( graphModel.equals ( GraphModelFactory.DEFAULT ) )
        gm = ( GraphModel ) Class.forName ( "com.velvedex.common.graph.DefaultGraphModel" ).newInstance ();
      else if ( graphModel.equals ( GraphModelFactory.TS ) )
        gm = ( GraphModel ) Class.forName ( "com.velvedex.common.graph.TSGraphModel" ).newInstance ();
      else if ( graphModel.equals ( GraphModelFactory.JVIEWS ) )
        gm = ( GraphModel ) Class.forName ( "com.velvedex.common.graph.JVGraphModel" ).newInstance ();
      else if ( graphModel.equals ( GraphModelFactory.TOPOVIZ ) )
        gm = ( GraphModel ) Class.forName ( "com.velvedex.topoviz.common.TopoTSGraphModel" ).newInstance ();
      else
        gm = new DGLGraphModel ();
    }
    catch ( Exception e ) {
      Debug.println ( "UNABLE TO CREATE " + graphModel );
      Debug.printStackTrace ( e );
      // On failure the shared choice is reset to INHOUSE, so the node and edge factories then
      // build the DGL types that match this fallback model.
      graphModel = INHOUSE;
      gm = new DGLGraphModel ();
    }

    return gm;
  }

  public static String getGraphLayout () {
    return graphModel;
  }

  public static String[] getLayoutStyles () {
    String[] ls = null;

    if ( graphModel.equals ( DEFAULT ) ) {
      // DEFAULT offers no styles; the array is empty, not null.
      ls = new String[]{};
    }
    else if ( graphModel.equals ( TS ) ) {
      ls = new String[]{"HIERARCHICAL",
                        "SYMMETRIC",
                        "ORTHOGONAL",
                        "CIRCULAR",
            };
    }
    else if ( graphModel.equals ( JVIEWS ) ) {
      ls = new String[]{"TREE",
                        "RADIALTREE",
                        "MESH",
                        "SPRING",
                        "CIRCULAR",
                        "EQUALEDGE",
                        "RANDOM",
                        "ORTHOGONAL",
                        "HIERARCHICAL",
                        "BUS",
            };
    }
    else {
      // INHOUSE, TOPOVIZ and any unknown value offer only TREE.
      ls = new String[]{"TREE"
            };
    }
    return ls;
  }

  public static String getDefaultLayoutStyle () {
    return "TREE";
  }
}
