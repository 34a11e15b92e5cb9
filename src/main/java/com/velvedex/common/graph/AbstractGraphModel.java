package com.velvedex.common.graph;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Queue;
import com.velvedex.response.common.RootedTree;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.server.Facade;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class AbstractGraphModel implements GraphModel,
                                                    Externalizable

{


    transient GraphModelPublisher gmPublisher;

    public Hashtable nodes;
    public Hashtable edges;

    boolean isValid = false;
    boolean isEdited = false;

    RootedTree onTree;

    public static final int DEFAULTMAXPOPRANK = 3;

    int maxPopulateRank = DEFAULTMAXPOPRANK;


    String layoutStyle;

    /** HERE TEST TO DETERMINE WHETHER EDGES ARE DIRECTED OR UNDIRECTED. */
    boolean checkForUndirected = true;

    /**
     * CACHE CONSTRUCTION INFO. USED TO REPOPULATE AFTER A REMOVE. NOTE: IF
     * WHOLE thing is refreshed then this cached info is of no use.
     */
    Graphable[] graphables;
    boolean doEdges = true;
    boolean[] flags = {};
    String[] filters = {};



    /** any pre-set coords to use in the layout. */
    Hashtable graphPoints = null;

    public AbstractGraphModel() {
        resetGraphModel();
        gmPublisher = new GraphModelPublisher();
    }


    public AbstractGraphModel(GraphModel gm) {
        this();
    } //  public AbstractGraphModel(GraphModel gm)


    public void addGraphNode(final GraphNode node) throws Exception {
        // HAVE TO TREAT GRAPHNODE AS THE PUBLISHER HERE.
        // WE HAVE TO DO this COS JAVA DOES NOT ALLOW MULTIPLE INHERITANCE.
        // WITH A GREATER NUMBER of ACTIONS WE CANNOT DEAL VERY COMFORTABLY
        // WITH AN ACTION EVENT. HENCE A PROXY PUBLISHER MODULE MUST BE HAVE
        // TO BE TREATED without TOO MUCH OVERHEAD.
        node.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if ( ( (Boolean) ae.getSource()).booleanValue()) {
                    doAddGraphNode(node);
                    fireGraphModelChanged(new GraphModelEvent(
                            AbstractGraphModel.this, 0));
                }
            } // public void actionPerformed(ActionEvent ae)
        });
        // ACTUALLY PERFORM THE ACTION.
        node.addGraphNodeAction(node);
    } // public void addGraphNode(GraphNode node) throws Exception


    public void addGraphNodes(GraphNode[] nodes) throws Exception {
        for (int i = 0; i < nodes.length; i++) {
            // ACTUALLY PERFORM THE ACTION.
            if (nodes[i].addGraphNodeAction(nodes[i])) {
                doAddGraphNode(nodes[i]);
            } // if (nodes[i].addGraphNodeAction(nodes[i]))
        } // for(int i=0; i < ... ; i++)
        fireGraphModelChanged(new GraphModelEvent(this, 6));
    } // public void addGraphNodes(GraphNode[] nodes) throws Exception

    /**
     * The first node stored under a key is kept, but the passed node is always pointed at this
     * model, even when it was not stored.
     */
    protected void doAddGraphNode(GraphNode node) {
        String key = node.getGraphableKey();
        if (!nodes.containsKey(key)) {
            nodes.put(key, node);
        }
        node.setGraphModel(this);
    } // protected void doAddGraphNode(GraphNode node)

    /**
     * Same callback scheme as addGraphNode: the edge is stored only when the callback reports
     * true.
     */
    public void addGraphEdge(final GraphEdge edge) throws Exception {
        // HAVE TO TREAT GRAPHEDGE AS THE PUBLISHER HERE.
        // WE HAVE TO DO this COS JAVA DOES NOT ALLOW MULTIPLE INHERITANCE.
        // WITH A GREATER NUMBER of ACTIONS WE CANNOT DEAL VERY COMFORTABLY
        // WITH AN ACTION EVENT. HENCE A PROXY PUBLISHER MODULE MUST BE HAVE
        // TO BE TREATED without TOO MUCH OVERHEAD.
        edge.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if ( ( (Boolean) ae.getSource()).booleanValue()) {
                    doAddGraphEdge(edge);
                    fireGraphModelChanged(new GraphModelEvent(
                            AbstractGraphModel.this, 1));
                }
            } // public void actionPerformed(ActionEvent ae)
        });
        // ACTUALLY PERFORM THE ACTION.
        edge.addGraphEdgeAction(edge);
    } /// public void addGraphEdge(GraphEdge edge) throws Exception

    /**
     * The first edge stored under a key wins, and later ones with that key are ignored. Endpoints
     * are rebound to the node instances already held in the model, so edges and nodes share
     * objects. Nodes must therefore be added before their edges, as addGraphNodesAndEdges does.
     */
    protected void doAddGraphEdge(GraphEdge edge) {
        Graphable ffrom = edge.getNodeFrom();
        Graphable fto = edge.getNodeTo();
        String key = edge.getGraphableKey();
        if (!edges.containsKey(key)) {
            String fromKey = ffrom.getGraphableKey();
            if (nodes.containsKey(fromKey)) {
                edge.setNodeFrom( (GraphNode) nodes.get(fromKey));
            }
            String toKey = fto.getGraphableKey();
            if (nodes.containsKey(toKey)) {
                edge.setNodeTo( (GraphNode) nodes.get(toKey));
            }
            edges.put(key, edge);
        }
    } // protected void doAddGraphEdge(GraphEdge edge)

    /**
     * Edges are stored directly, without running each edge's add action.
     */
    public void addGraphEdges(GraphEdge[] inP_edges) throws Exception {
        for (int i = 0; i < inP_edges.length; i++) {
            doAddGraphEdge(inP_edges[i]);
        }
        fireGraphModelChanged(new GraphModelEvent(this, 7));
    } // public void addGraphEdges(GraphEdge[] inP_edges) throws Exception

    public void addGraphNodesAndEdges(GraphNode[] inP_nodes,
                                      GraphEdge[] inP_edges) throws Exception {
        if (inP_nodes != null) {
            for (int i = 0; i < inP_nodes.length; i++) {
                doAddGraphNode(inP_nodes[i]);
            }
        }
        if (inP_edges != null) {
            for (int i = 0; i < inP_edges.length; i++) {
                doAddGraphEdge(inP_edges[i]);
            }
        }
        fireGraphModelChanged(new GraphModelEvent(this, 10));
    } // public void addGraphNodesAndEdges(GraphNode[] inP_nodes, GraphEdge[] inP_edges)

    public void removeGraphNode(GraphNode node) throws Exception {
        // doRemoveGraphNode ALSO PERFORMS THE ACTION.
        doRemoveGraphNode(node);
        fireGraphModelChanged(new GraphModelEvent(this, 4));
    } // public void removeGraphNode(GraphNode node) throws Exception

    protected void doRemoveGraphNode(GraphNode node) {
        String key = node.getGraphableKey();
        nodes.remove(key); // REMOVE THIS ENTRY FROM THE HASHTABLE.
        try {
            // POPULATE and REPOPULATE GRAPH.
            node.removeGraphNodeAction(node);
            // Once no node is left, the seeds are cleared so the rebuild below
            // yields an empty graph rather than bringing the seeds back.
            if (getNumNodes() == 0) {
                graphables = new Graphable[0];
            }
            // The whole graph is rebuilt from the cached construction info, so a removed node can
            // come back if a cached seed still reaches it. Failures are only logged, and the
            // caller still goes on to fire its event.
            populate(graphables, doEdges, flags, filters);
            // Automatic layout runs only when no preset coordinates were supplied.
            if (graphPoints == null) { // DO AUTO VERSION.
                layout();
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            Debug.println("CANNOT REPOPULATE AFTER REMOVING NODE.");
        }
    } // protected void doRemoveGraphNode(GraphNode node)

    public void removeAllGraphNodes() throws Exception {
        GraphNode node;
        // With no seeds left, each rebuild below yields an empty graph.
        graphables = new Graphable[0];
        Enumeration enum1 = nodes.elements();
        while (enum1.hasMoreElements()) {
            node = (GraphNode) enum1.nextElement();
            doRemoveGraphNode(node);
        }
        fireGraphModelChanged(new GraphModelEvent(this, 8));
    } // public void removeAllGraphNodes() throws Exception

    protected void doRemoveGraphEdge(GraphEdge inP_edge) {
        edges.remove(inP_edge.getGraphableKey()); // REMOVE THIS ENTRY FROM THE HASHTABLE.
    } // protected void doRemoveGraphEdge(GraphEdge inP_edge)

    public void removeAllGraphEdges() throws Exception {
        GraphEdge edge;
        Enumeration enum1 = edges.elements();
        while (enum1.hasMoreElements()) {
            edge = (GraphEdge) enum1.nextElement();
            doRemoveGraphEdge(edge);
        }
        fireGraphModelChanged(new GraphModelEvent(this, 9));
    } // public void removeAllGraphEdges() throws Exception

    public void removeGraphEdge(GraphEdge edge) throws Exception {
        doRemoveGraphEdge(edge);
        // ACTUALLY PERFORM THE ACTION.
        edge.removeGraphEdgeAction(edge);
        fireGraphModelChanged(new GraphModelEvent(this, 5));
    } // public void removeGraphEdge(GraphEdge edge) throws Exception


    public GraphNode[] getGraphNodes() {
        Enumeration enum1 = nodes.elements();
        GraphNode[] nodes2 = new GraphNode[nodes.size()];
        int c = 0;
        while (enum1.hasMoreElements()) {
            nodes2[c++] = (GraphNode) enum1.nextElement();
        }
        return nodes2;
    } // public GraphNode[] getGraphNodes()

    public GraphEdge[] getGraphEdges() {
        Enumeration enum1 = edges.elements();
        int c = 0;
        GraphEdge[] edges2 = new GraphEdge[edges.size()];
        while (enum1.hasMoreElements()) {
            edges2[c++] = (GraphEdge) enum1.nextElement();
        }
        return edges2;
    } // public GraphEdge[] getGraphEdges()

    /**
     * NODES ARE IN AN UNSORTED HASHTABLE. INDEXING INTO GRAPPOINTS MUST HAVE
     * TO BE DONE VIA THE ID IN THE GRAPPOINT OBJECT!!!
     */
    public void setGraphPoints(Hashtable graphPoints) {
        this.graphPoints = graphPoints;
    }

    /**
     * NODES ARE IN AN UNSORTED ARRAY. INDEXING INTO GRAPPOINTS MUST HAVE
     * TO BE DONE VIA THE ID IN THE GRAPPOINT OBJECT!!!
     */
    public void setGraphPoints(GraphPoint[] graphPoints) {
        this.graphPoints = new Hashtable();
        for (int i = 0; i < graphPoints.length; i++) {
            // Entries are keyed by GraphPoint id. A later point with the same id replaces the
            // earlier one.
            this.graphPoints.put(graphPoints[i].getId(), graphPoints[i]);
        }
    } // public void setGraphPoints(GraphPoint[] graphPoints)

    public boolean contains(GraphNode node) {
        return nodes.containsKey(node.getGraphableKey());
    }

    public boolean contains(GraphEdge edge) {
        return edges.containsKey(edge.getGraphableKey());
    }

    public int getNumNodes() {
        return nodes.size();
    }

    public void setMaxPopulateRank(int rank) {
        maxPopulateRank = rank;
    }

    public int getMaxPopulateRank() {
        return maxPopulateRank;
    }

    public void resetGraphModel() {
        nodes = new Hashtable();
        edges = new Hashtable();
    } // public void resetGraphModel()

    public void layoutGraphModel() throws Exception {
        gmPublisher.notifySubscribers(new GraphModelEvent(this, 11));
    } // public void layoutGraphModel() throws Exception


    // this should be replaced in the case of where the graph is interfacing with the
    // RootedTree class.
    public void refreshGraphModel() throws Exception {
        layout();
        gmPublisher.notifySubscribers(new GraphModelEvent(this, 12));
    } // public void refreshGraphModel() throws Exception

    public void redrawGraphModel() {
        gmPublisher.notifySubscribers(new GraphModelEvent(this, 13));
    } // public void redrawGraphModel()


    /**
     * Always an empty rectangle at the origin.
     */
    public Rectangle getBounds() {
        return new Rectangle(0, 0, 0, 0);
    } // public Rectangle getBounds()

    public boolean isEmpty() {
        return nodes.isEmpty() && edges.isEmpty();
    } // public boolean isEmpty()

    public boolean isValid() {
        return isValid;
    } // public boolean isValid()

    public void validate(boolean v) {
        isValid = v;
    } // public void validate(boolean v)

    public boolean isEdited() {
        return isEdited;
    } // public boolean isEdited()

    public void edited(boolean e) {
        isEdited = e;
    } // public void edited(boolean e)

    public void fireGraphModelChanged(GraphModelEvent gme) {
        // The model is marked invalid before notifying, so listeners see it as needing layout.
        validate(false);
        gmPublisher.notifySubscribers(gme);
    } // public void fireGraphModelChanged(GraphModelEvent gme)

    public void layout() throws Exception {
        Debug.println("Doing Layout AbstractGraphModel");
    }


    public String[] getLayoutStyles() {
        return new String[] {};
    }

    public void setLayoutStyle(String style) {
        layoutStyle = style;
    } // public void setLayoutStyle(String style)

    public String getLayoutStyle() {
        return layoutStyle;
    } // public String getLayoutStyle()

    /**
     * BY DOING THESE 2 LINES OF LOOPING HERE, SAVES US DOING the SAME STUFF IN
     * addGraphNodesAndEdges().
     */
    public void clearGraphNodesAndEdges() {
        GraphNode[] gnds = getGraphNodes();
        for (int i = 0; i < gnds.length; ++i) {
            gnds[i].setGraphPoint(null);
        } // for(int i = 0; i < gnds.length; ++i)
        GraphEdge[] ges = getGraphEdges();
        for (int i = 0; i < ges.length; ++i) {
            ges[i].setGraphPoints(null);
        } // for(int i = 0; i < ges.length; ++i)
    } // public clearGraphNodesAndEdges()

    /** Repopulates from the cached construction info, if any. */
    public void populate() throws Exception {
        if (graphables != null) {
            populate(graphables, doEdges, flags, filters);
        } // if(graphables != null)
    } // public void populate() throws Exception

    /**
     * Builds the model breadth-first from the seed graphables. Seed nodes get rank 0, and
     * nodes reached over edges get their parent's rank plus one. No edges are followed out of rank
     * maxPopulateRank - 1. With maxPopulateRank 0 or less, no nodes are visited and the model ends
     * up empty. The current nodes and edges are discarded only at the end, after the new sets are
     * fully built.
     */
    public void populate(Graphable[] graphables,
                         boolean doEdgs,
                         boolean[] flgs,
                         String[] filtrs) throws Exception {

        // The arguments are cached before any work so that populate() and doRemoveGraphNode() can
        // later rebuild the graph from the same seeds, edges flag, flags and filters.
        this.graphables = graphables;
        this.doEdges = doEdgs;
        this.flags = flgs;
        this.filters = filtrs;

        final Vector finalNodeIds = new Vector();
        final Vector edgeIdsDone = new Vector();
        final Vector nodes2 = new Vector();
        final Hashtable edges2 = new Hashtable();

        Graphable graphable;

        GraphNode node;
        GraphEdge edge;

        String edgeKey;
        String invEdgeKey;
        String graphableKey;
        int nrank = 0;

        int rank;

        GraphNodeQueue toDoNodes = new GraphNodeQueue();

//      NO EDGES IF RANK = 1
        if (maxPopulateRank == 1) {
            doEdgs = false;
        } // if(maxPopulateRank == 1)

        if (maxPopulateRank > 0) {
            for (int i = 0; i < this.graphables.length; ++i) {
                GraphNode[] gNodes = this.graphables[i].getGraphNodes(flags,
                        filtrs);
                for (int c = 0; c < gNodes.length; ++c) {
                    gNodes[c].setRank(nrank);
                    toDoNodes.addBack(gNodes[c]);
                } // for(int c=0; c < gNodes.length; ++c)
            } // for(int i = 0; i < this.graphables.length; ++i)
            while (! (toDoNodes.isEmpty())) {
                node = toDoNodes.getFront();
                graphableKey = node.getGraphableKey();
                graphable = node.getUserObject().getGraphableObject();
                finalNodeIds.addElement(graphableKey);
                rank = node.getRank();
                // Preset coordinates are looked up by graphable key, so the GraphPoint ids given
                // to setGraphPoints must equal node keys.
                if(graphPoints != null && graphPoints.containsKey(node.getGraphableKey())) {
                    node.setGraphPoint((GraphPoint) graphPoints.get(node.getGraphableKey()));
                }

                // THIS LOGIC SHOULD BE OK BUT WHEN REDRAWING THE GRAPH
                // AFTER CHANGING MAX RANK value, IT IS BEST TO KEEP ALL NODES
                // COS NODES MIGHTVE MOVED POSITIONS.
                nodes2.addElement(node);
                if (doEdgs) {
                    GraphEdge[] graphEdges = graphable.getGraphEdges(flags, filtrs);
                    for (int c = 0; c < graphEdges.length; ++c) {
                        if (graphEdges[c] == null) {
                            continue;
                        }
                        edgeKey = graphEdges[c].getGraphableKey();
                        invEdgeKey = graphEdges[c].getInvKey();
                        // An edge key is recorded at most once, so a graphable reached from
                        // several nodes does not add the same edge twice.
                        if (edgeIdsDone.contains(edgeKey)) { // IF ALREADY DONE, ALREADY ACCOUNTED
                            continue; // SKIP.
                        } //

                        // MARK THE TAKEN INVERSE AS UNDIRECTED AND SKIP THIS EDGE.
                        if (checkForUndirected && edgeIdsDone.contains(invEdgeKey)) {
                            ((GraphEdge) edges2.get(invEdgeKey)).setIsUndirected(true);
                            continue;
                        } // if (checkForUndirected && edgeIdsDone.contains(invEdgeKey))

                        // Example with maxPopulateRank 3: nodes of rank 0 and 1 expand their
                        // neighbours, and rank 2 nodes are kept without outgoing edges. An edge is
                        // recorded only when its target is expanded, so no edge points past the
                        // last rank.
                        if (rank < (maxPopulateRank - 1)) { // the last rank holds just nodes, no edges
                            // graphable is reused for the edge's target, so later edges of this
                            // node read from the same source object. A null target skips both the
                            // expansion and the edge.
                            graphable = graphEdges[c].getNodeTo().getUserObject();
                            if (graphable != null) { // NODE MIGHT BE ONE OF THE NODES IN THE UNCHANGING RANK
                                GraphNode[] gNodes = graphable.getGraphNodes(flags,
                                        filtrs);
                                for (int d = 0; d < gNodes.length; ++d) {
                                    // if a node is already in the graph then dont add it.
                                    if (finalNodeIds.contains(gNodes[d].getGraphableKey())) {
                                        continue;
                                    } // if
                                    if (toDoNodes.contains(gNodes[d])) {
                                        continue;
                                    } // if
                                    // Newly reached nodes join one rank below the node that found
                                    // them. The queue is FIFO, so ranks come out in non-decreasing
                                    // order, which orderRanks relies on.
                                    gNodes[d].setRank(rank + 1);
                                    toDoNodes.addBack(gNodes[d]);
                                } // for (int d = 0; d < gNodes.length; ++d)
                                edgeIdsDone.addElement(edgeKey);
                                edges2.put(edgeKey, graphEdges[c]);
                            } // if(graphable != null)
                        } // if(rank < (maxPopulateRank - 1))

                        // IF THE INVERSE EDGE IS NOW RECORDED, MARK IT AS UNDIRECTED.
                        if (checkForUndirected && edgeIdsDone.contains(invEdgeKey)) {
                            edge = (GraphEdge) edges2.get(invEdgeKey);
                            edges2.remove(invEdgeKey);
                            edge.setIsUndirected(true);
                            edges2.put(invEdgeKey, edge);
                        } // if (checkForUndirected && edgeIdsDone.contains(invEdgeKey))
                    } //for(int c=0; c < graphEdges.length; ++c)
                } // if(doEdgs)
            } // while (!(toDoNodes.isEmpty()))
        } // if(maxPopulateRank > 0)

        GraphNode[] nodePo = new GraphNode[nodes2.size()];

        int index2 = 0;
        GraphNode graphNode;
        Enumeration enum3 = nodes2.elements();
        while (enum3.hasMoreElements()) {
            graphNode = (GraphNode) enum3.nextElement();
            nodePo[index2++] = graphNode;
        } // while(enum3.hasMoreElements())

        // Runs before the nodes are added, so every node carries its per-rank order when listeners
        // get the change event.
        orderRanks(nodePo);

        int index4 = 0;
        GraphEdge[] edgePo = new GraphEdge[edges2.size()];
        Enumeration enum4 = edges2.elements();
        while (enum4.hasMoreElements()) {
            edgePo[index4++] = (GraphEdge) enum4.nextElement();
        } // while(enum4.hasMoreElements())

        // Clearing here and adding through addGraphNodesAndEdges sends one change event for the
        // whole rebuild.
        resetGraphModel();
        addGraphNodesAndEdges(nodePo, edgePo);
    } // public void populate(Graphable[] graphables, ...)


    public void populateFromServerDirected(GraphableIfc[] graphables, int orgHeight,
                                           int maxPopulateRank, String sqlComp,
                                           String hintLeft, String hintRight, String filters) throws
            Exception {
        OrgNode[] orgNodes = new OrgNode[graphables.length];
        for (int i = 0; i < graphables.length; ++i) {
            orgNodes[i] = (OrgNode) graphables[i];
        } // for(int i = 0; i < graphables.length; ++i)

        onTree = Facade.getDirectedTreeOfLinks(orgNodes, orgHeight,
                                               maxPopulateRank, sqlComp, hintLeft,
                                               hintRight, filters);

        // The server result depends on every entry being an OrgNode, and graphables must be
        // non-empty because the node and edge lists come from the first entry. The maxPopulateRank
        // parameter hides the field, which is left untouched.
        Graphable uo = graphables[0].getGraphableObject();
        GraphNode[] nodePo = uo.getGraphNodesDirected(onTree, orgHeight,
            maxPopulateRank, sqlComp,
            hintLeft, hintRight, filters);
        GraphEdge[] edgePo = uo.getGraphEdgesDirected(orgHeight, maxPopulateRank,
            sqlComp,
            hintLeft, hintRight, filters);

        resetGraphModel();
        addGraphNodesAndEdges(nodePo, edgePo);
    } // public void populateFromServerDirected


    /**
     * NUMBERS THE NODES IN SEQUENCE, RESTARTING AT 0 WHENEVER THE RANK CHANGES.
     */
    public void orderRanks(GraphNode[] nodePo) {
        int tmpRank;
        int ord = 0;
        int orgToCheck = 0;

        for (int c = 0; c < nodePo.length; ++c) {
            tmpRank = nodePo[c].getRank();
            if (tmpRank != orgToCheck) {
                ord = 0;
            } // if
            nodePo[c].setOrder(ord++);
            orgToCheck = tmpRank;
        } // for(int c = 0; c < nodePo.length; ++c)

    } // public void orderRanks(GraphNode[] nodePo)


    // Externalizable interface implementations.
    public void writeExternal(ObjectOutput out) throws IOException {
        // Only nodes and edges are written. Ranks cache, flags, layout style, points and the
        // publisher are not restored on reading.
        out.writeObject(nodes);
        out.writeObject(edges);
    } // public void writeExternal(ObjectOutput out) throws IOException

    public void readExternal(ObjectInput in) throws IOException,
                                                    ClassNotFoundException {
        nodes = (Hashtable) in.readObject();
        edges = (Hashtable) in.readObject();
    } // public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

    // Listener registration.
    public void addGraphModelListener(GraphModelListener gmListener) {
        // gmPublisher is transient, so after deserialisation it is null until a listener is added
        // here.
        if (gmPublisher == null) {
            gmPublisher = new GraphModelPublisher();
        } // if
        gmPublisher.addSubscriber(gmListener);
    } // public void addGraphModelListener(GraphModelListener gmListener)

    public void removeGraphModelListener(GraphModelListener inP_gmListener) {
        gmPublisher.removeSubscriber(inP_gmListener);
    } // public void removeGraphModelListener(GraphModelListener inP_gmListener)

    // IMPLE OF GraphModel interface.
    // USED FOR MOVING GraphPanels. ONLY CHECKS FOR NODES. NOT EDGES. EDGES
    // ONLY SHOW THE LABEL NO CIRCULAR THING.

    public GraphNode findNodeAtPoint(GraphPoint inP_point) {
        GraphNode[] gnds = getGraphNodes();
        // Hashtable order is arbitrary, so which of two overlapping nodes is returned is not
        // fixed.
        for (int i = gnds.length - 1; i >= 0; i--) { // SEARCH FROM M to 0
            if (gnds[i] != null) {
                if (gnds[i].contains(inP_point)) {
                    return gnds[i]; // RETURN LAST NO IN COZ ITS MOST LIKELY TO BE TOP OF THE 'ONSCREEN'STACK
                }
            }
        }
        return null;
    } // public GraphNode findNodeAtPoint(GraphPoint inP_point)

    public GraphEdge findEdgeAtPoint(GraphPoint inP_point) {
        GraphEdge[] ges = getGraphEdges();
        for (int i = ges.length - 1; i >= 0; i--) { // SEARCH FROM M to 0
            if (ges[i].contains(inP_point)) {
                return ges[i]; // RETURN LAST NO IN COZ ITS MOST LIKELY TO BE TOP OF THE 'ONSCREEN'STACK
            }
        }
        return null;
    } // public GraphEdge findEdgeAtPoint(GraphPoint inP_point)

    class GraphNodeQueue {
        Queue items = new Queue();
        /**
         * Keys stay here after getFront, so contains() is true for any node ever queued during
         * this populate.
         */
        Vector itemIds = new Vector();

        public void addBack(GraphNode ob) {
            items.addBack(ob);
            itemIds.addElement(ob.getGraphableKey());
        } // public void addBack(GraphNode ob)

        public GraphNode getFront() {
            return (GraphNode) items.getFront();
        } // public GraphNode getFront()

        public boolean contains(GraphNode ob) {
            return itemIds.contains(ob.getGraphableKey());
        } // public boolean contains(GraphNode ob)

        public boolean isEmpty() {
            return items.isEmpty();
        } // public boolean isEmpty()

        public Enumeration elements() {
            return items.elements();
        } // public Enumeration elements()

    } // class GraphNodeQueue

    public void printNodesAndEdges() {
        GraphNode[] nodes = getGraphNodes();
        GraphEdge[] edges = getGraphEdges();
        Debug.println("PRINTING GRAPH WITH NUM NODES/Edges: " + nodes.length + " " +
                           edges.length);
        for (int n = 0; n < nodes.length; ++n) {
            Debug.println("Node: " + nodes[n].getName() + " " + nodes[n].getGraphPoint());
        } // for
        for (int n = 0; n < edges.length; ++n) {
            GraphPoint[] graphPoints = edges[n].getGraphPoints();
            GraphPoint graphPoint;
            Debug.println("Edge/NumPathNodes: " + edges[n].getName() + " " + graphPoints.length);
            for (int z = 0; z < graphPoints.length; ++z) {
                graphPoint = graphPoints[z];
                Debug.println("Edge: " + graphPoint);
            } // for
        } // for
    } // public void printNodesAndEdges()


    // Saving is not implemented here.
    public void saveGraph(String inP_filePath, String inP_name) throws Exception {

    } // public void saveGraph(String inP_filePath, String inP_name) throws Exception


    public Object getGraph() {
        return null;
    } // public Object getGraph()

}
