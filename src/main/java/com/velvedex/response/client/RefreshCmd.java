/*
 * Tree command that rebuilds the selected node of the tree. It is enabled only when the tree says
 * the node can be built. It is listed as "Refresh" in the Edit menu with the R shortcut, and its
 * button shows only the icon.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.TreeCommand;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.Debug;

import java.awt.Image;
import java.awt.MenuShortcut;

public class RefreshCmd extends TreeCommand
{
  public RefreshCmd(Tree tree)
  {
    super(tree);
  }

  protected boolean 
  doit(Object arg) throws Exception
  {
    // Debug trace that marks each run before the rebuild.
    Debug.println("RefreshCmddoit");
    tree.getSelectedNode().rebuild();
    return true;
  }

  public boolean
  canDoCommand()
  {
    return tree.canBuildNode();
  }

  public boolean
  displayButtonText()
  {
    return false;
  }

  public String
  getText()
  {
    return "Refresh";
  }

  public Image
  getImage()
  {
    return ORBClient.getImage("Refresh.gif", true);
  }

  public String
  getDescription()
  {
    return "Refresh the tree from the selected node";
  }

  public MenuShortcut
  getMenuShortcut()
  {
    return new MenuShortcut(java.awt.event.KeyEvent.VK_R);
  }

  public String
  getMenuName()
  {
    return "Edit";
  }


  public String
  getMenuItemText()
  {
    return "Refresh";
  }
}
