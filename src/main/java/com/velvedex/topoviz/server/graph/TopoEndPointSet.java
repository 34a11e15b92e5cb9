package com.velvedex.topoviz.server.graph;

import java.util.HashSet;

/**
 * Container for TopoEndPoint's
 */
public class TopoEndPointSet {
  /**
   * Holds unordered endpoint pairs, so (a,b) and (b,a) count as one.
   */
  private HashSet set = new HashSet();

  /**
   * constructor
   */
  public TopoEndPointSet() {
  }

  /**
   * add a pair of endpoints, in either direction
   * @param source TopoEndPoint
   * @param target TopoEndPoint
   */
  public void add(TopoEndPoint source, TopoEndPoint target) {
        set.add(new BidirectionalKey(source, target));
  }

  /**
   * check for a pair of endpoints, in either direction
   * @param source TopoEndPoint
   * @param target TopoEndPoint
   * @return boolean
   */
  public boolean contains(TopoEndPoint source, TopoEndPoint target) {
        return set.contains(new BidirectionalKey(source, target));
  }

  /**
   * get pair count
   * @return int
   */
  public int size() {
    return set.size();
  }

  /**
   * unique key for either direction of pairs of items
   */
  private class BidirectionalKey {
        TopoEndPoint first;
        TopoEndPoint second;

    BidirectionalKey(TopoEndPoint first, TopoEndPoint second) {
      this.first = first;
      this.second = second;
    }

    public int hashCode() {
      // The sum of both endpoint hashes is the same in either order, which matches the
      // swapped-order equality below.
      return  first.hashCode() + second.hashCode();
    }

    public boolean equals(Object that) {
      if (that == this)
        return true;

      if (that instanceof BidirectionalKey) {
        BidirectionalKey k = (BidirectionalKey)that;
        if ( (k.first.equals(this.first) && k.second.equals(this.second))
          || (k.first.equals(this.second) && k.second.equals(this.first)) )
          return true;
      }
      return false;
    }
  }
}
