/*
 * A PlainDocument that, while enforcing, drops inserts and removes that would reach the delimiter
 * text at either end, without throwing. The insert guards only act once the document is longer
 * than the two delimiters together. Edits go straight through after turnEnforcingOff, and
 * turnEnforcingOn brings the checks back.
 */
package com.velvedex.common.awt;

import com.velvedex.response.common.DebugIfc;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
	Extends Document to allow customized editing features.
*/

public class DelimiterEnforcingDocument extends PlainDocument implements DebugIfc {

	private String start;	
	private String end;
	private int startlen;
	private int endlen;
	/**
	 * Length threshold for the insert guards: while the text is no longer than both delimiters,
	 * insertion anywhere is allowed so that they can be typed in.
	 */
	private int combinedLengthOfDelimiters;
	
	private boolean enforce;

	public DelimiterEnforcingDocument(String startDel,String endDel,boolean enforce)
	{
		super();
		
		this.start = startDel;
		this.end = endDel;
		this.enforce = enforce;

		this.startlen = start.length();
		this.endlen = end.length();

		combinedLengthOfDelimiters = startlen + endlen;

	}
	
	/* 
	   	(@see javax.swing.text.AbstractDocument)
	   	Boundary cases:
	   	Inserting past end of existing text.
	   	Inserting before start of existing text.
	*/
	
	public void insertString(int offset,
	                         String str,
	                          AttributeSet a) throws BadLocationException
	 {
	        if(enforce)
	        {
	        	// AbstractDocument's end position sits one past the text length, so end - 1 is the
	        	// length. For "[ab]" the end is 5, an insert at 4 (after "]") is dropped, and one
	        	// at 3 (before "]") goes in.
	        	int end = super.getEndPosition().getOffset();
	        	if(insertingPastEndDelimiter(offset,end)) { return; }
	        
		        // The start position is offset 0, so once the guard applies, inserting at the very
		        // front is dropped.
		        int start = super.getStartPosition().getOffset();
		        if(insertingBeforeStartDelimiter(offset,start,end)) { return; }
		        super.insertString(offset,str,a);
		    }
		    else
	        {
	        	super.insertString(offset, str, a);
	        }
	 }
	 
	 public void remove(int offset,int len) throws BadLocationException
	 {
	        if(enforce)
	        {
	        	// Any removal that begins at offset 0 is dropped; later start offsets are checked
	        	// only against the end delimiter.
	        	if (deletingStartDelimiter(offset)) { return; }
			// The index passed is that of the last character the removal would take out.
			if (deletingEndDelimiter(offset + len - 1)) { return; }
			super.remove(offset, len);            
	        }
	        else
	        {
		        super.remove(offset, len);    
	        }
	 }
	 
	 public void turnEnforcingOff() { enforce = false; }
	 public void turnEnforcingOn() { enforce = true; }
	 
	 public boolean getIsEnforcing() { return enforce; }
	 
	 private boolean insertingPastEndDelimiter(int offset,int end)
	 {
		if ((end > combinedLengthOfDelimiters) &
		   (offset >= end - 1))
		{
			return true;
		}
		return false;
	 }
	 
	 private boolean insertingBeforeStartDelimiter(int offset,int start, int end)
	 {
		if ((offset <= start) &
		    (end > combinedLengthOfDelimiters))
		{
			return true;
		}
		return false;
	 }
	 
	 private boolean deletingStartDelimiter(int offset)
	 {
	 	if (offset <= super.getStartPosition().getOffset())
		{
		   return true;
		}
		
		return false;
	 }
	 
	 private boolean deletingEndDelimiter(int offset)
	 {
		// Removal is refused once it reaches inside the last endlen characters, e.g. text length 5
		// with endlen 1 blocks offsets 4 and up.
		if (offset >= (super.getLength() - endlen))
		{
			return true;
		}
		
		return false;
	 }
}
