/*
 * Base class for action modules. A subclass supplies its parameter tables, its description and
 * execute. Callers use executeAction, which records the calling action node and escalation
 * numbers, optionally logs parameters and timing, runs execute, and then runs the update runnables
 * queued on the current thread. Results go to the node's escalations through postEscalationResult
 * and its variants, and events go back through the node's MessageProcessor. A static initializer
 * copies logging switches from server services. receiveNotification and waitForNotification pair
 * up on this object's monitor to pause an action until a message arrives, and getInitialWizardStep
 * supplies a one-step wizard that edits the action in a ViewerSwitcher.
 */
package com.velvedex.response.action;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.editor.ViewerSwitcher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.AbstractWizardStep;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.Response;
import com.velvedex.response.client.WizardStep;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.EscalationRooster;
import com.velvedex.response.server.MessageProcessor;
import com.velvedex.response.server.ServiceManager;
import com.velvedex.response.service.ActionTreeLogger;
import com.velvedex.response.trigger.EventContainer;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An abstract class from which action types should be extended.
 */

public abstract class Action implements Executable, DebugIfc
{

    /**
     * Does nothing by default; a subclass may override it to read a configuration string.
     */
    public void init(String conf)
    {
        return;
    }

    public String getActionImageName()
    {
        return "greenorb.gif";
    }

    /**
     * getName and getActionName both return the base class name, so each subclass is named after
     * its own class unless it overrides them.
     */
    public String getName()
    {
        return Util.getBaseClassName(this);
    }

    public String getActionName()
    {
        return Util.getBaseClassName(this);
    }

    public void setActionImageName()
    {
        return;
    }

    public abstract String[][] getArgParams();

    public abstract String[][] getReturnParams();

    public abstract String getDesc();

    /**
     * The three transient numbers are set for each run by executeAction and are left out of
     * serialisation.
     */
    protected transient int escalationNumber;

    protected int getEscalationNumber()
    {
        return escalationNumber;
    }

    protected transient int dumpingEscalationNumber;

    protected int getDumpingEscalationNumber()
    {
        return dumpingEscalationNumber;
    }

    protected transient int actionTicketNumber;

    /*
     * The ticket number identifying this action execution, used when posting
     * results and registering waiting actions.
     */
    private int getTicketNumber()
    {
        return actionTicketNumber;
    }

    /**
     * Written by receiveNotification and polled by waitForNotification. Both methods hold this
     * object's lock while they touch it.
     */
    private transient volatile Message notification = null;

    /**
     * Set by executeAction. Result posting and getMessageProcessor both go through this node.
     */
    transient ActionNode parentActionNode;

    protected transient boolean shouldExecuteBranches = true;

    public boolean getShouldExecuteBranches()
    {
        return shouldExecuteBranches;
    }

    protected void setShouldExecuteBranches(boolean s)
    {
        shouldExecuteBranches = s;
    }

    /**
     * Shared by this action's wizard steps and created on first use in getConcreteComponent.
     */
    protected ViewerSwitcher wizVmeEditorVS;

    /**
     * Throws ActionException instead of returning null, so callers such as returnEvent can use the
     * result directly.
     */
    protected MessageProcessor getMessageProcessor() throws ActionException
    {
        if (parentActionNode == null)
            throw new ActionException("Could not get MessageProcessor because parent action node is null.");
        MessageProcessor msgproc = parentActionNode.getMessageProcessor();
        if (msgproc == null)
            throw new ActionException("Could not get MessageProcessor because it was null.");
        return msgproc;
    }

    /**
     * Returns an EventContainer to the Impact Server, unless it is neither
     * modified nor new.
     *
     * @param eventCont An EventContainer to return.
     */
    protected void returnEvent(EventContainer eventCont) throws Exception
    {
        // A container that was already returned once and has not been modified since only produces
        // a status line. A new container, or a modified one, goes to the MessageProcessor.
        if (!eventCont.isModified()
            && eventCont.isInitialEventSet())
            postResult("Event not sent to ObjectServer because it is not modified and is not new.", true, false);
        else
            getMessageProcessor().returnEvent(eventCont);
        // Marking the container after its first return means any later unmodified return is
        // skipped by the check above.
        if (!eventCont.isInitialEventSet())
            eventCont.setInitialEventSet();
    }

