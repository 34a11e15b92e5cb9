package com.velvedex.response.javacc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Token manager of the policy language. Keywords are matched in any case. In DEFAULT:
 * operators, braces, '.', '[', ']', ',', numbers (a '-' that cannot be the minus operator is
 * their sign), identifiers, 'yyyy-mm-dd[ hh:mm:ss[.f]]' dates,
 * and strings in either quote (the quote switches to a string state that gives the text and the
 * closing quote). SELECT/MSELECT, UPDATE, DELETE and INSERT switch to their SQL states, which give
 * type and column names (SQL_IDENTIFIER), ',' and their keywords (FROM, WHERE, SET, INTO, VALUES);
 * any other character returns to DEFAULT. WHERE switches to WHERE_STATE, whose tokens are the
 * blank-separated words of the filter (quoted parts kept whole) up to ';'. SET and the '(' after
 * VALUES switch to SQL_ASSIGN for "column =" and back to DEFAULT for the value; a ',' at the
 * level of that list goes to SQL_ASSIGN again, ')' ends an INSERT list and WHERE an UPDATE list.
 */
public class VMEParserTokenManager implements VMEParserConstants {
  /**
   * The order of use matters. DATETIME and DATE include their quotes, and FLOAT must come before
   * INTEGER. The two-character operators are listed first so ">=" is not read as ">" then "=". An
   * unclosed quote in FILTER runs to the end of input, blanks and ';' included.
   */
  static final Pattern SPACE = Pattern.compile("\\s+"),
      DATETIME = Pattern.compile("'\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}:\\d{2}(\\.\\d+)?'"),
      DATE = Pattern.compile("'\\d{4}-\\d{1,2}-\\d{1,2}'"),
      FLOAT = Pattern.compile("\\d+(\\.\\d+([eE][+-]?\\d+)?|[eE][+-]?\\d+)"),
      INTEGER = Pattern.compile("\\d+"),
      WORD = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_]*"),
      SQL_WORD = Pattern.compile("[\\p{L}\\p{N}_.*@$#\\[\\]]+"),
      FILTER = Pattern.compile("('[^']*'?|\"[^\"]*\"?|[^\\s;'\"])+"),
      OPERATOR = Pattern.compile("!=|<>|>=|<=|[;+\\-*/=><{}()\\[\\].,]");
  static final int NO_LIST = 0, INSERT_LIST = 1, UPDATE_LIST = 2;

  SimpleCharStream input_stream;
  int curLexState = DEFAULT;
  /** The assignment list being read (INSERT or UPDATE) and the bracket depth inside it. */
  int assignList, nesting;
  /** Kind of the last token given. */
  int lastKind;

  public VMEParserTokenManager(SimpleCharStream stream) {
    ReInit(stream);
  }

  /**
   * Resets every field, so a reused manager carries no list, depth or last kind from earlier
   * input. lastKind EOF makes a leading '-' a sign.
   */
  public void ReInit(SimpleCharStream stream) {
    input_stream = stream;
    curLexState = DEFAULT;
    assignList = NO_LIST;
    nesting = 0;
    lastKind = EOF;
  }

  public void SwitchTo(int lexState) {
    if (lexState < 0 || lexState >= lexStateNames.length)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState
                              + ". State unchanged.");
    curLexState = lexState;
  }

  public Token getNextToken() {
    String s = input_stream.buf;
    while (true) {
      int p = input_stream.bufpos, e, st = curLexState;
      // At the end of input every call gives an empty EOF token without moving.
      if (p >= s.length()) return token(EOF, p, p, "");
      char c = s.charAt(p);
      if (st == SQ_STRING || st == DQ_STRING) {
        char q = st == SQ_STRING ? '\'' : '"';
        if (c == q) {
          curLexState = DEFAULT;
          return token(st == SQ_STRING ? SQ_END : DQ_END, p, p + 1, st == SQ_STRING ? "'" : "\"");
        }
        // There are no escapes: the next quote of the same kind always ends the text, and an
        // unclosed string takes the rest of the input. The text is never empty, since a quote at p
        // is handled above.
        e = s.indexOf(q, p);
        return token(st == SQ_STRING ? SQ_TEXT : DQ_TEXT, p, e < 0 ? s.length() : e, null);
      }
      // Blanks are skipped in every state but the string states, where they belong to the text.
      if ((e = match(SPACE, p)) > p) {
        input_stream.bufpos = e;
        continue;
      }
      if (st == WHERE_STATE) {
        // This always takes at least one character, since c is neither blank nor ';', so the loop
        // advances.
        if (c != ';') return token(FILTER_TEXT, p, match(FILTER, p), null);
        curLexState = DEFAULT;
        return token(SEMICOLON, p, p + 1, ";");
      }
      if (st != DEFAULT) {
        if ((e = match(SQL_WORD, p)) > p) {
          // Upper-cased only for the keyword checks; the token keeps the text as written.
          String w = s.substring(p, e).toUpperCase();
          int kind = SQL_IDENTIFIER;
          if (st == SELECT_STATE || st == DELETE_STATE) {
            if (w.equals("FROM")) kind = FROM;
            else if (w.equals("WHERE")) {
              kind = WHERE;
              curLexState = WHERE_STATE;
            }
          } else if (st == UPDATE_STATE && w.equals("SET")) {
            kind = SET;
            startList(UPDATE_LIST);
          } else if (st == INSERT_STATE) {
            if (w.equals("INTO")) kind = INTO;
            else if (w.equals("VALUES")) kind = VALUES;
          }
          return token(kind, p, e, null);
        }
        if (c == ',' && st == SELECT_STATE) return token(COMMA, p, p + 1, ",");
        if (c == '(' && st == INSERT_STATE) {
          startList(INSERT_LIST);
          return token(SQL_LPAREN, p, p + 1, "(");
        }
        // Any other character leaves the SQL state and is read again in DEFAULT. Only the '='
        // after an assigned column is taken here.
        curLexState = DEFAULT;
        if (c == '=' && st == SQL_ASSIGN) return token(SQL_EQUALS, p, p + 1, "=");
        continue;
      }
      // Dates start with a quote, so they must be tried before a quote opens a string state.
      if ((e = match(DATETIME, p)) > p) return token(DATETIME_LITERAL, p, e, null);
      if ((e = match(DATE, p)) > p) return token(DATE_LITERAL, p, e, null);
      if (c == '\'' || c == '"') {
        curLexState = c == '\'' ? SQ_STRING : DQ_STRING;
        return token(c == '\'' ? SQ_START : DQ_START, p, p + 1, c == '\'' ? "'" : "\"");
      }
      // a '-' right before a number is its sign, unless it follows an operand (x -1 is x - 1)
      int q = c == '-' && !afterOperand() ? p + 1 : p;
      // With a sign the image includes the '-', as in "-2.5" after '('.
      if ((e = match(FLOAT, q)) > q) return token(FLOAT_LITERAL, p, e, null);
      if ((e = match(INTEGER, q)) > q) return token(INTEGER_LITERAL, p, e, null);
      if ((e = match(WORD, p)) > p) {
        String w = s.substring(p, e);
        // TRUE to WHILE is the range of keyword kinds. Any other word gives -1 and becomes
        // IDENTIFIER, as INTO does outside an INSERT.
        int kind = kind(w.toUpperCase(), TRUE, WHILE);
        if (kind == SELECT || kind == MSELECT) curLexState = SELECT_STATE;
        else if (kind == UPDATE) curLexState = UPDATE_STATE;
        else if (kind == DELETE) curLexState = DELETE_STATE;
        else if (kind == INSERT) curLexState = INSERT_STATE;
        else if (kind == INTO || kind < 0) kind = IDENTIFIER;
        if (assignList == UPDATE_LIST && nesting == 0 && w.equalsIgnoreCase("WHERE")) {
          assignList = NO_LIST;
          curLexState = WHERE_STATE;
          kind = WHERE;
        }
        return token(kind, p, e, w);
      }
      if ((e = match(OPERATOR, p)) > p) {
        // interned, so the parser may compare images of fixed tokens with ==
        String op = s.substring(p, e).intern();
        // Brackets are counted so commas and parentheses inside a value stay inside it. In SET a =
        // f(1, 2), b = 3 WHERE ..., only the ',' before b returns to SQL_ASSIGN, and WHERE at
        // depth 0 ends the list.
        if (assignList != NO_LIST) {
          if ("({[".indexOf(c) >= 0) nesting++;
          else if (")}]".indexOf(c) >= 0 && nesting > 0) nesting--;
          else if (c == ')' && assignList == INSERT_LIST || c == ';') assignList = NO_LIST;
          else if (c == ',' && nesting == 0) curLexState = SQL_ASSIGN;
        }
        return token(kind(op, SEMICOLON, COMMA), p, e, op);
      }
      // A character no rule accepts is an error at its own line and column.
      throw new TokenMgrError(input_stream.getLine(p), input_stream.getColumn(p), c);
    }
  }

  /**
   * A '-' after one of these is the minus operator. After anything else, or at the start, it is a
   * sign.
   */
  private boolean afterOperand() {
    switch (lastKind) {
      case SQ_END: case DQ_END: case RPAREN: case RBRACKET: case RBRACE: case INTEGER_LITERAL:
      case FLOAT_LITERAL: case IDENTIFIER: case DATETIME_LITERAL: case DATE_LITERAL: case TRUE:
      case FALSE: case NULL:
        return true;
    }
    return false;
  }

  private void startList(int list) {
    curLexState = SQL_ASSIGN;
    assignList = list;
    nesting = 0;
  }

  /** End of the match of pattern at p, or p when it does not match there. */
  private int match(Pattern pattern, int p) {
    // lookingAt on a region starting at p requires the match to begin exactly at p.
    Matcher m = pattern.matcher(input_stream.buf).region(p, input_stream.buf.length());
    return m.lookingAt() ? m.end() : p;
  }

  /** The first kind from from to to whose fixed image is image, or -1. */
  private static int kind(String image, int from, int to) {
    // tokenImage holds fixed images inside double quotes, so the image is quoted the same way
    // before comparing.
    String quoted = "\"" + image + "\"";
    for (int k = from; k <= to; k++) {
      if (tokenImage[k].equals(quoted)) return k;
    }
    return -1;
  }

  private Token token(int kind, int begin, int end, String image) {
    Token t = new Token();
    // lastKind is kept for afterOperand.
    t.kind = lastKind = kind;
    t.image = image != null ? image : input_stream.buf.substring(begin, end);
    t.beginLine = input_stream.getLine(begin);
    t.beginColumn = input_stream.getColumn(begin);
    // end - 1 is the last character; max keeps the empty EOF token at its start.
    t.endLine = input_stream.getLine(Math.max(begin, end - 1));
    t.endColumn = input_stream.getColumn(Math.max(begin, end - 1));
    // Moving bufpos here is what consumes the token.
    input_stream.bufpos = end;
    return t;
  }
}
