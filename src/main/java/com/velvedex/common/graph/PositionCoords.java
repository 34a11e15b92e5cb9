package com.velvedex.common.graph;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Queue;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.OrderedSet;

import java.util.Enumeration;

public class PositionCoords {
    /**
     * Shared static state: doit is not reentrant across models.
     */
    static DGLGraphModel	gm;

    /**
     * Number of down/up median passes that setX makes.
     */
    static int				MAX_ITERATIONS	= 2;

    public static DGLGraphModel doit(DGLGraphModel g) throws Exception {
	gm = g;

	if (gm.getGraphNodes() != null) {
	    setX();

	    setY();
	}

	return gm;
    }

    public static void setX() throws Exception {
	GraphNode[] graphNodes = gm.getGraphNodes();
	// The initial placement is snapshotted by cloning so that a later pass can be compared against
	// it or replace it.
	GraphNode[] currentNodes = initXCoords(graphNodes, gm.getHoriNodeSep());
	GraphNode[] savedNodes = new GraphNode[currentNodes.length];

	// save initXCoods so position can be reset if it looks better.
	for (int i = 0; i < currentNodes.length; i++) {
	    savedNodes[i] = (DGLGraphNode) ((DGLGraphNode) currentNodes[i]).clone();
	}

	// Try MAX_ITERATIONS times to improve layout quality by shifting nodes on same
	// ranks
	for (int k = 0; k < MAX_ITERATIONS; k++) {
	    currentNodes = medianPosDown(currentNodes);
	    currentNodes = minSep(currentNodes, gm.getHoriNodeSep());
	    currentNodes = medianPosUp(currentNodes, gm.getHoriNodeSep());
	    currentNodes = minSep(currentNodes, gm.getHoriNodeSep());

	    // In left-justify mode, a pass is kept only if its total edge x-span (xLength) is no
	    // longer than the saved one. Otherwise the latest pass is always kept.
	    if (System.getProperty("impact.visualize.leftjustify", "false").equals("true")) {
		if (xLength(currentNodes, gm.getHoriNodeSep()) <= xLength(savedNodes, gm.getHoriNodeSep())) {
		    for (int i = 0; i < currentNodes.length; i++) {
			savedNodes[i] = (DGLGraphNode) ((DGLGraphNode) currentNodes[i]).clone();
		    }
		}// End Of if
	    } else // default setting of left justify turned off
	    {
		for (int i = 0; i < currentNodes.length; i++) {
		    savedNodes[i] = (DGLGraphNode) ((DGLGraphNode) currentNodes[i]).clone();
		}
	    }
	}

	// update the graph model's node table with the new x point
	for (int i = 0; i < savedNodes.length; i++) {
	    String gnk = savedNodes[i].getGraphableKey();
	    // Writes back only x, matched by graphable key; a key missing from gm.nodes throws
	    // NullPointerException.
	    DGLGraphNode dgln = (DGLGraphNode) gm.nodes.get(gnk);

	    dgln.getGraphPoint().setX(savedNodes[i].getGraphPoint().getX());
	    gm.nodes.put(gnk, dgln);
	}
    }

    // *********************************************************************
    // Assign in rank order the x-coord of each node to be
    // hdist to the right of the
    // previous node on its rank.
    // *********************************************************************
    public static GraphNode[] initXCoords(GraphNode[] gn, int hdist) {
	// Set first and all other nodes on the same rank sequentially
	// separated by hdist
	int currentRank;
	int i = 0;
	// maxWidth is tracked but never returned.
	int maxWidth = hdist;
	int currentX;
	
	// This relies on nodes being sorted by rank, because each run of equal ranks is one row. With
	// hdist 10 and widths 20 and 30, x comes out as 10 and then 40.
	for (; i < gn.length;) {
	    currentX = hdist;
	    currentRank = ((DGLGraphNode) gn[i]).getRank();

	    for (; (i < gn.length) && (((DGLGraphNode) gn[i]).getRank() == currentRank); i++) {
		gn[i].getGraphPoint().setX(currentX);
		currentX = currentX + gn[i].getGraphPoint().getWidth() + hdist; 
		
		if (currentX> maxWidth)
		{
		    maxWidth =  currentX;
		}
	    }
	}
	return gn;
    }

