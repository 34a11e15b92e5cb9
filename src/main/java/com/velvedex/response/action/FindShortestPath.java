/*
 * Finds the shortest path between two OrgNodes. It asks the config repository for the ImpactPath
 * that connects their two type names and passes that path to the graph analyzer. The resulting
 * TraversedPath is added to a new VarList that also carries all input variables.
 */
package com.velvedex.response.action;

import com.velvedex.response.algorithm.TraversedPath;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

/**
 * Returns the shortest path between two nodes.
 */
public class FindShortestPath extends Action
{
  public FindShortestPath()
  {
  }

  public String getDesc()
  {
    return "This action will return the shortest path between a given start and end node.";
  }

  public String[][] getArgParams()
  {
    String[][] params =
        {
        {"BeginOrgNode", "The beginning node of the shortest path.", "OrgNode"},
        {"EndOrgNode", "The end node of the shortest path.", "OrgNode"},
    };
    return params;
  }

  public String[][] getReturnParams()
  {
    String[][] params =
        {
        {"ShortestPath", "The shortest path between beginning and end node.", "TraversedPath"},
    };
    return params;
  }

  /**
   * Finds the shortest path between the begin and end nodes.
   */
  public VarList execute(VarList input) throws Exception
  {
    // Both nodes are required; a missing one fails with a NullPointerException when its type name
    // is read.
    OrgNode beginNode = (OrgNode) input.getVar("BeginOrgNode");
    OrgNode endNode = (OrgNode) input.getVar("EndOrgNode");

    // now we need an implicit ImpactPath
    ImpactPath implicitPath = ObjectRetriever.getConfigRepository().getImpactPathForTypes(
        beginNode.getTypeName(),
        endNode.getTypeName());

    TraversedPath shortestPath = ObjectRetriever.getGraphAnalyzer().getShortestPath(
        beginNode,
        endNode,
        implicitPath);

    // Input variables are copied first so the output keeps the caller's context alongside
    // ShortestPath.
    VarList output = new VarList("Return of FindShortestPath");
    output.addAll(input);
    output.addVar("ShortestPath", shortestPath);

    return output;
  }
}
