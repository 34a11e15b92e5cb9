/*
 * Wraps a result in a cached-result holder after checking that it may be cached, copying the
 * expiry age from the result's own options.
 */
package com.velvedex.ncw.datasource.cache;

import com.velvedex.ncw.datasource.NCWResult;
import com.velvedex.ncw.datasource.NCWResultOptions;

class NCWCachedResultFactory {

  public NCWCachedResult createCachedResult(NCWResult res)
      throws NCWResultsCacheException, IllegalArgumentException, NullPointerException {
    NCWCachedResult cached_res = null;
    NCWResultOptions options = null;

    // Checks run in order: null result, missing options, then the cachable flag, each failing with
    // its own exception type.
    if (res == null) {
      throw new NullPointerException();
    }

    options = res.getResultOptions();
    if (options == null) {
      throw new IllegalArgumentException("No result options available in result!");
    }

    if (options.isCachable() == false) {
      throw new NCWResultsCacheException("Result not cachable!");
    }

    cached_res = new NCWCachedResult();
    // Taken in seconds, since the cached result multiplies it by 1000 before comparing elapsed
    // milliseconds.
    cached_res.setMaxAge(options.getMaxAge());
    cached_res.setResult(res);

    return cached_res;

  }
}
