/*
 * Shows a type summary memento's type name and object count in a centred "Summary" group box. The
 * panel is built once, either by getComponent or by the first setCurrentObject. setCurrentObject
 * then fills both labels, showing an object count of -1 as "N/A".
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.memento.TypeSummaryMemento;

import java.awt.Component;
import java.awt.FlowLayout;

/**
 * A viewer showing a type's name and its number of objects.
 */
public class TypeSummaryMementoViewer
    implements Viewer {
  NCPanel ncp;
  private TypeSummaryMemento current;

  private NCLabel numObjectsL;
  private NCLabel typeNameL;

  public TypeSummaryMementoViewer(TypeSummaryMemento tm) {
    this();
    setCurrentObject(tm);
  }

  public TypeSummaryMementoViewer() {
  }


  public String getName() {
    return "Type Summary Viewer";
  }

  public Component getComponent() {
    if (ncp == null) {
      setupPanel();
    }
    return ncp;
  }

  public void setupPanel() {
    NCGroupBox summaryBox;
    // The null check makes repeated calls do nothing, so the labels are created only once.
    if (ncp == null) {
      ncp = new NCPanel();
      summaryBox = new NCGroupBox("Summary");
      ncp.setLayout(new FlowLayout(FlowLayout.CENTER));
      LinePanel lp = new LinePanel();
      typeNameL = new NCLabel(150);
      numObjectsL = new NCLabel();
      lp.add(new NCLabel("Type Name: "));
      lp.add(typeNameL, true);
      lp.add(new NCLabel("Number of Objects : "));
      lp.add(numObjectsL, true);
      summaryBox.add(lp);
      ncp.add(summaryBox);
    }
  }

  public boolean setCurrentObject(Object o) {
    // A null object returns false and leaves the labels showing the previous memento.
    if (o == null) {
      return false;
    }
    current = (TypeSummaryMemento) o;
    // Building here guarantees the labels exist before they are written.
    if (ncp == null) {
      setupPanel();
    }
    int i = current.getNumObjects();
    // -1 marks a count that is not available: -1 displays "N/A", while 42 displays "42".
    if (i == -1) {
      numObjectsL.setText("N/A");
    } else {
      // Appending the int to a StringBuffer yields its decimal text.
      numObjectsL.setText(new StringBuffer().append("").append(i).toString());
    }
    typeNameL.setText(current.getTypeName());

    return true;
  }

  /** returns the current object */
  public Object getCurrentObject() {
    return current;
  }

  public String getHelpMap() {
    return null;
  }

  public void read() throws Exception {
  }
}

// End class TypeSummaryMementoViewer
//**********************************************************
