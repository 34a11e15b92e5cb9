package com.velvedex.response.javacc;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.TransBlock;
import com.velvedex.response.common.SelectEnumerator;

/**
 * Runs a SELECT or MSELECT: the OrgNodes of the table its WHERE clause selects, each turned into
 * a table of the selected fields (each field may be an expression; "*" selects all).
 */
public class SelectTransBlock extends TransBlock {
  String[] fields;
  String tableName;
  WhereClause where;
  boolean mselect;
  /**
   * Transient: after deserialization the result is null until doit runs again.
   */
  transient SizedEnumerationIfc result;

  public SelectTransBlock(String[] fields, String tableName, WhereClause where, boolean mselect) {
    this.fields = fields;
    this.tableName = tableName;
    this.where = where;
    this.mselect = mselect;
  }

  public void doit() throws Exception {
    // Each run builds a new enumerator and replaces the previous result.
    result = new SelectEnumerator(new WhereClauseEnumerator(where, tableName), fields, false, mselect);
  }

  /** The rows found by doit, null before it. */
  public SizedEnumerationIfc getEnum() {
    return result;
  }

  public String getDescription() {
    // fields must not be null, since String.join throws on a null array. A missing where clause
    // prints as "null".
    return (mselect ? "MSELECT " : "SELECT ") + String.join(", ", fields) + " FROM " + tableName
           + " " + where;
  }
}
