/*
 * Top of a filter tree, owning the display label, the ExpressionBuilder that supplies default
 * expressions, and the publisher that tells subscribers when the filter changes. It holds at most
 * one child, whose printable form is the whole filter, or an empty string when there is none.
 * Changes anywhere below reach its publish through the parent chain, and each subscriber is
 * notified with this root.
 */
package com.velvedex.common.netcool.filterbuilder.nodes;

import com.velvedex.common.netcool.filterbuilder.Expression;
import com.velvedex.common.netcool.filterbuilder.ExpressionBuilder;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Publisher;
import com.velvedex.common.util.Subscriber;

public class NdRootNode extends NdNode implements Publisher
{
  String text;
  BasicPublisher publisher;
  ExpressionBuilder eb;

  public NdRootNode(Tree tree, String text, ExpressionBuilder eb)
  {
    this.tree = tree;
    this.text = text;
    this.eb = eb;
    publisher = new BasicPublisher();
    kind = EMPTYROOT;
    imageName = "root.gif";
  }

  // start Publisher interface
  public void addSubscriber(Subscriber s)
  {
    publisher.addSubscriber(s);
  }

  public void removeSubscriber(Subscriber s)
  {
    publisher.removeSubscriber(s);
  }

  public void removeAllSubscribers()
  {
    publisher.removeAllSubscribers();
  }

  public void publish()
  {
    publisher.notifySubscribers(this);
  }

  // end Publisher interface

  ExpressionBuilder getEB()
  {
    return eb;
  }

  public boolean negatable()
  {
    return false;
  }

  /**
   * The kind comes from the child count rather than from the field set in the constructor: zero
   * children gives EMPTYROOT, one gives ROOT.
   */
  public int getKind()
  {
    Debug.assert_(getCountChildren() < 2);

    if (getCountChildren() == 1)
      return ROOT;
    else
      return EMPTYROOT;
  }

  public String getText()
  {
    return text;
  }

  public void setText(String name)
  {
    this.text = name;
  }

  public String toString()
  {
    return "root [" + text + "]";
  }

  public String getPrintableForm()
  {
    Debug.assert_(getCountChildren() < 2);
    if (getCountChildren() == 1)
      return ((NdNode) children.elementAt(0)).getPrintableForm();
    return "";
  }

  public void addExpressionNode() throws Exception
  {
    addExpressionNode(null);
  }

  public void addExpressionNode(Expression exp) throws Exception
  {
    if (exp == null)
      exp = getEB().getDefaultExpression();
    tree.addTree(this, new NdExpressionNode(tree, exp));
    publish();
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
    if (lhs == null)
      lhs = getEB().getDefaultExpression();
    if (rhs == null)
      rhs = getEB().getDefaultExpression();
    // Both operands become new condition nodes, defaulting from the builder when null, so with a
    // default of canonical form D an empty root gets ( ( D ) and ( D ) ).
    tree.addTree(this, new NdOperatorNode(tree, kind, new NdExpressionNode(
            tree, lhs), new NdExpressionNode(tree, rhs)));
    publish();
  }

  public void removeNode(NdNode node) throws Exception
  {
    // Deleting the only child returns the root to EMPTYROOT, which re-enables the add commands.
    tree.deleteTree(node);
    publish();
  }
}
