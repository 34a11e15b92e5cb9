package com.objectspace.jgl;

/**
 * Stand-in for ObjectSpace JGL's PriorityQueue, backed by java.util.PriorityQueue. As in JGL (and
 * the STL heap it follows), pop() yields the greatest element: the one nothing else comes after
 * under the predicate.
 */
public class PriorityQueue implements java.io.Serializable {
    final java.util.PriorityQueue q;

    public PriorityQueue(BinaryPredicate p) {
        q = new java.util.PriorityQueue(11, (x, y) -> p.execute(x, y) ? 1 : p.execute(y, x) ? -1 : 0);
    }

    public void push(Object o) {
        q.add(o);
    }

    public Object pop() {
        return q.remove();
    }

    public boolean isEmpty() {
        return q.isEmpty();
    }
}
