/*
 * Holds one column's field name and display title, both starting empty.
 */
package com.velvedex.ncw.datasource.config;

public class NCWColumnVisual {
  protected String _title = "";
  protected String _field = "";

  public NCWColumnVisual() {
    ;
  }

  public String getTitle() {
    return _title;
  }

  /**
   * Null and the empty string are both rejected with NullPointerException, and the current title
   * is left unchanged.
   */
  public void setTitle(String title) throws NullPointerException {
    if ( (title == null) || ("".equals(title))) {
      throw new NullPointerException();
    }
    else {
      _title = title;
    }
  }

  public String getField() {
    return _field;
  }

  public void setField(String field) throws NullPointerException {
    if ( (field == null) || ("".equals(field))) {
      throw new NullPointerException();
    }
    else {
      _field = field;
    }
  }
}
