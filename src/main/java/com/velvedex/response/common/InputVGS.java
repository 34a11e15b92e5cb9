/*
 * Holds one value as a VarGetSettable: every setVar stores the value whatever name is given,
 * getVar returns it for any name, and the only name it enumerates is "theInputValue".
 */
package com.velvedex.response.common;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;

import java.util.Enumeration;

public class InputVGS implements VarGetSettable {
    Object obj;

    public InputVGS() {
    }

    public void setVar(String inName, Object inValue) {
        obj = inValue;

        return;
    }
    public void setVar(String inName, Object inValue, boolean protectEval) {
        obj = inValue;

        return;
    }
    /**
     * Returns 0 for every name.
     */
    public int getSQLType(String inName) {
        return 0;
    }

    public java.lang.Object getVar(java.lang.String param) {
        return obj;
    }

    public Enumeration enumerateVarNames() {
        CompositeEnumeration ce = new CompositeEnumeration();

        ce.add(Utils.enumerateStrings(new String[]{"theInputValue"}));

        return ce;
    }

    public String toString() {
        return "inputValue is " + obj;
    }
}
