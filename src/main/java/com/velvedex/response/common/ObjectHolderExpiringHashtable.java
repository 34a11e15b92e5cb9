/*
 * Wraps an ExpiringHashtable so values go in as ObjectHolder snapshots and come out as freshly
 * deserialized copies. get treats a null key as absent, and put returns without changing anything
 * when the key or value is null.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.ExpiringHashtable;

/**
 * Stores serialized copies of values (as ObjectHolders) in an ExpiringHashtable.
 * Null keys and values are ignored.
 */
public class ObjectHolderExpiringHashtable
{

  ExpiringHashtable _hash;

  public ObjectHolderExpiringHashtable()
  {
    _hash = new ExpiringHashtable();
  }

  public Object get( Object o )
  {
    if( o == null )
      return null;

    Object stored = _hash.get( o );

    if( stored == null )
      return null;

    // Each get deserializes anew, so a caller can change the returned object without affecting
    // what is stored.
    return ( ( ObjectHolder )stored ).getObject();
  }

  public void put( Object o1, Object o2 )
  {
    if( o1 == null || o2 == null )
      return;

    ObjectHolder newItem;

    newItem = new ObjectHolder( o2 );

    _hash.put( o1, newItem );
  }

  public void remove( Object o )
  {
    if( o == null )
      return;

    _hash.remove( o );
  }
}
