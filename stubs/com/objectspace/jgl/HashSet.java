package com.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

/** Stand-in for ObjectSpace JGL's HashSet (no duplicates, matched by equals), backed by java.util.HashMap. */
public class HashSet implements java.io.Serializable {
    final HashMap map = new HashMap();

    /** Returns null if o was added, else the equal element already held. */
    public synchronized Object add(Object o) {
        Object old = map.get(o);
        if (old != null) return old;
        map.put(o, o);
        return null;
    }

    /** The held element equal to o, or null. */
    public synchronized Object get(Object o) {
        return map.get(o);
    }

    /** Returns the number of elements removed (0 or 1). */
    public synchronized int remove(Object o) {
        return map.remove(o) != null ? 1 : 0;
    }

    public synchronized int size() {
        return map.size();
    }

    public synchronized Enumeration elements() {
        return Collections.enumeration(new java.util.ArrayList(map.keySet()));
    }
}
