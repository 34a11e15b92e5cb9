package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;

import java.awt.Component;

/**
 *  Implements a simple wizard step that asks the user for
 *  a simple string instance.
 *

 */
public abstract class SimpleTextInputWizardStep extends AbstractWizardStep
{

    String label;
    NCTextField textField;

    public SimpleTextInputWizardStep(String _label, int size)
    {
        label = _label;
        textField = new NCTextField(size);
    }

    /**
     * Every call builds a new panel and reloads the field from the form value.
     */
    public Component getConcreteComponent()
    {
        LinePanel panel = new LinePanel();
        panel.add(new NCLabel(label), false);
        panel.add(textField, true);
        // A null form value is shown as an empty field.
        Object formValue = getFormValue();
        String value = formValue == null ? "" : "" + formValue;
        textField.setText(value);
        return panel;
    }

    public void read() throws Exception
    {
        String text = textField.getText();
        setFormValue(text);
    }

    /**
     * This is always a single, final step with no neighbours.
     */
    public WizardStep getNextStep()
    {
        return null;
    }

    public WizardStep getPreviousStep()
    {
        return null;
    }

    public boolean isLastStep()
    {
        return true;
    }
}
