package com.objectspace.jgl;

/** Stand-in for ObjectSpace JGL's InputIterator: reads the element at its position and moves on. */
public interface InputIterator {
    Object get();
    void advance();
    boolean atEnd();
}
