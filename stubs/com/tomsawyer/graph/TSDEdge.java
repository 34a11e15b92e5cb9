package com.tomsawyer.graph;

import com.tomsawyer.util.TSIterator;
import com.tomsawyer.util.TSList;
import java.util.ArrayList;

/** Stand-in for Tom Sawyer's drawing edge TSDEdge: two end nodes, labels and a drawn path of segments. */
public class TSDEdge extends TSGraphObject {
    final TSDNode source, target;
    final ArrayList labels = new ArrayList();
    final TSList path = new TSList();

    public TSDEdge(TSDNode source, TSDNode target) {
        this.source = source;
        this.target = target;
    }

    public TSDNode getSourceNode() {
        return source;
    }

    public TSDNode getTargetNode() {
        return target;
    }

    public TSEdgeLabel addLabel() {
        TSEdgeLabel l = new TSEdgeLabel();
        labels.add(l);
        return l;
    }

    public java.util.List labels() {
        return labels;
    }

    /** Replaces the drawn path with a straight segment between the end node centres. */
    public void straighten() {
        path.clear();
        path.add(new TSPEdge(source.getCenterX(), source.getCenterY(), target.getCenterX(), target.getCenterY()));
    }

    public int numberOfPathEdges() {
        return path.size();
    }

    public TSIterator pathIterator() {
        return path.iterator();
    }
}
