/*
 * Implements the facade by reading from the server's object retriever, service manager and utility
 * classes, with no state of its own apart from the lazily created singleton. Type and action node
 * lookups by name throw RespException for an unknown name instead of returning null. Name lists
 * are built fresh on each call.
 */
package com.velvedex.response.web;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.dbbuild.BindConfig;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.TypeCustomization;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ResponseServer;
import com.velvedex.response.server.ServiceManager;

import java.util.Enumeration;
import java.util.Vector;

public class WebFacadeImpl implements WebFacadeIfc, DebugIfc
{

  private static WebFacadeImpl instance = null;

  private WebFacadeImpl()
  {
  }


  /**
   * Creates the instance on the first call and returns that same object afterwards. The
   * constructor is private, so this is the only way to get one.
   */
  public static WebFacadeIfc getInstance()
  {
    if(instance == null)
      instance = new WebFacadeImpl();

    return instance;
  }


  public String[] getTypeNames()
    throws Exception
  {

    Enumeration    enu             = ObjectRetriever.getTypeList().enumerateTypes();
    String         typeName        = null;
    String[]       names           = null;


    Vector         vec             = new Vector();
    Vector         ignoredTypes    = new Vector();
    // Types named in BindConfig.NONEDITABLE_TYPES are skipped, so they appear in neither the
    // page's summary table nor its detail sections.
    Utils.arrayToVector(BindConfig.NONEDITABLE_TYPES, ignoredTypes);

    Type           type            = null;

    while(enu.hasMoreElements())
    {
      type = (Type)enu.nextElement();

      typeName = type.getName();

      if(!ignoredTypes.contains(typeName))
           vec.addElement(typeName);
    }

    // Names keep the order in which the type list enumerates them.
    names = Util.vectorToArrayOfStrings(vec);

    return names;
  } // end of getTypeNames()


  public String[] getActionTreeNames()
    throws Exception
  {
    SizedEnumerationIfc   enu          = ObjectRetriever.getTransientActionNodeRepository().enumerateRootOrgNodes(null);

    // The array is sized up front from the enumeration's size and filled in enumeration order, one
    // root node name per slot.
    String[]              names        = new String[enu.size()];
    ActionNode            node         = null;

    for(int i = 0; enu.hasMoreElements(); i++)
    {
      node               = (ActionNode)enu.nextElement();
      names[i]           = node.getName();
    }

    return names;
  }


  public String[] getServiceNames()
    throws Exception
  {
    return ServiceManager.getAvailableServiceNames();
  }


  public String getTypeImageName(String name)
    throws Exception
  {
    Type          type         = getType(name);

    return type.getImageName();
  }


  public TypeCustomization getTypeCustomization(String typeName)
    throws Exception
  {
    Type            type            = getType(typeName);

    return (TypeCustomization)type.getTypeCustomization();
  }



  /**
   * Shared by getTypeImageName and getTypeCustomization, so both fail the same way on an unknown
   * name.
   */
  private Type getType(String typeName)
    throws Exception
  {
    Type            type            = ObjectRetriever.getTypeList().getType(typeName);

    if(type == null)
      throw new RespException("The " + typeName + " does not exist.");

    return type;
  }


  public ActionNodeMemento getActionNodeMemento(String orgNodeName)
    throws Exception
  {
    ActionNode     orgNode = null;
    ActionNodeMemento memento = null;

    orgNode = ObjectRetriever.getTransientActionNodeRepository().getActionNode(orgNodeName);

    if(orgNode == null)
      throw new RespException("The \"" + orgNodeName + "\" does not exist.");

    // Clears the node's stored mementos first; the memento returned is then taken from getMemento.
    orgNode.clearActionNodeMementos();
    memento = (ActionNodeMemento)orgNode.getMemento();

    return memento;
  }


  public boolean isServiceRunning(String serviceName)
    throws Exception
  {
    return ServiceManager.getServiceByName(serviceName, false).isRunning();
  }


  // Returns the service class name without its package
  public String getServiceClassName(String serviceName)
    throws Exception
  {
    String name = ServiceManager.getServiceClassName(serviceName);
    
    // lastIndexOf returns -1 when there is no dot, so a bare name is returned whole, while
    // "a.b.MailService" yields "MailService".
    return name.substring(name.lastIndexOf(".") + 1);
  }



  public ServiceMemento getServiceMemento(String serviceName)
    throws Exception
  {
    return ServiceManager.getServiceMemento(serviceName, false);
  }


  public String getServerName()
  {
    return Util.getServerName();
  }


  public String getServerVersion()
  {
    return ResponseServer.getVersion();
  }


}
