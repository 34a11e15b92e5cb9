/*
 * Supplies a viewer and an editor for a DefaultNumericOrgNodeMemento. When it is built with a
 * memento, each call returns a new viewer or editor that already shows that memento; otherwise the
 * new viewer or editor is blank.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.memento.DefaultNumericOrgNodeMemento;

import java.io.Serializable;

public class DefaultNumericOrgNodeMementoUIFactory
        implements UIFactory, Serializable, DebugIfc {
  /**
   * A fixed id lets a stored factory still deserialize after changes to the class that would alter
   * the computed id.
   */
  static final long serialVersionUID = -9122000590564930446L;
  private DefaultNumericOrgNodeMemento ui;

  public DefaultNumericOrgNodeMementoUIFactory
          (DefaultNumericOrgNodeMemento ui) {
    this.ui = ui;
  }

  public DefaultNumericOrgNodeMementoUIFactory() {
  }

  public Viewer getViewer() throws Exception {
    if (ui != null)
      return new DefaultNumericOrgNodeMementoViewer(ui);
    else
      return new DefaultNumericOrgNodeMementoViewer();
  }

  public Editor getEditor() throws Exception {
    if (ui != null)
      return new DefaultNumericOrgNodeMementoEditor(ui);
    else
      return new DefaultNumericOrgNodeMementoEditor();
  }
}
