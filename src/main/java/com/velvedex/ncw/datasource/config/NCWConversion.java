/*
 * Pairs a conversion string with an integer value. They start empty and zero, and setConversion
 * rejects null, so getConversion never returns null.
 */
package com.velvedex.ncw.datasource.config;

public class NCWConversion {
  protected String _conversion;
  protected int _value;

  public NCWConversion() {
    _conversion = "";
    _value = 0;
  }

  public String getConversion() {
    return _conversion;
  }

  public int getValue() {
    return _value;
  }

  public void setConversion(String conversion) throws NullPointerException {
    if (conversion == null) {
      throw new NullPointerException();
    }

    _conversion = conversion;
  }

  public void setValue(int value) {
    _value = value;
  }
}
