/*
 * Parses a search string of conditions such as Var = 'value' joined by AND into SearchConstraint
 * objects, kept in order in one Vector, and finds them again by variable name.
 * SetSearchConstraints first rewrites the text so each closing quote is followed by exactly " AND
 * ". It then splits on "' AND ", strips outer brackets and restores each segment's closing quote
 * before parsing it. Results are appended and never replaced, so callers call Reset between search
 * strings, as main does. bHasOnlyAnd is set per parsed string and read through GetHasOnlyAnd.
 */
package com.velvedex.response.dsamediator;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.Util;

import java.util.Enumeration;
import java.util.Vector;

public class AndSearchConstraint {
  /**
   * Holds SearchConstraint objects in parse order. Reset creates it once and afterwards only
   * clears it, so it is never null after construction.
   */
  private Vector VectorOfSC;
  /**
   * True only when the last non-empty string had no space-delimited OR or NOT in any letter case.
   * The check looks at the whole string, so "a = 'x or y'" also clears it.
   */
  private boolean bHasOnlyAnd;

  public AndSearchConstraint () {
    Reset();
  }

  public int getEnumerationSize() {return VectorOfSC.size();}

  /**
   * Vector.elements walks the live vector, so a later Reset or parse changes what an unfinished
   * enumeration returns.
   */
  public Enumeration enumerateSearchConstraints() {return VectorOfSC.elements();}

  /**
   * Clears the existing vector rather than replacing it, so enumerations taken earlier see it
   * empty.
   */
  public void Reset() {
    bHasOnlyAnd = false;
    if (VectorOfSC == null) {
      VectorOfSC = new Vector();
    } else {
      VectorOfSC.clear();
    }
  }

  public boolean GetHasOnlyAnd() {return bHasOnlyAnd;}

  // Get all vars matching 'name'. Return as a vector, or null if none match.
  public Vector GetSearchConstraintsByName (String name) {
    // Matching ignores case, and an empty result gives null rather than an empty Vector.
    if (VectorOfSC == null || name == null) return null;
    boolean result = false;
    int i;
    SearchConstraint sc;
    String namesubstring = name.toUpperCase();
    Vector newsc = new Vector();
    for (i=0; i<VectorOfSC.size(); i++) {
      sc = (SearchConstraint) VectorOfSC.elementAt(i);
      // getVariable cannot be null here, because only constraints with a non-null variable are
      // ever added.
      if (sc.getVariable().toUpperCase().equals(namesubstring)) {
        newsc.addElement(sc);
        result = true;
      }
    }
    if (result == true) {
      return newsc;
    } else {
      return null;
    }
  }

