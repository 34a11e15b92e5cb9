package com.velvedex.response.client;

import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTable;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.UserParameters;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Editor of a parameter list (the fields of a data type): a table with one row per parameter,
 * buttons to add, edit and delete rows through the parameter's modal editor, and optionally a
 * button that marks rows as key fields. Listeners hear of added, renamed and removed parameters
 * (the event's command is the parameter name; a rename's source is the old name).
 */
public class UserParametersEditor implements Editor
{
  protected UserParameters current;
  protected UserParametersTableModel userParametersTableModel = new UserParametersTableModel();
  protected NCTable userParametersTable;
  protected NCTextArea userParameterDescriptionTF = new NCTextArea(2, 30);
  protected ActionListener addParameterListener;
  protected ActionListener editParameterListener;
  protected ActionListener removeParameterListener;
  protected ActionListener actionListeners;
  /**
   * Names of the parameters marked as key fields. They are kept in step on rename and delete.
   */
  protected Vector keys = new Vector();
  protected boolean keyCmdEnabled = false;
  Command addC, editC, deleteC, keyC;
  CmdButton keyB;
  NCPanel panel;

  /**
   * Rows hold the parameter holders; the key column shows only while key marking is enabled.
   */
  protected class UserParametersTableModel extends AbstractTableModel
  {
    Vector rows = new Vector();

    public int getRowCount()
    {
      return rows.size();
    }

    public int getColumnCount()
    {
      // Key is the last column, so dropping it when disabled leaves the other four column indexes
      // unchanged.
      return keyCmdEnabled ? 5 : 4;
    }

    public String getColumnName(int c)
    {
      // Indexed by column. Index 4 is reached only while key marking is enabled.
      return new String[] {"Name", "Display Name", "Type", "Alias", "Key"}[c];
    }

    public UserParameterHolder getValueAt(int row)
    {
      return (UserParameterHolder) rows.elementAt(row);
    }

    public Object getValueAt(int row, int c)
    {
      UserParameterHolder h = getValueAt(row);
      switch (c)
      {
        case 0:
          return h.getUserParameterName();
        case 1:
          return h.getUserParameterDisplayName();
        case 2:
          String[] types = getUserParameterTypes();
          int t = h.getUserParameterType();
          // A type outside the name list is shown as its number, so type 7 with fewer names shows
          // as "7".
          return t >= 0 && t < types.length ? types[t] : "" + t;
        case 3:
          return h.getUserParameterAlias();
        default:
          // Column 4 shows Key while the row's name is in keys.
          return keys.contains(h.getUserParameterName()) ? "Key" : "";
      }
    }

    public SizedEnumerationIfc getAllValues()
    {
      return new SizedEnumeration(rows.elements(), rows.size());
    }

    public void add(UserParameterHolder h)
    {
      rows.addElement(h);
      // An appended row takes the last index, so the insert event names only that row.
      fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void update(int idx, UserParameterHolder h)
    {
      rows.setElementAt(h, idx);
      fireTableRowsUpdated(idx, idx);
    }

    public void remove(int idx)
    {
      rows.removeElementAt(idx);
      fireTableRowsDeleted(idx, idx);
    }

    public void removeAll()
    {
      rows.removeAllElements();
      fireTableDataChanged();
    }
  }

