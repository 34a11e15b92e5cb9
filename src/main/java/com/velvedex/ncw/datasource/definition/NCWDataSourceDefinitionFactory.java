/*
 * Base class for factories that turn a parsed definition tree (Nova) into data source definition
 * objects. Each value is read through the shared PathEngine, using path getters inherited from
 * NCWDataSourceFileDefinitionBasePaths, or read directly from node attributes.
 * populateFailoverPairDefinition drives the work for a failover pair: it builds the primary server
 * and the credentials, then the optional backup server, then sets polling parameters, credentials
 * and configuration cache properties. Missing or unparsable required values raise
 * NCWMalformedDataSourceDefinitionException, while the query timeout and resync time fall back to
 * defaults. Subclasses implement generateDefinition.
 */
package com.velvedex.ncw.datasource.definition;

import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncw.datasource.NCWDataSourceCredentials;
import com.velvedex.ncw.utility.PathEngine;
import com.velvedex.wave.utility.Utility;

public abstract class NCWDataSourceDefinitionFactory extends NCWDataSourceFileDefinitionBasePaths
{
    /**
     * Copies the statement query timeout onto the definition; a missing or non-numeric value
     * yields 30.
     */
    protected void setConnectionParameters( Nova definitionNova, NCWDataSourceDefinition _definition )
    {
        int connectionTimeout = getStatementQueryTimeout( definitionNova );

        _definition.setConnectionTimeout( connectionTimeout );
    }

    /**
     * Each factory starts with its own PathEngine, and every path lookup below goes through it, so
     * setPathEngine changes how all paths resolve.
     */
    protected NCWDataSourceDefinitionFactory()
    {
        setPathEngine( new PathEngine() );
    }

    protected PathEngine _pathEngine = null;

    protected PathEngine getPathEngine()
    {
        return _pathEngine;
    }

    protected void setPathEngine( PathEngine pathEngine )
    {
        _pathEngine = pathEngine;
    }

    /**
     * Counts as enabled unless the enabled path holds exactly the text false; null, "False" or any
     * other text means enabled.
     */
    protected boolean isDataSourceEnabled( Nova definition )
    {
        String dataSourceEnabled = getPathEngine().getStringValue( getDataSourceEnabledPath(), definition );

        return !( "false".equals( dataSourceEnabled ) );
    }

    /**
     * Builds credentials from the attributes of the given node; populateFailoverPairDefinition
     * passes it the credentials node. Any exception while reading the attributes is printed and
     * rethrown as a malformed-definition error that carries the node's text.
     */
    NCWDataSourceCredentials generateCredentials( Nova definition ) throws NCWMalformedDataSourceDefinitionException
    {
        NCWDataSourceCredentials credentials = new NCWDataSourceCredentials();

        try
        {
            credentials.setPassword( getPassword( definition ) );
            credentials.setUserName( getUserName( definition ) );
            credentials.setEncrypted( getEncrypted( definition ) );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            throw new NCWMalformedDataSourceDefinitionException( definition.toString() );
        }
        return credentials;
    }

    /**
     * Unlike the other lookups, this path is fixed here rather than taken from an inherited path
     * getter.
     */
    protected Nova getCredentialsDefinition( Nova sourceDefinition )
    {
        return getPathEngine().getNovaValue( "/ncwDataSourceCredentials[1]", sourceDefinition );
    }

    protected Nova getFailOverPairDefinition( Nova sourceDefinition )
    {
        return getPathEngine().getNovaValue( getFailOverPairDefinitionPath(), sourceDefinition );
    }

    protected Nova getPollingParameters( Nova sourceDefinition )
    {
        return getPathEngine().getNovaValue( getPollingParametersPath(), sourceDefinition );
    }

    /**
     * Returns 30 unless the timeout path yields a non-empty string that parses as an int. Every
     * parse failure is swallowed, so "45" gives 45 while "abc" or "" gives 30.
     */
    protected int getStatementQueryTimeout( Nova definition )
    {
        final String statementQueryTimeoutPath = getBaseQueryTimeoutPath();

        String statementQueryTimeoutString = getPathEngine().getStringValue( statementQueryTimeoutPath, definition );

        int statementQueryTimeout = 30;

        if( statementQueryTimeoutString != null && statementQueryTimeoutString.length() > 0 )
            try
            {
                statementQueryTimeout = Integer.parseInt( statementQueryTimeoutString );
            }
            catch( Throwable t )
            {
            }

        return statementQueryTimeout;
    }

