/*
 * Puts the running action tree to sleep. execute validates ActionKey, Reason and Timeout and
 * computes an absolute wake-up time. It then hands a SaveActionTreeStateDataUpdater to
 * Facade.applyUpdate, and that updater stores an ActionTreeState under the action key in the
 * action tree state repository. After saving, the action switches off execution of its branches,
 * so the tree stops at this node. When log saving is enabled, the escalation's ResultString
 * entries are stored with the state.
 */
package com.velvedex.response.action;

import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ActionTreeState;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ActionTreeStateRepositoryManager;
import com.velvedex.response.server.DataUpdateReceiver;
import com.velvedex.response.server.DataUpdater;
import com.velvedex.response.server.Facade;
import com.velvedex.response.server.ObjectRetriever;

/**
 * This action is for hibernation - putting a currently executing action tree to
 * sleep and reawakening it when a notification is triggered. It works by having
 * this action save the currently running ActionTree out to disk.
 */
public class Hibernate extends Action {
    /**
     * Timeout in seconds used when no Timeout variable is given; 600 seconds is ten minutes.
     */
    public static final int DEFAULT_TIMEOUT = 600;

    public String getDesc() {
        return "Saves the state of the currently executing Action Tree to disk to put the Action Tree into hibernation.";
    }

    public String[][] getArgParams() {
        return new String[][] {
                { "ActionKey", "A key that the notification must contain to " + "reawaken this action tree.", "String" },
                { "Reason", "A string explaining what this action is waiting for.  This will be " + "returned as a status string.", "String" },
                {
                        "Timeout",
                        "Time wait in seconds or 0 to wait forever.  Default: 600 seconds "
                                + "(10 minutes).  OPTIONAL.", "Integer" } };
    }

    public String[][] getReturnParams() {
        return new String[][] { { "WaitTime", "The number of minutes waited before a notification arrived.", "Integer" }, };
    }

    public String getActionImageName() {
        return "Hibernate.gif";
    }

    public VarList execute(VarList inList) throws Exception {
        // String concatenation turns a missing ActionKey into the text "null", so both an absent
        // key and a key that is literally "null" are rejected; the same conversion gives Reason
        // its default.
        String actionKey = "" + inList.getVar("ActionKey");
        if (actionKey.equals("null")) { throw new ActionException("Hibernate called without an ActionKey"); }

        String reason = "" + inList.getVar("Reason");
        if (reason.equals("null")) {
            reason = "No reason supplied";
        }

        int timeout = DEFAULT_TIMEOUT;
        Object timeoutObj = inList.getVar("Timeout");
        // A Timeout that is not an Integer throws; an absent one keeps DEFAULT_TIMEOUT.
        if (timeoutObj != null) {
            Integer timeoutInt = null;
            try {
                timeoutInt = (Integer) inList.getVar("Timeout");
            } catch (ClassCastException c) {
                throw new ActionException("Hibernate passed a Timeout which was not an Integer.  Value passed: " + timeoutObj);
            }
            if (timeoutInt != null) {
                timeout = timeoutInt.intValue();
            }
        }

        postResult("Hibernate waiting for actionKey: " + actionKey + " Reason: " + reason + " Timeout: " + timeout, false, false);

        // reawakenTime is an absolute time in whole seconds since 1970, or 0 meaning no timeout.
        // With the clock at 1,700,000,000 s and a timeout of 600 it becomes 1,700,000,600.
        int reawakenTime = 0;
        if (timeout != 0) {
            reawakenTime = (int) (System.currentTimeMillis() / 1000) + timeout;
        }
        saveState(actionKey, inList, reason, reawakenTime);

        // Stops the branches below this node from running once the state is saved, so the tree
        // pauses here.
        this.setShouldExecuteBranches(false);
        return inList;
    }

    /**
     * Gathers the log lines to keep, then writes the state through Facade.applyUpdate using a
     * DataUpdater rather than calling the repository directly.
     */
    private void saveState(String actionKey, VarList inList, String reason, int reawakenTime) throws Exception {
        Object[] triggerResults = null;

        String[] logResultStrings;
        // Log saving is a global switch on Action. When it is on, the ResultString entries of the
        // escalation being dumped are kept, with a one-entry "No log" placeholder if there are
        // none; when it is off, an empty array is stored.
        if (Action.saveLogsInHibernations) {
            triggerResults = null;
            Object[] results = ActionTracker.getResultsOfTypeOfEscalation(super.dumpingEscalationNumber, "ResultString");
            if (results != null) {
                logResultStrings = Util.arrayOfObjectsToArrayOfStrings(results);
            } else {
                logResultStrings = new String[1];
                logResultStrings[0] = "No log";
            }
        } else {
            logResultStrings = new String[0];
        }

        // The parent action node is stored by its OrgNodeIdentifier, not as the node object.
        OrgNodeIdentifier parentActionNodeIdentifier = parentActionNode.getOrgNodeIdentifier();
        Facade.applyUpdate(new SaveActionTreeStateDataUpdater(actionKey, inList, parentActionNodeIdentifier, reason, reawakenTime, logResultStrings));
    }

    /**
     * Carries everything needed to build the ActionTreeState; the VarList is held through setVar
     * and read back with getVar in applyUpdate, while the other values live in fields.
     */
    private class SaveActionTreeStateDataUpdater extends DataUpdater {
        private String _actionKey;
        private OrgNodeIdentifier _parentActionNodeIdentifier;
        private int _escNum;
        private String _reason;
        private int _reawakenTime;
        private String[] _logResultStrings;

        private SaveActionTreeStateDataUpdater(String actionKey, VarList inList, OrgNodeIdentifier parentActionNodeIdentifier, String reason, int reawakenTime,
                String[] logResultStrings) {
            _actionKey = actionKey;
            this.setVar("varList", inList);
            _parentActionNodeIdentifier = parentActionNodeIdentifier;
            // The escalation number is taken from the enclosing Hibernate when the updater is
            // built, not when it is applied.
            _escNum = Hibernate.this.getEscalationNumber();
            _reason = reason;
            _reawakenTime = reawakenTime;
            _logResultStrings = logResultStrings;
        }

        /**
         * Builds the state and stores it in the repository under the same action key that the
         * state itself carries.
         */
        public void applyUpdate(DataUpdateReceiver dataUpdateReceiver) throws Exception {
            ActionTreeStateRepositoryManager atsrm = ObjectRetriever.getActionTreeStateRepository();
            ActionTreeState ats = new ActionTreeState(_actionKey, (VarList) getVar("varList"), _parentActionNodeIdentifier, _escNum, _reason, _reawakenTime,
                    _logResultStrings);
            atsrm.putActionTreeState(_actionKey, ats);
        }

        public String getSubject() {
            return "Hibernations";
        }
    }
}
