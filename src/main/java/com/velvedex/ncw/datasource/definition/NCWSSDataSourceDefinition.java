package com.velvedex.ncw.datasource.definition;

/**
 * This structure is an NCW binding to the relevant data definition file.
 */
public
    class
    NCWSSDataSourceDefinition
    extends
	NCWFailoverPairDefinition
{

    /**
     * Starts non-null, and the setter refuses null, so getCacheProperties never returns null.
     */
    protected NCWCacheConfigurationProperties _cacheProperties = new NCWCacheConfigurationProperties();

    public NCWSSDataSourceDefinition()
    {

    }

    public int
	getType()
    {
	// Distinct from the MS type -100.
	return -101;
    }

    public void
	setCacheProperties(final NCWCacheConfigurationProperties someProperties)
	throws
	    NullPointerException
    {
	if (someProperties == null)
	{
	    throw new NullPointerException();
	}

	_cacheProperties = someProperties;
    }

    public NCWCacheConfigurationProperties
	getCacheProperties()
    {
	return _cacheProperties;
    }

} //end class NCWSSDataSourceDefinition