    /**
     *  Posts a new escalation result for the message for a specific escalation.
     *
     *@param  code              A name for the result.
     *@param  result            A String representing a status OR an Exception.
     *@param  isStatusMessage   True if the result is a status, false if it is an
     *      Exception.
     *@param  escalationNum     The escalation number for the result.
     */
    protected void postEscalationResult(String code, int escalationNum, Object result, boolean isStatusMessage)
        throws ActionException
    {
        // With no parent node, for example before executeAction has run, the result is dropped
        // without any error.
        if(parentActionNode != null)
            parentActionNode.postEscalationResult(getTicketNumber(), escalationNum, code, result, isStatusMessage);
        
    }

    /**
     *  Posts a new escalation result for the message to the dumping escalation.
     *
     *@param  code             A name for the result.
     *@param  result           A String representing a status OR an Exception.
     *@param  isStatusMessage  True if the result is a status, false if it is an
     *      Exception.
     */
    protected void postEscalationResultToDumpingEscalation(String code, Object result, boolean isStatusMessage)
        throws ActionException
    {
        // Uses the dumping escalation number recorded by executeAction.
        postEscalationResult(code, dumpingEscalationNumber, result, isStatusMessage);
    }

    /**
     *  Posts a new escalation result for the message.
     *
     *@param  code              A name for the result.
     *@param  result            A String representing a status OR an Exception.
     *@param  isStatusMessage   True if the result is a status, false if it is an
     *      Exception.
     */
    protected void postEscalationResult(String code, Object result, boolean isStatusMessage)
        throws ActionException
    {
        postEscalationResult(code, getEscalationNumber(), result, isStatusMessage);
    }

    /**
     *  Posts a new result string for the message to the dumping escalation.
     *
     * @param  msg  The new result value
     *@param isStatusMessage                 Not used.
     *@param isFromDumpingEscalationPortal   Passed on as the status flag of the result.
     */
    protected void postResult(String msg, boolean isStatusMessage, boolean isFromDumpingEscalationPortal)
        throws ActionException
    {
        // Every plain result is posted under the code ResultString.
        postEscalationResultToDumpingEscalation("ResultString", msg, isFromDumpingEscalationPortal);
    }

    protected boolean isUpdateCapable()
    {
        return false;
    }

    protected boolean isDebug()
    {
        return false;
    }

    /**
     * Read once when the class loads, defaulting to true. It gates the three switches checked by
     * isDebugAllParameters and the pre- and post-execution checks, so setting it false in
     * server.props turns off parameter logging whatever the services report.
     */
    static final boolean debugParameters =
        ConfigRepository.getBooleanProperty("server.props", "actionparameters.debug.enabled", true);
    static boolean debugParametersPreExecution;

    boolean getDebugParametersPreExecution()
    {
        return debugParametersPreExecution;
    }

    static boolean debugParametersPostExecution;

    boolean getDebugParametersPostExecution()
    {
        return debugParametersPostExecution;
    }

    static boolean debugAllActionParameters;

    boolean getDebugAllActionParameters()
    {
        return debugAllActionParameters;
    }

    /**
     * These initialisers run before the static block further down, which may overwrite them.
     * Moving that block above them would reset its values to false.
     */
    static boolean saveLogsInHibernations = false;

    public static boolean profileActionNodes = false;

    boolean getSaveLogsInHibernations()
    {
        return saveLogsInHibernations;
    }

    boolean getProfileActionNodeParameters()
    {
        return profileActionNodes;
    }

    public static void setDebugParametersPreExecution(boolean debugParametersPreExecution)
    {
        Action.debugParametersPreExecution = debugParametersPreExecution;
    }

    public static void setDebugParametersPostExecution(boolean debugParametersPostExecution)
    {
        Action.debugParametersPostExecution = debugParametersPostExecution;
    }

