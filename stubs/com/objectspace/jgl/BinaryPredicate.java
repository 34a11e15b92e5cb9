package com.objectspace.jgl;

/** Stand-in for ObjectSpace JGL's BinaryPredicate: a two-argument test, used as a "comes before" ordering. */
public interface BinaryPredicate extends java.io.Serializable {
    boolean execute(Object first, Object second);
}
