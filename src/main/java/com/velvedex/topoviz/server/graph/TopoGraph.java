/*
 * Builds a topology graph on top of a TSDGraph. Nodes are kept in a map by object id, and edges in
 * a map keyed by unordered node pairs, so adding the same item again returns the existing wrapper.
 * Callers add nodes first, create endpoints on them, and then add edges between endpoints; each
 * edge collects every distinct endpoint pair. The graph can be laid out by style, written or read
 * in graph format, or given positions copied from another graph whose nodes match by object id or
 * IP address.
 */
package com.velvedex.topoviz.server.graph;

import com.velvedex.topoviz.common.TopoGraphIFC;
import com.velvedex.topoviz.common.TopoServerIFC;
import com.tomsawyer.graph.TSDEdge;
import com.tomsawyer.graph.TSDGraph;
import com.tomsawyer.graph.TSDNode;
import com.tomsawyer.layout.glt4.TSLocalLayoutProxy;
import com.tomsawyer.util.TSListIterator;

import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class TopoGraph
    implements TopoGraphIFC {
        private TopoServerIFC m_Server;
        private TSDGraph m_TSDGraph;
        /**
         * Wrapped nodes by object id. readInput replaces the TSDGraph but leaves this map and the
         * edge map as they are.
         */
        private TopoNodeMap nodeMap = new TopoNodeMap();
        private TopoEdgeMap edgeMap = new TopoEdgeMap();

    public TopoGraph(TopoServerIFC server)
            throws Exception {
        this( server, null );
    }

    public TopoGraph(TopoServerIFC server, String domain)
            throws Exception {

        m_TSDGraph = new TSDGraph();
        this.setTopoServer(server);
        if (domain != null)
            m_TSDGraph.setTailorProperty("DOMAIN", domain);
    }

    public void layout(String style)
            throws Exception {
        m_TSDGraph.setLayoutStyle(style);
        TSLocalLayoutProxy layout = new TSLocalLayoutProxy();
        layout.layout(m_TSDGraph);
    }

    public void reset() {
        System.out.println("TopoGraph.reset");
    }

    public TopoServerIFC getTopoServer()
            throws Exception {
        return m_Server;
    }

    public void setTopoServer(TopoServerIFC server)
            throws Exception {
        this.m_Server = server;
    }

    public void writeOutput(Writer writer)
            throws Exception {
        this.m_TSDGraph.writeGraphFormat(writer, true);
    }

    public void readInput(Reader reader)
            throws Exception {

        // A new TSDGraph is created before reading, so the content read replaces the previous
        // graph and is not merged into it.
        m_TSDGraph = new TSDGraph();
        m_TSDGraph.readGraphFormat(reader);
    }

    public TopoNode addNode(String domain, String objId, String entityName, String ipaddress, String type, String className, int level) {

        TopoNode node = null;
        // An id that is already present returns the stored node, and the other arguments are
        // ignored.
        if (nodeMap.contains(objId)) {
            node = nodeMap.getNode(objId);
        }
        else {
            // tailor node and add original classname as prop
            node = new TopoNode((TSDNode)m_TSDGraph.addNode(), domain, objId, entityName, ipaddress, type, className, level);
            nodeMap.put(objId, node);
        }

        return node;
    }

    public TopoEdge addEdge(TopoEndPoint source, TopoEndPoint target) {

        TopoEdge edge = null;
        // The lookup takes the endpoints' nodes in either order, so addEdge(a, b) followed by
        // addEdge(b2, a2) on the same two nodes reuses one TopoEdge and one TSDEdge.
        if (edgeMap.contains(source, target)) {
            edge = edgeMap.getEdge(source, target);
        }
        else {
            // tailor edge similar to addNode
            TSDEdge tsdEdge = (TSDEdge)m_TSDGraph.addEdge(source.getNode().getTSDNode(), target.getNode().getTSDNode());
            edge = new TopoEdge(tsdEdge, source.getNode(), target.getNode());
            edgeMap.put(source, target, edge);
        }

        // Runs for both new and reused edges, so each distinct endpoint pair is recorded once on
        // the edge and in both nodes' connectivity.
        edge.addEndPoints(source, target);

        return edge;
    }

    public boolean containsNode(String objId) {
        return nodeMap.contains(objId);
    }

    public boolean containsEdge(String source, String target) {
        TopoNode s = getNode(source);
        TopoNode t = getNode(target);
        boolean contains = false;
        // An unknown source or target id yields false instead of a lookup with a null node.
        if (s != null && t != null) {
            contains = edgeMap.contains(s, t);
        }

        return contains;
    }

    public TopoNode getNode(String objId) {
        return nodeMap.getNode(objId);
    }

    public int getNodeCount() {
        return nodeMap.size();
    }

    public Object getGraphTag() {
        return m_TSDGraph.getTag();
    }

    public void setTailorProperty(String name, Object value) {
        m_TSDGraph.setTailorProperty(name, value);
    }

    public Object getTailorPropertyValue(String name) {
        return m_TSDGraph.getTailorPropertyValue(name);
    }

    public Iterator nodes() {
        return nodeMap.nodes();
    }

    public Iterator nodeIds() {
        HashSet set = new HashSet();

        // When there are no wrapped nodes, as after readInput, the ids are read from the objid
        // property of the TSDGraph's nodes.
        if (nodeMap.size() > 0) {
            for (Iterator nodeIter = this.nodes(); nodeIter.hasNext(); )
                set.add(((TopoNode)nodeIter.next()).getObjectId());
        }
        else {
            for (TSListIterator nodeIter = m_TSDGraph.nodes().iterator(); nodeIter.hasNext(); ) {
                set.add((String)((TSDNode)nodeIter.next()).getTailorPropertyValue("objid"));
            }
        }

        return set.iterator();
    }

    public void layout(TopoGraph foreignGraph) {

        TopoNode topoNode = null;
        TSDNode  tsdNode = null;

        // nodes of this graph, keyed by object id for views and by IP address otherwise
        HashMap existing = new HashMap(this.getNodeCount());

        //store Nodes we already have somewhere
        for (Iterator nodeIter = this.nodes(); nodeIter.hasNext();) {
            topoNode = (TopoNode)nodeIter.next();
            // View nodes are keyed by object id and all other nodes by IP address; when two nodes
            // share an address, only the later one stays in the map.
            if (topoNode.getObjectId().startsWith("VIEW")) {
                existing.put(topoNode.getObjectId(), topoNode);
            }
            else {
                existing.put(topoNode.getIpAddress(), topoNode);
            }
        }

        //assign the coordinates of the foreign graph's nodes to the matching nodes
        for (TSListIterator nodeIter = foreignGraph.m_TSDGraph.nodes().iterator(); nodeIter.hasNext(); ) {

            tsdNode = (TSDNode)nodeIter.next();

            String key = (String)tsdNode.getTailorPropertyValue("objid");
            // The foreign node's key follows the same rule, so a non-view node's position goes to
            // whichever local node has its IP address. Foreign nodes with no match are skipped.
            if (!key.startsWith("VIEW")) {
                key = (String)tsdNode.getTailorPropertyValue("IPAddress");
            }

            if ( (topoNode = (TopoNode)existing.get(key)) != null) {
                topoNode.getTSDNode().setCenter(tsdNode.getCenterX(), tsdNode.getCenterY());
            }
        }
    }

    public String toString() {
        return "Nodes=" + nodeMap.size() + " Edges=" + edgeMap.size();
    }
}
