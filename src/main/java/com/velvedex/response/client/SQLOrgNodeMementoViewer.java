/*
 * Shows a SQL org node memento read-only: a name field plus a non-editable user-parameters form,
 * filled from the memento's user parameters and from the memento's variables named by their
 * aliases. setCurrentObject may run before or after getConcreteComponent builds the widgets, so it
 * checks the text field and panel for null. Whichever of setCurrentObject and
 * setupUserParametersForm runs first creates the form and the other reuses it. If setCurrentObject
 * comes first, the form is therefore built without the line panel.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.memento.SQLOrgNodeMemento;

import java.awt.Component;
import java.awt.FlowLayout;

/**
 *    A viewer for the SQLOrgNodeMemento
 *

*/
public class SQLOrgNodeMementoViewer extends OrgNodeMementoViewer implements Viewer
{
	private NCTextField textField;
	private SQLOrgNodeMemento current;
	private NCPanel panel;
	private NCLabel label;
UserParametersForm userParametersForm;
public SQLOrgNodeMementoViewer(SQLOrgNodeMemento memento) throws Exception
{
	this();
	setCurrentObject(memento);
}
public SQLOrgNodeMementoViewer() throws Exception
{
}
/**
 *	Set the object that we are to view
 *
 *	@param object	The SQLOrgNodeMemento object instance that is to be viewed.
 */
public boolean setCurrentObject(Object object) throws Exception
{
	// When the superclass rejects the object, false is returned and current keeps its old value.
	if(!super.setCurrentObject(object))
	    return false;
	current = (SQLOrgNodeMemento)object;
	if(textField!=null)
	    textField.setText(current.getName());
	UserParameters userParameters = current.getUserParameters();
	// A memento without user parameters gets an empty UserParameters, so the form always has an
	// object to show.
	if(userParameters == null)
	    userParameters = new UserParameters();
	if(userParametersForm == null)
	{
	    userParametersForm = new UserParametersForm();
	    userParametersForm.setEditable(false);
	}
	userParametersForm.setCurrentObject(userParameters);
	String userParameterAliases[] = userParameters.getUserParameterAliases();
	// With no aliases there are no memento variables to copy into the form.
	if(userParameterAliases == null)
	    return true;
	for (int u=0; u<userParameterAliases.length; u++)
	{
	    // Only non-null memento variables overwrite the form's value for that alias.
	    Object val = current.getVar(userParameterAliases[u]);
	    if(val != null)
			userParametersForm.setVar(userParameterAliases[u], val);
	}
	// the panel only exists once the component has been built
	if(panel != null)
	    panel.validate();
	return true;
}
/**
 *	@return The SQLOrgNodeMemento that is displayed by this viewer.
 */
public Object getCurrentObject()
{
    return current;
}

public Component getConcreteComponent() throws Exception
{
	// The panel is built once, and later calls return the same instance.
	if(panel == null)
	{
	    panel = new NCPanel();
	    panel.setLayout(new FlowLayout(FlowLayout.LEFT));
	    label = new NCLabel("Name: ");
		textField = new NCTextField(15);
		textField.setText("");
		textField.setEditableWithColorChange(false);
		LinePanel linePanel = new LinePanel();
		linePanel.add(label, false);
		linePanel.add(textField, true);
		// The line panel is handed over so a newly created form can lay itself out on it.
		setupUserParametersForm(linePanel);
    	panel.add(linePanel);
	}
	return panel;
}
protected void setupUserParametersForm(LinePanel linePanel)
{
	if(userParametersForm == null)
	{
	    userParametersForm = new UserParametersForm(linePanel);
	    userParametersForm.setEditable(false);
	}
}
protected Component getUserParametersComponent()
{
	LinePanel result = new LinePanel();
    setupUserParametersForm(result);
	return result;
}
public String getName()
{
	return "SQLOrgNodeMementoViewer";
}
}
