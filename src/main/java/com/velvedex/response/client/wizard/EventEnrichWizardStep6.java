/*
 * Final wizard step that builds an event-enrichment policy from the earlier steps' data and lets
 * the user test it. createPolicy turns the step 4 filter and the step 5 type and mapping into a
 * two-node action tree (a LookupByFilter root with one branch to a ReturnEvent child), then
 * registers it through ORBClient. Start and Stop run or halt the EventBroker service with that
 * tree, while ActionTreeLogger output is streamed into the log text area. policyCreated,
 * policyName, anm and isRunning are shared across these paths: Back stops the service and deletes
 * the policy, and cleanup removes every node of the anm tree.
 */
package com.velvedex.response.client.wizard;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ActionNodeMementoRoot;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.Response;
import com.velvedex.response.client.WizardStep;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.RespWizardException;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.event.RemoteEventBrokerInterfaceIfc;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.service.ActionTreeLogger;
import com.velvedex.response.service.RemoteActionTreeLoggerInterfaceIfc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.SwingUtilities;

class EventEnrichWizardStep6 extends AbstractEventHandleWizardStep
{
  NCPanel panel;
  NCPanel testLp;
  NCPanel policyNameLp = new NCPanel();
  NCPanel buttonLp;
  NCTextField policyNameTF;

  Command testCmd;
  Command stopCmd;

  NCGroupBox eventEnrichLogBox;

  RemoteEventBrokerInterfaceIfc rifc;

  ActionTreeLogger atl;

  NCTextArea logTA;

  ORBSubscriber logSubscriber;

  boolean policyCreated;

  ActionNodeMemento anm;



  ServiceMemento serviceMemento;

  String policyName;

  boolean isRunning;


  public EventEnrichWizardStep6()
  {
    policyNameLp.setLayout(new FlowLayout(FlowLayout.LEFT));
    policyNameLp.add(new NCLabel("Policy Name: "));
    policyNameTF = new NCTextField(35);
    policyNameLp.add(policyNameTF);

    logTA = new NCTextArea(20, 12);
    eventEnrichLogBox = new NCGroupBox("Event Activity Log", true);
    eventEnrichLogBox.setPreferredSize(new Dimension(400, 110));
    eventEnrichLogBox.setLayout(new BorderLayout());
    eventEnrichLogBox.add(logTA);

    try
    {
      // Fetched once when the step is built; if this fails, the error goes to
      // Response.catchException and serviceMemento stays null.
      serviceMemento = ORBClient.getServiceMemento("EventBroker", true);
    }
    catch (Exception ex)
    {
      Response.catchException(ex);
    }

    testLp = new NCPanel();
    testLp.setLayout(new FlowLayout(FlowLayout.LEFT));
    testLp.add(new NCLabelArea("Click 'Start' to check that the Event Enrichment is working correctly before exiting the wizard."));

    buttonLp = new NCPanel();
    buttonLp.setLayout(new FlowLayout(FlowLayout.LEFT));

    // Start creates the policy on the first press only, then starts the service with it.
    testCmd = new Command()
    {
      public boolean
        doit(Object ctx) throws Exception
      {
        if( !isPolicyCreated())
        {
          createPolicy();
          // A failed creation throws before the flag is set, so the next Start tries again.
          setPolicyCreated(true);
        }
        start();
        return true;
      }

      public String
        getText()
      {
        return "Start";
      }

      public String
        getDescription()
      {
        return "Start Testing  EventEnrichment Policy";
      }

      // Start and Stop read the same isRunning flag with opposite results, so exactly one of the
      // two is enabled at a time.
      public boolean
        canDoCommand()
      {
        return !isRunning;
      }
    };
    buttonLp.add(new CmdButton(testCmd));

    stopCmd = new Command()
    {
      public boolean
        doit(Object arg) throws Exception
      {
        stop();
        return true;
      }

      public String
        getText()
      {
        return "Stop";
      }

      public String
        getDescription()
      {
        return "Stop Testing EventEnrichment Policy";
      }

      public boolean
        canDoCommand()
      {
        return isRunning;
      }
    };
    buttonLp.add(new CmdButton(stopCmd));
  }


  public String
    getName()
  {
    return "Event Enrichment Wizard -Policy Generation.  Step 6 of 6";
  }

  public WizardStep
    getPreviousStep()
  {
    // Going back tears down what this step made: the running test is stopped and the registered
    // policy is removed before a fresh step 5 is returned.
    if( isRunning)
    {
      stop();
    }
    if( isPolicyCreated())
    {
      try
      {
        deletePolicy();
      }
      catch (Exception e)
      {
        Debug.printStackTrace(e);
      }
    }
    return new EventEnrichWizardStep5();
  }

