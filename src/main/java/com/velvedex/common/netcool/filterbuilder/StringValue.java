package com.velvedex.common.netcool.filterbuilder;

/**
 * Represents a string value, or a date as text.  Translates to a quoted
 * string in an SQL query; a relative date ("getdate", optionally followed
 * by an offset such as "getdate - 3600") is an expression and stays unquoted.
 */

public class StringValue implements Value {
  private String value;

  public StringValue(String valStr) {
    // A null value formats as the empty literal ''.
    value = (valStr == null) ? "" : valStr;
  }

  public String getName() {
    return value;
  }

  public String getFormattedText() {
    // Case-sensitive, and no leading space is allowed. The parser writes "getdate + 3600", which
    // matches.
    if (value.matches("getdate(\\s*[-+]\\s*\\d+)?\\s*"))
      return value;
    // Embedded quotes are doubled: O'Brien becomes 'O''Brien'.
    return (new StringBuffer()).append("'").append(value.replace("'", "''")).append("'").toString();
  }

  public String toString() {
    return (new StringBuffer()).append("StringValue: ").append( getName()).toString();
  }

}
