package com.tomsawyer.graph;

import com.tomsawyer.util.TSList;

/** Stand-in for Tom Sawyer's TSGraph: holds the nodes and edges. */
public class TSGraph extends TSGraphObject {
    final TSList nodes = new TSList();
    final TSList edges = new TSList();

    public TSGNode addNode() {
        TSDNode n = new TSDNode();
        nodes.add(n);
        return n;
    }

    public TSDEdge addEdge(TSGNode source, TSGNode target) {
        TSDEdge e = new TSDEdge((TSDNode) source, (TSDNode) target);
        edges.add(e);
        return e;
    }

    /** Removes a node together with the edges that end at it. */
    public void remove(TSGNode node) {
        nodes.remove(node);
        edges.removeIf(e -> ((TSDEdge) e).source == node || ((TSDEdge) e).target == node);
    }

    public TSList nodes() {
        return nodes;
    }

    public TSList edges() {
        return edges;
    }
}