  public WizardStep
    getNextStep()
  {
    return null;
  }

  public Component
    getConcreteComponent()
  {
    // Built on first request and then reused, so the field panels created in the constructor are
    // placed once.
    if( panel == null)
    {
      panel = new NCPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

      NCPanel textlp = new NCPanel();
      textlp.setLayout(new FlowLayout(FlowLayout.LEFT));
      textlp.setPreferredSize(new Dimension(490, 40));
      textlp.add(new NCLabelArea("A Netcool/Impact policy will now be generated which performs this event enrichment.  Enter a name for the policy:"));
      panel.add(textlp);

      panel.add(policyNameLp);
      panel.add(Box.createVerticalStrut(6));
      panel.add(testLp);
      panel.add(buttonLp);
      panel.add(Box.createVerticalStrut(5));
      panel.add(eventEnrichLogBox);
      NCPanel textlp2 = new NCPanel();
      textlp2.setLayout(new FlowLayout(FlowLayout.LEFT));
      textlp2.add(new NCLabelArea(
          "If you encountered errors click 'Stop' and 'Back' to return to previous steps and make changes."));
      panel.add(textlp2);
    }
    return panel;
  }

  public boolean
    isLastStep()
  {
    // Reporting the last step makes the viewer enable Finish instead of Next.
    return true;
  }

  public void
    read() throws Exception
  {
    // Finish may arrive without Start ever being pressed, so the policy is created here if needed.
    // The shared wizard data is cleared only after creation succeeds, because createPolicy reads
    // the step 4 and step 5 entries from it.
    if( !isPolicyCreated())
    {
      createPolicy();
      setPolicyCreated(true);
    }
    getWizardData().clear();
  }

  public void
    cleanup()
  {
    if( isRunning)
    {
      stop();
    }
    if( isPolicyCreated())
    {
      try
      {
        // Unlike deletePolicy, this takes node names from the local anm tree rather than fetching
        // the tree again by policy name.
        String[] names = ActionNodeMementoRoot.getAllNodeNamesOfTree(anm);
        for( int i = 0; i < names.length; i++)
        {
          ORBClient.removeActionNode(names[i]);
        }
      }
      catch (Exception ex)
      {
        Debug.printStackTrace(ex);
      }

    }
    cleanupTypeMemento();
  }


  private void
    cleanupTypeMemento()
  {
    // After read has cleared the wizard data, this lookup returns null and step 3 is not cleaned.
    EventEnrichWizardStep3 step = (EventEnrichWizardStep3) getWizardData().getData("step3Info");
    if( step != null)
    {
      step.cleanup();
    }
  }


  private void
      start()
  {
    // The logger subscription is set up once. A failure resets logSubscriber to null, so the next
    // Start retries.
    if( logSubscriber == null)
    {
      startActionTreeLoggerService();
    }

    try
    {
      // The policy name is captured when the policy is created; deletePolicy later relies on it
      // being set, so deleting before the policy is created finds it null.
      rifc = (RemoteEventBrokerInterfaceIfc) serviceMemento.getRemoteServiceInterface();
      rifc.setActionTreeName(policyName);
      serviceMemento.startRunning();

    }
    catch (Exception ex)
    {
      Debug.printStackTrace(ex);
    }

    // Flipping the flag and republishing both commands refreshes which of Start and Stop is
    // enabled.
    isRunning = true;
    testCmd.publish();
    stopCmd.publish();
  }

  private void
    startActionTreeLoggerService()
  {
    // A single LogUpdater is reused for every update. Because invokeAndWait returns only after the
    // event thread has run the append, the next setUpdateString from the same thread cannot
    // replace text that has not been appended yet.
    LogUpdater logAppendRunnable = new LogUpdater(this);
    logSubscriber = new ORBSubscriber()
    {

      public void
        receiveUpdate(SubscriptionInfo info, Object obj)
      {

        logAppendRunnable.setUpdateString(obj + "\n");

        try
        {
          SwingUtilities.invokeAndWait(logAppendRunnable);
        }
        catch (Throwable ex)
        {
          Debug.printStackTrace(ex);
        }
      }
    };

    try
    {
      ServiceMemento sm = ORBClient.getServiceMemento("ActionTreeLogger", true);
      RemoteActionTreeLoggerInterfaceIfc rifc = (RemoteActionTreeLoggerInterfaceIfc) sm.getRemoteServiceInterface();
      // SQL debug mode is switched on before subscribing so the logger sends that detail to the
      // log pane.
      rifc.setSQLDebugMode(true);
      sm.addLogSubscriber(logSubscriber);

    }
    catch (Exception e)
    {
      Debug.log("EventEnrichWizardStep6 startActionTreeLoggerService: " + e);
      Debug.printStackTrace(e);
      logSubscriber = null;
    }
  }

