/*
 * Wraps a TableModel, passes cell and column calls straight through, and relays its change events
 * to this model's own listeners after translating row indexes. Row mapping is the identity here;
 * subclasses can override the mapping methods, recompute and reallocateIndexes to reorder rows.
 * recompute runs before each event reaches listeners. A publisher notifies sort subscribers, with
 * this map as the source.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Subscriber;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A TableMap provides mappings from the index used in calls to and from
 * the index used by the underlying TableModel.
 */

public class TableMap extends AbstractTableModel implements TableModelListener
{
  protected TableModel model;
  BasicPublisher sortPublisher = new BasicPublisher();

  public TableModel getModel()
  {
      return model;
  }

  public void setModel(TableModel model)
  {
      this.model = model;
      // Registers as the model's listener so that its changes arrive through tableChanged.
      model.addTableModelListener(this);
  }

	/**
	* Registers a subscriber to be notified when the sort order changes.
	*/
	public void addSortSubscriber(Subscriber s)
	{	
	    sortPublisher.addSubscriber(s);
	}

	protected void notifySortSubscribers()
	{
	    sortPublisher.notifySubscribers(this);
	}


  // Implementation of the TableModel interface

  public Object getValueAt(int row, int column)
  {
    return model.getValueAt(row, column);
  }

  public void setValueAt(Object aValue, int row, int column)
  {
    model.setValueAt(aValue, row, column);
  }

  public int getRowCount()
  {
    // Gives zero when no model is set; the other delegating methods need a model.
    return (model==null) ? 0 : model.getRowCount();
  }

  public int getColumnCount()
  {
    return (model==null) ? 0 : model.getColumnCount();
  }

  public String getColumnName(int column)
  {
    return model.getColumnName(column);
  }

  public Class getColumnClass(int column)
  {
    return model.getColumnClass(column);
  }

  public boolean isCellEditable(int row, int column)
  {
    return model.isCellEditable(row, column);
  }

  public void tableChanged(TableModelEvent e)
  {
    // Inserted rows are forwarded with their model indexes, unmapped.
    if (e.getType() == TableModelEvent.INSERT)
      fireTableRowsInserted(e.getFirstRow(),e.getLastRow());
    else if (e.getType() == TableModelEvent.DELETE)
    {
      // A single deleted row is mapped to its view row. A range is not mapped, because subclasses
      // may reorder rows, so all data is refreshed instead.
      if (e.getFirstRow() == e.getLastRow())
      {
        int row = getViewRowFromModelRow(e.getFirstRow());
        // A model row with no view row (-1) falls back to a full data change.
        if (row != -1)
          fireTableRowsDeleted(row, row);
        else
          fireTableDataChanged();
      }
      else
        fireTableDataChanged();
    }
    else if (e.getType() == TableModelEvent.UPDATE)
    {
      // A first row of -1 is TableModelEvent.HEADER_ROW, which marks a structure change, so
      // indexes are rebuilt before listeners are told.
      if (e.getFirstRow() == -1)
      {
        reallocateIndexes();
        fireTableStructureChanged();
      }
      else if (e.getFirstRow() == e.getLastRow())
      {
        int row = getViewRowFromModelRow(e.getFirstRow());
        if (row != -1)
          fireTableRowsUpdated(row, row);
        else
          fireTableDataChanged();
      }
      else
        fireTableDataChanged();
    }
    else
      Debug.println("FIRE TABLE CHANGED");
  }

  protected void recompute() {}

  protected void reallocateIndexes() {}

  public int getModelRowFromViewRow(int row)
  {
    return row;
  }

  public int getViewRowFromModelRow(int row)
  {
    return row;
  }

  public void fireTableChanged(TableModelEvent e)
  {
    // Recomputed first so that listeners querying the map see the updated row mapping.
    recompute();
    super.fireTableChanged(e);
  }

} // end class TableMap
