/*
 * Node used by DGLGraphModel's layered layout. It keeps in-edges and out-edges in separate
 * vectors, which callers read through array copies, plus a visited flag for tightTree and a
 * component mark for splitting nodes around a tree edge. Positions are held twice: a world point
 * and a device point derived through the inherited transform, with the device point rebuilt
 * lazily. setRank reverses edges whose from-node outranks this node, and setSelected carries
 * selection to adjacent edges and filled-diamond neighbours.
 */
package com.velvedex.common.graph;

import java.util.Enumeration;
import java.util.Vector;

public class DGLGraphNode extends DrawableGraphNode
{
    /**
     * Filled only by addEdge. getEdges and clearEdges use inEdges and outEdges, not this vector.
     */
    Vector        edges         = new Vector();
    Vector        inEdges       = new Vector();
    Vector        outEdges      = new Vector();

    /**
     * Device-coordinate counterpart of graphPoint.
     */
    GraphPoint    currGraphPoint;

    boolean       visited       = false;
    boolean       treeNode      = true;

    static final int TAIL_COMPONENT   = 0;
    static final int HEAD_COMPONENT   = 1;
    static final int UNMARKED_COMPONENT  = 2;

    /**
     * Starts at 2, which is UNMARKED_COMPONENT.
     */
    int           component     = 2;

    public DGLGraphNode(Graphable gr)
    {
        super(gr);
    }

    public DGLGraphNode(GraphNode gn)
    {
        super(gn);
    }

    public GraphPoint getGraphPoint()
    {
        return getGraphPoint(true);
    }

    public GraphPoint getGraphPoint(boolean deviceCoordinates)
    {
        // Both points are created together on first use, so neither is null afterwards.
        if (graphPoint == null)
        {
            graphPoint = new GraphPoint();
            currGraphPoint = new GraphPoint();
        }

        // The device point is rebuilt only when a transform exists and the transformed flag is
        // set. Clearing the flag lets later calls reuse the result.
        if ((transform != null) && isTransformed())
        {
            currGraphPoint = graphPoint.applyTransform(transform);
            setTransformed(false);
        }

        if (deviceCoordinates) return currGraphPoint;
        return graphPoint;
    }

    public void setSelected(boolean s)
    {
        super.setSelected(s);

        // Selection spreads to each incident edge whose state differs, and on to a neighbour only
        // if that neighbour is a filled diamond.
        GraphEdge[] gedges = getOutEdges();
        for (int i = 0; i < gedges.length; i++)
        {
            if (gedges[i].getSelected() != s)
            {
                gedges[i].setSelected(s);
            }

            // The differs check stops the back-and-forth calls between neighbouring diamonds once
            // both hold the new state.
            if ((((DrawableGraphNode) gedges[i].getNodeTo()).getShape() == DrawableGraphNode.FILLED_DIAMOND)
                    && (gedges[i].getNodeTo().getSelected() != s))
                gedges[i].getNodeTo().setSelected(s);
        }

        gedges = getInEdges();
        for (int i = 0; i < gedges.length; i++)
        {
            if (gedges[i].getSelected() != s)
            {
                gedges[i].setSelected(s);
            }

            if ((((DrawableGraphNode) gedges[i].getNodeFrom()).getShape() == DrawableGraphNode.FILLED_DIAMOND)
                    && (gedges[i].getNodeFrom().getSelected() != s))
                gedges[i].getNodeFrom().setSelected(s);
        }
    }

    public void setGraphPoint(GraphPoint gp)
    {
        // A point in coordinate system 1 is taken as the device point, and the world point is
        // derived from it. Any other point is taken as the world point, and the device point is
        // derived instead.
        if (gp.getCoordSystem() == 1)
        {
            this.currGraphPoint = gp;

            // set the graph point using inverse transform
            graphPoint = currGraphPoint.transformDeviceToWorld(transform);
        }
        else
        {
            this.graphPoint = gp;

            // set the current graph point using the current transform
            currGraphPoint = graphPoint.transformWorldToDevice(transform);
        }
    }

    public Object clone() throws CloneNotSupportedException
    {
        // The copy gets a cloned position and clones of the out-edges only; in-edges are not
        // carried over.
        DGLGraphNode gnode = new DGLGraphNode(this.getUserObject());
        gnode.setGraphPoint((GraphPoint)graphPoint.clone());
        GraphEdge[] nodes = getOutEdges();
        for (int i = 0; i < nodes.length; ++i)
            gnode.addOutEdge((GraphEdge)((DGLGraphEdge)nodes[i]).clone());
        
        return gnode;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
        // Both passes reverse any edge whose from-node has a higher rank than the new one; for
        // example, at rank 1 an in-edge from a rank-3 node is reversed. Iteration runs over array
        // copies, not the live vectors.
        GraphEdge[] gedges = getOutEdges();

        for (int i = 0; i < gedges.length; i++)
        {
            DGLGraphNode fnode = (DGLGraphNode) gedges[i].getNodeFrom();
            DGLGraphNode tnode = (DGLGraphNode) gedges[i].getNodeTo();

            if (this.rank < fnode.getRank()) ( (DGLGraphEdge) gedges[i]).reverseEdge();
        }

        gedges = getInEdges();

        for (int i = 0; i < gedges.length; i++)
        {
            DGLGraphNode fnode = (DGLGraphNode) gedges[i].getNodeFrom();
            DGLGraphNode tnode = (DGLGraphNode) gedges[i].getNodeTo();

            if (this.rank < fnode.getRank())
                ( (DGLGraphEdge) gedges[i]).reverseEdge();
        }
    }

