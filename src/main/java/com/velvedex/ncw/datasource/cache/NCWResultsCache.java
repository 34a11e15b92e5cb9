package com.velvedex.ncw.datasource.cache;

import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncw.NCWObject;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;
import com.velvedex.ncw.NCWSimpleReport;
import com.velvedex.ncw.datasource.NCWConnectionEvent;
import com.velvedex.ncw.datasource.NCWConnectionListener;
import com.velvedex.ncw.datasource.NCWDataSource;
import com.velvedex.ncw.datasource.NCWResult;
import com.velvedex.ncw.datasource.definition.NCWCacheConfigurationProperties;
import com.velvedex.ncw.utility.NCWSimpleKey;
import com.velvedex.ncw.utility.NCWTimeProvider;
import com.velvedex.wave.utility.LogFile;
import com.velvedex.wave.utility.Utility;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>Title: NCWResultsCache</p>
 * <p>Description: Responsible for caching results. Results are cached using a
 * {@link com.velvedex.ncw.datasource.cache.NCWCachedResult}
 * Results to be cached must be specified to be cachable using {@link com.velvedex.ncw.datasource.NCWResultOptions}.
 * Requesting objects which place a query request
 * to a datasource should specify a cached key. This will be used to store
 * and retrive results to and from the cache. The cache is flushed whenever
 * the NCWDataSource object informs it of a connection event.</p>
 */
