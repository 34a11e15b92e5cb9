/*
 * Lets the user pick an external database type and, on Next, discovers the columns of the
 * ObjectServer alerts table for use by later steps. The constructor builds the choice box from the
 * editor's database choices, then restores any selection saved by an earlier pass through this
 * step. read() takes the host and port from the step1Info entry saved by step 1 and queries the
 * remote schema discoverer over JDBC. It then splits the returned column names by type and stores
 * this step object under step2Info in the shared wizard data. A changed database type wipes every
 * stored entry except step1Info before the new data is saved.
 */
package com.velvedex.response.client.wizard;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.SQLOrgNodeBagCustomizationEditor;
import com.velvedex.response.client.WizardStep;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.UserParameters;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.SwingConstants;

/** This step helps to decide the external data source that will be used to do event enrichment.
 * When users hit the "Next" button, this step will call eventbroker to discover the schemas of certain params: e.g. fields of alerts.status.
 * Further data retrieved will be put into data warehouse, so that it can be used for subsequent steps.
 **/
class EventEnrichWizardStep2 extends AbstractEventHandleWizardStep
{
	NCPanel panel;
	NCChoice databaseTypeC;
	NCPanel dbLp;
	SQLOrgNodeBagCustomizationEditor.DatabaseChoice currentDatabaseChoice = null;
    	// these fields are discovered from ObjectServer.
	String[] eventStringFields = new String[0];
    String[] eventIntFields = new String[0];
    String[] fieldsFromObjectServer = new String[0];
    /**
     * Table whose schema is discovered; it is also named in the error message when discovery
     * fails.
     */
    private static String ALERTS_TABLE = "alerts.status";

    public EventEnrichWizardStep2()
    {
        buildPanel();
        setCurrentObject();
    }

    public void buildPanel()
    {
        dbLp = new NCPanel();
        dbLp.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Only choices whose SQL data type is 0 are kept. The array grows by one element per match
        // through appendToArray, and the first kept choice becomes the default selection.
        Object[] availableChoices_temp = new SQLOrgNodeBagCustomizationEditor.DatabaseChoice[0];
        SQLOrgNodeBagCustomizationEditor.DatabaseChoice[] dbChoices = SQLOrgNodeBagCustomizationEditor.databaseChoices;
        for(int i = 0; i < dbChoices.length; i ++)
        {
            SQLOrgNodeBagCustomizationEditor.DatabaseChoice choice = dbChoices[i];
            if(choice.getSQLDataType() == 0) availableChoices_temp = Util.appendToArray(availableChoices_temp, choice);
        }
        this.currentDatabaseChoice = (SQLOrgNodeBagCustomizationEditor.DatabaseChoice) availableChoices_temp[0];
        databaseTypeC = new NCChoice(availableChoices_temp);
        Dimension d = new Dimension(240,21);
        databaseTypeC.setPreferredSize(d);
        databaseTypeC.setMinimumSize(d);

        databaseTypeC.addActionListener(new ActionListener()
                                        {
            public void actionPerformed(ActionEvent ev)
            {
                Object choice = databaseTypeC.getSelectedValue();
                // A null selection is only logged, so currentDatabaseChoice keeps its previous
                // choice.
                if (choice != null)
                {
                    currentDatabaseChoice = (SQLOrgNodeBagCustomizationEditor.DatabaseChoice)choice;

                }
                else
                {
                    Debug.log("NOTE: Null DatabaseChoice retrieved from database Type ChoiceBox");

                }

            }

        });
        databaseTypeC.setSelectedValue(currentDatabaseChoice);
        dbLp.add(new NCLabelArea("Database Type:  "));
        dbLp.add(databaseTypeC);


    }

    private void setCurrentObject()
    {
        // This is when user press "< Back" button.
        // UI should recover to previous state if user has implemented any changes.
        EventEnrichWizardStep2 oldStep2 = (EventEnrichWizardStep2) getWizardData().getData("step2Info");
        // Runs after buildPanel so the choice box already exists; the stored object is the step
        // instance saved by an earlier read().
        if (oldStep2 != null)
        {

            databaseTypeC.setSelectedValue(oldStep2.getDbChoice());

        }
    }

    public String getName()
    {
        return "Event Enrichment Wizard - External Data Source.  Step 2 of 6";
    }

    public WizardStep getNextStep()
    {
        return new EventEnrichWizardStep3();
    }

    public WizardStep getPreviousStep()
    {
        return new EventEnrichWizardStep1();
    }

