/*
 * Shows an InternalOrgNodeMemento read-only: a non-editable key field and a non-editable
 * user-parameter form under the base org-node memento viewer. setCurrentObject fills both, taking
 * each alias's view-only value when the memento has one and its regular value otherwise. The form
 * is created lazily in setCurrentObject or setupUserParametersForm, whichever runs first, and is
 * made non-editable at both creation points.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.memento.InternalOrgNodeMemento;

import java.awt.BorderLayout;
import java.awt.Component;

public class InternalOrgNodeMementoViewer extends OrgNodeMementoViewer
    implements Viewer {

    private NCTextField textField;
    private InternalOrgNodeMemento current;
    private NCPanel panel;
    private NCLabel l;
    UserParametersForm userParametersForm;

    public InternalOrgNodeMementoViewer() throws Exception {

    }

    public boolean setCurrentObject(Object object) throws Exception {
        // as the base: a null leaves the current object unchanged
        if (object == null)
            return false;
        current = (InternalOrgNodeMemento) object;
        super.setCurrentObject(current);

        // The key field exists only once getConcreteComponent has run.
        if (textField != null) {
            textField.setText(current.getKey());
        }

        UserParameters up = current.getUserParameters();
        if (up == null)
            up = new UserParameters();
        if (userParametersForm == null) {
            userParametersForm = new UserParametersForm();
            // Set at creation so the form never accepts input, whichever method creates it.
            userParametersForm.setEditable(false);
        }

        userParametersForm.setCurrentObject(up);

        String[] keys = up.getUserParameterAliases();
        if (keys == null)
            return true;

        // View-only values win: a view-only null with a regular 5 shows 5, and an alias with
        // neither keeps what the form already shows.
        for (int i = 0; i < keys.length; i++) {
            // try and get viewonly var from the memento
            Object value = current.getViewOnlyUserParameterValue(keys[i]);

            if (value != null) {
                userParametersForm.setVar(keys[i], value);
                continue;
            }

            // no viewonly value, try get regular value
            value = current.getUserParameterValue(keys[i]);
            if (value != null)
                userParametersForm.setVar(keys[i], value);
        }
        return true;
    }

    public Object getCurrentObject() {
        return this.current;
    }

    public Component getConcreteComponent() throws Exception {
        if (this.panel == null) {
            panel = new NCPanel();
            panel.setLayout(new BorderLayout());

            l = new NCLabel("Key: ");
            textField = new NCTextField(15);
            textField.setText("");
            // The key is displayed but cannot be edited.
            textField.setEditableWithColorChange(false);

            LinePanel ncp = new LinePanel();
            ncp.add(l, false);
            ncp.add(textField, true);
            setupUserParametersForm(ncp);
            // Placed North, so the rows keep their preferred height at the top of the panel.
            panel.add(ncp, "North");
        }
        return panel;
    }

    protected void setupUserParametersForm(LinePanel ncp) {
        if (userParametersForm == null) {
            userParametersForm = new UserParametersForm(ncp);
            userParametersForm.setEditable(false);
        }
    }

    protected Component getUserParametersComponent() {
        LinePanel ncp = new LinePanel();

        setupUserParametersForm(ncp);
        return ncp;
    }

    public String getName() {
        return "InternalOrgNodeMementoViewer";
    }

}
