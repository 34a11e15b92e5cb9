package com.velvedex.response.javacc;

/** An error in an RQL statement (SELECT, UPDATE, DELETE, INSERT), such as an unknown type. */
public class RQLParseException extends VMEParseException {
  /**
   * Being a VMEParseException, it is caught wherever those are.
   */
  public RQLParseException(String message) {
    super(message);
  }
}
