package com.velvedex.precision.filterbuilder;

import com.velvedex.precision.filterbuilder.parser.ParseException;

import java.io.Serializable;
import java.util.Vector;

/**
 * The class <code>XMLFilter</code> represents filter properties.
 *
 */
public final class XMLFilter implements Filter, Serializable {

	private XMLFilterBox m_FilterBox;
	private String m_Filtername;
	private String m_Description;

	private String m_Match = "any";
	/**
	 * The arrays start as one empty entry, so the length checks below see one field on a new
	 * filter.
	 */
	private String[] m_Tables = { "" };
	private String[] m_Fields = { "" };
	private String[] m_Comparators = { "" };
	private String[] m_Values = { "" };
	private String m_Sql = "";

	private boolean m_Editable = true;
	private boolean m_Deletable = true;

	
	/**
	 * Creates a new <code>XMLFilter</code> instance.
	 *
	 * @param filterbox a <code>XMLFilterBox</code> value
	 * @param filtername a <code>String</code> value
	 */
	public XMLFilter(XMLFilterBox filterbox, String filtername) {
		m_FilterBox= filterbox;
		m_Filtername= filtername;
	}

	/**
	 * Gets the Filterbox associated with this filter
	 *
	 * @return FilterBox
	 */
	public FilterBox getFilterBox() {
		return m_FilterBox;
	}


	/**
	 * Gets the name of filter. Filter names will be unique within a FilterBox
	 *
	 * @return Name of filter
	 */
	public String getFiltername() {
		return m_Filtername;
	}


	/**
	 * Gets a description of the filter
	 *
	 * @return Description of filter
	 */
	public String getDescription() {
		return m_Description;
	}

	/**
	 * Sets a description for the filter
	 *
	 * @param description Description of the filter
	 *
	 */
	public void setDescription(String description) {
		m_Description = description;
	}


	/**
	 * Gets the Mode which identifies how filter is set up.
	 *
	 * @return mode "basic" | "advanced"
	 */
	public String getMode() {
		return calculateMode();
	}

	/**
	 * Sets the Mode which identifies how filter is set up. @See getMode
	 *
	 * @param mode "basic" | "advanced"
	 *
	 */
	public void setMode(String mode) {
		//do nothing
	}

	/**
	 * Gets the Match property which governs how return filter is controlled
	 *
	 * @return Match of filter return type. None zero values are:
	 * "any" - all filter criteria are false or true as per the SQLs OR 
	 * "boolean"
	 * "all" - all filter criteria are false or true as per the SQLs AND 
	 * "boolean"
	 */
	public String getMatch() {
		return m_Match;
	}

	/**
	 * Sets the Match property. @See getMatch
	 *
	 * @param match "any" | "all"
	 *
	 */
	public void setMatch(String match) {
		m_Match = match;
	}

	/**
	 * Gets the tables that are to be used within the filter
	 *
	 * @return Table name of table
	 */
	public String[] getTables() {
		return m_Tables;
	}

	/**
	 * Sets the tables that are to be used within the filter
	 *
	 * @param tables String[] of tables
	 *
	 */
	public void setTables(String[] tables) {
		m_Tables = tables;
	}

	/**
	 * Gets the fields that filter will use
	 *
	 * @return Field name
	 */
	public String[] getFields() {
		return m_Fields;
	}

	/**
	 * Sets the fields that are to be used within the filter
	 *
	 * @param fields String[] of fields
	 *
	 */
	public void setFields(String[] fields) {
		m_Fields = fields;
	}

	/**
	 * Gets the comparators that filter will use
	 *
	 * @return Comparator name
	 */
	public String[] getComparators() {
		return m_Comparators;
	}

	/**
	 * Sets the comparators that are to be used within the filter
	 *
	 * @param comparators String[] of comparators
	 *
	 */
	public void setComparators(String[] comparators) {
		m_Comparators = comparators;
	}

	/**
	 * Gets the Values that filter will use
	 *
	 * @return String[] of Values
	 */
	public String[] getValues() {
		return m_Values;
	}

	/**
	 * Sets the Values that are to be used within the filter
	 *
	 * @param values String[] of values
	 *
	 */
	public void setValues(String[] values) {
		m_Values = values;
	}

	/**
	 * Gets the SQL for the filter. This depends of whether filter if of basic or advanced type (see getMode())
	 *
	 * @return SQL to be used in filter
	 */
	public String getSql() {
		return calculateSql();
	}

