package com.velvedex.response.client.wizard;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.Response;
import com.velvedex.response.client.WizardStep;
import com.velvedex.response.common.IgnorableException;
import com.velvedex.response.common.RespWizardException;
import com.velvedex.response.event.RemoteEventBrokerInterfaceIfc;
import com.velvedex.response.memento.ServiceMemento;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 *  This step provides an introduction to event enrichment wizard. It also allows the user choose an event broker from the
 *  available list of implemented and configured event brokers. If the chosen event broker is running when the wizard gets started,
 * 	a warning message(confirm dialog) shows up.
 *
**/

public class EventEnrichWizardStep1 extends AbstractEventHandleWizardStep
{

	NCPanel panel;
    NCPanel eventBrokerLp;
	Box hostBox;
	Box hostTFBox;
	Box portBox;
	Box portNoBox;
	NCTextField objectServerHostTF;
	NCTextField objectServerHost2TF;
	NCTextField objectServerPortTF;
	NCTextField objectServerPort2TF;
	NCGroupBox objInfoBox;
	NCChoice eventBrokerC;
	ServiceMemento serviceMemento;
	RemoteEventBrokerInterfaceIfc rifc;
	String[] services = new String[0];
    String currentEBName;

    public EventEnrichWizardStep1()
    {
        buildPanel();
        setCurrentObject();
    }

