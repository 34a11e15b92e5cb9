/*
 * Captures an ActionTreeState as a memento. The constructor reads the state's key, event
 * container, current node name, escalation number, reason, reawaken time and escalation results
 * once, and the getters only return those fields. Variable lookups ask the event container first
 * and fall back to five fixed labels. enumerateVarNames lists those labels ahead of the
 * container's own names. equals and hashCode rest on the action key alone, so two mementos with
 * the same key are equal whatever their other fields hold.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.client.ActionTreeStateMementoEditor;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ActionTreeState;
import com.velvedex.response.trigger.EventContainer;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class ActionTreeStateMemento extends OrgNodeMemento

        implements Serializable, DebugIfc, VarGettable {

	static final long serialVersionUID = -9122000590564930446L;

    /**
     * May stay null when the source state had no event container; getVar, enumerateVarNames and
     * getSQLType each check for that before using it.
     */
    EventContainer eventContainer;
    String currentActionNodeName;
    int escalationNum;
    String reason;
    int reawakenTime;
    String[] logResultStrings;
    String actionKey;


    /**
     * Leaves every field at its Java default, null or 0, including the action key that equals and
     * hashCode read.
     */
    public ActionTreeStateMemento() {

    }

    public ActionTreeStateMemento(ActionTreeState state)
            throws Exception {
        super(state);
        actionKey = state.getActionKey();
        if (null != state.getEventContainer()) {
            this.eventContainer = state.getEventContainer().getCopy();
        }

        // new String(...) throws NullPointerException when the state's node name is null, and the
        // reason on the next line does the same, so the source state must supply both.
        this.currentActionNodeName = new String(state.getActionNodeName());
        this.escalationNum = state.getEscalationNum();
        this.reason = new String(state.getReason());
        this.reawakenTime = state.getReawakenTime();
        // After these two steps the array holds the frozen escalation results followed by one
        // "Current context: " line built from the state's variable list, so two frozen results
        // give three entries.
        this.logResultStrings = Util.getStringArrayCopy(state.getFrozenEscalationResults());
        this.logResultStrings = Util.appendToStringArray(logResultStrings, "Current context: " + state.getVarList());
    }

    public String toString() {
        return "ActionTreeStateMemento: " + getActionKey() +
                "  EC=" + getEventContainer();
    }

    public UIFactory
            getUIFactory() {
        // Both the editor and the viewer are a fresh ActionTreeStateMementoEditor, one per call.
        return new UIFactory() {
            public Editor getEditor() throws Exception {
                return new ActionTreeStateMementoEditor();
            }

            public Viewer getViewer() throws Exception {
                return new ActionTreeStateMementoEditor();
            }
        };

    }


    /**
     * Not implemented; always returns null.
     *
     * @return null
     * @throws Exception never thrown here
     */
    public OrgNodeMemento
            shallowCopy()

            throws Exception {
        return null;
    }


    /**
     * Must stay consistent with equals, which also compares only the action key; a null key makes
     * this throw NullPointerException.
     */
    public int hashCode() {
        return getActionKey().hashCode();
    }

    /**
     * Any other type, including null, gives false; the comparison calls getActionKey() on the
     * other object, so a null key there throws NullPointerException.
     */
    public boolean equals(Object obj) {
        if (obj instanceof ActionTreeStateMemento) {
            ActionTreeStateMemento comparisonActionTreeStateMemento = (ActionTreeStateMemento)obj;
            if (comparisonActionTreeStateMemento.getActionKey().equals(getActionKey())) {
                return true;
            }
        }
        return false;
    }

    public String
            getActionKey() {
        return actionKey;
    }

    public EventContainer
            getEventContainer() {
        return eventContainer;
    }

    public String
            getActionNodeName() {
        return currentActionNodeName;
    }

    public int
            getEscalationNum() {
        return escalationNum;
    }

    public String
            getReason() {
        return reason;
    }

    public int
            getReawakenTime() {
        return reawakenTime;
    }

    public String[] getFrozenEscalationResults() {
        return logResultStrings;
    }

    /**
     * Looks the variable up in the event container first, then among the
     * state's own labelled values.
     *
     * @param varName the variable name
     * @return the value, or null if none is found
     * @throws RespException if the event container lookup fails
     */
    public Object
            getVar(String varName)
            throws RespException {
        Object value = null;

        if (getEventContainer() != null) {
            value = this.getEventContainer().getVar(varName);
        }
        //go for other variables
        if (value == null) {
            // Reached only when the container is absent or returned null, so a container variable
            // with one of these names hides the memento's own value; an unmatched name leaves the
            // result null. For example, "WakeTime" yields reawakenTime boxed as an Integer.
            if (varName.equals(ESCALATION_NUM_LABEL))
                value = new Integer(getEscalationNum());
            else if (varName.equals(ACTION_KEY_LABEL))
                value = getActionKey();
            else if (varName.equals(REAWAKEN_TIME_LABEL))
                value = new Integer(getReawakenTime());
            else if (varName.equals(REASON_LABEL))
                value = new String(getReason());
            else if (varName.equals(ACTION_NODE_LABEL))
                value = new String(getActionNodeName());
        }
        return value;

    }

    /**
     * Names can repeat, because the container's names are appended without checking them against
     * the five labels.
     */
    public Enumeration
            enumerateVarNames() {
        Vector names = new Vector();
        Enumeration varNames;
        names.addElement(ESCALATION_NUM_LABEL);
        names.addElement(ACTION_KEY_LABEL);
        names.addElement(REAWAKEN_TIME_LABEL);
        names.addElement(REASON_LABEL);
        names.addElement(ACTION_NODE_LABEL);
        if (getEventContainer() != null) {
            varNames = getEventContainer().enumerateVarNames();
            while (varNames.hasMoreElements()) {
                names.addElement(varNames.nextElement());
            }
        }
        return names.elements();
    }


    /**
     * These five names are the keys getVar resolves from the memento's own fields, and
     * enumerateVarNames lists them first.
     */
    public static final String ESCALATION_NUM_LABEL = "EscalationNum";
    public static final String ACTION_KEY_LABEL = "ActionKey";
    public static final String REAWAKEN_TIME_LABEL = "WakeTime";
    public static final String REASON_LABEL = "Reason";
    public static final String ACTION_NODE_LABEL = "ActionNodeName";


    /**
     * Asks the event container first and falls back to Utils only when it answers
     * java.sql.Types.NULL; with a null event container it goes straight to Utils.
     */
    public int getSQLType(String timeElem)
            throws Exception {

        int sqlType = java.sql.Types.NULL;
        if (getEventContainer() != null) {
            sqlType = getEventContainer().getSQLType(timeElem);
        }
        if (sqlType == java.sql.Types.NULL) {
            sqlType = Utils.getSQLType(this, timeElem);
        }
        return sqlType;
    }


}
