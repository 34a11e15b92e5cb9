/*
 * Shows a JNDI org node memento read-only: a name field and a user-parameter form, both
 * non-editable. getConcreteComponent lazily builds the panel, and setCurrentObject fills the name
 * and form from the memento, filling the name only once the panel exists. The argument must be a
 * non-null JNDIOrgNodeMemento.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.memento.JNDIOrgNodeMemento;

import java.awt.Component;
import java.awt.FlowLayout;

public class JNDIOrgNodeMementoViewer extends OrgNodeMementoViewer implements Viewer
{

  public JNDIOrgNodeMementoViewer(JNDIOrgNodeMemento memento) throws Exception
  {
    this();
    setCurrentObject(memento);
  }

  public JNDIOrgNodeMementoViewer() throws Exception
  {
    super();
  }

  public boolean setCurrentObject(Object ob) throws Exception
  {
    super.setCurrentObject(ob);
    // Cast after the superclass has handled the object; any other type fails here.
    current = (JNDIOrgNodeMemento) ob;

    if (textField != null)
      textField.setText(current.getName());

    UserParameters userParameters = current.getUserParameters();
    // An empty parameter set stands in when the memento has none, so the form is still given an
    // object.
    if (userParameters == null)
      userParameters = new UserParameters();

    // If this runs before getConcreteComponent, the form created here is the one kept, because
    // setupUserParametersForm only creates a form when none exists.
    if (userParametersForm == null)
    {
      userParametersForm = new UserParametersForm();
      userParametersForm.setEditable(false);
    }
    userParametersForm.setCurrentObject(userParameters);

    String fieldNames[] = userParameters.getUserParameterAliases();
    if (fieldNames == null)
      return true;
    for (int i = 0; i < fieldNames.length; i++)
    {
      Object value = current.getVar(fieldNames[i]);
      // Null values are skipped; setCurrentObject has just built the fields afresh, so those
      // aliases show empty or their defaults.
      if (value != null)
        userParametersForm.setVar(fieldNames[i], value);
    }
    // panel is only built by getConcreteComponent, so it is validated only if that has run.
    if (panel != null)
      panel.validate();
    return true;
  }

  public Object getCurrentObject()
  {
    return current;
  }

  public String getHelpMap()
  {
    return "interface.data.window.jndidatatype";
  }

  /**
   * The panel and its fields are created on the first call only, and that same panel is returned
   * afterwards.
   */
  public Component getConcreteComponent() throws Exception
  {
    if (panel == null)
    {
      panel = new NCPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT));

      l = new NCLabel("Name: ");
      textField = new NCTextField(15);
      textField.setText("");
      textField.setEditableWithColorChange(false);

      LinePanel lp = new LinePanel();
      lp.add (l, false);
      lp.add (textField, true);
      setupUserParametersForm(lp);

      panel.add(lp);
    }
    return panel;
  }

  protected void setupUserParametersForm(LinePanel lp)
  {
    if (userParametersForm == null)
    {
      userParametersForm = new UserParametersForm(lp);
      userParametersForm.setEditable(false);
    }
  }

  /**
   * Each call returns a new LinePanel; the form joins it only if no form has been created before.
   */
  protected Component getUserParametersComponent()
  {
    LinePanel lp = new LinePanel();
    setupUserParametersForm(lp);
    return lp;
  }

  public String getName()
  {
    return "JNDIOrgNodeMementoViewer";
  }

  private NCTextField textField;
  private JNDIOrgNodeMemento current;
  private NCPanel panel;
  private NCLabel l;
  /**
   * Package-visible, unlike the other fields.
   */
  UserParametersForm userParametersForm;
}
