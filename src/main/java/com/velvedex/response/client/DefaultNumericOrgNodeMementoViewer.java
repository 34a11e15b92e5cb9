/*
 * Shows the name and number of a numeric org-node memento, read-only, on top of
 * OrgNodeMementoViewer. setCurrentObject writes into nameField and numberField, and only
 * getConcreteComponent creates those fields, so the panel must be built before an object is shown.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.IntegerTextField;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.memento.DefaultNumericOrgNodeMemento;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * UI for a numeric DefaultNumericOrgNodeMemento.
 */
public class DefaultNumericOrgNodeMementoViewer
        extends OrgNodeMementoViewer
        implements Viewer {
  private NCTextField nameField;
  private IntegerTextField numberField;
  private DefaultNumericOrgNodeMemento current;
  private LinePanel panel;

  /**
   * Builds the viewer through the no-argument constructor and then loads the given memento
   * straight away.
   */
  public DefaultNumericOrgNodeMementoViewer
          (DefaultNumericOrgNodeMemento ui) throws Exception {
    this();
    setCurrentObject(ui);
  }

  public DefaultNumericOrgNodeMementoViewer() throws Exception {
    super();
  }

  /**
   * Tells the viewer to show a new DefaultNumericOrgNodeMemento object
   * @param   o the object to show
   * @return true
   * @exception   Exception if object cannot be shown by this viewer
   * @see         com.velvedex.common.editor.Editor
   */
  public boolean setCurrentObject(Object o) throws Exception {
    // The superclass handles the object first. If the object is not a
    // DefaultNumericOrgNodeMemento, the cast then throws ClassCastException and the fields keep
    // their old text.
    super.setCurrentObject(o);
    current = (DefaultNumericOrgNodeMemento) o;
    nameField.setText(current.getName());
    // Concatenating with "" turns the number into its decimal text, for example 42 becomes "42".
    numberField.setText("" + current.getNumber());
    return true;
  }

  public Object getCurrentObject() {
    return current;
  }


  /**
   * Each call creates new fields and points the viewer at them, so panels built earlier no longer
   * receive updates from setCurrentObject.
   */
  public Component getConcreteComponent() {
    JPanel textPanel = new JPanel();
    textPanel.setBackground(AwtUtils.netcoolBGColor);
    textPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    panel = new LinePanel();

    nameField = new NCTextField(15);
    // Both fields are made read-only, with the color change that marks them as non-editable.
    nameField.setEditableWithColorChange(false);

    numberField = new IntegerTextField(15);
    numberField.setEditableWithColorChange(false);

    NCLabel nameLabel = new NCLabel("Name: ");
    NCLabel numberLabel = new NCLabel("Value: ");

    panel.add(nameLabel);
    panel.add(nameField, true);
    panel.add(numberLabel);
    panel.add(numberField, true);

    textPanel.add(panel);

    return textPanel;
  }

  public String getName() {
    return "DefaultNumericOrgNodeMementoViewer";
  }
}
