package com.velvedex.common.graph;

import com.velvedex.response.common.RootedTree;

import java.awt.Component;

/**
 * Represents a generic interface for DataObject, used with the
 * GraphableIfcSupport class.
 * 
 */
public interface Graphable extends GraphableIfc, Selectable, Editable
{

	/**
	 * Will always return the "this" reference.
	 */
	public GraphableIfc getGraphableIfcObject();

	/**
	 * The key identifies a node; PositionCoords.setX looks nodes up in the model by this key.
	 */
	public String getGraphableKey();

	public void setGraphableKey(String key);

	public String getGraphableDescription();

	public void setGraphableDescription(String d);

	public String getGraphText(int index) throws Exception;

    /** indicates if we can display children */
    public boolean isViewable();

	/**
	 * andParents and usePropogationProfile are arrays, so implementations may read from them or
	 * write results back into them.
	 */
	public GraphNode[] getGraphNodes(boolean[] andParents, String[] usePropogationProfile) throws Exception;

	public GraphEdge[] getGraphEdges(boolean[] andParents, String[] usePropogationProfile) throws Exception;

	/**
     * Get this Graphable's GraphNodes by walking delta locally from
     * getGraphNodes
     */
	public GraphNode[] getGraphNodesDirected(RootedTree tree, int delta, int maxEntities, String fromEntity,
			String toEntity, String maxRootCD, String edgePropLabel) throws Exception;

	/**
     * Get this Graphable's GraphEdges by walking delta locally from
     * getGraphEdges
     */
	public GraphEdge[] getGraphEdgesDirected(int delta, int maxEntities, String fromEntity, String toEntity,
			String maxRootCD, String edgePropLabel) throws Exception;

	public String getBackgroundImageName();

	// These methods allow you to add, remove or update GraphNodes or Edges
	// that might be associated with this indstance. This is important because
	// some implementesr might add context to a Graphable based on some state and
	// we need to take care of this context.
	public boolean addGraphNodeAction(GraphNode n) throws Exception;

	public boolean addGraphEdgeAction(GraphEdge e) throws Exception;

	public boolean removeGraphNodeAction(GraphNode n) throws Exception;

	public boolean removeGraphEdgeAction(GraphEdge e) throws Exception;

	/**
	 * May throw when no component can be produced for the current state.
	 */
	public Component getCurrentComponent() throws Exception;

}
