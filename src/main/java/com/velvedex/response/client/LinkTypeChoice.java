/*
 * Drop-down of type identifiers for a given type name: the type itself followed by the link types
 * available for it. updateLinkTypes fills the items and tidTable, which maps names to identifiers,
 * so setSelectedItem can select by name as well as by identifier.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.LinkTypeMemento;

import java.util.Hashtable;
import java.util.Vector;

public class LinkTypeChoice extends NCChoice
{
  public LinkTypeChoice() throws Exception
  {
    super();
  }

  public void updateLinkTypes(String type)
      throws Exception
  {
    // The name table is rebuilt on every update, so names from earlier types stop resolving.
    tidTable = new Hashtable();
    Vector vec = new Vector();
    TypeIdentifier tids[] = ORBClient.getTypeIdentifiers();
    // Only the first type whose name matches is added; if none matches, the list holds only link
    // types.
    for (int i = 0; i < tids.length; i++)
    {
      if (tids[i].getName().equals(type))
      {
        vec.addElement(tids[i]);
        tidTable.put(tids[i].getName(), tids[i]);
        break;
      }
    }
    String linkTypeNames[] = ORBClient.getAvailableLinkTypeNames(null, type);
    String constraints = "";
    for (int i = 0; i < linkTypeNames.length; i++)
    {
      // Each link type is fetched by name, for example "Name = 'X'" for a type named X; when
      // several org nodes match, only the first is used.
      constraints = "Name = '" + linkTypeNames[i] + "'";
      OrgNodeIdentifier[] orgNodeIdentifiers = ORBClient.getAllOrgNodesOfType(
          "LinkType", constraints);
      if (orgNodeIdentifiers.length > 0)
      {
        LinkTypeMemento memento = (LinkTypeMemento)
            ORBClient.getOrgNodeMemento(orgNodeIdentifiers[0], false);
        vec.addElement(memento.getLinkTypeIdentifier());
        // The key is the org node's name, not the identifier's own name.
        tidTable.put(orgNodeIdentifiers[0].getName(),
                     memento.getLinkTypeIdentifier());
      }
    }
    setItems(Util.vectorToArray(vec));
    // The first entry is selected so the choice never starts empty when any item exists.
    if ( (vec.size() > 0) && (vec.elementAt(0) != null))
      select(vec.elementAt(0));
  }

  /**
   * Any value that is not a TypeIdentifier is looked up by its string form; an unknown name leaves
   * the selection unchanged.
   */
  public void setSelectedItem(Object ob)
  {
    if (ob instanceof TypeIdentifier)
      super.setSelectedItem(ob);
    else
    {
      TypeIdentifier ltid = (TypeIdentifier) tidTable.get(ob + "");
      if (ltid != null)
        super.setSelectedItem(ltid);
    }
  }

  Hashtable tidTable = new Hashtable();
}
