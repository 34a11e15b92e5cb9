/*
 * Signals a data source failure, passing only a message to NCWException.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.NCWException;

public class
	NCWDataSourceException
	extends
	NCWException
	{
	public NCWDataSourceException(String
		message)
		{
		super(message);
		}
	}
