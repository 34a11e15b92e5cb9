/*
 * Runs one SELECT from a query request and returns every row, each built by getRow, as a list
 * inside a result object.
 */
package com.velvedex.ncw.datasource;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 *
 * Attempts to fetch a list of designated rows back.
 *
 */
public class NCWSimpleSQLQueryConnectionRequestWorker
		extends NCWQueryConnectionRequestWorker {

	public NCWResult doQuery(NCWQueryRequest req)
			throws NCWDataSourceException, SQLException {

		java.util.List rows = null;

		NCWSimpleSQLQueryResult result = new NCWSimpleSQLQueryResult();

		String sql = null;

		// A request of any other class fails here with ClassCastException.
		NCWSimpleSQLQueryRequest sqlQuery = (NCWSimpleSQLQueryRequest) req;

		sql = sqlQuery.getSQL();

		result.setRequest(req);

		try {
			rows = getSimpleQueryResultList(sql, result);

		} catch (java.sql.SQLException sqle) {
			throw sqle;
		} catch (java.lang.Exception e) {
			// Exceptions other than SQLException reach the caller as NCWDataSourceException,
			// carrying only the message.
			throw new NCWDataSourceException(e.getMessage());
		}

		result.setResultsList(rows);

		return result;
	}

	protected java.util.List getSimpleQueryResultList(String sql,
			NCWResult result) throws java.sql.SQLException, java.lang.Exception {

		java.sql.ResultSet resultSet = null;

		java.util.ArrayList resultList = new ArrayList();

		resultSet = getResultSet(sql);

		while (resultSet.next()) {

			resultList.add(getRow(resultSet));

		}

		// Status becomes 0 only once every row has been read.
		result.setStatus(0);

		resultSet.close();

		return resultList;
	}
}
