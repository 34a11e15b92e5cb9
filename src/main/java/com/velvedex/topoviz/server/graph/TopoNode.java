/*
 * Wraps a TSDNode and, at construction, writes its identity, type, level, labels, image name and
 * size as tailor properties. It also keeps the node's interface endpoints by interface object id.
 * As edges gain endpoint pairs, addOutEdge and addInEdge grow the node's outgoing and incoming
 * connectivity strings, numbering each entry with a counter kept per direction.
 */
package com.velvedex.topoviz.server.graph;

import com.velvedex.topoviz.server.TopoContext;
import com.tomsawyer.graph.TSDNode;

import java.util.HashMap;

/**
 * Wrapper class for TSDNode to maintain additional state and perform operations on
 * the TSDNode such as tailoring after creation.
 */
public class TopoNode {
  private TSDNode                             m_Node;
  private TopoGraph                           m_Graph;
  private int                                 m_Level;
  private String                              m_Domain;
  private String                              m_ObjectId;
  private String                              m_EntityName;
  private String                              m_IPAddress;
  private String                              m_Type;
  private String                              m_ClassName;
  /**
   * Endpoints keyed by interface object id. For a repeated id, addEndPoint returns the stored
   * endpoint and ignores the new attribute values.
   */
  private HashMap                             m_EndPoints  = new HashMap();
  /**
   * Count of entries already written to inedgeconnectivity, used as the number of the next entry.
   */
  private int                                 m_InEdges;
  private int                                 m_OutEdges;

  /**
   * constructor
   */
  public TopoNode(TSDNode node, String domain, String objectId, String name, String ip, String type, String className, int level) {
    m_Node = node;
    m_Domain = domain;
    m_ObjectId = objectId;
    m_EntityName = name;
    m_IPAddress = ip;
    m_Type = type;
    m_ClassName = className;
    m_Level = level;

    //add properties
    tailorNode();
  }

  public String getObjectId() {
    return m_ObjectId;
  }

  public String getEntityName() {
    return m_EntityName;
  }

  public String getIpAddress() {
    return m_IPAddress;
  }

  public TSDNode getTSDNode() {
    return m_Node;
  }

  public TopoEndPoint addEndPoint(String interfaceObjectId, String ifAddress, String ifIndex, String ifCardPort, String ifDescription) {

    TopoEndPoint p = null;
    if (m_EndPoints.containsKey(interfaceObjectId)) {
      p = (TopoEndPoint)m_EndPoints.get(interfaceObjectId);
    }
    else {
      p = new TopoEndPoint(this, interfaceObjectId, ifAddress, ifIndex, ifCardPort, ifDescription);
      m_EndPoints.put(interfaceObjectId, p);
    }

    return p;
  }

  public void addOutEdge(TopoEndPoint source, TopoEndPoint target) {

    String connectivity = (String)m_Node.getTailorPropertyValue("outedgeconnectivity");
    // tailorNode sets this property to an empty string, so length() works on the first call and no
    // leading separator is added.
    if (connectivity.length() > 0)
                connectivity = "~" + connectivity;
    // New entries go in front. After two calls the property holds entry 1, then "~", then entry 0.
    // Each entry is the source record, "|dummy|", its number, "~" and the destination record.
    connectivity = source.getSourceString() + "|dummy|" + m_OutEdges + "~" + target.getDestinationString() + connectivity;
    m_OutEdges++;
    m_Node.setTailorProperty("outedgeconnectivity", connectivity);
  }

  public void addInEdge(TopoEndPoint source, TopoEndPoint target) {

    String connectivity = (String)m_Node.getTailorPropertyValue("inedgeconnectivity");
    if (connectivity.length() > 0)
                connectivity = "~" + connectivity;
    // Works like addOutEdge but puts the destination record first, because this node is the target
    // end.
    connectivity = target.getDestinationString() + "|dummy|" + m_InEdges + "~" + source.getSourceString() + connectivity;
    m_InEdges++;
    m_Node.setTailorProperty("inedgeconnectivity", connectivity);
  }

  public void setImageName(String name) {

    m_Node.setTailorProperty("imagename", name);
  }

  public void setIpText(String text) {

    m_Node.setTailorProperty("ipText", text);
  }

  public void setNameText(String text) {

    m_Node.setTailorProperty("nameText", text);
  }

  public String toString() {
    return getEntityName();
  }

  /**
   * setup TSDNode tailor properties
   */
  private void tailorNode() {

    m_Node.setTailorProperty("DOMAIN", m_Domain);
    m_Node.setTailorProperty("objid", m_ObjectId);
    m_Node.setTailorProperty("EntityName", m_EntityName);
    m_Node.setTailorProperty("IPAddress", m_IPAddress);
    m_Node.setTailorProperty("topoVizType", m_Type);
    m_Node.setTailorProperty("node.level", String.valueOf(m_Level));
    m_Node.setTailorProperty("inedgeconnectivity", "");
    m_Node.setTailorProperty("outedgeconnectivity", "");

    setNameText(m_EntityName);
    // When there is no IP address, the IP label falls back to the entity name.
    if (m_IPAddress != null) {
		setIpText(m_IPAddress);
	}else {
		setIpText(m_EntityName);
	}

    // The image name is looked up through the TopoContext returned by getContext(), keyed by class
    // name and type.
    setImageName(TopoNode.getImageForType(m_ClassName, m_Type));

    // set default width/height
    m_Node.setWidth(64);
    m_Node.setHeight(64);
    m_Node.setOriginalWidth(64);
    m_Node.setOriginalHeight(64);
    m_Node.setResizability(16777216);
  }

  private static String getImageForType(String className, String type) {

    return TopoContext.getContext().getImageName(className, type);
  }

}
