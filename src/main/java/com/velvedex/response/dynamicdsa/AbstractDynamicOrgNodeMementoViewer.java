/*
 * Shows an AbstractDynamicOrgNodeMemento's name and user parameter values without allowing edits.
 * getConcreteComponent builds the panel once. setCurrentObject fills in the name and each alias's
 * non-null value. Both paths that can create the UserParametersForm make it non-editable, and
 * whichever runs first supplies the form that is then kept.
 */
package com.velvedex.response.dynamicdsa;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.OrgNodeMementoViewer;
import com.velvedex.response.client.UserParametersForm;
import com.velvedex.response.dblayer.UserParameters;

import java.awt.Component;
import java.awt.FlowLayout;

/**
 * Read-only viewer for an AbstractDynamicOrgNodeMemento: its name and user parameter values.
 */
public class AbstractDynamicOrgNodeMementoViewer
        extends OrgNodeMementoViewer
        implements Viewer {
    /**
     * Null until getConcreteComponent runs, so before that the name is not displayed.
     */
    private NCTextField textField;
    private AbstractDynamicOrgNodeMemento current;
    private NCPanel panel;
    private NCLabel label;
    /**
     * Package-private, unlike the other fields.
     */
    UserParametersForm userParametersForm;
    

     /**Constructs a viewer for the specified memento.
     * @param memento  the memento to view
     */
    public AbstractDynamicOrgNodeMementoViewer(AbstractDynamicOrgNodeMemento memento) throws Exception {
        this();
        setCurrentObject(memento);
    }
    /**
     * Creates a new uninitialized viewer.
     */
    public AbstractDynamicOrgNodeMementoViewer() throws Exception {
        
    }

    public boolean setCurrentObject(Object o) throws Exception {
        super.setCurrentObject(o);
        // The cast throws ClassCastException for any other type.
        current = (AbstractDynamicOrgNodeMemento) o;

        if (textField != null)
            textField.setText(current.getName());

        UserParameters ups = current.getUserParameters();

        // A memento without parameters is shown with an empty UserParameters, which is not stored
        // back.
        if (ups == null)
            ups = new UserParameters();

        // setEditable(false) follows creation here as well as in setupUserParametersForm, so the
        // form is read-only on either path.
        if(userParametersForm == null)
        {
            userParametersForm = new UserParametersForm();
            userParametersForm.setEditable(false);
        }
        userParametersForm.setCurrentObject(ups);

        // we can now set the values for these variables.
        String[] ua = ups.getUserParameterAliases();
        // With no aliases the method returns before panel.validate.
        if (ua == null)
            return true;

        for (int i = 0; i < ua.length; i++) {
            Object val = current.getVar(ua[i]);
            if (val != null)
                userParametersForm.setVar(ua[i], val);
        }
        panel.validate();
        return true;
    }

    public Object getCurrentObject() {
        return current;
    }

    public Component getConcreteComponent()
            throws Exception {
        if (this.panel == null) {
            this.panel = new NCPanel();
            this.panel.setLayout(new FlowLayout(FlowLayout.LEFT));

            label = new NCLabel("Name: ");
            textField = new NCTextField(15);
            textField.setText("");
            // Unlike the editor, the name field is made read-only with a colour change.
            textField.setEditableWithColorChange(false);

            LinePanel lp1 = new LinePanel();
            lp1.add(label, false);
            lp1.add(textField, true);
            this.setupUserParametersForm(lp1);
            this.panel.add(lp1);

        }
        return panel;
    }

    /**
     * A form created earlier by setCurrentObject is kept, and lp1 then gets no form.
     */
    protected void setupUserParametersForm(LinePanel lp1) {
        if (userParametersForm == null)
        {
            userParametersForm = new UserParametersForm(lp1);
            userParametersForm.setEditable(false);
        }            
    }

    /**
     * A fresh LinePanel is returned each time; it holds the form only if none existed.
     */
    protected Component getUserParametersComponent() {
        LinePanel lp = new LinePanel();
        setupUserParametersForm(lp);
        return lp;
    }

    public String getName() {
        return "AbstractDynamicOrgNodeMementoViewer";
    }
}
