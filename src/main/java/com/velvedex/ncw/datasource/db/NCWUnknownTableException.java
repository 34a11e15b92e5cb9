/*
 * Raised by NCWDatabase when a table lookup names no known table.
 */
package com.velvedex.ncw.datasource.db;

import com.velvedex.ncw.NCWException;

public class NCWUnknownTableException extends NCWException
{
	public NCWUnknownTableException( String message )
	{
		super( message );
	}

}