  public UserParametersEditor() throws Exception
  {
    userParametersTable = new NCTable(userParametersTableModel);
    // Single selection lets every command act on getSelectedRow alone.
    userParametersTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    userParameterDescriptionTF.setEditableWithColorChange(false);

    addC = new Command()
    {
      public boolean doit(Object o) throws Exception
      {
        addUserParameter();
        return true;
      }

      public Image getImage()
      {
        return ORBClient.getImage("AddField.gif", true);
      }

      public String getDescription()
      {
        return "Add Field";
      }
    };
    editC = new SelectionCommand("Edit.gif", "Edit Field")
    {
      public boolean doit(Object o) throws Exception
      {
        editUserParameter(userParametersTable.getSelectedRow());
        return true;
      }
    };
    deleteC = new SelectionCommand("Delete.gif", "Delete Field")
    {
      public boolean doit(Object o) throws Exception
      {
        removeUserParameter(userParametersTable.getSelectedRow());
        return true;
      }
    };
    keyC = new SelectionCommand("key1c.gif", "Mark or Unmark as Key Field")
    {
      public boolean doit(Object o) throws Exception
      {
        int row = userParametersTable.getSelectedRow();
        String name = userParametersTableModel.getValueAt(row).getUserParameterName();
        // Toggles the mark. removeElement returns false when the name was not a key, and then it
        // is added.
        if (!keys.removeElement(name))
          keys.addElement(name);
        // Repaints the row so its Key column follows.
        userParametersTableModel.fireTableRowsUpdated(row, row);
        fireActionListeners(name);
        return true;
      }
    };

    userParametersTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        int row = userParametersTable.getSelectedRow();
        // With nothing selected the row is -1, and the description box is cleared.
        userParameterDescriptionTF.setText(row < 0 ? "" : userParametersTableModel.getValueAt(row).getUserParameterDescription());
        // Republishes so the selection commands are enabled only while a row is selected.
        editC.publish();
        deleteC.publish();
        keyC.publish();
      }
    });

    Dimension d = new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE);
    LinePanel buttons = new LinePanel(LinePanel.VERTICAL, true);
    buttons.setFill(false, false);
    buttons.add(new CmdButton(d, true, addC));
    buttons.add(new CmdButton(d, true, editC));
    buttons.add(new CmdButton(d, true, deleteC));
    keyB = new CmdButton(d, true, keyC);
    // Stays hidden until setKeyCmdEnabled(true).
    keyB.setVisible(false);
    buttons.add(keyB);

    JScrollPane jsp = new JScrollPane(userParametersTable);
    jsp.setPreferredSize(new Dimension(450, 150));
    panel = new NCPanel(new BorderLayout());
    panel.add(jsp, BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.EAST);
    panel.add(userParameterDescriptionTF, BorderLayout.SOUTH);
  }

  /**
   * A toolbar command that needs a selected row.
   */
  abstract class SelectionCommand extends Command
  {
    String image, description;

    SelectionCommand(String image, String description)
    {
      this.image = image;
      this.description = description;
    }

    /**
     * getSelectedRow gives -1 when no row is selected.
     */
    public boolean canDoCommand()
    {
      return userParametersTable.getSelectedRow() != -1;
    }

    public Image getImage()
    {
      return ORBClient.getImage(image, true);
    }

    public String getDescription()
    {
      return description;
    }
  }

  /**
   * The type names offered for a parameter; a holder's type is an index into them.
   */
  public String[] getUserParameterTypes()
  {
    return UserParameters.USER_PARAMETER_TYPES;
  }

  /**
   * A new, empty row for the add command.
   */
  UserParameterHolder createHolder()
  {
    return new UserParameterHolder();
  }

  void loadUserParameters() throws Exception
  {
    userParametersTableModel.removeAll();
    // removeAll runs first, so a list with no names leaves the table empty rather than keeping old
    // rows.
    if (current == null || current.getUserParameterNames() == null)
      return;
    String[] names = current.getUserParameterNames();
    String[] displayNames = current.getUserParameterDisplayNames();
    String[] descriptions = current.getUserParameterDescriptions();
    int[] types = current.getUserParameterTypes();
    String[] aliases = current.getUserParameterAliases();
    boolean[] natives = current.getUserParameterNativeParameters();
    // Missing display names and aliases fall back to the name, and missing descriptions to an
    // empty string. A null natives array marks every row native. All arrays are read by the same
    // index, so each must be at least as long as names.
    for (int i = 0; i < names.length; i++)
      userParametersTableModel.add(new UserParameterHolder(names[i],
          displayNames[i] == null ? names[i] : displayNames[i],
          descriptions[i] == null ? "" : descriptions[i], Integer.valueOf(types[i]),
          aliases[i] == null ? names[i] : aliases[i], natives == null || natives[i]));
  }

  void addUserParameter() throws Exception
  {
    final UserParameterHolder uph = createHolder();
    // Taken before the window opens, because the window is unregistered under this name whatever
    // the outcome.
    final String windowName = uph.getName();
    final EditorWindow ew = new EditorWindow(uph);
    ew.setVisible(true);
    ew.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // "null" is the window's cancel
        if (!evt.getActionCommand().equals("null"))
        {
          // Rows added through the editor are not native, unlike loaded rows that have no stored
          // flag.
          uph.setUserParameterNativeParameter(false);
          userParametersTableModel.add(uph);
          int last = userParametersTableModel.getRowCount() - 1;
          // Selecting the new row also updates the description and the command states.
          userParametersTable.setRowSelectionInterval(last, last);
          if (addParameterListener != null)
            addParameterListener.actionPerformed(new ActionEvent(this, 0, uph.getUserParameterName()));
          fireActionListeners(uph.getUserParameterName());
        }
        Response.unregisterModalWindow(windowName);
        ew.dispose();
      }
    });
  }

  void editUserParameter(final int idx) throws Exception
  {
    final UserParameterHolder uph = userParametersTableModel.getValueAt(idx);
    // The old name, kept to detect a rename after the edit and to unregister the window.
    final String paramName = uph.getName();
    final EditorWindow ew = new EditorWindow(uph);
    ew.setVisible(true);
    ew.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        if (!evt.getActionCommand().equals("null"))
        {
          userParametersTableModel.update(idx, uph);
          userParameterDescriptionTF.setText(uph.getUserParameterDescription());
          String newName = uph.getUserParameterName();
          // A rename moves any key mark to the new name. Edit listeners get the old name as the
          // source.
          if (!paramName.equals(newName))
          {
            if (keys.removeElement(paramName))
              keys.addElement(newName);
            if (editParameterListener != null)
              editParameterListener.actionPerformed(new ActionEvent(paramName, 0, newName));
          }
          fireActionListeners(newName);
        }
        Response.unregisterModalWindow(paramName);
        ew.dispose();
      }
    });
  }

  void removeUserParameter(int idx)
  {
    // The name is read before the row goes, so the key mark and the listeners can still use it.
    String name = userParametersTableModel.getValueAt(idx).getUserParameterName();
    userParametersTableModel.remove(idx);
    keys.removeElement(name);
    if (removeParameterListener != null)
      removeParameterListener.actionPerformed(new ActionEvent(this, 0, name));
    fireActionListeners(name);
  }

  void fireActionListeners(String name)
  {
    if (actionListeners != null)
      actionListeners.actionPerformed(new ActionEvent(this, 0, name));
  }

  /**
   * True if name is one of the non-null entries of names.
   */
  protected boolean isNameExists(String name, String[] names)
  {
    for (int i = 0; i < names.length; i++)
      if (names[i] != null && names[i].equals(name))
        return true;
    return false;
  }

  /**
   * Rebuilds the parameter arrays from the rows; a repeated display name or alias is refused.
   */
  public void read() throws Exception
  {
    SizedEnumerationIfc se = userParametersTableModel.getAllValues();
    int n = se.size();
    String[] names = new String[n], displayNames = new String[n], descriptions = new String[n],
        aliases = new String[n];
    int[] types = new int[n];
    boolean[] natives = new boolean[n];
    for (int i = 0; i < n; i++)
    {
      UserParameterHolder h = (UserParameterHolder) se.nextElement();
      names[i] = h.getUserParameterName();
      // Each check sees only the earlier rows, since later slots are still null. A refused name
      // throws before current is touched, leaving it unchanged.
      if (isNameExists(h.getUserParameterDisplayName(), displayNames))
        throw new RespException("Display Name \"" + h.getUserParameterDisplayName() + "\" already exists. Please use another name");
      displayNames[i] = h.getUserParameterDisplayName();
      if (isNameExists(h.getUserParameterAlias(), aliases))
        throw new RespException("Alias \"" + h.getUserParameterAlias() + "\" already exists. Please use another name");
      aliases[i] = h.getUserParameterAlias();
      descriptions[i] = h.getUserParameterDescription();
      types[i] = h.getUserParameterType();
      natives[i] = h.getUserParameterNativeParameter();
    }
    if (current == null)
      current = new UserParameters();
    current.setUserParameterNames(names);
    current.setUserParameterDisplayNames(displayNames);
    current.setUserParameterDescriptions(descriptions);
    current.setUserParameterTypes(types);
    current.setUserParameterAliases(aliases);
    current.setUserParameterNativeParameters(natives);
  }

  public boolean setCurrentObject(Object object) throws Exception
  {
    // Any other object type fails the cast. Null just clears the table.
    current = (UserParameters) object;
    loadUserParameters();
    return true;
  }

  public Object getCurrentObject()
  {
    return current;
  }

  public Component getComponent()
  {
    return panel;
  }

  public String getName()
  {
    return "UserParametersEditor";
  }

  public String getHelpMap()
  {
    return "interface.data.window.datatype";
  }

  /**
   * Shows the key column and its button.
   */
  public void setKeyCmdEnabled(boolean enabled)
  {
    keyCmdEnabled = enabled;
    keyB.setVisible(enabled);
    // A structure change is needed because the column count depends on keyCmdEnabled.
    userParametersTableModel.fireTableStructureChanged();
  }

  public void setKeys(String[] keyFields)
  {
    keys.removeAllElements();
    // A null array clears all keys.
    for (int i = 0; keyFields != null && i < keyFields.length; i++)
      keys.addElement(keyFields[i]);
    // Full refresh, because any row's Key column may change.
    userParametersTableModel.fireTableDataChanged();
  }

  public String[] getKeys()
  {
    // Returns a new array on each call.
    String[] s = new String[keys.size()];
    keys.copyInto(s);
    return s;
  }

  /**
   * Marks every parameter of the current list as native, as stored procedures take them all.
   */
  public void makeAllParameterNamesNative()
  {
    if (current == null)
      return;
    // Only the stored flags change. A later read() rebuilds the flags from the table rows and
    // replaces these.
    boolean[] natives = new boolean[current.getNumParameters()];
    for (int i = 0; i < natives.length; i++)
      natives[i] = true;
    current.setUserParameterNativeParameters(natives);
  }

  public void addAddParameterListener(ActionListener l)
  {
    // The multicaster chains listeners. A null chain plus l is just l.
    addParameterListener = AWTEventMulticaster.add(addParameterListener, l);
  }

  public void addEditParameterListener(ActionListener l)
  {
    editParameterListener = AWTEventMulticaster.add(editParameterListener, l);
  }

  public void addRemoveParameterListener(ActionListener l)
  {
    removeParameterListener = AWTEventMulticaster.add(removeParameterListener, l);
  }

  public void addActionListener(ActionListener l)
  {
    actionListeners = AWTEventMulticaster.add(actionListeners, l);
  }
}
