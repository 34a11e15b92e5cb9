/*
 * Provides a tabbed Swing editor for one ActionNodeMemento: its name, root and update-capable
 * flags, action module, variable mapping expression, branches, description, user parameters and
 * exception handlers. The constructor builds the widgets and every Command, setupPanel lays them
 * out once, setCurrentObject copies a memento into the widgets and the two branch tables, and read
 * validates the form, writes it back into the memento and sends it through
 * ORBClient.acceptActionNodeMemento. The branch and exception-handler table models are the working
 * copy of the node's links, and read replaces the memento's lists with their rows. After each
 * change the commands' enabled state is re-evaluated through publish. setupPanel, usually reached
 * through getComponent, has to run before setCurrentObject, because setCurrentObject ends by
 * changing the panel's modified flag and binding the user parameters editor.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCSortedChoice;
import com.velvedex.common.awt.NCSortedList;
import com.velvedex.common.awt.NCTable;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.NamedImagedCellRenderer;
import com.velvedex.common.awt.NoBlankSpaceTextInput;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.common.editor.ViewerSwitcher;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.action.ActionException;
import com.velvedex.response.action.ActionUIable;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.IgnorableException;
import com.velvedex.response.common.ParseVerifierVarGetSettable;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ExceptionHandlerDecisionBranchMemento;
import com.velvedex.response.memento.OrgNodeMemento;
import com.velvedex.response.memento.OrgNodeMementoDataFlavor;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Also implements DebugIfc; graphListeners and graphableKey, used by the notify methods, come from
 * OrgNodeMementoEditor.
 */
public class ActionNodeMementoEditor extends OrgNodeMementoEditor implements DebugIfc {

    /**
     * Root form of the editor; its modified flag and checkForm result decide whether accept and
     * apply are enabled. It is null until setupPanel runs.
     */
    private NCPanel panel;
    private NCTextField nameTF;
    private NCTextArea descF;
    /**
     * Package-visible, so the mouse-listener closures that receive this editor can reach the
     * tables.
     */
    NCTable branchTable, ehBranchTable;
    /**
     * Working list of the node's ordinary branches; read clears the memento's branches and re-adds
     * this model's rows in table order.
     */
    ActionDecisionBranchMementoTableModel branchModel;
    /**
     * Working list of the node's exception handlers, copied back into the memento by read in the
     * same way as branchModel.
     */
    ExceptionDecisionBranchMementoTableModel ehBranchModel;

    private JScrollPane branchScrollPane;
    private JScrollPane ehBranchScrollPane;

    private NCTextArea varMappingExpressionTA;
    private NCTextField userParametersTF;
    /**
     * A sorted choice of the available action module names; its selection is stored as the node's
     * action name by read.
     */
    private NCSortedChoice actionModuleTF;

    /**
     * Read-only area that the module choice listener fills with the module's description and its
     * input and return parameters.
     */
    private NCTextArea actionModuleTA;
    private NCCheckbox rootCheckBox;
    private NCCheckbox updateCapableCheckBox;

    // buttons

    private CmdButton editBranchB, addBranchB, removeBranchB, moveBranchBackB, moveBranchAheadB;
    private CmdButton editEHBranchB, addEHBranchB, removeEHBranchB, moveEHBranchAheadB, moveEHBranchBackB;
    private CmdButton buildExprB,
                      clearExprB,
                      functionsB,
                      typesB,
                      acceptB,
                      applyB,
                      cancelB,
                      helpB;

    /**
     * The memento being edited; null until setCurrentObject, and most canDoCommand methods return
     * false while it is null.
     */
    private ActionNodeMemento current;
    /**
     * The branch editor window opened most recently; notifyListenersAboutAccept hides it after a
     * save.
     */
    private EditorWindow branchEditor;

    private RespDialog fnSelectDialog;
    private RespDialog typeSelectDialog;
    private RespDialog createBranchDialog;
    private RespDialog createEHBranchDialog;

    private Command editUserParametersCmd;

    private Command editBranchCmd,
                    addBranchCmd,
                    moveBranchBackCmd,
                    moveBranchAheadCmd,
                    removeBranchCmd;

    private Command editEHBranchCmd,
                    addEHBranchCmd,
                    removeEHBranchCmd,
                    moveEHBranchAheadCmd,
                    moveEHBranchBackCmd;

    private Command buildExprCmd,
                    clearExprCmd,
                    selectFnsCmd,
                    selectTypesCmd,
                    acceptCmd,
                    applyCmd,
                    cutCmd,
                    pasteCmd;

    /**
     * setRoot holds the node's root status as loaded, so read can tell a change to root from a
     * change away from root; actionChanged starts true so the first updateVarListVarNames call
     * rebinds the expression viewer.
     */
    private boolean editMode,
                    actionChanged = true,
                    setRoot;

    /**
     * Multicaster of the listeners added through addActionListener; they get ID 0 on accept, 1 on
     * apply and 2 on cancel.
     */
    private ActionListener acceptListeners;
    private ViewerSwitcher vmeEditorVS;
    private RespDialog vmeBuilderDialog;
    private UserParametersEditor userParametersEditor;

    private RespDialog userParametersConfigDialog, applyModificationsQuery;
    private LinePanel createBranchPanel;
    /**
     * Points at whichever target list the branch or exception handler dialog is showing;
     * loadAllNextActionNodes and the action tree subscriber fill the list it points at when they
     * run.
     */
    private NCSortedList nextActionNodeList;
    private NCSortedList branchTargetList;
    private NCSortedList ehTargetList;
    private LinePanel createEHBranchPanel;
    private static final String NO_USERPARAMETERS = new String("No User Parameters");

    public static final String NEW_BRANCH = new String("New Branch");
    private VMEFunctionSelector vmeFnSelector;
    private TypeValueSelector typeValueSelector;
    /**
     * Guards subscribeToActionTreeList so the subscriber is registered only once per editor.
     */
    private boolean subscribedToActionTrees = false;
    private TabSwitcher ts;
    private ActionNodeMemento anmRoot;
    /**
     * Tab indices used by the help command; they match the order in which setupPanel adds the
     * tabs, so a change to that order must be mirrored here.
     */
    private static final int VARIABLETAB = 0;
    private static final int BRANCHTAB = 1;
    private static final int DESCRIPTIONTAB = 2;
    private static final int USERPARAMETERSTAB = 3;
    private static final int EXCEPTIONHANDLERTAB = 4;
    /**
     * Result of the last read: true when the sorted branch names differ from the snapshot taken in
     * setCurrentObject.
     */
    private boolean branchesChangedViaEditor = false;
    /**
     * Sorted, joined names of the branches as loaded by setCurrentObject; read compares a fresh
     * copy against it.
     */
    private String branchNames = null;
    private PolicyEditor policyEditor;
    /**
     * Memento the policy manager showed when this editor was built; read re-fetches it if it is
     * null before updating the root memento.
     */
    private ActionNodeMemento polRoot;

    /**
     * Set when a branch or exception handler is added through its dialog; read refreshes the
     * policy and clears the flag after a successful save.
     */
    private boolean addedBranchFlag = false;
    private boolean addedEHBranchFlag = false;

    // -----------------------------------------------------------------

    Runnable enableAcceptBForImportedActionTree = new Runnable() {
        // Queued with invokeLater by setCurrentObject, so it runs after setCurrentObject has
        // cleared the modified flags; an imported node then shows as changed and accept and apply
        // can save it right away.
        public void run() {
            if (current.getIsFromImport()) {
                markMementoAsChanged();
            }
        }
    };

    // ----------------------------------------------------------------

