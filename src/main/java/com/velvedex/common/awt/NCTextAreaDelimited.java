package com.velvedex.common.awt;

import com.velvedex.response.common.DebugIfc;

/**
 * Text area whose document always holds a start delimiter followed by an end delimiter. User text
 * sits between them, and getText returns it without them.
 */
public class NCTextAreaDelimited extends NCTextArea 
	implements DebugIfc
{
	String startDelimiter;
	
	String endDelimiter;
	
	private int enclosedStringLength;
	
	public boolean enforce;
	
	/**
	 * This shadows NCTextArea.doc, and is null when enforcement is off.
	 */
	private DelimiterEnforcingDocument doc;
	
        /**
	 * <pre>
	 * Signature: 
	 * 	NCTextAreaDelimited(String startDelimiter, String endDelimiter, boolean 
	 * enforceDelimiters)<br>
	 * 
	 * This constructor creates an instance of NCTextAreaDelimited (defaulting 
	 * dimensional and other parameters of its NCTextArea ancestry) whose text
	 * is enclosed by the given delimiters.
	 * </pre>
         */
	public NCTextAreaDelimited(String startDelimiter, String endDelimiter, boolean enforceDelimiters)
	{
		super(new DelimiterEnforcingDocument(startDelimiter, endDelimiter, enforceDelimiters));

		// enforceDelimiters decides whether enforcement is switched off and on in setText, and
		// whether the cast field is set, for this constructor.
		atConstructionInit(startDelimiter, endDelimiter, enforceDelimiters);
	}
	
        /**
         * <pre>
         * Signature: 
         * 	NCTextAreaDelimited(String startDelimiter, String endDelimiter, int rows,
         * int cols, boolean enforceDelimiters)<br>
         * 
         * This constructor creates an instance of NCTextAreaDelimited with the
         * given number of rows and columns whose text is enclosed by the given
         * delimiters. If the last parameter of the constructor is false the
         * NCTextAreaDelimited does not switch enforcement off and on in setText.
         * </pre>
         */
	public NCTextAreaDelimited(String startDelimiter, String endDelimiter, int rows, int cols, boolean enforceDelimiters)
	{
		super(new DelimiterEnforcingDocument(startDelimiter, endDelimiter, enforceDelimiters), new String(""), rows, cols);
	
		atConstructionInit(startDelimiter, endDelimiter, enforceDelimiters);
	}
	
	public String getText()
	{
		// For any text of two characters or fewer, such as the delimiters alone, an empty string
		// is returned.
		if (super.getText().length() <= 2)
		{

			return new String("");
		} // end if

		String s = super.getText();
		
		// Exactly one character is stripped from each end, so this is only right for delimiters of
		// one character. For example, with "[" and "]", "[ab]" gives "ab".
		return s.substring(1, s.length()-1);
	}
		
	public void append(String s)
	{
		insertAtEnd( s );
	}
	
	private void initWithDelimiters(String startDelimiter, String endDelimiter)
	{
		this.startDelimiter = startDelimiter;
		this.endDelimiter = endDelimiter;
		
		super.append(this.startDelimiter);		

		super.append(this.endDelimiter);		
	}
	
	public void setText(String s)
	{
		if (enforce)
			doc.turnEnforcingOff();

		// Enforcement is turned off first, because clearing the text removes the delimiters, which
		// the document would otherwise refuse.
		super.setText("");

		initWithDelimiters(startDelimiter, endDelimiter);

		insertAtEnd( s );

		if (enforce)
			doc.turnEnforcingOn();
	}
	
	private void atConstructionInit(String startDelimiter, String endDelimiter, boolean enforceDelimiters)
	{
		this.enforce = enforceDelimiters;
		
		if (this.enforce)
		{
			doc = (DelimiterEnforcingDocument)getDocument();
		}

		initWithDelimiters(startDelimiter, endDelimiter);
	}
	
	// inserts the text just before the end delimiter
	private void insertAtEnd(String s)
	{
		// The offset is the full length minus the end delimiter. For "[ab]" it is 4-1=3, so the
		// new text lands before "]". endDelimiter must already be set.
		super.insert( s, super.getText().length() - endDelimiter.length());
	}

}
