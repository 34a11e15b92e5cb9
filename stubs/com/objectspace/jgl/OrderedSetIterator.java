package com.objectspace.jgl;

/** Stand-in for ObjectSpace JGL's OrderedSetIterator: a position in an OrderedSet; equal when at the same place. */
public class OrderedSetIterator implements ForwardIterator {
    final OrderedSet set;
    int index;

    OrderedSetIterator(OrderedSet set, int index) {
        this.set = set;
        this.index = index;
    }

    public Object get() {
        synchronized (set) {
            return atEnd() ? null : set.items.get(index);
        }
    }

    public void advance() {
        index++;
    }

    public boolean atEnd() {
        return index >= set.size();
    }

    public int distance(ForwardIterator other) {
        return ((OrderedSetIterator) other).index - index;
    }

    public boolean equals(Object o) {
        return o instanceof OrderedSetIterator && ((OrderedSetIterator) o).set == set && ((OrderedSetIterator) o).index == index;
    }

    public int hashCode() {
        return index;
    }
}
