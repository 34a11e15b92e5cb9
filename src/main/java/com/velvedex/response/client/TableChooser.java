/*
 * Builds a form panel that, once given connection details, asks the discoverer for the database's
 * catalogs and schemas and fills two sorted lists with them. On a button press it lists the tables
 * for the selected catalog or schema in a table viewer. Clicking a table row writes its qualified
 * name into the selected-table field, and clicking a catalog or schema entry writes that bare name
 * there instead. Each change to that field, and each such click, notifies the form publisher with
 * the current isFormOk result. setDatabaseInfo must run first, because every command reports
 * itself runnable only once isDatabaseInfoSet holds.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCSortedList;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.datasource.DatabaseInfo;
import com.velvedex.common.datasource.TableInfo;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.FormCheckable;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SQLSchemaDiscovererIfc;
import com.velvedex.response.common.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TableChooser extends LinePanel implements FormCheckable
{

   /**
    * Every query passes this discoverer the driver name, URLs, username and password held in the
    * fields below.
    */
   SQLSchemaDiscovererIfc discoverer;

   VarGettableTableViewer
      tableTable;

   NCSortedList
      catalogList, schemaList;

   SQLTableTableModel
      sqlTableTableModel;

   /**
    * separator comes from the constructor's second argument and is joined between the catalog or
    * schema and the table name; selectedCatalog and selectedSchema are overwritten both by list
    * clicks and by table-row clicks.
    */
   String
     driverName,
     username,
     password,
     catalog,
     schema,
     selectedTable,
     selectedCatalog,
     selectedSchema,
     separator;

   String[]
      urls;

   Command
      getCatalogsCmd,
      getSchemasCmd,
      getTablesCmd;

   DatabaseInfo
      databaseInfo;

   NCLabel
      schemaLabel,
      catalogLabel;

   NCTextField
      selectedTableTF;

   NCTextArea
      databaseProductAndVersionTA;

   /**
    * anyExceptions is set by the catalog and schema commands when the discoverer throws, because
    * their doit swallows the exception; setDatabaseInfo clears it before running them and reads it
    * afterwards.
    */
   boolean
      isCatalogChosen,
      isSchemaChosen,
      anyExceptions = false;

   public TableChooser(SQLSchemaDiscovererIfc _discoverer, String _selecteddb) throws Exception
   {
      super();
      discoverer = _discoverer;
      // The second argument is stored as the separator; with separator "." a click on table ORDERS
      // in catalog SALES yields "SALES.ORDERS".
      separator = _selecteddb;
      catalogList = new NCSortedList();
      schemaList = new NCSortedList();

      tableTable = new VarGettableTableViewer();

      tableTable.setSelectionColor(Color.black);

      // The model keeps a reference back to this chooser.
      sqlTableTableModel = new SQLTableTableModel(this);
      tableTable.setTableModel(sqlTableTableModel);

      // The listeners below notify through the superclass's form publisher, so one is created here
      // when the superclass left this field null.
      if (formPublisher == null)
      {
         formPublisher = new BasicPublisher();
      }
      tableTable.setMinimumSize(new Dimension(200, 50));
      // Columns stay unresized while the table is empty; the table-loading command switches to
      // AUTO_RESIZE_ALL_COLUMNS once rows arrive.
      tableTable.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      isCatalogChosen = false;
      isSchemaChosen = false;

      getCatalogsCmd = new Command()
      {
         @Override
         public String getText()
         {
            return "Get Catalogs";
         }

         @Override
         public Component getContextComponent()
         {
            return TableChooser.this;
         }

         @Override
         public boolean canDoCommand()
         {
            // Runnable only after setDatabaseInfo has supplied all connection values.
            return isDatabaseInfoSet();
         }

         @Override
         public String getDescription()
         {
            return "Retrieve catalog list from database";
         }

         @Override
         public boolean doit(Object src) throws Exception
         {
            try
            {
               // The query runs on the calling thread, and only the list update is posted to the
               // event thread; a failure is recorded in anyExceptions instead of propagating, so
               // doit still returns true.
               final String catalogs[] = discoverer.getCatalogs(driverName, urls, username, password, null);
               SwingUtilities.invokeLater(new Runnable()
                  {
                     public void run()
                     {
                        // An empty result clears the list, so catalogs from an earlier connection
                        // don't remain.
                        if (catalogs.length > 0)
                        {
                           catalogList.setListData(catalogs, false);
                        }
                        else

                           catalogList.removeAllItems();

                        getTablesCmd.publish();
                     }
                  });

            }
            catch (Exception ex)
            {
               anyExceptions = true;
            }

            catalogList.addMouseListener(new MouseAdapter()
               {
                  @Override
                  public void
                     mouseClicked(MouseEvent me)
                  {
                     // A catalog click replaces the selected-table text with the bare catalog
                     // name, which on its own satisfies isFormOk.
                     selectedCatalog = (String) catalogList.getSelectedValue();
                     selectedTableTF.setText(selectedCatalog);
                     TableChooser.super.getFormPublisher().notifySubscribers(this, new Boolean(isFormOk()));
                  }
               });

            return true;
         }
      };

      getSchemasCmd = new Command()
      {
         @Override
         public String getText()
         {
            return "Get Schemas";
         }

         @Override
         public Component getContextComponent()
         {
            return TableChooser.this;
         }

         @Override
         public boolean canDoCommand()
         {
            return isDatabaseInfoSet();
         }

         @Override
         public String getDescription()
         {
            return "Retrieve schema list from database";
         }

         @Override
         public boolean doit(Object src) throws Exception
         {
            try
            {
               // Same pattern as the catalog command: a failure only sets anyExceptions, and the
               // list update runs on the event thread.
               final String schemas[] = discoverer.getSchemas(driverName, urls, username, password, null);
               SwingUtilities.invokeLater(new Runnable()
                  {
                     public void
                        run()
                     {
                        if (schemas.length > 0)
                        {
                           schemaList.setListData(schemas, false);
                        }
                        else
                        {
                           schemaList.removeAllItems();
                        }
                        getTablesCmd.publish();
                     }
                  });
            }
            catch (Exception ex)
            {
               anyExceptions = true;
            }

            schemaList.addMouseListener(new MouseAdapter()
               {
                  @Override
                  public void
                     mouseClicked(MouseEvent me)
                  {
                     // A schema click puts the bare schema name into the selected-table field.
                     selectedSchema = (String) schemaList.getSelectedValue();
                     selectedTableTF.setText(selectedSchema);
                     TableChooser.super.getFormPublisher().notifySubscribers(this, new Boolean(isFormOk()));
                  }
               });

            return true;
         }
      };

      getTablesCmd = new Command()
      {
         @Override
         public Component getContextComponent()
         {
            return TableChooser.this;
         }

         @Override
         public String getText()
         {
            return "Get Tables";
         }

         @Override
         public boolean canDoCommand()
         {
            return isDatabaseInfoSet();
         }

         @Override
         public String getDescription()
         {
            return "Retrieve tables from selected catalog and schema";
         }

         @Override
         public boolean doit(Object src) throws Exception
         {
            // noCatsOrSchs is true only when both lists are empty, for a database reporting
            // neither catalogs nor schemas; tables are then fetched with no catalog or schema
            // chosen.
            boolean noCatsOrSchs = false;

            if ((catalogList.getItemCount() == 0) && (schemaList.getItemCount() == 0))

               noCatsOrSchs = true;

            // If either list has items, at least one of them must be selected, otherwise the
            // command fails with this message.
            if ((catalogList.getSelectedValue() == null) && (schemaList.getSelectedValue() == null) && noCatsOrSchs == false)
            {
               throw new RespException("Need to select a valid catalog or schema");
            }

            // These locals shadow the fields of the same names, so the fields are not changed
            // here; either value may be null when its list has no selection.
            final String selectedCatalog = (String) catalogList.getSelectedValue();
            final String selectedSchema = (String) schemaList.getSelectedValue();

            final TableInfo[] tables = discoverer.getTables(driverName, urls, username, password,
               selectedCatalog, selectedSchema, null);
            // An empty result throws before the model is touched, so the previously shown tables
            // stay in the viewer.
            if (tables.length < 1)
               throw new RespException("There are no tables for your currently selected schema and catalog");

            SwingUtilities.invokeLater(new Runnable()
               {
                  public void
                     run()
                  {
                     // Replacing the model's data happens on the event thread, after the query has
                     // finished on the caller's thread.
                     sqlTableTableModel.setTableInfos(tables);
                     tableTable.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                  }
               });

            return true;
         }
      };

      schemaLabel = new NCLabel("Schemas");
      catalogLabel = new NCLabel("Catalogs");

      databaseProductAndVersionTA = new NCTextArea();
      databaseProductAndVersionTA.setEditableWithColorChange(false);

      selectedTableTF = new NCTextField(null);
      // Inserts, removals and attribute changes all republish isFormOk, so the form state follows
      // both typing and the setText calls made by the click handlers.
      selectedTableTF.getDocument().addDocumentListener(new DocumentListener()
         {
            public void changedUpdate(DocumentEvent de)
            {
               TableChooser.super.getFormPublisher().notifySubscribers(this, new Boolean(isFormOk()));
            }

            public void insertUpdate(DocumentEvent de)
            {
               changedUpdate(de);
            }

            public void removeUpdate(DocumentEvent de)
            {
               changedUpdate(de);
            }
         });
      tableTable.table.addMouseListener(new MouseAdapter()
         {
            @Override
            public void
               mouseClicked(MouseEvent me)
            {
               // The three getters read the viewer's lead selection index and pass it straight to
               // the model's array lookup.
               selectedTable = getSelectedTable();
               selectedCatalog = getSelectedCatalog();
               selectedSchema = getSelectedSchema();

               // Qualify the table with its catalog, or with its schema when there is no catalog.
               String catalogOrSchema;
               // The catalog is used when it is non-empty and not "NONE"; for example, catalog ""
               // and schema "dbo" make "dbo" the qualifier.
               if (selectedCatalog.length() >= 1 && !selectedCatalog.equals("NONE"))
               {
                  catalogOrSchema = selectedCatalog;
               }
               else
               {
                  catalogOrSchema = selectedSchema;
               }

               // With neither a usable catalog nor a schema, the separator field is set to "", so
               // the text is just the table name; that empty value stays in the field for later
               // clicks.
               if (catalogOrSchema.length() < 1 || catalogOrSchema.equals("NONE"))
               {
                  separator = "";
               }

               String tf = catalogOrSchema + separator + selectedTable;
               // The field is filled only for a row whose name is non-null, but the publisher is
               // notified either way.
               if (selectedTable != null)
                  selectedTableTF.setText(tf);
               TableChooser.super.getFormPublisher().notifySubscribers(this, new Boolean(isFormOk()));
            }
         });

      // Rows are added top to bottom: the database description, catalog and schema labels with
      // their lists side by side, the Get Tables button, the table viewer, then the selected-table
      // field.
      setFill(false);

      add(new NCLabel("Database: "), true);
      setFill(true, true);
      add(databaseProductAndVersionTA, 2, 1, true);

      setFill(false);

      add(catalogLabel);
      add(schemaLabel, true);
      setFill(true, true);
      add(catalogList);
      add(schemaList, true);
      setFill(false);

      add(new CmdButton(getTablesCmd), 2, 1, false);
      add(new NCLabel(""), false);
      add(new NCLabel(""), true);

      add(new NCLabel("Tables"), true);
      setFill(true, true);
      add(tableTable.getComponent(), 2, 1, true);
      setFill(false);

      add(new NCLabel("Selected Table: "));
      setFill(true);
      add(selectedTableTF, true);
   }


   /**
    * The form counts as complete once the selected-table field holds at least one character,
    * whether typed or set by a click.
    */
   public boolean isFormOk()
   {

      if (selectedTableTF.getText().length() < 1)
         return false;
      else return true;

   }

   final boolean
      isDatabaseInfoSet()
   {
      // All five values must be non-null; empty strings still pass.
      return ((discoverer != null) && (driverName != null) && (urls != null) && (username != null)
         && (password != null));
   }

   /**
    * Stores the connection details, then loads catalogs, then schemas, then the database info. If
    * either load recorded an exception it throws, and only when both succeed are the labels and
    * product text updated.
    */
   public void
      setDatabaseInfo(String _driverName, String _urls[], String _username, String _password)
      throws Exception
   {
      driverName = _driverName;
      urls = _urls;
      username = _username;
      password = _password;

      // The flag is cleared here because neither command resets it on success.
      anyExceptions = false;
      getCatalogsCmd.doCommand(null);

      if (!anyExceptions)
      {
         getSchemasCmd.doCommand(null);
         if (!anyExceptions)
         {
            databaseInfo = discoverer.getDatabaseInfo(driverName, urls, username, password, null);
            if (databaseInfo != null)
            {
               // Each label and the product text change only for non-null parts, so a null term
               // keeps the previous label.
               if (databaseInfo.getCatalogTerm() != null)
               {
                  catalogLabel.setText("Catalog (" + databaseInfo.getCatalogTerm() + ")");
               }
               if (databaseInfo.getSchemaTerm() != null)
               {
                  schemaLabel.setText("Schema (" + databaseInfo.getSchemaTerm() + ")");
               }
               if (databaseInfo.getDatabaseProductName() != null)
               {
                  // Product name and version are joined directly, with nothing between them.
                  databaseProductAndVersionTA.setText(databaseInfo.getDatabaseProductName() +
                     databaseInfo.getDatabaseProductVersion());
               }
            }
         }
         else
         {
            throw new RespException("No tables available for the given connection information");
         }
      }
      else
      {
         throw new RespException("No tables available for the given connection information");
      }

      return;
   }

   public String
      getSelectedTable()
   {
      // The index goes straight into the model's array, so a row must be selected before this is
      // called.
      int selected = tableTable.getSelectionModel().getLeadSelectionIndex();

      return sqlTableTableModel.getTableInfoAt(selected).getName();
   }

   public String
      getSelectedCatalog()
   {
      int selected = tableTable.getSelectionModel().getLeadSelectionIndex();

      return sqlTableTableModel.getTableInfoAt(selected).getCatalog();
   }

   public String
      getSelectedSchema()
   {
      int selected = tableTable.getSelectionModel().getLeadSelectionIndex();

      return sqlTableTableModel.getTableInfoAt(selected).getSchema();
   }

   /**
    * Backs the viewer with the TableInfo array from the last successful table query; its columns
    * are the variable names of the first entry.
    */
   static class SQLTableTableModel extends VarGettableTableModel
   {
      TableInfo[] tableInfos;

      private final TableChooser
         tableChooser;

      SQLTableTableModel(TableChooser _chooser)
      {
         super();
         tableChooser = _chooser;
      }


      @Override
      public VarGettable
         getVarGettableAt(int _index)
      {
         // tableInfos stays null until the first setTableInfos call, and until then getRowCount
         // reports 0 rows.
         if (tableInfos == null)
         {
            return null;
         }
         return tableInfos[_index];
      }

      /**
       * Left empty, so filter changes have no effect on this model.
       */
      @Override
      public void
         fireFilterChanged()
      {
      }

      void
         setTableInfos(TableInfo _tableInfos[])
      {
         tableInfos = _tableInfos;

         // An empty array is still stored but fires no event and keeps the old columns;
         // getTablesCmd never passes one, because it throws first.
         if (tableInfos.length > 0)
         {
            setDisplayTypes(Util.unsizedEnumToStringArray(tableInfos[0].enumerateVarNames()));
            // Available and displayed columns are set to the same list.
            availableTypes = displayTypes;
            fireTableDataChanged();
         }
      }

      public TableInfo
         getTableInfoAt(int _index)
      {
         if (tableInfos != null)
         {
            return tableInfos[_index];
         }

         return null;
      }

      @Override
      public int
         getRowCount()
      {
         if (tableInfos == null)
         {
            return 0;
         }
         return tableInfos.length;
      }

   }

}