    public ActionNodeMementoEditor() throws Exception {
        // Builds the widgets and all commands but not the layout. The policy editor and its
        // current memento are captured here, before any node is loaded.
        this.policyEditor = Response.getPolicyManager();
        this.polRoot = (ActionNodeMemento) policyEditor.getCurrentObject();

        // NoBlankSpaceTextInput applies to the name field; the text is checked again for emptiness
        // in read.
        this.nameTF = new NCTextField(new NoBlankSpaceTextInput(), "", 20);
        this.descF = new NCTextArea(10, 40);

        this.actionModuleTA = new NCTextArea(6, 40);
        actionModuleTA.setEditableWithColorChange(false);

        // getActionNames returns an empty array when the server call fails, so the choice can
        // start empty.
        this.actionModuleTF = new NCSortedChoice(getActionNames());

        actionModuleTF.setRenderer(new ActionModuleListCellRenderer());

        actionModuleTF.select(0);

        // Every module selection marks the memento changed, re-evaluates the commands and rebuilds
        // the info text from three server calls. If a call throws, the error goes to
        // Response.catchException and the text gathered up to that point is still shown.
        actionModuleTF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                markMementoAsChanged();

                publishCmdStateChange();
                String action_name = actionModuleTF.getSelectedValue() + "";
                StringBuffer sb = new StringBuffer();

                try {
                    sb.append(ORBClient.getActionDescription(action_name));
                    sb.append("\n");

                    sb.append("\nINPUT PARAMETERS: \n");
                    // Each row is a name and a detail; for example the row {"host", "target host"}
                    // is written as "host:  target host" on its own line.
                    String res[][] = ORBClient.getActionArgParams(action_name);

                    for (int count = 0; count < res.length; count++) {
                        // Rows whose name and detail are both empty are skipped, so they add no
                        // line to the listing.
                        if (!(res[count][0].equals("") && res[count][1].equals(""))) {
                            String para_item = res[count][0];
                            String para_detail = res[count][1];

                            sb.append(para_item + ":  " +para_detail+"\n");
                        }
                    }

                    sb.append("\nRETURN PARAMETERS: \n");

                    res = ORBClient.getActionReturnParams(action_name);

                    for (int count = 0; count < res.length; count++) {
                        if (!(res[count][0].equals("") && res[count][1].equals(""))) {
                            String para_item = res[count][0];
                            String para_detail = res[count][1];
                            sb.append(para_item + ":  " +para_detail+"\n");
                        }
                    }

                } catch (Exception ex) {
                    Response.catchException(ex, panel);
                }

                // Runs after the try block, so a failed lookup still replaces the old text with
                // the partial listing.
                actionModuleTA.setText(sb.toString());
            }
        });

        this.rootCheckBox = new NCCheckbox("Root");
        rootCheckBox.setFont(AwtUtils.netcoolFont);
        rootCheckBox.setForeground(AwtUtils.netcoolFGColor);

        this.updateCapableCheckBox = new NCCheckbox("Update Capable");
        updateCapableCheckBox.setFont(AwtUtils.netcoolFont);
        updateCapableCheckBox.setForeground(AwtUtils.netcoolFGColor);

        this.varMappingExpressionTA = new NCTextArea(10, 60);
        // Without line wrap, each expression line stays on one visual line.
        varMappingExpressionTA.setLineWrap(false);

        this.branchModel = new ActionDecisionBranchMementoTableModel();
        this.branchTable = new NCTable(branchModel);

        // Single selection lets the commands treat getSelectedRow as the only row they act on.
        branchTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        branchTable.setDefaultRenderer(String.class, new NamedImagedCellRenderer());

        this.branchScrollPane = JTable.createScrollPaneForTable(branchTable);
        branchScrollPane.setPreferredSize(new Dimension(400, 100));

        // On each selection change the edit and remove commands are re-evaluated, so their buttons
        // follow whether a row is selected.
        branchTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ActionDecisionBranchMemento adbm = branchModel.getValueAt(branchTable.getSelectedRow());

                editBranchCmd.publish();
                removeBranchCmd.publish();
            }
        });

        // Opens the branch editor for the selected row; it is enabled only when a node is loaded
        // and a row is selected.
        this.editBranchCmd = new Command() {
            public boolean doit(Object item) throws Exception {
                ActionDecisionBranchMemento adbm = branchModel.getValueAt(branchTable.getSelectedRow());

                editBranch(adbm);
                return true;
            }

            public boolean canDoCommand() {
                return (current == null || branchTable.getSelectedRow() == -1) ? false: true;
            }

            public Image getImage() {
                return ORBClient.getImage("EditBranch.gif", true);
            }

            public String getDescription() {
                return "Edit Branch";
            }

            public String getMenuName() {
                return "Branches";
            }

            public String getMenuItemText() {
                return "Edit Branch";
            }

            public int getMnemonic() {
                return KeyEvent.VK_E;
            }
        };

        // The listener gets this editor, so it can reach the branch table and commands.
        branchTable.addMouseListener(new ActionNodeMementoEditorClosure4(this));

        // The target panel, list and dialog are built on first use and reused after that; each run
        // shows the dialog and, on OK, links the current node to the chosen target.
        this.addBranchCmd = new Command() {
            public boolean doit(Object item) throws Exception {
                if (createBranchPanel == null) {
                    createBranchPanel = new LinePanel();

                    // The new list is stored in both fields so loadAllNextActionNodes fills it and
                    // later runs can point back at it.
                    nextActionNodeList = branchTargetList = new NCSortedList(10);

                    loadAllNextActionNodes();

                    NCLabelArea nlt = new NCLabelArea("Choose the Action Node you would like to branch to.");

                    nlt.setColumns(70);

                    createBranchPanel.add(nlt, true);
                    createBranchPanel.add(nextActionNodeList, true);
                }

                if (createBranchDialog == null) {
                    createBranchDialog = new RespDialog(AwtUtils.getJFrame(panel), RespDialog.BUTTONS_OKCANCELHELP, null, "Create new branch",
                                                        "Create new branch", createBranchPanel, true);
                }

                // The exception handler command may have pointed the shared field at its own list,
                // so it is reset before the dialog is shown and its selection read.
                nextActionNodeList = branchTargetList;
                createBranchDialog.setVisible(true);

                if (createBranchDialog.getResult()) {
                    ActionNodeMemento anmNext = null;

                    // An entry is a memento when the tree is known locally or a plain name
                    // otherwise; a name is turned into a memento with loadActionTree.
                    if (nextActionNodeList.getSelectedValue() instanceof ActionNodeMemento) {
                        anmNext = (ActionNodeMemento) nextActionNodeList.getSelectedValue();
                    }
                    else if (nextActionNodeList.getSelectedValue() instanceof String) {
                        anmNext = ActionNodeMementoRoot.loadActionTree("" + nextActionNodeList.getSelectedValue());
                    }

                    // Reached when nothing is selected or loading by name returns null; the
                    // exception ends the command without adding anything.
                    if (anmNext == null) {
                        throw new RespException("You must choose a target Action Node.  The target Action Node " +
                                                "will be executed if the Condition evaluates to true.");
                    }

                    // the branch target shares the root node of the tree it is branched from
                    anmNext.setRootNodeMemento(current.getRootNodeMemento());

                    // addBranch also opens the branch editor on the new branch; the flags set next
                    // make the next save refresh the policy.
                    addBranch(anmNext);
                    publishCmdStateChange();
                    markMementoAsChanged();
                    addedBranchFlag = true;
                }

                return true;
            }

            public boolean canDoCommand() {
                return current == null ? false: true;
            }

            public Image getImage() {
                return ORBClient.getImage("NewBranch.gif", true);
            }

            public String getDescription() {
                return "New Branch";
            }

            public String getMenuName() {
                return "Branches";
            }

            public String getMenuItemText() {
                return "New Branch";
            }

            public int getMnemonic() {
                return java.awt.event.KeyEvent.VK_A;
            }
        };

        // Asks before removing the selected branch; when the target is not a root node the message
        // warns that its subtree loses its only entry point.
        removeBranchCmd = new Command() {
            public boolean doit(Object item) throws Exception {
                ActionDecisionBranchMemento adbm = branchModel.getValueAt(branchTable.getSelectedRow());

                String message = "";
                if (adbm.getNextActionNodeMemento().getRoot()) {
                    message = "Are you sure you want to delete the branch to "
                              + adbm.getNextActionNodeMemento().getName() + "?";
                } else {
                    message = "Are you sure you want to delete the branch to "
                              + adbm.getNextActionNodeMemento().getName() + "?\nThe subtree attached to this branch does not have a root node and will become inaccessible.";
                }

                MsgDialog md = new MsgDialog(Response.getModalWindow(current.getName()), MsgDialog.BUTTONS_YESNO,
                                             MsgDialog.IMAGE_QUESTION, "Delete", message);

                md.setVisible(true);

                if (md.getResult()) {
                    // The branch leaves both the memento and the table only when the user answers
                    // yes.
                    removeBranch(adbm);
                    markMementoAsChanged();
                }

                return true;
            }

            public Image getImage() {
                return ORBClient.getImage("DeleteBranch.gif", true);
            }

            public boolean canDoCommand() {
                return (current == null || branchTable.getSelectedRow() == -1) ? false: true;
            }

            public String getDescription() {
                return "Delete Branch";
            }

            public String getMenuName() {
                return "Branches";
            }

            public String getMenuItemText() {
                return "Delete Branch";
            }

            public int getMnemonic() {
                return java.awt.event.KeyEvent.VK_R;
            }
        };

        // Moves the selected branch one place up. Row 0 is excluded in canDoCommand. With row 2
        // selected, model and memento both move index 2 to 1 and the selection follows to row 1;
        // both must shift the same index or the table order and the stored order would disagree.
        this.moveBranchAheadCmd = new Command() {
            public boolean canDoCommand() {
                return (current != null
                                && (branchTable.getSelectedRow() != -1)
                                && (branchTable.getSelectedRow() != 0)) ? true: false;
            }

            public boolean doit(Object item) throws Exception {
                int rowToMove = branchTable.getSelectedRow();

                // reorder branches
                branchModel.moveBranchAheadInOrder(rowToMove);
                // read rebuilds the branch list from the model anyway, but the memento is kept in
                // step for anything that reads it before a save.
                current.moveBranchAheadInOrder(rowToMove);

                // fix selection
                branchTable.setRowSelectionInterval(rowToMove - 1, rowToMove - 1);

                markMementoAsChanged();
                publishCmdStateChange();
                return true;
            }

            public Image getImage() {
                return ORBClient.getImage("upArrow.gif", true);
            }

            public String getText() {
                return "Move Branch Up";
            }

            public String getDescription() {
                return "Move Branch Up";
            }

            public String getMenuName() {
                return "Branches";
            }

            public String getMenuItemText() {
                return "Move Branch Up";
            }
        };

        // Moves the selected branch one place down, disabled on the last row; with three rows and
        // row 1 selected, the branch moves to row 2 and the selection follows it.
        this.moveBranchBackCmd = new Command() {
            public boolean canDoCommand() {
                return (current != null
                                && (branchTable.getSelectedRow() != -1)
                                && (branchTable.getSelectedRow() != (branchModel.getRowCount() - 1))) ? true: false;
            }

            public boolean doit(Object item) throws Exception {
                int rowToMove = branchTable.getSelectedRow();

                // reorder branches
                branchModel.moveBranchBackInOrder(rowToMove);
                current.moveBranchBackInOrder(rowToMove);

                // fix selection
                branchTable.setRowSelectionInterval(rowToMove + 1, rowToMove + 1);

                markMementoAsChanged();
                publishCmdStateChange();

                return true;
            }

            public Image getImage() {
                return ORBClient.getImage("downArrow.gif", true);
            }

            public String getText() {
                return "Move Branch Down";
            }

            public String getDescription() {
                return "Move Branch Down";
            }

            public String getMenuName() {
                return "Branches";
            }

            public String getMenuItemText() {
                return "Move Branch Down";
            }
        };

        // The exception handler table is set up like the branch table: its own model, single
        // selection and the same renderer and size.
        this.ehBranchModel = new ExceptionDecisionBranchMementoTableModel();
        this.ehBranchTable = new NCTable(ehBranchModel);

        ehBranchTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ehBranchTable.setDefaultRenderer(String.class, new NamedImagedCellRenderer());

        this.ehBranchScrollPane = JTable.createScrollPaneForTable(ehBranchTable);
        ehBranchScrollPane.setPreferredSize(new Dimension(400, 100));

        // Re-evaluates the edit and remove exception handler commands whenever the selection
        // changes.
        ehBranchTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ExceptionHandlerDecisionBranchMemento adbm = (ExceptionHandlerDecisionBranchMemento) ehBranchModel.getValueAt(ehBranchTable.
                                getSelectedRow());

                editEHBranchCmd.publish();
                removeEHBranchCmd.publish();
            }
        });

        // Opens the shared branch editor on the selected exception handler; editBranch tells it
        // apart from an ordinary branch by its class.
        this.editEHBranchCmd = new Command() {
            public boolean doit(Object item) throws Exception {
                ExceptionHandlerDecisionBranchMemento adbm = (ExceptionHandlerDecisionBranchMemento) ehBranchModel.getValueAt(ehBranchTable.
                                getSelectedRow());

                editBranch(adbm);
                return true;
            }

            public boolean canDoCommand() {
                return (current == null || ehBranchTable.getSelectedRow() == -1) ? false: true;
            }

            public Image getImage() {
                return ORBClient.getImage("EditBranch.gif", true);
            }

            public String getDescription() {
                return "Edit Exception Handler";
            }

            public String getMenuName() {
                return "Exception Handlers";
            }

            public String getMenuItemText() {
                return "Edit Exception Handler";
            }

            public int getMnemonic() {
                return java.awt.event.KeyEvent.VK_E;
            }
        };

        ehBranchTable.addMouseListener(new ActionNodeMementoEditorClosure11(this));

        // Mirrors addBranchCmd but uses its own panel, list and dialog, and attaches the target
        // through addExceptionHandlerBranch.
        this.addEHBranchCmd = new Command() {
            public boolean doit(Object item) throws Exception {
                if (createEHBranchPanel == null) {
                    createEHBranchPanel = new LinePanel();

                    // The list is stored in both the shared field and ehTargetList so later runs
                    // can point the shared field back at it.
                    nextActionNodeList = ehTargetList = new NCSortedList(10);

                    loadAllNextActionNodes();

                    NCLabelArea nlt = new NCLabelArea("Choose the Exception Handler.");

                    nlt.setColumns(70);

                    createEHBranchPanel.add(nlt, true);
                    createEHBranchPanel.add(nextActionNodeList, true);
                }

                if (createEHBranchDialog == null) {
                    createEHBranchDialog = new RespDialog(AwtUtils.getJFrame(panel), RespDialog.BUTTONS_OKCANCELHELP, null, "Create new Exception Handler", "Create new Exception Handler", createEHBranchPanel, true);
                }

                // Points the shared field back at this dialog's list, in case the branch command
                // pointed it at the branch target list.
                nextActionNodeList = ehTargetList;
                createEHBranchDialog.setVisible(true);

                if (createEHBranchDialog.getResult()) {
                    ActionNodeMemento anmNext = null;

                    // As for branches, an entry is either a local memento or a tree name to be
                    // loaded from the server.
                    if (nextActionNodeList.getSelectedValue() instanceof ActionNodeMemento) {
                        anmNext = (ActionNodeMemento) nextActionNodeList.getSelectedValue();
                    }
                    else if (nextActionNodeList.getSelectedValue() instanceof String) {
                        anmNext = ActionNodeMementoRoot.loadActionTree("" + nextActionNodeList.getSelectedValue());
                    }

                    if (anmNext == null) {
                        throw new RespException("You must choose a target Exception Handler.  The target Exception Handler " +
                                                " will be executed if exception occurres while executing current action node..");
                    }

                    // the exception handler shares the root node of the tree it is branched from
                    anmNext.setRootNodeMemento(current.getRootNodeMemento());

                    // Adding opens the branch editor on the new handler; addedEHBranchFlag makes
                    // the next save refresh the policy.
                    addExceptionHandlerBranch(anmNext);
                    publishCmdStateChange();
                    markMementoAsChanged();
                    addedEHBranchFlag = true;
                }

                return true;
            }

            public boolean canDoCommand() {
                return current == null ? false: true;
            }

            public Image getImage() {
                return ORBClient.getImage("NewBranch.gif", true);
            }

            public String getDescription() {
                return "New Exception Handler";
            }

            public String getMenuName() {
                return "Exception Handlers";
            }

            public String getMenuItemText() {
                return "New ExceptionHandler";
            }

            public int getMnemonic() {
                return java.awt.event.KeyEvent.VK_A;
            }
        };

        // Asks before removing the selected exception handler; unlike branch removal the message
        // is the same whether or not the target is a root node.
        removeEHBranchCmd = new Command() {
            public boolean doit(Object item) throws Exception {
                ExceptionHandlerDecisionBranchMemento adbm = (ExceptionHandlerDecisionBranchMemento) ehBranchModel.getValueAt(ehBranchTable.
                                getSelectedRow());

                String message = "";
                message = "Are you sure you want to delete the Exception Handler to " + adbm.getNextActionNodeMemento().getName() + "?";

                MsgDialog md = new MsgDialog(Response.getModalWindow(current.getName()), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "Delete", message);

                md.setVisible(true);

                if (md.getResult()) {
                    removeExceptionHandlerBranch(adbm);
                    markMementoAsChanged();
                }

                return true;
            }

            public Image getImage() {
                return ORBClient.getImage("DeleteBranch.gif", true);
            }

            public boolean canDoCommand() {
                return (current == null || ehBranchTable.getSelectedRow() == -1) ? false: true;
            }

            public String getDescription() {
                return "Delete Exception Handler";
            }

            public String getMenuName() {
                return "Exception Handlers";
            }

            public String getMenuItemText() {
                return "Delete Exception Handler";
            }

            public int getMnemonic() {
                return java.awt.event.KeyEvent.VK_R;
            }
        };

        // Moves the selected exception handler up one row in both the model and the memento, then
        // moves the selection with it; disabled on row 0.
        this.moveEHBranchAheadCmd = new Command() {
            public boolean canDoCommand() {
                return (current != null
                                && (ehBranchTable.getSelectedRow() != -1)
                                && (ehBranchTable.getSelectedRow() != 0)) ? true: false;
            }

            public boolean doit(Object item) throws Exception {
                int rowToMove = ehBranchTable.getSelectedRow();

                // reorder branches
                ehBranchModel.moveBranchAheadInOrder(rowToMove);
                current.moveExceptionHandlerAheadInOrder(rowToMove);

                // fix selection
                ehBranchTable.setRowSelectionInterval(rowToMove - 1, rowToMove - 1);

                markMementoAsChanged();
                publishCmdStateChange();
                return true;
            }

            public Image getImage() {
                return ORBClient.getImage("upArrow.gif", true);
            }

            public String getText() {
                return "Move Exception Handler Up";
            }

            public String getDescription() {
                return "Move Exception Handler Up";
            }

            public String getMenuName() {
                return "Exception Handlers";
            }

            public String getMenuItemText() {
                return "Move Exception Handler Up";
            }
        };

        // Moves the selected exception handler down one row in both the model and the memento;
        // disabled on the last row.
        this.moveEHBranchBackCmd = new Command() {
            public boolean canDoCommand() {
                return (current != null
                                && (ehBranchTable.getSelectedRow() != -1)
                                && (ehBranchTable.getSelectedRow() != (ehBranchModel.getRowCount() - 1))) ? true: false;
            }

            public boolean doit(Object item) throws Exception {
                int rowToMove = ehBranchTable.getSelectedRow();

                // reorder branches
                ehBranchModel.moveBranchBackInOrder(rowToMove);
                current.moveExceptionHandlerBackInOrder(rowToMove);

                // fix selection
                ehBranchTable.setRowSelectionInterval(rowToMove + 1, rowToMove + 1);

                markMementoAsChanged();
                publishCmdStateChange();

                return true;
            }

            public Image getImage() {
                return ORBClient.getImage("downArrow.gif", true);
            }

            public String getText() {
                return "Move Exception Handler Down";
            }

            public String getDescription() {
                return "Move Exception Handler Down";
            }

            public String getMenuName() {
                return "Exception Handlers";
            }

            public String getMenuItemText() {
                return "Move Exception Handler Down";
            }
        };

        // Opens the expression builder for the selected module. The ViewerSwitcher and dialog are
        // created once; the switcher gets the expression area as its FeedbackArea property, and
        // each run gives it a fresh ActionUIable for the module now selected.
        this.buildExprCmd = new Command() {
            public boolean doit(Object item) throws Exception {
                if (vmeEditorVS == null) {
                    vmeEditorVS = new ViewerSwitcher();

                    Hashtable props = new Hashtable();

                    props.put("FeedbackArea", varMappingExpressionTA);
                    vmeEditorVS.setProperties(props);
                }

                String selectedActionModule = (String) actionModuleTF.getSelectedValue();
                ActionUIable aui = new ActionUIable(selectedActionModule);

                vmeEditorVS.setCurrentObject(aui);

                if (vmeBuilderDialog == null) {
                    vmeBuilderDialog = new RespDialog(AwtUtils.getJFrame(panel), RespDialog.BUTTONS_OKHELP, null, "Expression Builder - " + selectedActionModule, "Build a Variable Mapping Expression", vmeEditorVS, false);

                    vmeBuilderDialog.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Only the apply action reads the builder; any exception from that
                            // read is dropped, so the dialog stays as it is.
                            if (e.getActionCommand().equals(AwtUtils.getApplyCmd())) {
                                try {
                                    vmeEditorVS.read();
                                } catch (Exception ef) {
                                }
                            }
                        }
                    });
                }

                vmeBuilderDialog.setVisible(true);

                return true;
            }

            public boolean canDoCommand() {
                return current == null ? false: true;
            }

            public Image getImage() {
                return ORBClient.getImage("Assign.gif", true);
            }

            public String getDescription() {
                return "Build Expressions";
            }

            public String getMenuName() {
                return "Action Node";
            }

            public String getMenuItemText() {
                return "Build Expressions";
            }

            public int getMnemonic() {
                return KeyEvent.VK_B;
            }
        };

        // Toolbar-sized button bound to the command, whose enabled state it follows when the
        // command publishes.
        this.buildExprB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true,
                                        buildExprCmd);

        // Empties the expression area; read then stores a null expression for the node.
        this.clearExprCmd = new Command() {
            public boolean doit(Object item) throws Exception {
                varMappingExpressionTA.setText("");
                markMementoAsChanged();
                return true;
            }

            public Image getImage() {
                return ORBClient.getImage("Delete.gif", true);
            }

            public boolean canDoCommand() {
                return current == null ? false: true;
            }

            public String getDescription() {
                return "Clear Variables";
            }

            public String getMenuName() {
                return "Action Node";
            }

            public String getMenuItemText() {
                return "Clear Variables";
            }

            public int getMnemonic() {
                return java.awt.event.KeyEvent.VK_C;
            }
        };

        this.clearExprB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true,
                                        clearExprCmd);

        // On first use builds the function selector around the expression area and a dialog
        // holding it; apply calls printSelectedValue on the selector.
        this.selectFnsCmd = new Command() {
            public boolean doit(Object item) throws Exception {
                if (fnSelectDialog == null) {
                    try {
                        // When construction fails the error is reported, but the dialog is still
                        // built with the selector reference.
                        vmeFnSelector = new VMEFunctionSelector(varMappingExpressionTA);
                    } catch (Exception ef) {
                        Response.catchException(ef);
                    }

                    fnSelectDialog = new RespDialog(AwtUtils.getJFrame(panel), RespDialog.BUTTONS_OKCANCELHELP, null, "Function Selector", "Select a function for a Variable Mapping Expression", vmeFnSelector.getComponent(), false);

                    vmeFnSelector.setContainingDialog(fnSelectDialog);

                    fnSelectDialog.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            if (e.getActionCommand().equals(AwtUtils.getApplyCmd())) {
                                vmeFnSelector.printSelectedValue();
                            }
                        }
                    });
                }

                fnSelectDialog.setVisible(true);

                return true;
            }

            public Image getImage() {
                return ORBClient.getImage("Function.gif", true);
            }

            public boolean canDoCommand() {
                return current == null ? false: true;
            }

            public String getDescription() {
                return "Select Function";
            }

            public String getMenuName() {
                return "Action Node";
            }

            public String getMenuItemText() {
                return "Select Function";
            }

            public int getMnemonic() {
                return KeyEvent.VK_F;
            }
        };

        this.functionsB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true,
                                        selectFnsCmd);

        // Same pattern as the function selector: a TypeValueSelector bound to the expression area,
        // a dialog built once, and appendType called on apply.
        this.selectTypesCmd = new Command() {
            public boolean doit(Object item) throws Exception {
                if (typeSelectDialog == null) {
                    try {
                        typeValueSelector = new TypeValueSelector(varMappingExpressionTA);
                    } catch (Exception ef) {
                        Response.catchException(ef);
                    }

                    typeSelectDialog = new RespDialog(AwtUtils.getJFrame(panel), RespDialog.BUTTONS_OKCANCELHELP,
                                                      null, "Type Selector",
                                                      "Select type value(s) for a Variable Mapping Expression",
                                                      typeValueSelector.getComponent(), false);

                    typeValueSelector.setContainingDialog(typeSelectDialog);

                    typeSelectDialog.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            if (e.getActionCommand().equals(AwtUtils.getApplyCmd())) {
                                typeValueSelector.appendType();
                            }
                        }
                    });
                }

                typeSelectDialog.setVisible(true);

                return true;
            }

            public Image getImage() {
                return ORBClient.getImage("Types.gif", true);
            }

            public boolean canDoCommand() {
                return current == null ? false: true;
            }

            public String getDescription() {
                return "Select Type";
            }

            public String getMenuName() {
                return "Action Node";
            }

            public String getMenuItemText() {
                return "Select Type";
            }

            public int getMnemonic() {
                return java.awt.event.KeyEvent.VK_T;
            }
        };

        this.typesB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true,
                                    selectTypesCmd);

        // Re-evaluates accept and apply; the save commands queue it on the event thread with
        // invokeLater after clearing the modified flags.
        final Runnable resetApplyButton = new Runnable() {
            public void run() {
                acceptCmd.publish();
                applyCmd.publish();
            }
        };

        // Saves the node. If read throws, including the IgnorableException from a declined prompt,
        // the flags are not cleared and no listener is notified.
        this.acceptCmd = new ThreadedDialogedCommand() {

            public java.awt.Component getContextComponent() {
                return panel;
            }

            public boolean doit(Object item) throws Exception {

                ActionNodeMementoEditor.this.read();
                panel.setHasBeenModified(false);
                current.setUnsavedModificationsMade(false);

                SwingUtilities.invokeLater(resetApplyButton);

                notifyListenersAboutAccept(current);

                return true;
            }

            // Enabled only for a loaded, writable node whose form passes checkForm; before the
            // panel exists, a writable node is enough.
            public boolean canDoCommand() {
                if (current == null) {
                    return false;
                }

                if (current.canWrite()) {
                    if (panel != null) {
                        try {
                            panel.checkForm();
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }

                    return true;
                }

                return false;
            }

            public String getText() {
                return AwtUtils.getApplyCmd();
            }

            public String getDescription() {
                return "Save Action Node";
            }
        };

        this.acceptB = new CmdButton(acceptCmd);

        // Same save path as accept, but listeners get ID 1 and the branch editor window stays
        // open.
        this.applyCmd = new ThreadedDialogedCommand() {

            public Component getContextComponent() {
                return panel;
            }

            public boolean doit(Object item) throws Exception
            {
                ActionNodeMementoEditor.this.read();
                panel.setHasBeenModified(false);
                current.setUnsavedModificationsMade(false);

                SwingUtilities.invokeLater(resetApplyButton);

                notifyListenersAboutApply(current);

                return true;
            }

            public boolean canDoCommand() {
                if (current == null) {
                    return false;
                }

                if (current.canWrite()) {
                    if (panel != null) {
                        try {
                            panel.checkForm();
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }

                    return true;
                }

                return false;
            }

            public String getText() {
                return "Apply";
            }

            public String getDescription() {
                return "Save Action Node";
            }
        };

        this.applyB = new CmdButton(applyCmd);

        // Cancel clears both modified flags and sends ID 2; the widgets and memento keep whatever
        // was already written to them.
        this.cancelB = new CmdButton(new CancelCmd() {
            public boolean doit(Object item) {
                panel.setHasBeenModified(false);
                current.setUnsavedModificationsMade(false);
                notifyListenersAboutCancel();
                return true;
            }
        });

        // Every tab maps to the same help key; any other index falls back to getHelpMap, which
        // returns that key too.
        this.helpB = new CmdButton(new HelpCmd() {
            public Component getContextComponent() {
                return panel;
            }

            public String getHelpMap() {
                switch (ts.getCurrentTab()) {
                case VARIABLETAB:
                    return "interface.policy.window.policyedit";
                case BRANCHTAB:
                    return "interface.policy.window.policyedit";
                case DESCRIPTIONTAB:
                    return "interface.policy.window.policyedit";
                case USERPARAMETERSTAB:
                    return "interface.policy.window.policyedit";
                case EXCEPTIONHANDLERTAB:
                    return "interface.policy.window.policyedit";
                default:
                    return ActionNodeMementoEditor.this.getHelpMap();
                }
            }
        });
    }

    // ----------------------------------------------------------------

    /*
    * Fills the branch target list with the nodes of the current tree and the root nodes,
    * then with the action trees on the server that are not listed yet: their local copy
    * if one exists, otherwise their name.
    */

    void loadAllNextActionNodes() {
        // Goes through every action node the policy manager holds for the current policy.
        Object[] nodes = Util.enumerationToArray(Response.getPolicyManager().enumerateAllCurrentActionNodes());

        Vector anms = new Vector();
        Vector anm_names = new Vector();

        for (int i = 0; i < nodes.length; i++) {
            ActionNodeMemento an = (ActionNodeMemento) nodes[i];

            ActionNodeMemento anmRootOfNode = an.getRootNodeMemento();
            ActionNodeMemento anmRootOfCurrentTree = current.getRootNodeMemento();

            // Side effect: each node with no root is given the current tree's root and keeps it
            // after the list is built.
            if (anmRootOfNode == null) {
                // a node without a root node is attached to the root of the current tree
                an.setRootNodeMemento(anmRootOfCurrentTree);
                anmRootOfNode = an.getRootNodeMemento();
            }

            // A node is offered when it is a root or shares the current tree's root name. For
            // example, with the current root "A", a non-root node under "A" and any root node are
            // listed, while a non-root node under "B" is not.
            if (an.getRoot() || (anmRootOfNode.getName().equals(anmRootOfCurrentTree.getName()))) {
                anms.addElement(nodes[i]);
                anm_names.addElement(((ActionNodeMemento) nodes[i]).getName());
            }
        }

        // ===
        // add the action trees we know about on the server.
        // ===

        try {
            String[] names = ActionNodeMementoRoot.getActionTreeNamesServer();

            for (int i = 0; i < names.length; i++) {
                // ===
                // skip trees that are already in the collection "anms".
                // ===
                if (!anm_names.contains(names[i])) {
                    ActionNodeMemento anmLocalCopy = ActionNodeMementoRoot.getLocalActionNodeMemento(names[i]);

                    if (anmLocalCopy != null) {
                        anms.addElement(anmLocalCopy);
                    } else {
                        // ===
                        // simply add the String name if the ActionNodeMemento
                        // has not been localised
                        // ===
                        anms.addElement(names[i]);
                    }
                }
            }
        } catch (Exception e) {
            // A failed server query is only logged; the list then holds just the local nodes.
            Debug.printStackTrace(e);
        }

        // Replaces the contents of whichever list nextActionNodeList points at when this runs.
        nextActionNodeList.setListData(anms);
    }

    // ----------------------------------------------------------------

    void subscribeToActionTreeList() {
        // Loads the target list once, then keeps it current: RELOAD_ALL reloads everything,
        // NODE_CHANGED removes the old entry before re-adding it so it is not listed twice, and
        // any other key adds and selects the value. Keys are compared by identity.
        if (!subscribedToActionTrees) {
            loadAllNextActionNodes();

            ActionNodeMementoRoot.addActionNodeSubscriber(new Subscriber() {
                public void update(Object key, Object value) {
                    if (key == ActionNodeMementoRoot.RELOAD_ALL) {
                        loadAllNextActionNodes();
                    } else {
                        if (key == ActionNodeMementoRoot.NODE_CHANGED) {
                            nextActionNodeList.removeItem(value);
                        }

                        nextActionNodeList.addItem(value);
                        nextActionNodeList.select(value);
                    }
                }
            });

            subscribedToActionTrees = true;
        }
    }

    // ----------------------------------------------------------------

    void addBranch(ActionNodeMemento an) throws Exception {
        // A node without a name cannot take a branch; the ActionException ends the add command.
        if (current.getName() == null) {
            throw new ActionException("You cannot add a branch to a non-existent ActionNode");
        }

        // The branch name is "go" plus the target's name, so a target named "Notify" gives
        // "goNotify".
        ActionDecisionBranchMemento adbm = ActionNodeMementoRoot.createBranchLocal("go" + an.getName());

        adbm.setNextActionNodeMemento(an);

        // The branch reaches the memento here, but the table only when displayBranches runs. read
        // rebuilds the memento from the table, so the branch survives a save once the branch
        // editor's listener or setCurrentObject has refreshed the table.
        current.addBranch(adbm);

        editBranch(adbm);
    }

    // ----------------------------------------------------------------

    void removeBranch(ActionDecisionBranchMemento adbm) {
        // Removes from the memento first; a branch that is not in the table is left at that, since
        // indexOf then gives -1.
        current.removeBranch(adbm);

        if (branchModel.indexOf(adbm) == -1) {
            return;
        }

        branchModel.removeBranch(branchModel.indexOf(adbm));
    }

    // ----------------------------------------------------------------

    void addExceptionHandlerBranch(ActionNodeMemento an) throws Exception {
        // Same as addBranch but for exception handlers, again named "go" plus the target name and
        // opened in the branch editor.
        if (current.getName() == null) {
            throw new ActionException("You cannot add a Exception Handler to a non-existent ActionNode");
        }

        ExceptionHandlerDecisionBranchMemento adbm = ActionNodeMementoRoot.createExceptionHandlerBranchLocal("go" +
                        an.getName());

        adbm.setNextActionNodeMemento(an);
        current.addExceptionHandler(adbm);

        editBranch(adbm);
    }

    // ----------------------------------------------------------------

    void removeExceptionHandlerBranch(ExceptionHandlerDecisionBranchMemento adbm) {
        // Removes the handler from the memento and then, if present, from the table.
        current.removeExceptionHandler(adbm);

        if (ehBranchModel.indexOf(adbm) == -1) {
            return;
        }

        ehBranchModel.removeBranch(ehBranchModel.indexOf(adbm));
    }

    // ----------------------------------------------------------------

    public boolean branchesChangedViaEditor() {
        // Only meaningful after read; it stays false unless the new-branch dialog was opened in
        // this editor and the sorted branch names changed.
        return branchesChangedViaEditor;
    }

    // ----------------------------------------------------------------

    void editBranch(ActionDecisionBranchMemento adbm) throws Exception {
        // Opens or reuses the editor window for a branch, closing any editor for it that was
        // opened from the graph first.
        if (adbm == null) {
            return;
        }

        // separate window keys for branch editors opened from this editor and from the graph
        String bName = adbm.getName();
        String bKeyForEditor=null;
        String bKeyForGraph=null;

        // Exact class equality, not instanceof, picks the key suffix. For parent "Start" and
        // target "Notify", a plain branch gets "Start:NotifyCALLEDFROMEDITOR" and
        // "Start:NotifyCALLEDFROMGRAPH", and an exception handler the same keys ending in "_EH".
        if (adbm.getClass().equals(Class.forName("com.velvedex.response.memento.ActionDecisionBranchMemento"))) {
            bKeyForEditor=adbm.getParentActionNodeMemento().getName()+":"+adbm.getNextActionNodeMemento().getName()+"CALLEDFROMEDITOR";
            bKeyForGraph=adbm.getParentActionNodeMemento().getName()+":"+adbm.getNextActionNodeMemento().getName()+"CALLEDFROMGRAPH";
        }
        else  if (adbm.getClass().equals(Class.forName("com.velvedex.response.memento.ExceptionHandlerDecisionBranchMemento"))) {
            bKeyForEditor=adbm.getParentActionNodeMemento().getName()+":"+adbm.getNextActionNodeMemento().getName()+"CALLEDFROMEDITOR_EH";
            bKeyForGraph=adbm.getParentActionNodeMemento().getName()+":"+adbm.getNextActionNodeMemento().getName()+"CALLEDFROMGRAPH_EH";
        }

        String bName_Window = bKeyForEditor;
        // Window titles read "Edit <branch>", or "<branch> READ ONLY" when the parent node cannot
        // be written.
        String bName_WindowInit = "Edit " + bName;

        if (adbm.getParentActionNodeMemento().canWrite() == false) {
            bName_WindowInit = bName + " READ ONLY";
        }
        //  remove the branch editor window if already created from the graph

           if(Response.modalWindowExists(bKeyForGraph)) {
           // The graph's editor window for the same branch is disposed and unregistered so only
           // one window edits the branch.
           EditorWindow existingWindow= (EditorWindow) Response.getModalWindow(bKeyForGraph);

            existingWindow.dispose();
               Response.unregisterModalWindow(bKeyForGraph);
        }

        // An existing editor window is reused and pointed at this branch; it keeps the listener
        // added when it was created.
        if (Response.modalWindowExists(bName_Window)) {
            branchEditor = (EditorWindow) Response.getModalWindow(bName_Window);
            branchEditor.setCurrentObject(adbm);
        } else {
            // Final so the listener below can retitle and hide this window.
            final EditorWindow editor = new EditorWindow(adbm, false, bName_WindowInit, bName_Window);
            branchEditor = editor;

            branchEditor.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent obj) {
                    // Any event with a command marks the node changed, rebuilds both tables from
                    // the memento, reselects the edited row in its table and retitles the window
                    // if the branch was renamed.
                    if (obj.getActionCommand() != null)
                    {
                        markMementoAsChanged();

                        try {
                            displayBranches();
                            displayExceptionHandlers();

                            if (adbm.getClass().equals(Class.forName("com.velvedex.response.memento.ActionDecisionBranchMemento"))) {
                                branchTable.setRowSelectionInterval(branchModel.indexOf(adbm), branchModel.indexOf(adbm));
                            }
                            else if (adbm.getClass().equals(Class.forName("com.velvedex.response.memento.ExceptionHandlerDecisionBranchMemento"))) {
                                ehBranchTable.setRowSelectionInterval(ehBranchModel.indexOf(adbm), ehBranchModel.indexOf(adbm));
                            }
                        } catch (Exception e) {
                            Response.catchException(e);
                        }

                        String currentName = adbm.getName();

                        if (!currentName.equals(bName)) {
                            editor.setTitle(currentName);
                        }
                    }

                    // IDs 0 and 2 are the same codes this editor uses for accept and cancel; they
                    // hide the branch window.
                    if (obj.getID() == 0 || obj.getID() == 2) {
                        editor.setVisible(false);
                    }

                    // Brings back to the front the window registered under the parent node's name,
                    // if there is one.
                    String thisMda = adbm.getParentActionNodeMemento().getName();

                    if (Response.modalWindowExists(thisMda)) {
                        ((EditorWindow) Response.getModalWindow(thisMda)).toFront();
                        ((EditorWindow) Response.getModalWindow(thisMda)).requestFocus();
                    }
                }
            });
        }

        branchEditor.setVisible(true);
        // Each opening moves the window to the same fixed screen position.
        branchEditor.setLocation(100, 60);
    }

    // ----------------------------------------------------------------

    public String getName() {
        return "Action Module Viewer";
    }

    // ----------------------------------------------------------------

    void publishCmdStateChange() {
        // Re-evaluates the branch, exception handler and expression commands; accept, apply, cut
        // and paste are published in other places.
        editBranchCmd.publish();
        addBranchCmd.publish();
        moveBranchAheadCmd.publish();
        moveBranchBackCmd.publish();
        removeBranchCmd.publish();

        editEHBranchCmd.publish();
        addEHBranchCmd.publish();
        moveEHBranchAheadCmd.publish();
        moveEHBranchBackCmd.publish();
        removeEHBranchCmd.publish();

        buildExprCmd.publish();
        clearExprCmd.publish();
        selectFnsCmd.publish();
        selectTypesCmd.publish();
    }

    // ----------------------------------------------------------------

    public Component setupPanel() throws Exception {
        // The form is built only on the first call; later calls reuse it but still set the focus
        // chain, re-arm modification tracking and wrap it in a new parent panel.
        if (panel == null) {
            ts = new TabSwitcher(true);
            panel = new NCPanel(true);
            panel.setLayout(new BorderLayout());

            LinePanel lp = new LinePanel(true);
            lp.setFill(false);

            /**
             * Name and action module
             */
            lp.add(new NCLabel("Name"), 1, 1, false);
            lp.setFill(true);

            LinePanel lpname = new LinePanel(true);

            lpname.add(nameTF, 1, 1, false);
            lpname.setFill(false);
            lpname.add(rootCheckBox, 1, 1, false);
            lpname.add(updateCapableCheckBox, 1, 1, true);

            lp.add(lpname, 1, 1, true);

            lp.setFill(false);
            lp.add(new NCLabel("Action Module"), 1, 1, false);
            lp.setFill(true);

            lp.add(actionModuleTF, 1, 1, true);

            lp.moveTo(1,2);
            lp.add(actionModuleTA, 1, 1, true);
            panel.add(lp, BorderLayout.NORTH);

            NCGroupBox ngb = new NCGroupBox("", true);
            ngb.setLayout(new BorderLayout());
            ngb.add(varMappingExpressionTA, BorderLayout.CENTER);

            LinePanel lp_buttons = new LinePanel(LinePanel.VERTICAL, true);
            lp_buttons.setFill(false, false);
            lp_buttons.add(buildExprB, 1, 1, false);

            lp_buttons.add(functionsB, 1, 1, false);
            lp_buttons.add(typesB, 1, 1, false);
            lp_buttons.add(clearExprB, 1, 1, false);
            ngb.add(lp_buttons, BorderLayout.EAST);

            // Tabs are added in the order of the tab index constants, starting with Variable
            // Assignment at 0.
            ts.addComponent("Variable Assignment", null, ngb);

            NCGroupBox branches_ngb = new NCGroupBox("", true);
            branches_ngb.setLayout(new BorderLayout());

            NCPanel branches_panel = new NCPanel(new BorderLayout(), true);

            editBranchB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true,editBranchCmd);

            removeBranchB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE),
                                          true, removeBranchCmd);

            // Publishing right after the buttons exist sets their enabled state, which is off
            // while no row is selected.
            editBranchCmd.publish();
            removeBranchCmd.publish();

            branches_panel.add(branchScrollPane, BorderLayout.CENTER);
            lp_buttons = new LinePanel(LinePanel.VERTICAL, true);
            lp_buttons.setFill(false);

            addBranchB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE),
                                       true, addBranchCmd);

            lp_buttons.add(addBranchB, 1, 1, false);
            lp_buttons.add(editBranchB, 1, 1, false);
            lp_buttons.add(removeBranchB, 1, 1, false);

            moveBranchAheadB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE),
                                             true, moveBranchAheadCmd);

            moveBranchBackB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE),
                                            true, moveBranchBackCmd);

            lp_buttons.add(moveBranchAheadB, 1, 1, false);
            lp_buttons.add(moveBranchBackB, 1, 1, false);
            branches_panel.add(lp_buttons, BorderLayout.EAST);
            branches_ngb.add(branches_panel, BorderLayout.CENTER);
            ts.addComponent("Branches", null, branches_ngb);

            // ####################################################

            NCGroupBox descf = new NCGroupBox("", true);
            descf.setLayout(new BorderLayout());

            descf.add(descF, BorderLayout.CENTER);

            ts.addComponent("Description", null, descf);

            // User parameters
            userParametersEditor = new UserParametersWithDefaultsEditor();

            // Any edit in the user parameters editor marks the node changed, enabling accept and
            // apply.
            userParametersEditor.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    markMementoAsChanged();
                }
            });

            ts.addComponent("User Parameters", null, userParametersEditor.getComponent());

            //  exception handler tab

            NCGroupBox ExceptionHandler_ngb = new NCGroupBox("", true);
            ExceptionHandler_ngb.setLayout(new BorderLayout());

            NCPanel ExceptionHandler_panel = new NCPanel(new BorderLayout(), true);

            editEHBranchB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE),
                                          true, editEHBranchCmd);

            removeEHBranchB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE),
                                            true, removeEHBranchCmd);

            // Sets the exception handler edit and remove buttons' initial enabled state, as for
            // branches.
            editEHBranchCmd.publish();
            removeEHBranchCmd.publish();

            lp_buttons = new LinePanel(LinePanel.VERTICAL, true);
            lp_buttons.setFill(true);
            addEHBranchB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE),
                                         true, addEHBranchCmd);

            moveEHBranchAheadB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE),
                                               true, moveEHBranchAheadCmd);

            moveEHBranchBackB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE),
                                              true, moveEHBranchBackCmd);

            lp_buttons.add(addEHBranchB, 1, 1, false);
            lp_buttons.add(editEHBranchB, 1, 1, false);
            lp_buttons.add(removeEHBranchB, 1, 1, false);
            lp_buttons.add(moveEHBranchAheadB, 1, 1, false);
            lp_buttons.add(moveEHBranchBackB, 1, 1, false);

            ExceptionHandler_panel.add(ehBranchScrollPane, BorderLayout.CENTER);
            ExceptionHandler_panel.add(lp_buttons, BorderLayout.EAST);
            ExceptionHandler_ngb.add(ExceptionHandler_panel, BorderLayout.CENTER);
            ts.addComponent("Exception Handlers", null, ExceptionHandler_ngb);

            // ####################################################

            panel.add(ts.getComponent(), BorderLayout.CENTER);
            // Any change on the form marks the memento unsaved and re-evaluates accept and apply,
            // whose canDoCommand runs checkForm.
            panel.addFormSubscriber(new Subscriber() {
                public void update(Object key, Object value) throws RemoteException {
                    if (current != null) {
                        current.setUnsavedModificationsMade(true);
                    }

                    acceptCmd.publish();
                    applyCmd.publish();
                }
            });

            NCPanel buttonsP = new NCPanel(new FlowLayout(FlowLayout.RIGHT));

            buttonsP.add(acceptB);
            buttonsP.add(cancelB);
            buttonsP.add(applyB);

            buttonsP.add(helpB);
            panel.add(buttonsP, BorderLayout.SOUTH);
        }

        // Tab focus runs from the name through the two checkboxes and the module choice to the
        // expression area.
        nameTF.setNextFocusableComponent(rootCheckBox);
        rootCheckBox.setNextFocusableComponent(updateCapableCheckBox);
        updateCapableCheckBox.setNextFocusableComponent(actionModuleTF);

        actionModuleTF.setNextFocusableComponent(varMappingExpressionTA);

        // Runs on every call so the panel listens for changes in the components added above.
        panel.externalInitForModificationListenability();

        // A new wrapper is made on every call; the form panel is moved into it.
        NCPanel parent = new NCPanel();
        parent.setLayout(new BorderLayout());
        parent.add(panel, BorderLayout.CENTER);

        return parent;
    }

    // ----------------------------------------------------------------

    void updateUserParameters() throws Exception {
        // Makes sure the memento holds UserParametersWithDefaults before the editor binds to it:
        // null becomes a new empty set and another type is wrapped. Needs the editor created in
        // setupPanel.
        UserParameters up = current.getUserParameters();

        if (up == null) {
            current.setUserParameters(new UserParametersWithDefaults());
        } else if (!(up instanceof UserParametersWithDefaults)) {
            current.setUserParameters(new UserParametersWithDefaults(up));
        }

        userParametersEditor.setCurrentObject(current.getUserParameters());
    }

    // ----------------------------------------------------------------

    void updateVarListVarNames() throws ActionException {
        // Rebinds the expression viewer to the selected module only when the viewer exists and
        // actionChanged is set, then clears the flag.
        if (vmeEditorVS != null && actionChanged) {
            String actionModuleName = null;

            Object obj = null;

            try {
                actionModuleName = (String) actionModuleTF.getSelectedValue();
                vmeEditorVS.setCurrentObject(new ActionUIable(actionModuleName));
            } catch (Exception e) {
                // Any failure, including a failed cast of the selection, is reported as an
                // ActionException naming the module.
                throw new ActionException("Could not information for Action Module: " + actionModuleName);
            }

            actionChanged = false;
        }
    }

    // ---------------------------------------------------------

    public boolean setCurrentObject(Object obj) throws Exception {
        // A value that is not an ActionNodeMemento fails at this cast before any widget changes.
        this.current = (ActionNodeMemento) obj;
        nameTF.setText(current.getName());

        String actionName = current.getActionName();

        // A null description, action name or expression is shown as empty text.
        if (current.getDesc() != null) {
            descF.setText(current.getDesc());
        } else {
            descF.setText("");
        }

        if (actionName != null) {
            actionModuleTF.setSelectedItem(actionName);
        } else {
            actionModuleTF.setSelectedItem("");
        }

        if (vmeEditorVS != null && actionName != null) {
            ActionUIable aui = new ActionUIable(actionName);

            vmeEditorVS.setCurrentObject(aui);
        }

        rootCheckBox.setSelected(current.getRoot());
        // Snapshot of the loaded root status; read compares the checkbox with it to pick the root
        // change rule.
        setRoot = current.getRoot();

        updateCapableCheckBox.setSelected(current.getUpdateCapable());
        acceptCmd.publish();
        applyCmd.publish();

        if (current.getInitialVarMappingExpression() != null) {
            varMappingExpressionTA.setText(current.getInitialVarMappingExpression());
        } else {
            varMappingExpressionTA.setText("");
        }

        // The user parameters, branch tables and command states are all refreshed before the
        // superclass and cut and paste see the new object.
        updateUserParameters();
        displayBranches();
        displayExceptionHandlers();

        publishCmdStateChange();
        super.setCurrentObject(obj);
        // Calling getCutCmd and getPasteCmd here creates both commands, which each publish the
        // other in doit.
        getCutCmd().publish();
        getPasteCmd().publish();

        SwingUtilities.invokeLater(enableAcceptBForImportedActionTree);

        // Clears the modified flags that loading may have set through the widget and form
        // listeners; the queued import runnable runs later and may set them again.
        markMementoAsInSynch();

        // remember the branches as loaded, to detect changes in read()
        branchNames = Util.arrayToString(Util.sortAscending(Util.enumerationToArrayOfStrings(current.enumerateBranches(),
                                current.getNumBranches())));

        return true;
    }

    // --------------------------------------------------------------

    void displayBranches() {
        // Rebuilds the table from the memento in its stored order; with no branches it only
        // re-evaluates edit and remove.
        branchModel.removeAll();

        if (current.getNumBranches() > 0) {
            for (Enumeration e = current.enumerateBranches(); e.hasMoreElements(); ) {
                ActionDecisionBranchMemento adm = (ActionDecisionBranchMemento) e.nextElement();

                branchModel.addBranch(adm);
            }
        } else {
            editBranchCmd.publish();
            removeBranchCmd.publish();
        }
    }

    // --------------------------------------------------------------

    void displayExceptionHandlers() {
        // Rebuilds the exception handler table from the memento the same way as displayBranches.
        ehBranchModel.removeAll();

        if (current.getNumExceptionHandlers() > 0) {
            for (Enumeration e = current.enumerateExceptionHandlers(); e.hasMoreElements(); ) {
                ExceptionHandlerDecisionBranchMemento adm = (ExceptionHandlerDecisionBranchMemento) e.nextElement();

                ehBranchModel.addBranch(adm);
            }
        } else {
            editEHBranchCmd.publish();
            removeEHBranchCmd.publish();
        }
    }

    // --------------------------------------------------------------

    public Component getConcreteComponent() throws Exception {
        // Returns a new empty panel on each call.
        return new NCPanel();
    }

    // --------------------------------------------------------------

    public Component getComponent() throws Exception {
        // Sets editMode and queues focus onto the root checkbox for after the panel is shown.
        editMode = true;

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                rootCheckBox.setRequestFocusEnabled(true);
                rootCheckBox.requestFocus();
            }
        });

        return setupPanel();
    }

    // --------------------------------------------------------------

    public Object getCurrentObject() {
        return current;
    }

    // --------------------------------------------------------------

    public void addActionListener(ActionListener l) {
        // AWTEventMulticaster returns the existing chain when the listener is null.
        acceptListeners = AWTEventMulticaster.add(acceptListeners, l);
    }

    // --------------------------------------------------------------

    public void removeActionListener(ActionListener l) {
        acceptListeners = AWTEventMulticaster.remove(acceptListeners, l);
    }

    // --------------------------------------------------------------

    private void notifyListenersAboutAccept(ActionNodeMemento item) {
        // Graph listeners get the graphable key as source and command with ID 0; accept listeners
        // get this editor and the node's string form. The branch editor is hidden only when accept
        // listeners exist.
        if (graphListeners != null) {
            ActionEvent ae = new ActionEvent(graphableKey, 0,
                                             current.getGraphableObject().getGraphableKey());

            graphListeners.actionPerformed(ae);
        }

        if (acceptListeners != null) {
            ActionEvent ae = new ActionEvent(this, 0, item + "");

            acceptListeners.actionPerformed(ae);

            if (branchEditor != null) {
                branchEditor.setVisible(false);
            }
        }
    }

    // --------------------------------------------------------------

    private void notifyListenersAboutApply(ActionNodeMemento item) {
        // Same as accept but with ID 1 and without hiding the branch editor.
        if (graphListeners != null) {
            ActionEvent ae = new ActionEvent(graphableKey, 1,
                                             current.getGraphableObject().getGraphableKey());

            graphListeners.actionPerformed(ae);
        }

        if (acceptListeners != null) {
            ActionEvent ae = new ActionEvent(this, 1, item + "");

            acceptListeners.actionPerformed(ae);
        }
    }

    // --------------------------------------------------------------

    private void notifyListenersAboutCancel() {
        // Cancel has no command string; only accept listeners are told, with ID 2.
        if (acceptListeners != null) {
            ActionEvent ae = new ActionEvent(this, 2, null);

            acceptListeners.actionPerformed(ae);
        }
    }

    // --------------------------------------------------------------

    public String getHelpMap() {
        return "interface.policy.window.policyedit";
    }

    // --------------------------------------------------------------
    public void read() throws Exception {
        // Delegates with send set to true.
        read(true);
    }

    // --------------------------------------------------------------
    public void read(boolean send) throws Exception {
        // Validates the form, copies it into the memento, saves the node on the server and
        // refreshes the policy when needed. Fields are written one by one, so an exception partway
        // leaves the earlier ones already set on the memento.
        String actionModuleName = null;
        String currentName = current.getName();
        String s = nameTF.getText();

        // An empty name is rejected before any server call.
        if (s == null || s.length() == 0) {
            throw new RespException("You must enter a name for this Action Node.");
        }

        // Scans every node name on the server for an exact match with the entered name.
        String strings[] = ORBClient.getActionNodeNames();
        boolean exists = false;

        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(s)) {
                exists = true;
            }
        }

        // An imported node whose name exists on the server needs explicit consent to overwrite.
        // Declining aborts the save with an IgnorableException, so the caller keeps its modified
        // flags.
        if(exists && current.getIsFromImport()) {
            MsgDialog md = new MsgDialog(AwtUtils.getJFrame(panel), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION,
                    "Policy Exists on Server.  Overwrite?", "Policy Exists on Server.  Overwrite?");
            md.setVisible(true);
            if(!md.getResult())
                throw new IgnorableException("An IgnorableException is thrown in read");
        }

        // A taken name is allowed only when it is the node's own: with current name "Start",
        // entering "Notify" that exists fails, while keeping "Start" passes.
        if (!(currentName.equals(s)) && exists) {
            throw new RespException("Name already exists.  Select another name.");
        }

        current.setName(s);

        String desc = descF.getText();

        current.setDesc(desc);

        // Concatenation turns the selection into a String.
        actionModuleName = actionModuleTF.getSelectedValue() + "";

        if (actionModuleName != null && !actionModuleName.equals("")) {
            current.setActionName(actionModuleName);
            // The image name is fetched from the server for the chosen module.
            current.setActionImageName(ORBClient.getActionModuleImageName(actionModuleName));

            // Without an expression the empty verifier is used; otherwise the parser's result is
            // used and getMissedParameters looks up each parameter name in it.
            ParseVerifierVarGetSettable assignedVars = new ParseVerifierVarGetSettable();
            if (! varMappingExpressionTA.getText().equals(""))
                assignedVars = VMEParser.verifyExpression(varMappingExpressionTA.getText());

            // An empty expression is stored as null, matching how setCurrentObject shows null as
            // empty.
            if (varMappingExpressionTA.getText().equals("")) {
                current.setInitialVarMappingExpression(null);
            } else {
                current.setInitialVarMappingExpression(varMappingExpressionTA.getText());
            }

            String[][] actionParams = ORBClient.getActionArgParams(actionModuleName);
            // Can show a confirmation; declining throws IgnorableException and ends the save here.
            verifyActionModuleParameters(actionParams, assignedVars);
            current.setRoot(rootCheckBox.isSelected());
            current.setUpdateCapable(updateCapableCheckBox.isSelected());

            branchesChangedViaEditor = false;

            // Replaces the memento's branches with the table rows, so the table order becomes the
            // stored order.
            Object[] values = branchModel.getAllValues();

            // ---------------------------------------------------------

            current.clearBranches();

            for (int i = 0; i < values.length; i++) {
                current.addBranch((ActionDecisionBranchMemento) values[i]);
            }

            // The change test runs only if the new-branch dialog was ever created; otherwise the
            // flag stays false.
            if (createBranchDialog != null) {
                String afterBranchNames = Util.arrayToString(Util.sortAscending(Util.enumerationToArrayOfStrings(current.enumerateBranches(),
                                        current.getNumBranches())));

                if (!branchNames.equals(afterBranchNames)) {
                    branchesChangedViaEditor = true;
                }
            }

            // ---------------------------------------------------------

            // add the exception handler branches to the memento
            Object[] values_eh = ehBranchModel.getAllValues();
            // Exception handlers are replaced from their table in the same way.
            current.clearExceptionHandlers();

            for (int i = 0; i < values_eh.length; i++) {
                current.addExceptionHandler((ExceptionHandlerDecisionBranchMemento) values_eh[i]);
            }

            userParametersEditor.read();

            // Root to non-root: allowed only if canAllowNonRoot agrees, in which case the node
            // gets a new root memento from updateRootMemento; otherwise the checkbox and flag are
            // set back and the save stops.
            if (setRoot && !rootCheckBox.isSelected()) {
                //remove the action node's root status if possible
                if (ActionNodeMementoRoot.canAllowNonRoot(current)) {
                    if (polRoot == null) {
                        polRoot = (ActionNodeMemento) policyEditor.getCurrentObject();
                    }

                    ActionNodeMemento newRootMemento = ActionNodeMementoRoot.updateRootMemento(current, polRoot);

                    current.setRootNodeMemento(newRootMemento);
                } else {
                    rootCheckBox.setSelected(true);
                    current.setRoot(true);

                    throw new RespException("May not change this root node to be a non root node due to its dependencies");
                }
            }

            // Non-root to root is refused when another root lies below the node or another node on
            // the server has the same name; the checkbox is cleared before the exception.
            if (! setRoot && rootCheckBox.isSelected()) {
                //make the action node a root node
                if(ActionNodeMementoRoot.checkForSubRootNode(current)) {
                    rootCheckBox.setSelected(false);
                    throw new RespException("May not set a non root node to be a root if the node has another root below it");
                }
                else if (ActionNodeMementoRoot.checkForOtherNodeWithSameName(current.getName())) {
                    rootCheckBox.setSelected(false);
                    throw new RespException("May not set a non root node to be a root when there is another node with the same name in server");
                }
                else
                {
                    // A node with no identifier yet becomes its own root node memento.
                    current.setRoot(true);
                    if (current.getOrgNodeIdentifier() == null) {
                        //a new node made root becomes its own root node memento
                        current.setRootNodeMemento(current);
                    }
                }
            }
            else 
            {
            	// Reached whenever the node is not turning into a root; a node still marked root
            	// is made its own root memento.
            	if (current.getRoot())
            	{
            		current.setRootNodeMemento(current);
            	}
            }

            // The server returns the identifier stored on the memento; subscribers are then
            // notified of the change.
            ActionNodeIdentifier id = ORBClient.acceptActionNodeMemento(current);
            current.setOrgNodeIdentifier(id);
            current.setUnsavedModificationsMade(false);

            ActionNodeMementoRoot.notifyNodeHasChanged(current);

            // The policy is refreshed on a root change and again for each added-branch flag, so
            // one save can refresh up to three times.
            if ((setRoot && !rootCheckBox.isSelected()) || (!setRoot && rootCheckBox.isSelected())) {
                policyEditor.refreshPolicy();
            }

            if (addedBranchFlag) {
                policyEditor.refreshPolicy();
                addedBranchFlag = false;
            }

            if (addedEHBranchFlag) {
                policyEditor.refreshPolicy();
                addedEHBranchFlag = false;
            }

            // Clears the import mark so the overwrite prompt is not shown on later saves.
            current.setImported(false);
        } else {
            throw new RespException("Action Module not set. Choose an Action Module.");
        }
    }

    // ------------------------------------------------------------
    private void verifyActionModuleParameters(String[][] actionParams, ParseVerifierVarGetSettable assignedVars)
                    throws IgnorableException {
        // The parameter list contains at least one element
        if (actionParams[0][0].length() != 0) {
            // An empty name in the first row counts as no parameters, and the check is skipped.
            String text = " The following parameters are not found: ";
            String missedParams = getMissedParameters(actionParams, assignedVars);

            // Lists the missing required parameters; declining throws IgnorableException so the
            // save stops without clearing the modified flags.
            if (missedParams != "") {
                String message = text + missedParams + "\nAre you sure you want to leave the parameters out? ";
                MsgDialog md = new MsgDialog(AwtUtils.getJFrame(panel), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "Confirm",
                                             message);

                md.setVisible(true);

                if (!md.getResult()) {
                    throw new IgnorableException("An IgnorableException is thrown in VerifyActionModuleParameters");
                }
            }
        }
    }

    /**
     * A parameter counts as missing unless it is assigned, its description contains " OPTIONAL" in
     * upper case with the leading space, or its trimmed name is OrgNodes, OrgNode or
     * EventContainer in any case. For rows host, "retries, optional" and OrgNode with nothing
     * assigned, only host is reported, giving a newline followed by "host" in quotes.
     */
    private String getMissedParameters(String[][] parameters, ParseVerifierVarGetSettable assignedVars) {
        String result = "";

        for (int i = 0; i < parameters.length; i++) {
            String param = parameters[i][0];

            String param_desc = parameters[i][1];
            Object obj = assignedVars.getFromHash(param);

            if ((param_desc.toUpperCase().indexOf(" OPTIONAL") == -1) &&
                            !param.trim().equalsIgnoreCase("OrgNodes") &&
                            !param.trim().equalsIgnoreCase("OrgNode") &&
                            !param.trim().equalsIgnoreCase("EventContainer") &&
                            (obj == null)) {
                result += "\n\"" + param + "\"";
            }
        }

        return result;
    }

    // ----------------------------------------------------------------

    public static Object[] getActionNames() {
        // Server failures are logged and an empty array is returned, so callers always get an
        // array.
        Object[] names = new Object[0];

        try {
            names = ORBClient.getAvailableActionNames();
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }

        return names;
    }

    // ----------------------------------------------------------------

    public Command getPasteCmd() {
        // Created on first call and cached.
        if (pasteCmd != null) {
            return pasteCmd;
        }

        pasteCmd = new Command() {
            public boolean doit(Object obj) throws Exception {
                AwtUtils.getToolkit();
                RespClipboard clipboard = Response.getSystemClipboard();
                Transferable transfer = (Transferable) clipboard.getContents(this);

                // Tests the clipboard data for the node's first flavor; an OrgNodeMemento is added
                // to the memento and the table and then selected.
                if (transfer.getTransferData(current.getTransferDataFlavors()[0]) instanceof OrgNodeMemento) {
                    ActionDecisionBranchMemento adbm = (ActionDecisionBranchMemento) transfer;

                    // ---
                    // add the branch, to the current memento, the model,
                    // then set it as the selected row in the table.
                    // ---
                    current.addBranch(adbm);
                    branchModel.addBranch(adbm);
                    branchTable.setRowSelectionInterval(branchModel.indexOf(adbm), branchModel.indexOf(adbm));
                }

                // The clipboard is emptied after a paste, then paste and cut are re-evaluated.
                clipboard.setContents(null, Response.getClipboardOwner());
                publish();
                cutCmd.publish();

                return true;
            }

            public boolean displayButtonText() {
                return false;
            }

            public String getText() {
                return "Paste";
            }

            public String getMenuName() {
                return "Edit";
            }

            public String getMenuItemText() {
                return "Paste";
            }

            public Image getImage() {
                return ORBClient.getImage("paste.gif", true);
            }

            public String getDescription() {
                return "Paste object from clipboard";
            }

            public Color getColor() {
                return AwtUtils.netcoolBGColor;
            }

            // Enabled only when the clipboard holds something whose OrgNodeMementoDataFlavor data
            // is an OrgNodeMemento; a failed lookup is reported and leaves the value null, which
            // gives false.
            public boolean canDoCommand() {
                try {
                    AwtUtils.getToolkit();
                } catch (Exception exc) {
                    Response.catchException(exc, panel);
                }

                RespClipboard clipboard = Response.getSystemClipboard();

                // is there anything on the clipboard?
                Object item = clipboard.getContents(this);

                if (item == null) {
                    return false;
                }

                Transferable transfer = (Transferable) item;

                // is the item on the clipboard a suitable type?
                // viz. an OrgNodeMemento or a subclass of.
                OrgNodeMementoDataFlavor fforMemento = new OrgNodeMementoDataFlavor();

                Object objHoldingOrgNode = null;

                try {
                    objHoldingOrgNode = transfer.getTransferData(fforMemento);
                } catch (Exception exc) {
                    Response.catchException(exc, panel);
                }

                if (!(objHoldingOrgNode instanceof OrgNodeMemento)) {
                    return false;
                }

                return true;
            }
        };

        return pasteCmd;
    }

    // ----------------------------------------------------------------

    public Command getCutCmd() {
        // Created on first call and cached; its doit publishes pasteCmd through the field, which
        // setCurrentObject creates first.
        if (cutCmd != null) {
            return cutCmd;
        }

        cutCmd = new Command() {
            public boolean doit(Object obj) throws Exception {
                AwtUtils.getToolkit();
                RespClipboard clipboard = Response.getSystemClipboard();
                // The selected branch goes onto the clipboard, leaves the table, the top row is
                // selected if any rows remain, and only then is it removed from the memento.
                ActionDecisionBranchMemento adbm = branchModel.getValueAt(branchTable.getSelectedRow());

                clipboard.setContents(adbm, Response.getClipboardOwner());

                // ---
                // remove from the table and set the selection to 0, the top
                // ---
                branchModel.removeBranch(branchModel.indexOf(adbm));

                if (branchModel.getRowCount() > 0) {
                    branchTable.setRowSelectionInterval(0, 0);
                }

                // finally remove from memento
                current.removeBranch(adbm);

                publish();
                pasteCmd.publish();

                return true;
            }

            public boolean displayButtonText() {
                return false;
            }

            public String getText() {
                return "Cut";
            }

            public String getMenuName() {
                return "Edit";
            }

            public String getMenuItemText() {
                return "Cut";
            }

            public Image getImage() {
                return ORBClient.getImage("cut.gif", true);
            }

            public String getDescription() {
                return "Cut Branch";
            }

            public Color getColor() {
                return AwtUtils.netcoolBGColor;
            }

            // Enabled whenever a branch row is selected; it does not check whether a node is
            // loaded.
            public boolean canDoCommand() {
                if (branchModel == null) {
                    return false;
                }

                if (branchTable.getSelectedRow() < 0) {
                    return false;
                }

                return true;
            }
        };

        return cutCmd;
    }

    // ----------------------------------------------------------------

    void setNextFocusableComponentToRootCheckboxFor(JComponent c) {
        // Lets another component pass focus on to the root checkbox; null is ignored.
        if (c != null) {
            c.setNextFocusableComponent(rootCheckBox);
        }
    }

    // ----------------------------------------------------------------
    public void hitApply(Object obj) {
        // Runs the accept command, whose button text is AwtUtils.getApplyCmd, not applyCmd.
        if (acceptCmd != null) {
            acceptCmd.doCommand(obj);
        }
    }

    // ----------------------------------------------------------------
    public void resetModificationFlag() {
        // Clears only the panel's flag; the memento's unsaved flag is left as it is.
        panel.setHasBeenModified(false);
    }

    // ----------------------------------------------------------------
    public void markMementoAsChanged() {
        // Needs both a loaded memento and a built panel; it sets both modified flags and
        // re-evaluates accept and apply.
        current.setUnsavedModificationsMade(true);
        panel.setHasBeenModified(true);
        acceptCmd.publish();
        applyCmd.publish();
    }

    // ----------------------------------------------------------------
    public void markMementoAsInSynch() {
        // Counterpart of markMementoAsChanged: clears both flags and re-evaluates accept and
        // apply.
        current.setUnsavedModificationsMade(false);
        panel.setHasBeenModified(false);
        acceptCmd.publish();
        applyCmd.publish();
    }

    // ----------------------------------------------------------------
    public NCPanel getPanel() {
        // Returns null until setupPanel has run.
        return panel;
    }
    // ----------------------------------------------------------------
    
}
