/*
 * Sends the EventContainer held in the variable list back through the inherited returnEvent call
 * and supplies the help text and UI hooks for this action. getDesc and getInstructions carry the
 * same instructions. The UI factory shows getInstructions in a text editor and reuses that editor
 * as the viewer. After the event is returned, the JournalEntry variable is removed from the list.
 */
package com.velvedex.response.action;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.TextDisplayingEditor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.WizardStep;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.trigger.EventContainer;

public class ReturnEvent extends Action
{
    public ReturnEvent() {
    }


    public String getDesc() {
        return "Updates, Inserts or Deletes an event in the ObjectServer which the EventBroker is running against.  " +
			"To add an event, use \n" +
			"EventContainer = NewEvent();\n" + 
			"If you add a new event, be sure to set all required fields (such as @Identifier).\n" +
			"To Delete the current event, use \n" +
			"@DeleteEvent = TRUE;\n" +
			"To modify an event, just modify the event's variables as such:\n" +
			"@Severity = @Severity + 1;\n"+
			"@JournalEntry = 'Text';\n"+
			"will add a journal entry to the current event.";
    }

	public String getInstructions() {
        return "The ReturnEvent action module requires that you modify the EventContainer object: " +
			"To add an event, use \n" +
			"EventContainer = NewEvent();\n" + 
			"If you add a new event, be sure to set all required fields (such as @Identifier).\n" +
			"To Delete the current event, use \n" +
			"@DeleteEvent = TRUE;\n" +
			"To modify an event, just modify the event's variables as such:\n" +
			"@Severity = @Severity + 1;\n"+
			"@JournalEntry = 'Text';\n"+
			"will add a journal entry to the current event.";
    }

    public String[][] getArgParams() {
        return new String[][] {
            {"EventContainer", "The EventContainer to return", "EventContainer"},
            };
    }

    public String[][] getReturnParams() {
        return new String[][] {
            {"", "", ""},
            };
    }

    public String getActionImageName() {
        return "ReturnEvent.gif";
    }

    public VarList execute(VarList varlist)
        throws Exception
    {
	    // The cast requires the EventContainer variable to hold an EventContainer or null, and
	    // whatever it holds is passed to returnEvent.
	    EventContainer ec = (EventContainer)varlist.getVar("EventContainer");
		returnEvent(ec);
		// The returned event is posted as a result only when debug output is enabled for this
		// action.
		if(isDebug())
			postResult("Returned Event: " + ec, true, false);

		//clear the JournalEntry variable once the event has been returned
        varlist.removeVar("JournalEntry");

        return varlist;
    }

	public UIFactory getUIFactory() {
		return new UIFactory() {
			public Editor getEditor() throws Exception {
				// ReturnEvent.this refers to the enclosing action from inside the anonymous
				// factory.
				return new TextDisplayingEditor(ReturnEvent.this.getInstructions());
			}
			public Viewer getViewer() throws Exception {
				// The viewer is the same kind of text editor, so viewing and editing show the same
				// instructions.
				return getEditor();
			}
		};
	}

	public WizardStep getInitialWizardStep(WizardStep ws, NCPanel holdingPanel,
		NCTextArea descArea) {
		// Returning null gives this action no initial wizard step.
		return null;
	}

}
