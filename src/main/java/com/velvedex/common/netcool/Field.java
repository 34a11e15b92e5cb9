package com.velvedex.common.netcool;

import com.objectspace.jgl.Array;

import java.io.Serializable;
import java.sql.Types;
import java.util.StringTokenizer;

/**
 * Represents a Netcool DB field. Fields include the Database name, the Table
 * name, the Column name and the type of data in the field.
 */
public final class Field implements FieldIfc, Serializable {
	static final long serialVersionUID = 1311768467463790320L;

	// internal version number (starts at 1)
	private static final int currentVersion = 1;

	// version of this instance
	private int version = 1;

	// database column functions common to Alerts and Reporter
	public static final int NONE = 0;

	public static final int SUM = 1;

	public static final int AVERAGE = 2;

	public static final int MINIMUM = 3;

	public static final int MAXIMUM = 4;

	/**
	 * This array is indexed by the function codes NONE to MAXIMUM, so it must keep their order.
	 */
	public static final String functions[] = { "Non Numeric", "Sum", "Average",
			"Minimum", "Maximum" };

	/**
	 * Parses "table.name" or "table.name.functionCode".
	 */
	public static Field parse(String s) {
		StringTokenizer st = new StringTokenizer(s, ".");

		if (!st.hasMoreTokens()) {
			throw new IllegalArgumentException("Bad Field Format");
		}

		String tbl = st.nextToken();

		if (!st.hasMoreTokens()) {
			throw new IllegalArgumentException("Bad Field Format");
		}

		String name = st.nextToken();

		if (!st.hasMoreTokens()) {
			return new Field(null, tbl, name, Types.VARCHAR);
		}

		// A non-numeric third part throws NumberFormatException; any parts after the third are
		// ignored.
		int format = Integer.parseInt(st.nextToken());

		return new Field(null, tbl, name, Types.INTEGER, format);

	}

	/**
	 * This writes the form parse reads, adding the function code only for numeric types.
	 */
	public static String toString(Field f) {
		if (f.isNumeric()) {
			return f.getTableName() + "." + f.getName() + "."
					+ f.getFunctionCode();
		} else {
			// String type
			return f.getTableName() + "." + f.getName();

		}

	}

	public static Field getField(String propertyName, Field def) {
		Field f = def;

		String value = System.getProperty(propertyName);
		if (value != null) {
			try {
				f = Field.parse(value);
			} catch (Exception ex) {
				f = def;
			}
		}
		return f;
	}

	/**
	 * Reads prefix0, prefix1 and so on until the first missing index, so a gap ends the list; with
	 * no prefix0 the default is returned.
	 */
	public static Field[] getFields(String propertyPrefix, Field[] def) {
		Array a = null;
		int i = 0;

		for (;;) {
			String value = System.getProperty(propertyPrefix + i);

			if (value == null) {
				break;
			}

			if (a == null) {
				a = new Array();
			}

			// A malformed value throws here rather than being skipped, unlike getField.
			a.add(Field.parse(value));

			i += 1;
		}

		Field[] f = def;

		if (a != null) {
			f = new Field[a.size()];

			a.copyTo(f);
		}

		return f;
	}

	/**
	 * These are read once when the class loads, so later changes to the properties have no effect.
	 */
	public static final String alertDB = System.getProperty("netcool.alertsDB",
			"alerts");

	public static final String reporterDB = System.getProperty(
			"netcool.reporterDB", "reporter");

	public static final String statusTBL = System.getProperty(
			"netcool.statusTable", "status");

	public static final String journalTBL = System.getProperty(
			"netcool.journalTable", "journal");

	public static final String namesTBL = System.getProperty(
			"netcool.namesTable", "names");

	public static final String objclassTBL = System.getProperty(
			"netcool.objclassTable", "objclass");

	/**
	 * Fields for ALERTS.STATUS
	 */
	public static final Field actionTime = new Field(alertDB, statusTBL,
			"ActionTime", Types.TIMESTAMP, NONE);

	public static final Field actionCode = new Field(alertDB, statusTBL,
			"ActionCode", Types.CHAR, NONE);

