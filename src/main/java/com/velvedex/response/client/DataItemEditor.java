package com.velvedex.response.client;

import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NoBlankSpaceTextInput;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.InsertCmd;
import com.velvedex.common.command.ShallowDeleteCmd;
import com.velvedex.common.dialog.StringChoiceDialog;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.editor.ViewerSwitcher;
import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.memento.TypeMemento;
import com.velvedex.response.nodes.NdOrgNodeMementoRoot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * The Data Manager's content: the tree of data types and their data items on the left (with the
 * filter and impact path selectors), the viewer of the selected item on the right, and the
 * commands on data items (new, edit, delete, refresh) and on types (new, edit). The commands show
 * as toolbar buttons, in the frame's menus and in the tree's right-click menus.
 */
public class DataItemEditor implements Viewer, AvailableCommandContext
{
  Tree tree = new Tree();
  ViewerSwitcher viewer = new ViewerSwitcher();
  FilterSelector filterSelector = new FilterSelector();
  ImpactPathSelector impactPathSelector = new ImpactPathSelector();
  NdOrgNodeMementoRoot root;
  /**
   * The order of adding sets the order of enumerateAvailableCommands and of the publish calls.
   */
  Vector commands = new Vector();
  NCPanel panel = new NCPanel(new BorderLayout());

  public DataItemEditor() throws Exception
  {
    Command newC = new InsertCmd(tree)
    {
      public String getText() { return "New"; }
      public String getDescription() { return "New data item of the selected type"; }
      public Image getImage() { return ORBClient.getImage("NewDataItem.gif", true); }
      public String getMenuName() { return "Data"; }
    };
    // Keeps REditCmd's own text and image; only the menu is set.
    Command editC = new REditCmd(tree)
    {
      public String getMenuName() { return "Data"; }
    };
    Command deleteC = new ShallowDeleteCmd(tree)
    {
      public Image getImage() { return ORBClient.getImage("DeleteOrgNode.gif", true); }
      public String getMenuName() { return "Data"; }
    };
    // The refresh command keeps its own menu name.
    Command refreshC = new RefreshCmd(tree);
    Command newTypeC = new Command()
    {
      public boolean doit(Object o) throws Exception
      {
        return newType();
      }
      public String getText() { return "New Type"; }
      public String getDescription() { return "Add a new data type"; }
      public Image getImage() { return ORBClient.getImage("Types.gif", true); }
      public String getMenuName() { return "Data"; }
    };
    Command editTypeC = new Command()
    {
      // The command is enabled only while a type node is selected. doit depends on this, because
      // getSelectedType() would otherwise be null.
      public boolean canDoCommand()
      {
        return getSelectedType() != null;
      }
      public boolean doit(Object o) throws Exception
      {
        new EditorWindow(ORBClient.getTypeMemento(getSelectedType().getName(), true)).setVisible(true);
        return true;
      }
      public String getText() { return "Edit Type"; }
      public String getDescription() { return "Edit the selected data type"; }
      public Image getImage() { return ORBClient.getImage("EditType.gif", true); }
      public String getMenuName() { return "Data"; }
    };
    commands.addElement(newC);
    commands.addElement(editC);
    commands.addElement(deleteC);
    commands.addElement(refreshC);
    commands.addElement(newTypeC);
    commands.addElement(editTypeC);

    Dimension d = new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE);
    // Kept in a variable because the root node receives this button.
    CmdButton editB = new CmdButton(d, true, editC);
    LinePanel toolbar = new LinePanel();
    toolbar.setFill(false);
    toolbar.add(new CmdButton(d, true, newC));
    toolbar.add(editB);
    toolbar.add(new CmdButton(d, true, deleteC));
    toolbar.add(new CmdButton(d, true, refreshC));
    toolbar.add(new CmdButton(d, true, newTypeC));
    toolbar.add(new CmdButton(d, true, editTypeC));
    toolbar.add(filterSelector, false);
    toolbar.add(impactPathSelector, true);

    // The root is registered with the tree and added to the view before its children are built and
    // expanded.
    root = new NdOrgNodeMementoRoot(tree, viewer, filterSelector, impactPathSelector, this, editB);
    tree.addBuiltTree(root);
    root.deepAddToView(null);
    root.shallowBuild();
    root.shallowExpandInView();
    // Every tree change republishes all commands, so enabled states such as Edit Type's follow the
    // selection.
    tree.addSubscriber(new com.velvedex.common.util.Subscriber()
    {
      public void update(Object o, Object arg)
      {
        for (int i = 0; i < commands.size(); i++)
          ((Command) commands.elementAt(i)).publish();
      }
    });

    JComponent treeView = (JComponent) tree.getViewComponent();
    treeView.setBackground(AwtUtils.netcoolTextBGColor);
    treeView.setPreferredSize(new Dimension(260, 400));
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeView, viewer.getComponent());
    // The divider matches the tree's preferred width of 260.
    split.setDividerLocation(260);
    panel.add(toolbar, BorderLayout.NORTH);
    panel.add(split, BorderLayout.CENTER);
  }

  /**
   * The type of the selected tree node, or null when a type isn't selected.
   */
  TypeIdentifier getSelectedType()
  {
    NodeInTree n = tree.getSelectedNode();
    // Null when nothing is selected or when the selected node is not a type.
    return n != null && n.getUserObject() instanceof TypeIdentifier ? (TypeIdentifier) n.getUserObject() : null;
  }

  /**
   * Asks for the name and kind of a new type, stores it on the server, shows it in the tree and
   * opens its editor.
   */
  boolean newType() throws Exception
  {
    TypeNameDialog nameDialog = new TypeNameDialog(AwtUtils.getFrame(panel), "Type Name",
        "Please enter the name of the new Type", new NoBlankSpaceTextInput());
    nameDialog.setVisible(true);
    String name = nameDialog.getName();
    // A cancelled dialog (null) or an empty name abandons the new type with nothing stored.
    if (name == null || name.equals(""))
      return false;
    StringChoiceDialog dialog = new StringChoiceDialog(AwtUtils.getFrame(panel),
        "Please choose the Type class", "Please choose the Type class");
    dialog.setChoices(TypeListMementoEditor.orgNodeTypeNamesToDisplay);
    dialog.setVisible(true);
    if (!dialog.getResult())
      return false;
    // The + "" turns the choice into a String; a null choice becomes "null".
    String className = TypeListMementoEditor.getOrgNodeClassForName(dialog.getChoice() + "");
    TypeMemento memento = new TypeMemento();
    memento.setName(name);
    // The chosen class is both the type's only allowed class and its create class.
    memento.setOrgNodeClassNames(new String[] {className});
    memento.setCreateOrgNodeClassName(className);
    // The type is stored before the rebuild so the tree shows it. The editor then opens on the
    // server's copy, fetched by name.
    ORBClient.acceptTypeMemento(memento);
    root.rebuild();
    new EditorWindow(ORBClient.getTypeMemento(name, true)).setVisible(true);
    return true;
  }

  public Enumeration enumerateAvailableCommands()
  {
    return commands.elements();
  }

  public String getName()
  {
    return "Data Manager";
  }

  public Component getComponent()
  {
    return panel;
  }

  public boolean setCurrentObject(Object o) throws Exception
  {
    return viewer.setCurrentObject(o);
  }

  public Object getCurrentObject() throws Exception
  {
    return viewer.getCurrentObject();
  }

  public String getHelpMap()
  {
    return "interface.data.window.dataitemedit";
  }
}
