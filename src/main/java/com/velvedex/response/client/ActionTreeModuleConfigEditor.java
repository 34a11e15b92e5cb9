/*
 * Builds the form for editing one action tree module record. An upper panel holds the name, the
 * image, the root action tree and the description. A lower panel holds two parameter tables, input
 * and return, each backed by an ATMParametersTableModel of ActionTreeModuleParameterHolder rows
 * and each with add, edit and delete commands. setCurrentObject copies a record into the widgets
 * and reloads both tables. read copies the widgets and table rows back into that same record,
 * registers or re-registers the name through ORBClient and submits the record. Row edits go
 * through EditorWindow dialogs, whose action event decides whether a change reaches the table.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCSortedChoice;
import com.velvedex.common.awt.NCTable;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.action.ActionTreeModuleInfo;
import com.velvedex.response.common.RespException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * <p/>
 * An Editor component for ActionTreeModuleInfo objects
 */

public class ActionTreeModuleConfigEditor implements Editor
{
    private NCTextField atmNameTF;
    private NCSortedChoice actionTreeC;
    private NCTextArea descTA;
    private NCTable inParamTable;
    private NCTable retParamTable;
    /**
     * One adaptor per image name returned by ORBClient.getImageNames at construction, in the same
     * order; this array is the data shown by imageChoices.
     */
    private TypeMementoEditor.ImageToNamedImageAdaptor [] images;
    private NCChoice imageChoices;

    /**
     * The record being edited. setCurrentObject sets it and read writes into it in place, so
     * setCurrentObject with a non-null object must run before read or getCurrentObject give useful
     * results.
     */
    private ActionTreeModuleInfo current;

    private LinePanel upperPanel;
    private LinePanel lowerPanel;

    private Command addNewInParamCmd;
    private Command editInParamCmd;
    private Command deleteInParamCmd;

    private Command addNewRetParamCmd;
    private Command editRetParamCmd;
    private Command deleteRetParamCmd;

    private ATMParametersTableModel inParamTableModel;
    private ATMParametersTableModel retParamTableModel;

    /**
     * Lazily cached Class for String, shared by all instances; the first ternary in the
     * constructor fills it and later uses reuse it. It is separate from the field of the same name
     * in ATMParametersTableModel.
     */
    static Class stringClass;

    public ActionTreeModuleConfigEditor() throws Exception
    {
        // One button size shared by all six toolbar CmdButtons of the two tables.
        Dimension d = new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE);

        upperPanel = new LinePanel();

        upperPanel.add(new NCLabelArea(" Name:  "));

        atmNameTF = new NCTextField(40);

        upperPanel.add(atmNameTF, 2, 1, true);

        upperPanel.add(new NCLabelArea(" Image:            "));

        // Image names are fetched once, when the editor is built, so names added on the server
        // later are not offered until a new editor is made.
        String [] names = ORBClient.getImageNames();
        images = new TypeMementoEditor.ImageToNamedImageAdaptor[names.length];

        for(int i = 0; i < names.length; i++)
        {
            String fileName = names[i];

            TypeMementoEditor.ImageToNamedImageAdaptor ina = new TypeMementoEditor.ImageToNamedImageAdaptor(fileName);

            images[i] = ina;
        }

        imageChoices = new NCChoice(images);

        upperPanel.add(imageChoices, 2, 1, true);

        upperPanel.add(new NCLabelArea(" UserDefinedActionTree:  "));

        actionTreeC = new NCSortedChoice();

        upperPanel.add(actionTreeC, 2, 1, true);

        // Asks ORBClient for action node names filtered by the single attribute "isRoot"; the
        // sorted choice is filled with the result.
        String [] actionsWithAttributs =
            ORBClient.getActionNodeNamesWithAttributes(new String[] { "isRoot" });

        actionTreeC.setChoiceData(actionsWithAttributs);

        upperPanel.add(new NCLabelArea(" Description:         "));

        descTA = new NCTextArea(3, 40);

        upperPanel.add(descTA, 2, 1, true);

        // The add commands do not override canDoCommand, so whether they are enabled comes from
        // Command's own default, not from the table selection.
        addNewInParamCmd = new Command()
                           {
                               public boolean doit(Object object)
                                   throws Exception
                               {
                                   addInParameter();

                                   return true;
                               }

                               public Image getImage()
                               {
                                   return ORBClient.getImage("AddField.gif", true);
                               }

                               public String getDescription()
                               {
                                   return "Add Input Parameter";
                               }
                           };

