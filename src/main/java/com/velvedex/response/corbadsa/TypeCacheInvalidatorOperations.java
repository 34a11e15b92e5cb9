package com.velvedex.response.corbadsa;

/**
 * When the Response server is notified that a type should be invalidated,
 * it calls methods on this object to carry this out.
 */
public interface TypeCacheInvalidatorOperations 
{

  /**
       * Clear the cache for one element.
       */
  void invalidateCorbaOrgNode (String key);

  /**
       * Clear the entire cache for the type.
       */
  void invalidateAll ();
} // interface TypeCacheInvalidatorOperations
