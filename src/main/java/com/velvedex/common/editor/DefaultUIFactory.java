/*
 * Serializable UIFactory that wraps one object and gives it a DefaultEditor from both getViewer
 * and getEditor. Each call creates a new editor, which shows the wrapped object's text if it is
 * not null and is blank otherwise.
 */
package com.velvedex.common.editor;

import com.velvedex.common.util.Debug;

import java.io.Serializable;

public class DefaultUIFactory
        implements UIFactory, Serializable {
    Object ui;


    public DefaultUIFactory(Object _ui) {
        this.ui = _ui;
    }

    public DefaultUIFactory() {
        // An instance built this way has a null ui, so both getters return empty editors.
        Debug.println("DefaultUIFactory's 0 arg constructor called - BAD");
    }

    public Viewer getViewer() throws Exception  {
        if (ui != null) {
            return new DefaultEditor(this.ui);
        }
        else {
            return new DefaultEditor();
        }
    }

    public Editor getEditor() throws Exception  {
        if (ui != null) {
            return new DefaultEditor(this.ui);
        }
        else {
            return new DefaultEditor();
        }
    }
}
