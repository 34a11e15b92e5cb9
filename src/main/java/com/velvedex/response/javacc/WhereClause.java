package com.velvedex.response.javacc;

import java.io.Serializable;

/**
 * The WHERE part of an RQL statement: the key of a "KEY = expr" clause, the external reference of
 * an "ORGNODEID = expr" clause, and the text of the clause. All are null when there is no WHERE.
 */
public class WhereClause implements Serializable {
  String key;
  String orgNodeID;
  String whereString;

  public WhereClause() {
  }

  public WhereClause(String key, String orgNodeID, String whereString) {
    this.key = key;
    this.orgNodeID = orgNodeID;
    this.whereString = whereString;
  }

  public String getKey() {
    return key;
  }

  public String getOrgNodeID() {
    return orgNodeID;
  }

  public String getWhereString() {
    return whereString;
  }

  public String toString() {
    // Empty when there is no clause, so the result can be appended to a statement unchanged.
    return whereString == null ? "" : "WHERE " + whereString;
  }
}
