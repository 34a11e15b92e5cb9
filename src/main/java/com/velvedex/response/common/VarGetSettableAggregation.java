package com.velvedex.response.common;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.common.util.VarGettable;

import java.util.Enumeration;

/**
 * This class simply 'aggregates' two VarGetSettables.  If the first fails to
 * return a good value for a varName (defined as returning non-null and non-
 * Null.theNull), then it will ask the second one.  set only
 * affects the first one.  Variable names should be unique across the two
 * VarGetSettables (though this is not necessarily enforced).
 *
 *
 * @see - com.velvedex.response.common.VarGettableAggregation
 */
public class VarGetSettableAggregation implements VarGetSettable {
    VarGetSettable first;
    VarGettable second;

    public VarGetSettableAggregation (VarGetSettable first,
        VarGettable second) {
        this.first = first;
        this.second = second;
    }

    /**
     * second is asked only when first gives null or Null.theNull. Its answer is returned as is,
     * even if it is null too.
     */
    public Object getVar (String varName) throws Exception {
        Object ret = first.getVar(varName);

        if (ret == null || ret.equals(Null.theNull))
            ret = second.getVar(varName);
        return ret;
    }

    /**
     * The SQL type is worked out by Utils against this aggregation, so it sees values from both
     * sources.
     */
    public int getSQLType (String col) throws Exception {
        return Utils.getSQLType(this, col);
    }

    public Enumeration enumerateVarNames () throws Exception {
        CompositeEnumeration ce = new CompositeEnumeration();

        // Names of first come before names of second. A name present in both appears twice.
        ce.add(Util.getSizedEnumeration(first.enumerateVarNames()));
        ce.add(Util.getSizedEnumeration(second.enumerateVarNames()));
        return ce;
    }

    /**
     * Writes reach only first. A value set there hides the same name in second unless it is null
     * or Null.theNull.
     */
    public void setVar (String varName, Object val) throws Exception {
        first.setVar(varName, val);
    }

    public void setVar (String varName, Object val, boolean noVarNameCheck) throws Exception {
        first.setVar(varName, val, noVarNameCheck);
    }
}
