package com.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;

/** Stand-in for ObjectSpace JGL's SList (singly linked list), backed by java.util.LinkedList. */
public class SList implements java.io.Serializable {
    final LinkedList list = new LinkedList();

    public SList() {
    }

    /** As in JGL, starts with the given number of null elements. */
    public SList(int size) {
        for (int i = 0; i < size; i++) list.add(null);
    }

    /** Appends o; returns null. */
    public synchronized Object add(Object o) {
        list.add(o);
        return null;
    }

    public synchronized Object popFront() {
        return list.removeFirst();
    }

    /** The last element, or null when there is none. */
    public synchronized Object back() {
        return list.isEmpty() ? null : list.getLast();
    }

    public synchronized int size() {
        return list.size();
    }

    public synchronized Enumeration elements() {
        return Collections.enumeration(new java.util.ArrayList(list));
    }
}
