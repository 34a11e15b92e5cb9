package com.tomsawyer.util;

/** Stand-in for Tom Sawyer's TSIterator. */
public interface TSIterator extends java.util.Iterator {
}
