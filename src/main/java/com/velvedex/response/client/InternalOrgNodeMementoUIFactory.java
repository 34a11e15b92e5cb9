/*
 * Hands out a new InternalOrgNodeMemento editor or viewer on each call and can be serialized with
 * the object it describes.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;

import java.io.Serializable;

public class InternalOrgNodeMementoUIFactory
    implements UIFactory, Serializable {
    static final long serialVersionUID = -9122050590565930456L;

    public InternalOrgNodeMementoUIFactory() {
    }

    public Editor getEditor() throws Exception {
        return new InternalOrgNodeMementoEditor();
    }

    public Viewer getViewer() throws Exception {
        return new InternalOrgNodeMementoViewer();
    }
}