public class NCWResultsCache
    implements NCWObject, NCWConnectionListener, Runnable {

  protected NCWDataSource _dataSource = null;
  protected long _lastPurgeTime = 0l;

  /** stores NCWCachedResult objects in a synchronized map */
  protected Map _cachedResults;

  /** the factory to create cached result objects */
  protected NCWCachedResultFactory _resultsFactory;
  protected static final long DEFAULT_CLEANER_SLEEPTIME = 60l; //seconds
  protected static final long MINIMUM_CLEANER_SLEEPTIME = 30l; //seconds
  protected Thread _cleanerThread;
  protected long _cleanerSleepTime;

  /** holds current configuration properties */
  protected NCWCacheConfigurationProperties _cacheProperties;

  public NCWResultsCache() {
    _cachedResults = _cachedResults = Collections.synchronizedMap(new HashMap());
    _resultsFactory = new NCWCachedResultFactory();
    _cleanerThread = null;

    /** default value */
    _cleanerSleepTime = DEFAULT_CLEANER_SLEEPTIME;

    /** load default config. properties */
    _cacheProperties = new NCWCacheConfigurationProperties();
  }

  /**
   * A null data source is rejected here, but the field starts as null, so name lookups still guard
   * against it.
   */
  public void setDataSource(NCWDataSource ds) throws NullPointerException {
    if (ds == null) {
      throw new NullPointerException();
    }

    _dataSource = ds;
  }

  protected String getDataSourceName() {
    String name = "";

    // If no data source is set, the stack trace is printed and an empty name is returned so
    // logging can go on.
    try {
      name = _dataSource.getName();
    }
    catch (NullPointerException nex) {
      nex.printStackTrace();
    }

    return name;
  }

  /**
   * Responsible for flushing the cache. Removes all cached results.
   */
  public void flush() {
    String name = "";

    Utility.monitor(1,
                    "Flushing results cache for " + getDataSourceName());
    // The purge time is reset on flush, so the report shows the flush as the last purge.
    _cachedResults.clear();
    _lastPurgeTime = NCWTimeProvider.getInstance().getCurrentTime();
  }

  /**
   * Used by a NCWDatasource instance to check the cache store for results. Called prior
   * to sending a request.
   * @param cached_id key which relates to a specific NCWCached entity
   * @return NCWResult which holds the data results. null if no results available.
   */
  public NCWResult getResults(NCWSimpleKey cached_id) throws NCWResultsCacheException {
    NCWResult result = null;
    NCWCachedResult cached_res = null;

    // A disabled cache throws instead of returning null, so callers must tell "disabled" apart
    // from "miss".
    if (isEnabled() == false) {
      throw new NCWResultsCacheException("Cache is disabled. No results stored!");
    }

    cached_res = (NCWCachedResult) _cachedResults.get(cached_id);
    if (cached_res != null) {

      // An aged entry is removed when it is read and null is returned, so stale data is never
      // handed out.
      if (cached_res.hasAged() == false) {
        Utility.monitor(2,
                        "NCWResultsCache.getResults() found current cached result for " +
            cached_id.getValue());
        result = cached_res.getResult();
      }
      else {
        /** purge this result */
        synchronized (_cachedResults) {
          _cachedResults.remove(cached_id);
        }
      }
    }

    return result;
  }

  /**
   * Results will not be cached if a current cached result
   * already exists. If NCWResultOptions objects cachable
   * property is set to false then no results are stored.
   * @param cached_id the key to use to identify the cached result
   * @param res the result to cache.
   */
  public void storeResults(NCWSimpleKey cached_id, NCWResult res) throws
      NCWResultsCacheException, NullPointerException, IllegalArgumentException {
    NCWCachedResult cached_res = null;

    if ( (cached_id == null) || (res == null)) {
      throw new NullPointerException();
    }

    if (isEnabled() == false) {
      throw new NCWResultsCacheException("Cache is disabled! Results may not be stored.");
    }

    // This lookup also throws when disabled and removes an aged entry, which lets a fresh result
    // replace it.
    if ( (getResults(cached_id)) != null) {
      /** result has current cached result. Return. */
      Utility.debug(1,
                    "NCWResultsCache.storeResults() aborted! Results already cached and current.");
      return;
    }

    /** set the cache expiry */
    res.getResultOptions().setMaxAge(_cacheProperties.getMaxAge());

    /** by now we should have a NCWResult object which has not been cached */
    cached_res = _resultsFactory.createCachedResult(res);

    // A put replaces any entry for the same key, and the check above is not atomic with it.
    _cachedResults.put(cached_id, cached_res);

    Utility.monitor(1,
                    "\nResults cached for datasource " +
                    _dataSource.getName() +
                    "\nNumber of cached results: " +
                    _cachedResults.size());

    // The cleaner is only started once something is stored, because run() exits as soon as the map
    // is empty.
    maybeStartMaintenanceThread();
  }

  /** start the purging thread */
  protected synchronized void maybeStartMaintenanceThread() {
    if (_cachedResults.size() == 0) {
      return;
    }

    if (_cleanerThread == null) {
      _cleanerThread = new Thread(this);
      _cleanerThread.start();
    }
  }

  protected void purgeAgedResults(StringBuffer sb) {
    Iterator it = null;
    Set keys = _cachedResults.keySet();
    NCWSimpleKey key;
    NCWCachedResult result;
    Map results = _cachedResults;
    // Iterating a synchronized map's key set needs the map's own lock held; without it a
    // concurrent put gives ConcurrentModificationException.
    synchronized (_cachedResults) {
      sb.append(
          "\n**************************************************");
      sb.append("\n               Purging Cache for " + getDataSourceName());
      sb.append(
          "\n**************************************************");
      sb.append("\nNumber of cached results:" + keys.size());
      sb.append("\nChecking results cache for aged entries..");
      // we cant use for each because we may need to remove some indexes
      for (it = keys.iterator(); it.hasNext(); ) {
        key = (NCWSimpleKey) it.next();
        result = (NCWCachedResult) results.get(key);
        if (result.hasAged() == true) {
          sb.append("\nCache entry no longer in use.\nRemoving results for  " +
                   key.getValue());
          // Removing through the iterator is the only safe way to delete while iterating;
          // map.remove here would break the iteration.
          it.remove();
        }
      }
      _lastPurgeTime = NCWTimeProvider.getInstance().getCurrentTime();
    }
  }

  /** flush the cache on any connection event of the datasource */
  public void connectionEvent(NCWConnectionEvent conEvent) {
    flush();
  }

  protected long getLastPurgeTime() {
    return _lastPurgeTime;
  }

  /**
   * The last purge time is only reported once a purge or flush has set it above zero.
   */
  public NCWReport getReport(NCWReportRequest req) {
    String name = "";

    try {
      name = _dataSource.getName();
    }
    catch (NullPointerException nex) {
      nex.printStackTrace();
    }

    NCWSimpleReport report = new NCWSimpleReport();
    Nova rootNova = new Nova(this.getClass().getName());

    rootNova.setProperty("Total Cached Elements",
                         new Integer(_cachedResults.size()));
    rootNova.setProperty("Cleaner Sleep Time (secs)",
                         new Long(_cleanerSleepTime));
    if (getLastPurgeTime() > 0) {
      long time_aged = (NCWTimeProvider.getInstance().getCurrentTime() -
                        getLastPurgeTime()) / 1000;
      rootNova.setProperty("Last Purged", time_aged + " seconds ago");
    }

    report.setContent(rootNova);

    return report;
  }

  /** sets the number of seconds to wait before the cleaner thread
   * runs.
   */
  public void setCleanerTime(long secs) {

    /** can not go below mimimum and can never be 0 */
    if (secs < MINIMUM_CLEANER_SLEEPTIME) {
      LogFile.println(
          "NCWResultsCache.setCleanerTime() " +
          "Attempt to set cleaner time failed. " +
          "Minumum value is " + MINIMUM_CLEANER_SLEEPTIME + ". " +
          "Passed value was " + secs + ". " +
          "Using minimum value");
      _cleanerSleepTime = MINIMUM_CLEANER_SLEEPTIME;
    }
    else {
      _cleanerSleepTime = secs;
    }
  }

  public boolean isEnabled() {
    return _cacheProperties.isEnabled();
  }

  /** if the cache is disabled or empty then the thread will be terminated */
  public void run() {
    Utility.monitor(1,
                    "NCWResultsCache:  Cleaner thread started.");
    while ( (isEnabled() == true) && (_cachedResults != null) &&
           (_cachedResults.size() != 0)) {

      StringBuffer output = new StringBuffer();
      try {
        // Sleep comes before the purge, so the first purge happens one full interval after start.
        Thread.currentThread().sleep(_cleanerSleepTime * 1000);
        int number_entries = _cachedResults.size();
        purgeAgedResults(output);
        output.append("\nDone!");
      }
      catch (InterruptedException iex) {
        output.append("NCWResultsCache cleaner thread interrupted. " +
                     _dataSource.getName());
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }

      output.append("\nNumber of cached results:" + _cachedResults.size());
      output.append(
          "\n**************************************************");
      Utility.monitor(1, output.toString());
    }
    // Cleared without the lock maybeStartMaintenanceThread holds, so a store racing with thread
    // exit may leave the cache with no cleaner.
    _cleanerThread = null;
    Utility.monitor(1, "\nCleaner thread stopped!");
  }

  public void setCacheProperties(NCWCacheConfigurationProperties props) throws
      NullPointerException {
    if (props == null) {
      throw new NullPointerException();
    }

    _cacheProperties = props;

    /** set cleaner time */
    setCleanerTime(_cacheProperties.getCleanerSleepTime());

    /** a disabled cache stops the cleaner thread and is flushed */
    if (_cacheProperties.isEnabled() == false) {
      // The disabled flag is already set before the interrupt, so the woken thread leaves its
      // loop.
      if (_cleanerThread != null) {
        _cleanerThread.interrupt();
      }
      flush();
    }
  }
}
