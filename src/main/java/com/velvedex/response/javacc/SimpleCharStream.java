package com.velvedex.response.javacc;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The input of the token manager: the whole text of the stream, with the line and column of
 * each character. A read error ends the input where it happened.
 */
public class SimpleCharStream {
  String buf;
  /** Position of the next character to read. */
  int bufpos;
  private int[] bufline, bufcolumn;

  public SimpleCharStream(Reader stream, int startline, int startcolumn) {
    ReInit(stream, startline, startcolumn);
  }

  public SimpleCharStream(InputStream stream, int startline, int startcolumn) {
    this(new InputStreamReader(stream), startline, startcolumn);
  }

  public void ReInit(InputStream stream, int startline, int startcolumn) {
    ReInit(new InputStreamReader(stream), startline, startcolumn);
  }

  public void ReInit(Reader stream, int startline, int startcolumn) {
    StringBuffer sb = new StringBuffer();
    char[] chunk = new char[1024];
    try {
      // The whole input is read up front. read returns -1 at the end, which stops the loop.
      for (int n; (n = stream.read(chunk)) > 0; ) sb.append(chunk, 0, n);
    } catch (IOException e) {
      // the input ends here
    }
    buf = sb.toString();
    bufpos = 0;
    // one more slot for the position of EOF; "\r\n" and a lone '\r' end a line like '\n'
    bufline = new int[buf.length() + 1];
    bufcolumn = new int[buf.length() + 1];
    int line = startline, column = startcolumn;
    // Example for "a\r\nb" from 1,1: a at 1,1, \r at 1,2, \n at 1,3, b at 2,1, EOF at 2,2.
    for (int i = 0; i <= buf.length(); i++) {
      bufline[i] = line;
      bufcolumn[i] = column++;
      // The EOF slot reads as 0, so it never ends a line.
      char c = i < buf.length() ? buf.charAt(i) : 0;
      if (c == '\n' || (c == '\r' && (i + 1 >= buf.length() || buf.charAt(i + 1) != '\n'))) {
        line++;
        column = 1;
      }
    }
  }

  /**
   * pos ranges from 0 to buf.length(), the last being the EOF position.
   */
  int getLine(int pos) {
    return bufline[pos];
  }

  int getColumn(int pos) {
    return bufcolumn[pos];
  }
}
