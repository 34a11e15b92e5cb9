/*
 * Reads domain records with their ObjectServer names, and reads and writes per-domain control
 * service settings, all in the "ncp" database reached through ConnectionPool. Every public method
 * borrows a connection, runs one or two SQL statements, and in its finally block closes the
 * statement and hands the connection back. Domain reads join the domains and objectServers tables
 * and fold the one-row-per-ObjectServer result into one DomainBean per domain. The control service
 * methods first make sure the ctrlServiceData table exists, creating it on demand. Errors are
 * printed to standard error and turned into null, false or a partial list instead of being thrown.
 */
package com.velvedex.precision.common;

import com.velvedex.precision.common.bean.CtrlServiceBean;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.common.bean.ListBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

/**
 * Data Access Object for retrieving Precision domain meta data.
 */
public class DomainDAO {

  // ----------------------------------------------------------------------------------
  // ------------------------------- BEGIN NCP SCHEMA ---------------------------------
  // ----------------------------------------------------------------------------------

  private static final String NCP_DATABASE = "ncp";
  /**
   * Table names, used without a database prefix in queries because each connection is taken for
   * the ncp database.
   */
  private static final String DOMAINS_TABLE = "domains";
  private static final String OBJECTSERVERS_TABLE = "objectServers";
  private static final String CTRLSERVICEDATA_TABLE = "ctrlServiceData";

  /**
   * Column names, shared by the SQL text and the ResultSet lookups so both refer to the same
   * column.
   */
  private static final String DOMAIN_NAME = "DomainName";
  private static final String DATABASE_NAME = "DatabaseName";
  private static final String WEBTOP_DATASOURCE = "WebtopDataSource";
  private static final String DOMAIN_HOST = "DomainHost";
  private static final String DOMAIN_PORT = "DomainPort";
  private static final String LAST_UPDATED = "LastUpdated";
  private static final String OBJECTSERVER_NAME = "ObjectServerName";
  private static final String SERVICE = "service";
  private static final String DEBUG = "debug";
  private static final String LATENCY = "latency";
  private static final String RETRY_COUNT = "retryCount";
  private static final String LOG_FILE = "logFile";

  /**
   * Composite primary key on (DomainName, Service) allows at most one settings row per domain and
   * service; the foreign key with ON DELETE CASCADE removes a domain's rows here when the domain
   * row is deleted.
   */
  private static final String CREATE_NCP_CTRLSERVICEDATA =
    "CREATE TABLE " + NCP_DATABASE + "." + CTRLSERVICEDATA_TABLE + "(" +
      DOMAIN_NAME + " varchar(32) NOT NULL," +
      "Service varchar(32) NOT NULL," +
      "Debug int(11) NOT NULL," +
      "Latency int(11) NOT NULL," +
      "RetryCount int(11) NOT NULL," +
      "LogFile varchar(255) NOT NULL," +
      "INDEX " + DOMAIN_NAME + "_Idx(" + DOMAIN_NAME + ")," +
      "CONSTRAINT ctrlServiceData_pk PRIMARY KEY (" + DOMAIN_NAME + ", Service)," +
      "CONSTRAINT ctrlServiceData_fk FOREIGN KEY (" + DOMAIN_NAME + ") REFERENCES " +
        DOMAINS_TABLE + "(" + DOMAIN_NAME + ") ON DELETE CASCADE" +
    ") TYPE=INNODB;";

  // ----------------------------------------------------------------------------------
  // ------------------------------- END NCP SCHEMA -----------------------------------
  // ----------------------------------------------------------------------------------


