/*
 * Builds SQL insert, update and delete text from event field values and runs it through virtual
 * JDBC connections. An insert goes insertNewRowViaJDBC, then getInsertSQLForNewObject, then
 * processBeforeInsert and ensureEventIsPopulated, which write defaults or zero-like values back
 * into the form context; then getSQLForObject renders each column and one of two builders joins
 * them. An update builds a set clause from a hashtable and runs it on the bag's connection or on
 * every mirrored URL. State shared across calls is insertNulls, read once from config, and
 * isDefaultValue, which population fills and rendering reads, so population must come first.
 */
package com.velvedex.response.common;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.datasource.SQLDataSourceException;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.SQLOrgNodeBag;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.event.ObjectServerDriverException;
import com.velvedex.response.javacc.VMEParser;

import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class SQLHandler implements DebugIfc {

  protected SQLSchemaDiscovererIfc    sqlSchemaDiscoverer;
  /**
   * Whether a missing value becomes SQL null rather than 0 or ''; replaced from config the first
   * time it is needed, as tracked by insertNullsSet.
   */
  boolean insertNulls    = true;
  boolean insertNullsSet = false;

  /**
   * Set true by update when any updated column matches a key field; no method here sets it back,
   * so it stays true for the rest of this handler's life.
   */
  protected boolean keyChanged = false;

  /**
   * Names of fields whose value came from a default expression; rebuilt on each
   * ensureEventIsPopulated call and checked by getSQLForObject to leave those values unquoted.
   */
  protected Vector isDefaultValue;

  /**
   * Create the SQL statement for inserting a new row from the values in
   * formContext, using the native parameter names and types of o.
   */
  protected String getInsertSQLForNewObject( VarGetSettable formContext, UserParameters o, String tableName, boolean terminate, UserParameters defaults ) throws Exception {
    Object ans = null;

    // Must run before rendering: it writes defaults back into formContext and rebuilds
    // isDefaultValue, both of which getSQLForObject depends on.
    processBeforeInsert(formContext, o, defaults);

    // Names and types are parallel arrays, and the exclude and strict arrays are indexed the same
    // way.
    String[] nativeNames = o.getUserParameterNativeParameterNames();
    int[] nativeTypes = o.getUserParameterNativeParameterTypes();

    // by default, insert all fields
    boolean[] excludeFromInsert = new boolean[nativeNames.length];
    // Without a defaults object every column is inserted and strictly type-checked.
    boolean[] strictTypeChecking = new boolean[nativeNames.length];
    for ( int j = 0; j < strictTypeChecking.length; j++ )
      strictTypeChecking[j] = true;

    if ( defaults != null ) {
      // The defaults object's arrays replace both flags wholesale and must be at least as long as
      // nativeNames, or the loop below fails with an index exception.
      excludeFromInsert = ( ( UserParametersWithDefaults )defaults ).getExcludeFromInsertStatement();
      strictTypeChecking = ( ( UserParametersWithDefaults )defaults ).getStrictTypeChecking();
    }

    Vector columnNames = new Vector();
    Vector columnValues = new Vector();

    String ts;
    Object val = null;
    int type = 0;
    boolean exclude = false;
    boolean strict;

    try {
      for ( int i = 0; i < nativeNames.length; i++ ) {
        ts = nativeNames[i];
        type = nativeTypes[i];
        exclude = excludeFromInsert[i];
        strict = strictTypeChecking[i];
        // Each value is rendered even when its column is excluded, so a strict type error on an
        // excluded column still aborts the whole insert.
        String sqlValue = getSQLForObject(ts, formContext.getVar(ts), type, strict);
        if ( !exclude ) {
          columnNames.addElement(ts);
          columnValues.addElement(sqlValue);
        }
      }
    } catch ( Exception e ) {
      Debug.log("This may be caused by changes in database schema.Please re-discover Type's schema in the type editor.");
      Debug.printStackTrace(e);
      // Rethrown after logging so that insertNewRowViaJDBC can wrap it in a RespException.
      throw e;
    }

    // Both vectors grow together in the loop, so their sizes always match.
    Object[] cname = new Object[columnNames.size()];
    Object[] cval = new Object[columnNames.size()];

    columnNames.copyInto( cname );
    columnValues.copyInto( cval );

    // The base class returns false, so the positional form without column names is used unless a
    // subclass overrides the hook.
    if ( getUseSeparateSyntaxForInsert() ) {
      ans = getInsertSQLWithColumnOrder( cname, cval, tableName, terminate );
    } else {
      ans = getInsertSQLWithoutColumnOrder( cval, tableName, terminate );
    }

    return ( String )ans;
  }

  /**
   * Protected hook; returning true makes inserts list column names, for tables whose column order
   * may differ from the type's parameter order.
   */
  protected boolean getUseSeparateSyntaxForInsert() {
    return false;
  }

  /**
   * @docoffline Create an insert SQL statement by assuming that the given
   *             names are in the order of the flds in the database table.
   */
  protected String getInsertSQLWithoutColumnOrder( Object[] cval, String tableName, boolean terminate ) {
    StringBuffer buf;

    boolean first = true;

    // The buffer taken here is returned with checkinStringBuffer once toString has copied its
    // text, and is not touched after that.
    buf = Util.checkoutStringBuffer();
    // Example: table t with values 'a' and 5 gives "insert into t values ( 'a', 5 )", plus a
    // semicolon when terminate is true.
    buf.append( "insert into " + tableName + " values ( " );

    for ( int i = 0; i < cval.length; i++ ) {
      if ( first ) {
        first = false;
      } else {
        buf.append( ", " );
      }
      buf.append( ( String )cval[i] );
    }

    // terminate only decides whether a semicolon follows the closing parenthesis.
    if ( terminate ) {
      buf.append( " );" );
    } else {
      buf.append( " )" );
    }

    String ans = buf.toString();

    Util.checkinStringBuffer( buf );

    return ans;
  }

  /**
   * getInsertSQLWithColumnOrder
   *
   * @param cname Object[]
   * @param cval Object[]
   * @param tableName String
   * @param terminate boolean
   * @return String
   */
  protected String getInsertSQLWithColumnOrder( Object[] cname, Object[] cval, String tableName, boolean terminate ) {
    StringBuffer buf;
    boolean first = true;

    buf = Util.checkoutStringBuffer();

    // Example: names A, B with values 'x', 1 give "insert into t( A, B ) values( 'x', 1 )".
    buf.append( "insert into " + tableName + "( " );

    for ( int i = 0; i < cname.length; i++ ) {
      if ( first ) {
        first = false;
      } else {
        buf.append( ", " );
      }
      buf.append( ( String )cname[i] );
    }
    buf.append( " ) values( " );

    // Reset so the values list, like the names list, starts without a leading comma.
    first = true;

    for ( int i = 0; i < cval.length; i++ ) {
      if ( first ) {
        first = false;
      } else {
        buf.append( ", " );
      }
      buf.append( ( String )cval[i] );
    }

    if ( terminate ) {
      buf.append( " );" );
    } else {
      buf.append( " )" );
    }

    String ans = buf.toString();

    Util.checkinStringBuffer( buf );

    return ans;
  }

  /**
   * Create and issue a new row insert into the given JDBC
   * virtualConnection.
   */
  public void insertNewRowViaJDBC( VarGetSettable formContext, JDBCVirtualConnection virtualConnection, UserParameters up, String tableName, boolean terminate, UserParameters defaults ) throws Exception {
    Object createJDBCStatement = null;
    String sql = null;

    try {
      // Any failure while building the SQL, including a strict type-check error, reaches the
      // caller as a RespException carrying the cause's message.
      sql = getInsertSQLForNewObject( formContext, up, tableName, terminate, defaults );
    } catch ( Exception e ) {
      Debug.printStackTrace( e );
      throw new RespException( "Could not create SQL statement to add new row: " + e.getMessage() );
    }

    // first, create JDBC statement object, use it to issue Virtual Connection
    // returns a JDBCVirtualStatement which calls handler for executeUpdate
    try {
      createJDBCStatement = virtualConnection.createStatement();
    } catch ( SQLDataSourceException e ) {
      Debug.printStackTrace( e );
      throw new ObjectServerDriverException( "Could not create SQL Statement: " + e.getMessage() );
    }
    // A null statement is treated the same as a failed creation.
    if ( createJDBCStatement == null ) {
      throw new ObjectServerDriverException( "SQL Statement was not created." );
    }
    // only issue update statement if new virtualstatement was created
    try {
      ( ( JDBCVirtualStatement )createJDBCStatement ).executeUpdate( sql );
    } catch ( SQLDataSourceException e ) {
      // On a failed execute the statement is closed first; a close error is only logged, so the
      // insert error is the one reported.
      try {
        ( ( JDBCVirtualStatement )createJDBCStatement ).close();
      } catch ( Exception e1 ) {
        Debug.log( "Warning: could not close JDBC connection: " + e1.getMessage() );
      }
      Debug.printStackTrace( e );
      throw new ObjectServerDriverException( "Could not execute insert: " + sql + ": " + e.getMessage() );
    }
    // After a successful insert a close failure is only logged, because the row is already
    // written.
    try {
      ( ( JDBCVirtualStatement )createJDBCStatement ).close();
    } catch ( Exception e ) {
      Debug.log( "Warning: could not close JDBC connection: " + e.getMessage() );
    }
  }

  /**
   * @docoffline Delete a row based on delArg
   */
  public void deleteRowViaJDBC( String delArg, JDBCVirtualConnection virtualConnection, String tableName, boolean terminate ) throws ObjectServerDriverException {
    Object createdJDBCStatement = null;

    // determine type of statement to be issued
    String deleteSemicolon = "";
    // Example: table t, delArg "id = 3", terminate true gives "delete from t where id = 3;".
    if ( terminate ) {
      deleteSemicolon = ";";
    }

    String statement = "delete from " + tableName + " where " + delArg + deleteSemicolon;

    // Statement creation, execution, closing and error wrapping are all left to
    // issueUpdateStatement.
    issueUpdateStatement( virtualConnection, statement );
  }

  /**
   * @docoffline Actually perform the database update.
   */
  public void update( SQLOrgNodeBag sob, Hashtable eventUpdate, Hashtable fieldToValueMappingUpdated, String delArg ) throws Exception {
    String statement = " ";

    // Hashtable key order is unspecified, so the order of assignments in the set clause can vary
    // between calls.
    Enumeration keys = eventUpdate.keys();

    Object ans = null;
    Object value = null;
    String columnName = null;
    Object createJDBCStatement = null;
    String[] sqlFields = sob.getSQLFields();
    String[] keyFields = sob.getKeyFields();

    while ( keys.hasMoreElements() ) {
      columnName = ( String )keys.nextElement();
      value = eventUpdate.get( columnName );

      // Matching columns are copied into the caller's map under the key as spelled in eventUpdate,
      // since the comparison ignores case.
      for ( int i = 0; i < sqlFields.length; i++ ) {
        if ( columnName.equalsIgnoreCase( sqlFields[i] ) ) {
          fieldToValueMappingUpdated.put( columnName, value );
        }
      }

      // remember whether any key field is being updated
      for ( int i = 0; i < keyFields.length; i++ ) {
        if ( columnName.equalsIgnoreCase( keyFields[i] ) ) {
          this.keyChanged = true;
        }
      }

      // Values are quoted and escaped by default; only Integer, Long, Float and Double are
      // overwritten unquoted, so Integer 5 gives 5 while String "5" or Boolean true gives '5' or
      // 'true'.
      ans = "'" + escape( value + "" ) + "'";

      if ( value instanceof Integer || value instanceof Long || value instanceof Float || value instanceof Double ) {
        ans = "" + value;
      }
      statement = statement + columnName + " = " + ans + ", ";
    }

    // Drops the trailing ", "; an empty eventUpdate leaves just " ", and substring with an end of
    // -1 then throws StringIndexOutOfBoundsException.
    statement = statement.substring( 0, statement.length() - 2 );
    // Example: table t, one entry A to Integer 1, delArg "id = 3" and an empty end of query give
    // "update t set  A = 1 where id = 3".
    statement = "update " + sob.getTableName() + " set " + statement + " where " + delArg + sob.getEndOfQuery();

    Object obj = sob.getDbProperties() == null ? null : sob.getDbProperties().get( "IMPACT_REPLICATE_CHANGES" );
    // The property value is compared case-insensitively to TRUE; any other value, a missing
    // property or missing dbProperties uses the bag's single connection.
    if ( obj != null && obj.toString().toUpperCase().equals( "TRUE" ) ) {
      updateWithReplication( statement, sob );
    } else {
      JDBCVirtualConnection virtualConnection = sob.getVirtualConnection();
      // Locking the connection keeps create, execute and close together against other code that
      // locks the same connection object; errors propagate to the caller unwrapped.
      synchronized ( virtualConnection ) {
        createJDBCStatement = virtualConnection.createStatement();
        ( ( JDBCVirtualStatement )createJDBCStatement ).executeUpdate( statement );
        ( ( JDBCVirtualStatement )createJDBCStatement ).close();
      }
    }
  }

  /**
   * @docoffline Update the table associated with the current event.
   */
  protected void updateWithReplication( String updateStatement, SQLOrgNodeBag sob ) throws Exception {

    // Each distinct URL is tried at most once per call: URLs already marked unreachable are
    // skipped, and hm skips repeats in the list.
    String[] mirroredUrls = sob.getJDBCURLS();
    Object createJDBCStatement = null;
    HashMap hm = new HashMap();

    for ( int urlCount = 0; urlCount < mirroredUrls.length; urlCount++ ) {

      String url = mirroredUrls[urlCount];
      createJDBCStatement = null;

      if ( sob.isURLUnreachable( url ) ) {
        continue;
      }

      if ( hm.containsKey( url ) ) {
        continue;
      }

      try {
        JDBCVirtualConnection virtualConn = sob.getVirtualConnection( url );
        // The URL is recorded before the update runs, so a URL that fails is not retried later in
        // the same call.
        hm.put( url, "1" );
        synchronized ( virtualConn ) {
          createJDBCStatement = virtualConn.createStatement();
          ( ( JDBCVirtualStatement )createJDBCStatement ).executeUpdate( updateStatement );
          ( ( JDBCVirtualStatement )createJDBCStatement ).close();
        }
      } catch ( Exception mex ) {
        // A failure on one URL is logged and the loop goes on to the remaining URLs rather than
        // aborting.
        Debug.println( "Could not update row for url " + url );
        if ( ( JDBCVirtualStatement )createJDBCStatement != null ) {
          ( ( JDBCVirtualStatement )createJDBCStatement ).close();
        }
        if ( mex.getMessage() != null ) {
          // Only failures whose message contains "Could not connect" mark the URL unreachable in
          // the bag, so later calls skip it through isURLUnreachable.
          if ( mex.getMessage().indexOf( "Could not connect" ) != -1 ) {
            sob.addUnreachableURL( url );
          }
        }
        Debug.printStackTrace( mex );
      }
    }
  }

  /**
   * Reflects only what update has recorded, and stays true once set.
   */
  public boolean isKeyChanged() {
    return keyChanged;
  }

  /**
   * Method called to issue update statements (SQL insert, update, delete).
   */
  public void issueUpdateStatement( JDBCVirtualConnection virtualConnection, String updateStatement ) throws ObjectServerDriverException {
    Object createdJDBCStatement = null;

    // only issue update statement if new JDBCVirtualStatement was created
    try {
      createdJDBCStatement = virtualConnection.createStatement();
    } catch ( SQLDataSourceException e ) {
      // Creation failure and a null statement both become ObjectServerDriverException; the close
      // and wrapping pattern below matches insertNewRowViaJDBC.
      throw new ObjectServerDriverException( "Could not create SQL Statement: " + e.toString() );
    }
    if ( createdJDBCStatement == null ) {
      throw new ObjectServerDriverException( "SQL Statement was not created." );
    }
    try {
      ( ( JDBCVirtualStatement )createdJDBCStatement ).executeUpdate( updateStatement );

    } catch ( SQLDataSourceException e ) {
      try {
        ( ( JDBCVirtualStatement )createdJDBCStatement ).close();
      } catch ( Exception e1 ) {
        Debug.log( "Warning: could not close JDBC connection: " + e1.getMessage() );
      }
      Debug.printStackTrace( e );
      throw new ObjectServerDriverException( "Could not execute update: " + updateStatement + ": " + e.getMessage() );
    }
    try {
      ( ( JDBCVirtualStatement )createdJDBCStatement ).close();
    } catch ( Exception e ) {
      Debug.log( "Warning: could not close JDBC connection: " + e.getMessage() );
    }
  }

  public boolean insertWithNulls() {
    // Reads sql.insertnulls from server.props, defaulting to true when it is not set.
    return ConfigRepository.getBooleanProperty( "server.props", "sql.insertnulls", true );
  }

  public String getSQLForObject( String fieldName, Object val, int fieldType, boolean throwExceptions ) throws ObjectServerDriverException {

    // The config is read once per handler and then cached in insertNulls.
    if ( !insertNullsSet ) {
      insertNullsSet = true;
      insertNulls = insertWithNulls();
    }

    // text other than true/false for a number column (strict checking off) or a boolean one is quoted like other text
    if ( val instanceof String && !val.equals( "true" ) && !val.equals( "false" )
        && ( fieldType == UserParameters.INTEGER_TYPE && !throwExceptions || fieldType == UserParameters.LONG_TYPE || fieldType == UserParameters.FLOAT_TYPE || fieldType == UserParameters.DOUBLE_TYPE || fieldType == UserParameters.BOOLEAN_TYPE ) ) {
      // Example: "abc" for a LONG column gives 'abc', while "true" for a BOOLEAN column skips this
      // branch and is emitted as true unquoted. With strict checking on, a String for an INTEGER
      // column skips this branch and is rejected below.
      return "'" + escape( ( String )val ) + "'";
    }

    // A String or Boolean in an INTEGER column is rejected only under strict checking; otherwise
    // the value's text is used as-is, so Integer 42 gives 42.
    if ( fieldType == UserParameters.INTEGER_TYPE ) {
      if ( throwExceptions ) {
        // throw a type checking exception if the type is wrong
        if ( val instanceof String ) {
          throw new ObjectServerDriverException( "Field " + fieldName + " is an String of value " + val + " but really should be an " + "Integer.  To fix this, you " + "can cast the field to an " + "Integer using Int(<string>) " + "in the Action Tree." );
        } else if ( val instanceof Boolean ) {
          throw new ObjectServerDriverException( "Field " + fieldName + " is an Boolean of value " + val + " but really should be an " + "Integer.  To fix this, you " + "can cast the field to an " + "Integer using Int(<boolean>) " + "in the Action Tree." );
        }
      }
      // A null becomes null or 0 depending on insertNulls; the LONG, FLOAT and DOUBLE branches
      // below follow the same rule but never type-check.
      if ( val != null ) {
        return val + "";
      } else if ( insertNulls ) {
        return "null";
      } else {
        return "0";
      }
    } else if ( fieldType == UserParameters.LONG_TYPE ) {
      if ( val != null ) {
        return val + "";
      } else if ( insertNulls ) {
        return "null";
      } else {
        return "0";
      }
    } else if ( fieldType == UserParameters.FLOAT_TYPE ) {
      if ( val != null ) {
        return val + "";
      } else if ( insertNulls ) {
        return "null";
      } else {
        return "0";
      }
    } else if ( fieldType == UserParameters.DOUBLE_TYPE ) {
      if ( val != null ) {
        return val + "";
      } else if ( insertNulls ) {
        return "null";
      } else {
        return "0";
      }
    } else if ( fieldType == UserParameters.DATE_TYPE ) {
      // return a pretty-looking date
      return formatDate( val );
    } else if ( fieldType == UserParameters.BOOLEAN_TYPE ) {
      // A null boolean is always rendered as null, whatever insertNulls says.
      if ( val == null ) {
        return "null";
      }
      return formatBool( val.toString() );
    } else {
      // The fallback covers string columns and any other type code; under strict checking an
      // Integer or Boolean value is rejected here.
      if ( throwExceptions ) {
        // throw a type checking exception if the type is wrong
        if ( val instanceof Integer ) {
          throw new ObjectServerDriverException( "Field " + fieldName + " is an Integer of value " + val + " but really should be a String.  To fix this, you " + "can cast the field to a String using String(<integer>) " + "in the Action Tree." );
        } else if ( val instanceof Boolean ) {
          throw new ObjectServerDriverException( "Field " + fieldName + " is an Boolean of value " + val + " but really should be an " + "String.  To fix this, you " + "can cast the field to an " + "String using String(<boolean>) " + "in the Action Tree." );
        }
      }
      if ( val == null ) {
        if ( insertNulls ) {
          return "null";
        } else {
          return "''";
        }
      }
      // The Null marker type is treated exactly like a Java null.
      if ( val instanceof Null ) {
        if ( insertNulls ) {
          return "null";
        } else {
          return "''";
        }
      }

      //
      // check if this value was a non-null default expression,
      // in which case don't put the single-quotes around it!
      //
      if ( isDefaultValue != null ) {
        // A value produced by a default expression is emitted raw, so a default evaluating to 7 in
        // a text column yields 7, not '7'.
        if ( isDefaultValue.contains( fieldName ) ) {
          return val + "";
        }
      }

      return "'" + escape( val + "" ) + "'";
    }
  }

  /**
   * The text is passed through unchanged; getSQLForObject hands it val.toString(), so Boolean true
   * becomes true.
   */
  public String formatBool( Object val ) {
    if ( val == null ) {
      return "null";
    }
    return val.toString();
  }

  public String formatDate( Object val ) {
    if ( val != null ) {
      // The pattern is day, month abbreviation, year, then time with milliseconds;
      // SimpleDateFormat.format accepts a Date or Number and throws IllegalArgumentException for
      // other objects.
      SimpleDateFormat sdf = new SimpleDateFormat( "dd-MMM-yyyy HH:mm:ss.S" );
      String resdate = sdf.format( val );
      return "'" + escape( resdate + "" ) + "'";
    } else {
      return "null";
    }
  }

  public String escape( String s ) {
    // Every quoted literal this class builds passes through here, with the single quote given as
    // both arguments to addEscapeChars.
    return Utils.addEscapeChars( s, '\'', '\'' );
  }

  protected void processBeforeInsert( VarGetSettable actionCtx, UserParameters o, UserParameters defaults ) throws Exception {
    // Uses the user parameter names, not the native ones, and defs is indexed in step with them.
    String[] nativeNames = o.getUserParameterNames();
    Object val = null;

    // Holds default expressions keyed by field name; when defaults is null it stays empty and no
    // defaults are applied.
    VarList varList = new VarList();

    if ( defaults != null ) {
      String[] defs = ( ( UserParametersWithDefaults )defaults ).getDefaults();
      try {
        for ( int j = 0; j < nativeNames.length; j++ ) {
          if ( defs[j] != null ) {
            varList.setVar( nativeNames[j], defs[j] );
          }
        }
      } catch ( Exception e ) {
        // Any failure here, such as defs being shorter than the name list, is logged and turned
        // into a RespException.
        String err = "Exception while setting default column values.  " + "This may be caused by changes in database schema.  " + "Please re-discover Type's schema in the type editor.  " + "Exception: " + e.getMessage();
        Debug.log( err );
        Debug.printStackTrace( e );
        throw new RespException( err );
      }
    }

    ensureEventIsPopulated( actionCtx, varList, o );
  }

  public SQLSchemaDiscovererIfc getSQLSchemaDiscoverer() {
    // Created on first request and reused after that.
    if ( sqlSchemaDiscoverer == null ) {
      sqlSchemaDiscoverer = new SQLSchemaDiscoverer();
    }

    return sqlSchemaDiscoverer;
  }

  protected void ensureEventIsPopulated( VarGetSettable formContext, VarGettable defaults, UserParameters parms ) throws Exception {
    String[] nativeNames = parms.getUserParameterNames();
    int[] nativeTypes = parms.getUserParameterTypes();
    Object val = null;

    String ts = null;
    String defVal = null;
    int type = 0;
    boolean returnNow = false;

    // A fresh vector each call, so default markers from an earlier insert do not carry over.
    isDefaultValue = new Vector();

    for ( int i = 0; i < nativeNames.length; i++ ) {
      returnNow = false;
      ts = nativeNames[i];
      type = nativeTypes[i];
      val = null;
      defVal = null;

      try {
        val = formContext.getVar( ts );
        defVal = ( String )defaults.getVar( ts );
      } catch ( Exception ex ) {
        // keep whatever could be read and carry on with this field
      }

      // An empty string counts as missing; a non-empty default is evaluated with VMEParser against
      // the form context.
      if ( val == null || val.toString().length() == 0 ) {
        // set default value
        if ( defVal != null && defVal.length() != 0 ) {
          val = VMEParser.parseExpression( defVal, formContext );
          // returnNow marks that the value changed and must be written back below.
          returnNow = true;

          isDefaultValue.addElement( ts );
        }
      }

      if ( !insertNullsSet ) {
        insertNullsSet = true;
        insertNulls = insertWithNulls();
      }

      // With insertNulls off, a still-missing value gets a typed zero, false or empty string; for
      // example a DOUBLE field with no value and no default becomes Double 0.0, later rendered as
      // 0.0.
      if ( !insertNulls ) {
        if ( val == null ) {
          if ( type == UserParameters.INTEGER_TYPE ) {
            val = new Integer( 0 );
          } else if ( type == UserParameters.LONG_TYPE ) {
            val = new Long( 0 );
          } else if ( type == UserParameters.FLOAT_TYPE ) {
            val = new Float( 0.0 );
          } else if ( type == UserParameters.DOUBLE_TYPE ) {
            val = new Double( 0.0 );
          } else if ( type == UserParameters.BOOLEAN_TYPE ) {
            val = new Boolean( false );
          } else if ( type == UserParameters.STRING_TYPE ||
               type == UserParameters.LONG_STRING_TYPE ||
               type == UserParameters.DATE_TYPE ||
               type == UserParameters.CLOB_TYPE ) {
            val = new String( "" );
          }

          returnNow = true;
        }

        // Only a type code outside the listed ones leaves val null here, and then the insert is
        // refused.
        if ( val == null ) {
          throw new ObjectServerDriverException( "Could not insert new event.  Could not determine type for field: " + ts + "." );
        }
      }

      // Only defaulted or filled-in values are written back; fields that already had a value are
      // left untouched.
      if ( returnNow ) {
        formContext.setVar( ts, val );
      }
    }
  }

  /**
   * The base handler reports subquery support unconditionally; subclasses can override this.
   */
  public boolean supportsSubqueries() {
    return true;
  }
}
