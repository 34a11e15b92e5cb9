/*
 * Declares the contract for a graph node that wraps a Graphable user object and is itself
 * Graphable. It carries a position as a GraphPoint, an owning GraphModel, a root flag, rank and
 * order values, and action listeners. It can also hit-test points and create an edge to another
 * node.
 */
package com.velvedex.common.graph;

import java.awt.event.ActionListener;

public abstract interface GraphNode
    extends Graphable {
  public void setUserObject ( Graphable obj );

  public Graphable getUserObject ();

  public boolean getRootNode ();

  public void setRootNode ( boolean root );

  public GraphPoint getGraphPoint ();

  public GraphPoint getGraphPoint ( boolean temp );

  public void setGraphPoint ( GraphPoint val );

  public void setGraphModel ( GraphModel model );

  public GraphModel getGraphModel ();

  public boolean contains ( GraphPoint tpt );

  public boolean contained ( GraphPoint tpt );

  public GraphEdge createGraphEdge ( GraphNode tn );

  public GraphNode copy ();

  public void setActionPerformed ( boolean b );

  public boolean getActionPerformed ();

  public void addActionListener ( ActionListener al );

  public void removeActionListener ( ActionListener al );

  public void setShape (int shape );

  public void setRank ( int rank );

  public int getRank ();

  public void setOrder ( int order );

  public int getOrder ();
}
