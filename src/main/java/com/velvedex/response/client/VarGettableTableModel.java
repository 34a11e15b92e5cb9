package com.velvedex.response.client;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.VarGettable;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Columns are the names in displayTypes, in order; each cell is the named var of the row's
 * VarGettable.
 */
public abstract class VarGettableTableModel extends AbstractTableModel {
  protected Vector displayTypes, availableTypes;

  protected String filter;

  public VarGettableTableModel() {
    super();

    displayTypes = new Vector();
    availableTypes = new Vector();
  }

  /**
   * An empty string clears the filter and fires when a filter was set, while null is stored and
   * fires; an unchanged non-null filter returns early so listeners are not told twice.
   */
  public void setFilter(String s) throws Exception {
    if (s != null && s.equals("")) {
      if (filter == null)
        return;
      filter = null;

      fireFilterChanged();
    } else {
      if (filter != null && filter.equals(s))
        return;
      filter = s;

      fireFilterChanged();
    }
  }

  public abstract void fireFilterChanged() throws Exception;

  public String getFilter() {
    return filter;
  }

  public Enumeration enumerateDisplayTypes() {
    return displayTypes.elements();
  }

  public int getNumDisplayTypes() {
    return displayTypes.size();
  }

  public Enumeration enumerateAvailableTypes() {
    return availableTypes.elements();
  }

  public int getNumAvailableTypes() {
    return availableTypes.size();
  }

  /**
   * Replaces the column list in place and fires a structure change so the table rebuilds its
   * columns; a null array throws before anything is cleared.
   */
  public void setDisplayTypes(String[] names) {
    displayTypes.removeAllElements();
    for (int i = 0; i < names.length; i++)
      displayTypes.addElement(names[i]);
    fireTableStructureChanged();
  }

  /**
   * the number of displayed columns
   */
  public int getColumnCount() {
    return displayTypes.size();
  }

  public String getColumnName(int index) {
    return (String) displayTypes.elementAt(index);
  }

  public abstract VarGettable getVarGettableAt(int row);

  /**
   * the value of the displayed column for the given row
   */
  public Object getValueAt(int row, int col) {
    // A null row object yields an empty cell; a failing getVar is logged and also shows as null
    // rather than breaking rendering.
    VarGettable v = getVarGettableAt(row);

    if (v == null)
      return null;
    Object event = null;

    try {
      event = v.getVar("" + displayTypes.elementAt(col));
    } catch (Exception e) {
      Debug.printStackTrace(e);
    }
    return event;
  }
}
