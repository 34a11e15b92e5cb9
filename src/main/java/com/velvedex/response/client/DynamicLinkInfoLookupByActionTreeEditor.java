package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.DynamicLinkInfoLookupByActionTree;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * Edits an action tree lookup link: a target type, an optional alias and the action tree that is
 * run against the current object to find the linked objects.
 */
public class DynamicLinkInfoLookupByActionTreeEditor implements Editor {
  DynamicLinkInfoLookupByActionTree current;
  ActionTreeChoice actionTreeC;
  TypeChoiceAndLinkTypeChoiceSelector typeAndLinkTypeChoice;
  NCPanel panel = new NCPanel(new BorderLayout());
  NCTextArea helpLA = new NCTextArea("The action tree chosen here is run with the current" +
          " object.  The objects it returns are this object's links in the target type.", 6, 35);

  public DynamicLinkInfoLookupByActionTreeEditor() throws Exception {
    helpLA.setEditableWithColorChange(false);
    actionTreeC = new ActionTreeChoice();
    typeAndLinkTypeChoice = new TypeChoiceAndLinkTypeChoiceSelector();
    LinePanel lp = new LinePanel();
    lp.add(typeAndLinkTypeChoice, 2, 1, true);
    lp.add(new NCLabel("Action Tree"), 2, 1, true);
    lp.add(actionTreeC, 2, 1, true);
    panel.add(lp, BorderLayout.NORTH);
    panel.add(helpLA, BorderLayout.CENTER);
  }

  public String getName() {
    return "DynamicLinkInfoLookupByActionTreeEditor";
  }

  public Component getComponent() {
    return panel;
  }

  public boolean setCurrentObject(Object o) throws Exception {
    current = (DynamicLinkInfoLookupByActionTree) o;
    // A null link clears the type selectors but leaves the action tree choice as it was, and
    // reports false.
    if (current == null) {
      typeAndLinkTypeChoice.setRealType(null);
      typeAndLinkTypeChoice.setAliasType(null);
      return false;
    }
    // A link with no action tree keeps whatever the choice showed before.
    if (current.getActionTree() != null)
      actionTreeC.setSelectedItem(current.getActionTree().getName());
    typeAndLinkTypeChoice.setRealType(current.getRealTargetType());
    typeAndLinkTypeChoice.setAliasType(current.getLinkTypeAlias());
    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public String getHelpMap() {
    return "interface.data.tab.dynamiclinks";
  }

  /**
   * The chosen tree is looked up by name, so the link holds the server's identifier for it.
   */
  public void read() throws Exception {
    // With no current link there is nothing to write and no check is made.
    if (current != null) {
      // The type and alias are written before the checks. A failed check leaves them changed on
      // the link, with the action tree unchanged.
      current.setRealTargetType(typeAndLinkTypeChoice.getRealType());
      current.setLinkTypeAlias(typeAndLinkTypeChoice.getAliasType());
      if (current.getRealTargetType() == null)
        throw new RespException("You must select a target type.");
      // The checks run in order, so a missing target type is reported before a missing action
      // tree.
      if (actionTreeC.getSelectedItem() == null)
        throw new RespException("You must select an action tree.");
      current.setActionTree(ORBClient.getActionNodeIdentifier(((OrgNodeIdentifier) actionTreeC.getSelectedItem()).getName()));
    }
  }
}
