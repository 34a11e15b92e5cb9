/*
 * Edits one decision branch of an action node through a target-node choice, a condition field, a
 * mapping expression area and an Active checkbox. setCurrentObject refreshes the target list and
 * copies the branch's values into the controls. Accept and Apply call read, which checks the input
 * and writes it back into the branch, then mark the owning node editor changed and notify the
 * registered ActionListeners. The target list merges locally known action nodes with server tree
 * names. It can be kept current by one subscription to action tree changes.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCSortedChoice;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.ReadablePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class ActionDecisionBranchMementoViewer extends ReadablePanel implements ActionMementoViewer, DebugIfc {
    /**
     * The branch being edited. While it is null, Accept and Apply are disabled and read does
     * nothing.
     */
    protected ActionDecisionBranchMemento current;

    private LinePanel panel;

    /**
     * Items are either ActionNodeMemento objects or plain String tree names for server trees with
     * no local memento; read resolves a String by loading that tree.
     */
    protected NCSortedChoice nextActionNodeS;

    private NCTextField testExpressionF;

    private NCTextArea mappingExpressionTA;

    private NCCheckbox specialExecuteCB;

    private NCCheckbox alwaysExecuteCB;

    protected NCCheckbox activeCB;

    protected CmdButton cancelB;

    protected CmdButton acceptB;

    protected CmdButton applyB;

    protected CmdButton helpB;

    private boolean editMode = true;

    /**
     * AWTEventMulticaster chain of every registered listener; null while none are registered,
     * which is why each notify method checks it first.
     */
    protected ActionListener acceptListeners;

    /**
     * When set, it is told the memento changed after a successful Accept or Apply; when null that
     * step is skipped.
     */
    protected ActionNodeMementoEditor actionNodeMementoEditor;

    /**
     * Set once the subscriber is registered, so repeated calls to subscribeToActionTreeList add
     * only one subscriber.
     */
    protected boolean subscribedToActionTrees = false;

    /**
     * Controls are created here rather than in getComponent, so setCurrentObject and read can use
     * them before any layout exists.
     */
    public ActionDecisionBranchMementoViewer() throws Exception {
        nextActionNodeS = new NCSortedChoice();
        testExpressionF = new NCTextField(40);
        mappingExpressionTA = new NCTextArea(3, 40);
        alwaysExecuteCB = new NCCheckbox("Always Execute");
        specialExecuteCB = new NCCheckbox("Special Execute Only");
        activeCB = new NCCheckbox("Active");

        getCommandButtons();
    }

    /**
     * Each Command's canDoCommand decides whether its button is enabled. Accept and Apply run the
     * same steps and differ only in the event id they send. The help commands resolve their
     * context to panel, which stays null until getComponent runs.
     */
    public void getCommandButtons() {
        cancelB = new CmdButton(new Command() {
            public boolean doit(Object command) {
                notifyListenersAboutCancel(current);

                return true;
            }

            public String getText() {
                return "Cancel";
            }

            public String getDescription() {
                return "Cancel changes";
            }
        });

        acceptB = new CmdButton(new Command() {
            // Enabled only when a branch is loaded and its parent action node reports canWrite.
            public boolean canDoCommand() {
                if (current == null)
                    return false;

                ActionNodeMemento ma = current.getParentActionNodeMemento();

                if (ma.canWrite())
                    return true;

                return false;
            }

            public boolean doit(Object command) throws Exception {
                // If read throws, doit stops before the editor is marked changed or any listener
                // is notified, so a rejected edit sends no accept event.
                read();

                if (actionNodeMementoEditor != null)
                    actionNodeMementoEditor.markMementoAsChanged();

                notifyListenersAboutAccept(current);

                return true;
            }

            public String getText() {
                return AwtUtils.getApplyCmd();
            }

            public String getDescription() {
                return "Save changes";
            }
        });

        helpB = new CmdButton(new HelpCmd() {
            public Component getContextComponent() {
                return panel;
            }

            public String getHelpMap() {
                return "interface.policy.window.editbranch";
            }
        });

        applyB = new CmdButton(new Command() {
            public boolean canDoCommand() {
                if (current == null)
                    return false;

                ActionNodeMemento ma = current.getParentActionNodeMemento();

                if (ma.canWrite())
                    return true;

                return false;
            }

            public boolean doit(Object command) throws Exception {
                read();

                if (actionNodeMementoEditor != null)
                    actionNodeMementoEditor.markMementoAsChanged();

                notifyListenersAboutApply(current);

                return true;
            }

            public String getText() {
                return "Apply";
            }

            public String getDescription() {
                return "Save changes";
            }
        });

        helpB = new CmdButton(new HelpCmd() {
            public Component getContextComponent() {
                return panel;
            }

            public String getHelpMap() {
                return "interface.policy.window.editbranch";
            }
        });
    }

    /**
     * Rebuilds the choice in two passes: every current action node from the policy manager, then
     * each server tree name not already among those node names. For local nodes A and B and server
     * names B and C, the list becomes A, B, then C, either as the local memento from
     * getLocalActionNodeMemento("C") or as the string "C". If fetching server names fails, the
     * error is logged and the list keeps only the local nodes.
     */
    void loadAllNextActionNodes() {
        nextActionNodeS.removeAllItems();

        Object[] ams = Util.enumerationToArray(Response.getPolicyManager().enumerateAllCurrentActionNodes());
        Vector sms = new Vector();
        Vector names = new Vector();

        for (int i = 0; i < ams.length; i++) {
            sms.addElement(ams[i]);
            names.addElement(((ActionNodeMemento) ams[i]).getName());
        }

        try {
            String[] treeNames = ActionNodeMementoRoot.getActionTreeNamesServer();

            // server trees not loaded locally are listed by name only
            for (int i = 0; i < treeNames.length; i++) {
                if (!names.contains(treeNames[i])) {
                    ActionNodeMemento am = ActionNodeMementoRoot.getLocalActionNodeMemento(treeNames[i]);

                    if (am != null)
                        sms.addElement(am);
                    else
                        sms.addElement(treeNames[i]);
                }
            }
        } catch (Exception ne) {
            Debug.printStackTrace(ne);
        }

        nextActionNodeS.setItems(Util.vectorToArray(sms));
    }

    /**
     * Loads the list before subscribing, so it starts current. Keys are compared with ==, so
     * publishers must pass the same RELOAD_ALL and NODE_CHANGED constants.
     */
    void subscribeToActionTreeList() throws Exception {
        if (!subscribedToActionTrees) {
            loadAllNextActionNodes();

            ActionNodeMementoRoot.addActionNodeSubscriber(new Subscriber() {
                public void update(Object key, Object value) {
                    if (key == ActionNodeMementoRoot.RELOAD_ALL) {
                        try {
                            loadAllNextActionNodes();
                        } catch (Exception e) {
                            Debug.printStackTrace(e);
                        }
                    } else {
                        // For NODE_CHANGED the old entry is removed before the value is added
                        // back, so the changed node is not listed twice; any other key only adds
                        // the value.
                        if (key == ActionNodeMementoRoot.NODE_CHANGED)
                            nextActionNodeS.removeItem(value);

                        nextActionNodeS.addItem(value);
                    }
                }
            });

            subscribedToActionTrees = true;
        }
    }

    public String getName() {
        return "Action Node Viewer";
    }

    /**
     * The layout is built once, but each call wraps it in a new FlowLayout panel. In AWT, adding
     * panel to the new wrapper takes it out of the previous one.
     */
    public Component getComponent() {
        if (panel == null) {
            panel = new LinePanel();
            panel.setFill(true);

            panel.setForeground(AwtUtils.netcoolFGColor);
            panel.setFont(AwtUtils.netcoolFont);

            panel.add(new NCLabel("Next Action Node: "), 1, 1, false);
            panel.add(nextActionNodeS, 1, 1, true);

            panel.add(new NCLabel("Condition Expression: "), 1, 1, false);
            panel.add(testExpressionF, 2, 1, true);

            // With fill off, the empty label fills a row between the condition and the mapping
            // rows; fill is then restored for the remaining rows.
            panel.setFill(false);
            panel.add(new NCLabel(""), 1, 1, true);
            panel.setFill(true);

            panel.add(new NCLabel("Mapping Expression: "), 1, 1, false);
            panel.add(mappingExpressionTA, 2, 1, true);

            Container buttonPanel1 = new ButtonPanel();

            buttonPanel1.add(activeCB);

            panel.add(buttonPanel1, 3, 1, true);

            NCPanel buttonPanel2 = new NCPanel();

            buttonPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel2.add(acceptB);
            buttonPanel2.add(cancelB);
            buttonPanel2.add(helpB);

            panel.add(buttonPanel2, 3, 1, true);
        }

        NCPanel pl = new NCPanel();

        pl.setLayout(new FlowLayout());
        pl.add(panel);

        return (Component) pl;
    }

    /**
     * The list is reloaded on every call so the branch's target can be selected among fresh
     * entries. A null object sets current to null and returns false, leaving the controls as they
     * were. A non-branch object throws ClassCastException.
     */
    public boolean setCurrentObject(Object obj) throws Exception {
        loadAllNextActionNodes();

        current = (ActionDecisionBranchMemento) obj;

        if (current == null)
            return false;

        nextActionNodeS.setSelectedValue(current.getNextActionNodeMemento());
        testExpressionF.setText(current.getTestExpression());
        mappingExpressionTA.setText(current.getMappingExpression());
        specialExecuteCB.setSelected(current.isSpecialExecutable());
        activeCB.setSelected(current.isActive());

        return true;
    }

    public Object getCurrentObject() {
        return current;
    }

    /**
     * Listeners get the ids listed below. For accept and apply the action command is the branch's
     * string form; for cancel it is null.
     */
    public void addActionListener(ActionListener al) {
        acceptListeners = AWTEventMulticaster.add(acceptListeners, al);
    }

    public void removeActionListener(ActionListener al) {
        acceptListeners = AWTEventMulticaster.remove(acceptListeners, al);
    }

    // event ids: 0 = accept, 1 = apply, 2 = cancel
    private void notifyListenersAboutAccept(ActionDecisionBranchMemento command) {
        if (acceptListeners != null) {
            ActionEvent ae = new ActionEvent(this, 0, "" + command);

            acceptListeners.actionPerformed(ae);
        }
    }

    private void notifyListenersAboutApply(ActionDecisionBranchMemento command) {
        if (acceptListeners != null) {
            ActionEvent ae = new ActionEvent(this, 1, "" + command);

            acceptListeners.actionPerformed(ae);
        }
    }

    private void notifyListenersAboutCancel(ActionDecisionBranchMemento command) {
        if (acceptListeners != null) {
            ActionEvent ae = new ActionEvent(this, 2, null);

            acceptListeners.actionPerformed(ae);
        }
    }

    /**
     * Steps run in order and any throw stops the rest. A non-blank mapping expression must pass
     * VMEParser.verifyExpression. Next, a target must resolve and is stored in the branch. Then a
     * blank condition must be confirmed. Only after that are the condition, mapping and active
     * flag written, so declining the blank-condition dialog leaves the new target already set in
     * the branch.
     */
    public void read() throws Exception {
        if (current == null)
            return;
        if (!mappingExpressionTA.getText().equals(""))
            VMEParser.verifyExpression(mappingExpressionTA.getText());
        ActionNodeMemento targetActionNode = null;

        // With no selection the value is neither type, targetActionNode stays null, and the
        // exception below is thrown.
        if (nextActionNodeS.getSelectedValue() instanceof ActionNodeMemento)
            targetActionNode = (ActionNodeMemento) nextActionNodeS.getSelectedValue();
        else if (nextActionNodeS.getSelectedValue() instanceof String)
            targetActionNode = ActionNodeMementoRoot.loadActionTree(nextActionNodeS.getSelectedValue() + "");

        if (targetActionNode == null)
            throw new RespException("You must choose a target Action Node.  The target Action Node will be executed if the Condition evaluates to true.");

        current.setNextActionNodeMemento(targetActionNode);

        String testExpr = testExpressionF.getText();
        String title = "";
        String msg = "If you leave the condition blank, the branch will *always* execute.  \nAre you sure?";
        MsgDialog mbox;

        // A blank condition opens a modal yes/no dialog. No throws and aborts the save; Yes keeps
        // the blank condition, which the message says makes the branch always execute.
        if (testExpr.equals("")) {
            mbox = new MsgDialog(AwtUtils.getFrame(testExpressionF), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "No condition entered.  Are you sure?", msg);

            mbox.setVisible(true);

            if (!mbox.getResult())
                throw new RespException("Enter a condition expression.");
        }

        current.setTestExpression(testExpr);
        current.setMappingExpression(mappingExpressionTA.getText());
        current.setActive(activeCB.isSelected());
    }
}
