/*
 * Holds the transferable data of a type definition: its name, image, summary, class names for the
 * objects it creates, permissions and an optional customization memento. One constructor copies
 * all of this from a Type, and the other sets placeholder defaults. While the modified flag is
 * set, each setName call remembers the previous name so getTypeWasRenamedDuringEdit can report a
 * rename. instantiateOrgNodeMemento uses the stored class names to build a new object memento for
 * this type, and it is allowed only once canWrite, which starts false, has been set.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.NamedImaged;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.TypeMementoUIFactory;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.NoPermissionException;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.dblayer.Permissions;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.TypeCustomization;

import java.awt.Image;

/**
 * A memento is just the data portion of an elements instantiation, 
 * thereby placing as little inertia as possible on the comms channel.
 * See Type for the corresponding elements definition.
 */

public class TypeMemento implements Memento, NamedImaged {
	protected String typeName;
	protected String imageName;
	protected String createOrgNodeClassName;
	protected String createMementoClassName;
	protected String typeSummaryClassName;
	protected TypeSummaryMemento summaryMemento;
	protected String[] orgNodeClassNames;

	protected TypeIdentifier typeIdentifier;

	protected boolean modified = false;

	Memento typeCustomizationMemento;

	protected Permissions permissions;
	protected boolean canWrite;

	protected static final String OLD_NAME_IN_BLANK_STATE = "";
	protected String oldName = OLD_NAME_IN_BLANK_STATE;

	public TypeMemento(Type t, boolean isCreationRequest)
		throws Exception
	{
		// Runs the defaults first; modified is still false here, so the setName below leaves
		// oldName blank.
		this();
		permissions = t.getPermissions().getCopy();

		this.setName(t.getName());
		this.setTypeSummaryClassName(t.getTypeSummaryClassName());
		// The summary memento is fetched only for a creation request; otherwise it stays null from
		// the no-arg constructor.
		if(isCreationRequest) {
			this.setTypeSummaryMemento((TypeSummaryMemento)t.getTypeSummary().getMemento());
		}
		this.setImageName(t.getImageName());

		clearOrgNodeClassNames();
		setOrgNodeClassNames(Utils.enumToStringArray(t.enumerateOrgNodeClassNames()));

		createMementoClassName = t.getCreateMementoClassName();
		this.setCreateOrgNodeClassName(t.getCreateOrgNodeClassName());
	
		typeIdentifier = t.getTypeIdentifier();
		this.setModified(false);

		// The customization is optional; only when the Type has one is its memento attached, which
		// also links it back to this memento.
		Mementoable tc = t.getTypeCustomization();
		if(tc != null) {
			Memento m = tc.getMemento();
			setTypeCustomizationMemento(m);
		}
	}

	public TypeMemento()
		throws Exception
	{
		this.setName("noname");
		this.setTypeSummaryClassName("com.velvedex.response.dblayer.TypeSummary");
		this.setTypeSummaryMemento(null);
		this.setImageName("pinkorb.gif");
	}

	public Permissions getPermissions()
	{
		return permissions;
	}

	public void setPermissions(Permissions permissions)
	{
		this.permissions = permissions;
	}

	public boolean canWrite()
	{
		return canWrite;
	}

