package com.velvedex.response.javacc;

/** An error found while evaluating a policy expression (bad operand, bad function call, ...). */
public class VMEParseException extends ParseException {
  public VMEParseException(String message) {
    // Built from a message only, so it carries no token or position.
    super(message);
  }
}
