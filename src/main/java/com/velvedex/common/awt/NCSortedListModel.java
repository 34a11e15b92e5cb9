/*
 * Keeps items in a JGL ordered set sorted by their string forms and exposes them as a Swing list
 * and combo box model, with a separate selected object and an optional image per item. Each item
 * change fires one contents-changed event over the whole range rather than a precise add or remove
 * event. Index access walks the set from the start, so getElementAt, indexOf and index removal
 * take time in proportion to the index.
 */
package com.velvedex.common.awt;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.OrderedSet;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class NCSortedListModel
    extends AbstractListModel
    implements MutableComboBoxModel {

  /**
   * Sorted by SortAscending, so an item's index depends on its string form, not on insertion
   * order.
   */
  OrderedSet items = new OrderedSet(new SortAscending(), true);
  Hashtable icons;
  boolean sorted = true; // default is that its sorted
  Object selectedObject;

   static class SortAscending
      implements BinaryPredicate {

    /**
     * True only when o1's string form sorts strictly before o2's; joining with "" turns null into
     * "null", and comparison is by char code, so "Zebra" comes before "apple".
     */
    public boolean execute(Object o1, Object o2) {
      String one = "" + o1;
      String two = "" + o2;

      if (one.compareTo(two) >= 0)
        return false;

      return true;
    }
  }

  public void setSelectedItem(Object anObject) {
    selectedObject = anObject;
    // The -1, -1 range is the Swing combo box signal for a selection change rather than an item
    // change.
    fireContentsChanged(this, -1, -1);
  }

  public Object getSelectedItem() {
    return selectedObject;
  }

  public void setImage(Object key, Image icon) {
    if (icons == null)
      icons = new Hashtable();

    icons.put(key, icon);
    // Fires over every row because any shown item may be the key.
    fireContentsChanged(this, 0, getSize());
  }

  public Image getImage(Object object) {
    if (icons == null) {
      return null;
    }
    return (Image) icons.get(object);
  }

  public void setItems(Vector items) {
    this.items.clear();
    Enumeration e = items.elements();
    while (e.hasMoreElements()) {
      Object current = e.nextElement();
      this.items.add(current);
    }
    fireContentsChanged(this, 0, getSize());
  }

  public Object getElementAt(int index) {
    // A negative index passes this test but never equals count, so it gives null, as does index at
    // or past size; for a, b, c, index 2 returns c after three steps.
    if (index < getSize()) {
      Object selected = null;
      int count = 0;
      for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
        selected = e.nextElement();
        if (count == index)
          return selected;
        count++;
      }
    }
    return null;
  }

  public void setItems(Object items[]) {
    this.items.clear();
    for (int i = 0; i < items.length; i++) {
      this.items.add(items[i]);
    }
    fireContentsChanged(this, 0, getSize());
  }

  public int getSize() {
    return items.size();
  }

  public void insertElementAt(Object object, int index) {
    // index is not used; the position comes from the sort order.
    addItem(object);
  }

  public void addElement(Object object) {
    addItem(object);
  }

  public void addItem(Object object) {
    items.add(object);
    fireContentsChanged(this, 0, getSize());
  }

  public void replaceItem(Object object, Object replacement) {
    items.remove(object);
    items.add(replacement);
    fireContentsChanged(this, 0, getSize());
  }

  public void removeElement(Object object) {
    removeItem(object);
  }

  public void removeItem(Object object) {
    items.remove(object);
    fireContentsChanged(this, 0, getSize());
  }

  public void removeItem(int i) {
    if (i >= 0) {
      // The item is looked up by position and then removed by value.
      Object validObject = getElementAt(i);
      removeItem(validObject);
    }
  }

  public void removeElementAt(int index) {
    removeItem(index);
  }

  public void removeAll() {
    // Size is read before clear so the event covers the old rows 0 to i-1; an empty model fires 0
    // to -1.
    int i = getSize();
    items.clear();
    fireContentsChanged(this, 0, i - 1);
  }

  public String[] getItemNames() {
    int count = 0;
    Enumeration list = items.elements();
    String[] values = new String[getSize()];
    while (list.hasMoreElements()) {
      values[count++] = list.nextElement().toString();
    }
    return values;
  }

  public boolean contains(Object child) {
    // find returns the end iterator when child is absent.
    if (items.find(child).equals(items.end())) {
      return false;
    }
    else {
      return true;
    }
  }

  public Enumeration elements() {
    return items.elements();
  }

  public int indexOf(Object child) {
    int size = 0;

    int index = 0;
    for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
      Object current = e.nextElement();
      // Compares with child.equals, so child must not be null; the result is the first equal
      // item's sorted position.
      if (child.equals(current)) {
        return index;
      }
      index++;
    }
    return -1;
  }
}
