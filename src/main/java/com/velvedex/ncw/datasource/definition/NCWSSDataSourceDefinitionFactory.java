/*
 * Builds an NCWSSDataSourceDefinition from a Nova description and requires both a failover pair
 * and a results cache section. Cache properties are set first, then the name and connection
 * parameters, then the failover pair fields. The cache section is read as string properties: the
 * enabled flag always, and a max age and cleaner sleep time only when the cache is enabled.
 */
package com.velvedex.ncw.datasource.definition;

import com.velvedex.ncoweb.nova.Nova;

public
    class
    NCWSSDataSourceDefinitionFactory
    extends
	NCWDataSourceDefinitionFactory
{

    /**
     * Builds a data source definition from its nova description.
     * Abstracts out BOTH the syntax AND the store.
     */
    public NCWDataSourceDefinition
	generateDefinition(final Nova source)
	throws
	    NCWMalformedDataSourceDefinitionException
    {
	final NCWSSDataSourceDefinition aNCWSSDS = new NCWSSDataSourceDefinition();

	final boolean enabled = isDataSourceEnabled(source);

	aNCWSSDS.setEnabled(enabled);

	final Nova credentialsDef = getCredentialsDefinition(source);

	final Nova osDef = getFailOverPairDefinition(source);

	final Nova pollingParams = getPollingParameters(source);

	final Nova cache = getConfigCacheParameters(source);

	// This check comes after the pieces are fetched but before any of them is applied, so a
	// missing pair stops the build before the cache section is examined.
	if (osDef == null)
	{
	    throw
		new
		NCWMalformedDataSourceDefinitionException("No failover pair defined in : "
							  +
							  source.toString());
	}

	setCacheProperties(aNCWSSDS, source);

	setName(aNCWSSDS, source);
	setConnectionParameters(source, aNCWSSDS);
	populateFailoverPairDefinition(aNCWSSDS, pollingParams, credentialsDef, osDef, cache);

	return aNCWSSDS;
    }

    protected void
	setCacheProperties(NCWSSDataSourceDefinition d, final Nova source)
	throws
	    NCWMalformedDataSourceDefinitionException
    {
	final Nova cache = getCacheConfigNova(source);

	if (cache == null)
	{
	    throw new
		NCWMalformedDataSourceDefinitionException("No cached defined in : "
							  +
							  source.toString());
	}

	final NCWCacheConfigurationProperties cacheprops = generateCacheConfigurationProperties(cache);

	d.setCacheProperties(cacheprops);
    }

    protected NCWCacheConfigurationProperties
	generateCacheConfigurationProperties(final Nova cacheSource)
	throws
	    NCWMalformedDataSourceDefinitionException
    {
	final NCWCacheConfigurationProperties ret = new NCWCacheConfigurationProperties();

	boolean enabled = false;

	long temp = 0L;

	// Any failure here is printed and rethrown as a malformed-definition exception: for example a
	// missing or non-numeric maxAge, or a property that is not a String. With enabled="true",
	// maxAge="60" and cleanerSleepTime="abc", the build fails on the last value.
	try
	{
	    enabled = getCacheEnabled(cacheSource);
	    ret.setEnabled(enabled);

	    // When the cache is disabled, max age and sleep time are neither parsed nor set, so bad
	    // values there are tolerated.
	    if (enabled)
	    {

		temp = getMaxAge(cacheSource);
		ret.setMaxAge(temp);

		temp = getCleanerSleepTime(cacheSource);
		ret.setCleanSleepTime(temp);
	    }
	}
	catch (
	    Exception e
	    )
	{
	    e.printStackTrace();

	    throw new
		NCWMalformedDataSourceDefinitionException(cacheSource.toString());
	}

	return ret;
    }

    protected Nova
	getCacheConfigNova(final Nova source)
    {
	return getPathEngine().getNovaValue(getCacheConfigPath(), source);
    }

    protected long
	getMaxAge(final Nova c)
	throws
	    Exception
    {
	final String temp = (String) c.getProperty("maxAge");

	final long ret = Long.parseLong(temp);

	return ret;
    }

    protected long
	getCleanerSleepTime(final Nova c)
	throws
	    Exception
    {
	final String temp = (String) c.getProperty("cleanerSleepTime");

	final long ret = Long.parseLong(temp);

	return ret;
    }

    protected boolean
	getCacheEnabled(final Nova c)
	throws
	    Exception
    {
	final String temp = (String) c.getProperty("enabled");

	boolean ret = false;

	// Only the exact lowercase string "true" enables the cache; "TRUE", "yes" or a missing
	// property all give false.
	if ("true".equals(temp))
	{
	    ret = true;
	}

	return ret;
    }

} //end class NCWSSDataSourceDefinitionFactory
