package com.velvedex.response.common;

import com.velvedex.common.util.Debug;

import java.util.Hashtable;

/**
 * This is a class that keeps track of reference counts.
 *
 */
public class QueryCacheCounter
{
  //-- hashtable of cache key to counts
  private Hashtable keyToCount;

  public QueryCacheCounter()
  {
    keyToCount = new Hashtable();
  }

  /**
   * Increments the number of references there are to the specified key.
   * @param key the key (usually the cache key) for which to increment
   * the reference counter.
   */
  public synchronized void incrementKey(String key)
  {
    // Counts start at 1 on first increment; the table holds only keys with a live count.
    MutableInteger count = (MutableInteger)keyToCount.get(key);
    if(count == null)
    {
      count = new MutableInteger(1);
      keyToCount.put(key, count);
    }
    else
    {
      count.incr();
    }
  }

  /**
   * Decrements the number of references to the specified key.
   * @param key the key (usually the cache key) for which to decrement
   * @return true if the number of references goes down to zero
   * (the key is no longer referenced by anyone)
   */
  public synchronized boolean decrementKey(String key)
  {
    // Decrementing an unknown key is logged with a stack trace, not thrown, and reports false.
    MutableInteger count = (MutableInteger)keyToCount.get(key);
    if(count == null)
    {
      Debug.printStackTrace(
      new Exception("Possible error -- attempt to decrement usage for key "+
          key+" when it didn't exist."));
      return false;
    }
    int numLeft = count.decr();
    //-- if we are left with no references, then we can discard the
    //key
    if(numLeft <= 0)
    {
      // The key is removed once the count reaches zero or below, so areAnyReferencesToKey becomes
      // false and a later increment starts again at 1.
      keyToCount.remove(key);
      return true;
    }
    return false;
  }

  /**
   * Determines if there are any references to the key
   * @param key the key to check
   */
  public boolean areAnyReferencesToKey(String key)
  {
    // Not synchronized; relies on Hashtable's own locking and may see a state between calls of the
    // synchronized methods.
    return keyToCount.containsKey(key);
  }

  /**
   * Returns the number of references to the specified key
   * @param key the key to get the number of references for.
   * @return 0 if the key is not referenced at all
   */
  public int getNumReferencesToKey(String key)
  {
    MutableInteger count = (MutableInteger)keyToCount.get(key);
    if(count != null)
      return count.getInt();
      return 0;
  }
};
