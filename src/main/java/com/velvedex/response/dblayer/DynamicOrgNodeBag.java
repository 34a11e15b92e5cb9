/*
 * Abstract base for a bag of org nodes loaded on demand. It keeps two replaceable transient
 * caches, one of nodes by key and one of query results, plus a reference counter keyed by query
 * text, and it reads every size and invalidation setting from the type's customization. Subclasses
 * supply key lookup, enumeration and size, and getOrgNodeFromIdentifier routes through that
 * lookup. init must run before any customization-backed call, or getCustomization throws.
 * Statistics come from counters that the calculate methods read and zero, and save/load persist
 * fields class by class, from this base down to the concrete subclass.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.Cacheable;
import com.velvedex.response.common.CachedQueryResults;
import com.velvedex.response.common.DynamicOrgNodeException;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.QueryCacheCounter;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.TransientCache;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Stack;

public abstract class DynamicOrgNodeBag
  implements OrgNodeBagIfc, Saveable
{
  /**
   * Set only by init. While it is null, every customization-backed getter fails through
   * getCustomization.
   */
  Type theType;
  String orgNodeClassName;
  /**
   * These counters are not incremented in this class. The calculate methods read them as totals
   * for the current interval and then zero them.
   */
  protected transient int rowCount = 0;
  protected transient int insertCount = 0;
  transient int updateCount = 0;
  protected transient int cacheQueryCount = 0;
  protected transient int cacheOrgNodeCount = 0;
  protected transient long timeToExecuteQuery = 0;
  protected transient long timeToReadResultSet = 0;
  protected transient int queryCountForTimeInterval = 0;
  protected transient int queryCountForQueryInterval = 0;
  /**
   * The timestamps start at construction, so the first computed average covers the time since the
   * bag was created.
   */
  protected transient long lastTimeOfQuery = System.currentTimeMillis();
  protected transient long lastTimeOfInsert = System.currentTimeMillis();
  protected transient long lastTimeOfUpdate = System.currentTimeMillis();
  private int avgNumRows = 0;
  private float avgNumQueries = 0;
  private float avgNumInserts = 0;
  private float avgNumUpdates = 0;
  private int percentQueriesRetrievedFromCache = 0;
  private int percentOrgNodesRetrivedFromCache = 0;
  private int numOrgNodesInCacheReferredByQueryInCache = 0;
  private long avgTimeRequiredToExecuteQuery = 0;
  private long avgTimeRequiredToReadResults = 0;
  private long timeSpentToClearCache = 0;
  /**
   * clearCache and resetCache swap in new instances rather than emptying these. Any reference
   * still held to an old cache keeps the old contents.
   */
  protected transient TransientCache transientOrgNodeCache = new TransientCache();
  protected transient TransientCache transientQueryCache = new TransientCache();
  protected transient QueryCacheCounter transientQueryCacheCounter = new QueryCacheCounter();
  protected transient int countCache = 0;
  protected transient long lastCountCacheTime = 0;

  public DynamicOrgNodeBag()
  {
  }

  public void init(Type theType, String orgNodeClassName)
  {
    this.theType = theType;
    this.orgNodeClassName = orgNodeClassName;
  }
  public void invalidateBagConfig() throws Exception
  {
  }
  public Type getType()
  {
    return theType;
  }
  public String getCreateClassName()
  {
    return orgNodeClassName;
  }

  /**
   * A missing type throws at once. An exception from getTypeCustomization, including a failed
   * cast, is printed and leaves cust null, so it turns into the "needs to be configured"
   * exception.
   */
  protected DynamicOrgNodeBagCustomization getCustomization()
    throws DynamicOrgNodeException
  {
    if(getType() == null)
      throw new DynamicOrgNodeException
        ("Cannot get type -- DynamicOrgNodeBag was not initialized properly.");
    DynamicOrgNodeBagCustomization cust = null;
    try
    {
      cust = (DynamicOrgNodeBagCustomization)getType().getTypeCustomization();
    }
    catch(Exception e)
    {
      Debug.printStackTrace(e);
    }
    if(cust == null)
      throw new DynamicOrgNodeException
        ("Cannot get DynamicOrgNodeBag Customization.  DynamicOrgNodeBag needs to be configured from the Type Registry before use via the \"Customize\" button.");
    return cust;
  }
  /**
   * Delegates to the subclass's key lookup. A null result becomes an exception, so callers never
   * receive null.
   */
  public OrgNode getOrgNodeFromIdentifier(OrgNodeIdentifier onid) throws Exception
  {
    String objectID = onid.getKey();
    DynamicOrgNode rv = getOrgNodeFromInternalKey(objectID);
    if(rv == null)
      throw new DynamicOrgNodeException("The selected OrgNode can no longer be retrieved from the data source.  It might have been removed or there may be a configuration problem.");
    return rv;
  }

  public boolean isEnabled() throws DynamicOrgNodeException
  {
    return getCustomization().isEnabled();
  }
  /**
   * System.gc is only a request, so the logged "Freed" value is approximate and can be negative.
   */
  public void clearCache() throws DynamicOrgNodeException
  {
    long memUsedBefore = Runtime.getRuntime().totalMemory() -
      Runtime.getRuntime().freeMemory();

    Debug.log("Clearing all caches for " + getType().getName() + "... "
                       +"Memory used before clear: "+ memUsedBefore);

    transientOrgNodeCache = new TransientCache();
    transientQueryCache = new TransientCache();
    transientQueryCacheCounter = new QueryCacheCounter();
    System.gc();
    long memUsedAfter = Runtime.getRuntime().totalMemory() -
      Runtime.getRuntime().freeMemory();

    Debug.log("Cleared caches for " + getType().getName() +  ":  " +
               "Memory used after clear: "+ memUsedAfter + ".  " +
               "Freed: "+ (memUsedBefore - memUsedAfter));
  }

  /**
   * Clears only when the configured query cache size is positive. Unlike clearCache, it logs no
   * memory figures and does not request garbage collection.
   */
  public void resetCache()
    throws Exception
  {
    if(getQueryCacheSize() > 0)
    {
             Debug.log("Clearing all caches:");
             transientOrgNodeCache = new TransientCache();
               transientQueryCache = new TransientCache();
                 transientQueryCacheCounter = new QueryCacheCounter();
    }
    }
  public int getCacheSize() throws DynamicOrgNodeException
  {
    return getCustomization().getCacheSize();
  }
  public int getCacheInvalidation() throws DynamicOrgNodeException
  {
    return getCustomization().getCacheInvalidation();
  }
  public int getCountCacheInvalidation() throws DynamicOrgNodeException {
    return getCustomization().getCountCacheInvalidation();
  }
  public int getQueryCacheInvalidation() throws DynamicOrgNodeException
  {
    return getCustomization().getQueryCacheInvalidation();
  }
  public int getQueryCacheSize() throws DynamicOrgNodeException
  {
    return getCustomization().getQueryCacheSize();
  }
  public int getTimeIntervalForCacheStats() throws DynamicOrgNodeException
  {
    return getCustomization().getTimeIntervalForCacheStats();
  }
  public int getQueryIntervalForCacheStats() throws DynamicOrgNodeException
  {
    return getCustomization().getQueryIntervalForCacheStats();
  }

  void calculateAvgNumQueries()
  {
    // The long division truncates before the float conversion: 2500 ms gives 2.0 seconds, and
    // anything under 1000 ms gives 0. A zero divisor makes the next line produce Infinity, or NaN
    // when the count is also 0.
    float elapsedSeconds = (System.currentTimeMillis() - lastTimeOfQuery) / 1000l;
    // Example: 30 queries over 2500 ms gives 30 / 2.0 = 15.0 queries per second.
    avgNumQueries = (float)queryCountForTimeInterval / elapsedSeconds;
    // Truncates to three decimals: 12.34567 becomes 12345 and then 12.345. Casting Infinity to int
    // saturates at Integer.MAX_VALUE, and NaN casts to 0.
    avgNumQueries = (int)(avgNumQueries * 1000) /1000.0f;
    queryCountForTimeInterval = 0;
    lastTimeOfQuery = System.currentTimeMillis();
  }
  public float getAvgNumQueries() throws Exception
  {
    return avgNumQueries;
  }

  /**
   * Same scheme as calculateAvgNumQueries, applied to insertCount and lastTimeOfInsert.
   */
  void calculateAvgNumInserts()
  {
    float elapsedSeconds = (System.currentTimeMillis() - lastTimeOfInsert) / 1000l;
    avgNumInserts = insertCount / elapsedSeconds;
    avgNumInserts = (int)(avgNumInserts * 1000) /1000.0f;
    insertCount = 0;
    lastTimeOfInsert = System.currentTimeMillis();
  }
  public float getAvgNumInserts() throws Exception
  {
    return avgNumInserts;
  }

  /**
   * Same scheme again, applied to updateCount and lastTimeOfUpdate.
   */
  void calculateAvgNumUpdates()
  {
    float elapsedSeconds = (System.currentTimeMillis() - lastTimeOfUpdate) / 1000l;
    avgNumUpdates = updateCount / elapsedSeconds;
    avgNumUpdates = (int)(avgNumUpdates * 1000) /1000.0f;
    updateCount = 0;
    lastTimeOfUpdate = System.currentTimeMillis();
  }
  public float getAvgNumUpdates() throws Exception
  {
    return avgNumUpdates;
  }

  /**
   * Every figure uses integer division by the configured query interval, so an interval of 0
   * throws ArithmeticException. Example with interval 100, rowCount 250, cacheQueryCount 37 and
   * cacheOrgNodeCount 120: average rows 2, 37% of queries from cache, and 120*100/250 = 48% of
   * nodes from cache.
   */
  void calculateAverageAndPercentages() throws Exception
  {
    avgNumRows = rowCount / getQueryIntervalForCacheStats();
    percentQueriesRetrievedFromCache = (cacheQueryCount * 100 / getQueryIntervalForCacheStats());
    // A zero row count is guarded so the node percentage becomes 0 instead of dividing by zero.
    if(rowCount != 0)
      percentOrgNodesRetrivedFromCache = cacheOrgNodeCount * 100 / rowCount;
    else
      percentOrgNodesRetrivedFromCache = 0;
    rowCount = 0;
    cacheQueryCount = 0;
    cacheOrgNodeCount = 0;
    queryCountForQueryInterval = 0;

  }

  public int getAvgNumRows() throws Exception
  {
    return avgNumRows;
  }

  public int getPercentQueriesRetrivedFromCache() throws Exception
  {
    return percentQueriesRetrievedFromCache;
  }

  public int getPercentOrgNodesLoadedFromOrgNodeCache()
    throws Exception
  {
    return percentOrgNodesRetrivedFromCache;
  }
  public int getNumQueriesInQueryCache() throws Exception
  {
    return transientQueryCache.size();
  }
  public int getNumOrgNodesInOrgNodeCache() throws Exception
  {
    return transientOrgNodeCache.size();
  }
   public QueryCacheCounter getQueryCacheCounter()
    {
      return transientQueryCacheCounter;
    }
    /**
     * Sums the sizes of every cached query result that getFromCache still returns under the query
     * invalidation setting. A node that appears in two results is counted twice. The total is also
     * stored in the field as a side effect.
     */
    public int getNumOrgNodesInOrgNodeCacheReferredByQueryInQueryCache()
      throws Exception
    {
      numOrgNodesInCacheReferredByQueryInCache = 0;
      // Keys come from a snapshot enumeration, and each key is cast to String before the lookup.
      Enumeration e = transientQueryCache.getItemCache().keys();
      Object key = null;
      if (e != null)
      {
        while (e.hasMoreElements())
        {
          key = e.nextElement();
          CachedQueryResults cachedResults = (CachedQueryResults)transientQueryCache.getFromCache((String) key, getQueryCacheInvalidation());
          if (cachedResults != null)
            numOrgNodesInCacheReferredByQueryInCache = numOrgNodesInCacheReferredByQueryInCache + cachedResults.size();
        }
      }
      return numOrgNodesInCacheReferredByQueryInCache;
    }
    public long getTimeSpentClearingCacheOfOldData()
    {
      return transientOrgNodeCache.getTimeSpentClearingCacheOfOldData();
    }

    /**
     * Integer division by the query interval. For example, 5300 ms over an interval of 100 gives
     * 53 ms. An interval of 0 throws.
     */
    void calculateAvgTimeRequiredToExecuteQueryAndReadResults()
      throws Exception
    {
      avgTimeRequiredToExecuteQuery = timeToExecuteQuery / getQueryIntervalForCacheStats();
      avgTimeRequiredToReadResults = timeToReadResultSet / getQueryIntervalForCacheStats();
      timeToExecuteQuery = 0;
      timeToReadResultSet = 0;
    }

    public long getAvgTimeRequiredToExecuteQuery()
    {
      return avgTimeRequiredToExecuteQuery;
    }


    public long getAvgTimeRequiredToReadResultSet()
    {
      return avgTimeRequiredToReadResults;
    }

    /**
     * The key is the combined query statement and properties string, the same key used for the
     * query cache.
     */
    public void incrementKeyInQueryCacheCounter(String queryStatementAndProperties)
    {
      transientQueryCacheCounter.incrementKey(queryStatementAndProperties);
    }

    public boolean areAnyReferencesToKey(String queryStatementAndProperties)
    {
      return transientQueryCacheCounter.areAnyReferencesToKey(queryStatementAndProperties);
    }

    /**
     * Returns null on a miss or an expired entry, so the caller has to run the query itself.
     */
    public SizedEnumerationIfc enumerateQueryResultsFromCache(String queryStatementAndProperties)
      throws DynamicOrgNodeException
    {
      CachedQueryResults wk = (CachedQueryResults) transientQueryCache.getFromCache(queryStatementAndProperties, getQueryCacheInvalidation()
        );
      if(wk != null)
       return wk.elements();
     else
      return null;
    }

   public abstract DynamicOrgNode getOrgNodeFromInternalKey(String data) throws Exception;

      /**
       * A query invalidation setting of 0 disables query caching entirely. Otherwise the
       * configured size is passed to putInCache as the cache's limit.
       */
      public void putQueryResultsInCache(CachedQueryResults cachedQueryResults)
         throws DynamicOrgNodeException
       {
         if(getQueryCacheInvalidation() != 0)
         {
           int qbs = getQueryCacheSize();
           transientQueryCache.putInCache(cachedQueryResults, qbs);
         }
       }

    /**
     * Expiry here is governed by the org node invalidation setting, not the query one.
     */
    protected DynamicOrgNode getFromCache(String keyAsString)
      throws Exception
    {
        int orgNodeCacheInvalidation = getCacheInvalidation();
        return (DynamicOrgNode) transientOrgNodeCache.getFromCache(keyAsString,
          orgNodeCacheInvalidation);
    }

    /**
     * As with query results, an invalidation of 0 means nodes are never cached. Otherwise the node
     * cache size is the limit.
     */
    protected void putInCache(DynamicOrgNode value)
      throws Exception
    {
      if(getCacheInvalidation() != 0)
      {
        int orgNodeCacheSize = getCacheSize();
        transientOrgNodeCache.putInCache(value, orgNodeCacheSize);
      }
    }

    /**
     * The node must implement Cacheable, or the cast throws ClassCastException.
     */
    public void removeFromCache(OrgNode value)
      throws Exception
    {
      transientOrgNodeCache.removeFromCache((Cacheable)value);
    }
    /**
     * Returns the node unchanged and does not put it in the cache.
     */
    public OrgNode add(OrgNode node) throws Exception {
      return node;
    }
    public void remove(OrgNode node) throws Exception
      {
        removeFromCache(node);
      }

    /**
     * Only a TypeCustomization is bound to this bag; any other Mementoable is ignored.
     */
    public void initializeTypeCustomization(Mementoable cust)
      throws Exception
    {
      if(cust instanceof TypeCustomization)
      ((TypeCustomization)cust).init(this);
    }

  public void exportToFiles(String path) throws Exception
  {
  }

  public void importFromFiles(String path) throws Exception
  {
  }

  public String toString()
   {
     return "DynamicOrgNodeBag for Type " + getType();
   }

    // Walks up the class hierarchy to DynamicOrgNodeBag, then saves base class fields first
    public void save(SaveableObjectWriter w) throws Exception
    {
      Stack stack = new Stack();
      boolean complete = false;
      Class thisClass = getClass();
      while(!complete)
      {
        stack.push(thisClass);
        thisClass = thisClass.getSuperclass();
        if (thisClass == null)
          complete = true;
        else if (thisClass.equals(DynamicOrgNodeBag.class))
        {
          stack.push(thisClass);
          complete = true;
        }
      }
      // Popping reverses the upward walk, so DynamicOrgNodeBag's fields are written first and each
      // subclass follows down to the concrete class. If the walk reaches null without finding this
      // base, it stops anyway.
      while(!stack.empty())
        w.saveFields(this, (Class)stack.pop());
     }

    // Walks up the class hierarchy to DynamicOrgNodeBag, then loads base class fields first
    public void load(SaveableObjectReader r) throws Exception
    {
      // Must build the same stack as save so that fields are read in exactly the order they were
      // written.
      Stack stack = new Stack();
     boolean complete = false;
     Class thisClass = getClass();
     while(!complete)
     {
       stack.push(thisClass);
       thisClass = thisClass.getSuperclass();
       if (thisClass == null)
         complete = true;
       else if (thisClass.equals(DynamicOrgNodeBag.class))
       {
         stack.push(thisClass);
         complete = true;
       }
     }
     // Loads the base class first, matching the order save wrote it in.
     while(!stack.empty())
       r.loadFields(this, (Class)stack.pop());
    }
    /**
     * Standard reflection applies: a field that is not accessible throws IllegalAccessException
     * unless its accessibility was set beforehand.
     */
    public Object getField(Field field)
        throws Exception
    {
        return field.get(this);
    }

    public void setField(Field field, Object value)
        throws Exception
    {
        field.set(this, value);
    }


    /**
     * Subclasses define how nodes are enumerated for a configuration name, how they are looked up
     * from a key, and how the total size is counted.
     */
    public abstract SizedEnumerationIfc enumerateRootOrgNodes(String configName) throws Exception;
    public abstract SizedEnumerationIfc enumerateAllOrgNodes(String configName) throws Exception;
    public abstract int size() throws Exception;
    public abstract SizedEnumerationIfc enumerateOrgNodesFromKey(Object data)
      throws Exception;
  }
