package com.velvedex.ncw.datasource.definition;

/**
 * A utility to set up paths for reading a datasource xml definition file
 * Very useful as it allows an site to customize their own definition paths
 */
public abstract class NCWDataSourceFileDefinitionBasePaths
{

    //gets the root of the definition
    protected String
	getBaseConnectionPath()
    {
	// Absolute path to the root element; the other absolute paths here repeat this prefix, so a
	// change to the root must be made in each of them too.
	return "/ncwConnectionParameters[1]";
    }

    //gets the path of the query timeout base time
    protected String
	getBaseQueryTimeoutPath()
    {
	return "/ncwConnectionParameters[1]"
	    + "/ncwStatementParameters[1]"
	    + "/ncwQueryTimeout[1]"
	    + "/@baseTime";
    }

    protected String
	getDataSourceEnabledPath()
    {
	// Relative to the data source element, so it is evaluated against that node rather than the
	// document root.
	return "@enabled";
    }

    protected String
	getCacheConfigPath()
    {
	return "/ncwResultsCacheParameters[1]";

    }

    protected String
	getFailOverPairDefinitionPath()
    {
	return "/ncwFailOverPairDefinition[1]";
    }

    protected String
	getNamePath()
    {
	return "@name";
    }

    protected String
	getFailOverParametersBackOffMultiplierPath()
    {
	return "/ncwFailOverPollingParameters[1]/@backOffMultiplier";
    }

    protected String
	getFailOverParametersBasePollingTimePath()
    {
	return "/ncwFailOverPollingParameters[1]/@basePollingTime";
    }

    protected String
	getHeartBeatParametersPollingTimePath()
    {
	return "/ncwHeartBeatParameters[1]/@basePollingTime";
    }

    protected String
	getPollingParametersPath()
    {
	return "/ncwDataSourcePollingParameters[1]";
    }

    protected String
	getConfigCacheParametersPath()
    {
	return "/ncwConfigCacheParameters[1]";
    }

    protected String
	getConfigCacheParametersResyncTimePath()
    {
	// Relative path, read from the node found at getConfigCacheParametersPath rather than from the
	// root.
	return "@resyncTime";
    }

    //gets the path of the OS connections making up the read cloud
    protected String
	getReadServerCloudPath()
    {
	// Has no [1] index, so every ncwOSConnection under the read cloud is matched, one per read
	// server.
	return "/ncwReadCloudDefinition[1]/ncwOSConnection";
    }

    protected String
	getFailBackResyncWaitTimePath()
    {
	// Same path as the factory's getFailBackResyncParametersBaseTimePath; keep the two in step.
	return "/ncwDataSourcePollingParameters[1]/ncwFailbackResyncWait[1]/@basePollingTime";
    }

    protected String
	getFailOverPairDefinitionPrimaryServerPath()
    {
	// Appended to the failover pair definition path; only the first connection under the primary
	// server is used.
	return "/ncwPrimaryServer[1]/ncwOSConnection[1]";
    }

    protected String
	getFailOverPairDefinitionBackUpServerPath()
    {
	return "/ncwBackUpServer[1]/ncwOSConnection[1]";
    }

} //end class NCWDataSourceFileDefinitionBasePaths
