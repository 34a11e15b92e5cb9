/*
 * Holds the row list, status and options for one simple SQL query, tied to the request that
 * produced it.
 */
package com.velvedex.ncw.datasource;

/**
 * Encapsulates the result of a simple SQL (SELECT) query. It provides
 * the Objects List, one for each row found by the query
 *
 */

public class NCWSimpleSQLQueryResult
		implements NCWResult {
	protected java.util.List _resultsList = null;
	protected NCWResultOptions _options = new NCWResultOptions();
	protected NCWQueryRequest _request = null;
	/**
	 * Starts at 2, which setStatus cannot restore because it accepts only 0 and 1, so 2 means no
	 * status has been set yet.
	 */
	protected int _status = 2;

	public NCWSimpleSQLQueryResult() {
	}

	public int getStatus() {
		return _status;
	}

	public void setStatus(int status)
			throws IllegalArgumentException {

		if ((status == 0)
				|| (status == 1))
			_status = status;
		else
			throw new IllegalArgumentException();
	}

	public java.util.List getResultsList() {
		return _resultsList;
	}

	public void setResultsList(java.util.List resultsList) {
		_resultsList = resultsList;
	}

	public int getResultType() {
		return 0;
	}

	public NCWQueryRequest getRequest() {
		return _request;
	}

	public void setRequest(NCWQueryRequest request)
			throws IllegalArgumentException {

		// Only NCWSimpleSQLQueryRequest instances are accepted; accepting one also replaces the
		// result options with the request's.
		if (request instanceof NCWSimpleSQLQueryRequest) {
			_request = request;
			setResultOptions(request.getResultOptions());
		} else
			throw new IllegalArgumentException("Invalid request type. Must be " +
					                                   "NCWSimpleSQLQueryRequest");
	}

	public void setResultOptions(NCWResultOptions options) {
		_options = options;
	}

	public NCWResultOptions getResultOptions() {
		return _options;
	}
}
