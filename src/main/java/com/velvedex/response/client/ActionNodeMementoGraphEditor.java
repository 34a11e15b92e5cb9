/*
 * Edits a policy drawn as a graph of action-node mementos, and extends the org-node graph viewer
 * with commands to build, re-layout, refresh, extend and prune that graph. The working state is
 * the current memento and the shared currGraphModel. setCurrentObject stores the memento and calls
 * updateGraphModel. updateGraphCmd creates the model once, then hands the rebuild to a threaded
 * command that populates the model from the memento's root. The collapse and branch-view flags are
 * read only when a populate call runs, so toggling them affects the next build. The accept command
 * calls read, which sends the current memento to the server, records the returned identifier and
 * notifies listeners.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.graph.DrawableGraphEdge;
import com.velvedex.common.graph.DrawableGraphModel;
import com.velvedex.common.graph.DrawableGraphNode;
import com.velvedex.common.graph.GraphModelFactory;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.GraphNodeFactory;
import com.velvedex.common.graph.GraphPoint;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ActionNodeMementoGraphAdapter;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Vector;

public class ActionNodeMementoGraphEditor
        extends OrgNodeMementoGraphViewer
        implements Editor, FocusListener {
    /**
     * Single listener told about each accept by notifyListenersAboutAccept; while it is null,
     * accepts are not announced.
     */
    private ActionListener acceptListeners;
    Command newNodeC;
    Command addNodeC;
    Command addDisconnectedC;
    Command editNodeC;
    Command deleteNodeC;
    Command newLinkC;
    Command editLinkC;
    Command deleteLinkC;
    Command refreshGraphC;
    Command acceptC;
    Command collapseSubtreeC;
    Command toggleBranchViewC;
    /**
     * Packed into element 0 of the flag array passed to every populate call in this class;
     * flipping it does not repopulate by itself.
     */
    boolean collapseSubtree = false;
    /**
     * Read once from client.props under visualize.viewbranches, with true passed as the default,
     * and sent as element 1 of the populate flag array.
     */
    boolean branchView = ConfigRepository.getBooleanProperty("client.props", "visualize.viewbranches", true);
    /**
     * Applied with setLayoutStyle only when updateGraphCmd first creates the model; a model made
     * by createNewGraph does not receive it.
     */
    private String policyLayout = ConfigRepository.getProperty("client.props",
            "client.policylayout", "orthogonal");
    /**
     * Diagonal step between nodes made by newNodeC. xPos and yPos hold where the next one goes:
     * the first lands at (0,0), the second at (20,20), the third at (40,40).
     */
    int NEW_NODE_SEPARATION = 20;
    int xPos = 0;
    int yPos = 0;

    /**
     * The populate rank limit is lifted before buildGraphCommands runs, so the value
     * updateGraphCmd later copies into a new model carries no rank cap.
     */
    public ActionNodeMementoGraphEditor() {
        setMaxPopulateRank(Integer.MAX_VALUE);
        buildGraphCommands();
    }

    /**
     * The superclass builds its commands first, and then updateGraphCmd, updateGraphThreadedCmd
     * and layoutC are reassigned here. Calling super afterwards would overwrite these versions.
     */
    public void buildGraphCommands() {
        super.buildGraphCommands();

        updateGraphCmd = new Command() {
            public boolean doit(Object param) throws Exception {
                // The model is created lazily and only once. The graph package must be chosen
                // before createGraphModel, and the canvas is registered as a listener so it
                // receives the model's events. Later updates reuse this model.
                if (currGraphModel == null) {
                    GraphModelFactory.setGraphPackage("InHouse");
                    currGraphModel = (DrawableGraphModel) GraphModelFactory.createGraphModel();
                    currGraphModel.setMaxPopulateRank(maxPopulateRank);
                    currGraphModel.addGraphModelListener(graphCanvas);
                    currGraphModel.setLayoutStyle(policyLayout);
                }


                // The populate and layout work runs in the threaded command below, not here.
                updateGraphThreadedCmd.doCommand(null);

                return true;
            }
        };

        updateGraphThreadedCmd = new ThreadedDialogedCommand() {

            public Component getContextComponent() {
                return graphCanvas;
            }

            public boolean doit(Object param) throws Exception {
                // With no current memento there is nothing to draw, so the command reports success
                // without touching the model.
                if (current == null) return true;

                // The model is cleared first so nodes from a previously shown policy do not remain
                // in it.
                currGraphModel.resetGraphModel();
/*  some parameter hacking to get the populate methhod to obey our graphing requirements  */
                Graphable[] laun = {current.getGraphableObject()};
                // populate takes its options as arrays. Element 0 is the collapse flag and element
                // 1 is the branch-view flag, so the defaults give {false, true}. The name array
                // carries the policy name.
                boolean[] ocollapseSubTree = {collapseSubtree, branchView};
                String name = current.getName();
                String[] onm = {name};

                // Every populate call in this class turns this check off first.
                currGraphModel.setCheckForUndirected(false);
                currGraphModel.populate(laun, true, ocollapseSubTree, onm);

                // A layout failure does not stop the update: the stack trace is logged, a dialog
                // shows the message, and the populated model is still stored in the table below.
                try {
                    currGraphModel.layoutGraphModel();
                } catch (Exception ex) {
                    Debug.printStackTrace(ex);
                    MsgDialog dlg = new MsgDialog(AwtUtils.getJFrame(ActionNodeMementoGraphEditor.this.getComponent()), MsgDialog.BUTTONS_OK,
                            MsgDialog.IMAGE_QUESTION, "Graphing Error",
                            ex.getMessage());
                    dlg.setVisible(true);
                }
                // The override of addGraphModelToTable ignores this name and keys by
                // getCurrentObject's name. It stores nothing when that memento has no org-node
                // identifier.
                addGraphModelToTable(getGraphModelName(current), currGraphModel);

                return true;
            }

            public String getDescription() {
                return "Building Policy";
            }

            public String getStatusBefore() {
                return "Building Policy ...";
            }

            public String getStatusAfter() {
                return "";
            }

            public BaseFrame[] getStatusFrames() {
                return new BaseFrame[]{Response.getPolicyManagerFrame()};
            }

        };


        // doit and undoit both flip the flag, so an undo restores the previous value. The graph
        // changes only when it is next populated.
        collapseSubtreeC = new Command() {
            public Image getImage() {
                return ORBClient.getImage("orgchrtsmall.gif", true);
            }

            public boolean doit(Object param) throws Exception {
                collapseSubtree = !collapseSubtree;
                return true;
            }

            public boolean undoit(Object param) throws Exception {
                collapseSubtree = !collapseSubtree;
                return true;
            }

            public String getDescription() {
                return "Collapse Subtrees";
            }
        };

        // Same toggle pattern as collapseSubtreeC, applied to the branch-view flag that is sent as
        // element 1 of the populate flags.
        toggleBranchViewC = new Command() {
            public Image getImage() {
                return ORBClient.getImage("orgchrtsmall.gif", true);
            }

            public boolean doit(Object param) throws Exception {
                branchView = !branchView;
                return true;
            }

            public boolean undoit(Object param) throws Exception {
                branchView = !branchView;
                return true;
            }

            public String getDescription() {
                return "Toggle Branch View";
            }
        };

        // Re-populates the existing model with the no-argument populate and refreshes it. When no
        // model exists it does nothing and returns true. Errors are logged and shown in a dialog
        // parented to mainPanel.
        layoutC = new ThreadedDialogedCommand() {
            public Component getContextComponent() {
                return graphCanvas.getComponent();
            }

            public boolean doit(Object param) throws Exception {
                if (currGraphModel != null) {
                    try {
                        currGraphModel.setCheckForUndirected(false);
                        currGraphModel.populate();
                        currGraphModel.refreshGraphModel();
                    } catch (Exception ex) {
                        Debug.printStackTrace(ex);
                        MsgDialog dlg = new MsgDialog(AwtUtils.getJFrame(mainPanel), MsgDialog.BUTTONS_OK,
                                MsgDialog.IMAGE_QUESTION, "Graphing Error",
                                ex.getMessage());
                        dlg.setVisible(true);
                    }

                }
                return true;
            }

            public String getDescription() {
                return "Rebuilding Policy";
            }

            public String getStatusBefore() {
                return "Rebuilding Policy ...";
            }

            public String getStatusAfter() {
                return "";
            }

            public BaseFrame[] getStatusFrames() {
                return new BaseFrame[]{Response.getPolicyManagerFrame()};
            }

        };

        // Reloads the current policy by name and redraws it in the existing model. policyName is
        // shared with the inner threaded command, whose description and status texts read it.
        refreshGraphC = new Command() {
            private String policyName;

            public Image getImage() {
                return ORBClient.getImage("GlobeRefresh.gif", true);
            }

            public boolean doit(Object param) throws Exception {
                new ThreadedDialogedCommand() {

                    public boolean doit(Object param) throws Exception {
                        // With no current object the inner command returns false, but the outer
                        // doit still returns true.
                        if (getCurrentObject() != null) {
                            // Local state is cleared before the tree is reloaded by the name of
                            // the memento now shown.
                            ActionNodeMementoRoot.clearLocal();
                            policyName = ((ActionNodeMemento) getCurrentObject()).getName();
                            ActionNodeMemento memento = ActionNodeMementoRoot.loadActionTree(policyName);

                            // The old model is dropped from the table under the reloaded memento's
                            // name, which equals policyName, before current is replaced.
                            removeGraphModelFromTable(getGraphModelName(memento));
                            current = memento;
/*  some parameter hacking to get the populate methhod to obey our graphing requirements  */
                            Graphable[] laun = {memento.getGraphableObject()};

                            boolean[] ocollapseSubTree = {collapseSubtree, branchView};
                            String name = current.getName();
                            String[] onm = {name};

                            // The refresh reuses currGraphModel rather than creating one, so a
                            // model must already have been built, and it is repopulated with the
                            // current flag values.
                            currGraphModel.setCheckForUndirected(false);

                            currGraphModel.populate(laun, true, ocollapseSubTree, onm);
                            currGraphModel.refreshGraphModel();
                            return true;
                        } else return false;
                    }

                    public String getDescription() {
                        return "Refreshing \"" + policyName + "\" From Server";
                    }

                    public String getStatusBefore() {
                        return "Refreshing \"" + policyName + "\" From Server ...";
                    }

                    public String getStatusAfter() {
                        return "";
                    }

                    public BaseFrame[] getStatusFrames() {
                        return new BaseFrame[]{Response.getPolicyManagerFrame()};
                    }

                    public Component getContextComponent() {
                        return ActionNodeMementoGraphEditor.this.getComponent();
                    }


                }.doCommand(null);
                return true;
            }

            public String getDescription() {
                return "Refreshing Policy From Server";
            }

            public String getStatusBefore() {
                return "Refreshing Policy ...";
            }

            public String getStatusAfter() {
                return "";
            }

            public BaseFrame[] getStatusFrames() {
                return new BaseFrame[]{Response.getPolicyManagerFrame()};
            }

        };

        // Adds a fresh local action node with an empty name to the model at the next diagonal
        // slot. The model takes the canvas's current transform before the node is added.
        newNodeC = new Command() {
            public Image getImage() {
                return ORBClient.getImage("AddNewOrgNode.gif", true);
            }

            public boolean doit(Object param) throws Exception {
                ActionNodeMemento newMemento = null;
                ActionNodeMemento rm = null;
                newMemento = ActionNodeMementoRoot.createActionNodeLocal("");
                currGraphModel.setTransform(graphCanvas.getTransform());
                GraphNode add_point = GraphNodeFactory.createGraphNode(newMemento.getGraphableObject());
                add_point.setGraphPoint(new GraphPoint(xPos, yPos));
                xPos = xPos + NEW_NODE_SEPARATION;
                yPos = yPos + NEW_NODE_SEPARATION;
                currGraphModel.addGraphNode(add_point);

                // When nothing is shown yet, the new node becomes the current object, and
                // setCurrentObject then calls updateGraphModel.
                if (getCurrentObject() == null) setCurrentObject(newMemento);

                return true;
            }

            public String getDescription() {
                return "New Action Node";
            }

            public String getStatusBefore() {
                return "Initializing Action Node Editor ...";
            }

            public String getStatusAfter() {
                return "";
            }

            public BaseFrame[] getStatusFrames() {
                return new BaseFrame[]{Response.getPolicyManagerFrame()};
            }

        };

        addNodeC = new ActionNodeMementoGraphEditorClosure9(this);

        addDisconnectedC = new ActionNodeMementoGraphEditorClosure13(this);

        editNodeC = new Command() {
            public Image getImage() {
                return ORBClient.getImage("Edit.gif", true);
            }

            public boolean doit(Object param) throws Exception {
                // Only the first selected node is edited. If getSelectedNode returns null or an
                // empty array, nothing is edited.
                DrawableGraphNode[] nodes = getSelectedNode();
                DrawableGraphNode node = (nodes == null || nodes.length == 0) ? null : nodes[0];
                if (node != null) {
                    node.getGraphableObject().editGraphNodeContents(node);
                }
                return true;
            }

            public String getDescription() {
                return "Edit Action Node";
            }

            public String getStatusBefore() {
                return "Edit Action Node ...";
            }

            public String getStatusAfter() {
                return "";
            }

            public BaseFrame[] getStatusFrames() {
                return new BaseFrame[]{Response.getPolicyManagerFrame()};
            }

        };

        // Enabled whenever the canvas returns a selection array. An empty array enables the
        // command, but the loop below then does nothing.
        deleteNodeC = new Command() {
            public boolean canDoCommand() {
                DrawableGraphNode[] isNode = getSelectedNode();
                if (isNode == null) {
                    return false;
                } else {
                    return true;
                }
            }

            public Image getImage() {
                return ORBClient.getImage("Delete.gif", true);
            }

            public boolean doit(Object param) throws Exception {
                DrawableGraphNode[] selectedNode = getSelectedNode();
                Frame frame = AwtUtils.getFrame(ActionNodeMementoGraphEditor.this.getComponent());


                // Each selected node gets its own Yes/No dialog. Yes removes only that node from
                // the model, and No leaves it while the loop continues with the rest.
                for (int i = 0; i < selectedNode.length; i++) {
                    final MsgDialog dlg = new MsgDialog(frame, MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION,
                            "Delete Node?", "Are you sure you want to delete " + selectedNode[i].getName() + "?");

                    dlg.setVisible(true);
                    if (dlg.getResult()) {
                        currGraphModel.removeGraphNode(selectedNode[i]);
                    }
                }


                return true;
            }

            public String getDescription() {
                return "Delete Node";
            }
        };

        // Puts the canvas into link mode with a hand cursor and a status hint. It also adds an
        // edge listener that redraws the model on "New" edge events and only logs a redraw
        // failure.
        newLinkC = new Command() {

            public Image getImage() {
                return ORBClient.getImage("shlinks.gif", true);
            }

            public boolean doit(Object param) throws Exception {
                graphCanvas.addEdgeActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        if (actionEvent.getActionCommand() == "New") {
                            try {
                                currGraphModel.redrawGraphModel();
                            } catch (Exception ex) {
                                Debug.println("Could not layout");
                                Debug.printStackTrace(ex);
                            }
                        }
                    }
                });

                graphCanvas.setMode(GraphCanvas.LINK);
                graphCanvas.setCursor(new Cursor(Cursor.HAND_CURSOR));
                Response.getPolicyManagerFrame().setStatusCaption("Branch Mode: Drag Mouse From One Node to the Other");
                return true;
            }

            public String getDescription() {
                return "Link Two Nodes";
            }

            public String getStatusBefore() {
                return "Link Two Nodes ...";
            }

            public String getStatusAfter() {
                return "";
            }

            public BaseFrame[] getStatusFrames() {
                return new BaseFrame[]{Response.getPolicyManagerFrame()};
            }

        };

        // Edits only the first selected edge. A null or empty selection edits nothing, and the
        // command still returns true.
        editLinkC = new Command() {
            public Image getImage() {
                return ORBClient.getImage("Edit.gif", true);
            }

            public boolean doit(Object param) throws Exception {
                DrawableGraphEdge[] edges = getSelectedEdge();
                DrawableGraphEdge edge = (edges == null || edges.length == 0) ? null : edges[0];
                if (edge != null) {
                    edge.getGraphableObject().editGraphEdgeContents(edge);
                }
                return true;
            }

            public String getDescription() {
                return "Edit Branch";
            }

            public String getStatusBefore() {
                return "Edit Branch ...";
            }

            public String getStatusAfter() {
                return "";
            }

            public BaseFrame[] getStatusFrames() {
                return new BaseFrame[]{Response.getPolicyManagerFrame()};
            }

        };

        // Enabled and confirmed per item in the same way as deleteNodeC, but removes edges from
        // the model.
        deleteLinkC = new Command() {

            public boolean canDoCommand() {
                DrawableGraphEdge[] isEdge = getSelectedEdge();
                if (isEdge == null) {
                    return false;
                } else {
                    return true;
                }
            }

            public Image getImage() {
                return ORBClient.getImage("Delete.gif", true);
            }

            public boolean doit(Object param) throws Exception {
                DrawableGraphEdge[] selectedEdge = getSelectedEdge();
                Frame frame = AwtUtils.getFrame(ActionNodeMementoGraphEditor.this.getComponent());


                for (int i = 0; i < selectedEdge.length; i++) {
                    final MsgDialog dlg = new MsgDialog(frame, MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION,
                            "Delete Branch?", "Are you sure you want to delete " + selectedEdge[i].getName() + "?");

                    dlg.setVisible(true);
                    if (dlg.getResult()) {
                        currGraphModel.removeGraphEdge(selectedEdge[i]);
                    }
                }


                return true;
            }

            public String getDescription() {
                return "Delete Branch";
            }
        };
    }

    /**
     * Accepts null, which createNewGraph relies on. Any other value must be an OrgNodeMemento or
     * the cast throws a ClassCastException. The graph is rebuilt through updateGraphModel each
     * time.
     */
    public boolean setCurrentObject(Object o) throws Exception {
        current = (OrgNodeMemento) o;

        updateGraphModel();

        return true;
    }

    /**
     * Builds the accept command and places the graph canvas in the centre of mainPanel. A failure
     * is logged and the panel is left as far as it got.
     */
    public void setupPanel() {
        try {
            mainPanel.setLayout(new BorderLayout());

            acceptC = new ThreadedDialogedCommand() {
                public Component getContextComponent() {
                    return graphCanvas.getComponent();
                }

                public String getText() {
                    return AwtUtils.getApplyCmd();
                }

                // A description is produced only for a root memento. For no object or a non-root
                // node it is empty.
                public String getDescription() {
                    if (getCurrentObject() != null && ((ActionNodeMemento) getCurrentObject()).getRoot()) {
                        String n = ((ActionNodeMemento) getCurrentObject()).getName();
                        return "Send \"" + n + "\" to Server.";
                    } else return "";
                }

                // All accept work is done by read, so its exceptions go to the threaded command.
                public boolean doit(Object param) throws Exception {
                    ActionNodeMementoGraphEditor.this.read();

                    return true;
                }
            };

            ButtonPanel buttons = new ButtonPanel(1);
            buttons.add(new CmdButton(acceptC), "South");


            // The canvas fills the holder, and the holder fills the centre of mainPanel.
            LinePanel graphHolder = new LinePanel();
            graphHolder.setLayout(new BorderLayout());
            graphHolder.add(graphCanvas.getComponent(), BorderLayout.CENTER);
            mainPanel.add(graphHolder, BorderLayout.CENTER);
        }
        catch (Exception e) {
            Debug.log("Unable to create GraphCanvas");
            Debug.printStackTrace(e);
        }
    }

    /**
     * Returns null when no memento is shown.
     */
    public String getGraphModelName() {
        if (current != null) return current.getName();
        else return null;
    }

    /**
     * gm must be non-null, because its name is read directly.
     */
    public String getGraphModelName(OrgNodeMemento gm) {
        return gm.getName();
    }

    /**
     * The name argument is not used. The model is stored under getCurrentObject's name, and only
     * when that object has an org-node identifier, so a node that has never been accepted is not
     * stored.
     */
    public void addGraphModelToTable(String name, Object graphModel) {
        if (getCurrentObject() != null) {
            ActionNodeMemento currentObject = (ActionNodeMemento) getCurrentObject();
            if (currentObject.getOrgNodeIdentifier() != null)
                super.addGraphModelToTable(currentObject.getName(), graphModel);
        }
    }

    /**
     * current is cleared first, which also calls updateGraphModel with null. A bare model is then
     * made and wired to the canvas, with no graph package, rank or layout style set here.
     */
    void createNewGraph() throws Exception {
        setCurrentObject(null);
        currGraphModel = (DrawableGraphModel) GraphModelFactory.createGraphModel();
        currGraphModel.addGraphModelListener(graphCanvas);
    }

    /**
     * The root state is reset before the graph is recreated, and then the undirected check is
     * turned off on the new model.
     */
    void createNewTree() throws Exception {
        ActionNodeMementoRoot.init();
        createNewGraph();

        getCurrentGraphModel().setCheckForUndirected(false);
    }

    /**
     * The event uses this editor as its source, id 0, and the memento's string form as its
     * command, so a null memento gives "null".
     */
    private void notifyListenersAboutAccept(ActionNodeMemento o) {
        if (acceptListeners != null) {
            ActionEvent event = new ActionEvent(this, 0, "" + o);
            acceptListeners.actionPerformed(event);
        }
    }

    //--------------------------------------
    //------------ Public ------------------
    //--------------------------------------

    public String getHelpMap() {
        return "interface.policy.window.policyview";
    }

    /**
     * Collects the onm of each node whose user object is an ActionNodeMementoGraphAdapter and
     * skips the others. For example, three nodes with one null user object give a size of 2.
     */
    public SizedEnumerationIfc enumerateAllActionNodes() {
        Vector vector = new Vector();

        GraphNode[] nodes = getCurrentGraphModel().getGraphNodes();

        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i].getUserObject() != null) {
                if (nodes[i].getUserObject() instanceof ActionNodeMementoGraphAdapter) {
                    vector.addElement(((ActionNodeMementoGraphAdapter) nodes[i].getUserObject()).onm);
                }
            }
        }

        return new SizedEnumeration(vector.elements(), vector.size());
    }

    /**
     * Requires a current object. The server's returned identifier is stored on the memento before
     * the listeners and the root are notified, so they see the accepted identifier.
     */
    public void read() throws Exception {
        OrgNodeMemento current = (OrgNodeMemento) getCurrentObject();
        current.setOrgNodeIdentifier(ORBClient.acceptOrgNodeMemento(current));

        ActionNodeMemento cTree = (ActionNodeMemento) getCurrentObject();
        notifyListenersAboutAccept(cTree);

        ActionNodeMementoRoot.notifyNodeHasChanged(cTree);
    }

    /**
     * Delegates to the canvas and may return null, which the delete and edit commands check for.
     */
    public DrawableGraphNode[] getSelectedNode() {
        return graphCanvas.getSelectedNode();
    }

    public DrawableGraphEdge[] getSelectedEdge() {
        return graphCanvas.getSelectedEdge();
    }

    /**
     * Returns false when no model exists yet, and otherwise the model's own flag.
     */
    public boolean isModified() {
        if (currGraphModel != null) return currGraphModel.isModified();
        else return false;
    }
}
