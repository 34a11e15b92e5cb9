package com.velvedex.response.client.wizard;

import com.velvedex.response.client.AbstractWizardStep;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;

/** This is the base class for all event enrichment wizard.
 * It provides common methods and behaviors to be shared among wizard steps.
 * In addition, it also controls the data flow among wizard steps, by providing
 * access to the static wizard data.
 *
 *
 */
public abstract class AbstractEventHandleWizardStep extends AbstractWizardStep
{
    /**
     * Shared by every step of every wizard run. The first step constructed creates it, and nothing
     * here replaces it, so data one step stores stays visible to all later steps.
     */
    private static WizardData wizardData;
    
    public AbstractEventHandleWizardStep()
    {
        if(wizardData == null){
            wizardData = new WizardData();
        }
    }

    /**
     * Setting all four sizes pins the component, so layout managers neither stretch nor shrink it.
     */
    public void setWizardCompSize(JComponent comp, Dimension dim)
    {
        comp.setPreferredSize(dim);
        comp.setMaximumSize(dim);
        comp.setMinimumSize(dim);
        comp.setSize(dim);
    }
    
    public abstract Component getConcreteComponent();

    public String getName() {
        return "Abstract Event Handle Wizard Step";
    }

    public String getDescription() {
        return " ";
    }
    
    public Component getComponent() {
        return getConcreteComponent();
    }
    
    // All event enrichment wizard steps are dependent on the data collected earlier
    // through previous steps. To ensure that, this static data object can only be
    // retrieved within this package.
    WizardData getWizardData(){
        return wizardData;
    }
}
