/*
 * Supplies JDBC database metadata, reporting failure as NCWDataSourceException.
 */
package com.velvedex.ncw.datasource;

import java.sql.DatabaseMetaData;

public interface
    NCWDBMetaDataProvider
{
	public DatabaseMetaData getMetaData() throws
		NCWDataSourceException;
}
