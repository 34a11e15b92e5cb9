/*
 * Builds and runs a policy manager panel, with a sorted list of server policy names on the left
 * and an internal desktop on the right. Each opened policy gets its own frame, holding a graph
 * editor beside a node/branch browser. Toolbar commands act on whichever editor is current, held
 * in the static currGraphEditor. Desktop activation and close events move that pointer through
 * fireFrameFocus and fireFrameClosed, while graphEditors maps each desktop frame index to its
 * editor pane. The list, desktop and commands exist only after getComponent has run buildPanel.
 * Open, import, export and delete go through ActionNodeMementoRoot and ORBClient, and most of them
 * then reload the list from the server.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCSortedList;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.CmdToggleButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.dialog.MsgOptionsDialog;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.InternalMultiFrameDesktop;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.ViewerSwitcher;
import com.velvedex.common.graph.DrawableGraphNode;
import com.velvedex.common.graph.GraphCanvasIfc;
import com.velvedex.common.graph.GraphEdge;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.GraphNodeFactory;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.action.ActionTreeModuleInfo;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.memento.ActionDecisionBranchMementoGraphAdapter;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ActionNodeMementoGraphAdapter;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Editor for policies (action trees), each shown as a graph in an internal desktop frame.
 */
public class PolicyEditor implements Editor, FocusListener, Wizardable, DebugIfc {
  /**
   * Root panel handed out by getComponent. It holds the toolbar above the list/desktop split and
   * is built once in buildPanel.
   */
  private NCPanel mainP;
  private JSplitPane leftRightSplitPane;
  /**
   * Holds one internal frame per open policy. Frames are found either by an integer index or by
   * their title, and getTitleIndex returns -1 when no frame has that title.
   */
  InternalMultiFrameDesktop desktop;
  /**
   * Static, so every PolicyEditor instance shares one current editor. It is set by
   * addGraphEditorToDesktop and fireFrameFocus, and cleared by fireFrameClosed. Nearly every
   * toolbar command dereferences it, which is why their canDoCommand checks test it for null.
   */
  static GraphEditorSplitPane currGraphEditor;
  /**
   * Maps a desktop frame index to the GraphEditorSplitPane shown in that frame. It stays null
   * until the first editor is added through addGraphEditorToDesktop, so most readers test it for
   * null first.
   */
  IntHashtable graphEditors;
  /**
   * Guards buildPanel so the panel and its commands are created only on the first getComponent
   * call.
   */
  private boolean builtPanel = false;
  /**
   * Sorted list of policy names as returned by the server. Its selection gates the open, delete
   * and refresh commands and feeds export's enablement check.
   */
  NCSortedList serverTreeList;
  NCFrame findFrame;
  String findTxt;
  /**
   * Start directory for the import and export file dialogs. It is remembered only after an export
   * passes its overwrite check; import reads it but never sets it.
   */
  private String directory = null;

  /**
   * Suffix added to a root name to title the frame of an imported policy not yet saved to the
   * server, so a policy named Alarms opens as "Alarms/Imported". Saving renames the frame back to
   * the bare name.
   */
  private static String IMPORTED_POLICY = "/Imported";

  Command openPolicyC;
  private CmdButton openPolicyB;

  private CmdButton newPolicyB;

  private CmdButton importB;
  private Command exportC;
  private CmdButton exportB;

  public Command refreshPoliciesC;
  private CmdButton refreshPoliciesB;

  private CmdButton newActionTreeModuleB;

  private Command deletePolicyC;
  private CmdButton deletePolicyB;

  public Command refreshPolicyC;
  private CmdButton refreshPolicyB;

  private CmdToggleButton selectB;
  private CmdToggleButton panB;
  private CmdToggleButton zoomB;
  private CmdButton zoomInB;
  private CmdButton zoomOutB;
  public Command fitToViewC;
  private CmdButton fitToViewB;
  public Command layoutPolicyC;
  private CmdButton layoutPolicyB;
  private CmdToggleButton viewBranchesB;

  private CmdButton autolayoutB;
  /**
   * Starts from client.autolayout in client.props, defaulting to true. It is flipped by
   * autolayoutB and read by others through doAutolayout.
   */
  private boolean autolayout = ConfigRepository.getBooleanProperty("client.props", "client.autolayout", true);

  private CmdButton newActionB;
  private CmdButton addExistingActionB;
  private CmdButton addDisconnectedNodeB;
  private CmdButton editActionB;
  private Command copyActionC;
  private CmdButton copyActionB;
  private Command pasteActionC;
  private CmdButton pasteActionB;
  private CmdButton deleteActionB;
  private CmdButton editActionTreeModuleB;

  private CmdToggleButton newBranchB;
  private CmdButton editBranchB;
  private CmdButton deleteBranchB;

  private CmdButton cascadeB;
  private CmdButton tileB;
  private CmdButton closeAllB;

  private Command findC;
  private CmdButton findB;

  private CmdButton helpB;
  private CmdButton aboutB;

  /**
   * Creates nothing; the whole UI is built lazily by getComponent.
   */
  public PolicyEditor() throws Exception {
  }

  /**
   * Pairs one ActionNodeMementoGraphEditor with a ViewerSwitcher that shows the memento behind the
   * selected node or branch. The editor and split pane are created together by
   * createGraphEditorSplitPane, triggered by either getComponent or getEditor. The plain
   * delegating methods such as setCurrentObject, getGraphCanvas and read need one of those two to
   * have run first.
   */
  class GraphEditorSplitPane implements Editor, FocusListener {
    private ActionNodeMementoGraphEditor graphEditor;
    private ViewerSwitcher nodeBranchViewer;
    private JSplitPane graphEditorSplitPane;

    public String getName() {
      return "Policy Editor";
    }

    public boolean setCurrentObject(Object o) throws Exception {
      return graphEditor.setCurrentObject(o);
    }

    public Object getCurrentObject() throws Exception {
      return graphEditor.getCurrentObject();
    }

    public GraphCanvas getGraphCanvas() {
      return graphEditor.getGraphCanvas();
    }

    public String getCurrentPolicyName() {
      return graphEditor.getGraphModelName();
    }

    public SizedEnumerationIfc enumerateAllCurrentActionNodes() {
      return graphEditor.enumerateAllActionNodes();
    }