	public static final Field identifier = new Field(alertDB, statusTBL,
			"Identifier", Types.VARCHAR, NONE);

	public static final Field serial = new Field(alertDB, statusTBL, "Serial",
			Types.NUMERIC, SUM);

	public static final Field node = new Field(alertDB, statusTBL, "Node", Types.VARCHAR, NONE);

	public static final Field nodeAlias = new Field(alertDB, statusTBL,
			"NodeAlias", Types.VARCHAR, NONE);

	public static final Field manager = new Field(alertDB, statusTBL,
			"Manager", Types.VARCHAR, NONE);

	public static final Field agent = new Field(alertDB, statusTBL, "Agent",
			Types.VARCHAR, NONE);

	public static final Field alertGroup = new Field(alertDB, statusTBL,
			"AlertGroup", Types.VARCHAR, NONE);

	public static final Field alertKey = new Field(alertDB, statusTBL,
			"AlertKey", Types.VARCHAR, NONE);

	public static final Field severity = new Field(alertDB, statusTBL,
			"Severity", Types.INTEGER, SUM);

	public static final Field summary = new Field(alertDB, statusTBL,
			"Summary", Types.VARCHAR, NONE);

	public static final Field stateChange = new Field(alertDB, statusTBL,
			"StateChange", Types.TIMESTAMP, NONE);

	public static final Field firstOccurrence = new Field(alertDB, statusTBL,
			"FirstOccurrence", Types.TIMESTAMP, NONE);

	public static final Field lastOccurrence = new Field(alertDB, statusTBL,
			"LastOccurrence", Types.TIMESTAMP, NONE);

	public static final Field internalLast = new Field(alertDB, statusTBL,
			"InternalLast", Types.TIMESTAMP, NONE);

	public static final Field poll = new Field(alertDB, statusTBL, "Poll", Types.NUMERIC, SUM);

	public static final Field type = new Field(alertDB, statusTBL, "Type", Types.NUMERIC, SUM);

	public static final Field tally = new Field(alertDB, statusTBL, "Tally", Types.NUMERIC,
			SUM);

	public static final Field netcoolClass = new Field(alertDB, statusTBL,
			"Class", Types.VARCHAR, NONE);

	public static final Field grade = new Field(alertDB, statusTBL, "Grade", Types.NUMERIC,
			SUM);

	public static final Field location = new Field(alertDB, statusTBL,
			"Location", Types.VARCHAR, NONE);

	public static final Field alertOwner = new Field(alertDB, statusTBL,
			"OwnerUID", Types.VARCHAR, NONE);

	public static final Field alertOwnerGID = new Field(alertDB, statusTBL,
			"OwnerGID", Types.VARCHAR, NONE);

	public static final Field acknowledged = new Field(alertDB, statusTBL,
			"Acknowledged", Types.BIT, NONE);

	public static final Field serverName = new Field(alertDB, statusTBL,
			"ServerName", Types.VARCHAR, NONE);

	public static final Field deDuped = new Field(alertDB, statusTBL,
			"Deduped", Types.BIT, NONE);

	/**
	 * Fields for ALERTS.JOURNAL
	 */
	public static final Field author = new Field(alertDB, journalTBL, "UID", Types.VARCHAR,
			NONE);

	public static final Field chrono = new Field(alertDB, journalTBL, "Chrono",
			Types.TIMESTAMP, NONE);

	public static final Field text = new Field(alertDB, journalTBL, "Text",
			Types.LONGVARCHAR, NONE);

	/**
	 * Fields for reporter.status
	 */
	public static final Field closeTime = new Field("reporter", "status",
			"CloseTime", Types.BIGINT, AVERAGE);

	/**
	 * Type -5 is BIGINT, so the one-argument-shorter constructor would pick SUM; these pass
	 * AVERAGE explicitly.
	 */
	public static final Field actionTime1 = new Field("reporter", "status",
			"ActionTime1", Types.BIGINT, AVERAGE);

	/**
	 * Fields for reporter.journal
	 */
	public static final Field journal = new Field("reporter", journalTBL,
			"Journal");