  private void
      stop()
  {
    try
    {
      serviceMemento.stopRunning();
    }
    catch (Exception ex)
    {
      Debug.printStackTrace(ex);
    }
    isRunning = false;
    testCmd.publish();
    stopCmd.publish();
  }

  private boolean
      isPolicyCreated()
  {
    return policyCreated;
  }

  private void
      setPolicyCreated(boolean policyCreated)
  {
    this.policyCreated = policyCreated;
  }

  private void
      createPolicy() throws Exception
  {
    // A blank name stops creation before anything is built. Since the policy name also becomes the
    // root node name, it cannot be empty.
    if(policyNameTF.getText().equals(""))
      throw new RespWizardException("Please enter a name for the policy ");

    try
    {
      EventEnrichWizardStep5 step5 = (EventEnrichWizardStep5)getWizardData().getData("step5Info");
      EventEnrichWizardStep4 step4 = (EventEnrichWizardStep4)getWizardData().getData("step4Info");
      // For example, filter Severity > 3 and type Alerts give Type = "Alerts"; then a new line,
      // then Filter = Severity > 3;.
      String filterExpr = buildFilterExpr( step4.getFilterExpr(), step5.getTypeName());
      anm = createFirstActionNode( getFirstActionNodeName(), filterExpr);
      ActionNodeMemento childAnm = createSecondActionNode( getSecondActionNodeName(), step5.getMapExpression());
      // With policy name Enrich, the child is EnrichReturnEvent and the branch is
      // goEnrichReturnEvent. The branch leads to the child only when its test Num > 0 holds.
      ActionDecisionBranchMemento branch = createBranch( childAnm, getSecondActionNodeName());
      anm.addBranch( branch);
      // The identifier the server assigns is stored back on the root memento.
      ActionNodeIdentifier ani = ORBClient.acceptActionNodeMemento( anm);
      anm.setOrgNodeIdentifier(ani);
      policyName = getFirstActionNodeName();
    }
    catch (Exception e)
    {
      Debug.printStackTrace(e);
      throw e;
    }

  }


  private void
    deletePolicy() throws Exception
  {
    // An empty name means there is nothing to delete. The name is reset to empty at the end, so a
    // second call returns here.
    if( policyName.equals(""))
    {
      return;
    }
    // The whole tree is fetched from the server by its root name, and each node name in it is
    // removed.
    ActionNodeMemento anm = ORBClient.getActionNodeMemento(policyName);
    String[] names = ActionNodeMementoRoot.getAllNodeNamesOfTree(anm);
    for( int i = 0; i < names.length; i++)
    {
      ORBClient.removeActionNode(names[i]);
    }
    policyName = "";
  }


  private String
    buildFilterExpr(String filter, String typeName)
  {

    return "Type = \"" + typeName + "\";\n" + "Filter = " + filter + ";";
  }


  private ActionNodeMemento
    createFirstActionNode(String nodeName, String varMapExpr) throws Exception
  {
    // This assigns the field anm as well as returning it.
    anm = ActionNodeMementoRoot.createActionNodeLocal(nodeName);
    anm.setActionName("LookupByFilter");

    // The root node refers to itself as its own root memento.
    anm.setRoot(true);
    anm.setRootNodeMemento(anm);
    anm.setName(nodeName);
    anm.setDesc("");

    anm.setInitialVarMappingExpression(varMapExpr);
    return anm;
  }

  private ActionNodeMemento
    createSecondActionNode(String nodeName, String varMapExpr) throws Exception
  {
    ActionNodeMemento anm = ActionNodeMementoRoot.createActionNodeLocal(nodeName);
    anm.setActionName("ReturnEvent");

    anm.setRoot(false);
    anm.setName(nodeName);

    anm.setInitialVarMappingExpression(varMapExpr);
    return anm;
  }

  private ActionDecisionBranchMemento
    createBranch(ActionNodeMemento childAnm, String name)
  {
    ActionDecisionBranchMemento branch = ActionNodeMementoRoot.createBranchLocal("go" + name);
    branch.setTestExpression("Num > 0");
    branch.setNextActionNodeMemento(childAnm);
    return branch;
  }

  private String
    getFirstActionNodeName()
  {
    return policyNameTF.getText();
  }

  private String
    getSecondActionNodeName()
  {
    return policyNameTF.getText() + "ReturnEvent";
  }
}
