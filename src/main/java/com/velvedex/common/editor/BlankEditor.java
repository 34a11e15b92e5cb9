/*
 * Placeholder editor that shows an empty label and only remembers the object it was given; it
 * never reads any input.
 */
package com.velvedex.common.editor;

import com.velvedex.common.awt.NCLabel;

import java.awt.Component;

public class BlankEditor
        implements Editor {

    Object current;

    /**
     * The argument is ignored here; only setCurrentObject stores an object.
     */
    public BlankEditor(Object _obj) {
        this();
    }

    public BlankEditor() {
    }

    public boolean setCurrentObject(Object _obj) {
        current = _obj;
        return true;
    }

    public Object getCurrentObject() {
        return this.current;
    }

    public String getHelpMap() {
        return null;
    }

    public void read() {

    }

    /**
     * Each call builds a new empty label, so callers get a different component every time.
     */
    public Component getComponent() {
        return new NCLabel("");
    }

    public String getName() {
        return "BlankEditor";
    }
}
