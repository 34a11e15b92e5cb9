/*
 * Returns a new rota viewer or rota editor on every call and keeps no state; it is Serializable
 * with a fixed serialVersionUID.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

public class RotaMementoUIFactory
    implements UIFactory, Serializable, DebugIfc {

  static final long serialVersionUID = -9122000590564930446L;

  public Viewer getViewer() throws Exception {
    return new RotaMementoViewer();
  }

  public Editor getEditor() throws Exception {
    return new RotaMementoEditor();
  }
}