        editInParamCmd = new Command()
                         {
                             // JTable.getSelectedRow returns -1 when no row is selected, so this
                             // command reports itself usable only while a row of the input table
                             // is selected.
                             public boolean canDoCommand()
                             {
                                 int row = inParamTable.getSelectedRow();

                                 if(row != -1)
                                 {
                                     return true;
                                 }

                                 return false;
                             }

                             public boolean doit(Object object)
                                 throws Exception
                             {
                                 // Passes the current selection; canDoCommand has already reported
                                 // whether a row is selected.
                                 editInParameter(inParamTable.getSelectedRow());

                                 return true;
                             }

                             public Image getImage()
                             {
                                 return ORBClient.getImage("Edit.gif", true);
                             }

                             public String getDescription()
                             {
                                 return "Edit Input Parameter";
                             }
                         };

        deleteInParamCmd = new Command()
                           {
                               // Same selection test as the edit command, so edit and delete are
                               // usable under the same condition.
                               public boolean canDoCommand()
                               {
                                   int row = inParamTable.getSelectedRow();

                                   if(row != -1)
                                   {
                                       return true;
                                   }

                                   return false;
                               }

                               public boolean doit(Object object)
                                   throws Exception
                               {
                                   removeInParameter();

                                   return true;
                               }

                               public Image getImage()
                               {
                                   return ORBClient.getImage("Delete.gif", true);
                               }

                               public String getDescription()
                               {
                                   return "Delete Input Parameter";
                               }
                           };

        addNewRetParamCmd = new Command()
                            {
                                public boolean doit(Object object)
                                    throws Exception
                                {
                                    addRetParameter();

                                    return true;
                                }

                                public Image getImage()
                                {
                                    return ORBClient.getImage("AddField.gif", true);
                                }

                                public String getDescription()
                                {
                                    return "Add Return Parameter";
                                }
                            };

        // The return-parameter commands repeat the input ones but read retParamTable's selection
        // and act on retParamTableModel.
        editRetParamCmd = new Command()
                          {
                              public boolean canDoCommand()
                              {
                                  int row = retParamTable.getSelectedRow();

                                  if(row != -1)
                                  {
                                      return true;
                                  }

                                  return false;
                              }

                              public boolean doit(Object object)
                                  throws Exception
                              {
                                  editRetParameter(retParamTable.getSelectedRow());

                                  return true;
                              }

                              public Image getImage()
                              {
                                  return ORBClient.getImage("Edit.gif", true);
                              }

                              public String getDescription()
                              {
                                  return "Edit Return Parameter";
                              }
                          };

        deleteRetParamCmd = new Command()
                            {
                                public boolean canDoCommand()
                                {
                                    int row = retParamTable.getSelectedRow();

                                    if(row != -1)
                                    {
                                        return true;
                                    }

                                    return false;
                                }

                                public boolean doit(Object object)
                                    throws Exception
                                {
                                    removeRetParameter();

                                    return true;
                                }

                                public Image getImage()
                                {
                                    return ORBClient.getImage("Delete.gif", true);
                                }

                                public String getDescription()
                                {
                                    return "Delete Return Parameter";
                                }
                            };

        // Vertical button columns, later placed on the East side of each table's group box.
        LinePanel linePanelInput  = new LinePanel(LinePanel.VERTICAL, true);
        LinePanel linePanelOutput = new LinePanel(LinePanel.VERTICAL, true);

        linePanelInput.setFill(false, false);
        linePanelInput.add(new CmdButton(d, true, addNewInParamCmd));
        linePanelInput.add(new CmdButton(d, true, editInParamCmd));
        linePanelInput.add(new CmdButton(d, true, deleteInParamCmd));

        linePanelOutput.setFill(false, false);
        linePanelOutput.add(new CmdButton(d, true, addNewRetParamCmd));
        linePanelOutput.add(new CmdButton(d, true, editRetParamCmd));
        linePanelOutput.add(new CmdButton(d, true, deleteRetParamCmd));

        NCGroupBox lowerInputPanel = new NCGroupBox("Input Parameters Configuration");

        lowerInputPanel.setPreferredSize(new Dimension(500, 125));
        lowerInputPanel.setLayout(new BorderLayout());

        inParamTableModel = new ATMParametersTableModel();

