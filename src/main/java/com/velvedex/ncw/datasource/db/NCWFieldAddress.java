/*
 * Pairs a table reference with a field name to address one field. Each setter throws
 * NullPointerException on bad input, so the existing values stay in place until valid ones arrive.
 */
package com.velvedex.ncw.datasource.db;

public class NCWFieldAddress
{
    NCWTableReference _tableRef = new NCWTableReference();
    String _field = "";

    public NCWFieldAddress( NCWTableReference tableRef, String field ) throws NullPointerException
    {
        if( tableRef == null || field == null )
            throw new NullPointerException();

        setTableReference( tableRef );
        setField( field );
    }

    /**
     * Leaves a fresh table reference and an empty field name, a value that setField itself would
     * refuse.
     */
    public NCWFieldAddress()
    {
    }

    public void setField( String field ) throws NullPointerException
    {
        // An empty name is rejected the same way as null, with NullPointerException.
        if( field == null || "".equals( field ) )
            throw new NullPointerException();

        _field = field;
    }

    public String getField()
    {
        return _field;
    }

    public void setTableReference( NCWTableReference tableRef ) throws NullPointerException
    {
        if( tableRef == null )
            throw new NullPointerException();

        _tableRef = tableRef;
    }

    public NCWTableReference getTableReference()
    {
        return _tableRef;
    }
}
