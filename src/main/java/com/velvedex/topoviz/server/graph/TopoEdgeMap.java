package com.velvedex.topoviz.server.graph;

import java.util.HashMap;

/**
 * Container for all TopoEdge's maintaining the master list of TSDEdge objects
 */
public class TopoEdgeMap {
  /**
   * Keys are BidirectionalKey, so A-to-B and B-to-A share one entry and one TopoEdge.
   */
  private HashMap map = new HashMap();

  /**
   * constructor
   */
  public TopoEdgeMap() {
  }

  /**
   * get TopoEdge from map using either direction for pair of TopoNode's
   * @param source TopoNode
   * @param target TopoNode
   * @return TopoEdge
   */
  public TopoEdge getEdge(TopoNode source, TopoNode target) {
        // A fresh key built from either node order finds the same entry because hashCode adds the
        // two ids and equals accepts swapped order.
        return (TopoEdge)map.get(new BidirectionalKey(source, target));
  }

  /**
   * get TopoEdge from map using either direction for the TopoNode's of the TopoEndPoint's
   * @param source TopoEndPoint
   * @param target TopoEndPoint
   * @return TopoEdge
   */
  public TopoEdge getEdge(TopoEndPoint source, TopoEndPoint target) {
        return getEdge(source.getNode(), target.getNode());
  }

  /**
   * put TopoEdge in map using either direction for pair of TopoNode's
   * @param source TopoNode
   * @param target TopoNode
   * @param edge TopoEdge
   */
  public void put(TopoNode source, TopoNode target, TopoEdge edge) {
        // Putting with the reversed pair replaces the entry stored for the original order.
        map.put(new BidirectionalKey(source, target), edge);
  }

  /**
   * put TopoEdge in map using either direction for pair of TopoEndPoint's
   * @param source TopoEndPoint
   * @param target TopoEndPoint
   * @param edge TopoEdge
   */
  public void put(TopoEndPoint source, TopoEndPoint target, TopoEdge edge) {
        put(source.getNode(), target.getNode(), edge);
  }

  /**
   * check for TopoEdge in map using either direction for pair of TopoNode's
   * @param source TopoNode
   * @param target TopoNode
   * @return boolean
   */
  public boolean contains(TopoNode source, TopoNode target) {
        return map.containsKey(new BidirectionalKey(source, target));
  }

  /**
   * check for TopoEdge in map using either direction for pair of TopoEndPoint's
   * @param source TopoEndPoint
   * @param target TopoEndPoint
   * @return boolean
   */
  public boolean contains(TopoEndPoint source, TopoEndPoint target) {
        return contains(source.getNode(), target.getNode());
  }

  /**
   * get edge count
   * @return int
   */
  public int size() {
    return map.size();
  }

  /**
   * unique key for either direction of pairs of items
   */
  private class BidirectionalKey {
        TopoNode first;
        TopoNode second;

    BidirectionalKey(TopoNode first, TopoNode second) {
      this.first = first;
      this.second = second;
    }

    public int hashCode() {
      // Addition is order-independent, so both directions hash alike; it uses object ids while
      // equals uses node equality, so equal nodes need equal object ids.
      return  first.getObjectId().hashCode() + second.getObjectId().hashCode();
    }

    public boolean equals(Object that) {
      if (that == this)
        return true;

      if (that instanceof BidirectionalKey) {
        BidirectionalKey k = (BidirectionalKey)that;
        // Equal when the nodes match in the same order or swapped.
        if ( (k.first.equals(this.first) && k.second.equals(this.second))
          || (k.first.equals(this.second) && k.second.equals(this.first)) )
          return true;
      }
      return false;
    }

    public String toString() {
            return first + " to " + second;
        }
  }
}
