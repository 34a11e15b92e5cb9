package com.tomsawyer.jnilayout;

/** Stand-in for Tom Sawyer's hierarchical layout settings of a layout graph. */
public class TSHGraphTailor implements java.io.Serializable {
    boolean usePorts;
    /** 0 left to right, 1 bottom to top, 2 right to left, 3 top to bottom. */
    int levelOrientation = 3;

    public void usePorts(boolean b) {
        usePorts = b;
    }

    public void levelOrientation(int o) {
        levelOrientation = o;
    }

    public int levelOrientation() {
        return levelOrientation;
    }
}
