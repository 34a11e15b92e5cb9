/*
 * Edits a DynamicLinkInfoLookupByKey with a target and link type selector, a foreign-key
 * expression field and a read-only help text. The constructor builds the whole panel once, and
 * getComponent returns that same panel. setCurrentObject copies the lookup's values into the
 * controls. read writes the control values back into the lookup and then checks that a target type
 * and an expression are present.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.DynamicLinkInfoLookupByKey;

import java.awt.BorderLayout;
import java.awt.Component;

public class DynamicLinkInfoLookupByKeyEditor
        implements Editor {
  DynamicLinkInfoLookupByKey current;

  NCTextField foreignKeyFieldTF;
  TypeChoiceAndLinkTypeChoiceSelector typeAndLinkTypeChoice;
  LinePanel lp;
  NCPanel panel;
  /**
   * The help text area is 10 rows by 35 columns and is made read-only in the constructor.
   */
  NCTextArea helpLA = new NCTextArea("The expression entered here" +
          " will be evaluated" + " against the current object." +
          "  Its result will" +
          " be used as a key" +
          " into the target type" +
          " to dynamically discover" +
          " this object's links." +
          "  \n \nThe expression " +
          "may be built" +
          " from one or more fields from" +
          " this object.  For example," +
          " if you want the key into the" +
          " target type to be a field " +
          "in this object called \"NodeName\", just enter:" +
          "\nNodeName" +
          "\n \nYou can also use a combination of fields." +
          "  For example, you may enter:" +
          "\nFirstName + ' ' + LastName", 10, 35);

  public DynamicLinkInfoLookupByKeyEditor() throws Exception {
    super();
    helpLA.setEditableWithColorChange(false);
    panel = new NCPanel(new BorderLayout());
    foreignKeyFieldTF = new NCTextField(35);
    typeAndLinkTypeChoice = new TypeChoiceAndLinkTypeChoiceSelector();
    lp = new LinePanel();
    lp.add(typeAndLinkTypeChoice, 2, 1, true);
    lp.add(new NCLabel("Foreign key expression"), 2, 1, true);
    lp.add(foreignKeyFieldTF, 2, 1, true);
    panel.add(lp, BorderLayout.NORTH);
    panel.add(helpLA, BorderLayout.CENTER);
    // The expression field stays disabled until setCurrentObject receives a non-null lookup.
    foreignKeyFieldTF.setEnabled(false);
  }

  public String getName() {
    return "DynamicLinkInfoLookupByKeyEditor";
  }

  public Component getComponent() {
    return panel;
  }

  public boolean setCurrentObject(Object o) throws Exception {
    current = (DynamicLinkInfoLookupByKey) o;

    // With null, only the type selectors are cleared and false is returned. The expression field
    // keeps its earlier text and enabled state.
    if (current == null) {
      typeAndLinkTypeChoice.setRealType(null);
      typeAndLinkTypeChoice.setAliasType(null);
      return false;
    }
    else {
      foreignKeyFieldTF.setText(current.getForeignKeyField());
      typeAndLinkTypeChoice.setRealType(current.getRealTargetType());
      typeAndLinkTypeChoice.setAliasType(current.getLinkTypeAlias());
      foreignKeyFieldTF.setEnabled(true);
    }

    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public String getHelpMap() {
    return "interface.data.tab.dynamiclinks";
  }

  /**
   * Does nothing while no lookup is loaded. The values are stored before they are checked, so when
   * a check throws, the lookup already holds the rejected values. The target type is checked
   * first, then the expression. Only a completely empty expression is rejected; whitespace passes.
   */
  public void read() throws Exception {
    if (current != null) {
      current.setForeignKeyField(foreignKeyFieldTF.getText());
      current.setRealTargetType(typeAndLinkTypeChoice.getRealType());

      current.setLinkTypeAlias(typeAndLinkTypeChoice.getAliasType());

      if (current.getRealTargetType() == null)
        throw new RespException("You must select a target type.");

      if (foreignKeyFieldTF.getText().equals(""))
        throw new RespException("You must enter a foreign key expression.");
    }
  }
}
