/*
 * Deletes the selected tree node with shallowDeleteTree and remembers both the node and the
 * position that call returns, so undo can add the node back at that position with addTree.
 */
package com.velvedex.common.command;

import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.tree.Tree;

import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;

public class ShallowDeleteCmd extends TreeCommand
{

  protected NodeInTree where, node = null;

  public ShallowDeleteCmd (Tree t)
  {
    super(t);
    where = null;
  }

  protected boolean doit (Object obj) throws Exception
  {
    node = tree.getSelectedNode();
    where = tree.shallowDeleteTree(node);
    return where != null;
  }

  public boolean
  canDoCommand()
  { return tree.canDeleteTree(); }

  protected boolean undoit(Object obj) throws Exception
  {
    if(node == null) return false;
    boolean r = tree.addTree(where, node) != null;
    where = null;
    node = null;
    return r;
  }

  public boolean
  canUnDoCommand()
  {
    if(node == null) return false;
    return tree.canAddTree(where, node);
  }

  public String getText() { return "Delete"; }

  public String
  getDescription()
  { return "Delete the selected item"; }

  public MenuShortcut
  getMenuShortcut ()
  { return new MenuShortcut (KeyEvent.VK_D); }

}
