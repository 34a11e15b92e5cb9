/*
 * Action that resumes a saved ActionTreeState taken from the OrgNode variable. It returns the
 * VarList that reawakenEscalation produces from the current VarList, message processor and dumping
 * escalation number.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.response.dblayer.ActionTreeState;
import com.velvedex.response.dblayer.VarList;

public class ActivateHibernation extends Action
{

  public ActivateHibernation()
  {
  }

  public String getDesc()
  {
    return "Activates and transfers control to a Hibernation.";
  }

  public String[][] getArgParams()
  {
    return new String[][]
        {
        {
        "OrgNode",
        "The Hibernation to transfer control to.",
        "ActionTreeState"
    }
    };
  }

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
    return "ActivateHibernation.gif";
  }

  public VarList execute(VarList vl) throws Exception
  {
    ActionTreeState ats = null;
    Object var = null;

    var = vl.getVar("OrgNode");

    try
    {
      // A null value and a value of the wrong type both end in ActionException; for the wrong type
      // the stack trace is printed first and the message shows the value through
      // Utils.objectToString.
      ats = (ActionTreeState) var;
      if(ats == null)
        throw new ActionException("No Hibernation passed in to Activate.");

    }
    catch(ClassCastException ce)
    {
      Debug.printStackTrace(ce);
      throw new ActionException("Attempt to Activate an" +
        " OrgNode which is not a Hibernation: " + Utils.objectToString(var));
    }
    return ats.reawakenEscalation(vl, getMessageProcessor(), getDumpingEscalationNumber());
  }
}