  /**
   * Retrieve a list of configured domains together with their ObjectServers.
   * @return A list of DomainBeans
   */
  public static ListBean getDomainList() {
    // The map groups joined rows by domain name, so a domain with three ObjectServers yields one
    // bean holding three names, not three beans.
    ListBean listBean  = new ListBean();
    HashMap domainMap = new HashMap();

    Connection connection = null;
    Statement statement = null;
    try {
      connection = ConnectionPool.getConnection(NCP_DATABASE);

      statement = connection.createStatement();
      // An inner join, so a domain with no row in objectServers never appears in the result.
      String sql = "SELECT * FROM " + DOMAINS_TABLE + ", " + OBJECTSERVERS_TABLE +
                   " WHERE " + DOMAINS_TABLE + "." + DOMAIN_NAME + " = " +
                   OBJECTSERVERS_TABLE + "." + DOMAIN_NAME;
      ResultSet resultSet = statement.executeQuery(sql);

      while (resultSet.next()) {
        String domainName = resultSet.getString(DOMAIN_NAME);
        // The first row seen for a domain builds its bean from the domain columns; later rows for
        // the same domain only add their ObjectServer name.
        DomainBean bean = (DomainBean)domainMap.get(domainName);
        if (bean == null) {
          bean = new DomainBean(
            domainName,
            resultSet.getString(DATABASE_NAME),
            resultSet.getTimestamp(LAST_UPDATED),
            resultSet.getString(WEBTOP_DATASOURCE),
            resultSet.getString(DOMAIN_HOST),
            resultSet.getInt(DOMAIN_PORT));
          domainMap.put(domainName, bean);
        }
        bean.addObjectServer(resultSet.getString(OBJECTSERVER_NAME));
      }
    }
    catch (Exception e) {
      // The exception is swallowed, so the caller still gets a list holding whatever domains were
      // read before the failure, possibly empty.
      System.err.println("Unable to get domain list");
      e.printStackTrace(); 
    }
    finally {
      // Closing the statement before returning the connection also releases its result set, which
      // is never closed on its own.
      closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }

    // HashMap iteration order is unspecified, so the list order is not stable between calls.
    listBean.addAll(domainMap.values());
    return listBean;
  }

  /** 
   * Retrieve a domain based on its domain name
   * @param domain The name of the domain to return
   * @return A DomainBean
   */
  public static DomainBean getDomainDetailsFromDomain(String domain) {
    // Same join as getDomainList, narrowed by one bound parameter on the domain name, so at most
    // one domain's rows come back.
    StringBuffer sqlBuffer = new StringBuffer();
    sqlBuffer.append("SELECT * FROM ");
    sqlBuffer.append(DOMAINS_TABLE);
    sqlBuffer.append(", ");
    sqlBuffer.append(OBJECTSERVERS_TABLE);
    sqlBuffer.append(" WHERE ");
    sqlBuffer.append(DOMAINS_TABLE);
    sqlBuffer.append(".");
    sqlBuffer.append(DOMAIN_NAME);
    sqlBuffer.append(" = ");
    sqlBuffer.append(OBJECTSERVERS_TABLE);
    sqlBuffer.append(".");
    sqlBuffer.append(DOMAIN_NAME);
    sqlBuffer.append(" AND ");
    sqlBuffer.append(DOMAINS_TABLE);
    sqlBuffer.append(".");
    sqlBuffer.append(DOMAIN_NAME);
    sqlBuffer.append(" = ?");

    return getDomainDetails(sqlBuffer.toString(), domain);
  }

  /** 
   * Retrieve a domain which has a configured objectserver 
   * @param objectServer The name of an ObjectServer configured against the desired domain
   * @return A DomainBean
   */
  public static DomainBean getDomainDetailsFromObjectServer(String objectServer) {
    StringBuffer sqlBuffer = new StringBuffer();
    sqlBuffer.append("SELECT * FROM ");
    sqlBuffer.append(DOMAINS_TABLE);
    sqlBuffer.append(", ");
    sqlBuffer.append(OBJECTSERVERS_TABLE);
    sqlBuffer.append(" WHERE ");
    sqlBuffer.append(DOMAINS_TABLE);
    sqlBuffer.append(".");
    sqlBuffer.append(DOMAIN_NAME);
    sqlBuffer.append(" = ");
    sqlBuffer.append(OBJECTSERVERS_TABLE);
    sqlBuffer.append(".");
    sqlBuffer.append(DOMAIN_NAME);
    sqlBuffer.append(" AND ");
    // The filter sits on the ObjectServer column, so only the joined rows for that ObjectServer
    // match and the returned bean lists just those names, not every ObjectServer of the domain.
    sqlBuffer.append(OBJECTSERVER_NAME);
    sqlBuffer.append(" = ?");

    return getDomainDetails(sqlBuffer.toString(), objectServer);
  }

