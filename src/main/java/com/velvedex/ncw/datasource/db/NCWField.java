/*
 * Mutable field descriptor with a name that may never be null and an integer type code, which
 * starts as F_STRING when no type is set.
 */
package com.velvedex.ncw.datasource.db;

public class NCWField implements NCWFieldDes
{
	public NCWField( String name )
	{
		setFieldName( name );
	}

	String fieldName = null;
	@Override
    public String getFieldName()
	{
		return fieldName;
	}
	@Override
    public void setFieldName( String name ) throws IllegalArgumentException
	{
		if( name == null )
			throw new IllegalArgumentException( "NCWField.setFieldName: field name is null" );

		fieldName = name;
	}

	int fieldType = NCWFieldTypes.F_STRING; // default type is string

	@Override
    public int getFieldType()
	{
		return fieldType;
	}
	@Override
    public void setFieldType( int type )
	{
		fieldType = type;
	}

	/**
	 * Parses the type code from text, so "3" sets type 3; a null or non-numeric string prints its
	 * stack trace and leaves the current type unchanged.
	 */
	public void setFieldType( String itype )
	{
		try
		{
			this.setFieldType( Integer.parseInt( itype ) );
		} catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
}
