package com.velvedex.response.javacc;

import com.velvedex.common.util.Null;
import com.velvedex.common.util.VarGettable;

/**
 * One step of a variable path such as a.b[2]: the object holding the variable (a context or an
 * array) and the reference into it (a name or an Integer index). The first step of a path holds
 * only the starting context.
 */
public class VarHolderAndLastReference {
  Object varHolder;
  Object varHolderReference;
  /**
   * Marks the first step, which returns its holder itself, even when that holder is null.
   */
  boolean isStart;

  public VarHolderAndLastReference(Object start) {
    varHolder = start;
    isStart = true;
  }

  public VarHolderAndLastReference(Object varHolder, Object varHolderReference) {
    this.varHolder = varHolder;
    this.varHolderReference = varHolderReference;
  }

  public Object getVarHolder() {
    return varHolder;
  }

  public Object getVarHolderReference() {
    return varHolderReference;
  }

  /**
   * The value the path leads to. A step into null or NULL gives null; a step into anything that is
   * neither a context nor an array, or past the end of an array, is an error.
   */
  public Object getReferencedObject() throws Exception {
    if (isStart) return varHolder;
    if (varHolder == null || varHolder instanceof Null) return null;
    // Only an Integer reference indexes an array. A name on an array falls through to the error
    // below.
    if (varHolder instanceof Object[] && varHolderReference instanceof Integer) {
      Object[] array = (Object[]) varHolder;
      int i = ((Integer) varHolderReference).intValue();
      if (i < 0 || i >= array.length)
        throw new VMEParseException("Array index " + i + " out of bounds for array of length "
                                    + array.length);
      return array[i];
    }
    if (varHolder instanceof VarGettable)
      return ((VarGettable) varHolder).getVar("" + varHolderReference);
    throw new VMEParseException("Cannot reference " + varHolderReference + " in " + varHolder
                                + ", which is not a context or an array.");
  }
}
