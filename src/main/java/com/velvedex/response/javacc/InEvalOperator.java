/*
 * Tests SQL IN membership against an Object[] right operand; any other right operand gives false,
 * and a null or Null.theNull left side never matches.
 */
package com.velvedex.response.javacc;

import com.velvedex.common.util.Null;

class InEvalOperator implements BinaryEvalOperator {
  
  // Evaluates using the SQL IN operator.
  public Object eval(Object left, Object rightObj) throws VMEParseException {  
    Object result = null;
    Object[] right;
    try { right = (Object[])rightObj; } 
    catch (ClassCastException e) { return new Boolean(false); }
    if (left == null || left.equals(Null.theNull))
      return new Boolean(false);
    for (int i = 0; i < right.length; i++) {
      Object o = right[i];
      if (o == null || o.equals(Null.theNull)) 
        continue;
      // Matching uses equals, so Integer 1 does not match Long 1.
      if (left.equals(o)) return new Boolean(true);
    }
    return new Boolean(false);
  }
}
