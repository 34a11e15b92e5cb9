/*
 * Holds an editable, saveable snapshot of an action node: name, description, action, expressions,
 * user parameters, attribute strings, and ordered lists of decision branches and exception
 * handlers that point on to further snapshots. A snapshot is built in one of three ways. It can
 * come from a live ActionNode, where a callbacks table decides whether view links and the branch
 * tree are walked. It can be a named copy of another snapshot. Or getCleanDeepCopyFrom can clone
 * the graph reachable through branches. Saving and loading go through a reader and writer by
 * reflection over a fixed list of fields, and setField rewrites one action name on the way in.
 * Equality and hashing use the identifier when present and the name otherwise, while transient
 * flags carry editor and copy state that is not among the saved fields.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.client.ActionNodeMementoUIFactory;
import com.velvedex.response.client.AttributeHolder;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableCustomizedFields;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.dblayer.ActionDecisionBranch;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.ExceptionHandlerDecisionBranch;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.UserParameters;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ActionNodeMemento extends OrgNodeMemento
	implements AttributeHolder, Saveable, SaveableCustomizedFields, DebugIfc
{
	static final long serialVersionUID = 7734844667682421285L;

	String actionNodeName;
	String description;
	/**
	 * The ActionNode and snapshot constructors overwrite this default, but the String constructor
	 * keeps it.
	 */
	String actionName = "DoNothing";
	String actionImageName;
	String initialVarMappingExpression;
	/**
	 * Listed among the saved fields, but getRoot and setRoot keep root status in the "isRoot"
	 * attribute, not here.
	 */
	boolean rootNode = false;
	/**
	 * Branches and handlers start as empty vectors, while attributes stays null until addAttribute
	 * first creates it.
	 */
	Vector branches = new Vector();
	Vector exceptionHandlers = new Vector();
	Vector attributes;
	/**
	 * Transient, so after deserialization it is null and getGraphableObject builds a new adapter.
	 */
	transient Graphable g;
	ActionNodeMemento rootNodeMemento = null;
	ActionNodeIdentifier actionNodeIdentifier = null;
	String antFileName = null;
	UserParameters userParameters;

	/**
	 * Plain transient state set and read by callers; nothing in this class acts on complete or
	 * marking.
	 */
	private transient boolean complete = false;
	private transient int marking;

	private transient boolean markedDuringCopy = false; // set while a deep copy visits this node
	/**
	 * The snapshot made from this one during getCleanDeepCopyFrom, read only when markedDuringCopy
	 * is true.
	 */
	private transient ActionNodeMemento clone;
	private transient boolean imported = false;
	private transient boolean unsavedModificationsMade = false;

	/**
	 * Keys for the callbacks table; each value is cast to Boolean, so any other type throws
	 * ClassCastException.
	 */
	public static final String GET_LINKS_OF_TYPE_VIEWLINK = "GetLinksOfTypeView";
	public static final String GET_WHOLE_TREE = "GetWholeTree";

	/**
	 * Filled by classForName on the first getSaveableFields call and reused afterwards.
	 */
	static Class actionNodeMementoClass;

	public ActionNodeMemento() throws Exception
	{
		this("Not named yet");
	}

	public ActionNodeMemento(ActionNode actionNode)
			throws Exception
	{
		this(actionNode, null);
	}

	public ActionNodeMemento(ActionNode actionNode, Hashtable callbacks)
			throws Exception
	{
		super();

		// Setup the callbacks convenience local variables (the point of this is to reduce the number of calls to hash table lookup)
		boolean getsManagerViemLinks = false;
		if (callbacks != null)
		{
			// View links are skipped unless the table holds Boolean.TRUE under this key.
			Boolean callback = (Boolean) callbacks.get(GET_LINKS_OF_TYPE_VIEWLINK);
			if (callback != null)
			{
				getsManagerViemLinks = callback.booleanValue();
			}
		}

		// The whole tree is copied by default here, unlike the snapshot constructor, where it
		// defaults to false.
		boolean getsWholeTree = true;
		if (callbacks != null)
		{
			Boolean callback = (Boolean) callbacks.get(GET_WHOLE_TREE);
			if (callback != null)
			{
				getsWholeTree = callback.booleanValue();
			}
		}


		// Registers this snapshot for the node before any branch snapshot is requested below.
		ActionNode.setMementoForActionNode(actionNode, this);

		// The cast gives the ActionNodeIdentifier overload, which stores into the field that
		// getOrgNodeIdentifier returns; a null identifier leaves it null.
		ActionNodeIdentifier ani = (ActionNodeIdentifier) actionNode.getTransientOrgNodeIdentifier();
		if (ani != null)
		{
			setOrgNodeIdentifier(ani);
		}

		typeIdentifier = new TypeIdentifier("Action");
		orgNodeClassName = "com.velvedex.response.dblayer.ActionNode";

		// Each node linked by type "View" is recorded by identifier with that type; one null
		// identifier aborts the whole construction with RespException.
		if (getsManagerViemLinks)
		{
			String linkType = "View";
			SizedEnumerationIfc detail = actionNode.enumerateLinksOfType(linkType, null);
			while (detail.hasMoreElements())
			{
				OrgNode child = (OrgNode) detail.nextElement();
				OrgNodeIdentifier oni = child.getOrgNodeIdentifier();

				if (oni == null)
				{
					throw new RespException("Received null link identifier.");
				}

				links.add(oni, linkType);
			}
		}

		setName(actionNode.getName());
		setDesc(actionNode.getDesc());
		setInitialVarMappingExpression(actionNode.getInitialVarMappingExpression());
		setActionName(actionNode.getActionName());
		setActionImageName(actionNode.getActionImageName());
		// Takes the value from getCopy instead of holding the node's own parameters object.
		UserParameters ups = actionNode.getUserParameters();

		if (ups != null)
			setUserParameters(ups.getCopy());
		else
		{
			setUserParameters(null);
		}

		// Each branch snapshot is built by the branch's getMemento with the same callbacks, so the
		// flags reach the whole tree; addBranch then makes this snapshot its parent.
		if (getsWholeTree)
		{
			if (actionNode.getNumBranches() > 0)
			{
				SizedEnumerationIfc detail = actionNode.enumerateBranches();
				while (detail.hasMoreElements())
				{
					ActionDecisionBranch actionDecisionBranch = (ActionDecisionBranch) detail.nextElement();
					ActionDecisionBranchMemento memento = (ActionDecisionBranchMemento) actionDecisionBranch.getMemento(callbacks);
					addBranch(memento);
				}
			}

			if (actionNode.getNumExceptionHandlers() > 0)
			{
				Enumeration detail = actionNode.enumerateExceptionHandlers();
				while (detail.hasMoreElements())
				{
					ExceptionHandlerDecisionBranch eh = (ExceptionHandlerDecisionBranch) detail.nextElement();
					ExceptionHandlerDecisionBranchMemento memento = (ExceptionHandlerDecisionBranchMemento) eh.getMemento(callbacks);
					addExceptionHandler(memento);
				}
			}
		}

		// Attributes are rebuilt from scratch, so a node without attributes leaves the vector
		// null.
		clearAttributes();
		{
			Enumeration detail = actionNode.enumerateAttributes();
			while (detail.hasMoreElements())
			{
				String a = (String) detail.nextElement();
				addAttribute(a);
			}
		}

		// Root status follows the "isRoot" attribute just copied; addAttribute ignores the
		// duplicate and removeAttribute ignores an absent value.
		if ((attributes != null) && (attributes.contains("isRoot")))
		{
			setRoot(true);
		}
		else
		{
			setRoot(false);
		}
	}

	public ActionNodeMemento(ActionNodeMemento memento) throws Exception
	{
		this(memento, null);
	}

	public ActionNodeMemento(ActionNodeMemento memento, Hashtable callbacks) throws Exception
	{
		super();

		// Setup the callbacks convenience local variables (the point of this is to reduce the number of calls to hash table lookup)
		boolean getsWholeTree = false;
		// With null callbacks, as from the one-argument constructor and shallowCopy, no branches
		// or handlers are copied.
		if (callbacks != null)
		{
			Boolean callback = (Boolean) callbacks.get(GET_WHOLE_TREE);
			if (callback != null)
			{
				getsWholeTree = callback.booleanValue();
			}
		}

		setTypeIdentifier(memento.getTypeIdentifier());
		orgNodeClassName = memento.getOrgNodeClassName();
		setOrgNodeIdentifier(memento.getOrgNodeIdentifier());
		// The copy is named "Copy of " plus the source name, so a null name gives "Copy of null".
		// The identifier only reaches the base field, so the copy has none and is saved as a new
		// node (pasting it opens the new-node editor).
		setName("Copy of " + memento.getName());
		setDesc(memento.getDesc());
		setInitialVarMappingExpression(memento.getInitialVarMappingExpression());
		setActionName(memento.getActionName());
		setActionImageName(memento.getActionImageName());
		UserParameters ups = memento.getUserParameters();

		if (ups != null)
			setUserParameters(ups.getCopy());
		else
		{
			setUserParameters(null);
		}


		// The branch targets are shared with the source, not cloned; only the branch objects are
		// new.
		if (getsWholeTree)
		{
			if (memento.getNumBranches() > 0)
			{
				Enumeration detail = memento.enumerateBranches();
				while (detail.hasMoreElements())
				{
					// Each element is a branch memento; the copy gets its own branch to the same
					// target, so the source's branches keep their parent.
					ActionDecisionBranchMemento branch = (ActionDecisionBranchMemento) detail.nextElement();
					ActionDecisionBranchMemento childMemento = new ActionDecisionBranchMemento(branch.getName());
					copyBranchInto(branch, childMemento);
					addBranch(childMemento);
				}
			}

			if (memento.getNumExceptionHandlers() > 0)
			{
				Enumeration detail = memento.enumerateExceptionHandlers();
				while (detail.hasMoreElements())
				{
					ExceptionHandlerDecisionBranchMemento eh = (ExceptionHandlerDecisionBranchMemento) detail.nextElement();
					ExceptionHandlerDecisionBranchMemento ehmemento = new ExceptionHandlerDecisionBranchMemento(eh.getName());
					copyBranchInto(eh, ehmemento);
					addExceptionHandler(ehmemento);
				}
			}
		}

		// Attributes are copied one by one into a fresh vector, so later changes to either
		// snapshot's attributes stay separate.
		clearAttributes();
		{
			Enumeration detail = memento.enumerateAttributes();
			while (detail.hasMoreElements())
			{
				String a = (String) detail.nextElement();
				addAttribute(a);
			}
		}

		if ((attributes != null) && (attributes.contains("isRoot")))
		{
			setRoot(true);
		}
		else
		{
			setRoot(false);
		}
	}

	public UserParameters getUserParameters()
	{
		return userParameters;
	}

	public void setUserParameters(UserParameters _userParameters)
	{
		this.userParameters = _userParameters;
	}

	public ActionNodeMemento(String name) throws Exception
	{
		typeIdentifier = new TypeIdentifier("Action");
		orgNodeClassName = "com.velvedex.response.dblayer.ActionNode";
		setName(name);
	}

	public void setComplete(boolean complete)
	{
		this.complete = complete;
	}

	public boolean isComplete()
	{
		return complete;
	}

	public void setMarking(int marking)
	{
		this.marking = marking;
	}

	public int getMarking()
	{
		return marking;
	}

	/**
	 * At most one copy of each name is kept, in order of first addition; the vector is created on
	 * first use.
	 */
	public void addAttribute(String attName)
	{
		if (attributes == null)
			attributes = new Vector();

		if (!attributes.contains(attName))
			attributes.addElement(attName);
	}

	/**
	 * Gives an empty enumeration rather than null when there are no attributes.
	 */
	public Enumeration enumerateAttributes()
	{
		if (attributes == null)
			return new Vector().elements();

		return attributes.elements();
	}

	public void removeAttribute(String attName)
	{
		if (attributes == null)
		{
			return;
		}

		attributes.removeElement(attName);
	}

	public void clearAttributes()
	{
		attributes = null;
	}

	public boolean hasAttribute(String attName)
	{
		boolean b;
		if (attributes == null)
		{
			b = false;
		}
		else
		{
			b = attributes.contains(attName);
		}

		return b;
	}

	/**
	 * All names must be present, so an empty array returns true; for {"isRoot","UpdateCapable"}
	 * both attributes are needed.
	 */
	public boolean hasAttributes(String[] attNames)
	{
		for (int i = 0; i < attNames.length; i++)
		{
			String attName = attNames[i];
			if (!hasAttribute(attName))
				return false;
		}

		return true;
	}

	/**
	 * At least one name must be present, so an empty array returns false.
	 */
	public boolean hasAnyAttributeIn(String[] attNames)
	{
		for (int i = 0; i < attNames.length; i++)
		{
			String attName = attNames[i];
			if (hasAttribute(attName))
				return true;
		}

		return false;
	}

	/**
	 * Only calls whose argument has static type ActionNodeIdentifier reach this overload, and
	 * getOrgNodeIdentifier reads this field alone.
	 */
	public void setOrgNodeIdentifier(ActionNodeIdentifier ani)
	{
		actionNodeIdentifier = ani;
	}

	public OrgNodeIdentifier getOrgNodeIdentifier()
	{
		return actionNodeIdentifier;
	}

	public void setAntFileName(String antFileName)
	{
		this.antFileName = antFileName;
	}

	public String getAntFileName()
	{
		return antFileName;
	}

	public void setName(String n)
	{
		actionNodeName = n;
	}

	public String getName()
	{
		return actionNodeName;
	}

	/**
	 * Shows the node name, which may be null.
	 */
	public String toString()
	{
		return getName();
	}

	public void setDesc(String d)
	{
		description = d;
	}

	public String getDesc()
	{
		return description;
	}

	public void setActionName(String an)
	{
		actionName = an;
	}

	public String getActionName()
	{
		return actionName;
	}

	public void setActionImageName(String ain)
	{
		actionImageName = ain;
	}

	public String getActionImageName()
	{
		return actionImageName;
	}

	public void setInitialVarMappingExpression(String ie)
	{
		initialVarMappingExpression = ie;
	}

	public String getInitialVarMappingExpression()
	{
		return initialVarMappingExpression;
	}

	/**
	 * Sets the parent before appending, and does not check for duplicates, so the same branch
	 * added twice appears twice.
	 */
	public void addBranch(ActionDecisionBranchMemento branch)
	{
		if (branches == null)
			branches = new Vector();

		branch.setParentActionNodeMemento(this);
		branches.addElement(branch);
	}

	public void removeBranch(ActionDecisionBranchMemento branch)
	{
		branches.removeElement(branch);
	}

	/**
	 * Returns null, not an empty enumeration, when the vector is null, so the constructors check
	 * getNumBranches first.
	 */
	public Enumeration enumerateBranches()
	{
		if (branches != null)
			return branches.elements();

		return null;
	}

	public int getNumBranches()
	{
		if (branches != null)
			return branches.size();

		return 0;
	}

	/**
	 * Swaps a branch with its predecessor: with [A,B,C], moving index 2 removes C and inserts it
	 * at 1, giving [A,C,B]; branchNo must be a valid index.
	 */
	public void moveBranchAheadInOrder(int branchNo)
	{
		if (branches != null)
		{
			if (branchNo == 0)
				return; // can't move it ahead if it is already 0th

			ActionDecisionBranchMemento ab = (ActionDecisionBranchMemento) branches.elementAt(branchNo);
			branches.removeElementAt(branchNo);
			branches.insertElementAt(ab, branchNo - 1);
		}
	}

	/**
	 * Swaps a branch with its successor: with [A,B,C], moving index 0 gives [B,A,C], and index 2,
	 * the last, returns unchanged.
	 */
	public void moveBranchBackInOrder(int branchNo)
	{
		if (branches != null)
		{
			if (branches.size() == branchNo + 1)
				return; // can't move it back if it is already at the end of the array


			ActionDecisionBranchMemento ab = (ActionDecisionBranchMemento) branches.elementAt(branchNo);
			branches.removeElementAt(branchNo);
			branches.insertElementAt(ab, branchNo + 1);
		}
	}

	public void clearBranches()
	{
		branches.removeAllElements();
	}

	/**
	 * Same rules as addBranch: the parent is set first and duplicates are not checked.
	 */
	public void addExceptionHandler(ExceptionHandlerDecisionBranchMemento exceptionHandler)
	{
		if (exceptionHandlers == null)
			exceptionHandlers = new Vector();

		exceptionHandler.setParentActionNodeMemento(this);
		exceptionHandlers.addElement(exceptionHandler);
	}

	public void removeExceptionHandler(ExceptionHandlerDecisionBranchMemento exceptionHandler)
	{
		exceptionHandlers.removeElement(exceptionHandler);
	}

	public Enumeration enumerateExceptionHandlers()
	{
		if (exceptionHandlers != null)
			return exceptionHandlers.elements();

		return null;
	}

	public int getNumExceptionHandlers()
	{
		if (exceptionHandlers != null)
			return exceptionHandlers.size();

		return 0;
	}

	/**
	 * Same swap as moveBranchAheadInOrder, applied to the handler list.
	 */
	public void moveExceptionHandlerAheadInOrder(int ehNo)
	{
		if (exceptionHandlers != null)
		{
			if (ehNo == 0)
				return; // can't move it ahead if it is already 0th

			ExceptionHandlerDecisionBranchMemento eh = (ExceptionHandlerDecisionBranchMemento)
					exceptionHandlers.elementAt(ehNo);
			exceptionHandlers.removeElementAt(ehNo);
			exceptionHandlers.insertElementAt(eh, ehNo - 1);
		}
	}

	/**
	 * Same swap as moveBranchBackInOrder; the last index is left in place.
	 */
	public void moveExceptionHandlerBackInOrder(int ehNo)
	{
		if (exceptionHandlers != null)
		{
			if (exceptionHandlers.size() == ehNo + 1)
				return; // can't move it back if it is already at the end of the array


			ExceptionHandlerDecisionBranchMemento eh = (ExceptionHandlerDecisionBranchMemento)
					exceptionHandlers.elementAt(ehNo);
			exceptionHandlers.removeElementAt(ehNo);
			exceptionHandlers.insertElementAt(eh, ehNo + 1);
		}
	}

	public void clearExceptionHandlers()
	{
		exceptionHandlers.removeAllElements();
	}

	/**
	 * Get an object that knows how to make editors for this component.
	 */
	public UIFactory getUIFactory()
			throws Exception
	{
		return new ActionNodeMementoUIFactory(this);
	}

	/**
	 * Falls back to "Error.gif" when no image name is set.
	 */
	public String getImageName()
	{
		String a = getActionImageName();
		return (a == null) ? "Error.gif" : a;
	}

	public void setRootNodeMemento(ActionNodeMemento rnm)
	{
		rootNodeMemento = rnm;
	}

	/**
	 * Returns whatever setRootNodeMemento stored, or null.
	 */
	public ActionNodeMemento getRootNodeMemento()
	{
		ActionNodeMemento amContainingRootNode = null;
		if (rootNodeMemento != null)
		{
			amContainingRootNode = rootNodeMemento;
			return amContainingRootNode;
		}

		return amContainingRootNode;
	}

	/**
	 * Root status is stored only as the "isRoot" attribute.
	 */
	public void setRoot(boolean b)
	{
		if (b)
			addAttribute("isRoot");
		else
			removeAttribute("isRoot");
	}

	public boolean getRoot()
	{
		if (attributes == null) return false;

		if (attributes.contains("isRoot")) return true;

		return false;
	}

	/**
	 * Update capability is likewise stored only as the "UpdateCapable" attribute.
	 */
	public void setUpdateCapable(boolean b)
	{
		if (b)
			addAttribute("UpdateCapable");
		else
			removeAttribute("UpdateCapable");
	}

	public boolean getUpdateCapable()
	{
		if (attributes == null) return false;

		if (attributes.contains("UpdateCapable")) return true;

		return false;
	}

	/**
	 * Passes the runtime class, so the writer works from the class of the actual object.
	 */
	public void save(SaveableObjectWriter saveableObjectWriter)
			throws Exception
	{
		saveableObjectWriter.saveFields(this, getClass());
	};

	/**
	 * Only these nine fields are listed; actionImageName, antFileName, actionNodeIdentifier,
	 * rootNodeMemento and the transient flags are not among them.
	 */
	public Field[] getSaveableFields()
			throws NoSuchFieldException
	{
		// The fields that are saved and loaded, looked up by name
		Field[] fields = new Field[9];
		Class c = (actionNodeMementoClass == null) ?
				(actionNodeMementoClass = classForName("com.velvedex.response.memento.ActionNodeMemento")) :
				actionNodeMementoClass;

		fields[0] = c.getDeclaredField("actionNodeName");
		fields[1] = c.getDeclaredField("description");
		fields[2] = c.getDeclaredField("actionName");
		fields[3] = c.getDeclaredField("initialVarMappingExpression");
		fields[4] = c.getDeclaredField("rootNode");
		fields[5] = c.getDeclaredField("branches");
		fields[6] = c.getDeclaredField("exceptionHandlers");
		fields[7] = c.getDeclaredField("attributes");
		fields[8] = c.getDeclaredField("userParameters");

		return fields;
	}

	/**
	 * The type identifier and links are not among the listed fields, so both are reset before the
	 * reader fills the listed fields.
	 */
	public void load(SaveableObjectReader saveableObjectReader) throws Exception
	{
		setTypeIdentifier(new TypeIdentifier("Action")); // the type identifier is not among the saved fields
		links = new BagSetMemento(); // Just recreate it.
		saveableObjectReader.loadFields(this, getClass());
	}

	public void addLinkIdentifier(OrgNodeIdentifier oni)
			throws Exception
	{
		links.add(oni);
	}

	public void addLinkIdentifier(OrgNodeIdentifier oni, String type)
			throws Exception
	{
		links.add(oni, type);
	}

	public Object getField(Field field)
			throws Exception
	{
		return field.get(this);
	}

	/**
	 * Rewrites a loaded actionName of "LookupByName" to "LookupByKey"; every other field and value
	 * is set unchanged, and field.set throws if the value's type does not fit.
	 */
	public void setField(Field field, Object object)
			throws Exception
	{
		if ((field.getName().equals("actionName")) && (object.equals("LookupByName")))
		{
			object = "LookupByKey";
		}

		field.set(this, object);
	}

	/**
	 * Compute a hash code for the object.
	 * The hashing algorithm is specified as follows:-
	 * <ol>
	 * <li>
	 * If the orgNodeIdentifier is non-null, just return the <code>uniqueNumber</code> from that
	 * </li>
	 * <li>
	 * Else
	 * <ol>
	 * <li>If the name is non-null, return its hashcode</li>
	 * <li> Else return 0</li>
	 * </ol>
	 * </li>
	 * </ol>
	 */
	public int hashCode()
	{
		// Examples: with an identifier the unique number is returned; with none and name "Start",
		// "Start".hashCode(); with neither, 0.
		ActionNodeIdentifier ani = (ActionNodeIdentifier) getOrgNodeIdentifier();
		if (ani != null)
		{
			return ani.getUniqueNumber();
		}
		else
		{
			String name = getName();
			if (name != null)
			{
				return name.hashCode();
			}
			else
			{
				return 0;
			}
		}
	}

	/**
	 * Check for the equality of an object to this object.
	 * The algorithm to check for equality is specified as a heirarchy:-
	 * <ol>
	 * <li>
	 * If the other is not an ActionNodeMemento return false.
	 * </li>
	 * <li>
	 * If this object has an actionNodeIdentifier and the other one
	 * doesn't, return false. Similarly, if this one doesn't but
	 * the other one does, return false.
	 * </li>
	 * <li>
	 * If neither has an orgNodeIdentifier do the following:-
	 * <ol>
	 * <li>
	 * Get this name.
	 * </li>
	 * <li>
	 * Get that name.
	 * </li>
	 * <li>
	 * If this name is non-null use its equality method. i.e. return this.name.equals(that.name).
	 * </li>
	 * <li>
	 * Else return (that.name == null)
	 * </li>
	 * </ol>
	 * </li>
	 * <li>
	 * Else return this.actionNodeIdentifier.equals(that.actionNodeIdentifier)
	 * </li>
	 * </ol>
	 */
	public boolean equals(Object object)
	{
		// A snapshot with an identifier never equals one without, even when both names match.
		if (!(object instanceof ActionNodeMemento))
		{
			return false;
		}
		else
		{
			OrgNodeIdentifier thisAni = getOrgNodeIdentifier();
			ActionNodeMemento actionNodeMemento = (ActionNodeMemento) object;
			OrgNodeIdentifier thatAni = actionNodeMemento.getOrgNodeIdentifier();
			if (thisAni == null)
			{
				if (thatAni == null)
				{
					String thisName = getName();
					String thatName = actionNodeMemento.getName();
					if (thisName == null)
					{
						return (thatName == null);
					}
					else
					{
						return (thatName != null) && (thisName.equals(thatName));
					}
				}
				else
				{
					return false;
				}
			}
			else
			{
				if (thatAni == null)
				{
					return false;
				}
				else
				{
					return thisAni.equals(thatAni);
				}
			}
		}
	}

	/**
	 * The adapter is created once and reused until the transient field is lost.
	 */
	public Graphable getGraphableObject()
	{
		if (g == null)
		{
			g = new ActionNodeMementoGraphAdapter(this);
		}

		return g;
	}

	public void markAsImported()
	{
		// this simply defines that this object has been imported into this workspace
		imported = true;
	}

	public void setImported(boolean b)
	{
		imported = b;
	}

	public boolean getIsFromImport()
	{
		return imported;
	}

	public void setUnsavedModificationsMade(boolean b)
	{
		unsavedModificationsMade = b;
	}

	public boolean getUnsavedModificationsMade()
	{
		return unsavedModificationsMade;
	}

	/**
	 * The result is named "Copy of " plus this name, and has no branches or handlers, because the
	 * callbacks are null.
	 */
	public OrgNodeMemento shallowCopy()
			throws Exception
	{
		return new ActionNodeMemento(this);
	}

	/**
	 * Starts from the same copy as shallowCopy, then restores the original name and the Ant file
	 * name; branches and handlers are still not copied.
	 */
	public ActionNodeMemento getCleanShallowCopy()
			throws Exception
	{
		ActionNodeMemento actionNodeMemento = new ActionNodeMemento(this);
		actionNodeMemento.setName(getName());
		actionNodeMemento.setAntFileName(getAntFileName());
		return actionNodeMemento;
	}

	/**
	 * Copies a branch's target, flags, expressions and Ant file name into a new branch of the same
	 * kind (an exception handler ignores the mapping expression).
	 */
	private static void copyBranchInto(ActionDecisionBranchMemento from, ActionDecisionBranchMemento to)
	{
		// The target is shared here; getCleanDeepCopyFrom replaces it with the cloned target
		// afterwards.
		to.setNextActionNodeMemento(from.getNextActionNodeMemento());
		to.setActive(from.isActive());
		to.setAlwaysExecute(from.isAlwaysExecute());
		to.setSpecialExecutable(from.isSpecialExecutable());
		to.setTestExpression(from.getTestExpression());
		to.setMappingExpression(from.getMappingExpression());
		to.setAntFileName(from.getAntFileName());
	}

	public void getCleanDeepCopyFrom(ActionNodeMemento actionNodeMemento)
			throws Exception
	{
		// Deep copy: every node reached through a branch or exception handler is
		// cloned once; nodes already visited are marked and reuse their clone.

		setTypeIdentifier(actionNodeMemento.getTypeIdentifier());
		// Unlike the snapshot constructor, this keeps the source's identifier by assigning the
		// field directly, and keeps the name unchanged.
		orgNodeClassName = actionNodeMemento.getOrgNodeClassName();
		actionNodeIdentifier = (ActionNodeIdentifier) actionNodeMemento.getOrgNodeIdentifier();
		setName(actionNodeMemento.getName());

		setDesc(actionNodeMemento.getDesc());
		setInitialVarMappingExpression(actionNodeMemento.getInitialVarMappingExpression());
		setActionName(actionNodeMemento.getActionName());
		setActionImageName(actionNodeMemento.getActionImageName());
		UserParameters ups = actionNodeMemento.getUserParameters();

		if (ups != null)
			setUserParameters(ups.getCopy());
		else
		{
			setUserParameters(null);
		}


		Object actionNodeMementoObj = null;

		// Branches with a null entry or a null target are skipped, so the copy may have fewer
		// branches than the source.
		if (actionNodeMemento.getNumBranches() > 0)
		{
			Enumeration e = actionNodeMemento.enumerateBranches();
			while (e.hasMoreElements())
			{
				Object obj = e.nextElement();
				if (obj == null) continue;

				ActionDecisionBranchMemento decisionBranchMemento = (ActionDecisionBranchMemento) obj;

				ActionNodeMemento nextActionNodeMemento = decisionBranchMemento.getNextActionNodeMemento();
				if (nextActionNodeMemento == null)
				{
					continue;
				}

				ActionNodeMemento actionNodeToCopy;

				// A node already reached during this copy reuses its clone, so two branches to one
				// target point to one copied node.
				if (nextActionNodeMemento.getMarkedDuringCopy())
				{
					actionNodeToCopy = nextActionNodeMemento.getClone();
				}
				else
				{
					// The source is marked and given its clone before recursing, so a path that
					// comes back to it finds the clone. For example, with B→C→B, B is marked and
					// the copy of C links to B's clone. Marks are not cleared here, so a later
					// copy reuses these clones unless setMarkedDuringCopy(false) is called first.
					actionNodeToCopy = new ActionNodeMemento();
					nextActionNodeMemento.setMarkedDuringCopy(true);
					nextActionNodeMemento.setClone(actionNodeToCopy);
					actionNodeToCopy.getCleanDeepCopyFrom(nextActionNodeMemento);
				}


				// The copy gets its own branch to the copied target, so the source node's branch
				// objects keep their target and parent.
				ActionDecisionBranchMemento branchCopy = new ActionDecisionBranchMemento(decisionBranchMemento.getName());
				copyBranchInto(decisionBranchMemento, branchCopy);
				branchCopy.setNextActionNodeMemento(actionNodeToCopy);

				addBranch(branchCopy);
			}
		}

		Object exHandlerMemento = null;

		if (actionNodeMemento.getNumExceptionHandlers() > 0)
		{
			Enumeration ee = actionNodeMemento.enumerateExceptionHandlers();
			while (ee.hasMoreElements())
			{
				Object obj = ee.nextElement();
				if (obj == null) continue;

				ExceptionHandlerDecisionBranchMemento ehMemento = (ExceptionHandlerDecisionBranchMemento) obj;

				ActionNodeMemento nextActionNodeMemento = ehMemento.getNextActionNodeMemento();
				if (nextActionNodeMemento == null)
				{
					continue;
				}

				ActionNodeMemento actionNodeToCopy;

				// Exception handler targets share the same marks and clones as branch targets, so
				// a node reached both ways is copied once.
				if (nextActionNodeMemento.getMarkedDuringCopy())
				{
					actionNodeToCopy = nextActionNodeMemento.getClone();
				}
				else
				{
					actionNodeToCopy = new ActionNodeMemento();

					nextActionNodeMemento.setMarkedDuringCopy(true);
					nextActionNodeMemento.setClone(actionNodeToCopy);
					actionNodeToCopy.getCleanDeepCopyFrom(nextActionNodeMemento);
				}

				ExceptionHandlerDecisionBranchMemento ehCopy = new ExceptionHandlerDecisionBranchMemento(ehMemento.getName());
				copyBranchInto(ehMemento, ehCopy);
				ehCopy.setNextActionNodeMemento(actionNodeToCopy);

				addExceptionHandler(ehCopy);
			}
		}

		// Attributes, including "isRoot", are copied from the source after all branches and
		// handlers.
		clearAttributes();
		{
			Enumeration ee = actionNodeMemento.enumerateAttributes();
			while (ee.hasMoreElements())
			{
				String attr = (String) ee.nextElement();
				addAttribute(attr);
			}
		}

		if ((attributes != null) && (attributes.contains("isRoot")))
		{
			setRoot(true);
		}
		else
		{
			setRoot(false);
		}

		// The Ant file name is copied too, which the snapshot constructor does not do.
		setAntFileName(actionNodeMemento.getAntFileName());
	}

	public boolean getMarkedDuringCopy()
	{
		return markedDuringCopy;
	}

	public ActionNodeMemento getClone()
	{
		return clone;
	}

	public void setMarkedDuringCopy(boolean b)
	{
		markedDuringCopy = b;
	}

	public void setClone(ActionNodeMemento obj)
	{
		clone = obj;
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so getSaveableFields
	 * needs to declare only NoSuchFieldException.
	 */
	static Class classForName(String arg) {
		try {
			return Class.forName(arg);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
