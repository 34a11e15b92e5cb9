package com.velvedex.response.javacc;

/** A token of the policy language, with its kind, text and position (1-based). */
public class Token {
  /**
   * One of the kinds in VMEParserConstants, 0 for EOF.
   */
  public int kind;
  public int beginLine, beginColumn, endLine, endColumn;
  public String image;
  /** The next token, filled in as the parser reads ahead. */
  public Token next;

  public String toString() {
    return image;
  }
}
