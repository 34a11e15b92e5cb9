package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Stand-in for ObjectSpace JGL's OrderedSet, backed by a sorted java.util.ArrayList. Elements are
 * kept in the order of the BinaryPredicate (default: ascending hash code). Two elements are
 * equivalent when neither comes before the other; without duplicates only one of them is kept.
 */
public class OrderedSet implements java.io.Serializable {
    final ArrayList items = new ArrayList();
    final BinaryPredicate cmp;
    final boolean dups;

    public OrderedSet() {
        this((a, b) -> a.hashCode() < b.hashCode(), false);
    }

    public OrderedSet(BinaryPredicate comparator, boolean allowDuplicates) {
        cmp = comparator;
        dups = allowDuplicates;
    }

    /** Index of the first element that does not come before o. */
    int lower(Object o) {
        int lo = 0, hi = items.size();
        while (lo < hi) { int m = (lo + hi) >>> 1; if (cmp.execute(items.get(m), o)) lo = m + 1; else hi = m; }
        return lo;
    }

    /** Index of the first element that o comes before. */
    int upper(Object o) {
        int lo = 0, hi = items.size();
        while (lo < hi) { int m = (lo + hi) >>> 1; if (cmp.execute(o, items.get(m))) hi = m; else lo = m + 1; }
        return lo;
    }

    boolean same(Object a, Object b) {
        return !cmp.execute(a, b) && !cmp.execute(b, a);
    }

    /** Adds o; without duplicates an equivalent element blocks it. Returns null if added, else the blocking element. */
    public synchronized Object add(Object o) {
        int i = lower(o);
        if (!dups && i < items.size() && same(items.get(i), o)) return items.get(i);
        items.add(upper(o), o);
        return null;
    }

    /** Replaces the first equivalent element with o, or adds o. Returns the replaced element or null. */
    public synchronized Object put(Object o) {
        int i = lower(o);
        if (i < items.size() && same(items.get(i), o)) return items.set(i, o);
        items.add(upper(o), o);
        return null;
    }

    /** Removes every element equivalent (or equal) to o; returns how many went. */
    public synchronized int remove(Object o) {
        int n = 0;
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            Object x = it.next();
            if (x == o || same(x, o) || (x != null && x.equals(o))) { it.remove(); n++; }
        }
        return n;
    }

    /** Iterator at the first element equivalent to o, or end() if there is none. */
    public synchronized OrderedSetIterator find(Object o) {
        int i = lower(o);
        return new OrderedSetIterator(this, i < items.size() && same(items.get(i), o) ? i : items.size());
    }

    /** Iterator just past the last element. */
    public synchronized OrderedSetIterator end() {
        return new OrderedSetIterator(this, items.size());
    }

    public synchronized Enumeration elements() {
        return Collections.enumeration(items);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void clear() {
        items.clear();
    }
}
