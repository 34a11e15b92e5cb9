/*
 * Base for every filter tree node, carrying the kind, negation flag, optional Expression and image
 * name, with defaults that subclasses override; the add and remove operations do nothing here.
 * Builder lookup and change notification both climb the parent chain, and the root node overrides
 * both to end that climb.
 */
package com.velvedex.common.netcool.filterbuilder.nodes;

import com.velvedex.common.netcool.filterbuilder.Expression;
import com.velvedex.common.netcool.filterbuilder.ExpressionBuilder;
import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.util.AwtUtils;

import java.awt.Image;

public abstract class NdNode extends NodeInTree
{
  protected Expression exp = null;
  protected String imageName;
  protected boolean negated;
  protected int kind;

  public static final int ROOT = 0x1;
  public static final int AND = 0x2;
  public static final int OR = 0x4;
  public static final int CONDITION = 0x8;
  public static final int SUBQUERY = 0x10;
  public static final int EMPTYROOT = 0x20;

  public Image getImage()
  {
    if (imageName != null)
    {
      String base = "/com/velvedex/common/netcool/filterbuilder/images/";
      // A negated node uses the same image name prefixed with not, e.g. and.gif becomes
      // notand.gif.
      if (negated)
        return AwtUtils.getImage(base + "not" + imageName);
      else
        return AwtUtils.getImage(base + imageName);
    } else
      return AwtUtils
              .getImage("/com/velvedex/common/netcool/filterbuilder/images/empty.gif");
  }

  public void onSelection()
  {
    ExpressionBuilder eb = getEB();
    if (eb != null)
      if (exp != null)
      {
        eb.setEnabled(true);
        eb.setExpression(exp);
      } else
        eb.setEnabled(false);
  }

  public int getKind()
  {
    return kind;
  }

  public boolean negatable()
  {
    return true;
  }

  public void negate()
  {
    if (negatable())
    {
      negated = !negated;
      if (view != null)
        shallowUpdateView();
      publish();
    }
  }

  public abstract String getPrintableForm();

  public void addExpressionNode() throws Exception
  {
  }

  public void addExpressionNode(Expression exp) throws Exception
  {
  }

  public void addAndNode() throws Exception
  {
  }

  public void addOrNode() throws Exception
  {
  }

  public void addOperatorNode(int kind, Expression lhs, Expression rhs)
          throws Exception
  {
  }

  public void removeNode(NdNode node) throws Exception
  {
  }

  ExpressionBuilder getEB()
  {
    NodeInTree parent = getParent();
    // A parent that is null or not an NdNode ends the climb, so a detached subtree gets no
    // builder.
    if (!(parent instanceof NdNode))
      return null;
    return ((NdNode) parent).getEB();
  }

  public void publish()
  {
    NodeInTree parent = getParent();
    if (!(parent instanceof NdNode))
      return;
    ((NdNode) parent).publish();
  }
}
