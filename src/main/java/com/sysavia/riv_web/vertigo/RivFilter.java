/*
 * Turns filter text into a tree of CRivFilter nodes by recursive descent, with one method per
 * grammar rule, each returning the node it built. The parseInput overloads reset the token state
 * and then run getFilter, getOrExpr, getAndExpr and getPolarizedAtomicExpr, which end in
 * getPredicate. There, scalar expressions from getScalarExp, column references, eval clauses and
 * atoms are combined into CRivQueryAtom values. Every method shares one token chain: token is the
 * last consumed token, jj_ntk caches the kind of the next one, and jj_consume_token either
 * advances or fails. Each choice point that falls to its default stamps jj_gen into jj_la1, so
 * generateParseException can list the kinds that would have been accepted there.
 */
package com.sysavia.riv_web.vertigo;

import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parser for query filter expressions. A filter is built from predicates
 * over scalar expressions, combined with AND, OR and NOT, and may be nested
 * in parentheses. The whole input must be consumed up to EOF.
 *
 * OrExpr  ::= AndExpr
 * | AndExpr OR OrExpr
 *
 * AndExpr ::= PolarizedAtomicExpr
 * | PolarizedAtomicExpr AND AndExpr
 *
 * PolarizedAtomicExpr ::= Predicate
 * | NOT PolarizedAtomicExpr
 * | ( OrExpr )
 *
 * Predicate ::=
 * ScalarExp CompOp ScalarExp
 * | ScalarExp [NOT] IN InBody
 * | ScalarExp [NOT] LIKE Atom [ESCAPE Atom]
 * | ScalarExp [NOT] BETWEEN ScalarExp AND ScalarExp
 * | ScalarExp IS [NOT] NULL
 *
 * ScalarExp ::=
 * ColumnRef
 * | Atom
 * | EvalRef
 * | ( ScalarExp )
 */
public class RivFilter implements IRivOper, RivFilterConstants {

    /** Generated Token Manager. */
    public RivFilterTokenManager token_source;
    /**
     * Character stream feeding token_source; the ReInit(InputStream) and ReInit(Reader) methods
     * rewind this object in place rather than replacing it.
     */
    SimpleCharStream jj_input_stream;
    /** Current token. */
    public Token token;
    /** Next token. */
    public Token jj_nt;
    /**
     * Kind of the token after token, or -1 when it has not been fetched yet; every advance resets
     * it to -1, so the next switch calls jj_ntk() to peek again.
     */
    private int jj_ntk;
  /**
   * Counts consumed tokens; choice points stamp it into jj_la1, so an error can tell which
   * alternatives were tried at the current position.
   */
  private int jj_gen;
  /**
   * One slot per choice point, indexed 0 to 30 as used in the parse methods; -1 means the slot has
   * not been reached since the last reset.
   */
  private final int[] jj_la1 = new int[31];
  /**
   * One bitmask per choice point for token kinds 0 to 31; bit j set means kind j was a valid next
   * token at that point.
   */
  private final int[] jj_la1_0 = {
      201334785, 536870912, 128, 201334784, 67108864, 1114624, 68747776,
      4096, 67108864, 134225920, 134225920, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 134217728, 0, -773436160, 0, 0, 167772160, 0,
      0, 134217728, 0, 0,
  };
  /**
   * Same layout for the higher kinds: bit j here stands for kind 32 + j.
   */
  private final int[] jj_la1_1 = {
      19006432, 0, 0, 19006432, 0, 0, 64512, 0, 0, 19006432,
      19006432, 196608, 720896, 720896, 720896, 720896, 640, 196608,
      196608, 196608, 18874720, 2, 133, 64512, 128, 27263328,
      1048576, 1048576, 18874720, 1048576, 1048576,
  };
  /**
   * Rebuilt on each error as a list of one-kind expected sequences.
   */
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  /**
   * Kind that jj_consume_token wanted but did not find, or -1; generateParseException adds it to
   * the expected set and then clears it.
   */
  private int jj_kind = -1;

    /** @param is A stream from which we need to parse.
     * @return Parsed
     * @throws ParseException if something goes wrong.
     */
    public synchronized CRivFilter parseInput(InputStream is) throws ParseException {
        // Resets the stream, the token chain and the choice-point stamps, so nothing left over
        // from an earlier parse leaks into this one.
        ReInit(is);
        CRivFilter retval = null;
         
        try {
            retval = parseInput();
        } catch (ParseException e){
         throw e;
        }
       
         
        // Null when the input was empty, because parseInput() then consumes only the end of input.
        return retval;
    }

    /** @param is A stream from which we need to parse.
     * @return Parsed
     * @throws ParseException if something goes wrong.
     */
    public synchronized CRivFilter parseInput(Reader is) throws ParseException {
        ReInit(is);
        CRivFilter retval = null;
         
        try {
            retval = parseInput();
        } catch (ParseException e){
         throw e;
        }
       
         
        return retval;
    }