	/**
	 * Sets the SQL for the filter. This depends of whether filter if of basic or advanced type (see getMode())
	 *
	 * @param sql SQL statement to be used
	 *
	 */
	public void setSql(String sql) {
		// In basic mode the SQL is parsed back into match, fields, comparators and values so they
		// stay in step with it; quotes in values become &quot;.
		m_Sql = sql;
		//Make sure we update everything menaingfully if in mode is BASIC
		if (getMode().equals("basic")) {
			try {
				//Attempt to parse it into its elements
				Vector vec= FilterUtils.parseSql(m_Sql);
				String[] selectedFields= null;
				String[] selectedComparators= null;
				String[] variables= null;
				String match= (String)vec.get(0);
				selectedFields= (String[])vec.get(1);
				selectedComparators= (String[])vec.get(2);
				variables= (String[])vec.get(3);

				// Replace any " in variables with &quot;
				String[] new_variables = new String[selectedFields.length];
				for (int i= 0; i < selectedFields.length; i++) {
					new_variables[i]= variables[i];
					if (new_variables[i].indexOf("\"") != -1) {
						new_variables[i] = FilterUtils.replaceString( new_variables[i],"\"","&quot;");
					}
				} 
				// Set Match, Fields, Comparators and Values 
				setMatch(match);
				setFields(selectedFields);
				setComparators(selectedComparators);
				setValues(new_variables);
			} catch (ParseException e) {
				// On a parse error m_Sql keeps the new text while the element arrays keep their
				// previous contents.
				System.err.println("XMLFilter : Basic SQL Statement '" + m_Sql + "' could not be parsed successfuly - " + e.getMessage());
			}
		}
		return;
	}

	/**
	 * Provide a string version of XMLFilter instance.
	 *
	 * @return Filter class as a string
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("Filter[");

		buffer.append("filtername='");
		buffer.append(m_Filtername);
		buffer.append("'");

		buffer.append(", description='");
		buffer.append(m_Description);
		buffer.append("'");

		String mode= getMode();
		buffer.append(", mode='");
		buffer.append(mode);
		buffer.append("'");

		// toString writes to the fields: it either fills m_Sql from the elements or reparses m_Sql
		// into them.
		if (mode.equals("basic")) {
			//Make sure we update everything menaingfully if m_Sql is empty
			if (m_Fields.length >= 1 && m_Sql.equals("")) {
				m_Sql= FilterUtils.calculateSql(m_Match, m_Fields, m_Comparators, m_Values);
			} else {
				//Make sure we update everything menaingfully
				try {
					Vector vec= FilterUtils.parseSql(m_Sql);
					m_Match= (String)vec.get(0);
					m_Fields= (String[])vec.get(1);
					m_Comparators= (String[])vec.get(2);
					m_Values= (String[])vec.get(3);

					// Replace any " in variables with &quot;
					String[] new_variables = new String[m_Fields.length];
					for (int i= 0; i < m_Fields.length; i++) {
						new_variables[i]= m_Values[i];
						if (new_variables[i].indexOf("\"") != -1) {
							new_variables[i] = FilterUtils.replaceString( new_variables[i],"\"","&quot;");
						}
					} 
					m_Values= new_variables;

				} catch (ParseException e) {
					System.err.println("XMLFilter: Advanced SQL Statement '" + m_Sql + "' is invalid - " + e.getMessage());
					// Returns null, not a string, when m_Sql fails to parse here.
					return null;
				}
			}
			buffer.append(", match='");
			buffer.append(m_Match);
			buffer.append("'");
			for (int i= 0; i < m_Fields.length; i++) {
				buffer.append(", field" + i + "='");
				buffer.append(m_Fields[i]);
				buffer.append("'");

				buffer.append(", comparator" + i + "='");
				buffer.append(m_Comparators[i]);
				buffer.append("'");

				buffer.append(", value" + i + "='");
				buffer.append(m_Values[i]);
				buffer.append("'");

			}
		}

		buffer.append(", sql='");
		buffer.append(m_Sql);
		buffer.append("'");

		buffer.append("]");
		return buffer.toString();
	}


	/**
	 * Makes filter editable
	 *
	 * @param editable true if editable false if not
	 */
	public void setEditable(boolean editable) {
		m_Editable = editable;
	}

	/**
	 * Gets the editable property
	 *
	 * @return editable property
	 */
	public boolean isEditable() {
		return m_Editable;
	}

	/**
	 * Makes filter deletable
	 *
	 * @param deletable true if deletable. false if not
	 */
	public void setDeletable(boolean deletable) {
		m_Deletable = deletable;
	}

	/**
	 * Gets the deletable property
	 *
	 * @return deletable property
	 */
	public boolean isDeletable() {
		return m_Deletable;
	}

	/**
	 * Calculates the SQL to be used for the filter
	 *
	 * @return SQL statement
	 */
	protected String calculateSql() {
		String sql= "";

		if (getMode().equals("basic")) {
			if (m_Fields.length >= 1) {
				// In basic mode an empty m_Sql is rebuilt from the elements; otherwise the stored
				// text is returned as written.
				if (m_Sql.equals("")) {
					sql= FilterUtils.calculateSql(m_Match, m_Fields, m_Comparators, m_Values);
				} else if (m_Sql != null) {
					sql= m_Sql;
				}
			}
		} else {
			if (m_Sql != null)
				sql= m_Sql;
		}

		return sql;
	}
	
	/**
	 * Calculates the Mode to be determined by SQL statement (m_Sql)
	 *
	 * @return mode String
	 */
	protected String calculateMode() {
		// Mode is "advanced" exactly when parseSql throws ParseException on m_Sql.
		String mode = "basic";
		// Check m_Sql to see if mode should be advanced
		try { 
			FilterUtils.parseSql(m_Sql);
		}
		catch (ParseException e) {
			mode = "advanced";
		}
		return mode;
	}
	
}
