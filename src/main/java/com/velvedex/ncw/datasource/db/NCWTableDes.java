/*
 * Contract for a table descriptor: a settable table name, a map of field descriptors, and lookup
 * of one field by name.
 */
package com.velvedex.ncw.datasource.db;

import java.util.Map;

public interface NCWTableDes
{
	public abstract String getTableName();
	public abstract void setTableName( String tableName );
	public abstract Map getFieldDescriptors();
	public abstract NCWFieldDes getFieldDescriptor( String fieldName ) throws IllegalArgumentException, NCWUnknownFieldException;
}