    // *********************************************************************
    // For each node, in descending order of number of out edges,
    // set its x-coord to the mean x-coord of its children.
    //
    // Returns the node array.
    // *********************************************************************
    public static GraphNode[] medianPosDown(GraphNode[] gn) {
	// case when# of outEdges are equal
	// there is more than one way to organize the node list based on equal values.
	// local class ordering nodes by descending number of out edges
	class SortByNumOutEdges implements BinaryPredicate {
	    public boolean execute(Object first, Object second) {
		if (((DGLGraphNode) first).getNumOutEdges() > ((DGLGraphNode) second).getNumOutEdges())
		    return true;
		else
		    return false;
	    }
	}

	// Use OrderedSet that automatically order via compare function
	OrderedSet so = new OrderedSet(new SortByNumOutEdges(), true);
	for (int i = 0; i < gn.length; i++)
	    so.add(gn[i]);

	// enumerate the orderedSet
	for (Enumeration e = so.elements(); e.hasMoreElements();) {
	    DGLGraphNode dgln = (DGLGraphNode) e.nextElement();
	    GraphEdge[] out = dgln.getOutEdges();
	    int sum = 0;
	    
	    for (int j = 0; j < out.length; j++) {
		sum = sum + out[j].getNodeTo().getGraphPoint().getX();
	    }

	    if (out.length != 0) {
		// This is the mean of the children's x values, truncated, not the median. Nodes with no
		// out edges keep their x.
		dgln.getGraphPoint().setX(sum / out.length);
	    }
	}
	return gn;
    }

    public static GraphNode[] medianPosUp(GraphNode[] gn, int hdist) {
	class SortByNumInEdges implements BinaryPredicate {
	    public boolean execute(Object first, Object second) {
		if (((DGLGraphNode) first).getNumInEdges() > ((DGLGraphNode) second).getNumInEdges())
		    return true;
		else
		    return false;
	    }
	}

	OrderedSet so = new OrderedSet(new SortByNumInEdges(), true);
	for (int i = 0; i < gn.length; i++)
	    so.add(gn[i]);

	// enumerate the orderedSet
	for (Enumeration e = so.elements(); e.hasMoreElements();) {
	    DGLGraphNode dgln = (DGLGraphNode) e.nextElement();
	    GraphEdge[] out = dgln.getOutEdges();
	    GraphEdge[] in = dgln.getInEdges();
	    // (Vertex v in Q in descending order of number of in Edges)
	    // shift the children so their mean x matches this node's x
	    int diff = 0;
	    if (out.length > 0) {
		int instX = dgln.getGraphPoint().getX();
		int sum = 0;
		for (int k = 0; k < out.length; k++) {
		    sum = sum + out[k].getNodeTo().getGraphPoint().getX();
		}
		// The children are moved rigidly so that their integer mean equals the parent's x.
		// Children at 10 and 30 under a parent at 30 become 30 and 50.
		diff = instX - (sum / out.length);
		
		for (int k = 0; k < out.length; k++) {
		    int destX = out[k].getNodeTo().getGraphPoint().getX();
		    out[k].getNodeTo().getGraphPoint().setX(destX + diff);
		}
	    }
	}

	return gn;
    }

    // rank then order
    // compare node on rank to node on neighborhood to right on rank.
    // Shift node to right of minSep(u,v)

    public static GraphNode[] minSep(GraphNode[] gn, int hdist) {
	// Only adjacent array entries with the same rank are compared, so the input must be sorted by
	// rank and then left to right. A shift can cascade along the row.
	for (int i = 0; i < gn.length - 1; i++) {
	    // if 2 or more nodes are on the same rank
	    if (((DGLGraphNode) gn[i]).getRank() == ((DGLGraphNode) gn[i + 1]).getRank()) {
		int inst1X = gn[i].getGraphPoint().getX();
		int width1 = gn[i].getGraphPoint().getWidth();
		int inst2X = gn[i + 1].getGraphPoint().getX();
		int width2 = gn[i + 1].getGraphPoint().getWidth();

		// We only need to shift a node if it's closer to it's neighbor
		// than it should be. Otherwise, it is already separated properly
		int diff = minSepFunc(gn[i], gn[i + 1], hdist);
		// Nodes are only ever pushed right, never pulled left.
		if (inst2X < (inst1X + diff)) {
		    gn[i + 1].getGraphPoint().setX((inst1X + diff));
		}
	    }
	}
	return gn;
    }

