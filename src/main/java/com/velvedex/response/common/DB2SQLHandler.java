package com.velvedex.response.common;

import java.text.SimpleDateFormat;

/**
 * SQL handler for DB2: inserts name their columns, dates are written as DB2
 * timestamp strings and booleans as 1 and 0.
 */
public class DB2SQLHandler extends SQLHandler
{
  protected boolean getUseSeparateSyntaxForInsert()
  {
    return true;
  }

  public String formatDate( Object o )
  {
    if( o == null )
      return "null";
    // A new SimpleDateFormat per call, since that class is not thread-safe.
    return "'" + escape( new SimpleDateFormat( "yyyy-MM-dd-HH.mm.ss.SSS" ).format( o ) ) + "'";
  }

  public String formatBool( Object o )
  {
    if( o == null )
      return "null";
    // Any text other than "true" or "false" is passed through as it is, unquoted.
    return o.toString().equals( "true" ) ? "1" : o.toString().equals( "false" ) ? "0" : o.toString();
  }
}
