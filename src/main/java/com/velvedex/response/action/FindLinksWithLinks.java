/*
 * Runs an impact analysis that finds OrgNodes of a given link type connected to every listed
 * type/value pair. execute checks the parallel MatchTypes and MatchValues arrays, and if an
 * OrgNode is passed in it prepends that node as an extra pair. It then hands the arrays to the
 * ImpactAnalyzer. The results come back in a new VarList that copies the input and adds OrgNodes,
 * Num and, when MaxNum is 1, OrgNode.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.algorithm.ImpactAnalyzer;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

public class FindLinksWithLinks extends Action
{
  public FindLinksWithLinks()
  {
  }

  public String getDesc()
  {
    return "Performs an impact analysis.  Will return all links of a given OrgNode that have links to the other specified values.";
  }

  public String[][] getArgParams()
  {
    String[][] params =
        {
        {"Type", "The type of links to be found", "String"},
        {"MatchTypes", "Array of types of links that must be found", "String[]"},
        {"MatchValues", "Array of values which must match", "String[]"},
        {"MaxNum", "Maximum number of OrgNodes to find before stopping. OPTIONAL.", "Integer"},

        };
    return params;
  }

  public String[][] getReturnParams()
  {
    String[][] params =
        {
        {
        "OrgNodes", "The array of OrgNode links that matched.", "OrgNode[]"},
        {
        "OrgNode", "The single OrgNode found if MaxNum was 1.", "OrgNode"},
        {
        "Num", "The number of OrgNodes returned.", "Integer"},
    };
    return params;
  }

  /**
   * Will return all links of a given OrgNode that have links to the other specified values.
   */
  public VarList execute(VarList input) throws Exception
  {
    int maxNum = 1;
    // Optional: when present, this node becomes an extra required pair at index 0 of the arrays
    // sent to the analyzer.
    OrgNode startNode = (OrgNode) input.getVar("OrgNode");
    // An absent or non-Integer MaxNum keeps the default of 1. It does not limit how many results
    // are returned, only whether OrgNode is set.
    try
    {
      maxNum = ( (Integer) input.getVar("MaxNum")).intValue();
    }
    catch (Exception ex)
    {
      // Default to 1
    }

    Object[] matchTypes = (Object[]) input.getVar("MatchTypes");
    if (matchTypes == null)
    {
      throw new ActionException("FindLinksWithLinks was not passed a list of Types.");
    }
    Object[] matchValues = (Object[]) input.getVar("MatchValues");
    if (matchValues == null)
    {
      throw new ActionException("FindLinksWithLinks was not passed a list of Values.");
    }
    // Types and values are paired by index, so the two arrays must be the same length.
    if (matchValues.length != matchTypes.length)
    {
      throw new ActionException("FindLinksWithLinks was not passed the same number of Types and Values.");
    }
    String betweenType = (String) input.getVar("Type");
    if (betweenType == null)
    {
      throw new ActionException("FindLinksWithLinks was not passed a Type.");
    }

    // Now make the call to the ImpactAnalyzer
    ImpactAnalyzer ia = ObjectRetriever.getImpactAnalyzer();

    // Shifts the match pairs up one slot to leave room for the start node. For example, two match
    // pairs plus a start node give arrays of length 3: index 0 holds the start node's key and type
    // name, and indexes 1 and 2 hold the pairs.
    int orgNodeOffset = 0;
    if (startNode != null)
      orgNodeOffset = 1;

    String[] values = new String[matchValues.length + orgNodeOffset];
    String[] types = new String[matchValues.length + orgNodeOffset];

    try
    {
      for (int i = 0; i < matchTypes.length; i++)
      {
        values[i + orgNodeOffset] = (String) matchValues[i];
        types[i + orgNodeOffset] = (String) matchTypes[i];
      }
    }
    catch (ClassCastException cce)
    {
      throw new ActionException("FindLinksWithLinks passed a non-String as a Type in MatchTypes");
    }

    if (startNode != null)
    {
      values[0] = startNode.getKey();
      types[0] = startNode.getTypeName();
    }

    SizedEnumerationIfc orgNodes = ia.getMatchingOrgNodes(
        betweenType,
        types,
        values);

    // The result array is sized from the enumeration's reported size before the enumeration is
    // walked, so the two counts must agree.
    OrgNode[] theOrgNodes = new OrgNode[orgNodes.size()];
    int nodeCount = 0;

    while (orgNodes.hasMoreElements())
    {
      theOrgNodes[nodeCount++] = (OrgNode) orgNodes.nextElement();
    }

    VarList output = new VarList("Return of FindLinksWithLinks");
    output.addAll(input);
    output.addVar("OrgNodes", theOrgNodes);
    output.addVar("Num", new Integer(orgNodes.size()));
    if ( ( (maxNum == 1) &&
          (orgNodes.size() > 0)))
    {
      output.addVar("OrgNode", theOrgNodes[0]);
    }

    return output;
  }
}
