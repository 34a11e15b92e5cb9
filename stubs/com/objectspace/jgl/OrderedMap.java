package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stand-in for ObjectSpace JGL's OrderedMap: key/value Pairs kept in key order by a BinaryPredicate,
 * backed by a sorted java.util.ArrayList. Keys are equivalent when neither comes before the other;
 * without duplicates an equivalent key is stored once.
 */
public class OrderedMap implements Cloneable, java.io.Serializable {
    ArrayList pairs = new ArrayList();
    final BinaryPredicate cmp;
    final boolean dups;

    public OrderedMap(BinaryPredicate comparator, boolean allowDuplicates) {
        cmp = comparator;
        dups = allowDuplicates;
    }

    Object key(int i) {
        return ((Pair) pairs.get(i)).first;
    }

    int lower(Object k) {
        int lo = 0, hi = pairs.size();
        while (lo < hi) { int m = (lo + hi) >>> 1; if (cmp.execute(key(m), k)) lo = m + 1; else hi = m; }
        return lo;
    }

    int upper(Object k) {
        int lo = 0, hi = pairs.size();
        while (lo < hi) { int m = (lo + hi) >>> 1; if (cmp.execute(k, key(m))) hi = m; else lo = m + 1; }
        return lo;
    }

    boolean found(int i, Object k) {
        return i < pairs.size() && !cmp.execute(k, key(i)) && !cmp.execute(key(i), k);
    }

    /** Value of the first pair with an equivalent key, or null. */
    public synchronized Object get(Object k) {
        int i = lower(k);
        return found(i, k) ? ((Pair) pairs.get(i)).second : null;
    }

    /** Adds key/value unless duplicates are barred and the key is there: then returns its value, else null. */
    public synchronized Object add(Object k, Object v) {
        int i = lower(k);
        if (!dups && found(i, k)) return ((Pair) pairs.get(i)).second;
        pairs.add(upper(k), new Pair(k, v));
        return null;
    }

    /** Removes every pair with an equivalent key; returns the first removed value or null. */
    public synchronized Object remove(Object k) {
        int i = lower(k);
        Object v = found(i, k) ? ((Pair) pairs.get(i)).second : null;
        while (found(i, k)) pairs.remove(i);
        return v;
    }

    /** Shallow copy: new pairs holding the same keys and values. */
    public synchronized Object clone() {
        try {
            OrderedMap m = (OrderedMap) super.clone();
            m.pairs = new ArrayList();
            for (Iterator it = pairs.iterator(); it.hasNext(); ) { Pair p = (Pair) it.next(); m.pairs.add(new Pair(p.first, p.second)); }
            return m;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public synchronized void clear() {
        pairs.clear();
    }

    public synchronized int size() {
        return pairs.size();
    }

    /** Iterator at the first pair. */
    public OrderedMapIterator start() {
        return new OrderedMapIterator(this, 0);
    }

    /** Iterator at the first pair whose key comes after k. */
    public synchronized OrderedMapIterator upperBound(Object k) {
        return new OrderedMapIterator(this, upper(k));
    }
}