	public void setCanWrite(boolean canWrite)
	{
		this.canWrite = canWrite;
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	public TypeIdentifier getTypeIdentifier()
	{
		return typeIdentifier;
	}

	public void setOrgNodeClassNames(String[] orgNodeClassNames)
	{
		this.orgNodeClassNames = orgNodeClassNames;
	}

	public String[] getOrgNodeClassNames()
	{
		return orgNodeClassNames;
	}

	public void clearOrgNodeClassNames()
	{
		orgNodeClassNames = null;
	}

	public void setCreateOrgNodeClassName(String createOrgNodeClassName)
	{
		this.createOrgNodeClassName = createOrgNodeClassName;
	}

	public String getCreateOrgNodeClassName()
	{
		return createOrgNodeClassName;
	}

	public String getCreateMementoClassName()
	{
		return createMementoClassName;
	}

	public void setTypeSummaryClassName(String typeSummaryClassName)
		throws Exception
	{
		this.typeSummaryClassName = typeSummaryClassName;
	}

	public String getTypeSummaryClassName()
	{
		return typeSummaryClassName;
	}

	private void setTypeSummaryMemento(TypeSummaryMemento typeSummaryMemento)
		throws Exception
	{
		this.summaryMemento = typeSummaryMemento;
	}

	public TypeSummaryMemento getTypeSummaryMemento()
		throws Exception
	{
		return summaryMemento;
	}

	public String getName()
	{
		return typeName;
	}

	public void setImageName(String imageName)
	{
		this.imageName = imageName;
	}

	public String getImageName()
	{
		return imageName;
	}

	/**
	 * Loaded through ORBClient on first use and then reused, so changing imageName afterwards does
	 * not change the returned image.
	 */
	transient Image image;

	public Image getImage()
	{
		if(image == null)
			image = ORBClient.getImage(getImageName());
		return image;
	}

	public void setName(String name)
	{
		// The previous name is saved only while modified is true; for example, renaming "A" to "B"
		// and then to "C" in one edit leaves oldName "B".
		if(modified == true) {
			oldName = typeName; // when we rename we should set the old name
		}
		this.typeName = name;
	}

	public String getOldName()
	{
		return oldName;
	}

	private boolean getOldNameWasAnActualName()
	{
		if(oldName == null || oldName.equals(OLD_NAME_IN_BLANK_STATE)) {
			return false;
		}
		else {
			return true;
		}
	}

	public boolean getTypeWasRenamedDuringEdit()
	{
		// Example: modified true, oldName "Alarm" and typeName "Alert" give true; a blank or null
		// oldName, or an unchanged name, gives false.
		if(modified == true &&
			oldName != null &&
			getOldNameWasAnActualName() &&
			oldName.equals(typeName) == false) {
			// if we are in edit mode but the oldname is null or blank, ignore.
			return true;
		}
		else {
			return false;
		}
	}

	public String toString()
	{
		return getName();
	}

	public Memento getTypeCustomizationMemento(String type)
		throws Exception
	{
		// The type argument is ignored.
		return getTypeCustomizationMemento();
	}

	public Memento getTypeCustomizationMemento()
		throws RespException
	{
		return typeCustomizationMemento;
	}

	/**
	* The 'type' parameter is ignored.
	*/
	public void setTypeCustomizationMemento(String type, Memento mtl)
		throws Exception
	{
		setTypeCustomizationMemento(mtl);
	}

	public void setTypeCustomizationMemento(Memento mtl)
		throws Exception
	{
		typeCustomizationMemento = mtl;
		// The memento must be a TypeCustomization or this cast throws ClassCastException; the
		// customization is given a back reference to this TypeMemento.
		TypeCustomization tc = (TypeCustomization)typeCustomizationMemento;
		tc.setTypeMemento(this);
	}

	public OrgNodeMemento instantiateOrgNodeMemento()
		throws Exception
	{
		// canWrite defaults to false and neither constructor sets it, so callers must call
		// setCanWrite(true) first.
		if(canWrite() == false) {
			throw new NoPermissionException("You do not have permission to create a new object of type " + getName());
		}
		Object newValue;
		Class newOrgNodeMementoClass;

		try {
			// The memento class is loaded by name and built with its no-arg constructor; load and
			// construction failures are both rethrown as RespException carrying the cause's text.
			newOrgNodeMementoClass = Class.forName(createMementoClassName);
		}
		catch(Exception e) {
			throw new RespException("Could not load class: "+e.toString());
		}

		// The result must be an OrgNodeMemento; its type identifier and org-node class name are
		// set before initialize(this) is handed this TypeMemento.
		try {
			newValue = newOrgNodeMementoClass.newInstance();
		}
		catch(Exception e) {
			throw new RespException("Could not instantiate new value: "+e.toString());
		}
		((OrgNodeMemento)newValue).setTypeIdentifier(getTypeIdentifier());
		((OrgNodeMemento)newValue).setOrgNodeClassName(getCreateOrgNodeClassName());

		((OrgNodeMemento)newValue).initialize(this);

		return ((OrgNodeMemento)newValue);
	}

	/**
	 * Visibility is read straight from permissions: the type is hidden unless all are executable.
	 * permissions is set only by the Type constructor or setPermissions, so this method and
	 * setHidden need one of those to have run first.
	 */
	public boolean isHidden()
	{
		// The type is shown only when all of these are executable
		if(permissions.isAllExecutable() == true) {
			return false;
		}
		else {
			return true;
		}
	}

	public void setHidden(boolean hidden) 
	{
		// Hiding clears allExecutable and showing sets it, changing the stored Permissions object
		// in place; after setPermissions, that is the caller's object.
		if(hidden == true) {
			permissions.setAllExecutable(false);
		}
		else {
			permissions.setAllExecutable(true);
		}
	}

	public UIFactory getUIFactory()
		throws Exception
	{
		return new TypeMementoUIFactory(this);
	}
}
