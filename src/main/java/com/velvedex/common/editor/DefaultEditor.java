/*
 * Fallback editor that shows the object's toString in a read-only text field labelled "Name: ".
 * The panel and field are built once in the no-argument constructor, and setCurrentObject only
 * refreshes the field's text.
 */
package com.velvedex.common.editor;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;

import java.awt.Component;
import java.awt.FlowLayout;

public class DefaultEditor
        implements Editor {
    private NCTextField textField;
    private Object current;
    /**
     * A single panel is created per instance and is returned by every getComponent call.
     */
    private ReadablePanel panel = new ReadablePanel();

    public DefaultEditor(Object _obj) {
        this();
        this.setCurrentObject(_obj);
    }

    public DefaultEditor() {
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        NCLabel nl = new NCLabel("Name: ");
        textField = new NCTextField(15);
        // The field is only for display, so it is made non-editable.
        textField.setEditable(false);
        panel.add(nl);
        panel.add(textField);
    }

    /**
     * Both branches return true; for null, the object is cleared but the field keeps showing the
     * previous text.
     */
    public boolean setCurrentObject(Object _obj) {
        if (_obj != null) {
            this.current = _obj;
            textField.setText(current.toString());
            return true;
        }
        else {
            this.current = _obj;
            return true;
        }
    }

    public Object getCurrentObject() {
        return this.current;
    }

    public String getHelpMap() {
        return null;
    }

    public void read() {

    }

    public Component getComponent() {
        return panel;
    }

    public String getName() {
        return "DefaultEditor";
    }
}