    public static void setDebugAllActionParameters(boolean debugAllActionParameters)
    {
        Action.debugAllActionParameters = debugAllActionParameters;
    }

    public static void setSaveLogsInHibernations(boolean s)
    {
        saveLogsInHibernations = s;
    }

    public static void setProfileActionNodeParameters(boolean profileActionNodes)
    {
        Action.profileActionNodes = profileActionNodes;
    }

    /**
     * Reads the comma-separated list of node names from server.props on every call.
     */
    String[] getDebugActionNodeNames()
    {
        return Utils.splitStr(ConfigRepository.getProperty("server.props", "actionparameters.debug.actionnodes", ""), ",");
    }

    private boolean isDebugAllParameters()
    {
        return debugParameters && getDebugAllActionParameters();
    }

    private boolean isDebugParametersPreExecution()
    {
        return debugParameters && getDebugParametersPreExecution();
    }

    private boolean isDebugParametersPostExecution()
    {
        return debugParameters && getDebugParametersPostExecution();
    }

    /**
     * Runs only inside the server. Each service is looked up separately, and a failed lookup is
     * logged and leaves its switches at their defaults. Saving logs is enabled from
     * escalationrooster.props only if the EscalationRooster service was found.
     */
    static
    {
        ActionTreeLogger atl = null;
        EscalationRooster rooster = null;
        if (ORBClient.isRunningInServer()) 
        {
            try
            {
                atl =
                    (ActionTreeLogger) ServiceManager
                        .getServiceByClass("com.velvedex.response.service.ActionTreeLogger", true);
            }
            catch (Exception e)
            {
                Debug.log("Error in Action initializer -- could not get ActionTreeLogger");
                Debug.printStackTrace(e);
            }

            if(atl != null)
            {
                    Action.setDebugParametersPreExecution (atl.getDebugParametersPreExecution());
                Action.setDebugParametersPostExecution(atl.getDebugParametersPostExecution());
                Action.setDebugAllActionParameters(atl.getDebugAllActionParameters());
                Action.setProfileActionNodeParameters(atl.getProfileActionNodeParameters());
            }
            
            try
            {
                rooster =
                    (EscalationRooster) ServiceManager
                        .getServiceByClass("com.velvedex.response.server.EscalationRooster", true);
            }
            catch (Exception e)
            {
                Debug.log("Error in Action initializer -- could not get EscalationRooster");
                Debug.printStackTrace(e);
            }
            if (rooster != null)
                Action.setSaveLogsInHibernations(
                    ConfigRepository.getBooleanProperty("escalationrooster.props", "escalationrooster.savelogs", false));
        }
    }

    private static String getLoggingServiceName()
    {
        return "ActionTreeLogger";
    }

    /**
     * Always logs a header and a footer for the node. The argument values, OrgNode and OrgNodes
     * are added only in the cases tested below, and the whole text goes to the ActionTreeLogger
     * service as one message.
     */
    protected void printParameters(String title, ActionNode parentActionNode, VarList varlist)
    {
        StringBuffer buf = new StringBuffer(256);
        String actionNodeName = parentActionNode.getName();
        buf.append("\n!++++++++++( " + actionNodeName + ": " + title + " )+++++++++++\n");
        buf.append("!" + actionNodeName + "->\tModule:\t" + getName() + '\n');

        String[] debugActionNodeNames = getDebugActionNodeNames();
        // This evaluates as all-parameters OR (list non-empty AND node in list). For example, a
        // list of Foo,Bar with node Bar prints the values even when the all-parameters switch is
        // off.
        if (getDebugAllActionParameters()
            || (debugActionNodeNames.length > 0) && (Util.indexOf(debugActionNodeNames, actionNodeName) != -1))
        {
            buf.append("!-----------\n");
            // Column 0 of each getArgParams row names a variable, whose current value is looked up
            // in the VarList.
            String[][] argParams = getArgParams();
            for (int i = 0; i < argParams.length; i++)
                buf.append(
                    "!"
                        + actionNodeName
                        + "->\t"
                        + argParams[i][0]
                        + ":\t"
                        + Utils.objectToString(varlist.getVar(argParams[i][0]))
                        + '\n');
            buf.append("!" + actionNodeName + "->\tOrgNode:\t" + Utils.objectToString(varlist.getVar("OrgNode")) + '\n');
            buf.append("!" + actionNodeName + "->\tOrgNodes:\t" + Utils.objectToString(varlist.getVar("OrgNodes")) + '\n');
        }
        buf.append("!----------( " + actionNodeName + ": " + title + " )-----------\n");
        String output = new String(buf);
        ServiceManager.logMessage(getLoggingServiceName(), output);
    }

