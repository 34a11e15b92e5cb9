/*
 * Shows event containers in a Swing table whose columns and filter come from an
 * EventContainerTableModel, and offers commands to edit and persist those settings. setTableModel
 * must run before getComponent or setPreferredSize. It applies saved display-type preferences
 * through ORBClient, installs the model and calls setup. setup registers the severity-colouring
 * renderer and creates the scroll pane that getComponent returns. The Fields command opens a
 * dialog around a nested config panel that copies the model's types and filter in and writes edits
 * back on a dialog action. The Save command stores the current types and filter as user
 * preferences, and a lazily built filter choice swaps the model's filter for a stored filter
 * node's string.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.netcool.FaultSeverity;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.CursorEnumerator;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.event.ObjectServerEventContainer;
import com.velvedex.response.memento.FilterHolderMemento;
import com.velvedex.response.trigger.EventContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

public class EventContainerTableViewer extends JPanel
{
  private EventContainerTableModel dataModel;
  protected JTable table;
  private JScrollPane scrollpane;
  private boolean prototypeSet = false;
  /**
   * Built once by getFilterChoice and reused; null until that first call.
   */
  NCChoice filterChoice;
  protected Command changeDisplayTypesCmd;
  protected Command saveFieldsAndFilterPreferencesCmd;
  /**
   * Created by the first Fields command and reused by later ones, so the dialog keeps its single
   * listener across openings.
   */
  protected EventContainerTableConfigPanel eventContainerTableConfigPanel;
  protected RespDialog eventContainerTableConfigPanelDialog;

  /**
   * Preference key for the array of display-type names; read in setTableModel and written by the
   * Save command.
   */
  public static final String DISPLAY_TYPES_PREF = "EventContainerTableViewerFields";
  /**
   * Preference key for the filter string; written only by the Save command, and only when a filter
   * is set.
   */
  public static final String FILTER_PREF = "EventContainerTableViewerFilter";

  public EventContainerTableViewer()
  {
    this.setDoubleBuffered(false);

    table = new JTable();
    table.setBackground(AwtUtils.netcoolBGColor);
    table.setForeground(AwtUtils.netcoolFGColor);
    table.setFont(AwtUtils.netcoolFont);

    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
  }

  public Command getSaveFieldsAndFilterPreferencesCmd()
  {
    // Created on first request; later calls return the same command object.
    if (saveFieldsAndFilterPreferencesCmd == null)
    {
      saveFieldsAndFilterPreferencesCmd = new Command()
      {
        public boolean doit(Object data)
          throws Exception
        {
          // With no model there is nothing to save, so the command reports failure.
          if (dataModel == null)
            return false;

          // The array is sized from getNumDisplayTypes and filled in enumeration order, so the two
          // must agree on the count; three displayed types give a three-slot String array.
          String[] dispTypes = new String[dataModel.getNumDisplayTypes()];
          Enumeration enumeration = dataModel.enumerateDisplayTypes();
          int i = 0;
          while (enumeration.hasMoreElements())
          {
            // Concatenating with an empty string turns each element into a String, so a null
            // element becomes the text null.
            String type = enumeration.nextElement() + "";
            dispTypes[i++] = type;
          }
          ORBClient.setUserPreference(DISPLAY_TYPES_PREF, dispTypes);

          // A null filter is skipped rather than stored.
          if (dataModel.getFilter() != null)
            ORBClient.setUserPreference(FILTER_PREF, dataModel.getFilter());

          // Called after both values are set, so the save includes them.
          ORBClient.saveUserPreferences();

          return true;
        }

        public boolean canDoCommand()
        {
          return dataModel != null;
        }

        public String getText()
        {
          return "Save Preferences";
        }

        public String getDescription()
        {
          return "Save field and filter preferences for the Hibernating Action Tree Viewer";
        }
      };
    }
    return saveFieldsAndFilterPreferencesCmd;
  }

  public Command getChangeDisplayTypesCmd()
  {
    if (changeDisplayTypesCmd == null)
    {
      changeDisplayTypesCmd = new Command()
      {
        public boolean doit(Object data)
          throws Exception
        {
          // The panel and dialog are built on first use and kept, so later invocations reuse them.
          if (eventContainerTableConfigPanel == null)
            eventContainerTableConfigPanel = new EventContainerTableConfigPanel(EventContainerTableViewer.this, getTableModel());

          if (eventContainerTableConfigPanelDialog == null)
          {
            eventContainerTableConfigPanelDialog = new RespDialog(AwtUtils.getJFrame(table), RespDialog.BUTTONS_ACCEPTCANCEL, null, "Modify Table Fields", "Modify Table Fields", eventContainerTableConfigPanel, false);
            // On a dialog action the panel's edits are written back into the table model through
            // read; failures are reported through Response.catchException instead of propagating.
            eventContainerTableConfigPanelDialog.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e)
              {
                try
                {
                  eventContainerTableConfigPanel.read();
                }
                catch (Exception ex)
                {
                  Response.catchException(ex);
                }
              }
            });
          }

          // Reloads the panel from the model on every opening, so it shows the current types and
          // filter rather than those of the last edit.
          eventContainerTableConfigPanel.setCurrentObject(getTableModel());

          eventContainerTableConfigPanelDialog.setVisible(true);
          return true;
        }

        public String getText()
        {
          return "Fields";
        }

        public String getDescription()
        {
          return "Modify Fields";
        }
      };
    }
    return changeDisplayTypesCmd;
  }

  public EventContainerTableModel getTableModel()
  {
    return dataModel;
  }

  protected ListSelectionModel getSelectionModel()
  {
    return table.getSelectionModel();
  }

  public void setTableModel(EventContainerTableModel model)
    throws Exception
  {
    this.dataModel = model;
    // Saved display types, if present, replace the model's own types before the table sees the
    // model; with no saved preference the model keeps its types.
    String[] dispTypes = (String[]) ORBClient.getUserPreference(DISPLAY_TYPES_PREF);
    if (dispTypes != null)
      model.setDisplayTypes(dispTypes);

    table.setModel(model);
    // setup relies on dataModel already being assigned, because the renderers capture it.
    setup();
  }

  public JTable getJTable()
  {
    return table;
  }

  protected void setup()
  {
    // Each Class is resolved once and cached in a static field. String, Integer and Long columns
    // share the colouring renderer, and columns of any other class use JTable's own defaults.
    table.setDefaultRenderer(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), new ColoredLabelRenderer(dataModel));
    table.setDefaultRenderer(integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")), new ColoredLabelRenderer(dataModel));
    table.setDefaultRenderer(longClass != null ? longClass : (longClass = classForName("java.lang.Long")), new ColoredLabelRenderer(dataModel));

    // The scroll pane is created here, so getComponent and setPreferredSize work only after setup
    // has run.
    scrollpane = JTable.createScrollPaneForTable(table);
    scrollpane.setDoubleBuffered(false);
    scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
    scrollpane.setBackground(AwtUtils.netcoolBGColor);
  }

  public void setPreferredSize(Dimension d)
  {
    // Sizes the scroll pane rather than this panel, since the scroll pane is what getComponent
    // hands out.
    scrollpane.setPreferredSize(d);
  }

  public Component getComponent()
  {
    return scrollpane;
  }

  /**
   * Colour comes from the Severity variable of ObjectServerEventContainer events only. Null
   * events, other container types, and a missing or non-Integer Severity all give white.
   */
  public Color getEventColor(EventContainer event)
  {
    if (event == null || !(event instanceof ObjectServerEventContainer))
      return Color.white;
    else
    {
      Color defColor = Color.white;
      Integer sevc = null;
      try
      {
        sevc = ((Integer) event.getVar("Severity"));
      }
      catch (ClassCastException e)
      {
        sevc = null;
      }

      if (sevc != null)
      {
        int sevi = sevc.intValue();
        // Severities above CRITICAL are clamped to CRITICAL's colour, so a severity one above
        // CRITICAL shows the same colour as CRITICAL.
        if (sevi <= FaultSeverity.CRITICAL)
          return FaultSeverity.colorValues[sevi];
        else
          return FaultSeverity.colorValues[FaultSeverity.CRITICAL];
      }
      else
      {
        return defColor;
      }
    }
  }

  /**
   * Return the filter NCChoice
   */
  public NCChoice getFilterChoice()
    throws Exception
  {
    // Built once; later calls return the same choice with its listener already attached.
    if (filterChoice != null)
      return filterChoice;

    filterChoice = new NCChoice();
    String none = new String("None");
    // None is the first entry, and selecting it clears the model's filter.
    filterChoice.addItem(none);

    // The remaining entries are the top-level org nodes of type Filter, added as OrgNodeIdentifier
    // objects in cursor order.
    int cursorID = ORBClient.getCursorIntoTopLevelOrgNodesOf("Filter", null);
    CursorEnumerator ce = new CursorEnumerator(cursorID);
    while (ce.hasMoreElements())
    {
      OrgNodeIdentifier ident = (OrgNodeIdentifier) ce.nextElement();
      filterChoice.addItem(ident);
    }

    filterChoice.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // new item chosen
        try
        {
          // Compared by string form, since the entries mix a String and OrgNodeIdentifier objects.
          String selected = "" + filterChoice.getSelectedItem();
          if (selected.equals("None"))
          {
            getTableModel().setFilter(null);
          }
          else
          {
            // For a filter node, its memento is fetched and its filter string becomes the model's
            // filter; any exception, including a failed cast, goes to Response.catchException
            // along with the choice.
            FilterHolderMemento filterlist = (FilterHolderMemento) ORBClient.getOrgNodeMemento((OrgNodeIdentifier) filterChoice.getSelectedItem(), false);
            getTableModel().setFilter(filterlist.getFilterString());
          }
        }
        catch (Exception ex)
        {
          Response.catchException(ex, filterChoice);
        }
      }
    });

    return filterChoice;
  }

  /**
   * One JLabel is reused for every cell, so each call must set its text, colours and font afresh.
   */
  class ColoredLabelRenderer
    implements TableCellRenderer
  {
    JLabel l;
    EventContainerTableModel tableModel;

    public ColoredLabelRenderer(EventContainerTableModel model)
    {
      l = new JLabel("test");
      tableModel = model;
    }

    public Component getTableCellRendererComponent(
      JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
    {
      // Opaque is needed for the background colour to be painted.
      l.setOpaque(true);
      // Integers greater than 788000000 are multiplied by 1000 as a long, avoiding int overflow,
      // and formatted by Util.getDateString; other values show their toString, and null shows as
      // empty.
      if (obj == null)
        l.setText("");
      else if (obj instanceof Integer && ((Integer) obj).intValue() > 788000000)
        l.setText(Util.getDateString(((Integer) obj).intValue() * 1000L));
      else
        l.setText(obj.toString());

      // Unselected rows take the severity colour of the row's event, while selected rows turn
      // white, so selection shows as loss of colour.
      if (!isSelected)
      {
        Color col = getEventColor(tableModel.getEventContainerAt(row));
        l.setBackground(col);
        l.setForeground(Color.black);
      }
      else
      {
        l.setBackground(Color.white);
        l.setForeground(Color.black);
      }
      l.setFont(AwtUtils.netcoolFont);
      return l;
    }
  }

  static Class stringClass;
  static Class integerClass;
  static Class longClass;

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so setup needs no throws
   * clause.
   */
  static Class classForName(String n)
  {
    try
    {
      return Class.forName(n);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static class EventContainerTableConfigPanel extends LinePanel
  {
    Accumulator accumulator;
    EventContainerTableModel model;
    NCTextArea filterTA;
    private final EventContainerTableViewer viewer;

    public EventContainerTableConfigPanel(EventContainerTableViewer _viewer, EventContainerTableModel model)
      throws Exception
    {
      viewer = _viewer;
      this.model = model;
      filterTA = new NCTextArea(4, 40);

      accumulator = new Accumulator(10);
      setFill(false);
      add(accumulator, true);

      NCLabel filterLabel = new NCLabel("Filter:", NCLabel.LEFT);
      filterLabel.setFont(AwtUtils.netcoolFont);
      add(filterLabel, true);

      add(filterTA, true);

      setCurrentObject(model);

      CmdButton filterBuilderButton =
        new CmdButton(new Command()
        {
          public String getText()
          {
            return "Build Filter";
          }

          public String getDescription()
          {
            return "Construct new filter with graphical filter builder";
          }

          public boolean doit(Object data)
            throws Exception
          {
            return true;
          }
        });

    }

    /**
     * Clears the accumulator first so repeated loads don't duplicate choices. It then lists every
     * available type and moves the displayed ones to the selected side.
     */
    public void setCurrentObject(EventContainerTableModel model)
      throws Exception
    {
      filterTA.setText(model.getFilter());
      accumulator.removeAllSelectionsAndItems();
      accumulator.addChoices(model.enumerateAvailableTypes());
      accumulator.moveToSelectedList(model.enumerateDisplayTypes());
    }

    /**
     * Writes the selected types, in the accumulator's selection order, and the filter text back
     * into the model given to the constructor.
     */
    public void read()
      throws Exception
    {
      String[] displayTypes = Utils.enumToStringArray(accumulator.getNumSelections(), accumulator.enumerateSelections());
      model.setDisplayTypes(displayTypes);
      model.setFilter(filterTA.getText());
    }
  }
}
