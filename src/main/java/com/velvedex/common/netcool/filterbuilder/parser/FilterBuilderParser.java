package com.velvedex.common.netcool.filterbuilder.parser;

import com.velvedex.common.netcool.FieldIfc;
import com.velvedex.common.netcool.filterbuilder.Expression;
import com.velvedex.common.netcool.filterbuilder.MultipleValue;
import com.velvedex.common.netcool.filterbuilder.NumericValue;
import com.velvedex.common.netcool.filterbuilder.Operator;
import com.velvedex.common.netcool.filterbuilder.StringValue;
import com.velvedex.common.netcool.filterbuilder.Value;
import com.velvedex.common.netcool.filterbuilder.nodes.NdExpressionNode;
import com.velvedex.common.netcool.filterbuilder.nodes.NdNode;
import com.velvedex.common.netcool.filterbuilder.nodes.NdOperatorNode;
import com.velvedex.common.netcool.filterbuilder.nodes.NdRootNode;
import com.velvedex.common.tree.Tree;

import java.text.ParseException;

/**
 * Recursive-descent parser for ObjectServer filter clauses such as
 * <code>Severity &gt; 3 and not ( Node like 'abc' )</code>, the form that the filter tree prints.
 * It turns the clause into the filter builder's NdNode tree: conditions become NdExpressionNodes,
 * "and"/"or" become binary NdOperatorNodes (left-associative, "and" binding tighter than "or"),
 * and "not" negates the node that follows.
 * <pre>
 * expr  := term { or term }        term  := factor { and factor }
 * factor:= not factor | ( expr ) | column op value
 * op    := = | == | != | &lt;&gt; | &lt; | &lt;= | &gt; | &gt;= | [not] like | [not] in
 * value := 'string' | integer | getdate [ (+|-) integer ] | ( value {, value} )
 * </pre>
 */
public class FilterBuilderParser {
  Tree tree;
  String text;
  int pos;
  FieldIfc[] fields;

  public FilterBuilderParser(Tree tree, String clause) {
    this.tree = tree;
    // A null clause parses as blank, so parse returns null and buildTree adds nothing.
    this.text = (clause == null) ? "" : clause;
  }

  /**
   * Parses the clause and adds the resulting tree under root; an empty clause adds nothing.
   * Throws ParseException (with the offset) for text that is not a filter or names a column that
   * is not among fields.
   */
  public void buildTree(NdRootNode root, FieldIfc[] fields) throws Exception {
    NdNode top = parse(fields);
    if (top != null) {
      tree.addTree(root, top);
      root.publish();
    }
  }

  /**
   * Parses the clause into an unattached node tree, or null when the clause is blank.
   */
  public NdNode parse(FieldIfc[] fields) throws ParseException {
    this.fields = fields;
    // Reset so the same parser can parse its text again.
    pos = 0;
    skip();
    if (pos == text.length())
      return null;
    NdNode n = expr();
    // Leftover text, as in "a = 1 )", is an error rather than being ignored.
    if (pos < text.length())
      throw error("unexpected text");
    return n;
  }

  NdNode expr() throws ParseException {
    NdNode n = term();
    // The loop makes "a or b or c" read as (a or b) or c.
    while (word("or"))
      n = new NdOperatorNode(tree, NdNode.OR, n, term());
    return n;
  }

  NdNode term() throws ParseException {
    NdNode n = factor();
    while (word("and"))
      n = new NdOperatorNode(tree, NdNode.AND, n, factor());
    return n;
  }

  NdNode factor() throws ParseException {
    if (word("not")) {
      NdNode n = factor();
      // negate applies to the whole node that follows, so "not not x" negates it twice.
      n.negate();
      return n;
    }
    if (sym("(")) {
      NdNode n = expr();
      expect(")");
      return n;
    }
    FieldIfc column = column();
    Operator op = operator();
    Value v;
    // IN lists need parentheses and at least one value; "in ()" fails in value().
    if (op.equals(Operator.IN) || op.equals(Operator.NOT_IN)) {
      expect("(");
      MultipleValue mv = new MultipleValue();
      do
        mv.addValue(value());
      while (sym(","));
      expect(")");
      v = mv;
    } else
      v = value();
    return new NdExpressionNode(tree, new Expression(column, op, v));
  }

