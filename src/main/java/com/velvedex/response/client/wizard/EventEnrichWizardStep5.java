/*
 * Lists database parameter names from the step-4 customization next to a tree whose first level
 * holds the event fields from step 2. The user attaches parameter names under an event field to
 * build a mapping. Add and Remove are Command objects whose canDoCommand() checks the current list
 * and tree selections, and the selection listeners call publish() on them. read() applies the name
 * typed in step 3 to that step's type memento, submits it, and stores this step under "step5Info",
 * whose tree model is reused if the page is rebuilt. getMapExpression() turns the tree into one
 * assignment line per mapped event field.
 */
package com.velvedex.response.client.wizard;

import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCList;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.WizardStep;
import com.velvedex.response.dblayer.DynamicOrgNodeBagCustomization;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.TypeMemento;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class EventEnrichWizardStep5 
    extends AbstractEventHandleWizardStep {
  LinePanel panel;
  Box field;
  NCList list;
  JTree etree;
  DefaultTreeModel treeModel;
  DefaultMutableTreeNode root;
  Command addCmd;
  Command removeCmd;
  ActionNodeMemento mo;
  TypeMemento tm;
  String newTypeName;

  public EventEnrichWizardStep5() {

    // Steps 2 and 4 must already be stored. If step 4 has no customization, the list gets a single
    // blank entry.
    EventEnrichWizardStep4 step4 = (EventEnrichWizardStep4) getWizardData().getData(
        "step4Info");

    String eventFields[] = ( (EventEnrichWizardStep2) getWizardData().
                            getData("step2Info")).getEventFields();

    DynamicOrgNodeBagCustomization dbd = step4.getSQLCustomization();

    String[] parameterNames = new String[] {
                   ""};
    if (dbd != null) {
      parameterNames = dbd.getUserParameters().getUserParameterNames();
    }

    list = new NCList(11);
    list.setWidth(150);
    for (int i = 0; i < parameterNames.length; i++) {
      list.addItem(parameterNames[i]);
    }
    // Only addCmd depends on the list selection, so it alone is republished here. The listener
    // dereferences addCmd only when an event fires, after it has been assigned below.
    list.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        addCmd.publish();
      }
    });

    Container dbtable = new Box(BoxLayout.Y_AXIS);
    dbtable.add(new NCLabelArea("Database Fields:"));
    dbtable.add(list);

    //the JTree part
    etree = new JTree();
    // Root node with one child per event field. Mapped parameter names are later added as leaves
    // under these children.
    root = new DefaultMutableTreeNode("ObjectServer");
    for (int i = 0; i < eventFields.length; i++) {
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(eventFields[i]);
      root.add(child);
    }

    EventEnrichWizardStep5 step5 = (EventEnrichWizardStep5) getWizardData().
        getData(
        "step5Info");

    // A stored step 5 supplies its tree model, including earlier mappings, in place of the fresh
    // root. getRowCount() is read on every pass, so rows revealed by each expansion are expanded
    // too.
    if (step5 != null) {
      treeModel = (DefaultTreeModel) step5.getCurrTreeModel();
      etree.setModel(treeModel);
      for (int i = 0; i < etree.getRowCount(); i++) {
        etree.expandRow(i);
      }
    } else {
      treeModel = new DefaultTreeModel(root);
      etree.setModel(treeModel);
    }

    JScrollPane sp = new JScrollPane();

    etree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        addCmd.publish();
        removeCmd.publish();
      }
    });
    // With single selection, getLastSelectedPathComponent() names the one target node used by both
    // commands.
    etree.getSelectionModel().setSelectionMode(TreeSelectionModel.
                                               SINGLE_TREE_SELECTION);
    etree.setVisibleRowCount(10);
    etree.setBackground(AwtUtils.netcoolTextBGColor);
    etree.setCellRenderer(new InnerTreeCellRenderer());
    etree.putClientProperty("JTree.lineStyle", "Angled");

    Container eventTree = new Box(BoxLayout.Y_AXIS);
    eventTree.add(new NCLabelArea("Event Fields:"));
    sp.setViewportView(etree);
    sp.setPreferredSize(new Dimension(190, 200));
    eventTree.add(sp);

    //the buttons for moving etc

    addCmd = new Command() {
      // Adds only the list's single selected value under the selected tree node.
      public boolean doit(Object o) {
        Object selectedEv = list.getSelectedValue();

        if (selectedEv == null || etree.getLastSelectedPathComponent() == null) {
          return false;
        }

        addObject(selectedEv);
        return true;
      }

      public boolean canDoCommand() {
        // Disabled for the root, so a parameter can be attached only under an event field or a
        // node below it.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) etree.
            getLastSelectedPathComponent();

        if ( (selectedNode == null) ||
            selectedNode.equals(treeModel.getRoot())) {
          return false;
        }

        if (list.getSelectedValue() == null) {
          return false;
        }

        return true;
      }

      public String getText() {
        return "Add >>";
      }

      public String getDescription() {
        return "Add table fields into mapping expresion";
      }
    };

    removeCmd = new Command() {
      public boolean doit(Object o) {
        removeCurrentNode();
        return true;
      }

      public boolean canDoCommand() {
        // Enabled only for nodes below the event-field level, that is mapped parameter names, so
        // event fields and the root cannot be removed.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) etree.
            getLastSelectedPathComponent();

        DefaultMutableTreeNode treeRoot = (DefaultMutableTreeNode) treeModel.
            getRoot();

        if ( (selectedNode == null) || selectedNode.equals(treeRoot)) {
          return false;
        }
        if (selectedNode.getParent().equals(treeRoot)) {
          return false;
        }
        return true;
      }

      public String getText() {
        return "<< Remove";
      }

      public String getDescription() {
        return "Remove table fields from mapping expresion";
      }
    };

    NCPanel addRemoveButtons = new NCPanel();
    addRemoveButtons.setLayout(new BoxLayout(addRemoveButtons, BoxLayout.Y_AXIS));
    addRemoveButtons.setPreferredSize(new Dimension(110, 240));
    addRemoveButtons.add(Box.createVerticalStrut(10));
    Dimension d = new Dimension(100, 23);
    addRemoveButtons.add(new CmdButton(d, addCmd));
    addRemoveButtons.add(Box.createVerticalStrut(8));
    addRemoveButtons.add(new CmdButton(d, removeCmd));

    Container middle = new Box(BoxLayout.X_AXIS);
    middle.add(Box.createHorizontalStrut(10));
    middle.add(addRemoveButtons);
    middle.add(Box.createHorizontalStrut(10));

    field = new Box(BoxLayout.X_AXIS);
    field.add(Box.createVerticalStrut(2));
    field.add(dbtable);
    field.add(middle);
    field.add(eventTree);
    field.add(Box.createVerticalStrut(3));
  }

  @Override
  public String getName() {
    return "Event Enrichment Wizard - Event Mapping.  Step 5 of 6";
  }

  @Override
  public WizardStep getPreviousStep() {
    return new EventEnrichWizardStep4();
  }

  @Override
  public WizardStep getNextStep() {
    return new EventEnrichWizardStep6();
  }

  @Override
  public Component getConcreteComponent() {
    if (panel == null) {
      panel = new LinePanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      NCPanel tLp = new NCPanel();
      tLp.setLayout(new FlowLayout(FlowLayout.LEFT));
      tLp.setPreferredSize(new Dimension(490, 40));
      tLp.add(new NCLabelArea(
          "Select one or more database fields and a single event field, and use the Add button to create a mapping between them."));
      panel.add(tLp);
      panel.add(Box.createVerticalStrut(10));
      panel.add(field);
    }
    return panel;
  }

  @Override
  public void read() throws Exception {
    EventEnrichWizardStep3 step3 = (EventEnrichWizardStep3) getWizardData().
        getData("step3Info");
    if (step3 != null) {
      tm = step3.getTypeMemento();
      newTypeName = step3.getTypeName();
    }

    // The type is renamed only when the typed name differs and is non-empty. For example, a
    // memento named "NewType@…" with "Customers" typed becomes "Customers" and is flagged
    // modified.
    if (!newTypeName.equals(tm.getName()) && !newTypeName.equals("")) {
      tm.setModified(true);
      tm.setName(newTypeName);
    }

    // The memento is submitted even when its name is unchanged.
    ORBClient.acceptTypeMemento(tm);

    getWizardData().putData("step5Info", this);
  }

  @Override
  public void cleanup() {
    ( (EventEnrichWizardStep3) getWizardData().getData("step3Info")).cleanup();
  }

  private TreeModel getCurrTreeModel() {
    return etree.getModel();
  }

  private void addObject(Object child) {

    DefaultMutableTreeNode parentNode = null;
    DefaultMutableTreeNode childNode = null;

    parentNode = (DefaultMutableTreeNode) etree.getLastSelectedPathComponent();

    // Repeats the root check from addCmd's canDoCommand(), so adding under the root is a no-op.
    if (parentNode == null || parentNode.equals(treeModel.getRoot())) {
      return;
    }

    childNode = new DefaultMutableTreeNode(child);
    // Duplicates are compared by the string form of existing children. Mapping "ID" twice under
    // one event field is ignored, but the same name may sit under several event fields.
    Enumeration en = parentNode.children();
    // skip fields that are already mapped to this event field
    while (en.hasMoreElements()) {
      String existingChild = en.nextElement().toString();
      if (existingChild.equals(child)) {
        return;
      }
    }
    // Marks the new node as a leaf, so nothing can be nested below a mapped parameter.
    childNode.setAllowsChildren(false);
    treeModel.insertNodeInto(childNode,
                             parentNode, parentNode.getChildCount());

    TreeNode[] nodes = treeModel.getPathToRoot(childNode);
    TreePath path = new TreePath(nodes);
    etree.scrollPathToVisible(path);
    treeModel.nodeStructureChanged(childNode);
  }

  private void removeCurrentNode() {
    DefaultMutableTreeNode currentNode = null;

    currentNode = (DefaultMutableTreeNode) etree.getLastSelectedPathComponent();

    if (currentNode == null) {
      return;
    }
    // Children of the root are event fields and are kept even if this is called directly.
    if (currentNode.getParent().equals(treeModel.getRoot())) {
      return;
    }

    if (currentNode.getParent() != null) {
      treeModel.removeNodeFromParent(currentNode);
    }
  }

  String getTypeName() {
    return newTypeName;
  }

  String getMapExpression() {
    // Walks each event field in tree order. For a field "Node" with leaves "host" and "ip", it
    // builds "@Node=' '+ OrgNode.host + OrgNode.ip;" plus a newline. Fields with no leaves add
    // nothing, and an empty tree yields an empty string.
    Enumeration en = ( (DefaultMutableTreeNode) treeModel.getRoot()).children();
    String result = "";
    while (en.hasMoreElements()) {
      TreeNode chNode = (TreeNode) en.nextElement();
      String enMap = "";
      if (chNode.getChildCount() > 0) {
        enMap = "@" + chNode.toString() + "=' '+";
        for (int i = 0; i < chNode.getChildCount(); i++) {
          TreeNode leaf = chNode.getChildAt(i);
          if (i == 0) {
            enMap = enMap + " OrgNode." + leaf;
          } else {
            enMap = enMap + " + OrgNode." + leaf;
          }
        }
      }
      if (! (enMap.equals(""))) {
        result = result + enMap + ";\n";
      }
    }
    return result;
  }

  TypeMemento getTypeMemento() {
    return tm;
  }
}
