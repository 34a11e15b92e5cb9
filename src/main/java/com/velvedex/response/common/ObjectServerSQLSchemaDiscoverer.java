/*
 * Discovers a table's columns by running a query that returns no rows and reading its result-set
 * metadata. It then maps each JDBC column type to a user parameter type. The work runs as a
 * TransBlock through TimedExecutor. Its UserParameters result is wrapped in
 * UserParametersWithDefaults, and the Serial and Tally columns are marked to be left out of insert
 * statements. Everything else about the schema is passed through unchanged.
 */
package com.velvedex.response.common;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.TimedExecutor;
import com.velvedex.common.util.TransBlock;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

/**
 *
 * Performs SQL schema discovery, but excludes the 'Tally' and 'Serial' fields
 * specially used by the ObjectServer from insert statements.
 *
 * @see SQLSchemaDiscoverer for complete descriptions of this class' methods.
 *
 */
public class ObjectServerSQLSchemaDiscoverer
    extends SQLSchemaDiscoverer {
  private static final String SERIAL = "Serial";
  private static final String TALLY = "Tally";

  /**
   * Selects every column under a condition that is never true, so the result carries column
   * metadata without any rows. For table events and trailer ";" the query is SELECT * FROM events
   * WHERE false;
   */
  protected String getDiscoveryQuery(String table, String trailer) throws
      Exception {
    return "SELECT * FROM " + table + " WHERE false" + trailer;
  }

  public UserParameters getTableSchema(final String driverName,
                                       final String[] table_urls,
                                       final String username, final String
                                       password, final String table,
                                       final String initstr,
                                       final boolean useSemiColon,
                                       final Properties props) throws Exception {


    // Wraps discovery in a TransBlock so TimedExecutor can run it; doit stores its output in
    // result, which getSchema hands back.
    class GetSchemaTransBlock
        extends TransBlock {
      UserParameters result;

      public String getDescription() {
        return "Discover Table Schema";
      }

      public UserParameters getSchema() {
        return result;
      }

      public void doit() throws Exception {
        JDBCVirtualConnection con =
            getConnection(driverName, table_urls, username, password, props);

        JDBCVirtualStatement jvs = null;
        String trailer = "";
        if (useSemiColon) {
          trailer = ";";
        }

        // The optional init statement runs first on the same connection, so any session state it
        // sets is in place for the discovery query; null or empty skips it.
        if (initstr != null && !initstr.equals("")) {
          jvs = con.createStatement();
          jvs.execute(initstr);
          // If an error occurs, an exception will be thrown
          // automatically.

          jvs.close();
        }

        // Run a query returning no rows and read the column metadata.
        ResultSet r;
        JDBCVirtualStatement jvs_discover = null;
        ResultSetMetaData rsmd;
        try {
          // Any failure while creating or running the query reaches the outer catch and is
          // rethrown as a RespException that carries the original message.
          String stmt = getDiscoveryQuery(table, trailer);

          jvs_discover = con.createStatement();
          try {
            r = jvs_discover.executeQuery(stmt);
            rsmd = r.getMetaData();
          }
          catch (Exception ex2) {
            // close the statement before rethrowing
            Debug.printStackTrace(ex2);
            // The statement is closed here because the closes further down are not reached on this
            // path.
            jvs_discover.close();
            throw ex2;
          }

        }
        catch (Exception ex1) {
          throw new RespException("Could not discover schema for table '" +
                                  table +
                                  "'.  " +
                                  "Please check the database type, location, username " +
                                  "and password.  For more information, consult the documentation." +
                                  "  It is also possible that the specified database is not " +
                                  "compatible with auto schema discovery.  \n "
                                  + "Possible problem: " + ex1.getMessage());
        }

        result = new UserParameters();

        try {
          int n = rsmd.getColumnCount();
          // JDBC metadata columns are numbered from 1, so i runs from 1 to n inclusive.
          for (int i = 1; i < n + 1; ++i) {
            String columnName = rsmd.getColumnName(i).trim();
            String columnLabel = rsmd.getColumnLabel(i).trim();
            int type = rsmd.getColumnType(i);
            // map JDBC column types to user parameter type ids;
            // unmapped types (-1) fall back to 0
            int t = -1;
            // Each test is checked on its own, and at most one can match. VARCHAR and CHAR map to
            // STRING_TYPE, LONGVARCHAR maps to LONG_STRING_TYPE, and INTEGER, NUMERIC and BIGINT
            // map to INTEGER_TYPE. A NUMERIC column with decimals is therefore still typed as an
            // integer.
            if (type == Types.VARCHAR) {
              t = UserParameters.STRING_TYPE;
            }
            if (type == Types.LONGVARCHAR) {
              t = UserParameters.LONG_STRING_TYPE;
            }

            if (type == Types.CHAR) {
              t = UserParameters.STRING_TYPE;
            }

            if (type == Types.INTEGER) {
              t = UserParameters.INTEGER_TYPE;
            }
            if (type == Types.NUMERIC) {
              t = UserParameters.INTEGER_TYPE;
            }
            if (type == Types.BIGINT) {
              t = UserParameters.INTEGER_TYPE;
            }

            // Any other JDBC type, such as TIMESTAMP or DOUBLE, is treated as STRING_TYPE.
            if (t == -1) {
              t = UserParameters.STRING_TYPE;
            }

            result.addParameter(columnName,
                                       columnName, columnLabel,
                                       t, columnName,
                                       true);
          }
          r.close();
          jvs_discover.close();

        }
        catch (SQLException ex) {
          // Metadata read failures are logged and rethrown as RespException, so callers see one
          // exception type for discovery problems.
          Debug.printStackTrace(ex);
          throw new RespException("Could not retrieve columns from database: " +
                                  ex.getMessage());
        }


      }
    }

    GetSchemaTransBlock get = new GetSchemaTransBlock();
    TimedExecutor.execute(get);
    // result is assigned inside doit and is read here only after execute has returned.
    UserParameters result = get.getSchema();
    UserParametersWithDefaults userParameters = new UserParametersWithDefaults(
        result);
    String pnames[] = userParameters.getUserParameterNames();
    boolean excluded[] = new boolean[userParameters.getNumParameters()];
    for (int i = 0; i < userParameters.getNumParameters(); i++) {
      // Matching is exact and case sensitive, so a column reported as serial or TALLY is not
      // excluded. Both columns stay in the schema but are left out of generated inserts.
      if (pnames[i].equals(SERIAL)) {
        excluded[i] = true;
      }
      if (pnames[i].equals(TALLY)) {
        excluded[i] = true;
      }
    }
    userParameters.setExcludeFromInsertStatement(excluded);

    return userParameters;
  }

}
