package com.velvedex.ncw.datasource;

/**
 * Package-private, so only classes in this package can implement it.
 */
interface NCWRowIdentifierProvider
{
    // Lets a provider set and return identifiers for rows.
    public void setRowIdentifiers(Object[] identifiers);
    
    public Object[] getRowIdentifiers();
}
