package com.velvedex.common.netcool.filterbuilder;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents a searchable list of values.  Sql allows you to do
 * something like "select * from x where blah in ('dog', 'cat')"
 *
 */

public class MultipleValue implements Value {
  private Vector values;

  public MultipleValue() {
    values = new Vector(5);
  }

  public MultipleValue(Object[] vals) {
    this();
    for (int i = 0; i < vals.length; i++) {
      // Values keep the order of the array given.
      values.insertElementAt(vals[ i], i);
    }
  }

  public void addValue(Value v) {
    values.addElement(v);
  }

  // Public methods ============================================================
  public Enumeration getValues() {
    return values.elements();
  }

  /**
   * Futile but part of Value interface... Returning the full list.
   */
  public String getName() {
    StringBuffer sb = new StringBuffer();
    Enumeration elements = values.elements();
    Object o;

    while (elements.hasMoreElements()) {
      o = elements.nextElement();
      // Entries that are not Value objects are skipped here and in getFormattedText.
      if (o instanceof Value) {
        sb.append( ( (Value) o).getName());
      }
    }
    // Names are joined with no separator.
    return sb.toString();
  }

  /**
   * Returns the actual list of values in a probe sql list format..
   */
  public String getFormattedText() {
    // look at list, returns values in a list format...
    StringBuffer sb = new StringBuffer("(");
    Object o;
    for (int i = 0; i < values.size(); i++) {
      o = values.elementAt(i);
      if (o instanceof Value) {
        sb.append( ( (Value) o).getFormattedText());
        sb.append( ",");
      }
    }
    // The trailing comma becomes the closing bracket; for example two strings give "('a','b')". An
    // empty list gives "()".
    if (values.size() > 0)
      sb.setCharAt(sb.length() - 1, ')');
    else
      sb.append( ")");
    return sb.toString();
  }

  public String toString() {
    return (new StringBuffer()).append("MultipleValue: ").append( getName()).toString();
  }

}
