package com.velvedex.common.awt;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that rejects any inserted text containing a blank space,
 * beeping instead of inserting it.
 */
public class NoBlankSpaceTextInput
	extends PlainDocument 
	{
	
	/**
	 * Any string containing a space is rejected whole and nothing is inserted, so a paste with one
	 * space in it is lost entirely. Tabs and other whitespace are let through.
	 */
	public void insertString(int offset, String str, AttributeSet attr)
		throws BadLocationException
	{
		if(str.indexOf(" ")==-1){
			super.insertString(offset,str,attr);
		}else{
			Toolkit.getDefaultToolkit().beep();
		}
	}

}
