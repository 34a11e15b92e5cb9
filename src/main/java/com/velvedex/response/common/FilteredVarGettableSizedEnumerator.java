/*
 * Gives a filtered enumeration of VarGettables a known size by draining the filter into a vector
 * up front, then delegating size and iteration to the wrapped sized enumeration.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.SizedEnumerationIfc;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * A wrapper around FilteredVarGettableEnumerator that returns a sized enumeration
 * instead of a normal enumeration.
 */

public class FilteredVarGettableSizedEnumerator extends SizedEnumerationIfc {
    SizedEnumerationIfc senum;
    public FilteredVarGettableSizedEnumerator(Enumeration input, String filter) {
        
        // Any non-null filter, even an empty one, is drained into a vector; with no filter, a
        // sized input is reused as is, so enumerating this also advances that input.
        if (filter != null) {
            senum = Util.getSizedVectorEnumeration(Util.enumerationToVector(
                new FilteredVarGettableEnumerator(input, filter)));
        } else {
			if (input instanceof SizedEnumerationIfc)            
				senum = (SizedEnumerationIfc)input;
			else
   	            senum = Util.getSizedVectorEnumeration(Util.enumerationToVector(input));
        }
    }

    public FilteredVarGettableSizedEnumerator(Iterator i, String filter) {
        // Unlike the Enumeration constructor, this always drains into a vector, even when the
        // filter is null.
        senum = Util.getSizedVectorEnumeration(Util.enumerationToVector(
                new FilteredVarGettableEnumerator(i, filter)));
    }
    
    public int size() {
        return senum.size();
    }
	public Object nextElement() {
		return senum.nextElement();
	}

	public boolean hasMoreElements() {
		return senum.hasMoreElements();
	}    
}
