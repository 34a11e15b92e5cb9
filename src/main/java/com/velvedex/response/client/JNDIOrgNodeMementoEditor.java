/*
 * Displays a JNDI org node memento as a name field and a form of user-parameter values, neither of
 * them editable. getConcreteComponent builds the panel lazily; setCurrentObject fills the name and
 * form from the memento; read() copies the name and any non-null form values back into the memento
 * before the superclass read runs. The argument must be a non-null JNDIOrgNodeMemento.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.memento.JNDIOrgNodeMemento;

import java.awt.Component;
import java.awt.FlowLayout;

public class JNDIOrgNodeMementoEditor extends OrgNodeMementoEditor implements Editor
{

  public JNDIOrgNodeMementoEditor(JNDIOrgNodeMemento memento) throws Exception
  {
    // The no-argument constructor runs first, so the memento is loaded after the superclass is set
    // up.
    this();
    setCurrentObject(memento);
  }

  public JNDIOrgNodeMementoEditor() throws Exception
  {
    super(true);
  }

  public boolean setCurrentObject(Object ob) throws Exception
  {
    super.setCurrentObject(ob);
    current = (JNDIOrgNodeMemento) ob;

    // textField exists only after getConcreteComponent has run; before that, only the form is
    // filled.
    if (textField != null)
      textField.setText(current.getName());

    UserParameters userParameters = current.getUserParameters();
    // A memento without user parameters gets an empty set, so the form still has an object to
    // display.
    if (userParameters == null)
      userParameters = new UserParameters();

    // Whichever of this and setupUserParametersForm runs first creates the form that is kept; a
    // form made here is not attached to any LinePanel.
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
   * Aliases come from the memento's own user parameters, so a memento without any copies no values
   * back; null form values leave the memento's variable unchanged.
   */
  public void read() throws Exception
  {
    if (textField != null)
      current.setName(textField.getText());

    if (userParametersForm != null)
    {
      UserParameters userParameters = current.getUserParameters();
      if (userParameters != null)
      {
        String fieldNames[] = userParameters.getUserParameterAliases();

        if (fieldNames != null)
        {
          for (int i = 0; i < fieldNames.length; i++)
          {
            Object value = userParametersForm.getVar(fieldNames[i]);
            if (value != null)
            {
              current.setVar(fieldNames[i], value);
            }
          }
        }
      }
    }

    super.read();
  }

  /**
   * Built once; later calls return the same panel, which already holds the form.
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
   * Returns a new LinePanel each time, but the form is only placed in one if no form exists yet.
   */
  protected Component getUserParametersComponent()
  {
    LinePanel lp = new LinePanel();
    setupUserParametersForm(lp);
    return lp;
  }

  public String getName()
  {
    return "JNDIOrgNodeMementoEditor";
  }

  private NCTextField textField;
  private JNDIOrgNodeMemento current;
  private NCPanel panel;
  private NCLabel l;
  private UserParametersForm userParametersForm;
}
