package com.velvedex.ncw.datasource.definition;

import com.velvedex.ncw.datasource.NCWDataSourceCredentials;

/**
 * Describes a data source: its name, type, credentials, connection timeout
 * and polling parameters.
 */
public interface NCWDataSourceDefinition
{
    public boolean isEnabled();

    /**
     * Types are the ones recognised by NCWDataSourceDefinitionFileReader: single-server and
     * multiple-server.
     */
    public int getType();

    public int getConnectionTimeout();

    public void setConnectionTimeout( int connectionTimeout );

    public String getName();

    public NCWDataSourceCredentials getCredentials();

    /**
     * The base poll time, backoff multiplier and heartbeat poll time are all required when a
     * definition is built by the factory.
     */
    public long getBasePollTime();

    public int getBackoffMultiplier();

    public long getHeartBeatPollTime();
}
