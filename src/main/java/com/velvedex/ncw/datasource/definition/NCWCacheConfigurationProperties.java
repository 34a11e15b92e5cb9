/*
 * Plain settings holder for a cache. It is disabled by default, and its maximum age and cleaner
 * sleep time both default to 60; the code states no unit for either value.
 */
package com.velvedex.ncw.datasource.definition;

public class NCWCacheConfigurationProperties
{
    public NCWCacheConfigurationProperties()
    {
    }

    protected boolean _enabled = false;

    protected long _maxAge = 60;

    protected long _cleanerSleepTime = 60;

    public boolean isEnabled()
    {
        return _enabled;
    }

    public void setEnabled( boolean enabled )
    {
        _enabled = enabled;
    }

    public long getMaxAge()
    {
        return _maxAge;
    }

    public void setMaxAge( long maxAge )
    {
        _maxAge = maxAge;
    }

    public long getCleanerSleepTime()
    {
        return _cleanerSleepTime;
    }

    /**
     * Sets the value that getCleanerSleepTime returns, even though the setter's name is shorter
     * than the getter's.
     */
    public void setCleanSleepTime( long cleanerSleepTime )
    {
        _cleanerSleepTime = cleanerSleepTime;
    }
}
