package com.velvedex.response.javacc;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

/**
 * The OrgNodes of a type that a WHERE clause selects: those with its key, the one its ORGNODEID
 * names, those the type's bags return for its filter text, or all of them without a clause.
 */
public class WhereClauseEnumerator extends SizedEnumerationIfc {
  SizedEnumerationIfc nodes;

  /**
   * An unknown type fails before the clause is read. A key wins over ORGNODEID, which wins over
   * the filter text.
   */
  public WhereClauseEnumerator(WhereClause where, String typeName) throws Exception {
    Type type = ObjectRetriever.getTypeList().getType(typeName);
    if (type == null)
      throw new RQLParseException("Parser could not find Type: " + typeName);
    if (where.getKey() != null) {
      nodes = type.enumerateOrgNodesFromKey(where.getKey());
    } else if (where.getOrgNodeID() != null) {
      OrgNode node = OrgNodeIdentifier.getFromExternalReference(where.getOrgNodeID()).getOrgNode();
      // An ORGNODEID that names no OrgNode gives an empty enumeration. The cast gives both
      // branches one type.
      nodes = node == null ? (SizedEnumerationIfc) Util.getEmptyEnumeration()
                           : Util.getSingleObjectEnumeration(node);
    } else {
      // With no clause the filter text is null.
      nodes = type.enumerateAllOrgNodes(where.getWhereString());
    }
  }

  public boolean hasMoreElements() {
    return nodes.hasMoreElements();
  }

  public Object nextElement() {
    return nodes.nextElement();
  }

  public int size() {
    return nodes.size();
  }

  public void close() {
    nodes.close();
  }
}
