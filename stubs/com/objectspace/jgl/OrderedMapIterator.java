package com.objectspace.jgl;

/** Stand-in for ObjectSpace JGL's OrderedMapIterator: a position in an OrderedMap; get() gives the Pair there. */
public class OrderedMapIterator implements ForwardIterator {
    final OrderedMap map;
    int index;

    OrderedMapIterator(OrderedMap map, int index) {
        this.map = map;
        this.index = index;
    }

    /** The Pair at this position, or null at the end. */
    public Object get() {
        synchronized (map) {
            return atEnd() ? null : map.pairs.get(index);
        }
    }

    public void advance() {
        index++;
    }

    public boolean atEnd() {
        return index >= map.size();
    }

    public int distance(ForwardIterator other) {
        return ((OrderedMapIterator) other).index - index;
    }
}