  public void SetSearchConstraints (String searchstring) {
    Debug.println("AndSearchConstraint: "+searchstring);
    int i, AndPosition;
    if (searchstring == null || searchstring.equals(""))
      return;

    // Example: "a='x' or b='y'" upper-cased contains " OR ", so the flag is false. "a='x'
    // or(b='y')" has no space after OR and leaves it true.
    if (searchstring.toUpperCase().indexOf(" OR ") == -1 &&
        searchstring.toUpperCase().indexOf(" NOT ") == -1) {
          bHasOnlyAnd = true;
        } else {
          bHasOnlyAnd = false;
        }

    SearchConstraint sc;
    String addstring, cursearchstring, tempsearchstring;
    String[] segments;
    StringBuffer b = new StringBuffer("");

    // First thing, handle quoted sections.
    cursearchstring = searchstring;
    // This is the second quote in the string, the closing quote of the first value, so an AND
    // inside that value is skipped.
    int QuotePosition = cursearchstring.indexOf("'", cursearchstring.indexOf("'")+1);
    AndPosition = (QuotePosition == -1) ? -1 : cursearchstring.toUpperCase().indexOf("AND", QuotePosition+1);
    while (AndPosition != -1) {
      // Collapse whatever lies between a closing quote and the following AND
      // to a single space and make that AND upper case. Handles multiple ands.
        b.setLength(0);
        b.insert(0, cursearchstring);
        // Replaces everything between the closing quote and AND with one space. Example: "a='x'
        // and b='y'" has its closing quote at 4 and AND at 7, and becomes "a='x' and b='y'".
        b.replace(QuotePosition+1, AndPosition, " ");
        tempsearchstring = b.toString();
        // The replace shifted the text, so AND is searched for again; in the example it is now at
        // 6.
        AndPosition = tempsearchstring.toUpperCase().indexOf("AND", QuotePosition+1);
        // Upper-cases the keyword so the text matches the upper-case separator used below, giving
        // "a='x' AND b='y'".
        b.replace(AndPosition, AndPosition+3, "AND");
        tempsearchstring = b.toString();
        cursearchstring = tempsearchstring;
        // Steps past the opening quote of the next value to reach its closing quote, at 12 and
        // then 14 in the example, so any AND inside a value is never touched.
        int NextQuote = cursearchstring.indexOf("'", AndPosition+3);
        QuotePosition = (NextQuote == -1) ? -1 : cursearchstring.indexOf("'", NextQuote+1);
      AndPosition = (QuotePosition == -1) ? -1 : cursearchstring.toUpperCase().indexOf("AND", QuotePosition+1);
    }

    // Splitting on a closing quote plus AND leaves any AND that is not right after a closing
    // quote, such as one inside a value, within its segment.
    segments = Util.separate(cursearchstring, "' AND ");

    for (i=0; i<segments.length; i++) {
      addstring = segments[i].trim();

      // Check for ( and ) at start and end of string. We need to strip any off.
      int lbracket_position = addstring.indexOf('(');
      boolean bfoundleadbracket = false;
      StringBuffer temp;
      int rbracket_position;

      // Need to "trim" this string.
      if (lbracket_position <= 1 && lbracket_position != -1) {
        bfoundleadbracket = true;
        temp = new StringBuffer(addstring);
        temp.deleteCharAt(lbracket_position);
        addstring = temp.toString();
      }

      // A trailing bracket is removed only after a leading one was, and only if it is one of the
      // last two characters. Example: "(HostId = 'testhost.example" loses its "(" and has no ")"
      // to remove.
      if (bfoundleadbracket) {
        rbracket_position = addstring.lastIndexOf(')');
        if (rbracket_position == addstring.length()-1 || rbracket_position == addstring.length()-2) {
          temp = new StringBuffer(addstring);
          temp.deleteCharAt(rbracket_position);
          addstring = temp.toString();
        }
      }

      addstring = addstring.trim();
      // The separator swallowed the closing quote of every segment but the last.
      if (segments.length > 1 && i != (segments.length-1)) {
        addstring = addstring+"'";
      }
        sc = new SearchConstraint(addstring);
        // An empty segment leaves both fields null in SearchConstraint, so it is dropped.
        if (sc.getVariable() != null && sc.getValue() != null) {
          VectorOfSC.addElement(sc);
        }
    }
  }

