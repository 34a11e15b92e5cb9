package com.velvedex.response.corbadsa;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeBagCustomizationEditor;

import java.awt.Component;

/**
 * Editor for the CORBA customization, showing CORBA, link and caching settings as tabs.
 */
public class CorbaDSAOrgNodeBagCustomizationEditor extends AbstractDynamicOrgNodeBagCustomizationEditor
{
	CorbaDSAOrgNodeBagCustomization current;
	Command discoverCmd;

	NCTextField nsorbHostTF = new NCTextField(20);
	NCTextField nsorbPortTF = new NCTextField(20);

	NCTextField nameServerContextTF = new NCTextField(20);
	NCTextField nameServerObjectNameTF = new NCTextField(20);
	NCTextField typeNameTF = new NCTextField(20);
	NCTextField iorFileLocationTF = new NCTextField(20);

	NCTextField directMediatorClassTF = new NCTextField(20);

	public CorbaDSAOrgNodeBagCustomizationEditor() throws Exception
	{
	}
	
	
	/**
	 * Returns the <code>String</code> "CorbaDSAOrgNodeBagCustomizationEditor".
	 * @return String "CorbaDSAOrgNodeBagCustomizationEditor"
	 */
	public String getName()
	{
		return "CorbaDSAOrgNodeBagCustomizationEditor";
	}

	/**
	 * One labelled text field per CORBA setting, in the order shown to the user.
	 */
	protected Component getCorbaConfPanel()
	{
		NCPanel mainP = new NCPanel();

		LinePanel lp = new LinePanel();

		lp.add(new NCLabel("NameService Host: "));
		lp.add(nsorbHostTF, true);

		lp.add(new NCLabel("NameService Port: "));
		lp.add(nsorbPortTF, true);

		lp.add(new NCLabel("CORBA Name Service Context: "));
		lp.add(nameServerContextTF, true);

		lp.add(new NCLabel("CORBA Name Service Object Name: "));
		lp.add(nameServerObjectNameTF, true);

		lp.add(new NCLabel("IOR File Location: "));
		lp.add(iorFileLocationTF, true);

		lp.add(new NCLabel("Internal DSA Mediator Type Name: "));
		lp.add(typeNameTF, true);

		lp.add(new NCLabel("DSA Mediator class (direct-mode): "));
		lp.add(directMediatorClassTF, true);

		mainP.add(lp);

		return mainP;
	}

	/**
	 * This is the main method for eitors. It returns the actual component to be
	 * rendered on the screen. It will be inserted into the GUI widget tree so
	 * anywhere you implement this, you must return a new instance on every invocation.
	 * The component returned here should contain the GUI for editing your object which
	 * is passed into this editor using the method setCurrentObject()
	 * @return Component
	 * @see setCurrentObject
	 */
	public Component getComponent()
	{
		// A new tab panel is built on each call, as the component must be a fresh instance every
		// time.
		TabSwitcher cardPanel = new TabSwitcher();

		Component component;

		cardPanel.addComponent("CORBA", null, getCorbaConfPanel());

		component = linkInfoSetEditor.getComponent();
		cardPanel.addComponent("Links", null, component);

		component = cachingPanel;
		cardPanel.addComponent("Caching", null, component);

		return cardPanel.getComponent();
	}

	/**
	 * This method should be used to setup your object with the GUI
	 * @param object Object
	 * @return boolean
	 * @see getComponent
	 */
	public boolean setCurrentObject(Object object) throws Exception
	{
		// A null object leaves the fields untouched and returns false; a non-null object of
		// another type throws a ClassCastException.
		current = (CorbaDSAOrgNodeBagCustomization) object;

		if (current == null)
			return false;

		super.setCurrentObject(current);

		nsorbHostTF.setText(current.getNSHost());
		nsorbPortTF.setText(current.getNSPort());

		nameServerContextTF.setText(current.getNameServerContext());
		nameServerObjectNameTF.setText(current.getNameServerObjectName());
		iorFileLocationTF.setText(current.getIORFileLocation());
		typeNameTF.setText(current.getCorbaDSATypeName());
		directMediatorClassTF.setText(current.getDirectMediatorClassName());

		return true;
	}

	public Object getCurrentObject()
	{
		return current;
	}

	/**
	 * Writes field text back into the current object, then lets the parent and the link editor
	 * save their parts; calling this before setCurrentObject fails because current is null.
	 */
	public void read() throws Exception
	{
		current.setNSHost(nsorbHostTF.getText());
		current.setNSPort(nsorbPortTF.getText());

		current.setNameServerContext(nameServerContextTF.getText());
		current.setNameServerObjectName(nameServerObjectNameTF.getText());
		current.setIORFileLocation(iorFileLocationTF.getText());
		current.setCorbaDSATypeName(typeNameTF.getText());

		current.setDirectMediatorClassName(directMediatorClassTF.getText());

		super.read();


		linkInfoSetEditor.read();
	}
}
