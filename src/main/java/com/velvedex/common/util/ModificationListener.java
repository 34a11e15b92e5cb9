/*
 * No-argument callback invoked when a modification is performed.
 */
package com.velvedex.common.util;

public interface ModificationListener {
  public void modificationPerformed();
}
