/*
 * Publisher contract for in-process subscribers: add one, remove one, or clear all.
 */
package com.velvedex.common.util;

public interface LocalPublisher {
  void addSubscriber(LocalSubscriber subscriber);

  void removeSubscriber(LocalSubscriber subscriber);

  void removeAllSubscribers();
}
