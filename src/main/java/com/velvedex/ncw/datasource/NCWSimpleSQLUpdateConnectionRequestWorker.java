package com.velvedex.ncw.datasource;

import java.sql.SQLException;

/**
 * Attempts to send an update to the ObjectServer.<p>
 *
 */
public class NCWSimpleSQLUpdateConnectionRequestWorker
		extends NCWConnectionRequestWorker {

	/**
	 * Returns whatever executeUpdate returns for the statement.
	 */
	public int doUpdate(String sql)
			throws SQLException {

		return executeUpdate(sql);
	}
}
