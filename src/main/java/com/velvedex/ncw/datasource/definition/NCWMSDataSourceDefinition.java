package com.velvedex.ncw.datasource.definition;

/**
 * This structure is an NCW binding to the relevant data definition file,
 * extended with a read cloud and a failback resync wait time.
 */
public
    class
    NCWMSDataSourceDefinition
    extends
	NCWFailoverPairDefinition
{

    protected NCWReadCloudDefinition _readCloudDefinition;

    //The time _MS internally waits to give a physical table a chance to "resync" after a FailBack has occurred
    //Once a physical table has "resynced", then the actual driver itself will report success.
    protected long _failBackResyncWaitTime = 0L;

    /**
     * Gets the failback resync wait time
     */
    public long
	getFailBackResyncWaitTime()
    {
	return _failBackResyncWaitTime;
    }

    public void
	setFailBackResyncWaitTime(final long aLong)
    {
	_failBackResyncWaitTime = aLong;
    }

    public int
	getType()
    {
	// Type code for this definition; -101 is used by the SS variant, so the two must stay
	// distinct.
	return -100;
    }

    public NCWReadCloudDefinition
	getNCWReadCloudDefinition()
    {
	return _readCloudDefinition;
    }

    public void
	setNCWReadCloudDefinition(final NCWReadCloudDefinition aCloud)
    {
	_readCloudDefinition = aCloud;
    }

} //end class NCWMSDataSourceDefinition
