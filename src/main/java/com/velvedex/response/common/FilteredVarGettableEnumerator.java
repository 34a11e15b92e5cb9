package com.velvedex.response.common;

import com.velvedex.common.util.VarGettable;
import com.velvedex.response.javacc.VMEParser;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Filters a set of <tt>VarGettables</tt> with the criteria passed into the
 * constructor, specifically, it filters it with a <tt>VarGettableExpression</tt>.
 * The filtering expression must not contain columns of the AlertState table,
 * only user parameters.
 */
public class FilteredVarGettableEnumerator implements Enumeration {
    /**
     * Wraps another enumeration and looks one matching element ahead, so hasMoreElements can
     * answer without consuming input.
     */
    Enumeration inputVarGettablesEnum;
	String filter;
	boolean moreLeft;
	VarGettable nextVarGettable;
	
	/**
	 * Only reveals <tt>VarGettables</tt> in the input enumeration that match
	 * the <tt>VarGettableExpression</tt> passed in as the second argument.
	 *
	 * @param input List of vargettables
	 * @param filter A <tt>VarGettableExpression</tt> -- if it's null, no filter
	 * will be used
	 */
	public FilteredVarGettableEnumerator(Enumeration input, String filter) {
		inputVarGettablesEnum = input;
		this.filter = filter;
		
		// Pre-fetching here means the filter runs on input elements as soon as the enumerator is
		// built.
		nextVarGettable = getNextMatchingVarGettable();
		
		if (nextVarGettable == null) 
			moreLeft = false;
		else
			moreLeft = true;
	}


    /**
     * Same as the first constructor, but takes a <tt>java.util.Iterator</tt>
     */
    public FilteredVarGettableEnumerator(Iterator i, String filter) {
        Vector v;
        
        // The iterator is drained fully into a vector up front, so later changes to its source are
        // not seen.
        v = new Vector();
        while (i.hasNext()) 
            v.addElement(i.next());
        
        inputVarGettablesEnum = v.elements();
        this.filter = filter;
		
		nextVarGettable = getNextMatchingVarGettable();
		
		if (nextVarGettable == null) 
			moreLeft = false;
		else
			moreLeft = true;
    }
	
	/**
	 * Returns the <tt>VarGettable</tt> in the input list that matches this
	 * enumerator's filter, or null if no such thing exists.
	 */
	private VarGettable getNextMatchingVarGettable() {
		VarGettable vgReturn, vgTest;

		vgReturn = null;
		// A null element taken from the input is treated as no match and skipped, so null never
		// reaches the caller.
		while (vgReturn == null) {
			if (inputVarGettablesEnum.hasMoreElements() == false) 
				return null;

			vgTest = (VarGettable)inputVarGettablesEnum.nextElement();
			try {
				// A null or empty filter passes every element.
				if (filter == null || filter.equals("")) {
					vgReturn = vgTest;
				} else if (VMEParser.testExpression(filter, vgTest) == true) {
					vgReturn = vgTest;
				}
			} catch(Exception e) {
				// an expression that fails to evaluate counts as no match
			}
		}
		return vgReturn;
	}
	
	/**
	 * When nothing is left this returns null instead of throwing NoSuchElementException.
	 */
	public Object nextElement() {
		Object returnMe;
		
		returnMe = nextVarGettable;
		nextVarGettable = getNextMatchingVarGettable();
		
		if (nextVarGettable == null) 
			moreLeft = false;
			
		return returnMe;
	}

	public boolean hasMoreElements() {
		return moreLeft;
	}
}