    private void buildPanel()
    {

        try
        {
            services = ORBClient.getAvailableEventBrokers();

        }
        catch (Exception e)
        {

            // A failed lookup is only logged; services stays the empty initial array.
            Debug.log("EventEnrichWizardStep1: could not get configuration of available EventBrokers");
            Debug.printStackTrace(e);

        }

        eventBrokerC = new NCChoice(services);
        Dimension d = new Dimension(250, 21);
        eventBrokerC.setPreferredSize(d);
        eventBrokerC.setMinimumSize(d);
        // When the list is empty, including after a failed lookup above, no broker is selected.
        if (services.length > 0)
        {
            currentEBName = services[0];    //the first choice
            eventBrokerC.setSelectedItem(currentEBName);
        }

        eventBrokerC.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent ev)
            {
                String choice = (String) eventBrokerC.getSelectedValue();

                // Remote settings are reloaded only on a real change, so re-selecting the current
                // broker keeps the user's edits in the fields.
                if (!choice.equals(currentEBName))
                {

                    currentEBName = choice;
                    setEBConfig(currentEBName);

                }

            }

        });

        eventBrokerLp = new NCPanel ();
        eventBrokerLp.setLayout(new FlowLayout(FlowLayout.LEFT));
    	eventBrokerLp.add(new NCLabel("Event Broker:  "));
        eventBrokerLp.add(eventBrokerC);

        hostBox = new Box(BoxLayout.Y_AXIS);
        hostBox.add(Box.createVerticalStrut(10));
        hostBox.add(new NCLabel ("Primary Host"));
        hostBox.add(Box.createVerticalStrut(10));
        hostBox.add(new NCLabel ("(Optional) Backup Host"));
        hostBox.add(Box.createVerticalStrut(10));

        hostTFBox = new Box(BoxLayout.Y_AXIS);
        objectServerHostTF= new NCTextField(15);
        objectServerHost2TF = new NCTextField(15);
        hostTFBox.add(Box.createVerticalStrut(10));
        hostTFBox.add(objectServerHostTF);
        hostTFBox.add(Box.createVerticalStrut(10));
        hostTFBox.add(objectServerHost2TF);
        hostTFBox.add(Box.createVerticalStrut(10));


        portNoBox = new Box(BoxLayout.Y_AXIS);
        objectServerPortTF = new NCTextField(2);
        objectServerPort2TF = new NCTextField(2);
        portNoBox.add(Box.createVerticalStrut(10));
        portNoBox.add(objectServerPortTF);
        portNoBox.add(Box.createVerticalStrut(10));
        portNoBox.add(objectServerPort2TF);
        portNoBox.add(Box.createVerticalStrut(10));

        portBox = new Box(BoxLayout.Y_AXIS);
        portBox.add(Box.createVerticalStrut(10));
        portBox.add(new NCLabel ("Port No."));
        portBox.add(Box.createVerticalStrut(10));
        portBox.add(new NCLabel ("Port No."));
        portBox.add(Box.createVerticalStrut(10));

        objInfoBox = new NCGroupBox("ObjectServer Connection Information", true);
        objInfoBox.setLayout(new BoxLayout(objInfoBox, BoxLayout.X_AXIS));
        objInfoBox.add(Box.createHorizontalStrut(5));
        objInfoBox.add(hostBox);
        objInfoBox.add(Box.createHorizontalStrut(8));
        objInfoBox.add(hostTFBox);
        objInfoBox.add(Box.createHorizontalStrut(12));
        objInfoBox.add(portBox);
        objInfoBox.add(Box.createHorizontalStrut(8));
        objInfoBox.add(portNoBox);
        objInfoBox.add(Box.createHorizontalStrut(5));



        // get the configuration parameters of the first event broker in the List and initialize the backend RemoteInterface
        // Thus the objectserver's info (host and port) can be retrived from remote side.
        if (currentEBName != null) setEBConfig(currentEBName);

    }

    /**
     * Loads the chosen broker's settings and keeps its interface in rifc, which setCurrentEBInfo()
     * later writes back to. Backup fields are filled only when the broker returns more than one
     * value; otherwise they are cleared.
     */
    private void setEBConfig(String name)
    {

        try
        {

            serviceMemento = ORBClient.getServiceMemento(name, true);
            rifc =(RemoteEventBrokerInterfaceIfc) serviceMemento.getRemoteServiceInterface();
            String[] hosts = rifc.getObjectServerHosts();
            objectServerHostTF.setText(hosts[0]);
            objectServerHost2TF.setText(hosts.length > 1 ? hosts[1] : "");
            int[]  ports = rifc.getObjectServerPorts();
            objectServerPortTF.setText(ports[0] + "");
            objectServerPort2TF.setText(ports.length > 1 ? ports[1] + "" : "");

        }
        catch (Exception e)
        {

            // On failure the fields keep their previous contents, and no broker interface is kept.
            rifc = null;
            serviceMemento = null;
            Debug.printStackTrace(e);
            Response.catchException(e);

        }
    }

    /**
     * Going Back builds a new step. The broker choice comes from the stored instance, and the
     * hosts and ports are reloaded from the broker, which already holds what read() wrote.
     */
    private void setCurrentObject()
    {
        // This is when user press "<Back" button.
        // UI should recover to previous state if user has implemented any changes.
        EventEnrichWizardStep1 oldStep1 = (EventEnrichWizardStep1) getWizardData().getData("step1Info");
        if (oldStep1 != null)
        {

            currentEBName = oldStep1.getEBName();
            eventBrokerC.setSelectedValue(currentEBName);
            setEBConfig(currentEBName);

        }
    }

    public String getName()
    {
        return "Event Enrichment Wizard - Introduction.  Step 1 of 6";
    }

    public WizardStep getNextStep()
    {
        return new EventEnrichWizardStep2();
    }

    public Component getConcreteComponent()
    {

        // Built once and reused, so repeated calls return the same panel with its current field
        // values.
        if (panel == null)
        {

            panel = new NCPanel();
            panel.setPreferredSize(new Dimension(490, 320));
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            NCPanel np = new NCPanel();
            np.setLayout(new FlowLayout(FlowLayout.LEFT));
            np.add(new NCLabelArea("Event enrichment is the process of adding information from external data sources, such as third-party databases, to Netcool/OMNIbus events."));
            panel.add(np);

            panel.add(Box.createVerticalStrut(8));

            np = new NCPanel();
            np.setLayout(new FlowLayout(FlowLayout.LEFT));
            np.add(new NCLabelArea("This wizard will guide you through the steps necessary to create event enrichments with Netcool/Impact."));

            panel.add(np);
            panel.add(Box.createVerticalStrut(8));

            np = new NCPanel();
            np.setLayout(new FlowLayout(FlowLayout.LEFT));
            np.add(new NCLabelArea("The following event brokers are configured in Netcool/Impact to retrieve events from ObjectServers. Select an event broker to use for this event enrichment:"));
            panel.add(np);
            panel.add(eventBrokerLp);
            panel.add(Box.createVerticalStrut(10));

            panel.add(objInfoBox);
            panel.add(Box.createVerticalStrut(15));


            np = new NCPanel();
            np.setLayout(new FlowLayout(FlowLayout.LEFT));
            np.add(new NCLabelArea("Click 'Next >' to continue"));
            panel.add(np);
            panel.add(Box.createVerticalStrut(10));

        }

        return panel;
    }

    /**
     * Order matters: confirm first, then write the broker settings, then record this step.
     * Cancelling throws IgnorableException before anything is written, and any failure leaves
     * step1Info at its earlier value.
     */
    public void read()throws Exception
    {

        // if user choose an EventBroker that is currently running, show a warning message
        //If the user is sure about changing the EventBroker's setting, a pop up JDialog will return
        // true after the user hits OK(Continue) button.
        // Otherwise, an IgnorableException will be throwed.
        if (serviceMemento == null) throw new RespWizardException("Please choose an event broker");
        if (serviceMemento.isRunning())
        {
            MsgDialog confirmDialog = new MsgDialog(AwtUtils.getJFrame(panel), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "Confirm", "This eventbroker is running, continue with wizard will \noverride current configuration. Are you sure? ");
            confirmDialog.setVisible(true);
            if(!confirmDialog.getResult())throw new IgnorableException("An IgnorableException is thrown in VerifyActionModuleParameters");

        }

        // user choice met current condition, update remote EB's configuration
        setCurrentEBInfo();
        // This stores the step object itself, so later steps read its live fields through
        // getHostName() and getPort().
        getWizardData().putData("step1Info",this);
    }

    /**
     * Hosts are sent to the broker before the ports are parsed, so a bad port entry throws after
     * the new hosts have already been written. The host and port lists are built independently, so
     * a backup host without a backup port gives arrays of different lengths.
     */
    private void setCurrentEBInfo()throws Exception
    {

        String[] hostsString;
        String host1 = objectServerHostTF.getText();
        String host2 = objectServerHost2TF.getText();
        // Only exactly empty text drops the backup host; a field holding just spaces is sent as a
        // second host.
        if(host2.equals(""))
        {
            hostsString = new String[]{host1};
        }else{
            hostsString = new String[]{host1, host2};
        }
        rifc.setObjectServerHosts(hostsString);
        int[] portsInts;
        // The primary port is required. Empty or non-numeric text, including padded text such as "
        // 4100", throws NumberFormatException, and read() stops before step1Info is stored.
        int port1Int = Integer.valueOf(objectServerPortTF.getText()).intValue();
        String port2 = objectServerPort2TF.getText();
        if(port2.equals(""))
        {
            portsInts = new int[]{port1Int};

        }else{

            portsInts = new int[]{port1Int, Integer.valueOf(port2).intValue()};

        }

        rifc.setObjectServerPorts(portsInts);


    }


    /////////////////////////////////////////
    ////////////////////////////////////////
    // methods for private use:             //
    ////////////////////////////////////////
    String getEBName(){

        return currentEBName;

    }

    /**
     * Only the primary host and port are exposed; step 2 uses them for schema discovery and
     * ignores the backup entries.
     */
    String getHostName(){

        return objectServerHostTF.getText();
    }

    String getPort(){

        return objectServerPortTF.getText();

    }

}
