/*
 * Shows a CompositeTimeRangeMemento as a read-only panel with a name field, a red/green "On Call
 * Status" light and a non-editable list of its shifts. The light's colour comes from
 * ORBClient.isInRange, using the current memento and the identifier stored by
 * setSchedulableObject. setCurrentObject writes into the shift area and the light, so
 * getConcreteComponent or getMemberBox must have built them before a non-null object is set.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.OrgNodeMementoViewer;
import com.velvedex.response.client.RedGreenLight;
import com.velvedex.response.common.OrgNodeIdentifier;

import java.awt.Component;

public class CompositeTimeRangeMementoViewer extends OrgNodeMementoViewer implements Viewer {
  private transient NCTextArea shiftArea;
  private transient CompositeTimeRangeMemento current;
  private RedGreenLight inRangeLight;
  private NCTextField nameTF;
  private OrgNodeIdentifier schedulableIdentifier;
  NCPanel panel;

  public String getName() {
    return "CompositeTimeRangeMEmentoViewer";
  }

  public CompositeTimeRangeMementoViewer() throws Exception {
  }

  /**
   * Uses whatever current and schedulableIdentifier hold at the time, including null.
   */
  public boolean isInRangeNow() throws Exception {
    return ORBClient.isInRange(current, schedulableIdentifier);
  }

  public void setSchedulableObject(OrgNodeIdentifier schedulableIdentifier) {
    this.schedulableIdentifier = schedulableIdentifier;
  }

  private void updateInRange() throws Exception {
    if (isInRangeNow())
      inRangeLight.green();
    else
      inRangeLight.red();
  }

  /**
   * Created on the first call and reused afterwards, so setCurrentObject fills the same text area
   * that every member box shows.
   */
  public Component getShiftArea() {
    if (shiftArea == null) {
      shiftArea = new NCTextArea(10, 40);
      shiftArea.setEditable(false);
    }

    return shiftArea;
  }

  /**
   * A null object returns false and touches neither the name, the shifts nor the light, and it is
   * not passed to the superclass.
   */
  public boolean setCurrentObject(Object current) throws Exception {
    this.current = (CompositeTimeRangeMemento) current;
    int i = 0;
    if (nameTF != null && this.current != null)
      nameTF.setText(this.current.getName());

    if (this.current == null)
      return false;
    shiftArea.setText(this.current.getShiftsString());
    updateInRange();
    super.setCurrentObject(this.current);
    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public Component getMemberBox() throws Exception {
    if (inRangeLight == null)
      inRangeLight = new RedGreenLight("On Call Status");

    LinePanel lp = new LinePanel();
    lp.add(inRangeLight, true);
    lp.add(getShiftArea(), true);

    return lp;
  }

  public Component getConcreteComponent() throws Exception {
    panel = new NCPanel();
    LinePanel maxLP = new LinePanel();

    // The name field is kept across calls so setCurrentObject can keep updating it; it is filled
    // here only when an object was set before the field existed.
    if (nameTF == null) {
      nameTF = new NCTextField(20);
      nameTF.setEditableWithColorChange(false);
      if (current != null)
        nameTF.setText(current.getName());
    }

    LinePanel namePanel = new LinePanel();

    namePanel.add(new NCLabel("Name: "), 1, 1, false);
    namePanel.add(nameTF, 1, 1, true);
    maxLP.add(namePanel, 2, 1, true);
    maxLP.add(getMemberBox(), 2, 1, true);

    panel.add(maxLP);

    return panel;
  }
}
