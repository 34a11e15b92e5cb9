package com.velvedex.common.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
* An ExpiringHashtable associates cached objects with keys, but only
* keeps them around for a certain duration before expiring them.  The
* ExpiringHashtable is an easy and convenient way to ensure that cached
* items can't get too old before being re-retrieved.
*/
public class ExpiringHashtable
{
   /**
    * Each holder takes its expiry time when it is created, so putting a value again under a key
    * restarts its lifetime.
    */
   class ObjectHolder
   {
      Object _obj;
      long   _expiration;

      ObjectHolder (Object o)
      {
         // Uses _duration as it is at creation time; for example, 10 minutes gives now plus 600000
         // ms.
         _expiration = System.currentTimeMillis () + _duration;
         this._obj = o;
      }

      boolean isValid ()
      {
         return (System.currentTimeMillis () < _expiration);
      }

      Object getObject ()
      {
         return _obj;
      }
   }


   /**
    * Lifetime of each entry in milliseconds.
    */
   long _duration;
   Hashtable _hash;

   //------------------------------------------------------------------------
   /** Creates an ExpiringHashtable with a default duration of 10 minutes. */
   public ExpiringHashtable ()
   {
      this (10);
   }


   //------------------------------------------------------------------------
   /** Creates an ExpiringHashtable with the given duration (in minutes). */
   public ExpiringHashtable (long minutes)
   {
      // For example, 10 minutes gives 10 * 1000 * 60 = 600000 ms.
      _duration = minutes * 1000 * 60;
      _hash = new Hashtable ();
   }


   //------------------------------------------------------------------------
   /** Returns true if the given key is found in the hashtable. */
   public boolean containsKey (Object key)
   {
      // Also true for expired entries that no get has removed yet.
      return _hash.containsKey (key);
   }


   //------------------------------------------------------------------------
   /** Returns true if the given object is found in the hashtable. */
   public boolean contains (Object value)
   {
      // Compares against the values held by the stored holders.
      for (Enumeration e = _hash.elements (); e.hasMoreElements ();)
         if (value.equals (((ObjectHolder)e.nextElement ()).getObject ())) return true;
      return false;
   }

   //------------------------------------------------------------------------
   /** clears the contents of this hashtable */
   public void clear ()
   {
      _hash.clear ();
   }

   //------------------------------------------------------------------------
   /** Gets the object associated with the given key in the hash. */
   public Object get (Object key)
   {
      if (key == null) return null;
      Object o = _hash.get (key);
      if (o == null) return null;
      ObjectHolder h = (ObjectHolder)o;
      // Expired entries are removed only when get finds them, so they stay in the table until
      // then.
      if (h.isValid ()) return h.getObject ();
      // else expired
      _hash.remove (key);
      return null;
   }


   //------------------------------------------------------------------------
   /** Puts the given object into this hash under the given key. */
   public void put (Object key, Object value)
   {
      // Null keys or values are ignored without any error.
      if (key == null || value == null) return;
      ObjectHolder h = new ObjectHolder (value);
      _hash.put (key, h);
   }


   //--------------------------------------------------------------------------
   /** Removes the object associated with the given key from the hashtable */
   public void remove (Object key)
   {
      if (key == null) return;
      _hash.remove (key);
   }
}
