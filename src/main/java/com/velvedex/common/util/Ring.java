/*
 * Bounded list on a JGL SList: each add appends at the back, and once the size passes maxElements
 * it drops the front element and hands it to the disposer, if one is installed. Serialization
 * writes maxElements, the count and the elements from front to back. Reading replays them through
 * add, so the bound is applied again. The disposer is transient and is not written.
 */
package com.velvedex.common.util;

import com.objectspace.jgl.SList;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class Ring extends SList implements Externalizable {
  public interface Disposer {
    public void dispose(Object obj);
  }

  transient Disposer disposer;

  /**
   * Zero after the no-arg constructor, so every add is dropped at once until readExternal sets a
   * value.
   */
  int maxElements;

  public Ring() {
  }

  public Ring(int maxElements) {
    // Starts empty: SList(int) would fill it with maxElements nulls.
    super();
    this.maxElements = maxElements;
  }

  public Ring(int maxElements, Disposer disposer) {
    this(maxElements);
    installDisposer(disposer);
  }

  public void installDisposer(Disposer disposer) {
    this.disposer = disposer;
  }

  public void removeDisposer() {
    this.disposer = null;
  }

  public Object add(Object obj) {
    super.add(obj);

    // With maxElements 3, a fourth add makes the size 4 and pops the first element. One pop is
    // enough because each add grows the size by one.
    if (size() > maxElements) {
      Object toDispose = popFront();
      if (disposer != null)
        disposer.dispose(toDispose);
    }
    return obj;
  }

  public Enumeration elements() {
    return super.elements();
  }

  public void writeExternal(ObjectOutput oo) throws IOException {
    oo.writeInt(this.maxElements);

    int siz = size();
    oo.writeInt(siz);
    Enumeration e = elements();
    for (int i = 0; i < siz; i++) {
      Object o = e.nextElement();
      oo.writeObject(o);
    }
  }

  public void readExternal(ObjectInput oo) throws IOException,
      ClassNotFoundException {
    maxElements = oo.readInt();
    int siz = oo.readInt();
    for (int i = 0; i < siz; i++) {
      Object o = oo.readObject();
      add(o);
    }
  }
}
