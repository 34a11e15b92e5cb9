/*
 * SQLHandler variant that supplies a MySQLSQLSchemaDiscoverer, reports no subquery support, and
 * asks for separate insert syntax. It builds UPDATE statements itself, writing numbers unquoted,
 * dates through formatDate and all other values as escaped, single-quoted strings. The statement
 * runs on the node's virtual connection.
 */
package com.velvedex.response.common;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.response.dblayer.SQLOrgNodeBag;

import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class MySQLSQLHandler extends SQLHandler
{
  public SQLSchemaDiscovererIfc getSQLSchemaDiscoverer()
  {
    // Created on first use and cached in the inherited field, so later calls return the same
    // discoverer.
    if( sqlSchemaDiscoverer == null )
      sqlSchemaDiscoverer = new MySQLSQLSchemaDiscoverer();
    return sqlSchemaDiscoverer;
  }

  public boolean supportsSubqueries()
  {
    return false;
  }

  protected boolean getUseSeparateSyntaxForInsert()
  {
    return true;
  }

  /** Updates the given properties; dates are written with formatDate. */
  public void update( SQLOrgNodeBag node, Hashtable properties, Hashtable changedProperties, String whereCond ) throws Exception
  {
    String sql;
    String preClause = " ";
    Enumeration e;
    String key;
    Object value;

    e = properties.keys();

    Object sqlFields[] = null;
    Object keyFields[] = null;
    sqlFields = node.getSQLFields();
    keyFields = node.getKeyFields();

    while( e.hasMoreElements() )
    {
      key = ( String )e.nextElement();
      value = properties.get( key );
      // Properties whose names match one of the node's SQL fields, ignoring case, are copied into
      // changedProperties for the caller.
      for( int i = 0; i < sqlFields.length; i++ )
      {
        if( key.equalsIgnoreCase( ( String )sqlFields[i] ) )
          changedProperties.put( key, value );
      }
      for( int i = 0; i < keyFields.length; i++ )
      {
        // Touching any key field, ignoring case, sets the inherited keyChanged flag; the flag is
        // only ever set here, never cleared.
        if( key.equalsIgnoreCase( ( String )keyFields[i] ) )
          keyChanged = true;
      }

      // Quoted string is the default; the branches below replace it for numbers and dates. A
      // Hashtable cannot hold null values, so value is never null here.
      String sval = "'" + escape( "" + value ) + "'";

      if( value instanceof Integer ||
            value instanceof Long ||
            value instanceof Float ||
            value instanceof Double )
        sval = "" + value;
      else if( value instanceof java.util.Date )
        sval = formatDate( value );

      // Example: properties {qty=5, price=2.5} build " qty = 5, price = 2.5, " in Hashtable key
      // order, and the next step strips the trailing comma and space.
      preClause = preClause + key + " = " + sval + ", ";
    }
    // Cuts the final ", "; at least one property is required, since with none the string is just "
    // " and substring(0, -1) throws.
    preClause = preClause.substring( 0, preClause.length() - 2 );

    // whereCond is appended exactly as given, followed by the node's end-of-query suffix.
    sql = "update " + node.getTableName() + " set " + preClause + " where " + whereCond + node.getEndOfQuery();

    JDBCVirtualConnection conn = node.getVirtualConnection();
    // Locking the shared connection keeps statement creation, execution and close from
    // interleaving with other threads using the same connection.
    synchronized( conn )
    {
      JDBCVirtualStatement stmt = conn.createStatement();
      stmt.executeUpdate( sql );
      stmt.close();
    }
  }

  public String formatDate( Object o )
  {
    String val;
    if( o != null )
    {
      // A new SimpleDateFormat is built on each call because the class is not thread-safe.
      SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.S" );

      val = df.format( o );
      val = escape( "" + val );
      val = "'" + val + "'";
    }
    else
      val = "null";

    // A null argument yields the unquoted SQL keyword null, and a date yields a quoted timestamp
    // string.
    return val;
  }
}
