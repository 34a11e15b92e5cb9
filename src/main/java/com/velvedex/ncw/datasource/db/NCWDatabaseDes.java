package com.velvedex.ncw.datasource.db;

import java.util.Map;

/**
 * Describe interface NCWDatabaseDes here.
 *
 */
public interface NCWDatabaseDes
{
    /**
     * Implementations may return null when no name has been set.
     */
    public abstract String getDatabaseName(); // Gets the nameOfDatabaseModel property (name of this database model) of the NCWDatabase object
    public abstract void   setDatabaseName( String name );
    public abstract Map    getTables(); // Gets the databaseModel property (table structure as defined in XML file) of the NCWDatabase object
    /**
     * Throws IllegalArgumentException on a null name and NCWUnknownTableException when no table
     * has that name.
     */
    public abstract NCWTableDes getTable( String tableName ) throws IllegalArgumentException , NCWUnknownTableException; // Gets the table property (field structure of particular table, as defined in XML file) of the NCWDatabase object
}
