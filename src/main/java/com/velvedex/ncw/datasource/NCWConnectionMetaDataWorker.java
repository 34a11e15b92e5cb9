/*
 * Reads table columns through a JDBC DatabaseMetaData and keeps a cache of database descriptions
 * keyed by database name. setDatabaseMetaData must be called before cacheMetaDataResults,
 * getFieldDescriptors or getFieldNames, because each reads columns through getMetaData.
 * cacheMetaDataResults builds a database holding one table from getFieldDescriptors and stores it
 * in the cache. getFieldDescriptor and fieldExists then answer from that cache and not from the
 * live metadata.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.datasource.db.NCWDatabase;
import com.velvedex.ncw.datasource.db.NCWField;
import com.velvedex.ncw.datasource.db.NCWFieldAddress;
import com.velvedex.ncw.datasource.db.NCWFieldDes;
import com.velvedex.ncw.datasource.db.NCWTable;
import com.velvedex.ncw.datasource.db.NCWTableReference;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class NCWConnectionMetaDataWorker
{
	/**
	 * Maps a database name to its NCWDatabase; cacheMetaDataResults fills it, so lookups made
	 * before that call find nothing.
	 */
	protected Map _cachedMetaData = new HashMap();

	protected DatabaseMetaData _databaseMetaData = null;

	public DatabaseMetaData getMetaData()
	{
		return _databaseMetaData;
	}

	public void setDatabaseMetaData(DatabaseMetaData dbmd)
	{
		_databaseMetaData = dbmd;
	}

	/**
	 * Builds the entry for the fixed database "alerts" and table "status", with one descriptor per
	 * column, and stores it last, so an exception leaves the cache as it was. getFieldDescriptors
	 * swallows read errors and returns an empty array, so a failed read still caches the table,
	 * with no fields.
	 */
	public void cacheMetaDataResults()
	{
		NCWDatabase database = null;
		NCWTable table = null;
		try
		{
			database = new
				NCWDatabase();
			database.
				setDatabaseName("alerts");
			table = new
				NCWTable();
			table.
				setTableName("status");
			database.
				addTable(table);
			NCWFieldDes[] fields = getFieldDescriptors(new
						NCWTableReference("alerts",
							"status"));
			for (int i = 0; i < fields.length; i++)
			{
				table.
					addFieldDescriptor(fields[i]);
			}
			_cachedMetaData.
				put(database.
					getDatabaseName(),
					database);
		}
		catch (Exception e)
		{
			e.
				printStackTrace();
		}
	}

	/**
	 * Validation exceptions pass out unchanged. Any failure along cache, database, table and
	 * field, such as a database name missing from the map, is rethrown as a bare
	 * NullPointerException.
	 */
	public NCWFieldDes getFieldDescriptor(NCWFieldAddress address)
		throws NullPointerException, IllegalArgumentException
	{
		validateGetFieldDescriptorParams(address);
		NCWTableReference table = address.getTableReference();
		String databaseName = table.getDatabaseName();
		String tableName = table.getTableName();
		String field = address.getField();
		NCWFieldDes fieldDescriptor = null;
		try
		{
			return ((NCWDatabase)
				_cachedMetaData.
				get(databaseName)).getTable(tableName).
				getFieldDescriptor(field);
		}
		catch (Exception e)
		{
			throw new
				NullPointerException();
		}
	}

	/**
	 * A null address gives NullPointerException. A missing table reference, or a null or empty
	 * name, gives IllegalArgumentException; names are not trimmed, so " " passes.
	 */
	protected void
		validateGetFieldDescriptorParams(NCWFieldAddress address)
		throws NullPointerException, IllegalArgumentException
	{
		if (address == null)
		{
			throw new
				NullPointerException();
		}
		NCWTableReference tableRef = address.getTableReference();
		if (tableRef == null)
		{
			throw new
				IllegalArgumentException("Invalid NCWTableReference. Expected table reference!");
		}
		String databaseName = tableRef.getDatabaseName();
		String tableName = tableRef.getTableName();
		String field = address.getField();
		if ((databaseName == null) || ("".
			equals(databaseName)) || (tableName == null) ||
			("".equals(tableName)) || (field == null) ||
			("".equals(field)))
		{
			throw new
				IllegalArgumentException("Invalid NCWTableReference. "
				+
				"Expected database, table and field name!");
		}
	}

	/**
	 * Null catalog and column patterns match every column of the table. Any error is printed and
	 * the columns gathered so far are returned, possibly none.
	 */
	public NCWFieldDes[] getFieldDescriptors(NCWTableReference tableRef)
		throws NullPointerException, IllegalArgumentException
	{
		if (tableRef == null)
		{
			throw new
				IllegalArgumentException("Invalid NCWTableReference. Expected table reference!");
		}
		String databaseName = tableRef.getDatabaseName();
		String tableName = tableRef.getTableName();
		if ((databaseName == null) || ("".
			equals(databaseName)) || (tableName == null) ||
			("".equals(tableName)))
		{
			throw new
				IllegalArgumentException("Invalid NCWTableReference. Expected database and table names!");
		}
		Vector tempFields = new
			Vector();
		NCWField field = null;
		try
		{
			// getColumns treats schema and table as LIKE patterns, so "_" or "%" in a name is a
			// wildcard: table "a_b" also matches "axb".
			ResultSet rs = getMetaData().getColumns(null,
				tableRef.getDatabaseName(), tableRef.getTableName(), null);
			ResultSetMetaData rsmd = rs.getMetaData();
			int numCols = rsmd.getColumnCount();
			while (rs.next())
			{
				// Columns are read by label: COLUMN_NAME becomes the field name and TYPE_NAME
				// the field type.
				field = new
					NCWField(rs.getString
					("COLUMN_NAME"));
				field.setFieldType(rs.
					getString("TYPE_NAME"));
				tempFields.add(field);
			}
		}
		catch (SQLException se)
		{
			se.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return (NCWFieldDes[]) tempFields.toArray(new NCWField[tempFields.size()]);
	}

	/**
	 * Unlike getFieldDescriptors, a null reference throws NullPointerException and only
	 * SQLException is caught, so an unset metadata object makes the NullPointerException
	 * propagate.
	 */
	public String[] getFieldNames(NCWTableReference tableRef)
		throws NullPointerException, IllegalArgumentException, NCWDataSourceException
	{
		if (tableRef == null)
		{
			throw new
				NullPointerException();
		}
		String databaseName = tableRef.getDatabaseName();
		String tableName = tableRef.getTableName();
		if ((databaseName == null) || ("".
			equals(databaseName)) || (tableName == null) ||
			("".equals(tableName)))
		{
			throw new
				IllegalArgumentException("Invalid NCWTableReference. Expected database and table name!");
		}
		Vector fieldNames = new
			Vector();
		try
		{
			ResultSet rs = getMetaData().getColumns(null,
				tableRef.getDatabaseName(), tableRef.getTableName(), null);
			ResultSetMetaData rsmd = rs.getMetaData();
			int numCols = rsmd.getColumnCount();
			while (rs.next())
			{
				fieldNames.add(rs.
					getString("COLUMN_NAME"));
			}
		}
		catch (SQLException se)
		{
			se.printStackTrace();
		}
		return (String[]) fieldNames.toArray(new
			String[fieldNames.size()]);
	}

	/**
	 * Every exception counts as absent, so the answer comes from the cache only.
	 */
	protected boolean fieldExists(NCWFieldAddress fieldAddress)
	{
		NCWFieldDes fieldDes = null;
		try
		{
			fieldDes = getFieldDescriptor(fieldAddress);
		}
		catch (Exception e)
		{}
		return fieldDes != null;
	}
}
