/*
 * Adds one condition, built from the expression builder's default expression, under a root that
 * has no child yet; every other node kind disables the command.
 */
package com.velvedex.common.netcool.filterbuilder.commands;

import com.velvedex.common.command.TreeCommand;
import com.velvedex.common.netcool.filterbuilder.nodes.NdNode;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.AwtUtils;

import java.awt.Image;

public class ConditionCmd extends TreeCommand
{
  public ConditionCmd(Tree t)
  {
    super(t);
  }

  public boolean doit(Object param) throws Exception
  {
    NdNode n = (NdNode) tree.getSelectedNode();
    if (n == null)
      return false;
    n.addExpressionNode();
    return true;
  }

  public boolean canDoCommand()
  {
    NdNode n = (NdNode) tree.getSelectedNode();
    if (n == null)
      return false;
    // Only the empty root qualifies, because the root asserts it never holds more than one child.
    switch (n.getKind())
    {
    case NdNode.EMPTYROOT:
      return true;
    default:
      return false;
    }
  }

  public Image getImage()
  {
    return AwtUtils
            .getImage("/COM/velvedex/common/netcool/filterbuilder/images/condition.gif");
  }

  public String getDescription()
  {
    return "Condition";
  }
}
