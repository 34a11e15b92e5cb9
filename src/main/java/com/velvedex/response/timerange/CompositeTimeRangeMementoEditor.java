/*
 * Editor for a CompositeTimeRangeMemento: a name field, a list of shifts, an EditorSwitcher
 * showing the selected shift, add and remove buttons and an on-call light. The list is the working
 * copy of the shifts; readLocal writes the name and the list back into the memento, replacing all
 * of its ranges. getConcreteComponent must run before setCurrentObject, because it builds the
 * list, buttons and light that setCurrentObject uses. The list's selection listener saves the
 * previously shown shift back into the list before showing the newly selected one.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCList;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.EditorSwitcher;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ButtonPanel;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.OrgNodeMementoEditor;
import com.velvedex.response.client.RedGreenLight;
import com.velvedex.response.client.RespDialog;
import com.velvedex.response.client.Response;
import com.velvedex.response.common.OrgNodeIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Enumeration;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CompositeTimeRangeMementoEditor extends OrgNodeMementoEditor
  implements Editor {
  private transient NCList shiftList;
  private transient EditorSwitcher timeRangeEditor;
  private transient CmdButton addShiftB, removeShiftB;

  /**
   * List position of the shift shown in timeRangeEditor, or -1 when none; the selection listener
   * writes edits back to this slot.
   */
  private transient int lastSelectedIndex = -1;

  private transient CompositeTimeRangeMemento current;

  /**
   * Created once by getMemberBox and switched by updateInRange.
   */
  private RedGreenLight inRangeLight;

  private NCGroupBox selectedShiftBox;
  RespDialog addNewTimeRangeDialog;
  private NCTextField nameTF;
  /**
   * Passed to ORBClient.isInRange; null until setSchedulableObject is called.
   */
  private OrgNodeIdentifier schedulableIdentifier;

  public CompositeTimeRangeMementoEditor()
      throws Exception {
    super(false);
  }

  public CompositeTimeRangeMementoEditor(boolean inline)
      throws Exception {
    super(inline, false);
  }

  public String getName() {
    return "CompositeTimeRangeMEmentoEditor";
  }

  /**
   * readLocal runs first so the check uses what is on screen, which also rewrites the memento's
   * ranges.
   */
  public boolean isInRangeNow()
      throws Exception {
    readLocal();
    return ORBClient.isInRange(current, schedulableIdentifier);
  }

  public void setSchedulableObject(OrgNodeIdentifier schedObj) {
    this.schedulableIdentifier = schedObj;
  }

  private void updateInRange()
      throws Exception {
    if (isInRangeNow()) {
      inRangeLight.green();
    }
    else {
      inRangeLight.red();
    }
  }

  /**
   * Built lazily once; the listener ignores adjusting events so it handles only the final
   * selection.
   */
  public Component getShiftList() {
    if (shiftList == null) {
      shiftList = new NCList(4);
      shiftList.setWidth(80);

      shiftList.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent lse) {
          if (lse.getValueIsAdjusting()) {
            return;
          }
          try {
            // first save the last selected shift before changing
            // or tying editor to new shift
            timeRangeEditor.read();
            TimeRange editedRange = (TimeRange) timeRangeEditor.getCurrentObject();
            // The index is checked against the item count because a removal can shrink the list
            // below the recorded slot.
            if (editedRange != null &&
                CompositeTimeRangeMementoEditor.this.lastSelectedIndex != -1 &&
                CompositeTimeRangeMementoEditor.this.lastSelectedIndex <
                shiftList.getItemCount()) {

              // Arguments are index then value; the edited range replaces the entry it was loaded
              // from.
              shiftList.setElementAt(CompositeTimeRangeMementoEditor.this.
                                     lastSelectedIndex, editedRange);
            }

            // now show the selected shift in the editor
            Object sel = shiftList.getSelectedValue();
            // A null selection blanks the shift editor and disables Remove.
            selectItem( (TimeRange) sel);

          }
          catch (Exception e) {
            Response.catchException(e);
          }
        }
      });
    }
    return shiftList;
  }

  /**
   * Both parts are built lazily once, with a preferred size of 350 by 200 for the shift editor.
   */
  public Component getSelectedShiftBox()
      throws Exception {

    if (timeRangeEditor == null) {
      timeRangeEditor = new EditorSwitcher();
      timeRangeEditor.setPreferredSize(new Dimension(350, 200));
    }

    if (selectedShiftBox == null) {
      selectedShiftBox = new NCGroupBox("Selected Shift");
      selectedShiftBox.setLayout(new GridLayout());
      selectedShiftBox.add(timeRangeEditor);

    }
    return selectedShiftBox;
  }

  public CmdButton getAddShiftB() {
    if (addShiftB == null) {
      addShiftB = new CmdButton(new Command() {
        public boolean doit(Object obj)
            throws Exception {

          // This local editor hides the field of the same name, so the dialog edits a fresh range,
          // not the selected shift.
          TimeRangeEditor timeRangeEditor = new TimeRangeEditor();

          RespDialog brd = new RespDialog(AwtUtils.getJFrame(addShiftB),
                                          RespDialog.BUTTONS_ACCEPTCANCEL, null,
                                          "New Time Range", "New Time Range",
                                          timeRangeEditor.getComponent());
          brd.setVisible(true);

          // Only Accept adds the range, and only to the list; it reaches the memento on the next
          // readLocal.
          if (brd.getResult()) {
            timeRangeEditor.read();
            TimeRange newTR = (TimeRange) timeRangeEditor.getCurrentObject();
            shiftList.addItem(newTR);
            shiftList.setSelectedValue(newTR);
          }
          return true;
        }

        public String getText() {
          return "Add Shift";
        }

        public String getDescription() {
          return "Add another shift to this rota member";
        }
      });
      // Stays disabled until setCurrentObject receives a non-null memento.
      addShiftB.setEnabled(false);

    }
    return addShiftB;
  }

  public CmdButton getRemoveShiftB() {
    if (removeShiftB == null) {
      removeShiftB = new CmdButton(new Command() {
        public boolean doit(Object obj)
            throws Exception {
          Object val = shiftList.getSelectedValue();
          // Clearing the index first means any selection event raised by the removal writes
          // nothing back into the list; the index is then reset to the new selection.
          lastSelectedIndex = -1;
          shiftList.removeItem(val);
          lastSelectedIndex = shiftList.getSelectedIndex();
          return true;
        }

        public String getText() {
          return "Remove Shift";
        }

        public String getDescription() {
          return "Remove selected shift";
        }
      });
      removeShiftB.setEnabled(false);

    }
    return removeShiftB;
  }

  /**
   * Returns false for null, leaving the list empty and both buttons disabled; otherwise it refills
   * the list, selects the first shift, enables Add and updates the light before the superclass
   * sees the object.
   */
  public boolean setCurrentObject(Object obj)
      throws Exception {
    current = (CompositeTimeRangeMemento) obj;

    boolean newShiftAdded = false;

    lastSelectedIndex = -1;
    if (nameTF != null && current != null) {
      nameTF.setText(current.getName());
    }

    shiftList.removeAllItems();
    removeShiftB.setEnabled(false);
    addShiftB.setEnabled(false);

    if (current == null) {
      return false;
    }

    TimeRange[] trs = current.getTimeRanges();
    for (int i = 0; i < trs.length; i++) {
      shiftList.addItem(trs[i]);
      newShiftAdded = true;
    }

    // select first item by default (if some exist)
    if (newShiftAdded) {
      selectItem(0);
    }
    addShiftB.setEnabled(true);

    // updateInRange calls readLocal, which rebuilds the memento's ranges from the list that was
    // just filled from it.
    updateInRange();

    super.setCurrentObject(current);
    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public void read()
      throws Exception {
    // read the fields of this editor into 'current'
    readLocal();

    super.read();
  }

  /**
   * Ranges are rebuilt in list order, so reordering or removing items in the list changes the
   * memento here.
   */
  public void readLocal()
      throws Exception {
    if (current == null) {
      return;
    }
    // save the name from the text field
    if (nameTF != null) {
      current.setName(nameTF.getText());
    }
    // ensure the current TR is saved in the list
    // before removing the TRs and re-adding them from the list
    timeRangeEditor.read();

    // now remove all the current TRs etc
    current.removeAllTimeRanges();
    Enumeration e = shiftList.elements();
    while (e.hasMoreElements()) {
      current.addTimeRange( (TimeRange) e.nextElement());
    }
  }

  /**
   * -1 selects the last item, e.g. index 2 when the list has three items; failures such as a bad
   * index are logged, not thrown.
   */
  public void selectItem(int index) {
    if (index == -1) {
      index = shiftList.getItemCount() - 1;
    }
    try {
      shiftList.select(shiftList.getValueAt(index));
    }
    catch (Exception e) {
      Debug.printStackTrace(e);
    }
  }

  /**
   * Records the list index of the shown shift so later selection changes know where to save its
   * edits.
   */
  void selectItem(TimeRange oni)
      throws Exception {
    if (oni == null) {
      timeRangeEditor.showBlank();
      removeShiftB.setEnabled(false);
    }
    else {
      timeRangeEditor.setCurrentObject(oni);
      lastSelectedIndex = shiftList.getSelectedIndex();
      removeShiftB.setEnabled(true);
    }
  }

  /**
   * The light is created once, but the group boxes are rebuilt on each call around the same lazily
   * built list, buttons and shift editor.
   */
  public Component getMemberBox()
      throws Exception {
    if (inRangeLight == null) {
      inRangeLight = new RedGreenLight("On Call Status");
    }

    // Shift List Box
    Container listBox = new NCGroupBox("Member Shifts");
    listBox.setLayout(new BorderLayout());
    listBox.add("Center", getShiftList());

    Container listButtonBox = new ButtonPanel();
    listButtonBox.add(getAddShiftB());
    listButtonBox.add(getRemoveShiftB());
    listBox.add("South", listButtonBox);

    // main member box
    Container memberBox = new NCGroupBox("Selected Member");
    memberBox.setLayout(new PackerLayout());
    memberBox.add("inRange;side=top;anchor=nw", inRangeLight);
    memberBox.add("shiftList;side=left;anchor=nw;fill=both", listBox);
    memberBox.add("shiftEditor;side=right;anchor=nw;fill=both",
                  getSelectedShiftBox());
    return memberBox;
  }

  NCPanel panel;

  /**
   * The name field is created once; if no memento is set yet, setCurrentObject fills it in later.
   */
  public Component getConcreteComponent()
      throws Exception {
    panel = new NCPanel();

    LinePanel stackPanel = new LinePanel();
    if (nameTF == null) {
      nameTF = new NCTextField(20);
      if (current != null) {
        nameTF.setText(current.getName());
      }
    }
    LinePanel namePanel = new LinePanel();
    namePanel.add(new NCLabel("Name: "), 1, 1, false);
    namePanel.add(nameTF, 1, 1, true);
    stackPanel.add(namePanel, 2, 1, true);

    stackPanel.add(getMemberBox(), 2, 1, true);

    panel.add(stackPanel);
    return panel;
  }
}
