/*
 * An editor that reuses the exception-handler branch viewer as is, adding only the help map key it
 * reports.
 */
package com.velvedex.response.client;

public class ExceptionHandlerDecisionBranchMementoEditor extends ExceptionHandlerDecisionBranchMementoViewer implements ActionMementoEditor {
    public ExceptionHandlerDecisionBranchMementoEditor() throws Exception {
	super();
    }
    public String getHelpMap() {
	return "interface.policy.window.editExceptionHandlerBranch";
    }
}