    // Minimum separation required between two nodes defined as the width of
    // the first plus half the width of the second
    // Plus a fixed hdist between them
    public static int minSepFunc(GraphNode u, GraphNode v, int hdist) {
	int uX = u.getGraphPoint().getX();
	int uwidth = u.getGraphPoint().getWidth();
	int vX = v.getGraphPoint().getX();
	int vwidth = v.getGraphPoint().getWidth();

	// The positions are ignored; the result is uwidth + vwidth/2 + hdist. For example, 20, 30 and
	// 10 give 45.
	return (uwidth + (vwidth / 2) + hdist);
    }

    public static GraphNode[][] graphNodeOrderRankArray(GraphNode[] gn) {
	int rank;
	int order;
	int r = 0;
	int o = 0;

	for (int i = 0; i < gn.length; i++) {
	    rank = ((DGLGraphNode) gn[i]).getRank();
	    order = ((DGLGraphNode) gn[i]).getOrder();
	    if (rank > r)
		r = rank;
	    if (order > o)
		o = order;
	}

	// The grid is sized to the largest rank and largest order, so empty cells stay null. Two nodes
	// that share a rank and order overwrite each other.
	GraphNode[][] gnro = new GraphNode[r + 1][o + 1];
	int rn;
	int on;

	for (int j = 0; j < gn.length; j++) {
	    rn = ((DGLGraphNode) gn[j]).getRank();
	    on = ((DGLGraphNode) gn[j]).getOrder();
	    gnro[rn][on] = gn[j];
	}

	return gnro;
    }

    public static GraphNode[] minEdges(GraphNode[] gn, int hdist) {
	int fromNodeRank;

	for (int i = 0; i < gn.length; i++) {
	    fromNodeRank = ((DGLGraphNode) gn[i]).getNumOutEdges();

	    GraphEdge[] gts = ((DGLGraphNode) gn[i]).getOutEdges();
	}
	return gn;
    }

    // Minimize leftToRight position of each node relative to slack
    // on the incoming edge that is non-tree edge
    public static GraphNode[] minEdge(GraphNode[] gn, int hdist) {
	// gn is the input node that will be minimized by the algo
	// Purpose is to shift node so that it will be positioned over the midway
	// point between the last and next node.
	GraphNode[][] gnro = graphNodeOrderRankArray(gn);

	for (int i = 0; i < gn.length; i++) // Single array for-loop
	{
	    GraphEdge[] gts = ((DGLGraphNode) gn[i]).getOutEdges();

	    for (int k = 0; k < gts.length; k++) // For each outEdge
	    {
		int fromRank = ((DGLGraphNode) gts[k].getNodeFrom()).getRank();
		int fromOrder = ((DGLGraphNode) gts[k].getNodeFrom()).getOrder();
		int toRank = ((DGLGraphNode) gts[k].getNodeTo()).getRank();
		int toOrder = ((DGLGraphNode) gts[k].getNodeTo()).getOrder();

		// Calc the From end of the edge
		GraphNode	nodeMin=null, nodeMax=null; // neighbours left and right of the from node
		int lengthLeft = 0; // x-coord of the left neighbour
		int	lengthRight = 0; // x-coord of the right neighbour

		if (fromOrder != 0) {
		    nodeMin = gnro[fromRank][fromOrder - 1];
		}
		// Array length is used as the row bound, so a node whose right slot is null is treated as
		// having right neighbour x 0.
		if (fromOrder < gnro[fromRank].length - 1) 
		{		
		    nodeMax = gnro[fromRank][fromOrder + 1];
		}
    
		if (nodeMin != null) {
		    lengthLeft = nodeMin.getGraphPoint().getX();
		}
		if (nodeMax != null) {
		    lengthRight = nodeMax.getGraphPoint().getX();
		}
		
		int fcn = (lengthLeft + lengthRight) / 2;
		// Moves the node to the midpoint of its neighbours only when both gaps exceed hdist.
		if ((fcn - lengthLeft > hdist) && (lengthRight - fcn > hdist)) {
		    // Set the x position of fromNode to from calculation.
		    gts[k].getNodeFrom().getGraphPoint().setX(fcn);
		}
		
		// Calc the To end of the edge
		GraphNode	toNodeMin=null, toNodeMax=null;
		int toLengthLeft = 0;
		int	toLengthRight = 0;

		if (toOrder != 0) {
		    toNodeMin = gnro[toRank][toOrder - 1];
		}
		if (toOrder < gnro[toRank].length - 1) 
		{		
		    toNodeMax = gnro[toRank][toOrder + 1];
		}

		if (toNodeMin != null) {
		    toLengthLeft = toNodeMin.getGraphPoint().getX();
		}
		if (toNodeMax != null) {
		    toLengthRight = toNodeMax.getGraphPoint().getX();
		}

		int toFcn = (toLengthLeft + toLengthRight) / 2;
		if ((toFcn - toLengthLeft > hdist) && (toLengthRight - toFcn > hdist)) {
		    // Set the x position of toNode to to calculation.
		    gts[k].getNodeTo().getGraphPoint().setX(toFcn);
		}
	    }
	}

	return gn;
    }

