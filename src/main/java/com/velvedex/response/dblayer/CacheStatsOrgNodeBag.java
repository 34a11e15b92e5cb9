/*
 * Supplies CacheStatsOrgNodes, one per data type, built on demand from the server's type list.
 * Insert, delete, root listing and the total count are stubs that return null, do nothing or
 * return 0. enumerateAllOrgNodes returns either the node for one named type or nodes for every
 * type except the non-deleteable and internally stored ones.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.dbbuild.BindConfig;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNode;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeBag;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Enumeration;
import java.util.Vector;

public class CacheStatsOrgNodeBag extends AbstractDynamicOrgNodeBag
  implements DebugIfc {
  public CacheStatsOrgNodeBag() throws Exception {
  }



  protected AbstractDynamicOrgNode insertNewOrgNode(VarGetSettable props)
    throws Exception {
    return null;
  }



  protected void deleteOrgNode(OrgNode objectToDelete)
    throws Exception {}



  public SizedEnumerationIfc enumerateRootOrgNodes(String s)
    throws RespException {
    return null;
  }



  /**
   * A stats node's key is its type name, so the key serves directly as the type filter.
   */
  public SizedEnumerationIfc enumerateOrgNodesFromKey(String key) throws Exception {
    return enumerateAllOrgNodes(key);
  }



  public SizedEnumerationIfc enumerateAllOrgNodes(String typeName) throws Exception {

        Type theType = null;
        Enumeration e = ObjectRetriever.getTypeList().enumerateTypes();
        Vector orgNodes = new Vector();

        // A non-empty name selects that one type and throws RespException if it is absent; a null
        // or empty name lists every eligible type.
        if ((typeName !=null) && (!typeName.equals(""))) {
         Vector presentTypes = Util.enumerationToVector(e);

          Vector typeNames = new Vector();
          for (int i = 0; i < presentTypes.size(); i++) {

            Type t = (Type) presentTypes.elementAt(i);

            // typeNames runs parallel to presentTypes, so indexOf on a name gives the matching
            // Type's position.
            typeNames.add(i, t.getName());

          }
          if (typeNames.contains(typeName)) {

            Type t = (Type)presentTypes.elementAt(typeNames.indexOf(typeName));

            OrgNode r = getTypeOrgNode(t.getName());
            orgNodes.addElement(r);

          }
          else throw new RespException("The type: " + typeName + " does not exist." );



        }


        else {
        while (e.hasMoreElements()) {
              theType = (Type)e.nextElement();
              Vector v = new Vector();
              // The non-deleteable names are rebuilt into a vector on every pass; those types, and
              // internally stored ones, get no stats node.
              Utils.arrayToVector(BindConfig.NONDELETEABLE_TYPES, v);
              if (v.contains(theType.getName()) || theType.isInternalStored()){
              }
              else {
                  OrgNode r = getTypeOrgNode(theType.getName());
                   orgNodes.addElement(r);
              }
            }
        }
        return new SizedEnumeration(orgNodes.elements(), orgNodes.size());


  }



  protected int getTotalNumOrgNodes()
    throws Exception {
    return 0;
  }
  
  /**
   * Builds a new node on each call rather than reusing one.
   */
  public OrgNode getTypeOrgNode(String tn) throws Exception {
      Type _type = ObjectRetriever.getTypeList().getType(tn);
      
      return new CacheStatsOrgNode(_type);
  }

}