  /**
   * Fairly simply: We are either EOF, or we must get a Filter, followed by EOF.
   *
   * @return Proper Filter
   * @throws ParseException
   *           if unable to build the top-level.
   */
  public final CRivFilter parseInput() throws ParseException {
    CRivFilter childFilter = null;

    // Kind 0 is end of input, so an empty filter returns null; the other listed kinds are those
    // that can begin a filter, and getPolarizedAtomicExpr accepts the same set.
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 0:
      jj_consume_token(0);
      break;
    case 13:
    case 26:
    case 27:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 49:
    case 53:
    case 56:
      childFilter = getFilter();
      // The filter must reach end of input; trailing text fails here instead of being ignored.
      jj_consume_token(0);
      break;
    default:
      // Stamps slot 0 so the error lists every kind that could start a filter;
      // jj_consume_token(-1) matches no kind and throws the detailed exception.
      jj_la1[0] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return childFilter;
  }

  /**
   * A filter starts at the OrExpr level of the parse-tree.
   *
   * @return Descriptor of the filter.
   * @throws ParseException
   *           if unable to build.
   */
  public final CRivFilter getFilter() throws ParseException {
    // No wrapper is added: the node from the OR level is the filter itself.
    CRivFilter retval =  getOrExpr();
    return retval;
  }

  /**
   * Or-Expressions are either a simple AndExpr, or (AndExpr OR OrExpr).
   *
   * @return Descriptor of the OrExpr.
   * @throws ParseException
   *           if unable to build.
   */
  public final CRivFilter getOrExpr() throws ParseException {
    CRivFilter childFilter = null;
    CRivFilter retval;
    CRivFilter selfFilter;
    // The left operand is parsed first, so the OR token is only seen after the whole AND chain is
    // consumed; this makes AND bind tighter than OR.
    selfFilter = getAndExpr();
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 29:
      jj_consume_token(29);
      // Recursing on the right makes OR right-associative: a OR b OR c becomes node(a, node(b,
      // c)), with code 1 at each level.
      childFilter = getOrExpr();
      break;
    default:
      jj_la1[1] = jj_gen;
    }

