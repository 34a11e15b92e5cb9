/*
 * Generates insert and update SQL for an Informix-style database from parameter values and runs it
 * through a JDBCVirtualConnection. getInsertSQLForNewObject turns each included field into a SQL
 * literal through getSQLForObject, which writes a "?" for each large-object value and queues the
 * value in insertLobs. insertNewRowViaJDBC then binds those queued values in order to a
 * PreparedStatement, or runs plain SQL when nothing was queued. update builds its SET list the
 * same way, using formatBool and formatDate to render booleans and dates. insertLobs is
 * per-instance state shared by these calls, so SQL must be built and bound before the next insert
 * starts.
 */
package com.velvedex.response.common;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.datasource.SQLDataSourceException;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.dblayer.SQLOrgNodeBag;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;
import com.velvedex.response.event.ObjectServerDriverException;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class InformixSQLHandler extends SQLHandler {

    /**
     * Large-object values queued by getSQLForObject in the same order as their "?" placeholders in
     * the insert SQL, so entry n binds to parameter n; each entry is cast to String when bound.
     */
    private Vector insertLobs = new Vector();

    public SQLSchemaDiscovererIfc getSQLSchemaDiscoverer() {
        // The discoverer is created on first request and the same instance is returned afterwards.
        if (sqlSchemaDiscoverer == null)
            sqlSchemaDiscoverer = new InformixSQLSchemaDiscoverer();

        return sqlSchemaDiscoverer;
    }

    protected boolean getUseSeparateSyntaxForInsert() {
        // Returning true makes getInsertSQLForNewObject use getInsertSQLWithColumnOrder, so every
        // insert names its columns before its values.
        return true;
    }
    
    /**
     * Builds the insert for one new row and executes it; the SQL is built first because building
     * it fills insertLobs, which decides which of the two paths below runs.
     */
    public void insertNewRowViaJDBC(VarGetSettable input,JDBCVirtualConnection connection, UserParameters userParamsIn, String inTableName,
			   boolean inDoSort,UserParameters userDefParam)
			   
            throws Exception 
             {

        java.sql.Connection jcon = null;
        JDBCVirtualStatement statement = null;       
	 String insertSQL;
	 java.sql.PreparedStatement preStmt = null;

        try {
         	 insertSQL = getInsertSQLForNewObject(
				 input,userParamsIn, inTableName, inDoSort,userDefParam);

           
        }
        catch (Exception ex) {
            Debug.printStackTrace(ex);

            throw new RespException("Could not create SQL statement to add new row: " + ex
                .getMessage());
        }
   
       

    
     // A non-empty queue means the SQL holds "?" placeholders, so the values must be bound through
     // a PreparedStatement on a raw JDBC connection taken from the virtual connection.
     if (!insertLobs.isEmpty()){
     String insertString = insertSQL;
     try{
     jcon = connection.getConnection();
     } catch(Exception ex){Debug.log(" Could not get a valid connection "+ ex.getMessage()); }
     try{
     preStmt = jcon.prepareStatement(insertString); 
     } catch(SQLException ex){Debug.log(" Could not create a Prepared Statement :" + ex.getMessage());} 
     int i = 1;
     String lobString = null;
     try {
     // Parameter indexes start at 1 and advance in queue order, matching the left-to-right order
     // of the placeholders; e.g. LOB columns c1 and c3 with a plain column c2 between them get
     // indexes 1 and 2.
     for (Enumeration lobKeys = insertLobs.elements(); lobKeys.hasMoreElements();) {
     lobString = (String)lobKeys.nextElement();
     byte bt[] = lobString.getBytes();              
     ByteArrayInputStream inputStream = new ByteArrayInputStream(bt);
     // Each value is sent as an ASCII stream of its String's bytes, with the length given as the
     // String's character count.
     preStmt.setAsciiStream(i,inputStream, lobString.length());       
     i++;
     inputStream.close(); 
    
     }
     try{
     preStmt.executeUpdate();     
     } catch(Exception f){ Debug.log("Could not execute the Prepared Statement :" + f.getMessage());
       throw new ObjectServerDriverException("Could not execute insert: " + insertSQL + ": " + f.getMessage());}
     } finally {
     try{
     preStmt.close();
     } catch(Exception g){Debug.log("Could not close the PreparedStatement :" + g.getMessage());}
      insertLobs.clear();
     connection.doneWith(jcon);            
     }
     
      }
      else {   
        // Without large objects, the finished SQL text is run on an ordinary statement from the
        // virtual connection.
        try {
            statement = connection.createStatement();
        }       
        catch (SQLDataSourceException ex) {
            Debug.printStackTrace(ex);

            throw new ObjectServerDriverException("Could not create SQL Statement: " + ex.getMessage());
        }

        if (statement == null)
            throw new ObjectServerDriverException("SQL Statement was not created.");

        try {
            statement.executeUpdate(insertSQL);
        }
        catch (SQLDataSourceException ex) {
            // On failure the statement is closed before the wrapped exception is thrown; errors
            // from close are only logged.
            try {
                statement.close();
            }
            catch (Exception ey) {
                Debug.log("Warning: could not close JDBC connection: " + ey.getMessage());
            }

            Debug.printStackTrace(ex);

            throw new ObjectServerDriverException("Could not execute insert: " + insertSQL + ": "
                + ex.getMessage());
        }

        try {
            statement.close();
        }
        catch (Exception ey) {
            Debug.log("Warning: could not close JDBC connection: " + ey.getMessage());
        }
       }
    }
    
    
    /**
     * Returns insert SQL whose values are already SQL literals; excluded fields are left out of
     * both the column list and the value list, and LOB fields contribute a "?" while their values
     * are queued.
     */
    protected String getInsertSQLForNewObject(
      VarGetSettable input,  UserParameters userParamsIn, String inTableName, boolean inDoSort,UserParameters userDefParam)
       throws Exception {


        String insertSQL;

     
       
        // Runs the inherited pre-insert hook on the input before any names, types or values are
        // read.
        processBeforeInsert(input, userParamsIn,userDefParam);

       
        // get the names, types, 'exclude from insert' and strict type
        // checking flags of the parameters

       
        String[] lArrNames = userParamsIn.getUserParameterNativeParameterNames();
        int[] lArrTypes = userParamsIn.getUserParameterNativeParameterTypes();
        // Defaults used when no user-defined parameters are given: nothing is excluded and every
        // field is strictly type checked. Arrays from userDefParam replace these and are indexed
        // by position in lArrNames, so they must be at least that long.
        boolean[] excludeFromInsert = new boolean[lArrNames.length];
        boolean[] strictTypeChecking = new boolean[lArrNames.length]; 
        for (int i = 0; i < strictTypeChecking.length; i++) 
          strictTypeChecking[i] = true; 
        
         


        // if struct for this type has defined user specified parameters,
        // get them
        
       
            if (userDefParam != null) {
                
                excludeFromInsert = ((UserParametersWithDefaults)userDefParam).getExcludeFromInsertStatement();
                strictTypeChecking = ((UserParametersWithDefaults)userDefParam).getStrictTypeChecking(); 
              
           }
           

        Vector columnNames = new Vector();
        Vector columnValues = new Vector();

      
    
        Object value = null;

        int sqlType = 0;

        boolean exclude = false;
      
        boolean strict = true ;
     
        try {
            for (int i = 0; i < lArrNames.length; i++) {
                String fieldName = lArrNames[i];
                sqlType = lArrTypes[i];
                exclude = excludeFromInsert[i];
                strict = strictTypeChecking[i];
	     
                        // getSQLForObject is called only for included fields, so an excluded LOB
                        // field queues nothing and the number of placeholders stays equal to the
                        // number of queued values.
                        if (!exclude) value = getSQLForObject(fieldName, input.getVar(fieldName), sqlType, strict); 
           
                if (!exclude) {
                  columnNames.addElement(fieldName);
                  columnValues.addElement(value); 		
                }	

            }
        }
        catch (Exception ex) {
            Debug.log(
                "This may be caused by changes in database schema." + 
                "Please re-discover Type's schema in the type editor.");
            Debug.printStackTrace(ex);
            // Clearing here drops LOB values already queued for earlier fields of this failed row,
            // so they are not bound to the next insert.
            insertLobs.clear();
            throw ex;
        }

        Object[] lArrFields = new Object[columnNames.size()];
        Object[] lArrValues = new Object[columnNames.size()];

        columnNames.copyInto(lArrFields);
        columnValues.copyInto(lArrValues);


        if (getUseSeparateSyntaxForInsert())
            insertSQL = getInsertSQLWithColumnOrder(
                lArrFields, lArrValues, inTableName, inDoSort);
        else
            insertSQL = getInsertSQLWithoutColumnOrder(
                lArrValues, inTableName, inDoSort);

     
        return insertSQL;
    }

    /**
     * Joins names and values with ", ". E.g. fields [a, b], values ["1", "'x'"], table T and
     * inDoSort false give "insert into T( a, b ) values( 1, 'x' )". The value count is taken from
     * the field array's length.
     */
    protected String getInsertSQLWithColumnOrder(
        Object[] inArrFields, Object[] inArrValues, String inTableName,
        boolean inDoSort) {

        boolean firstTime = true;
        StringBuffer sb = Util.checkoutStringBuffer();

        sb.append("insert into " + inTableName + "( ");

        for (int i = 0; i < inArrFields.length; i++) {
            if (firstTime)
                firstTime = false;
            else
                sb.append(", ");

            sb.append((String)inArrFields[i]);
        }

        firstTime = true;

        sb.append(" ) values( ");

        for (int j = 0; j < inArrFields.length; j++) {
            if (firstTime)
                firstTime = false;
            else
                sb.append(", ");

            sb.append((String)inArrValues[j]);
        }

        // inDoSort only decides whether a trailing semicolon closes the statement.
        if (inDoSort)
            sb.append(" );");
        else
            sb.append(" )");

        String insertSQL = sb.toString();

        // The buffer is returned to Util only after toString has produced the result string.
        Util.checkinStringBuffer(sb);

        return insertSQL;
    }

    /**
     * Updates the row matched by inPrimaryKey with every pair in inVarNameValuePairs. As side
     * effects, it copies values whose key matches a bag SQL field (ignoring case) into
     * sqlFieldValues, and it sets the inherited keyChanged flag when a key field is among the
     * names.
     */
    public void update(SQLOrgNodeBag bag,Hashtable inVarNameValuePairs,
                             Hashtable sqlFieldValues,
                             String inPrimaryKey)
                             
           throws Exception {


        String fields = " ";
        String key;
        Object value;
        Enumeration keys = inVarNameValuePairs.keys();
        String updateSQL = null;
        JDBCVirtualStatement statement = null;
        PreparedStatement lPrepStmt = null; 
        Connection lJDBCConn = null; 
        
        String[] sqlFields = bag.getSQLFields();
        String[] keyFields = bag.getKeyFields();
       
        Vector lLobKeys = new Vector(); 
        Vector lLobValues = new Vector(); 
        boolean lIsLob = false;
        UserParameters lUserParams = bag.getUserParameters();
        int[] lArrTypes = lUserParams.getUserParameterTypes();
        String[] lArrNames = lUserParams.getUserParameterNames();
        
        // collect the names of the large object (type 11) parameters
        for (int i = 0; i < lArrTypes.length; i++) {
       
        // Only parameters typed CLOB_TYPE are collected; the later lookup uses contains, so a
        // pair's name must match the LOB name exactly, including case.
        if (lArrTypes[i] == UserParameters.CLOB_TYPE ) {
      
           lLobKeys.add(lArrNames[i]);
           lIsLob = true ;  
       
             }
         }

        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            value = inVarNameValuePairs.get(key);
         
            for (int i = 0; i < sqlFields.length; i++) {
                if (key.equalsIgnoreCase(sqlFields[i]))
                    sqlFieldValues.put(key, value);
            }

            for (int i = 0; i < keyFields.length; i++) {
                if (key.equalsIgnoreCase(keyFields[i]))
                    keyChanged = true;
            }

            // Values default to a quoted, escaped string. The checks below override this for
            // numbers (left unquoted), booleans, dates and LOBs, and a later check wins over an
            // earlier one.
            String insertValue = "'" + escape("" + value) + "'";

            if (value instanceof Integer || value instanceof Long ||
                value instanceof java.lang.Float || 
                value instanceof java.lang.Double) {
                    insertValue = "" + value;
            }

            if (value instanceof Boolean)
            {
                insertValue = formatBool(value);
            }
            if (value instanceof Date)
            {
                insertValue = formatDate(value);
            }
            
            // A LOB value becomes "?" and is stored in Hashtable iteration order, the same order
            // in which its placeholder is written into fields, so binding by index lines up.
            if (lIsLob){
             if (lLobKeys.contains(key)) {
              insertValue = "?";
              lLobValues.add(value);
                
              }
             }    
            
            fields = fields + key + " = " + insertValue + ", ";
        }

        // Drops the trailing comma and space; e.g. " a = 1, b = 'x', " becomes " a = 1, b = 'x'".
        fields = fields.substring(0, fields.length() - 2);


        updateSQL = "update " + bag.getTableName() + " set " + fields + " where " + inPrimaryKey +
                                bag.getEndOfQuery(); 
                           

        // get the properties from the Database Server Org Node. If the status of
        // the IMPACT_REPLICATE_CHANGES parameter is true, then we need to
        // perform replication here...

		Object replicateChanges = bag.getDbProperties() == null ? null : bag.getDbProperties().get(
					"IMPACT_REPLICATE_CHANGES");
		// Replication is chosen only when the property's text reads TRUE, ignoring case; otherwise
		// the update runs directly on the bag's connection.
		if (replicateChanges != null &&
		    replicateChanges.toString().toUpperCase().equals("TRUE"))
		    this.updateWithReplication(updateSQL,
						       bag);
		else {
                JDBCVirtualConnection connection = bag.getVirtualConnection();
             
                // Serializes this update with any other code that locks the same virtual
                // connection object.
                synchronized(connection) {
                  if (lIsLob) {
                        lJDBCConn = connection.getConnection(); 
                        try {
                        lPrepStmt = lJDBCConn.prepareStatement(updateSQL);
                        int i = 1; 
		 	  
                        for (Enumeration lobKeys = lLobValues.elements(); lobKeys.hasMoreElements();) {

                          String lobString = (String)lobKeys.nextElement(); 
             
                          byte bt[] = lobString.getBytes();              
                          ByteArrayInputStream inputStream = new ByteArrayInputStream(bt);
                          lPrepStmt.setAsciiStream(i, inputStream, lobString.length());
                          i++;
                          inputStream.close();
                                  
                         } 
                        
                        lPrepStmt.executeUpdate(); 
                        } finally {
                        // The inner finally hands the connection back and clears both lists even
                        // if closing the statement throws.
                        try {
                        if (lPrepStmt != null) lPrepStmt.close();
                        } finally {
                        lLobKeys.clear(); 
                        lLobValues.clear(); 
                        
                        connection.doneWith(lJDBCConn);
                        }
                        }
                        
                     } else {
                  
                // Without LOB columns, the SQL text holds only literals and runs on an ordinary
                // statement.
                statement = connection.createStatement();
                statement.executeUpdate(updateSQL);
                statement.close();
               }
              }
            }
        }

  
      /**
       * Converts one field value into the SQL text used in an insert, chosen by sqlType. Numeric,
       * date, boolean and LOB types return early, and any other type is treated as a string
       * column.
       */
      public String getSQLForObject(
	String fieldName,Object value, int sqlType, boolean strictTypeChecking) throws ObjectServerDriverException{
    
    String sqlValue; 

    // insertWithNulls is consulted once per handler and its answer is cached in insertNulls for
    // later calls.
    if (!insertNullsSet) {
	insertNullsSet = true;
	insertNulls = insertWithNulls();
    }

    // numeric parameter types
    if (sqlType == UserParameters.INTEGER_TYPE ||
       sqlType == UserParameters.LONG_TYPE || 
	sqlType == UserParameters.FLOAT_TYPE ||
	sqlType == UserParameters.DOUBLE_TYPE){

	// Strict checking rejects String and Boolean values for numeric columns; other objects pass
	// through unchanged.
	if (strictTypeChecking) {
	  if (value instanceof String) 
             throw new ObjectServerDriverException("Field "+ fieldName + " is an String of value " + value + 
                " but really should be an "+
                "Integer.  To fix this, you " +
                "can cast the field to an "+ 
                "Integer using Int(<string>) " +
                "in the Action Tree.");
        
       	  if (value instanceof Boolean) 
             throw new ObjectServerDriverException("Field "+ fieldName + " is Boolean of value " + value +
                " but really should be an "+
                "Integer.  To fix this, you " +
                "can cast the field to an "+ 
                "Integer using Int(<string>) " +
                "in the Action Tree.");
    
	    
	}

	// Example: Integer 5 gives 5, a non-strict String 7 gives '7', and null gives null or 0
	// depending on insertNulls.
	if (value != null) 
	    sqlValue = (value instanceof String) ? "'" + escape("" + value) + "'" : "" + value;
	else if (insertNulls)
	    sqlValue = "null";
	else
	    sqlValue = "0";
	return sqlValue; 
	
    }
    // date parameter type
    if (sqlType == UserParameters.DATE_TYPE){
	return formatDate(value); 
       
    } 
	
    // boolean parameter type
    if (sqlType == UserParameters.BOOLEAN_TYPE){
	return formatBool(value); 
    } 
    
    // large object parameter type, bound later through a prepared statement
    if (sqlType == UserParameters.CLOB_TYPE){
    // A null LOB is written as a literal null and is not queued, so there is no placeholder to
    // bind.
    if (value == null)
    return "null";
    insertLobs.add(value);
    sqlValue = "?";
    return sqlValue;
        
    } 


    // For string columns, strict checking rejects only Integer values; a Long or a Double is
    // quoted like text.
    if (strictTypeChecking) {
       if (value instanceof Integer)
       throw new ObjectServerDriverException("Field "+ fieldName + " is an Integer of value " +
       value + " but really should be a String.  To fix this, you can cast the field to a String using String(<integer>) in the Action Tree.");
       
       }
      
       
       // A Java null and a Null instance are handled alike, becoming null or an empty quoted
       // string depending on insertNulls.
       if (value == null) {
	if (insertNulls) {
	    sqlValue = "null";
	} else {
	    sqlValue = "''";
	}
	return sqlValue; 
       }

       if (value instanceof Null ) {
	if (insertNulls) 
         sqlValue = "null";
        else
         sqlValue = "''";
        
	return sqlValue; 
        }
      
       // Fields listed in isDefaultValue are inserted as their raw text, without quotes or
       // escaping.
       if (isDefaultValue != null && isDefaultValue.contains(fieldName)) {
        return "" + value; 
	}
       
       sqlValue = "'" + escape("" + value) + "'";	
       return sqlValue; 

       }

    /**
     * Values whose text is true or false become quoted 't' or 'f', so Boolean.TRUE and the String
     * "true" both give 't'. Any other non-Null value is quoted and escaped, and a Null instance is
     * returned as its own toString.
     */
    public String formatBool(Object value){
     
    if (value == null)
    return "null";
    if (value.toString().equals("true"))
    value = "'t'"; 
     
    else if (value.toString().equals("false"))
    value = "'f'";
    else if (!(value instanceof Null))
    value = "'" + escape("" + value) + "'";
     
    return value.toString();
   }
    
    /**
     * Renders a value's escaped text as a quoted literal, dropping every whitespace-separated
     * token equal to 00:00:00.0 and rejoining the rest with single spaces. E.g. text "D
     * 00:00:00.0" becomes 'D', while "D 12:30:00.0" is kept whole; null gives an unquoted null.
     */
    public String formatDate(Object value){
    String sqlValue = null;
     if (value != null) {

	String strValue = escape("" + value);
	StringBuffer sb = new StringBuffer();
	StringTokenizer tok =
	    new StringTokenizer(strValue);
	// The first token is always kept even if it is 00:00:00.0, and text with no tokens makes
	// nextToken throw NoSuchElementException.
	sb.append(tok.nextToken());

	while (tok.hasMoreTokens()) {
	    String s = tok.nextToken();

	    if (!s.equals("00:00:00.0")) {
		sb.append(" ");
		sb.append(s);
	    }
	}
	sqlValue = "'" + sb.toString() + "'";
     }
     else {
		sqlValue = "null";
     }      
     return sqlValue; 
     }
}
