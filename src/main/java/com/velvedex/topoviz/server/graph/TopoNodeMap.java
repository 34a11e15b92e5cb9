package com.velvedex.topoviz.server.graph;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Container for all TopoNode's maintaining the master list of TopoNode objects
 */
public class TopoNodeMap {
  private HashMap map = new HashMap();

  /**
   * constructor
   */
  public TopoNodeMap() {
  }

  /**
   * get TopoNode from map using objectId
   * @param objectId String
   * @return TopoNode
   */
  public TopoNode getNode(String objectId) {
            return (TopoNode)map.get(objectId);
  }

  /**
   * put TopoNode in map using objectId
   * @param objectId String
   * @param node TopoNode
   */
  public void put(String objectId, TopoNode node) {
                        map.put(objectId, node);
  }

  public boolean contains(String objectId) {
                        return map.containsKey(objectId);
  }

  /**
   * get nodes size.
   * @return int
   */
  public int size() {
    return map.size();
  }

  /**
   * get objectId' from node map
   * @return Iterator
   */
  public Iterator objectIds() {
    // Unmodifiable views keep callers from removing entries through the iterator, but they still
    // read the live map.
    return Collections.unmodifiableSet(map.keySet()).iterator();
  }

  /**
   * get nodes from node map
   * @return Iterator
   */
  public Iterator nodes() {
    return Collections.unmodifiableCollection(map.values()).iterator();
  }
}
