package com.velvedex.common.util;

import java.util.Hashtable;

/**
 * Hashtable with int keys; the keys are stored as Integer, so keys() enumerates Integers and the
 * Object methods of Hashtable work on the same entries.
 */
public class IntHashtable extends Hashtable
{
    public Object put(int key, Object value)
    {
        // The key is boxed to the same Integer the Object methods use, so put(5, v) and
        // get(Integer.valueOf(5)) reach one entry.
        return put(Integer.valueOf(key), value);
    }

    public Object get(int key)
    {
        return get(Integer.valueOf(key));
    }

    public Object remove(int key)
    {
        return remove(Integer.valueOf(key));
    }

    public boolean containsKey(int key)
    {
        return containsKey(Integer.valueOf(key));
    }
}
