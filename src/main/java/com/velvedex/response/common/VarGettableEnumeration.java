/*
 * Exposes a sized enumeration both as an enumeration and as a set of named variables. Enumeration
 * calls and the named variables all read the one wrapped enumeration. Reading next, array, last or
 * first, or printing the object, therefore consumes elements that later calls will not see.
 * Unknown names produce a new wrapper around a SelectEnumerator over the same underlying
 * enumeration.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;

import java.util.Enumeration;

/**
 * This class wraps a SizedEnumerationIfc, turning it into a VarGettable
 * object.  The variables next, hasMore, size, array, first and last read
 * the underlying enumeration; any other name yields a new enumeration that
 * selects that name from each element.
 */
public class VarGettableEnumeration extends SizedEnumerationIfc implements VarGettable {

    SizedEnumerationIfc senum;
    /**
     * Holds the element taken by the first lookup of "first", so repeated lookups return it
     * without consuming more.
     */
    Object firstObj = null;

    public VarGettableEnumeration (SizedEnumerationIfc senum) {
        this.senum = senum;
    }

    /**
     * Return the current number of elements in this enumeration.
     * 
     * @return the number of elements
     */
    public int size () {
        return senum.size();
    }

    public Object nextElement () {
        return senum.nextElement();
    }

    public boolean hasMoreElements () {
        return senum.hasMoreElements();
    }

    public Object getVar (String indexName) {
        // Names are matched case-insensitively, so "hasMore", "HASMORE" and "hasmore" are equal.
        String varName = indexName.toUpperCase();

        if (varName.equals("NEXT")) {
            return senum.nextElement();
        }
        if (varName.equals("HASMORE")) {
            return new Boolean(hasMoreElements());
        }
        if (varName.equals("SIZE")) {
            return new Integer(size());
        }
        if (varName.equals("ARRAY")) {
            // The array is sized from size() before draining: if fewer elements remain the tail
            // stays null, and if more remain the extras are left unread.
            Object ret[] = new Object[size()];
            int i = 0;

            while (senum.hasMoreElements() && i < ret.length)
                ret[i++] = senum.nextElement();
            return ret;
        }

        if (varName.equals("LAST")) {
            Object res = null;

            // Drains the rest of the enumeration; returns null when nothing is left.
            while (senum.hasMoreElements()) {
                res = senum.nextElement();
            }
            return res;
        }
        if (varName.equals("FIRST")) {
            if (firstObj != null)
                return firstObj;
            if (!senum.hasMoreElements())
                return null;
            firstObj = senum.nextElement();
            return firstObj;
        }

        // The selector shares senum, so iterating the result also advances this enumeration.
        return getVarGettableEnumerationOfSelectEnumerator(senum, varName);
    }

    protected VarGettableEnumeration getVarGettableEnumerationOfSelectEnumerator (SizedEnumerationIfc senum, String varName) {
        return new VarGettableEnumeration(new SelectEnumerator(senum, new String[] {
            varName
        }, true, false));
    }

    public int getSQLType (String col) {
        // Every column reports SQL type 0.
        return 0;
    }

    public Enumeration enumerateVarNames () {
        return enumerateSizedVarNames();
    }

    /**
     * Lists the six reserved names in mixed case; getVar accepts them in any case.
     */
    public SizedEnumerationIfc enumerateSizedVarNames () {
        return Utils.enumerateArray(new String[] {
            "next", "hasMore", "size", "array", "first", "last"
        });
    }

    public String toString () {
        StringBuffer sb = new StringBuffer();

        sb.append("\n");
        // Printing consumes the remaining elements.
        while (senum.hasMoreElements()) {
            Object nxt = senum.nextElement();

            sb.append("" + Utils.objectToString(nxt));
            sb.append("\n");
        }
        return new String(sb);

    }

}
