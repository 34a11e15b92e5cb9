package com.tomsawyer.util;

import java.util.Iterator;

/** Stand-in for Tom Sawyer's TSListIterator: walks a list (over a java.util.Iterator). */
public class TSListIterator implements TSIterator {
    final Iterator it;

    public TSListIterator(Iterator it) {
        this.it = it;
    }

    public boolean hasNext() {
        return it.hasNext();
    }

    public Object next() {
        return it.next();
    }
}
