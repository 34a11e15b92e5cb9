/*
 * Edits a remote service that runs a chosen action tree on an interval. The constructor and
 * setCurrentObject fill the tree choice with the names of action nodes that carry the isRoot
 * attribute. setCurrentObject loads the interval and tree name from the memento's remote
 * interface. read sends the edited values back through that same interface, so setCurrentObject
 * must be called first.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.IntegerTextField;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.service.RemoteActionTreeRoosterInterfaceIfc;

import java.awt.Component;
import java.awt.FlowLayout;

public class ActionTreeRoosterEditor
	implements Editor {
	
	ServiceMemento current;
	IntegerTextField intervalTF = new IntegerTextField(3);
	NCChoice actionTreeC;

	public ActionTreeRoosterEditor() {
		String []actionNodeNames = null;	
		try {
			// Only nodes carrying the isRoot attribute are offered. If this lookup fails,
			// actionTreeC starts empty and setCurrentObject refetches the list.
			actionNodeNames = ORBClient.getActionNodeNamesWithAttributes(new String[]{"isRoot"});
			actionTreeC = new NCChoice(actionNodeNames);
		} catch (Exception ex) {
			actionTreeC = new NCChoice(new String[0]);
			Response.catchException(ex);
		}
	}

	public Component getComponent() 
	{
		NCPanel rowPanel = new NCPanel();
		rowPanel.setLayout(new FlowLayout());
  
		LinePanel linePanel = new LinePanel();

		linePanel.add(new NCLabel("Interval (seconds) or 0 to execute only on startup:"));
		linePanel.add(intervalTF, true);
		linePanel.add(new NCLabel("Action Tree To Execute: "));
		linePanel.setFill(true);
		linePanel.add(actionTreeC,1,1, true);
		linePanel.setFill(false);
		rowPanel.add(linePanel);
		
		return rowPanel;
	}

	public boolean setCurrentObject(Object o) throws Exception
	{
		current = (ServiceMemento)o;
		RemoteActionTreeRoosterInterfaceIfc morbI = 
			(RemoteActionTreeRoosterInterfaceIfc)current.getRemoteServiceInterface();
		intervalTF.setText(""+morbI.getInterval());
		String []actionNodeNames = null;	
		try {
			actionNodeNames = ORBClient.getActionNodeNamesWithAttributes(new String[]{"isRoot"});
			// The list is fetched again on every load so that new root trees appear; on failure
			// the previous list stays.
			actionTreeC.setChoiceData(actionNodeNames);
		} catch (Exception ex) {
			Response.catchException(ex);
		}
  
		// String concatenation turns a null tree name into the text "null" before it is selected.
		actionTreeC.select(""+morbI.getActionTreeName());
		return true;
	}

	public Object getCurrentObject() { return current; }

	public String getHelpMap() { return "interface.system.window.actiontreerooster"; }


	public void read() throws Exception
	{
		RemoteActionTreeRoosterInterfaceIfc morbI = 
			(RemoteActionTreeRoosterInterfaceIfc)current.getRemoteServiceInterface();
		// An empty or non-numeric interval throws NumberFormatException here, and read ends before
		// the tree name is sent.
		morbI.setInterval(Integer.parseInt(intervalTF.getText()));
		String name = actionTreeC.getSelectedString();
		// The selection is null when nothing is chosen, for example when the list is empty; the
		// remote keeps its current tree name.
		if(name != null) {
			morbI.setActionTreeName(name);
		}
	}

	public String getName() {
		return "ActionTreeRoosterEditor";
	}
}
