/*
 * Action that hands control to another policy. It picks the ActionNode either by looking up
 * PolicyName in the transient ActionNode repository or by taking the OrgNode variable. It then
 * runs that node's whole tree on the same VarList, using the inherited escalation numbers and
 * message processor.
 */
package com.velvedex.response.action;

import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

public class Activate extends Action
{

  public Activate()
  {
  }

  public String getDesc()
  {
    return "Activates and transfers control to an ActionNode.";
  }

  /**
   * Each row gives a parameter's name, description and expected type.
   */
  public String[][] getArgParams()
  {
    return new String[][]
        {
        {
        "OrgNode",
        "The Policy object to transfer control to.  Not just the Name!   See PolicyName.",
        "ActionNode"
    },
    {
    "PolicyName",
    "Name of policy to activate.  This can be used instead of passing an actual ActionNode object in OrgNode.  PolicyName takes precedence, so if both are set, PolicyName will be used and OrgNode will be ignored.  To force OrgNode to be used, set PolicyName = NULL.  OPTIONAL.",
    "String"
    }
    };
  }

  /**
   * A single row of empty strings, so no return parameters are declared.
   */
  public String[][] getReturnParams()
  {
    return new String[][]
        {
        {
        "",
        "",
        ""
    }};
  }

  public String getActionImageName()
  {
    return "ActivatePolicy.gif";
  }

  public VarList execute(VarList vl) throws Exception
  {
    ActionNode actNode = null;
    Object var = null;

    // If a PolicyName is set, look up the named policy, otherwise use the
    // OrgNode that was passed in.
    var = vl.getVar("PolicyName");
    if (var != null)
    {
      actNode = ObjectRetriever.getTransientActionNodeRepository().getActionNode(var.toString());
      if (actNode == null)
      {
        throw new RespException("Could not get policy named " + var + " in Activate.");
      }
    }
    else
    {
      try
      {
        // A value that is not an ActionNode makes this cast throw ClassCastException, which the
        // catch below turns into a RespException.
        actNode = (ActionNode) vl.getVar("OrgNode");
        if(actNode == null)
        {
          throw new RespException("No ActionNode passed in to Activate.");
        }
      }
      catch(ClassCastException ce)
      {
        throw new RespException("Attempt to Activate an OrgNode which is not an ActionNode.  If you want to specify the name of a policy instead of passing a policy object, use the PolicyName parameter instead of OrgNode.");
      }
    }

    // Removed before the tree runs, so the activated policy does not receive this PolicyName in
    // its VarList.
    vl.removeVar("PolicyName");

    // Execute the policy including its root node.
    ActionTreeExecutor.executeActionTreeStatic(getEscalationNumber(),
        getDumpingEscalationNumber(),
        vl,
        getMessageProcessor(),
        actNode,
        false);

    // The VarList returned by the tree is discarded; this returns the same vl object that was
    // passed in, with any changes the tree made to it in place.
    return vl;
  }
}
