package com.velvedex.response.javacc;

/** An operator that evaluates the logical OR operation. */
class OrEvalOperator implements BinaryEvalOperator {
  
  // Evaluates using logical OR; operands that are not Booleans count as false.
  public Object eval(Object left, Object right) throws VMEParseException {  
    // Unlike AND, a null or non-Boolean operand is quietly treated as false, so OR never throws.
    Boolean leftBool;  
    try { leftBool = (Boolean)left; } 
    catch (ClassCastException e) { leftBool = new Boolean(false); } 
    if (leftBool == null) leftBool = new Boolean(false);
    Boolean rightBool;  
    try { rightBool = (Boolean)right; } 
    catch (ClassCastException e) { rightBool = new Boolean(false); } 
    if (rightBool == null) rightBool = new Boolean(false);
    return new Boolean(leftBool.booleanValue() || rightBool.booleanValue());
  }
}
