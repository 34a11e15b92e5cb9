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
                String endOfQuery = "";

                if (useSemicolon)
                    endOfQuery = ";";

                if (initStr != null && !initStr.equals("")) {
                    statement = connection.createStatement();

                    statement.execute(initStr);
                    statement.close();
                }

                try {
                    String query = InformixSQLSchemaDiscoverer.this.getDiscoveryQuery(table, endOfQuery);

                    statement = connection.createStatement();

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

                schema = new UserParameters();

                String columnName = null;
                String columnLabel = null;
                int columnType = -1;

                // map each column's JDBC type to a parameter type
                try {
                    int columns = metaData.getColumnCount();

                    for (int i = 1; i < columns + 1; i++) {
                        columnName = metaData.getColumnName(i).trim();
                        columnLabel = metaData.getColumnLabel(i).trim();
                        columnType = metaData.getColumnType(i);

                        int uuType = -1;

                        if (columnType == Types.VARCHAR) {
                            uuType = 0;
                        }

                        if (columnType == Types.LONGVARCHAR)
                            uuType = 11;

                        if (columnType == Types.JAVA_OBJECT)
                            uuType = 11;

                        if (columnType == Types.CHAR)
                            uuType = 0;

                        if (columnType == Types.INTEGER)
                            uuType = 2;

                        if (columnType == Types.SMALLINT)
                            uuType = 2;

                        if (columnType == Types.NUMERIC) {
                            if (metaData.getScale(i) == 0)
                                uuType = 2;
                            else
                                uuType = 7;
                        }
                        if (columnType == Types.REAL)
                            uuType = 7;

                        if (columnType == Types.BIGINT)
                            uuType = 6;

                        if (columnType == Types.DATE)
                            uuType = 9;

                        if (columnType == Types.TIME)
                            uuType = 0;

                        if (columnType == Types.TIMESTAMP)
                            uuType = 9;

                        if (columnType == Types.FLOAT)
                            uuType = 7;

                        if (columnType == Types.DOUBLE)
                            uuType = 8;

                        if (columnType == Types.DECIMAL)
                            uuType = 8;

                        if (columnType == Types.BIT)
                            uuType = 10;

                        if (columnType == Types.OTHER &&
                            (metaData.getColumnTypeName(i)).equals("boolean"))
                            uuType = 10;

                        if (uuType == -1)
                            uuType = 0;

                        schema.addParameter
                            (columnName, columnName, columnLabel, uuType,
                            columnName, true);
                    }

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

        GetSchemaTransBlock schemaTransBlock = new GetSchemaTransBlock();

        TimedExecutor.execute(schemaTransBlock);

        return schemaTransBlock.getSchema();
    }
}
