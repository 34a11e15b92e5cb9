package com.velvedex.common.graph;

import java.awt.Dimension;
import java.awt.event.ActionListener;

/**
 * This interface represents a generic Container for a representation of GraphModel object.
 *
 * @see GraphModel
 */
public interface GraphCanvasIfc {

    /**
     * Set the mode of interaction with this canvas.
     *
     * @param val The mode in which this canvas is to interact. ie. Selection, Deletion, Addition etc.
     */
    void setMode ( int val );

    /**
     * Gets the size of this canvas component.
     *
     * @return Dimensions object representing the size of this canvas component.
     */
    Dimension getSize ();

    /**
     * Add an ActionListener for GraphNodes.
     *
     * @param e The ActionListener to add to the GraphModel on this canvas.
     */
    void addNodeActionListener ( ActionListener e );

    /**
     * Add an ActionListener for GraphEdges.
     *
     * @param e The ActionListener to add to the GraphModel on this canvas.
     */
    void addEdgeActionListener ( ActionListener e );


    /**
     * This causes the specified array of GraphNodes to be set as the Selected items.
     *
     * @param s a array of DrawableGraphNodes
     */
    void setSelectedNode ( DrawableGraphNode[] s );


    /**
     * This causes the specified array of GraphEdges to be set as the Selected items.
     *
     * @param s a array of DrawableGraphEdges
     */
    void setSelectedEdge ( DrawableGraphEdge[] s );


    /**
     * This causes the GraphNode that matches each key in the array of Strings to be selected.
     *
     * @param keys The array of keys of the GraphNodes to be selected.
     */
    void setSelectedItemByKey ( String[] keys );
}
