package com.velvedex.ncw.datasource;

/**
 * A data source that reports a failover state as an int code.
 */
public interface NCWFailoverDataSource
{

/**
 * getFailoverState
 *
 * @return int
 */
int getFailoverState();
}
