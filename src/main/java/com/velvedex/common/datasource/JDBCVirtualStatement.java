/*
 * Runs SQL text on connections from a JDBCVirtualConnection: each execute, executeQuery or
 * executeUpdate call loads one of three reusable executors and passes it to tryAndRetry.
 * tryAndRetry picks a connection, runs the executor under TimedExecutor and hands the connection
 * back with doneWith. On any failure other than SQLDataSourceException it invalidates that
 * connection and runs the executor once more on another one. The executors share the outer stmt
 * field, which holds the statement created by the latest attempt, and close() acts on that one
 * only. Executors and their results are instance fields, so each call overwrites the previous
 * call's result and statement.
 */
package com.velvedex.common.datasource;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.TimedExecutor;
import com.velvedex.common.util.TransBlock;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Wraps a Java SQL Statement, retrying an operation once on another connection
 *  when it fails.
 */
public class JDBCVirtualStatement {

    static int numRetries = 1;

    protected JDBCVirtualConnection vcon;

    Statement stmt;

    /**
     * Created once per virtual statement and reused for every call, so a result must be read
     * before the next call on this statement.
     */
    BooleanExecutor booleanExecutor = new BooleanExecutor();
    ResultSetExecutor resultSetExecutor = new ResultSetExecutor();
    UpdateExecutor updateExecutor = new UpdateExecutor();

    /**
     * Set at the start of every tryAndRetry, so it reflects the most recent call even if that call
     * failed.
     */
    JDBCExecutor lastExecutor;
    static int timeoutS;
    static boolean debugMode = false;
    static {
	int timeoutMs = TimedExecutor.getDefaultTimeoutMs();
	int loginTimeoutS = (timeoutMs / 1000) - 1;
	Debug.log(new StringBuffer().append("JDBCVirtualStatement static login timeout: ").append(loginTimeoutS).toString());
    }

    /**
     * When non-null, requestConnectionNow returns this connection for both the first try and the
     * retry, so no pooled connection is borrowed.
     */
    Connection connForTransaction;

    /** Create a virtual statement from a virtual connection. */
    JDBCVirtualStatement(JDBCVirtualConnection vcon) {
	this.vcon = vcon;
    }

    /** Create a virtual statement from a virtual connection using a
     *  Java SQL connection that came from an exclusive transaction.
     */
    JDBCVirtualStatement(JDBCVirtualConnection vcon, Connection transactionCon) {
	this(vcon);
	this.connForTransaction = transactionCon;
    }

    private boolean usingTransaction() {
	return connForTransaction != null;
    }

    /** Returns the last Java SQL connection used, if it is known. */
    public Connection getLastConnectionUsed() {
	if (this.lastExecutor == null)
	    return null;
	// This is the connection tryAndRetry set for the latest attempt, which is the second
	// connection after a retry. By the time it is returned it has already been passed to doneWith
	// or invalidateConnection.
	return this.lastExecutor.getJDBCConn();
    }

    public static void setDebugMode(boolean onOff) {
	debugMode = onOff;
	Debug.log(new StringBuffer().append("SQL Debug Mode set to: ").append(debugMode).toString());
    }

    /** Closes the underlying SQL statement, if there is one. */
    public void close() {
	// Under JDBC, closing a Statement also closes its current ResultSet, so a result from
	// executeQuery must be fully read before this is called.
	if (stmt != null) {
	    try {
		TimedExecutor.execute(new TransBlock() {
		    public void doit() throws SQLException {
			stmt.close();
		    }
		});
	    } catch (Exception e) {
		// A failed close is only logged, so close() itself never throws.
		Debug.printStackTrace(e);
		Debug.log(new StringBuffer().append("Warning - Could not close JDBC connection: ").append(e.getMessage()).toString());
	    }
	}
    }

    /**
     * Each subclass's doit reads query and jdbcCon, which are filled in through setQuery and
     * setConn before tryAndRetry runs it.
     */
    abstract class JDBCExecutor extends TransBlock {
	String query;

	Connection jdbcCon;
	Connection requestedCon;
	boolean tryScrollableResultSet;

	public void requestConnection(Connection con) {
	    requestedCon = con;
	}

	public Connection getJDBCConn() {
	    return jdbcCon;
	}

	public void setConn(Connection con) {
	    this.jdbcCon = con;
	}

