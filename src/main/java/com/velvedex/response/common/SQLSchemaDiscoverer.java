/*
 * Discovers database structure over JDBC: the columns of a table or query mapped to UserParameters
 * type codes, plus catalog, schema and table lists and general database details. Every public
 * discovery method opens its own JDBCVirtualConnection through getConnection, reads JDBC metadata
 * and closes the connection, so no connection is kept between calls. getTableSchema runs its work
 * as a TransBlock through TimedExecutor and reads column metadata from a query that returns no
 * rows. The only shared state is two lazily created static instances: one for in-process use and
 * one exported over RMI for callers of SQLSchemaDiscovererIfc.
 */
package com.velvedex.response.common;

import com.velvedex.common.datasource.DatabaseInfo;
import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualConnectionManager;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.datasource.SQLDataSourceException;
import com.velvedex.common.datasource.TableInfo;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.TimedExecutor;
import com.velvedex.common.util.TransBlock;
import com.velvedex.common.util.Utils;
import com.velvedex.response.dblayer.UserParameters;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;

public class SQLSchemaDiscoverer
    implements SQLSchemaDiscovererIfc, Serializable, DebugIfc
{
    /**
     * Exported singleton handed out by getRemoteInstance; it is a different object from
     * localInstance.
     */
    static SQLSchemaDiscovererIfc remoteInstance = null;
    /**
     * Plain, unexported singleton handed out by getInstance.
     */
    static SQLSchemaDiscoverer localInstance = null;

    public SQLSchemaDiscoverer()
    {
    }


    /**
     * Creates and exports the remote singleton on the first call; later calls return the same
     * object without exporting it again.
     */
    public static SQLSchemaDiscovererIfc getRemoteInstance()
        throws RemoteException
    {
        if( remoteInstance == null )
        {
            remoteInstance = new SQLSchemaDiscoverer();
            // Port 0 lets RMI pick any free port; once exported, the object can take remote calls
            // through its skeleton.
            UnicastRemoteObject.exportObject(remoteInstance, 0);
        }

        return(remoteInstance);
    }


    /**
     * Returns an in-process instance that is never exported, so calls on it stay local.
     */
    public static SQLSchemaDiscoverer getInstance()
    {
        if( localInstance == null )
            localInstance = new SQLSchemaDiscoverer();

        return(localInstance);
    }


    /**
     *
     * get the actual discovery query (used with a limiter that both makes
     * the query go fast and forces the result set to be empty).
     */
    protected String getDiscoveryQuery( String query, String semicolon )
        throws Exception
    {
        // The query text goes after FROM as given and the WHERE clause is always false, so the
        // result carries column metadata but no rows; for example query "orders" with semicolon
        // ";" gives "SELECT * FROM orders WHERE 1 = 0;".
        StringBuffer newQuery = new StringBuffer();

        newQuery.append("SELECT * FROM ");
        newQuery.append(query);
        newQuery.append(" WHERE 1 = 0");
        newQuery.append(semicolon);

        return(newQuery.toString());
    }


    /**
     * Runs discovery inside a local TransBlock handed to TimedExecutor.execute and returns the
     * UserParameters the block stored; the parameters are final so the local class can read them.
     */
    public UserParameters getTableSchema( final String driver,
                                          final String[] jdbcURLs,
                                          final String user,
                                          final String password,
                                          final String query,
                                          final String initString,
                                          final boolean useSemicolon,
                                          final Properties driverProps )
        throws Exception
    {
        // doit returns nothing, so the block keeps its result in userPs for getSchema to hand back
        // after execution.
        class GetSchemaTransBlock extends TransBlock
        {
            UserParameters userPs;
            public String getDescription()
            {
                return("Discover Table Schema");
            }

            public UserParameters getSchema()
            {
                return(userPs);
            }

            /**
             * Steps run in order: open a connection, run the optional init statement, run the
             * zero-row discovery query, turn each result column into a parameter, and close the
             * connection at the end whatever happened.
             */
            public void doit()
                throws Exception
            {
                JDBCVirtualConnection virConn = null;
                ResultSet tmp_rs = null;
                ResultSetMetaData rsmd = null;
                String discQuery = null;
                JDBCVirtualStatement vStmt = null;
                // The terminator is empty unless useSemicolon is set, in which case ";" is
                // appended to the discovery query.
                String ender = "";
                if( useSemicolon )
                    ender = ";";

                // The connection is obtained before the try, so the finally below closes only a
                // connection that was actually opened; a failure here leaves nothing to close.
                virConn = SQLSchemaDiscoverer.this.getConnection(driver, jdbcURLs, user, password, driverProps);
                try
                {
                // A null or empty initString is skipped; otherwise it runs on the same connection,
                // before the discovery query, through its own statement that is closed before the
                // next one is made.
                if( (initString != null) && !initString.equals("") )
                {
                    vStmt = virConn.createStatement();
                    vStmt.execute(initString);
                    vStmt.close();
                }

                // Failures while building or running the discovery query are rethrown as a
                // RespException that keeps the driver's message, so the caller sees one error
                // type.
                try
                {
                    discQuery = SQLSchemaDiscoverer.this.getDiscoveryQuery(query, ender);

                    vStmt = virConn.createStatement();
                    try
                    {
                        tmp_rs = vStmt.executeQuery(discQuery);
                        rsmd = tmp_rs.getMetaData();
                    }
                    catch( Exception e )
                    {
                        // The statement is closed before the failure is passed on to the outer
                        // handler.
                        Debug.printStackTrace(e);
                        vStmt.close();
                        throw e;
                    }
                }
                catch( Exception e )
                {
                    throw new RespException("Could not discover schema for table '" + query + "'.  Please check the database type, location, username and password.  For more information, consult the documentation.  It is also possible that the specified database is not compatible with auto schema discovery.  \n Possible problem: " + e.getMessage());
                }

                // userPs is created only after the metadata was obtained, so a failure before this
                // point leaves getSchema returning null.
                userPs = new UserParameters();

                try
                {
                    int columnCount = rsmd.getColumnCount();

                    // JDBC columns are numbered from 1, so the loop runs from 1 to columnCount
                    // inclusive; a query with three columns visits 1, 2 and 3.
                    for( int i = 1; i < (columnCount + 1); i++ )
                    {
                        // Name and label are trimmed so padded metadata values do not carry spaces
                        // into the parameter.
                        String colName = rsmd.getColumnName(i).trim();
                        String colLabel = rsmd.getColumnLabel(i).trim();
                        int colType = rsmd.getColumnType(i);

                        // map the JDBC column type to a UserParameters type code
                        int pType = -1;
                        int size = 0;

                        // Each check compares against a different java.sql.Types constant, so at
                        // most one assignment applies to a column.
                        if( colType == Types.CHAR )
                            pType = UserParameters.STRING_TYPE;

                        if( colType == Types.LONGVARCHAR )
                            pType = UserParameters.LONG_STRING_TYPE;

                        if( colType == Types.VARCHAR )
                            pType = UserParameters.STRING_TYPE;

                        if( colType == Types.INTEGER )
                            pType = UserParameters.INTEGER_TYPE;

                        // NUMERIC is split by scale: a column such as NUMERIC(10,0) has scale 0
                        // and becomes INTEGER_TYPE, while NUMERIC(10,2) has scale 2 and becomes
                        // FLOAT_TYPE.
                        if( colType == Types.NUMERIC )
                        {
                            if( rsmd.getScale(i) == 0 )
                                pType = UserParameters.INTEGER_TYPE;
                            else
                            {
                                pType = UserParameters.FLOAT_TYPE;
                            }
                        }

                        if( colType == Types.BIGINT )
                            pType = UserParameters.LONG_TYPE;

                        if( colType == Types.SMALLINT )
                            pType = UserParameters.INTEGER_TYPE;


                        if( colType == Types.TINYINT )
                            pType = UserParameters.INTEGER_TYPE;

                        // DATE and TIMESTAMP both map to DATE_TYPE, while TIME below maps to
                        // STRING_TYPE.
                        if( colType == Types.DATE )
                            pType = UserParameters.DATE_TYPE;

                        if( colType == Types.TIMESTAMP )
                            pType = UserParameters.DATE_TYPE;

                        // Unlike NUMERIC, DECIMAL is not split by scale: it always maps to
                        // DOUBLE_TYPE.
                        if( colType == Types.DECIMAL )
                            pType = UserParameters.DOUBLE_TYPE;
                        if( colType == Types.REAL )
                            pType = UserParameters.FLOAT_TYPE;
                        if( colType == Types.FLOAT )
                            pType = UserParameters.FLOAT_TYPE;
                        if( colType == Types.BIT )
                            pType = UserParameters.BOOLEAN_TYPE;

                        if( colType == Types.TIME )
                            pType = UserParameters.STRING_TYPE;
                        if( colType == Types.VARBINARY )
                            pType = UserParameters.LONG_TYPE;

                        if( colType == Types.DOUBLE )
                            pType = UserParameters.DOUBLE_TYPE;

                        if( colType == Types.CLOB )
                            pType = UserParameters.CLOB_TYPE;

                        // Any type not matched above, such as Types.BLOB, falls back to
                        // STRING_TYPE, so every column yields a parameter.
                        if (pType == -1)
                            pType = UserParameters.STRING_TYPE;

                        userPs.addParameter(colName, colName, colLabel, pType, colName, true);
                    }

                    // The result set and statement are closed only after all columns were read,
                    // since the metadata comes from the open result set.
                    tmp_rs.close();
                    vStmt.close();
                }
                catch( SQLException sqle )
                {
                    Debug.printStackTrace(sqle);
                    // A SQLException while reading column metadata is logged and rethrown as a
                    // RespException.
                    throw new RespException("Could not retrieve columns from database: " + sqle.getMessage());
                }
                }
                finally
                {
                    // Runs whether discovery succeeded or threw, so each call releases the
                    // connection it opened.
                    virConn.close();
                }
            }
        };

        GetSchemaTransBlock tb = new GetSchemaTransBlock();

        TimedExecutor.execute(tb);

        // Returns the parameters stored by doit once TimedExecutor.execute returns.
        return(tb.getSchema());
    }


    /**
     * Every discovery method obtains its connection here, and it is protected so a subclass can
     * supply connections another way; the manager takes user and password first, then driver, URLs
     * and properties.
     */
    protected JDBCVirtualConnection getConnection( String driver,
                                                   String[] jdbcURLs,
                                                   String user,
                                                   String pass,
                                                   Properties driverProps )
        throws RespException, SQLDataSourceException
    {
        return JDBCVirtualConnectionManager.getVirtualConnection(user,
            pass, driver, jdbcURLs, driverProps);

    }


    /**
     * Lists catalog names read from the TABLE_CAT column of DatabaseMetaData.getCatalogs, in the
     * order the driver returns them.
     */
    public String[] getCatalogs( String driver,
                                 String[] jdbcURLs,
                                 String user,
                                 String pass,
                                 Properties driverProps )
        throws RespException, SQLDataSourceException
    {
        ResultSet resSet;
        JDBCVirtualConnection jvc = getConnection(driver, jdbcURLs, user, pass, driverProps);

        try
        {
            DatabaseMetaData dmd = jvc.getMetaData();
            // A failure getting the metadata or the catalog result set becomes a RespException
            // before any rows are read.
            resSet = dmd.getCatalogs();
        }
        catch( SQLException sqle )
        {
            Debug.printStackTrace(sqle);
            throw new RespException("Could not query database for auto discovery: " + sqle.getMessage());
        }

        Vector catLst = new Vector();
        Object catObj;

        try
        {
            String catalog;
            while( resSet.next() )
            {
                // A non-null value is turned into text by string concatenation, whatever its
                // class; null values are dropped, so the array can be shorter than the number of
                // rows.
                catObj = resSet.getObject("TABLE_CAT");
                if( catObj != null )
                    catalog = "" + catObj;
                else
                    catalog = null;

                if( catalog != null )
                    catLst.addElement(catalog);
            }

            resSet.close();
            jvc.close();
        }
        catch( SQLException e )
        {
            Debug.printStackTrace(e);
            throw new RespException("Problem while querying database for auto discovery: " + e.getMessage());
        }

        // The array is built from the vector's elements and its size, one entry per kept catalog.
        return(Utils.enumToStringArray(catLst.size(), catLst.elements()));
    }


    /**
     * Same pattern as getCatalogs, reading schema names from the TABLE_SCHEM column of
     * DatabaseMetaData.getSchemas.
     */
    public String[] getSchemas( String driver,
                                String[] jdbcURLs,
                                String user,
                                String pass,
                                Properties driverProps )
        throws RespException, SQLDataSourceException
    {
        ResultSet resSet;
        JDBCVirtualConnection jvc = getConnection(driver, jdbcURLs, user, pass, driverProps);
        try
        {
            DatabaseMetaData dmd = jvc.getMetaData();
            resSet = dmd.getSchemas();
        }
        catch( SQLException sqle )
        {
            Debug.printStackTrace(sqle);
            throw new RespException("Could not query database for auto discovery: " + sqle.getMessage());
        }

        Vector schemaLst = new Vector();
        Object schemaObj;
        try
        {
            String schema;
            while( resSet.next() )
            {
                // Null schema names are skipped; any other value is converted to text by
                // concatenation.
                schemaObj = resSet.getObject("TABLE_SCHEM");
                if( schemaObj != null )
                    schema = "" + schemaObj;
                else
                    schema = null;

                if( schema != null )
                    schemaLst.addElement(schema);
            }

            resSet.close();
            jvc.close();
        }
        catch( SQLException e )
        {
            Debug.printStackTrace(e);
            throw new RespException("Problem while querying database for auto discovery: " + e.getMessage());
        }

        return(Utils.enumToStringArray(schemaLst.size(), schemaLst.elements()));
    }


    /**
     * Lists tables as TableInfo objects built from DatabaseMetaData.getTables, keeping the
     * driver's row order.
     */
    public TableInfo[] getTables( String driver,
                                  String[] jdbcURLs,
                                  String user,
                                  String pass,
                                  String catalogQualifier,
                                  String schemaPattern,
                                  Properties driverProps )
        throws RespException, SQLDataSourceException
    {
        ResultSet resSet;
        JDBCVirtualConnection jvc = getConnection(driver, jdbcURLs, user, pass, driverProps);

        try
        {
            DatabaseMetaData dmd = jvc.getMetaData();
            // Catalog and schema pattern are passed through as given; per JDBC, null for either
            // means that level does not narrow the search, and no table name pattern or type
            // filter is passed.
            resSet = dmd.getTables(catalogQualifier, schemaPattern, null, null);
        }
        catch( SQLException sqle )
        {
            Debug.printStackTrace(sqle);
            throw new RespException("Could not query database for auto discovery: " + sqle.getMessage());
        }

        Vector tableLst = new Vector();
        try
        {
            String tableName;
            while( resSet.next() )
            {
                // tableName is reset each row; if reading TABLE_NAME throws it stays "", and only
                // a null value from the driver keeps the row out of the list below.
                tableName = "";

                try
                {
                    tableName = resSet.getString("TABLE_NAME");
                }
                catch( Exception exe )
                {
                    Debug.log("SQLSchemaDiscoverer could not get column TABLE_COLUMN from " + Utils.objectToString(jdbcURLs));
                }

                // Failures reading the TABLE_CAT, TABLE_SCHEM, TABLE_TYPE
                // or REMARKS columns are only logged, so that the table
                // names can still be listed.
                String tableCat = "";
                try
                {
                    // A null from the driver is passed into TableInfo as is; only an exception
                    // leaves the "" default, and the same holds for the schema, type and remarks
                    // reads.
                    tableCat = resSet.getString("TABLE_CAT");
                }
                catch( Exception exe )
                {
                    Debug.log("SQLSchemaDiscoverer could not get column TABLE_CAT from " + Utils.objectToString(jdbcURLs));
                }

                String tableSchem = "";
                try
                {
                    tableSchem = resSet.getString("TABLE_SCHEM");
                }
                catch( Exception exe )
                {
                    Debug.log("SQLSchemaDiscoverer could not get column TABLE_SCHEM from " + Utils.objectToString(jdbcURLs));
                }

                String tableType = "";
                try
                {
                    tableType = resSet.getString("TABLE_TYPE");
                }
                catch( Exception exe )
                {
                    Debug.log("SQLSchemaDiscoverer could not get column TABLE_TYPE from " + Utils.objectToString(jdbcURLs));
                }

                String tableRemarks = "";
                try
                {
                    tableRemarks = resSet.getString("REMARKS");
                }
                catch( Exception exe )
                {
                    Debug.log("SQLSchemaDiscoverer could not get column TABLE_REMARKS from " + Utils.objectToString(jdbcURLs));
                }

                // If we can't get the table name, there isn't much point
                // in going on.
                if( tableName != null )
                    tableLst.addElement(new TableInfo(
                        tableCat,
                        tableSchem,
                        tableName,
                        tableType,
                        tableRemarks));
            }



            resSet.close();
            jvc.close();
        }
        catch( SQLException e )
        {
            Debug.printStackTrace(e);
            throw new RespException("Problem while querying database for auto discovery: " + e.getMessage());
        }


        // Copies the vector into a typed array in the same order, one slot per kept row; with no
        // rows the array is empty.
        TableInfo[] tableInfos = new TableInfo[tableLst.size()];
        Enumeration enumm = tableLst.elements();
        int i = 0;
        while( enumm.hasMoreElements() )
            tableInfos[i++] = (TableInfo)enumm.nextElement();

        return(tableInfos);
    }


    /**
     * Reads general facts about the database from DatabaseMetaData into a new DatabaseInfo.
     */
    public DatabaseInfo getDatabaseInfo( String driver,
                                         String[] jdbcURLs,
                                         String user,
                                         String pass,
                                         Properties driverProps )
        throws RespException, RemoteException, SQLDataSourceException
    {
        JDBCVirtualConnection jvc = getConnection(driver, jdbcURLs, user, pass, driverProps);
        // Each property is read on its own, so a call the driver doesn't
        // support leaves only that property unset.
        DatabaseInfo dbInfo = new DatabaseInfo();
        try
        {
            // Only this call can reach the outer catch, because each property read below swallows
            // its own exception.
            DatabaseMetaData dmd = jvc.getMetaData();
            try
            {
                dbInfo.setCatalogSeparator(dmd.getCatalogSeparator());
            }
            catch( Exception exx )
            {}

            try
            {
                dbInfo.setCatalogTerm(dmd.getCatalogTerm());
            }
            catch( Exception exx )
            {}

            try
            {
                dbInfo.setSchemaTerm(dmd.getSchemaTerm());
            }
            catch( Exception exx )
            {}

            try
            {
                dbInfo.setDatabaseProductName(dmd.getDatabaseProductName());
            }
            catch( Exception exx )
            {}

            try
            {
                dbInfo.setDatabaseProductVersion(dmd.getDatabaseProductVersion());
            }
            catch( Exception exx )
            {}

            try
            {
                dbInfo.setCatalogAtStart(dmd.isCatalogAtStart());
            }
            catch( Exception exx )
            {}
        }
        catch( SQLException sqle )
        {
            Debug.printStackTrace(sqle);
            throw new RespException("Could not query database for auto discovery: " + sqle.getMessage());
        }


        // Closed after all properties were read; the returned DatabaseInfo holds copies of the
        // values, not the connection.
        jvc.close();
        return dbInfo;
    }


    /**
     * Standalone check that bypasses the virtual connection layer: it registers the Oracle driver
     * with DriverManager, connects with a fixed URL, and prints the first column of each row of a
     * fixed query.
     */
    public static void main( String[] args )
        throws Exception
    {
        Debug.start();
        DriverManager.registerDriver(new OracleDriver());
        java.sql.Connection conn =
            DriverManager.getConnection("jdbc:oracle:thin:USER/PASSWORD@dbhost.example:1521:ORCL");
        Statement stmt1 = conn.createStatement();
        ResultSet resSet = stmt1.executeQuery("SELECT node FROM nodes");
        while( resSet.next() )
        {
            String p = resSet.getString(1);
            System.out.println(p);
        }
        stmt1.close();
    }
}
