/*
 * Wraps a sized enumeration of VarGettable elements and turns each element into a Hashtable of
 * selected values. The Hashtable is a VGSHashtable, or a MachineParseableVGSHashtable when
 * machineParseable is set. With "*" as the first field name, every non-null variable is copied.
 * Otherwise each field name is evaluated as an expression by VMEParser against the element. size
 * and hasMoreElements pass straight through, and each nextElement call consumes exactly one
 * wrapped element.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.javacc.VMEParser;

import java.util.Enumeration;
import java.util.Hashtable;

public class SelectEnumerator
    extends SizedEnumerationIfc {

  SizedEnumerationIfc onEnum;
  String[] fieldNames;
  boolean returnOnlyFirstField;
  boolean machineParseable;

  public SelectEnumerator(SizedEnumerationIfc onEnum, String[] fieldNames,
                          boolean returnOnlyFirstField) {
    this(onEnum, fieldNames, returnOnlyFirstField, false);
  }

  public SelectEnumerator(SizedEnumerationIfc onEnum, String[] fieldNames,
                          boolean returnOnlyFirstField, boolean machineParseable) {
    this.onEnum = onEnum;
    this.fieldNames = fieldNames;
    this.returnOnlyFirstField = returnOnlyFirstField;
    this.machineParseable = machineParseable;
  }

  public int size() {
    return onEnum.size();
  }

  public boolean hasMoreElements() {
    return onEnum.hasMoreElements();
  }

  public Object nextElement() {
    Hashtable h = null;
    if (! machineParseable) {
      h = new VGSHashtable();
    }
    else {
      h = new MachineParseableVGSHashtable();
    }
    final VarGettable element = (VarGettable) onEnum.nextElement();
    try {
      // Only the first name is checked for "*"; any names after it are ignored.
      if (fieldNames != null && fieldNames[0].equals("*")) {
        for (Enumeration names = element.enumerateVarNames(); names.hasMoreElements(); ) {
          String name = "" + names.nextElement();
          Object value = element.getVar(name);
          if (value != null) {
            h.put(name, value);
          }
        }
        return h;
      }

      for (int i = 0; i < fieldNames.length; i++) {
        // Passes lookups through to the element. For an OrgNode, the list of names also includes
        // "OrgNode".
        VarGettable parsee = new VarGettable() {
          public Object getVar(String name) throws Exception {
            return element.getVar(name);
          }
          public int getSQLType(String name) throws Exception {
            return Utils.getSQLType(this, name);
          }
          public Enumeration enumerateVarNames() throws Exception {
            if (element instanceof OrgNode) {
              CompositeEnumeration ce = new CompositeEnumeration( ((OrgNode)element).
                  enumerateSizedVarNames());
              ce.add(Util.getSingleObjectEnumeration("OrgNode"));
              return ce;
            }
            else {
              return element.enumerateVarNames();
            }
          }
        };

        Object result = VMEParser.parseExpression(fieldNames[i], parsee);
        // Only with exactly one field name is the bare result returned, even when it is null. With
        // names {"a", "b"} a Hashtable is returned regardless of this flag.
        if (returnOnlyFirstField && fieldNames.length == 1) {
          return result;
        }
        // Null results are left out, so their key is simply absent.
        if (result != null) {
          h.put(fieldNames[i], result);
        }
      }
    }
    catch (Exception e) {
      Debug.printStackTrace(e);
      // Any failure, including one from the parser, surfaces as RespError, since nextElement
      // cannot throw checked exceptions.
      throw new RespError(e);
    }
    return h;
  }

}
