/*
 * Abstract base for graph nodes that carry a type, a string key, permissions and typed links to
 * other nodes, while subclasses supply link storage and memento conversion. Link enumerations feed
 * several derived views: the schedule in getTimeRange, operator action trees, diffs, and the
 * getVar/setVar interface, whose inner classes read links of a type or add and remove them. save
 * and load walk the class chain up to OrgNode and hand each class to the writer or reader, OrgNode
 * first. Equality and hash come from class name and key, so changing a key changes the node's
 * identity in hashed collections.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.editor.HTMLUIFactory;
import com.velvedex.common.editor.HTMLUIable;
import com.velvedex.common.editor.Iconable;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.graph.GraphableIfc;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Named;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.LinkHolder;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.Typeable;
import com.velvedex.response.common.Util;
import com.velvedex.response.common.VarGettableEnumeration;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.OrgNodeMemento;
import com.velvedex.response.servlet.BasicHTMLUIFactory;
import com.velvedex.response.timerange.CompositeTimeRange;
import com.velvedex.response.timerange.Schedulable;
import com.velvedex.response.timerange.TimeRange;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public abstract class OrgNode implements Mementoable, Typeable,
	VarGetSettable,
	Named,
	Saveable, DebugIfc,
	Schedulable,
	HTMLUIable, Iconable, Serializable, GraphableIfc {

  static final long serialVersionUID = -9122000590564930446L;

  /**
   * Assigned once through setType; getType returns null while it is unset, but getTypeNum
   * dereferences it directly.
   */
  protected TypeIdentifier typeIdentifier;
  /**
   * Starts as UNNAMED; setVar on either KEY or NAME rewrites it, and equals/hashCode depend on it.
   */
  public String key;

  /**
   * Transient, so it is not restored by Java serialization and stays null after deserialization
   * unless set again; isHidden then treats the node as hidden.
   */
  protected transient Permissions permissions;


  /**
   * Created on the first getVar("LINKS") and reused; being transient, it is rebuilt lazily after
   * deserialization.
   */
  private transient LinkManipulatorGetter linkManipulatorGetter;

  /**
   * Placeholder key each node receives in the constructor until setKey or setVar replaces it.
   */
  protected final static String UNNAMED = "$$$Unnamed New OrgNode$$$";
  /**
   * Filled on the first getGraphableObject call and reused afterwards.
   */
  private Graphable graphableObject;

  public OrgNode () {
	setKey(UNNAMED);
	permissions = new Permissions();
  }

  public boolean isInternalStored() {
	return false;
  }

  /**
   * With no Schedule links the result is null; with one it is that TimeRange; with several it is a
   * CompositeTimeRange holding each, pointed back at this node. For example three Schedule links
   * give a composite of three ranges. Any exception, including a failed cast inside the loop, is
   * logged and yields null.
   */
  public TimeRange getTimeRange() {
	SizedEnumerationIfc schedules;
	TimeRange trsched = null;

	try {
	  schedules = enumerateLinksOfType("Schedule", null);
	  if (schedules.size() == 0)
		return null;

	  try {
		// A first element that is not a TimeRange is only logged; trsched stays null and, if more
		// links follow, that null is what gets added to the composite.
		trsched = (TimeRange)schedules.nextElement();
	  } catch (ClassCastException cce) {
		Debug.log(getName() + " was linked to an object of Type Schedule " +
			"which was not really a schedule.");
	  }

	  if (schedules.hasMoreElements()) {
		CompositeTimeRange trComp = new CompositeTimeRange();
		trComp.addTimeRange(trsched);

		while (schedules.hasMoreElements())
		  trComp.addTimeRange((TimeRange)schedules.nextElement());

		trsched = trComp;
		trComp.setSchedulableObject(this);
	  }
	} catch (Exception e) {
	  Debug.printStackTrace(e);
	  trsched = null;
	}
	return trsched;
  }
  /**
   * For class C extends B extends OrgNode the stack receives C, B, OrgNode; popping hands OrgNode,
   * then B, then C to the writer, so superclass fields are written first. Object is never pushed.
   */
  public void save(SaveableObjectWriter sow) throws Exception {
	boolean done = false;

	Stack<Class> classes = new Stack<Class>();

	Class superClass;
	Class clazz = getClass();
	// collect the class hierarchy down to OrgNode, most derived first
	while (!done) {
	  classes.push(clazz);
	  if ( (superClass = clazz.getSuperclass()) == null) {
		done = true;
	  } else if (superClass.equals( (orgNodeClass == null) ?
									orgNodeClass =
									classForName(
		"com.velvedex.response.dblayer.OrgNode") :
									orgNodeClass)) {
		classes.push(superClass);
		done = true;
	  } else {
		clazz = superClass;
	  }
  }

  while (!classes.empty())
	sow.saveFields(this, classes.pop());
}

