/*
 * Caches graphs by domain and map name, each entry expiring a fixed number of milliseconds after
 * it was stored or last refreshed. Reads drop an expired entry on sight, and a background cleaner
 * thread sleeps until the soonest expiry, removes every expired entry and sleeps again; each
 * public change to the map wakes it so it recomputes its sleep. All map access happens under the
 * cache's lock, which the cleaner also takes. Per-domain clear times are kept separately so
 * callers can tell when a domain was last flushed.
 */
package com.velvedex.topoviz.server;

import com.velvedex.topoviz.common.TopoGraphIFC;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class TopoGraphCache {

  /**
   * CacheKey to CacheEntry.
   */
  private HashMap m_map;
  /**
   * Lifetime of an entry in milliseconds; 0 or less makes put do nothing, so nothing is ever
   * cached.
   */
  private long m_cacheExpiryTime;
  private CacheCleaner m_CacheCleaner = new CacheCleaner();

  // Used to remember when a specific domain was last cleared.
  private HashMap m_LastCleared;


  /**
   * Starts the cleaner thread at construction, so each cache owns a running thread until
   * stopCleanerThread.
   */
  public TopoGraphCache(long expiry) {
    m_map = new HashMap();
    m_cacheExpiryTime = expiry;
    m_LastCleared = new HashMap(5);
    startCleanerThread();
  }


  /**
   * Returns null for a missing or expired entry; an expired one is removed here and the cleaner
   * woken so it recomputes its next wait.
   */
  public synchronized TopoGraphIFC get(String domain, String mapName) {
    TopoGraphIFC graph = null;
    CacheKey key = new CacheKey(domain, mapName);
    CacheEntry entry = (CacheEntry)m_map.get(key);
    if (entry != null) {
      if (entry.hasExpired()) {
        remove(key);
        m_CacheCleaner.wakeup();
      }
      else
        graph = entry.graph;
    }
    return graph;
  }


  public synchronized Date getTimestamp(String domain, String mapName) {
    // A missing entry yields the epoch (new Date(0L)) rather than null.
    Date timestamp = new Date(0L);
    CacheKey key = new CacheKey(domain, mapName);
    CacheEntry entry = (CacheEntry)m_map.get(key);
    if (entry != null)
      timestamp = entry.timestamp;
    return timestamp;
  }


  public synchronized void put(String domain, String mapName, TopoGraphIFC graph) {
    put(domain, mapName, graph, true);
  }


  /**
   * With refreshEntry false an existing entry gets the new graph but keeps its old expiry and
   * timestamp; a new entry is always stamped now. Example: expiry 60000 ms, stored at t=0,
   * replaced without refresh at t=50000, it still expires at t=60000.
   */
  public synchronized void put(String domain, String mapName, TopoGraphIFC graph, boolean refreshEntry) {
    if (m_cacheExpiryTime > 0) {
      CacheKey key = new CacheKey(domain, mapName);
      CacheEntry entry = (CacheEntry)m_map.get(key);
      if (entry == null) {
        entry = new CacheEntry(graph);
        m_map.put(key, entry);
      }
      else {
        entry.graph = graph;
        if (refreshEntry)
          entry.refresh();
      }
      m_CacheCleaner.wakeup();
    }
  }


  public synchronized void remove(String domain, String mapName) {
    remove(new CacheKey(domain, mapName));
    m_CacheCleaner.wakeup();
  }


  /**
   * Only domains already in m_LastCleared get the new time; a domain first gets an entry through
   * clear(String).
   */
  public synchronized void clear() {
    m_map.clear();
    Date now = new Date();
    for (Object obj : m_LastCleared.keySet()) {
      m_LastCleared.put(obj, now);
    }
    m_CacheCleaner.wakeup();
  }


  /**
   * Keys are collected first and removed afterwards, because removing from the map during its key
   * iteration would make the iterator throw ConcurrentModificationException.
   */
  public synchronized void clear(String domain) {
    Vector vec = new Vector();
    Iterator iter = m_map.keySet().iterator();
    CacheKey key;
    while (iter.hasNext()) {
      key = (CacheKey)iter.next();
      if (key.getDomain().equals(domain))
        vec.add(key);
    }
    for (int i = 0; i < vec.size(); i++)
      m_map.remove(vec.get(i));
    m_LastCleared.put(domain, new Date());
    m_CacheCleaner.wakeup();
  }


  /**
   * Returns 0 for a domain never cleared by clear(String).
   */
  public long getLastClearedTime(String domain) {
    long val = 0;
    Date clearedTime = (Date)m_LastCleared.get(domain);
    if (clearedTime != null)
      val = clearedTime.getTime();
    return val;
  }


  /**
   * A Thread can be started only once, so a cleaner that has already run is replaced by a new one
   * before setRunning starts it.
   */
  public void startCleanerThread() {
    if (m_CacheCleaner.isRunning() == false) {
      if (m_CacheCleaner.getState() != Thread.State.NEW)
        m_CacheCleaner = new CacheCleaner();
      m_CacheCleaner.setRunning(true);
    }
  }


  /**
   * Clearing the flag alone would leave the cleaner asleep until its wait ends, and with an empty
   * cache that wait has no timeout; wakeup lets it see the flag now.
   */
  public void stopCleanerThread() {
    if (m_CacheCleaner.isRunning()) {
      m_CacheCleaner.setRunning(false);
      m_CacheCleaner.wakeup();
    }
  }


  private void remove(CacheKey key) {
    m_map.remove(key);
  }


  private CacheEntry cacheEntry(CacheKey key) {
    return (CacheEntry)m_map.get(key);
  }


  /**
   * Each pass finds the soonest expiry under the cache lock, then waits on itself rather than on
   * the cache, so gets and puts are not blocked while it sleeps.
   */
  private class CacheCleaner extends Thread {
    private boolean m_IsRunning;

    public void run() {
      while (m_IsRunning) {
        long delay = 0;
        synchronized (TopoGraphCache.this) {
          CacheKey oldestKey = findOldest();

          if (oldestKey != null) {
            CacheEntry oldestEntry = cacheEntry(oldestKey);   // expiryTime should be absolute
            delay = oldestEntry.expiryTime - System.currentTimeMillis();
            // Example: the soonest entry expires at t=1000 and now is t=400, so it waits 600 ms;
            // if that time has already passed the delay is forced to 1 ms, since wait(0) would
            // wait until woken. With an empty map delay stays 0 and the cleaner waits for the next
            // wakeup.
            delay = Math.max(delay, 1);   // make sure delay is not 0 or -ve
          }
        }

        synchronized (this) {
          try {
            wait(delay);
          }
          catch (InterruptedException e) {
          }
        }
      }
    }


    /**
     * notify reaches the cleaner only if it is inside wait at that moment.
     */
    public synchronized void wakeup() {
      notify();
    }


    /**
     * The thread is started only on a change to true; startCleanerThread replaces a used thread
     * before calling this.
     */
    public void setRunning(boolean running) {
      if (m_IsRunning != running) {
        m_IsRunning = running;
        if (m_IsRunning)
          start();
      }
    }


    public boolean isRunning() {
      return m_IsRunning;
    }


    /**
     * Removes any CacheEntries that have already expired and looks for the
     * CacheKey that is going to expire soonest.
     */
    private CacheKey findOldest() {
      CacheKey oldestKey = null;
      long oldestTime = 0;
      CacheKey key;
      CacheEntry entry;
      for (Iterator iter = m_map.keySet().iterator(); iter.hasNext(); ) {
        key = (CacheKey)iter.next();
        entry = cacheEntry(key);
        // Iterator.remove lets the map shrink during the scan without
        // ConcurrentModificationException.
        if (entry.hasExpired()) {
          iter.remove();
        }
        else if (oldestKey == null || entry.expiryTime < oldestTime) {
          oldestKey = key;
          oldestTime = entry.expiryTime;
        }
      }
      return oldestKey;
    }

  }


  /**
   * Both fields must be non-null, since equals and hashCode call methods on them; hashCode sums
   * the two string hashes, consistent with equals comparing both.
   */
  private class CacheKey {

    String domain;
    String mapName;

    public CacheKey(String domain, String mapName) {
      this.domain = domain;
      this.mapName = mapName;
    }


    public String getDomain() {return domain;}

    public String getMapName() {return mapName;}


    public boolean equals(Object obj) {
      boolean result = false;
      if (obj == this)
        result = true;
      else if (obj instanceof CacheKey) {
        CacheKey other = (CacheKey)obj;
        result = domain.equals(other.domain) && mapName.equals(other.mapName);
      }
      return result;
    }


    public int hashCode() {
      return domain.hashCode() + mapName.hashCode();
    }
  }  // class CacheKey


  private class CacheEntry {

    TopoGraphIFC graph;
    long expiryTime;
    Date timestamp;

    public CacheEntry(TopoGraphIFC graph) {
      this.graph = graph;
      refresh();
    }


    /**
     * Strictly greater than, so an entry is still valid at exactly its expiry millisecond.
     */
    public boolean hasExpired() {
      return System.currentTimeMillis() > expiryTime;
    }


    /**
     * Sets an absolute expiry, now plus the cache lifetime, and a fresh timestamp that
     * getTimestamp returns.
     */
    public void refresh() {
      expiryTime = System.currentTimeMillis() + m_cacheExpiryTime;
      timestamp = new Date();
    }

  }

}
