package com.velvedex.response.common;

import java.text.SimpleDateFormat;

/**
 * SQL handler for PostgreSQL: inserts name their columns, dates are written
 * in ISO form and the tables are discovered by PostgreSQLSchemaDiscoverer.
 */
public class PostgreSQLHandler extends SQLHandler
{
  public SQLSchemaDiscovererIfc getSQLSchemaDiscoverer()
  {
    // Built on first use and then kept.
    if( sqlSchemaDiscoverer == null )
      sqlSchemaDiscoverer = new PostgreSQLSchemaDiscoverer();
    return sqlSchemaDiscoverer;
  }

  protected boolean getUseSeparateSyntaxForInsert()
  {
    return true;
  }

  public String formatDate( Object o )
  {
    if( o == null )
      return "null";
    // SimpleDateFormat is not thread-safe, so a new one is made per call. A null date writes the
    // SQL null unquoted.
    return "'" + escape( new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" ).format( o ) ) + "'";
  }
}
