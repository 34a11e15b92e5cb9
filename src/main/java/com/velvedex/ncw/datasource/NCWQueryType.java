/*
 * Integer codes for query request types, as returned by getQueryType.
 */
package com.velvedex.ncw.datasource;

public class NCWQueryType
{
    public final static int SIMPLE_SQL_REQUEST_QUERY = 0;
    
    public final static int MONITORBOX_SQL_QUERY = 1;
    
    public final static int CONVERTED_SQL_QUERY = 2;
}
