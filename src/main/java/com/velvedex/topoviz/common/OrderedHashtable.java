/*
 * Pairs a Hashtable that holds the key/value mappings with a Vector that records each key the
 * first time it is inserted, so keys can be walked in insertion order. put appends to the order
 * only when the key had no previous mapping, and remove and clear update both structures. The
 * private Enumerator fixes its count at creation and reads the Vector under the map's lock.
 * keySet, entrySet, values and elements come straight from the Hashtable and follow its hash
 * order. Only iterateKeys, enumerateKeys and toString use the recorded order.
 */
package com.velvedex.topoviz.common;

import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////
//
// This class keeps the insertion order of its keys alongside a
// Hashtable.
//
///////////////////////////////////////////////////////////////////////

public class OrderedHashtable implements Map, Serializable
{
  /**
   * put and remove keep each key here listed exactly once in m_SerialOrder.
   */
  private Hashtable m_Hashtable;
  /**
   * Holds keys in first-insertion order; putting an existing key again leaves its position
   * unchanged.
   */
  private Vector m_SerialOrder;

  public OrderedHashtable()
  {
    m_SerialOrder = new Vector();
    m_Hashtable = new Hashtable();
  }

  public OrderedHashtable(int initialCapacity)
  {
    m_SerialOrder = new Vector();
    m_Hashtable = new Hashtable(initialCapacity);
  }

  public Collection values()
  {
    return m_Hashtable.values();
  }

  public Enumeration elements()
  {
    return m_Hashtable.elements();
  }

  public Iterator iterateKeys()
  {
    return new Enumerator();
  }

  public Enumeration enumerateKeys()
  {
    return new Enumerator();
  }

  public Set keySet()
  {
    return m_Hashtable.keySet();
  }

  public Set entrySet()
  {
    return m_Hashtable.entrySet();
  }

  public synchronized void clear() throws UnsupportedOperationException
  {
    m_Hashtable.clear();
    m_SerialOrder.clear();
  }

  public boolean containsKey(Object key)
  {
    return m_Hashtable.containsKey(key);
  }

  public boolean containsValue(Object value)
  {
    return m_Hashtable.containsValue(value);
  }

  public Object get(Object key)
  {
    return m_Hashtable.get(key);
  }

  public boolean isEmpty()
  {
    return m_Hashtable.isEmpty();
  }

  public synchronized Object remove(Object key)
  {
    // Vector.remove(Object) drops the first equal entry, which is the only one because put adds
    // each key once.
    m_SerialOrder.remove(key);

    return m_Hashtable.remove(key);
  }

  public int size()
  {
    return m_Hashtable.size();
  }

  public synchronized Object put(Object key, Object value) throws NullPointerException
  {
    // Hashtable.put throws NullPointerException for a null key or value before the key is
    // recorded, so the order list never receives null.
    Object probe = m_Hashtable.put(key, value);

    // A null result means the key was new. For example, put("a",1), put("b",2), put("a",3) keeps
    // the order a, b.
    if (probe == null)
    {
      m_SerialOrder.add(key);
    }

    return probe;
  }

  public synchronized void putAll(Map table)
  {
    // Each entry goes through put, so new keys are appended in the order the source map's entrySet
    // yields them.
    for (Map.Entry<Object, Object> entry : ((Set<Map.Entry<Object, Object>>)table.entrySet()))
    {
      put(entry.getKey(), entry.getValue());
    }
  }

  public synchronized int hashCode()
  {
    return m_Hashtable.hashCode();
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    Object key;
    Object value;
    int i = 0;

    sb.append("{ ");
    value = null;

    while (i < m_SerialOrder.size())
    {
      key = m_SerialOrder.elementAt(i++);

      sb.append(key.toString());
      sb.append("=");
      // Each recorded key is looked up again, giving text like "{ a=1; b=2;  }".
      sb.append(m_Hashtable.get(key).toString());
      sb.append("; ");
    }

    sb.append(" }");

    return sb.toString();
  }

  ///////////////////////////////////////////////////////////////////////
  //
  // Walks the keys in insertion order, as they were when the
  // enumerator was created.
  //
  ///////////////////////////////////////////////////////////////////////

  private class Enumerator implements Enumeration, Iterator
  {
    int m_Count = 0;
    int m_EnumSerial = 0;

    Enumerator()
    {
      // The count is fixed here, so keys added after the enumerator is created are not visited.
      m_Count = m_SerialOrder.size();
    }

    public boolean hasMoreElements()
    {
      return m_EnumSerial < m_Count;
    }

    public Object nextElement()
    {
      Object value;

      synchronized (OrderedHashtable.this)
      {
        // Throws once every key counted at creation has been returned, and on the first call if
        // the map was empty at creation.
        if ( (m_Count == 0) ||
             (m_EnumSerial == m_Count) )
        {
          throw new NoSuchElementException("OrderedHashtable Enumerator");
        }

        value = m_SerialOrder.elementAt(m_EnumSerial++);
      }

      return value;
    }

    public boolean hasNext()
    {
      return hasMoreElements();
    }

    public Object next()
    {
      return nextElement();
    }

    /**
     * Does nothing, so removing through this iterator leaves the map unchanged.
     */
    public void remove()
    {
    }
  }
}