  /**
   * Runs sample strings and prints each parsed variable and value, calling Reset before each
   * string so results do not pile up.
   */
  public static void main (String[] args) {
    AndSearchConstraint constraint = new AndSearchConstraint();
    String test;

    System.out.println("Testing SetSearchConstraints.");
    test = "template='a and b' AND arg = 'argval' AND anothervar='select X from /a/b where f1<=v1 and f2>=v2'";
    System.out.println("Testing \""+test+"\"");
    constraint.SetSearchConstraints(test);
    for(Enumeration e = constraint.VectorOfSC.elements(); e.hasMoreElements();) {
      SearchConstraint sc = (SearchConstraint) e.nextElement();
      System.out.println("Var = "+sc.getVariable()+" Val = "+sc.getValue());
    }
    constraint.Reset();

    test = "Network='1.2.3'";
    System.out.println("Testing \""+test+"\"");
    constraint.SetSearchConstraints(test);
    for(Enumeration e = constraint.VectorOfSC.elements(); e.hasMoreElements();) {
      SearchConstraint sc = (SearchConstraint) e.nextElement();
      System.out.println("Var = "+sc.getVariable()+" Val = "+sc.getValue());
    }
    constraint.Reset();

    test = "Agent = '1.2.3.4' and ReadCommString = 'public' And WriteCommString = 'private' AND Name Like 'sys.*'";
    System.out.println("Testing \""+test+"\"");
    constraint.SetSearchConstraints(test);
    for(Enumeration e = constraint.VectorOfSC.elements(); e.hasMoreElements();) {
      SearchConstraint sc = (SearchConstraint) e.nextElement();
      System.out.println("Var = "+sc.getVariable()+" Val = "+sc.getValue());
    }
    constraint.Reset();

    test = "( Agent = '1.2.3.4' AND ReadCommString = 'public' AND WriteCommString = 'private' AND Name Like 'sys.*' ) AND ( Name = 'sysLocation' )";
    System.out.println("Testing \" "+test+" \"");
    constraint.SetSearchConstraints(test);
    for(Enumeration e = constraint.VectorOfSC.elements(); e.hasMoreElements();) {
      SearchConstraint sc = (SearchConstraint) e.nextElement();
      System.out.println("Var = "+sc.getVariable()+" Val = "+sc.getValue());
    }
    constraint.Reset();

    test = "( Agent = '1.2.3.4' AND ReadCommString = 'public' AND WriteCommString = 'private' AND Name Like 'sys.*' ) AND ( Name = 'sysLocation' ) OR ( Name = 'sysContact' ) ";
    System.out.println("Testing \" "+test+"\"");
    constraint.SetSearchConstraints(test);
    for(Enumeration e = constraint.VectorOfSC.elements(); e.hasMoreElements();) {
      SearchConstraint sc = (SearchConstraint) e.nextElement();
      System.out.println("Var = "+sc.getVariable()+" Val = "+sc.getValue());
    }

    // These lookups run on the constraints left by the preceding string that contains OR, since
    // Reset is not called in between.
    System.out.println("Test GetSearchConstraintsByName");
    Vector searchConstraints = constraint.GetSearchConstraintsByName("Agent");
    if (searchConstraints != null) {
      System.out.println("Found Agent");
      for (Enumeration e = searchConstraints.elements(); e.hasMoreElements();) {
        SearchConstraint sc = (SearchConstraint) e.nextElement();
        System.out.println("Var = "+sc.getVariable()+" Val = "+sc.getValue());
      }
    } else {
      System.out.println("Error -- unable to find Agent");
    }
    searchConstraints = constraint.GetSearchConstraintsByName("ReadCommString");
    if (searchConstraints != null) {
      System.out.println("Found ReadCommString");
      for (Enumeration e = searchConstraints.elements(); e.hasMoreElements();) {
        SearchConstraint sc = (SearchConstraint) e.nextElement();
        System.out.println("Var = "+sc.getVariable()+" Val = "+sc.getValue());
      }
    } else {
      System.out.println("Error -- unable to find ReadCommString");
    }
    searchConstraints = constraint.GetSearchConstraintsByName("WriteCommString");
    if (searchConstraints != null) {
      System.out.println("Found WriteCommString");
      for (Enumeration e = searchConstraints.elements(); e.hasMoreElements();) {
        SearchConstraint sc = (SearchConstraint) e.nextElement();
        System.out.println("Var = "+sc.getVariable()+" Val = "+sc.getValue());
      }
    } else {
      System.out.println("Error -- unable to find WriteCommString");
    }

    constraint.Reset();
    test = "source = '192.168.1.150' AND dest = '192.168.1.78' AND slice = '0'";
    System.out.println("Testing \" "+test+"\"");
    constraint.SetSearchConstraints(test);
    for(Enumeration e = constraint.VectorOfSC.elements(); e.hasMoreElements();) {
      SearchConstraint sc = (SearchConstraint) e.nextElement();
      System.out.println("Var = "+sc.getVariable()+" Val = "+sc.getValue());
    }

    constraint.Reset();
    test = "(HostId = 'testhost.example'   AND  Oid = 'sysContact')";
    System.out.println("Testing \" "+test+"\"");
    constraint.SetSearchConstraints(test);
    for(Enumeration e = constraint.VectorOfSC.elements(); e.hasMoreElements();) {
      SearchConstraint sc = (SearchConstraint) e.nextElement();
      System.out.println("Var = "+sc.getVariable()+" Val = "+sc.getValue());
    }

    constraint.Reset();
    test = "description = 'BIR TN4X (1)'";
    System.out.println("Testing \" "+test+"\"");
    constraint.SetSearchConstraints(test);
    for(Enumeration e = constraint.VectorOfSC.elements(); e.hasMoreElements();) {
      SearchConstraint sc = (SearchConstraint) e.nextElement();
      System.out.println("Var = "+sc.getVariable()+" Val = "+sc.getValue());
    }
  }
}
