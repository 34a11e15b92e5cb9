/*
 * Holds a graph for a ranked, layered layout and provides the tree operations the layout runs on
 * it. Nodes are kept twice: in the inherited nodes map, keyed by graphable key, and in nodeOrder,
 * sorted by rank and then input order. Edges are split between the inherited edges map, which
 * holds tree edges, and nonTreeEdges, which is sorted by slack and then key. The add methods
 * attach each edge to the registered node instances and to their in and out lists, and the
 * tightTree and doMarkNodes searches walk those lists. layout switches to world coordinates, hands
 * the model to DirectedGraphLayout, validates it and switches back to device coordinates.
 */
package com.velvedex.common.graph;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Queue;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.OrderedSet;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

public class DGLGraphModel extends DrawableGraphModel
{
    /**
     * Kept in step with the nodes map. getGraphNodes reads it, so every node array from this model
     * comes out lowest rank first.
     */
    OrderedSet nodeOrder     = null;
    /**
     * Holds non-tree edges only, smallest slack first; tree edges live in the inherited edges map
     * instead.
     */
    OrderedSet nonTreeEdges  = null;

    int        horiNodeSep   = 25;
    /**
     * Read once per model from a system property that defaults to 50. A value that is not an
     * integer makes construction throw NumberFormatException.
     */
    int        vertNodeSep   = new Integer(System.getProperty("impact.visualize.verticalnodeseparation", "50")).intValue();

    int        nodeWidth     = 20;
    int        nodeHeight    = 20;

    /**
     * Counter that doAddGraphNode hands out as each node's order, which breaks rank ties in
     * nodeOrder.
     */
    int        inputOrder    = 0;

    public DGLGraphModel()
    {
        super();

        this.nodeOrder = new OrderedSet(new SortByRankOrder(), true);
        this.nonTreeEdges = new OrderedSet(new SortByMinSlack(), true);
    }

    public void resetGraphModel()
    {
        super.resetGraphModel();

        // Builds new sets rather than clearing the old ones. The counter restarts, so the next
        // node added gets order 0 again.
        this.nodeOrder = new OrderedSet(new SortByRankOrder(), true);
        this.nonTreeEdges = new OrderedSet(new SortByMinSlack(), true);
        this.inputOrder = 0;
    }

    public void doAddGraphNode(GraphNode gnode)
    {
        DGLGraphNode node = (DGLGraphNode) gnode;
        Dimension nameDimension = node.getNameDimension();

        // Node size is the name box grown by 5% and truncated; for example, a 100 by 37 name gives
        // a 105 by 38 node.
        gnode.getGraphPoint().setWidth((int) ((nameDimension.width) * 1.05));
        gnode.getGraphPoint().setHeight((int) ((nameDimension.height) * 1.05));

        String key = node.getGraphableKey();

        // The counter advances even for a duplicate key, so order numbers can have gaps.
        node.setOrder(inputOrder++);

        // Only the first node with a given key is stored. Later nodes with that key are sized and
        // numbered but not added.
        if (!nodes.containsKey(key))
        {
            nodes.put(key, gnode);
            nodeOrder.add(gnode);
        }
    }

    public void doAddGraphEdge(GraphEdge gedge)
    {
        DGLGraphNode nodeFrom, nodeTo;

        nodeFrom = ( (DGLGraphNode) gedge.getNodeFrom());
        nodeTo = ( (DGLGraphNode) gedge.getNodeTo());

        String key = ( (DGLGraphEdge) gedge).getGraphableKey();

        // An edge whose key is already present as a tree or non-tree edge is ignored, so adding
        // the same edge twice does not double the nodes' edge lists.
        if (!edges.containsKey(key) && !hasNonTreeEdge(key))
        {
            // Endpoints are replaced by the nodes already registered under the same keys. This
            // links the edge into the lists the searches walk rather than onto a separate copy.
            String key1 = nodeFrom.getGraphableKey();

            if (nodes.containsKey(key1))
                gedge.setNodeFrom((GraphNode) nodes.get(key1));

            String key2 = nodeTo.getGraphableKey();

            if (nodes.containsKey(key2))
                gedge.setNodeTo((GraphNode) nodes.get(key2));

            ( (DGLGraphNode) gedge.getNodeFrom()).addOutEdge(gedge);
            ( (DGLGraphNode) gedge.getNodeTo()).addInEdge(gedge);

            // The tree flag is read at add time, and the edge is filed in exactly one of the two
            // collections.
            if ( ( (DGLGraphEdge) gedge).isTreeEdge())
                edges.put(key, gedge);
            else
                nonTreeEdges.add(gedge);
        }
    }

