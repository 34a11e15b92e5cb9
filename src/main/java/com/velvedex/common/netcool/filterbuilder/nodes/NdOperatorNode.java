/*
 * Inner AND/OR node built with two children, printing as ( left op right ) and optionally wrapped
 * in not. Changing the operator works in place, while removing one child collapses this node so
 * its other child takes its place under the grandparent.
 */
package com.velvedex.common.netcool.filterbuilder.nodes;

import com.velvedex.common.netcool.filterbuilder.Expression;
import com.velvedex.common.tree.Tree;

public class NdOperatorNode extends NdNode
{
  public NdOperatorNode(Tree tree, int kind, NdNode lhs, NdNode rhs)
  {
    this.tree = tree;
    this.kind = kind;
    switch (this.kind)
    {
    case AND:
      imageName = "and.gif";
      break;
    case OR:
      imageName = "or.gif";
      break;
    }
    // rhs goes in first, so index 0 holds rhs and index 1 holds lhs, which getPrintableForm reads
    // first.
    addChild(rhs);
    addChild(lhs);
  }

  public String getText()
  {
    if (kind == AND)
      return (negated ? "not and" : "and");
    else if (kind == OR)
      return (negated ? "not or" : "or");
    else
      return "";
  }

  public String getCanonicalForm()
  {
    switch (kind)
    {
    case AND:
      return "and";
    case OR:
      return "or";
    default:
      return "";
    }
  }

  public String getPrintableForm()
  {
    StringBuffer b = new StringBuffer("( ");
    if (negated)
      b.append("not ( ");

    // E.g. lhs A and rhs B under AND give ( ( A ) and ( B ) ), or ( not ( ( A ) and ( B ) ) ) when
    // negated.
    b.append(((NdNode) children.elementAt(1)).getPrintableForm());
    b.append(" " + getCanonicalForm() + " ");
    b.append(((NdNode) children.elementAt(0)).getPrintableForm());

    b.append(" )");
    if (negated)
      b.append(" )");
    return b.toString();
  }

  public void addOrNode()
  {
    addOperatorNode(OR, null, null);
  }

  public void addAndNode()
  {
    addOperatorNode(AND, null, null);
  }

  public void addOperatorNode(int kind, Expression lhs, Expression rhs)
  {
    // The operands are ignored and only the operator changes; any kind other than AND takes the OR
    // image.
    this.kind = kind;
    imageName = (kind == AND ? "and.gif" : "or.gif");
    shallowUpdateView();
    publish();
  }

  public void removeNode(NdNode node) throws Exception
  {
    NdNode parent = (NdNode) super.parent;
    deepRemoveFromView();
    removeChild(node);
    // Once the deleted child is gone, the first remaining child is the survivor that replaces this
    // node.
    NdNode remaining = (NdNode) children().nextElement();
    removeChild(remaining);
    parent.removeChild(this);
    tree.addTreeAsChild(parent, remaining);
    remaining.shallowExpandInView();
    // This node has left the tree, so the notification starts from the parent.
    parent.publish();
  }
}
