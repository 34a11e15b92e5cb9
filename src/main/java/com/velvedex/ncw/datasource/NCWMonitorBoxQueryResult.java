/*
 * Holds the outcome of a monitor-box query: the request it answers, the DataHolder with the
 * figures, caching options and a status. Status starts at 2 and setStatus accepts only 0 or 1, so
 * 2 means no status has been set yet. The worker uses 1 for no rows and 0 for success.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.wave.utility.DataHolder;

public class NCWMonitorBoxQueryResult
    implements NCWResult
{
    protected NCWQueryRequest _request = null;
    
    protected DataHolder _dataHolder = new DataHolder();
    
    protected NCWResultOptions _options = new NCWResultOptions();
    
    protected int _status = 2;
    
    public NCWMonitorBoxQueryResult()
    {
        // setRequest replaces this 10 with the request's own options.
        this._options.setMaxAge(10);
    }
    
    public int getStatus()
    {
        return this._status;
    }
    
    public void setStatus(int status)
        throws IllegalArgumentException
    {
        // Only the statuses 0 and 1 are accepted.
        if ((status != 0) && (status != 1))
        {
            throw new IllegalArgumentException();
        }
        
        this._status = status;
    }

    public int getResultType()
    {
        // The value 1 equals NCWQueryType.MONITORBOX_SQL_QUERY.
        return 1;
    }
    
    public void setRequest(NCWQueryRequest request)
        throws IllegalArgumentException, NullPointerException
    {
        if (request == null)
        {
            throw new NullPointerException();
        }
        
        // Only monitor-box requests are accepted, so the result type and the request type stay
        // consistent.
        if (request.getQueryType() != NCWQueryType.MONITORBOX_SQL_QUERY)
        {
            throw new IllegalArgumentException("NCWMonitorBoxQueryResult.setRequest() invalid requst type " + request.getQueryType());
        }
        
        this._request = request;
        this.setResultOptions(request.getResultOptions());
    }
    
    public NCWQueryRequest getRequest()
    {
        return this._request;
    }
    
    public void setResultOptions(NCWResultOptions options)
    {
        this._options = options;
    }
    
    public NCWResultOptions getResultOptions()
    {
        return this._options;
    }
    
    public void setDataHolder(DataHolder holder)
        throws NullPointerException
    {
        if (holder == null)
        {
            throw new NullPointerException();
        }
        
        this._dataHolder = holder;
    }
    
    public DataHolder getDataHolder()
    {
        return this._dataHolder;
    }
}
