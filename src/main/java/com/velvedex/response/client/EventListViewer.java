/*
 * Holds a plain list of events in a Vector-backed table model and shows it with the base viewer's
 * table plus a Fields button. The first event given, or one set through setPrototypeEvent, acts as
 * a prototype. Its variable types become the available and displayed columns, and its values
 * decide each column's class, so a prototype must exist before events are added. Rows are looked
 * up by index into the Vector and read by column name through getVar; cells cannot be edited.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.CmdButton;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.RespException;
import com.velvedex.response.trigger.EventContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 *
 * A very simple viewer for showing events.
 *
 */
public class EventListViewer extends EventContainerTableViewer
{
  private boolean prototypeSet = false;

  public EventListViewer()
    throws Exception
  {
    super();
    // The model must be installed before getComponent, since setTableModel creates the scroll pane
    // added below.
    setTableModel(new EventListTableModel(this));
    setLayout(new BorderLayout());
    JPanel configPanel = new JPanel();
    configPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    configPanel.setBackground(AwtUtils.netcoolBGColor);
    configPanel.add(new CmdButton(getChangeDisplayTypesCmd()));
    add("Center", getComponent());
    add("South", configPanel);
  }

  public void setEvents(EventContainer[] events)
    throws RespException
  {
    // Without a prototype, the first event of the array becomes one; an empty array leaves nothing
    // to use and is rejected.
    if (!prototypeSet)
    {
      if (events.length > 0)
        setPrototypeEvent(events[0]);
      else
        throw new RespException("Prototype event must be set before setting events.");
    }
    ((EventListTableModel) getTableModel()).setEvents(events);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
  }

  public void addEvent(EventContainer event)
    throws RespException
  {
    // The first event added serves as the prototype when none has been set.
    if (!prototypeSet)
      setPrototypeEvent(event);
    ((EventListTableModel) getTableModel()).addEvent(event);
  }

  public void removeEvent(EventContainer event)
  {
    ((EventListTableModel) getTableModel()).removeEvent(event);
  }

  public void setPrototypeEvent(EventContainer event)
  {
    ((EventListTableModel) getTableModel()).setPrototypeEvent(event);
    prototypeSet = true;
  }

  public static class EventListTableModel extends EventContainerTableModel
  {
    Vector eventContainers;
    EventContainer prototype;
    private final EventListViewer viewer;

    public EventListTableModel(EventListViewer _viewer)
    {
      super();
      viewer = _viewer;
      eventContainers = new Vector();
    }

    public void fireFilterChanged()
    {
    }

    /**
     * Rows past the end yield null instead of an exception, and getValueAt then returns null for
     * that cell.
     */
    public EventContainer getEventContainerAt(int row)
    {
      EventContainer retEvent = null;
      try
      {
        retEvent = (EventContainer) (eventContainers.elementAt(row));
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
      }
      return retEvent;
    }

    public void setEvents(EventContainer[] events)
    {
      eventContainers.removeAllElements();
      for (int i = 0; i < events.length; i++)
        addEventInternal(events[i]);

      // Notifies a full data change, so the view picks up the new row count.
      fireTableDataChanged();
    }

    void addEventInternal(EventContainer event)
    {
      eventContainers.addElement(event);
    }

    public void addEvent(EventContainer event)
    {
      addEventInternal(event);
      // Signals one inserted row at the new last index; adding to a list of two events fires an
      // insert for row 2.
      fireTableRowsInserted(eventContainers.size() - 1, eventContainers.size() - 1);
    }

    public void removeEvent(EventContainer event)
    {
      // Matches by equals and removes only the first occurrence; an event not in the list leaves
      // the table untouched.
      int ndx = eventContainers.indexOf(event);
      if (ndx == -1)
        return;

      eventContainers.removeElementAt(ndx);
      fireTableRowsUpdated(ndx, eventContainers.size());
      fireTableDataChanged();
    }

    public void setPrototypeEvent(EventContainer event)
    {
      prototype = event;
      // Replaces the available types with the prototype's and then displays all of them, so any
      // earlier column selection is discarded.
      Enumeration en = event.enumerateTypes();
      availableTypes.removeAllElements();
      while (en.hasMoreElements())
        availableTypes.addElement(en.nextElement());

      setDisplayTypes(Utils.enumToStringArray(getNumAvailableTypes(), enumerateAvailableTypes()));
    }

    // *** TABLE MODEL METHODS ***

    public int getRowCount()
    {
      return eventContainers.size();
    }

    public Object getValueAt(int row, int col)
    {
      EventContainer event = getEventContainerAt(row);
      if (event == null)
        return null;

      String prop = getColumnName(col);
      return event.getVar(prop);
    }

    public Class getColumnClass(int col)
    {
      String prop = getColumnName(col);
      // Column class comes from the prototype's value for that column, which lets the base
      // viewer's String, Integer and Long renderers apply.
      return prototype.getVar(prop).getClass();
    }

    public void setValueAt(Object obj, int row, int col)
    {
    }

    public boolean isCellEditable(int row, int col)
    {
      return false;
    }
  }
}
