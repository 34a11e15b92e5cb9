package com.velvedex.response.javacc;

/**
 * A syntax error in a policy expression. The parser's form names the token found, its position
 * and the tokens that would have been accepted there.
 */
public class ParseException extends Exception {
  /** The last token consumed; its next token is the one in error. */
  public Token currentToken;
  public int[][] expectedTokenSequences;
  public String[] tokenImage;

  public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal,
                        String[] tokenImageVal) {
    super(message(currentTokenVal, expectedTokenSequencesVal, tokenImageVal));
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  public ParseException() {
  }

  public ParseException(String message) {
    super(message);
  }

  private static String message(Token current, int[][] expected, String[] images) {
    StringBuffer exp = new StringBuffer();
    int maxSize = 0;
    // Each expected sequence gets its own line. maxSize is the longest sequence, and that many
    // found tokens are shown.
    for (int i = 0; i < expected.length; i++) {
      maxSize = Math.max(maxSize, expected[i].length);
      for (int j = 0; j < expected[i].length; j++) {
        exp.append(images[expected[i][j]]).append(' ');
      }
      // A sequence that does not end at EOF (kind 0) could go on, so it is marked with "...".
      if (expected[i][expected[i].length - 1] != 0) exp.append("...");
      exp.append("\n    ");
    }
    StringBuffer s = new StringBuffer("Encountered \"");
    // The token in error is the one after current. Its position is the one reported.
    Token tok = current.next;
    for (int i = 0; i < maxSize; i++) {
      if (i != 0) s.append(' ');
      // Reaching EOF prints its image and stops, even if fewer than maxSize tokens were shown.
      if (tok.kind == 0) {
        s.append(images[0]);
        break;
      }
      s.append(addEscapes(tok.image));
      tok = tok.next;
    }
    s.append("\" at line ").append(current.next.beginLine).append(", column ")
     .append(current.next.beginColumn).append(".\n");
    s.append(expected.length == 1 ? "Was expecting:\n    " : "Was expecting one of:\n    ");
    return s.append(exp).toString();
  }

  /** Writes control characters, quotes and backslashes of str as escape sequences. */
  static String addEscapes(String str) {
    StringBuffer r = new StringBuffer();
    for (int i = 0; i < str.length(); i++) {
      char ch = str.charAt(i);
      // Position e in this string picks the letter at the same position in the next one, so both
      // strings must stay aligned.
      int e = "\b\t\n\f\r\"'\\".indexOf(ch);
      if (e >= 0) {
        r.append('\\').append("btnfr\"'\\".charAt(e));
      } else if (ch < 0x20 || ch > 0x7e) {
        String hex = "0000" + Integer.toString(ch, 16);
        r.append("\\u").append(hex.substring(hex.length() - 4));
      } else {
        r.append(ch);
      }
    }
    return r.toString();
  }
}
