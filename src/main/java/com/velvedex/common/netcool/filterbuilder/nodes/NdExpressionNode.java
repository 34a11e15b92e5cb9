/*
 * Leaf filter node holding one Expression, printed in parentheses with a not wrapper when negated.
 * Adding AND or OR replaces this leaf in its parent with an operator whose left child is this leaf
 * and whose right child is a new condition.
 */
package com.velvedex.common.netcool.filterbuilder.nodes;

import com.velvedex.common.netcool.filterbuilder.Expression;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.Debug;

public class NdExpressionNode extends NdNode
{
  public NdExpressionNode(Tree tree, Expression exp)
  {
    this.tree = tree;
    this.exp = exp;
    kind = CONDITION;
    imageName = "condition.gif";
  }

  public String getText()
  {
    Debug.assert_(exp != null);
    return exp.getCanonicalForm();
  }

  public String getPrintableForm()
  {
    Debug.assert_(exp != null);
    if (negated)
      return "( not ( " + exp.getCanonicalForm() + " ) )";
    else
      return "( " + exp.getCanonicalForm() + " )";
  }

  public Expression getExpression()
  {
    Debug.assert_(exp != null);
    return exp;
  }

  public void setExpression(Expression exp)
  {
    this.exp = exp;
  }

  public String toString()
  {
    return "condition [" + getText() + "]";
  }

  public void addAndNode() throws Exception
  {
    addOperatorNode(AND, null, null);
  }

  public void addOrNode() throws Exception
  {
    addOperatorNode(OR, null, null);
  }

  public void addOperatorNode(int kind, Expression lhs, Expression rhs)
          throws Exception
  {
    NdNode parent = (NdNode) super.parent;
    // Only lhs is used, as the new sibling's expression, and rhs is ignored; a null lhs needs a
    // builder reachable through the parent chain.
    if (lhs == null)
      lhs = parent.getEB().getDefaultExpression();
    shallowRemoveFromView();
    parent.removeChild(this);
    tree.addTreeAsChild(parent, new NdOperatorNode(tree, kind, this,
            new NdExpressionNode(tree, lhs)));
    // This node now sits under the new operator, so publishing still climbs to the root.
    publish();
  }
}
