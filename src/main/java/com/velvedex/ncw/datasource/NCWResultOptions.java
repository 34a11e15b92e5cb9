/*
 * Caching options for a result: a cachable flag that is false by default, and a maximum cache age
 * that starts at 120 unless a caller such as NCWMonitorBoxQueryResult sets another.
 */
package com.velvedex.ncw.datasource;

public class NCWResultOptions
{
    protected boolean _cachable = false;
    
    public static final long DEFAULT_MAX_AGE = 120;
    
    protected long _maxCacheAge = NCWResultOptions.DEFAULT_MAX_AGE;
    
    public long getMaxAge()
    {
        return this._maxCacheAge;
    }
    
    public void setMaxAge(long maxAge)
    {
        this._maxCacheAge = maxAge;
    }

    public boolean isCachable()
    {
        return this._cachable;
    }
    
    public void setCachable(boolean cachable)
    {
        this._cachable = cachable;
   	}

}
