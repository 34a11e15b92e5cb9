/*
 * Builds the wizard page that collects a primary and a backup JDBC URL, login details and a data
 * type name. In read() it validates them, creates or reuses a server-side SQL type, and fills that
 * type's customization. It takes the database choice from the step stored under "step2Info" and
 * stores itself under "step3Info" once read() succeeds. Later steps read the type memento and type
 * name back through the package-private getters. When the page is rebuilt, the constructor refills
 * its fields from that stored instance, and cleanup() renames the created type with a deletion
 * prefix.
 */
package com.velvedex.response.client.wizard;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCPasswordField;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.JDBCURLEditor;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.SQLOrgNodeBagCustomizationEditor;
import com.velvedex.response.client.TypeListMementoEditor;
import com.velvedex.response.client.WizardStep;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.RespWizardException;
import com.velvedex.response.common.SQLSchemaDiscovererIfc;
import com.velvedex.response.dblayer.SQLOrgNodeBagCustomization;
import com.velvedex.response.dblayer.TypeCustomization;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.TypeMemento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.rmi.RemoteException;

import javax.swing.Box;
import javax.swing.BoxLayout;

class EventEnrichWizardStep3
    extends AbstractEventHandleWizardStep {
  NCGroupBox dbInfoBox;
  NCGroupBox loginBox;
  NCPasswordField dbPasswordTF;
  NCTextField dbUsernameTF;
  NCTextField typeTF;
  LinePanel dbaseLp;
  LinePanel dbInfoLp;
  LinePanel loginLp;
  NCPanel panel;
  NCPanel nameLp;

  JDBCURLEditor urlEditor;
  JDBCURLEditor urlEditor2;

  NCPanel urlEditorBox;
  NCPanel urlEditorBox2;
  SQLOrgNodeBagCustomization current;
  /**
   * Supplies the URL editors, driver name, SQL handler, semicolon flag and table-discovery
   * support, all taken from the database chosen in step 2.
   */
  SQLOrgNodeBagCustomizationEditor.DatabaseChoice currentDatabaseChoice = null;
  /**
   * Catalogs and schemas stay as these one-element arrays unless the chosen database supports
   * table discovery and setValueForCustomization() replaces them.
   */
  String[] catalogs = new String[]{
      ""};
  String[] schemas = new String[] {
      ""};

  /**
   * Type memento created or fetched in read(); cleanup() uses the one held by the stored step
   * instead.
   */
  TypeMemento newTm;
  SQLSchemaDiscovererIfc discoverer;

  public EventEnrichWizardStep3() {
    // Step 2 must already have stored itself under "step2Info"; if it has not, this cast yields
    // null and the call throws NullPointerException.
    currentDatabaseChoice = ( (EventEnrichWizardStep2) getWizardData().getData("step2Info")).getDbChoice();

    loginLp = new LinePanel();
    loginLp.setLayout(new BoxLayout(loginLp, BoxLayout.X_AXIS));

    loginLp.add(Box.createHorizontalStrut(6));
    loginLp.add(new NCLabel("UserName"));
    loginLp.add(Box.createHorizontalStrut(10));
    dbUsernameTF = new NCTextField(10);
    dbPasswordTF = new NCPasswordField(10);
    loginLp.add(dbUsernameTF);
    loginLp.add(Box.createHorizontalStrut(10));
    loginLp.add(new NCLabel("Password"));
    loginLp.add(Box.createHorizontalStrut(10));
    loginLp.add(dbPasswordTF);
    loginLp.add(Box.createHorizontalStrut(6));

    loginBox = new NCGroupBox("Login Details", true);

    loginBox.setLayout(new BoxLayout(loginBox, BoxLayout.Y_AXIS));
    loginBox.add(Box.createVerticalStrut(5));
    loginBox.add(loginLp);
    loginBox.add(Box.createVerticalStrut(5));

    urlEditor = currentDatabaseChoice.getJDBCURLEditor();
    urlEditor.setName("Primary");

    urlEditorBox = new NCPanel(true);
    urlEditorBox.setLayout(new BorderLayout());
    urlEditorBox.add(urlEditor, BorderLayout.CENTER);

    // An error from initialising the editor with null is only logged, so the page is still built.
    try {
      urlEditor.setCurrentObject(null);
    } catch (Exception e) {
      Debug.log("Error while parsing JDBC url: " + e.getMessage());
      Debug.printStackTrace(e);
    }

    urlEditor2 = currentDatabaseChoice.getJDBCURLEditor();
    urlEditor2.setName("Backup");

    urlEditorBox2 = new NCPanel(true);
    urlEditorBox2.setLayout(new BorderLayout());
    urlEditorBox2.add(urlEditor2, BorderLayout.CENTER);

    try {
      urlEditor2.setCurrentObject(null);
    } catch (Exception e) {
      Debug.log("Error while parsing JDBC url: " + e.getMessage());
      Debug.printStackTrace(e);
    }

    dbInfoBox = new NCGroupBox("Host Information", true);
    dbInfoLp = new LinePanel(true);

    dbInfoLp.add(urlEditorBox, 1, 1, true);
    dbInfoLp.add(urlEditorBox2, 1, 1, true);

    dbInfoBox.setLayout(new BorderLayout());
    dbInfoBox.add(dbInfoLp, BorderLayout.CENTER);

    nameLp = new NCPanel();
    nameLp.setLayout(new FlowLayout(FlowLayout.LEFT));

    typeTF = new NCTextField(38);

    nameLp.add(new NCLabelArea("Data Type Name:  "));
    nameLp.add(typeTF);

    // Runs last because it writes into typeTF, dbUsernameTF and both URL editors, which must all
    // exist by this point.
    setCurrentObject();
  }

  @Override
  public String getName() {
    return "Event Enrichment Wizard - Data Source Connection.  Step 3 of 6";
  }

  @Override
  public String getDescription() {
    return "Enter the connection and login information for the data source";
  }

  @Override
  public WizardStep getPreviousStep() {
    return new EventEnrichWizardStep2();
  }

  @Override
  public WizardStep getNextStep() {
    return new EventEnrichWizardStep4();
  }

  @Override
  public Component getConcreteComponent() {
    // Built on the first call only, and the same panel is returned after that.
    if (panel == null) {
      this.panel = new NCPanel();
      this.panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

      NCPanel tLp = new NCPanel();
      tLp.setLayout(new FlowLayout(FlowLayout.LEFT));
      tLp.setPreferredSize(new Dimension(490, 20));
      tLp.add(new NCLabelArea("Enter the connection and login information for the data source:"));
      panel.add(tLp);

      panel.add(Box.createVerticalStrut(5));
      panel.add(dbInfoBox);
      panel.add(Box.createVerticalStrut(5));
      panel.add(loginBox);
      panel.add(Box.createVerticalStrut(10));

      tLp = new NCPanel();
      tLp.setPreferredSize(new Dimension(490, 45));
      tLp.setLayout(new FlowLayout(FlowLayout.LEFT));
      tLp.add(new NCLabelArea("This connection information will be stored in Netcool/Impact as a data type. " +
                              "Enter a name for the data type:"));
      panel.add(tLp);

      panel.add(nameLp);
    }
    return this.panel;
  }

  private boolean isTypeExisted(String name) throws Exception {
    // Asks the server, through ORBClient, whether a type with this name already exists.
    return ORBClient.isTypeExisted(name);
  }

  @Override
  public void read() throws Exception {
    // Checks run in order: the name must be non-empty, then the name must be unused, and only then
    // is a type created or reused.
    if (typeTF.getText().equals("")) {
      throw new RespWizardException("Please enter a name for the data type");
    }
    if (isTypeExisted(typeTF.getText())) {
      throw new RespWizardException(
          "Type already exists, please choose another name for the data type.");
    }

    EventEnrichWizardStep3 step3 = (EventEnrichWizardStep3) getWizardData().
        getData(
            "step3Info");
    // With no stored step 3, a new type is created. If the user went back and forward, the earlier
    // customization is reused and its memento is fetched again by name, so no second type is made.
    if (step3 == null) {
      createTypeCustomization();
      if (current == null) {
        throw new RespWizardException("Could not create the data type on the server.");
      }
    } else {
      newTm = ORBClient.getTypeMemento(step3.getTypeMemento().getName(), false, false);
      current = step3.getCurrentCustomization();
    }
    // Any exception here aborts read() before the step is stored under "step3Info".
    setValueForCustomization();

    // everything is fine, save this step
    getWizardData().putData("step3Info", this);
  }

  private void createTypeCustomization() {
    String oName = TypeListMementoEditor.getOrgNodeClassForName(
        "SQL Database");
    try {
      TypeMemento m = new TypeMemento();
      // Gets a unique temporary name from the current time in milliseconds. Step 5's read() later
      // renames the type to the name typed in typeTF.
      m.setName("NewType@" + System.currentTimeMillis());
      m.setOrgNodeClassNames(new String[] {
                             oName});
      m.setCreateOrgNodeClassName(oName);

      // The memento is sent to the server first and then fetched back, so that the customization
      // for its create org node class can be obtained.
      ORBClient.acceptTypeMemento(m);
      newTm = ORBClient.getTypeMemento(m.getName(), true, false);
      Memento bob = newTm.
          getTypeCustomizationMemento(
          newTm.getCreateOrgNodeClassName());
      // If no customization comes back, or any step throws (which is only logged), current stays
      // null and read() reports the failure.
      if (bob != null) {
        ((TypeCustomization) bob).setTypeMemento(newTm);
        current = (SQLOrgNodeBagCustomization) bob;
      }
    } catch (Exception e) {
      Debug.printStackTrace(e);
    }
  }

  private void setValueForCustomization() throws Exception {
    // The driver, handler class and semicolon flag are copied onto the customization before the
    // driver is checked for emptiness.
    current.setUseSemicolon(currentDatabaseChoice.useSemicolon());

    String driver = currentDatabaseChoice.getDriverName();
    current.setJDBCDriver(driver);
    current.setSQLHandlerClassName(currentDatabaseChoice.getSQLHandler().
                                   getClass().getName());

    if ( (driver == null) || (driver.equals(""))) {
      throw new RespException("You must enter a jdbc driver. ");
    }

    // Both URLs are always stored. Only the primary one must be non-empty, so the backup may be
    // left blank.
    String url[] = new String[] {
        urlEditor.getCurrentObject(), urlEditor2.getCurrentObject()};

    if ( (url == null) || (url.length == 0) || (url[0].equals(""))) {
      throw new RespException("You must enter a jdbc URL.");
    }

    current.setJDBCURLS(url);

    String un = dbUsernameTF.getText();
    current.setDbUsername(un);

    // The password is turned from the field's char array into a String for both storage and
    // discovery.
    String pw = new String(dbPasswordTF.getPassword());
    current.setDbPassword(pw);

    // The discoverer is looked up by handler class name. A RemoteException is only logged, and
    // discoverer keeps its previous value.
    try {
      discoverer = ORBClient.getSQLSchemaDiscoverer(
          current.getSQLHandlerClassName());
    } catch (RemoteException ex) {
      Debug.printStackTrace(ex);
    }

    // Schemas and catalogs are queried only when discovery is supported. A failure becomes a
    // RespException carrying the cause's message.
    if (currentDatabaseChoice.supportsTableDiscovery()) {
      java.util.Properties schemaFilter = null;
      try {
        schemas = discoverer.getSchemas(driver, url, un, pw, schemaFilter);
        catalogs = discoverer.getCatalogs(driver, url, un, pw, schemaFilter);
      } catch (Exception ex) {
        Debug.printStackTrace(ex);
        throw new RespException(
            "Could not query database for auto discovery: " + ex.getMessage());
      }
    }
  }

  @Override
  public void cleanup() {
    EventEnrichWizardStep3 step3 = (EventEnrichWizardStep3) getWizardData().
        getData("step3Info");
    TypeMemento tm = null;
    if (step3 != null) {
      newTm = step3.getTypeMemento();
      try {
        if (newTm != null && isTypeExisted(newTm.getName())) {
          tm = ORBClient.getTypeMemento(newTm.getName(),
                                        false, false);
        }
      } catch (Exception ex) {
        Debug.printStackTrace(ex);
      }
      if (tm != null) {
        tm.setName("$$DELETED$$" + newTm.getName());
        tm.setModified(true);
        try {
          ORBClient.acceptTypeMemento(tm);
        } catch (Exception e) {
          Debug.printStackTrace(e);
        }
      }
    }
  }

  /**
   * Restores the type name, username and both URLs from a stored step 3; the password is not
   * restored. The URL array holds two entries when set by setValueForCustomization(), and any
   * exception is logged.
   */
  private void setCurrentObject() {
    EventEnrichWizardStep3 step3 = (EventEnrichWizardStep3) getWizardData().
        getData("step3Info");
    if (step3 != null) {
      current = step3.getCurrentCustomization();
      typeTF.setText(step3.getTypeName());
      dbUsernameTF.setText(current.getDbUsername());
      String[] url = current.getJDBCURLS();
      try {
        urlEditor.setCurrentObject(url[0]);
        urlEditor2.setCurrentObject(url[1]);
      } catch (Exception ex) {
        Debug.printStackTrace(ex);
      }
    }
  }

  TypeMemento getTypeMemento() {
    return newTm;
  }

  SQLOrgNodeBagCustomization getCurrentCustomization() {
    return current;
  }

  /**
   * These getters expose values gathered in read() to later wizard steps.
   */
  boolean getSupportsTableDiscovery() {
    return currentDatabaseChoice.supportsTableDiscovery();
  }

  String[] getSchemas() {
    return schemas;
  }

  String[] getCatalogs() {
    return catalogs;
  }

  String getTypeName() {
    return typeTF.getText();
  }

  SQLSchemaDiscovererIfc getSchemaDiscovererIfc() {
    return discoverer;
  }
}
