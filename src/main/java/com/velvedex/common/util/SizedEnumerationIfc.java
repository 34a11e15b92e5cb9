/*
 * Abstract Enumeration that adds size(), with UNSIZED (-1) for an unknown count, and a close hook
 * that does nothing by default.
 */
package com.velvedex.common.util;

import java.util.Enumeration;

public abstract class SizedEnumerationIfc implements Enumeration {
  public static final int UNSIZED = -1;

  public abstract boolean hasMoreElements();

  public abstract Object nextElement();

  public abstract int size();

  public void close() {
  }
}
