package com.velvedex.topoviz.server.graph;

import com.tomsawyer.graph.TSDEdge;
import com.tomsawyer.graph.TSEdgeLabel;

/**
 * Wrapper class for TSDEdge' to maintain additional state and perform operations on
 * the TSDEdge' such as initializing after creation.
 */
public class TopoEdge {
  private TSDEdge               edge;
  private TopoNode              source;
  private TopoNode              target;
  private TopoEndPointSet       endPoints  = new TopoEndPointSet();

  // shows the number of endpoint pairs once there is more than one
  private TSEdgeLabel  label;

  /**
   * constructor
   */
  public TopoEdge(TSDEdge edge, TopoNode source, TopoNode target) {
    this.edge = edge;
    this.source = source;
    this.target = target;

    tailorEdge();
  }

  /**
   * @param sourceEndPoint TopoEndPoint
   * @param targetEndPoint TopoEndPoint
   */
  public void addEndPoints(TopoEndPoint sourceEndPoint, TopoEndPoint targetEndPoint) {
        // The edge's two nodes must each match one of the endpoint nodes, in either order, so a
        // reversed pair is accepted.
        if( (source != sourceEndPoint.getNode() && source != targetEndPoint.getNode())
            ||
            (target != sourceEndPoint.getNode() && target != targetEndPoint.getNode()) )
        {
            throw new RuntimeException("assert: endpoints don't match nodes");
        }

    // A pair already recorded in either direction is ignored, so the connectivity strings and
    // in/out counts grow once per distinct pair.
    if (!endPoints.contains(sourceEndPoint, targetEndPoint)) {
      endPoints.add(sourceEndPoint, targetEndPoint);
      appendConnectivity(sourceEndPoint, targetEndPoint);
      source.addOutEdge(sourceEndPoint, targetEndPoint);
      target.addInEdge(sourceEndPoint, targetEndPoint);

      // The label is created only when a second pair arrives and is reused after that; with three
      // pairs it reads "[3]".
      if(endPoints.size() > 1)
      {
          if(label == null)
              label = edge.addLabel();
          label.setText("["+endPoints.size()+"]");
      }
    }
  }

  /**
   * setup TSDEdge tailor properties
   */
  private void tailorEdge() {
    edge.setTag(source.getEntityName() + " to " + target.getEntityName());
    edge.setTailorProperty("fromIP", source.getIpAddress());
    edge.setTailorProperty("toIP", target.getIpAddress());
    // Starts empty so appendConnectivity can read it as a String and test its length without a
    // null check.
    edge.setTailorProperty("edgeconnectivity", "");
  }

  /**
   * @param sourceEndPoint TopoEndPoint
   * @param targetEndPoint TopoEndPoint
   */
  private void appendConnectivity(TopoEndPoint sourceEndPoint, TopoEndPoint targetEndPoint) {
    String connectivity = (String)edge.getTailorPropertyValue("edgeconnectivity");
    // Pairs are joined with "~", the same separator used inside a pair, so each pair adds two
    // "~"-separated fields.
    if (connectivity.length() > 0)
      connectivity = connectivity + "~";

    connectivity = connectivity + sourceEndPoint.getSourceString();
    connectivity = connectivity + "~";
    connectivity = connectivity + targetEndPoint.getDestinationString();

    edge.setTailorProperty("edgeconnectivity", connectivity);
  }

}
