/*
 * Common contract for query results: a result type code, the originating request, caching options,
 * and an int status whose setter may reject values.
 */
package com.velvedex.ncw.datasource;

public interface NCWResult
{
    public int getResultType();
    
    public NCWQueryRequest getRequest();
    
    public void setRequest(NCWQueryRequest request)
        throws NCWDataSourceException;
    
    public void setResultOptions(NCWResultOptions options);
    
    public NCWResultOptions getResultOptions();
    
    public int getStatus();
    
    public void setStatus(int status)
        throws IllegalArgumentException;
}
