/*
 * Joins several sized enumerations into one that reads them in order, moving to the next part when
 * the current one runs out. Parts come from a constructor or from add, which drops parts already
 * empty; size() sums the parts' sizes, or gives -1 once a part reports -1.
 */
package com.velvedex.common.util;

import java.util.Enumeration;

/**
 * This is what you use if you want to collate several enumerations into one.
 */
public class CompositeEnumeration extends SizedEnumerationIfc
{
  Object[] enums;

  /**
   * Where nextElement resumes its search for a non-empty part; add and the constructors leave it
   * on the current part.
   */
  int i = 0;

  int numEnums;

  Enumeration currentEnum;

  int size;

  boolean unsized = false;

  public CompositeEnumeration()
  {
    enums = new Object[10];
    numEnums = 0;
  }

  public CompositeEnumeration(Enumeration e, int size_)
  {
    this();
    enums[0] = new SizedEnumeration(e, size_);
    numEnums = 1;
    // An empty first part is left unread, so a part added later still becomes the current one.
    if (e.hasMoreElements())
      currentEnum = (Enumeration)enums[0];
    size = size_;
  }

  public CompositeEnumeration(SizedEnumerationIfc e)
  {
    this(new SizedEnumerationIfc[]{e});
  }

  public CompositeEnumeration(SizedEnumerationIfc[] enums)
  {
    // The caller's array is used directly, so a later add copies it into one twice as long.
    this.enums = enums;
    size = 0;
    for (int i = 0; i < enums.length; i++)
    {
      int this_size = enums[i].size();
      if (this_size == -1)
      {
        unsized = true;
        break;
      }
      else
        size += this_size;
    }
    // With a zero total and no unsized part, currentEnum stays null; field i is still 0, as the
    // loop used a local i.
    if (size > 0 || unsized)
    {
      currentEnum = enums[i];
      // skip leading empty enumerations
      while (!currentEnum.hasMoreElements() && i < enums.length - 1)
      {
        currentEnum = enums[++i];
      }
    }
    numEnums = enums.length;
  }

  public int size()
  {
    if (unsized)
      return -1;
    else
      return size;
  }

  public void add(Enumeration e, int size_)
  {
    add(new SizedEnumeration(e, size_));
  }

  public void add(SizedEnumerationIfc e)
  {
    if (!e.hasMoreElements())
      return;
    if (numEnums + 1 > enums.length)
    {
      //grow the array
      Object[] a = new Object[numEnums * 2];
      System.arraycopy(enums, 0, a, 0, numEnums);
      enums = a;
    }
    enums[numEnums++] = e;
    if (e.size() == -1)
      unsized = true;
    else
      size += e.size();
    if (currentEnum == null && e != null && e.hasMoreElements())
    {
      currentEnum = e;
      i = numEnums - 1;
    }
  }

  public boolean hasMoreElements()
  {
    if (currentEnum == null)
      return false;
    else
      return currentEnum.hasMoreElements();
  }

  public Object nextElement()
  {
    if (currentEnum == null)
      return null;
    if (currentEnum.hasMoreElements())
    {
      Object retval = currentEnum.nextElement();
      if (!currentEnum.hasMoreElements())
      { //move to next
        // With parts A (one element) and B (two), i starts at 0: the first pass reloads A and sets
        // i to 1, the next moves to B with i at 2, one past B. A drained last part stays current,
        // so hasMoreElements turns false.
        while (!currentEnum.hasMoreElements() && i < numEnums)
        {
          currentEnum = (SizedEnumerationIfc)enums[i++];
        }
        if (i > numEnums)
          currentEnum = null;
      }
      return retval;
    }
    else
      return null;
  }

  public void close()
  {
    // Skips null slots left unused in the array.
    for (int i = 0; i < enums.length; i++)
    {
      if (enums[i] != null)
        ((SizedEnumerationIfc)enums[i]).close();
    }
  }
}
