/*
 * Builds an NCWMSDataSourceDefinition from a Nova description. It reads the enabled flag,
 * credentials, config cache, polling parameters and failover pair, and rejects a source with no
 * failover pair. It then sets the name and connection parameters, attaches a read cloud and fills
 * the failover pair fields. The read cloud turns each OS connection node under the read-server
 * path into an NCWOSDefinition. getResyncWaitBaseTime parses a numeric wait time and enforces its
 * lower bound.
 */
package com.velvedex.ncw.datasource.definition;

import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.wave.utility.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public
    class
    NCWMSDataSourceDefinitionFactory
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
	Utility.nCWAssert(source);

	final NCWMSDataSourceDefinition aMSDS = new NCWMSDataSourceDefinition();

	final boolean enabled = isDataSourceEnabled(source);
	aMSDS.setEnabled(enabled);

	final Nova credentialsDef = getCredentialsDefinition(source);
	final Nova cache = getConfigCacheParameters(source);

	final Nova osDefinition = getFailOverPairDefinition(source);

	final Nova pollingParams = getPollingParameters(source);

	// A missing failover pair ends the build here, before the name, connection parameters or read
	// cloud are read.
	if (osDefinition == null)
	{
	    throw new
		NCWMalformedDataSourceDefinitionException("No failover pair defined in : "
							  +
							  source.toString());
	}

	setName(aMSDS, source);
	setConnectionParameters(source, aMSDS);

	final NCWReadCloudDefinition rcDef = getReadCloudDefinition(source);

	Utility.nCWAssert(rcDef);

	aMSDS.setNCWReadCloudDefinition(rcDef);

	populateFailoverPairDefinition(aMSDS, pollingParams, credentialsDef, osDefinition, cache);

	return aMSDS;
    } //end generateDefinition

    protected NCWReadCloudDefinition
	getReadCloudDefinition(final Nova source)
    {

	final NCWReadCloudDefinition ret = new NCWReadCloudDefinition();

	final List readServers = getReadServerList(source);

	final List osDefineList = new ArrayList();

	Nova tempN = null;

	NCWOSDefinition tempD = null;

	for (final
	     Iterator
		 i = readServers.iterator();
	     i.hasNext();
	     )
	{
	    // A malformed server entry is printed and skipped, so the cloud can hold fewer definitions
	    // than there are server nodes, and an empty server list gives an empty cloud.
	    try
	    {
		tempN = (Nova) i.next();

		tempD = generateOSDefintion(tempN);

		osDefineList.add(tempD);
	    }
	    catch (NCWMalformedDataSourceDefinitionException e)
	    {
		e.printStackTrace();
	    }
	}

	ret.setOSDefinitions(osDefineList);

	return ret;
    } //end getReadCloudDefinition

    protected List
	getReadServerList(final Nova source)
    {
	final List ret = 	getPathEngine().getNovaListValues(getReadServerCloudPath(), source);

	Utility.nCWAssert(ret);

	return ret;
    }

    protected long
	getResyncWaitBaseTime(final Nova source)
	throws
	    NCWMalformedDataSourceDefinitionException
    {
	final String temp = getPathEngine().getStringValue(getFailBackResyncWaitTimePath(), source);

	long ret = 0L;

	// A missing or non-numeric value fails to parse and is rethrown as a malformed-definition
	// exception that carries the source text.
	try
	{
	    ret = Long.parseLong(temp);
	}
	catch (Exception e)
	{
	    e.printStackTrace();

	    throw
		new
		NCWMalformedDataSourceDefinitionException(source.toString());
	}

	//values below 5 are rejected as malformed
	if (ret < 5)
	{
	    throw
		new
		NCWMalformedDataSourceDefinitionException("resyncWaitBaseTime of "
							  +
							  ret
							  +
							  " is not big enough");
	}

	// Only a value of 5 or more reaches here: "5" returns 5, while "4" was rejected above.
	return ret;
    }

    protected String
	getFailBackResyncParametersBaseTimePath()
    {
	return   "/ncwDataSourcePollingParameters[1]/ncwFailbackResyncWait[1]/@basePollingTime";
    }

} //end class NCWMSDataSourceDefinitionFactory
