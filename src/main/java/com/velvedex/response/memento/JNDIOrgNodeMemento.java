/*
 * Dynamic org node memento that adds only a UI factory pairing JNDIOrgNodeMementoEditor with
 * JNDIOrgNodeMementoViewer, and a toString returning the name; building from an OrgNode is left to
 * the superclass.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.JNDIOrgNodeMementoEditor;
import com.velvedex.response.client.JNDIOrgNodeMementoViewer;
import com.velvedex.response.dblayer.OrgNode;

public class JNDIOrgNodeMemento extends DynamicOrgNodeMemento {
    static final long serialVersionUID = 7734844563582421283L;

    protected JNDIOrgNodeMemento() {
        super();
    }

    public JNDIOrgNodeMemento(OrgNode orgNode)
            throws Exception {
        super(orgNode);
    }

    public UIFactory getUIFactory()
            throws Exception {
        // Each call builds a new factory, and each factory call builds a new editor or viewer.
        return new UIFactory() {
            public Editor getEditor()
                    throws Exception {
                return new JNDIOrgNodeMementoEditor();
            }

            public Viewer getViewer()
                    throws Exception {
                return new JNDIOrgNodeMementoViewer();
            }
        };
    }

    public String toString() {
        return this.getName();
    }
}
