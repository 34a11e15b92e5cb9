package com.tomsawyer.jnilayout;

/** Stand-in for a node of Tom Sawyer's layout graph: carries the desired level (-1: none) for the layout. */
public class TSDNode {
    int desiredLevel = -1;

    /** The node's hierarchical settings (held on the node itself). */
    public TSDNode hTailor() {
        return this;
    }

    public void desiredLevelNumber(int level) {
        desiredLevel = level;
    }

    public int desiredLevelNumber() {
        return desiredLevel;
    }
}
