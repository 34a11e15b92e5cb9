package com.velvedex.topoviz.server.dblayer;

import com.velvedex.topoviz.server.TopoContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * NetViewDataCache stores NetViewData objects
 */
public class NetViewDataCache {

    private HashMap m_Cache = new HashMap();            // Cache of NetViewData
    private HashMap m_Domains = new HashMap();          // Map of which domains
                                                        // are in the cache
    private long m_CacheExpiryTime = 0;                 // Cache expiry time
    private CacheCleaner m_CacheCleaner = new CacheCleaner(); // BG thread to
                                                              // prune cache
    private static NetViewDataCache ms_Instance = null; // Singleton instance

    /**
     * Obtain singleton instance
     * @return The one and only singleton instance
     */
    public static NetViewDataCache getInstance() {
        // Lazy creation is unsynchronised; two concurrent first calls could build two caches, each
        // starting its own cleaner thread.
        if(ms_Instance == null) {
            ms_Instance = new NetViewDataCache();
        }
        return ms_Instance;
    }

    /**
     * NetView data cache Constructor
     */
    public NetViewDataCache() {
        // Retrieve cache expiry time and start thread to remove expired
        // cached entries
        m_CacheExpiryTime =
            TopoContext.getContext().getCacheExpiry();
        // The cleaner thread starts even when caching is disabled; with no entries it waits until
        // notified.
        m_CacheCleaner.start();
    }

    /**
     * Add an entry to the view cache
     * assumes the view passed is not a filter view
     * i.e. the data has already been expanded
     * @param domain Domain name of view entry
     * @param name View name of view entry
     * @param data NetViewData representing view data
     */
    public void add(String domain, String name, NetViewData data) {
        // Check if caching is enabled (expiry time > 0)
        if (m_CacheExpiryTime > 0) {
            // m_Cache is the single lock guarding both maps; the cleaner uses the same lock.
            synchronized (m_Cache) {
                // Add data to cache
                m_Cache.put(name, data);

                // Locate and update cache domains map
                HashSet domainViews = (HashSet)m_Domains.get(domain);
                if (domainViews == null) {
                    domainViews = new HashSet();
                    m_Domains.put(domain, domainViews);
                }
                // Notifying lets the cleaner recompute its wait so the new entry's expiry is
                // covered.
                domainViews.add(name);

                // Wake up the cache cleaner so that it may remove the
                // entry if expired
                m_CacheCleaner.wakeup();
            }
        }
    }

    /**
     * Gets cached data for a view
     * @param name View name to return cached data for
     * @return NetViewData object for view, or null if view not in cache
     */
    public NetViewData get(String name) {
        NetViewData data = null;

        synchronized (m_Cache) {
            data = (NetViewData)m_Cache.get(name);
            if (data != null) {
                // Reading an entry extends its life by another full expiry period.
                data.refresh();
            }
        }

        return data;
    }

    /**
     * Clears cache of all entries
     */
    public void clear() {
        synchronized(m_Cache) {
            m_Cache.clear();
            m_Domains.clear();

            // Wake up cache cleaner so that it recalculates
            // its wait time
            m_CacheCleaner.wakeup();
        }
    }

    /**
     * Clears all data cached for the specified domain
     * @param domain Domain to clear data for
     */
    public void clear(String domain) {
        synchronized (m_Cache) {
            HashSet domainViews = (HashSet)m_Domains.get(domain);

            // Sanity check
            if (domainViews != null) {
                // Remove all cache entries for given domain
                for (Iterator iter = domainViews.iterator(); iter.hasNext(); ) {
                    // Removes by name, so a same-named view cached for another domain is removed
                    // too.
                    m_Cache.remove(iter.next());
                }

                // Remove domain from hashtable
                m_Domains.remove(domain);
            }

            // Wake up cache cleaner so that it recalculates
            // its wait time
            m_CacheCleaner.wakeup();
        }
    }

    /**
     * Thread to clean the cache of expired data
     */
    private class CacheCleaner extends Thread {

        public void run() {
            // Loop forever
            for(;;) {
                // oldest data
                String oldestName = null;
                // A waitFor of 0 means wait indefinitely until notified, used when nothing is
                // cached.
                long oldestTime = 0, waitFor = 0;

                // Cache synchronization
                synchronized (m_Cache) {

                    for(Iterator iter = m_Cache.keySet().iterator();
                        iter.hasNext(); ) {

                        String name = (String)iter.next();
                        NetViewData data = (NetViewData)m_Cache.get(name);

                        // If entry expired, remove it, otherwise
                        // if it is the oldest entry thus far, mark
                        // it as the oldest
                        if(System.currentTimeMillis() > data.getCacheTime() +
                            m_CacheExpiryTime) {

                            // Removed through the iterator to avoid a
                            // ConcurrentModificationException while scanning the key set.
                            iter.remove();

                            // Remove domain from domain map
                            HashSet domain = (HashSet)
                                m_Domains.get(data.getDomain());
                            // Only the name is removed; an emptied domain set stays in the map.
                            domain.remove(name);
                        }
                        else if (oldestName == null ||
                                    data.getCacheTime() < oldestTime) {
                            oldestName = name;
                            oldestTime = data.getCacheTime();
                        }
                    }

                    // If an oldest value was set, work out how long
                    // to wait for
                    if(oldestName != null) {
                        // For example, cached at 1000 ms with a 5000 ms expiry and now 4000 ms
                        // gives a wait of 2000 ms.
                        waitFor = oldestTime + m_CacheExpiryTime -
                            System.currentTimeMillis();
                        // At least 1 ms, since wait(0) would block until notified instead of
                        // rechecking.
                        if(waitFor <= 0) { waitFor = 1; }
                    }
                }

                // Wait for oldest item to expire or we are notified
                // of new entry/removal of cache
                synchronized(this) {
                    // A wakeup sent before the thread reaches wait is lost; it then sleeps the
                    // computed time or, with an empty cache, until the next notify.
                    try {
                        // Wait for a length of time (0 waits until notified),
                        // woken early if a new entry is added or the cache
                        // is cleared
                        wait(waitFor);
                    }
                    catch(InterruptedException ex) { }
                }
            }
        }

        /**
         * Wake up the cache cleaner thread
         */
        public synchronized void wakeup() {
            // Callers hold the m_Cache lock, and the cleaner never holds its own lock while taking
            // m_Cache, so there is no deadlock.
            notify();
        }
    }
}
