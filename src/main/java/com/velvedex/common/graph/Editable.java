/*
 * Declares hooks to edit a graph node's or edge's contents.
 */
package com.velvedex.common.graph;

public interface Editable {
    boolean editGraphNodeContents ( GraphNode graphNode ) throws Exception;
    boolean editGraphEdgeContents ( GraphEdge graphEdge ) throws Exception;
}
