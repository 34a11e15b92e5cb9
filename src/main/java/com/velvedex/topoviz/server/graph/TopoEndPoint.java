/*
 * An interface on a node, equal to another when both the node object id and the interface object
 * id match, and rendered as a pipe-delimited record for edge and node connectivity properties. The
 * field names in the record carry a SOURCE or DEST prefix, so the same endpoint can describe
 * either end of a link.
 */
package com.velvedex.topoviz.server.graph;

import java.util.Objects;

/**
 * An interface endpoint on a TopoNode, used to describe the connectivity
 * of edges and nodes.
 */
public class TopoEndPoint {
  private TopoNode                            m_Node;
  private String                              m_IfObjectId;
  private String                    			  ifIndex;
  private String                              ifCardPort;
  private String                              ifAddress;
  private String                              ifDescription;
  /**
   * Computed once in the constructor from the node object id and the interface index, and returned
   * as the hash code.
   */
  private String                              hash;

  /**
   * default constructor
   * @param node TopoNode
   * @param ifObjectId String
   */
  public TopoEndPoint(TopoNode node, String ifObjectId, String ifAddress, String ifIndex, String ifCardPort, String ifDescription) {
    m_Node = node;
    m_IfObjectId = ifObjectId;
    this.ifAddress = ifAddress;
    this.ifIndex = ifIndex;
    this.ifCardPort = ifCardPort;
    this.ifDescription = ifDescription;

    hash = "" + node.getObjectId() + ":" + ifIndex;
  }

  public TopoNode getNode() {
    return m_Node;
  }

  private String getIfObjectId() {
    return m_IfObjectId;
  }

  public String getIfIndex() {
	return ifIndex;
  }

  public int hashCode() {
    return hash.hashCode();
  }

  public boolean equals(Object that) {
    if (that == this)
      return true;

    if (that instanceof TopoEndPoint) {
      TopoEndPoint e = (TopoEndPoint)that;
      // Both ids are compared by value, so ids with equal text count as equal.
      if ( Objects.equals(e.getNode().getObjectId(), this.getNode().getObjectId())
        && Objects.equals(e.getIfObjectId(), this.getIfObjectId()) )
        return true;
    }
    return false;
  }

  public String getSourceString() {
    return getString("SOURCE");
  }

  public String getDestinationString() {
    return getString("DEST");
  }

  public String toString() {
			return m_Node.getEntityName() + "(" + ifIndex + ")";
	}

  /**
   * Builds six alternating name|value pairs. With prefix "DEST" and an empty interface address,
   * the third pair reads "DESTInterfaceIP| ".
   */
  private String getString(String prefix) {
    StringBuffer buf = new StringBuffer();

    buf.append(prefix + "ip" + "|");
    buf.append(massageValue(m_Node.getIpAddress()));
    buf.append("|" + prefix + "name" + "|");
    buf.append(massageValue(m_Node.getEntityName()));
    buf.append("|" + prefix + "InterfaceIP" + "|");
    buf.append(massageValue(ifAddress));
    buf.append("|" + prefix + "InterfaceIdx" + "|");
    // The index does not go through massageValue, so a null index is written as the text "null".
    buf.append(String.valueOf(ifIndex));
    buf.append("|" + prefix + "CardPort" + "|");
    buf.append(massageValue(ifCardPort));
    buf.append("|" + prefix + "IntIfDescr" + "|");
    buf.append(massageValue(ifDescription));

    return buf.toString();
  }

  private String massageValue(String value)
  {
    // Null or empty values become a single space, so every value slot between separators holds at
    // least one character.
    if(value == null || value.length() == 0)
    {
      return " ";
    }
    return value;
  }
}
