/*
 * Discovers a table's column layout over JDBC and turns it into parameter definitions.
 * getTableSchema builds a local TransBlock whose doit opens a connection through the inherited
 * getConnection, optionally runs an init query, runs the inherited discovery query and reads the
 * result set's metadata column by column into a UserParameters. The block is run through
 * TimedExecutor. Its schema is then wrapped in UserParametersWithDefaults, where a column named
 * SERIAL is excluded from insert statements.
 */
package com.velvedex.response.common;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.TimedExecutor;
import com.velvedex.common.util.TransBlock;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Properties;

public class V4SQLSchemaDiscoverer extends SQLSchemaDiscoverer {

    public V4SQLSchemaDiscoverer () {
    }

    /**
     * The parameters are final because the local block class reads them from inside doit.
     */
    public UserParameters getTableSchema (
        final String driver,
        final String[] backends,
        final String username,
        final String pw,
        final String table,
        final String init_query,
        final boolean semicolonized,
        final Properties connProps
    ) throws Exception {
        // schema stays null until doit reaches the metadata loop, so getSchema returns null if
        // doit stopped earlier.
        class GetSchemaTransBlock extends TransBlock {
            UserParameters schema;

            public String getDescription () {
                return "Discover Table Schema";
            }

            public UserParameters getSchema () {
                return schema;
            }

            public void doit () throws Exception {
                JDBCVirtualConnection c = V4SQLSchemaDiscoverer.this.getConnection(
                    driver,
                    backends,
                    username,
                    pw,
                    connProps
                );
                ResultSetMetaData mdata;
                String driver_specific_query_term = "";
                JDBCVirtualStatement jvs;

                // With semicolonized set, ";" is handed to getDiscoveryQuery as the terminating
                // term; otherwise the term is empty.
                if (semicolonized)
                    driver_specific_query_term = ";";
                // A null or empty init_query is skipped. Otherwise it runs on the same connection
                // before discovery, and a failure here propagates as is rather than as the
                // RespException below.
                if (init_query != null && !init_query.equals("")) {
                    jvs = c.createStatement();
                    jvs.execute(init_query);
                    jvs.close();
                }

                try {
                    String query = V4SQLSchemaDiscoverer.this.getDiscoveryQuery(table, driver_specific_query_term);

                    jvs = c.createStatement();
                    try {
                        // Only the metadata is used and no rows are read. On failure the statement
                        // is closed and the exception rethrown for the outer catch to wrap, so
                        // mdata is always assigned when control reaches the loop.
                        mdata = jvs.executeQuery(query).getMetaData();
                    }
                    catch (Exception exc) {
                        Debug.printStackTrace(exc);
                        jvs.close();
                        throw exc;
                    }
                }
                catch (Exception exc4) {
                    // Wraps any failure in building or running the query in a RespException
                    // carrying the cause's message; the stack trace is printed only when
                    // executeQuery itself failed.
                    throw new RespException(
                        "Could not discover schema for table '"
                            + table
                            + "'.  Please check the database type, location, username and password.  "
                            + "For more information, consult the documentation.  "
                            + "It is also possible that the specified database is not compatible "
                            + "with auto schema discovery.  \n "
                            + "Possible problem: "
                            + exc4.getMessage()
                    );

                }
                schema = new UserParameters();
                try {
                    int col_count = mdata.getColumnCount();
                    String col_name, col_label;
                    int col_type, pcol_type;

                    // JDBC numbers columns from 1, so for a three-column result col runs 1, 2, 3.
                    for (int col = 1; col < col_count + 1; col++) {
                        // Surrounding spaces are dropped, so a name "ID  " is stored as "ID".
                        col_name = mdata.getColumnName(col).trim();
                        col_label = mdata.getColumnLabel(col).trim();
                        col_type = mdata.getColumnType(col);

                        // We don't support column-label being different from column name,
                        // but we at least try to get the label

                        // map JDBC column types to parameter types; unknown types fall back to 0
                        pcol_type = -1;
                        // CHAR and VARCHAR both become strings, NUMERIC becomes an integer
                        // whatever its scale, and DATE, TIME and TIMESTAMP all become dates.
                        if (col_type == java.sql.Types.VARCHAR)
                            pcol_type = UserParameters.STRING_TYPE;
                        if (col_type == java.sql.Types.LONGVARCHAR)
                            pcol_type = UserParameters.LONG_STRING_TYPE; // consider these text
                        if (col_type == java.sql.Types.CHAR)
                            pcol_type = UserParameters.STRING_TYPE;
                        if (col_type == java.sql.Types.INTEGER)
                            pcol_type = UserParameters.INTEGER_TYPE;
                        if (col_type == java.sql.Types.NUMERIC)
                            pcol_type = UserParameters.INTEGER_TYPE;
                        if (col_type == java.sql.Types.BIGINT)
                            pcol_type = UserParameters.LONG_TYPE;
                        if (col_type == java.sql.Types.DATE)
                            pcol_type = UserParameters.DATE_TYPE;
                        if (col_type == java.sql.Types.TIME)
                            pcol_type = UserParameters.DATE_TYPE;
                        if (col_type == java.sql.Types.TIMESTAMP)
                            pcol_type = UserParameters.DATE_TYPE;
                        // Any JDBC type not matched above, such as DOUBLE, is stored as a string
                        // type.
                        if (pcol_type == -1)
                            pcol_type = UserParameters.STRING_TYPE;

                        // The trimmed column name fills every name slot and only the label can
                        // differ.
                        schema.addParameter(col_name, col_name, col_label, pcol_type, col_name, true);

                    }

                    // The connection is closed only after every column has been read, since the
                    // metadata belongs to a result set on it.
                    c.close();
                }
                catch (SQLException exc5) {
                    Debug.printStackTrace(exc5);
                    throw new RespException("Could not retrieve columns from database: " + exc5.getMessage());
                }

            }
        }
        ;
        GetSchemaTransBlock tb = new GetSchemaTransBlock();

        // TimedExecutor runs the block's doit; the schema is read from the block afterwards.
        TimedExecutor.execute(tb);
        UserParameters u = tb.getSchema();
        UserParametersWithDefaults majestyk = new UserParametersWithDefaults(u);
        String[] p = majestyk.getUserParameterNames();
        // Marks line up by index with the names: for ID, SERIAL, NAME they are false, true, false.
        // The match is exact and case-sensitive, so "serial" is not excluded.
        boolean[] exclusion_marks = new boolean[majestyk.getNumParameters()];
        for (int i = 0; i < majestyk.getNumParameters(); i++)
            if (p[i].equals("SERIAL"))
                exclusion_marks[i] = true;
        majestyk.setExcludeFromInsertStatement(exclusion_marks);
        return majestyk;
    }
}