  /** Helper method to retrieve DomainBean; the single query parameter is bound to value. */
  private static DomainBean getDomainDetails(String sql, String value) {
    DomainBean bean = null;
    Connection connection = null;
    PreparedStatement statement = null;
    try {
      connection = ConnectionPool.getConnection("ncp");

      statement = connection.prepareStatement(sql);
      // String.valueOf turns a null argument into the text "null", so the query runs and matches
      // that literal instead of failing.
      statement.setString(1, String.valueOf(value));
      ResultSet resultSet = statement.executeQuery();

      // Every row belongs to the same domain for both callers' queries, so the bean is built once
      // and each row contributes one ObjectServer name.
      while (resultSet.next()) {
        if (bean == null) {
          bean = new DomainBean(
            resultSet.getString(DOMAIN_NAME),
            resultSet.getString(DATABASE_NAME),
            resultSet.getTimestamp(LAST_UPDATED),
            resultSet.getString(WEBTOP_DATASOURCE),
            resultSet.getString(DOMAIN_HOST),
            resultSet.getInt(DOMAIN_PORT));
        }
        bean.addObjectServer(resultSet.getString(OBJECTSERVER_NAME));
      }
    }
    catch (Exception e) {
      System.err.println("Unable to get domain details for query:");
      System.err.println(sql);
      e.printStackTrace();
    }
    finally {
      closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }

    // Null when no row matched or when the query failed; callers cannot tell the two apart.
    return bean;
  }

  /** 
   * Retrieve CtrlServiceBean based on a domain name and service name.
   * @param domainName The name of the domain.
   * @param service The name of the service.
   * @return A CtrlServiceBean with meta data about the specified service running on the specified domain:
   *  debug, latency, retryCount, logFile.
   */
  public static CtrlServiceBean getCtrlServiceData(String domainName, String service) {
    CtrlServiceBean bean = null;
    // Runs on every call, borrowing and returning its own connection before this method takes
    // another.
    ensureCtrlServiceDataTableExists();
    Connection connection = null;
    PreparedStatement statement = null;

    try {
      connection = ConnectionPool.getConnection(NCP_DATABASE);

      StringBuffer sql = new StringBuffer();
      sql.append("SELECT * FROM ");
      sql.append(CTRLSERVICEDATA_TABLE);
      sql.append(" WHERE ");
      sql.append(DOMAIN_NAME);
      sql.append(" = ?");
      sql.append(" AND ");
      sql.append(SERVICE);
      sql.append(" = ?");

      statement = connection.prepareStatement(sql.toString());
      statement.setString(1, String.valueOf(domainName));
      statement.setString(2, String.valueOf(service));
      ResultSet resultSet = statement.executeQuery();

      // The primary key allows at most one matching row, so reading only the first is enough.
      if (resultSet.next()) {
        // The service name comes from the argument rather than the row; the remaining fields are
        // copied from the matching columns.
        bean = new CtrlServiceBean(service);
        bean.setDebug(resultSet.getInt(DEBUG));
        bean.setLatency(resultSet.getInt(LATENCY));
        bean.setRetryCount(resultSet.getInt(RETRY_COUNT));
        bean.setLogFile(resultSet.getString(LOG_FILE));
      }
    }
    catch (Exception e) {
      System.err.println("Unable to get ctrl service data for domain " + domainName +
                         " on service " + service);
      e.printStackTrace(); 
    }
    finally {
      closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }
    // Null when no settings are stored for this pair or when the lookup failed.
    return bean;
  }

