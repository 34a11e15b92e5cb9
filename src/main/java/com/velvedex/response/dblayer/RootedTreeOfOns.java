/*
 * Narrows RootedTree to OrgNode entries. The add methods pass straight through to the superclass,
 * and the shorter addAdjacency forms default to direction false and no label. getAdjacentOrgNodes
 * casts the superclass's adjacency objects to OrgNode.
 */
package com.velvedex.response.dblayer;

import com.velvedex.response.common.RootedTree;

import java.io.Serializable;
import java.util.Vector;

public class RootedTreeOfOns
    extends RootedTree
    implements Serializable
{

  public void addObject(OrgNode on, int level)
  {
    super.addObject(on, level);
  }

  public void addAdjacency(OrgNode on1, OrgNode on2)
  {
    addAdjacency(on1, on2, false, null);
  }

  public void addAdjacency(OrgNode on1, OrgNode on2, boolean direction)
  {
    addAdjacency(on1, on2, direction, null);
  }

  public void addAdjacency(OrgNode on1, OrgNode on2, boolean direction,
                           String label)
  {
    super.addAdjacency(on1, on2, direction, label);
  }

  public String getKey(Object o)
  {
    OrgNode on = (OrgNode) o;
    // Joins the node's name and key with a space, so name srv and key 7 give "srv 7".
    return on.getName() + " " + on.getKey();
  }

  public OrgNode[] getAdjacentOrgNodes(OrgNode on)
  {
    Vector v = getAdjacencyVector(on);
    Object[] objects =
        getObjectsFromVector(v);
    OrgNode[] retval = new OrgNode[objects.length];
    for (int i = 0; i < objects.length; i++)
    {
      retval[i] = (OrgNode) objects[i];
    }
    return retval;
  }
}
