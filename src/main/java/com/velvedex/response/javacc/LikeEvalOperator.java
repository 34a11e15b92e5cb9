/*
 * Evaluates SQL LIKE by compiling the right operand's string form as a pattern and matching the
 * left operand's string form against it. The current VMEParser's compiler and matcher do the work,
 * and null or Null.theNull on either side gives false.
 */
package com.velvedex.response.javacc;

import com.velvedex.common.util.Null;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;

class LikeEvalOperator implements BinaryEvalOperator {
  
  // Evaluates using the SQL LIKE operator.
  public Object eval(Object left, Object rightObj) throws VMEParseException {  
    if (left == null || left.equals(Null.theNull))
      return new Boolean(false);
    if (rightObj == null || rightObj.equals(Null.theNull))
      return new Boolean(false);
    VMEParser vmep = VMEParser.getCurrentParser();
    String op1 = left + "";
    String pattern = rightObj + "";
    try {
      // Compiled patterns are kept in the shared VMEParser.patternCache, keyed by pattern text, so
      // a repeated pattern is compiled only once.
      Pattern myPattern = 
        (Pattern)VMEParser.patternCache.get(pattern);
      if (myPattern == null) {
        myPattern = vmep.patternCompiler.compile(pattern);
        VMEParser.patternCache.put(pattern, myPattern);
      }
      boolean result = vmep.patternMatcher
                       .matches(op1, myPattern);
      return new Boolean(result);
    }
    catch (MalformedPatternException e) {
      String error = "Bad pattern for LIKE operation: (" + pattern + ")" 
                   + "\nIt is not legal to begin a regular expression "
                   + "with a wildcard. To solve this, simply preceed the "
                   + "wildcard with a character, such as '.', which matches "
                   + "any alphanumeric character.";
      throw new VMEParseException(error);
    }
  }
}
