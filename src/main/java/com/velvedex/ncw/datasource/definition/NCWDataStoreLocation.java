package com.velvedex.ncw.datasource.definition;

/**
 * A data store location. Marker interface for objects wishing to hold table data.
 */
public interface NCWDataStoreLocation
{

}
