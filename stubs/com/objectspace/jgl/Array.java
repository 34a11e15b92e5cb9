package com.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;

/** Stand-in for ObjectSpace JGL's Array: a growable sequence, here a java.util.ArrayList. */
public class Array extends java.util.ArrayList {
    public Enumeration elements() {
        return Collections.enumeration(this);
    }

    /** Copies the elements into the start of the given array. */
    public void copyTo(Object[] to) {
        for (int i = 0; i < size() && i < to.length; i++) to[i] = get(i);
    }
}
