package com.velvedex.ncw.datasource.db;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the table descriptors of a database layout, keyed by table name.
 */
public class NCWDatabase implements NCWDatabaseDes
{
    String _dbName = null;
    /**
     * Raw map keyed by table name; getTables hands out this live map, so callers can change it
     * directly.
     */
    public Map _tables = new HashMap();

    public NCWDatabase()
    {
    }

    /**
     * Gets the nameOfDatabaseModel property (name of this database model) of the NCWDatabase object
     *
     * @return   The databaseName value
     */
    public String getDatabaseName()
    {
        return _dbName;
    }

    /**
     * Sets the name of this database model.
     *
     * @param name The new database name.
     */
    public void setDatabaseName( String name )
    {
        _dbName = name;
    }

    /**
     * Gets the databaseModel property (table structure as defined in XML file) of the NCWDatabase object
     *
     * @return   The tables value
     */
    public Map getTables()
    {
        return _tables;
    }

    /**
     * Gets the table property (field structure of particular table, as defined in XML file) of the NCWDatabase object
     *
     * @param tableName  Description of the Parameter
     * @return           The table value
     */
    public NCWTableDes getTable( String tableName ) throws IllegalArgumentException, NCWUnknownTableException
    {
        if( tableName == null )
            throw new IllegalArgumentException( "NCWDatabase.getTable: table name is null" );

        // containsKey is checked first so an unknown name raises NCWUnknownTableException instead
        // of returning null.
        if( !_tables.containsKey( tableName ) )
            throw new NCWUnknownTableException( "NCWDatabase.getTable: table does not exist in database " + _dbName );

        return(NCWTableDes)_tables.get( tableName );
    }

    /**
     * Destruktive procedure; adds table descriptor to database layout map.
     *
     * @param table    A NCWTableDes Object that defines a single table in our database layout.
     */
    public void addTable( NCWTableDes table ) throws NullPointerException
    {
        if( table == null )
            throw new NullPointerException();

        // Keyed by getTableName(); adding a second table with the same name replaces the first,
        // and a null name becomes a null key.
        _tables.put( table.getTableName(), table );
    }
}
