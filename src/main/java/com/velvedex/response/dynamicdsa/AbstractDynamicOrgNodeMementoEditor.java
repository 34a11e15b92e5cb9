/*
 * Shows an AbstractDynamicOrgNodeMemento's name and user parameter values in an editable AWT
 * panel, and writes them back on read. getConcreteComponent builds the panel once.
 * setCurrentObject then loads the name and each alias's value into it. read copies the text and
 * the form's non-null values into the memento before calling the superclass read. Whichever of
 * setCurrentObject or setupUserParametersForm runs first creates the UserParametersForm, and that
 * form is kept afterwards.
 */
package com.velvedex.response.dynamicdsa;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.client.OrgNodeMementoEditor;
import com.velvedex.response.client.UserParametersForm;
import com.velvedex.response.dblayer.UserParameters;

import java.awt.Component;
import java.awt.FlowLayout;

/**
 * Editor for an AbstractDynamicOrgNodeMemento: its name and user parameter values.
 */
public class AbstractDynamicOrgNodeMementoEditor
        extends OrgNodeMementoEditor
        implements Editor {
    /**
     * Set only by getConcreteComponent; while it is null the name is neither shown nor read back.
     */
    private NCTextField textField;
    private AbstractDynamicOrgNodeMemento current;
    private NCPanel panel;
    private NCLabel label;
    private UserParametersForm userParametersForm;


     /**Constructs an editor for the specified memento.
     * @param memento  the memento to edit
     */
    public AbstractDynamicOrgNodeMementoEditor(AbstractDynamicOrgNodeMemento memento) throws Exception {
        this();
        setCurrentObject(memento);
    }
    /**
     * Creates a new uninitialized editor.
     */
    public AbstractDynamicOrgNodeMementoEditor() throws Exception {
        super(true);
    }

    public boolean setCurrentObject(Object o) throws Exception {
        super.setCurrentObject(o);
        // The cast throws ClassCastException for anything but an AbstractDynamicOrgNodeMemento.
        current = (AbstractDynamicOrgNodeMemento) o;

        if (textField != null)
            textField.setText(current.getName());

        UserParameters ups = current.getUserParameters();

        // The empty UserParameters is given only to the form and not stored in the memento, so a
        // later read still finds null there.
        if (ups == null)
            ups = new UserParameters();

        // When this runs before getConcreteComponent, the form is made without a LinePanel, and
        // setupUserParametersForm will then keep this one.
        if(userParametersForm == null)
            userParametersForm = new UserParametersForm();
        userParametersForm.setCurrentObject(ups);

        // we can now set the values for these variables.
        String[] ua = ups.getUserParameterAliases();
        // With no aliases the method returns here, before panel.validate.
        if (ua == null)
            return true;

        for (int i = 0; i < ua.length; i++) {
            Object val = current.getVar(ua[i]);
            // A null memento value leaves the form's value for that alias as it is.
            if (val != null)
                userParametersForm.setVar(ua[i], val);
        }
        panel.validate();
        return true;
    }

    public Object getCurrentObject() {
        return current;
    }

    /**
     * Stores the edited name and user parameter values back into the memento.
     */
    public void read() throws Exception {
        if (textField != null)
            current.setName(textField.getText());

        if (userParametersForm == null)
            ;
        else {

            // get the user parameters so we can store values
            UserParameters ups = current.getUserParameters();
            // Unlike setCurrentObject, no empty UserParameters is used here, so no values are
            // written back.
            if (ups == null)
                ;
            else {
                // Values are written back by parameter alias, and a null from the form leaves the
                // memento's value unchanged.
                String[] ua = ups.getUserParameterAliases();
                if (ua != null) {
                    for (int i = 0; i < ua.length; i++) {
                        Object val = userParametersForm.getVar(ua[i]);
                        if (val == null)
                            ;
                        else
                            current.setVar(ua[i], val);
                    }
                }
            }
        }
        // The superclass read runs only after the name and variables are stored.
        super.read();
    }

    public Component getConcreteComponent()
            throws Exception {
        // The panel is built once; later calls return the same instance.
        if (this.panel == null) {
            this.panel = new NCPanel();
            this.panel.setLayout(new FlowLayout(FlowLayout.LEFT));

            label = new NCLabel("Name: ");
            textField = new NCTextField(15);
            textField.setText("");
            textField.setEditable(true);

            LinePanel lp1 = new LinePanel();
            lp1.add(label, false);
            lp1.add(textField, true);
            // lp1 gets a form only if setCurrentObject has not already made one.
            this.setupUserParametersForm(lp1);
            this.panel.add(lp1);

        }
        return panel;
    }

    protected void setupUserParametersForm(LinePanel lp1) {
        if (userParametersForm == null)
            userParametersForm = new UserParametersForm(lp1);
    }

    /**
     * Returns a new LinePanel on each call, but it receives the form only when no form exists yet.
     */
    protected Component getUserParametersComponent() {
        LinePanel lp = new LinePanel();
        setupUserParametersForm(lp);
        return lp;
    }

    public String getName() {
        return "AbstractDynamicOrgNodeMementoEditor";
    }
}
