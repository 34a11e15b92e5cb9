package com.velvedex.response.common;

import com.velvedex.common.util.Null;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The variable holder of verify mode (VMEParser.verifyExpression, or an expression starting with
 * '?'): assignments are recorded here instead of being applied. A variable that was not assigned
 * reads as another verifier (the same one each time), so paths such as EventContainer.Node = 1
 * can be checked without data.
 */
public class ParseVerifierVarGetSettable implements VarGetSettable {
  Hashtable assigned = new Hashtable();
  Hashtable unassigned = new Hashtable();

  public void setVar(String id, Object value) {
    // Hashtable takes no null values. Null.theNull marks a null assignment, so the id still counts
    // as assigned.
    assigned.put(id, value == null ? Null.theNull : value);
  }

  public void setVar(String id, Object value, boolean puttype) {
    setVar(id, value);
  }

  public Object getVar(String id) {
    Object value = assigned.get(id);
    if (value == null) {
      value = unassigned.get(id);
      // The nested verifier is kept per id, so repeated reads of a path such as A.B land in the
      // same holder.
      if (value == null) unassigned.put(id, value = new ParseVerifierVarGetSettable());
    }
    return value;
  }

  /** The value assigned to id, or null if the expression did not assign it. */
  public Object getFromHash(String id) {
    return assigned.get(id);
  }

  public int getSQLType(String id) throws Exception {
    return Utils.getSQLType(this, id);
  }

  public Enumeration enumerateVarNames() {
    // Only assigned names are listed. Variables that were only read are left out.
    return assigned.keys();
  }
}
