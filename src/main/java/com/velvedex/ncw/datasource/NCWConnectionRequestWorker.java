/*
 * Base for workers that run SQL over a JDBC Connection given through setConnection, setting the
 * query timeout in seconds on each statement. getRow copies the current row into an array, passing
 * each value through getColumnValue. For VARCHAR columns, getColumnValue trims one trailing
 * character from values shorter than the display size.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.wave.utility.Utility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public abstract class
	NCWConnectionRequestWorker
{
	protected Connection _connection = null;

	/** time in seconds to time out on a query */
	int
		_connectionTimeout = 30;

	public
		NCWConnectionRequestWorker()
	{
	}

	public int
		getConnectionTimeout()
	{
		return _connectionTimeout;
	}

	public void
		setConnectionTimeout(int timeout)
	{
		Utility.
			monitor(1,
			"NCWConnectionRequestWorker: setConnectionTimeout : " +
			timeout);
		// Values of 4 or less, zero and negatives included, are ignored: setConnectionTimeout(3)
		// leaves 30.
		if (timeout > 4)
		{
			_connectionTimeout = timeout;
		}
	}

	/**
	 * Copies JDBC columns 1..n into slots 0..n-1; the caller must already have moved rs onto a row
	 * with next().
	 */
	protected Object[]
		getRow(ResultSet rs) throws
		Exception
	{
		ResultSetMetaData rsmd = rs.getMetaData();
		// get the number of columns in the row
		int n = rsmd.getColumnCount();
		// Create an array the size of the columns in the row.
		Object[] row = new
			Object[n];
		for (int i = 1; i <= n; i++)
		{
			row[i - 1] = rs.getObject(i);
			row[i - 1] = getColumnValue(row[i - 1], rsmd, i);
		}
		return row;
	}

	protected Object getColumnValue(Object
		value, ResultSetMetaData rsmd, int index) throws
		Exception
	{
		int columnType = rsmd.getColumnType(index);
		// The value is cast to String here, so for VARCHAR columns getObject must give a String or
		// null.
		if (isHackySybaseVarChar(columnType))
		{
			int displaySize = rsmd.
				getColumnDisplaySize(index);
			value = getValueForHackySybaseVarchar((String)
				value, displaySize);
		}
		return value;
	}

	protected Object
		getValueForHackySybaseVarchar(String value,
		int displaySize)
	{
		// NULL or empty values have no trailing character to strip
		if (value == null)
		{
			return value;
		}
		int length = value.length();
		// Example: "abc " in a size-10 column becomes "abc", while a 10-character value in that
		// column is returned whole.
		if (length > 0 && length < displaySize)
		{
			value = value.substring(0, length - 1);
		}
		return value;
	}

	protected boolean isHackySybaseVarChar(int columnType)
	{
		return columnType == Types.VARCHAR;
	}

	protected int executeUpdate(String
		query) throws SQLException
	{
		Statement stmt = getConnection().createStatement();
		int updateCount = 0;
		// Setting the timeout before executing lets the driver cancel a statement that runs past
		// it.
		stmt.setQueryTimeout(getConnectionTimeout());
		updateCount = stmt.executeUpdate(query);
		stmt.close();
		return updateCount;
	}

	protected ResultSet
		getResultSet(String query) throws
		SQLException
	{
		Statement stmt = getConnection().createStatement();
		stmt.setQueryTimeout(getConnectionTimeout());
		// The value executeQuery returns is not used; the same result set is fetched through
		// getResultSet.
		stmt.executeQuery(query);
		return stmt.getResultSet();
	}

	public Connection getConnection()
	{
		return _connection;
	}

	public void setConnection(Connection connection)
	{
		_connection = connection;
	}
}
