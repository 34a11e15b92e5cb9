/*
 * Graph edge bound to a TS drawing edge, whose routed path it reads back as integer points; with
 * no drawing edge attached it is drawn as a straight line between its nodes' points. Key, inverse
 * key and description are cached here and filled from the superclass on first read while empty.
 * TSGraphModel.addGraphEdge attaches the drawing edge through setTSEdge, and
 * writeExternal/readExternal carry only the user object, both nodes and the point array.
 */
package com.velvedex.common.graph;

import com.tomsawyer.graph.TSDEdge;
import com.tomsawyer.graph.TSGraphObject;
import com.tomsawyer.graph.TSPEdge;
import com.tomsawyer.util.TSIterator;
import com.tomsawyer.util.TSListIterator;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TSGraphEdge extends DefaultGraphEdge {

    protected TSDEdge tse;
    protected TSListIterator iterator = null;
    /**
     * An empty string marks these cached values as unset, so their getters copy the superclass
     * value in.
     */
    protected String graphableKey = "";
    protected String invKey = "";
    protected String graphableDescr = "";

    public TSGraphEdge() {
        super();
    }

    public TSGraphEdge(TSGraphNode nodeFrom, TSGraphNode nodeTo, boolean reversed) {
        super(nodeFrom, nodeTo, reversed);
    }

    public TSGraphEdge(TSGraphNode nodeFrom, TSGraphNode nodeTo) {
        this(nodeFrom, nodeTo, false);
    }

    public TSGraphEdge(Graphable graphableFrom, Graphable graphableTo) {
        this(new TSGraphNode(graphableFrom), new TSGraphNode(graphableTo), false);
    }

    public TSGraphEdge(GraphEdge edge) {
        super(edge);
    }

    @Override
    public GraphEdge copy() {
        return null;
    }

    public void setTSEdge(TSDEdge tse) {
        // The edge must be non-null: with more than one source label a count label is added, e.g.
        // three labels give "[3]", and the tag is set to the description.
        this.tse = tse;
        if (srcLabel.size() > 1)
            this.tse.addLabel().setText("[" + srcLabel.size() + "]");
        ((TSGraphObject) tse).setTag(getGraphableDescription());
    }

    public GraphPoint[] getGraphPoints() {
        if (tse != null) {
            // One point per path segment plus the final end point: two segments give three points,
            // the sources of both and the target of the second, truncated to int.
            graphPoints = new GraphPoint[tse.numberOfPathEdges() + 1];

            int i = 0;
            TSIterator it = tse.pathIterator();
            while (it.hasNext()) {
                TSPEdge tspe = (TSPEdge) it.next();

                graphPoints[i++] = new GraphPoint((int) tspe.getSourceX(),
                        (int) tspe.getSourceY());

                // The last path edge also supplies the end point
                if (!it.hasNext())
                    graphPoints[i] = new GraphPoint((int) tspe.getTargetX(),
                            (int) tspe.getTargetY());
            }
        } else {
            // Without a drawing edge, the from-node's point and the to-node's point are used.
            graphPoints = new GraphPoint[2];
            graphPoints[0] = getNodeFrom().getGraphPoint();
            graphPoints[1] = getNodeTo().getGraphPoint();
        }
        // The result also replaces the graphPoints field, so it is what writeExternal stores.
        return graphPoints;
    }

    // Converts line widths of 2 and 3 to 4; other widths are returned unchanged.
    public int setEdgeLineWidth(int lineWidth) {
        if (lineWidth == 1)
            return 1;
        else if ((lineWidth > 1) && (lineWidth < 4))
            return 4;

        return lineWidth;
    }

    public TSDEdge getTSEdge() {
        return tse;
    }

    public String createName() {
        // Names join as from:to; only a reversed, directed edge swaps them, so nodes A and B give
        // "B:A".
        String n1 = getNodeFrom().getName();
        String n2 = getNodeTo().getName();

        if (isReversed() && !isUndirected())
            return n2 + ":" + n1;

        return n1 + ":" + n2;
    }

    public void setGraphableKey(String graphableKey) {
        this.graphableKey = graphableKey;
    }

    public String getGraphableKey() {
        // Cached on first read, so a later superclass change is not picked up unless the key is
        // set back to the empty string.
        if (graphableKey.equals(""))
            graphableKey = super.getGraphableKey();
        return graphableKey;
    }

    public void setGraphableDescription(String graphableDescr) {
        this.graphableDescr = graphableDescr;
    }

    public String getGraphableDescription() {
        if (graphableDescr.equals(""))
            graphableDescr = super.getGraphableDescription();
        return graphableDescr;
    }

    public void setInvKey(String invKey) {
        this.invKey = invKey;
    }

    public String getInvKey() {
        if (invKey.equals(""))
            invKey = super.getInvKey();

        return invKey;
    }

    /**
     * Allows us to customize the serialized form for this class.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // The drawing edge and cached strings are not written; readExternal must read these four
        // objects in this same order.
        out.writeObject(userObject);
        out.writeObject(nodeFrom);
        out.writeObject(nodeTo);
        out.writeObject(graphPoints);
    }

    /**
     * Allows us to customize how this class is restored from the
     * serialization stream.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Nodes are cast to TSGraphNode, so other node types fail with ClassCastException; with no
        // drawing edge restored, getGraphPoints recomputes from the nodes and overwrites the
        // points read here.
        userObject = (Graphable) in.readObject();
        nodeFrom = (TSGraphNode) in.readObject();
        nodeTo = (TSGraphNode) in.readObject();
        graphPoints = (GraphPoint[]) in.readObject();
    }

}
