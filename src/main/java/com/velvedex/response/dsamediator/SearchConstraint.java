/*
 * Splits one condition into a variable, a comparison kind and a quoted value. An '=' anywhere
 * takes precedence over LIKE. The variable ends at the operator or at an earlier first space. The
 * value runs from the first quote after the variable to the last quote in the string. Parsing sets
 * comparison only to EQUALS or LIKE, never STARTWITH.
 */
package com.velvedex.response.dsamediator;

/**
Parse a search constraint out of a String. Strings are of the form
VARIABLE OPERATOR 'VALUE'
The operators recognised when parsing are:
'='       String must be an exact match.
'LIKE'    String must match a pattern.
*/
public class SearchConstraint {
  static final int EQUALS = 0;
  static final int LIKE = 1;
  static final int STARTWITH = 2;
  String variable;
  Object value;
  int comparison;

  public SearchConstraint () {
  }

  public SearchConstraint (String arg) {
    setFromString(arg);
  }

  public void setFromString (String arg) {
    int variable_end;
    int operator_end;
    int rightnamedelim1;
    int rightnamedelim2;

    if (arg == null || arg.equals(""))
      return;

    operator_end = arg.indexOf("=");
    if (operator_end != -1) {
      comparison = EQUALS;
    } else {
      // For "Name Like 'sys.*'" LIKE starts at 5 and the space at 4 ends the variable as "Name".
      operator_end = arg.toUpperCase().indexOf("LIKE");
      if (operator_end != -1) {
        comparison = LIKE;
      }
    }

    // Example: in "Network  =  '1.2.3'" '=' is at 9 and the first space at 7, giving "Network".
    // The quotes are found at 12 and 18, giving "1.2.3".
    variable_end = operator_end;
    int space_offset = arg.indexOf(" ");
    if (space_offset != -1 && space_offset < variable_end) variable_end = space_offset;

    variable = arg.substring(0, variable_end);

    rightnamedelim1 = arg.indexOf("'", variable_end);
    rightnamedelim2 = arg.lastIndexOf("'");

    value = arg.substring(rightnamedelim1+1, rightnamedelim2);
  }

  public String getVariable () { return variable; }
  public Object getValue () { return value; }

  public boolean mustBeEquals () { return comparison == EQUALS; }
  public boolean mustBeLike () { return comparison == LIKE; }
  public boolean mustStartWith() { return comparison == STARTWITH; }

  /**
   * Parses five spacing variants into one instance, each call overwriting the fields; nothing is
   * printed.
   */
  public static void main (String[] args) {
    SearchConstraint tesc = new SearchConstraint();

    tesc.setFromString("Network='1.2.3'");
    tesc.setFromString("Network ='1.2.3'");
    tesc.setFromString("Network= '1.2.3'");
    tesc.setFromString("Network = '1.2.3'");
    tesc.setFromString("Network  =  '1.2.3'");
  }
}
