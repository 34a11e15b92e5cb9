/*
 * Supplies the viewers and the editor for action node mementos, making a new instance on every
 * call.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.AbstractMultiUIFactory;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.memento.ActionNodeMemento;

import java.io.Serializable;

public class ActionNodeMementoUIFactory extends AbstractMultiUIFactory
    implements Serializable, DebugIfc {

  static final long serialVersionUID = -9122000590564930446L;

  private ActionNodeMemento ui;

  public ActionNodeMementoUIFactory(final ActionNodeMemento ui) {
    this.ui = ui;

  }

  public ActionNodeMementoUIFactory() {

  }

  /**
   * Index 2 gives ActionNodeMementoViewerTwo; the default label falls through to case 0, so every
   * other index, 1 and negatives included, gives ActionNodeMementoViewer.
   */
  public Viewer getViewerNum(int i) throws Exception {
    switch (i) {
      default:
      case 0:
        return new ActionNodeMementoViewer();
      case 2:
        return new ActionNodeMementoViewerTwo();
    }
  }

  public Viewer getViewer() throws Exception {
    return new ActionNodeMementoViewer();
  }

 public Editor getEditor() throws Exception {
    return new ActionNodeMementoEditor();
  }

}