	/**
	 * Lookup order is the transaction connection, then a connection requested through
	 * requestConnection and obtained via vcon. A null result tells tryAndRetry to borrow any
	 * connection itself. The method is called again for the retry, so a requested connection is
	 * fetched from vcon a second time.
	 */
	public Connection requestConnectionNow() throws SQLDataSourceException {
	    if (connForTransaction != null) {
		return connForTransaction;
	    }

	    if (requestedCon != null) {
		try {
		    jdbcCon = vcon.getConnection(requestedCon);
		} catch (Exception e) {
		    Debug.printStackTrace(e);
		    Debug.log(new StringBuffer().append("Could not get requested JDBC connection: ").append(e.getMessage()).toString());
		    throw new SQLDataSourceException(new StringBuffer().append("Could not get requested JDBC Connection: ").append(e.getMessage()).toString());
		}
		return jdbcCon;
	    }
	    return null;
	}

	public void setQuery(String query, boolean tryScrollableResultSet) {
	    if (debugMode) {
	    }
	    this.query = query;
	    this.tryScrollableResultSet = tryScrollableResultSet;
	    // Clearing the request here means executeQuery must call requestConnection after setQuery.
	    // It also means execute and executeUpdate never reuse a connection requested by an earlier
	    // executeQuery.
	    requestedCon = null;
	}
    }

    private void prepareStatment(Statement s) {
	// The flag lives on vcon, so a single failure to set the timeout turns it off for every
	// statement made from that virtual connection.
	if (!vcon.getDoesNotSupportQueryTimeout()) {
	    try {
		s.setQueryTimeout(timeoutS);

	    } catch (SQLException se) {

		Debug.log(new StringBuffer().append("Could not set query timeout on connection for: ").append(vcon).append(". This does not matter.").toString());
		Debug.printStackTrace(se);
		vcon.setDoesNotSupportQueryTimeout(true);
	    }
	}
    }

    private class BooleanExecutor extends JDBCExecutor {
	boolean result;

	boolean getResult() {
	    return result;
	}

	public void doit() throws Exception {
	    stmt = jdbcCon.createStatement();
	    prepareStatment(stmt);

	    try {
		result = stmt.execute(query);
	    } catch (Exception t) {
		// Closing before rethrowing keeps a failed attempt from leaving its statement open. The
		// exception then reaches tryAndRetry, which invalidates the connection and decides whether
		// to retry.
		stmt.close();
		Debug.log(new StringBuffer().append("JDBC execute error on query: ").append(query).toString());
		throw t;
	    }
	}

	public String getDescription() {
	    return new StringBuffer().append("Executing SQL query: ").append(query).toString();
	}
    }

    private class ResultSetExecutor extends JDBCExecutor {
	ResultSet result;

	ResultSet getResult() {
	    return result;
	}

	public void doit() throws Exception {
	    // A plain statement is used when the caller did not ask for scrolling, when vcon is
	    // already flagged, or when it uses JDBC-ODBC. Otherwise a scroll-insensitive, updatable
	    // statement is tried first.
	    if (!tryScrollableResultSet || vcon.getDoesNotSupportJDBC20API() || vcon.isUsingJdbcOdbc()) 
		stmt = jdbcCon.createStatement();
	    else {
		try {
		    stmt = jdbcCon.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		} catch (Throwable t) {
		    Debug.log(new StringBuffer().append("JDBCVirtualStatement: Unable to use createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE).").append(" JDBC 2.0 API is not supported for: ").append(jdbcCon).toString());
		    vcon.setDoesNotSupportJDBC20API(true);
		    stmt = jdbcCon.createStatement();
		}

	    }
	    prepareStatment(stmt);

	    try {
		result = stmt.executeQuery(query);
	    } catch (Exception t) {
		stmt.close();
		Debug.log(new StringBuffer().append("JDBC execute error on query: ").append(query).toString());
		throw t;
	    }
	}

	public String getDescription() {
	    return new StringBuffer().append("Executing SQL query: ").append(query).toString();
	}
    }

    private class UpdateExecutor extends JDBCExecutor {
	int result;

	int getResult() {
	    return result;
	}

	public void doit() throws Exception {
	    // A new SQL Statement on this attempt's connection, as an earlier one may be closed or
	    // belong to a connection already handed back.
	    stmt = jdbcCon.createStatement();
	    prepareStatment(stmt);
	    try {
		result = stmt.executeUpdate(query);
	    } catch (Exception t) {
		stmt.close();
		Debug.log(new StringBuffer().append("JDBC execute error on query: ").append(query).toString());
		throw t;
	    }
	}

	public String getDescription() {
	    return new StringBuffer().append("Executing SQL update: ").append(query).toString();
	}
    }

