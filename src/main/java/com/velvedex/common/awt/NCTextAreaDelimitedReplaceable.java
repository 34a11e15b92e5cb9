/*
 * A delimited text area whose append replaces the whole text between the delimiters rather than
 * adding to it.
 */
package com.velvedex.common.awt;

import com.velvedex.response.common.DebugIfc;

public class NCTextAreaDelimitedReplaceable extends NCTextAreaDelimited 
	implements DebugIfc
{

	public NCTextAreaDelimitedReplaceable(String startDelimiter, String endDelimiter, boolean enforceDelimiters)
	{
		super( startDelimiter, endDelimiter,  enforceDelimiters);
	}
	
	public NCTextAreaDelimitedReplaceable(String startDelimiter, String endDelimiter, int rows, int cols, boolean enforceDelimiters)
	{
		super( startDelimiter, endDelimiter, rows, cols, enforceDelimiters);
	}
		
	/**
	 * The parent's setText clears the area, rebuilds both delimiters and inserts s before the end
	 * delimiter.
	 */
	public void append(String s)
	{
		super.setText( s );
	}

}