  FieldIfc column() throws ParseException {
    int start = pos;
    while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
      pos++;
    if (start == pos)
      throw error("column name expected");
    String name = text.substring(start, pos);
    skip();
    FieldIfc found = null;
    // An exact match wins at once; otherwise the first case-insensitive match is used. With fields
    // null, every name is unknown.
    for (int i = 0; fields != null && i < fields.length; i++) {
      if (fields[i].getName().equals(name))
        return fields[i];
      if (found == null && fields[i].getName().equalsIgnoreCase(name))
        found = fields[i];
    }
    if (found == null) {
      // Moved back so the error offset points at the start of the name.
      pos = start;
      throw error("unknown column " + name);
    }
    return found;
  }

  Operator operator() throws ParseException {
    // Two-character operators are tried first; otherwise "<=" would read as "<" and leave "="
    // behind.
    if (sym("<>") || sym("!=")) return Operator.NOT_EQUAL;
    if (sym("<=")) return Operator.LESS_THAN_OR_EQUAL;
    if (sym(">=")) return Operator.GREATER_THAN_OR_EQUAL;
    if (sym("<")) return Operator.LESS_THAN;
    if (sym(">")) return Operator.GREATER_THAN;
    if (sym("==") || sym("=")) return Operator.EQUAL;
    if (word("like")) return Operator.LIKE;
    if (word("in")) return Operator.IN;
    // Restored so that "a not = 1" reports its error at "not".
    int save = pos;
    if (word("not")) {
      if (word("like")) return Operator.NOT_LIKE;
      if (word("in")) return Operator.NOT_IN;
    }
    pos = save;
    throw error("operator expected");
  }

  Value value() throws ParseException {
    // Either quote kind opens a string; the other kind inside it is an ordinary character.
    if (pos < text.length() && (text.charAt(pos) == '\'' || text.charAt(pos) == '"')) {
      char q = text.charAt(pos++);
      StringBuffer sb = new StringBuffer();
      while (true) {
        if (pos >= text.length())
          throw error("unterminated string");
        char c = text.charAt(pos++);
        if (c == q) {
          // a doubled quote stands for one quote character
          if (pos < text.length() && text.charAt(pos) == q)
            pos++;
          else
            break;
        }
        sb.append(c);
      }
      skip();
      return new StringValue(sb.toString());
    }
    // A sign is optional, but only an unsigned number may follow it. "getdate+60" becomes "getdate
    // + 60".
    if (word("getdate")) {
      String s = "getdate";
      if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
        char sign = text.charAt(pos++);
        skip();
        s += " " + sign + " " + number(false);
      }
      return new StringValue(s);
    }
    // A leading '-' is allowed but '+' is not. The text is kept as written, e.g. "-007".
    return new NumericValue(number(true));
  }

  String number(boolean signed) throws ParseException {
    int start = pos;
    if (signed && pos < text.length() && text.charAt(pos) == '-')
      pos++;
    while (pos < text.length() && Character.isDigit(text.charAt(pos)))
      pos++;
    String s = text.substring(start, pos);
    try {
      // Checks only that the digits form an int: 3000000000 fails as "value expected".
      Integer.parseInt(s);
    } catch (NumberFormatException e) {
      pos = start;
      throw error("value expected");
    }
    skip();
    return s;
  }

  /**
   * Consumes the keyword w (any case) when it stands as a whole word at the current position.
   */
  boolean word(String w) {
    int end = pos + w.length();
    if (!text.regionMatches(true, pos, w, 0, w.length()))
      return false;
    // The next character must not continue a word, so "note" does not match "not" and "order" does
    // not match "or".
    if (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_'))
      return false;
    pos = end;
    skip();
    return true;
  }

  boolean sym(String s) {
    // Case-sensitive, unlike word.
    if (!text.startsWith(s, pos))
      return false;
    pos += s.length();
    skip();
    return true;
  }

  void expect(String s) throws ParseException {
    if (!sym(s))
      throw error("'" + s + "' expected");
  }

  void skip() {
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
      pos++;
  }

  ParseException error(String msg) {
    // The offset is a character index into the clause.
    return new ParseException("Filter: " + msg + " at " + pos + " in: " + text, pos);
  }
}
