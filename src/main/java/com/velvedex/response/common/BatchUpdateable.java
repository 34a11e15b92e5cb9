package com.velvedex.response.common;

/**
 * A data source that can change all the rows matching a filter in one
 * statement.
 */
public interface BatchUpdateable {
	/**
	 * @param filter  the condition of the rows to change (all rows if empty)
	 * @param changes the assignments, e.g. "Severity = 5, Owner = 'x'"
	 */
	void executeBatchUpdate(String filter, String changes) throws Exception;
}
