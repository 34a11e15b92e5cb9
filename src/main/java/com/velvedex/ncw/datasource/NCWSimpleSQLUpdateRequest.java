/*
 * Wraps the SQL text of an update with its connection sessions and reports the simple update type.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.datasource.assignment.NCWConnectionSessions;

public class NCWSimpleSQLUpdateRequest
		implements NCWUpdateRequest {
	protected NCWConnectionSessions _connectionSessions = null;
	protected String _sql = "";

	public NCWSimpleSQLUpdateRequest() {
	}

	public NCWSimpleSQLUpdateRequest(String sql) {
		setSQL(sql);
	}

	public int getUpdateType() {
		return NCWUpdateType.SIMPLE_SQL_UPDATE;
	}

	public void setConnectionSessions(NCWConnectionSessions session) {
		_connectionSessions = session;
	}

	public NCWConnectionSessions getConnectionSessions() {
		return _connectionSessions;
	}

	public void setSQL(String sql)
			throws NullPointerException {

		// Null is rejected, but the empty string is accepted, unlike in the query request.
		if (sql == null)
			throw new NullPointerException();

		_sql = sql;
	}

	public String getSQL()
			throws NullPointerException {
		return _sql;
	}

}
