/*
 * Edits an InternalOrgNodeMemento by adding a key text field and a form of user-parameter values
 * to the base org-node memento editor. setCurrentObject copies the key and each alias's value into
 * the widgets, and read copies them back before calling the base read. The form is created lazily,
 * either attached to a LinePanel by setupUserParametersForm or standalone in setCurrentObject,
 * whichever runs first, and neither method replaces it afterwards.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.memento.InternalOrgNodeMemento;

import java.awt.Component;
import java.awt.FlowLayout;

public class InternalOrgNodeMementoEditor
    extends OrgNodeMementoEditor
    implements Editor {

  private NCTextField textField;
  private InternalOrgNodeMemento current;
  private NCPanel panel;
  private NCLabel l;
  UserParametersForm userParametersForm;

  public InternalOrgNodeMementoEditor(boolean showRemoveButton) throws Exception {
    super(showRemoveButton, false);
  }

  public InternalOrgNodeMementoEditor() throws Exception {
    super(false);
  }

  public boolean setCurrentObject(Object object) throws Exception {
    current = (InternalOrgNodeMemento) object;
    super.setCurrentObject(current);

    // The text field exists only after getConcreteComponent, so a memento set earlier leaves the
    // key unshown.
    if (textField != null) {
      textField.setText(current.getKey());
    }

    UserParameters up = current.getUserParameters();
    // A memento without parameters gets an empty set, so the form still receives an object.
    if (up == null)
      up = new UserParameters();
    // Created here without a panel when no component has been built yet; setupUserParametersForm
    // then keeps this instance.
    if (userParametersForm == null) {
      userParametersForm = new UserParametersForm();
    }

    userParametersForm.setCurrentObject(up);
      // and all mementoes if they have values
    String[] keys = up.getUserParameterAliases();
    if (keys == null)
      return true;

    // Only non-null values are pushed, so aliases without a value keep what the form shows after
    // setCurrentObject(up).
    for (int i = 0; i < keys.length; i++) {
      Object value = current.getUserParameterValue(keys[i]);
      if (value != null)
        userParametersForm.setVar(keys[i], value);
    }
    return true;
  }

  public Object getCurrentObject() {
    return this.current;
  }

  public void read() throws Exception {
    // Null form values are skipped, so they never clear a value already stored on the memento.
    if (textField != null) {
      current.setKey(textField.getText());
    }
    // and all mementoes if they have values
    if (userParametersForm != null) {
      UserParameters up = current.getUserParameters();
      // Unlike setCurrentObject, no empty set is substituted here, so a memento without parameters
      // writes no values.
      if (up != null) {
        String[] keys = up.getUserParameterAliases();
        if (keys != null) {
          for (int i = 0; i < keys.length; i++) {
            Object value = userParametersForm.getVar(keys[i]);
            if (value != null)
              current.setUserParameterValue(keys[i], value);
          }
        }
      }
    }
    super.read();
  }

  public Component getConcreteComponent() throws Exception {
    // The panel is built once and then returned on every call.
    if (this.panel == null) {
      panel = new NCPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT));

      l = new NCLabel("Key: ");
      textField = new NCTextField(15);
      textField.setText("");
      textField.setEditable(true);

      LinePanel ncp = new LinePanel();
      ncp.add(l, false);
      ncp.add(textField, true);

      setupUserParametersForm(ncp);

      panel.add(ncp);
    }
    return panel;
  }

  protected void setupUserParametersForm(LinePanel ncp) {
    if (userParametersForm == null)
      userParametersForm = new UserParametersForm(ncp);
  }

  protected Component getUserParametersComponent() {
    // Returns a new panel on each call, but the form is attached to it only if none exists yet.
    LinePanel ncp = new LinePanel();
    setupUserParametersForm(ncp);
    return ncp;
  }

  public String getName() {
    return "InternalOrgNodeMementoEditor";
  }

}
