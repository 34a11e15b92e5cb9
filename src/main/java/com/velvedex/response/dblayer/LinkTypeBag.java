/*
 * Holds LinkType nodes and hands out link type numbers from a counter that starts at
 * TypeNameToNumMapper.MIN_LINKTYPENUM. The counter is transient, so save does not write it; add
 * raises it past every number it sees. importFromFile loads one node from a file and reuses an
 * equal node that is already present instead of adding a duplicate. During an import, it records
 * how the file's numbers map to local ones.
 */
package com.velvedex.response.dblayer;

import com.velvedex.response.Importer;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.TypeNameToNumMapper;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Enumeration;

public class LinkTypeBag extends InternalOrgNodeBag implements DebugIfc {

  transient int highestLinkTypeNum = TypeNameToNumMapper.MIN_LINKTYPENUM;

  public LinkTypeBag() throws RespException {
  }

  /**
   * Post-increment: it returns the current value and then advances, so a counter at 5 returns 5
   * and becomes 6.
   */
  public int getNextLinkTypeNum(){
    return highestLinkTypeNum++;
  }

  /**
   * Keeps the counter above every added number. Example: with the counter at 5, adding a node
   * numbered 9 sets it to 10. Calling getLinkTypeNum may itself assign a number to an unkeyed
   * node.
   */
  public OrgNode add(OrgNode e) throws Exception{
    int lt = ((LinkType)e).getLinkTypeNum();
    if(lt >= highestLinkTypeNum)
      highestLinkTypeNum = lt+1;

    super.add(e);
    return e;
  }

  InternalOrgNode importFromFile(String keyName, String filename) throws Exception{
    FileReader r = new FileReader(filename);
    SaveableObjectReader reader = new SaveableObjectReader(r);
    InternalOrgNode io = (InternalOrgNode)reader.loadFromStream();
    r.close();

    InternalOrgNode node = null;
    //Make sure we don't already have a similar one
    for(Enumeration e = enumerateAllOrgNodes(null); e.hasMoreElements();){
      OrgNode o = (OrgNode)e.nextElement();
      // The match uses LinkType.equals, which compares class and name.
      if(o.equals(io)){
        node = (InternalOrgNode)o;
        break;
      }
    }

    if(node!=null){
      // Maps the file's number to the existing node's number, so references in the imported data
      // resolve to the local node.
      if(Importer.duringImport)
        Importer.setTypeNumMapping(((LinkType)io).getLinkTypeNum(), ((LinkType)node).getLinkTypeNum());
      return node;
    }

    if(Importer.duringImport){
      // A new local number is allocated and mapped from the file's number, and then the node is
      // rekeyed to it before being added.
      int linkNum = ((LinkType)io).getNextLinkTypeNum();
      Importer.setTypeNumMapping(((LinkType)io).getLinkTypeNum(), linkNum);
      io.setKey(""+linkNum);
    }
    add(io);

    return io;
  }

  public void save(SaveableObjectWriter writer) throws Exception {
    writer.saveFields(this, getClass());
  }

  public void load(SaveableObjectReader reader) throws Exception {
    reader.loadFields(this, getClass());
  }

  public Object getField(Field field) throws Exception {
    return field.get(this);
  }

  public void setField(Field field, Object obj) throws Exception {
    field.set(this, obj);
  }
}
