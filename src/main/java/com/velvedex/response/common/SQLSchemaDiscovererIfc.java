/*
 * Remote interface through which callers reach SQLSchemaDiscoverer, locally or over RMI. Every
 * method receives the driver, candidate JDBC URLs, user, password and driver properties, so each
 * call is self-contained and nothing is held between calls. Each method declares RemoteException,
 * as Java RMI requires of remote interface methods.
 */
package com.velvedex.response.common;

import com.velvedex.common.datasource.DatabaseInfo;
import com.velvedex.common.datasource.SQLDataSourceException;
import com.velvedex.common.datasource.TableInfo;
import com.velvedex.response.dblayer.UserParameters;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

public interface SQLSchemaDiscovererIfc extends Remote
{
    /**
     * The query text is placed after FROM in a query that returns no rows; initString, when not
     * empty, runs first on the same connection, and useSemicolon appends ";" to the query.
     */
    public UserParameters getTableSchema( final String driver,
                                                 final String[] jdbcURLs,
                                                 final String user,
                                                 final String password,
                                                 final String query,
                                                 final String initString,
                                                 final boolean useSemicolon,
                                                 final Properties driverProps )
        throws Exception, RemoteException;


    public String[] getCatalogs( String driver,
                                 String[] jdbcURLs,
                                 String user,
                                 String password,
                                 Properties driverProps )
        throws RespException, RemoteException, SQLDataSourceException;


    public String[] getSchemas( String driver,
                                String[] jdbcURLs,
                                String user,
                                String password,
                                Properties driverProps )
        throws RespException, RemoteException, SQLDataSourceException;


    /**
     * catalog and schemaPattern go straight to JDBC getTables, where null leaves that level
     * unfiltered.
     */
    public TableInfo[] getTables( String driver,
                                  String[] jdbcURLs,
                                  String user,
                                  String password,
                                  String catalog,
                                  String schemaPattern,
                                  Properties driverProps )
        throws RespException, RemoteException, SQLDataSourceException;


    /**
     * Each database property is read separately, so a property the driver cannot report is simply
     * left unset.
     */
    public DatabaseInfo getDatabaseInfo( String driver,
                                         String[] jdbcURLs,
                                         String user,
                                         String password,
                                         Properties driverProps )
        throws RespException, RemoteException, SQLDataSourceException;

}
