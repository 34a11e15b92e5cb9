/*
 * Base for configuration collections that reload themselves from a datasource, which subclasses
 * read through getDataSource inside resync.
 */
package com.velvedex.ncw.datasource.config;

import com.velvedex.ncw.datasource.NCWDataSource;
import com.velvedex.ncw.datasource.NCWDataSourceException;

public abstract class NCWConfigElementContainer
    implements NCWResyncable {
  protected NCWDataSource _dataSource = null;

  public NCWConfigElementContainer() {
    ;
  }

  /**
   * Package-private, so only classes in this package assign it; it may stay null, which subclasses
   * check before querying.
   */
  void setDataSource(NCWDataSource ds) {
    _dataSource = ds;
  }

  public NCWDataSource getDataSource() {
    return _dataSource;
  }

  public abstract void resync() throws NCWDataSourceException;
}
