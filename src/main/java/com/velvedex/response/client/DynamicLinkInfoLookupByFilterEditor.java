package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.DynamicLinkInfoLookupByFilter;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * Edits a filter lookup link: a target type, an optional alias and a filter on the target type in
 * which %expression% parts are replaced by their values for the current object.
 */
public class DynamicLinkInfoLookupByFilterEditor implements Editor {
  DynamicLinkInfoLookupByFilter current;
  NCTextField filterTF = new NCTextField(35);
  TypeChoiceAndLinkTypeChoiceSelector typeAndLinkTypeChoice;
  NCPanel panel = new NCPanel(new BorderLayout());
  NCTextArea helpLA = new NCTextArea("The filter entered here selects the linked objects" +
          " of the target type.  Parts enclosed in % are expressions evaluated against" +
          " the current object and replaced by their values.  For example:" +
          "\nLocation = '%City%'", 10, 35);

  public DynamicLinkInfoLookupByFilterEditor() throws Exception {
    helpLA.setEditableWithColorChange(false);
    typeAndLinkTypeChoice = new TypeChoiceAndLinkTypeChoiceSelector();
    LinePanel lp = new LinePanel();
    lp.add(typeAndLinkTypeChoice, 2, 1, true);
    lp.add(new NCLabel("Filter"), 2, 1, true);
    lp.add(filterTF, 2, 1, true);
    panel.add(lp, BorderLayout.NORTH);
    panel.add(helpLA, BorderLayout.CENTER);
    // The filter can't be typed into until a link is set. setCurrentObject(null) does not disable
    // it again.
    filterTF.setEnabled(false);
  }

  public String getName() {
    return "DynamicLinkInfoLookupByFilterEditor";
  }

  public Component getComponent() {
    return panel;
  }

  public boolean setCurrentObject(Object o) throws Exception {
    current = (DynamicLinkInfoLookupByFilter) o;
    if (current == null) {
      typeAndLinkTypeChoice.setRealType(null);
      typeAndLinkTypeChoice.setAliasType(null);
      return false;
    }
    // The text and types are loaded before the field is enabled.
    filterTF.setText(current.getFilterString());
    typeAndLinkTypeChoice.setRealType(current.getRealTargetType());
    typeAndLinkTypeChoice.setAliasType(current.getLinkTypeAlias());
    filterTF.setEnabled(true);
    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public String getHelpMap() {
    return "interface.data.tab.dynamiclinks";
  }

  public void read() throws Exception {
    if (current != null) {
      // All three values are written before validation, so a rejected filter still leaves them on
      // the link.
      current.setFilterString(filterTF.getText());
      current.setRealTargetType(typeAndLinkTypeChoice.getRealType());
      current.setLinkTypeAlias(typeAndLinkTypeChoice.getAliasType());
      if (current.getRealTargetType() == null)
        throw new RespException("You must select a target type.");
      // Only the empty string is rejected; a filter of spaces passes.
      if (filterTF.getText().equals(""))
        throw new RespException("You must enter a filter.");
    }
  }
}
