package com.velvedex.response.common;

import com.velvedex.common.graph.AbstractGraphAdapter;
import com.velvedex.common.graph.GraphEdge;
import com.velvedex.common.graph.GraphEdgeFactory;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.GraphNodeFactory;
import com.velvedex.common.graph.GraphableIfc;
import com.velvedex.response.client.ORBClient;

import java.util.Vector;

/**
 * Graph adapter for a saved OrgNode, known by its identifier. The links are
 * asked from the server when the graph needs the edges.
 */
public class OrgNodeIdentifierGraphAdapter extends AbstractGraphAdapter {
	public OrgNodeIdentifier oni;

	public OrgNodeIdentifierGraphAdapter(OrgNodeIdentifier oni) {
		this.oni = oni;
	}

	public GraphableIfc getGraphableIfcObject() {
		return oni;
	}

	public String getName() {
		return oni.getName();
	}

	public String getImageName() {
		return oni.getImageName();
	}

	/** Same key as the node's memento adapter, so the node is graphed once. */
	public String getGraphableKey() {
		return oni.getTypeName() + ":" + oni.getName();
	}

	public String getGraphableDescription() {
		return oni.getName() + ": Type=" + oni.getTypeName();
	}

	public GraphNode[] getGraphNodes(boolean[] recurse, String[] graphNodeKeys) throws Exception {
		return new GraphNode[] { GraphNodeFactory.createGraphNode(this) };
	}

	/**
	 * With recurse[1] set, one edge to each linked node; with an impact path
	 * name in graphEdgeKeys[0], one edge to each node reached along that path.
	 */
	public GraphEdge[] getGraphEdges(boolean[] recurse, String[] graphEdgeKeys) throws Exception {
		// A null recurse, or recurse[1] false, gives no edges. When recurse is given it needs at
		// least two entries.
		if (recurse == null || !recurse[1])
			return new GraphEdge[0];
		// A null graphEdgeKeys, or a null first key, means plain links rather than an impact path.
		boolean path = graphEdgeKeys != null && graphEdgeKeys[0] != null;
		OrgNodeIdentifier[] links = path ? ORBClient.getLinksViaImpactPath(graphEdgeKeys[0], oni, 99, 99)
				: ORBClient.getLinksOf(oni, null);
		Vector edges = new Vector();
		for (int i = 0; i < links.length; i++) {
			// Results along a path can hold the start node itself, which would draw an edge from
			// the node to itself.
			if (path && oni.equals(links[i]))
				continue;
			// Every edge starts at a new graph node built from this adapter. Nodes are matched by
			// getGraphableKey.
			GraphEdge ge = GraphEdgeFactory.createGraphEdge(GraphNodeFactory.createGraphNode(this),
					GraphNodeFactory.createGraphNode(links[i].getGraphableObject()));
			ge.setEdgeType(path ? GraphEdge.PATH : GraphEdge.LINK);
			// Only link edges are named, by source type then target type, as "A:B".
			if (!path)
				ge.addEdgeName(oni.getTypeName() + ":" + links[i].getTypeName());
			edges.addElement(ge);
		}
		GraphEdge[] result = new GraphEdge[edges.size()];
		edges.copyInto(result);
		return result;
	}
}