    private boolean hasNonTreeEdge(String key)
    {
        // Scans linearly because nonTreeEdges is ordered by slack, not indexed by key.
        Enumeration en = nonTreeEdges.elements();
        while (en.hasMoreElements())
            if (key.equals(((DGLGraphEdge) en.nextElement()).getGraphableKey())) return true;
        return false;
    }

    public void doRemoveGraphNode(GraphNode gnode)
    {
        DGLGraphNode n = (DGLGraphNode) gnode;
        String key = n.getGraphableKey();

        // Drops the node from nodeOrder here; the inherited removal handles the rest.
        nodeOrder.remove(n);

        super.doRemoveGraphNode(gnode);
    }

    /**
     * Strict less-than predicate over nodes, used to keep nodeOrder sorted.
     */
    class SortByRankOrder implements BinaryPredicate
    {
        public SortByRankOrder()
        {}

        /**
         * Returns true when the first node comes before the second: lower rank first, then lower
         * input order. Equal rank and order return false.
         */
        public boolean execute(Object firstObj, Object secondObj)
        {
            DGLGraphNode node1 = (DGLGraphNode) firstObj;
            DGLGraphNode node2 = (DGLGraphNode) secondObj;

            int rank1 = node1.getRank();
            int rank2 = node2.getRank();

            int order1 = node1.getOrder();
            int order2 = node2.getOrder();

            if (rank1 == rank2)
            {
                // Example: two nodes at rank 2 with orders 3 and 5 put the order-3 node first.
                // Ranks 1 and 4 return true whatever the orders are.
                if (order1 >= order2) return false;
                return true;
            }
            else if (rank1 > rank2) return false;
            else
                return true;
        }
    }

    /**
     * Strict less-than predicate over edges, used to keep nonTreeEdges sorted so the first edge
     * has the least slack.
     */
    class SortByMinSlack implements BinaryPredicate
    {
        public SortByMinSlack()
        {}

        /**
         * Orders edges by ascending slack; equal slack is ordered by key, so ties are kept in the set.
         */
        public boolean execute(Object firstObj, Object secondObj)
        {
            DGLGraphEdge edge1 = (DGLGraphEdge) firstObj;
            DGLGraphEdge edge2 = (DGLGraphEdge) secondObj;

            if (edge1.getSlack() > edge2.getSlack()) return false;
            if (edge1.getSlack() < edge2.getSlack()) return true;
            // Example: slack 3 against slack 3 with keys a and b returns true, while slack 2
            // against slack 1 returns false.
            return edge1.getGraphableKey().compareTo(edge2.getGraphableKey()) < 0;
        }
    }

    public void printNodeOrder()
    {
        // Prints each node in rank order with its name, key, rank, order and position.
        Enumeration en = nodeOrder.elements();
        while (en.hasMoreElements())
        {
            DGLGraphNode node = (DGLGraphNode) en.nextElement();

            Debug
                    .println("Node: " + node.getName() + " / " + node.getGraphableKey() + " / " + node.getRank() + " / " + node.getOrder()
                            + " / " + node.getGraphPoint().getX() + " / " + node.getGraphPoint().getY());
        }
    }

    public void reorderRanks(GraphNode[] sortedGraphNodes) throws Exception
    {
        GraphNode[] gnodes = getGraphNodes();
        GraphEdge[] gedges = getGraphEdges();

        // Empties all four collections before populate rebuilds the model from the sorted nodes,
        // so no entry from the earlier state is left.
        nodes.clear();
        edges.clear();
        nodeOrder.clear();
        nonTreeEdges.clear();

        boolean bTree[] =
        { true, true };

        populate(sortedGraphNodes, true, bTree, null);
    }

    public GraphEdge[] getLeafEdges()
    {
        Vector vEdges = new Vector();

        GraphEdge[] edges = getGraphEdges();

        // Leaf edges are taken from tree and non-tree edges alike, with tree edges first.
        for (int i = 0; i < edges.length; i++)
        {
            DGLGraphEdge e = (DGLGraphEdge) edges[i];
            if (e.isLeafEdge()) vEdges.addElement(edges[i]);
        }

        Enumeration en = vEdges.elements();
        GraphEdge[] gedges = new GraphEdge[vEdges.size()];
        int index = 0;
        while (en.hasMoreElements())
        {
            gedges[index++] = (GraphEdge) en.nextElement();
        }

        return gedges;
    }

