/*
 * Creates viewers, editors and viewer links for the one type memento given at construction.
 * Without a memento, the viewer and editor come back empty, but no viewer link can be made.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.editor.ViewerSwitcher;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.memento.TypeMemento;

import java.io.Serializable;

/**
 * The TypeMementoUIFactory facilitates the creation of UIs (Editors and
 * Viewers) for the TypeMemento.
 */

public class TypeMementoUIFactory
    implements UIFactory,
    Serializable,
    DebugIfc {
  /**
   * Same value as in TypeSummaryMementoUIFactory; the two are separate classes, so the values do
   * not clash.
   */
  static final long serialVersionUID = -9122000590564930446L;

  private TypeMemento ui;


  /**
   * Constructor
   */
  public TypeMementoUIFactory(TypeMemento ui) {
    this.ui = ui;
  }

  public TypeMementoUIFactory() {
  }

  /**
   * With a memento, the viewer is built and loaded immediately; otherwise it stays empty until
   * setCurrentObject is called.
   */
  public Viewer getViewer() throws Exception {
    if (ui != null) {
      return new TypeMementoViewer(ui);
    }
    return new TypeMementoViewer();
  }

  public Editor getEditor() throws Exception {
    if (ui != null) {
      return new TypeMementoEditor(ui);
    }
    return new TypeMementoEditor();
  }

  /**
   * Without a memento, throws a RespException naming this class.
   */
  public ViewerLink getViewerLink(ViewerSwitcher vs) throws Exception {
    if (ui != null) {
      return new ViewerLink(ui, vs);
    }
    throw new RespException(getClass().getName() +
        " attempt to call getViewerLink with no object!");
  }

  /**
   * Without a memento, the exception is handed to Response.catchException instead of being thrown,
   * and null is returned, so callers must check for null.
   */
  public ViewerLink getViewerLink() throws Exception {
    if (ui != null) {
      return new ViewerLink(ui);
    }
    Response.catchException(new RespException(getClass().getName() +
        " attempt to call getViewerLink with no object!"));
    return null;
  }
} // End class
//************************************************************
