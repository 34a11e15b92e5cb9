/*
 * Checked exception for this package that carries an optional message.
 */
package com.velvedex.ncw;

public class NCWException extends Exception
{
	public NCWException()
	{
		super();
	}


	public NCWException(String str)
	{
		super(str);
	}
}
