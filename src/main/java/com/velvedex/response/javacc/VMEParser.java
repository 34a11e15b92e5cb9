package com.velvedex.response.javacc;

import com.velvedex.common.util.ClearingHashtable;
import com.velvedex.common.util.DateUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.Queue;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.common.util.VarGettable;
import com.velvedex.common.util.VarSettable;
import com.velvedex.response.Exporter;
import com.velvedex.response.Importer;
import com.velvedex.response.action.ActionTreeExecutor;
import com.velvedex.response.common.AssignmentPair;
import com.velvedex.response.common.MachineParseableVarGettableEnumeration;
import com.velvedex.response.common.OrgNodeBulkUpdater;
import com.velvedex.response.common.ParseVerifierVarGetSettable;
import com.velvedex.response.common.VarGettableEnumeration;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.event.ObjectServerEventContainer;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ResponseServer;
import com.velvedex.response.server.ServiceManager;
import com.velvedex.response.trigger.EventContainer;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class VMEParser implements VMEParserConstants {
  /**
   * Operator singletons shared by every parser instance and thread; binaryEvalOperator hands out
   * these same objects instead of creating one per operator token.
   */
  static EqualsEvalOperator equalsEvalOperator = new EqualsEvalOperator();
  static NotEqualsEvalOperator notEqualsEvalOperator = new NotEqualsEvalOperator();
  static GreaterThanEvalOperator greaterThanEvalOperator = new GreaterThanEvalOperator();
  static LessThanEvalOperator lessThanEvalOperator = new LessThanEvalOperator();
  static GreaterThanEqualEvalOperator greaterThanEqualEvalOperator = new GreaterThanEqualEvalOperator();
  static LessThanEqualEvalOperator lessThanEqualEvalOperator = new LessThanEqualEvalOperator();
  static PlusEvalOperator plusEvalOperator = new PlusEvalOperator();
  static MinusEvalOperator minusEvalOperator = new MinusEvalOperator();
  static MultEvalOperator multEvalOperator = new MultEvalOperator();
  static DivEvalOperator divEvalOperator = new DivEvalOperator();
  static AndEvalOperator andEvalOperator = new AndEvalOperator();
  static OrEvalOperator orEvalOperator = new OrEvalOperator();
  static InEvalOperator inEvalOperator = new InEvalOperator();
  static LikeEvalOperator likeEvalOperator = new LikeEvalOperator();
  /**
   * Maps each Thread to the parser it is currently using, so getCurrentParser and the error
   * helpers can find it from static code. It is set at checkout and cleared or restored in
   * checkinParser.
   */
  static Hashtable threadsCurrentlyParsing = new Hashtable();
  /**
   * Maps each Thread to a Stack of the parsers its nested parses interrupted. The stack is created
   * on the first nested checkout for that thread and removed when a checkin finds it empty.
   */
  static Hashtable recursiveCallStacks = new Hashtable();
  /**
   * The context the static entry point was called with, stored on the parser before parsing
   * starts.
   */
  VarGettable startingVarGettable;
  /**
   * The expression text as given to the static entry point, before preprocessing. getParseLineUpTo
   * slices it to show where parsing stopped, so its columns can differ from the tokenized text
   * when preprocessing rewrote something.
   */
  String parseLine;
  public static ClearingHashtable patternCache = new ClearingHashtable();
  /**
   * Static cache from raw expression text to its preprocessed form, shared by all parsers, so a
   * repeated expression skips both regex substitutions.
   */
  public static Hashtable preprocessHash = new ClearingHashtable();
  /**
   * Each parser owns its compiler and matcher, used for preprocessing and for the regex built-ins,
   * so two pooled parsers never work on the same matcher object.
   */
  Perl5Compiler patternCompiler = new Perl5Compiler();
  Perl5Matcher patternMatcher = new Perl5Matcher();
  /**
   * Compiled on the first preprocess by whichever parser gets there first, then reused by all
   * parsers.
   */
  public static Pattern subsECPattern;
  public static Pattern subsTwigglyPattern;
  private final static boolean DEBUG = false;
  /**
   * Idle parsers waiting for reuse; checkout builds a new parser when getFront gives null, and
   * checkinParser puts every parser back here.
   */
  public static Queue parserPool = new Queue();
  /**
   * The single object returned by the ENVIRONMENTVARS built-in.
   */
  static EnvironmentVars environmentVars = new EnvironmentVars();
  static public boolean isUpdate(String _expression) {
      // Ignores case and one leading =, so =update and Delete both count. Nothing is trimmed, so
      // text with a blank before the keyword gives false.
      String update = _expression.toUpperCase();
      if (update.startsWith("=")) update = update.substring(1);
      if (update.startsWith("UPDATE")) return true;
      if (update.startsWith("INSERT")) return true;
      if (update.startsWith("DELETE")) return true;
      return false;
  }
  // ************************************************************************ //
  static public ParseVerifierVarGetSettable verifyExpression(String expr) throws Exception {
    // Uses one ParseVerifierVarGetSettable as both holder and context, so isVerifyMode is true for
    // statements and functions alike. The verifier itself is returned, not the value the
    // expression produced.
    ParseVerifierVarGetSettable result = new ParseVerifierVarGetSettable();
    try {
      VMEParser.assignOrEvalExpression(expr, result, result);
    }//end try
    catch (TokenMgrError e) {
      // A TokenMgrError from the lexer is an Error, not an Exception, so it is rethrown as a
      // ParseException with the same message and callers only need to catch exceptions.
      Debug.printStackTrace(e);
      // ***** Will substitute my ParseException for TokenMgrError which does not have a "message" field
      throw new ParseException(e.getMessage());
    }//end catch
    return result;
  }//end verifyExpression( )
  // ************************************************************************ //
  private static boolean isVerifyMode(Object _expression) {
    // Verify mode is decided only by the runtime type of the object passed in; any other object,
    // null included, means normal evaluation.
    return (_expression instanceof ParseVerifierVarGetSettable) ? true : false;
  }//end

  // ************************************************************************ //
  static final VMEParser checkoutParserAfterPreprocessingExpression(String _expression) throws ParseException {
      // ************************** //
    VMEParser parse = (VMEParser) parserPool.getFront();
    // An empty pool means a new parser built on an empty reader; its input does not matter because
    // ReInit below replaces it.
    if (parse == null) {
      StringReader Stream = new StringReader("");
      parse = new VMEParser(Stream);
    }
    // If a preprocessing pattern fails to compile, the error is only logged, and the raw text is
    // parsed unchanged because _expression keeps its old value.
    try {
      _expression = parse.preProcessExpression(_expression);
    }   // ***** try
    catch (MalformedPatternException mfe) {
      Debug.log(mfe.getMessage());
      Debug.printStackTrace(mfe);
    }
    // ************************** //

    parse.ReInit(new StringReader(_expression + "\n"));

    // ************************** //
    Thread whoWantsToParse = Thread.currentThread();
    // If this thread is already parsing, an outer parse has called back into a static entry point.
    // The outer parser is pushed so checkinParser can restore it, and the new one becomes current.
    // For example, a while loop inside parse A checks out B, so A is pushed and B stays current
    // until B is checked in.
    VMEParser previous = (VMEParser) threadsCurrentlyParsing.get(whoWantsToParse);

    if (previous != null) {
      Stack recursiveCallsStack = (Stack) recursiveCallStacks.get(whoWantsToParse);

      if (recursiveCallsStack == null) {
        recursiveCallsStack = new Stack();
        recursiveCallStacks.put(whoWantsToParse, recursiveCallsStack);
      } // ***** if
      recursiveCallsStack.push(previous);
    } // ***** if

    threadsCurrentlyParsing.put(whoWantsToParse, parse);
    // ************************** //
    return parse;
  }//end

  // ************************************************************************ //
  static final void checkinParser(VMEParser _parser) {
    // Returns the parser to the pool, then restores the thread's previous parser if one was
    // pushed. With no stack, or an empty one, the thread's entries are removed entirely. Each
    // checkout needs exactly one checkin, which the static entry points guarantee by calling this
    // in finally.
    parserPool.addBack(_parser);
    Thread whoWantsToParse = Thread.currentThread();
    Stack recursiveCallsStack = (Stack) recursiveCallStacks.get(whoWantsToParse);

    if (recursiveCallsStack == null) {
      threadsCurrentlyParsing.remove(whoWantsToParse);
      return;
    }//end if

    // A non-empty stack means this was a nested parse, so the interrupted outer parser becomes
    // current again.
    if (!recursiveCallsStack.empty()) {
      VMEParser previous = (VMEParser) recursiveCallsStack.pop();
      threadsCurrentlyParsing.put(whoWantsToParse, previous);
    }//end - (was recursive)
    else {
      recursiveCallStacks.remove(whoWantsToParse);
      threadsCurrentlyParsing.remove(whoWantsToParse);
    }//end - if (was recursive)
  }//end checkinParser()
  /**
   * Evaluates an expression list, operands joined by binary operators, and returns its value as an
   * object. Null or empty text fails before any parser is checked out. A null context is replaced
   * by an empty VarList so variable lookups have something to ask.
   */
  public static Object parseExpression(String _expression, VarGettable _context)
      throws Exception {
    if (_expression == null || _expression.equals(""))
      throw new VMEParseException("Empty expression.");

    Object result = null;
    VMEParser parse = checkoutParserAfterPreprocessingExpression(_expression);

    try {
      if (_context == null)
        _context = new VarList( "Null varlist");
      parse.startingVarGettable = _context;
      parse.parseLine = _expression;
      // Calls the instance overload. The static parseExpression, testExpression,
      // assignmentExpression and assignOrEvalExpression share names with instance methods, and
      // Java chooses between them by argument types.
      result = parse.parseExpressionList(_context);
    }
    catch (Exception e) {
      // A failure is logged with the text and rethrown unchanged; finally still checks the parser
      // in, which restores any outer parse on this thread.
      Debug.log("Error while parsing: " + _expression);
      Debug.printStackTrace(e);
      throw e;
    }
    finally {
      checkinParser(parse);
    }//end finallly
    return result;
  }//end parseExpression()
  // ************************************************************************ //
  public static boolean testExpression(String _expression, VarGettable _context)
      throws Exception {
    // Like parseExpression, but the input must be one Boolean-valued expression. Unlike
    // parseExpression, a null context is passed through as it is.
    if (_expression == null || _expression.equals(""))
      throw new VMEParseException("Empty expression.");

    boolean result = false;
    VMEParser parse = checkoutParserAfterPreprocessingExpression(_expression);

    try {
      parse.startingVarGettable = _context;
      parse.parseLine = _expression;
      result = parse.testExpression(_context);
    }   // ***** try
    catch (Exception e) {
      Debug.log("Error while parsing: " + _expression);
      Debug.printStackTrace(e);
      throw e;
    }//end catch
    finally {
      checkinParser(parse);
    }//end finallly
    return result;
  }//end  testExpression()
  // ************************************************************************ //
  public static void assignmentExpression(String _expression, VarGetSettable _holder, VarGettable _context)
      throws Exception {
    // Executes a statement sequence into _holder, reading values from _context, and discards the
    // resulting value. executeWhileBody calls this to run a loop body's text once per iteration.
    if (_expression == null || _expression.equals(""))
      throw new VMEParseException("Empty expression.");

    VMEParser parse = checkoutParserAfterPreprocessingExpression(_expression);

    try {
      parse.startingVarGettable = _context;
      parse.parseLine = _expression;
      parse.assignmentExpression(_holder, _context);
    }
    catch (Exception e) {
      Debug.log("Error while parsing: " + _expression);
      Debug.printStackTrace(e);
      throw e;
    }//end catch
    finally {
      checkinParser(parse);
    }//end finallly
  }
  /**
   * Either evaluates an expression led by the equals token or executes statements, then turns the
   * result into a string with Utils.objectToString.
   */
  public static final Object assignOrEvalExpression(String _expression, VarGetSettable _holder, VarGettable _context)
      throws Exception {
    if (_expression == null || _expression.equals(""))
      throw new VMEParseException("Empty expression.");

    // ************************** //
    if (_expression.startsWith("?")) {
      // The ? prefix replaces only the holder with a verifier. As a result, if and while take
      // their syntax-only paths, while functions in ordinary statements still receive the real
      // _context. The ? is removed before preprocessing.
      _holder = new ParseVerifierVarGetSettable();
      _expression = _expression.substring(1);
    }//end
    // ************************** //
    Object result = null;
    VMEParser parse = checkoutParserAfterPreprocessingExpression(_expression);

    try {
      parse.startingVarGettable = _context;
      parse.parseLine = _expression;
      result = parse.assignOrEvalExpression(_holder, _context);
    }
    catch (Exception e) {
      Debug.log("Error while parsing: " + _expression);
      Debug.printStackTrace(e);
      throw e;
    }
    finally {
      checkinParser(parse);
    }//end finallly
    // ************************** //
    return Utils.objectToString(result);
  }//end
  public static String getParseLineUpTo(int _bLine, int _bColum) {
    int spacingSum = 0;
    VMEParser parser = getCurrentParser();
    if (parser == null) {
      // With no parser checked out on this thread there is nothing to describe.
      return new String();
    }
    for (int i = 1; i < _bLine; i++) {
      spacingSum = parser.parseLine.indexOf('\n', spacingSum);
    }
    if (spacingSum == -1) {
      return "Parsed up to token " + parser.token + " in row #" + _bLine + " in " + parser.parseLine;
    }
    else if (_bColum + spacingSum - 1 > parser.parseLine.length()) {
      return "Parsed up to token " + parser.token + " in row #" + _bLine + " in " + parser.parseLine;
    }
    else {
      return "Parsed up to token " + parser.token + " in:\n" + parser.parseLine.substring(spacingSum, _bColum + spacingSum - 1);
    }//end else
  }
  /**
   * Describes the position of the last consumed token of this thread's current parser. Gives null
   * once checkinParser has run for a parse that was not nested.
   */
  public static String getErrorDescription() {
    VMEParser parser = getCurrentParser();
    String errDesc = null;
    if (parser != null) {
      int bColum = parser.token.beginColumn;
      errDesc = getParseLineUpTo(parser.token.beginLine, bColum);
    }
    return errDesc;
  }
  static VMEParser getCurrentParser() {
    return (VMEParser) threadsCurrentlyParsing.get(Thread.currentThread());
  }

  // ************************************************************************ //
  String preProcessExpression(String _expression) throws MalformedPatternException
  {
    // ************************** //
    String potentialReturnString = (String) preprocessHash.get(_expression);
    // The cache is static and keyed by the exact raw text, so text preprocessed by any parser is
    // reused by all of them.
    if (potentialReturnString != null) {
      return potentialReturnString;
    }
    // ************************** //
    if (subsECPattern == null) {
      // The first pattern matches an @ at the start of the text, or an @ right after one of ; + =
      // * ( ) { } or a space, capturing that preceding character. The second matches the
      // upper-case word IN, one space, and a parenthesized list with no closing parenthesis inside
      // it.
      subsECPattern = patternCompiler.compile("([;+=*\\(\\){} ])@|^@");
    }
    if (subsTwigglyPattern == null) {
      subsTwigglyPattern = patternCompiler.compile("IN \\(([^\\)]*)\\)");
    }
    // ************************** //
    String processedStep1 = Util.substitute(patternMatcher, subsECPattern, new Perl5Substitution("$1" +
                                            "EventContainer.", 0), _expression, -1);
    // Step one puts EventContainer. in place of the @ and keeps the captured character, so x=@Node
    // becomes x=EventContainer.Node. Step two rewrites IN (a, b) as IN {a, b}, but lower-case in
    // is left alone. The -1 limit substitutes every match.
    String processedStep2 = Util.substitute(patternMatcher, subsTwigglyPattern, new Perl5Substitution("IN {$1}", 0), processedStep1, -1);
    // ************************** //
    preprocessHash.put(_expression, processedStep2);
    // The rewrite is stored under the raw text before it is returned.
    return processedStep2;
  }

  // ************************************************************************ //
  private static String withNewlinesAndCarriageReturns(Token _token)
  {
    // Turns the two-character escapes backslash-n and backslash-r in a literal's image into real
    // newline and carriage-return characters, handling newlines first.
    String result = transformEscapeSequence(_token.image.toString(), "\\n", '\n');
    result = transformEscapeSequence(result, "\\r", '\r');
    return result;
  }

  // ************************************************************************ //
  public static String transformEscapeSequence(String _original, String _escapeSequence, char _replacementChar)
  {
    // Need to be careful not to change a double backslash followed by 'n': \\\\n
    String result = _original;
    // Scans left to right for the escape sequence, which sequenceLength assumes is two characters
    // long. If a backslash precedes the match, only that backslash is removed and the sequence
    // stays as text, so backslash, backslash, n becomes backslash, n. Otherwise the two characters
    // become _replacementChar, so a, backslash, n, b becomes a, newline, b.
    int index = -1;
    int startIndex = 0;
    int sequenceLength = 2;
    int curStringLen = result.length();

    while ((index = result.indexOf(_escapeSequence, startIndex)) >= 0)
    {
      // Both branches shorten the string by one, which curStringLen follows. startIndex resumes
      // just past the kept or inserted character, so that character is never matched again.
      if ((index > 0) && (result.charAt(index - 1) == '\\'))
      {
        result = result.substring(0, index - 1) +
            result.substring(index, curStringLen);
        curStringLen--;
        startIndex = index + 1;
      }
      else
      {
        result = result.substring(0, index) + _replacementChar +
            result.substring(index + sequenceLength, curStringLen);
        curStringLen--;
        startIndex = index + 1;
      }
    }

    return result;
  }

  // ************************************************************************ //
  public static VMEFunction[] enumerateFunctions()
  {
    // Hands out the shared static array itself, not a copy.
    return functions;
  }

  /**
   * Names and parameter descriptions of built-ins, used only for listing. function() dispatches on
   * upper-cased names on its own and also accepts CURRENTCONTEXT, FORMATTIME and ENVIRONMENTVARS,
   * which this table leaves out.
   */
  static VMEFunction[] functions =
  {
    new VMEFunction("SPLIT", new String[] { "<big_string>", "[<delimiters>]" }) ,
    new VMEFunction("EXTRACT", new String[] { "<big_string>", "<index>", "[<delimiters>]" }) ,
    new VMEFunction("REXTRACT", new String[] { "<input_string>", "<pattern_string>" }) ,
    new VMEFunction("REXTRACTALL", new String[] { "<input_string>", "<pattern_string>" }) ,
    new VMEFunction("STRIP", new String[] { "<big_string>", "<delimiters>" }) ,
    new VMEFunction("RANDOM", new String[] { "<integer>" }) ,
    new VMEFunction("INT", new String[] { "<number>|<string>|<boolean>" }) ,
    new VMEFunction("LONG", new String[] { "<number>|<string>|<boolean>" }) ,
    new VMEFunction("STRING", new String[] { "<float>|<int>|<string>|<boolean>" }) ,
    new VMEFunction("FLOAT", new String[] { "<number>|<string>|<boolean>" }) ,
    new VMEFunction("DOUBLE", new String[] { "<number>|<string>|<boolean>" }) ,
    new VMEFunction("LENGTH", new String[] { "<array>" }) ,
    new VMEFunction("GETDATE", new String[] { }) ,
    new VMEFunction("NEWEVENT", new String[] { "['<event broker name>']" }) ,
    new VMEFunction("NEWOBJECT", new String[] { }) ,
    new VMEFunction("EVAL", new String[] { "<expression>", "<context>" }) ,
    new VMEFunction("EXEC", new String[] { "<Action Tree name>", "<client id>", "<array of fields>", "<array of values>" }) ,
    new VMEFunction("LOCALTIME", new String[] { "<seconds_since_epoch>", "[ <pattern> ]" }) ,
    new VMEFunction("PARSEDATE", new String[] { "<date_string>", "[ <pattern> ]" }) ,
    new VMEFunction("LOG", new String[] { "[ <loglevel> ]", "<expression>" }) ,
    new VMEFunction("TOLOWER", new String[] { "<string>" }) ,
    new VMEFunction("TOUPPER", new String[] { "<string>" }) ,
    new VMEFunction("REPLACE", new String[] { "<input_string>", "<pattern_string>", "<string_to_substitute>", "[<max subs>]" }) ,
    new VMEFunction("EVALARRAY", new String[] { "<expression>", "<array>" }) ,
    new VMEFunction("MERGE", new String[] { "<target context>", "<source context>", "[ <exclude array> ]" }) ,
    new VMEFunction("COPYDB", new String[] { "<directory/filename_prefix>" }) ,
    new VMEFunction("DISTINCT", new String[] { "<array of possibly duplicate objects>", "[<optional uniqueness clause>]" }) ,
    new VMEFunction("SUBSTRING", new String[] { "<original string>", "<starting position>,[<ending position>]" }) ,
    new VMEFunction("FORMATDURATION", new String[] { "<seconds>" }) ,
    new VMEFunction("EXPORT", new String[] { "<directory name>" }) ,
    new VMEFunction("IMPORT", new String[] { "<directory name>" }) ,
    new VMEFunction("CLASSOF", new String[] { "<object>" }) ,
    new VMEFunction("KEYS", new String[] { "<context>" }) ,
    new VMEFunction("TRIM", new String[] { "<string>" })
  };

  /**
   * The lexer that feeds this parser; insert and update switch its lexical state after commas.
   */
  public VMEParserTokenManager token_source;
  SimpleCharStream jj_input_stream;
  /**
   * token is the last consumed token and jj_nt the next one. Every switch on jj_nt.kind is a
   * one-token lookahead, and the dummy token made at init links to the first real token.
   */
  public Token token;
  public Token jj_nt;
  /**
   * Cursor and frontier of a syntactic lookahead scan run by the jj_2_ and jj_3 methods. jj_la
   * counts how many more new tokens that scan may examine.
   */
  private Token jj_scanpos;
  private Token jj_lastpos;
  private int jj_la;

  // ************************************************************************ //
    public final void whileStmt(VarGetSettable _holder, VarGettable _context) throws ParseException, Exception {
        // Runs after assignmentExpression has consumed the while keyword, kind 61. The condition
        // is stored as text rather than evaluated, because it has to be re-evaluated on every
        // iteration; kinds 44 and 41 are then consumed to reach the body.
        String testExpression;

        jj_consume_token(43);
        testExpression = storeTestExpression();
        jj_consume_token(44);
        jj_consume_token(41);

        // Verify mode parses the condition once and then parses the body statement by statement
        // through verifyWhileBodySyntax. Run mode uses executeWhileBody, which stores the body as
        // text and loops. Both paths stop just before the closing kind 42, so the single consume
        // at the end serves either path.
        boolean syntaxCheck = false;

        // ************************** //
        if (VMEParser.isVerifyMode(_holder))
        {
            parseExpression(testExpression, _context);
            syntaxCheck = true;
        }//end
        else
        {
            // Call executeWhileBody with the expression and its holder.
            executeWhileBody(testExpression, _holder, _context);
        }//end if - (while syntax/run mode)
        // ************************** //
        verifyWhileBodySyntax(syntaxCheck, _holder, _context);

        jj_consume_token(42);
    }//end whileStmt()

    // ************************************************************************ //
  public final void verifyWhileBodySyntax(boolean _doit, VarGetSettable _holder,
                                        VarGettable _context) throws ParseException,Exception
  {
    // Acts only when _doit is true. It then parses the body from the live token stream through the
    // instance assignOrEvalExpression, so the body tokens are consumed here rather than by
    // executeWhileBody.
    if(_doit == false)
    {
      // Don't do anything. Nothing happens when the condition is false.
      return;
    }//end
    //-----------------------------------------------------------------------//
    // Actually, just verify the syntax of the transaction.
    assignOrEvalExpression( _holder, _context);
  }//end  verifyWhileBodySyntax()

  // ************************************************************************ //
  String storeTestExpression() throws ParseException, Exception
  {
    // Joins the condition's token images, each with a space in front, so a > 3 is stored as a
    // leading space followed by a > 3. getToken(1) only peeks, which leaves the token ending the
    // condition for whileStmt to consume. Reaching end of input throws Missing ')'s.
    int inLeftParenCount = 0;

    StringBuffer expression = new StringBuffer();
    Token t;

    while (true)
    {
      t = getToken(1);

      if (t.image == "(")
      {
        inLeftParenCount++;
      }//end
      else if (t.kind == EOF)
      {
        throw new VMEParseException("Missing ')'s.");
      }//end
      else if (t.image == ")")
      {
        if (0 == inLeftParenCount)
        {
          break;
        }//end 
        else
        {
          inLeftParenCount--;
        }//end
      }//end 

      t = getNextToken();
      expression.append( " ").append(t.image);
    }//end
    return expression.toString();
  }//end storeTestExpression()

  // ************************************************************************ //
  void executeWhileBody(
    String testExpression,
    VarGetSettable _holder, VarGettable _context) throws ParseException, Exception
  {
    // First consumes the body's tokens up to the kind 42 that closes it at nesting depth zero,
    // peeking so that token stays for whileStmt, and rebuilds the body as text. End of input
    // throws Missing '}'s. It then loops: the stored condition is re-parsed with the static
    // parseExpression, and while the result is Boolean true the body text runs through the static
    // assignmentExpression, each call checking a fresh parser out of the pool.
    int inLeftBraceCount = 0;
    StringBuffer assignmentExpression = new StringBuffer();
    Token t;
    Token prev = null;

    while (true)
    {
      t = getToken(1);

      if (t.kind == 41)
      {
        inLeftBraceCount++;
      }//end
      else if (t.kind == EOF)
      {
        throw new VMEParseException("Missing '}'s.");
      }//end
      else if (t.kind == 42)
      {
        if (0 == inLeftBraceCount)
        {
          break;
        }//end 
        else
        {
          inLeftBraceCount--;
        }//end
      }//end
      t = getNextToken();
      // Body token images are joined with a space wherever the source had a gap between them.
      if (prev != null && (t.beginLine != prev.endLine || t.beginColumn > prev.endColumn + 1))
      {
        assignmentExpression.append(' ');
      }//end
      // For x = x+1; the rebuilt text is again x = x+1;, because only the gaps before =, and
      // before the second x, produce spaces.
      assignmentExpression.append(t.image);
      prev = t;
    }//end
    //-----------------------------------------------------------------------//
    // The code should start looping here.
    for (;;)
    {
      // The loop ends at the first result that is not Boolean true, non-Boolean values included,
      // and there is no iteration limit, so the body has to change something the condition reads.
      // A true condition with an empty body fails, because the static assignmentExpression rejects
      // empty text.
      Object result = parseExpression(testExpression, _context);

      if ((result instanceof Boolean) && true == ((Boolean) result).booleanValue())
      {
        assignmentExpression(assignmentExpression.toString(), _holder, _context);
      }//end
      else
      {
        break;
      }//end
    }//end
  }//end executeWhileBody()

  // ************************************************************************ //
  public final void elseBranch(boolean _doit, VarGetSettable _holder,
                               VarGettable _context) throws ParseException,Exception
  {
    // Does nothing unless _doit is true. Otherwise it expects to be at the else keyword, kind 60:
    // it consumes that and kind 41, runs the else body from the live token stream, and consumes
    // the closing kind 42.
    if(false == _doit)
    {
      // Don't do anything. Nothing happens when the condition is false.
      return;
    }//end
    //-----------------------------------------------------------------------//
    jj_consume_token(60);
    jj_consume_token(41);
    assignmentExpression(_holder, _context);
    jj_consume_token(42);
  }//end elseBranch()

  // ************************************************************************ //
  public final void ifStmt(VarGetSettable _holder, VarGettable _context)
      throws ParseException,Exception
  {
    // Runs after assignmentExpression has consumed the if keyword, kind 59. The condition is
    // evaluated with _holder as its context, not _context. Only a Boolean false skips the
    // then-body; Boolean true and any non-Boolean value both run it.
    boolean elseBranchImplied = false;
    // ************************** //
    // Verify the expression syntax if SYNTAXONLY mode.
    boolean syntaxCheck = false;
    // In verify mode verifyIfStmtSyntax parses both branches without choosing one, and this method
    // then returns without reading further tokens.
    if (VMEParser.isVerifyMode(_holder)) {
      syntaxCheck = true;
    }//end
    // ************************** //
    verifyIfStmtSyntax(syntaxCheck, _holder, _context);
    // ************************** //
    if(syntaxCheck)
    {
      // Leave since we don't want to try to evaluate this context later.
      return;
    }//end
    // ************************** //
    jj_consume_token(43);
      Object obj = parseExpressionList(_holder);
    jj_consume_token(44);
    jj_consume_token(41);

    if (obj instanceof Boolean)
    {
      // False condition: skipToMatchingBrace consumes the then-body through its closing token. If
      // the next token is not kind 60 there is no else and nothing left to do; otherwise
      // elseBranch below runs the else body.
      if (true != ((Boolean) obj).booleanValue())
      {
        skipToMatchingBrace();
        Token nextToken = getToken(1);
        if (nextToken.kind != 60)
        {
          return;
        }//end
        elseBranchImplied = true;
      }//end
    }//end
    // ************************** //
    // Always call elseBranch()--elseBranch will only execute if boolean parameter
    // is true
    // ************************** //
    elseBranch(elseBranchImplied,_holder, _context);
    // ************************** //
    if(elseBranchImplied)
    {
       // We've already executed elseBranch()--don't bother to continue on.
       return;
    }//end

    // True or non-Boolean condition: run the then-body. If an else follows, consume its keyword
    // and opening token and discard its body with skipToMatchingBrace without running it.
    assignmentExpression(_holder, _context);
    jj_consume_token(42);

    switch (jj_nt.kind)
    {
      case 60:
        jj_consume_token(60);
        jj_consume_token(41);
        skipToMatchingBrace();
        break;
      default:
        // Storing jj_gen in jj_la1 marks this choice point as reached at the current token, so
        // generateParseException can list the kinds it would have accepted here.
        jj_la1[0] = jj_gen;
    }//end
  }//end ifStmt()

  // ************************************************************************ //
  public final void verifyIfStmtSyntax(boolean _doit, VarGetSettable _holder,
                                       VarGettable _context) throws ParseException,Exception
  {
    // Parses the condition with _holder as context, then the then-body, and the else-body if kind
    // 60 follows, all from the live token stream. Both branches are therefore checked whatever the
    // condition's value.
    if (false == _doit)
    {
      // Only runs in verify mode.
      return;
    }//end

    jj_consume_token(43);
    parseExpressionList(_holder);
    jj_consume_token(44);
    jj_consume_token(41);
    assignmentExpression(_holder, _context);
    jj_consume_token(42);

    switch (jj_nt.kind)
    {
      case 60:
        jj_consume_token(60);
        jj_consume_token(41);
        assignmentExpression(_holder, _context);
        jj_consume_token(42);
        break;
      default:
        jj_la1[1] = jj_gen;
    }//end
  }//end verifyIfStmtSyntax

  // ************************************************************************ //
  void skipToMatchingBrace() throws ParseException, Exception
  {
    // Consumes tokens without evaluating them until the kind 42 that balances a kind 41 already
    // consumed, which is why count starts at 1. Starting after the opening token, the tokens a,
    // 41, b, 42, 42 raise count to 2, then lower it to 1 and 0, and the scan stops at the second
    // 42.
    int count = 1;
    Token t;

    while (true)
    {
        t = getNextToken();
        if (t.kind == 41)
      {
        ++count;
      }

      else        if (t.kind == EOF)
      {
        throw new VMEParseException("Missing '}'s");
      }


        else if (t.kind == 42)
      {
        --count;
        if (count == 0)
        {
          break;
        }//end
      }//end
    }//end
  }//end

  int skipToSemicolon() throws ParseException
  {
    Token t;

    while (true)
    {
      t = getNextToken();
      if (t.image == ";")
      {
        break;
      }//end
    }//end
    return 0;
  }

  // ************************************************************************ //
  public final SizedEnumerationIfc selectOrUpdateOrInsert(VarGettable _context) throws ParseException,
      Exception {
    // Dispatches on the next kind. 53 and 54 return select and mselect result enumerations, 55
    // runs update and gives an empty enumeration, and 57 wraps the inserted node in a one-element
    // enumeration.
    switch (jj_nt.kind) {
      case 53:
        return select(_context);
      case 54:
        return mselect(_context);
      case 55:
        update(_context);
        return com.velvedex.response.common.Util.getEmptyEnumeration();
      case 57:
          return com.velvedex.response.common.Util.getSingleObjectEnumeration(insert(_context));
      default:
        jj_la1[2] = jj_gen;
        // Consuming kind -1 cannot match any token, so it throws a ParseException listing the
        // expected kinds; the throw after it is never reached.
        jj_consume_token( -1);
        throw new ParseException();
    }
  }

  // ************************************************************************ //
  public final Object insert(VarGettable _context) throws ParseException, Exception
  {
    // Reads kinds 57 and 58, the type name, kinds 68 and 73, then one or more column assignments
    // separated by kind 65, and a closing 44. The type is looked up, a node created, the
    // assignments applied and the node added to its type only after the whole statement has been
    // parsed, so a parse error creates nothing.
    String object = null;
      OrgNodeBulkUpdater objInserter = new OrgNodeBulkUpdater();
      OrgNode node = null;

    jj_consume_token(57);
    jj_consume_token(58);
    object = sqlFieldIdentifier();
    jj_consume_token(68);
    jj_consume_token(73);

    objInserter.addAssignmentPair(assignmentPair(_context));

    while (true)
    {
      switch (jj_nt.kind)
      {
        case 65:
          jj_consume_token(65);
          // After each comma the token manager is switched to lexical state 8 before the next
          // assignment is read.
          token_source.SwitchTo(8);
          objInserter.addAssignmentPair(assignmentPair( _context));

          continue;
      default:
        jj_la1[3] = jj_gen;
      }
      break;
    }
    jj_consume_token(44);

    // The type name is resolved at run time through ObjectRetriever. An unknown name throws
    // RQLParseException, after the assignment values have already been evaluated.
    Type objType = ObjectRetriever.getTypeList().getType(object);

    if (objType == null) {
        throw new RQLParseException("Parser could not find Type: " + object);
    }
    node = objType.instantiateOrgNode(objType.getCreateOrgNodeClassName());
    // The collected column values are applied to the single new node before the node is added to
    // its type.
    objInserter.update(com.velvedex.response.common.Util.getSingleObjectEnumeration(node), true);
    objType.add(node);
    return node;
  }

  // ************************************************************************ //
  public final void update( VarGettable _context) throws ParseException, Exception
  {
      // Reads kind 55, the type name, kind 66, comma-separated assignments and a where clause. The
      // where clause is required, because where() is always called and starts by consuming kind
      // 23. All values are evaluated before any object is touched, then applied to every object
      // the WhereClauseEnumerator yields for that type.
      OrgNodeBulkUpdater objUpdater = new OrgNodeBulkUpdater();
      String object = null;
      WhereClause where = null;

    jj_consume_token(55);
    object = sqlFieldIdentifier();
    jj_consume_token(66);
    objUpdater.addAssignmentPair(assignmentPair(_context));

    while (true)
    {
      switch (jj_nt.kind)
      {
        case 65:
          jj_consume_token(65);
          token_source.SwitchTo(8);
          objUpdater.addAssignmentPair(assignmentPair( _context));
          continue;
      default:
        jj_la1[4] = jj_gen;
      }
      break;
    }
    where = where(_context);
      objUpdater.update(new WhereClauseEnumerator(where, object), true);
  }

  // ************************************************************************ //

  public final void delete(VarGettable _context) throws ParseException, Exception {
      // Like update but without assignments: kinds 56 and 67, the type name and a required where
      // clause, after which each matching object is handed to delete.
      OrgNodeBulkUpdater objUpdater = new OrgNodeBulkUpdater();
      String object = null;
      WhereClause where = null;

    jj_consume_token(56);
    jj_consume_token(67);
    object = sqlFieldIdentifier();
    where = where(_context);

    objUpdater.delete(new WhereClauseEnumerator(where, object), true);
  }

  // ************************************************************************ //
  public final AssignmentPair assignmentPair( VarGettable _context) throws ParseException, Exception
  {
    // Reads a column name, kind 72 and a value. The value comes from parseComponent, so it is a
    // single literal, variable, function call or subquery, and binary operators after it are not
    // part of it.
    Object value = null;
    String col = null;
    col = sqlFieldIdentifier();
    jj_consume_token(72);
      value = parseComponent(_context);

      return new AssignmentPair(col, value);
  }

  // ************************************************************************ //
  public final Object selectSingleObject( VarGettable _context) throws ParseException, Exception
  {
      // Gives the first object the statement yields, or Null.theNull when there is none, as with
      // an update, whose enumeration is always empty.
      Enumeration en = selectOrUpdateOrInsert(_context);
      if (en.hasMoreElements()) {
          return en.nextElement();
      } else {
          return Null.theNull;
      }
  }

  // ************************************************************************ //
  public final SizedEnumerationIfc select(VarGettable _context) throws ParseException, Exception
  {
      // Reads kind 53, one or more field names separated by kind 65, kind 67 and the table name.
      // The where clause is optional: jj_2_1 looks up to two tokens ahead for kind 23 followed by
      // kind 24, and if that fails an empty WhereClause is used.
      Object selectItem = null;
      Vector fieldList = new Vector();
      String tableName = null;
      WhereClause where = null;
      SelectTransBlock sltb = null;
      VarGettableEnumeration resultEnumeration = null;

    jj_consume_token(53);
    selectItem = sqlFieldIdentifier();
    fieldList.addElement(selectItem);

    while (true)
    {
      switch (jj_nt.kind)
      {
        case 65:
          jj_consume_token(65);
          selectItem = sqlFieldIdentifier();
          fieldList.addElement(selectItem);
          continue;
      default:
        jj_la1[5] = jj_gen;
      }
      break;
    }
    jj_consume_token(67);
      tableName = sqlFieldIdentifier();

    if (jj_2_1(2))
    {
      where = where(_context);
    }
    else
    {
      where = new WhereClause();
    }
      String[] fieldListarray = Utils.enumToStringArray(fieldList.size(), fieldList.elements());

      sltb = new SelectTransBlock(fieldListarray, tableName, // WHERE String
          where, false); // Mselect = false

      // The query runs at once, during parsing, with the mselect flag false, and its rows are
      // wrapped for variable access.
      sltb.doit();
      resultEnumeration = new VarGettableEnumeration(sltb.getEnum());

      return resultEnumeration;
  }

  // ************************************************************************ //
  public final SizedEnumerationIfc mselect(VarGettable _context) throws ParseException,
      Exception
  {
    // Same grammar and lookahead as select. The only differences are the true mselect flag and the
    // MachineParseableVarGettableEnumeration wrapper.
    Object selectItem = null;
    Vector fieldList = new Vector();
    String tableName = null;
    WhereClause where = null;
    String[] fieldListarray;
    SelectTransBlock sltb = null;
    SizedEnumerationIfc resultEnumeration = null;

    jj_consume_token(54);
    selectItem = sqlFieldIdentifier();
    fieldList.addElement(selectItem);
    while (true)
    {
      switch (jj_nt.kind)
      {
        case 65:
          jj_consume_token(65);
          selectItem = sqlFieldIdentifier();
          fieldList.addElement(selectItem);
          continue;

      default:
        jj_la1[6] = jj_gen;
      }
      break;
    }
    jj_consume_token(67);
    tableName = sqlFieldIdentifier();
    if (jj_2_2(2))
    {
      where = where(_context);
    }
    else
    {
      where = new WhereClause();
    }
    fieldListarray = Utils.enumToStringArray(fieldList.size(), fieldList.
                                             elements());
    sltb = new SelectTransBlock(fieldListarray, tableName, // WHERE String
                                where, true); // Mselect = true
    sltb.doit();
    resultEnumeration = new MachineParseableVarGettableEnumeration(sltb.getEnum());
    return resultEnumeration;
  }

  // ************************************************************************ //
  public final WhereClause where(VarGettable _context) throws ParseException, Exception
  {

      // Consumes kind 23 and every consecutive kind 24 after it, appending each image followed by
      // a space. If the joined text, without leading spaces, starts with KEY or ORGNODEID in any
      // case followed by a space or =, everything after the first = is evaluated in _context. Its
      // string form becomes the key or the org node id, so KEY = x stores the value of x.
      StringBuffer whereClause = new StringBuffer();
      WhereClause result = null;
      String filterStr = null;
      String orgNodeID = null;
      String key = null;

    jj_consume_token(23);
    while (true)
    {
      filterStr = literalFilterString();
      whereClause.append(filterStr + " ");
      switch (jj_nt.kind)
      {
        case 24:
          continue;
      default:
        jj_la1[7] = jj_gen;
      }
      break;
    }
      String whereClauseStr = null;
      if (!whereClause.toString().equals("")) {
          whereClauseStr = whereClause.toString();
          while (whereClauseStr.startsWith(" ")) {
              whereClauseStr = whereClauseStr.substring(1);
          }
          String toUpper = whereClauseStr.toUpperCase();
          if (toUpper.startsWith("KEY ") || toUpper.startsWith("KEY=")) {
              // With no = in the text the index is -1 and substring(0) keeps the whole text, so
              // the entire clause, keyword included, is evaluated.
              int indexEqual = whereClauseStr.indexOf("=");
              String thestring = whereClauseStr.substring(indexEqual + 1);
              key = parseExpression(thestring, _context) + "";
          } else if (toUpper.startsWith("ORGNODEID ") || toUpper.startsWith("ORGNODEID=")) {
              int indexEqual = whereClauseStr.indexOf("=");
              String thestring = whereClauseStr.substring(indexEqual + 1);
              orgNodeID = parseExpression(thestring, _context) + "";
          }
      }

      // The full clause text is always passed on; key and orgNodeID stay null unless one of the
      // prefixes matched.
      result = new WhereClause(key, orgNodeID, whereClauseStr);
      return result;
  }

  // ************************************************************************ //
  public final String literalFilterString() throws ParseException
  {
    // Gives the raw image of one kind 24 token; where() joins these into the clause text.
    Token t;
    t = jj_consume_token(24);
    return t.image;
  }

  // ************************************************************************ //
  public final String sqlFieldIdentifier() throws ParseException
  {
    // Type, table and column names are each a single kind 69 token, returned as its image.
    Token t;

    t = jj_consume_token(69);
    return t.image;
  }

  // ************************************************************************ //
  public final boolean testExpression(VarGettable _context) throws ParseException, Exception
  {
    // Evaluates one expression list and then requires end of input, kind 0, which is JavaCC's
    // end-of-file kind, so any trailing token makes the parse fail. A non-Boolean value raises
    // VMEParseException naming the value.
    Object obj = null;

      obj = parseExpressionList(_context);

    jj_consume_token(0);

    boolean result = false;
    try
    {
      result = ((Boolean) obj).booleanValue();
      return result;
    } //end-try
    catch (ClassCastException cce)
    {
      throw new VMEParseException("Object " + obj +
          " cannot be evaluated as a Boolean");
    } //end-catch
  }

  // ************************************************************************ //
  public final Object assignOrEvalExpression( VarGetSettable _holder,
                                              VarGettable _context) throws ParseException, Exception
  {
    // If the input starts with kind 34, the token binaryEvalOperator maps to equals, one
    // expression list is evaluated with _holder as its context and its value returned. A null
    // value, or a lone 34 with nothing usable after it, returns _holder itself. Any other start
    // runs the statement sequence instead.
    Object evalCheckResult = null;
    switch (jj_nt.kind)
    {
      case 34:
        jj_consume_token(34);
        switch (jj_nt.kind)
        {
          case 4:
          case 11:
          case 41:
          case 43:
          case 45:
          case 46:
          case 49:
          case 50:
          case 53:
          case 54:
          case 55:
          case 56:
          case 57:
          case 62:
          case 63:
          case 74:
          case 75:
          case 76:
          case 77:
          case 78:
            evalCheckResult = parseExpressionList(_holder);
            break;
          default:
            jj_la1[8] = jj_gen;
        }
        if (evalCheckResult != null)
        {
          return evalCheckResult;
        }
        return _holder;
      default:
        jj_la1[9] = jj_gen;
        return assignmentExpression(_holder, _context);
    }
  }

  // ************************************************************************ //
  public final Object assignmentExpression( VarGetSettable _holder,
                                           VarGettable _context) throws ParseException, Exception
  {
    // Executes statements until the next token cannot start one. Returns the value of the last
    // assignment or expression statement, or null if there was none; if and while statements leave
    // that value unchanged.
    Object expressionOrNoEvaluateExpression = null;
    VarHolderAndLastReference intermediateVarHolderElement = null;

    while (true)
    {
      switch (jj_nt.kind)
      {
        case 4:
        case 11:
        case 41:
        case 43:
        case 45:
        case 46:
        case 49:
        case 50:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 59:
        case 61:
        case 62:
        case 63:
        case 74:
        case 75:
        case 76:
        case 77:
        case 78:
         // jj_2_3 scans ahead, within a two-token limit, for a variable path followed by kind 34.
         // A match makes the statement an assignment; otherwise it is an expression, if or while
         // statement.
         if (jj_2_3(2))
        {
          // The target path is resolved against _holder but the value is evaluated against
          // _context, so x = y reads y from the context and writes x into the holder. The
          // statement must end with kind 29.
          intermediateVarHolderElement = lastVarHolderObject(_holder);
          jj_consume_token(34);
          expressionOrNoEvaluateExpression = parseExpressionList(_context);
          jj_consume_token(29);
          // ************************** //
          Object varHolderObject =
            intermediateVarHolderElement.getVarHolder();
          // For a.b = 5 the path yields a's value as the container and b as the name, so
          // setVar("b", 5) is called on a's value.
          Object varHolderName =
            intermediateVarHolderElement.getVarHolderReference();

          // ************************** //
          if (varHolderObject instanceof VarGetSettable)
          {
            // Only a VarGetSettable container with a String name can take the value. An Object[]
            // container is refused, and so is any other type, with a message that shows it.
            String varNameStr = null;
            try
            {
              varNameStr = (String) varHolderName;
            }   // ***** try
            catch (ClassCastException e)
            {
              throw new VMEParseException(
                  "Attempt to assign " + expressionOrNoEvaluateExpression +
                  " to VarGetSettable Object " + varHolderObject +
                  " with non-string variable name: " + varHolderName);
            }   // ***** catch

            ((VarGetSettable) varHolderObject).setVar(varNameStr, expressionOrNoEvaluateExpression);
          }//end
          else if (varHolderObject instanceof Object[])
          {
            // Alert the user that arrays are not settable since Object[] will let us.
            throw new VMEParseException("Assignment to Array indicies not supported.  You can use the + and - operators to add or remove elements from an Array.");
          }//end
          else
          {
            String holderType = "null object";
            if (varHolderObject != null)
            {
              holderType = varHolderObject.getClass().getName();
            }//end - (are holding a type!)

            throw new VMEParseException("Attempt to assign " +
                                        expressionOrNoEvaluateExpression +
                                        " to " + varHolderName +
                                        " in a non-supported variable holder: " +
                                        varHolderObject);
          }//end else
          // ************************** //
        }
        else
        {
          // Statements that are not assignments: an expression whose value becomes the result and
          // must end with kind 29, kind 59 leading into ifStmt, or kind 61 leading into whileStmt.
          switch (jj_nt.kind)
          {
            case 4:
            case 11:
            case 41:
            case 43:
            case 45:
            case 46:
            case 49:
            case 50:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 62:
            case 63:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
              expressionOrNoEvaluateExpression = parseExpressionList(_context);
              jj_consume_token(29);
              break;
            case 59:
              jj_consume_token(59);
              ifStmt(_holder, _context);
              break;
            case 61:
              jj_consume_token(61);
              whileStmt(_holder, _context);
              break;
            default:
              jj_la1[11] = jj_gen;
              jj_consume_token( -1);
              throw new ParseException();
          }
        }
        continue;
      default:
        jj_la1[10] = jj_gen;
        return expressionOrNoEvaluateExpression;
      }
    }
  }

  // ************************************************************************ //
  public final Object parseExpressionList(VarGettable _context) throws ParseException, Exception
  {
    // Reads operands and operators in turn, then folds them strictly left to right with no
    // precedence. For x + y * z, plusEvalOperator is applied to x and y first, then
    // multEvalOperator to that result and z. Parentheses in parseExpression are the only way to
    // group otherwise, and a single operand is returned unchanged.
    Vector values = new Vector();
    Vector operators = new Vector();

    BinaryEvalOperator binaryEvalOperator;
    Object parsedExpression = null;

    parsedExpression = parseExpression(_context);
    values.addElement(parsedExpression);

    while (true)
    {
      switch (jj_nt.kind)
      {
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 47:
        case 48:
        case 51:
        case 52:
          // Every operand is evaluated during parsing, before any operator runs, so functions in
          // later operands run even when an earlier and or or has already decided the result.
          binaryEvalOperator = binaryEvalOperator();
          parsedExpression = parseExpression(_context);
          values.addElement(parsedExpression);
          operators.addElement(binaryEvalOperator);
          continue;
      default:
        jj_la1[12] = jj_gen;
      }
      break;
    }
      Enumeration eValues = values.elements();
      Enumeration eOperators = operators.elements();

      Object valueOrResult = null;

    valueOrResult = eValues.nextElement();

    while (eValues.hasMoreElements())
    {
      BinaryEvalOperator binop = (BinaryEvalOperator) eOperators.
                                 nextElement();
      valueOrResult = binop.eval(valueOrResult, eValues.nextElement());
    }
      return valueOrResult;
  }

  // ************************************************************************ //
  public final Object parseExpression(VarGettable _context) throws ParseException, Exception {
    // Handles one operand: a component, a parenthesized group, or kind 49 followed by an operand
    // whose Boolean value it inverts. A group holds exactly one operator between two operands, so
    // (a + b + c) fails at the second operator, while ((a + b) + c) parses.
    BinaryEvalOperator binaryEvalOperator;
    Object leftValue;
    Object rightValue;
    switch (jj_nt.kind) {
      case 4:
      case 11:
      case 41:
      case 45:
      case 46:
      case 50:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 62:
      case 63:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
        return parseComponent(_context);
      case 43:
        jj_consume_token(43);
        leftValue = parseExpression(_context);
        binaryEvalOperator = binaryEvalOperator();
        rightValue = parseExpression(_context);
        jj_consume_token(44);
        return binaryEvalOperator.eval(leftValue, rightValue);
      case 49:
        jj_consume_token(49);
        rightValue = parseExpression(_context);
        // The operand after kind 49 has to be a Boolean; any other value raises ClassCastException
        // here.
        boolean bBool = ( ( (Boolean) rightValue).booleanValue() == false) ?
            true : false;
        return new Boolean(bBool);
      default:
        jj_la1[13] = jj_gen;
        jj_consume_token( -1);
        throw new ParseException();
    }
  }

  // ************************************************************************ //
  public final BinaryEvalOperator binaryEvalOperator() throws ParseException
  {
    // Maps each operator kind to its shared singleton; kinds 35 and 36 both give
    // notEqualsEvalOperator.
    switch (jj_nt.kind)
    {
      case 30:
        jj_consume_token(30);
        return plusEvalOperator;
      case 31:
        jj_consume_token(31);
        return minusEvalOperator;
      case 32:
        jj_consume_token(32);
        return multEvalOperator;
      case 33:
        jj_consume_token(33);
        return divEvalOperator;
      case 34:
        jj_consume_token(34);
        return equalsEvalOperator;
      case 35:
        jj_consume_token(35);
        return notEqualsEvalOperator;
      case 36:
        jj_consume_token(36);
        return notEqualsEvalOperator;
      case 37:
        jj_consume_token(37);
        return greaterThanEvalOperator;
      case 38:
        jj_consume_token(38);
        return lessThanEvalOperator;
      case 39:
        jj_consume_token(39);
        return greaterThanEqualEvalOperator;
      case 40:
        jj_consume_token(40);
        return lessThanEqualEvalOperator;
      case 47:
        jj_consume_token(47);
        return andEvalOperator;
      case 48:
        jj_consume_token(48);
        return orEvalOperator;
      case 51:
        jj_consume_token(51);
        return inEvalOperator;
      case 52:
        jj_consume_token(52);
        return likeEvalOperator;
      default:
        jj_la1[14] = jj_gen;
        jj_consume_token( -1);
        throw new ParseException();
    }
  }

  // ************************************************************************ //
  public final Object parseComponent(VarGettable _context) throws ParseException, Exception
  {
    // Picks a component by the next kind. Kinds 53 to 57 let queries and data changes act as
    // values: select and mselect give their enumerations, update and delete run and give an empty
    // enumeration, and insert gives the new node.
    switch (jj_nt.kind)
    {
      case 4:
      case 11:
        return literalString();
      case 41:
        return literalArrayOfObjects(_context);
      case 45:
      case 46:
        return literalBoolean();
      case 50:
        return literalSpecial();
      case 53:
        return select(_context);
      case 54:
        return mselect(_context);
      case 55:
          update(_context);
          return com.velvedex.response.common.Util.getEmptyEnumeration();
      case 56:
          delete(_context);
          return com.velvedex.response.common.Util.getEmptyEnumeration();
      case 57:
          return insert(_context);
      case 62:
      case 63:
      case 75:
      // Kinds 62, 63 and 75 can start either a function call or a variable path. jj_2_4 treats
      // kind 75 directly followed by kind 43 as a call, so an identifier followed by that token is
      // never read as a variable.
      if (jj_2_4(2))
      {
        return function(_context);
      }
      else
      {
          switch (jj_nt.kind) {
              case 62:
              case 63:
              case 75:
                  return varValue(_context);
              default:
                jj_la1[15] = jj_gen;
                jj_consume_token( -1);
                throw new ParseException();
            }
        }
      case 74:
    return literalInteger();
      case 76:
    return literalFloat();
      case 77:
    return literalDateTime();
      case 78:
    return literalDate();
      default:
        jj_la1[16] = jj_gen;
        jj_consume_token( -1);
        throw new ParseException();
    }
  }

  // ************************************************************************ //
  public final Object literalSpecial() throws ParseException
  {
    // single instance of literal null
    jj_consume_token(50);
    // Each null literal gives the same Null.theNull object, which the built-ins compare with
    // equals to treat like a Java null.
    return Null.theNull;
  }

  // ************************************************************************ //
  public final Boolean literalBoolean() throws ParseException
  {
    // Kind 45 gives true and kind 46 gives false, as new Boolean objects.
    switch (jj_nt.kind)
    {
      case 45:
        jj_consume_token(45);
        return new Boolean(true);
      case 46:
        jj_consume_token(46);
        return new Boolean(false);
      default:
        jj_la1[17] = jj_gen;
        jj_consume_token( -1);
        throw new ParseException();
    }
  }

  // ************************************************************************ //
  public final String literalString() throws ParseException
  {
    // Two quoting forms exist, opened by kind 4 or kind 11. Each has either one content token
    // followed by its closing kind, or closes at once and gives an empty string. Content passes
    // through withNewlinesAndCarriageReturns, so backslash-n and backslash-r are the only escapes
    // handled here.
    Token t;
    String result = "";

    switch (jj_nt.kind)
    {
      case 4:
        jj_consume_token(4);
        switch (jj_nt.kind)
        {
          case 5:
            t = jj_consume_token(5);
            jj_consume_token(10);
            result = withNewlinesAndCarriageReturns(t);
            break;
          case 10:
            jj_consume_token(10);
            result = "";
            break;
          default:
            jj_la1[18] = jj_gen;
            jj_consume_token( -1);
            throw new ParseException();
        }
        break;
      case 11:
        jj_consume_token(11);
        switch (jj_nt.kind)
        {
          case 12:
            t = jj_consume_token(12);
            jj_consume_token(17);
            result = withNewlinesAndCarriageReturns(t);
            break;
          case 17:
            jj_consume_token(17);
            result = "";
            break;
          default:
            jj_la1[19] = jj_gen;
            jj_consume_token( -1);
            throw new ParseException();
        }
        break;
      default:
        jj_la1[20] = jj_gen;
        jj_consume_token( -1);
        throw new ParseException();
    }
    return result;
  }

  // ************************************************************************ //
  public final Date literalDateTime() throws ParseException
  {
    // Keeps the image's text up to the first apostrophe that follows any leading ones, and hands
    // it to Timestamp.valueOf. That method accepts yyyy-[m]m-[d]d hh:mm:ss[.f...] and otherwise
    // throws IllegalArgumentException, which is not caught here.
    Token t;
    StringTokenizer dateTokenizer;
    String fromTokenizer = null;
    Date date = null;

    t = jj_consume_token(77);
    String tempstring = t.image;
    dateTokenizer = new StringTokenizer(tempstring, "'");
    if (dateTokenizer.hasMoreElements() == true)
    {
      fromTokenizer = (String) dateTokenizer.nextToken();
    }//end

    date = Timestamp.valueOf(fromTokenizer);
    return date;
  }

  // ************************************************************************ //
  public final Date literalDate() throws ParseException
  {
    // Same extraction as literalDateTime, for a literal that carries only a date.
    Token t;
    StringTokenizer dateTokenizer;
    String fromTokenizer = null;
    Date date = null;

    t = jj_consume_token(78);
    String dateString = t.image;
    dateTokenizer = new StringTokenizer(dateString, "'");
    if(dateTokenizer.hasMoreElements() == true)
    {
      fromTokenizer = (String) dateTokenizer.nextToken();
    }//end
    // ***** Add the time to the date string
    fromTokenizer = fromTokenizer + " 00:00:00.0";
    // Appending midnight lets the date-only text use the same Timestamp.valueOf format.
    date = Timestamp.valueOf(fromTokenizer);
    return date;
  }

  // ************************************************************************ //
  public final Object literalInteger() throws ParseException
  {
      // Integer is tried first, then Long, so 2147483647 stays an Integer while 3000000000 becomes
      // a Long. A value too large even for Long is logged and returned as null.
      Token t;
      Object result = null;

    t = jj_consume_token(74);
    try
    {
      result = new Integer(t.image);
    } //end-try
    catch (NumberFormatException nfe)
    {
      try
      {
        result = Long.valueOf(t.image);
      }//end try
      catch (NumberFormatException nfe2)
      {
          Debug.printStackTrace(nfe2);
        // Do nothing... the result stays null.
      }//end catch
    } //end-catch
    return result;
  }

  // ************************************************************************ //
  public final Object literalFloat() throws ParseException
  {
    // Parses as Float, then re-parses as Double when the float value is above Float.MAX_VALUE or
    // below Float.MIN_VALUE, the smallest positive float. For 1e39 the float overflows to infinity
    // and the result is Double 1.0E39, while 2.5 stays a Float. A malformed image is logged and
    // gives null.
    Token t;
    Object result = null;
    t = jj_consume_token(76);
    try
    {
      float tempfloat;
      result = new Float(t.image);
      tempfloat = ( (java.lang.Float) result).floatValue();
      if (tempfloat > Float.MAX_VALUE || tempfloat < Float.MIN_VALUE)
      {
        result = new Double(t.image);
      } //end-if
    } //end-try
    catch (NumberFormatException nfe)
    {
        Debug.printStackTrace(nfe);
        // Do nothing... the result stays null.
    } //end-catch
    return result;
  }

  // ************************************************************************ //
  public final Object[] literalArrayOfObjects( VarGettable _context) throws ParseException, Exception
  {
      // Builds an Object[] from the comma-separated expression lists between kinds 41 and 42,
      // evaluating each element in order; an empty pair gives a zero-length array. Each element is
      // a full expression list, so it may use operators.
      Vector elements = new Vector();
      Object objectResult = null;
      Object[] array = null;

    jj_consume_token(41);
    switch (jj_nt.kind)
    {
      case 4:
      case 11:
      case 41:
      case 43:
      case 45:
      case 46:
      case 49:
      case 50:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 62:
      case 63:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
        objectResult = parseExpressionList(_context);
            elements.addElement(objectResult);
            break;
      default:
        jj_la1[21] = jj_gen;
    }
    while (true)
    {
      switch (jj_nt.kind)
      {
        case 65:
          jj_consume_token(65);
          objectResult = parseExpressionList( _context);
            elements.addElement(objectResult);

            continue;
      default:
        jj_la1[22] = jj_gen;
      }
      break;
    }
    jj_consume_token(42);
      // The collected elements are copied into an array of exactly their count.
      array = new Object[elements.size()];
      Enumeration e = elements.elements();
      int i = 0;
      while (e.hasMoreElements()) {
          array[i++] = e.nextElement();
      }
    return array;
  }

  // ************************************************************************ //
  public final Object varValue(VarGettable _context) throws ParseException, Exception
  {
    // Resolves the whole variable path and returns the object the last step refers to.
    Object result = null;
    VarHolderAndLastReference lastVarElement = null;

    lastVarElement = lastVarHolderObject(_context);
    result = lastVarElement.getReferencedObject();
    return result;
  }

  // ************************************************************************ //
  public final VarHolderAndLastReference lastVarHolderObject(VarGettable _context)
      throws ParseException, Exception {
    // Walks a variable path one step at a time while the next kind is 62, 63 or 75. Each step
    // builds a new pair whose holder is the previous pair's referenced object, so the final pair
    // holds the container of the last element and that element's name or index. For a.b the first
    // step names a and the second names b inside a's value; assignment uses the container and
    // name, and varValue uses the referenced object.
    VarHolderAndLastReference holderReferencePair = null;
    holderReferencePair = new VarHolderAndLastReference(_context);
    holderReferencePair = varHolderObject(holderReferencePair, _context);
    while (true) {
      switch (jj_nt.kind) {
        case 62:
        case 63:
        case 75:
          holderReferencePair = varHolderObject(holderReferencePair, _context);
          continue;
        default:
          jj_la1[23] = jj_gen;
      }
      break;
    }
    return holderReferencePair;
  }

  // ************************************************************************ //
  public final VarHolderAndLastReference varHolderObject( VarHolderAndLastReference _holderReference,
                                                         VarGettable _context) throws ParseException, Exception {
      // Kind 62 followed by an identifier, and a bare identifier (kind 75), both name a variable
      // of the previous referenced object. Kind 63 reads an expression list up to kind 64 and uses
      // it as an index.
      VarHolderAndLastReference result = null;

    String intermediateVar = null;
      Object intermediateArrayIndex = null;
      Object previousReferencedObject = null;

    switch (jj_nt.kind) {
      case 62:
        jj_consume_token(62);
        intermediateVar = identifier();
        result = new VarHolderAndLastReference(_holderReference.
                                               getReferencedObject(),
                                               intermediateVar);
        break;
      case 63:
        jj_consume_token(63);
        intermediateArrayIndex = parseExpressionList(_context);
        jj_consume_token(64);
          previousReferencedObject = _holderReference.getReferencedObject();
          // An Object[] container needs an integer index. An Integer is used directly; anything
          // else goes through Integer.decode of its string form, so Long 2 and the string 0x2 both
          // give 2, and a non-numeric value raises VMEParseException.
          if (previousReferencedObject instanceof Object[]) {
              Integer index = null;
              try {
                  index = (Integer) intermediateArrayIndex;
              } catch (ClassCastException cce) {
                  try {
                      index = Integer.decode(intermediateArrayIndex.toString());
                  } catch (NumberFormatException nfe) {
                      throw new VMEParseException("Attempt to reference array " + previousReferencedObject + " with" +
                                                  " a index which could not be converted to an integer: " +
                                                  intermediateArrayIndex);
                  }
              } // ***** catch

              result = new VarHolderAndLastReference(previousReferencedObject, index);
          } else {
            // Any other container gets the index's string form as a variable name, so indexing
            // with a value v looks up the variable named after v.
            result = new VarHolderAndLastReference(
                _holderReference.getReferencedObject(),
                intermediateArrayIndex + "");
          } // ***** if
          break;
        case 75:
          intermediateVar = identifier();

          result = new VarHolderAndLastReference(
              _holderReference.getReferencedObject(), intermediateVar);
          break;
        default:
          jj_la1[24] = jj_gen;
          jj_consume_token( -1);
          throw new ParseException();
    }

    return result;
  }

  // ************************************************************************ //
  public final String identifier() throws ParseException {
    Token t;

    t = jj_consume_token(75);
    return t.image;
  }

  // ************************************************************************ //
  public final Object function(VarGettable _context) throws ParseException, Exception {
      // Reads the name (kind 75), kind 43, zero or more comma-separated argument expression lists,
      // and kind 44; every argument is evaluated before the name is looked at. The name is
      // upper-cased, so any case matches, and compared with each built-in in turn. An unknown name
      // is reported in its original spelling.
      Vector pnames = new Vector();

      Token fn = jj_consume_token(75);
    jj_consume_token(43);
    switch (jj_nt.kind) {
      case 4:
      case 11:
      case 41:
      case 43:
      case 45:
      case 46:
      case 49:
      case 50:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 62:
      case 63:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
        pnames.addElement(parseExpressionList( _context));
            while (true) {
                switch (jj_nt.kind) {
                    case 65:
                        jj_consume_token(65);
                        pnames.addElement(parseExpressionList( _context));
          continue;
        default:
          jj_la1[25] = jj_gen;
        }
        break;
      }
      break;
    default:
        jj_la1[26] = jj_gen;
    }
       jj_consume_token(44);
      String fnmImage = fn.image;
      String fnm = fnmImage.toUpperCase();
      Object result = null;
    // One or two arguments: the text and an optional delimiter string, both passed to
    // Utils.splitStr. A null or Null.theNull text gives an empty array in verify mode and an error
    // otherwise.
    if (fnm.equals("SPLIT")) {
      if (pnames.size() != 1 && pnames.size() != 2) {
        throw new VMEParseException("Incorrect format for function: " +
                                    "split(String big_string, " +
                                    "<String delimeters>)");
      }
      Object b = pnames.elementAt(0);
      if (b == null || (b.equals(Null.theNull))) {
          if (isVerifyMode(_context)) {
              return new String[0];
          } else {
              throw new VMEParseException("split passed a null String to operate on. Aborting.");
          }
      }
      String str = b.toString();
      String[] array = null;
      if (pnames.size() == 1) {
        array = Utils.splitStr(str);
      } else {
        String sep = pnames.elementAt(1).toString();
        array = Utils.splitStr(str, sep);
      }
      result = array;
    } else if (fnm.equals("TOUPPER")) {
      // Exactly one argument. A null is returned as it is, or as an empty string in verify mode;
      // any other value is converted through its string form.
      if (pnames.size() != 1) {
        throw new VMEParseException("Incorrect format for function: " +
                                    "toUpper(" +
                                    "<String>");
      }
      Object b = pnames.elementAt(0);
        if (b == null || (b.equals(Null.theNull))) {
            if (isVerifyMode(_context)) {
                return "";
            } else {
                return b;
            }
        }
        result = (b + "").toUpperCase();
    } else if (fnm.equals("TOLOWER")) {
      // Same argument and null rules as TOUPPER.
      if (pnames.size() != 1) {
        throw new VMEParseException("Incorrect format for function: " +
                                    "toLower(" + "<String>");
      }
      Object b = pnames.elementAt(0);
      if (b == null || (b.equals(Null.theNull))) {
          if (isVerifyMode(_context)) {
              return "";
          } else {
              return b;
          }
      }
      result = (b + "").toLowerCase();
    } else if (fnm.equals("TRIM")) {
        // Same argument and null rules as TOUPPER, with String.trim applied to the string form.
        if (pnames.size() != 1) {
            throw new VMEParseException("Incorrect format for function: " +
                    "trim(" + "<string>");
        }
        Object b = pnames.elementAt(0);
        if (b == null || (b.equals(Null.theNull))) {
            if (isVerifyMode(_context)) {
                return "";
            } else {
                return b;
            }
        }
        result = (b + "").trim();
    } else if (fnm.equals("EXTRACT")) {
      // Splits the text as SPLIT does and picks one element by the Integer second argument; any
      // other type there, Long included, raises the format error. The index is incremented and
      // then used minus one, so index n selects array[n]: with three words, index 2 gives the
      // third word and index 3 gives an empty string.
      if (pnames.size() != 2 && pnames.size() != 3) {
        throw new VMEParseException("Incorrect format for function: " +
                                    "extract(String big_string, " +
                                    "Integer index, " +
                                    "<String delimeters>)");
      }
      Object b = pnames.elementAt(0);
        if (b == null) {
            throw new VMEParseException("extract passed a null String to operate on. Aborting.");
        }
        String str = b.toString();
        String[] array = null;
        if (pnames.size() == 2) {
            array = Utils.splitStr(str);
        } else {
            String sep = pnames.elementAt(2).toString();
            array = Utils.splitStr(str, sep);
        }
      int i = 1;
      try {
        Integer iob = (Integer) pnames.elementAt(i);
        i = iob.intValue();
      } catch (Exception nfe) {
          Debug.printStackTrace(nfe);
        throw new VMEParseException(
            "Incorrect format for function. Second parameter must be an Integer index: " +
            "extract(" + "<string>" + ", " +
            "<word index Integer starting at 1>");
      }
      ++i;
      if (i > array.length) {
        result = "";
      } else {
        result = array[i - 1];
      }
    } else if (fnm.equals("SUBSTRING")) {
        // Two or three arguments: the text, a start, and an optional end, both positions parsed
        // from their string forms. A null or Null.theNull text is returned as it is. An end past
        // the text is clamped to its length, and endIndex stays -1 when no end was given. So
        // substring of hello with 1 and 3 gives el, with 2 alone gives llo, and with 1 and 99
        // gives ello.
        String str = null;
        int minArgNo = 2;
        int maxArgNo = 3;

      // ** see if there are the right number of arguments
      if(pnames.size() < minArgNo || pnames.size() > maxArgNo)
      {
        throw new ParseException("Incorrect format for function: " +
                                    "substring(" + "<input string>" + ", " +
                                    "<start position>" + ", " +
                                    "[<end position>]");
      }//end

      // ** see if the initial objects could be null
      Object strObj = pnames.elementAt(0);
        if (strObj == null || (strObj.equals(Null.theNull))) {
            return strObj;
        }
        str = strObj + "";
        int beginIndex = 0;
        int endIndex = -1;

        // ** get the starting position
      Object startArg = pnames.elementAt(1);
      try
      {
        beginIndex = Integer.parseInt(startArg + "");
      } catch (NumberFormatException nfe)
      {
        throw new VMEParseException("Invalid starting position passed to substring().  Parameter must be an integer.  Parameter was: " + startArg);
      }

      // ** Did we also receive an optional end position argument?
      if(pnames.size() == maxArgNo)
      {
        Object endArg = pnames.elementAt(2);
        try
        {
          endIndex = Integer.parseInt(endArg + "");
        } catch (NumberFormatException nfe)
        {
          throw new VMEParseException("Invalid ending position passed to substring().  Parameter must be an integer.  Parameter was: " + endArg);
        }
        // ***** Clamp the end position to the string length.
        if(endIndex > str.length())
        {
          endIndex = str.length();
        }//end
      }//end

      // ** Behave according to the number of parameters we received
      if(endIndex == -1)
      {
        try

        {
            return str.substring(beginIndex);
        }       // ** try
        catch (IndexOutOfBoundsException e)
        {
         // Out-of-range positions give an empty string in verify mode; otherwise the message names
         // the position that failed.
         if(isVerifyMode(_context))
          {
            result = "";
            return result;
          }

          if(beginIndex < 0)
          {
            throw new VMEParseException("substring function passed a negative starting position");
          }//end
          throw new VMEParseException("substring function passed a starting position " + beginIndex + " that is greater than the length of string arg " + str );
        }//end
      }//end
      else
      {
        try

        {
          result = str.substring(beginIndex, endIndex);
        }//end try
        catch (IndexOutOfBoundsException e)
        {
           if(isVerifyMode(_context))
           {
            result = "";
            return result;
           }
         if(beginIndex < 0)
          {
            throw new VMEParseException("substring function passed a negative starting position");
          }//end

          else if (beginIndex > str.length())
          {
            throw new VMEParseException("substring function passed a starting position " + beginIndex + " that is greater than the length of string arg " + str );
          }//end

          else if (endIndex > str.length())
          {
            throw new VMEParseException("substring function passed an ending position " + endIndex + " that is greater than the length of string arg " + str );
          }//end

          else if (endIndex < 0)
          {
            throw new VMEParseException("substring function passed a negative ending position");
          }//end
        }//end
      }//end
    }
    else if(fnm.equals("CURRENTCONTEXT"))
    {
      // ** see if there are the right number of arguments
      if(pnames.size() != 0)
      {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "context()");
      }//end

      // Takes no arguments and returns the context the call is evaluated against.
      result = _context;

      return result;

    } else if (fnm.equals("REXTRACT")) {
      // Two arguments: input text and pattern. Null arguments give an empty string in verify mode
      // and otherwise return the first argument; an empty input or pattern gives an empty string.
      // The pattern is compiled on every call, so a bad pattern fails only when the call is
      // reached.
      if (pnames.size() != 2) {
        throw new VMEParseException("Incorrect format for function: " +
                                    "rextract(" + "<input_string>" + ", " +
                                    "<pattern_string>" + ")");
      }
      Object pob = pnames.elementAt(0);
        Object sob = pnames.elementAt(1);
        if (pob == null || sob == null || (pob.equals(Null.theNull)) ||
                (sob.equals(Null.theNull))) {
            if (isVerifyMode(_context)) {
                return "";
            } else {
                return pob;
            }
        }
        if (pob.equals("") || sob.equals("")) {
            return "";
        }
        String pstr = pob.toString();
        String sstr = sob.toString();
        Pattern pattern = null;
        MatchResult mr = null;
        try {
            pattern = patternCompiler.compile(sstr);
        } catch (Exception e) {
            if (isVerifyMode(_context)) {
                return "";
            } else {
                throw new ParseException("Bad pattern: " + e.getMessage());
            }
        }
      PatternMatcherInput input = new PatternMatcherInput(pstr);
      // Every match is visited and only the last is kept. For input a1 b2 and pattern
      // ([a-z])[0-9], the last match is b2 and the result is its group 1, b.
      while(patternMatcher.contains(input, pattern))
      {
        mr = patternMatcher.getMatch();
      }//end while()

      String stringToReturn = "";
      if(mr != null)
      {
        if(mr.groups() > 0)
        {
          // ***** Return group # 1--group # 0 is the whole match
          stringToReturn = mr.group(1) + "";
        }//end
      }//end
      result = stringToReturn;
    }
    else if (fnm.equals("REXTRACTALL"))
    {
      // Same inputs as REXTRACT, but returns every capture group of the last match as an array,
      // and an empty array for null or empty arguments. For input k=v and pattern
      // ([a-z]+)=([a-z]+), groups() counts group 0 too and gives 3, so the array is {k, v}.
      if (pnames.size() != 2)
      {
        throw new VMEParseException("Incorrect format for function: " +
                                    "rextractall(<input_string>, " +
                                    "<pattern_string>)");
      }
      Object pob = pnames.elementAt(0);
      Object sob = pnames.elementAt(1);
      if (pob == null || sob == null || pob.equals(Null.theNull) ||
                    sob.equals(Null.theNull))
      {
        result = new String[0];
        return result;
      }
      if (pob.equals("") || sob.equals(""))
      {
        result = new String[0];
        return result;
      }
      String pstr = pob.toString();
      String sstr = sob.toString();
      Pattern pattern = null;
      MatchResult mr = null;
      String[] returnArray = new String[0];

      try
      {
        pattern = patternCompiler.compile(sstr);
      }
      catch (Exception e)
      {
        if (isVerifyMode(_context))
        {
          result = returnArray;
          return result;
        }
        else
        {
          throw new ParseException("Bad pattern: " + e.getMessage());
        }
      }
      PatternMatcherInput input = new PatternMatcherInput(pstr);
      while(patternMatcher.contains(input, pattern))
      {
        mr = patternMatcher.getMatch();
      }//end while()

      if(mr != null)
      {
        int groups = mr.groups();
          if (groups > 0) {
              // Group 0 is the whole match, so the array holds groups 1 to groups-1.
              returnArray = new String[groups - 1];
              for (int i = 1; i < groups; i++) {
                  returnArray[i - 1] = mr.group(i);
              } //end for
        }//end
      }//end
      result = returnArray;
    } else if(fnm.equals( "REPLACE")) {
        // Three or four arguments: input, regex, substitution, and an optional maximum number of
        // replacements. A null substitution returns the input unchanged; a null pattern returns
        // the input in verify mode and throws otherwise. The 0 given to Perl5Substitution makes
        // ORO interpolate group references such as $1 in every replacement, and the default limit
        // of -1 replaces every match.
        int minArgNo = 3;
        int subLimitPos = 3;
        Pattern pattern = null;

        int subLimit = -1;
      int SUBSTITUTE_DEFAULT_GROUP = 0;

        // ** see if there are the right number of arguments
      if(pnames.size() < minArgNo)
      {
          throw new ParseException("Incorrect format for function: " + "replace(" + "<input_string>" + ", " + "<regex>" +
                                   ", " + "<substitution>" + ", " + "[<sub limit>])");
      }//end

      // ** see if the initial objects could be null
      Object strObj = pnames.elementAt(0);
      Object patternObj = pnames.elementAt(1);
      Object subStrObj = pnames.elementAt(2);

      if(subStrObj == null || subStrObj.equals(Null.theNull))
      {
        result = strObj;
        return result;
      }//end

       if(patternObj == null || patternObj.equals(Null.theNull))
       {
           if (isVerifyMode(_context))
           {
               result = strObj;
               return result;
           }
           throw new ParseException("replace passed a null pattern");
       }//end

      String pstr = strObj.toString();
      String sstr = patternObj.toString();
      String substr = subStrObj.toString();

      // ** Did we also receive an optional substitution limit argument?
      if(pnames.size() > subLimitPos)
      {
        Object subLimitArg = pnames.elementAt(subLimitPos);
        subLimit = Integer.parseInt(subLimitArg.toString());
      }//end if

      try
      {
        pattern = patternCompiler.compile(sstr);
      }//end try
      catch (MalformedPatternException mfe)
      {
        throw new ParseException("Bad pattern: " + mfe.getMessage());
      }


      result = Util.substitute(patternMatcher, pattern,
                                  new Perl5Substitution( substr,
                                  SUBSTITUTE_DEFAULT_GROUP ),
                                  pstr, subLimit);
    }


    else if (fnm.equals("STRIP")) {

      // Two arguments, the text and a string of characters, both handed to Utils.strip. If either
      // is null, the first argument is returned untouched.
      if (pnames.size() != 2) {
        throw new VMEParseException("Incorrect format for function: " +
                                    "strip(" + "<big_string>" + ", " +
                                    "<string_of_delimiter_chars>" + ")");
      }
      Object str = pnames.elementAt(0);
      Object xob = pnames.elementAt(1);
      if (str == null || xob == null || (str.equals(Null.theNull)) ||
          (xob.equals(Null.theNull))) {
        return str;
      }
      String sstr = str + "";
      String del = xob + "";
      result = Utils.strip(sstr, del);
    }

    else if (fnm.equals("RANDOM")) {
      // Math.round of a value in [0, ub) can reach ub itself, so random(10) gives an Integer from
      // 0 to 10 inclusive. The bound is parsed from its string form, and zero is refused.
      if (pnames.size() != 1) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "random(" + "<upper_bound>" + ")");
      }
      Object intob = pnames.elementAt(0);
      if (intob == null || (intob.equals(Null.theNull))) {
        throw new VMEParseException("random passed a null upper bound. Aborting.");
      }
      int ub = Integer.parseInt(intob + "");
      if (ub == 0) {
        throw new VMEParseException("random passed an upper bound of 0.  Must be > 0.");
      }
      int value = (int) Math.round(Math.random() * ub);
      result = new Integer(value);
    }
    else if (fnm.equals("INT"))
    {
      // Converts one argument to Integer. Null gives 0, a Number is narrowed with intValue (3.9
      // gives 3), a String is trimmed and then parsed (1.5 is rejected), and a Boolean gives 1 or
      // 0. In verify mode, unparsable or unsupported values give 0 instead of an error.
      if (pnames.size() != 1)
      {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "int(" +
                                    "<number or string or boolean>)");
      }
      Object numericalResult = null;
      Object str = pnames.elementAt(0);
      if (str == null || (str.equals(Null.theNull)))
      {
        numericalResult = new Integer(0);
        result = (Object) numericalResult;
        return result;
      }
      if(str instanceof java.lang.Number)
      {
        java.lang.Number number = (java.lang.Number)str;
        numericalResult = new Integer(number.intValue());
        result = (Object) numericalResult;
        return result;
      }
      else if(str instanceof java.lang.String)
      {
        String nobj = null;
        int intVal = -1;
        nobj = ((String)str).trim();
        try
        {
          intVal = Integer.parseInt(nobj);
          numericalResult = new Integer(intVal);
          result = numericalResult;
        }//end
        catch(Exception e)
        {
          if(isVerifyMode(_context))
          {
            numericalResult = new Integer(0);
            result = numericalResult;
            return result;
          }//end

            throw new ParseException( "Badly formatted input value for INT function: " + str);
        }
        return result;
      }
      else if(str instanceof java.lang.Boolean)
      {
        if(((Boolean)str).booleanValue())
        {
          numericalResult = new Integer(1);
          result = numericalResult;
        }//end
        else
        {
          numericalResult = new Integer(0);
          result = numericalResult;
        }//end else
        return result;
      }//end
      else
      {
          if (isVerifyMode(_context)) {
              result = new Integer(0);
              return result;
          }
          // Object didn't fit our pattern.
          throw new ParseException(
              "Badly formatted input value for INT function: " + str);
      }//end else (object didn't fit our pattern...)
    } //end-if
    else if (fnm.equals("LONG")) {
      // Same conversion rules as INT, producing a Long; a String must fit Long.parseLong once
      // trimmed.
      if (pnames.size() != 1) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "long(" +
                                    "<number or string or boolean>)");
      }
      Object str = pnames.elementAt(0);
      if (str == null || (str.equals(Null.theNull))) {
        result = new Long(0);
        return result;
      }
      if (str instanceof java.lang.Number) {
        java.lang.Number number = (java.lang.Number) str;
        result = new Long(number.longValue());
        return result;
      } else if (str instanceof java.lang.String) {
        String nobj = null;
        nobj = ((String) str).trim();
        try {
          long longVal = Long.parseLong(nobj);
          result = new Long(longVal);
          return result;
        }
        catch (Exception e) {
            if (isVerifyMode(_context)) {
                result = new Long(0);
                return result;
            } else {
                throw new ParseException(
                    "Badly formatted input value for LONG function: " + str);
            }
        }
      } else if (str instanceof java.lang.Boolean) {
        if ( ( (Boolean) str).booleanValue()) {
          result = new Long(1);
        }
        else {
          result = new Long(0);
        }
        return result;
      } else {
          if (isVerifyMode(_context)) {
              result = new Long(0);
              return result;
          }//end
          // Object didn't fit our pattern.
          throw new ParseException(
              "Badly formatted input value for LONG function: " + str);
      }
    } else if (fnm.equals("STRING")) {

      // Refuses null, then converts through Utils.objectToString, the same conversion the static
      // assignOrEvalExpression applies to its result.
      if (pnames.size() != 1) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "string(" +
                                    "<float or int or string or boolean>)");
      }
      Object str = pnames.elementAt(0);
      if (str == null || (str.equals(Null.theNull))) {
        throw new VMEParseException("string passed a null argument. Aborting.");
      }
      result = Utils.objectToString(str);
    }//end

    else if (fnm.equals("LOG")) {
      // One argument logs at level 0; with two, the first is a level from 1 to 3. The message is
      // logged under ActionTreeLogger with a Parser log: prefix, and the argument itself is
      // returned, so log(x) can wrap a value inside a larger expression. A null message is not
      // logged, and a fixed explanatory string is returned instead.
      String ss = null;
      int logLevel = 0;
      if ((pnames.size() < 1) || (pnames.size() > 2)) {
        throw new VMEParseException(
            "Incorrect number of parameters for function: " +
            "log([ <loglevel> ], <message>). Number can be 1 or 2. Number was: " +
            pnames.size());
      }

      Object str = null;

      if (pnames.size() == 2) {
        Object logLevelP = pnames.elementAt(0);
        try {
          logLevel = Integer.parseInt(logLevelP + "");
        } catch (NumberFormatException nfe) {
          throw new VMEParseException(
              "Invalid loglevel passed to function: " +
              "log([ <loglevel> ], <message>). Parameter <loglevel> must be " +
              "an integer. Parameter was: " + logLevelP);
        }
        if ( (logLevel < 1) || (logLevel > 3)) {
          throw new VMEParseException(
              "Incorrect loglevel passed to function: " +
              "log([ <loglevel> ], <message>). Parameter <loglevel> must be " +
              "1, 2, or 3. Parameter was: " + logLevelP);
        }
        str = pnames.elementAt(1);
      }
      else {
        str = pnames.elementAt(0);
      }

      if (str == null || (str.equals(Null.theNull))) {
        result = "null value passed to log() function";
        return result;
      }
      ss = Utils.objectToString(str);
      ServiceManager.logMessage(logLevel, "ActionTreeLogger", "Parser log: " +
                                ss);
      result = str;
    } else if (fnm.equals("FLOAT")) {

      // One non-null argument. A Number is narrowed with floatValue, a String is parsed by the
      // Float constructor (its NumberFormatException is not caught here), a Boolean gives 1 or 0,
      // and any other object is returned unconverted.
      if (pnames.size() != 1) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "float(" +
                                    "<float or number or string>)");
      }
      Object str = pnames.elementAt(0);
      if (str == null || (str.equals(Null.theNull))) {
        throw new VMEParseException("float passed a null argument. Aborting.");
      }
      if (str instanceof java.lang.Number) {
        java.lang.Number number = (java.lang.Number) str;
        Float floatval = new Float(number.floatValue());
        result = (Float) floatval;
      }
      else if (str instanceof java.lang.String) {
        result = new Float( (String) str);
      }
      else if (str instanceof java.lang.Boolean) {
        if ( ( (Boolean) str).booleanValue()) {
          result = new Float(1);
        }
        else {
          result = new Float(0);
        }
      }
      else {
        result = str;
      }

    } else if (fnm.equals("DOUBLE")) {

      // Same rules as FLOAT, producing a Double.
      if (pnames.size() != 1) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "double(" +
                                    "boolean or number or string>)");
      }
      Object str = pnames.elementAt(0);
      if (str == null || (str.equals(Null.theNull))) {
        throw new VMEParseException("double passed a null argument. Aborting.");
      }
      if (str instanceof java.lang.Number) {
        java.lang.Number number = (java.lang.Number) str;
        result = new Double(number.doubleValue());
      }
      else if (str instanceof java.lang.String) {
        result = new Double( (String) str);
      }
      else if (str instanceof java.lang.Boolean) {
        if ( ( (Boolean) str).booleanValue()) {
          result = new Double(1);
        }
        else {
          result = new Double(0);
        }
      }
      else {
        result = str;
      }

    } else if (fnm.equals("LENGTH")) {
      // Character count of a String or element count of an Object[]; null and every other type
      // give 0.
      if (pnames.size() != 1) {
        throw new VMEParseException(
            "Incorrect parameters for function: " + "size(" + "<array>)");
      }

      Object str = pnames.elementAt(0);

      if (str == null || (str.equals(Null.theNull))) {
        result = new Integer(0);
        return result;
      }
      else if (str instanceof String) {
        result = new Integer( ( (String) str).length());
      } else if (str instanceof Object[]) {
        Object[] arr = (Object[]) str;
        int len = arr.length;
        result = new Integer(len);
      }
      else {
        result = new Integer(0);
      }
    }

    else if (fnm.equals("GETDATE")) {
      // Current time in whole seconds since the epoch, cut to int, the unit LOCALTIME expects.
      if (pnames.size() != 0) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "getdate().  No parameters are necessary.");
      }
      result = (new Integer( (int) (System.currentTimeMillis() / 1000)));
    } else if (fnm.equals("NEWEVENT")) {
        // Creates an EventContainer. With no argument it copies the broker name from the context's
        // EventContainer variable, unless the context is a verifier or has no such variable. With
        // one String argument, that string becomes the broker name; a non-String argument leaves
        // it unset.
        if (pnames.size() == 0) {
            EventContainer parentEvent = null;
            EventContainer newEvent = null;
            if (!(_context instanceof ParseVerifierVarGetSettable)) {
                parentEvent = (EventContainer) (_context).getVar("EventContainer");
            }
            newEvent = new EventContainer();
            if (parentEvent != null) {
                newEvent.eventBrokerName = parentEvent.eventBrokerName;
            }
            result = newEvent;
        } else if (pnames.size() == 1) {
        EventContainer eventObj = new EventContainer();
        Object eventBrokerName = pnames.elementAt(0);
        if (eventBrokerName instanceof String)
        {
          eventObj.eventBrokerName = (String) eventBrokerName;
        }
        result = eventObj;
      } else {
        throw new VMEParseException(
            "Incorrect parameters for function: " + "newevent()." +
            "  No parameters are necessary; however you may pass in the" +
            " name of the event broker corresponding to ObjectServer to which" +
            " you want this event to be returned.");
      }
    } else if (fnm.equals("NEWOBJECT")) {
      // Creates an empty VarList, usable as a context for EVAL or as a target for MERGE.
      VarList oc = null;
      if (pnames.size() != 0) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "newevent().  No parameters are necessary.");
      }
      oc = new VarList( "Created by parser");
      result = oc;
    } else if (fnm.equals("EVAL")) {

      // Evaluates the string form of the first argument with the second as its context, through
      // the static parseExpression and a nested parser. A null second argument passes the cast and
      // is then replaced by an empty VarList; a non-context raises VMEParseException.
      String expression = null;

      Object contextObject = null;

      if (pnames.size() != 2) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "eval(" + "<expression>" + ", " +
                                    "<context>" + ")");
      }
      expression = pnames.elementAt(0) + "";
      contextObject = pnames.elementAt(1);
      VarGettable context = null;
      try {
        context = (VarGettable) contextObject;
      } catch (ClassCastException cce) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "eval(" + "<expression>" + ", " +
                                    "<context>" + ")." +
                                    "  <context> must be a variable" +
                                    " context.  You can create one with newObject()" +
                                    " or pass in EventContainer, for example.");
      }
      result = parseExpression(expression, context);

    } else if (fnm.equals("EXEC")) {
      // ***** Two execute action tree functions exist

      if (pnames.size() == 2) {
      // Two-argument form: runs the named action tree synchronously and returns its result. The
      // context must be a VarGetSettable. Its variables are added to a separate VarList, which
      // also receives ActionNodeName, and the tree runs against that list, so setVar calls the
      // tree makes on the list do not land on the object that was passed in.
      String actionTreeName = null;
      Object contextObject = null;

      actionTreeName = pnames.elementAt(0) + "";
      contextObject = pnames.elementAt(1);
      if (!(contextObject instanceof VarGetSettable)) {
        throw new VMEParseException(
            "Incorrect parameters for function: " + "exec(" +
            "<Action Tree name>" + ", " + "<context>" + ")." +
            "  <context> passed is an instance of " +
            com.velvedex.response.common.Util.getBaseClassName(
                contextObject));
      }//end

      VarGetSettable context = (VarGetSettable) contextObject;

        // *** Copy the context's variables into a new VarList
        VarList acopy = new VarList( "VMEParser execandwait()");
        acopy.addAll(context);
        // the tree's name, as the event runners give it (an action's failure is reported with it)
        acopy.setVar("ActionNodeName", actionTreeName);

        ActionNode actionNode = null;
        // The tree is looked up by name in the transient repository and run with the immediate
        // message processor.
        actionNode = ObjectRetriever.getTransientActionNodeRepository().getActionNode(actionTreeName);

        result = ActionTreeExecutor.executeActionTreeStatic(
                0,
                0, acopy,
                ObjectRetriever.getMessageAcceptor().
                getImmediateMessageProcessor(), actionNode, false);
      return result;



    }//end if - (exec(atname, context))
    // ***** Use the old no context way. ie:
    // ***** exec( atname, clientid, anArray, anArray )
    else if(pnames.size() != 4 )
    {
      throw new VMEParseException("Incorrect parameters for function: " +
                                    "exec(" + "<Action Tree name>" + ", " +
                                    "<client id>" + ", " +
                                    "<array of fields>" + ", " +
                                    "<array of values>" + ")");
    }//end


      // Four-argument form: tree name, client id, field names and values. Both arrays must be
      // Object[] of equal length. Each field's string form becomes a variable of a new
      // ObjectServerEventContainer holding the matching value, and setInitialEventSet is called
      // only after all of them are set.
      String actionTreeName = null;
      String clientID = null;
      Object[] keys = null;
      Object[] values = null;

      actionTreeName = pnames.elementAt(0) + "";
      clientID = pnames.elementAt(1) + "";
      Object keysobj = pnames.elementAt(2);
      Object valuesobj = null;

      try
      {
        keys = (Object[]) keysobj;
      } catch(ClassCastException cce) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "exec(" + "<Action Tree name>" + ", " +
                                    "<client id>" + ", " +
                                    "<array of fields>" + ", " +
                                    "<array of values>" + ")."+
                                    "  <array of fields> must be an array.");
      }
      valuesobj = pnames.elementAt(3);

      try
      {
        values = (Object[]) valuesobj;
      } catch(ClassCastException cce) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "exec(" + "<Action Tree name>" + ", " +
                                    "<client id>" + ", " +
                                    "<array of fields>" + ", " +
                                    "<array of values>" + ")."+
                                    "  <array of values> must be an array.");
      }

      if(values.length != keys.length )
      {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "exec(" + "<Action Tree name>" + ", " +
                                    "<client id>" + ", " +
                                    "<array of fields>" + ", " +
                                    "<array of values>" + ")."+
                                    "  <array of fields> and <array of " +
                                    "values> must have the same number of " +
                                    "elements.  For each field, there must " +
                                    "be a value.");
      }//end

      // ***** Now we can safely loop through either array
      ResponseServer handler = null;
      EventContainer evtCon =null;
      handler = ResponseServer.getResponseServer();

      evtCon = new ObjectServerEventContainer();

      for (int i = 0; i < keys.length; i++)
      {
        evtCon.setVar(keys[i] + "", values[i]);
      }
      evtCon.setInitialEventSet();
      // Runs the action tree on its own thread.
      new VMEParserClosure(this, handler, clientID, evtCon, actionTreeName).start();
      // The caller gets this text back at once, without waiting for the tree or learning its
      // result.
      result = "Sent request.";
    } else if (fnm.equals("FORMATTIME") || fnm.equals("LOCALTIME")) {

      // FORMATTIME and LOCALTIME are the same function. The first argument is parsed as int
      // seconds and widened to long before multiplying by 1000, so 2000000000 seconds becomes
      // 2000000000000 milliseconds without int overflow. One argument uses DateUtils' default
      // format; two use the given pattern.
      if (pnames.size() > 0) {
        Object seconds = pnames.elementAt(0);
          if (seconds == null || (seconds.equals(Null.theNull))) {
              throw new VMEParseException("formattime passed a null time. Aborting.");
          }
          int secs = 0;
        try {
          secs = Integer.parseInt(seconds + "");
        }
        catch (NumberFormatException nfe) {
          throw new VMEParseException(
              "Invalid date passed to localtime().  Parameter must be an integer.  Parameter was: " +
                seconds);
      }
        if (pnames.size() == 1) {
          try {
              return DateUtils.dateToString((long) secs * 1000);
          } catch (Exception e) {
              // A formatting failure is only logged; control then falls through to the usage error
              // below, which zero arguments and more than two arguments also reach.
              Debug.printStackTrace(e);
          }
        }
        if (pnames.size() == 2) {
          String pattern = pnames.elementAt(1) + "";
          try {
              return DateUtils.dateToString((long) secs * 1000, pattern);
          } catch (Exception e) {
              Debug.printStackTrace(e);
          }
        }
      }
      throw new VMEParseException(
          "Incorrect parameters for function: " + "localtime(" +
          "<seconds_since_epoch>" + ", " + "[ <pattern> ]" + "). " +
          "Example patterns: \"" + "MM/dd/yyyy HH:mm:ss zz" + "\", \"" +
          "EEE, MMM dd, yyyy h:mm a zzzz" + "\"" +
          ".  To obtain <seconds_since_epoch>, you can use getdate()." +
          "  Therefore, to get the current formatted time, use localtime(getdate()).");
    }

    else if (fnm.equals("FORMATDURATION") && pnames.size() > 0) {
      // Matches only when at least one argument is given, so a call with none falls through to
      // Unrecognized function. Verify mode returns 00:00:00 without looking at the value.
      // Otherwise the value is parsed as a double and truncated, so 90.7 becomes 90 seconds, then
      // passed to DateUtils.intervalStrShort in milliseconds; a second argument is refused.
      Object seconds = pnames.elementAt(0);
        // ** Only return formatted
        if (isVerifyMode(_context)) {
            result = "00:00:00";
        } else {
            if (seconds == null || (seconds.equals(Null.theNull))) {
                throw new VMEParseException("formatduration passed a null time. Aborting.");
            }
            int secs = 0;

      try
      {
        secs = (int) (Double.parseDouble(seconds+""));
      } catch(NumberFormatException nfe)
      {
        throw new VMEParseException("Invalid time passed to formatduration().  Parameter must be an integer.  Parameter was: " + seconds);
      }
      if(pnames.size() == 1)
      {
                result = DateUtils.intervalStrShort((long) secs * 1000);
      }
      else
      {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "formatduration(" +
                                    "<seconds>" + ").");
            }
      }
    }

    else if (fnm.equals("EVALARRAY")) {
      // Evaluates the string form of the first argument once per element of the Object[] second
      // argument, using each element as the context, and joins the results with a comma and a
      // space. With expression x and two contexts whose x is 1 and 2, the result is the string 1,
      // 2. An element that is not a context contributes Not a context: followed by the element.
      String expr = null;
      Object o = null;
      if (pnames.size() == 2) {
        expr = pnames.elementAt(0) + "";
        o = pnames.elementAt(1);
      }
      else {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "evalarray(" +
                                    "<expression>" + ", " +
                                    "<array of contexts>" + ")");
      }
        try {
            Object[] contexts = (Object[]) o;
            // The buffer starts at ten characters per element and grows as needed.
            StringBuffer sb = new StringBuffer(contexts.length * 10);
            for (int i = 0; i < contexts.length; i++) {
                try {
                    VarGettable context = (VarGettable) contexts[i];
                    sb.append(parseExpression(expr, context));
                } catch (ClassCastException cce) {
                    sb.append("Not a context: " + contexts[i]);
                }
                if (i + 1 < contexts.length) {
                    sb.append(", ");
                }
            }
            result = new String(sb);
        } catch (ClassCastException cce1) {
            if (isVerifyMode(_context)) {
                return "";
            } else {
                throw new VMEParseException("Incorrect parameters for function: " +
                                            "evalarray(" + "<expression>" + ", " +
                                            "<array>" +
                                            ")" + ".  <array> must be an array of contexts such as OrgNodes.");
            }
        }
      return result;
    }

    else if (fnm.equals("MERGE")) {
      // Copies every variable of the source context into the target, except names found in the
      // optional exclude array, and returns the target. The copy condition reduces to: no exclude
      // array, or Utils.findinarray does not find the name. The target must be a VarGetSettable
      // even though only setVar is used on it.
      Object _object1 = null;
      Object _object2 = null;
      Object _exclude = null;
      if (pnames.size() == 2 || pnames.size() == 3) {
        _object1 = pnames.elementAt(0);
        _object2 = pnames.elementAt(1);
        if (pnames.size() == 3) {
          _exclude = pnames.elementAt(2);
          if (! (_exclude instanceof Object[])) {
            throw new VMEParseException("Third parameter must be an array of strings." +
                                        "  Incorrect parameters for function: " +
                                        "merge(<target context>, <context>" + ", " +
                                        "[ <exclude array> ])");
          }
        }
      }
      else {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "merge(<target context>, <context>" + ", " +
                                    "[ <exclude array> ])");
      }
      VarSettable varSettableObject1 = null;
      try {
        varSettableObject1 = (VarGetSettable) _object1;
      } catch (ClassCastException cce) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "merge(<target context>, <context>" + "):  " +
                                    _object1 +
                                    "is not a settable context.  The first " +
                                    "argument must be a settable context.");
      }
      VarGettable varGettableObject2 = null;
      try {
        varGettableObject2 = (VarGettable) _object2;
      } catch (ClassCastException cce2) {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "merge(<target context>, <source context>" + "):  " +
                                    _object2 +
                                    "is not a context.");
      }
      Enumeration varGettableObject2VarNameEnum = varGettableObject2.enumerateVarNames();
      String currentVarName = null;
      while (varGettableObject2VarNameEnum.hasMoreElements()) {
        currentVarName = (String) varGettableObject2VarNameEnum.nextElement();
        if (! (_exclude != null && (_exclude == null || Utils.findinarray( (Object[]) _exclude, currentVarName) != null))) {
          varSettableObject1.setVar(currentVarName,
                                    varGettableObject2.getVar(currentVarName));
        }
      }
      result = varSettableObject1;
    }

    else if (fnm.equals("COPYDB")) {
      // Always refused; the message points to EXPORT and IMPORT instead.
      throw new VMEParseException("The copydb(<directory/filename_prefix>)" +
                                  " function has been deprecated, instead" +
                                  " Export and Import policies should be used" +
                                  " which use export() and import() functions.");
    }

    else if (fnm.equals("DISTINCT")) {
      // Keeps the first occurrence of each element, in order. Without a second argument, elements
      // are compared by equals and hashCode through a Hashtable, so {a, b, a} gives {a, b}. With a
      // second argument, that expression is evaluated in each element, which must be a context,
      // and the string form of the value is the uniqueness key.
      Object _object = null;
      String exp = null;
      if (pnames.size() == 1) {
        _object = pnames.elementAt(0);
      }
      else if (pnames.size() == 2) {
        _object = pnames.elementAt(0);
        exp = pnames.elementAt(1) + "";
      }
      else {
        throw new VMEParseException("Incorrect parameters for function: " +
                                    "distinct(<array of objects>>" + ", " +
                                    "[ <distinct expression> ])");
      }
        if (_object == null || (_object.equals(Null.theNull))) {
            throw new VMEParseException("distinct() passed a null argument. Aborting.");
        }

        Object[] objectArray = null;
        try {
            objectArray = (Object[]) _object;
        } catch (ClassCastException cce) {
            if (isVerifyMode(_object)) {
                result = _object;
                return result;
            }
            throw new VMEParseException("distinct() not passed an array of objects." +
                                "  First argument must be an array.");
        }
        Hashtable uniqueHash = new Hashtable();
        Vector distinctElements = new Vector();
        Object currentObj = null;
      VarGettable context = null;
      String uniqueKey = null;
        for (int i = 0; i < objectArray.length; i++) {
            currentObj = objectArray[i];
            if (exp != null) {
                try {
                    context = (VarGettable) (currentObj);
                } catch (ClassCastException cce) {
                    throw new VMEParseException("distinct() was passed an array of objects which are not contexts." +
                                                "  If you use a uniqueness expression, the array to be processed must be an array of contexts.");
                }
                // Each key evaluation checks out a nested parser through the static
                // parseExpression.
                uniqueKey = parseExpression(exp, context) + "";
                if (!uniqueHash.containsKey(uniqueKey)) {
                    distinctElements.addElement(context);
                    uniqueHash.put(uniqueKey, uniqueKey);
                }
            }
            else {
                if (!uniqueHash.containsKey(currentObj)) {
                    distinctElements.addElement(currentObj);
                    uniqueHash.put(currentObj, currentObj);
                }
            }
        }
        result = new Object[distinctElements.size()];
        distinctElements.copyInto( (Object[]) result);
    }

    else if (fnm.equals("CLASSOF")) {
      // Returns Null value only for a Java null; Null.theNull goes to getBaseClassName like any
      // other object.
      if (pnames.size() == 1) {
        Object thisobject = pnames.elementAt(0);
          if (thisobject == null) {
              return "Null value";
          }
          result = com.velvedex.response.common.Util.getBaseClassName(thisobject);
      } else {
          throw new VMEParseException("Incorrect parameters for function: " + "classof(<object>)");
      }
    } else if (fnm.equals("KEYS")) {
      // Returns the context's variable names as a String array, in the order enumerateVarNames
      // gives them.
      VarGettable context = null;
      if(pnames.size() != 1) {
          throw new VMEParseException("Incorrect parameters for function: keys(<context>)");
      } else {
          Object obj = pnames.elementAt(0);
          try {
            context = (VarGettable)obj;
          } catch (ClassCastException cce) {
            throw new VMEParseException("Incorrect parameters for function: " + "keys(<context>): "+obj+" is not a gettable context. The first argument must be a gettable context.");
          }
          result = com.velvedex.response.common.Util.unsizedEnumToStringArray(context.enumerateVarNames());
      }
    }

    else if (fnm.equals("IMPORT")) {
        // Verify mode imports nothing. The first argument's string form is the directory. An
        // optional Object[] of type names becomes a String array; without it,
        // Importer.importFunction receives null for the list.
        if (isVerifyMode(_context)) {
            return "";
        } //end
        String d = null;
        d = pnames.elementAt(0) + "";
        String[] pool = null;
        if (pnames.size() == 2) {
            Object o = pnames.elementAt(1);
            Object[] objectArray = null;
            try {
                objectArray = (Object[]) o;
            } catch (ClassCastException cce) {
                throw new VMEParseException("Incorrect parameters for function: " + "import(" +
                        "<directory name>" + "," + "{ <array of types to import> }" + ")." +
                        "  <array of types to import> must be an array.");
            }
            pool = com.velvedex.response.common.Util.arrayToStringArray(objectArray);
        }
        Importer.importFunction(d, pool);
        result = "Successfully imported data from: " + d;

    } else if (fnm.equals("EXPORT")) {
        // Mirror of IMPORT, writing through Exporter.exportFunction.
        if (isVerifyMode(_context)) {
            return "";
        } //end
        String d = null;
        d = pnames.elementAt(0) + "";
        String[] pool = null;
        if (pnames.size() == 2) {
            Object o = pnames.elementAt(1);
            Object[] objectArray = null;
            try {
                objectArray = (Object[]) o;
            } catch (ClassCastException cce) {
                throw new VMEParseException("Incorrect parameters for function: " + "export(" +
                                            "<directory name>" + "," + "{ <array of types to export> }" + ")." +
                                            "  <array of types to export> must be an array.");
            }
            pool = com.velvedex.response.common.Util.arrayToStringArray(objectArray);
        }
        Exporter.exportFunction(d, pool);
        result = "Successfully exported data to: " + d;
    } else if (fnm.equals("PARSEDATE")) {
      // ***** There are two versions of parsedate().
      // ***** 1 argument (the obligatory 1st) parsedate(<date string>)
      // ***** 2 arguments parsedate(<date string>, <pattern>)

      if(pnames.size() != 1 && pnames.size() != 2)
      {
       throw new VMEParseException("Incorrect parameters for function: " +
                                   "parsedate(" +
                                   "<date string>" + ", [ <pattern> ])");
      }//end
      // ***** pnames.size() == 1 or 2 here
      Object dateObj = pnames.elementAt(0);
      // One or two non-null arguments. With two, DateUtils.dateParse receives the pattern first,
      // the reverse of this function's own argument order.
      if(dateObj == null || dateObj.equals(Null.theNull))
      {
        throw new VMEParseException("parsedate() passed a null argument. Aborting.");
      }//end

      if(isVerifyMode(dateObj))
      {
        return dateObj;
      }

      long valueOf = -1;
      if(pnames.size() == 1)
      {
        Date dateValue = DateUtils.dateParse(dateObj+"");
        valueOf = dateValue.getTime();
      }//end
      else
      {
        Object dateFormat = pnames.elementAt(1);
        Date dateValue = DateUtils.dateParse(dateFormat+"",dateObj+"");
        valueOf = dateValue.getTime();
      }//end

      // Milliseconds are divided by 1000 and truncated to int seconds, so 1500 ms gives 1, the
      // same unit GETDATE returns and LOCALTIME accepts.
      int secValue = (int) (valueOf / 1000);
      Integer resultObj = new Integer(secValue);
      result = (Object) resultObj;
    }//end
    else if(fnm.equals("ENVIRONMENTVARS"))
    {
        // Returns the one shared environmentVars object; any arguments are ignored.
        return environmentVars;
    }//end

    else {
      // The message shows the name as written, before upper-casing.
      throw new VMEParseException("Unrecognized function: " + fnmImage);
    }
    return result;
  }

  /**
   * Syntactic lookahead used by select. It limits the scan to xla new tokens, starts it at the
   * last consumed token, and returns true when jj_3_1 finds the start of a where clause. jj_save
   * records the attempt so jj_rescan_token can replay it when an error message is built. jj_2_2 to
   * jj_2_4 follow the same pattern for mselect, assignment detection and function-call detection.
   */
  final private boolean jj_2_1(int xla) {
    jj_la = xla;
    jj_lastpos = jj_scanpos = token;
    boolean retval = !jj_3_1();
    jj_save(0, xla);
    return retval;
  }

  final private boolean jj_2_2(int xla) {
    jj_la = xla;
    jj_lastpos = jj_scanpos = token;
    boolean retval = !jj_3_2();
    jj_save(1, xla);
    return retval;
  }

  /**
   * Used by assignmentExpression; its attempts are recorded under index 2 of jj_2_rtns.
   */
  final private boolean jj_2_3(int xla) {
    jj_la = xla;
    jj_lastpos = jj_scanpos = token;
    boolean retval = !jj_3_3();
    jj_save(2, xla);
    return retval;
  }

  final private boolean jj_2_4(int xla) {
    jj_la = xla;
    jj_lastpos = jj_scanpos = token;
    boolean retval = !jj_3_4();
    jj_save(3, xla);
    return retval;
  }

  /**
   * Each jj_3 method returns true when the tokens do not match. Once jj_la reaches 0 at the scan
   * frontier, the check stops early and reports a match, which is how the two-token limit cuts
   * scans short. This one matches kind 4, the first quoting form of literalString.
   */
  final private boolean jj_3R_56() {
    if (jj_scan_token(4)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * A string literal start: kind 4, or else kind 11 after the scan position is reset to xsp.
   */
  final private boolean jj_3R_42() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_56()) {
      jj_scanpos = xsp;
      if (jj_3R_57()) return true;
      if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_54() {
    if (jj_scan_token(55)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Start of an operand as parseExpression sees it: kind 43, kind 49, or a component.
   */
  final private boolean jj_3R_23() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_24()) {
      jj_scanpos = xsp;
      if (jj_3R_25()) {
        jj_scanpos = xsp;
        if (jj_3R_26()) return true;
        if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
      } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_24() {
    if (jj_scan_token(43)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_51() {
    if (jj_scan_token(53)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Assignment detection for assignmentExpression: a variable path followed by kind 34.
   */
  final private boolean jj_3_3() {
    if (jj_3R_12()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(34)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_44() {
    if (jj_scan_token(76)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_59() {
    if (jj_scan_token(46)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_58() {
    if (jj_scan_token(45)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * A boolean literal: kind 45 or kind 46.
   */
  final private boolean jj_3R_48() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_58()) {
      jj_scanpos = xsp;
      if (jj_3R_59()) return true;
      if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Bracket step of a variable path: kind 63 followed by the start of an operand.
   */
  final private boolean jj_3R_20() {
    if (jj_scan_token(63)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_22()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_19() {
    if (jj_3R_21()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_14() {
    if (jj_3R_17()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_49() {
    if (jj_scan_token(50)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Dot step of a variable path: kind 62 followed by an identifier.
   */
  final private boolean jj_3R_18() {
    if (jj_scan_token(62)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_21()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * One path step, tried in the order varHolderObject accepts them: kind 62 plus an identifier, a
   * bare identifier, then a bracket.
   */
  final private boolean jj_3R_15() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_18()) {
      jj_scanpos = xsp;
      if (jj_3R_19()) {
        jj_scanpos = xsp;
        if (jj_3R_20()) return true;
        if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
      } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Where-clause start for select and mselect: kind 23 and then one or more kind 24 tokens. The
   * loop keeps taking 24s until one fails, then restores the scan position to before that failed
   * attempt.
   */
  final private boolean jj_3R_11() {
    if (jj_scan_token(23)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_14()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3R_14()) { jj_scanpos = xsp; break; }
      if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    return false;
  }

  final private boolean jj_3R_43() {
    if (jj_scan_token(74)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_41() {
    if (jj_3R_55()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_40() {
    if (jj_3R_54()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_39() {
    if (jj_3R_53()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_37() {
    if (jj_3R_51()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_38() {
    if (jj_3R_52()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_50() {
    if (jj_3R_60()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Function-call detection for parseComponent: an identifier followed by kind 43.
   */
  final private boolean jj_3_4() {
    if (jj_3R_13()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * A function call, or else a variable path, mirroring parseComponent's choice for kinds 62, 63
   * and 75.
   */
  final private boolean jj_3R_36() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_4()) {
      jj_scanpos = xsp;
      if (jj_3R_50()) return true;
      if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_35() {
    if (jj_3R_49()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_34() {
    if (jj_3R_48()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_16() {
    if (jj_3R_15()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_53() {
    if (jj_scan_token(57)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_33() {
    if (jj_3R_47()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_32() {
    if (jj_3R_46()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_31() {
    if (jj_3R_45()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3_2() {
    if (jj_3R_11()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_30() {
    if (jj_3R_44()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_22() {
    if (jj_3R_23()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_29() {
    if (jj_3R_43()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * A variable path: one step, then zero or more further steps, each failed extra attempt
   * restoring the scan position.
   */
  final private boolean jj_3R_12() {
    if (jj_3R_15()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3R_16()) { jj_scanpos = xsp; break; }
      if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    return false;
  }

  final private boolean jj_3R_46() {
    if (jj_scan_token(78)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Component alternatives in the order tried: string, integer, float, date-time, date, array,
   * boolean, null, function or variable, select, mselect, insert, update, delete. Each failed
   * attempt resets jj_scanpos to xsp before the next is tried.
   */
  final private boolean jj_3R_27() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_28()) {
      jj_scanpos = xsp;
      if (jj_3R_29()) {
        jj_scanpos = xsp;
        if (jj_3R_30()) {
          jj_scanpos = xsp;
          if (jj_3R_31()) {
            jj_scanpos = xsp;
            if (jj_3R_32()) {
              jj_scanpos = xsp;
              if (jj_3R_33()) {
                jj_scanpos = xsp;
                if (jj_3R_34()) {
                  jj_scanpos = xsp;
                  if (jj_3R_35()) {
                    jj_scanpos = xsp;
                    if (jj_3R_36()) {
                      jj_scanpos = xsp;
                      if (jj_3R_37()) {
                        jj_scanpos = xsp;
                        if (jj_3R_38()) {
                          jj_scanpos = xsp;
                          if (jj_3R_39()) {
                            jj_scanpos = xsp;
                            if (jj_3R_40()) {
                              jj_scanpos = xsp;
                              if (jj_3R_41()) return true;
                              if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
                            } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
                          } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
                        } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
                      } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
                    } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
                  } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
                } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
              } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
            } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
          } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
        } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
      } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    } else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_28() {
    if (jj_3R_42()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_13() {
    if (jj_scan_token(75)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(43)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_55() {
    if (jj_scan_token(56)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_60() {
    if (jj_3R_12()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_52() {
    if (jj_scan_token(54)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_45() {
    if (jj_scan_token(77)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_21() {
    if (jj_scan_token(75)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_17() {
    if (jj_scan_token(24)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Same where-clause scan as jj_3_2, recorded under select's lookahead index.
   */
  final private boolean jj_3_1() {
    if (jj_3R_11()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_57() {
    if (jj_scan_token(11)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_47() {
    if (jj_scan_token(41)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_26() {
    if (jj_3R_27()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  final private boolean jj_3R_25() {
    if (jj_scan_token(49)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  public boolean lookingAhead = false;
  private boolean jj_semLA;
  /**
   * Counts consumed tokens. Choice points and saved lookaheads compare against it to tell whether
   * they belong to the current position.
   */
  private int jj_gen;
  /**
   * For each of the 27 choice points, the jj_gen at which it last took its default branch.
   * generateParseException uses the entries equal to the current jj_gen.
   */
  final private int[] jj_la1 = new int[27];
  /**
   * Per choice point, bit masks of the token kinds it accepts, split into kinds 0 to 31, 32 to 63,
   * and 64 upward; read only by generateParseException.
   */
  final private int[] jj_la1_0 = {0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x1000000,0x810,0x0,0x810,0x810,0xc0000000,0x810,0xc0000000,0x0,0x810,0x0,0x420,0x21000,0x810,0x810,0x0,0x0,0x0,0x0,0x810,};
  final private int[] jj_la1_1 = {0x10000000,0x10000000,0x2e00000,0x0,0x0,0x0,0x0,0x0,0xc3e66a00,0x4,0xebe66a00,0xebe66a00,0x1981ff,0xc3e66a00,0x1981ff,0xc0000000,0xc3e46200,0x6000,0x0,0x0,0x0,0xc3e66a00,0x0,0xc0000000,0xc0000000,0x0,0xc3e66a00,};
  final private int[] jj_la1_2 = {0x0,0x0,0x0,0x2,0x2,0x2,0x2,0x0,0x7C00,0x0,0x7C00,0x7C00,0x0,0x7C00,0x0,0x800,0x7C00,0x0,0x0,0x0,0x0,0x7C00,0x2,0x800,0x800,0x2,0x7C00,};
  /**
   * One chain of recorded lookahead attempts for each jj_2_ method.
   */
  final private JJCalls[] jj_2_rtns = new JJCalls[4];
  private boolean jj_rescan = false;
  /**
   * Consumes since the last sweep of stale lookahead records in jj_consume_token.
   */
  private int jj_gc = 0;

  /**
   * Every constructor and ReInit reads the first token at once into jj_nt, hung off a dummy token,
   * and resets the choice-point and lookahead records. A parser therefore has to be built or
   * re-initialized before each parse.
   */
  public VMEParser(InputStream stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new VMEParserTokenManager(jj_input_stream);
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
    jj_gen = 0;
    for (int i = 0; i < 27; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  public void ReInit(InputStream stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
    jj_gen = 0;
    for (int i = 0; i < 27; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  public VMEParser(Reader stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new VMEParserTokenManager(jj_input_stream);
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
    jj_gen = 0;
    for (int i = 0; i < 27; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * The form checkoutParserAfterPreprocessingExpression uses to point a pooled parser at new text.
   * It resets token, jj_nt, jj_gen and the lookahead records, but not parseLine or
   * startingVarGettable, which the entry points set afterwards.
   */
  public void ReInit(Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
    jj_gen = 0;
    for (int i = 0; i < 27; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Takes an existing token manager, so jj_input_stream is left unset.
   */
  public VMEParser(VMEParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
    jj_gen = 0;
    for (int i = 0; i < 27; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  public void ReInit(VMEParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
    jj_gen = 0;
    for (int i = 0; i < 27; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Moves to the next token, asking the lexer only when a lookahead has not already read it. On a
   * kind match it bumps jj_gen, and every 100 matches it drops lookahead records older than the
   * current generation. On a mismatch it puts token and jj_nt back, remembers the wanted kind, and
   * throws a ParseException that lists what was expected.
   */
  final private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken = token;
    if ((token = jj_nt).next != null) jj_nt = jj_nt.next;
    else jj_nt = jj_nt.next = token_source.getNextToken();
    if (token.kind == kind) {
      jj_gen++;
      if (++jj_gc > 100) {
        jj_gc = 0;
        for (int i = 0; i < jj_2_rtns.length; i++) {
          JJCalls c = jj_2_rtns[i];
          while (c != null) {
            if (c.gen < jj_gen) c.first = null;
            c = c.next;
          }
        }
      }
      return token;
    }
    jj_nt = token;
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Moves the lookahead cursor one token, pulling a new token from the lexer at the frontier and
   * charging it to jj_la. During a rescan for an error message, it records the kind expected at
   * that distance from token. Returns true on a mismatch.
   */
  final private boolean jj_scan_token(int kind) {
    if (jj_scanpos == jj_lastpos) {
      jj_la--;
      if (jj_scanpos.next == null) {
        jj_lastpos = jj_scanpos = jj_scanpos.next = token_source.getNextToken();
      } else {
        jj_lastpos = jj_scanpos = jj_scanpos.next;
      }
    } else {
      jj_scanpos = jj_scanpos.next;
    }
    if (jj_rescan) {
      int i = 0; Token tok = token;
      while (tok != null && tok != jj_scanpos) { i++; tok = tok.next; }
      if (tok != null) jj_add_error_token(kind, i);
    }
    return (jj_scanpos.kind != kind);
  }

  /**
   * Consumes the next token whatever its kind. The while and if helpers use it to pass over tokens
   * without evaluating them.
   */
  final public Token getNextToken() {
    if ((token = jj_nt).next != null) jj_nt = jj_nt.next;
    else jj_nt = jj_nt.next = token_source.getNextToken();
    jj_gen++;
    return token;
  }

  /**
   * Peeks index tokens ahead without consuming, reading from the lexer as needed; getToken(1) is
   * the same token jj_nt holds when no scan flag is set.
   */
  final public Token getToken(int index) {
    Token t = lookingAhead ? jj_scanpos : token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Expected-token sequences collected for the next ParseException.
   */
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  private int jj_kind = -1;
  private int[] jj_lasttokens = new int[100];
  private int jj_endpos;

  /**
   * Extends the current expected sequence when pos continues it. Otherwise it stores the sequence
   * built so far, unless an identical one is already stored, and starts again at pos. Positions of
   * 100 or more are ignored.
   */
  private void jj_add_error_token(int kind, int pos) {
    if (pos >= 100) return;
    if (pos == jj_endpos + 1) {
      jj_lasttokens[jj_endpos++] = kind;
    } else if (jj_endpos != 0) {
      jj_expentry = new int[jj_endpos];
      for (int i = 0; i < jj_endpos; i++) {
        jj_expentry[i] = jj_lasttokens[i];
      }
      boolean exists = false;
      for (Enumeration enumE = jj_expentries.elements() ; enumE.hasMoreElements() ;) {
        int[] oldentry = ((int[])(enumE.nextElement()));
        if (oldentry.length == jj_expentry.length) {
          exists = true;
          for (int i = 0; i < jj_expentry.length; i++) {
            if (oldentry[i] != jj_expentry[i]) {
              exists = false;
              break;
            }
          }
          if (exists) break;
        }
      }
      if (!exists) jj_expentries.addElement(jj_expentry);
      if (pos != 0) jj_lasttokens[(jj_endpos = pos) - 1] = kind;
    }
  }

  /**
   * Builds the expected-token report. It includes the kind a failed consume wanted, plus every
   * kind whose bit is set for a choice point reached at the current jj_gen, each as a one-token
   * sequence. Longer sequences come from replaying the recorded lookaheads. The exception carries
   * the last good token and the kinds' images.
   */
  final public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[85];
    for (int i = 0; i < 85; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 27; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1<<j)) != 0) {
            la1tokens[32+j] = true;
          }
          if ((jj_la1_2[i] & (1<<j)) != 0) {
            la1tokens[64+j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 85; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    jj_endpos = 0;
    jj_rescan_token();
    jj_add_error_token(0, 0);
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Tracing is not supported; both methods do nothing.
   */
  final public void enable_tracing() {
  }

  final public void disable_tracing() {
  }

  /**
   * Replays every recorded lookahead whose generation is still ahead of jj_gen, from its saved
   * start token and limit, with jj_rescan on so that jj_scan_token reports the kinds it expected.
   */
  final private void jj_rescan_token() {
    jj_rescan = true;
    for (int i = 0; i < 4; i++) {
    JJCalls p = jj_2_rtns[i];
    do {
      if (p.gen > jj_gen) {
        jj_la = p.arg; jj_lastpos = jj_scanpos = p.first;
        switch (i) {
          case 0: jj_3_1(); break;
          case 1: jj_3_2(); break;
          case 2: jj_3_3(); break;
          case 3: jj_3_4(); break;
        }
      }
      p = p.next;
    } while (p != null);
    }
    jj_rescan = false;
  }

  /**
   * Stores a lookahead attempt in the first record of its chain whose generation has passed,
   * appending a record if all are current. gen becomes jj_gen plus the tokens the scan examined,
   * which is xla minus what was left in jj_la, and marks how long the record stays relevant.
   */
  final private void jj_save(int index, int xla) {
    JJCalls p = jj_2_rtns[index];
    while (p.gen > jj_gen) {
      if (p.next == null) { p = p.next = new JJCalls(); break; }
      p = p.next;
    }
    p.gen = jj_gen + xla - jj_la; p.first = token; p.arg = xla;
  }

  /**
   * One lookahead attempt in a linked chain: the generation until which it matters, the token it
   * started from, and its token limit.
   */
  static final class JJCalls {
    int gen;
    Token first;
    int arg;
    JJCalls next;
  }

}
