package com.tomsawyer.util;

/** Stand-in for Tom Sawyer's list type (as returned by TSGraph.nodes()): a java.util.ArrayList with a TSListIterator. */
public class TSList extends java.util.ArrayList {
    public TSListIterator iterator() {
        return new TSListIterator(super.iterator());
    }
}
