package com.velvedex.response.common;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;

import java.util.Enumeration;

/**
 * This class simply 'aggregates' two VarGettables.  If the first fails to
 * return a good value for a varName (defined as returning non-null and non-
 * Null.theNull), then it will ask the second one.  
 * Variable names should be unique across the two
 * VarGettables (though this is not necessarily enforced).
 *
 *
 * @see - com.velvedex.response.common.VarGetSettableAggregation
 */
public class VarGettableAggregation
    implements VarGettable {
    VarGettable first;
    VarGettable second;

    public VarGettableAggregation(VarGettable first,
                                  VarGettable second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Falls back to second only on null or Null.theNull from first. The result from second is not
     * checked further.
     */
    public Object getVar(String varName) throws Exception {
        Object ret = first.getVar(varName);

        if (ret == null || ret.equals(Null.theNull))
            ret = second.getVar(varName);
        return ret;
    }

    /**
     * Worked out by Utils over this object, so values from either source count.
     */
    public int getSQLType(String col) throws Exception {
        return Utils.getSQLType(this, col);
    }

    /**
     * Get the names of all the columns of these two data sets, those of the
     * first followed by those of the second.
     */
    public java.util.Enumeration enumerateVarNames() throws Exception {
        CompositeEnumeration ce = new CompositeEnumeration();
        // Duplicate names across the two sources are not removed.
        ce.add(Util.getSizedEnumeration(first.enumerateVarNames()));
        ce.add(Util.getSizedEnumeration(second.enumerateVarNames()));
        return ce;
    }

}
