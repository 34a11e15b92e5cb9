/*
 * Shared key-value store the wizard steps use to pass data to one another. It wraps a HashMap, so
 * getData returns null for an absent key.
 */
package com.velvedex.response.client.wizard;

import java.util.HashMap;

/**
 *  Keeps track and shares data among the wizard pages
 */

public class WizardData
{
  HashMap data = new HashMap();

  public Object
    getData(Object key)
  {
    return data.get(key);
  }

  public void
    putData(Object key, Object value)
  {
    data.put(key, value);
  }

  public boolean
    containsData(Object key)
  {
    return data.containsKey(key);
  }

  public void
    removeData(Object key)
  {
    data.remove(key);
  }

  public void
    clear()
  {
    data.clear();
  }
}
