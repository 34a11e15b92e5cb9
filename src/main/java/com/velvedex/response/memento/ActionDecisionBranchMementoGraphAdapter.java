/*
 * Shows a decision branch in the graph editor as a diamond node with an edge to its target action
 * node, and handles the branch's context menu, editor window and deletion. Everything is read
 * through the wrapped ActionDecisionBranchMemento, and the branch is labelled by its test
 * expression. Deleting takes two steps. The Delete command asks the user, records in deleteSubtree
 * whether the whole subtree should go, and removes the selected edge or node from the graph model.
 * removeGraphEdgeAction then uses that flag when it detaches the branch from its parent and
 * submits the parent through ORBClient. Edits made in the editor window are submitted the same
 * way, as the parent node's memento.
 */
package com.velvedex.response.memento;

import com.velvedex.common.command.CmdMenuItem;
import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.MsgOptionsDialog;
import com.velvedex.common.graph.AbstractGraphModel;
import com.velvedex.common.graph.DrawableGraphNode;
import com.velvedex.common.graph.GraphEdge;
import com.velvedex.common.graph.GraphEdgeFactory;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.GraphNodeFactory;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.ActionNodeMementoRoot;
import com.velvedex.response.client.EditorWindow;
import com.velvedex.response.client.GraphCanvas;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.PolicyEditor;
import com.velvedex.response.client.Response;
import com.velvedex.response.common.RespException;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ActionDecisionBranchMementoGraphAdapter extends
        OrgNodeMementoGraphAdapter {

    /**
     * Number shown in the description; it stays 1 until setBranchNum changes it.
     */
    private int branchNum = 1;

    private ActionDecisionBranchMemento memento;

    /**
     * Set by the delete dialog and read when the edge is removed.
     */
    private boolean deleteSubtree = false;

    public ActionDecisionBranchMementoGraphAdapter(
            ActionDecisionBranchMemento memento) {
        super(memento);
        this.memento = memento;
    }

    public void setBranchNum(int branchNum) {
        this.branchNum = branchNum;
    }

    /**
     * For example, branch number 2 with test expression x > 5 reads "Branch 2: x > 5", because
     * getName returns the test expression rather than the memento's name.
     */
    public String getGraphableDescription() {

        return "Branch " + branchNum + ": " + this.getName();

    }

    /**
     * Joins parent name, test expression and target name, for example "Start:x > 5:Notify"; both
     * parent and target mementos must be set.
     */
    public String getGraphableKey() {

        String pName = this.getParentActionNodeMemento().getName();
        String tName = this.getNextActionNodeMemento().getName();
        return pName + ":" + this.getName() + ":" + tName;

    }

    /**
     * The common menu items are added first, then a Delete command tied to this canvas is built,
     * and edit and delete entries are appended to the popup jpm.
     */
    public void buildOnButton3Menu(final Graphable g, final Component comp) {

        buildOnButton3MenuItems(g, comp);

        deleteC = new Command() {
            // Deleting changes the parent node, so it needs write access on the parent; any
            // exception during the check disables the command.
            public boolean canDoCommand() {
                try {
                    if (getParentActionNodeMemento().canWrite())
                        return true;
                    else
                        return false;
                } catch (Exception e) {
                    return false;
                }
            }

            public boolean doit(Object o) throws Exception {
                int num;

                GraphCanvas canvas = (GraphCanvas) comp;

                AbstractGraphModel graph = canvas.getGraph();

                String message = null;
                String[] ops = { "Delete Branch", "Delete Subtree", "Cancel" };
                // ops2 keeps index 0 as Delete Branch, but in it index 1 becomes Cancel.
                String[] ops2 = { ops[0], ops[2] };

                ActionNodeMemento targetNode = getNextActionNodeMemento();

                // a root node cannot be deleted as part of a subtree
                if (targetNode.getRoot())
                    ops = ops2;

                String targetTitle = targetNode.getName();

                message = "Delete Branch to " + targetTitle + "?";

                MsgOptionsDialog l = new MsgOptionsDialog(AwtUtils
                        .getFrame(canvas), MsgOptionsDialog.IMAGE_INFORMATION, "Delete "
                        + "Decision Branch?", message, ops);

                l.setVisible(true);
                num = l.getSelectedOptionID();

                // Index 1 means Delete Subtree only in the three-option dialog; in the two-option
                // dialog it is Cancel, hence the option count check. Any other choice deletes
                // nothing.
                if (num == 0 || (num == 1 && l.getNumOptions() == 3)) {
                    // Choosing Delete Branch sets the flag to false, so a value left over from an
                    // earlier subtree deletion does not carry into this removal.
                    deleteSubtree = (num == 1);

                    // A selected edge is removed in preference to a selected node, and only the
                    // first element of each selection is used.
                    if (canvas.getSelectedEdge() != null)
                        graph.removeGraphEdge(canvas.getSelectedEdge()[0]);
                    else if (canvas.getSelectedNode() != null)
                        graph.removeGraphNode(canvas.getSelectedNode()[0]);

                    if (Response.getPolicyManager().doAutolayout())
                        Response.getPolicyManager().layoutPolicyC
                                .doCommand(null);

                }
                // The popup is hidden whatever the user chose, and the command reports success
                // even when cancelled.
                jpm.setVisible(false);

                return true;
            }

            public String getText() {
                return "Delete";
            }

            public String getDescription() {
                return "Delete Selected Element";
            }
        };

        jpm.add(new CmdMenuItem(editorC));
        jpm.add(new CmdMenuItem(deleteC));

    }

    public Component getCurrentComponent() throws Exception {
        return Response.getPolicyManager().getComponent();
    }

    /**
     * Editor windows are tracked in Response under string keys. "parent:targetCALLEDFROMGRAPH" is
     * a window opened from the graph, "parent:targetCALLEDFROMEDITOR" one opened from the parent's
     * editor, and the plain parent name the parent's own window.
     */
    public void showEditor(final Graphable g, Component comp) throws Exception {
        final EditorWindow l;
        String title = null;
        String key = null;
        try {
            if (memento == null) {
                return;
            }

            String name = memento.getName();

            final ActionNodeMemento parentNode = this
                    .getParentActionNodeMemento();
            String pName = parentNode.getName();
            String tName = this.getNextActionNodeMemento().getName();

            key = pName + ":" + tName + "CALLEDFROMGRAPH";

            String key1 = pName;

            title = "Edit " + name;
            String editorKey = pName + ":" + tName + "CALLEDFROMEDITOR";

            // When the editor-opened window for this branch is already showing, it and the
            // parent's window are brought forward instead of opening a second editor.
            if (Response.modalWindowExists(editorKey)
                    && Response.getModalWindow(editorKey).isVisible()) {
                if (Response.modalWindowExists(key1))
                    ((EditorWindow) Response.getModalWindow(key1)).toFront();

                ((EditorWindow) Response.getModalWindow(editorKey)).toFront();
                ((EditorWindow) Response.getModalWindow(editorKey))
                        .requestFocus();
            } else {
                // Editing rights follow the parent node, so without write access on it the title
                // gains READ ONLY.
                if (!parentNode.canWrite())
                    title = name + " READ ONLY";

                // An existing graph window is reused and pointed at this memento; its listener was
                // attached when it was first created, so no second listener is added.
                if (Response.modalWindowExists(key)) {
                    l = (EditorWindow) Response.getModalWindow(key);
                    l.setCurrentObject(memento);
                } else {

                    l = new EditorWindow(memento, false, title, key);

                    final String windowTitle = name;

                    l.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // A non-null action command means the edits are kept: the graph
                            // element is flagged, and the parent node memento, which holds this
                            // branch, is submitted.
                            if (!(e.getActionCommand() == null)) {
                                if (g instanceof GraphNode)
                                    ((GraphNode) g).setActionPerformed(true);
                                if (g instanceof GraphEdge)
                                    ((GraphEdge) g).setActionPerformed(true);

                                try {
                                    ORBClient.acceptActionNodeMemento(parentNode);

                                    PolicyEditor policyEditor = Response
                                            .getPolicyManager();

                                    if (policyEditor.doAutolayout()) {
                                        policyEditor.layoutPolicyC
                                                .doCommand(null);
                                    }

                                    // After a save the window key switches to the
                                    // parent:test:target form from getGraphableKey, which differs
                                    // from the key the window was created under.
                                    policyEditor.updateViewers(g
                                            .getGraphableObject());

                                    // set the new calling key
                                    l
                                            .resetWindowKey(getGraphableKey());

                                    // The name is compared with the one captured when the window
                                    // was created, so the title changes only after a rename.
                                    String newTitle = memento.getName();

                                    if (!newTitle.equals(windowTitle))
                                        l.setTitle(newTitle);

                                } catch (Exception ex) {
                                    // A save failure is reported to the user rather than
                                    // propagated out of the listener.
                                    JOptionPane.showMessageDialog(null, "Unable to Save: "
                                            + ex.getMessage());
                                }
                            }

                            // Events with ID 0 or 2 hide the window whether or not they carried an
                            // action command.
                            if (e.getID() == 0
                                    || e.getID() == 2) {
                                l.setVisible(false);

                            }
                        }
                    });
                }

                l.setVisible(true);
                l.setLocation(100, 60);
            }
        } catch (Exception e) {
            // Any failure while opening is rethrown as RespException naming the branch; memento is
            // non-null here because a null memento returned earlier.
            throw new RespException("Error opening " + memento.getName() + ":\n"
                    + e.getMessage());
        }
    }

    /**
     * The label is the test expression, not the memento's name field.
     */
    public String getName() {
        return memento.getTestExpression();
    }

    private ActionNodeMemento getParentActionNodeMemento() {
        return memento.getParentActionNodeMemento();
    }

    private ActionNodeMemento getNextActionNodeMemento() {
        return memento.getNextActionNodeMemento();
    }

    public Image getImage() {
        return null;
    }

    /**
     * Returns true in every case, and the edge argument is not used. With deleteSubtree set, the
     * names under the target are collected before the branch is removed. Afterwards only those
     * that ActionNodeMementoRoot now reports as disconnected are deleted, so nodes still reached
     * through another branch survive. Example: subtree Notify and Escalate, where Escalate is also
     * the target of another node's branch; only Notify is disconnected, so only Notify is removed.
     */
    public boolean removeGraphEdgeAction(GraphEdge edge) throws Exception {

        Vector nodeNames = null;
        if (deleteSubtree) {
            String[] names = ActionNodeMementoRoot
                    .getAllNodeNamesOfTree(getNextActionNodeMemento());
            nodeNames = new Vector();
            Utils.arrayToVector(names, nodeNames);
        }

        ActionNodeMemento parent = this.getParentActionNodeMemento();
        parent.removeBranch(memento);

        ORBClient.acceptActionNodeMemento(parent);

        if (deleteSubtree) {
            String[] disconnectedNames = ActionNodeMementoRoot
                    .getAllDisconnectedNodeNames();
            for (int i = 0; i < disconnectedNames.length; i++) {
                if (nodeNames.contains(disconnectedNames[i])) {
                    // remove nodes of the deleted subtree that are now disconnected
                    ORBClient.removeActionNode(disconnectedNames[i]);

                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Removing the branch's diamond node has the same effect as removing its edge; the node
     * argument is not used.
     */
    public boolean removeGraphNodeAction(GraphNode node) throws Exception {
        return removeGraphEdgeAction(null);
    }

    public void setSelected(boolean sel) {

    }

    public boolean getSelected() {

        return false;
    }

    /**
     * A single filled diamond node stands for the branch; both arguments are ignored.
     */
    public GraphNode[] getGraphNodes(boolean[] expanded, String[] clientGroups)
            throws Exception {
        DrawableGraphNode node = (DrawableGraphNode) GraphNodeFactory
                .createGraphNode(this);
        node.setShape(DrawableGraphNode.FILLED_DIAMOND);
        return new GraphNode[] { node };
    }

    /**
     * A fresh diamond is built for this branch and a rounded rectangle for the target, which gets
     * the root colour when it is a root. The two are joined by a CHILD edge whose user object is
     * this adapter; both arguments are ignored.
     */
    public GraphEdge[] getGraphEdges(boolean[] expanded, String[] clientGroups)
            throws Exception {
        DrawableGraphNode snode = (DrawableGraphNode) GraphNodeFactory
                .createGraphNode(this);
        snode.setShape(DrawableGraphNode.FILLED_DIAMOND);

        ActionNodeMemento tMemento = getNextActionNodeMemento();

        DrawableGraphNode tnode = (DrawableGraphNode) GraphNodeFactory
                .createGraphNode(tMemento.getGraphableObject());
        tnode.setShape(DrawableGraphNode.FILLED_ROUNDED_RECTANGLE);
        if (tMemento.getRoot())
            tnode.setColor(ActionNodeMementoGraphAdapter.rootColor);

        GraphEdge edge = GraphEdgeFactory.createGraphEdge(snode, tnode);
        edge.setEdgeType(GraphEdge.CHILD);
        edge.setUserObject(this);
        return new GraphEdge[] { edge };
    }

}
