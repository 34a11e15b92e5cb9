package com.velvedex.common.util;

/**
 * This class holds two pairing objects...
 */
public class PairHolder {
    /**
     * Mutable public pair; either value may be null.
     */
    public Object first;
    public Object second;
    public PairHolder(Object a, Object b) {
        first = a;
        second = b;
    }
}
