/*
 * Anything that exposes a name string.
 */
package com.velvedex.common.util;

public interface Named {
  public String getName();
}
