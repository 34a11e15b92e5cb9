package com.velvedex.precision.filterbuilder;

import java.util.Vector;

import org.apache.struts.action.ActionForm;

/**
 * Struts form for building a filter. Fields, comparators and values are parallel arrays, one entry
 * per condition row, each starting with a single blank row.
 */
public class FilterForm
    extends ActionForm {

  private String m_Action;
  private String m_Mode = "basic";
  private boolean m_Oql;
  private String m_Name;
  private ColumnDef[] m_ColumnDefs;
  private String m_Match = "any";
  private String[] m_Fields = {
      ""};
  private String[] m_Comparators = {
      ""};
  private String[] m_Values = {
      ""};
  private String m_Sql = "";

  private static final String OR = "or";
  private static final String AND = "and";

  public FilterForm() {
    m_ColumnDefs = new ColumnDef[0];
  }

  public String getAction() {
    return m_Action;
  }

  public void setAction(String action) {
    m_Action = action;
  }

  public int getFieldtype(String name) {
    int fieldtype = ColumnDef.UNKNOWN_TYPE;
    ColumnDef colDef = getColumnDef(name);
    if (colDef != null) {
      fieldtype = colDef.getType();
    }
    return fieldtype;
  }

  public String[] getComparatorSet() {
    return FilterConstants.COMPARATORS;
  }

  public String[] getStringComparatorSet() {
    return FilterConstants.STRING_COMPARATORS;
  }

  public ColumnDef[] getColumnDefs() {
    if (m_ColumnDefs != null) {
      return m_ColumnDefs;
    }
    else {
      return new ColumnDef[0];
    }
  }

  public void setColumnDefs(ColumnDef[] columnDefs) {
    m_ColumnDefs = columnDefs;
  }

  public ColumnDef getColumnDef(String columnName) {
    ColumnDef colDef = null;
    for (int i = 0; i < m_ColumnDefs.length; i++) {
      if (m_ColumnDefs[i].getName().equals(columnName)) {
        colDef = m_ColumnDefs[i];
        break;
      }
    }
    return colDef;
  }

  public String getFiltername() {
    return m_Name;
  }

  public void setFiltername(String name) {
    m_Name = name;
  }

  /**
   * The stored mode is overridden to "advanced" when any field lacks a column definition. Example:
   * fields {"Node","X"}, where only Node is defined, returns "advanced".
   */
  public String getMode() {
    if (m_Mode.equals("advanced")) {
      return m_Mode;
    }

    // Not set to advanced, but a field without a matching column definition
    // cannot be used in a basic query, so force advanced mode then.
    String mode = "basic";

    // A blank first field means no conditions yet, which stays "basic".
    if (m_Fields.length > 0 && m_Fields[0].length() > 0) {

      for (int i = 0; i < m_Fields.length; i++) {
        if (getColumnDef(m_Fields[i]) == null) {
          return "advanced";
        }
      }
    }
    else {
      return mode;
    }

    return mode;
  }

  public void setMode(String mode) {
    m_Mode = mode;
  }

  public String getMatch() {
    return m_Match;
  }

  public void setMatch(String match) {
    m_Match = match;
  }

  public String[] getFields() {
    return m_Fields;
  }

  public void setFields(String[] fields) {
    m_Fields = fields;
  }

  /**
   * Unknown field names get UNKNOWN_TYPE, so the result always matches the length of the fields
   * array.
   */
  public Integer[] getFieldTypes() {
    if (m_Fields == null) {
      return new Integer[0];
    }
    else {
      Integer[] fieldTypes = new Integer[m_Fields.length];
      for (int i = 0; i < m_Fields.length; i++) {
        fieldTypes[i] = new Integer(ColumnDef.UNKNOWN_TYPE); // Default

        for (int j = 0; j < m_ColumnDefs.length; j++) {
          if (m_Fields[i].equals(m_ColumnDefs[j].getName())) {
            fieldTypes[i] = new Integer(m_ColumnDefs[j].getType());
            break;
          }
        }
      }
      return fieldTypes;
    }
  }

  public String[] getComparators() {
    return m_Comparators;
  }

  public void setComparators(String[] comparators) {
    m_Comparators = comparators;
  }

  public String[] getValues() {

    // Comparators 'is null' and 'is not null' have no value, so pad the
    // values with empty strings to line them up with the fields.

    if (m_Values.length < m_Fields.length) {
      Vector valuesv = new Vector(m_Fields.length);
      int valueIndex = 0;
      for (int fieldIndex = 0; fieldIndex < m_Fields.length; fieldIndex++) {
        if (m_Comparators[fieldIndex].equalsIgnoreCase("is null") ||
            m_Comparators[fieldIndex].equalsIgnoreCase("is not null")) {
          valuesv.add("");
        }
        else {
          valuesv.add(m_Values[valueIndex]);
          valueIndex++;
        }
      }

      // Convert the Vector back to an array.
      setValues( (String[]) valuesv.toArray(new String[0]));
    }

    // This getter also rewrites the stored values, quoting them in place (inner quotes doubled).
    // Repeat calls are guarded by the check for a value that is already a quoted literal.
    for (int i = 0; i < m_Values.length; i++) {

      if (m_Fields[i] != null) { // could be missing

        // Rows with a blank field name are left unquoted.
        if (m_Fields[i] == null || m_Fields[i].trim().length() <= 0) {
          continue;
        }

        // Format string values with single quotes.
        if (getFieldtype(m_Fields[i]) == ColumnDef.VARCHAR) {
          if (!m_Values[i].matches("'([^']|'')*'")) {
            m_Values[i] = "'" + m_Values[i].replace("'", "''") + "'";
          }
        }
        // if enum, quote only when its values are strings.
        else if (getFieldtype(m_Fields[i]) == ColumnDef.ENUMERATION) {
          // Could be int array.
          if (getColumnDef(m_Fields[i]).getEnumeration().getValues() instanceof String[] && !m_Values[i].
              matches("'([^']|'')*'")) {

            m_Values[i] = "'" + m_Values[i].replace("'", "''") + "'";
          }
        }
      }
    }

    return m_Values;
  }


  public void setValues(String[] values) {
    m_Values = values;
  }

  public String[] getDisplayValues() {
    int size = m_Values.length;
    String[] displayValues = new String[size];

    for (int i = 0; i < size; i++) {

      if (m_Fields[i] != null && m_Fields[i].trim().length() > 0) {
        if (getFieldtype(m_Fields[i]) == ColumnDef.VARCHAR ||
            getFieldtype(m_Fields[i]) == ColumnDef.ENUMERATION) {
          String val = m_Values[i];
          // Strips one pair of surrounding quotes and undoubles the inner ones. A value of exactly
          // "''" (or a lone "'") leaves the entry null rather than empty.
          if (val.startsWith("'") && val.endsWith("'")) {
            if (val.length() > 2) {
              displayValues[i] = val.substring(1, val.length() - 1).replace("''", "'");
            }
          }
          else {
            // Not quoted; show as is
            displayValues[i] = new String(val);
          }
        }
        else {
          displayValues[i] = m_Values[i];
        }
      }
    }
    return displayValues;
  }


  public String getSql() {
    return m_Sql;
  }

  public void setSql(String sql) {
    if (sql != null) {
      sql = sql.trim();
      // Drops a trailing connector left by row-by-row building. Example: "a = 1 or" becomes "a = 1
      // " (the trailing space stays). A null argument leaves the current SQL unchanged.
      if (sql.endsWith(" " + OR)) {
        m_Sql = sql.substring(0, sql.length() - OR.length());
      }
      else if (sql.endsWith(" " + AND)) {
        m_Sql = sql.substring(0, sql.length() - AND.length());
      }
      else {
        m_Sql = sql;
      }
    }
  }


  public void setOqlFilter(boolean isOql) {
    m_Oql = isOql;
  }

  public boolean getOqlFilter() {
    return m_Oql;
  }

}