    /**
     * Both the primary server and the credentials are built before the definition is touched, so a
     * failure in either leaves it unchanged. A later failure in the backup, polling or cache step
     * leaves the values set before it in place. The credentials are built early but assigned only
     * after polling.
     */
    protected void populateFailoverPairDefinition( NCWFailoverPairDefinition definition, Nova sourceDefinition, Nova credentialsDefinition, Nova failoverPairDefinition, Nova configCacheProperties ) throws NCWMalformedDataSourceDefinitionException
    {
        NCWOSDefinition primaryServerDefintion = generatePrimaryOSDefinition( failoverPairDefinition );

        NCWDataSourceCredentials credentials = generateCredentials( credentialsDefinition );

        NCWOSDefinition backUpServerDefinition = null;

        Utility.nCWAssert( primaryServerDefintion );

        definition.setPrimaryOSDefinition( primaryServerDefintion );

        // The backup server is optional: when the pair has no backup node, the definition's backup
        // is left as it was.
        if( ( backUpServerDefinition = generateBackUpOSDefinition( failoverPairDefinition ) ) != null )
            definition.setBackupOSDefinition( backUpServerDefinition );

        setPollingParameters( definition, sourceDefinition );

        definition.setCredentials( credentials );

        setConfigCacheProperties( definition, configCacheProperties );
    }

    /**
     * Falls back to 3600 when the resync value is null or not a long, printing the parse error
     * instead of throwing it. For example, "7200" gives 7200 and "soon" gives 3600.
     */
    protected long getConfigCacheResyncTime( Nova configCacheDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        String configCacheResyncTimeString = getPathEngine().getStringValue( getConfigCacheParametersResyncTimePath(), configCacheDefinition );

        long configCacheResyncTime = 3600L;

        try
        {
            configCacheResyncTime = Long.parseLong( configCacheResyncTimeString );
        }
        catch( Exception e )
        {

            e.printStackTrace();
        }

        return configCacheResyncTime;
    }

    /**
     * A null cache node is the only case here that throws; an empty or bad resync value still
     * produces properties with the 3600 default.
     */
    protected void setConfigCacheProperties( NCWFailoverPairDefinition definition, Nova configCacheDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        NCWConfigCacheConfigurationProperties properties = null;

        if( configCacheDefinition == null )
            throw new NCWMalformedDataSourceDefinitionException( "No configuration cache properties defined " );

        properties = generateConfigCacheConfigurationProperties( configCacheDefinition );

        definition.setConfigCacheProperties( properties );
    }

