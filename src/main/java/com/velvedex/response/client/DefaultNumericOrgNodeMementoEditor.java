package com.velvedex.response.client;

import com.velvedex.common.awt.IntegerTextField;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.memento.DefaultNumericOrgNodeMemento;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Editor for a numeric internal data item: its name and its value.
 */
public class DefaultNumericOrgNodeMementoEditor
        extends OrgNodeMementoEditor
        implements Editor {
  private NCTextField nameField;
  private IntegerTextField numberField;
  private DefaultNumericOrgNodeMemento current;

  public DefaultNumericOrgNodeMementoEditor(DefaultNumericOrgNodeMemento ui) throws Exception {
    // Base setup runs first; the fields are then filled from ui.
    this();
    setCurrentObject(ui);
  }

  public DefaultNumericOrgNodeMementoEditor() throws Exception {
    super();
  }

  /**
   * nameField and numberField exist only after getConcreteComponent has run; before that, these
   * lines throw NullPointerException.
   */
  public boolean setCurrentObject(Object o) throws Exception {
    super.setCurrentObject(o);
    // A null o passes the cast but fails at the next line. An object of another class throws
    // ClassCastException.
    current = (DefaultNumericOrgNodeMemento) o;
    nameField.setText(current.getName());
    numberField.setValue(current.getNumber());
    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  /**
   * The fields go into the memento before the base class sends it to the server.
   */
  public void read() throws Exception {
    current.setName(nameField.getText());
    current.setNumber(numberField.getValue());
    super.read();
  }

  public Component getConcreteComponent() {
    JPanel textPanel = new JPanel();
    textPanel.setBackground(AwtUtils.netcoolBGColor);
    textPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    // The fields are recreated on every call, so the editor reads and writes the most recently
    // built panel.
    nameField = new NCTextField(15);
    numberField = new IntegerTextField(15);
    LinePanel panel = new LinePanel();
    panel.add(new NCLabel("Name: "));
    panel.add(nameField, true);
    panel.add(new NCLabel("Value: "));
    panel.add(numberField, true);
    textPanel.add(panel);
    return textPanel;
  }

  public String getName() {
    return "DefaultNumericOrgNodeMementoEditor";
  }
}
