/*
 * Subtracts the right operand from the left. Pairs of Integer, Long, Float and Double each get
 * their own branch and use the wider type, ranked Integer, Long, Float, Double. Other Number pairs
 * subtract as doubles. An Object[] on the left instead has the right operand removed through
 * Util.removeFromArray, and any other case gives a marker string.
 */
package com.velvedex.response.javacc;

import com.velvedex.response.common.Util;

class MinusEvalOperator implements BinaryEvalOperator {

  public String toString() { return "-"; }

  public Object eval(Object l, Object r) {
    if ((l instanceof Integer) && (r instanceof Integer)) {
      int i1 = ((Integer)l).intValue();
      int i2 = ((Integer)r).intValue();
      // Two Integers stay int and wrap on overflow, so Integer.MIN_VALUE - 1 gives
      // Integer.MAX_VALUE.
      return new Integer(i1 - i2); 
    } else if ((l instanceof Integer) && (r instanceof Long)) {
      // The int is widened to long first, so Integer 5 minus Long 2 gives Long 3.
      long i1 = ((Integer)l).intValue();
      long i2 = ((Long)r).longValue();
      return new Long(i1 - i2); 
    } else if ((l instanceof Integer) && (r instanceof Float)) {
      float i1 = ((Integer)l).intValue();
      float i2 = ((Float)r).floatValue();
      return new Float(i1 - i2); 
    } else if ((l instanceof Integer) && (r instanceof Double)) {
      double i1 = ((Integer)l).intValue();
      double i2 = ((Double)r).doubleValue();
      return new Double(i1 - i2); 
    } else if ((l instanceof Long) && (r instanceof Integer)) {
      long i1 = ((Long)l).longValue();
      long i2 = ((Integer)r).intValue();
      return new Long(i1 - i2); 
    } else if ((l instanceof Long) && (r instanceof Long)) {
      long i1 = ((Long)l).longValue();
      long i2 = ((Long)r).longValue();
      return new Long(i1 - i2); 
    } else if ((l instanceof Long) && (r instanceof Float)) {
      // Long mixed with Float gives Float rather than Double, so Long 10 minus Float 0.5 gives
      // Float 9.5.
      float i1 = ((Long)l).longValue();
      float i2 = ((Float)r).floatValue();
      return new Float(i1 - i2); 
    } else if ((l instanceof Long) && (r instanceof Double)) {
      double i1 = ((Long)l).longValue();
      double i2 = ((Double)r).doubleValue();
      return new Double(i1 - i2); 
    } else if ((l instanceof Float) && (r instanceof Integer)) {
      float i1 = ((Float)l).floatValue();
      float i2 = ((Integer)r).intValue();
      return new Float(i1 - i2); 
    } else if ((l instanceof Float) && (r instanceof Long)) {
      float i1 = ((Float)l).floatValue();
      float i2 = ((Long)r).longValue();
      return new Float(i1 - i2); 
    } else if ((l instanceof Float) && (r instanceof Float)) {
      float i1 = ((Float)l).floatValue();
      float i2 = ((Float)r).floatValue();
      return new Float(i1 - i2); 
    } else if ((l instanceof Float) && (r instanceof Double)) {
      double i1 = ((Float)l).floatValue();
      double i2 = ((Double)r).doubleValue();
      return new Double(i1 - i2); 
    } else if ((l instanceof Double) && (r instanceof Integer)) {
      double i1 = ((Double)l).doubleValue();
      double i2 = ((Integer)r).intValue();
      return new Double(i1 - i2); 
    } else if ((l instanceof Double) && (r instanceof Long)) {
      double i1 = ((Double)l).doubleValue();
      double i2 = ((Long)r).longValue();
      return new Double(i1 - i2); 
    } else if ((l instanceof Double) && (r instanceof Float)) {
      double i1 = ((Double)l).doubleValue();
      double i2 = ((Float)r).floatValue();
      return new Double(i1 - i2); 
    } else if ((l instanceof Double) && (r instanceof Double)) {
      double i1 = ((Double)l).doubleValue();
      double i2 = ((Double)r).doubleValue();
      return new Double(i1 - i2); 
    } else if ((l instanceof Number) && (r instanceof Number)) {
      Number i1 = (Number)l;
      Number i2 = (Number)r;
      double n1 = i1.doubleValue();
      double n2 = i2.doubleValue();
      return new Double(n1 - n2);
    } else if (l instanceof Object[] && r != null) {
      return Util.removeFromArray((Object[])l, r);
    }
    // The marker is both string forms joined by ???, for example "null???3" when the left side is
    // null.
    return "" + l + "???" + r;
  }
}
