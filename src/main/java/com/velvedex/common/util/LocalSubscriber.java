/*
 * Callback that receives two objects: the changed object and the change.
 */
package com.velvedex.common.util;

public interface LocalSubscriber {
  void update(Object changedObject, Object changeObject);
}
