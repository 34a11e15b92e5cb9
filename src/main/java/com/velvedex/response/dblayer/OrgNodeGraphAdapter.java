/*
 * Adapts one OrgNode to the graph framework. Name, image, key and description come straight from
 * the node. Node label text and edge keys and labels are built from its type's graph
 * customization, with "$"-prefixed tokens replaced by the node's variable values.
 * getGraphNodesDirected walks a RootedTreeOfOns level by level, making one GraphNode per distinct
 * key and one GraphEdge per connected pair, and stores the edges in edgeTable. The getGraphEdges
 * methods only read that table, so they return an empty array until the node pass has run on this
 * adapter.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.graph.AbstractGraphAdapter;
import com.velvedex.common.graph.GraphEdge;
import com.velvedex.common.graph.GraphEdgeFactory;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.GraphNodeFactory;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.graph.GraphableIfc;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.RootedTree;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class OrgNodeGraphAdapter
    extends AbstractGraphAdapter
{
  OrgNode on;
  RootedTreeOfOns onTree;
  boolean includeRoot;
  OrgNode rootOn = null;
  /**
   * Fetched on first use by getGraphCustomization and cached, so later changes to the type's
   * customization are not seen by this adapter.
   */
  GraphCustomization graphCustomization;
  /**
   * Label pieces parsed on the first getGraphText call and reused for every later index.
   */
  Vector graphTextV;
  /**
   * Edges keyed by "src TO dest" text, filled by getGraphNodesDirected and read by getGraphEdges;
   * nothing clears it, so repeated node passes on the same adapter add to it.
   */
  Hashtable edgeTable = new Hashtable();
  static String TO = " TO ";
  static String SEPARATOR = "|";
  static String VAR_DESIGNATOR = "$";

  public OrgNodeGraphAdapter(OrgNode on)
  {
    this.on = on;
  }

  public GraphableIfc getGraphableIfcObject()
  {
    return on;
  }

  public String getName()
  {
    return on.getName();
  }

  public String getImageName()
      throws Exception
  {
    return on.getImageName();
  }

  public String getGraphableKey()
  {
    return on.getName();
  }

  public String getGraphableDescription()
  {
    return on.getName() + ": Type=" + on.getTypeName();
  }

  /**
   * A hidden node is not viewable.
   */
  public boolean isViewable()
  {
    return !on.isHidden();
  }

  private GraphCustomization getGraphCustomization()
      throws Exception
  {
    if (graphCustomization == null)
    {
      graphCustomization = on.getTypeCustomization().getGraphCustomization();
    }
    return graphCustomization;
  }

  /**
   * Getting graph label
   */

  public String getGraphText(int index)
      throws Exception
  {
    if (graphTextV == null)
    {
      graphTextV = new Vector();
      String graphText = getGraphCustomization().getGraphText();
      // A null or empty graph text leaves the vector empty, so every index from 0 upward returns a
      // single space.
      if (graphText != null && !graphText.equals(""))
      {
        // StringTokenizer drops empty tokens, so "a||b" yields two pieces, not three.
        StringTokenizer st = new StringTokenizer(graphText, SEPARATOR);
        int size = st.countTokens();
        for (int i = 0; i < size; i++)
        {
          String s = st.nextToken();
          String val = null;
          if (s.startsWith(VAR_DESIGNATOR))
          {
            String var = s.substring(1);
            try
            {
              // Concatenating with "" turns a null value into the text "null", which is why that
              // text counts as missing below.
              val = "" + on.getVar(var);
            }
            catch (Exception e)
            {
              Debug.printStackTrace(e);
            }
            if (val == null || val.equals("") || val.equals("null"))
            {
              // A single space keeps a missing variable in its slot, so the pieces after it keep
              // their indexes.
              val = " ";
            }
          }
          else
          {
            val = s;
          }
          graphTextV.addElement(val);
        }
      }
    }
    // Index -1 passes all pieces to Utils.enumToString with "|"; an index past the end gives a
    // space, and any other negative index makes Vector.elementAt throw. For text "$Name|Server" on
    // a node whose variable Name holds db1, index 0 gives "db1", index 1 gives "Server" and index
    // 5 gives " ".
    if (index == -1)
    {
      return Utils.enumToString(graphTextV.elements(), SEPARATOR);
    }
    else if (index > graphTextV.size() - 1)
    {
      return " ";
    }
    return (String) graphTextV.elementAt(index);
  }

  /**
   * For Edge
   */

  public String getEdgeGraphableKey()
      throws Exception
  {
    String egmKey = "";
    String s = getGraphCustomization().getEdgeGraphableKey();
    if (s != null && !s.equals(""))
    {
      // The text "NUM" is returned as is, without variable substitution.
      if (s.equals("NUM"))
      {
        return s;
      }
      egmKey = parseParamString(s);
    }
    return egmKey;
  }

  public String getSourceLabel()
      throws Exception
  {
    String label = "";
    String s = getGraphCustomization().getEdgeLabelSource();
    if (s != null && !s.equals(""))
    {
      label = parseParamString(s);
    }
    return label;
  }

  public String getDestLabel()
      throws Exception
  {
    String label = "";
    String s = getGraphCustomization().getEdgeLabelDest();
    if (s != null && !s.equals(""))
    {
      label = parseParamString(s);
    }
    return label;
  }

  /**
   * Replace variables with object variable values separated by | .
   */

  public String parseParamString(String paramString)
  {
    // Same substitution as getGraphText, but rebuilt on every call with no caching; for "$Port|/x"
    // with Port holding 8080 the result is "8080|/x".
    String retval = "";
    StringTokenizer st = new StringTokenizer(paramString, SEPARATOR);
    int size = st.countTokens();
    for (int i = 0; i < size; i++)
    {
      String s = st.nextToken();
      String val = null;
      if (s.startsWith(VAR_DESIGNATOR))
      {
        String var = s.substring(1);
        try
        {
          val = "" + on.getVar(var);
        }
        catch (Exception e)
        {
          Debug.printStackTrace(e);
        }
        if (val == null || val.equals("") || val.equals("null"))
        {
          val = " ";
        }
      }
      else
      {
        val = s;
      }
      // The separator goes only between pieces, so the result has no leading or trailing "|".
      if (i != 0)
      {
        retval = retval + SEPARATOR;
      }
      retval = retval + val;
    }
    return retval;
  }

  /**
   * for DAG layout
   */

  public GraphNode[] getGraphNodesDirected(RootedTree t, int width, int height,
                                           String commandStr, String datestr,
                                           String dateformat, String findString)
      throws Exception
  {
    // Any RootedTree that is not a RootedTreeOfOns makes this cast throw ClassCastException.
    onTree = (RootedTreeOfOns) t;
    Hashtable nodeTable = new Hashtable();
    for (int i = 0; i < onTree.getNumLevels(); i++)
    {
      Object[] objects = onTree.getObjectsAtLevel(i);
      for (int ii = 0; ii < objects.length; ii++)
      {
        OrgNode mainOn = (OrgNode) objects[ii];
        Graphable graphable = mainOn.getGraphableObject();
        GraphNode mainNode;
        String key = graphable.getGraphableKey();
        // A key met for the first time at level i gets rank i; a later visit reuses the stored
        // node and keeps its first rank.
        if (!nodeTable.containsKey(key))
        {
          mainNode = GraphNodeFactory.createGraphNode(graphable);
          mainNode.setRank(i);
          nodeTable.put(key, mainNode);
          // Only the node whose key equals this adapter's own node name is flagged as the root.
          if (key.equals(getGraphableKey()))
          {
            mainNode.setRootNode(true);
          }
        }
        else
        {
          mainNode = (GraphNode) nodeTable.get(key);
        }
        OrgNode[] adjs = onTree.getAdjacentOrgNodes(mainOn);
        for (int j = 0; j < adjs.length; j++)
        {
          OrgNode son = adjs[j];
          // Edge labels below are read from the destination's adapter, not from this one.
          OrgNodeGraphAdapter ad = (OrgNodeGraphAdapter) son.
              getGraphableObject();
          String srckey = key;
          String destKey = ad.getGraphableKey();
          String keyTO = srckey + TO + destKey;
          String key2 = destKey + TO + srckey;
          boolean reverse = false;
          GraphEdge edge = null;
          // An edge stored under either direction's key is reused, so a pair linked both ways gets
          // one edge; when B lists A after A listed B, the edge "A TO B" is found under key2.
          edge = (GraphEdge) edgeTable.get(keyTO);
          if (edge == null)
          {
            edge = (GraphEdge) edgeTable.get(key2);
            if (edge == null)
            {
              // A fresh destination node gets rank i+1 and enters the table only if its key is
              // absent; the new edge points at this fresh node either way.
              GraphNode destNode;
              destNode = GraphNodeFactory.createGraphNode(ad);
              destNode.setRank(i + 1);
              if (!nodeTable.containsKey(destKey))
              {
                nodeTable.put(destKey, destNode);
              }
              edge = GraphEdgeFactory.createGraphEdge(mainNode, destNode, true);
              edge.setGraphableKey(keyTO);
            }
            else
            {
              // On a reverse match the edge keeps its first direction and no label is added.
              reverse = true;
            }
          }
          String sourceLabel = ad.getSourceLabel();
          String destLabel = ad.getDestLabel();
          // The description becomes this visit's "src TO dest" text, also on a reverse match.
          edge.setGraphableDescription(keyTO);
          // A label pair the edge already holds is not added again.
          if (!edge.containsLabel(sourceLabel, destLabel) && !reverse)
          {
            edge.setLabel(sourceLabel, destLabel);
          }
          // The edge is stored back under the key it was found with, keeping one table entry per
          // pair.
          if (reverse)
          {
            edgeTable.put(key2, edge);
          }
          else
          {
            edgeTable.put(keyTO, edge);
          }
        }
      }
    }
    // Array order follows Hashtable enumeration, not rank or level.
    GraphNode[] gnodes = new GraphNode[nodeTable.size()];
    Enumeration nodeEnum = nodeTable.elements();
    for (int i = 0; i < nodeTable.size(); i++)
    {
      gnodes[i] = (GraphNode) nodeEnum.nextElement();
    }
    return gnodes;
  }

  public GraphEdge[] getGraphEdgesDirected(int width, int height,
                                           String commandStr, String datestr,
                                           String dateformat, String findString)
      throws Exception
  {
    return getGraphEdges();
  }

  public GraphEdge[] getGraphEdges(boolean[] colorBoard, String[] colorRoots)
      throws Exception
  {
    return getGraphEdges();
  }

  public GraphEdge[] getGraphEdges()
      throws Exception
  {
    // Edge order also follows Hashtable enumeration.
    SizedEnumerationIfc edgeEnum = new SizedEnumeration(edgeTable.elements(),
                                                        edgeTable.size());
    GraphEdge[] retval = new GraphEdge[edgeEnum.size()];
    int i = 0;
    while (edgeEnum.hasMoreElements())
    {
      retval[i++] = (GraphEdge) edgeEnum.nextElement();
    }
    return retval;
  }
}
