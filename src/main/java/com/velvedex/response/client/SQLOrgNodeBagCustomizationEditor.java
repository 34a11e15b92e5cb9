/*
 * Builds and drives the editor form for a SQL-backed data type customization. setCurrentObject
 * copies a SQLOrgNodeBagCustomization into the widgets and picks the matching DatabaseChoice from
 * the saved driver, semicolon flag and data type; read() checks the widgets and writes them back,
 * throwing RespException on missing input. Changing the database choice swaps both JDBC URL
 * editors and switches the form between table and procedure mode. The Discover command fetches a
 * table schema through a remote discoverer and replaces the user parameters. Modification flags
 * and a form publisher tell subscribers whether the form may be applied. getComponent must run
 * before getHelpMap or the Advanced SQL command, since both use the tab switcher it creates.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCPasswordField;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.EditorSwitcher;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.FormCheckable;
import com.velvedex.common.util.LocalSubscriber;
import com.velvedex.common.util.ModificationListenable;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.DB2SQLHandler;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.InformixSQLHandler;
import com.velvedex.response.common.MSSQLSQLHandler;
import com.velvedex.response.common.MySQLSQLHandler;
import com.velvedex.response.common.ODBCSQLHandler;
import com.velvedex.response.common.OracleSQLHandler;
import com.velvedex.response.common.PostgreSQLHandler;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SQLHandler;
import com.velvedex.response.common.SQLSchemaDiscovererIfc;
import com.velvedex.response.common.SybaseSQLHandler;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.Permissions;
import com.velvedex.response.dblayer.SQLOrgNodeBagCustomization;
import com.velvedex.response.dblayer.TypeCustomization;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersForProcedures;
import com.velvedex.response.event.ObjectServerSQLHandler;
import com.velvedex.response.event.V4ObjectServerSQLHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
main customization panel that allows user to create a new SQL handler.
*/
public class SQLOrgNodeBagCustomizationEditor
    extends TypeCustomization.TypeCustomizationEditor
    implements Editor, FormCheckable, DebugIfc
{

	/**
	 * Read once per instance from client.props, default false. When true, an Advanced SQL button
	 * takes the place of the WHERE and ORDER BY fields, and every use of those fields below is
	 * guarded by this same flag.
	 */
	private final boolean SHOW_ADVANCED_SQL = ConfigRepository.getBooleanProperty ("client.props", "client.showadvancedsql", false);
  /**
   * Static flags read when the class loads. They decide which optional choices the static
   * initializer adds to databaseChoices, so a property change shows up only in a newly loaded
   * class.
   */
  private static final boolean ENABLE_V4 = ConfigRepository.getBooleanProperty ("client.props", "client.enablev4dsa", false);
  private static final boolean ENABLE_ORACLE_PROC = ConfigRepository.getBooleanProperty ("client.props", "client.enableoracleproc", false);
  private static final boolean ENABLE_SYBASE_PROC = ConfigRepository.getBooleanProperty ("client.props", "client.enablesybaseproc", false);

  /**
   * Database choice. Note that multiple DatabaseChoices can share
   * the same JDBC driver; therefore there is no static Map keyed on
   * String of JDBC driver names to arrive at the current DatabaseChoice.
   */
  public abstract static class DatabaseChoice {
    /**
     * Together with useSemicolon and getSQLDataType, this forms the key that
     * getDatabaseChoiceFromParams uses to map a saved customization back to a choice. The first
     * match wins, so two choices with the same triple could not both be restored.
     */
    public abstract String getDriverName();
    /**
     * Called twice by updateJDBCURLEditor, once for the primary editor and once for the backup.
     * Each subclass shown returns a fresh instance, so the two editors never share one.
     */
    public abstract JDBCURLEditor getJDBCURLEditor();
    public abstract String getFeatureCode();

    /**
     * Saved through setUseSemicolon in read, passed to schema discovery, and part of the lookup
     * key. It is the only thing that tells apart choices sharing a driver and data type.
     */
    public boolean useSemicolon() {
       return false;
    }
    
    /**
     * Only the class name of the returned handler is used here. It keys the remote
     * schema-discoverer lookup and is stored by read. Each call builds a new instance.
     */
    public SQLHandler getSQLHandler() {
		    return new SQLHandler();
    }

    /**
     * Passed to the TableChooser built by the Choose Table command.
     */
    public String getCatalogSeparator () {
			return ".";
    }

    /**
     * Whether or not the table chooser can be used for this database.
     */
    public boolean supportsTableDiscovery() {
      // When false, the Choose Table command's canDoCommand returns false, so its button is
      // disabled for that choice.
      return true;
    }

    /**
     * Returning SQL_PROC_TYPE makes updateDataTypeEditor put the form into procedure mode.
     */
    public int getSQLDataType() {
      // SQL handlers can operate on tables or on procedures. This value
      // defaults to being tables.
      return SQL_TYPE;
    }

    /**
     * Returns whether or not the JDBC driver supports catalog discovery.
     * By default, none do but some subclasses override this
     * to return true.
     */
    public boolean supportsCatalogDiscovery() {
      return false;
    }

    /**
      * Returns whether or not the JDBC driver supports schema discovery.
      * By default, none do but some subclasses override this
      * to return true.
      */
    public boolean supportsSchemaDiscovery() {
      return false;
    }
  }

  /**
   * Informix
   */
  public static class InformixChoice extends DatabaseChoice {
    public String getDriverName() {
      return "com.informix.jdbc.IfxDriver";
    }

    public String getFeatureCode() {
      return "nci_informix_dsa";
    }

    public JDBCURLEditor getJDBCURLEditor() {
      return new InformixJDBCURLEditor();
    }

    public SQLHandler getSQLHandler() {
			return new InformixSQLHandler();
    }

    public String toString() {
      return "Informix";
    }

    /**
     * Catalog discovery is reported for this choice, unlike the default.
     */
    public boolean supportsCatalogDiscovery() {
      return true;
    }
  }

  /**
   * Sybase
   */
  public static class SybaseChoice extends DatabaseChoice {
    public String getDriverName() {
      return "com.sybase.jdbc2.jdbc.SybDriver";
    }

    public String toString() {
      return "Sybase";
    }

    public JDBCURLEditor getJDBCURLEditor() {
      return new SybaseJDBCURLEditor();
    }

    public String getFeatureCode() {
      return "nci_sybase_dsa";
    }

    public SQLHandler getSQLHandler() {
			return new SybaseSQLHandler();
    }

    /**
     * Two dots instead of the default single dot, passed on to the TableChooser.
     */
    public String getCatalogSeparator () {
      return  "..";
    }
    public boolean supportsCatalogDiscovery() {
      return true;
    }
  }

  /**
   * Oracle
   */
  public static class OracleChoice extends DatabaseChoice {
    public OracleChoice() { }

    public String getDriverName() {
      return "oracle.jdbc.driver.OracleDriver";
    }

    public SQLHandler getSQLHandler() {
			return new OracleSQLHandler();
    }

    public String getFeatureCode() {
      return "nci_oracle_dsa";
    }

    public JDBCURLEditor getJDBCURLEditor() {
      return new OracleJDBCURLEditor();
    }

    public String toString() {
      return "Oracle";
    }

    public boolean supportsSchemaDiscovery() {
      return true;
    }
  }

  /**
   * MySql
   */
  public static class MySqlChoice extends DatabaseChoice {

    public String getDriverName() {
      return "org.gjt.mm.mysql.Driver";
    }

    public String getFeatureCode() {
      return "nci_mysql_dsa";
    }

    public JDBCURLEditor getJDBCURLEditor() {
      return new MySqlJDBCURLEditor();
    }

    public SQLHandler getSQLHandler() {
			return new MySQLSQLHandler();
    }

    public String toString() {
      return "MySql";
    }

		public boolean supportsCatalogDiscovery() {
      return true;
    }
  }

  /**
   * Event Server
   */
  public static class ObjectServerChoice extends DatabaseChoice {
    public ObjectServerChoice() { }
    public String getDriverName() {
      return "com.sybase.jdbc2.jdbc.SybDriver";
    }

    public String getFeatureCode() {
      return "nci_objserv_dsa";
    }

    public JDBCURLEditor getJDBCURLEditor() {
      return new ObjectServerJDBCURLEditor();
    }

    /**
     * Uses the same driver and data type as SybaseChoice. This true value is what lets
     * getDatabaseChoiceFromParams pick this choice instead of that one.
     */
    public boolean useSemicolon() {
       return true;
    }

    public SQLHandler getSQLHandler() {
			return new ObjectServerSQLHandler();
    }

    public String toString() {
      return "ObjectServer 3.4";
    }

    /**
     * Disables the Choose Table command for this choice. The Discover command is not affected.
     */
    public boolean supportsTableDiscovery() {
      return false;
    }
  }

  /**
   * V4 Object Server
   */
  public static class V4ObjectServerChoice extends DatabaseChoice {
    public V4ObjectServerChoice() { }
    public String getDriverName() {
      return "com.velvedex.common.jdbc.NIpcDriver";
    }

    public String getFeatureCode() {
      return "nci_v4objserv_dsa";
    }

    public JDBCURLEditor getJDBCURLEditor() {
			return new V4ObjectServerJDBCURLEditor();
    }

    /**
     * Separates this choice from any other that might share its driver and data type in the
     * lookup.
     */
    public boolean useSemicolon() {
       return true;
    }

    public SQLHandler getSQLHandler() {
			return new V4ObjectServerSQLHandler();
    }

    public String toString() {
      return "ObjectServer 4.0";
    }

    public boolean supportsTableDiscovery() {
      return false;
    }
  }

  /**
   * ODBC
   */
  public static class ODBCChoice extends DatabaseChoice {
    public String getDriverName() {
      return "sun.jdbc.odbc.JdbcOdbcDriver";
    }

    public String getFeatureCode() {
      return "nci_odbc_dsa";
    }

    public JDBCURLEditor getJDBCURLEditor() {
      return new ODBCJDBCURLEditor();
    }

    public String toString() {
      return "ODBC";
    }

    public SQLHandler getSQLHandler() {
			return new ODBCSQLHandler();
    }

    /**
     * Table chooser disabled, as for the other choices that override this method to return false.
     */
    public boolean supportsTableDiscovery() {
      return false;
    }
  }

  /**
   * FreeTDS
   */
  public static class FreeTDSChoice extends DatabaseChoice {
    public FreeTDSChoice() { }

    public String getDriverName() {
      return "com.internetcds.jdbc.tds.SybaseDriver";
    }

    /**
     * Builds a MSSQLSQLHandler, whose class name is what gets stored and used for the discoverer
     * lookup.
     */
    public SQLHandler getSQLHandler() {
			return new MSSQLSQLHandler();
    }

    public String getFeatureCode() {
      return "nci_freetds_dsa";
    }

    public JDBCURLEditor getJDBCURLEditor() {
      return new FreeTDSURLEditor();
    }

    public String toString() {
      return "MS-SQLServer";
    }

		public boolean supportsTableDiscovery() {
			return false;
		}
  }

  /**
   * Flat file
   */
  public static class SimpleTextChoice extends DatabaseChoice {
    public String getDriverName() {
      return "com.velvedex.common.simpletextjdbc.SimpleTextDriver";
    }

    public String getFeatureCode() {
      return "nci_flatfile_dsa";
    }

    public JDBCURLEditor getJDBCURLEditor() {
      return new SimpleTextJDBCURLEditor();
    }

    public String toString() {
      return "Flat File";
    }

    public boolean supportsTableDiscovery() {
      return false;
    }
  }

  /**
   * Oracle Procedure
   */
  public static class OracleProcedureChoice extends DatabaseChoice {
    /**
     * Same driver, semicolon flag and feature code as OracleChoice; only getSQLDataType tells the
     * two apart when a saved type is loaded.
     */
    public String getDriverName() {
      return "oracle.jdbc.driver.OracleDriver";
    }

    public String getFeatureCode() {
      return "nci_oracle_dsa";
    }

    public JDBCURLEditor getJDBCURLEditor() {
      return new OracleJDBCURLEditor();
    }

    public SQLHandler getSQLHandler() {
			return new OracleSQLHandler();
    }

    public String toString() {
      return "Oracle Procedure";
    }

    /**
     * Procedure type. Selecting this choice switches the form to procedure parameters and hides
     * the table controls.
     */
    public int getSQLDataType() {
      return SQL_PROC_TYPE;
    }
  }

  /**
   * Sybase Procedure
   */
  public static class SybaseProcedureChoice extends DatabaseChoice {
    public String getDriverName() {
      return "com.sybase.jdbc2.jdbc.SybDriver";
    }

    public String getFeatureCode() {
      return "nci_sybase_dsa";
    }

    public JDBCURLEditor getJDBCURLEditor() {
      return new SybaseJDBCURLEditor();
    }

    public SQLHandler getSQLHandler() {
			return new SybaseSQLHandler();
    }

    public String toString() {
      return "Sybase Procedure";
    }

    /**
     * Same two-dot separator as SybaseChoice.
     */
    public String getCatalogSeparator() {
        return "..";
    }

    /**
     * Procedure type, which separates this choice from SybaseChoice and ObjectServerChoice, both
     * of which share its driver.
     */
    public int getSQLDataType() {
      return SQL_PROC_TYPE;
    }
  }

  /**
   * DB2
   */
  public static class DB2Choice extends DatabaseChoice {
    public DB2Choice() { }

    public String getDriverName() {
      return "COM.ibm.db2.jdbc.net.DB2Driver";
    }

    public SQLHandler getSQLHandler() {
			return new DB2SQLHandler();
    }

		public JDBCURLEditor getJDBCURLEditor () {
			return new DB2JDBCURLEditor ();
		}

    public String getFeatureCode() {
      return "nci_db2_dsa";
    }

    public String toString() {
      return "DB2";
    }
  }

  /**
   * PostgreSQL
   */
  public static class PostgreSQLChoice extends DatabaseChoice {
    public PostgreSQLChoice() { }

    public String getDriverName() {
      return "org.postgresql.Driver";
    }

    public SQLHandler getSQLHandler() {
			return new PostgreSQLHandler();
    }

		public JDBCURLEditor getJDBCURLEditor () {
			return new PostgreSQLJDBCURLEditor ();
		}

    public String getFeatureCode() {
      return "nci_postgresql_dsa";
    }

    /**
     * The semicolon flag is saved with the customization and must match on reload for this choice
     * to be found again.
     */
    public boolean useSemicolon() {
       return true;
    }

    public String toString() {
      return "PostgreSQL";
    }

    public boolean supportsTableDiscovery() {
      return false;
    }
  }
  /**
   * Holds the primary and backup URL editor boxes followed by the username and password rows.
   */
  private LinePanel loginLp;

  /**
   * Data type codes stored in the customization: 0 for table-backed handlers, 1 for stored
   * procedures.
   */
  public static final int SQL_TYPE = 0;
  public static final int SQL_PROC_TYPE = 1;

  /**
   * Copied from the customization in setCurrentObject, before setDatabaseDriver, which uses it as
   * the third lookup key. read recomputes it from isForProcedures.
   */
  int sqlDataType = SQL_TYPE;
  /**
   * The customization being edited. It is null until setCurrentObject is called, and the commands'
   * canDoCommand checks it.
   */
  SQLOrgNodeBagCustomization current;
  /**
   * Editor for the output parameters and key fields. Its aliases feed displayNameC through the
   * listeners added in the constructor.
   */
  UserParametersEditor upe;
  UserParametersForProceduresEditor upfpe;
  /**
   * Derived from the data type. It switches visibility between the table and procedure widgets and
   * relaxes the key and display-field checks in read.
   */
  boolean isForProcedures = false;
  NCLabel tableNameLabel;
  LinePanel tableConfLpRHS;
  NCGroupBox upegb;
  /** database type choice */
  NCChoice databaseTypeC;

  NCLabel orderByClause;
  NCLabel restrictionWhereClause;
  LinePanel paramForProcConfLp;
  /** db username text field */
  NCTextField dbUsernameTF;
  /** db password text field */
  NCPasswordField dbPasswordTF;
  /** initialization command text field */
  NCTextField initCmdTF;
  /**
   * Lists the parameter aliases; the selected one is saved as the display name field.
   */
  NCChoice displayNameC;
  /**
   * These exist only when SHOW_ADVANCED_SQL is true. The panel and dialog stay null until the
   * command first runs.
   */
  Command advSQLC;
  RespDialog advSQLD;
  AdvancedSQLPanel advSQLP;
  /** table name for the database the handler will connect to */
  NCTextField tableNameTF;
  /** ORDER BY clause text field */
  NCTextField orderByTF;
  NCTextField restrictClauseTF;
  /** whether this type is enabled */
  NCCheckbox enabledCB;
  /** database configuration panel of the main type editor dialog */
  LinePanel dbConfPanel;
  /**
   * Stored in a field so setCurrentObject can republish its enabled state after a load.
   */
  Command discoverSchemaCmd;
  CachingPanel cachingPanel;
	EditorSwitcher permissionsEditor;
  /**
   * Primary and backup URL editors. updateJDBCURLEditor replaces both on every choice change, and
   * their texts form the two-element URL array.
   */
  JDBCURLEditor urlEditor;
  JDBCURLEditor urlEditor2;
	/**
	 * Fixed BorderLayout containers whose center is swapped for the current URL editors.
	 */
	NCPanel urlEditorBox;
	NCPanel urlEditorBox2;
  LinePanel dataTypeLp;
  /**
   * Created lazily by getFormPublisher. Direct uses of the field check it for null first.
   */
  private BasicPublisher formPublisher = null;
  private LocalSubscriber modificationSubscriber = null;
  /**
   * Setting this to true also sets isSchemaDiscoveryNeeded (see setHasBeenModified). Both are
   * cleared only by setCurrentObject, and the discovery flag also by a successful Discover.
   */
  private boolean hasBeenModified = false;
  private boolean isSchemaDiscoveryNeeded = false;

  /**
   * Starts as the first entry of databaseChoices. It changes through the choice box,
   * setDatabaseDriver or updateJDBCURLEditor.
   */
  DatabaseChoice currentDatabaseChoice = null;
  /**
   * Created by getComponent and replaced on each call to it. getHelpMap and the Advanced SQL
   * dialog read it, so it must exist before either is used.
   */
  TabSwitcher ts;

  /** tabs for different customization areas */
  static final int DATABASETAB = 0;
  /**
   * DATABASETAB through OPERATORACTIONSTAB match the order in which getComponent adds the
   * Database, Links, Caching and Operator Actions tabs.
   */
  static final int DYNLINKSTAB = 1;
  static final int CACHINGTAB = 2;
  static final int OPERATORACTIONSTAB = 3;
  static final int PERMISSIONSTAB = 4;

  /**
   * All the known Databases.
   */
  public static DatabaseChoice[] databaseChoices = null;

  static {
    // Builds the choice list in display order. With all three enable flags off it has 10 entries;
    // with all on, 13. The first entry becomes the constructor's default choice.
    Object[] choices = new DatabaseChoice[0];
    choices = Util.appendToArray(choices, new ObjectServerChoice());
    if (ENABLE_V4) {
      choices = Util.appendToArray(choices, new V4ObjectServerChoice());
    }
    choices = Util.appendToArray(choices, new SybaseChoice());
    if (ENABLE_SYBASE_PROC) {
      choices = Util.appendToArray(choices, new SybaseProcedureChoice());
    }
    choices = Util.appendToArray(choices, new OracleChoice());
    if (ENABLE_ORACLE_PROC) {
      choices = Util.appendToArray(choices, new OracleProcedureChoice());
    }
    choices = Util.appendToArray(choices, new MySqlChoice());
    choices = Util.appendToArray(choices, new InformixChoice());
    choices = Util.appendToArray(choices, new FreeTDSChoice());
    choices = Util.appendToArray(choices, new SimpleTextChoice());
    choices = Util.appendToArray(choices, new ODBCChoice());
    choices = Util.appendToArray(choices, new DB2Choice());
    choices = Util.appendToArray(choices, new PostgreSQLChoice());

    // appendToArray works on Object[], so each element is cast into a correctly typed
    // DatabaseChoice array.
    databaseChoices = new DatabaseChoice[choices.length];
    for (int i = 0; i < choices.length; i++) {
      databaseChoices[i] = (DatabaseChoice) choices[i];
    }
  }

  public SQLOrgNodeBagCustomizationEditor() throws Exception {

    super();

    // sets the default database
    if (databaseChoices != null && databaseChoices.length != 0) {
      // This is only a default. setCurrentObject replaces it through setDatabaseDriver whenever
      // the loaded customization names a driver.
      this.currentDatabaseChoice = databaseChoices[0];
    }

    upe = new UserParametersWithDefaultsEditor();
    upe.setKeyCmdEnabled (true);
    upfpe = new UserParametersForProceduresEditor();
		// BorderLayout lets updateJDBCURLEditor drop the current URL editor into the center after
		// clearing the box.
		urlEditorBox = new NCPanel (true);
		urlEditorBox.setLayout (new BorderLayout ());
		urlEditorBox2 = new NCPanel (true);
		urlEditorBox2.setLayout (new BorderLayout ());
   	if (SHOW_ADVANCED_SQL) {
			// The command is built only when the flag is set; otherwise advSQLC stays null and no
			// button is added for it.
			advSQLC = new Command () {
				public Component getContextComponent () {
					return dbConfPanel;
				}
				
				public boolean doit (Object object) throws Exception {
					// The Advanced SQL panel and dialog are created on first use and reused
					// afterwards. setCurrentObject binds the panel to each newly loaded object.
					if (advSQLP == null) {
						advSQLP = new AdvancedSQLPanel();
						advSQLP.setCurrentObject(current);
						advSQLD = new RespDialog(AwtUtils.getJFrame(ts.getComponent()), RespDialog.BUTTONS_OKCANCELHELP, null, "Advanced SQL", "Advanced SQL Commands", advSQLP.getComponent(), false);
					}
					advSQLD.setVisible(true);
					return true;
				}
				
				public String getDescription () {
					return "Advanced SQL";
				}
				
				public String getText () {
					return "Advanced SQL";
				}
			};
    }

    // These three listeners keep displayNameC in step with the parameter editor. An added alias is
    // appended; an edit removes the old alias (the event source) and appends the new one (the
    // action command); a removal deletes the alias.
    upe.addAddParameterListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String alias = e.getActionCommand();
        displayNameC.addItem(alias);
      }
    });
    upe.addEditParameterListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String origName = (String) e.getSource();
        String newAlias = e.getActionCommand();
        displayNameC.removeItem(origName);
        displayNameC.addItem(newAlias);
      }
    });
    upe.addRemoveParameterListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String alias = e.getActionCommand();
        displayNameC.removeItem(alias);
      }
    });

    // Runs threaded. After a successful discovery it clears the discovery-needed flag, refreshes
    // its own enabled state and tells form subscribers with Boolean true, so Apply can become
    // available. Any exception leaves the flag set.
    discoverSchemaCmd = new ThreadedDialogedCommand () {
      public Component getContextComponent () {
        return dbConfPanel;
      }

      public boolean doit (Object object) throws Exception {
        discoverTableSchema ();
        setSchemaDiscoveryNeeded (false);
        publish ();
        getFormPublisher ().notifySubscribers (SQLOrgNodeBagCustomizationEditor.this, new Boolean (true));
        return true;
      }

      public String getText () {
        return "Discover";
      }

      public String getDescription () {
        return "Discover Schema of Table";
      }

      public boolean canDoCommand () {
        // getSQLSchemaDiscoverer makes a remote lookup, so each state check goes over RMI.
        return current != null && getSQLSchemaDiscoverer () != null;
      }
    };

    // Declared final so the database-type listener below can republish its enabled state when the
    // choice changes.
    final Command chooseTableCmd = new Command () {
      public Component getContextComponent () {
        return dbConfPanel;
      }

      public boolean doit (Object object) throws Exception {
	      // The chooser is filled from the current, unsaved form fields (driver, both URLs,
	      // username, password) rather than from the stored customization.
	      final TableChooser tableChooser = new TableChooser(getSQLSchemaDiscoverer(), currentDatabaseChoice.getCatalogSeparator());
				tableChooser.setDatabaseInfo ( getJDBCDriver(), new String[] {	urlEditor.getCurrentObject (),	urlEditor2.getCurrentObject () }, dbUsernameTF.getText(), new String(dbPasswordTF.getPassword()));

        final OKCancelFrame tableFrame = new OKCancelFrame("Table Chooser", tableChooser);
        tableFrame.addActionListener(new ActionListener (){
          public void actionPerformed(ActionEvent e) {
            // Only the apply command copies the selection. Whatever the action, the listener then
            // removes itself, so each frame's listener handles a single event.
            if (e.getActionCommand().equals(AwtUtils.getApplyCmd())) {
								String selected = tableChooser.selectedTableTF.getText ();

								// An empty selection leaves the table name field unchanged.
								if (selected.length() > 0) {
									tableNameTF.setText (selected);
									// Informix table names are reduced to their last dotted part
									if (currentDatabaseChoice.toString ().equals ("Informix")) {
										// The loop sets the field once per token, so the last
										// dotted part remains: a selection of "db.owner.orders"
										// leaves "orders".
										StringTokenizer specifiedTables = new StringTokenizer (selected, ".");
										while (specifiedTables.hasMoreTokens())
											tableNameTF.setText(specifiedTables.nextToken());
									}
								}
            }
          tableFrame.removeActionListener(this);
          }
        });

        tableFrame.setSize(new Dimension(500,650));
        tableFrame.setLocation(100, 100);
				tableFrame.setVisible(true);
        return true;
      }
      public String getText () {
        return "Choose Table";
      }

      public String getDescription () {
        return "Choose Table";
      }

      public boolean canDoCommand () {
        return current != null && getSQLSchemaDiscoverer () != null && currentDatabaseChoice.supportsTableDiscovery();
      }
    };

		// These labels and the matching text fields exist only without advanced SQL. Every later
		// reference is guarded by the same flag.
		if (!SHOW_ADVANCED_SQL) {
			orderByClause = new NCLabel ("ORDER BY Clause");
			restrictionWhereClause = new NCLabel ("Restriction WHERE Clause");
		}

    paramForProcConfLp = new LinePanel (true);
    dbUsernameTF = new NCTextField(30);
    dbPasswordTF = new NCPasswordField(30);

    // Its text is loaded from and saved to the customization's init command, and is passed to
    // schema discovery.
    initCmdTF = new NCTextField(13);

    NCGroupBox uniqueFields = new NCGroupBox("Unique Keys", true);

    displayNameC = new NCChoice();
    tableNameTF = new NCTextField(15 );
	if (!SHOW_ADVANCED_SQL) {
    	restrictClauseTF = new NCTextField(15 );
    	orderByTF = new NCTextField(15 );
	}
    enabledCB = new NCCheckbox("Enabled");
    // Toggling Enabled changes isFormOk's result, which is always true when unchecked, so form
    // subscribers are told the new value.
    enabledCB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ve) {
        if (formPublisher != null) {
          formPublisher.notifySubscribers(this, new Boolean(isFormOk()));
        }
      }
    });

    dbConfPanel = new LinePanel(true);

    // Any modification that propagates up from dbConfPanel marks the form modified, which requires
    // a new schema discovery before isFormOk passes again.
    subscribeToTopLevelModificationListenable(dbConfPanel);

		NCGroupBox dataSource = new NCGroupBox ("Data Source", true);
		dataSource.setLayout (new BorderLayout ());
    databaseTypeC = new NCChoice(databaseChoices);
    // Switches the current choice, swaps in new URL editors, sets table or procedure mode, and
    // republishes Choose Table, since supportsTableDiscovery differs between choices. On a null
    // selection the previous choice is kept but still refreshed.
    databaseTypeC.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ace) {
        DatabaseChoice newChoice = (DatabaseChoice) databaseTypeC.getSelectedValue();
        if (newChoice != null) {
          currentDatabaseChoice = newChoice;
        } else {
          Debug.log("NOTE: Null DatabaseChoice retrieved from database Type ChoiceBox");
        }
        updateJDBCURLEditor(currentDatabaseChoice);
        updateDataTypeEditor(currentDatabaseChoice);
        chooseTableCmd.publish();
      }
    });

    dataTypeLp = new LinePanel(true);
    dataTypeLp.setFill(true, true);
    dataTypeLp.add(databaseTypeC, 1, 1, false);
    dataTypeLp.add(enabledCB, 1, 1, 10, false);
		dataSource.add (dataTypeLp, BorderLayout.NORTH);

    dbConfPanel.add(dataSource, 3, 1, true);

    NCGroupBox connectionsBox = new NCGroupBox ("Connection Information", true);
		connectionsBox.setLayout (new BorderLayout ());

    loginLp = new LinePanel(true);
		loginLp.add (urlEditorBox, 3, 1, true);
		loginLp.add (urlEditorBox2, 3, 1, true);

    loginLp.add(new NCLabel("Username"), 1, 1, false);
    loginLp.add(dbUsernameTF, 2, 1, true);

    loginLp.add(new NCLabel("Password"), 1, 1, false);
    loginLp.add(dbPasswordTF, 2, 1, true);

		connectionsBox.add (loginLp, BorderLayout.SOUTH);
				
		dbConfPanel.add(connectionsBox, 3, 1, true);

    upegb = new NCGroupBox("Table Configuration", true);
		upegb.setLayout (new BorderLayout ());

		LinePanel upep = new LinePanel (true);

		tableNameLabel = new NCLabel ("Table Name");
    upep.add(tableNameLabel, 1, 1, false);
    upep.add(tableNameTF, 1, 1, false);

		tableConfLpRHS = new LinePanel (LinePanel.VERTICAL, true);
		// The Choose Table button appears unless client.showtablechooser is set false; the default
		// is true.
		if (ConfigRepository.getBooleanProperty("client.props", "client.showtablechooser", true)) {
    	tableConfLpRHS.add(new CmdButton(chooseTableCmd), 1, 1, false);
    }
		tableConfLpRHS.add (new CmdButton (discoverSchemaCmd), 1, 1, false);
		if (SHOW_ADVANCED_SQL)
			tableConfLpRHS.add (new CmdButton (advSQLC), 1, 1, false);
		upep.add (tableConfLpRHS, 1, 1, true);

		upegb.add (upep, BorderLayout.NORTH);
    upegb.setIsPropagatingModifications(false);

		LinePanel centerP = new LinePanel (true);
		LinePanel upePanel = new LinePanel (true);

		// This block appears only in procedure mode; updateDataTypeEditor toggles its visibility.
		paramForProcConfLp.add (new NCLabel ("Procedure Parameters:"), 1, 1, true);
		paramForProcConfLp.add(upfpe.getComponent (), 1, 1, true);
		paramForProcConfLp.add(new NCLabel ("Output Data Configuration:"), 1, 1, true);
    upePanel.add(upe.getComponent (), 1, 1, true);

    centerP.add(paramForProcConfLp, 1, 1, true);
		centerP.add (upePanel, 1, 1, true); 

    upegb.add(centerP, BorderLayout.CENTER);

    upegb.setIsPropagatingModifications(true);
    dbConfPanel.add(upegb, 3, 1, true);
    dbConfPanel.setIsPropagatingModifications(false);

    dbConfPanel.add(new NCLabel("Display Name Field"), false);
    dbConfPanel.add(displayNameC, 2, 1, true);
		if (!SHOW_ADVANCED_SQL) {
    	dbConfPanel.add(restrictionWhereClause, false);
    	dbConfPanel.add(restrictClauseTF, 2, 1, true);
    	dbConfPanel.add(orderByClause, false);
    	dbConfPanel.add(orderByTF, 2, 1, true);
		}
    dbConfPanel.setIsPropagatingModifications(true);

    cachingPanel = new CachingPanel ();
		permissionsEditor = new EditorSwitcher ();
  }

  /**
   * Listeners are forwarded to the parameter editor only.
   */
  public void addActionListener(ActionListener listener) {
    upe.addActionListener(listener);
  }

  public void removeActionListener(ActionListener listener) {
    Debug.log("SQLOrgNodeBagCustomizMemento.removeActionlistener not implemented!");
  }

  public String getName () {
    return "SQLOrgNodeBagCustomizationEditor";
  }

  /**
   * Each call builds a new TabSwitcher and reassigns ts, so getHelpMap reflects the most recently
   * built tabs. The database panel scrolls vertically at all times.
   */
  public Component getComponent() {

    ts = new TabSwitcher();

    JScrollPane jsp = new JScrollPane(dbConfPanel,
                                      ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );

    ts.addComponent("Database", null, jsp);
    ts.addComponent("Links", null, linkInfoSetEditor.getComponent ());
    ts.addComponent("Caching", null, cachingPanel);
    ts.addComponent("Operator Actions", null, actionAttribsPanel);

    // The Graph Customization tab is added only when client.showgraphcustomizationeditor is true.
    if (ConfigRepository.getBooleanProperty ("client.props", "client.showgraphcustomizationeditor", false))
        ts.addComponent("Graph Customization", null, graphCustomizationEditor.getComponent());

		return ts.getComponent();
  }

  public boolean setCurrentObject(Object currentObject) throws Exception {
    // The super call runs even for null. A null object returns false and leaves the widgets
    // showing whatever was loaded before.
    super.setCurrentObject(currentObject);
    current = (SQLOrgNodeBagCustomization) currentObject;
    if (current == null)
      return false;
    // Must be set before setDatabaseDriver, which uses it as part of the lookup key.
    sqlDataType = current.getSQLDataType();

    if (sqlDataType == SQL_PROC_TYPE) {
      isForProcedures = true;
    } else {
      isForProcedures = false;
    }

    upe.setCurrentObject(current.getUserParameters());
    upfpe.setCurrentObject (current.getUserParametersForProcedures());

    // Throws RespException for an unknown driver, ending the load after the parameter editors are
    // already filled. A null driver keeps the previous choice.
    setDatabaseDriver(current.getJDBCDriver(), current.getUseSemicolon());
    // Both update calls set the modified flag to true. The flags are reset further down, so a
    // freshly loaded object counts as unmodified.
    updateJDBCURLEditor(currentDatabaseChoice);
    updateDataTypeEditor(currentDatabaseChoice);

    dbUsernameTF.setText(current.getDbUsername());
    dbPasswordTF.setText(current.getDbPassword());

    initCmdTF.setText(current.getInitCmd());

    String[] keyFields = current.getKeyFields();
    upe.setKeys(keyFields);

    // Now populate the display name
    displayNameC.removeAllItems();
    // Must run after upe is loaded, since it reads the aliases from upe's current object.
    populateDisplayNameChoice();
    displayNameC.setSelectedItem(current.getDisplayNameField());

    if (!SHOW_ADVANCED_SQL) {
    	restrictClauseTF.setText(current.getRestrictWhereClause());
    	orderByTF.setText(current.getOrderBy());
		}
    tableNameTF.setText(current.getTableName());
    enabledCB.setState(current.isEnabled());

    // Clearing both flags here undoes the true values set by the update calls above.
    hasBeenModified = false;
    isSchemaDiscoveryNeeded = false;

    // caching tab
    cachingPanel.setDataCacheSeconds(current.getCacheInvalidation());
    cachingPanel.setCountCacheSeconds(current.getCountCacheInvalidation());
    cachingPanel.setCacheSize(current.getCacheSize());
    cachingPanel.setQueryCacheSeconds(current.getQueryCacheInvalidation());
    cachingPanel.setQueryCacheSize(current.getQueryCacheSize());
    cachingPanel.setTimeIntervalForCacheStats(current.getTimeIntervalForCacheStats());
    cachingPanel.setQueryIntervalForCacheStats(current.getQueryIntervalForCacheStats());

		permissionsEditor.setCurrentObject (current.getPermissions ());

    // The Advanced SQL panel exists only after its first use; later loads rebind it here.
    if (advSQLP != null) {
      advSQLP.setCurrentObject(current);
    }

    discoverSchemaCmd.publish(); // refresh the Discover command's state
    return true;
  }

	/**
	 * Checks the driver, primary URL, username and table name in that order, throwing
	 * RespException at the first empty one. The password and init command may be empty. Only the
	 * primary editor's properties are sent.
	 */
	void discoverTableSchema () throws Exception {
    if (current == null || getSQLSchemaDiscoverer () == null)
    	throw new RespException ("Cannot discover schema - no schema discovery agent installed");

    String jdbcDriver = getJDBCDriver();
    if (jdbcDriver.equals(""))
      throw new RespException("You must select a jdbc driver.");

		String[] dbURL = new String[] { urlEditor.getCurrentObject (), urlEditor2.getCurrentObject ()};

    if (dbURL.length == 0 || dbURL[0].equals(""))
      throw new RespException("You must enter a jdbc URL.");        

    String initCmd = initCmdTF.getText();

    String username = dbUsernameTF.getText();
    if (username.equals(""))
      throw new RespException("You must enter a database username.");

    String password = new String(dbPasswordTF.getPassword());

    String tableName = tableNameTF.getText();
    if (tableName.equals(""))
      throw new RespException("You must enter a database table name.");
    Properties myproperties = urlEditor.getProperties();
    UserParameters up = getSQLSchemaDiscoverer().getTableSchema(jdbcDriver,
                                           dbURL,
                                           username, password,
                                           tableName,
                                           initCmd,
                                           getUseSemicolon(), myproperties);
    // A null result from the discoverer is turned into a RespException, so the command keeps
    // discovery marked as needed.
    if (up == null) {
      throw new RespException("Could not not discover schema.  Some information may be incorrect or the schema may not be discoverable using the auto schema discovery agent.");
    }

    // The key selection is saved before the new parameters replace the old ones and restored
    // afterwards. The new parameters are written to current at once, before read() runs.
    String[] keys = upe.getKeys();
    upe.setCurrentObject(up);
    current.setUserParameters(up);
    upe.setKeys(keys);
    populateDisplayNameChoice();
  }

  /**
   * Rebuilds the choice from upe's aliases and then tries to reselect the value that was selected
   * before. It does nothing while upe has no object.
   */
  private void populateDisplayNameChoice() {
    UserParameters up = (UserParameters) upe.getCurrentObject();
    if (up == null) return;

    Enumeration e = up.enumerateUserParameterAliases();
    Object selectedValue = displayNameC.getSelectedValue();

    displayNameC.removeAllItems();
    while (e.hasMoreElements()) {
      // String concatenation turns each alias into a String, so a null alias would appear as
      // "null".
      String item = "" + e.nextElement();
      displayNameC.addItem(item);
    }

    displayNameC.setSelectedValue(selectedValue);
  }

  private String[] getFields() {
    // Casts upe's current object, so it needs parameters to be loaded.
    return ((UserParameters) upe.getCurrentObject()).getUserParameterNames();
  }

  private String getJDBCDriver() {
    return currentDatabaseChoice.getDriverName();
  }

  private boolean getUseSemicolon() {
    return currentDatabaseChoice.useSemicolon();
  }

  private String getSQLHandlerClassName() {
    // A handler is built only to read its class name, once per call.
    return currentDatabaseChoice.getSQLHandler().getClass().getName();
  }

  /** Returns null if no schema discover is installed */
  protected SQLSchemaDiscovererIfc getSQLSchemaDiscoverer() {
    SQLSchemaDiscovererIfc schemaDiscoverer = null;

    try {
      schemaDiscoverer = ORBClient.getSQLSchemaDiscoverer(getSQLHandlerClassName());
    } catch (RemoteException e) {
      Debug.printStackTrace(e);
    }

    return schemaDiscoverer;
  }

  public void updateDataTypeEditor(DatabaseChoice newChoice) {
    if (newChoice == null) {
      Debug.log("NOTE: Null DatabaseChoice passed into updateDataTypeEditor");
      return;
    }
    // Switching the data type counts as a modification and so also requires a new schema
    // discovery.
    setHasBeenModified(true);

    if (newChoice.getSQLDataType() == SQL_TYPE) {
      isForProcedures = false;
    } else {
      isForProcedures = true;
    }

    // Procedure mode hides the Choose Table, Discover and Advanced SQL buttons.
    tableConfLpRHS.setVisible ( ! isForProcedures);

    if (isForProcedures) {
      this.upegb.setTitle("Procedure Configuration");
    } else {
      this.upegb.setTitle("Table Configuration");
    }

    if (isForProcedures) { //ie the datasource is a proc
      tableNameLabel.setText("Procedure Name");
    } else { //ie the datasource is a table
      tableNameLabel.setText("Table Name");
    }

    // The WHERE and ORDER BY rows exist only without advanced SQL, and are hidden in procedure
    // mode.
    if (!SHOW_ADVANCED_SQL) {
    	orderByClause.setVisible(!isForProcedures);
    	restrictionWhereClause.setVisible(!isForProcedures);
    	restrictClauseTF.setVisible(!isForProcedures);
    	orderByTF.setVisible(!isForProcedures);
  	}

    paramForProcConfLp.setVisible (isForProcedures);
  }

  /** Updates the jdbc URL container with a JDBCURLEditor for the database type
      that is passed in. */
  public void updateJDBCURLEditor(DatabaseChoice newChoice) {
    // Needs current to be set, since the stored URLs and properties are read from it.
    if (newChoice == null) {
      Debug.log("NOTE: Null DatabaseChoice passed into updateJDBCURLEditor");
      return;
    }
    setHasBeenModified(true);
    this.currentDatabaseChoice = newChoice;

    // Grab the stored URLs so the new JDBC URL Editors can be loaded with them
    String urlString = null;
    // URLs come from the saved customization, not from the editors being replaced, so switching
    // the database type drops unsaved URL text. If only one URL is stored, the backup editor gets
    // null.
    if (current.getJDBCURLS().length > 0)
    	urlString = current.getJDBCURLS() [0];

    String urlString2 = null;
    if (current.getJDBCURLS().length > 1)
    	urlString2 = current.getJDBCURLS() [1];

    databaseTypeC.setSelectedValue(newChoice);

    // replace JDBCURLEditor with the proper one for new database
    this.urlEditor = this.currentDatabaseChoice.getJDBCURLEditor();
    urlEditor.setName ("Primary");
    this.urlEditorBox.removeAll ();
		this.urlEditorBox.add (urlEditor, BorderLayout.CENTER);
    // Both editors receive the same Properties object from current. read saves only the primary
    // editor's properties.
    Properties dbProperties = current.getDbProperties();
    urlEditor.setProperties(dbProperties);
    // A URL that fails to parse is logged and the editor is reset to null. If that reset also
    // fails, the error is dropped.
    try {
      urlEditor.setCurrentObject(urlString);
    } catch (Exception ex) {
      Debug.log("Error while parsing JDBC url: " + ex.getMessage());
      Debug.printStackTrace(ex);
      try {
        urlEditor.setCurrentObject(null);
      } catch (Exception e) {

      }
    }

    this.urlEditor2 = this.currentDatabaseChoice.getJDBCURLEditor();
    urlEditor2.setName ("Backup");
    this.urlEditorBox2.removeAll ();
		this.urlEditorBox2.add (urlEditor2, BorderLayout.CENTER);
    urlEditor2.setProperties(dbProperties);
    try {
      // The backup URL is handled like the primary one, but a parse failure is not logged.
      urlEditor2.setCurrentObject(urlString2);
    } catch (Exception ex) {
      try {
        urlEditor2.setCurrentObject(null);
      } catch (Exception e) {

      }
    }
    // Invalidating, validating and repainting right away lays out and shows the swapped editors
    // without waiting for another layout pass.
    this.dbConfPanel.invalidate();
    this.dbConfPanel.validate();
    AwtUtils.repaintNow(dbConfPanel);
  }

  /**
   * Returns the first choice whose driver, semicolon flag and data type all equal the arguments,
   * or null. Example: the SybaseChoice driver with useSemicolon true and SQL_TYPE matches
   * ObjectServerChoice, not SybaseChoice. driverName must not be null.
   */
  static DatabaseChoice getDatabaseChoiceFromParams(String driverName,
      boolean useSemicolon, int sqlDataType)

  {
    // old Sybase jdbc driver migration.
    if (driverName.equals("com.sybase.jdbc.SybDriver")) {
      // The older driver name checked above is rewritten to the current one before matching. Such
      // a type then loads as that choice, and read saves the new name.
      driverName = "com.sybase.jdbc2.jdbc.SybDriver";
      Debug.log("NOTE: Returning new JDBC2 driver for Sybase even though old JDBC driver was set in type file.  This type will be converted to use the JDBC2 driver.");
    }
    for (int i = 0; i < databaseChoices.length; i++) {
      if (databaseChoices[i].getDriverName().equals(driverName) &&
          (databaseChoices[i].useSemicolon() == useSemicolon) && (databaseChoices[i].getSQLDataType() == sqlDataType)) {
        return databaseChoices[i];
      }
    }
    return null;
  }

  /**
   * Throws RespException when no choice matches, so a type file holding an unlisted driver or
   * semicolon combination cannot be loaded into this editor.
   */
  private void setDatabaseDriver(String driver, boolean useSemicolon) throws RespException {
    if (driver == null) {
      return;
    }

    DatabaseChoice doesMatch = getDatabaseChoiceFromParams(driver, useSemicolon, sqlDataType);

    if (doesMatch != null) {
      this.currentDatabaseChoice = doesMatch;
      return;
    }

    Debug.log("NOTE: Could not determine database type for: " + driver + " useSemicolon: " + useSemicolon);
    throw new RespException(
        "Database driver configured for this type is not supported by Type Editor GUI: " + driver +
        " or UseSemicolon does not match: " + useSemicolon +
        ".  This may have happened " + "because the .type file has been manually " +
        "edited.  Please edit the file and change " + "the driver back to a supported one.");
  }

  /**
    *  returns current SQLOrgNodeBagCustomization object.
    */
  public Object getCurrentObject() {
    return current;
  }

  public String getHelpMap() {
    // Needs ts, so getComponent must have run. Unknown tab indices fall back to the general data
    // type help key.
    switch (ts.getCurrentTab()) {
      case DATABASETAB:
        return "interface.data.tab.database";
      case DYNLINKSTAB:
        return linkInfoSetEditor.getHelpMap();
			case CACHINGTAB:
				return "interface.data.tab.caching";
      case OPERATORACTIONSTAB:
        return "interface.data.tab.operatoractions";
			case PERMISSIONSTAB:
				return permissionsEditor.getHelpMap ();
      default:
        return "interface.data.window.datatype";
    }
  }


  public void read() throws Exception {
    // Fields are written to current in order, and validation can throw partway. A failing check
    // leaves the earlier setters, such as the parameters and driver, already applied.
    super.read();

    upe.read();
    upfpe.read();
    current.setUserParametersForProcedures((UserParametersForProcedures) upfpe.getCurrentObject());

    if (isForProcedures) {
      // In procedure mode the parameter names are made native before the parameters are stored.
      upe.makeAllParameterNamesNative();
      sqlDataType = SQL_PROC_TYPE;
    } else {
      sqlDataType = SQL_TYPE;
    }
    current.setSQLDataType(sqlDataType);

    current.setUserParameters((UserParameters) upe.getCurrentObject());

    // get the driver info
    String jdbcDriver = getJDBCDriver();

    if (jdbcDriver == null || jdbcDriver.equals("")) {
      throw new RespException("You must enter a jdbc driver.");
    }
    current.setJDBCDriver(jdbcDriver);

    String[] jdbcURL = new String[] {
    		urlEditor.getCurrentObject (), 
    		urlEditor2.getCurrentObject () };

    // Only the primary URL is required; the backup may be empty.
    if (jdbcURL == null || jdbcURL.length == 0 || jdbcURL[0].equals("")) {
      throw new RespException("You must enter a jdbc URL.");
    }
    current.setJDBCURLS(jdbcURL);

    String initCmd = initCmdTF.getText();
    current.setInitCmd(initCmd);

    String dbUsername = dbUsernameTF.getText();
    if (dbUsername == null || dbUsername.equals("")) {
      throw new RespException("You must enter a database username.");
    }
    current.setDbUsername(dbUsername);

    String dbPassword = new String(dbPasswordTF.getPassword());
    current.setDbPassword(dbPassword);

    String tableName = tableNameTF.getText();
    if (tableName == null || tableName.equals("")) {
      throw new RespException("You must enter a database table name.");
    }
    current.setTableName(tableName);

    Properties myproperties = urlEditor.getProperties();
    current.setDbProperties(myproperties);

		if (getSchemaDiscoveryNeeded() && !isForProcedures) {}

    // At least one key field is required for tables; procedures may have none.
    String[] keys = upe.getKeys();
    if (keys.length == 0) {
      if (isForProcedures) {

      } else {
        throw new RespException("You must choose at least one key field in the table.");
      }
    }
    current.setKeyFields(keys);

    // Concatenation turns a null selection into the text "null", so null is checked separately. In
    // procedure mode a missing selection is still stored, as "null".
    String displayNameField = "" + displayNameC.getSelectedItem();
    if (displayNameC.getSelectedItem() == null || displayNameField.equals("")) {
      if (isForProcedures) {

      } else {
        throw new RespException("You must choose a display field in the table.  You can enter any field name in the table.");
      }
    }
    current.setDisplayNameField(displayNameField);

		if (!SHOW_ADVANCED_SQL) {
    String resWC = restrictClauseTF.getText();
    current.setRestrictWhereClause(resWC);

    String ob = orderByTF.getText();
    current.setOrderBy(ob);
		}

		if (SHOW_ADVANCED_SQL) {
			// Advanced SQL values are read only if the dialog has been opened at least once.
			if (advSQLP != null) {
				advSQLP.read();
			}
		}

    boolean useSemicolon = getUseSemicolon();
    current.setUseSemicolon(useSemicolon);

    boolean enabled = enabledCB.getState();
    current.setEnabled(enabled);

    current.setCacheInvalidation(cachingPanel.getDataCacheSeconds());
    current.setCountCacheInvalidation(cachingPanel.getCountCacheSeconds());
    current.setCacheSize(cachingPanel.getCacheSize());
    current.setQueryCacheInvalidation(cachingPanel.getQueryCacheSeconds());
    current.setQueryCacheSize(cachingPanel.getQueryCacheSize());
    current.setTimeIntervalForCacheStats(cachingPanel.getTimeIntervalForCacheStats());
    current.setQueryIntervalForCacheStats(cachingPanel.getQueryIntervalForCacheStats());

    // The stored handler class name is always taken from the current choice.
    current.setSQLHandlerClassName(getSQLHandlerClassName());

		permissionsEditor.read ();
		Permissions perms = (Permissions) permissionsEditor.getCurrentObject ();
		// Permissions are replaced only when the permissions editor holds an object.
		if (perms != null)
			current.setPermissions (perms);

    // Only the modified flag is cleared; whether discovery is needed stays as it was.
    setHasBeenModified(false);
  }

  /**
   * Returns whether or not the form is OK to be enabled. So long as a table
   * form has been modified but not had tables discovered, setting enabled
   * will be false.
   */
  public boolean isFormOk() {

    if (!enabledCB.getState()) {
      return true;
    }

    if (getHasBeenModified() && !isForProcedures) {
      return !getSchemaDiscoveryNeeded();
    }
    return true;
  }

  /**
   * Checks the correct state of the form; that is, it has been validated.
   */
  public void checkForm() throws Exception {
    // Turns a failing isFormOk into a RespException.
    if (isFormOk() == false) {
      throw new RespException("Cannot Apply - no changes made or newly-specified DB not discovered successfully.");
    }
  }

  public void addFormSubscriber(Subscriber formSubscriber) {
    getFormPublisher().addSubscriber(formSubscriber);
  }

  public void removeFormSubscriber(Subscriber formSubscriber) {
    getFormPublisher().removeSubscriber(formSubscriber);
  }

  public void removeAllSubscribers() {
    getFormPublisher().removeAllSubscribers();
  }

  /**
   * Created on first use so subscribers can be added at any time.
   */
  private BasicPublisher getFormPublisher() {
    if (formPublisher == null) {
      formPublisher = new BasicPublisher();
    }
    return formPublisher;
  }

  /**
   * Created once and reused. Each propagated modification marks the form modified and pushes the
   * new isFormOk result to form subscribers.
   */
  private LocalSubscriber getModificationSubscriber() {
    if (modificationSubscriber == null) {
      modificationSubscriber = new LocalSubscriber() {
        public void update(Object publisher, Object publishedObject) {
          setHasBeenModified(true);
          getFormPublisher().notifySubscribers(this, new Boolean(isFormOk()));
        }
      };
    }
    return modificationSubscriber;
  }

  /**
   * True also sets discovery as needed; false leaves that flag unchanged.
   */
  private void setHasBeenModified(boolean newHasBeenModified) {
    hasBeenModified = newHasBeenModified;
    if (hasBeenModified) {
      setSchemaDiscoveryNeeded(true);
    }
  }

  public boolean getHasBeenModified() {
    return hasBeenModified;
  }

  private void subscribeToTopLevelModificationListenable(ModificationListenable ml) {
    ml.addModificationSubscriber(getModificationSubscriber());
  }

  private void setSchemaDiscoveryNeeded(boolean newSchemaDiscoveryNeeded) {
    isSchemaDiscoveryNeeded = newSchemaDiscoveryNeeded;
  }

  public boolean getSchemaDiscoveryNeeded() {
    return isSchemaDiscoveryNeeded;
  }

  /**
   * Marks the form modified, which requires discovery, and notifies subscribers only if the
   * publisher already exists.
   */
  private void requireSchemaDiscovery(Object publisher) {
    setHasBeenModified(true);
    if (formPublisher != null) {
      formPublisher.notifySubscribers(publisher, new Boolean(isFormOk()));
    }
  }
}