    // Counts nodes reachable from the first node over tight (zero-slack) tree edges.
    public int tightTree()
    {
        Queue queue = new Queue();
        GraphNode[] nodes = getGraphNodes();
        int nodeCount = 0;

        if (nodes.length > 0)
        {
            // Clears visited flags first so an earlier search does not hide nodes. The search
            // starts from the first node in nodeOrder, which has the lowest rank and, among equal
            // ranks, the lowest input order.
            resetVisitedNodes();
            ((DGLGraphNode) nodes[0]).markVisited(true);
            queue.addBack(nodes[0]);
            nodeCount++;

            // Nodes are marked as visited, so a node reached over two tight paths is counted
            // once.
            while (!queue.isEmpty())
            {
                DGLGraphNode node = (DGLGraphNode) queue.getFront();
                // Follows only out-edges, so the count depends on edge direction. For example, A
                // to B with slack 0 and B to C with slack 1 gives a count of 2.
                GraphEdge[] edges = node.getOutEdges();

                for (int i = 0; i < edges.length; i++)
                {
                    DGLGraphEdge edge = (DGLGraphEdge) edges[i];

                    // Only tree edges with zero slack to an unvisited node extend the count.
                    if (edge.isTreeEdge() && (edge.getSlack() == 0) && !((DGLGraphNode) edges[i].getNodeTo()).visited())
                    {
                        ((DGLGraphNode) edges[i].getNodeTo()).markVisited(true);
                        nodeCount++;
                        queue.addBack(edges[i].getNodeTo());
                    }
                }
            }
        }

        return nodeCount;
    }

    public void computeCutValues()
    {
        // Each tree edge's cut value is the sum of getHeadTailSum over every other tree edge,
        // taken after markNodes has split the nodes around that edge. The work grows with the
        // square of the number of tree edges.
        GraphEdge[] edges = getTreeGraphEdges();

        for (int i = 0; i < edges.length; i++)
        {
            DGLGraphEdge dedge = (DGLGraphEdge) edges[i];

            if (dedge.isTreeEdge())
            {
                // The marks for this edge must be set before the inner sum, because each markNodes
                // call resets the components.
                markNodes(edges[i]);
                int cutValue = 0;

                for (int j = 0; j < edges.length; j++)
                {
                    if (edges[j] == edges[i]) continue;

                    DGLGraphEdge edge = (DGLGraphEdge) edges[j];
                    cutValue += edge.getHeadTailSum();
                }

                dedge.setCutValue(cutValue);
            }
        }
    }

    public boolean isFeasible()
    {
        GraphEdge[] edges = getGraphEdges();

        // Checks every edge without stopping early; an empty model counts as feasible.
        boolean feasible = true;

        for (int i = 0; i < edges.length; i++)
        {
            DGLGraphEdge dedge = (DGLGraphEdge) edges[i];
            if (!dedge.isFeasible()) feasible = false;
        }

        return feasible;
    }

    public GraphEdge[] getTreeGraphEdges()
    {
        // Builds the array in the enumeration order of the inherited edges map, sized to the map's
        // current count.
        Enumeration en = edges.elements();
        GraphEdge[] gedges = new GraphEdge[edges.size()];
        int index = 0;
        while (en.hasMoreElements())
        {
            gedges[index++] = (GraphEdge) en.nextElement();
        }

        return gedges;
    }

    public GraphEdge[] getNonTreeGraphEdges()
    {
        Enumeration en = nonTreeEdges.elements();
        // Returns edges smallest slack first, with equal slack ordered by key.
        GraphEdge[] gedges = new GraphEdge[nonTreeEdges.size()];
        int index = 0;
        while (en.hasMoreElements())
        {
            gedges[index++] = (GraphEdge) en.nextElement();
        }

        return gedges;
    }

    public int getNumNonTreeGraphEdges()
    {
        return nonTreeEdges.size();
    }

    public void removeNonTreeGraphEdge(GraphEdge edge)
    {
        // Drops the edge from nonTreeEdges only; it stays in its nodes' in and out lists.
        nonTreeEdges.remove(edge);
    }

