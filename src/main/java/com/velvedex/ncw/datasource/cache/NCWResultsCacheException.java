/*
 * Signals that a result could not be cached or read from the cache.
 */
package com.velvedex.ncw.datasource.cache;

import com.velvedex.ncw.datasource.NCWDataSourceException;

public class NCWResultsCacheException extends NCWDataSourceException {

  public NCWResultsCacheException(String msg) {
    super(msg);
  }
}
