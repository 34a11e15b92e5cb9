/*
 * Finds a table's columns by running a discovery query and reading its ResultSetMetaData. Each
 * JDBC column type is mapped to a UserParameters type, and any type with no mapping becomes a
 * string. The work happens inside a local TransBlock that TimedExecutor.execute runs. The block
 * stores its result in params, which is read back through getSchema once execute returns. An
 * optional init statement runs first on the same connection. A failure to run the query is
 * rethrown as a RespException that explains the likely causes.
 */
package com.velvedex.response.common;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.TimedExecutor;
import com.velvedex.common.util.TransBlock;
import com.velvedex.response.dblayer.UserParameters;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

public class MySQLSQLSchemaDiscoverer extends SQLSchemaDiscoverer
{
  public UserParameters getTableSchema( String driver, String urls[],
                                        String username, String password,
                                        String table,
                                        String initStmt,
                                        boolean includeSemiColon,
                                        Properties props )
        throws Exception
  {

    class GetSchemaTransBlock extends TransBlock
    {

      UserParameters params;

      GetSchemaTransBlock()
      {
      }

      public String getDescription()
      {
        return "Discover Table Schema";
      }

      public UserParameters getSchema()
      {
        return params;
      }

      public void doit() throws Exception
      {

        int i;
        String columnName;

        // getConnection is outside both try blocks, so its failures propagate as thrown rather
        // than being wrapped in the schema-discovery message.
        JDBCVirtualConnection conn = getConnection( driver, urls, username, password, props );
        JDBCVirtualStatement stmt;
        ResultSet rs;
        ResultSetMetaData rsmd;

        String semiColon = "";
        if( includeSemiColon )
          semiColon = ";";

        // The init statement runs before the discovery query on the same connection, so any
        // session settings it makes apply to that query.
        if( initStmt != null && !initStmt.equals( "" ) )
        {
          stmt = conn.createStatement();
          stmt.execute( initStmt );
          stmt.close();
        }

        try
        {
          // semiColon is either ";" or "", as chosen by includeSemiColon, and getDiscoveryQuery
          // decides where it goes.
          String query = getDiscoveryQuery( table, semiColon );
          stmt = conn.createStatement();
          try
          {
            rs = stmt.executeQuery( query );
            rsmd = rs.getMetaData();
          }
          catch( Exception e )
          {
            Debug.printStackTrace( e );
            stmt.close();
            throw e;
          }

        }
        catch( Exception e )
        {
          throw new RespException( "Could not discover schema for table '" + table + "'.  Please check the database type, location, username and password.  " +
                                   "For more information, consult the documentation.  It is also possible that the " +
                                   "specified database is not compatible with auto schema discovery.  \n " +
                                   "Possible problem: " + e.getMessage() );
        }

        String columnLabel;
        int numCols;
        params = new UserParameters();
        int paramType;
        int mtype = -1;

        try
        {
          numCols = rsmd.getColumnCount();

          // Metadata columns are 1-based, so i runs from 1 to numCols inclusive.
          for( i = 1; i < numCols + 1; i++ )
          {
            columnName = rsmd.getColumnName( i ).trim();
            columnLabel = rsmd.getColumnLabel( i ).trim();
            paramType = rsmd.getColumnType( i );
            mtype = -1;

            // The JDBC type codes tested are all different, so at most one of these independent
            // checks sets mtype for a column.
            if( paramType == Types.CHAR )
              mtype = UserParameters.STRING_TYPE;
            if( paramType == Types.LONGVARCHAR )
              mtype = UserParameters.LONG_STRING_TYPE;
            if( paramType == Types.VARCHAR )
              mtype = UserParameters.STRING_TYPE;
            if( paramType == Types.INTEGER )
              mtype = UserParameters.INTEGER_TYPE;
            if( paramType == Types.SMALLINT )
              mtype = UserParameters.INTEGER_TYPE;
            if( paramType == Types.NUMERIC )
            {
              // A NUMERIC column with scale 0 is treated as an integer and any other scale as a
              // float; for example, NUMERIC(10,2) has scale 2 and becomes FLOAT_TYPE.
              if( rsmd.getScale( i ) == 0 )
                mtype = UserParameters.INTEGER_TYPE;
              else
                mtype = UserParameters.FLOAT_TYPE;
            }
            if( paramType == Types.FLOAT )
              mtype = UserParameters.FLOAT_TYPE;
            if( paramType == Types.DECIMAL )
              mtype = UserParameters.DOUBLE_TYPE;
            if( paramType == Types.DATE )
            {
              // A DATE column whose driver type name is "UNKNOWN" is read as a string instead of a
              // date.
              if( rsmd.getColumnTypeName( i ).equalsIgnoreCase( "UNKNOWN" ) )
                mtype = UserParameters.STRING_TYPE;
              else
                mtype = UserParameters.DATE_TYPE;
            }
            if( paramType == Types.TIME )
              mtype = UserParameters.STRING_TYPE;
            if( paramType == Types.TIMESTAMP )
              mtype = UserParameters.DATE_TYPE;
            if( paramType == Types.REAL )
              mtype = UserParameters.FLOAT_TYPE;
            if( paramType == Types.DOUBLE )
              mtype = UserParameters.DOUBLE_TYPE;
            if( paramType == Types.BIGINT )
              mtype = UserParameters.LONG_TYPE;
            if( paramType == Types.BIT )
              mtype = UserParameters.BOOLEAN_TYPE;

            // unmapped column types are treated as strings
            if( mtype == -1 )
              mtype = UserParameters.STRING_TYPE;

            // The column name fills three of the parameter's slots and the label fills one; every
            // column is added with the final flag set to true.
            params.addParameter( columnName, columnName, columnLabel, mtype, columnName, true );
          }

          rs.close();
          stmt.close();

        }
        catch( SQLException sqlex )
        {
          Debug.printStackTrace( sqlex );
          // Metadata read failures are logged and rethrown as a RespException carrying the
          // driver's message.
          throw new RespException( "Could not retrieve columns from database: " + sqlex.getMessage() );
        }
      }
    };


    // The block is run through TimedExecutor, and the schema is read from it only after execute
    // returns.
    GetSchemaTransBlock tb = new GetSchemaTransBlock();
    TimedExecutor.execute( tb );

    return tb.getSchema();
  }

}
