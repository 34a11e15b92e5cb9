package com.velvedex.ncw.datasource.db;

import java.util.HashMap;
import java.util.Map;

public class NCWTable implements NCWTableDes
{
    String _tableName = null; // name of this table

    /**
     * Exposed live through getFieldDescriptors, so callers can change it directly.
     */
    Map _fieldDescriptors = new HashMap(); // field descriptors keyed by field name

    /**
     * Gets the tableName property of the NCWTable object
     *
     * @return   The tableName value
     */
    public String getTableName()
    {
        return _tableName;
    }

    /**
     * Sets the table property of the NCWTable object
     *
     * @param name  The new table value
     */
    public void setTableName( String name )
    {
        _tableName = name;
    }

    /**
     * Gets the fieldDescriptors property of the NCWTable object
     *
     * @return   The fieldDescriptors  value
     */
    public Map getFieldDescriptors()
    {
        return _fieldDescriptors;
    }

    /**
     * Link a field descriptor Object to this table descriptor.
     *
     * @param field    A NCWFieldDes Object that defines a single field in the
     * given table.
     */
    public void addFieldDescriptor( NCWFieldDes field ) throws NullPointerException
    {
        if( field == null )
            throw new NullPointerException();

        // A descriptor with a name already present replaces the earlier one.
        _fieldDescriptors.put( field.getFieldName(), field );
    }

    /**
     * Gets the field property (field structure as defined in XML file) of the NCWTable object
     *
     * @param fieldName  Description of the Parameter
     * @return           The field descriptor
     */
    public NCWFieldDes getFieldDescriptor( String fieldName ) throws IllegalArgumentException, NCWUnknownFieldException
    {
        if( fieldName == null )
            throw new IllegalArgumentException( "NCWTable.getFieldDescriptor: field name is null" );

        // Unknown names raise NCWUnknownFieldException rather than returning null; the message
        // names the table.
        if( !_fieldDescriptors.containsKey( fieldName ) )
            throw new NCWUnknownFieldException( "NCWTable.getFieldDescriptor: field does not exist in table " + _tableName );

        return(NCWFieldDes)_fieldDescriptors.get( fieldName );
    }
}
