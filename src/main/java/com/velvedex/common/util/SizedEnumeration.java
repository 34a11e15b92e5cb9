/*
 * Enumeration that also reports its element count. It either drains a source into a Vector and
 * counts it, or trusts a count passed in.
 */
package com.velvedex.common.util;

import java.util.Enumeration;
import java.util.Vector;

public class SizedEnumeration extends SizedEnumerationIfc {
    Enumeration currentEnum;
    int size;

    /**
     * Leaves currentEnum unset, so a subclass must assign it before iterating.
     */
    protected SizedEnumeration() {
    }

    /**
     * Consumes the source completely; the caller's enumeration is exhausted afterwards.
     */
    public SizedEnumeration(Enumeration e) {
        Vector v = new Vector();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        currentEnum = v.elements();
        size = v.size();
    }

    /**
     * The count is not checked against the number of elements actually produced.
     */
    public SizedEnumeration(Enumeration e, int siz) {
        currentEnum = e;
        size = siz;
    }

    public boolean hasMoreElements() {
        return currentEnum.hasMoreElements();
    }

    public Object nextElement() {
        return currentEnum.nextElement();
    }

    public int size() {
        return size;
    }

    public String toString() {
        return "" + size() + " elements";
    }
}
