/*
 * Tests inequality. Exactly one null operand counts as unequal, and two nulls count as equal.
 */
package com.velvedex.response.javacc;

import java.math.BigDecimal;
import java.math.BigInteger;

class NotEqualsEvalOperator implements BinaryEvalOperator {

  public Object eval(Object l, Object r) {
    if ((l == null && r != null) || (l != null && r == null)) {
      return new Boolean(true);
    } else if (l == null && r == null) {
      return new Boolean(false);
    } 
    if (l instanceof Number && r instanceof Number) {
      // A BigDecimal or BigInteger on either side makes both compare through BigDecimal.compareTo,
      // so 1.0 and 1.00 count as equal. Other Number pairs compare as doubles, so Integer 1 and
      // Long 1 are equal.
      if (l instanceof BigDecimal || l instanceof BigInteger ||
          r instanceof BigDecimal || r instanceof BigInteger) {
        BigDecimal f1 = new BigDecimal(l.toString().trim());
        BigDecimal f2 = new BigDecimal(r.toString().trim());
        if (f1.compareTo(f2) != 0) {
          return new Boolean(true);
        } else return new Boolean(false);
      } else {
        Number i1 = (Number)l;
        Number i2 = (Number)r;
        double n1 = i1.doubleValue();
        double n2 = i2.doubleValue();
        return new Boolean(n1 != n2);
      }
    }
    // Non-numeric pairs, and a number against a non-number, use the negation of equals.
    return new Boolean(!l.equals(r));
  }
}
