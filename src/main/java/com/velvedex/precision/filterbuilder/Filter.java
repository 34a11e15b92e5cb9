/*
 * Describes a named, saved filter: its description, mode and match strings, parallel arrays of
 * fields, comparators and values, its sql text, edit and delete flags, and the FilterBox that
 * holds it. EditFilterAction copies these properties onto a FilterForm by name.
 */
package com.velvedex.precision.filterbuilder;

public interface Filter {

  public String getFiltername();

  public String getDescription();

  public void setDescription(String description);

  public String getMode();

  public void setMode(String mode);

  public String getMatch();

  public void setMatch(String match);

  public String[] getTables();

  public void setTables(String[]tables);

  public String[] getFields();

  public void setFields(String[]fields);

  public String[] getComparators();

  public void setComparators(String[] comparators);

  public String[] getValues();

  public void setValues(String[] values);

  public String getSql();

  public void setSql(String sql);

  public void setEditable(boolean isEditable);

  public boolean isEditable();

  public void setDeletable(boolean isDeletable);

  public boolean isDeletable();

  public FilterBox getFilterBox();
}
