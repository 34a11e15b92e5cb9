/*
 * Contract for assigning sessions to data sources: setProvider supplies the read servers, then
 * getConnection returns a data source for a session, given the current write connection, or throws
 * NCWDataSourceException.
 */
package com.velvedex.ncw.datasource.assignment;

import com.velvedex.ncw.datasource.NCWConnection;
import com.velvedex.ncw.datasource.NCWDataSource;
import com.velvedex.ncw.datasource.NCWDataSourceException;

public interface NCWAssigninator
{

    /**
     * @param inProvider
     */
    void setProvider(NCWAssigninatorProvider inProvider) throws NCWDataSourceException;

    /**
     * @param inSession
     * @param inWDataSource
     * @return NCWDataSource
     */
    NCWDataSource getConnection(NCWConnectionSession inSession, NCWConnection inWDataSource) throws NCWDataSourceException;
}
