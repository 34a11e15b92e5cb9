package com.velvedex.common.util;

import java.util.Hashtable;
import java.util.Vector;

/**
* Basically a Hashtable that keeps its keys and elements indexed in
* a vector.  This subclass is used to provide indexed access to Tables.
*/
public class IndexedHashtable extends Hashtable
{
   /**
    * Parallel to keyVector: the value at index i belongs to the key at index i, in first-insertion
    * order.
    */
   private Vector elementVector;
   private Vector keyVector;


   //--------------------------------------------------------------------------
   /** Creates an initially empty hashtable with the specified initial
    * capacity, and grows as needed (using the superclass's growing scheme).
    * @param initialCapacity the initial capacity of the hashtable.
    * @see Hashtable#Hashtable(int)
    */
   public IndexedHashtable (int initialCapacity)
   {
      super (initialCapacity);
      elementVector = new Vector (initialCapacity);
      keyVector = new Vector (initialCapacity);
   }


   //--------------------------------------------------------------------------
   /** Creates an initially empty hashtable with space for five keys,
    * and grows as needed (using the superclass's growing scheme).
    * @see Hashtable#Hashtable(int)
    */
   public IndexedHashtable ()
   {
      this (5);
   }


   //--------------------------------------------------------------------------
   /** Clears the hash table's elements and indexing vectors. */
   public void clear ()
   {
      super.clear ();
      elementVector.removeAllElements ();
      keyVector.removeAllElements ();
   }


   //--------------------------------------------------------------------------
   /**
   * Maps the specified <code>key</code> to the specified
   * <code>value</code> in this hashtable. Neither the key nor the
   * value can be <code>null</code>. <p>
   *
   * The value can be retrieved by calling the <code>get</code> method
   * with a key that is equal to the original key.
   *
   * @param      key     the hashtable key.
   * @param      value   the value.
   * @return     the previous value of the specified key in this hashtable,
   *             or <code>null</code> if it did not have one.
   * @exception  NullPointerException  if the key or value is
   *               <code>null</code>.
   * @see     java.lang.Object#equals(java.lang.Object)
   * @see     java.util.Hashtable#get(java.lang.Object)
   */
   public Object put (Object key, Object value)
   {
      // super.put throws a NullPointerException before the vectors change, so a null key or value
      // leaves all three structures unchanged.
      Object ret = super.put (key, value);
      int keyIndex = keyVector.indexOf (key);
      // A new key goes at the end. Putting an existing key again keeps its index and replaces only
      // the value there.
      if (keyIndex == -1)
      {
         elementVector.addElement (value);
         keyVector.addElement (key);
      }
      else elementVector.setElementAt (value, keyIndex);
      return ret;
   }


   //--------------------------------------------------------------------------
   /**
   * Returns the index of the first occurrence of the given argument,
   * testing for equality using the equals() method.
   *
   * @param   element   an element.
   * @return  the index of the first occurrence of the argument in this
   *          hashtable's element vector; returns -1 if the object is not
   *          found.
   * @see     java.lang.Object#equals(java.lang.Object)
   */
   public int indexOf (Object element)
   {
      // Equal values under different keys cannot be told apart here, because only the first match
      // is returned.
      return elementVector.indexOf (element);
   }


   //--------------------------------------------------------------------------
   /**
   * Returns the index of the first occurrence of the given key.
   * @param   key a key.
   * @return  the index of the key in the keys vector.
   * @see     java.lang.Object#equals(java.lang.Object)
   */
   public int indexOfKey (Object key)
   {
      return keyVector.indexOf (key);
   }


   //--------------------------------------------------------------------------
   /**
   * Returns the key at the given index.
   * @param   index an index.
   * @return  the key at the corresponding index.
   * @see     java.util.Vector#elementAt(int)
   */
   public Object keyAt (int index)
   {
      return keyVector.elementAt (index);
   }


   //--------------------------------------------------------------------------
   /**
   * Returns the element at the given index.
   * @param   index an index.
   * @return  the element at the corresponding index.
   * @see     java.util.Vector#elementAt(int)
   */
   public Object elementAt (int index)
   {
      return elementVector.elementAt (index);
   }


   //--------------------------------------------------------------------------
   /**
   * Removes the key (and its corresponding value) from this
   * hashtable and its element vector. This method does nothing
   * if the key is not present in the hashtable.
   * @param   key   the key that needs to be removed.
   * @return  the value to which the key had been mapped in this hashtable,
   *          or <code>null</code> if the key did not have a mapping.
   */
   public Object remove (Object key)
   {
      // Removes the slot of the key, so that both vectors stay in line even when two keys hold
      // equal values.
      int index = keyVector.indexOf (key);
      if (index != -1)
      {
         elementVector.removeElementAt (index);
         keyVector.removeElementAt (index);
      }
      // The hashtable entry goes last, after the value has been looked up for removal from the
      // vector.
      return super.remove (key);
   }
}
