/*
 * Contract for one wizard page: it supplies a component, links to its neighbouring steps, acts as
 * a checkable form and commits its input in read.
 */
package com.velvedex.response.client;

import com.velvedex.common.util.FormCheckable;

import java.awt.Component;

public interface WizardStep extends FormCheckable
{
	void setFormValue(Object value) throws Exception;


	Object getFormValue();


	String getDescription();


	String getName();


	WizardStep getNextStep();


	WizardStep getPreviousStep();


	Component getComponent();


	void read() throws Exception;


	void cleanup();


	String getReadActivity();


	boolean isLastStep();
}
