package com.velvedex.response.common;

import java.util.Enumeration;

/**
 * A data source that can execute a limited set of user-specified
 * SQL commands.
 *
 */
public interface SQLCommandCapable
{
  /**
   * Returns the distinct rows selected by the specified sql statement.
   *
   * @param sql the SQL statement to execute
   */
  public Enumeration getDistinctRows(String sql) throws Exception;

  /**
   * Deletes the data that is related to the specified sql statement.
   *
   * @param sql the SQL statement to execute
   */
  public void executeBatchDelete(String sql) throws Exception;
}