    /**
     * For example, if the first run throws an SQLException, that connection is invalidated with
     * true and a new one is taken with getConnection(true). If that run also fails, the connection
     * is invalidated with false and one exception carrying both messages is thrown. A third
     * attempt is never made.
     */
    void tryAndRetry(JDBCExecutor executor) throws SQLDataSourceException {
	lastExecutor = executor;

	Connection sqlCon = executor.requestConnectionNow();
	if (sqlCon == null) {
	    try {
		sqlCon = vcon.getConnection();
	    } catch (SQLException e) {
		Debug.printStackTrace(e);
		Debug.log(new StringBuffer().append("Could not get JDBC Connection: ").append(e.getMessage()).toString());
		throw new SQLDataSourceException(new StringBuffer().append("Could not get JDBC Connection: ").append(e.getMessage()).toString());
	    }
	}

	executor.setConn(sqlCon);

	try {
	    TimedExecutor.execute(executor);
	    // doneWith runs only after a successful run; the failure paths below either hand the
	    // connection back or invalidate it.
	    vcon.doneWith(sqlCon);
	} catch (SQLDataSourceException ex) {
	    // Let it pass through without retrying.
	    vcon.doneWith(sqlCon);
	    throw ex;
	} catch (Exception e) {
	    Debug.printStackTrace(e);
	    if (e.getMessage() != null && e.getMessage().startsWith("JZ006")) {
		Debug.log(new StringBuffer().append("JDBC execute failed due to IOException: ").append(e.getMessage()).toString());

		vcon.invalidateConnection(sqlCon, true);
	    } else {
		Debug.log(new StringBuffer().append("JDBC execute failed once but will try again: ").append(e.getMessage()).toString());
		vcon.invalidateConnection(sqlCon, true);
	    }

	    // Try it again.
	    sqlCon = executor.requestConnectionNow();
	    if (sqlCon == null) {
		try {
		    sqlCon = vcon.getConnection(true);
		} catch (SQLException s) {
		    Debug.printStackTrace(s);
		    Debug.log(new StringBuffer().append("Could not get JDBC Connection: ").append(s.getMessage()).toString());
		    throw new SQLDataSourceException(new StringBuffer().append("Could not get JDBC Connection: ").append(s.getMessage()).toString());
		}
	    }
	    executor.setConn(sqlCon);
	    try {
		TimedExecutor.execute(executor);
		vcon.doneWith(sqlCon);
	    } catch (Exception t) {
		Debug.log(new StringBuffer().append("JDBC execute failed twice.  Failed:").append(t.getMessage()).toString());

		// The message is built from e, the first failure, followed by t, the second failure, so
		// both causes reach the caller.
		vcon.invalidateConnection(sqlCon, false);
		throw new SQLDataSourceException(new StringBuffer().append("Exception while executing database operation after trying twice: ").append(e.getMessage()).append(" ").append(t.getMessage()).append(".  This may be caused by an ").append("invalid schema or an inaccessible ").append("database.  Please verify the ").append("actual database schema.").toString());
	    }
	}
    }

    /** Execute a query and return a status flag. */
    public boolean execute(String sql) throws SQLDataSourceException {
	// Passing false has no effect here, since only ResultSetExecutor reads tryScrollableResultSet.
	booleanExecutor.setQuery(sql, false);
	tryAndRetry(booleanExecutor);
	return booleanExecutor.getResult();
    }

    /** Execute a query and return a result set. */
    public ResultSet executeQuery(String sql) throws SQLDataSourceException {
	// By default a scrollable, updatable result set is tried, with a fallback to a plain statement
	// if the driver refuses.
	return executeQuery(sql, true);
    }

    public ResultSet executeQuery(String sql, boolean tryScroll) throws SQLDataSourceException {
	return executeQuery(sql, (Connection) null, tryScroll);
    }

    /** Execute a query and return a result set.  Use the connection "sqlCon".  If that connection
     *  turns out to be null, then use any available connection.
     */
    public ResultSet executeQuery(String sql, Connection sqlCon) throws SQLDataSourceException {
	return executeQuery(sql, sqlCon, true);
    }

    /**
     * A null sqlCon lets tryAndRetry borrow any connection. Inside a transaction, however,
     * connForTransaction takes precedence over sqlCon.
     */
    public ResultSet executeQuery(String sql, Connection sqlCon, boolean tryScrollableResultSet)
	    throws SQLDataSourceException {
	resultSetExecutor.setQuery(sql, tryScrollableResultSet);
	resultSetExecutor.requestConnection(sqlCon);
	tryAndRetry(resultSetExecutor);
	return resultSetExecutor.getResult();
    }

    /** Executes an SQL update and returns an update count.  */
    public int executeUpdate(String sql) throws SQLDataSourceException {
	// The count comes from whichever attempt succeeded. After a retry, that is the run on the
	// second connection.
	updateExecutor.setQuery(sql, false);
	tryAndRetry(updateExecutor);
	return updateExecutor.getResult();
    }
}
