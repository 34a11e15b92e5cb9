/*
 * Discovers a table's columns by running a discovery query on a connection from the superclass and
 * turning the result set metadata into a UserParameters schema. The work runs in a local
 * TransBlock that is handed to TimedExecutor.execute, and the schema it builds is read back
 * afterwards. Inside the block the steps run in order: an optional init statement, then the
 * discovery query, then a mapping of each column's JDBC type to a parameter type. A failure while
 * running the query and a failure while reading column metadata each become a RespException, with
 * different messages.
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

public class InformixSQLSchemaDiscoverer extends SQLSchemaDiscoverer {

    public UserParameters getTableSchema
        (final String driverName, final String[] urls, final String username,
        final String password, final String table,

        // optionally to be executed first
        final String initStr,
        // if true, add a semicolon to the SQL
        final boolean useSemicolon, final Properties props) throws Exception {
        // The local class captures the final parameters and keeps its result in the schema field,
        // which getSchema returns once doit has run.
        class GetSchemaTransBlock extends TransBlock {
            UserParameters schema;

            public String getDescription() {
                return "Discover Table Schema";
            }

            public UserParameters getSchema() {
                return schema;
            }

            public void doit() throws Exception {
                JDBCVirtualConnection connection =
                    InformixSQLSchemaDiscoverer.this.getConnection(driverName, urls, username, password, props);
                ResultSet rs = null;
                JDBCVirtualStatement statement = null;
                ResultSetMetaData metaData = null;
                // This suffix is passed to getDiscoveryQuery and is either empty or ";".
                String endOfQuery = "";

                if (useSemicolon)
                    endOfQuery = ";";

                // The init string runs on its own statement, which is closed before the discovery
                // statement is created; a null or empty string skips this step. Any exception here
                // is outside the try below, so it is not wrapped in the explanatory RespException.
                if (initStr != null && !initStr.equals("")) {
                    statement = connection.createStatement();

                    statement.execute(initStr);
                    statement.close();
                }

                try {
                    String query = InformixSQLSchemaDiscoverer.this.getDiscoveryQuery(table, endOfQuery);

                    statement = connection.createStatement();

                    // The inner catch prints the stack trace and closes the statement before
                    // rethrowing. The outer catch then wraps that exception, and also any failure
                    // from getDiscoveryQuery or createStatement, in one message that includes the
                    // cause.
                    try {
                        rs = statement.executeQuery(query);
                        metaData = rs.getMetaData();
                    }
                    catch (Exception ex) {
                        Debug.printStackTrace(ex);
                        statement.close();

                        throw ex;
                    }
                }
                catch (Exception ex) {
                    throw new RespException
                        ("Could not discover schema for table '"
                            + table + 
                            "'.  Please check the database type, location, "
                            + "username and password.  For more information, "
                            + "consult the documentation.  It is also "
                            + "possible that the specified database is not "
                            + "compatible with auto schema discovery.  "
                            + "\n Possible problem: " + ex.getMessage());
                }

                // The schema object is only created once the query and its metadata were obtained.
                schema = new UserParameters();

                String columnName = null;
                String columnLabel = null;
                int columnType = -1;

                // map each column's JDBC type to a parameter type
                try {
                    int columns = metaData.getColumnCount();

                    // JDBC column indexes start at 1, so for 3 columns i takes the values 1, 2 and
                    // 3.
                    for (int i = 1; i < columns + 1; i++) {
                        columnName = metaData.getColumnName(i).trim();
                        columnLabel = metaData.getColumnLabel(i).trim();
                        columnType = metaData.getColumnType(i);

                        // -1 means "not mapped yet". Each check below compares against a different
                        // Types constant, so at most one of them assigns a type.
                        int uuType = -1;

                        if (columnType == Types.VARCHAR) {
                            uuType = UserParameters.STRING_TYPE;
                        }

                        if (columnType == Types.LONGVARCHAR)
                            uuType = UserParameters.CLOB_TYPE;

                        if (columnType == Types.JAVA_OBJECT)
                            uuType = UserParameters.CLOB_TYPE;

                        if (columnType == Types.CHAR)
                            uuType = UserParameters.STRING_TYPE;

                        if (columnType == Types.INTEGER)
                            uuType = UserParameters.INTEGER_TYPE;

                        if (columnType == Types.SMALLINT)
                            uuType = UserParameters.INTEGER_TYPE;

                        // Scale decides the type, so NUMERIC(10,0) becomes INTEGER_TYPE and
                        // NUMERIC(10,2) becomes FLOAT_TYPE. DECIMAL, further down, always maps to
                        // DOUBLE_TYPE.
                        if (columnType == Types.NUMERIC) {
                            if (metaData.getScale(i) == 0)
                                uuType = UserParameters.INTEGER_TYPE;
                            else
                                uuType = UserParameters.FLOAT_TYPE;
                        }
                        if (columnType == Types.REAL)
                            uuType = UserParameters.FLOAT_TYPE;

                        if (columnType == Types.BIGINT)
                            uuType = UserParameters.LONG_TYPE;

                        if (columnType == Types.DATE)
                            uuType = UserParameters.DATE_TYPE;

                        // TIME is kept as a string, while TIMESTAMP, like DATE, maps to DATE_TYPE.
                        if (columnType == Types.TIME)
                            uuType = UserParameters.STRING_TYPE;

                        if (columnType == Types.TIMESTAMP)
                            uuType = UserParameters.DATE_TYPE;

                        if (columnType == Types.FLOAT)
                            uuType = UserParameters.FLOAT_TYPE;

                        if (columnType == Types.DOUBLE)
                            uuType = UserParameters.DOUBLE_TYPE;

                        if (columnType == Types.DECIMAL)
                            uuType = UserParameters.DOUBLE_TYPE;

                        if (columnType == Types.BIT)
                            uuType = UserParameters.BOOLEAN_TYPE;

                        // An OTHER column only counts as boolean when its type name equals
                        // "boolean" exactly, since the comparison is case-sensitive.
                        if (columnType == Types.OTHER &&
                            (metaData.getColumnTypeName(i)).equals("boolean"))
                            uuType = UserParameters.BOOLEAN_TYPE;

                        // Any type not matched above, for example BLOB, falls back to STRING_TYPE.
                        if (uuType == -1)
                            uuType = UserParameters.STRING_TYPE;

                        // The trimmed column name fills three of the arguments and the trimmed
                        // label fills one.
                        schema.addParameter
                            (columnName, columnName, columnLabel, uuType,
                            columnName, true);
                    }

                    // The result set and statement are closed only when every column was read
                    // without error.
                    rs.close();
                    statement.close();
                }
                catch (SQLException ex) {
                    Debug.printStackTrace(ex);

                    throw new RespException
                        ("Could not retrieve columns from database: "
                            + ex.getMessage());
                }
            }
        }

        // The block is built, then run, then its schema is returned.
        GetSchemaTransBlock schemaTransBlock = new GetSchemaTransBlock();

        TimedExecutor.execute(schemaTransBlock);

        return schemaTransBlock.getSchema();
    }
}
