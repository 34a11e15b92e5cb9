package com.objectspace.jgl;

/** Stand-in for ObjectSpace JGL's Pair: two public objects. */
public class Pair implements java.io.Serializable {
    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
