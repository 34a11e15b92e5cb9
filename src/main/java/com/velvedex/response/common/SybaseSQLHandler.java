package com.velvedex.response.common;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.response.dblayer.SQLOrgNodeBag;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class SybaseSQLHandler extends SQLHandler {

	/**
	 *  Inserts use separate statements.
	 *
	 * @return    The useSeparateSyntaxForInsert value
	 */
	protected boolean getUseSeparateSyntaxForInsert() {
		// Tells the SQLHandler base that inserts use separate statements.
		return true;
	}

	/**
	 *  Builds and runs an update statement for the given values.
	 *
	 * @param  bag          the OrgNodeBag giving us the sql information
	 * @param  newValues    the field names and values to set
	 * @param  fieldValues  populated with the new values of the bag's SQL fields
	 * @param  pk           the condition for the where clause
	 */

	public void update(SQLOrgNodeBag bag, Hashtable newValues, Hashtable fieldValues, String pk) throws Exception {

		// Each entry appends "col = value, ". The final ", " is cut afterwards, so newValues must
		// not be empty, or substring gets a negative end.
		String updateSql = " ";
		Enumeration keys = newValues.keys();
		String elementFieldName = null;
		Object columndata = null;
		String value = null;

		String[] sqlFields = bag.getSQLFields();
		String[] keyFields = bag.getKeyFields();

		//create the sql string and populate fieldValues
		while (keys.hasMoreElements()) {

			// Hashtable order is unspecified, so the column order in the SET clause varies.
			elementFieldName = (String) (keys.nextElement());
			columndata = newValues.get(elementFieldName);

			for (int i = 0; i < sqlFields.length; i++) {
				if (elementFieldName.equalsIgnoreCase(sqlFields[i])) {
					// Only columns matching the bag's SQL fields (case-insensitive) are copied
					// into fieldValues.
					fieldValues.put(elementFieldName, columndata);
				}
			}
			for (int i = 0; i < keyFields.length; i++) {
				if (elementFieldName.equalsIgnoreCase(keyFields[i])) {
					// Records that a key column is being changed.
					keyChanged = true;
				}
			}

			//default value is putting it between quotes
			value = new StringBuffer().append("'").append(escape("" + columndata)).append("'").toString();

			// Numbers go unquoted. {count=3, flag=true} gives "count = 3, flag = 1".
			if (columndata instanceof Integer
					 || columndata instanceof Long
					 || columndata instanceof Float
					 || columndata instanceof Double) {
				//dont put quotes around value
				value = new StringBuffer().append("").append(columndata).toString();
			} else if (columndata instanceof Date) {
				value = formatDate(columndata);
			} else if (columndata instanceof Boolean) {
				value = formatBool(columndata);
			}
			updateSql = new StringBuffer().append(updateSql).append(elementFieldName).append(" = ").append(value).append(", ").toString();
		}

		String trimmedUpdateSql = updateSql.substring(0, updateSql.length() - 2);
		// pk is inserted as given after "where".
		String updateQuery = new StringBuffer().append("update ").append(bag.getTableName()).append(" set ").append(trimmedUpdateSql).append(" where ").append(pk).append(bag.getEndOfQuery()).toString();

		Object doReplication = bag.getDbProperties() == null ? null : bag.getDbProperties().get("IMPACT_REPLICATE_CHANGES");

		// Replication is chosen when the bag's IMPACT_REPLICATE_CHANGES property is "true" in any
		// case.
		if (doReplication != null && doReplication.toString().toUpperCase().equals("TRUE")) {
			updateWithReplication(updateQuery, bag);
		} else {
			JDBCVirtualConnection connection = bag.getVirtualConnection();
			// Statement use on the shared virtual connection is serialized.
			synchronized (connection) {
				JDBCVirtualStatement statement = connection.createStatement();
				statement.executeUpdate(updateQuery);
				statement.close();
			}
		}
	}
									

	/**
	   formats the object into a date string for use in sql statements
	   @param date the object that should be formatted so it can be stored
	   @return the formatted date that will be stored in the DB as a String
	**/

	public String formatDate(Object date) {
		if (date != null) {
			return new StringBuffer().append("'").append(escape("" + date)).append("'").toString();
		} else {
			// A null date becomes the SQL literal null, unquoted.
			return ("null");
		}
	}
	
	/**
	 * "true" becomes "1" and "false" becomes "0". Other values pass through as their string form.
	 * bool must be non-null.
	 */
	public String formatBool(Object bool) {
		if (bool.toString().equals("true")) {
			bool = "1";
		}
		if (bool.toString().equals("false")) {
			bool = "0";
		}
		return bool.toString();
	}
}
