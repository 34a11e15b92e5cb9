/*
 * Looks up master row IDs for a set of associated row IDs by building one SQL query and running it
 * through a data source. The table and the two field descriptors default to alerts.status,
 * MasterSerial and Serial. They can be replaced through the setters before getMasterRowIDs runs,
 * which reads them when it formats the query.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.datasource.db.NCWField;
import com.velvedex.ncw.datasource.db.NCWFieldDes;
import com.velvedex.ncw.datasource.db.NCWTableReference;

import java.text.MessageFormat;
import java.util.Iterator;

class NCWMasterRowIDProvider
{
    /**
     * MessageFormat pattern where {0} is the master field, {1} the database, {2} the table, {3}
     * the associated field and {4} the comma-joined IDs.
     */
    protected String _sql = "select {0} from {1}.{2} where {3} in ( {4} );";
    
    protected NCWTableReference _tableRef = new NCWTableReference("alerts",
                                                                  "status");
    
    protected NCWFieldDes _masterFieldDes = new NCWField("MasterSerial");
    
    protected NCWFieldDes _associatedFieldDes = new NCWField("Serial");
    
    public void setMasterField(NCWFieldDes field)
    {
        this._masterFieldDes = field;
    }
    
    public NCWFieldDes getMasterField()
    {
        return this._masterFieldDes;
    }
    
    public void setAssociatedField(NCWFieldDes field)
    {
        this._associatedFieldDes = field;
    }
    
    public NCWFieldDes getAssociatedField()
    {
        return this._associatedFieldDes;
    }
    
    public void setTableReference(NCWTableReference ref)
    {
        this._tableRef = ref;
    }
    
    public NCWTableReference getTableReference()
    {
        return this._tableRef;
    }
    
    Object[] getMasterRowIDs(Object[] assoRowIDs, NCWDataSource source)
        throws Exception
    {
        // An empty array yields null rather than an empty array, so callers must check for null.
        if (assoRowIDs.length == 0)
        {
            return null;
        }
        
        String string = "";
        // IDs are joined with commas and no quoting, e.g. [3, 7] gives "3,7" and the query select
        // MasterSerial from alerts.status where Serial in ( 3,7 );
        for (int i = 0; i < assoRowIDs.length; i++)
        {
            string = string + assoRowIDs[i];
            if (i < assoRowIDs.length - 1)
            {
                string = string + ",";
            }
        }
        
        Object[] args = {
            this._masterFieldDes.getFieldName(),
            this._tableRef.getDatabaseName(),
            this._tableRef.getTableName(),
            this._associatedFieldDes.getFieldName(),
            string
        };
        
        String sql = MessageFormat.format(this._sql,
                                          args);
        
        NCWSimpleSQLQueryResult result = (NCWSimpleSQLQueryResult)source.doQuery(new NCWSimpleSQLQueryRequest(sql));
        Object[] toReturn = new Object[result.getResultsList().size()];
        int counter = 0;
        for (Iterator it = result.getResultsList().iterator(); it.hasNext(); )
        {
            Object[] objs = (Object[])it.next();
            
            // Only the first column of each row is kept, in the order the results list returns the
            // rows.
            toReturn[counter] = objs[0];
            
            counter++;
        }
        
        return toReturn;
    }
}
