/*
 * Builds a form for one exception-handler decision branch, with accept, cancel and help buttons.
 * It holds a choice of the handler policy node to run, a text area for the pattern shown against
 * the action tree error message, and an active checkbox. setCurrentObject fills the controls from
 * an ExceptionHandlerDecisionBranchMemento after loading every selectable node, and read copies
 * them back into that same memento. read rejects a missing target node and asks for confirmation
 * before storing an empty pattern, which the prompt describes as making the handler run for any
 * exception.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCSortedChoice;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ExceptionHandlerDecisionBranchMemento;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

/** Presents a view that allows editing of a specific
 *  DecisionBranch (i.e. a nextActionName and a test string).
 *
 */
public class ExceptionHandlerDecisionBranchMementoViewer extends ActionDecisionBranchMementoViewer implements DebugIfc {

    /**
     * The text area holding the like expression.
     */
    private NCTextArea likeExpressionF;

    /**
     * The panel displayed by this editor
     */
    private LinePanel panel;

    public ExceptionHandlerDecisionBranchMementoViewer() throws Exception {
	super();
	nextActionNodeS = new NCSortedChoice();
	// The initial text is replaced whenever setCurrentObject loads a branch.
	likeExpressionF = new NCTextArea("*SQL",3, 40);
	activeCB = new NCCheckbox("Active");


	// Runs in the constructor, ahead of any getComponent call, which adds acceptB, cancelB and
	// helpB to the layout.
	getCommandButtons();
    }

    public Component getComponent() {
	// The form is laid out once and kept; later calls reuse it with its current contents.
	if (panel == null) {
	    panel = new LinePanel();
	    panel.setFill(true);
	    panel.setForeground(AwtUtils.netcoolFGColor);
	    panel.setFont(AwtUtils.netcoolFont);

	    panel.add(new NCLabel("Exception Handler policy: "), 1, 1 /*one line*/, false);
	    panel.add(nextActionNodeS, 1, 1 /*one line*/, true);
	    panel.add(new NCLabel(""), 1, 1 /*one line*/, true);//for spacing
	    panel.add(new NCLabel(""), 1, 1 /*one line*/, true);//for spacing

	    panel.add(new NCLabel("Exception Handler filter : "), 1, 1 /*one line*/, false);
	    panel.add(new NCLabel("ActionTreeErrorMessage like  "), 1, 1 /*one line*/, true);

	    panel.setFill(false);
	    panel.add(new NCLabel(""), 1, 1 /*one line*/, false);//for spacing
	    panel.setFill(true);
	    panel.add(likeExpressionF, 2, 1, true);

	    Container subpanel = new ButtonPanel();
	    subpanel.add(activeCB);
	    panel.add(subpanel, 3, 1, true);

	    NCPanel commandPanel = new NCPanel();
	    commandPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	    commandPanel.add(acceptB);
	    commandPanel.add(cancelB);
	    commandPanel.add(helpB);
	    panel.add(commandPanel, 3, 1, true);
	}

	// A new outer panel is made on each call. Adding the shared form to it detaches the form from
	// any previous outer panel, since an AWT component has only one parent.
	NCPanel outerPanel = new NCPanel();
	outerPanel.setLayout(new FlowLayout());
	outerPanel.add(panel);

	return outerPanel;
    }

	public boolean setCurrentObject(Object obj)
    throws Exception
	{
	// The node list loads first so the branch's node can be selected in it; a null object still
	// reloads the list, then returns false with the controls unchanged.
	loadAllNextActionNodes();
	current = (ExceptionHandlerDecisionBranchMemento)obj;
	if(current == null) {
	    return false;
	}

	nextActionNodeS.setSelectedValue(current.getNextActionNodeMemento());
	likeExpressionF.setText(current.getTestExpression());
	activeCB.setSelected(current.isActive());
	return true;
	}

    public void read() throws Exception {
	if(current == null) {
	    return;
	}

	// set the next action node to execute
	ActionNodeMemento nextActionNodeMemento = null;
	// The selection may be a node memento or a plain name; a name is resolved by loading that
	// action tree, and any other value leaves the target null.
	if(nextActionNodeS.getSelectedValue() instanceof ActionNodeMemento) {
	    nextActionNodeMemento = (ActionNodeMemento)nextActionNodeS.getSelectedValue();
	} else if(nextActionNodeS.getSelectedValue() instanceof String) {
	    nextActionNodeMemento = ActionNodeMementoRoot.loadActionTree(nextActionNodeS.getSelectedValue() + "");
	}

	if(nextActionNodeMemento==null) {
	    throw new RespException("You must choose a target Action Node.  The target Action Node will be executed if the Condition evaluates to true.");
	}
	current.setNextActionNodeMemento(nextActionNodeMemento);

	// Set the test expression
	String testExpression = likeExpressionF.getText();
	String title = "";
	String msg = "If you leave the condition blank, in case of exception, exception handler will *always* execute.  \nAre you sure?";
	// Only an exactly empty string triggers the warning, so whitespace counts as a condition.
	// Answering no throws, so the active flag below is not updated.
	if(testExpression.equals("")){
	    MsgDialog warnNoCondition = new MsgDialog(AwtUtils.getFrame(likeExpressionF), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "No condition entered.  Are you sure?", msg);
	    warnNoCondition.setVisible(true);
	    if(warnNoCondition.getResult()) {
		current.setTestExpression(testExpression);
	    } else {
		throw new RespException("Enter a condition expression.");
	    }
	} else {
	    current.setTestExpression(testExpression);
	}

	current.setActive(activeCB.isSelected());
    }
}
