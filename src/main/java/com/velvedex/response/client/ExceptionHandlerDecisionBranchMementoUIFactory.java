/*
 * Supplies the user interfaces for exception-handler decision branches: each getViewer or
 * getEditor call returns a new instance, while getViewerNum returns null for every number.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.AbstractMultiUIFactory;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

public class ExceptionHandlerDecisionBranchMementoUIFactory extends AbstractMultiUIFactory implements Serializable, DebugIfc {
    public ExceptionHandlerDecisionBranchMementoUIFactory() {}
    
    public Viewer getViewerNum(int num) throws Exception {
	return null;
    }
    
    public Viewer getViewer() throws Exception {
	return new ExceptionHandlerDecisionBranchMementoViewer();
    }
    
    public Editor getEditor() throws Exception {
	return new ExceptionHandlerDecisionBranchMementoEditor();
    }
}
