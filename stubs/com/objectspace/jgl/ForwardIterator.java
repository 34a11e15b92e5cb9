package com.objectspace.jgl;

/** Stand-in for ObjectSpace JGL's ForwardIterator. */
public interface ForwardIterator extends InputIterator {
    /** Number of steps from this iterator to the given one (negative if it lies before). */
    int distance(ForwardIterator other);
}
