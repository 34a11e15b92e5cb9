/*
 * Specializes the rooted tree to OrgNodeIdentifier nodes. Typed overloads forward to the inherited
 * add methods, node keys combine name and key, and adjacency lookups come back as
 * OrgNodeIdentifier arrays.
 */
package com.velvedex.response.common;

import java.io.Serializable;

/**
 * A rooted tree of OrgNodeIdentifiers.  Each node can have multiple children,
 * but only 1 parent.
 *
 */
public class RootedTreeOfOnis extends RootedTree implements Serializable
{

  public RootedTreeOfOnis()
  {
    super();
  }

  /**
   * This is an overload, not an override: the inherited Object-typed addObject stays callable, so
   * other types can still enter the tree.
   */
  public void addObject(OrgNodeIdentifier o,int level)
  {
    super.addObject(o, level);
  }

  public void addAdjacency(OrgNodeIdentifier from, OrgNodeIdentifier to)
  {
    addAdjacency(from, to, false, null);
  }

  public void addAdjacency(OrgNodeIdentifier from, OrgNodeIdentifier to,
  boolean critical)
  {
    addAdjacency(from,to,critical,null);
  }

  public void addAdjacency(OrgNodeIdentifier from, OrgNodeIdentifier to,
  boolean critical, String label)
  {
    super.addAdjacency(from,to,critical,label);
  }

  /**
   * Overrides the key used when printing the tree: the node's name, a space, then its own key.
   */
  public String getKey(Object o)
  {
    OrgNodeIdentifier oni = (OrgNodeIdentifier)o;
    return (oni.getName()+" "+oni.getKey());
  }

  /**
   * Casts each adjacent object back to OrgNodeIdentifier; a neighbour of any other type raises
   * ClassCastException.
   */
  public OrgNodeIdentifier [] getAdjacentOrgNodeIdentifiers(
  OrgNodeIdentifier from)
  {
    Object []o = getObjectsFromVector(getAdjacencyVector(from));
    OrgNodeIdentifier []onis = new OrgNodeIdentifier[o.length];
    for(int i =0; i < o.length; i++)
    {
      onis[i] = (OrgNodeIdentifier)o[i];
    }
    return onis;
  }


 }