/**
 * Must walk the hierarchy exactly as save does so the reader consumes fields in the same class
 * order they were written.
 */
public void load(SaveableObjectReader sor) throws Exception {
  boolean done = false;

  Stack<Class> classes = new Stack<Class>();

  Class superClass;
  Class clazz = getClass();
  // collect the class hierarchy down to OrgNode, most derived first
  while (!done) {
	classes.push(clazz);
	if ( (superClass = clazz.getSuperclass()) == null) {
	  done = true;
	} else if (superClass.equals( (orgNodeClass == null) ?
								  orgNodeClass =
								  classForName(
		"com.velvedex.response.dblayer.OrgNode") :
								  orgNodeClass)) {
	  classes.push(superClass);
	  done = true;
	} else {
	  clazz = superClass;
	}
}

while (!classes.empty())
  sor.loadFields(this, classes.pop());
}

/**
 * Reflective read of the field on this instance; access checks follow the Field's accessibility
 * setting.
 */
public Object getField(Field f) throws Exception {
  return f.get(this);
}

public void setField(Field f, Object o) throws Exception {
  f.set(this, o);
}

  /**
   * Does nothing unless the holder reports correct links. Otherwise it empties this node's links,
   * snapshots whatever identifiers remain, then adds every holder identifier of every type that is
   * not in that snapshot. removeFromEither selects the public unlinkAllLinks/linkNode path instead
   * of the protected clearAllLinks/addLink path.
   */
  protected void transferLinks(LinkHolder groupHolder, boolean removeFromEither) throws Exception {
	if (!groupHolder.hasCorrectLinks())
	  return;

	if (removeFromEither)
	  unlinkAllLinks();
	else
	  clearAllLinks();

	SizedEnumerationIfc linkTypes,
		linkIDs;
	OrgNodeIdentifier[] identifiers;

	// Collected after the clear, so it holds only links the clear left behind; contains relies on
	// OrgNodeIdentifier.equals.
	Vector oldLinks = new Vector();

	for (linkIDs = enumerateLinkIdentifiers(null); linkIDs.hasMoreElements(); )
	  oldLinks.addElement(linkIDs.nextElement());

	for (linkTypes = groupHolder.enumerateLinkTypes(); linkTypes.
		 hasMoreElements(); ) {
	  String currentLinkType = (String) linkTypes.nextElement();

	  identifiers = groupHolder.getLinkIdentifiersOfType(currentLinkType);
	  // Stops with an exception, and links of types handled earlier in the loop stay added.
	  if (identifiers == null)
		throw new RespException("Cannot add links that are null to object.");

	  for (int w = 0; w < identifiers.length; w++) {
		// update runs before the contains check, so the snapshot is compared against the updated
		// identifier.
		identifiers[w].update();
		if (oldLinks.contains(identifiers[w]))
		  continue;

		if (removeFromEither) {
		  linkNode(identifiers[w], currentLinkType);
		} else {
		  addLink(identifiers[w], currentLinkType);
		}
	  }
	}
  }

  /**
   * allData is ignored; the result is the same as getMemento().
   */
  public Memento getMemento(Hashtable allData) throws Exception {
	return getMemento();
  }

  /**
   * In this base class a false flag applies nothing, so getCopy's call leaves the new node
   * untouched unless a subclass overrides this method.
   */
  protected void acceptMemento(Memento memento, boolean internal) throws
	  Exception {
	if (internal)
	  acceptMemento(memento);
  }

  public boolean isExportable() { return true; }

  public abstract String getOrgNodeBagClassName();

  public abstract String getMementoClassName();

  public String getTypeCustomizationClassName() {
	return null;
  }

  public abstract String getName();

  /**
   * Only strings longer than two characters beginning with '&' are evaluated. "&&x" returns "&x"
   * literally; "&a.b" parses "a.b" with this node as context; "&x" is returned as is. A parse
   * failure is logged and replaced by a message string rather than thrown, and non-strings pass
   * through unchanged.
   */
  public Object getPossiblyComputedValue(Object val) {
	if (val instanceof String) {
	  String str = (String) val;
	  // This means that we need to evaluate the string for the user.
	  // Two leading '&&' means that the user wanted a single & in its place
	  // so no evaluation.
	  if (str.length() > 2 && str.charAt(0) == '&') {
		String secondPastAmp = str.substring(1);

		// They wanted the value to start with second ampersand
		if (secondPastAmp.charAt(0) == '&')
		  return secondPastAmp;

		try {
		  return VMEParser.parseExpression(secondPastAmp, this);
		} catch (Throwable ex) {
		  Debug.printStackTrace(ex);
		  return "Could not compute value from: " + val +
			  ".  See logfile for error.";
		}
	  }
	}
	return val;
  }

  public abstract void linkNode(OrgNodeIdentifier identifier) throws Exception;

  /**
   * The link type is dropped here; subclasses that distinguish types must override.
   */
  public void linkNode(OrgNodeIdentifier identifier, String linkType) throws
	  Exception {
	linkNode(identifier);
  }

  protected abstract void addLink(OrgNodeIdentifier identifier) throws Exception;

  protected abstract void addLink(OrgNodeIdentifier identifier, String linkType) throws
	  Exception;

  public abstract void unlinkNode(OrgNodeIdentifier identifier) throws Exception;

  public abstract void unlinkNode(OrgNodeIdentifier identifier, String linkType) throws
	  Exception;

  protected abstract void removeLink(OrgNodeIdentifier identifier) throws
	  Exception;

  protected abstract void removeLink(OrgNodeIdentifier identifier,
									 String linkType) throws Exception;

  protected abstract void clearAllLinks() throws Exception;

  public abstract void unlinkAllLinks() throws Exception;

  public abstract int getNumLinks() throws Exception;

  public abstract int getNumLinksOfType(String linkType) throws Exception;

  public SizedEnumerationIfc enumerateLinkIdentifiers() throws Exception {
	return enumerateLinkIdentifiers(null);
  }

  /**
   * The link type is not applied in this base class; identifiers of all links are returned.
   */
  public SizedEnumerationIfc enumerateStaticLinkIdentifiersOfType(String linkType) throws
	  Exception {
	return enumerateLinkIdentifiers(null);
  }

  public abstract SizedEnumerationIfc enumerateLinkIdentifiers(String linkType) throws
	  Exception;

  public abstract SizedEnumerationIfc enumerateLinkTypes() throws Exception;

  public SizedEnumerationIfc enumerateLinks() throws Exception {
	return enumerateLinks(null);
  }

  public abstract SizedEnumerationIfc enumerateLinks(String linkType) throws
	  Exception;

  public SizedEnumerationIfc enumerateLinksOfType(String linkType) throws
	  Exception {
	return enumerateLinksOfType(linkType, null);
  }

  public abstract SizedEnumerationIfc enumerateLinksOfType(String linkType,
	  String typeName) throws Exception;

  public SizedEnumerationIfc enumerateLinksOfType(String linkType,
												  VarGettable linkProps,
												  String filter) throws
	  Exception {
	// linkProps is not used; the filter is passed on as the type name.
	return enumerateLinksOfType(linkType, filter);
  }

  public abstract boolean canAddLinks();

  public abstract OrgNodeIdentifier getOrgNodeIdentifier() throws Exception;

  public String getImageName() throws Exception {
	return getType().getImageName();
  }

  /**
   * Returns null when there is no type, and a message string instead of throwing when the lookup
   * fails.
   */
  public String getTypeName() {
	Type t = null;
	try {
	  t = getType();
	} catch (Exception ex) {
	  return "Could not get type from OrgNode";
	}

	if (t == null)
	  return null;
	else
	  return t.getName();
  }

  public int getTypeNum() {
	return typeIdentifier.getTypeNum();
  }

  public Type getType() throws Exception {
	if (typeIdentifier == null) {
	  return null;
	} else {
	  return typeIdentifier.getType();
	}
  }

  /**
   * The first call stores the identifier; later calls with an equal identifier do nothing and a
   * different one throws.
   */
  public void setType(TypeIdentifier typeIdentifier) throws RespException {
	if (this.typeIdentifier == null) {
	  this.typeIdentifier = typeIdentifier;
	} else {
	  if (!this.typeIdentifier.equals(typeIdentifier))
		throw new RespException(
			"Attempt to change the type of an OrgNode after it was already set.");
	}
  }

  /**
   * type must be non-null, since its identifier is read without a check.
   */
  public void setType(Type type) throws Exception {
	setType(type.getTypeIdentifier());
  }

  public void setKey(String key) {
	this.key = key;
  }

  public String getKey() {
	return key;
  }

  /**
   * Never throws: a failing getName is logged and reported in the returned text.
   */
  public String toString() {
	try {
	  return getName();
	} catch (Exception ex) {
	  Debug.printStackTrace(ex);
	  return "Unreadable Value: " + ex.getMessage();
	}
  }

  /**
   * Matching is case-insensitive because name is upper-cased, but the LINKS. and LINKS[ paths
   * parse orgName, the original spelling. For example "links.Schedule" matches the prefix test as
   * "LINKS.SCHEDULE" and "links.Schedule" is parsed. Plain "LINKS" is caught earlier, and unknown
   * names return null.
   */
  public Object getVar(String name) throws Exception {
	String orgName = new String(name);
	name = name.toUpperCase();
	if (name.equals("NAME")) {
	  return getEventFeedCompatibleObject();
	} else if (name.equals("KEY")) {
	  return getKey();
	} else if (name.equals("TYPENAME")) {
	  return getTypeName();
	} else if (name.equals("ORGNODEID")) {
	  return getOrgNodeIdentifier().getExternalReference();
	} else if (name.equals("ORGNODE")) {
	  return this;
	} else if (name.equals("LINKS")) {
	  if (linkManipulatorGetter == null)
		linkManipulatorGetter = new LinkManipulatorGetter();
	  return linkManipulatorGetter;
	} else if (name.equals("OPERATORACTIONS")) {
	  return new VarGettableEnumeration(enumerateOperatorActionTrees());
	} else if (name.equals("PERMISSIONS")) {
	  return getPermissions();
	} else if (name.startsWith("LINKS.") || name.startsWith("LINKS[")) {
	  return VMEParser.parseExpression(orgName, this);
	}
	return null;
  }

  public Enumeration enumerateVarNames() throws Exception {
	return enumerateSizedVarNames();
  }

  /**
   * Mixed-case names resolve because getVar upper-cases its argument.
   */
  public SizedEnumerationIfc enumerateSizedVarNames() throws Exception {
	return Utils.enumerateStrings(new String[] {
								  "Name", "Key", "TypeName", "Links",
								  "OrgNodeID", "OperatorActions",
								  "Permissions"});
  }

  public int getSQLType(String varName) throws Exception {
	return Utils.getSQLType(this, varName);
  }

  /**
   * Only KEY and NAME have an effect, and both set the key; "" + val turns null into "null". Other
   * names are silently ignored.
   */
  public void setVar(String name, Object val) throws Exception {
	name = name.toUpperCase();
	if (name.equals("KEY") || name.equals("NAME"))
	  setKey("" + val);
  }

  /**
   * Same rule as setVar without a throws clause.
   */
  private void internalSetVar(String name, Object val) {
	name = name.toUpperCase();
	if (name.equals("KEY") || name.equals("NAME"))
	  setKey("" + val);
  }

  /**
   * The rep flag is ignored.
   */
  public void setVar(String name, Object val, boolean rep) throws Exception {
	setVar(name, val);
  }

  /**
   * True only when name equals this node's own name or its type name; no further ancestry is
   * consulted.
   */
  public boolean isDescendantOf(String name) throws Exception {
	if (name.equals(getName()))
	  return true;
	if (name.equals(getTypeName()))
	  return true;
	return false;
  }

  public Object getEventFeedCompatibleObject() throws Exception {
	return getName();
  }

  /**
   * Compares class names rather than Class objects, plus keys, matching the inputs hashCode uses.
   */
  public boolean equals(Object o) {
	if (o == null)
	  return false;
	return getClass().getName().equals(
		o.getClass().getName()) && ( (OrgNode) o).getKey().equals(getKey());

  }

  /**
   * Combines class-name hash times 31 with the key hash; a null key contributes 0.
   */
  public int hashCode() {
	String k = getKey();
	return getClass().getName().hashCode() * 31 + (k == null ? 0 : k.hashCode());
  }

  public Permissions getPermissions() {
	return permissions;
  }

  public void setPermissions(Permissions permissions) {
	this.permissions = permissions;
  }

  /**
   * Null when the node has no type or when reading or casting the customization fails; failures
   * are logged.
   */
  public TypeCustomization getTypeCustomization() {
	Type t = null;
	try {
	  t = getType();
	} catch (Exception ex) {
	  Debug.printStackTrace(ex);
	  return null;
	}
	if (t == null)
	  return null;
	TypeCustomization tc = null;
	try {
	  tc = (TypeCustomization) t.getTypeCustomization();
	} catch (Exception ex) {
	  Debug.printStackTrace(ex);
	  return null;
	}
	return tc;
  }

  /**
   * Concatenates the links of each action-tree link type named by the customization; an empty
   * enumeration results when there is no customization or no such types.
   */
  public SizedEnumerationIfc enumerateOperatorActionTrees() throws Exception {
	TypeCustomization tc = getTypeCustomization();
	if (tc == null)
	  return Util.getEmptyEnumeration();
	String[] linkTypes = tc.getActionTreeLinkTypes();
	if (linkTypes == null)
	  return Util.getEmptyEnumeration();

	CompositeEnumeration cesie = new CompositeEnumeration();
	for (int i = 0; i < linkTypes.length; i++)
	  cesie.add(enumerateLinksOfType(linkTypes[i]));
	return cesie;
  }

  /**
   * The new node is built by this node's Type from the class name stored in the memento, then
   * receives the memento with internal=false.
   */
  public OrgNode getCopy() throws Exception {
	OrgNodeMemento onm = (OrgNodeMemento) getMemento();
	OrgNode onode = getType().instantiateOrgNode(onm.getOrgNodeClassName());
	onode.acceptMemento(onm, false);
	return onode;
  }

  /**
   * Upper-case names excluded from the variable comparison in diff; subclasses may extend the
   * list.
   */
  protected String[] getNonDiffableVars() {
	return new String[] {
		"ORGNODEID", "LINKS"};
  }

  /**
   * Variable differences exclude the non-diffable names, and a "Links" entry is added when the two
   * link lists differ. A null other yields an empty link list, so all of this node's links count
   * as differences. Returns null when nothing differs.
   */
  public VarGettable diff(OrgNode other) throws Exception {
	VarGetSettable diffVars = Util.diff(other, this, getNonDiffableVars());
	if (diffVars == null)
	  diffVars = new VarList();

	Enumeration otherLinks;
	Vector otherLinksV = new Vector();
	if (other != null) {
	  otherLinks = other.enumerateLinks();
	  Util.enumerationToVector(otherLinks, otherLinksV);
	}

	Vector myLinks = new Vector();
	// The variable named otherLinks is reused here to hold this node's own links.
	otherLinks = enumerateLinks();
	Util.enumerationToVector(otherLinks, myLinks);

	String linkDiffs = Util.diff(otherLinksV, myLinks);
	if (linkDiffs != null)
	  diffVars.setVar("Links", linkDiffs);

	if (!diffVars.enumerateVarNames().hasMoreElements())
	  return null;
	else
	  return diffVars;
  }

  /**
   * Output is "TypeName: Name:" then one "var: value" line per difference, e.g. "Site: A:\nKey:
   * B\n"; null when diff finds nothing.
   */
  public String describeDiffs(OrgNode other) throws Exception {
	VarGettable diffs = diff(other);
	if (diffs == null)
	  return null;

	StringBuffer sb = new StringBuffer(getType().getName() + ": " + getName() +
									   ":\n");
	String varName;
	for (Enumeration e = diffs.enumerateVarNames(); e.hasMoreElements(); ) {
	  varName = "" + e.nextElement();

	  sb.append(varName + ": " + diffs.getVar(varName) + "\n");
	}
	return new String(sb);
  }

  public HTMLUIFactory getHTMLUIFactory() {
	return new BasicHTMLUIFactory(this);
  }

  /**
   * Visible only when permissions exist and report all executable, so a deserialized node with
   * null permissions is hidden.
   */
  public boolean isHidden() {
	if (permissions != null && permissions.isAllExecutable())
	  return false;
	return true;
  }

  public String getAggregateFilter(String linkType, String aggFilter) {
	return null;
  }

  public boolean isEditable() { return true; }

  public Graphable getGraphableObject() {
	if (graphableObject == null)
	  graphableObject = new OrgNodeGraphAdapter(this);
	return graphableObject;
  }

  public abstract void acceptMemento(Memento memento) throws Exception;

  public abstract Memento getMemento() throws Exception;

  /**
   * Each getVar builds a fresh manipulator for the requested link type; "all" is advertised
   * alongside the real link types.
   */
  private class LinkManipulatorGetter implements VarGettable {
	public Object getVar(String typeName) throws Exception {
	  return new LinkVGManipulator(typeName);
	}

	public int getSQLType(String name) throws Exception {
	  return 0;
	}

	public Enumeration enumerateVarNames() throws Exception {
	  CompositeEnumeration ces = new CompositeEnumeration();
	  ces.add(enumerateLinkTypes());
	  ces.add(Utils.enumerateStrings(new String[] {"all"}));
	  return ces;
	}

	public String toString() {
	  try {
		return "Link Types: " + Utils.enumToString(enumerateLinkTypes());
	  } catch (Exception ex) {
		return "Could not get Link Types: " + ex;
	  }
	}
  }

  /**
   * Exposes the links of one type, or of every type when typeName equals "all" in any case, and
   * lets setVar add or remove links of that type.
   */
  private class LinkVGManipulator implements VarGetSettable {
	private String typeName;
	private VarGettableEnumeration vge = null;

	public LinkVGManipulator(String typeName) {
	  this.typeName = typeName;
	}

	/**
	 * The unbraced if covers the whole if/else below, so the enumeration is built once and later
	 * reads share its position.
	 */
	private VarGettableEnumeration getEnum() throws Exception {
	  if (vge == null)

		if (typeName.toUpperCase().equals("ALL"))
		  vge = new VarGettableEnumeration(OrgNode.this.enumerateLinks(null));
		else
		  vge = new VarGettableEnumeration(OrgNode.this.enumerateLinksOfType(
			  typeName));
	  return vge;
	}

	public Object getVar(String name) throws Exception {
	  return getEnum().getVar(name);
	}

	public String toString() {
	  try {
		return getEnum().toString();
	  } catch (Exception ex) {
		return "Could not get results: " + ex;
	  }
	}

	public int getSQLType(String name) throws Exception {
	  return 0;
	}

	/**
	 * Names are those of the link enumeration, then add and remove, then this node's link types.
	 */
	public Enumeration enumerateVarNames() throws Exception {
	  CompositeEnumeration ces = new CompositeEnumeration(getEnum().
		  enumerateSizedVarNames());
	  ces.add(Utils.enumerateArray(new String[] {"add", "remove"}));
	  ces.add(enumerateLinkTypes());
	  return ces;
	}

	/**
	 * "ADD" and "REMOVE" match in any case; the value may be an OrgNode or a String external
	 * reference, and other value types or names do nothing. typeName is passed to
	 * linkNode/unlinkNode exactly as given.
	 */
	public void setVar(String valueString, Object value) throws Exception {
	  if (valueString.toUpperCase().equals("ADD")) {
		if (value instanceof OrgNode) {
		  OrgNode on = ( (OrgNode) value);

		  linkNode(on.getOrgNodeIdentifier(), typeName);
		}
		if (value instanceof String) {
		  String str = "" + value;
		  OrgNodeIdentifier oni = OrgNodeIdentifier.getFromExternalReference(str);
		  linkNode(oni, typeName);
		}
	  } else if (valueString.toUpperCase().equals("REMOVE")) {
		if (value instanceof OrgNode) {
		  OrgNode on = ( (OrgNode) value);
		  Debug.log("OrgNode.links.remove unlinking: " + on + " from " +
					OrgNode.this);
		  unlinkNode(on.getOrgNodeIdentifier(), typeName);
		}

		if (value instanceof String) {
		  String str = "" + value;
		  OrgNodeIdentifier oni = OrgNodeIdentifier.getFromExternalReference(str);
		  Debug.log("OrgNode.removeLink from " + OrgNode.this +
					" unlink(" + oni + ")");
		  unlinkNode(oni, typeName);
		}
	  }
	}

	public void setVar(String valueString, Object value, boolean rep) throws
		Exception {
	  setVar(valueString, value);
	}
  }

  /**
   * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
   * caller's expression needs no try block.
   */
  static Class classForName(String klass) {
	try {
	  return Class.forName(klass);
	} catch (ClassNotFoundException ex) {
	  throw new NoClassDefFoundError(ex.getMessage());
	}
  }
  /**
   * Null until the first save or load resolves it.
   */
  static Class orgNodeClass;
}
