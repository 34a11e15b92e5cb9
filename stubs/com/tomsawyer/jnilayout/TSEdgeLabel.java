package com.tomsawyer.jnilayout;

/** Stand-in for an edge label of Tom Sawyer's layout graph: 0 top, 1 centre, 2 bottom, 3 default. */
public class TSEdgeLabel {
    int location = 3;

    public void location(int l) {
        location = l;
    }
}
