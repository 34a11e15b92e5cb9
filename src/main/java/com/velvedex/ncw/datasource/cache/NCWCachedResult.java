package com.velvedex.ncw.datasource.cache;

import com.velvedex.ncw.datasource.NCWResult;
import com.velvedex.ncw.utility.NCWTimeProvider;

public class NCWCachedResult {
  protected NCWResult _result = null;

  /** the maximum age of this result in seconds */
  private long _maxAge = 60;

  /** the time this result was created. Calculated in millis */
  private long _creationTime;

  public NCWCachedResult() {
    _creationTime = NCWTimeProvider.getInstance().getCurrentTime();
  }

  public long getMaxAge() {
    return _maxAge;
  }

  public void setMaxAge(long age) {
    _maxAge = age;
  }

  public boolean hasAged() {
    boolean aged = false;

    // Age is compared in milliseconds, so the max age in seconds is scaled by 1000; 60 seconds
    // allows 60000 ms. Equality does not count as aged.
    if ( (NCWTimeProvider.getInstance().getCurrentTime() -
          _creationTime) > (_maxAge * 1000) ) {
      aged = true;
    }

    return aged;
  }

  public NCWResult getResult() {
    return _result;
  }

  public void setResult(NCWResult res) {
    _result = res;
  }
}
