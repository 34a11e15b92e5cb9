/*
 * Adds table metadata to a data source: looking up a field descriptor by address, listing a
 * table's field names, and checking whether a field exists.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.datasource.db.NCWFieldAddress;
import com.velvedex.ncw.datasource.db.NCWFieldDes;
import com.velvedex.ncw.datasource.db.NCWTableReference;

public interface NCWRelationalDataSource
    extends NCWDataSource
{
    public NCWFieldDes getFieldDescriptor(NCWFieldAddress fieldAddress)
        throws NullPointerException, IllegalArgumentException;
    
    public String[] getFieldNames(NCWTableReference tableRef)
        throws NullPointerException, IllegalArgumentException,
        NCWDataSourceException;
    
    public boolean fieldExists(NCWFieldAddress field);
}
