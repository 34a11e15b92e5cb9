package com.velvedex.common.netcool.filterbuilder;

import com.velvedex.common.netcool.FieldIfc;

/**
 * This is an expression in a filter.  It consists of a Column, an
 * Operator, and a Value.
 *
 */

public class Expression {
  protected FieldIfc column;
  protected Operator operator;
  protected Value value;

  public Expression(FieldIfc column, Operator operator, Value value) {
    this.column = column;
    this.operator = operator;
    this.value = value;
  }


  public void setColumn(FieldIfc column) {
    this.column = column;
  }

  public void setOperator(Operator op) {
    operator = op;
  }

  public void setValue(Value value) {
    this.value = value;
  }

  public FieldIfc getColumn() {
    return column;
  }

  public Operator getOperator() {
    return operator;
  }

  public Value getValue() {
    return value;
  }

  /**
   * Returns a canonical form of this object.
   * <p>
   *
   * @return a String representing this expression.
   */
  public String getCanonicalForm() {
    // Builds "column operator value", for example "Severity = 3" or "Node in ('a','b')", using the
    // operator's short form.
    return (new StringBuffer()).append(column.getName()).append(" ").append(operator.getShortName()).append(" ").append( value.getFormattedText()).toString();
  }

  public String toString() {
    // Debugging form only; unlike getCanonicalForm it does not produce filter text.
    return (new StringBuffer()).append("Expression: ").append( column).append( ", ").append( operator).append( ", ").append( value).toString();
  }


}
