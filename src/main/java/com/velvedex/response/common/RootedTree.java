package com.velvedex.response.common;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.common.util.SizedEnumeration;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This implements a rooted tree.  Each node can have multiple children,
 * but only 1 parent.
 *
 */
public class RootedTree extends Graph implements Serializable
{

  //-- hashtable of level -> Vector of objects to be at that level
  IntHashtable levels;

  public RootedTree()
  {
    levels = new IntHashtable();
  }

  public void addObject(Object o,int level)
  {
    super.addObject(o);
    Vector v;
    // An object added more than once at a level appears in that level's Vector more than once.
    if(levels.containsKey(level))
    {
      v = (Vector) levels.get(level);
    }
    else
      v = new Vector();
    v.addElement(o);
    levels.put(level,v);
  }

  public void addAdjacency(Object from, Object to)
  {
    addAdjacency(from,to,false,null);
  }

  public void addAdjacency(Object from, Object to, String label)
  {
    addAdjacency(from,to,false,label);
  }

  /**
   * Normalizes levels so that the top level is level 0.
   */
  public void normalizeLevels()
  {
    //-- find the top level number...
    Enumeration e = levels.keys();
    // With no levels the lowest stays 0 and normalizing changes nothing.
    int lowest = 0;
    boolean setlowest = false;
    while(e.hasMoreElements())
    {
      int num = ((Integer)e.nextElement()).intValue();
      if(!setlowest || num < lowest)
      {
        lowest = num;
        setlowest = true;
      }
    }
    // Example: levels -2, -1, 0 give a difference of 2, so they become 0, 1, 2.
    int differenceFromZero = 0 - lowest;

    //-- flip the associations such that the levels increase by the
    //specified difference
    IntHashtable newlevels = new IntHashtable();
    // Entries are moved into a fresh table, so shifted keys cannot clash with keys still to be
    // moved.
    Enumeration lev = levels.keys();
    while(lev.hasMoreElements())
    {
      Integer level = (Integer)lev.nextElement();
      Object value = levels.get(level);
      levels.remove(level);
      newlevels.put(new Integer(level.intValue()+differenceFromZero), value);
    }

    levels = newlevels;
  }


  /**
   * Returns the objects at the level specified
   * @param level the in depth level
   */
  public Object []getObjectsAtLevel(int level)
  {
    if(levels.containsKey(level))
    {
      Vector v = (Vector) levels.get(level);
      Object []o = Util.enumerationToArray(new SizedEnumeration(v.elements(),
          v.size()));
      return o;
    }
    else
      return new Object[0];
  }

  /**
   * Gets the number of levels found in the graph
   */
  public int getNumLevels()
  {
    // Counts distinct level keys; printTree assumes they run 0..n-1, which holds only after
    // normalizeLevels and when no level is skipped.
    return levels.size();
  }

  /**
   * Returns the array of objects at the top level (level 0).
   */
  public Object getRoot()
  {
    // Returns an array, possibly empty, not a single object.
    return getObjectsAtLevel(0);
  }

  public void printTree()
  {
    Debug.println("***********PRINTING TREE");
    for(int i = 0; i < getNumLevels(); i++)
    {
      Object []objs = getObjectsAtLevel(i);
      for(int j = 0; j < objs.length; j++)
      {
        Debug.println("LEVEL: "+i+" OBJ "+getKey(objs[j]));
      }
    }
  }
 }
