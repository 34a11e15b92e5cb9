/*
 * Runs an external command through the JRExec client, either inline or by queueing it. execute
 * builds a command array from ExecCommand and Parameters, reads an optional Timeout and then takes
 * one of two paths. Inline, it calls doRemoteExec directly and merges the returned ExecOutput into
 * the input VarList. Queued, it wraps the same call in a QueuedOperation and hands it to
 * ExecuteQueueService. In the queued case ExecOutput is not set, because the command runs later on
 * that service.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.JRExecClient;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.QueuedOperation;
import com.velvedex.response.server.Service;
import com.velvedex.response.server.ServiceManager;
import com.velvedex.response.service.ExecuteQueueService;

public class JRExecAction extends Action {
    public String getDesc() {
        return "Executes a command via the JRExec service.  The STDOUT of the "
                + "command will be available in the ExecOutput variable after " + "execution" + "if ExecuteOnQueue is FALSE (default).";
    }

    public String[][] getArgParams() {
        return new String[][] {
                { "ExecCommand", "The actual command to execute on the remote JRExec server.", "String" },
                { "Parameters", "An array of parameters to pass", "String[]" },
                {
                        "ExecuteOnQueue",
                        "If this is set to TRUE, this action will not be executed inline.  " + "Instead, it will be placed a queue, which"
                                + "is services by ExecuteQueueService, which must be running.  " + "OPTIONAL.", "Boolean" },
                {
                        "Timeout",
                        "Time in seconds that the JRExec Server will wait for the external " + "command to finish execution before returning. A value of "
                                + "0 will mean there is no timeout. The default is 0. OPTIONAL.", "Integer" } };
    }

    public String[][] getReturnParams() {
        return new String[][] { {
                "ExecOutput",
                "The standard output from the executed process.  This will be "
                        + "null if the command was executed on the queue.", "String" } };
    }

    public String getActionImageName() {
        return "runner.gif";
    }

    /**
     * Sends the command array with the given timeout and wraps any failure in an ActionException
     * naming the command and the cause's message. Returns a fresh VarList holding only ExecOutput,
     * and the caller decides where it goes.
     */
    private VarList doRemoteExec(String cmds[], int timeout) throws Exception {
        Debug.println("Sending rexec cmd: " + Utils.objectToString(cmds));
        String results = null;
        try {
            results = JRExecClient.execCommand(cmds, timeout);
        } catch (Exception e) {
            Debug.printStackTrace(e);
            throw new ActionException("Error while executing external action " + Utils.objectToString(cmds) + ": " + e.getMessage());
        }

        VarList outList = new VarList("Results of JRExecAction");
        outList.setVar("ExecOutput", results);
        return outList;
    }

    public VarList execute(VarList inList) throws Exception {
        String execCommand = (String) inList.getVar("ExecCommand");
        if (execCommand == null) { throw new ActionException("JRExecAction not passed ExecCommand variable.  Aborting."); }

        // Builds the argument vector with the command at index 0 and each parameter, converted by
        // string concatenation, after it. For example, ExecCommand "ls" with Parameters {"-l", 5}
        // gives {"ls", "-l", "5"}; without Parameters the array holds only the command.
        Object[] params = (Object[]) inList.getVar("Parameters");
        final String[] finalCmds;
        if (params != null) {
            finalCmds = new String[params.length + 1];
            for (int i = 0; i < params.length; i++) {
                finalCmds[i + 1] = params[i] + "";
            }
        } else {
            finalCmds = new String[1];
        }
        finalCmds[0] = execCommand;
        // A Timeout of the wrong type is logged and ignored, leaving 0 (no timeout).
        Object timeoutObj = inList.getVar("Timeout");
        int finalTimeout = 0;
        if (timeoutObj != null) {
            try {
                finalTimeout = ((Integer) timeoutObj).intValue();
            } catch (Exception e) {
                Debug.println("Warning: Timeout was not of integer value");
                Debug.printStackTrace(e);
            }
        }

        Object executeOnQueueObj = inList.getVar("ExecuteOnQueue");
        // A non-Boolean ExecuteOnQueue is likewise logged and treated as FALSE, so the command
        // runs inline.
        Boolean executeOnQueue = new Boolean(false);
        if (executeOnQueueObj != null) {
            try {
                executeOnQueue = (Boolean) executeOnQueueObj;
            } catch (ClassCastException c) {
                Debug.println("Warning: ExecuteOnQueue was not of boolean value");
                Debug.printStackTrace(c);
            }
        }
        if (executeOnQueue.booleanValue()) {
            String actionKeyToWakeup = null;
            // A missing WakeupReason becomes the text "null" through concatenation; the wake-up
            // key set on the operation is null.
            String wakeupReason = inList.getVar("WakeupReason") + "";
            final int finalTimeout1 = finalTimeout;
            // The anonymous operation captures the command array and timeout from final locals and
            // sets its wake-up fields in an instance initializer; doit runs the same doRemoteExec
            // as the inline path.
            QueuedOperation operation = new QueuedOperation() {
                String[] _cmds = finalCmds;
                {
                    this._actionKeyToWakeupWhenDone = actionKeyToWakeup;
                    this._wakeupReason = wakeupReason;
                }

                public String getName() {
                    return "JRExecAction: " + Utils.objectToString(_cmds);
                }

                public VarList doit() throws Exception {
                    return doRemoteExec(_cmds, finalTimeout1);
                }
            };
            // The service is looked up by class name; if it cannot be found, the command is not
            // run and an ActionException is thrown.
            Service s = ServiceManager.getServiceByClass(ExecuteQueueService.class.getName(), true);
            if (s == null) { throw new ActionException("ExecuteQueueService could not be located.  Not executing."); }
            ExecuteQueueService eqs = (ExecuteQueueService) s;
            eqs.enqueueOperation(operation);
        } else {
            // Inline results are merged into inList with addAll, so ExecOutput is visible to the
            // following actions; the command and its output are posted only in debug mode.
            VarList results = doRemoteExec(finalCmds, finalTimeout);
            inList.addAll(results);
            if (this.isDebug()) {
                postResult(new String("Executed " + Utils.objectToString(finalCmds) + " and got return value: " + results.getVar("ExecOutput")), true, false);
            }
        }

        return inList;
    }
}
