/*
 * Tests whether the left operand is strictly less than the right. The result is false for a null
 * on either side and for any pair that is not two Numbers.
 */
package com.velvedex.response.javacc;

import java.math.BigDecimal;
import java.math.BigInteger;

class LessThanEvalOperator implements BinaryEvalOperator {

  public String toString() { return "<"; }
  
  public Object eval(Object l, Object r) {
    if (l == null || r == null) return new Boolean(false);
    if (l instanceof Number && r instanceof Number) {
      // A BigDecimal or BigInteger on either side makes both compare as BigDecimal, and only a
      // compareTo result of -1 counts, so 4 against 4.00 gives false.
      if (l instanceof BigDecimal || l instanceof BigInteger ||
          r instanceof BigDecimal || r instanceof BigInteger) {
        BigDecimal f1 = new BigDecimal(l.toString().trim());
        BigDecimal f2 = new BigDecimal(r.toString().trim());
        int comparison = f1.compareTo(f2);
        if (comparison == -1) {
          return new Boolean(true);
        } else return new Boolean(false);
      } else { 
        Number i1 = (Number)l;
        Number i2 = (Number)r;
        double n1 = i1.doubleValue();
        double n2 = i2.doubleValue();
        return new Boolean(n1 < n2);
      }
    }
    return new Boolean(false);
  }

}
