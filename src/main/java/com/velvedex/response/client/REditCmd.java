/*
 * Tree command that opens the selected tree node for editing. It is enabled only when the tree
 * reports that the node can be edited. When run, it posts a status message to the Data Manager
 * frame and then calls the node's edit method. Its button shows only the icon, and it carries the
 * E shortcut.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.TreeCommand;
import com.velvedex.common.tree.Tree;

import java.awt.Image;
import java.awt.MenuShortcut;

public class REditCmd extends TreeCommand
{

  public REditCmd(Tree tree)
  {
    super(tree);
  }

  protected boolean
  doit(Object arg) throws Exception
  {
    // open the node in editing mode
    Response.status("Initializing Data Item Editor", Response.getDataManagerFrame());
    tree.getSelectedNode().edit();
    return true;
  }

  public boolean
  canDoCommand()
  {
    return tree.canEditNode();
  }

  public String
  getText()
  {
    return "Edit";
  }

  public String
  getDescription()
  {
    return "Edit";
  }

  public boolean
  displayButtonText()
  {
    return false;
  }

  public MenuShortcut
  getMenuShortcut()
  {
    return new MenuShortcut(java.awt.event.KeyEvent.VK_E);
  }

  public Image
  getImage()
  {
    return ORBClient.getImage("notes.gif", true);
  }


  public String
  getStatusBefore()
  {
    return "Initializing Editor ...";
  }

  public String
  getStatusAfter()
  {
    return "";
  }
}
