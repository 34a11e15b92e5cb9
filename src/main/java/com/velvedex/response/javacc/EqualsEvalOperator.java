/*
 * Tests two operands for equality, where two nulls are equal and a single null is unequal.
 */
package com.velvedex.response.javacc;

import java.math.BigDecimal;
import java.math.BigInteger;

class EqualsEvalOperator implements BinaryEvalOperator {
  public Object eval(Object l, Object r) {
    if (l == null && r == null) {
      return new Boolean(true);
    } else if (l == null || r == null) return new Boolean(false);
    if (l instanceof Number && r instanceof Number) {
      // A BigDecimal or BigInteger on either side makes both be reparsed from trimmed strings and
      // compared with compareTo, so scale is ignored and 2.0 equals 2.00.
      if (l instanceof BigDecimal || l instanceof BigInteger ||
          r instanceof BigDecimal || r instanceof BigInteger) {
        BigDecimal f1 = new BigDecimal(l.toString().trim());
        BigDecimal f2 = new BigDecimal(r.toString().trim());
        if (f1.compareTo(f2) == 0) {
          return new Boolean(true);
        } else return new Boolean(false);
      } else {
        Number i1 = (Number)l;
        Number i2 = (Number)r;
        double n1 = i1.doubleValue();
        double n2 = i2.doubleValue();
        return new Boolean(n1 == n2);
      }
    }
    // Non-numeric pairs, and a number against a non-number, fall back to equals.
    return new Boolean(l.equals(r));
  }
}
