/*
 * Deletes the selected AND, OR, condition or subquery node by asking its parent to remove it. A
 * root parent simply drops the child, while an operator parent collapses and hands its other child
 * up to the grandparent, e.g. deleting B from ( A and B ) leaves A where the AND was.
 */
package com.velvedex.common.netcool.filterbuilder.commands;

import com.velvedex.common.command.TreeCommand;
import com.velvedex.common.netcool.filterbuilder.nodes.NdNode;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.AwtUtils;

import java.awt.Image;

public class DeleteItCmd extends TreeCommand
{
  public DeleteItCmd(Tree t)
  {
    super(t);
  }

  public boolean doit(Object param) throws Exception
  {
    NdNode n = (NdNode) tree.getSelectedNode();
    if (n == null)
      return false;
    ((NdNode) n.getParent()).removeNode(n);
    return true;
  }

  public boolean canDoCommand()
  {
    NdNode n = (NdNode) tree.getSelectedNode();
    if (n == null)
      return false;
    // A node with no parent has nobody to call removeNode on, so it is refused before the kind
    // check.
    if (n.getParent() == null)
      return false;
    switch (n.getKind())
    {
    case NdNode.AND:
    case NdNode.OR:
    case NdNode.CONDITION:
    case NdNode.SUBQUERY:
      return true;
    case NdNode.ROOT:
    default:
      return false;
    }
  }

  public Image getImage()
  {
    return AwtUtils
            .getImage("/COM/velvedex/common/netcool/filterbuilder/images/delete.gif");
  }

  public String getDescription()
  {
    return "Delete Tree Item";
  }
}