    /**
     * Exceptions from the resync lookup are printed, and the properties keep their 3600 default.
     */
    protected NCWConfigCacheConfigurationProperties generateConfigCacheConfigurationProperties( Nova configCacheDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        NCWConfigCacheConfigurationProperties properties = new NCWConfigCacheConfigurationProperties();

        try
        {
            properties.setResyncTime( getConfigCacheResyncTime( configCacheDefinition ) );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return properties;
    }

    protected Nova getConfigCacheParameters( Nova definition )
    {
        Utility.debug( 1, "Path : " + getConfigCacheParametersPath() + " def : " + definition );
        return getPathEngine().getNovaValue( getConfigCacheParametersPath(), definition );
    }

    protected void setName( NCWFailoverPairDefinition definition, Nova sourceDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        definition.setName( getDataSourceName( sourceDefinition ) );
    }

    /**
     * All three polling values are required. The first one that is missing or non-numeric throws,
     * and any values set before it stay on the definition.
     */
    protected void setPollingParameters( NCWFailoverPairDefinition definition, Nova sourceDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        definition.setBasePollTime( getBasePollingTime( sourceDefinition ) );
        definition.setBackoffMultiplier( getBackOffMultiplier( sourceDefinition ) );
        definition.setHeartBeatPollTime( getHeartBeatTime( sourceDefinition ) );
    }

    /**
     * Returns null when the backup path finds no node; a backup node that is present but malformed
     * still throws from generateOSDefintion.
     */
    protected NCWOSDefinition generateBackUpOSDefinition( Nova failOverPairDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        NCWOSDefinition definition = null;
        Nova backUpServerDefinition = null;

        if( ( backUpServerDefinition = getBackUpServerDefinition( failOverPairDefinition ) ) != null )
            definition = generateOSDefintion( backUpServerDefinition );

        return definition;
    }

    /**
     * Unlike the backup server, the primary server is mandatory: getPrimaryServerDefinition throws
     * when its node is absent.
     */
    protected NCWOSDefinition generatePrimaryOSDefinition( Nova failOverPairDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        NCWOSDefinition osDefinition = null;

        osDefinition = generateOSDefintion( getPrimaryServerDefinition( failOverPairDefinition ) );
        return osDefinition;
    }

    /**
     * Reads the port before the host. Any exception while reading either, such as a null or
     * non-numeric port, becomes a malformed-definition error with a fixed message, and the cause
     * appears only in the printed trace.
     */
    protected NCWOSDefinition generateOSDefintion( Nova osNova ) throws NCWMalformedDataSourceDefinitionException
    {
        NCWOSDefinition osDefinition = new NCWOSDefinition();

        try
        {
            osDefinition.setPort( getPort( osNova ) );
            osDefinition.setHost( getHost( osNova ) );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            throw new NCWMalformedDataSourceDefinitionException( "OS definition is invalid" );
        }
        return osDefinition;
    }

    protected Nova getPrimaryServerDefinition( Nova failOverPairDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        Nova result = null;

        result = getPathEngine().getNovaValue( getFailOverPairDefinitionPrimaryServerPath(), failOverPairDefinition );

        // The pair node is printed to standard error because the exception thrown here carries no
        // message.
        if( result == null )
        {
            System.err.println( "Primary server null in " + failOverPairDefinition );
            throw new NCWMalformedDataSourceDefinitionException();
        }

        return result;
    }

    protected Nova getBackUpServerDefinition( Nova failOverPairDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        Nova result = null;

        result = getPathEngine().getNovaValue( getFailOverPairDefinitionBackUpServerPath(), failOverPairDefinition );

        return result;
    }

    /**
     * Unlike the timeout and resync values, the multiplier is required: a null or non-integer
     * value throws with the source node's text rather than using a default.
     */
    protected int getBackOffMultiplier( Nova sourceDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        String backOffMultiplierString = getPathEngine().getStringValue( getFailOverParametersBackOffMultiplierPath(), sourceDefinition );

        int backOffMultiplier = 0;

        try
        {
            backOffMultiplier = Integer.parseInt( backOffMultiplierString );
        }
        catch( Exception e )
        {

            e.printStackTrace();

            throw new NCWMalformedDataSourceDefinitionException( sourceDefinition.toString() );
        }

        return backOffMultiplier;
    }

    /**
     * Both a null name and an empty name are rejected.
     */
    protected String getDataSourceName( Nova sourceDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        String result = getPathEngine().getStringValue( getNamePath(), sourceDefinition );

        if( result == null || result.length() == 0 )
            throw new NCWMalformedDataSourceDefinitionException( "No name exists for definition" );

        return result;
    }

    /**
     * Required in the same way as the multiplier, but parsed as a long.
     */
    protected long getBasePollingTime( Nova sourceDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        String basePollingTimeString = getPathEngine().getStringValue( getFailOverParametersBasePollingTimePath(), sourceDefinition );

        long basePollingTime = 0;

        try
        {
            basePollingTime = Long.parseLong( basePollingTimeString );
        }
        catch( Exception e )
        {

            e.printStackTrace();

            throw new NCWMalformedDataSourceDefinitionException( sourceDefinition.toString() );
        }

        return basePollingTime;
    }

    /**
     * The heartbeat time is also required and parsed as a long; "30" gives 30, while null throws.
     */
    protected long getHeartBeatTime( Nova sourceDefinition ) throws NCWMalformedDataSourceDefinitionException
    {
        String heartBeatString = getPathEngine().getStringValue( getHeartBeatParametersPollingTimePath(), sourceDefinition );

        long heartBeatValue = 0;

        try
        {
            heartBeatValue = Long.parseLong( heartBeatString );
        }
        catch( Exception e )
        {
            e.printStackTrace();

            throw new NCWMalformedDataSourceDefinitionException( sourceDefinition.toString() );
        }

        return heartBeatValue;
    }

    /**
     * Each subclass builds its own definition type from a whole data source node; the file reader
     * picks the subclass from the node's type.
     */
    abstract public NCWDataSourceDefinition generateDefinition( Nova sourceDefinition ) throws NCWMalformedDataSourceDefinitionException;

    /**
     * Only the exact, case-sensitive text true counts as encrypted; null or any other text, such
     * as TRUE or yes, gives false.
     */
    protected boolean getEncrypted( Nova definition ) throws Exception
    {
        String isEncrypted = (String)definition.getProperty( "encrypted" );

        return "true".equals( isEncrypted ) ? true : false;
    }

    /**
     * These accessors read attributes directly from the node rather than through PathEngine; the
     * String cast throws ClassCastException when a property holds some other type.
     */
    protected String getPassword( Nova definition ) throws Exception
    {
        return (String)definition.getProperty( "password" );
    }

    protected String getUserName( Nova definition ) throws Exception
    {
        return (String)definition.getProperty( "userName" );
    }

    /**
     * "8080" gives 8080, while a null or non-numeric port throws NumberFormatException, which
     * generateOSDefintion turns into a malformed-definition error.
     */
    protected int getPort( Nova definition ) throws Exception
    {
        return Integer.parseInt( (String)definition.getProperty( "port" ) );
    }

    protected String getHost( Nova definition ) throws Exception
    {
        return (String)definition.getProperty( "host" );
    }
}
