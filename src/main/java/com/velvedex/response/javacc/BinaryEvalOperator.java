package com.velvedex.response.javacc;

/** An object that evaluates a binary mathematical operation. */
interface BinaryEvalOperator {
  
  /** Evaluates a binary mathematical operation, using left and right
   * as the operands.
   * @param left The left operand to the binary expression.
   * @param right The rght operand to the binary expression.
   * @return The result of evaluating the binary expression. Evaluations 
   * that fail will return the string representation of the expression.
   * @throws VMEParseException If an error occurs during evaluation, such 
   * as a bad pattern during a LIKE operation.
   */
  public Object eval(Object left, Object right) throws VMEParseException;
     
}
