/*
 * Integer codes for two data source types, both negative.
 */
package com.velvedex.ncw.datasource;

public class
	NCWDataSourceTypes
	{
	public final static int
		NCW_MS_DATASOURCE = -100;
	public final static int
		NCW_SS_DATASOURCE = -101;
	}
