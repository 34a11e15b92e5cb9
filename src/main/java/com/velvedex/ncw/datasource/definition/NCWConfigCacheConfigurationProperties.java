/*
 * Holds the configuration cache resync time, which defaults to 3600; the definition factory
 * overwrites it with the value parsed from the definition.
 */
package com.velvedex.ncw.datasource.definition;

public class NCWConfigCacheConfigurationProperties
{
    public NCWConfigCacheConfigurationProperties()
    {
    }


    protected long _resyncTime = 3600L;

    public long getResyncTime()
    {
        return _resyncTime;
    }

    public void setResyncTime( long resyncTime )
    {
        _resyncTime = resyncTime;
    }


}
