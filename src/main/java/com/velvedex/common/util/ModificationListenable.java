/*
 * Contract for objects that report whether they were modified and accept both ModificationListener
 * callbacks and LocalSubscriber subscribers.
 */
package com.velvedex.common.util;

public interface ModificationListenable {
  public boolean getHasBeenModified();

  public void addModificationListener(ModificationListener l);

  public void addModificationSubscriber(LocalSubscriber s);

  public void removeModificationSubscriber(LocalSubscriber s);

  public void removeAllModificationSubscribers();
}
