/*
 * List and combo box model backed by a Vector, with a separately held selected item and an
 * optional per-item Image table. Each mutator changes the Vector, then fires a ListDataEvent over
 * the affected range so attached views repaint. Removals fire interval-removed; everything else
 * fires contents-changed. Paired names such as addElement/addItem and removeElement/removeItem
 * delegate to one another, so the real behaviour lives in addItem and removeItem.
 */
package com.velvedex.common.awt;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * NCListModel provides a way to display a list of items in N.C. managed
 * components
 * - it uses a Vector and a ListDataListener for information storage and display
 */
public class NCListModel extends AbstractListModel implements MutableComboBoxModel {
  /**
   * Storage for all items; setItems(Vector) can swap in the caller's own vector.
   */
  Vector items = new Vector();

	public NCListModel() {}

  /**
   * implementation of MutableComboBoxModel interface
   */
  Object selectedObject;
  /**
   * Only records the selection, which need not be in the list; the -1..-1 range tells combo boxes
   * the selection changed.
   */
  public void setSelectedItem(Object newObject) {
    this.selectedObject = newObject;
    fireContentsChanged((Object)this, -1, -1);
  }
  public Object getSelectedItem() {
    return this.selectedObject;
  }

  Hashtable icons;
  /**
   * Images are keyed by the item object itself, in a table made on first use, and Hashtable throws
   * on a null item or image. If the item is not listed, indexOf gives -1 and the event range is
   * -1..-1.
   */
  public void setImage(Object obj, Image im)
  {
    if(icons == null)
    {
      icons = new Hashtable();
    }

    icons.put(obj, im);

    int idx = items.indexOf(obj);

    this.fireContentsChanged((Object)this, idx, idx);
  }

  /**
   * Returns null both when no image was ever set and when this item has none.
   */
  public Image getImage(Object obj)
  {
    if(icons == null)
    {
      return null;
    }

    return (Image)icons.get(obj);
  }

	/**
	 * Adopts the given vector as storage instead of copying it, so later edits made directly to it
	 * fire no events.
	 */
	public void setItems(Vector items) {
		this.items = items;
		fireContentsChanged((Object)this, 0, items.size());
	}

	/**
	 * Copies into the existing vector, so the caller's array stays separate.
	 */
	public void setItems(Object[] items) {
		this.items.removeAllElements();
		for (int idx = 0; idx < items.length; idx++)
			this.items.addElement(items[idx]);
		fireContentsChanged((Object)this, 0, items.length);
	}

	public int getSize() {
		return items.size();
	}

	/**
	 * An out-of-range index yields a message string instead of an exception, and views show it as
	 * an item.
	 */
	public Object getElementAt(int index) {
	  Object ret = null;
		try {
			ret = items.elementAt(index);
		}
		catch(Exception e) {
			ret = "Error getting element at: "+index;
		}

    return ret;
	}

	public void setElementAt(int index, Object obj)
	{
		// Indexes past the end append instead; index 7 on a 5-item list adds at index 5.
		if (index > getSize())
		{
      addItem(obj);
      return;
		}
		items.setElementAt(obj, index);
    fireContentsChanged((Object)this, index, index);
	}

	public void insertElementAt(Object obj, int index)
	{
		if (index > getSize())
		{
      addItem(obj);
      return;
		}
		items.insertElementAt(obj, index);
    // The range runs from the insertion point to the new size because every later item shifted.
    fireContentsChanged((Object)this, index, getSize());
	}

	public void addElement(Object obj) {
    addItem(obj);
	}

  public void addItem(Object obj) {
    items.addElement(obj);
    // The reported range is the new last index, e.g. 3..3 after adding a fourth item.
    fireContentsChanged((Object)this, getSize()-1, getSize()-1);
  }

  public void replaceItem(Object oldObj, Object newObj)
  {
    // Only the first equal item is replaced; nothing fires when none matches.
    int idx = items.indexOf(oldObj);
    if(idx != -1)
    {
      setElementAt(idx, newObj);
    }
  }

	public void removeElement(Object obj) {
		removeItem(obj);
	}

  public void removeItem(Object obj) {
    int idx = items.indexOf(obj);
    if(idx < 0)
    {
      return;
    }

    items.removeElementAt(idx);
    // The reported range covers only the removed index; removing index 2 of 5
    // reports 2..2.
    fireIntervalRemoved((Object)this, idx, idx);
  }

	public void removeItem(int idx) {
    // Negative indexes are ignored; other indexes go straight to the Vector.
    if(idx < 0)
    {
      return;
    }

    items.removeElementAt(idx);
    fireIntervalRemoved((Object)this, idx, idx);
  }

	public void removeElementAt(int index) {
    removeItem(index);
	}

	public void removeAll() {
    // Size is read before clearing so the event covers every removed index; an empty list still
    // reports 0..0.
    int size = getSize();
		items.removeAllElements();
		if (size == 0)
			size = 1;
    fireIntervalRemoved((Object)this, 0, size - 1);
	}

	public String[] getItemNames() {
		String[] itemNames = new String[getSize()];
		for (int i = 0; i < itemNames.length; i++) {
			itemNames[i] = items.elementAt(i).toString();
		}
		return itemNames;
	}

	public boolean contains(Object item) {
		return items.contains(item);
	}

	/**
	 * Enumerates the live storage, not a snapshot.
	 */
	public Enumeration elements() {
		return items.elements();
	}

  public int indexOf(Object obj)
  {
    return items.indexOf(obj);
  }
}
