/*
 * Creates viewers, editors and viewer links for the one type summary memento given at
 * construction. Without a memento, the viewer and editor come back empty. A viewer link then
 * either throws or is reported and returned as null.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.editor.ViewerSwitcher;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.memento.TypeSummaryMemento;

import java.io.Serializable;

/**
 * The TypeSummaryMementoUIFactory facilitates the creation of UIs (Editors and
 * Viewers) for the TypeSummaryMemento.
 */

public class TypeSummaryMementoUIFactory
    implements UIFactory,
    Serializable,
    DebugIfc {
  /**
   * Same value as in TypeMementoUIFactory; the classes differ, so serialization keeps them apart.
   */
  static final long serialVersionUID = -9122000590564930446L;

  private TypeSummaryMemento ui;


  /**
   * Constructor
   */
  public TypeSummaryMementoUIFactory(TypeSummaryMemento ui) {
    this.ui = ui;
  }

  public TypeSummaryMementoUIFactory() {
  }

  public Viewer getViewer() throws Exception {
    if (ui != null) {
      return new TypeSummaryMementoViewer(ui);
    }
    return new TypeSummaryMementoViewer();
  }

  public Editor getEditor() throws Exception {
    if (ui != null) {
      // The editor returned only displays the summary, because TypeSummaryMementoEditor adds
      // nothing to the viewer.
      return new TypeSummaryMementoEditor(ui);
    }
    return new TypeSummaryMementoEditor();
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
   * Without a memento, the exception goes to Response.catchException and null is returned, so
   * callers must handle null.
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
