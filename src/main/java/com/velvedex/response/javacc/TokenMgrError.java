package com.velvedex.response.javacc;

/** Thrown by VMEParserTokenManager on a character that starts no token. */
public class TokenMgrError extends Error {
  public TokenMgrError(String message) {
    super(message);
  }

  public TokenMgrError(int line, int column, char c) {
    // The character is escaped and also given as a decimal code, so a tab shows as \t (9).
    this("Lexical error at line " + line + ", column " + column + ".  Encountered: \""
         + ParseException.addEscapes(String.valueOf(c)) + "\" (" + (int) c + ")");
  }
}
