/*
 * Presents an Iterator as a sized enumeration and counts how many elements it has returned. When
 * the iterator throws ConcurrentModificationException, it builds a new iterator from the
 * collection, skips the elements already returned and retries. Size comes from the collection, or
 * from the caller, and is read again on each rebuild.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.SizedEnumerationIfc;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class IteratorSizedEnumeration extends SizedEnumerationIfc  {
  Iterator it;
  Collection col; 
  int size;
  int position;
  public IteratorSizedEnumeration(Collection c) {
    col = c;
    it = col.iterator();
    size = col.size();
    position = 0;
  }

  /**
   * The caller supplies the size here, and it is not checked against the iterator.
   */
  public IteratorSizedEnumeration(Iterator it, int size) {
    this.it  = it;
    this.size = size;
    position = 0;
  }

  public boolean hasMoreElements() {
    int i = 0;
    try {
    return it.hasNext();
    }
    catch (ConcurrentModificationException ex) {
      restartIterator();
    return hasMoreElements();
    }
  }

  /**
   * With position 3, the new iterator is advanced three times so the next call returns the fourth
   * element, and size is refreshed from the collection.
   */
  private void restartIterator() {
    it = col.iterator();
    size = col.size(); 
    for (int i = 0; i < position; i++) {
      try { it.next(); }
      catch (ConcurrentModificationException ex) {restartIterator(); }
    }

  }

  /**
   * Position only increases after next succeeds, so an element whose fetch failed is fetched again
   * after the restart.
   */
  public Object nextElement() {
    Object tmpObj = null;
    try {
    tmpObj = it.next();
    position ++;
    return tmpObj;
    }
    catch (ConcurrentModificationException ex) {
      restartIterator();
      return nextElement();
    }
  }

  public int size() {
    return size;
  }

}
