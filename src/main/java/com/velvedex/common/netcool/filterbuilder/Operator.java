package com.velvedex.common.netcool.filterbuilder;

import com.velvedex.common.util.Named;

/**
 * This class represents an operator in the Expression building
 * process.  You can't just have a column and a value... You need an
 * operator to determine what kind of comparison is being done.
 *
 */

public class Operator implements Named {

  // Static fields ============================================================
  public final static Operator EQUAL = new Operator("=", "equal to");
  public final static Operator NOT_EQUAL = new Operator("<>", "not equal to");
  public final static Operator LIKE = new Operator("like", "like");
  public final static Operator NOT_LIKE = new Operator("not like", "not like");
  public final static Operator GREATER_THAN = new Operator(">", "greater than");
  public final static Operator LESS_THAN = new Operator("<", "less than");
  public final static Operator GREATER_THAN_OR_EQUAL = new Operator(">=", "greater than or equal to");
  public final static Operator LESS_THAN_OR_EQUAL = new Operator("<=", "less than or equal to");
  public final static Operator IN = new Operator("in", "in");
  public final static Operator NOT_IN = new Operator("not in", "not in");

  /**
   * IN and NOT_IN are in both sets; ValueChooser switches to list entry for these two.
   */
  public final static Operator[] numericOps = { EQUAL, NOT_EQUAL,
      GREATER_THAN, LESS_THAN, GREATER_THAN_OR_EQUAL,
      LESS_THAN_OR_EQUAL, IN, NOT_IN};
  /**
   * LIKE and NOT_LIKE are offered only for string columns.
   */
  public final static Operator[] stringOps = { EQUAL, NOT_EQUAL, LIKE,
      NOT_LIKE, IN, NOT_IN};

  // Instance fields ==========================================================
  String shortForm;
  String longForm;


  // Constructors =============================================================
  public Operator(String shortForm, String longForm) {
    this.shortForm = shortForm;
    this.longForm = longForm;
  }


  // Methods of Named =========================================================
  public String getName() {
    // The long form is what the choosers show; the short form goes into filter text.
    return longForm;
  }


  /**
   * Returns the short name of this Operator
   * For example, a long name might be "not like" and the short name
   * "not like".
   */
  public String getShortName() {
    return shortForm;
  }

  // Methods of Object ========================================================
  public boolean equals(Object o) {
    if (!(o instanceof Operator))
      return false;
    // Compared by short form, so a new Operator("=", "x") equals EQUAL.
    return shortForm.equals( ( (Operator) o).shortForm);
  }

  public int hashCode() {
    return shortForm.hashCode();
  }

  public String toString() {
    return (new StringBuffer()).append("Operator: ").append( getName()).toString();
  }


}
