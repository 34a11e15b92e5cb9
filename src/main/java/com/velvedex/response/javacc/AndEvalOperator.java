/*
 * Computes the logical AND of two Boolean operands. A null on either side gives false before any
 * cast. A non-null operand that is not a Boolean raises VMEParseException naming that operand.
 */
package com.velvedex.response.javacc;

/** An operator that evaluates the logical AND operation. */
class AndEvalOperator implements BinaryEvalOperator {
  
  // Evaluates using logical AND.
  public Object eval(Object left, Object right) throws VMEParseException {  
    if (left == null || right == null) return new Boolean(false); 
    Boolean leftBool;  
    try { leftBool = (Boolean)left; } 
    catch (ClassCastException e) {
      throw new VMEParseException("Binary AND evaluation error: " 
                                 + left + " must be a Boolean.");
    } 
    Boolean rightBool;  
    try { rightBool = (Boolean)right; } 
    catch (ClassCastException e) {
      throw new VMEParseException("Binary AND evaluation error: " 
                                 + right + " must be a Boolean.");
    } 
    return new Boolean(leftBool.booleanValue() && rightBool.booleanValue());
  }
}
