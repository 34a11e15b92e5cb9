package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;

/** Stand-in for ObjectSpace JGL's Sorting algorithms: sorts a sequence by a "comes before" predicate. */
public final class Sorting {
    private Sorting() {
    }

    public static void sort(Array a, BinaryPredicate p) {
        a.sort((x, y) -> p.execute(x, y) ? -1 : p.execute(y, x) ? 1 : 0);
    }
}