        inParamTable = new NCTable(inParamTableModel);
        inParamTable.setBackground(AwtUtils.netcoolTextBGColor);
        // Single selection keeps getSelectedRow pointing at the one row the edit and delete
        // commands act on.
        inParamTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Each selection change is the moment canDoCommand's answer can change, so publish is
        // called on both selection-bound commands here.
        inParamTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                                                                  {
                                                                      public void valueChanged(ListSelectionEvent event)
                                                                      {
                                                                          editInParamCmd.publish();
                                                                          deleteInParamCmd.publish();
                                                                      }
                                                                  });

        // Registers the custom renderer for String cells. The model's getColumnClass reports
        // String for every column, so this renderer draws every cell of the table.
        inParamTable.setDefaultRenderer(stringClass == null?
                                        (stringClass = classForName("java.lang.String")):
                                        stringClass, new ATMParametersCellRenderer());

        lowerInputPanel.add(new JScrollPane(inParamTable));
        lowerInputPanel.add(linePanelInput, "East");

        NCGroupBox lowerOutputPanel = new NCGroupBox("Return Parameters Configuration");

        lowerOutputPanel.setPreferredSize(new Dimension(450, 125));
        lowerOutputPanel.setLayout(new BorderLayout());

        retParamTableModel = new ATMParametersTableModel();
        // Built the same way as the input table, including a single-selection mode and a String
        // renderer.
        retParamTable      = new NCTable(retParamTableModel);
        retParamTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        retParamTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                                                                   {
                                                                       public void valueChanged(ListSelectionEvent event)
                                                                       {
                                                                           editRetParamCmd.publish();
                                                                           deleteRetParamCmd.publish();
                                                                       }
                                                                   });

        // Reuses the String class already cached by the ternary above, since stringClass is set by
        // then.
        retParamTable.setDefaultRenderer(stringClass == null?
                                         (stringClass = classForName("java.lang.String")):
                                         stringClass, new ATMParametersCellRenderer());

        lowerOutputPanel.add(new JScrollPane(retParamTable));
        lowerOutputPanel.add(linePanelOutput, "East");

        lowerPanel = new LinePanel();

        // Both group boxes are added with fill enabled so the tables take up the space of the
        // lower panel.
        lowerPanel.setFill(true, true);
        lowerPanel.add(lowerInputPanel, true);
        lowerPanel.add(lowerOutputPanel, true);
    }

    /**
     * Returns false for null and then leaves both current and the widgets as they were. Any other
     * type than ActionTreeModuleInfo fails at the cast with a ClassCastException.
     */
    public boolean setCurrentObject(Object obj)
        throws Exception
    {
        if(obj == null)
        {
            return false;
        }

        current = (ActionTreeModuleInfo)obj;

        atmNameTF.setText(current.getActionTreeModuleName());
        actionTreeC.setSelectedItem(current.getActionTreeName());
        // The image choice holds adaptors, not plain names, so the stored image name is turned
        // into its adaptor before selecting.
        imageChoices.setSelectedItem(TypeMementoEditor.getImageAdaptor(current.getActionImageName()));

        descTA.setText(current.getDescription());
        // Both tables are rebuilt from the record, replacing any rows left from the object shown
        // before.
        loadInputParameters();
        loadReturnParameters();

        return true;
    }

    public Object getCurrentObject()
        throws Exception
    {
        return current;
    }

    /**
     * An empty or null name throws RespException before anything is changed. Otherwise the name is
     * reconciled with the server first, the widget values and both tables are then copied into
     * current, and only the completed record is passed to acceptActionTreeModuleInfo.
     */
    public void read()
        throws Exception
    {
        String newName = atmNameTF.getText();

        if((newName != null) && !newName.equals(""))
        {
            String oldName = current.getActionTreeModuleName();

            // A record with no name yet is treated as new and registered under the entered name.
            if(oldName == null)
            {
                ORBClient.addUserDefinedAction(newName);
            }
            else if(!oldName.equals(newName))
            {
                // delete the old one and add the new one
                ORBClient.removeAction(oldName);
                // On a rename the old action is removed before the new name is added; if the name
                // is unchanged no ORBClient call is made here.
                ORBClient.addUserDefinedAction(newName);
            }

            current.setActionTreeModuleName(newName);

            current.setDescription(descTA.getText());

            // String concatenation turns a null selection into the text "null", so with nothing
            // selected the stored tree name becomes "null".
            current.setActionTreeName("" + actionTreeC.getSelectedItem());
            // The stored image name is the string form of the selected adaptor, produced by its
            // toString.
            current.setActionImageName("" + imageChoices.getSelectedItem());

            // The tables are written into current before the accept call so the submitted record
            // carries the rows shown on screen.
            setAllInputParameters();
            setAllReturnParameters();

            ORBClient.acceptActionTreeModuleInfo(current);
        }
        else
        {
            throw new RespException("Please enter a name for ActionTreeModule");
        }
    }

    /**
     * A new NCPanel is made on each call, but upperPanel and lowerPanel are the same objects each
     * time; AWT lets a component have one parent, so a later call takes them out of the earlier
     * panel.
     */
    public Component getComponent()
    {
        NCPanel ncPanel = new NCPanel();

        ncPanel.setLayout(new BorderLayout());

        ncPanel.add(upperPanel, "North");
        ncPanel.add(lowerPanel, "Center");

        return ncPanel;
    }

    public String getHelpMap()
    {
        return "interface.policy.window.actiontreemoduleconfig";
    }

    public String getName()
    {
        return "ActionTreeModuleConfigEditor";
    }

    /**
     * Used in setCurrentObject to reload the parameters
     * into the inParamTable
     */
    private void loadInputParameters()
    {
        // Clearing first keeps rows of a previously shown record from staying in the table.
        inParamTableModel.removeAll();

        String[] inParamNames        = current.getInputParameterNames();
        String[] inParamDescriptions = current.getInputParameterDecs();
        String[] inParamTypesAsStr   = current.getInputParameterTypes();

        // A null names array yields an empty table. The description and type arrays are read with
        // the same index, so they must be at least as long as the names array.
        if(inParamNames != null)
        {
            for(int i = 0; i < inParamNames.length; i++)
            {
                // typeStringToInt turns the stored type text into the Integer index that the
                // holder keeps and that PARAMETER_TYPES maps back to text for display.
                inParamTableModel.add(new ActionTreeModuleParameterHolder(inParamNames[i], inParamDescriptions[i],
                                                                          ActionTreeModuleInfo.typeStringToInt(inParamTypesAsStr[i])));
            }
        }
    }

    /**
     * Used in setCurrentObject to reload the output parameters
     * into the retParamTable
     */
    private void loadReturnParameters()
    {
        retParamTableModel.removeAll();

        String[] returnParamNames        = current.getReturnParameterNames();
        String[] returnParamDescriptions = current.getReturnParameterDecs();
        String[] returnParamTypesAsStr   = current.getReturnParameterTypes();

        if(returnParamNames != null)
        {
            for(int i = 0; i < returnParamNames.length; i++)
            {
                retParamTableModel.add(new ActionTreeModuleParameterHolder(returnParamNames[i],
                                                                           returnParamDescriptions[i],
                                                                           ActionTreeModuleInfo.typeStringToInt(returnParamTypesAsStr[i])));
            }
        }
    }

    /**
     * Converts the table rows, in table order, into three parallel arrays and writes them with the
     * count into current. For two rows, the count is set to 2 and each array has length 2, with
     * index 0 holding the first row.
     */
    private void setAllReturnParameters()
    {
        SizedEnumerationIfc values = retParamTableModel.getAllValues();

        String[] names = new String[values.size()];
        String[] descp = new String[values.size()];
        String[] types = new String[values.size()];

        // The count is set from the same size used for the arrays, so count and array lengths
        // agree.
        current.setReturnParameterNum(values.size());

        for(int i = 0; i < values.size(); i++)
        {
            // The enumeration is read once per index, so element i of each array comes from row i.
            ActionTreeModuleParameterHolder value = (ActionTreeModuleParameterHolder)values.nextElement();

            names[i] = value.getParameterName();
            descp[i] = value.getParameterDescription();
            // The holder's int type is turned back into its text form by indexing PARAMETER_TYPES;
            // a type outside that array's range throws here.
            types[i] = ActionTreeModuleInfo.PARAMETER_TYPES[value.getParameterType()];
        }

        current.setReturnParameterNames(names);
        current.setReturnParameterTypes(types);
        current.setReturnParameterDecs(descp);
    }

    /**
     * Same conversion as setAllReturnParameters, applied to the input table and the input fields
     * of current.
     */
    private void setAllInputParameters()
    {
        SizedEnumerationIfc values = inParamTableModel.getAllValues();

        String[] names = new String[values.size()];
        String[] descp = new String[values.size()];
        String[] types = new String[values.size()];

        current.setInputParameterNum(values.size());

        for(int i = 0; i < values.size(); i++)
        {
            ActionTreeModuleParameterHolder value = (ActionTreeModuleParameterHolder)values.nextElement();

            names[i] = value.getParameterName();
            descp[i] = value.getParameterDescription();
            types[i] = ActionTreeModuleInfo.PARAMETER_TYPES[value.getParameterType()];
        }

        current.setInputParameterNames(names);
        current.setInputParameterTypes(types);
        current.setInputParameterDecs(descp);
    }

    /**
     * Opens an EditorWindow on the holder stored at idx, which is the same object the table row
     * refers to. When the window fires an action event, update stores that holder back at idx and
     * fires a refresh so the table shows its current values.
     */
    private void editInParameter(final int idx)
        throws Exception
    {
        final ActionTreeModuleParameterHolder atmh = inParamTableModel.getValueAt(idx);

        atmh.getParameterName();

        EditorWindow ew = new EditorWindow(atmh);
        ew.setVisible(true);

        // The listener is attached after setVisible and captures idx and the holder, so it still
        // writes to the row index chosen when the dialog was opened.
        ew.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // An event whose action command is the text "null" leaves the table alone; any
                // other command writes the holder back.
                if(!e.getActionCommand().equals("null"))
                {
                    inParamTableModel.update(idx, atmh);
                }
            }
        });
    }

    private void editRetParameter(final int idx)
        throws Exception
    {
        final ActionTreeModuleParameterHolder atmh = retParamTableModel.getValueAt(idx);

        atmh.getParameterName();

        EditorWindow ew = new EditorWindow(atmh);
        ew.setVisible(true);

        ew.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(!e.getActionCommand().equals("null"))
                {
                    retParamTableModel.update(idx, atmh);
                }
            }
        });
    }

    /**
     * Removes the row selected when the command runs; the delete command's canDoCommand reports
     * true only while a row is selected.
     */
    private void removeInParameter()
        throws Exception
    {
        int idx = inParamTable.getSelectedRow();

        // Vector.elementAt throws for an index outside the vector, so an invalid row fails here
        // before remove is reached.
        inParamTableModel.getValueAt(idx);
        inParamTableModel.remove(idx);
    }

    private void removeRetParameter()
        throws Exception
    {
        int idx = retParamTable.getSelectedRow();

        retParamTableModel.getValueAt(idx);
        retParamTableModel.remove(idx);
    }

    /**
     * Starts from a holder with empty name and description and type 0. It is appended to the input
     * table only when the dialog fires an action event whose command is not "null"; otherwise the
     * new holder is dropped.
     */
    private void addInParameter()
        throws Exception
    {
        final ActionTreeModuleParameterHolder atmph = new ActionTreeModuleParameterHolder();

        atmph.getName();

        EditorWindow ew = new EditorWindow(atmph);
        ew.setVisible(true);

        ew.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(!e.getActionCommand().equals("null"))
                {
                    inParamTableModel.add(atmph);
                }
            }
        });
    }

    /**
     * Same flow as addInParameter, but an accepted holder goes to the return-parameter table.
     */
    private void addRetParameter()
        throws Exception
    {
        final ActionTreeModuleParameterHolder atmph = new ActionTreeModuleParameterHolder();

        atmph.getName();

        EditorWindow ew = new EditorWindow(atmph);
        ew.setVisible(true);

        ew.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(!e.getActionCommand().equals("null"))
                {
                    retParamTableModel.add(atmph);
                }
            }
        });
    }

    /**
     * One renderer instance per table is reused for every cell; it sets its own text and colours
     * and returns itself each time. setOpaque(true) is needed so the JLabel paints its background
     * colour.
     */
    static class ATMParametersCellRenderer extends JLabel implements TableCellRenderer
    {
        public ATMParametersCellRenderer()
        {
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Concatenation makes a null cell value show as the text "null" instead of throwing.
            setText("" + value);

            if(isSelected)
            {
                // Selected cells use the channel-wise inverse of the normal colours, each channel
                // being 255 minus the original. For example, a background of (240, 240, 240)
                // becomes (15, 15, 15) when the row is selected.
                setBackground(new Color(255 - AwtUtils.netcoolTextBGColor.getRed(),
                                        255 - AwtUtils.netcoolTextBGColor.getGreen(),
                                        255 - AwtUtils.netcoolTextBGColor.getBlue()));

                setForeground(new Color(255 - AwtUtils.netcoolFGColor.getRed(),
                                        255 - AwtUtils.netcoolFGColor.getGreen(),
                                        255 - AwtUtils.netcoolFGColor.getBlue()));
            }
            else
            {
                setBackground(AwtUtils.netcoolTextBGColor);
                setForeground(AwtUtils.netcoolFGColor);
            }

            return this;
        }
    }

    /**
     * Table model over a Vector of parameter holders with three columns: name, description and the
     * type's text. Row order is insertion order, and each change method fires the matching table
     * event so attached tables repaint.
     */
    static class ATMParametersTableModel extends AbstractTableModel
    {
        Vector    parametersV;
        final int numOfColumns = 3;
        static Class stringClass;

        ATMParametersTableModel()
        {
            parametersV = new Vector();
        }

        public int getColumnCount()
        {
            return 3;
        }

        public int getRowCount()
        {
            return parametersV.size();
        }

        /**
         * This overload returns the holder object itself, which the edit and remove methods use in
         * place of a single cell value.
         */
        public ActionTreeModuleParameterHolder getValueAt(int row)
        {
            return (ActionTreeModuleParameterHolder)parametersV.elementAt(row);
        }

        public Object getValueAt(int row, int column)
        {
            switch(column)
            {
                case 0:
                    return ( (ActionTreeModuleParameterHolder)parametersV.elementAt(row)).getParameterName();
                case 1:
                    return ((ActionTreeModuleParameterHolder)parametersV.elementAt(row)).getParameterDescription();
                case 2:
                    // The int type is shown by indexing PARAMETER_TYPES, so each holder's type
                    // must be a valid index into that array.
                    return ActionTreeModuleInfo.PARAMETER_TYPES[( (ActionTreeModuleParameterHolder)parametersV.elementAt(row)).getParameterType()];

                default:
                    return null;
            }
        }

        public SizedEnumerationIfc getAllValues()
        {
            return new SizedEnumeration(parametersV.elements(), parametersV.size());
        }

        public void add(ActionTreeModuleParameterHolder atmph)
        {
            parametersV.addElement(atmph);
            // The row index reported is the new last index; after the third add the size is 3 and
            // row 2 is announced as inserted.
            fireTableRowsInserted(parametersV.size() - 1, parametersV.size() - 1);
        }

        public void update(int idx, ActionTreeModuleParameterHolder atmph)
        {
            parametersV.setElementAt(atmph, idx);
            // Every row is reported as updated, not just idx, so the whole table repaints after
            // one edit.
            fireTableRowsUpdated(0, parametersV.size() - 1);
        }

        public void remove(int idx)
        {
            parametersV.removeElementAt(idx);
            // The event is fired after the element is removed, with the removed index, so rows
            // below it shift up by one in the view.
            fireTableRowsDeleted(idx, idx);
        }

        public void removeAll()
        {
            // The size is taken before clearing because the delete event needs the old range. With
            // 4 rows the event covers rows 0 to 3; with none, no event is fired, since the range
            // would be 0 to -1.
            int numberOfDeletedRows = parametersV.size();

            parametersV.removeAllElements();

            if(numberOfDeletedRows > 0)
            {
                fireTableRowsDeleted(0, numberOfDeletedRows - 1);
            }
        }

        public String getColumnName(int column)
        {
            switch(column)
            {
                case 0:
                    return "Name";
                case 1:
                    return "Description";
                case 2:
                    return "Type";
                default:
                    return "";
            }
        }

        /**
         * Every column reports String, which is what makes JTable use the renderer the editor
         * registers for String.
         */
        public Class getColumnClass(int column)
        {
            return stringClass == null?
                   (stringClass = classForName("java.lang.String")):
                   stringClass;
        }

        /**
         * Turns the checked ClassNotFoundException into an Error so the lookup can sit inside a
         * ternary expression without a throws clause.
         */
        static Class classForName(String name)
        {
            try
            {
                return Class.forName(name);
            }
            catch(ClassNotFoundException cNFE)
            {
                throw new NoClassDefFoundError(cNFE.getMessage());
            }
        }
    }

    /**
     * Same lookup as in the table model, used by the editor's constructor to fill its own cached
     * String class.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException cNFE)
        {
            throw new NoClassDefFoundError(cNFE.getMessage());
        }
    }
}
