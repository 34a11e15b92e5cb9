package com.velvedex.ncw.datasource.config;

import com.velvedex.ncw.datasource.NCWDataSourceException;
import com.velvedex.ncw.datasource.NCWQueryRequest;
import com.velvedex.ncw.datasource.NCWResult;

/**
 * NCWQueryable is an interface that defines a simple method for performing
 * a query on an NCWObject.
 */
public interface NCWQueryable
{
    /**
     * Implementations may throw NullPointerException for a null request.
     */
    NCWResult doQuery(NCWQueryRequest request)
        throws  NCWDataSourceException, NullPointerException;

} /* NCWQueryable */
