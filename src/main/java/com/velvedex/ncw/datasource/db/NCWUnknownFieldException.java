/*
 * Raised by NCWTable when a field lookup names no known field.
 */
package com.velvedex.ncw.datasource.db;

import com.velvedex.ncw.NCWException;

public class NCWUnknownFieldException extends NCWException
{
	public NCWUnknownFieldException( String message )
	{
		super( message );
	}
}
