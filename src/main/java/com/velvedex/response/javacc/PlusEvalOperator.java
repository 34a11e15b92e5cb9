package com.velvedex.response.javacc;

import com.velvedex.response.common.Util;

class PlusEvalOperator implements BinaryEvalOperator {

  public String toString() { return "+"; }

  public Object eval(Object l, Object r) {
    // An array on the left takes this branch whatever r is.
    if (l instanceof Object[]) {
      // Appends r, or the elements of an array r; a null r leaves the array as it is.
      return Util.appendToArray((Object[])l, r);
    } else if ((l instanceof Number) && (r instanceof Number)) {
      // The widest of the two types wins, as for MinusEvalOperator: Integer, Long, Float, Double;
      // any other Number (BigDecimal etc.) gives a Double. Integer and Long wrap on overflow.
      Number n1 = (Number)l;
      Number n2 = (Number)r;
      // Excluding Double here sends mixed types up: Integer 1 + Float 2.5 gives Float 3.5, and
      // Long + Integer gives Long.
      if (isStandard(l) && isStandard(r) && !(l instanceof Double) && !(r instanceof Double)) {
        if ((l instanceof Float) || (r instanceof Float))
          return new Float(n1.floatValue() + n2.floatValue());
        if ((l instanceof Long) || (r instanceof Long))
          return new Long(n1.longValue() + n2.longValue());
        return new Integer(n1.intValue() + n2.intValue());
      }
      return new Double(n1.doubleValue() + n2.doubleValue());
    } else if ((l instanceof String) || (r instanceof String)) {
      // A String on either side joins the string forms, so "a" + 1 gives "a1".
      return "" + l + r;
    }
    // Operands matching no case, including null, return a string joining them around "???" instead
    // of throwing.
    return "" + l + "???" + r;
  }

  /**
   * Only these four boxed types take the typed branches.
   */
  private static boolean isStandard(Object n) {
    return (n instanceof Integer) || (n instanceof Long) || (n instanceof Float) || (n instanceof Double);
  }
}