    //////////////// Update Object stuff
    static Hashtable updateObjectHash = new Hashtable();
    static Vector batchUpdatersVector;

    /**
     * Deferred updates are kept per thread in updateObjectHash, keyed by the Thread object, so
     * actions running on different threads never run each other's updates. A thread's list is
     * created on its first add.
     */
    public static void addUpdateObject(Runnable execThread)
    {
        Vector updaters = getUpdateObject(Thread.currentThread());
        if (updaters == null)
        {
            updaters = new Vector();
            updateObjectHash.put(Thread.currentThread(), updaters);
        }

        updaters.add(execThread);
    }

    public static boolean isUpdateObjectAdded(Runnable previousHandler)
    {
        // Checks the deferred updates registered on the current thread.
        Vector updaters = getUpdateObject(Thread.currentThread());
        return updaters != null && updaters.contains(previousHandler);
    }

    private static Vector getUpdateObject(Thread id)
    {
        return (Vector) updateObjectHash.get(id);
    }

    private static void removeUpdateObject(Thread id)
    {
        updateObjectHash.remove(id);
    }

    private static boolean containsUpdateObject(Thread id)
    {
        return updateObjectHash.containsKey(id);
    }

    ////////////////////////

    public final VarList executeAction(
        ActionNode parentActionNode,
        int escalationNumber,
        int dumpingEscalationNumber,
        VarList varlist)
        throws Exception
    {
        // These fields are set first because result posting and message-processor lookups made
        // during execute read them.
        this.parentActionNode = parentActionNode;
        this.escalationNumber = escalationNumber;
        this.dumpingEscalationNumber = dumpingEscalationNumber;

        String actionNodeName = (parentActionNode == null ? "No Action Node" : parentActionNode.getName());
        String module = null;
        if (isDebugParametersPreExecution() || isDebugAllParameters())
            printParameters("Pre-Execution", parentActionNode, varlist);

        VarList retmap;
        try
        {
            // With profiling on, the elapsed wall time is logged: a start of 1000 and an end of
            // 1120 logs 120 ms for this node.
            if (profileActionNodes)
            {
                long now = System.currentTimeMillis();
                retmap = execute(varlist);
                long later = System.currentTimeMillis();
                String msg = "!" + actionNodeName + "(Module: " + getName() + "): " + (later - now) + " ms";
                ServiceManager.logMessage(getLoggingServiceName(), msg);
            }
            else
            {
                retmap = execute(varlist);
            }
        }
        catch (Exception ex)
        {
            // Deferred updates run even when execute throws, before the exception is rethrown. The
            // post-execution dump is skipped in that case.
            runUpdateObjects();
            throw ex;
        }
        if (isDebugParametersPostExecution() || isDebugAllParameters())
            printParameters("Post-Execution", parentActionNode, varlist);

        // On success the post-execution dump is logged before the deferred updates run.
        runUpdateObjects();
        return retmap;
    }

    /**
     * Runs the deferred updates registered on this thread (during an action's execute, or a
     * console statement) once, in insertion order, then discards them.
     */
    public static void runUpdateObjects()
    {
        // A thread with no entry returns at once.
        if(containsUpdateObject(Thread.currentThread()))
        {
            
            Vector updaters = getUpdateObject(Thread.currentThread());
            Enumeration e = updaters.elements();
            
            while(e.hasMoreElements())
            {
                Runnable thread = (Runnable)e.nextElement();
                thread.run();
            }
            
            removeUpdateObject(Thread.currentThread());
            updaters.clear();
        }
    }

