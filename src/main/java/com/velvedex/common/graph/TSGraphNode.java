/*
 * Graph node backed by a Tom Sawyer TSDNode. It keeps its own lists of incoming and outgoing edges
 * and its own port counters. It pushes a preset size and rank into the attached TSDNode and reads
 * the laid-out bounds back as a GraphPoint. Call setNodeSize before setTSNode so the size reaches
 * the TSDNode, and call setTSNode before setConnectors, which dereferences tsn.
 */
package com.velvedex.common.graph;

import com.tomsawyer.graph.TSDNode;
import com.tomsawyer.graph.TSGNode;
import com.tomsawyer.graph.TSGraphObject;
import com.tomsawyer.util.TSConstSize;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

public class TSGraphNode
  extends DefaultGraphNode
{
  /**
   * Null until setTSNode is called; while null, getGraphPoint returns the cached point without
   * updating it.
   */
  protected TSDNode tsn;
  protected int portIn = 0;
  protected int portOut = 0;
  /**
   * Handed out by getNextPortIn and getNextPortOut; these count up from zero apart from portIn and
   * portOut.
   */
  protected int nextIn = 0;
  protected int nextOut = 0;
  protected Vector inEdges = new Vector();
  protected Vector outEdges = new Vector();

  /**
   * Null means setTSNode applies no fixed size.
   */
  protected Dimension nodeSize = null;

  public TSGraphNode()
  {
  }

  public TSGraphNode(Graphable n)
  {
    super(n);
  }

  public TSGraphNode(GraphNode n)
  {
    super(n);
  }

  public GraphEdge createGraphEdge(GraphNode h)
  {
    return null;
  }

  public void setShape(int shape)
  {
  }

  public void setNodeSize(Dimension size)
  {
    nodeSize = size;
  }

  public Dimension getNodeSize()
  {
    return nodeSize;
  }

  /**
   * Creates the point on first use, then copies left, top, width and height from the laid-out
   * node, truncating each to int, so every call reflects the latest layout.
   */
  public GraphPoint getGraphPoint()
  {
    if(graphPoint == null)
    {
      graphPoint = new GraphPoint();
    }
    if(tsn != null)
    {
      graphPoint.setX((int)tsn.getLeft());
      graphPoint.setY((int)tsn.getTop());
      graphPoint.setWidth((int)tsn.getWidth());
      graphPoint.setHeight((int)tsn.getHeight());
    }
    return graphPoint;
  }

  public void setTSNode(TSDNode tsn)
  {
    this.tsn = tsn;
    if(nodeSize != null)
    {
      ((TSGNode)this.tsn).setSize(new TSConstSize(nodeSize.width, nodeSize.height));
      this.tsn.setOriginalSize(nodeSize.width, nodeSize.height);
      this.tsn.setResizability(16777216);
    }
    // A rank of -1 counts as unset, so no node.level tailor property is stored.
    if(getRank() != -1)
    {
      ((TSGraphObject)this.tsn).setTailorProperty("node.level", new Integer(getRank()));
    }
  }

  public TSDNode getTSNode()
  {
    return tsn;
  }

  public void setConnectors()
  {
    // Adds one connector per outgoing edge recorded so far; edges added after this call get none.
    for(int i = 0; i < getNumOutEdges(); i++)
    {
      tsn.addConnector();
    }
  }

  public void setNumPorts()
  {
	}

  public void incrementPortIn()
  {
    portIn++;
  }

  public void incrementPortOut()
  {
    portOut++;
  }

  public int getNextPortIn()
  {
    // Post-increment: the first call returns 0, the next 1, and so on.
    return nextIn++;
  }

  public int getNextPortOut()
  {
    return nextOut++;
  }

  public GraphNode copy()
  {
    return null;
  }

  public void addInEdge(GraphEdge e)
  {
    inEdges.addElement(e);
  }

  public void addOutEdge(GraphEdge e)
  {
    outEdges.addElement(e);
  }

  public Enumeration getInEdges()
  {
    return inEdges.elements();
  }

  public int getNumInEdges()
  {
    return inEdges.size();
  }

  public Enumeration getOutEdges()
  {
    return outEdges.elements();
  }

  public int getNumOutEdges()
  {
    return outEdges.size();
  }

}
