package com.velvedex.common.netcool.filterbuilder;

/**
 * Represents a numeric value.  Translates to an int in an SQL query.
 *
 */

public class NumericValue implements Value {
  private String value;

  public NumericValue() {
    this(null);
  }

  public NumericValue(String valStr)
      throws NumberFormatException {
    // Make sure the string is a valid integer.
    if (valStr == null || valStr.equals(""))
      value = "0";
    else {
      // Only checks the text: an out-of-range or non-integer string throws NumberFormatException.
      // The original text, not the parsed int, is kept.
      Integer.parseInt(valStr);
      value = valStr;
    }
  }

  public String getName() {
    return value;
  }

  public String getFormattedText() {
    return value;
  }

  public String toString() {
    return (new StringBuffer()).append("NumericValue: ").append( getName()).toString();
  }

}