    /**
     * Receives a notification and wakes the thread waiting in
     * waitForNotification.
     */
    public final synchronized void receiveNotification(Message m)
    {
        // An ActionException while posting is ignored, so the notification is still stored and the
        // waiting thread is woken.
        try
        {
            postResult("Received notification: " + m, false, false);
        }
        catch (ActionException e)
        {
        }
        notification = m;
        notify();
    }

    /**
     * Halts further execution of this action until a notification is received.
     * A timeout of 0 waits without limit; otherwise it is in seconds per wait.
     */
    public final synchronized VarList waitForNotification(int notifyCount, String sendTo, int timeout)
        throws Exception
    {
        // Registration happens while this object's lock is held, so receiveNotification cannot
        // store a message until wait releases the lock. The field is then cleared to discard any
        // earlier message.
        MessageProcessor msgproc = parentActionNode.getMessageProcessor();
        msgproc.registerWaitingAction(getTicketNumber(), notifyCount, sendTo);
        notification = null;
        while (notification == null)
        {
            try
            {
                // The timeout is converted from seconds to milliseconds, so 30 gives wait(30000).
                // An expired wait, a spurious wakeup or an interrupt all loop back while no
                // message has arrived.
                if (timeout == 0)
                    wait();
                else
                    wait(timeout * 1000);
            }
            catch (InterruptedException e)
            {
            }
        }
        return notification.getVarList();
    }

    /**
     * Returns the first wizard step for building this action module.
     *
     * @param parent
     * @param feedbackPanel
     * @param feedbackArea
     */
    public WizardStep getInitialWizardStep(
        WizardStep parent, 
        NCPanel feedbackPanel, 
        NCTextArea feedbackArea)
    {
        // The returned step takes the given step as its previous step and reports itself as the
        // last one, so the module's wizard has a single step.
        return new BuildActionModuleStep(parent, feedbackPanel, feedbackArea);
    }

    private class BuildActionModuleStep extends AbstractWizardStep
    {

        private NCTextArea editorTextArea;
        private NCPanel editorPanel;
        private WizardStep prevStep;
        public BuildActionModuleStep(
            WizardStep parent, 
            NCPanel feedbackPanel, 
            NCTextArea feedbackArea)
        {
            this.prevStep = parent;
            this.editorPanel = feedbackPanel;
            editorTextArea = feedbackArea;
        }

        public String getName()
        {
            return "Build Action Module";
        }

        public String getDescription()
        {
            return "Please enter the action module parameters.\n \n"
                + "1. Select the parameter on the left.\n"
                + "2. Enter the parameter value below.\n"
                + "3. Select the Add To button.\n"
                + "4. Repeat from step 1 for the remaining parameters";
        }

        public WizardStep getPreviousStep()
        {
            return prevStep;
        }

        public boolean isLastStep()
        {
            return true;
        }

        /**
         * Performs no validation and never throws, so the form is always accepted.
         */
        public void checkForm() throws Exception
        {
        }

        /**
         * The ViewerSwitcher is kept in the enclosing action's field, so repeat calls reuse it and
         * only reset its feedback-area property and its current object, which is the enclosing
         * action.
         */
        @Override
		public Component getConcreteComponent()
        {
            // build the viewer with the feedback area
            if (wizVmeEditorVS == null)
                wizVmeEditorVS = new ViewerSwitcher();

            Hashtable props = new Hashtable();
            props.put("FeedbackArea", editorTextArea);

            wizVmeEditorVS.setProperties(props);

            try
            {
                wizVmeEditorVS.setCurrentObject(Action.this);
            }
            catch (Exception exc)
            {
                // A failure to show the action is reported against the feedback panel, and the
                // viewer's component is still returned.
                Response.catchException(exc, editorPanel);
            }

            return wizVmeEditorVS.getComponent();
        }
    }

}
