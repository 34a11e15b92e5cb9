/*
 * Toggles the negation flag on the selected node and is enabled whenever the node reports itself
 * negatable, which the root never does. Running it twice restores the original form, e.g. ( not (
 * X ) ) back to ( X ).
 */
package com.velvedex.common.netcool.filterbuilder.commands;

import com.velvedex.common.command.TreeCommand;
import com.velvedex.common.netcool.filterbuilder.nodes.NdNode;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.AwtUtils;

import java.awt.Image;

public class NegateCmd extends TreeCommand
{
  public NegateCmd(Tree t)
  {
    super(t);
  }

  public boolean doit(Object param) throws Exception
  {
    NdNode n = (NdNode) tree.getSelectedNode();
    if (n == null)
      return false;
    n.negate();
    return true;
  }

  public boolean canDoCommand()
  {
    NdNode n = (NdNode) tree.getSelectedNode();
    if (n == null)
      return false;
    return n.negatable();
  }

  public Image getImage()
  {
    return AwtUtils
            .getImage("/COM/velvedex/common/netcool/filterbuilder/images/not.gif");
  }

  public String getDescription()
  {
    return "Negate expression";
  }
}