    // A lone AndExpr passes through without a wrapper node, so a filter with no OR adds no level
    // to the tree.
    if (childFilter != null) {
      retval = new CRivFilter(selfFilter, childFilter, 1);
    } else {
      retval = selfFilter;
    }
    return retval;
  }

  /**
   * And-Expressions are either a simple polarized atomic expression, or
   * (PolarizedAtomicExpr AND AndExpr).
   *
   * @return Descriptor of the AndExpr.
   * @throws ParseException
   *           if unable to build.
   */
  public final CRivFilter getAndExpr() throws ParseException {
    CRivFilter childFilter = null;
    CRivFilter retval;
    CRivFilter selfFilter;
    selfFilter = getPolarizedAtomicExpr();
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 7:
      jj_consume_token(7);
      // Same right-recursive shape as getOrExpr: a AND b AND c yields node(a, node(b, c)), each
      // node tagged with code 0.
      childFilter = getAndExpr();
      break;
    default:
      jj_la1[2] = jj_gen;
    }
    if (childFilter != null) {
      retval = new CRivFilter(selfFilter, childFilter, 0);
    } else {
      retval = selfFilter;
    }
    return retval;
  }

  /**
   * A polarized atomic expression is a predicate, a negated polarized atomic
   * expression, or a nested expression enclosed in parentheses.
   *
   * @return Descriptor of the expression.
   * @throws ParseException
   *           if unable to build.
   */
  public final CRivFilter getPolarizedAtomicExpr() throws ParseException {
    CRivFilter selfFilter;
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    // The negation case takes another PolarizedAtomicExpr as its operand, so repeated negations
    // nest; the wrapper has no left child and uses code 2.
    case 26:
      jj_consume_token(26);
      selfFilter = getPolarizedAtomicExpr();
      selfFilter = new CRivFilter(null, selfFilter, 2);
      break;
    case 13:
    case 27:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 53:
    case 56:
      // A predicate becomes a leaf node that wraps its CRivQueryAtom.
      CRivQueryAtom qa = getPredicate();
      selfFilter = new CRivFilter(qa);
      break;
    // At this level kind 49 is always taken as a nested filter, never as a parenthesized scalar;
    // precedence restarts at OR inside it.
    case 49:
        jj_consume_token(49);
        selfFilter =  getNestedOrExpr();
      break;
    default:
      jj_la1[3] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }

    return selfFilter;
  }

  /**
   * Nested expressions are regular filters, enclosed in parentheses.
   *
   * @return Parsed nested filter.
   * @throws ParseException
   *           if unable to build.
   */
  public final CRivFilter getNestedOrExpr() throws ParseException {
    CRivFilter retval = getOrExpr();
    // The caller has already consumed the opening token, so only the matching close, kind 50, is
    // consumed here.
    jj_consume_token(50);
    return retval;
  }

  /**
   * Predicates start with a ScalarExp, followed by either a comparison with
   * another ScalarExp, an optionally negated IN, LIKE or BETWEEN test, or an
   * IS [NOT] NULL test.
   *
   * @return Descriptor of the predicate.
   * @throws ParseException
   *           if unable to build.
   */
  public final CRivQueryAtom getPredicate() throws ParseException {
    CRivQueryAtom retval = null;
    CRivExpr sourceExp = null;
    boolean bNegTest = false;
    sourceExp = getScalarExp();
    // The left scalar is parsed before the operator is known; the next token decides which
    // predicate form follows.
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 9:
    case 16:
    case 20:
    case 26:
      // An optional negation before IN, LIKE or BETWEEN only sets a flag, which is folded into the
      // operator code below.
      switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case 26:
        jj_consume_token(26);
        bNegTest = true;
        break;
      default:
        jj_la1[4] = jj_gen;
      }
      CRivExpr compExp = null;
      int xType = -1;

      switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case 16:
        compExp = getInPredicate();
        // Each negated form is its plain code plus one: IN gives 6 or 7, LIKE 8 or 9, BETWEEN 11
        // or 12.
        xType = (((bNegTest == true) ? 7 : 6));
        break;
      case 20:
        compExp = getLikePredicate();
        xType = (((bNegTest == true) ? 9 : 8));
        break;
      case 9:
        compExp = getBetweenPredicate();
        xType = (((bNegTest == true) ? 12 : 11));
        break;
      default:
        jj_la1[5] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      // The atom keeps the left scalar, the chosen code and the right-hand expression built by the
      // helper.
      retval = new CRivQueryAtom(sourceExp, xType, compExp);
      break;
    case 19:
      // The null test consumes its own tokens and builds the whole atom.
      retval = testForNull(sourceExp);
      break;
    case 42:
    case 43:
    case 44:
    case 45:
    case 46:
    case 47:
      // The six comparison kinds are read again by getComparison, which turns the token into an
      // operator code.
      retval = getComparisonPredicate(sourceExp);
      break;
    default:
      jj_la1[6] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return retval;
  }

  /**
   * Builds lexp op rexp: getComparison consumes the operator and getScalarExp the right side, so
   * either side may be a column, atom, eval clause or parenthesized scalar.
   */
  public final CRivQueryAtom getComparisonPredicate(CRivExpr lexp)
      throws ParseException {
    int comparisonOp = getComparison();
    CRivExpr rexp = getScalarExp();
    CRivQueryAtom retval = new CRivQueryAtom(lexp, comparisonOp, rexp);
    return retval;
  }

  /**
   * Parses the BETWEEN keyword and its bounds, returning them as one list atom wrapped in an
   * expression; the caller supplies the left operand and the operator code.
   */
  public final CRivExpr getBetweenPredicate() throws ParseException {
    CRivExpr compExp = null;

    jj_consume_token(9);
    CRivExpr low = getScalarExp();
    // The AND that joins the bounds is consumed here, so getAndExpr never treats it as a logical
    // AND.
    jj_consume_token(7);
    CRivExpr high = getScalarExp();
    Vector v = new Vector();
    // only atom bounds are collected into the range list
    if (low.getREType() == 0) {
      CRivAtom a = new CRivAtom(low.getREAtomVal());
      v.addElement(a);
    }
    if (high.getREType() == 0) {
      CRivAtom a = new CRivAtom(high.getREAtomVal());
      v.addElement(a);
    }
    // For BETWEEN 1 AND 10 the list holds two atoms; with a column as the upper bound it holds
    // only the lower one.
    CRivAtom ra = new CRivAtom(v);
    compExp = new CRivExpr(ra);
    return compExp;
  }

  /**
   * Parses LIKE followed by a pattern atom and an optional ESCAPE part; the returned expression
   * wraps the pattern atom, which is null when the pattern is the NULL keyword.
   */
  public final CRivExpr getLikePredicate() throws ParseException {
    CRivExpr compExp;
    jj_consume_token(20);
    CRivAtom atom = getAtom();

    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 12:
      optEscape();
      break;
    default:
      jj_la1[7] = jj_gen;
    }
    compExp = new CRivExpr(atom);
    return compExp;
  }

  /**
   * Consumes the escape keyword and the atom after it, and returns that atom.
   */
  public final CRivAtom optEscape() throws ParseException {
    CRivAtom atom = null;
    jj_consume_token(12);
    atom = getAtom();
    return atom;
  }

  /**
   * Handles IS [NOT] NULL after the left scalar; the right side is an expression holding a null
   * atom, and the code is 13, or 14 when the negation token is present.
   */
  public final CRivQueryAtom testForNull(CRivExpr lexp) throws ParseException {
    CRivQueryAtom retval;
    boolean doTest = false;

    jj_consume_token(19);
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 26:
      jj_consume_token(26);
      doTest = true;
      break;
    default:
      jj_la1[8] = jj_gen;
    }
    jj_consume_token(27);
    CRivExpr le = new CRivExpr(lexp);
    CRivExpr re = new CRivExpr((CRivAtom) null);
    if (doTest == true)
      retval = new CRivQueryAtom(le, 14, re);
    else
      retval = new CRivQueryAtom(le, 13, re);

    return retval;
  }

  /**
   * Parsing the start of an in-predicate is to-the-point. It must start with the
   * IN verb, and be followed by an IN-predicate body.
   *
   * @return Descriptor of the in-predicate.
   * @throws ParseException
   *           if unable to build the top-level.
   */
  public final CRivExpr getInPredicate() throws ParseException {
    CRivExpr retval = null;
    // Only the IN keyword is consumed here; the body method then chooses between a scalar and a
    // parenthesized list.
    jj_consume_token(16);
    retval = getInPredicateBody();
    return retval;
  }

  /**
   * Body of the IN predicate follows the IN verb. It is of the form
   * <ScalarExp> | '(' <Atom> { COMMA <Atom> } ')'.
   *
   * @return Descriptor of the IN-predicate's RHS
   * @throws ParseException
   *           if unable to build.
   */
  public final CRivExpr getInPredicateBody() throws ParseException {
    CRivExpr compExp = null;
    Vector v1;
    CRivAtom ra;

    // A scalar right side starts with one of the scalar-start kinds, while kind 49 opens an atom
    // list, so IN (1, 2) becomes a list atom and not a parenthesized scalar.
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 13:
    case 27:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 53:
    case 56:
      compExp = getScalarExp();
      break;
    case 49:
      jj_consume_token(49);
      // getAtomList needs at least one atom, so an empty pair of parentheses fails here.
      v1 = getAtomList();
      jj_consume_token(50);
      ra = new CRivAtom(v1);
      compExp = new CRivExpr(ra);
      break;
    default:
      jj_la1[9] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return compExp;
  }

  /**
   * A Scalar-Expression is either a scalar-expression enclosed in parentheses,
   * or a column-ref, or a constant, or an eval-clause as follows:
   *
   * <p>
   * RivScalarExp ::= puqColumnRef
   *
   * | Expression | Constant
   *
   * </p>
   *
   * @return Descriptor of the query-component.
   * @throws ParseException
   *           if unable to build.
   */
  public final CRivExpr getScalarExp() throws ParseException {
    CRivExpr retval = null;
    CRivAtom ra = null;

    // Kinds 39 and 41 are the two starts getColumnRef accepts, kind 13 begins an eval clause, and
    // the remaining kinds are those getAtom accepts.
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 39:
    case 41:
      CRivDbEntity e1 = getColumnRef();
      retval = new CRivExpr(e1);
      break;
    case 49:
      jj_consume_token(49);
      // Parentheses add no node: the inner scalar is returned as it is.
      retval = getScalarExp();
      jj_consume_token(50);
      break;
    case 13:
      CRivEvalClause evClause = getEvalRef();
      retval = new CRivExpr(evClause);
      break;
    case 27:
    case 37:
    case 38:
    case 40:
    case 53:
    case 56:
      // When the atom is the NULL keyword, getAtom returns null and the expression wraps that
      // null.
      ra = getAtom();
      retval = new CRivExpr(ra);
      break;
    default:
      jj_la1[10] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return retval;
  }

  /**
   * Column-references may be rather simple, or may include a table-name, and may
   * possibly further be qualified by a schema-name.
   *
   * <p>
   * ColRef ::= UnqualName | UnqualName.colname |
   * UnqualName.UnqualName.colname
   *
   * UnqualName ::= identifier; colname ::= identifier;
   * </p>
   *
   * @return Descriptor of the column-reference.
   * @throws ParseException
   *           if unable to build.
   */
  public final CRivDbEntity getColumnRef() throws ParseException {
    CRivDbEntity retval = null;
    String schemaName = null;
    String tableName = null;
    String colName = null;
    String firstName = null;
    String secondName = null;
    String thirdName = null;
    // Up to three names are read, and each may be extended by suffixes from getColNamePartial; the
    // number of names read decides which is schema, table and column.
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 39:
      Token t = jj_consume_token(39);
      firstName = new String(t.image);

      switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case 48:
      case 49:
      case 51:
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case 48:
        case 49:
          String s = getColNamePartial();
          // The suffix text is appended to the current name, so it stays part of that name rather
          // than starting a new one.
          firstName = new StringBuffer().append(firstName).append(s).toString();
          break;
        // Kind 51 separates names and must be followed by an identifier; a separator after the
        // third name is not consumed here.
        case 51:
          jj_consume_token(51);
          t = jj_consume_token(39);
          secondName = new String(t.image);

          switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
          case 48:
          case 49:
          case 51:
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 48:
            case 49:
              String s1 = getColNamePartial();
              secondName = new StringBuffer().append(secondName).append(s1).toString();
              break;
            case 51:
              jj_consume_token(51);
              t = jj_consume_token(39);
              thirdName = new String(t.image);
              switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
              case 48:
              case 49:
                String s2 = getColNamePartial();
                thirdName = new StringBuffer().append(thirdName).append(s2).toString();
                break;
              default:
                jj_la1[11] = jj_gen;
                ;
              }
              break;
            default:
              jj_la1[12] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
            }
            break;
          default:
            jj_la1[13] = jj_gen;
            ;
          }
          break;
        default:
          jj_la1[14] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      default:
        jj_la1[15] = jj_gen;
        ;
      }

      // the last name given is the column, preceded by table and schema
      if (secondName == null && thirdName == null) {
        // One name is the column; two, as in t.c, give table t and column c; three, as in s.t.c,
        // give schema s, table t and column c.
        colName = firstName;
      } else if (secondName != null && thirdName == null) {
        tableName = firstName;
        colName = secondName;
      } else {
        schemaName = firstName;
        tableName = secondName;
        colName = thirdName;
      }
      retval = new CRivDbEntity(schemaName, tableName, colName);
      break;
    // Kind 41 is a second form of column token, taken as a bare column name with no suffixes or
    // qualifiers.
    case 41:
      Token t5 = jj_consume_token(41);
      colName = new String(t5.image);
      retval = new CRivDbEntity(null, null, colName);
      break;
    default:
      jj_la1[16] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }

    return retval;
  }

  /**
   * Handle nested qualified field-names.
   *
   * @return Text of the column-name suffix.
   * @throws ParseException
   *           if unable to build.
   */
  public final String getColNamePartial() throws ParseException {
    String retval = null;
    String s = null;
    // Each call reads one piece, either an object part starting at kind 48 or a list part at kind
    // 49, and recurses while another piece follows; pieces P1, P2 and P3 give the text P1P2P3.
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 48:
      retval = getObjectPartial();
      switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case 48:
      case 49:
        s = getColNamePartial();
        break;
      default:
        jj_la1[17] = jj_gen;
      }
      if (s != null) {
        retval = new StringBuffer().append(retval).append(s).toString();
      }
      break;
    case 49:
      retval = getListPartial();
      switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case 48:
      case 49:
        s = getColNamePartial();
        break;
      default:
        jj_la1[18] = jj_gen;
      }
      if (s != null) {
        retval = new StringBuffer().append(retval).append(s).toString();
      }
      break;
    default:
      jj_la1[19] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return retval;
  }

  /**
   * Construct an atom. Normally, an atom is a constant of normal scalar-type. But,
   * an atom could also be any of the composite entities supported by Riv.
   *
   * @return Descriptor of an Atom, or null for NULL.
   * @throws ParseException
   *           if unable to build.
   */
  public final CRivAtom getAtom() throws ParseException {
    CRivAtom ra = null;
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    // The first and last characters of the literal's image are cut off, so a four-character image
    // keeps its middle two.
    case 40:
      Token t = jj_consume_token(40);
      String t1 = new String(t.image);
      String t2 = "";
      // An image shorter than two characters makes substring throw, and the value falls back to an
      // empty string.
      try {
        t2 = t1.substring(1, (t1.length() - 1));
      } catch (StringIndexOutOfBoundsException b) { t2 = ""; }       
      ra = new CRivAtom(t2);
      break;
    case 37:
      Token t3 = jj_consume_token(37);
      // A digit string too large for int makes the Integer constructor throw
      // NumberFormatException, which is not converted into a ParseException.
      Integer i = new Integer(t3.image);
      ra = new CRivAtom(i.intValue());
      break;
    case 38:
      Token t4 = jj_consume_token(38);
      Float f = new Float(t4.image);
      ra = new CRivAtom(f.floatValue());
      break;
    // The NULL keyword consumes its token and leaves ra null, and callers receive that null as the
    // atom.
    case 27:
      jj_consume_token(27);
      break;
    // Composite literals: kind 53 starts an object of bindings and kind 56 a list of atoms, each
    // parsed by its Whole method.
    case 53:
       ra = getObjectWhole();
       break;
    case 56:
       ra = getListWhole();
       break;
    default:
      jj_la1[20] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return ra;
  }

  /**
   * Constructs a reference to an EVAL.
   *
   * @return Descriptor of a Functional Construct.
   * @throws ParseException
   *           if unable to build.
   */
  public final CRivEvalClause getEvalRef() throws ParseException {
    CRivEvalClause retval = null;
    Hashtable datatype = null;

    // Expects, in order, kind 13, an opening token, a data type, separator kind 52, a quoted
    // string of kind 40 and the closing token.
    jj_consume_token(13);
    jj_consume_token(49);
    datatype = getDataType();

    jj_consume_token(52);
    Token t1 = jj_consume_token(40);
    jj_consume_token(50);

    String textVal = t1.image;
    String rv = "";
    try {
      rv = textVal.substring(1, (t1.image.length() - 1));
    } catch(StringIndexOutOfBoundsException e) { rv = ""; }    
    // getDataType fills both keys on every path that returns, so these lookups find values; Type
    // is stored as an Integer.
    String rdv = datatype.get("Text").toString();
    int rt = ((Integer) datatype.get("Type")).intValue();
    // With data-type text D and string image 'x', textVal is eval(D, 'x'); the quotes stripped
    // above are put back around the inner text.
    textVal = new String("eval(" + rdv + ", '" + rv + "')");

    retval = new CRivEvalClause(rt, textVal);
    return retval;
  }

  /**
   * Reads one data-type spelling into a two-entry table: Text holds the spelling as written and
   * Type an integer code chosen by token kind. Composite forms recurse for the inner type and
   * append its Text, so nested forms build their text from the inside out.
   */
  public final Hashtable getDataType() throws ParseException {
    Hashtable retval = new Hashtable(2);
    String s = null;
    Token t1;
    String st1;

    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 11:
      s = jj_consume_token(11).image;
      retval.put("Type", new Integer(4));
      retval.put("Text", s);
      break;
    case 14:
      s = jj_consume_token(14).image;
      retval.put("Type", new Integer(3));
      retval.put("Text", s);
      break;
    case 17:
      s = jj_consume_token(17).image;
      retval.put("Type", new Integer(0));
      retval.put("Text", s);
      switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case 33:
        t1 = jj_consume_token(33);
        // For head H, connector image C and inner text I, the Text becomes "H C I"; the Type is
        // that of the outer form, and the inner Type is discarded.
        s = new String((s + " " + t1.image + " "));
        st1 = getDataType().get("Text").toString();
        s = s + st1;
        retval.put("Type", new Integer(0));
        retval.put("Text", s);
        break;
      default:
        jj_la1[21] = jj_gen;
      }
      break;
    case 30:
      s = jj_consume_token(30).image;
      retval.put("Type", new Integer(0));
      retval.put("Text", s);
      break;
    case 8:
      s = getArray();
      t1 = jj_consume_token(33);
      s = new String((s + " " + t1.image + " "));
      st1 = getDataType().get("Text").toString();
      s = s + st1;
      retval.put("Type", new Integer(6));
      retval.put("Text", s);
      break;
    case 32:
      s = jj_consume_token(32).image;
      retval.put("Type", new Integer(1));
      retval.put("Text", s);
      break;
    case 28:
      s = getObject();
      t1 = jj_consume_token(33);
      s = new String((s + " " + t1.image + " "));
      st1 = getDataType().get("Text").toString();
      s = s + st1;
      retval.put("Type", new Integer(7));
      retval.put("Text", s);
      break;
    case 24:
      s = jj_consume_token(24).image;
      retval.put("Type", new Integer(1));
      retval.put("Text", s);
      break;
    case 18:
      s = jj_consume_token(18).image;
      retval.put("Type", new Integer(1));
      retval.put("Text", s);
      break;
    case 34:
      t1 = jj_consume_token(34);
      jj_consume_token(49);
      Token t2 = jj_consume_token(37);
      jj_consume_token(50);
      // A token image T and integer image 10 give the text T(10).
      s = new String((t1.image + "(" + t2.image + ")"));

      retval.put("Type", new Integer(2));
      retval.put("Text", s);
      break;
    case 31:
      s = jj_consume_token(31).image;
      retval.put("Type", new Integer(2));
      retval.put("Text", s);
      break;
    case 21:
      s = getList();
      t1 = jj_consume_token(33);
      s = new String((s + " " + t1.image + " "));
      st1 = getDataType().get("Text").toString();
      s = s + st1;
      retval.put("Type", new Integer(6));
      retval.put("Text", s);
      break;
    case 22:
      s = jj_consume_token(22).image;
      retval.put("Type", new Integer(5));
      retval.put("Text", s);
      break;
    case 10:
      s = jj_consume_token(10).image;
      retval.put("Type", new Integer(2));
      retval.put("Text", s);
      break;
    case 39:
      s = jj_consume_token(39).image;
      retval.put("Type", new Integer(8));
      retval.put("Text", s);
      break;
    case 23:
      s = jj_consume_token(23).image;
      retval.put("Type", new Integer(1));
      retval.put("Text", s);
      break;
    default:
      jj_la1[22] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return retval;
  }

  /**
   * Returns the code of a comparison-operator.
   *
   * @return int code of the Comparison operator.
   * @throws ParseException
   *           if unable to identify comparator.
   */
  public final int getComparison() throws ParseException {
    int retval = -1;
    // The codes do not follow token order: kind 45 gives 4 and kind 46 gives 3, so anything keyed
    // by these codes must follow this mapping, not the kind sequence.
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 42:
      jj_consume_token(42);
      retval = 0;
      break;
    case 43:
      jj_consume_token(43);
      retval = 1;
      break;
    case 44:
      jj_consume_token(44);
      retval = 2;
      break;
    case 45:
      jj_consume_token(45);
      retval = 4;
      break;
    case 46:
      jj_consume_token(46);
      retval = 3;
      break;
    case 47:
      jj_consume_token(47);
      retval = 5;
      break;

    default:
      jj_la1[23] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return retval;
  }

  /**
   * Parses an object literal between kinds 53 and 54; bindings are optional, and an empty literal
   * still yields an empty bind list, never null.
   */
  public final CRivAtom getObjectWhole() throws ParseException {
    CRivVarBindList blist = null;
    jj_consume_token(53);
    // Kind 39 is the only token that can start a binding, because getVarBind requires it first.
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 39:
      blist = getVarBindList();
      break;
    default:
      jj_la1[24] = jj_gen;
    }
    jj_consume_token(54);

    if (blist == null) {
      blist = new CRivVarBindList();
    }

    CRivAtom retval = new CRivAtom(blist);
    return retval;
  }

  /**
   * Returns the image of kind 48 directly followed by an identifier, with no space between them:
   * image P and name n give Pn.
   */
  public final String getObjectPartial() throws ParseException {
    String retval = null;
    String s1 = null;

    Token t = jj_consume_token(48);
    Token t2 = jj_consume_token(39);
    String s = new String(t2.image);
    new CRivAtom(s);
    s1 = new String(t.image);
    retval = new String(s1 + s);
    return retval;
  }

  /**
   * Builds the text of one bracketed suffix: (next), (*), or an atom's text inside parentheses.
   */
  public final String getListPartial() throws ParseException {
    String retval = null;
    CRivAtom ra = null;
    jj_consume_token(49);
    StringBuffer buff = new StringBuffer("(");

    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 25:
      jj_consume_token(25);
      ra = new CRivAtom("next");
      buff.append("next");

      break;
    case 27:
    case 37:
    case 38:
    case 40:
    case 53:
    case 56:
      ra = getAtom();
      // The NULL keyword gives a null atom, which is rejected here because it has no text to
      // append.
      if (ra == null) {
        throw new ParseException();
      }
      // An atom whose type code is not 0 is reported through CRivException and set to 0 instead of
      // failing, so the parse goes on.
      if (ra.getRAType() != 0) {
        new CRivException(-220562,
            "atom in list_partial must be of type INTEGER, setting value to 0").rePrintErrorMessage(false);
        ra.setRAValue(0);
      }
      buff.append(ra.toString());
      break;
    case 55:
      jj_consume_token(55);
      ra = new CRivAtom("*");
      buff.append('*');
      break;
    default:
      jj_la1[25] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }

    // Exactly one item is allowed before the closing kind 50.
    jj_consume_token(50);
    buff.append(")");
    retval = buff.toString();
    return retval;
  }

  /**
   * Parses one or more bindings separated by kind 52 into a single list, in input order.
   */
  public final CRivVarBindList getVarBindList() throws ParseException {
    CRivVarBindList retval = null;
    CRivVarBind vb = null;

    vb = getVarBind();

    if (retval == null) {
      retval = new CRivVarBindList();
    }

    retval.rvblAddElement(vb);

    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 52:
      while (true) {
        jj_consume_token(52);
        vb = getVarBind();
        retval.rvblAddElement(vb);
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case 52:
          ;
          break;
        default:
          jj_la1[26] = jj_gen;
          // Returns once the token after a binding is not a separator; a trailing separator makes
          // getVarBind fail on the token after it.
          return retval;
        }
      }
    default:
      jj_la1[27] = jj_gen;
      ;
    }
    return retval;
  }

  /**
   * Reads an identifier, kind 42 and an atom; the identifier becomes a string atom on the left,
   * and the value may be null for the NULL keyword.
   */
  public final CRivVarBind getVarBind() throws ParseException {
    String s = null;
    CRivAtom v = null;
    Token col = null;

    col = jj_consume_token(39);
    s = col.image;
    CRivAtom c = new CRivAtom(s);
    jj_consume_token(42);
    v = getAtom();
    CRivVarBind vb = new CRivVarBind(c, v);
    return vb;
  }

  /**
   * Parses a list literal between kinds 56 and 57; elements are optional, so an empty literal
   * gives an empty Vector inside the atom.
   */
  public final CRivAtom getListWhole() throws ParseException {
    CRivAtom retval = null;
    Vector v = null;
    jj_consume_token(56);
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 27:
    case 37:
    case 38:
    case 40:
    case 53:
    case 56:
      v = getAtomList();
      break;
    default:
      jj_la1[28] = jj_gen;
    }
    jj_consume_token(57);

    if (v == null) {
      v = new Vector();
    }

    retval = new CRivAtom(v);
    return retval;
  }

  /**
   * Returns atoms in input order, separated by kind 52; at least one is required, a NULL keyword
   * adds a null entry, and a trailing separator fails.
   */
  public final Vector getAtomList() throws ParseException {
    Vector v = null;
    CRivAtom a = null;

    a = getAtom();

    if (v == null) {
      v = new Vector();
    }

    v.addElement(a);

    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
    case 52:
      while (true) {
        jj_consume_token(52);
        a = getAtom();
        v.addElement(a);
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case 52:
          ;
          break;
        default:
          jj_la1[29] = jj_gen;
          return v;
        }
      }
    default:
      jj_la1[30] = jj_gen;
      ;
    }
    return v;
  }

  /**
   * Returns the image of kind 28 as written; getDataType then appends the connector and the inner
   * type to it.
   */
  public final String getObject() throws ParseException {
    String s = null;
    s = jj_consume_token(28).image;
    return s;
  }

  public final String getArray() throws ParseException {
    String s = null;
    s = jj_consume_token(8).image;
    return s;
  }

  public final String getList() throws ParseException {
    String s = null;
    s = jj_consume_token(21).image;
    return s;
  }

  /**
   * Every constructor and ReInit method sets up the same starting state: a blank token as the
   * current token, no cached lookahead, a zero counter and every stamp at -1.
   */
  public RivFilter(InputStream stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new RivFilterTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 31; i++)
      jj_la1[i] = -1;
  }

  /**
   * Reuses the existing stream and token manager objects instead of creating new ones; the
   * parseInput overloads call this before each parse.
   */
  public void ReInit(InputStream stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 31; i++)
      jj_la1[i] = -1;
  }

  public RivFilter(Reader stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new RivFilterTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 31; i++)
      jj_la1[i] = -1;
  }

  public void ReInit(Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 31; i++)
      jj_la1[i] = -1;
  }

  /**
   * Tokens come straight from the given manager; jj_input_stream is not set on this path.
   */
  public RivFilter(RivFilterTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 31; i++)
      jj_la1[i] = -1;
  }

  public void ReInit(RivFilterTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 31; i++)
      jj_la1[i] = -1;
  }

  /**
   * Moves to the next token, fetching from token_source only when the chain has no buffered
   * successor, and returns it if its kind matches.
   */
  private final Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;

    if ((oldToken = token).next != null)
      token = token.next;
    else
      token = token.next = token_source.getNextToken();
    // Any advance invalidates the cached lookahead kind.
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    // On a mismatch the previous token is restored, so the exception is anchored at the last good
    // token, and the wanted kind is kept for the expected list.
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Advances one token without checking its kind and, like a successful consume, bumps jj_gen so
   * older choice-point stamps no longer match.
   */
  public final Token getNextToken() {
    if (token.next != null)
      token = token.next;
    else
      token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Looks ahead without consuming: index 0 returns the current token and 1 the next, with tokens
   * fetched and linked into the chain as needed so later consumes reuse them.
   */
  public final Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null)
        t = t.next;
      else
        t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Peeks at the next token's kind and caches it in jj_ntk; the fetched token is linked after
   * token, so the following consume takes it from the chain instead of reading again.
   */
  private final int jj_ntk() {
    if ((jj_nt = token.next) == null)
      return (jj_ntk = (token.next = token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Collects every token kind acceptable at the failure point: the kind a failed consume wanted,
   * plus the masks of all choice points stamped with the current jj_gen, since those were checked
   * at this same position.
   */
  public final ParseException generateParseException() {
    jj_expentries.removeAllElements();
    // One flag per token kind the expected list can report, 58 in all.
    boolean[] la1tokens = new boolean[58];
    for (int i = 0; i < 58; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 31; i++) {
      if (jj_la1[i] == jj_gen) {
        // Each mask word covers 32 kinds: bit j of the first word is kind j, and bit j of the
        // second is kind 32 + j.
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1 << j)) != 0) {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1 << j)) != 0) {
            la1tokens[32 + j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 58; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[]) jj_expentries.elementAt(i);
    }
    // Each expected entry is a one-kind sequence; the exception also gets the last good token and
    // tokenImage from the constants interface to name the kinds.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Both tracing hooks have empty bodies, so calling them has no effect.
   */
  public final void enable_tracing() {
  }

  public final void disable_tracing() {
  }

}