    /**
     * Creates the editor and browser, wires the canvas listeners that keep the browser and toolbar
     * in step with selection, then lays out the split. getComponent and getEditor both call this,
     * keyed on different fields that this method sets together.
     */
    public void createGraphEditorSplitPane() throws Exception {
      graphEditor = new ActionNodeMementoGraphEditor();
      nodeBranchViewer = new ViewerSwitcher();
      nodeBranchViewer.setViewerNum(2);
      ((JComponent) graphEditor.getComponent()).setPreferredSize(new Dimension(400, 450));
      // The event source is an array of the selected nodes. Toolbar enablement is republished on
      // every node event, but the browser changes only when at least one node is selected, and
      // then it shows the first one. An empty array leaves the browser on its previous object.
      graphEditor.getGraphCanvas().addNodeActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          updatePolicyButtons();
          if (((Object[]) e.getSource()).length > 0) {
            GraphNode node = (GraphNode) ((Object[]) e.getSource())[0];
            updateViewers(node.getGraphableObject());
          }
        }
      });
      graphEditor.getGraphCanvas().addEdgeActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (e.getActionCommand() == "Selected") {
            if (((Object[]) e.getSource()).length > 0) {
              // For an edge, the graphable is treated as a branch adapter, and its onm memento is
              // what the browser shows. An edge with no graphable or no memento leaves the browser
              // as it was.
              Graphable g = ((GraphEdge) ((Object[]) e.getSource())[0]).getGraphableObject();
              if (g != null) {
                OrgNodeMemento m = ((ActionDecisionBranchMementoGraphAdapter) g).onm;
                if (m != null) {
                  try {
                    nodeBranchViewer.setCurrentObject(m);
                  } catch (Exception ex) {
                    // A browser failure is only logged, so the edge selection and the button
                    // republish below still happen.
                    Debug.printStackTrace(ex);
                    Debug.log("Unable to set current object: " + m);
                  }
                }
              }
            }
            // Republished for every Selected event, even an empty one, so Edit Branch and Delete
            // Branch track whether exactly one edge or any edge is selected.
            editBranchB.getCommand().publish();
            deleteBranchB.getCommand().publish();
          }

        }
      });

      // Browser side: a raised title label above, the ViewerSwitcher filling the rest.
      NCPanel rightP = new NCPanel();
      rightP.setLayout(new BorderLayout());

      LinePanel labelPanelLP = new LinePanel();
      JComponent nodeViewerLabel = new NCLabel("Node/Branch Browser", NCLabel.CENTER);
      nodeViewerLabel.setBorder(new BevelBorder(BevelBorder.RAISED));
      labelPanelLP.add(nodeViewerLabel);

      rightP.add(labelPanelLP, BorderLayout.NORTH);
      rightP.add(nodeBranchViewer.getComponent(), BorderLayout.CENTER);

      graphEditorSplitPane = new JSplitPane();
      graphEditorSplitPane.setPreferredSize(new Dimension(600, 450));
      graphEditorSplitPane.setContinuousLayout(true);
      graphEditorSplitPane.setDividerSize(5);
      graphEditorSplitPane.setOneTouchExpandable(true);
      graphEditorSplitPane.setLeftComponent(graphEditor.getComponent());
      graphEditorSplitPane.setRightComponent(rightP);
    }

    /**
     * Accepts either a node adapter or a branch adapter and shows its memento. Any other type,
     * including null, fails both instanceof tests and leaves the browser unchanged. A display
     * failure is logged, not thrown.
     */
    public void updateViewers(Graphable g) {
      OrgNodeMemento onm = null;
      if (g instanceof ActionNodeMementoGraphAdapter) {
        onm = ((ActionNodeMementoGraphAdapter) g).onm;
      } else if (g instanceof ActionDecisionBranchMementoGraphAdapter) {
        onm = ((ActionDecisionBranchMementoGraphAdapter) g).onm;
      }

      if (onm != null) {
        try {
          nodeBranchViewer.setCurrentObject(onm);
        } catch (Exception ex) {
          Debug.printStackTrace(ex);
          Debug.log("Unable to set current object: " + onm);
        }
      }
    }

    public void focusGained(FocusEvent e) {
      graphEditor.focusGained(e);
    }

    public void focusLost(FocusEvent e) {
      graphEditor.focusLost(e);
    }

    /**
     * Builds the pane on first use; later calls return the same JSplitPane.
     */
    public Component getComponent() throws Exception {
      if (graphEditorSplitPane == null) {
        createGraphEditorSplitPane();
      }
      return graphEditorSplitPane;
    }

    public String getHelpMap() {
      return graphEditor.getHelpMap();
    }

    public void read() throws Exception {
      graphEditor.read();
    }

    /**
     * Lets callers reach the editor (for createNewTree, removeGraphModelFromTable and so on)
     * without placing the component; the first call builds the whole pane.
     */
    public ActionNodeMementoGraphEditor getEditor() throws Exception {
      if (graphEditor == null) {
        createGraphEditorSplitPane();
      }
      return graphEditor;
    }
  }

  public String getName() {
    return "Policy Editor";
  }

  public void focusLost(FocusEvent e) {
  }

  public void focusGained(FocusEvent e) {
  }

  /**
   * Returns the same panel on every call after the first, building it only once.
   */
  public Component getComponent() throws Exception {
    if (!builtPanel) {
      buildPanel();
    }
    return mainP;
  }

  public String getHelpMap() {
    return "interface.policy.window.policymanager";
  }

  /**
   * The flag is set before anything is built, so if a step below throws, later getComponent calls
   * do not try again.
   */
  private void buildPanel() throws Exception {
    builtPanel = true;

    serverTreeList = new NCSortedList(10, 150);
    serverTreeList.setCellRenderer(new ServerTreeCellRenderer(this));
    serverTreeList.addMouseListener(new PolicyEditorClosure3(this));
    // Fills the list from the server before the desktop exists, so nothing is selected or open at
    // this point.
    loadActionTreesFromServer();

    // ActionNodeMementoRoot.init runs before the desktop is created, and so before any frame can
    // load a tree.
    ActionNodeMementoRoot.init();
    desktop = new InternalMultiFrameDesktop();
    // Every desktop event first deselects the list. On activation the entry named like the frame's
    // title is selected again, so the list follows the active frame. The event ID is used as the
    // frame index and goes to fireFrameFocus or fireFrameClosed as a graphEditors key.
    desktop.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        PolicyEditor.this.serverTreeList.deselect();
        int mysterynum = e.getID();
        String cmd = e.getActionCommand();
        if (cmd.equals(InternalMultiFrameDesktop.FRAME_ACTIVATED)) {
          // Only frames titled with a saved policy name have a list entry. A "Name/Imported" frame
          // or the untitled frame of a new policy leaves the list deselected.
          PolicyEditor.this.serverTreeList.select(((JInternalFrame) o).getTitle());
          fireFrameFocus(mysterynum);
        } else if (cmd.equals(InternalMultiFrameDesktop.FRAME_CLOSED)) {
          fireFrameClosed(mysterynum);
        }
      }
    });

    NCPanel allServerPanelLeftP = new NCPanel();
    allServerPanelLeftP.setLayout(new BorderLayout());
    allServerPanelLeftP.setBackground(AwtUtils.netcoolTextBGColor);

    LinePanel labelPanelLP = new LinePanel();
    JComponent allNetworkLabel = new NCLabel("Policies", NCLabel.CENTER);
    allNetworkLabel.setBorder(new BevelBorder(BevelBorder.RAISED));
    labelPanelLP.add(allNetworkLabel);

    allServerPanelLeftP.add(labelPanelLP, BorderLayout.NORTH);
    allServerPanelLeftP.add(serverTreeList, BorderLayout.CENTER);

    // The list and the desktop sit side by side; the one-touch arrows let either side collapse.
    leftRightSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    leftRightSplitPane.setContinuousLayout(true);
    leftRightSplitPane.setDividerSize(5);
    leftRightSplitPane.setOneTouchExpandable(true);
    leftRightSplitPane.setLeftComponent(allServerPanelLeftP);
    leftRightSplitPane.setRightComponent(desktop.getComponent());

    mainP = new NCPanel();
    mainP.setPreferredSize(new Dimension(840, 560));
    mainP.setBackground(AwtUtils.netcoolBGColor);
    mainP.setLayout(new PackerLayout());

    // PackerLayout constraints: the toolbar is packed at the top filling the width, and the split
    // pane below expands to fill both directions.
    mainP.add("toolbar;side=top;anchor=n;fill=x", getToolbar());
    mainP.add("splitpane;side=top;anchor=s;expand=true;fill=both", leftRightSplitPane);
  }

  /**
   * Empties the list and calls ActionNodeMementoRoot.clearLocal before asking the server for the
   * current tree names, so both the list and the local memento state start over on each refresh.
   * It is used by Refresh Policy List, after a delete or save, and on reconnect.
   */
  private void loadActionTreesFromServer() throws Exception {
    serverTreeList.removeAllItems();
    ActionNodeMementoRoot.clearLocal();
    String[] tree = ActionNodeMementoRoot.getActionTreeNamesServer();
    serverTreeList.setListData(tree, false);
  }

  private Component getToolbar() throws Exception {
    // The buttons are created here, so the boxes below can place them; buildButtons also needs
    // serverTreeList to exist already.
    buildButtons();

    NCPanel toolbar = new NCPanel(true);
    toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));

    Box sep = new Box(BoxLayout.X_AXIS);
    sep.add(new JSeparator(SwingConstants.VERTICAL));

    // The grouping is only visual. Each command's getMenuName decides its menu separately: Delete
    // Policy sits in this first group but reports "Edit".
    Box fileMenuB = new Box(BoxLayout.X_AXIS);
    fileMenuB.add(openPolicyB);
    fileMenuB.add(newPolicyB);
    fileMenuB.add(importB);
    fileMenuB.add(exportB);
    fileMenuB.add(deletePolicyB);
    fileMenuB.add(refreshPoliciesB);
    fileMenuB.add(findB);
    fileMenuB.add(newActionTreeModuleB);

    Box actionMenuB = new Box(BoxLayout.X_AXIS);
    actionMenuB.add(newActionB);
    actionMenuB.add(addExistingActionB);
    actionMenuB.add(addDisconnectedNodeB);
    actionMenuB.add(editActionB);
    actionMenuB.add(copyActionB);
    actionMenuB.add(pasteActionB);
    actionMenuB.add(deleteActionB);
    actionMenuB.add(editActionTreeModuleB);

    Box branchMenuB = new Box(BoxLayout.X_AXIS);
    branchMenuB.add(newBranchB);
    branchMenuB.add(editBranchB);
    branchMenuB.add(deleteBranchB);

    Box editMenuB = new Box(BoxLayout.X_AXIS);
    editMenuB.add(refreshPolicyB);

    Box viewMenuB = new Box(BoxLayout.X_AXIS);
    viewMenuB.add(selectB);
    viewMenuB.add(panB);
    viewMenuB.add(zoomB);
    viewMenuB.add(zoomInB);
    viewMenuB.add(zoomOutB);
    viewMenuB.add(fitToViewB);
    viewMenuB.add(viewBranchesB);
    viewMenuB.add(autolayoutB);
    viewMenuB.add(layoutPolicyB);

    Box windowMenuB = new Box(BoxLayout.X_AXIS);
    windowMenuB.add(cascadeB);
    windowMenuB.add(tileB);
    windowMenuB.add(closeAllB);

    Box helpMenuB = new Box(BoxLayout.X_AXIS);
    helpMenuB.add(helpB);
    helpMenuB.add(aboutB);

    toolbar.add(fileMenuB);
    toolbar.add(sep);
    toolbar.add(actionMenuB);
    toolbar.add(sep);
    toolbar.add(branchMenuB);
    toolbar.add(sep);
    toolbar.add(editMenuB);
    toolbar.add(sep);
    toolbar.add(viewMenuB);
    toolbar.add(sep);
    toolbar.add(windowMenuB);
    toolbar.add(sep);
    toolbar.add(helpMenuB);

    return toolbar;
  }

  private void buildButtons() {
    // Enabled only while a list entry is selected. It is also added to the list itself at the end
    // of buildButtons.
    openPolicyC = new Command() {
      public boolean canDoCommand() {
        if (serverTreeList.getSelectedValue() != null) {
          return true;
        } else {
          return false;
        }
      }

      // Has three outcomes. If a frame already carries the selected name, it is focused. If an
      // imported frame "Name/Imported" is open, the user chooses between focusing it and replacing
      // it. Otherwise a new frame is added and the tree loads from the server.
      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        final Object item = PolicyEditor.this.serverTreeList.getSelectedValue();
        // item + "" gives the entry's text. A result of -1 means no frame has that exact title.
        final int i = PolicyEditor.this.desktop.getTitleIndex(item + "");
        if (i == -1) {
          final int j = PolicyEditor.this.desktop.getTitleIndex(item + IMPORTED_POLICY);
          if (j != -1) {
            MsgDialog warnAboutImportedDialog = new MsgDialog(Response.getPolicyManagerFrame(), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION,
                "Imported Policy Open.  Overwrite?", "Imported Policy With Name " + item + " Open.  Overwrite?");
            warnAboutImportedDialog.setVisible(true);
            // "No" keeps the imported copy: its frame is focused and nothing is loaded.
            if (warnAboutImportedDialog.getResult() == false) {
              fireFrameFocus(j);
              return true;
            } else {
              // "Yes" closes the imported frame, dropping its graphEditors entry, and clears local
              // mementos, so the load below reads the server copy.
              removeGraphEditorFromDesktop(item + IMPORTED_POLICY);
              ActionNodeMementoRoot.clearLocal();
            }
          }
          // The editor is added before the load starts. addGraphEditorToDesktop makes it current,
          // so the load's setCurrentObject targets this new frame. If adding fails, the error is
          // logged and the load still runs against whatever editor is current.
          try {
            GraphEditorSplitPane ge = new GraphEditorSplitPane();
            addGraphEditorToDesktop(ge, ge.getComponent(), ORBClient.getImage("orgchrtsmall.gif", true), item + "");
          } catch (Exception ex) {
            Debug.log("Unable to add graph editor to desktop");
            Debug.printStackTrace(ex);
          }

          // The tree loads inside a ThreadedDialogedCommand. Its setCurrentObject goes through
          // currGraphEditor as it stands when the load finishes, not through ge directly.
          new ThreadedDialogedCommand() {
            public boolean doit(Object o) throws Exception {
              ActionNodeMemento m = null;
              m = ActionNodeMementoRoot.loadActionTree(item + "");
              PolicyEditor.this.setCurrentObject(m);
              return true;
            }

            public String getDescription() {
              return "Opening Policy";
            }

            public Component getContextComponent() {
              return serverTreeList;
            }
          }.doCommand(null);
        } else {
          fireFrameFocus(i);
        }
        return true;
      }

      public String getMenuItemText() {
        return "Open";
      }

      public Image getImage() {
        return ORBClient.getImage("muse_small.gif", true);
      }

      public String getDescription() {
        return "Open Policy";
      }

      public String getMenuName() {
        return "File";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Opening Policy " + PolicyEditor.this.serverTreeList.getSelectedValue();
      }

      public String getStatusAfter() {
        return "";
      }

      public MenuShortcut getMenuShortcut() {
        return new MenuShortcut('O');
      }
    };
    openPolicyB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, openPolicyC);

    // Starts an untitled policy with a single root node; see newPolicy.
    newPolicyB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, new Command() {
      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        newPolicy();
        return true;
      }

      public String getMenuItemText() {
        return "New ...";
      }

      public Image getImage() {
        return ORBClient.getImage("NewPolicy.gif", true);
      }

      public String getDescription() {
        return "Create a New Policy";
      }

      public String getMenuName() {
        return "File";
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Creating New Policy ...";
      }

      public String getStatusAfter() {
        return "";
      }

      public MenuShortcut getMenuShortcut() {
        return new MenuShortcut('N');
      }
    });

    // Opens a separate ActionTree Module editor window. It does not touch the desktop and, unlike
    // the commands around it, does not call resetPolicyButtons.
    newActionTreeModuleB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, new Command() {
      public boolean doit(Object o) throws Exception {
        newActionTreeModule();
        return true;
      }

      public String getMenuItemText() {
        return "New ActionTree Module ...";
      }

      public Image getImage() {
        return ORBClient.getImage("NewActionTreeModule.gif", true);
      }

      public String getDescription() {
        return "Create a New ActionTree Module";
      }

      public String getMenuName() {
        return "File";
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Creating New ActionTree Module ...";
      }
    });

    importB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new Command() {
      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        importActionTree();
        return true;
      }

      public String getMenuItemText() {
        return "Import ...";
      }

      public Image getImage() {
        return ORBClient.getImage("muse_small.gif", true);
      }

      public String getDescription() {
        return "Import Policy";
      }

      public String getMenuName() {
        return "File";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Importing Policy ...";
      }

      public String getStatusAfter() {
        return "";
      }

      public MenuShortcut getMenuShortcut() {
        return new MenuShortcut('I');
      }
    });

    // Enabled when the selected name has a registered frame, or when nothing is selected but the
    // desktop has an active frame. With no selection, the name becomes the text "null",
    // getTitleIndex normally returns -1, containsKey(-1) fails, and the second clause decides.
    // doit always exports the current editor's object, whichever frame that is.
    exportC = new Command() {
      public boolean canDoCommand() {
        if (graphEditors != null
            && (graphEditors.containsKey(PolicyEditor.this.desktop.getTitleIndex(PolicyEditor.this.serverTreeList.getSelectedValue() + "")) || (serverTreeList
                .getSelectedValue() == null && PolicyEditor.this.desktop.getActiveFrame() != null))) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        exportActionTree();
        return true;
      }

      public String getMenuItemText() {
        return "Export ...";
      }

      public Image getImage() {
        return ORBClient.getImage("muse_small.gif", true);
      }

      public String getDescription() {
        return "Export Policy";
      }

      public String getMenuName() {
        return "File";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Exporting Policy ...";
      }

      public String getStatusAfter() {
        return "";
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }

      public MenuShortcut getMenuShortcut() {
        return new MenuShortcut('E');
      }
    };
    exportB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, exportC);

    // Reloads only the name list. Open frames and their graphs are left as they are.
    refreshPoliciesC = new Command() {
      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        loadActionTreesFromServer();
        return true;
      }

      public String getMenuItemText() {
        return "Refresh Policy List";
      }

      public Image getImage() {
        return ORBClient.getImage("Refresh.gif", true);
      }

      public String getDescription() {
        return "Refresh Policy List";
      }

      public String getMenuName() {
        return "File";
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Refreshing Policy List ...";
      }

      public String getStatusAfter() {
        return "";
      }

      public MenuShortcut getMenuShortcut() {
        return new MenuShortcut('R');
      }
    };
    refreshPoliciesB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, refreshPoliciesC);

    // Enabled only while a list entry is selected.
    deletePolicyC = new Command() {
      public boolean canDoCommand() {
        if (serverTreeList.getSelectedValue() != null) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        final Object item = PolicyEditor.this.serverTreeList.getSelectedValue();
        // If the policy is the source tree of an ActionTree Module and the user declines, the
        // delete stops here. If the user confirms, the module is removed only once a delete
        // option below is chosen.
        if (checkPolicyIsSourceTreeForActionTreeModule(item)) {
          return true;
        }

        // The memento is fetched from the server by name. A null result ends the delete with
        // nothing changed.
        if (item != null) {
          ActionNodeMemento m = ORBClient.getActionNodeMemento(item + "");
          if (m == null) {
            return true;
          }
          // With a root of zero branches, the list becomes {Delete Policy, Cancel}, so ID 1 there
          // means Cancel. The check below treats ID 1 as Delete Root Only only while the dialog
          // reports three options.
          String options[] = { "Delete Policy", "Delete Root Only", "Cancel" };
          String options_noroot[] = { options[0], options[2] };
          if (m.getNumBranches() == 0)
            options = options_noroot;
          MsgOptionsDialog d = new MsgOptionsDialog(Response.getPolicyManagerFrame(), 3,
              "Delete Policy from Server?", "Delete Policy " + item + "?", options);
          d.setVisible(true);
          int option = d.getSelectedOptionID();
          if (option == 0 || (option == 1 && d.getNumOptions() == 3)) {
            // The ActionTree Module confirmed above goes with its source policy.
            String atmName = ORBClient.isUsedAsActionTreeModule(item + "");
            if (!atmName.equals(""))
              ORBClient.removeAction(atmName);
            // The root flag is cleared and the memento sent back to the server before anything is
            // removed. The identifier the server returns replaces the node's own.
            m.setRoot(false);
            m.setOrgNodeIdentifier(ORBClient.acceptActionNodeMemento(m, m, false));
            // A frame showing this policy is closed by index, straight through the desktop.
            if (graphEditors != null && graphEditors.containsKey(PolicyEditor.this.desktop.getTitleIndex(item + ""))) {
              PolicyEditor.this.desktop.removeComponent(PolicyEditor.this.desktop.getTitleIndex(item + ""));
            }

            // A fresh pane is built only to reach an editor for removeGraphModelFromTable on this
            // policy's model name. The pane is never added to the desktop.
            GraphEditorSplitPane ges = new GraphEditorSplitPane();
            ActionNodeMementoGraphEditor ge = ges.getEditor();
            ge.removeGraphModelFromTable(ge.getGraphModelName(m));

            // Option 0 removes every node name ActionNodeMementoRoot finds in the tree; option 1
            // removes only the root node by name. The list is then reloaded from the server.
            if (option == 0) {
              String[] names = ActionNodeMementoRoot.getAllNodeNamesOfTree(m);
              for (int i = 0; i < names.length; i++) {
                ORBClient.removeActionNode(names[i]);
              }
            } else {
              ORBClient.removeActionNode(m.getName());
            }
            loadActionTreesFromServer();
          }
        }
        return true;
      }

      public String getMenuItemText() {
        return "Delete Policy";
      }

      public Image getImage() {
        return ORBClient.getImage("DeletePolicy.gif", true);
      }

      public String getDescription() {
        return "Delete Policy";
      }

      public String getMenuName() {
        return "Edit";
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Deleting Policy ..";
      }

      public String getStatusAfter() {
        return "";
      }

      public MenuShortcut getMenuShortcut() {
        return new MenuShortcut('D');
      }
    };
    deletePolicyB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, deletePolicyC);

    findC = new PolicyEditorClosure13(this);
    findB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, findC);

    // Enabled when the selected name has a registered frame. doit refreshes currGraphEditor, which
    // the FRAME_ACTIVATED handler normally keeps matched to the selection, rather than looking
    // that frame up.
    refreshPolicyC = new Command() {

      public boolean canDoCommand() {
        if (graphEditors != null && graphEditors.containsKey(PolicyEditor.this.desktop.getTitleIndex(PolicyEditor.this.serverTreeList.getSelectedValue() + ""))) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        PolicyEditor.currGraphEditor.getEditor().refreshGraphC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Refresh";
      }

      public Image getImage() {
        return ORBClient.getImage("Refresh.gif", true);
      }

      public String getDescription() {
        return "Refresh Policy";
      }

      public String getMenuName() {
        return "View";
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Refreshing Policy ...";
      }

      public String getStatusAfter() {
        return "";
      }

      public MenuShortcut getMenuShortcut() {
        return new MenuShortcut('R');
      }
    };
    refreshPolicyB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, refreshPolicyC);

    // Select, Pan and Zoom behave as one exclusive group. Each doit clears the other two toggles
    // and sets the canvas mode, and fireFrameFocus puts the group back to Select on every focus
    // change.
    selectB = new CmdToggleButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null && PolicyEditor.this.desktop.getFrameCount() > 0) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        panB.setSelected(false);
        zoomB.setSelected(false);
        currGraphEditor.getEditor().getGraphCanvas().setMode(GraphCanvas.SELECT);
        return true;
      }

      public String getMenuItemText() {
        return "Select Mode";
      }

      public Image getImage() {
        return ORBClient.getImage("mouspntr.gif", true);
      }

      public String getDescription() {
        return "Select Mode";
      }

      public String getMenuName() {
        return null; // not on menu
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Select in Window";
      }

      public String getStatusAfter() {
        return "Select in Window";
      }
    });

    panB = new CmdToggleButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null && PolicyEditor.this.desktop.getFrameCount() > 0) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        selectB.setSelected(false);
        zoomB.setSelected(false);
        currGraphEditor.getEditor().getGraphCanvas().setMode(GraphCanvas.PAN);
        return true;
      }

      public String getMenuItemText() {
        return "Pan";
      }

      public Image getImage() {
        return ORBClient.getImage("lnkpntr.gif", true);
      }

      public String getDescription() {
        return "Pan";
      }

      public String getMenuName() {
        return null; // not on menu
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Drag Mouse to Pan In Window";
      }

      public String getStatusAfter() {
        return "Drag Mouse to Pan In Window";
      }
    });

    zoomB = new CmdToggleButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null && PolicyEditor.this.desktop.getFrameCount() > 0) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        selectB.setSelected(false);
        panB.setSelected(false);
        currGraphEditor.getEditor().getGraphCanvas().setMode(GraphCanvas.ZOOM);
        return true;
      }

      public String getMenuItemText() {
        return "Zoom";
      }

      public Image getImage() {
        return ORBClient.getImage("ZoomIn.gif", true);
      }

      public String getDescription() {
        return "Zoom";
      }

      public String getMenuName() {
        return null; // not on menu
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Left Button: Zoom In / Right Button: Zoom Out";
      }

      public String getStatusAfter() {
        return "Left Button: Zoom In / Right Button: Zoom Out";
      }
    });

    // Zoom In, Zoom Out, Fit To Window and Layout only need a current editor, not an open frame
    // count, and they forward to the editor's own command of the same purpose.
    zoomInB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        currGraphEditor.getEditor().zoomInC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Zoom In";
      }

      public Image getImage() {
        return ORBClient.getImage("ZoomIn.gif", true);
      }

      public String getDescription() {
        return "Zoom In";
      }

      public String getMenuName() {
        return "View";
      }
    });

    zoomOutB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        currGraphEditor.getEditor().zoomOutC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Zoom Out";
      }

      public Image getImage() {
        return ORBClient.getImage("ZoomOut.gif", true);
      }

      public String getDescription() {
        return "Zoom Out";
      }

      public String getMenuName() {
        return "View";
      }
    });

    fitToViewC = new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        currGraphEditor.getEditor().fitToViewC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Fit To Window";
      }

      public Image getImage() {
        return ORBClient.getImage("fitToView.gif", true);
      }

      public String getDescription() {
        return "Fit To Window";
      }

      public String getMenuName() {
        return "View";
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }
    };
    fitToViewB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, fitToViewC);

    // Flips the shared flag, then republishes buttons. The menu text, description and status
    // strings read the flag each time they are asked, so they report the new state: "Autolayout
    // Off" right after turning it off.
    autolayoutB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null && PolicyEditor.this.desktop.getFrameCount() > 0) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        autolayout = !autolayout;
        updatePolicyButtons();
        return true;
      }

      public String getMenuItemText() {
        return autolayout ? "Autolayout On" : "Autolayout Off";
      }

      public Image getImage() {
        return ORBClient.getImage("refreshOrgChrt.gif", true);
      }

      public String getDescription() {
        return autolayout ? "Autolayout On" : "Autolayout Off";
      }

      public String getMenuName() {
        return "View";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return autolayout ? "Autolayout On" : "Autolayout Off";
      }

      public String getStatusAfter() {
        return autolayout ? "Autolayout On" : "Autolayout Off";
      }
    });

    // Both doit and undoit run toggleBranchViewC and then refreshGraphC. Toggling twice restores
    // the view, so undoing is simply one more toggle followed by a redraw.
    viewBranchesB = new CmdToggleButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null) {
          return true;
        }
        return false;
      }

      public boolean canUnDoCommand() {
        if (currGraphEditor != null) {
          return true;
        }
        return false;
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        currGraphEditor.getEditor().toggleBranchViewC.doCommand(null);
        currGraphEditor.getEditor().refreshGraphC.doCommand(null);
        return true;
      }

      public boolean undoit(Object o) throws Exception {
        currGraphEditor.getEditor().toggleBranchViewC.doCommand(null);
        currGraphEditor.getEditor().refreshGraphC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Toggle Branch View";
      }

      public Image getImage() {
        return ORBClient.getImage("orgchrtsmall.gif", true);
      }

      public String getDescription() {
        return "Toggle Branch View";
      }

      public String getMenuName() {
        return "View";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Toggle Branch View ...";
      }

      public String getStatusAfter() {
        return "";
      }

      public String getStatusBeforeUndo() {
        return "Rebuilding Complete ...";
      }

      public String getStatusAfterUndo() {
        return "";
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }
    });

    layoutPolicyC = new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        currGraphEditor.getEditor().layoutC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Layout";
      }

      public Image getImage() {
        return ORBClient.getImage("muse_small.gif", true);
      }

      public String getDescription() {
        return "Layout Policy";
      }

      public String getMenuName() {
        return "View";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Re-layout of Policy in Progress ...";
      }

      public String getStatusAfter() {
        return "";
      }
    };
    layoutPolicyB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, layoutPolicyC);

    // Enabled only with a current editor and at least one open frame; it forwards to the editor's
    // newNodeC.
    newActionB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null && PolicyEditor.this.desktop.getFrameCount() > 0) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        currGraphEditor.getEditor().newNodeC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "New ...";
      }

      public Image getImage() {
        return ORBClient.getImage("NewAction.gif", true);
      }

      public String getDescription() {
        return "New Action";
      }

      public String getMenuName() {
        return "Actions";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Initializing Action Editor ...";
      }

      public String getStatusAfter() {
        return "";
      }
    });

    editActionTreeModuleB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new PolicyEditorClosure28(this));

    // Add Existing and Add Disconnected need only a current editor and forward to addNodeC and
    // addDisconnectedC.
    addExistingActionB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        currGraphEditor.getEditor().addNodeC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Add Existing Policy ...";
      }

      public Image getImage() {
        return ORBClient.getImage("muse_small.gif", true);
      }

      public String getDescription() {
        return "Add Existing Policy";
      }

      public String getMenuName() {
        return "Actions";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Initializing Add Existing Policy ...";
      }

      public String getStatusAfter() {
        return "";
      }
    });

    addDisconnectedNodeB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        currGraphEditor.getEditor().addDisconnectedC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Add Disconnected Node ...";
      }

      public Image getImage() {
        return ORBClient.getImage("muse_small.gif", true);
      }

      public String getDescription() {
        return "Add Disconnected Node";
      }

      public String getMenuName() {
        return "Actions";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Searching for Disconnected Nodes ...";
      }

      public String getStatusAfter() {
        return "";
      }
    });

    // Enabled only with exactly one selected node in an open frame. An exception while asking for
    // the selection counts as disabled rather than reaching the caller.
    editActionB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        try {
          if (currGraphEditor != null && currGraphEditor.getEditor().getSelectedNode() != null && currGraphEditor.getEditor().getSelectedNode().length == 1
              && PolicyEditor.this.desktop.getFrameCount() > 0) {
            return true;
          } else {
            return false;
          }
        } catch (Exception e) {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        final GraphNode gn = currGraphEditor.getEditor().getSelectedNode()[0];
        // On each Edit run, another listener is attached to the selected node, so later node
        // events refresh the browser with that node's memento.
        gn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            updateViewers(gn.getGraphableObject());
          }
        });
        currGraphEditor.getEditor().editNodeC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Edit ...";
      }

      public Image getImage() {
        return ORBClient.getImage("EditAction.gif", true);
      }

      public String getDescription() {
        return "Edit Action";
      }

      public String getMenuName() {
        return "Actions";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Initializing Action Editor ...";
      }

      public String getStatusAfter() {
        return "";
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }
    });

    // Enabled with exactly one selected node, whose shallow copy is made by the current graph
    // model.
    copyActionC = new Command() {
      public boolean canDoCommand() {
        try {
          if (currGraphEditor != null && currGraphEditor.getEditor().getSelectedNode() != null
              && currGraphEditor.getEditor().getSelectedNode().length == 1) {
            return true;
          } else {
            return false;
          }
        } catch (Exception e) {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        DrawableGraphNode gn = currGraphEditor.getEditor().getSelectedNode()[0];
        currGraphEditor.getEditor().getCurrentGraphModel().copy(gn);
        return true;
      }

      public String getMenuItemText() {
        return "Shallow Copy ...";
      }

      public Image getImage() {
        return ORBClient.getImage("muse_small.gif", true);
      }

      public String getDescription() {
        return "Shallow Copy";
      }

      public String getMenuName() {
        return "Actions";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Shallow Copying Action Node ...";
      }

      public String getStatusAfter() {
        return "";
      }
    };
    copyActionB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, copyActionC);

    // Enabled only when the system clipboard, asked with the graph model as requestor, holds an
    // ActionNodeMemento. Any exception is printed and disables the command.
    pasteActionC = new Command() {
      public boolean canDoCommand() {
        try {
          if (currGraphEditor != null
              && AwtUtils.getToolkit().getSystemClipboard().getContents(currGraphEditor.getEditor().getCurrentGraphModel()) != null
              && AwtUtils.getToolkit().getSystemClipboard().getContents(currGraphEditor.getEditor().getCurrentGraphModel()) instanceof ActionNodeMemento) {
            return true;
          } else {
            return false;
          }
        } catch (Exception e) {
          Debug.printStackTrace(e);
          return false;
        }
      }

      // The nodes returned by paste are cast to DrawableGraphNode and selected on the canvas, so
      // the pasted subtree is highlighted.
      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        GraphNode[] gns = currGraphEditor.getEditor().getCurrentGraphModel().paste();
        DrawableGraphNode[] dgns = new DrawableGraphNode[gns.length];
        for (int i = 0; i < gns.length; i++) {
          dgns[i] = (DrawableGraphNode) gns[i];
        }
        currGraphEditor.getEditor().getGraphCanvas().setSelectedNode(dgns);
        return true;
      }

      public String getMenuItemText() {
        return "Paste";
      }

      public Image getImage() {
        return ORBClient.getImage("muse_small.gif", true);
      }

      public String getDescription() {
        return "Paste Subtree";
      }

      public String getMenuName() {
        return "Actions";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }

      public String getStatusBefore() {
        return "Pasting Subtree ...";
      }

      public String getStatusAfter() {
        return "";
      }
    };
    pasteActionB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, pasteActionC);

    // Unlike Edit, this needs any non-null node selection, not exactly one node.
    deleteActionB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        try {
          if (currGraphEditor != null && currGraphEditor.getEditor().getSelectedNode() != null && PolicyEditor.this.desktop.getFrameCount() > 0) {
            return true;
          } else {
            return false;
          }
        } catch (Exception e) {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        currGraphEditor.getEditor().deleteNodeC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Delete";
      }

      public Image getImage() {
        return ORBClient.getImage("DeleteAction.gif", true);
      }

      public String getDescription() {
        return "Delete Action";
      }

      public String getMenuName() {
        return "Actions";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Deleting Action ...";
      }

      public String getStatusAfter() {
        return "";
      }
    });

    // A toggle that stays pressed while a branch is being drawn. doit does not call
    // resetPolicyButtons, which would release this same toggle. Each press registers another edge
    // listener that releases the toggle once the canvas reports "New" or "NoEdgeCreated"; "New"
    // also blanks the status caption. Any other command releases it through resetPolicyButtons.
    newBranchB = new CmdToggleButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (currGraphEditor != null && PolicyEditor.this.desktop.getFrameCount() > 0) {
          return true;
        } else {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        currGraphEditor.getEditor().getGraphCanvas().addEdgeActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand() == "New") {
              newBranchB.setSelected(false);
              Response.getPolicyManagerFrame().setStatusCaption("");
            } else if (e.getActionCommand() == "NoEdgeCreated") {
              newBranchB.setSelected(false);
            }
          }
        });
        currGraphEditor.getEditor().newLinkC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "New ...";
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

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Initializing Branch Editor ...";
      }

      public String getStatusAfter() {
        return "";
      }
    });

    // Enabled only with exactly one selected edge in an open frame; Delete Branch below accepts
    // any edge selection.
    editBranchB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        try {
          if (currGraphEditor != null && currGraphEditor.getEditor().getSelectedEdge() != null
              && currGraphEditor.getEditor().getSelectedEdge().length == 1 && PolicyEditor.this.desktop.getFrameCount() > 0) {
            return true;
          } else {
            return false;
          }
        } catch (Exception e) {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        currGraphEditor.getEditor().editLinkC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Edit ...";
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

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Initializing Branch Editor ...";
      }

      public String getStatusAfter() {
        return "";
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }
    });

    deleteBranchB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        try {
          if (currGraphEditor != null && currGraphEditor.getEditor().getSelectedEdge() != null && PolicyEditor.this.desktop.getFrameCount() > 0) {
            return true;
          } else {
            return false;
          }
        } catch (Exception e) {
          return false;
        }
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        currGraphEditor.getEditor().deleteLinkC.doCommand(null);
        return true;
      }

      public String getMenuItemText() {
        return "Delete";
      }

      public Image getImage() {
        return ORBClient.getImage("DeleteBranch.gif", true);
      }

      public String getDescription() {
        return "Delete Branch";
      }

      public String getMenuName() {
        return "Branches";
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Deleting Branch ...";
      }

      public String getStatusAfter() {
        return "";
      }
    });

    // The window commands check that the desktop exists and has frames; they do not need a current
    // editor.
    cascadeB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (PolicyEditor.this.desktop != null && PolicyEditor.this.desktop.getFrameCount() > 0) {
          return true;
        }
        return false;
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        PolicyEditor.this.desktop.cascade();
        return true;
      }

      public String getMenuItemText() {
        return "Cascade";
      }

      public Image getImage() {
        return ORBClient.getImage("muse_small.gif", true);
      }

      public String getDescription() {
        return "Cascade Windows";
      }

      public String getMenuName() {
        return "Windows";
      }

      public MenuShortcut getMenuShortcut() {
        return new MenuShortcut('C');
      }

      public boolean addSeparatorBeforeMenuItem() {
        return true;
      }

      public BaseFrame[] getStatusFrames() {
        BaseFrame bfs[] = {Response.getPolicyManagerFrame()};
        return bfs;
      }

      public String getStatusBefore() {
        return "Cascading Windows ...";
      }

      public String getStatusAfter() {
        return "";
      }
    });

    tileB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (PolicyEditor.this.desktop != null && PolicyEditor.this.desktop.getFrameCount() > 0) {
          return true;
        }
        return false;
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        PolicyEditor.this.desktop.tile();
        return true;
      }

      public String getMenuItemText() {
        return "Tile";
      }

      public Image getImage() {
        return ORBClient.getImage("muse_small.gif", true);
      }

      public String getDescription() {
        return "Tile";
      }

      public String getMenuName() {
        return "Windows";
      }

      public MenuShortcut getMenuShortcut() {
        return new MenuShortcut('T');
      }
    });

    closeAllB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new Command() {
      public boolean canDoCommand() {
        if (PolicyEditor.this.desktop != null && PolicyEditor.this.desktop.getFrameCount() > 0) {
          return true;
        }
        return false;
      }

      public boolean doit(Object o) throws Exception {
        resetPolicyButtons();
        PolicyEditor.this.desktop.closeAllFrames();
        return true;
      }

      public String getMenuItemText() {
        return "Close All";
      }

      public Image getImage() {
        return ORBClient.getImage("muse_small.gif", true);
      }

      public String getDescription() {
        return "Close All";
      }

      public String getMenuName() {
        return "Windows";
      }
    });

    // Help opens the same help map the editor reports from getHelpMap.
    helpB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new HelpCmd() {
      public String getMenuName() {
        return "Help";
      }

      public String getHelpMap() {
        return PolicyEditor.this.getHelpMap();
      }

      public boolean addSeparatorAfterMenuItem() {
        return true;
      }
    });
    aboutB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE), true, new AboutCmd() {
      public String getMenuName() {
        return "Help";
      }
    });

    // These five commands are also registered with the policy list, so they act from the list as
    // well as from the toolbar.
    serverTreeList.addCommand(openPolicyC);
    serverTreeList.addCommand(deletePolicyC);
    serverTreeList.addCommand(refreshPolicyC);
    serverTreeList.addCommand(exportC);
    serverTreeList.addCommand(findC);
  }

  /**
   * Exports whatever editor is current, so a frame with a loaded tree must be current; exportC's
   * canDoCommand gates this. FileDialog is modal, so show returns only after the user picks a file
   * or cancels.
   */
  private void exportActionTree() throws Exception {
    ActionNodeMemento m = (ActionNodeMemento) getCurrentObject();
    FileDialog renameDlog = new FileDialog(AwtUtils.getFrame(mainP), "Choose a filename to export " + m.getName() + " to", FileDialog.SAVE);

    if (directory != null)
      renameDlog.setDirectory(directory);
    renameDlog.show();
    if (renameDlog.getFile() == null) {
      //ABORT the action tree export
      return;
    }
    // The extension is added before the existence check, so the check looks at the file that will
    // actually be written: "backup" is checked and saved as "backup.ant".
    if (!renameDlog.getFile().endsWith(".ant"))
      renameDlog.setFile(renameDlog.getFile() + ".ant");
    File ff = new File(renameDlog.getDirectory(), renameDlog.getFile());
    if (ff.exists()) {
      // already exists
      MsgDialog warnAboutImportedDialog = new MsgDialog(Response.getPolicyManagerFrame(), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION,
          "File  Exists.  Overwrite?", "File " + renameDlog.getFile() + " already exists!  Overwrite?");
      warnAboutImportedDialog.setVisible(true);
      if (!warnAboutImportedDialog.getResult())
        return;
    }
    // The directory is kept only once the overwrite question has passed.
    directory = renameDlog.getDirectory();
    // These static fields of ActionNodeMementoRoot are reset before each export call, so nothing
    // from an earlier export is carried into this one.
    ActionNodeMementoRoot.tempRootNames.clear();
    ActionNodeMementoRoot.superRootAntFileName = renameDlog.getFile();
    ActionNodeMementoRoot.superRootName = null;
    ActionNodeMementoRoot.exportActionTreeToFileFromClient(m, renameDlog.getFile(), renameDlog.getDirectory());
  }

  /**
   * Reads a tree from the chosen file and opens it in a frame titled "Name/Imported". The user is
   * then asked whether to save it to the server. Saving clears the imported mark, sends the tree,
   * reloads graph and list, and renames the frame to the bare name. Declining leaves it marked,
   * and fireFrameClosed asks again when the frame closes.
   */
  private void importActionTree() throws Exception {
    FileDialog renameDlog = new FileDialog(AwtUtils.getFrame(mainP), "Choose a filename to import", FileDialog.LOAD);
    if (directory != null)
      renameDlog.setDirectory(directory);
    renameDlog.show();

    if (renameDlog.getFile() == null) {
      //ABORT the action tree import here.
      return;
    }

    File ff = new File(renameDlog.getDirectory(), renameDlog.getFile());
    String filename = ff.getAbsolutePath();
    // A null result ends the import without opening any frame.
    ActionNodeMemento m = ActionNodeMementoRoot.importActionTreeFromFile(filename, "fromClient");

    if (m != null) {
      String rootname = m.getName();
      m.markAsImported();

      // The loop scans every root name on the server, with no early exit; a single match marks the
      // policy as existing.
      String[] rootNames = ORBClient.getActionNodeNamesWithAttributes(new String[] { "isRoot" });
      boolean exists = false;
      for (int i = 0; i < rootNames.length; i++) {
        if (rootNames[i].equals(rootname))
          exists = true;
      }
      GraphEditorSplitPane ge = new GraphEditorSplitPane();
      Component c = ge.getComponent();
      ActionNodeMementoGraphEditor graphEditor = ge.getEditor();
      // When a root of that name exists on the server, its graph model is dropped and any frame
      // titled with the bare name is closed first, so the import does not sit beside the server
      // copy.
      if (exists) {
        graphEditor.removeGraphModelFromTable(graphEditor.getGraphModelName(m));
        removeGraphEditorFromDesktop(rootname);
        // If a "Name/Imported" frame is already open, addGraphEditorToDesktop adds nothing and
        // does not change the current editor. In that case setCurrentObject loads the import into
        // whichever editor is current.
        addGraphEditorToDesktop(ge, c, ORBClient.getImage("orgchrtsmall.gif", true), rootname + IMPORTED_POLICY);
        setCurrentObject(m);
        MsgDialog warnAboutNeedToRevalidateDialog = new MsgDialog(Response.getPolicyManagerFrame(), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION,
            "Policy Exists.  Overwrite?", "Policy " + rootname + " exists!  Overwrite?");
        warnAboutNeedToRevalidateDialog.setVisible(true);
        if (warnAboutNeedToRevalidateDialog.getResult()) {
          m.setImported(false);
          // The flag is cleared and this fixed ant file name is set before the memento goes to the
          // server, and the same steps run in both branches.
          m.setAntFileName("$$ImportedFromClient$$");
          ORBClient.acceptActionNodeMemento(m, m, true);
          refreshPolicy();
          resetPolicyButtons();
          currGraphEditor.getEditor().refreshGraphC.doCommand(null);
          loadActionTreesFromServer();
          // The frame keeps its index, so its graphEditors entry still matches after the rename.
          updateGraphEditorTitle(rootname + IMPORTED_POLICY, rootname);
        }
      } else {
        addGraphEditorToDesktop(ge, c, ORBClient.getImage("orgchrtsmall.gif", true), rootname + IMPORTED_POLICY);
        setCurrentObject(m);
        MsgDialog warnAboutNeedToRevalidateDialog = new MsgDialog(Response.getPolicyManagerFrame(), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION,
            "Save Imported Policy to Server?", "Save Imported Policy " + rootname + " to Server?");
        warnAboutNeedToRevalidateDialog.setVisible(true);
        if (warnAboutNeedToRevalidateDialog.getResult()) {
          m.setImported(false);
          m.setAntFileName("$$ImportedFromClient$$");
          ORBClient.acceptActionNodeMemento(m, m, true);
          refreshPolicy();
          resetPolicyButtons();
          currGraphEditor.getEditor().refreshGraphC.doCommand(null);
          loadActionTreesFromServer();
          updateGraphEditorTitle(rootname + IMPORTED_POLICY, rootname);
        }
      }
    }
  }

  /**
   * Opens an untitled frame for a new tree, then adds a local root node with action LookupByKey
   * that is its own root memento. Nothing reaches the server here.
   */
  private void newPolicy() throws Exception {
    serverTreeList.deselect();
    final GraphEditorSplitPane ge = new GraphEditorSplitPane();
    final ActionNodeMementoGraphEditor graphEditor = ge.getEditor();
    graphEditor.createNewTree();

    // The frame index is captured, so the listener below can retitle this frame later, even if
    // another frame has become current by then.
    final int i = addGraphEditorToDesktop(ge, ge.getComponent(), ORBClient.getImage("orgchrtsmall.gif", true), "");

    ActionNodeMemento m = ActionNodeMementoRoot.createActionNodeLocal("");
    m.setActionName("LookupByKey");
    m.setRoot(true);
    m.setRootNodeMemento(m);
    final GraphNode g = GraphNodeFactory.createGraphNode(m.getGraphableObject());
    // Reacts only when the node's event source is Boolean true. It then selects the node, titles
    // the frame with the node's name, reloads the list, selects that name, and loads the tree back
    // from the server into the current editor. Failures are only logged.
    g.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (((Boolean) e.getSource()).booleanValue()) {
          g.setSelected(true);
          PolicyEditor.this.desktop.setTitle(g.getName(), i);
          try {
            loadActionTreesFromServer();
            PolicyEditor.this.serverTreeList.select(g.getName());
            updatePolicyButtons();
            ActionNodeMemento m = ActionNodeMementoRoot.loadActionTree(g.getName());
            setCurrentObject(m);
          } catch (Exception ex) {
            Debug.log("Unable to load action trees from server");
          }
        }
      }
    });
    // The node joins the model last, after its listener is in place.
    graphEditor.getCurrentGraphModel().addGraphNode(g);
  }

  private void newActionTreeModule() throws Exception {
    ActionTreeModuleInfo atmInfo = new ActionTreeModuleInfo();
    EditorWindow atmEW = new EditorWindow(atmInfo);
    atmEW.setVisible(true);
  }

  /**
   * Does nothing when no editor is current and always returns true, so callers cannot tell whether
   * the object was shown.
   */
  public boolean setCurrentObject(Object o) throws Exception {
    if (currGraphEditor != null) {
      currGraphEditor.setCurrentObject(o);
    }
    return true;
  }

  /**
   * Returns null when no editor is current.
   */
  public Object getCurrentObject() throws Exception {
    if (currGraphEditor != null) {
      return currGraphEditor.getCurrentObject();
    }
    return null;
  }

  /**
   * Returns an empty enumeration rather than null when no editor is current.
   */
  public SizedEnumerationIfc enumerateAllCurrentActionNodes() {
    if (currGraphEditor != null) {
      return currGraphEditor.enumerateAllCurrentActionNodes();
    } else {
      return Util.getEmptyEnumeration();
    }
  }

  public void read() {
  }

  //Implementation of Wizardable
  public WizardStep getFirstStep() {
    // The wizard has this single step, since isLastStep returns true.
    return new GetActionNodeNameStep();
  }

  /**
   * Wizard step asking for a policy name. Submitting it builds a new root and opens it in its own
   * frame titled with that name.
   */
  class GetActionNodeNameStep extends SimpleTextInputWizardStep {

    public GetActionNodeNameStep() {
      super("Policy Name", 30);
    }

    public String getName() {
      return "Policy Name";
    }

    public String getDescription() {
      return "Please enter the name of the policy.";
    }

    /**
     * The name field always starts blank.
     */
    public Object getFormValue() {
      return new String("");
    }

    public void setFormValue(Object o) throws Exception {
      // o + "" turns the entered value into the node name; a null value would become the text
      // "null".
      ActionNodeMemento root = ActionNodeMementoRoot.createActionNodeLocal(o + "");
      root.setRoot(true);

      GraphEditorSplitPane ge = new GraphEditorSplitPane();
      // Status lines go to the main response frame, not the policy manager frame.
      Response.status("New Tree Wizard Initializing ...", Response.getResponseMainFrame());
      ActionNodeMementoGraphEditor graphEditor = ge.getEditor();
      graphEditor.createNewTree();
      PolicyEditor.this.addGraphEditorToDesktop(ge, ge.getComponent(), ORBClient.getImage("orgchrtsmall.gif", true), root.getName());

      Response.status("New Node Wizard Initializing ...", Response.getResponseMainFrame());
      GraphNode gn = GraphNodeFactory.createGraphNode(root.getGraphableObject());
      // The node goes to this wizard's own editor, which addGraphEditorToDesktop has made current
      // unless a frame with the same title was already open.
      graphEditor.getCurrentGraphModel().addGraphNode(gn);
      // Set on this step's own pane, not through currGraphEditor, so the root reaches the new
      // editor even when its frame was not added.
      ge.setCurrentObject(root);
    }

    public boolean isLastStep() {
      return true;
    }
  }

  /**
   * Looks the frame up by its old title and retitles it in place; graphEditors is keyed by index,
   * so its entry is unaffected.
   */
  public void updateGraphEditorTitle(String oldName, String newName) {
    int i = desktop.getTitleIndex(oldName);
    desktop.setTitle(newName, i);
  }

  private void setGraphEditorTitle(String title, int i) {
    desktop.setTitle(title, i);
  }

  /**
   * Closes the frame and drops its graphEditors entry together. It does nothing when no frame has
   * the title.
   */
  private void removeGraphEditorFromDesktop(String title) {
    int i = desktop.getTitleIndex(title);
    if (i != -1) {
      desktop.removeComponent(i);
      graphEditors.remove(i);
    }
  }

  /**
   * If an editor with the specified title already exists, nothing is
   * changed.  Otherwise the editor is added, made current and focused.
   */
  private int addGraphEditorToDesktop(GraphEditorSplitPane ge, Component c, Image i, String title) {
    // An existing title short-circuits: the existing index is returned and neither the current
    // editor nor the focus changes. Only a new frame becomes current, gets registered under the
    // index addComponent returns, and is focused.
    int iii = desktop.getTitleIndex(title);
    if (iii == -1) {
      iii = desktop.addComponent(title, i, c);
      currGraphEditor = ge;
      if (graphEditors == null)
        graphEditors = new IntHashtable();
      graphEditors.put(iii, ge);
      fireFrameFocus(iii);
    }
    return iii;
  }

  /**
   * An index with no registered pane leaves the current editor and the focus as they were. Either
   * way, buttons are republished and the Select/Pan/Zoom toggles return to Select.
   */
  private void fireFrameFocus(int iii) {
    if (graphEditors != null) {
      GraphEditorSplitPane ge = (GraphEditorSplitPane) graphEditors.get(iii);
      Debug.log("fireFrameFocus: " + ge);
      if (ge != null) {
        currGraphEditor = ge;
        desktop.setFocusTo(iii);
      }
    }
    updatePolicyButtons();
    selectB.setSelected(true);
    panB.setSelected(false);
    zoomB.setSelected(false);
  }

  private void fireFrameClosed(int iii) {
    // The pane is unregistered before the save question is asked, so its index is gone from
    // graphEditors whatever the answer.
    if (graphEditors.containsKey(iii)) {
      GraphEditorSplitPane ge = (GraphEditorSplitPane) graphEditors.get(iii);
      graphEditors.remove(iii);
      try {
        // Only a tree still marked as imported triggers the question. "Yes" calls read on the
        // pane, which goes to its graph editor; errors are passed to Response.catchException.
        if (ge != null && ge.getCurrentObject() != null && ((ActionNodeMemento) ge.getCurrentObject()).getIsFromImport()) {
          MsgDialog warnAboutNeedToRevalidateDialog = new MsgDialog(Response.getPolicyManagerFrame(), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION,
              "Save Imported Policy to Server?", "Save Imported Policy " + ge.getEditor().getGraphModelName() + " to Server?");
          warnAboutNeedToRevalidateDialog.setVisible(true);
          if (warnAboutNeedToRevalidateDialog.getResult()) {
            ge.read();
          }
        }
      } catch (Exception e) {
        Response.catchException(e);
      }
      // Cleared only when the closed frame was the current one. currGraphEditor then stays null
      // until a FRAME_ACTIVATED event or a new add sets it again.
      if (ge == currGraphEditor) {
        currGraphEditor = null;
      }
    }
    // Buttons are republished here only once the last frame has closed; otherwise the next
    // activation event republishes them.
    if (desktop.getFrameCount() == 0) {
      updatePolicyButtons();
    }
  }

  /**
   * Only releases the New Branch toggle. Almost every command calls it first, so a branch being
   * drawn is dropped as soon as the user does anything else.
   */
  final void resetPolicyButtons() {
    newBranchB.setSelected(false);
  }

  /**
   * Rechecks the enablement of the listed commands only. Open, export, copy, paste, the window
   * commands and the edit/delete branch pair are not rechecked here; the edge listener in
   * GraphEditorSplitPane republishes that pair.
   */
  final void updatePolicyButtons() {
    deletePolicyC.publish();
    refreshPolicyC.publish();
    selectB.getCommand().publish();
    panB.getCommand().publish();
    zoomB.getCommand().publish();
    autolayoutB.getCommand().publish();
    fitToViewB.getCommand().publish();
    newActionB.getCommand().publish();
    editActionB.getCommand().publish();
    deleteActionB.getCommand().publish();
    addExistingActionB.getCommand().publish();
    addDisconnectedNodeB.getCommand().publish();
    newBranchB.getCommand().publish();
  }

  /**
   * Passes to the current editor's browser; with no current editor, nothing happens.
   */
  public void updateViewers(Graphable g) {
    if (currGraphEditor != null) {
      currGraphEditor.updateViewers(g);
    }
  }

  /**
   * Draws each policy name with a tree icon sized to the list's row height.
   */
  public static class ServerTreeCellRenderer extends DefaultListCellRenderer {
    int imageHeight;
    final double scaleFactor;
    private final PolicyEditor policyEditor;

    public ServerTreeCellRenderer(PolicyEditor pe) {
      policyEditor = pe;
      scaleFactor = 1.25;
      setOpaque(true);
      setForeground(AwtUtils.netcoolFGColor);
      setFont(AwtUtils.netcoolFont);
      // 25 pixels scaled by 1.25 gives 31.25, truncated to 31.
      imageHeight = (int) (25 * scaleFactor);
    }

    /**
     * Values must be Strings, since they are cast for the label text. The image is fetched and
     * scaled on each render. A width of -1 keeps the aspect ratio, and a list without a fixed cell
     * height (0 or less) falls back to 15 pixels. With no image, the cell shows text only.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
      super.getListCellRendererComponent(list, value, index, selected, focused);
      Image i = ORBClient.getImage("trees2.gif");
      if (i != null) {
        int height = list.getFixedCellHeight();
        if (height <= 0) {
          height = 15;
        }
        i = i.getScaledInstance(-1, height, Image.SCALE_DEFAULT);
      }
      setText((String) value);
      setIcon(i == null ? null : new ImageIcon(i));
      return this;
    }
  }

  private String getCurrentPolicyName() {
    if (currGraphEditor != null) {
      return currGraphEditor.getCurrentPolicyName();
    }
    return null;
  }

  /**
   * Returns null when no editor is current.
   */
  public GraphCanvas getCurrentGraphCanvas() {
    if (currGraphEditor != null) {
      return currGraphEditor.getGraphCanvas();
    }
    return null;
  }

  /**
   * Needs the desktop, so getComponent must have run first.
   */
  public void cleanup() {
    desktop.closeAllFrames();
  }

  public boolean doAutolayout() {
    return autolayout;
  }

  /**
   * Needs a current editor: it redraws that graph and then reloads the policy list.
   */
  public void refreshPolicy() throws Exception {
    resetPolicyButtons();
    currGraphEditor.getEditor().refreshGraphC.doCommand(null);
    loadActionTreesFromServer();
  }

  //Logic for refresh list of policies after network reconnection
  public void refreshPoliciesAfterReconnect() throws Exception {
    // Redraws every registered editor, not only the current one, then reloads the name list.
    resetPolicyButtons();
    if (graphEditors != null) {
      Enumeration e = graphEditors.elements();
      GraphEditorSplitPane ges;
      while (e.hasMoreElements()) {
        ges = (GraphEditorSplitPane) e.nextElement();
        ges.getEditor().refreshGraphC.doCommand(null);
      }
    }
    loadActionTreesFromServer();
  }

  /**
   * Returns true only when the policy is a module's source tree and the user declines, telling the
   * delete to stop. A policy with no module, or a confirmed one, returns false. The module itself
   * is not removed here.
   */
  private boolean checkPolicyIsSourceTreeForActionTreeModule(Object item) throws Exception {
    String atmName = ORBClient.isUsedAsActionTreeModule(item + "");
    if (!atmName.equals("")) {
      MsgDialog confirmDialog = new MsgDialog(Response.getPolicyManagerFrame(), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "Confirm",
          "This policy is used as the source actiontree for ActionTree Module \"" + atmName + "\"." + "Delete this policy " + "will also delete ActoinTree Module \"" + atmName
              + "\" ." + "Are you sure?");
      confirmDialog.setVisible(true);
      if (confirmDialog.getResult() == true) {
        // The caller removes the module once the user picks a delete option, so cancelling the
        // delete options leaves it in place.
      } else {
        return true;
      }
    }
    return false;
  }

}
