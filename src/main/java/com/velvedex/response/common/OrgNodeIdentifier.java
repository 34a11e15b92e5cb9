/*
 * Holds the identifying data of an org node (name, key, type number, node class name, link count,
 * image name, hidden and link flags) apart from the node itself, and converts it to and from a
 * '#'-separated external reference string. getExternalReference writes identifier class, node
 * class, type number, key and name in that order. parseAndSetFromExternalReference reads that
 * string back through setFromKey, and getFromExternalReference first builds the named identifier
 * class reflectively and then parses into it. save and load use the same string, while
 * writeExternal and readExternal carry the fields in one fixed order. Subclasses supply update,
 * verify and getOrgNode.
 */
package com.velvedex.response.common;

import com.velvedex.common.editor.Iconable;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.graph.GraphableIfc;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.NamedImaged;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.Importer;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.server.ObjectRetriever;

import java.awt.Image;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Enumeration;

/**
 * Identifies an OrgNode by class, type number, key and name. An
 * OrgNodeIdentifier is kept separate from its OrgNode so that it can be
 * serialized on its own.
 */
public abstract class OrgNodeIdentifier implements Iconable, Externalizable, DebugIfc, NamedImaged, Typeable,
		Saveable, GraphableIfc, VarGettable {
	static final long			serialVersionUID	= -9122000590564930446L;

	int							numLinks			= 0;
	String						typeName;
	/**
	 * Stays -1 until a constructor, setFromKey or readExternal assigns a type number.
	 */
	int							typeNum				= -1;
	String						orgNodeClassName	= "";
	String						imageName;
	String						name;
	String						key;
	boolean						canAddLinks			= true;

	boolean						isHidden;

	/**
	 * empty constructor for externalization etc
	 */
	protected OrgNodeIdentifier() {
	}

	public OrgNodeIdentifier(String name, String key, String typeName, int typeNum, String orgNodeClassName, int numLinks,
			boolean canAddLinks) {
		// Delegates with isHidden set to false.
		this(name, key, typeName, typeNum, orgNodeClassName, numLinks, canAddLinks, false);
	}

	public OrgNodeIdentifier(String name, String key, String typeName, int typeNum, String orgNodeClassName, int numLinks,
			boolean canAddLinks, boolean isHidden) {
		this.name = name;
		this.key = key;
		this.typeName = typeName;
		this.typeNum = typeNum;
		this.orgNodeClassName = orgNodeClassName;
		this.numLinks = numLinks;
		this.canAddLinks = canAddLinks;
		this.isHidden = isHidden;
	}

	public abstract void update() throws java.lang.Exception;

	public void update(OrgNode on) throws java.lang.Exception {
		this.update();
	}

	public abstract boolean verify() throws java.lang.Exception;

	/**
	 * Sets the identifying data directly from the given values.
	 */
	protected void setFromKey(String key, int typeNum, String name, String orgNodeClassName) throws Exception {
		this.name = name;
		this.key = key;
		this.typeNum = typeNum;
		// canAddLinks is forced to true whatever it was before, while typeName, imageName,
		// numLinks and isHidden keep their current values.
		this.canAddLinks = true;
		this.orgNodeClassName = orgNodeClassName;
	}

	public void parseAndSetFromExternalReference(String externalRef) throws java.lang.Exception {
		try {
			// Parses "idClass#nodeClass#typeNum#key#name"; for example "a.B#c.D#7#k1#Node One"
			// gives node class c.D, type 7, key k1 and name "Node One". A missing '#' makes
			// indexOf return -1, so substring throws and control passes to the catch block below.
			int newHashIndex = externalRef.indexOf('#');
			String OrgNodeIdentifierClassName = externalRef.substring(0, newHashIndex);
			if (OrgNodeIdentifierClassName.equals("com.velvedex.response.common.DefaultOrgNodeIdentifier"))
				OrgNodeIdentifierClassName = "com.velvedex.response.common.InternalOrgNodeIdentifier";
			int newHashIndex2 = externalRef.indexOf('#', newHashIndex + 1);
			String orgNodeClassName = externalRef.substring(newHashIndex + 1, newHashIndex2);
			// References naming the DefaultOrgNode class are read as InternalOrgNode.
			if (orgNodeClassName.equals("com.velvedex.response.dblayer.DefaultOrgNode"))
				orgNodeClassName = "com.velvedex.response.dblayer.InternalOrgNode";
			int newHashIndex3 = externalRef.indexOf('#', newHashIndex2 + 1);
			String typeNumStr = externalRef.substring(newHashIndex2 + 1, newHashIndex3);
			int prefixIndex = 0;
			int newHashIndex4 = 0;
			String key;
			String name;
			// Without the marker, the key runs from the third to the fourth '#', and the name is
			// everything after that, so it may contain '#'. With "*REF*", the key runs from after
			// the last '*' to the last '#': "...#3#*REF*k#x#Name" gives key "k#x" and name "Name".
			if (externalRef.indexOf("*REF*") == -1) { // no *REF* marker
				newHashIndex4 = externalRef.indexOf('#', newHashIndex3 + 1);
				key = externalRef.substring(newHashIndex3 + 1, newHashIndex4);
				name = externalRef.substring(newHashIndex4 + 1);
			} else {
				prefixIndex = externalRef.lastIndexOf('*');
				newHashIndex4 = externalRef.lastIndexOf('#');
				key = externalRef.substring(prefixIndex + 1, newHashIndex4);
				name = externalRef.substring(newHashIndex4 + 1);
			}
			// A non-numeric type field throws NumberFormatException, which the catch block below
			// handles.
			int typeNum = Integer.parseInt(typeNumStr);
			// While an import or resolution is running, the stored type number is translated
			// through the importer's mapping before it is set.
			if (Importer.duringImport || Importer.duringResolution)
				typeNum = Importer.getTypeNumMapping(typeNum);

			setFromKey(key, typeNum, name, orgNodeClassName);
		} catch (Exception e) {
			// special case for actions: look the action up by name
			if (this instanceof ActionNodeIdentifier) {
				String orgNodeClassName = "com.velvedex.response.dblayer.ActionNode";
				int typeNum = ObjectRetriever.getTypeList().getType("Action").getTypeNum();
				String name = null;
				int prefixIndex = 0;
				boolean stillNullVal = false;
				ActionNode actionNode = null;
				// Each pass moves to the next '_' and tries the rest of the reference, minus its
				// last four characters, as an action name. For "x_my_act.xml" this tries "my_act"
				// and then "act". Once no '_' is left, indexOf gives -1 and the whole string minus
				// four characters is tried as the final attempt.
				do {
					prefixIndex = externalRef.indexOf("_", prefixIndex + 1);
					if (prefixIndex < 0)
						stillNullVal = true;
					name = externalRef.substring(prefixIndex + 1);
					name = name.substring(0, name.length() - 4); // drop the 4-character extension
					actionNode = ObjectRetriever.getTransientActionNodeRepository().getActionNode(name);
					prefixIndex = prefixIndex + 1;
				} while (actionNode == null && !stillNullVal);

				if (actionNode == null)
					throw new RespException(e.getMessage());

				// For a found action, the key becomes the action node's ant file name rather than
				// text from the reference.
				this.setFromKey(actionNode.getAntFileName(), typeNum, name, orgNodeClassName);
				return;
			} else
				throw new RespException(e.getMessage());
		}
	}

	/**
	 * Loads the class named before the first '#', which needs a public zero-argument constructor,
	 * and then parses the whole reference into the new instance.
	 */
	public static OrgNodeIdentifier getFromExternalReference(String externalRef) throws Exception {
		try {
			int newHashIndex = externalRef.indexOf('#');
			String OrgNodeIdentifierClassName = externalRef.substring(0, newHashIndex);
			Class OrgNodeIdentifierClass = null;
			try {
				OrgNodeIdentifierClass = Class.forName(OrgNodeIdentifierClassName);
			} catch (Exception e) {
				throw new RespException("Could not load OrgNode Identifier class: " + e.toString());
			}

			OrgNodeIdentifier orgNodeIdentifier = null;
			try {
				orgNodeIdentifier = (OrgNodeIdentifier) OrgNodeIdentifierClass.newInstance();
			} catch (java.lang.NoSuchMethodError noMethodError) {
				throw new RespException("Could not instantiate OrgNodeIdentifier of type: " + OrgNodeIdentifierClassName
						+ ".  Make sure it has a zero argument constructor. Actual exception: " + noMethodError.toString());
			} catch (Exception exc) {
				throw new RespException("Could not instantiate OrgNodeIdentifier of type "
						+ OrgNodeIdentifierClassName + " for reason: " + exc.toString());
			}
			orgNodeIdentifier.parseAndSetFromExternalReference(externalRef);
			return orgNodeIdentifier;
		} catch (Exception e) {
			// Any failure, including a class that cannot be loaded or instantiated, falls back to
			// the action identifier lookup, so the exception the caller sees comes from that call.
			return ActionNodeIdentifier.getFromExternalReference(externalRef);
		}
	}

	public String getExternalReference() {
		// The field order must stay in step with parseAndSetFromExternalReference, which reads the
		// parts back by position.
		return this.getClass().getName() + "#" + this.getOrgNodeClassName() + "#"
				+ this.getTypeNum() + "#" + this.getKey() + "#" + this.getName();
	}

	public int getNumLinks() {
		return numLinks;
	}

	public boolean canAddLinks() {
		return canAddLinks;
	}

	public String getTypeName() {
		// A placeholder replaces a null type name, and writeExternal stores this placeholder
		// because it writes through this getter.
		if (typeName == null)
			return "Not set by server";

		return typeName;
	}

	public int getTypeNum() {
		return this.typeNum;
	}

	public String getOrgNodeClassName() {
		return this.orgNodeClassName;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return this.name;
	}

	public String toString() {
		return this.getName();
	}

	public String getImageName() {
		return this.imageName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public Image getImage() {
		return ORBClient.getImage(this.getImageName(), true);
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public abstract OrgNode getOrgNode()
			throws java.lang.Exception;

	/**
	 * Equality needs the same concrete class, type number and key, and ignores the name. getKey()
	 * is dereferenced on the other object, so its key must be set.
	 */
	public boolean equals(Object other) {
		if (other != null)
			return this.getClass().equals(other.getClass())
					&& ((OrgNodeIdentifier) other).getTypeNum() == this.getTypeNum()
					&& ((OrgNodeIdentifier) other).getKey().equals(this.getKey());
		else
			return false;
	}

	public int hashCode() {
		// Uses only key and type number, which keeps it consistent with equals; the key must be
		// non-null.
		return this.getKey().hashCode() + typeNum;
	}

	public void save(SaveableObjectWriter writer) {
		writer.println(this.getExternalReference());
	}

	public void load(SaveableObjectReader reader) throws Exception {
		// If the reference cannot be parsed, the raw string is passed to
		// Importer.resolveAfterImport, so the load does not fail.
		String externalRef = reader.readLine();
		try {
			this.parseAndSetFromExternalReference(externalRef);
		} catch (Throwable t) {
			Debug.println("----------------Error while resolving oni: " + externalRef);
			Importer.resolveAfterImport(this, externalRef);
		}
	}

	/**
	 * Not supported; always returns null.
	 */
	public Object getField(Field field) throws Exception {
		return null;
	}

	/**
	 * Not supported; does nothing.
	 */
	public void setField(Field field, Object val) throws Exception {
	}

	/**
	 * Must write in exactly the order readExternal reads; reordering either method breaks streams
	 * written before the change.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(this.getNumLinks());
		out.writeObject(this.getTypeName());
		out.writeInt(this.getTypeNum());
		out.writeObject(this.getOrgNodeClassName());
		out.writeObject(this.getImageName());
		out.writeObject(this.getName());
		out.writeObject(this.getKey());
		out.writeBoolean(this.canAddLinks());
		out.writeBoolean(this.isHidden());
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.numLinks = in.readInt();
		this.typeName = (String) in.readObject();
		this.typeNum = in.readInt();
		this.orgNodeClassName = (String) in.readObject();
		this.imageName = (String) in.readObject();
		this.name = (String) in.readObject();
		this.key = (String) in.readObject();
		this.canAddLinks = in.readBoolean();

		this.isHidden = in.readBoolean();
	}

	public OrgNodeIdentifier getCopy() {
		Class class2Construct = this.getClass();
		OrgNodeIdentifier newObject = null;
		try {
			// Needs a zero-argument constructor on the runtime class; any failure becomes a
			// RespError.
			newObject = (OrgNodeIdentifier) class2Construct.newInstance();
		} catch (Exception e) {
			throw new RespError("Could not create copy of " + class2Construct.getName()
					+ ".  This could be because of a corrupted file.");
		}

		newObject.numLinks = this.numLinks;
		newObject.typeName = this.typeName;
		newObject.typeNum = this.typeNum;
		newObject.orgNodeClassName = this.orgNodeClassName;
		newObject.imageName = this.imageName;
		newObject.name = this.name;
		newObject.key = this.key;
		newObject.canAddLinks = this.canAddLinks;
		return newObject;
	}

	// GraphableIfc methods

	public Graphable getGraphableObject() {
		// Returns a new adapter wrapping this identifier on every call.
		return new OrgNodeIdentifierGraphAdapter(this);
	}

	public Object getVar(String name) throws Exception {
		// Matches "name" in any letter case; every other name yields Null.theNull, which fits the
		// single "Name" entry from enumerateVarNames.
		if (name.toUpperCase().equals("NAME"))
			return this.getName();
		else
			return Null.theNull;
	}

	public int getSQLType(String name) throws Exception {
		return Utils.getSQLType(this, name);
	}

	public Enumeration enumerateVarNames() throws Exception {
		return Utils.enumerateArray(new String[] { "Name" });
	}

	public boolean getCanAddLinks() {
		return canAddLinks;
	}

	public boolean getIsHidden() {
		return isHidden;
	}
}
