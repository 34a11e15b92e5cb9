/*
 * Base for workers that run a query request and return its outcome as an NCWResult.
 */
package com.velvedex.ncw.datasource;

import java.sql.SQLException;

public abstract class NCWQueryConnectionRequestWorker
    extends NCWConnectionRequestWorker
{
    public abstract NCWResult doQuery(NCWQueryRequest request)
        throws NCWDataSourceException, SQLException;
}