    public Component getConcreteComponent()
    {
        if (panel == null)
        {

            panel = new NCPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            NCPanel np = new NCPanel();
            np.setPreferredSize(new Dimension(490, 30));
            np.setLayout(new FlowLayout(FlowLayout.LEFT));
            np.add(new NCLabelArea("Netcool/Impact can support many different types of external data sources.", SwingConstants.LEFT));
            panel.add(np);

            panel.add(Box.createVerticalStrut(15));

            np = new NCPanel();
            np.setLayout(new FlowLayout(FlowLayout.LEFT));
            np.add(new NCLabelArea("Select the type of data source that will act as the external data source for this event enrichment:"));
            panel.add(np);

            panel.add(Box.createVerticalStrut(25));

            panel.add(dbLp);


        }

        return panel;
    }

    public void read() throws Exception
    {
        Object old = getWizardData().getData("step2Info");
        // Choices are compared by their toString() text. When the text matches, data saved by the
        // later steps is kept.
        if(old != null && !this.currentDatabaseChoice.toString().equals(((EventEnrichWizardStep2)old).getDbChoice().toString()))
        {
            // user has changed data source type from previous try
            resetWizardData();
        }
        // Discovery runs before this step is stored, so if discovery throws, read() exits and
        // step2Info is not updated with this object.
        discoverObjFields();
        getWizardData().putData("step2Info",this);
    }

    // method to get existed fields from the ObjectServer
    private String[] discoverObjFields()throws Exception
    {
        // Relies on step 1's read() having stored step1Info. Only the primary host and port are
        // taken, so the backup host and port play no part in discovery.
        EventEnrichWizardStep1 step1 = (EventEnrichWizardStep1) getWizardData().getData("step1Info");
        String host = step1.getHostName();
        String port = step1.getPort();
        String[] urls = new String[1];
        // For host osbox and port 4100 this gives jdbc:sybase:Tds:osbox:4100, passed as the single
        // entry in urls.
        String url = "jdbc:sybase:Tds:" + host + ":" + port;
        urls[0] = url;
        String URLName = "";
        String userName = Util.getDefaultOSUsername();
        String password = Util.getDefaultOSPassword();
        Properties props = new Properties();
        props.put("APPLICATIONNAME", "GATEWAY");
        props.put("HOSTNAME", Util.getOurHostname());
        UserParameters params = null;

        try
        {
            // Asks the remote discoverer for the alerts.status schema through the Sybase driver,
            // using the default ObjectServer credentials and the properties above. Any failure is
            // logged and replaced by a generic exception that names the table.
            params = ORBClient.getSQLSchemaDiscoverer("com.velvedex.response.event.ObjectServerSQLHandler")
                    .getTableSchema("com.sybase.jdbc2.jdbc.SybDriver", urls, userName, password, ALERTS_TABLE, URLName, true, props);
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
            throw new Exception("Could not discover schema for " + ALERTS_TABLE + " from ObjectServer");
        }
        fieldsFromObjectServer = params.getUserParameterNames();
        // split the fields into integer and string fields
        for (int i = 0; i < fieldsFromObjectServer.length; ++i)
        {
                // Only INTEGER_TYPE columns go to eventIntFields; every other type counts as a
                // string field. Both arrays are appended to, and they start empty for each new
                // step object.
                if(params.getUserParameterType(fieldsFromObjectServer[i]) == UserParameters.INTEGER_TYPE)eventIntFields = Util.appendToStringArray(eventIntFields, fieldsFromObjectServer[i]);
                else eventStringFields = Util.appendToStringArray(eventStringFields, fieldsFromObjectServer[i]);
        }
        return fieldsFromObjectServer;

    }


    // clear junk data from previous attempt
    // be careful which data you clean!
    private void resetWizardData()
    {
        // step1Info is fetched before clear() and put back afterwards, so only step 1's broker
        // choice survives a change of data source type.
        EventEnrichWizardStep1 step1 = (EventEnrichWizardStep1) getWizardData().getData("step1Info");
        getWizardData().clear();
        getWizardData().putData("step1Info", step1);

    }


    ///////////////////////////////////////
    ///////////////////////////////////////
    // Private use accessors to data stored in this step
    ///////////////////////////////////////
    ///////////////////////////////////////

    SQLOrgNodeBagCustomizationEditor.DatabaseChoice getDbChoice()
    {

        // These accessors are package-private; this step's own read() and setCurrentObject() call
        // getDbChoice() on the stored instance.
        return currentDatabaseChoice;

    }

    String[] getEventFields()
    {

        // Holds every discovered column name and stays empty until discoverObjFields() has
        // succeeded.
        return fieldsFromObjectServer;

    }
    String[] getEventStringFields(){

        return eventStringFields;
    }
    String[] getEventIntFields(){

        return eventIntFields;
    }

}


//End of the EventEnrichWizardStep2 Class.
