/*
 * Stores a multiple-server definition at a given data store location.
 */
package com.velvedex.ncw.datasource.definition;

public interface NCWDataSourceDefinitionStorer
{
    public void storeDataSourceDefinition( NCWMSDataSourceDefinition def, NCWDataStoreLocation location ) throws Exception;
}
