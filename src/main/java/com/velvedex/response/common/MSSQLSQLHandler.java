/*
 * SQL Server variant of SQLHandler. It builds an UPDATE statement from a field-to-value table,
 * writing each value as a SQL Server literal. It then either hands the statement to replication or
 * runs it on the node's own virtual connection.
 */
package com.velvedex.response.common;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.response.dblayer.SQLOrgNodeBag;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class MSSQLSQLHandler extends SQLHandler {


	protected boolean getUseSeparateSyntaxForInsert(){
		return true;
	}
	public void update(SQLOrgNodeBag dbNode, Hashtable keysAndValues, Hashtable SQLKeysAndValues, String id) 
											throws Exception {
		String values = " ";
		Enumeration priKeys = keysAndValues.keys();
		JDBCVirtualStatement stmt = null;
		JDBCVirtualConnection conn = null;
		String updateStr = "";
		String key;
		Object value;
		String a_value;

		String[] SQLFields = dbNode.getSQLFields();
		String[] keyFields = dbNode.getKeyFields();
		while (priKeys.hasMoreElements()) {
			key = (String)priKeys.nextElement();
			value = keysAndValues.get(key);

			// Values whose key names an SQL field (ignoring case) are also copied into
			// SQLKeysAndValues. A key matching a key field sets the inherited keyChanged flag.
			for (int xx = 0; xx < SQLFields.length; xx++) {
				if (key.equalsIgnoreCase(SQLFields[xx])) {
					SQLKeysAndValues.put(key, value);
				}
			}
			for (int xx = 0; xx < keyFields.length; xx ++) {
				if (key.equalsIgnoreCase(keyFields[xx])) {
					keyChanged = true;
				}
			}

			// Numbers go in unquoted, Dates through formatDate, and Booleans as 0 or 1. Anything
			// else is escaped and single-quoted, so for AGE=5 and ACTIVE=true this adds "AGE = 5,
			// " and "ACTIVE = 1, ". The order follows the Hashtable's enumeration.
			a_value = "'"+escape(value+"")+"'";
			if(value instanceof Integer || value instanceof Long || value instanceof Float || value instanceof Double){
				a_value = ""+value;
			}else{
				if(value instanceof Date){
					a_value = formatDate(value);
				}else{
					if(value instanceof Boolean){
						if(value.toString().equals("false")) a_value = "0";
						if(value.toString().equals("true")) a_value = "1";
					}
				}
			}

					
			values = values+key+" = "+a_value+", ";
		}

		// Drops the trailing ", ". keysAndValues must hold at least one entry, since " " alone is
		// too short to cut two characters and substring throws.
		values = values.substring(0, values.length()-2);
		updateStr = "update "+dbNode.getTableName()+
			" set "+values+" where "+id+dbNode.getEndOfQuery();

		// Replication is used only when the db properties hold IMPACT_REPLICATE_CHANGES and its
		// text equals "TRUE" ignoring case.
		Object replicateFlag = dbNode.getDbProperties() == null ? null : dbNode.getDbProperties().get("IMPACT_REPLICATE_CHANGES");
		if (replicateFlag != null && replicateFlag.toString().toUpperCase().equals("TRUE")){
	 		updateWithReplication(updateStr, dbNode);	
 		}else{
			conn = dbNode.getVirtualConnection();
			// The statement is created, run and closed while holding the connection's lock, so
			// other threads synchronizing on the same connection cannot interleave.
			synchronized(conn){
				stmt = conn.createStatement();
				stmt.executeUpdate(updateStr);
				stmt.close();
			}
		}
	}


	/**
	 * Dates become a quoted ISO-style timestamp with milliseconds. Other non-null values are
	 * escaped and quoted, and null becomes the bare word null.
	 */
	public String formatDate(Object date){
		if(date instanceof Date){
			return "'"+new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format((Date)date)+"'";
		}
		if(date!=null){
			return "'"+escape(date+"")+"'";
		}
		return "null";
	}

	/**
	 * Unlike update, this quotes the digits, so true gives '1'. Other values come back as their
	 * plain toString.
	 */
	public String formatBool(Object bool){
		if(bool.toString().equals("true")) bool = "'1'";
		if(bool.toString().equals("false")) bool = "'0'";
		return bool.toString();
	}


}
