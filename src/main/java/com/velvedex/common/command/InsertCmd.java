/*
 * Adds a new child under the selected tree node and keeps that child so undo can delete it again.
 */
package com.velvedex.common.command;

import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.tree.Tree;

import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;

public class InsertCmd extends TreeCommand
{

  protected NodeInTree node = null;

  public InsertCmd(Tree t) { super(t); }

  protected boolean doit(Object obj)
    throws Exception
  {
    // The selected node's children are shown first so the new child appears in the expanded view.
    tree.getSelectedNode().shallowExpandInView();
    // A null result means nothing was inserted, and doit then reports failure.
    node = tree.insertNewChild();

    return node != null;
  }

  public boolean
  canDoCommand()
  { return tree.canInsertNewChild(); }

  protected boolean undoit(Object obj)
    throws Exception
  {
    if(node == null) return false;
    boolean r = tree.deleteTree(node) != null;
    // Clearing the node allows only one undo per insert: canUnDoCommand returns false afterwards.
    node = null;
    return r;
  }

  public boolean
  canUnDoCommand()
  {
    if(node == null) return false;
    return tree.canDeleteTree(node);
  }

  public String getText() { return "Add Child"; }

  public String
  getDescription()
  { return "Insert a child to the selected node"; }

  public MenuShortcut
  getMenuShortcut() { return new MenuShortcut(KeyEvent.VK_I); }

}
