/*
 * Adds an AND branch at the selected filter node, enabled for OR, condition, subquery and
 * empty-root nodes; an OR node is switched to AND in place, a condition is wrapped with a new
 * default condition, and an empty root gets an AND of two default conditions.
 */
package com.velvedex.common.netcool.filterbuilder.commands;

import com.velvedex.common.command.TreeCommand;
import com.velvedex.common.netcool.filterbuilder.nodes.NdNode;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.AwtUtils;

import java.awt.Image;

public class AndCmd extends TreeCommand
{
  public AndCmd(Tree t)
  {
    super(t);
  }

  public boolean doit(Object param) throws Exception
  {
    NdNode n = (NdNode) tree.getSelectedNode();
    if (n == null)
      return false;
    n.addAndNode();
    // The selection is read again after the add, since the earlier reference may no longer be the
    // selected node.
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
    // A root that already holds its one child reports ROOT, not EMPTYROOT, so it is excluded here.
    switch (n.getKind())
    {
    case NdNode.OR:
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
            .getImage("/COM/velvedex/common/netcool/filterbuilder/images/and.gif");
  }

  public String getDescription()
  {
    return "Add AND branch";
  }
}
