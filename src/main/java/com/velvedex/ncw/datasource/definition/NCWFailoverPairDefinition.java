/*
 * Holds the settings of a data source backed by a primary and an optional backup OS connection:
 * credentials, polling and heartbeat times, backoff multiplier, enabled flag, connection timeout
 * and config cache properties. Factories fill it through the setters, and subclasses supply
 * getType and add their own settings. toString joins the primary, the backup when present, and the
 * timing values into one line.
 */
package com.velvedex.ncw.datasource.definition;

import com.velvedex.ncw.datasource.NCWDataSourceCredentials;
import com.velvedex.wave.utility.Utility;

/**
 * This structure is an NCW binding to the relevant data definition file.
 */
public abstract class NCWFailoverPairDefinition
    implements NCWDataSourceDefinition
{

    protected NCWOSDefinition _primaryOSDefinition = null;
    protected NCWOSDefinition _backupOSDefinition = null;
    protected NCWDataSourceCredentials _credentials = null;
    /**
     * Starts non-null and the setter rejects null, so getConfigCacheProperties returns an object
     * unless a subclass assigns the field directly.
     */
    protected NCWConfigCacheConfigurationProperties _configCacheProperties = new NCWConfigCacheConfigurationProperties();
    protected String _name = null;

    //how frequently to poll the os
    protected long _basePollTime = 1L;
    protected int _backoffMultiplier = 1;

    //how frequently to send heartbeat
    protected long _heartBeatPollTime = 1L;

    protected boolean _enabled = true;

    /**
     * This default stays in place when the setter receives a value of 3 or less.
     */
    protected int _connectionTimeout = 30; //by default 30 seconds; value is in seconds

    public int
	getConnectionTimeout()
    {
	return _connectionTimeout;
    }

    //values of 3 seconds or less are ignored
    public void
	setConnectionTimeout(final int connectionTimeout)
    {
	Utility.monitor(1, "NCWFailoverPairDefinition: Setting connection time out to " + connectionTimeout);

	// Only values above 3 are stored: 3 leaves the current value (30 by default) in place, while 4
	// replaces it. The monitor line is logged either way.
	if (connectionTimeout > 3)
	{
	    _connectionTimeout = connectionTimeout;
	}
    }

    public boolean
	isEnabled()
    {
	return _enabled;
    }

    public void
	setEnabled(final boolean aBool)
    {
	_enabled = aBool;
    }

    public String
	toString()
    {
	String ret = null;

	// Expects a primary definition to be set; the backup is optional.
	String osDefinitionStr = getPrimaryOSDefinition().toString();

	String backupOSDefinitionStr = null;

	String osDefinitionAggregate = osDefinitionStr;

	// Builds the timing tail first so it can be appended after the OS part; with defaults it reads
	// ",basePollTime=1,backoffMultiplier=1,heartBeatPollTime=1".
	ret = ",basePollTime="
	    +
	    Long.toString(getBasePollTime())
	    +
	    ",backoffMultiplier="
	    +
	    Integer.toString(getBackoffMultiplier())
	    +
	    ",heartBeatPollTime="
	    +
	    Long.toString(getHeartBeatPollTime());

	if (getBackupOSDefinition() != null)
	{
	    backupOSDefinitionStr = getBackupOSDefinition().toString();

	    osDefinitionAggregate = osDefinitionStr + "," + backupOSDefinitionStr;
	}

	// With only a default primary this gives
	// NCWFailoverPairDefinition(name="X",NCWOSDefinition(port=4100,host="localhost"),basePollTime=1,backoffMultiplier=1,heartBeatPollTime=1).
	ret = "NCWFailoverPairDefinition(name=\""
	    +
	    getName()
	    +
	    "\","
	    +
	    osDefinitionAggregate
	    +
	    ret
	    +
	    ")";

	return ret;
    } //end toString

    public long
	getHeartBeatPollTime()
    {
	return _heartBeatPollTime;
    }

    public void
	setHeartBeatPollTime(final long aLong)
    {
	_heartBeatPollTime = aLong;
    }

    public NCWOSDefinition
	getPrimaryOSDefinition()
    {
	return _primaryOSDefinition;
    }

    public void
	setPrimaryOSDefinition(final NCWOSDefinition aDefinition)
    {
	_primaryOSDefinition = aDefinition;
    }

    public NCWOSDefinition
	getBackupOSDefinition()
    {
	return _backupOSDefinition;
    }

    public void
	setBackupOSDefinition(final NCWOSDefinition aDefinition)
    {
	_backupOSDefinition = aDefinition;
    }

    public abstract int
	getType();

    public String
	getName()
    {
	return _name;
    }

    public void
	setName(final String aName)
    {
	_name = aName;
    }

    /**
     * Sets the credentials for this data source definition.
     */
    public void
	setCredentials(final NCWDataSourceCredentials someCredentials)
    {
	_credentials = someCredentials;
    }

    /**
     * gets the credentials as described in the definition
     */
    public NCWDataSourceCredentials
	getCredentials()
    {
	return _credentials;
    }

    public long
	getBasePollTime()
    {
	return _basePollTime;
    }

    public void
	setBasePollTime(final long l)
    {
	_basePollTime = l;
    }

    public int
	getBackoffMultiplier()
    {
	return _backoffMultiplier;
    }

    public void
	setBackoffMultiplier(final int backoffMultiplier)
    {
	_backoffMultiplier = backoffMultiplier;
    }

    public void
	setConfigCacheProperties(final NCWConfigCacheConfigurationProperties someProperties)
	throws
	    NullPointerException
    {
	// Null is refused with an exception, so the field keeps its previous value.
	if (someProperties == null)
	{
	    throw new NullPointerException();
	} //end if

	_configCacheProperties = someProperties;
    }

    public NCWConfigCacheConfigurationProperties
	getConfigCacheProperties()
    {
	return _configCacheProperties;
    } //end getConfigCacheProperties

} //end class NCWFailoverPairDefinition
