/*
 * Edits an SQL-backed org node: a name field and the user parameter fields. getConcreteComponent
 * builds the panel once and returns it on later calls. setCurrentObject shows the node's name when
 * the field exists and copies the node's parameter values into the form. read writes the name and
 * the native-parameter values back, then calls the superclass read.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.memento.SQLOrgNodeMemento;

import java.awt.Component;
import java.awt.FlowLayout;

public class SQLOrgNodeMementoEditor
    extends OrgNodeMementoEditor
    implements Editor
{
  private NCTextField textField;
  private SQLOrgNodeMemento current;
  private NCPanel panel;
  private NCLabel label;

  private UserParametersForm userParametersForm;

  public SQLOrgNodeMementoEditor(SQLOrgNodeMemento m) throws Exception
  {
    // Sets up the editor first, then loads the given memento.
    this();
    setCurrentObject(m);
  }

  public SQLOrgNodeMementoEditor() throws Exception
  {
    super(true);
  }

  public boolean setCurrentObject(Object co) throws Exception
  {
    super.setCurrentObject(co);

    current = (SQLOrgNodeMemento)co;

    // The name field exists only after getConcreteComponent; before that, the name is not shown.
    if (textField != null)
      textField.setText(current.getName());

    UserParameters userParameters = current.getUserParameters();
    // A node without parameters gets an empty UserParameters, so the form always receives an
    // object.
    if (userParameters == null)
      userParameters = new UserParameters();

    if (userParametersForm == null)
      userParametersForm = new UserParametersForm();

    userParametersForm.setCurrentObject(userParameters);

    String aliases[] = userParameters.getUserParameterAliases();

    if (aliases == null)
      return true;

    // Copies each alias's non-null value from the node into the form; null values are skipped.
    for (int i = 0; i < aliases.length; i++)
    {
      Object o = current.getVar(aliases[i]);
      if (o != null)
        userParametersForm.setVar(aliases[i], o);
    }

    panel.validate();
    return true;
  }

  public Object getCurrentObject()
  {
    return current;
  }

  public String getHelpMap()
  {
    return "interface.data.tab.database";
  }

  public void read() throws Exception
  {
    if (textField != null)
      current.setName(textField.getText());

    if (userParametersForm != null)
    {
      UserParameters userParameters = current.getUserParameters();
      if (userParameters != null)
      {
        // Only the native-parameter aliases are written back, which can be a different set from
        // the aliases used to fill the form in setCurrentObject; a null form value leaves the node
        // unchanged.
        String aliases[] = userParameters.getUserParameterNativeParameterAliases();

        if (aliases != null)
        {
          for (int i = 0; i < aliases.length; i++)
          {
            Object o = userParametersForm.getVar(aliases[i]);
            if (o != null)
              current.setVar(aliases[i], o);
          }
        }
      }
    }

    super.read();
  }

  public Component getConcreteComponent() throws Exception
  {
    // Built on the first call only, so repeated calls return the same panel and its fields keep
    // their contents.
    if (panel == null)
    {
      panel = new NCPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT));

      label = new NCLabel("Name: ");
      textField = new NCTextField(15);
      textField.setText("");
      textField.setEditable(true);

      LinePanel lp = new LinePanel();
      lp.add(label, false);
      lp.add(textField, true);

      setupUserParametersForm(lp);

      panel.add(lp);
    }
    return panel;
  }

  protected void setupUserParametersForm(LinePanel lp)
  {
    // The form binds to the first LinePanel given; later calls leave it where it is.
    if (userParametersForm == null)
      userParametersForm = new UserParametersForm(lp);
  }

  protected Component getUserParametersComponent()
  {
    LinePanel lp = new LinePanel();

    setupUserParametersForm(lp);

    return lp;
  }

  public String getName()
  {
    return "SQLOrgNodeMementoEditor";
  }
}
