/*
 * Carries the SQL text of a query together with result options and optional session settings;
 * getQueryType always returns 0.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.datasource.assignment.NCWConnectionSessions;

/**
 * This encapsulates classes involved in the ObjectServer 'Query' action.
 */

public class NCWSimpleSQLQueryRequest
		implements NCWQueryRequest {
	protected NCWResultOptions _options = new NCWResultOptions();
	protected String _sql = "";

	protected boolean _isSessioned = false;
	protected NCWConnectionSessions _ncwConnectionSessions = null;

	public NCWConnectionSessions getConnectionSessions() {
		return _ncwConnectionSessions;
	}

	public void setConnectionSessions(NCWConnectionSessions ncwConnectionSessions) {
		this._ncwConnectionSessions = ncwConnectionSessions;
	}

	public boolean isSessioned() {
		return _isSessioned;
	}

	public void setIsSessioned(boolean _isSessioned) {
		this._isSessioned = _isSessioned;
	}

	public NCWSimpleSQLQueryRequest() {
	}

	public NCWSimpleSQLQueryRequest(String sql) {
		try {
			// A null or empty string is rejected by setSQL; the exception is printed and the
			// request keeps its empty SQL.
			setSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getSQL() {
		return _sql;
	}

	public void setSQL(String sql)
			throws IllegalArgumentException {

		// Both null and the empty string raise IllegalArgumentException, leaving the previous SQL
		// in place.
		if (sql == null || "".equals(sql))
			throw new IllegalArgumentException("No SQL specified!");

		_sql = sql;
	}

	public int getQueryType() {
		return 0;
	}

	public void setResultOptions(NCWResultOptions options) {
		_options = options;
	}

	public NCWResultOptions getResultOptions() {
		return _options;
	}
}
