/*
 * Displays a type memento by showing its summary memento through a ViewerSwitcher that uses a
 * CardSwitcher, inside a ReadablePanel. The panel is built lazily by getComponent or
 * setCurrentObject. As an Editor it changes nothing, since read is empty.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.CardSwitcher;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.EditorSwitcher;
import com.velvedex.common.editor.ReadablePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.editor.ViewerSwitcher;
import com.velvedex.response.memento.TypeMemento;

import java.awt.Component;
import java.awt.GridLayout;

/**
 * A viewer for TypeMementos. Merely contains a ViewerSwitcher associated
 * with a CardSwitcher, showing the type's summary memento.
 */
public class TypeMementoViewer
    implements Viewer, Editor {

  ReadablePanel rp;
  /**
   * Declared as EditorSwitcher, but setupSwitcher assigns a ViewerSwitcher.
   */
  EditorSwitcher switcher;
  TypeMemento current;

  public TypeMementoViewer() {}

  public TypeMementoViewer(TypeMemento tm) throws Exception {
    this();
    setCurrentObject(tm);
  }

  public String getName() {
    return "Type Viewer";
  }

  public Component getComponent() {
    if (rp == null)
      setupPanel();

    return rp;
  }

  public void setupSwitcher() {
    switcher = new ViewerSwitcher(new CardSwitcher());
  }

  public void setupPanel() {
    rp = new ReadablePanel();
    // A no-argument GridLayout gives the single switcher the whole panel.
    rp.setLayout(new GridLayout());
    setupSwitcher();
    rp.add(switcher);
  }

  public boolean setCurrentObject(Object o) throws Exception{
    // A null object is rejected with false and leaves the current memento unchanged.
    if (o == null)
      return false;
    current = (TypeMemento) o;
    if (rp == null)
      setupPanel();
    // The switcher receives the summary memento, not the type memento itself.
    switcher.setCurrentObject(current.getTypeSummaryMemento());

    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public String getHelpMap() {
    return null;
  }

  /**
   * Nothing is editable here, so there is nothing to read back.
   */
  public void read() throws Exception {
  }
}

// End class TypeMementoViewer
//**********************************************************