    public void addEdge(GraphEdge edge)
    {
        edges.addElement(edge);
    }

    public void addEdges(GraphEdge[] edgesToAdd)
    {
        for (int i = 0; i < edgesToAdd.length; i++)
        {
            addEdge(edgesToAdd[i]);
        }
    }

    public void addInEdge(GraphEdge inedge)
    {
        inEdges.addElement(inedge);
    }

    public void addInEdges(GraphEdge[] inedgesToAdd)
    {
        for (int i = 0; i < inedgesToAdd.length; i++)
        {
            addInEdge(inedgesToAdd[i]);
        }
    }

    public void addOutEdge(GraphEdge outedge)
    {
        outEdges.addElement(outedge);
    }

    public void addOutEdges(GraphEdge[] outedgesToAdd)
    {
        for (int i = 0; i < outedgesToAdd.length; i++)
        {
            addOutEdge(outedgesToAdd[i]);
        }
    }

    public void removeEdge(GraphEdge edge)
    {
        // Removing an edge that is not present does nothing.
        if (edges.contains(edge)) edges.removeElement(edge);
    }

    public void removeInEdge(GraphEdge inedge)
    {
        if (inEdges.contains(inedge)) inEdges.removeElement(inedge);
    }

    public void removeOutEdge(GraphEdge outedge)
    {
        if (outEdges.contains(outedge)) outEdges.removeElement(outedge);
    }

    public GraphEdge[] getInEdges()
    {
        Enumeration en;
        Vector vec = new Vector();

        // Returns a new array on each call, so callers may change the edge lists while looping
        // over it.
        en = inEdges.elements();
        while (en.hasMoreElements())
            vec.addElement((GraphEdge) en.nextElement());

        GraphEdge[] ie = new GraphEdge[vec.size()];
        en = vec.elements();
        int index = 0;
        GraphEdge e;

        while (en.hasMoreElements())
        {
            e = (GraphEdge) en.nextElement();
            ie[index++] = e;
        }

        return ie;
    }

    public GraphEdge[] getOutEdges()
    {
        Enumeration en;
        Vector vec = new Vector();

        en = outEdges.elements();
        while (en.hasMoreElements())
            vec.addElement((GraphEdge) en.nextElement());

        GraphEdge[] oe = new GraphEdge[vec.size()];
        en = vec.elements();
        int index = 0;
        GraphEdge e;

        while (en.hasMoreElements())
        {
            e = (GraphEdge) en.nextElement();
            oe[index++] = e;
        }

        return oe;
    }

    public void clearEdges()
    {
        // Replaces the in and out vectors but leaves the general edges vector as it is.
        inEdges = new Vector();
        outEdges = new Vector();
    }

    public GraphEdge[] getEdges()
    {
        Enumeration en;
        // Lists in-edges first, then out-edges. An edge in both lists, such as a self-loop,
        // appears twice.
        GraphEdge[] ges = new GraphEdge[inEdges.size() + outEdges.size()];
        int index = 0;

        en = inEdges.elements();
        while (en.hasMoreElements())
            ges[index++] = (GraphEdge) en.nextElement();

        en = outEdges.elements();
        while (en.hasMoreElements())
            ges[index++] = (GraphEdge) en.nextElement();

        return ges;
    }

    public int getNumInEdges()
    {
        return inEdges.size();
    }

    public int getNumOutEdges()
    {
        return outEdges.size();
    }

    public GraphEdge createGraphEdge(GraphNode to)
    {
        // The target must be a DGLGraphNode, or the cast throws ClassCastException.
        return new DGLGraphEdge(this, (DGLGraphNode) to);
    }

    public boolean isTreeNode()
    {
        return treeNode;
    }

    public void setTreeNode(boolean b)
    {
        treeNode = b;
    }

    public void markVisited(boolean b)
    {
        this.visited = b;
    }

    public boolean visited()
    {
        return this.visited;
    }

    public void markComponent(int i)
    {
        component = i;
    }

    public int getMarkedComponent()
    {
        return component;
    }

    public boolean isMarked()
    {
        // Any value other than UNMARKED_COMPONENT counts as marked.
        if(component == UNMARKED_COMPONENT) return false;
        return true;
    }

    public void resetMarkedComponent()
    {
        component = UNMARKED_COMPONENT;
    }

    public boolean isLeafNode()
    {
        // A node with no out-edges is a leaf even if it has in-edges.
        if (this.outEdges.size() == 0) return true;
        return false;
    }
}
