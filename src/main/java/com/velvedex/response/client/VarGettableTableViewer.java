/*
 * Wraps a VarGettableTableModel in a sortable JTable inside a scroll pane and colors each row by
 * the Severity variable of its row object. setTableModel must run before the component is used: it
 * applies any stored column names, puts a TableSorter between the table and the model, and calls
 * setup, which creates the renderers and the scroll pane. Commands built on first request save,
 * remove or show the column and filter preferences, and open a dialog where the panel edits the
 * displayed columns and filter text. A separate choice lists top-level org nodes of a configurable
 * type and passes the chosen node's filter string to the model.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.TableSorter;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.netcool.FaultSeverity;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.CursorEnumerator;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.FilterHolderMemento;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

public class VarGettableTableViewer
    extends NCPanel {
  /**
   * The unsorted model; it stays null until setTableModel, and while it is null the save and print
   * commands return false and report that they cannot run.
   */
  private VarGettableTableModel dataModel;

  protected JTable table;

  /**
   * Created by setup, so setPreferredSize and getComponent work only after setTableModel has run.
   */
  private JScrollPane scrollpane;

  private boolean prototypeSet = false;

  /**
   * Package-private so the nested config panel's read can check the current selection when its
   * filter text is empty.
   */
  NCChoice filterChoice;

  /**
   * Each command is created by its getter on first request and reused afterwards.
   */
  protected Command
      changeDisplayTypesCmd = null,
      saveFieldsAndFilterPreferencesCmd = null,
      printUserPreferencesCmd = null,
      removeFieldsAndFilterPreferencesCmd = null;

  /**
   * Created the first time the change-display-types command runs and then reused; each later run
   * reloads it from the model.
   */
  protected VarGettableTableConfigPanel varGettableTableConfigPanel;

  protected RespDialog varGettableTableConfigPanelDialog;

  /**
   * Preference keys shared by the save command, the remove command and setTableModel;
   * setTableModel applies only the stored column names.
   */
  public static final String DISPLAY_TYPES_PREF = "VarGettableTableViewerFields";

  public static final String DISPLAY_SIZES_PREF = "VarGettableTableViewerSizes";

  public static final String FILTER_PREF = "VarGettableTableViewerFilter";

  /**
   * When null, selected cells render black on white; otherwise they render white text on this
   * color.
   */
  private Color selectionColor;

  /**
   * Sits between the JTable and dataModel, so a view row must be mapped to a model row before the
   * model is asked for that row's object.
   */
  private TableSorter sorter;

  /**
   * Only styles the table; the model, renderers and scroll pane come later from setTableModel.
   */
  public VarGettableTableViewer() {
    table = new JTable();
    table.setBackground(AwtUtils.netcoolBGColor);
    table.setForeground(AwtUtils.netcoolFGColor);
    table.setFont(AwtUtils.netcoolFont);
    // setup later switches this to AUTO_RESIZE_OFF.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
  }

  public Command getSaveFieldsAndFilterPreferencesCmd() {
    if (saveFieldsAndFilterPreferencesCmd == null) {

      // Stores the current column names, a fixed size of "10" for each column, and the filter,
      // then persists all user preferences.
      saveFieldsAndFilterPreferencesCmd = new Command() {
        public boolean doit(Object event)
            throws Exception {
          if (dataModel == null)
            return false;

          String[] displayTypesA, displayColumnSizes;

          // Both arrays are sized from the same vector the enumeration walks, so counter stays
          // within bounds.
          displayTypesA = new String[dataModel.getNumDisplayTypes()];
          displayColumnSizes = new String[dataModel.getNumDisplayTypes()];
          Enumeration e = dataModel.enumerateDisplayTypes();
          int counter = 0;
          while (e.hasMoreElements()) {
            // Concatenating with "" converts each element to its string form.
            String next = "" + e.nextElement();
            displayTypesA[counter] = next;

            displayColumnSizes[counter++] = "10";
          }
          ORBClient.setUserPreference(DISPLAY_TYPES_PREF, displayTypesA);
          ORBClient.setUserPreference(DISPLAY_SIZES_PREF, displayColumnSizes);
          // A null filter is stored as the empty string, which setFilter treats as clearing the
          // filter.
          String filter = dataModel.getFilter();
          if (filter == null)
            filter = "";
          ORBClient.setUserPreference(FILTER_PREF, filter);
          ORBClient.saveUserPreferences();
          return true;
        }

        public boolean canDoCommand() {
          return dataModel != null;
        }

        public String getText() {
          return "Save Preferences";
        }

        public String getDescription() {
          return "Save field and filter preferences for the Hibernating Action Tree Viewer";
        }
      };
    }
    return saveFieldsAndFilterPreferencesCmd;
  }

  public Command getRemoveFieldsAndFilterPreferencesCmd() {
    if (removeFieldsAndFilterPreferencesCmd == null) {

      removeFieldsAndFilterPreferencesCmd = new Command() {
        public boolean doit(Object event)
            throws Exception {

          // With these keys cleared, a later setTableModel finds no stored columns and keeps the
          // model's own display types.
          ORBClient.setUserPreference(DISPLAY_TYPES_PREF, null);
          ORBClient.setUserPreference(DISPLAY_SIZES_PREF, null);

          ORBClient.setUserPreference(FILTER_PREF, null);
          ORBClient.saveUserPreferences();
          return true;
        }

        public boolean canDoCommand() {
          return true;
        }

        public String getText() {
          return "Remove Preferences";
        }

        public String getDescription() {
          return "Remove field and filter preferences for the Hibernating Action Tree Viewer";
        }
      };
    }
    return removeFieldsAndFilterPreferencesCmd;
  }

  public Command getPrintUserPreferencesCmd() {
    if (printUserPreferencesCmd != null)
      return printUserPreferencesCmd;

    // Builds one line per displayed column with its index, then the filter between ::: markers,
    // and shows the text in an information dialog over the active frame.
    printUserPreferencesCmd = new Command() {
      public boolean doit(Object event)
          throws Exception {
        if (dataModel == null)
          return false;

        String[] displayTypesA, displayColumnSizes;

        displayTypesA = new String[dataModel.getNumDisplayTypes()];
        displayColumnSizes = new String[dataModel.getNumDisplayTypes()];

        Enumeration e = dataModel.enumerateDisplayTypes();
        int counter = 0;
        String total = "";
        while (e.hasMoreElements()) {
          String next = "" + e.nextElement();
          total += ("Column " + counter + " is: " + next + ":::"
                    + displayColumnSizes[counter++] + "\n");
        }

        // A null filter shows up as the text null here, because string concatenation converts it
        // that way.
        total += (":::" + dataModel.getFilter() + ":::");

        MsgDialog md = new MsgDialog(Response.getActiveFrame(), MsgDialog.BUTTONS_OK, MsgDialog.IMAGE_INFORMATION,
                                     "User Preferences", total);

        md.setVisible(true);
        return true;
      }

      public boolean canDoCommand() {
        return dataModel != null;
      }

      public String getText() {
        return "Print Preferences";
      }

      public String getDescription() {
        return "Print field and filter preferences for the Hibernating Action Tree Viewer";
      }
    };
    return printUserPreferencesCmd;
  }

  public Command getChangeDisplayTypesCmd() {
    if (changeDisplayTypesCmd == null) {
      changeDisplayTypesCmd = new Command() {
        public boolean doit(Object event)
            throws Exception {

          // The panel is bound to the model that is current on first use; setCurrentObject below
          // rebinds it each time the dialog opens.
          if (varGettableTableConfigPanel == null)
            varGettableTableConfigPanel =
                new VarGettableTableConfigPanel(VarGettableTableViewer.this,
                                                getTableModel());

          if (varGettableTableConfigPanelDialog == null) {
            // The dialog's owner is the frame that contains the table, looked up on first use.
            JFrame activeFrame =
                AwtUtils.getJFrame(table);

            varGettableTableConfigPanelDialog =
                new RespDialog(activeFrame,
                               RespDialog.BUTTONS_ACCEPTCANCEL, null,
                               "Modify Table View",
                               "Modify Table View",
                               varGettableTableConfigPanel, false);

            // Actions that the dialog reports call read to write the panel back to the model;
            // exceptions go to Response.catchException and do not escape the listener.
            varGettableTableConfigPanelDialog.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                try {
                  varGettableTableConfigPanel.read();
                } catch (Exception ex) {
                  Response.catchException(ex);
                }
              }
            });
          }

          // Reloads the panel from the model so it shows the current columns and filter rather
          // than whatever was last edited.
          varGettableTableConfigPanel.setCurrentObject(getTableModel());
          varGettableTableConfigPanelDialog.setVisible(true);
          return true;
        }

        public String getText() {return ""; }

        // The command's text is empty and it supplies this image instead.
        public Image getImage() {
          return ORBClient.getImage("OperatorView.gif", true);

        }

        public String getDescription() {
          return "View Builder";
        }
      };
    }
    return changeDisplayTypesCmd;
  }

  public VarGettableTableModel getTableModel() {
    return dataModel;
  }

  protected ListSelectionModel getSelectionModel() {
    return table.getSelectionModel();
  }

  protected void tableWasResorted() {
    Debug.println("VarGettableTableViewer.tableWasResorted");
  }

  /**
   * Stored column names, when present, replace the model's display types before the model is
   * wrapped by the sorter.
   */
  public void setTableModel(VarGettableTableModel model)
      throws Exception {
    String[] displayTypesA = (String[]) ORBClient.getUserPreference(
        DISPLAY_TYPES_PREF);
    String[] displayColumnSizes = (String[]) ORBClient.getUserPreference(
        DISPLAY_SIZES_PREF);
    if (displayTypesA != null)
      model.setDisplayTypes(displayTypesA);

    sorter = new TableSorter(model);

    table.setModel(sorter);
    // dataModel must be set before setup, which passes it to every renderer.
    dataModel = model;

    // Header clicks sort through the sorter, and each completed sort calls tableWasResorted, which
    // subclasses can override.
    sorter.addMouseListenerToHeaderInTable(table);

    sorter.addSortSubscriber(new Subscriber() {
      public void update(Object arg1, Object arg2) {
        tableWasResorted();
      }
    });

    setup();
  }

  /**
   * Both row mappings go through sorter, so they need setTableModel to have run.
   */
  protected int getViewRowFromModelRow(int row) {
    return sorter.getViewRowFromModelRow(row);
  }

  protected int getModelRowFromViewRow(int row) {
    return sorter.getModelRowFromViewRow(row);
  }

  public JTable getJTable() {
    return table;
  }

  /**
   * Installs a ColoredLabelRenderer for String, Integer, Long and Object cells, each bound to
   * dataModel; the Object entry covers other cell classes, because JTable looks up renderers
   * through superclasses.
   */
  protected void setup() {

    // The static Class fields are filled on first use through classForName and reused afterwards.
    table.setDefaultRenderer(stringClass != null ? stringClass :
                             (stringClass = classForName("java.lang.String")),
                             new ColoredLabelRenderer(dataModel));
    table.setDefaultRenderer(integerClass != null ? integerClass :
                             (integerClass =
                              classForName("java.lang.Integer")),
                             new ColoredLabelRenderer(dataModel));
    table.setDefaultRenderer(longClass != null ? longClass :
                             (longClass = classForName("java.lang.Long")),
                             new ColoredLabelRenderer(dataModel));
    table.setDefaultRenderer(objectClass != null ? objectClass :
                             (objectClass = classForName("java.lang.Object")),
                             new ColoredLabelRenderer(dataModel));

    scrollpane = new JScrollPane(table);
    scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
    scrollpane.setBackground(AwtUtils.netcoolBGColor);
    // Replaces the constructor's AUTO_RESIZE_ALL_COLUMNS, so columns keep their widths and the
    // scroll pane can scroll sideways.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.sizeColumnsToFit( -1);
  }

  public void setPreferredSize(Dimension dim) {
    scrollpane.setPreferredSize(dim);
  }

  public void setSelectionColor(Color colour) {
    selectionColor = colour;
  }

  public java.awt.Component getComponent() {
    return scrollpane;
  }

  /**
   * Reads Severity as an Integer. Values above FaultSeverity.CRITICAL are clamped to the critical
   * color; for example, severity 2 picks colorValues[2]. A null object, a missing value or a
   * lookup that throws, including a ClassCastException from a non-Integer value, gives white.
   */
  public Color getEventColor(VarGettable evt) {
    if (evt != null) {
      int severity = 4;

      Integer sev = null;
      try {
        sev = (Integer) evt.getVar("Severity");
      } catch (Exception ex) {
        sev = null;
      }
      if (sev != null) {
        severity = sev.intValue();
        return severity > FaultSeverity.CRITICAL ? FaultSeverity.colorValues[FaultSeverity.CRITICAL] :
            FaultSeverity.colorValues[severity];
      }
    }
    return Color.white;
  }

  /**
   * Built once: a None entry followed by the top-level org nodes of the configured type, plus a
   * listener that passes the chosen filter to the model.
   */
  public NCChoice getFilterChoice()
      throws Exception {
    if (filterChoice != null)
      return filterChoice;

    filterChoice = new NCChoice();

    filterChoice.addItem(new String("None"));

    // The property value "null" or an empty value falls back to "Filter", the same as when it is
    // unset.
    String type = System.getProperty("impact.client.celview.filtertype",
                                     "Filter");
    if (type.equals("null") || type.equals(""))
      type = "Filter";

    // Each element of the cursor is an OrgNodeIdentifier that is added as a choice item, so the
    // listener can cast the selection back to one.
    int cursorId = ORBClient.getCursorIntoTopLevelOrgNodesOf(type, null);

    CursorEnumerator enumer = new CursorEnumerator(cursorId);

    while (enumer.hasMoreElements()) {
      OrgNodeIdentifier oni = (OrgNodeIdentifier) enumer.nextElement();
      filterChoice.addItem(oni);
    }

    filterChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ev) {
        try {
          // Choosing None calls setFilter(null), which fires even when the filter is already null;
          // any other item supplies its filter string from the node's memento.
          if (("" + filterChoice.getSelectedItem()).equals("None")) {
            getTableModel().setFilter(null);
          }
          else {
            FilterHolderMemento mb = (FilterHolderMemento) ORBClient.
                getOrgNodeMemento( (OrgNodeIdentifier) filterChoice.
                                  getSelectedItem(), false);

            getTableModel().setFilter(mb.getFilterString());
          }

        } catch (Exception e) {
          // Failures are reported against the choice component and are not thrown out of the
          // listener.
          Response.catchException(e, filterChoice);
        }
      }
    });
    return filterChoice;
  }

  /**
   * Cached Class objects used as renderer keys in setup.
   */
  static Class stringClass;
  static Class integerClass;
  static Class objectClass;
  static Class longClass;

  /**
   * One JLabel serves every cell, so each call resets its text, colors and font to keep state from
   * leaking between cells.
   */
  class ColoredLabelRenderer
      implements TableCellRenderer {
    JLabel label;
    VarGettableTableModel tableModel;

    public ColoredLabelRenderer(VarGettableTableModel tableModel) {
      label = new JLabel("test");
      this.tableModel = tableModel;
    }

    public Component getTableCellRendererComponent(JTable table2, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int viewRow, int column) {
      // The JTable passes view rows, which sorting may have reordered, so the row object used for
      // coloring must be fetched by model row.
      int row = getModelRowFromViewRow(viewRow);
      label.setOpaque(true);
      if (value == null) {
        label.setText("");
      }
      // large integers are treated as timestamps in seconds
      else if ( (value instanceof Integer) &&
               ( ( (Integer) value).intValue() > 788000000)) {
        // Multiplying by 1000L widens to long first, so 1000000000 seconds becomes 1000000000000
        // milliseconds without int overflow.
        label.setText(Util.getDateString( ( (Integer) value).intValue() * 1000L));
      }
      else
        label.setText(value.toString());

      // Unselected cells take the row's severity color from getEventColor, with black text.
      if (isSelected == false) {
        Color color = getEventColor(tableModel.getVarGettableAt(row));
        label.setBackground(color);
        label.setForeground(Color.black);
      }
      else if (selectionColor == null) {
        label.setBackground(Color.white);
        label.setForeground(Color.black);
      }
      else {
        label.setBackground(selectionColor);
        label.setForeground(Color.white);
      }

      label.setFont(AwtUtils.netcoolFont);
      return label;
    }
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the call
   * can sit inside the field-initialising expressions in setup.
   */
  static Class classForName(String title) {
    try {
      return Class.forName(title);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Edits the model's displayed columns through an Accumulator of available and selected types,
   * and its filter through a text area; read writes both back to the model.
   */
  static class VarGettableTableConfigPanel
      extends LinePanel {
    Accumulator accumulator;

    VarGettableTableModel model;

    NCTextArea filterTA;

    private final VarGettableTableViewer viewer;

    public VarGettableTableConfigPanel(VarGettableTableViewer vi,
                                       VarGettableTableModel model1) throws
        Exception {
      viewer = vi;
      model = model1;

      filterTA = new NCTextArea(4, 40);
      accumulator = new Accumulator(10);

      setFill(false);
      add(accumulator, true);

      JComponent comp = new NCLabel("Filter:", JLabel.LEFT);
      comp.setFont(AwtUtils.netcoolFont);

      add(comp, true);
      add(filterTA, true);
      // Called only after filterTA and accumulator exist, since it fills both of them.
      setCurrentObject(model1);

      new CmdButton(new Command() {
        public String getText() {
          return "Build Filter";
        }

        public String getDescription() {
          return "Construct new filter with graphical filter builder";
        }

        public boolean doit(Object obj) throws Exception {
          return true;
        }
      });
    }

    /**
     * Clears the accumulator, offers every available type, then moves the currently displayed
     * types to the selected list so the selection matches the model.
     */
    public void setCurrentObject(VarGettableTableModel model1) throws
        Exception {
      model = model1;
      filterTA.setText(model1.getFilter());
      accumulator.removeAllSelectionsAndItems();
      accumulator.addChoices(model1.enumerateAvailableTypes());
      accumulator.moveToSelectedList(model1.enumerateDisplayTypes());
    }

    /**
     * The selected types become the new columns first, which fires a structure change; then a
     * non-empty text filter wins.
     */
    public void read() throws Exception {
      String[] displayTypesA = Utils.enumToStringArray(accumulator.
          getNumSelections(), accumulator.enumerateSelections());
      model.setDisplayTypes(displayTypesA);

      String filter = filterTA.getText();

      if (!filter.equals("")) {
        model.setFilter(filter);
      }
      else {
        try {
          // With empty text the viewer's choice decides: None clears the filter, and otherwise the
          // selected node's memento supplies it; a null selection leaves the filter unchanged.
          if (("" + viewer.filterChoice.getSelectedItem()).equals("None")) {
            viewer.getTableModel().setFilter(null);
          }
          else {
            OrgNodeIdentifier oni = (OrgNodeIdentifier) viewer.filterChoice.
                getSelectedItem();
            if (oni != null) {
              FilterHolderMemento mb = (FilterHolderMemento) ORBClient.
                  getOrgNodeMemento(oni, false);
              viewer.getTableModel().setFilter(mb.getFilterString());
            }
          }

        } catch (Exception ex) {
          // Errors are reported against the choice component, as in the choice's own listener.
          Response.catchException(ex, viewer.filterChoice);
        }
      }
    }
  }
}
