/*
 * Integer codes for a data source action's outcome: succeeded, failed or unknown.
 */
package com.velvedex.ncw.datasource;

public class
	NCWDataSourceActionStatusTypes
	{
	public static final int
		SUCCESS = 0;
	public static final int
		FAILED = 1;
	public static final int
		UNKNOWN = 2;
	}
