/*
 * Editor for decision branch mementos that keeps the viewer's display and adds its own help map
 * key.
 */
package com.velvedex.response.client;

public class ActionDecisionBranchMementoEditor extends ActionDecisionBranchMementoViewer implements ActionMementoEditor
{
  public ActionDecisionBranchMementoEditor() throws Exception
  {

  }

  public String getHelpMap()
  {
    return "interface.policy.window.editbranch";
  }
  
}
