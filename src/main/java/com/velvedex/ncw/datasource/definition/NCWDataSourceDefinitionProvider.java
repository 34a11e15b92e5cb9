/*
 * Source of data source definitions, returned as a list; a failure is reported as
 * NCWDataSourceException.
 */
package com.velvedex.ncw.datasource.definition;

import com.velvedex.ncw.datasource.NCWDataSourceException;

import java.util.List;

public interface NCWDataSourceDefinitionProvider
{
    public List getDataSourceDefinitionList() throws NCWDataSourceException;
}
