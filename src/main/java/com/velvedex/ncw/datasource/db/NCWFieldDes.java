/*
 * Contract for a field descriptor: a name and an integer type code, both readable and settable.
 */
package com.velvedex.ncw.datasource.db;

public interface NCWFieldDes
{
	public abstract String getFieldName();
	public abstract void setFieldName( String fieldName ) throws IllegalArgumentException;
	public abstract int getFieldType();
	public abstract void setFieldType( int fieldType );
}