    public static void minNode(GraphNode[] gn) {
	GraphNode[][] gnro = graphNodeOrderRankArray(gn);
	int fcn;

	Queue queue = new Queue();

	// Create queue of nodes to minimize
	for (int i = 0; i < gn.length; i++)
	    queue.addBack(gn[i]);

	// for every node in queue
	while (!queue.isEmpty()) {
	    // getFront is assumed to take the node off the queue; fcn is computed but never applied.
	    GraphNode u = (GraphNode) queue.getFront();

	    GraphNode leftNode = null;
	    GraphNode rightNode = null;
	    int lengthLeft = 0;
	    int lengthRight = 0;
	    int i_coord = 0;

	    int rank = ((DGLGraphNode) u).getRank();
	    int order = ((DGLGraphNode) u).getOrder();

	    // If not extreme left node
	    if (order != 0) {
		leftNode = gnro[rank][order - 1];
	    }

	    // If not extreme right node
	    if (order < gnro[rank].length - 1) {
		rightNode = gnro[rank][order + 1];
	    }

	    if (leftNode != null) {
		lengthLeft = leftNode.getGraphPoint().getX();
	    }

	    if (rightNode != null) {
		lengthRight = rightNode.getGraphPoint().getX();
	    }

	    fcn = (lengthLeft + lengthRight) / 2;

	}

    }

    public static void minPath(int r, GraphNode[] starr) {

    }

    public static void packCut(int r, GraphNode[] starr) {

    }

    /**
     * The sum of absolute horizontal spans over all out edges; lower means straighter edges.
     */
    public static int xLength(GraphNode[] gn, int hdist) {
	int sum = 0;
	GraphEdge[] tge;

	for (int j = 0; j < gn.length; j++) {
	    tge = ((DGLGraphNode) gn[j]).getOutEdges();
	    for (int k = 0; k < tge.length; k++) {
		int keyFromX = tge[k].getNodeFrom().getGraphPoint().getX();
		int keyToX = tge[k].getNodeTo().getGraphPoint().getX();
		sum = sum + java.lang.Math.abs(keyToX - keyFromX);
	    }
	}
	return sum;
    }// End of xLength

    public static void setY() {

	int rank, y;
	int i = 0;
	y = 1;
	int vsep = gm.getVertNodeSep();
	GraphNode[] gn = gm.getGraphNodes();

	for (; i < gn.length;) {
	    rank = ((DGLGraphNode) gn[i]).getRank();
	    // Each new rank row moves down by the height of its first node plus vsep, starting from 1.
	    // This relies on the nodes being sorted by rank.
	    y = y + gn[i].getGraphPoint().getHeight() + vsep;

	    for (; (i < gn.length) && (((DGLGraphNode) gn[i]).getRank() == rank); i++) {
		gn[i].getGraphPoint().setY(y);
	    }
	}
    }// End of setY

    public static void printGraphNode(GraphNode[] gn) {
	for (int i = 0; i < gn.length; i++)
	    Debug.println(gn[i].getName() + " " + gn[i].getGraphPoint().getX()
		    + " " + gn[i].getGraphPoint().getY());
    }

    public static void printRankOrder(GraphNode[] gn) {
	for (int i = 0; i < gn.length; i++)
	    Debug.println(gn[i].getName() + " " + ((DGLGraphNode) gn[i]).getRank() + " "
		    + ((DGLGraphNode) gn[i]).getOrder());
    }

    public static void printGraphPoint(GraphPoint[] gp) {
	for (int i = 0; i < gp.length; i++)
	    Debug.println(i + " " + gp[i].getX());
    }
}
