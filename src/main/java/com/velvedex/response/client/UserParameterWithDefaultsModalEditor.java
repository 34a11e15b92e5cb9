/*
 * Edits one user parameter with defaults in a modal form. setCurrentObject copies a
 * UserParameterWithDefaultsHolder into text fields, a type choice and two checkboxes, and read()
 * validates the entries and writes them back into that same holder. The name, display name,
 * description, type and alias inputs are inherited; this class adds the default expression, the
 * choice list and two flags. After a successful read(), registered action listeners are told, with
 * the holder's string form as the command.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.UserParametersWithDefaults;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UserParameterWithDefaultsModalEditor extends UserParameterModalEditor {

  NCTextField defaultsTF = new NCTextField(30);

  NCTextField choicesTF = new NCTextField(30);

  NCCheckbox strictTypecheckingCB = new NCCheckbox("Strict Type Checking");

  NCCheckbox excludeFromInsertStatementCB = new NCCheckbox("Exclude From Insert Statement");

  /**
   * Holder being edited. Only setCurrentObject assigns it, and never to null, so setCurrentObject
   * has to run before read(), which writes into it without a check.
   */
  protected UserParameterWithDefaultsHolder current;

  UserParameterWithDefaultsModalEditor() {
  }

  public String getName() throws Exception {
    return "UserParametersWithDefaultsModalEditor"; //$NON-NLS-1$
  }

  public String getHelpMap() {
    return "interface.data.window.datatype";
  }

  /**
   * Lays out label and input pairs and stacks the two checkboxes in their own vertical panel, all
   * inside an outer panel with fill turned off.
   */
  public Component getComponent() throws Exception {
    LinePanel lp = new LinePanel();
    lp.add(new NCLabel("Name"), false);
    lp.add(userParameterNameTF, true);
    lp.add(new NCLabel("Display Name"), false);
    lp.add(userParameterDisplayNameTF, true);
    lp.add(new NCLabel("Description"), false);
    lp.add(userParameterDescriptionTF, true);
    lp.add(new NCLabel("Variable Type"), false);
    // The type choice is rebuilt here from USER_PARAMETER_TYPES and set to its first entry. The
    // type is stored as the selected position in that array, so setCurrentObject and read() depend
    // on this order.
    userParameterTypeCB = new NCChoice(UserParametersWithDefaults.USER_PARAMETER_TYPES);
    userParameterTypeCB.setSelectedIndex(0);
    lp.add(userParameterTypeCB, true);
    lp.add(new NCLabel("Alias"), false);
    lp.add(userParameterAliasTF, true);
    lp.add(new NCLabel("Default Expression"), false);
    lp.add(defaultsTF, true);
    lp.add(new NCLabel("Choices (array)"), false);
    lp.add(choicesTF, true);
    LinePanel lp2 = new LinePanel(LinePanel.VERTICAL, true);
    lp2.add(excludeFromInsertStatementCB, true);
    lp2.add(strictTypecheckingCB, true);
    lp.add(lp2, 0, 0, 13, false);
    LinePanel outer = new LinePanel();
    outer.setFill(false);
    outer.add(lp, true);
    return outer;
  }

  /**
   * Blanks every input and puts the type back on the first entry, so values from the previously
   * edited holder do not linger.
   */
  void clearFields() {
    userParameterNameTF.setText("");
    userParameterDisplayNameTF.setText("");
    userParameterDescriptionTF.setText("");
    userParameterTypeCB.setSelectedIndex(0);
    userParameterAliasTF.setText("");
    defaultsTF.setText("");
    choicesTF.setText("");
    strictTypecheckingCB.setSelected(false);
    excludeFromInsertStatementCB.setSelected(false);
  }


  public boolean setCurrentObject(Object object) throws Exception {
    clearFields();
    current = (UserParameterWithDefaultsHolder) object;
    // A null argument means a new parameter: an empty holder is created, and read() will fill it.
    if (current == null) {
      current = new UserParameterWithDefaultsHolder();
    }
    userParameterNameTF.setText(current.getUserParameterName());
    userParameterDisplayNameTF.setText(current.getUserParameterDisplayName());
    userParameterDescriptionTF.setText(current.getUserParameterDescription());
    // The stored type is used directly as a position in the choice built by getComponent.
    userParameterTypeCB.setSelectedIndex(current.getUserParameterType());
    userParameterAliasTF.setText(current.getUserParameterAlias());
    defaultsTF.setText(current.getDefaults());
    choicesTF.setText(current.getChoices());
    strictTypecheckingCB.setState(current.isStrictTypeChecking());
    excludeFromInsertStatementCB.setState(current.isExcludeFromInsertStatement());

    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public void addActionListener(ActionListener l) {
    readListeners = AWTEventMulticaster.add(readListeners, l);
  }

  public void removeActionListener(ActionListener l) {
    readListeners = AWTEventMulticaster.remove(readListeners, l);
  }

  /**
   * Copies the form into current field by field. A length error throws partway through, after
   * earlier fields have already been written, and skips the listener notification.
   */
  public void read() throws Exception {
    String name = userParameterNameTF.getText();
    // StringBuffer length equals the string's char count, so a 255-character name passes and a
    // 256-character one throws.
    if (new StringBuffer(name).length() > 255) {
      throw new RespException("Field Name cannot exceed 255 characters");
    } else {
      current.setUserParameterName(name);
    }
    String displayName = userParameterDisplayNameTF.getText();
    // An empty display name falls back to the name: name "region" with a blank display name stores
    // the display name "region". The alias below follows the same rule.
    if (displayName.equals("")) {
      current.setUserParameterDisplayName(name);
    } else if (new StringBuffer(displayName).length() > 255) {
      throw new RespException("Display Name cannot exceed 255 characters");
    } else {
      current.setUserParameterDisplayName(displayName);
    }
    current.setUserParameterDescription(userParameterDescriptionTF.getText());
    current.setUserParameterType(userParameterTypeCB.getSelectedIndex());
    String alias = userParameterAliasTF.getText();
    if (alias.equals("")) {
      current.setUserParameterAlias(name);
    } else if (new StringBuffer(alias).length() > 255) {
      throw new RespException("Alias Name cannot exceed 255 characters");
    } else {
      current.setUserParameterAlias(alias);
    }
    current.setDefaults(defaultsTF.getText());
    current.setChoices(choicesTF.getText());
    current.setStrictTypeChecking(strictTypecheckingCB.getState());
    current.setExcludeFromInsertStatement(excludeFromInsertStatementCB.getState());

    // Listeners receive "" + current, the holder's string form, as the action command.
    if (readListeners != null) {
      readListeners.actionPerformed(new ActionEvent(this, 0, "" + current));
    }
  }
}
