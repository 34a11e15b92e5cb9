/*
 * Adds an OR branch at the selected filter node, enabled for AND, condition, subquery and
 * empty-root nodes; an AND node is switched to OR in place, a condition is wrapped with a new
 * default condition, and an empty root gets an OR of two default conditions.
 */
package com.velvedex.common.netcool.filterbuilder.commands;

import com.velvedex.common.command.TreeCommand;
import com.velvedex.common.netcool.filterbuilder.nodes.NdNode;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.AwtUtils;

import java.awt.Image;

public class OrCmd extends TreeCommand
{
  public OrCmd(Tree t)
  {
    super(t);
  }

  public boolean doit(Object param) throws Exception
  {
    NdNode n = (NdNode) tree.getSelectedNode();
    if (n == null)
      return false;
    n.addOrNode();
    // The selection is fetched afresh after the add, as the earlier reference may not be the
    // selected node any more; the parent is selected first, then the node, which is expanded one
    // level.
    n = (NdNode) tree.getSelectedNode();
    n.getParent().selectInView();
    n.selectInView();
    n.shallowExpandInView();
    return true;
  }

  public boolean canDoCommand()
  {
    NdNode n = (NdNode) tree.getSelectedNode();
    if (n == null)
      return false;
    switch (n.getKind())
    {
    case NdNode.AND:
    case NdNode.CONDITION:
    case NdNode.SUBQUERY:
    case NdNode.EMPTYROOT:
      return true;
    default:
      return false;
    }
  }

  public Image getImage()
  {
    return AwtUtils
            .getImage("/COM/velvedex/common/netcool/filterbuilder/images/or.gif");
  }

  public String getDescription()
  {
    return "Add OR branch";
  }
}
