package com.velvedex.response.memento;

import com.velvedex.common.command.CmdMenuItem;
import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.dialog.MsgOptionsDialog;
import com.velvedex.common.graph.AbstractGraphAdapter;
import com.velvedex.common.graph.AbstractGraphModel;
import com.velvedex.common.graph.DrawableGraphModel;
import com.velvedex.common.graph.DrawableGraphNode;
import com.velvedex.common.graph.GraphEdge;
import com.velvedex.common.graph.GraphEdgeFactory;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.GraphNodeFactory;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.graph.GraphableIfc;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.ActionNodeMementoEditor;
import com.velvedex.response.client.ActionNodeMementoRoot;
import com.velvedex.response.client.EditorWindow;
import com.velvedex.response.client.GraphCanvas;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.PolicyEditor;
import com.velvedex.response.client.Response;
import com.velvedex.response.client.ViewerWindow;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.RespException;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * Graph adapter that lets an ActionNodeMemento be drawn, edited, linked, copied and deleted in the
 * policy graph canvas.
 */
public class ActionNodeMementoGraphAdapter
     extends AbstractGraphAdapter
{
  /**
   * The action node
   */
  public ActionNodeMemento onm;
  /**
   * Popup menu and its commands are rebuilt on every right-click by buildOnButton3MenuItems, so
   * they always act on the element that was clicked.
   */
  private JPopupMenu jpm;
  private Command editorC;
  private Command deleteC;
  private Command copyC;
  private Command pasteC;
  private Command activateC;
  private Command collapseC;

  /**
   * The default color of the root node
   */
  static Color rootColor = Color.green;

  /**
   * Does this state view its branches or not?
   */
  private boolean viewBranches = true;

  /**
   * Set by the delete command when the user picks "Delete Subtree", and read afterwards by
   * removeGraphNodeAction to also remove the tree's disconnected nodes.
   */
  private boolean deleteSubtree = false;

  /**
   * Constructor
   * @param onm the action node memento
   */
  public ActionNodeMementoGraphAdapter(ActionNodeMemento onm)
  {
    this.onm = onm;
  }

  /**
   * Get the name of the Action Node
   * @return String
   */
  public String getName()
  {
    return onm.getName();
  }

  /**
   * Return the graphable key for this action node
   * <STRONG>Note</STRONG> This is used to query the
   * modal window subsystem.
   * @return String
   */
  public String getGraphableKey()
  {

    // Stays null when there is no root node, so the key then begins with the text "null".
    String pol = null;
    ActionNodeMemento rnm = onm.getRootNodeMemento();
    if (rnm != null)
      pol = rnm.getName();

    // Key has the form "<root name>:<type name>:<node name>". For example, root "P1" and node "N2"
    // give "P1:<type>:N2". It changes when the node is renamed, which is why editor windows call
    // resetWindowKey after saving.
    return pol + ":" + onm.getTypeName() + ":" + this.getName();
  }

  /**
   * Get the image name of the policy node
   * @return String
   */
  public String getImageName()
  {
    // A collapsed node shows the tree icon in place of its own image, so hidden branches remain
    // visible as a cue.
    if (!viewBranches())
      return "trees2.gif";
    else
      return onm.getImageName();
  }

  /**
   * Return the underlying object this adapter represents
   * @return the Action Node Memento
   */
  public GraphableIfc getGraphableIfcObject()
  {
    return onm;
  }

  /**
   * Get a description of the underlying object
   * @return String
   */
  public String getGraphableDescription()
  {
    return this.getName();
  }

  /**
   * Can this element be viewed in the GraphCanvas
   * @return boolean
   */
  public boolean isViewable()
  {
    return true;
  }

  /**
   * Get the GraphNodes in the order in which
   * they should be painted.
   * @return GraphNode[]
   */
  public GraphNode[] getGraphNodes(boolean[] options, String[] headers) throws
       Exception
  {
    GraphNode gn = GraphNodeFactory.createGraphNode(this);

    // Root nodes are painted in rootColor so each policy's entry point stands out.
    if (onm.getRoot())
      ((DrawableGraphNode) gn).setColor(this.rootColor);

    return new GraphNode[]
        {
        gn};
  }

  /**
   * Return the edges in the order in which they should be painted.
   * @return GraphEdge[]
   */
  public GraphEdge[] getGraphEdges(boolean options[], String[] headers) throws Exception
  {
    // Returns an empty array, never null, when no edge applies.
    GraphEdge[] ges = null;
    Vector gev = new Vector();

    // edges are only built when conditions are shown or no options are given
    if (((options == null) || (options.length != 2) || (options[
        1] == true)))
    {
      // Root node with options[0] set links to every root node instead of to its own branches.
      if (onm.getRoot() && options != null && (options[0] == true))
      {

        ActionNodeMemento[] newRootNodes = ActionNodeMementoRoot.getAllRootNodes(
          onm);
        DrawableGraphNode n2 = null;

        // the "from" node (all edges have this node).
        GraphNode n1 = GraphNodeFactory.createGraphNode(this);

        GraphEdge tmpEdge = null;

        for (int i = 0; i < newRootNodes.length; i++)
        {
          n2 = (DrawableGraphNode) GraphNodeFactory.createGraphNode(
              newRootNodes[i].getGraphableObject());
          n2.setColor(rootColor);
          tmpEdge = GraphEdgeFactory.createGraphEdge(n1, n2);
          // Edge type 1 is used for every edge this adapter builds or accepts.
          tmpEdge.setEdgeType(GraphEdge.CHILD);

          gev.add(tmpEdge);
        }

      }
      else if (viewBranches() && (onm.getNumBranches() > 0))
      {
        Enumeration enm = onm.enumerateBranches();
        ActionDecisionBranchMemento dm = null;
        ActionDecisionBranchMementoGraphAdapter dmga = null;
        DrawableGraphNode n2 = null;

        // the "from" node (all edges have this node).
        GraphNode n1 = GraphNodeFactory.createGraphNode(this);
        GraphEdge tmpEdge = null;

        // Branches are numbered from 1 in enumeration order. For example, three branches get
        // numbers 1, 2 and 3.
        int count = 1;
        ActionNodeMemento toNode = null;
        while (enm.hasMoreElements())
        {
          // get the branch decision
          dm = (ActionDecisionBranchMemento) enm.nextElement();

          String condition = dm.getTestExpression();

          dmga = (ActionDecisionBranchMementoGraphAdapter) dm.
              getGraphableObject();
          dmga.setBranchNum(count++);

          // With conditions shown, a branch that has a test expression is drawn as its own shape-5
          // node, so the edge ends at the condition rather than at the next action node.
          if (options != null && options[1] == true)
          {
            // A null or empty expression counts as having no condition, and the edge goes straight
            // to the target node.
            if ((condition != null) && !condition.equals(""))
            {
              n2 = (DrawableGraphNode)
                  GraphNodeFactory.createGraphNode(dmga);
              n2.setShape(DrawableGraphNode.FILLED_DIAMOND);
              tmpEdge = GraphEdgeFactory.createGraphEdge(n1, n2);
              // Every edge carries its branch adapter as the user object so edits and deletes can
              // find the branch.
              tmpEdge.setUserObject(dmga);
            }
            else
            {
              toNode = dm.getNextActionNodeMemento();
              n2 = (DrawableGraphNode) GraphNodeFactory.createGraphNode(
                  toNode.getGraphableObject());
              if (toNode.getRoot())
                n2.setColor(rootColor);

              tmpEdge = GraphEdgeFactory.createGraphEdge(n1, n2);
              tmpEdge.setUserObject(dmga);
            }
          }
          else
          {
            toNode = dm.getNextActionNodeMemento();
            n2 = (DrawableGraphNode) GraphNodeFactory.createGraphNode(
                toNode.getGraphableObject());
            if (toNode.getRoot())
              n2.setColor(rootColor);

            tmpEdge = GraphEdgeFactory.createGraphEdge(n1, n2);
            tmpEdge.setUserObject(dmga);
          }

          tmpEdge.setEdgeType(GraphEdge.CHILD);
          gev.add(tmpEdge);
        }
      }
    }
    // Copies the collected edges into an array in the order they were added.
    ges = new GraphEdge[gev.size()];
    Enumeration edgeEnum = gev.elements();
    int count = 0;

    while (edgeEnum.hasMoreElements())
    {
      ges[count++] = (GraphEdge) edgeEnum.nextElement();
    }

    return ges;
  }

  /**
   * Whan a node is added to the graphing application this method will
   * be invoked. The implementation should move the code for creating a
   * new node into here. It should return true if the creation was
   * successful, false otherwise. The add operation will not be
   * reflected in the graph if this returns false.
   * @param gn the newly created GraphNode
   * @return true if creating a new node was sucessful
   * @throws Exception
   */
  public boolean addGraphNodeAction(final GraphNode gn) throws Exception
  {
    // edit the newly added Action Node

    if (onm.getOrgNodeIdentifier() == null)
    {

      // Only a node with no org identifier gets the editor opened on creation. The method returns
      // true either way.
      try
      {
        if (onm == null)
          return false;

        String nodeName = onm.getName();

        // This key leaves out the root name, so it differs from getGraphableKey until
        // resetWindowKey is called after the first save.
        String windowKey = onm.getTypeName() + ":" + nodeName;

        final EditorWindow ew = new EditorWindow(this.onm, false,
            "Edit Action Node", windowKey);

        ew.setVisible(true);
        ew.setLocation(100, 70);
        ew.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            if (ae.getActionCommand() != null)
            {
              ActionNodeMementoEditor ame = (ActionNodeMementoEditor)
                  ae.getSource();
              // A non-null action command marks the node's creation as performed.
              gn.setActionPerformed(true);

              PolicyEditor pm = Response.getPolicyManager();

              GraphCanvas gc = pm.getCurrentGraphCanvas();
              gc.setSelectedNode(new DrawableGraphNode[]
                                 {(DrawableGraphNode) gn});

              if (ame.branchesChangedViaEditor())
              {
                // Refreshing the policy picks up branches that were added or removed in the
                // editor.
                pm.refreshPolicyC.doCommand(null);
              }

              // update the viewing area
              try
              {
                pm.fitToViewC.doCommand(null);
                ew.resetWindowKey(getGraphableKey());
              }
              catch (Exception e)
              {
                Debug.log("Unsuccessful attempt to update graph after " +
                          "adding node");
              }
            }

            // Event IDs 0 and 2 close the window. Other IDs leave it open.
            if (ae.getID() == 2 ||
                ae.getID() == 0)
              ew.setVisible(false);
          }
        });
      }
      catch (Exception rex)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Add a new GraphEdge to the graphing
   * applicatioon. The implementation
   * should move that code into the image
   * implementation for creating an edge. It should return
   * true if the creation was successful, false otherwise.
   * The add operation will not be reflected in the graph
   * if this returns false.
   * @param ge the GraphEdge that has be created
   * @return true if creating a new edge was sucessful
   * @throws Exception
   */
  public boolean addGraphEdgeAction(final GraphEdge ge) throws Exception
  {
    // Only edges that end on another action node are accepted. Any other target throws.
    final Graphable gto = ge.getNodeTo().getGraphableObject();
    if (gto instanceof ActionNodeMementoGraphAdapter)
    {
      final ActionNodeMemento toNodeAnm = ( (ActionNodeMementoGraphAdapter)
                                           gto).onm;

      // Work is wrapped in a Command so it can run either at once or after the self-branch
      // confirmation.
      final Command command = new Command()
      {
        public boolean doit(Object source) throws Exception
        {
          if (! (ActionNodeMementoGraphAdapter.this.onm.canWrite()))
          {
            throw new RespException("Action Node " +
                                    ActionNodeMementoGraphAdapter.this.onm.
                                    getName() + " Not " + "Writable");
          }

          ActionNodeMemento anm = (ActionNodeMemento)
              Response.getPolicyManager().getCurrentObject();
          // Linking from outside a tree back to the root of the current policy is refused, and the
          // edge is marked as not performed.
          if ( (toNodeAnm == anm) && !ActionNodeMementoRoot.isPartOfTree(anm,
              onm))
          {
            ge.setActionPerformed(false);
            throw new RespException("Cannot Branch to Root Policy Node");
          }

          // check for multi root branching here
          if ( (toNodeAnm.getRootNodeMemento() != null) &&
              !toNodeAnm.getRoot() &&
              ! (toNodeAnm.getRootNodeMemento().getName()
                 .equals(ActionNodeMementoGraphAdapter.this.onm.
                         getRootNodeMemento().getName())))
          {
            throw new RespException(
                "Cannot branch to node that has a different root node");
          }

          final ActionDecisionBranchMemento adbm =
              ActionNodeMementoRoot.createBranchLocal(
              "go" + toNodeAnm.getName());

          final Graphable adbma = adbm.getGraphableObject();

          // add to local memento
          ActionNodeMementoGraphAdapter.this.onm.addBranch(adbm);
          adbm.setNextActionNodeMemento(toNodeAnm);
          adbm.setRootNodeMemento();

          ge.setEdgeType(GraphEdge.CHILD);

          // Store graphable object into user data of edge
          ge.setUserObject(adbma);

          // now edit the branch
          String nodeName = adbm.getName();
          String windowKey = adbm.getTypeName() + " " + nodeName;
          final EditorWindow ew = new EditorWindow(adbm, false, "Edit Branch",
              windowKey);
          ew.setVisible(true);

          ew.addActionListener(new ActionListener()
          {

            public void actionPerformed(ActionEvent ae)
            {
              if (ae.getActionCommand() != null)
              {
                try
                {
                  // save the action node
                  ActionNodeIdentifier anid = null;

                  // Saving the source node stores its new branch. The returned identifier marks
                  // the node as saved, so addGraphNodeAction no longer opens a new-node editor for
                  // it.
                  anid =
                      ORBClient.acceptActionNodeMemento(onm,
                      ActionNodeMementoGraphAdapter.this.onm.getRootNodeMemento());

                  ActionNodeMementoGraphAdapter.this.onm.setOrgNodeIdentifier(
                      anid);
                  ge.setActionPerformed(true);
                  ew.resetWindowKey(adbma.getGraphableKey());

                  PolicyEditor pm = Response.getPolicyManager();
                  pm.updateViewers(onm.getGraphableObject());

                  // if we have it on, then do auto-layout
                  if (pm.doAutolayout())
                    pm.refreshPolicyC.doCommand(null);
                }
                catch (Exception ex)
                {
                  // A failed save is only logged. The branch stays in the local memento.
                  Debug.printStackTrace(ex);
                }
              }
              else
              { // Cancelled action
                // remove the branch
                onm.removeBranch(adbm);
              }

              if (ae.getID() == 2 ||
                  ae.getID() == 0)
                ew.setVisible(false);
            }
          });
          return true;
        }
      };

      // A branch from a node to itself needs confirmation first. Cancel closes the dialog without
      // running the command, so no branch is made.
      if (onm.equals(toNodeAnm))
      {
        new MsgDialog(AwtUtils.getFrame(Response.getActiveFrame()),
                      false, MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION,
                      "Branching",
                      "Are you sure you want to create a branch from " +
                      onm.getName() + " to itself?")
        {
          protected void pressOk()
          {
            try
            {
              // The dialog is hidden on the event thread before the branch editor opens.
              AwtUtils.invokeAndWait(new Command()
              {
                public boolean doit(Object src) throws Exception
                {
                  setVisible(false);
                  return true;
                }
              });

              command.doCommand(null);
            }
            catch (Exception e)
            {
            }
          }

          protected void pressCancel()
          {
            super.pressOk();
          }
        }.setVisible(true);
      }
      else
      {
        command.doCommand(null);
      }

      return true;
    }
    else
    {
      throw new RespException(
          "Links can only be created between two Action Nodes.");
    }
  }

  /**
   * Display the properties of this action node
   * @param gn the graph node representing the action node
   * @param gc the canvas upon which the graph node resides
   * @param me the mouse event
   */
  public void onButtonDoubleClick(Graphable gn, Component gc, MouseEvent me)
  {
    try
    {
      // Editing is only offered while the policy manager frame is active.
      if (Response.getActiveFrame() != Response.getPolicyManagerFrame())
        return;

      // Errors from opening the editor are swallowed here. showEditor has already logged them.
      showEditor(gn, gc);

    }
    catch (Exception rex)
    {}
  }

  /**
   * The button 3 pressed menu
   * @param gn
   * @param gc
   * @param me
   */
  public void onButton3Selection(Graphable gn, Component gc, MouseEvent me)
  {
    if (Response.getActiveFrame() != Response.getPolicyManagerFrame())
      return;

    buildOnButton3Menu(gn, gc);
    jpm.show(gc, me.getX(), me.getY());
  }

  /**
   * Builds the button 3 menu
   * @param gn
   * @param gc
   */
  public void buildOnButton3Menu(Graphable gn, Component gc)
  {
    // Builds new command instances first. Each item is added only if its command currently allows
    // it, except Collapse/Expand, which is always shown.
    buildOnButton3MenuItems(gn, gc);

    if (editorC.canDoCommand())
      jpm.add(new CmdMenuItem(editorC));

    if (copyC.canDoCommand())
      jpm.add(new CmdMenuItem(copyC));

    if (pasteC.canDoCommand())
      jpm.add(new CmdMenuItem(pasteC));

    if (deleteC.canDoCommand())
      jpm.add(new CmdMenuItem(deleteC));

    jpm.addSeparator();

    if (activateC.canDoCommand())
      jpm.add(new CmdMenuItem(activateC));

    jpm.addSeparator();
    jpm.add(new CmdMenuItem(collapseC));
  }

  /**
   * Builds the button 3 menu items
   * @param gn
   * @param component
   */
  public void buildOnButton3MenuItems(final Graphable gn, final Component component)
  {
    jpm = new JPopupMenu();

    editorC = new Command()
    {
      public boolean doit(Object obj) throws Exception
      {
        showEditor(gn, component);
        jpm.setVisible(false);
        return true;
      }

      public String getText()
      {
        return "Edit";
      }

      public String getDescription()
      {
        return "Edit Selected Element";
      }
    };

    deleteC = new Command()
    {
      // Delete is disabled for the object currently open in the policy manager and for read-only
      // nodes. Any lookup failure also disables it.
      public boolean canDoCommand()
      {
        Object pe;
        try
        {
          pe = Response.getPolicyManager().getCurrentObject();
          if (pe != onm && onm.canWrite())
            return true;
        }
        catch (Exception nex)
        {}
        return false;
      }

      public boolean doit(Object obj) throws Exception
      {
        GraphCanvas gc = (GraphCanvas) component;
        AbstractGraphModel gm = gc.getGraph();
        // With no branches there is no subtree, so only "Delete Node" and "Cancel" are offered.
        String[] options = new String[]
                     {"Delete Node", "Delete Subtree", "Cancel"};
        String[] options2 = new String[]
                     {options[0], options[2]};

        if (onm.getNumBranches() == 0)
          options = options2;

        String msg = "Delete Action Node " + gn.getName() + "?";
        MsgOptionsDialog md = new MsgOptionsDialog(
            AwtUtils.getFrame(gc), MsgOptionsDialog.IMAGE_INFORMATION, "Delete Action Node?",
            msg, options);
        md.setVisible(true);
        int rval = md.getSelectedOptionID();

        // Option 0 deletes the node. Option 1 deletes the subtree only when three options were
        // shown, because with two options, 1 means Cancel.
        if ( (rval != 0) && ! (rval == 1 && md.getNumOptions() == 3))
        {
          // fine don't do anything...
        }
        else
        {
          deleteSubtree = (rval == 1);

          // The model removal is what leads to removeGraphNodeAction, which reads deleteSubtree.
          if (gn instanceof GraphNode)
            gm.removeGraphNode((GraphNode) gn);
          else if (gn instanceof GraphEdge)
            gm.removeGraphEdge((GraphEdge) gn);
          deleteSubtree = false;

          Response.getPolicyManager().refreshPolicyC.doCommand(null);
        }
        jpm.setVisible(false);
        return true;
      }

      public String getText()
      {
        return "Delete";
      }

      public String getDescription()
      {
        return "Delete";
      }

      public String getStatusBefore()
      {
        return "Deleting Data Item";
      }

      public String getStatusAfter()
      {
        return "";
      }
    };

    copyC = new Command()
    {
      public boolean canDoCommand()
      {
        // Only nodes can be copied, not edges.
        if (gn instanceof GraphNode)
          return true;
        else
          return false;
      }

      public boolean doit(Object obj) throws Exception
      {
        GraphCanvas gc = (GraphCanvas) component;
        DrawableGraphModel gm = gc.getGraph();
        gm.copy((GraphNode) gn);
        return true;
      }

      public String getText()
      {
        return "Shallow Copy";
      }

      public String getDescription()
      {
        return "Shallow Copy";
      }
    };

    pasteC = new Command()
    {
      public boolean canDoCommand()
      {
        try
        {
          GraphCanvas gc = (GraphCanvas) component;
          DrawableGraphModel dgm = gc.getGraph();
          Clipboard systemClipboard =
              AwtUtils.getToolkit().getSystemClipboard();
          // Paste is enabled only when the clipboard holds an ActionNodeMemento. Clipboard errors
          // are logged and disable it.
          if (systemClipboard.getContents(dgm) != null &&
              systemClipboard.getContents(dgm) instanceof ActionNodeMemento)
            return true;

        }
        catch (Exception ex)
        {
          Debug.printStackTrace(ex);
        }
        return false;
      }

      public boolean doit(Object obj) throws Exception
      {
        GraphCanvas gc = (GraphCanvas) component;
        DrawableGraphModel gm = gc.getGraph();
        gm.paste();
        return true;
      }

      public String getText()
      {
        return "Paste";
      }

      public String getDescription()
      {
        return "Paste";
      }
    };

    activateC = new Command()
    {

      public boolean canDoCommand()
      {
        // Only root nodes can be triggered.
        if (onm.getRoot())
          return true;
        return false;
      }

      public boolean doit(Object obj) throws Exception
      {
        try
        {
          if (onm == null)
            return false;

          final ViewerWindow vw = new ViewerWindow(onm, false);

          vw.setVisible(true);
          vw.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent ae)
            {
              vw.setVisible(false);
            }
          });
        }
        catch (Exception rex)
        {}
        return true;
      }

      public String getText()
      {
        return "Trigger";
      }

      public String getDescription()
      {
        return "Trigger Selected Action Node";
      }
    };

    collapseC = new Command()
    {
      public boolean doit(Object obj) throws Exception
      {
        // Flipping the flag changes both the edges returned and the node image, so a relayout
        // follows.
        toggleViewBranches();
        PolicyEditor pm = Response.getPolicyManager();
        pm.layoutPolicyC.doCommand(null);
        return true;
      }

      public String getText()
      {
        if (viewBranches())
          return "Collapse";
        else
          return "Expand";
      }

      public String getDescription()
      {
        if (viewBranches())
          return "Collapse Tree from this Node";
        else
          return "Expand Tree from this Node";
      }
    };
  }

  /**
   * Helper method to cut down on repetitive code
   */
  public Component getCurrentComponent() throws Exception
  {
    PolicyEditor pm = Response.getPolicyManager();
    return pm.getComponent();
  }

  /**
   * Do a call back to edit the contents.
   * @param gn
   * @return boolean
   */
  public boolean editGraphNodeContents(GraphNode gn) throws Exception
  {
    Component comp = getCurrentComponent();
    showEditor(gn, comp);
    return true;
  }

  /**
   * Do a call back to edit the contents.
   * @param ge
   * @return boolean
   */
  public boolean editGraphEdgeContents(GraphEdge ge) throws Exception
  {
    Component comp = getCurrentComponent();
    showEditor( (Graphable) ge, comp);
    return true;
  }

  /**
   * Edit the action node
   * @param g the graph element representing the action node
   * @param gc
   * @throws Exception
   */
  public void showEditor(final Graphable g, Component gc) throws Exception
  {
    try
    {

      if (onm == null)
        return;

      String windowKey = getGraphableKey();
      final String nodeName = onm.getName();
      String title = "Edit " + nodeName;
      if (!onm.canWrite())
        title = nodeName + " READ ONLY";

      EditorWindow ew;

      // One editor window per key. An open one is pointed back at this node rather than
      // duplicated.
      if (Response.modalWindowExists(windowKey))
      {
        ew = (EditorWindow) Response.getModalWindow(windowKey);
        ew.setCurrentObject(onm);
      }
      else
      {
        ew = new EditorWindow(onm, false, title, windowKey);
        ew.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            PolicyEditor pm = Response.getPolicyManager();
            if (ae.getActionCommand() != null)
            {
              ActionNodeMementoEditor ame = (ActionNodeMementoEditor)
                  ae.getSource();

              if (g instanceof GraphNode)
                ( (GraphNode) g).setActionPerformed(true);
              if (g instanceof GraphEdge)
                ( (GraphEdge) g).setActionPerformed(true);

              if (ame.branchesChangedViaEditor())
              {
                pm.refreshPolicyC.doCommand(null);
              }

              pm.updateViewers(g.getGraphableObject());

              try
              {
                // The key and title follow a rename. Policy lists and the graph editor title are
                // refreshed only when the name really changed.
                ew.resetWindowKey(getGraphableKey());
                String newName = onm.getName();
                if (!newName.equals(nodeName))
                {
                  ew.setTitle(newName);

                  pm.refreshPoliciesC.doCommand(null);
                  pm.updateGraphEditorTitle(nodeName, newName);
                }
              }
              catch (Exception e)
              {
                Debug.println("Unable to retrieve source from event.");
              }
            }
            if (ae.getID() == 2 ||
                ae.getID() == 0)
              ew.setVisible(false);
          }
        });
      }

      ew.setVisible(true);
      ew.setLocation(100, 60);
    }
    catch (Exception ex)
    {
      Debug.printStackTrace(ex);
      // Any failure is logged and rethrown with the node name for the caller to report.
      throw new RespException("Error opening " + onm.getName() + ":\n" +
                              ex.getMessage());
    }
  }

  /**
   * Method to remove the Action Node Memento from all trees it resides in
   * @param gn the graph node representing the Action Node
   * @return boolean
   * @throws Exception
   */
  public boolean removeGraphNodeAction(GraphNode gn) throws Exception
  {
    // Every local node is scanned so that all branches into this node are dropped before the node
    // itself is removed.
    Enumeration enm = ActionNodeMementoRoot.enumerateLocalActionNodeMementos();

    ActionNodeMemento anm = null;
    Vector removeNodes = null;

    // Subtree names are collected before any branch is removed, while the tree is still linked.
    if (deleteSubtree)
    {
      String anodes[] = ActionNodeMementoRoot.getAllNodeNamesOfTree(onm);
      removeNodes = new Vector();
      Utils.arrayToVector(anodes, removeNodes);
    }

    while (enm.hasMoreElements())
    {
      anm = (ActionNodeMemento) enm.nextElement();
      Enumeration en = anm.enumerateBranches();

      while (en.hasMoreElements())
      {
        ActionDecisionBranchMemento abm =
            (ActionDecisionBranchMemento)
            en.nextElement();

        // Each node that loses a branch is saved at once. A failed save aborts before this node is
        // removed on the server.
        if (abm.getNextActionNodeMemento().equals(this.onm))
        {
          anm.removeBranch(abm);

          // save the modified action node
          try
          {
            anm.setOrgNodeIdentifier(ORBClient.
                                     acceptActionNodeMemento(
                                         anm));
          }
          catch (Exception ex)
          {
            throw new RespException("Unable to Save: " +
                                    ex.getMessage());
          }
        }
      }
    }

    ORBClient.removeActionNode(onm.getName());

    // remove disconnected nodes too
    // careful here...
    if (deleteSubtree)
    {

      String disc[] = ActionNodeMementoRoot.getAllDisconnectedNodeNames();

      int length = disc.length;
      for (int i = 0; i < length; i++)
      {
        if (removeNodes.contains(disc[i]))
        {
          ORBClient.removeActionNode(disc[i]);
        }
      }
      return true;
    }

    return true;
  }

  /**
   * Does this action node view it's branches or not?
   * @return boolean
   */
  public boolean viewBranches()
  {
    return viewBranches;
  }

  /**
   * Toggle view branches...
   */
  public void toggleViewBranches()
  {
    viewBranches = !viewBranches;
  }

}