    public void resetMarkedNodes()
    {
        GraphNode[] nodes = getGraphNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            DGLGraphNode n = (DGLGraphNode) nodes[i];
            // doMarkNodes skips marked nodes, so every node must be unmarked before a new split.
            n.resetMarkedComponent();
        }
    }

    public void printMarkedNodes()
    {
        GraphNode[] nodes = getGraphNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            DGLGraphNode n = (DGLGraphNode) nodes[i];
            Debug.println("GET MARKED NODE: " + nodes[i].getName() + " " + n.getMarkedComponent());
        }
    }

    public void markNodes(GraphEdge edge)
    {
        DGLGraphNode tn, hn;

        tn = (DGLGraphNode) edge.getNodeTo();
        hn = (DGLGraphNode) edge.getNodeFrom();

        // The reset must come first. The to side is marked 1 and the from side 0, which
        // DGLGraphNode names HEAD_COMPONENT and TAIL_COMPONENT. Because the to side is marked
        // first, it wins any node reachable from both ends.
        resetMarkedNodes();
        doMarkNodes(edge, tn, 1);
        doMarkNodes(edge, hn, 0);
    }

    public void doMarkNodes(GraphEdge edge, GraphNode rootnode, int index)
    {
        // Walks breadth-first over tree edges in both directions and never crosses the given edge.
        Queue queue = new Queue();
        queue.addBack(rootnode);

        while (!queue.isEmpty())
        {
            DGLGraphNode node = (DGLGraphNode) queue.getFront();

            // A node can be queued more than once, and this check makes the later copies no-ops.
            if (node.isMarked()) continue;

            node.markComponent(index);

            GraphEdge[] gedges = node.getEdges();
            for (int i = 0; i < gedges.length; i++)
            {
                if (gedges[i] == edge) continue;

                DGLGraphEdge e = (DGLGraphEdge) gedges[i];

                if (e.isTreeEdge())
                {
                    DGLGraphNode nodeFrom = (DGLGraphNode) gedges[i].getNodeFrom();
                    DGLGraphNode nodeTo = (DGLGraphNode) gedges[i].getNodeTo();

                    if (!nodeFrom.isMarked()) queue.addBack(nodeFrom);
                    if (!nodeTo.isMarked()) queue.addBack(nodeTo);
                }
            }
        }
    }

    public GraphNode[] getGraphNodes()
    {
        // Nodes come back in nodeOrder sequence, not in map order.
        Enumeration en = nodeOrder.elements();
        GraphNode[] gnodes = new GraphNode[nodeOrder.size()];
        int index = 0;
        while (en.hasMoreElements())
        {
            GraphNode node = (GraphNode) en.nextElement();
            String key = node.getGraphableKey();

            gnodes[index++] = node;
        }

        return gnodes;
    }

    public GraphEdge[] getGraphEdges()
    {
        Enumeration en = edges.elements();
        Enumeration en2 = nonTreeEdges.elements();

        // Tree edges come first, then non-tree edges by ascending slack.
        GraphEdge[] gedges = new GraphEdge[edges.size() + nonTreeEdges.size()];
        int index = 0;

        while (en.hasMoreElements())
            gedges[index++] = (GraphEdge) en.nextElement();

        while (en2.hasMoreElements())
            gedges[index++] = (GraphEdge) en2.nextElement();

        return gedges;
    }

    public void resetVisitedNodes()
    {
        // Walks the nodes map, so every registered node is cleared.
        Enumeration en = nodes.elements();
        while (en.hasMoreElements())
        {
            DGLGraphNode node = (DGLGraphNode) en.nextElement();
            node.markVisited(false);
        }
    }

    public String[] getLayoutStyles()
    {
        // Builds a new array on each call.
        String[] styles =
        { "orthogonal", "hierarchical" };

        return styles;
    }

    public void layout() throws Exception
    {
        // Layout runs in world coordinates. The conversion back to device coordinates runs whether
        // or not the layout step throws.
        convertToWorldCoordSystem();

        try
        {
            DirectedGraphLayout.layout(this);
            validate(true);
        }
        catch (Exception e)
        {
            // A failed layout or validation is only printed, not rethrown, so the caller sees a
            // normal return.
            Debug.println("Layout Failed");
            Debug.printStackTrace(e);
        }

        convertToDeviceCoordSystem();
    }

    public int getHoriNodeSep()
    {
        // Fixed at 25, unlike the vertical gap, which comes from a system property.
        return horiNodeSep;
    }

    public int getVertNodeSep()
    {
        return vertNodeSep;
    }
}