  /** 
   * Persist a CtrlServiceBean into the backend database. 
   * @param domainName The name of the domain.
   * @param bean The CtrlServiceBean to save.
   * @return true when saved, false when a database error stopped the save.
   */
  public static boolean saveCtrlServiceData(String domainName, CtrlServiceBean bean) {
    boolean saved = false;
    ensureCtrlServiceDataTableExists();
    Connection connection = null;
    PreparedStatement deleteStatement = null;
    PreparedStatement insertStatement = null;

    try {
      connection = ConnectionPool.getConnection(NCP_DATABASE);

      // Firstly, delete any existing data for the specified domain on the specified ctrl service
      StringBuffer deleteSql = new StringBuffer();
      deleteSql.append("DELETE FROM ");
      deleteSql.append(CTRLSERVICEDATA_TABLE);
      deleteSql.append(" WHERE ");
      deleteSql.append(DOMAIN_NAME);
      deleteSql.append(" = ?");
      deleteSql.append(" AND ");
      deleteSql.append(SERVICE);
      deleteSql.append(" = ?");
      deleteStatement = connection.prepareStatement(deleteSql.toString());
      deleteStatement.setString(1, String.valueOf(domainName));
      // A null bean throws here, inside the try, so the call prints the error and returns false.
      deleteStatement.setString(2, String.valueOf(bean.getService()));
      deleteStatement.executeUpdate();

      // Insert data into the database
      StringBuffer insertSql = new StringBuffer();
      insertSql.append("INSERT INTO ");
      insertSql.append(CTRLSERVICEDATA_TABLE);
      insertSql.append(" (");
      insertSql.append(DOMAIN_NAME);
      insertSql.append(", ");
      insertSql.append(SERVICE);
      insertSql.append(", ");
      insertSql.append(DEBUG);
      insertSql.append(", ");
      insertSql.append(LATENCY);
      insertSql.append(", ");
      insertSql.append(RETRY_COUNT);
      insertSql.append(", ");
      insertSql.append(LOG_FILE);
      // The trailing semicolon is part of the statement text sent to the driver.
      insertSql.append(") VALUES (?, ?, ?, ?, ?, ?);");
      insertStatement = connection.prepareStatement(insertSql.toString());
      insertStatement.setString(1, String.valueOf(domainName));
      insertStatement.setString(2, String.valueOf(bean.getService()));
      // The int settings are bound as strings, leaving the conversion to the integer columns to
      // the database; a debug of 2 is sent as "2".
      insertStatement.setString(3, String.valueOf(bean.getDebug()));
      insertStatement.setString(4, String.valueOf(bean.getLatency()));
      insertStatement.setString(5, String.valueOf(bean.getRetryCount()));
      insertStatement.setString(6, String.valueOf(bean.getLogFile()));
      insertStatement.executeUpdate();
      // Set only after the insert returns, so a failure in either statement leaves false. The two
      // statements run one after the other with no explicit transaction shown, so a failed insert
      // can follow a completed delete.
      saved = true;
    }
    catch (Exception e) {
      System.err.println("Unable to save ctrl service data for domain " + domainName);
      e.printStackTrace(); 
    }
    finally {
      // Both statements are closed independently; a null from an early failure is ignored by
      // closeQuietly.
      closeQuietly(deleteStatement);
      closeQuietly(insertStatement);
      ConnectionPool.returnConnection(connection);
    }
    return saved;
  }

  /** Checks whether the ncp.ctrlServiceData table exist and creates it if not. */
  private static void ensureCtrlServiceDataTableExists() {
    Connection connection = null;
    Statement statement = null;
    try {
      connection = ConnectionPool.getConnection(NCP_DATABASE);
      statement = connection.createStatement();
      // "show tables" lists the tables of the connection's current database, one name per row in
      // column 1.
      ResultSet resultSet = statement.executeQuery("show tables");

      boolean exists = false;
      // The loop reads every row even after a match; the comparison is exact and case-sensitive.
      while (resultSet.next()) {
        if (resultSet.getString(1).equals(CTRLSERVICEDATA_TABLE)) {
          exists = true;
        }
      }

      if (!exists) {
        // Runs on the same statement, which is safe here because the table list has already been
        // fully read.
        statement.executeUpdate(CREATE_NCP_CTRLSERVICEDATA);
      }
    }
    catch (Exception e) {
      // Failures are swallowed, so the calling method goes on to its own query, which then fails
      // and reports separately if the table is still absent.
      System.err.println("Error finding/creating ncp.ctrlServiceData table");
      e.printStackTrace(); 
    }
    finally {
      closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }
  }

  /** Closes a statement, and with it any open result set, ignoring a null. */
  public static void closeQuietly(Statement statement) {
    // Null is accepted because the callers' finally blocks run even when the statement was never
    // created.
    if (statement != null) {
      try {
        statement.close();
      }
      catch (Exception e) {
        // Close errors are printed rather than thrown, so the caller's finally block still reaches
        // returnConnection.
        e.printStackTrace();
      }
    }
  }

}
