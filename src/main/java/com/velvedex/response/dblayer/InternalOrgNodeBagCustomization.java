/*
 * Holds the settings of an internal bag type. The display-name field and the persistent flag are
 * stored as TypeCustomization attributes, while user parameters are read lazily from the attribute
 * manager's config. getMemento returns a copy; acceptMemento applies a copy back and also writes
 * its user parameters to the config file. Externalizable writes the superclass state, then the
 * user parameters, the display-name field and the flag, and readExternal reads them in that same
 * order.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.client.InternalOrgNodeBagCustomizationEditor;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.Memento;

import java.io.Externalizable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class InternalOrgNodeBagCustomization extends TypeCustomization implements Externalizable {

	private UserParameters userParameters;
	/**
	 * Set by init, which InternalOrgNodeBag.initializeTypeCustomization calls.
	 */
	private OrgNodeBagIfc orgNodeBag;

	public InternalOrgNodeBagCustomization() {super();}

	/**
	 * Copies the display-name field and the flag through the attribute setters; the user
	 * parameters object is shared rather than rebuilt, and reading it may load it from config
	 * first.
	 */
	public InternalOrgNodeBagCustomization(InternalOrgNodeBagCustomization ctz) throws Exception {
		super(ctz);
		setDisplayNameField(ctz.getDisplayNameField());
		setUserParameters(ctz.getUserParameters());
		setPersistent(ctz.isPersistent());
	}

	public void init(OrgNodeBagIfc orgNodeBag) {
		this.orgNodeBag = orgNodeBag;

	}

	public Memento getMemento() throws Exception {
		return new InternalOrgNodeBagCustomization(this);
	}

	/**
	 * Casts m without checking, so a memento of another class throws ClassCastException; the user
	 * parameters are also written out to config.
	 */
	public void acceptMemento(Memento m) throws Exception {
		super.acceptMemento(m);
		InternalOrgNodeBagCustomization ctz = (InternalOrgNodeBagCustomization)m;
		setDisplayNameField(ctz.getDisplayNameField());
		saveUserParameters(ctz.getUserParameters());
		setPersistent(ctz.isPersistent());
	}

	/**
	 * Returns null while user parameters are not loaded, and does not load them.
	 */
	public String toString() {
		if (userParameters == null)
			return null;
		return ""+userParameters;
	}

	public UserParameters getUserParameters() {
		if (userParameters == null) {
			readUserParameters();
		}
		return userParameters;
	}

	/**
	 * Starts from UserParametersWithDefaults, so with no attributeManager, or when reconstruction
	 * fails (which is logged), the defaults stay in place.
	 */
	private UserParameters readUserParameters() {
		userParameters = new UserParametersWithDefaults();
		if (attributeManager != null) {
			try {
				userParameters.reconstructFromConfigFile(attributeManager);
			} catch (Exception e) {
				Debug.log("InternalOrgNodeBagCustomization: could not reconstruct user parameters "+e.getMessage());
				Debug.printStackTrace(e);
			}
		}
		return userParameters;
	}

	public void setUserParameters(UserParameters up) {
		userParameters = up;
	}

	/**
	 * The in-memory value is replaced before the write, so a FileNotFoundException is only logged
	 * and the new parameters stay in use.
	 */
	private void saveUserParameters(UserParameters up) {
		try {
			setUserParameters(up);
			up.writeOutToConfigFile(attributeManager);
		} catch (FileNotFoundException fnf) {
			Debug.log("InternalOrgNodeBagCustomization: problem saving user parameters for: "+fnf.getMessage());
			Debug.printStackTrace(fnf);
		}
	}

	public final static String DISPLAY_NAME_FIELD = "DISPLAYNAMEFIELD";

	public String getDisplayNameField() {
		String displayNameField = getAttribute(DISPLAY_NAME_FIELD);
		// A null or empty attribute falls back to "KEY".
		if (displayNameField == null || displayNameField.equals(""))
		// default to the key
		{
			displayNameField = "KEY";

		}

		return displayNameField;
	}	public void setDisplayNameField(String displayNameField) {
		setAttribute(DISPLAY_NAME_FIELD,displayNameField);
	}

	public final static String PERSISTENT_FLAG = "PERSISTENT";
	public boolean isPersistent()
	{
		String bString = getAttribute(PERSISTENT_FLAG);
		// A missing flag means persistent; otherwise Boolean parsing gives true only for "true" in
		// any case, so "yes" gives false.
		if (bString == null)
			return true;
		return (new Boolean(bString)).booleanValue();
	}

	public void setPersistent(boolean persistFlag)
	{
		setAttribute(PERSISTENT_FLAG,new Boolean(persistFlag));
	}

	public UIFactory getUIFactory() {
		// The viewer and the editor are both a new InternalOrgNodeBagCustomizationEditor.
		return new UIFactory() {
			public Viewer getViewer() throws Exception
			{
				return new InternalOrgNodeBagCustomizationEditor();
			}

			public Editor getEditor() throws Exception
			{
				return new InternalOrgNodeBagCustomizationEditor();
			}
		};
	}

	public String dataSourceClassName() {
		return "INTERNALSTORED";
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(userParameters);
		// getDisplayNameField never returns null, so "KEY" is written when the attribute is unset.
		out.writeObject(getDisplayNameField());
		out.writeBoolean(isPersistent());
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		userParameters = (UserParameters)in.readObject();
		setDisplayNameField((String)in.readObject());
		setPersistent(in.readBoolean());
	}

	public Object getVar(String varName) {
		// Names match case-insensitively; for other names, Null.theNull from the superclass comes
		// back as plain null.
		String upperVarName = varName.toUpperCase();
		if (upperVarName.equals(InternalOrgNodeBagCustomization.DISPLAY_NAME_FIELD))
			return getDisplayNameField();
		else if (upperVarName.equals(InternalOrgNodeBagCustomization.PERSISTENT_FLAG)) {
			return new Boolean(isPersistent());
		} else {
			Object retval = super.getVar(varName);
			if (retval == null || retval == Null.theNull)
				return null;
			else
				return retval;
		}
	}	public void setVar(String varName, Object value) throws Exception {
		String upperVarName = varName.toUpperCase();
		if (upperVarName.equals(InternalOrgNodeBagCustomization.DISPLAY_NAME_FIELD)) {
			setDisplayNameField((String)value);
		} else if (upperVarName.equals(InternalOrgNodeBagCustomization.PERSISTENT_FLAG)) {
			// A null value resets the flag to true; a String is parsed, a Boolean is used as is,
			// and any other type leaves the flag unchanged.
			if (value != null) {
				if (value instanceof String)
					setPersistent((new Boolean((String)value)).booleanValue());
				else if (value instanceof Boolean)
					setPersistent(((Boolean)value).booleanValue());
			} else
				setPersistent(true);
		} else {
			super.setVar(varName,value);
		}
	}

	public SizedEnumerationIfc enumerateAllAttributeNames() {
		CompositeEnumeration en = new CompositeEnumeration(super.enumerateAllAttributeNames());
		// Only DISPLAYNAMEFIELD is added to the superclass names; PERSISTENT is not listed.
		en.add(Util.getSingleObjectEnumeration(DISPLAY_NAME_FIELD));
		return new SizedEnumeration(en);
	}

}
