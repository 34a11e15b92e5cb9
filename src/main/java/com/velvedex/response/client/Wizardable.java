/*
 * Supplies the first step, which WizardViewer shows when it is constructed.
 */
package com.velvedex.response.client;

public interface Wizardable
{
	WizardStep getFirstStep();
}
