package com.velvedex.common.HTTPClient;

import java.util.Hashtable;

/**
 * A Hashtable whose String keys are found without regard to case: they are kept upper-case.
 * (The HTTPClient library keeps its own CIHashtable package-private.)
 */
public class CIHashtable extends Hashtable {
    public CIHashtable() {
    }

    private static Object key(Object key) {
        // Only String keys are folded. keys() therefore returns the upper-case form, not the key
        // as put.
        return (key instanceof String) ? ((String) key).toUpperCase() : key;
    }

    /**
     * Every overridden lookup goes through key(), so put and get agree.
     */
    public synchronized Object put(Object key, Object value) {
        return super.put(key(key), value);
    }

    public synchronized Object get(Object key) {
        return super.get(key(key));
    }

    public synchronized boolean containsKey(Object key) {
        return super.containsKey(key(key));
    }

    public synchronized Object remove(Object key) {
        return super.remove(key(key));
    }
}
