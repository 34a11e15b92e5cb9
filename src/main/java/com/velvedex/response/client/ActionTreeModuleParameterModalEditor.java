/*
 * Edits one action tree module parameter: its name, its description and its type, picked from
 * ActionTreeModuleInfo.PARAMETER_TYPES. getComponent creates the type choice, so it must run
 * before setCurrentObject or clearFields, which both use that choice. setCurrentObject copies a
 * holder into the fields, and read copies the fields back into that same holder. read then fires
 * one action event to the registered listeners.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.NoBlankSpaceTextInput;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.action.ActionTreeModuleInfo;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionTreeModuleParameterModalEditor
	implements Editor, ReadListenable 
{
	private NCTextField		parameterNameTF		= new NCTextField(new NoBlankSpaceTextInput(), "", 30);
	private NCTextArea		parameterDescriptionTF	= new NCTextArea(2, 30);
	private NCChoice		parameterTypeCB;
	/**
	 * The holder being edited; read changes it in place, so callers see the edits through
	 * getCurrentObject.
	 */
	private ActionTreeModuleParameterHolder	current;

	/**
	 * Chain of listeners built with AWTEventMulticaster; it stays null until a listener is added.
	 */
	private ActionListener		readListeners;

	ActionTreeModuleParameterModalEditor() { }

	public String getName() throws Exception { return "ActionTreeModualParametersModalEditor"; }

	public String getHelpMap() { return "interface.policy.window.actiontreemoduleparameterbuilder"; }

	public Component getComponent() throws Exception
	{
		LinePanel	fieldsPanel = new LinePanel();

		fieldsPanel.add(new NCLabel("Name"), false);
		fieldsPanel.add(parameterNameTF, true);

		fieldsPanel.add(new NCLabel("Description"), false);
		fieldsPanel.add(parameterDescriptionTF, true);

		fieldsPanel.add(new NCLabel("Parameter Type"), false);
		// A new choice is built on each getComponent call, and the field always points at the
		// latest one.
		parameterTypeCB	= new NCChoice(ActionTreeModuleInfo.PARAMETER_TYPES);
		parameterTypeCB.setSelectedIndex(0);
		fieldsPanel.add(parameterTypeCB, true);
		
		LinePanel	outerPanel	= new LinePanel();
		outerPanel.setFill(false);
		outerPanel.add(fieldsPanel, true);
		
		return outerPanel;
	}

	void clearFields()
	{
		parameterNameTF.setText("");
		parameterDescriptionTF.setText("");
		parameterTypeCB.setSelectedIndex(0);
	}

	public boolean setCurrentObject(Object o) throws Exception
	{
		clearFields();
		
		// A non-holder argument throws ClassCastException here; null is replaced by a fresh holder
		// so the fields still get default values.
		current	= (ActionTreeModuleParameterHolder)o;
		if (current == null)
			current	= new ActionTreeModuleParameterHolder();

		parameterNameTF.setText(current.getParameterName());
		parameterDescriptionTF.setText(current.getParameterDescription());
		// The parameter type is stored as an index into PARAMETER_TYPES, so it must lie within
		// that array's bounds.
		parameterTypeCB.setSelectedIndex(current.getParameterType());
	
		return true;
	}

	public Object getCurrentObject()	{ return current; }

	public void addActionListener(ActionListener listener)
		{ readListeners	= AWTEventMulticaster.add(readListeners, listener); }

	public void removeActionListener(ActionListener listener)
		{ readListeners	= AWTEventMulticaster.remove(readListeners, listener); }

	public void read() throws Exception
	{
		current.setParameterName(parameterNameTF.getText());
		current.setParameterDescription(parameterDescriptionTF.getText());
		current.setParameterType(parameterTypeCB.getSelectedIndex());
		
		// Listeners get event id 0, with the holder's string form as the command string.
		if (readListeners != null)
			readListeners.actionPerformed(new ActionEvent(this, 0,
								"" + current));
	}
}