	/**
	 * Fields for reporter.status
	 */
	public static final Field faultType = new Field("reporter", "status",
			"FaultType", Types.NUMERIC, NONE);

	/**
	 * constructor without specifying function
	 */
	public Field(String db, String tbl, String name) {
		this(db, tbl, name, 0);
	}

	/**
	 * constructor using a default function for this sqlType
	 */
	public Field(String db, String tbl, String name, int sqlType) {
		this(db, tbl, name, sqlType, NONE);

		// This overrides the functionCode of 0 set by the delegated constructor, for example 4
		// (INTEGER) gives SUM.
		this.functionCode = isNumeric() ? SUM : NONE;
	}

	/**
	 * constructor specifying functionCode
	 */
	public Field(String db, String tbl, String name, int sqlType,
			int functionCode) {
		this.db = db;
		this.tbl = tbl;
		this.name = name;
		this.sqlType = sqlType;
		this.functionCode = functionCode;
		// 0 marks the hash as not yet computed; it is transient so it is recomputed after
		// deserialising.
		hashCode = 0;
	}

	/**
	 * return database name
	 */
	public String getDatabase() {
		return db;
	}

	/**
	 * return Table name
	 */
	public String getTableName() {
		return tbl;
	}

	/**
	 * @return Name of field.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @returns SQL type of field (as in java.sql.Types).
	 */
	public int getSqlType() {
		return sqlType;
	}

	/**
	 * Sets SQL type of field. We allow this to be set separately from
	 * constructor in case we want to look up the type after constructing a
	 * field.
	 */
	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	/**
	 * sets the function code of this Field
	 */
	public void setFunctionCode(int functionCode) {
		this.functionCode = functionCode;
	}

	/**
	 * gets the function code of this Field
	 */
	public int getFunctionCode() {
		return functionCode;
	}

	/**
	 * @returns True if this Field is Numeric.
	 */
	public boolean isNumeric() {
		switch (sqlType) {
		case Types.TINYINT: // tiny int
		case Types.BIGINT: // big int
		case Types.NUMERIC: // numeric
		case Types.DECIMAL: // decimal
		case Types.INTEGER: // int
		case Types.SMALLINT: // small int
		case Types.FLOAT: // float
		case Types.REAL: // real
		case Types.DOUBLE: // double
			return true;
		}

		return false;
	}

	/**
	 * @returns True if field is an integer type.
	 */
	public boolean isInteger() {
		switch (sqlType) {
		case Types.TINYINT: // tiny int
		case Types.BIGINT: // big int
		case Types.INTEGER: // int
		case Types.SMALLINT: // smallint
			return true;
		}

		return false;
	}

	/**
	 * @returns True if this field has a date format.
	 */
	public boolean isDate() {
		switch (sqlType) {
		case Types.DATE: // date
		case Types.TIME: // time
		case Types.TIMESTAMP: // timestamp
			return true;
		}

		return false;
	}

	/*
	 * Object methods...
	 */

	public boolean equals(Object o) {
		if (o instanceof Field) {
			Field f = (Field) o;

			// db, sqlType and functionCode are ignored, so the same column in another database or
			// with another function counts as equal.
			if (tbl.equalsIgnoreCase(f.tbl) && name.equalsIgnoreCase(f.name)) {
				return true;
			}
		}

		return false;
	}

	public int hashCode() {
		if (hashCode == 0) {
			// Upper-casing keeps the hash consistent with the case-insensitive equals; setters
			// cannot change tbl or name, so the cached value stays valid.
			hashCode = tbl.toUpperCase().hashCode()
					^ name.toUpperCase().hashCode();
		}

		return hashCode;
	}

	/**
	 * @returns True if the given strings match our internal strings (ignoring
	 *          case). db is ignored.
	 */
	public boolean match(String db, String tbl, String name) {
		if (this.tbl.equalsIgnoreCase(tbl) && this.name.equalsIgnoreCase(name)) {
			return true;
		}

		return false;
	}

	public String toString() {
		return "Field: " + toString(this);
	}

	private String db;

	private String tbl;

	private String name;

	private int sqlType;

	private int functionCode;

	private transient int hashCode;
}
