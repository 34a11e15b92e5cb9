/*
 * Edits one column-operator-value expression through three choosers and writes every change into
 * the expression node selected in the tree. Choosing a column rebuilds the operator list for that
 * column's type and resets the value chooser; choosing an operator switches the value chooser
 * between single and list input. Value edits reach update through the value chooser's
 * subscription, and each update stores a fresh Expression on the node, refreshes its view and
 * publishes it.
 */
package com.velvedex.common.netcool.filterbuilder;

import com.velvedex.common.awt.ChoicePanel;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.netcool.FieldIfc;
import com.velvedex.common.netcool.filterbuilder.nodes.NdExpressionNode;
import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.Subscriber;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Builds and displays an Expression.  The value can be fudged, and
 * the currently selected Column and Operator can also be fudged.
 * Each change in the Expression cascades through to the tree.
 *
 */

public class ExpressionBuilder extends NCGroupBox implements Subscriber {
  // Instance fields =============================================================
  private Tree tree;

  private ChoicePanel columnChooser;
  private ChoicePanel operatorChooser;
  private ValueChooser valueChooser;

  private FieldIfc defaultColumn;
  private Operator defaultOp;

  // Constructors ================================================================
  public ExpressionBuilder(Tree t, FieldIfc[] columnList) {
    this.tree = t;
    // columnList must hold at least one column; the first is the default used when disabling and
    // in getDefaultExpression.
    this.defaultColumn = columnList[ 0];
    this.defaultOp = Operator.EQUAL;

    // Set up column chooser
    columnChooser = new ChoicePanel("Column");
    columnChooser.addItems(columnList);
    columnChooser.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ev) {
        // only handling selections
        if (ev.getStateChange() == ItemEvent.SELECTED) {
          FieldIfc currentColumn = (FieldIfc) columnChooser.getSelectedItem();

          if (currentColumn == null)
            return;
          // changeField resets the operator and value, so the node is updated only afterwards,
          // with that reset state.
          changeField(currentColumn);
          update(null, null);
        }
      }
    });

    // Set up operator chooser
    operatorChooser = new ChoicePanel("Operator");
    // Numeric and date columns get the ordering comparisons; other columns get like and not like
    // instead.
    if (defaultColumn.isNumeric() || defaultColumn.isDate()) {
      operatorChooser.addItems(Operator.numericOps);
    }
    else {
      operatorChooser.addItems(Operator.stringOps);
    }
    operatorChooser.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ev) {
        // only handling selections
        if (ev.getStateChange() != ItemEvent.SELECTED)
          return;
        Operator currentOp = (Operator) operatorChooser.getSelectedItem();

        if (currentOp == null)
          return;
        changeOperator(currentOp);
        update(null, null);
      }
    });

    // Set up value chooser
    valueChooser = new ValueChooser(defaultColumn);
    valueChooser.addSubscriber(this);

    this.setLayout(new PackerLayout());
    add("col;side=top;anchor=w", columnChooser);
    add("op;side=top;anchor=w", operatorChooser);
    add("val;side=top;anchor=w", valueChooser);
    // Starts disabled, which also selects the default column and operator.
    setEnabled(false);
  }

  public void setExpression(Expression expr) {
    if (expr != null) {
      // The field is set first because changeField replaces the operator list and value; setting
      // the operator and then the value afterwards keeps them from being reset.
      changeField(expr.getColumn());
      changeOperator(expr.getOperator());
      valueChooser.setValue(expr.getValue());
      update(null, null);
    }
  }

  public Expression getCurrentExpression() {
    // Built from the choosers' live selections on each call; for in and not in the value is the
    // chooser's list.
    return new Expression((FieldIfc) columnChooser.getSelectedItem(), (Operator) operatorChooser.getSelectedItem(), valueChooser.getValue());
  }

  public Expression getDefaultExpression() {
    return new Expression(defaultColumn, defaultOp, valueChooser.getDefaultValueFor(defaultColumn));
  }

  // Public methods ============================================================


  public void setEnabled(boolean enabled) {
    // Disabling also puts the choosers back to the default column and operator.
    if (!enabled) {
      columnChooser.setSelectedItem(defaultColumn);
      operatorChooser.setSelectedItem(defaultOp);
    }
    columnChooser.setEnabled(enabled);
    operatorChooser.setEnabled(enabled);
    valueChooser.setEnabled(enabled);
  }

  /**
   * Methods of the Subscriber interface ---------------------------------------
   */
  public void update(Object obj, Object arg) {
    // I get updates from either the value panel or from the currently
    // selected tree node.  In both cases, I want to update the
    // NdExpression node currently selected. From the tree.
    NodeInTree sel = tree.getSelectedNode();
    NdExpressionNode en;

    if (sel != null) {
      // A selection other than an expression node, like no selection at all, leaves the tree
      // untouched.
      if (!(sel instanceof NdExpressionNode))
        return;
      en = (NdExpressionNode) sel;
      en.setExpression(getCurrentExpression());
      en.shallowUpdateView();
      en.publish();
    }
  }

  // Private methods ==========================================================
  private void changeField(FieldIfc newField) {
    if (!newField.equals( (FieldIfc) columnChooser.getSelectedItem()))
      columnChooser.setSelectedItem(newField);
    operatorChooser.removeAllItems();
    if (newField.isNumeric() || newField.isDate()) {
      operatorChooser.addItems(Operator.numericOps);
    }
    else {
      operatorChooser.addItems(Operator.stringOps);
    }
    // EQUAL is in both operator lists, so it can be selected after either rebuild.
    operatorChooser.setSelectedItem(defaultOp);
    valueChooser.updateForNewField(newField);
  }

  private void changeOperator(Operator newOp) {
    if (!newOp.equals( (Operator) operatorChooser.getSelectedItem()))
      operatorChooser.setSelectedItem(newOp);
    valueChooser.updateForNewOperator(newOp);
  }

}
