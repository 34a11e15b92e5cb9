/*
 * Works out the column layout of one PostgreSQL table and returns it as a UserParameters list with
 * one entry per column. getTableSchema wraps the work in a local TransBlock, hands it to
 * TimedExecutor.execute, and then reads back the schema the block built. Inside the block, doit
 * opens a connection and runs an optional initialization statement. It then executes the discovery
 * query only to read its ResultSetMetaData, and maps each column's java.sql.Types code to a
 * UserParameters type constant. Failures while querying or reading metadata surface as
 * RespException with a message meant for the user.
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
import java.util.Properties;

/**
 * Discovers the schema of tables in PostgreSQL databases.
 */
public class PostgreSQLSchemaDiscoverer extends SQLSchemaDiscoverer
{
    public PostgreSQLSchemaDiscoverer()
    {
    }

    /**
     * Retrieves the schema for the specified table.
     * @exception RespException may be thrown if there is a problem fetching
     * the schema information
     */
    public UserParameters getTableSchema(final String driverName,
            final String []urls,
            final String username, final String password,
            final String table, final String initStr,
            final boolean useSemicolon, Properties props) throws Exception
    {
        // A local class, so doit can read the method's parameters directly; its schema field
        // carries the result back to the caller once execution returns.
        class GetSchemaTransBlock extends TransBlock
        {
            /**
             * Stays null unless doit gets past the discovery query, so getSchema returns null if
             * the block stops before that point.
             */
            UserParameters schema = null;

            public String getDescription()
            {
                return "Discover Table Schema";
            }

            public UserParameters getSchema()
            {
                return schema;
            }

            public void doit() throws Exception
            {
                JDBCVirtualConnection conn = getConnection(driverName,
                        urls, username, password, props);
                Object key;
                Object label;
                Object value;
                // Passed to getDiscoveryQuery: a single semicolon when useSemicolon is true,
                // otherwise the empty string.
                String semicolonStr = "";
                if(useSemicolon)
                    semicolonStr = ";";
                //-- issue initialization statement if appropriate
                if(initStr != null && !initStr.equals(""))
                {
                    // Runs only for a non-null, non-empty initStr and before the discovery query,
                    // so whatever it sets on the connection is already in place for that query;
                    // its statement is closed right away.
                    JDBCVirtualStatement st = conn.createStatement();
                    st.execute(initStr);
                    st.close();
                }

                //-- get a dummy resultset so that we can find the metadata
                // of the table:
                ResultSet rs;
                JDBCVirtualStatement stmt;
                ResultSetMetaData rsmd;
                try
                {
                    String query = getDiscoveryQuery(table, semicolonStr);

                    stmt = conn.createStatement();
                    // The inner try closes the statement before rethrowing, so a failed query or
                    // metadata call does not leave it open. The outer catch then turns any
                    // failure, including one from createStatement or getDiscoveryQuery, into a
                    // RespException.
                    try
                    {
                        rs = stmt.executeQuery(query);
                        rsmd = rs.getMetaData();
                    }
                    catch(Exception ex)
                    {
                        Debug.printStackTrace(ex);
                        stmt.close();
                        throw ex;
                    }
                }
                catch(Exception ex)
                {
                    // The underlying exception's message goes at the end, so the user sees the
                    // actual cause after the general advice.
                    throw new RespException(
                    "Could not discover schema for table '"+table+
                        "'.  Please check the database type, "+
                        "location, username and password.  "+
                        "For more information, consult the documentation.  "+
                            "It is also possible that the specified " +
                            "database is not compatible with " +
                            "auto schema discovery.  \n Possible problem: "+
                            ex.getMessage());
                }

                //-- fill up the schema with the columns of the table:
                schema = new UserParameters();

                try
                {
                    // JDBC columns are 1-based, so the loop runs from 1 through numcols inclusive;
                    // a result with zero columns yields an empty schema.
                    int numcols = rsmd.getColumnCount();

                    //-- for each column in the table...
                    for(int i = 1; i < numcols+1; i++)
                    {
                        String colName = rsmd.getColumnName(i).trim();
                        String label2 = rsmd.getColumnLabel(i).trim();
                        int type = rsmd.getColumnType(i);
                        int uptype = -1;
                        int length = 0;
                        Debug.println("--- Inside PostgreSQLSchemaDiscoverer.getTableSchema ----");
                        Debug.println("----- SQLSchemaDiscoverer.getTableSchema : colName :" + colName + " colLabel :" + label2 + " type : " + type);

                        // These are independent ifs rather than else-if, but each type code
                        // matches at most one branch, so their order does not matter. uptype keeps
                        // -1 when none match, for example for DECIMAL.
                        if(type == java.sql.Types.CHAR)
                            uptype = UserParameters.STRING_TYPE;
                        if(type == java.sql.Types.LONGVARCHAR)
                            uptype = UserParameters.LONG_STRING_TYPE;
                        if(type == java.sql.Types.VARCHAR)
                            uptype = UserParameters.STRING_TYPE;
                        if(type == java.sql.Types.INTEGER)
                            uptype = UserParameters.INTEGER_TYPE;
                        if(type == java.sql.Types.SMALLINT)
                            uptype = UserParameters.INTEGER_TYPE;
                        if(type == java.sql.Types.NUMERIC)
                        {
                            // NUMERIC splits on scale. A column of numeric(10,0) has scale 0 and
                            // becomes INTEGER_TYPE, while numeric(10,2) has scale 2 and becomes
                            // FLOAT_TYPE.
                            if(rsmd.getScale(i) == 0)
                                uptype = UserParameters.INTEGER_TYPE;
                            else
                                uptype = UserParameters.FLOAT_TYPE;
                        }
                        if(type == java.sql.Types.DOUBLE)
                            uptype = UserParameters.DOUBLE_TYPE;
                        if(type == java.sql.Types.TIMESTAMP)
                            uptype = UserParameters.DATE_TYPE;
                        if(type == java.sql.Types.DATE)
                            uptype = UserParameters.DATE_TYPE;
                        if(type == java.sql.Types.BIGINT)
                            uptype = UserParameters.LONG_TYPE;
                        // TIME columns are kept as strings, unlike DATE and TIMESTAMP, which both
                        // map to DATE_TYPE.
                        if(type == java.sql.Types.TIME)
                            uptype = UserParameters.STRING_TYPE;
                        if(type == java.sql.Types.REAL)
                            uptype = UserParameters.FLOAT_TYPE;
                        if(type == java.sql.Types.FLOAT)
                            uptype = UserParameters.FLOAT_TYPE;
                        if(type == java.sql.Types.BIT)
                            uptype = UserParameters.BOOLEAN_TYPE;

                        //-- default the type to string
                        if(uptype == -1)
                            uptype = UserParameters.STRING_TYPE;

                        Debug.println( " -- uptype --" + uptype);
                        //-- add in the new parameter of the mapped java type
                        //and make the column name, SQL actual parameter name
                        //and description be the column name:
                        schema.addParameter(colName, colName, label2,
                                uptype, colName, true);
                    }
                    //-- clean up obj references
                    rs.close();
                    stmt.close();
                }
                catch(SQLException q)
                {
                    // An SQLException raised while reading column metadata becomes a RespException
                    // carrying the driver's message.
                    Debug.printStackTrace(q);
                    throw new RespException(
                    "Could not retrieve columns from database: "+
                            q.getMessage());
                }
            }
        };
        // A fresh block is built on each call, so separate calls never share a schema field;
        // getSchema is read only after TimedExecutor.execute returns.
        GetSchemaTransBlock gstb = new GetSchemaTransBlock();
        TimedExecutor.execute(gstb);
        return gstb.getSchema();
    }
}
