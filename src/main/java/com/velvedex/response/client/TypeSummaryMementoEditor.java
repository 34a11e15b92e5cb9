/*
 * Reuses the summary viewer as an editor without adding fields; the inherited read does nothing,
 * so no edits are written back.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.response.memento.TypeSummaryMemento;

/**
 * An editor for TypeSummaryMementos - simple
 */
public class TypeSummaryMementoEditor
    extends TypeSummaryMementoViewer
    implements Editor {


  public TypeSummaryMementoEditor(TypeSummaryMemento tm) {
    super(tm);
  }

  public TypeSummaryMementoEditor() {
  }
}

// End class TypeSummaryMementoEditor
//**********************************************************
