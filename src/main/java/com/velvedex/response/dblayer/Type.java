/*
 * Represents a type of org nodes by mapping each org node class name to a bag that stores nodes of
 * that class. It forwards node lookups, additions, removals, metrics, batch SQL operations and
 * file export and import to those bags. One class, the create class, is the default: its bag is
 * the standard bag, and a cached throwaway instance of it answers class-level questions such as
 * the memento class, bag class, customization class and aggregate filter. The action type number
 * is special-cased so that only its first bag, or the transient action node repository, is
 * consulted. Saving and loading rebuild the summary and customization instead of storing them, and
 * map DefaultOrgNode class names to InternalOrgNode.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Iconable;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.BatchUpdateable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.FilteredVarGettableSizedEnumerator;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.MetricCapable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SQLCommandCapable;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.SingletonTypeManager;
import com.velvedex.response.common.TransientActionNodeRepository;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.TypeMemento;
import com.velvedex.response.server.ObjectRetriever;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Type implements OrgNodeBagIfc, Mementoable, Saveable, Iconable,
		DebugIfc {

	/**
	 * Cache of one throwaway org node per class name, shared by every Type instance and filled by
	 * getTempOrgNode. These nodes never get a type set, so they should only be asked class-level
	 * questions.
	 */
	private static transient Hashtable tempOrgNodes;

	/**
	 * Hash code and summary number of this type; setTypeNum can still overwrite it.
	 */
	int immutableTypeNum;

	String typeName;

	String imageName;

	TypeSummary summary;

	/**
	 * Keyed by org node class name. Several keys can point at the same bag object when their nodes
	 * share a bag class, so the values may contain duplicates.
	 */
	Hashtable orgNodeBags;

	/**
	 * The default org node class. The first class passed to addOrgNodeClass becomes this value if
	 * it is still null, and its bag is the standard bag.
	 */
	String createOrgNodeClassName;

	String createMementoClassName;

	String summaryClassName;

	/**
	 * Transient, so default Java serialization skips it; the constructors create an empty
	 * Permissions.
	 */
	transient Permissions permissions;

	/**
	 * Lazily built by getTypeCustomization and reset to null at the end of every
	 * setTypeCustomization call, so it is rebuilt on the next read.
	 */
	Mementoable typeCustomization;

	public Type(TypeMemento typeMem) throws Exception {
		// this() assigns a fresh type number; acceptMemento does not change it, so a type rebuilt
		// from a memento gets highest-plus-one rather than the memento's number.
		this();
		acceptMemento(typeMem);
	}

	public Type(String typeName, String orgNodeClassName,
			String typSummaryClassName, String imageName) throws Exception {
		this();
		setName(typeName);
		// With a null class name the type gets no bags and no create class, so
		// getStandardOrgNodeBag returns null until a class is added.
		if (orgNodeClassName != null)
			addOrgNodeClass(orgNodeClassName);
		// Now the presence of the org node class determines which bag class to
		// instantiate
		setTypeSummaryClassName(typSummaryClassName);
		setImageName(imageName);
	}

	/**
	 * Creates a type whose org node class is chosen by the storage kind
	 * (SQL, LDAP, CORBA, ACTION, SLA, ...).
	 */
	public Type(int typeNum, String name, String imageName, String stype,
			String summaryClassName) throws Exception {
		// The type number is set before the summary class, because setTypeSummaryClassName copies
		// getTypeNum() into the new summary. Unlike the other constructors, this one does not call
		// this(), so the bag table and permissions are created here.
		this.immutableTypeNum = typeNum;
		setName(name);
		setImageName(imageName);
		setTypeSummaryClassName(summaryClassName);
		orgNodeBags = new Hashtable();
		permissions = new Permissions();
		String orgNodeClassName;
		// stype must not be null. For SQL, LDAP, CORBA, ACTION and SLA the create and memento
		// classes are set explicitly before addOrgNodeClass, so addOrgNodeClass does not derive
		// them. For the other kinds, addOrgNodeClass makes the class the create class and asks its
		// cached instance for the memento class. An unmatched stype leaves the type with no bags.
		if (stype.equals("SQL")) {
			createOrgNodeClassName = "com.velvedex.response.dblayer.SQLOrgNode";
			createMementoClassName = "com.velvedex.response.memento.SQLOrgNodeMemento";
			addOrgNodeClass("com.velvedex.response.dblayer.SQLOrgNode");
		} else if (stype.equals("LDAP")) {
			createOrgNodeClassName = "com.velvedex.response.dblayer.JNDIOrgNode";
			createMementoClassName = "com.velvedex.response.memento.JNDIOrgNodeMemento";
			addOrgNodeClass("com.velvedex.response.dblayer.JNDIOrgNode");
		} else if (stype.equals("CORBA")) {
			createOrgNodeClassName = "com.velvedex.response.corbadsa.CorbaDSAOrgNode";
			createMementoClassName = "com.velvedex.response.corbadsa.CorbaDSAOrgNodeMemento";
			addOrgNodeClass("com.velvedex.response.corbadsa.CorbaDSAOrgNode");
		} else if (stype.equals("ACTION")) {
			createOrgNodeClassName = "com.velvedex.response.dblayer.ActionNode";
			createMementoClassName = "com.velvedex.response.memento.ActionNodeMemento";
			addOrgNodeClass("com.velvedex.response.dblayer.ActionNode");
		} else if (stype.equals("SLA")) {
			createOrgNodeClassName = "com.velvedex.sla.impact.SLAOrgNode";
			createMementoClassName = "com.velvedex.sla.impact.SLAOrgNode";
			addOrgNodeClass("com.velvedex.sla.impact.SLAOrgNode");
		} else if (stype.equals("SERVICE")) {
			orgNodeClassName = "com.velvedex.response.service.DummyService";
			addOrgNodeClass(orgNodeClassName);
		} else if (stype.equals("TYPES")) {
			orgNodeClassName = "com.velvedex.response.dblayer.TypeOrgNode";
			addOrgNodeClass(orgNodeClassName);
		} else if (stype.equals("DATATYPESTATS")) {
			orgNodeClassName = "com.velvedex.response.dblayer.CacheStatsOrgNode";
			addOrgNodeClass(orgNodeClassName);
		} else if (stype.equals("HIBERNATION")) {
			orgNodeClassName = "com.velvedex.response.dblayer.ActionTreeState";
			addOrgNodeClass(orgNodeClassName);
		} else if (stype.equals("INTERNAL")) {
			orgNodeClassName = "com.velvedex.response.dblayer.InternalOrgNode";
			addOrgNodeClass(orgNodeClassName);
		} else if (stype.equals("DOC")) {
			orgNodeClassName = "com.velvedex.response.dblayer.HtmlDocument";
			addOrgNodeClass(orgNodeClassName);
		} else if (stype.equals("LINKTYPE")) {
			orgNodeClassName = "com.velvedex.response.dblayer.LinkType";
			addOrgNodeClass(orgNodeClassName);
		} else if (stype.equals("FILTER")) {
			orgNodeClassName = "com.velvedex.response.dblayer.FilterHolder";
			addOrgNodeClass(orgNodeClassName);
		} else if (stype.equals("SEVERITY")) {
			orgNodeClassName = "com.velvedex.response.dblayer.DefaultNumericOrgNode";
			addOrgNodeClass(orgNodeClassName);
		} else if (stype.equals("SCHEDULE")) {
			orgNodeClassName = "com.velvedex.response.timerange.CompositeTimeRange";
			addOrgNodeClass(orgNodeClassName);
		} else if (stype.equals("ROTA")) {
			orgNodeClassName = "com.velvedex.response.dblayer.Rota";
			addOrgNodeClass(orgNodeClassName);
		}
	}

	/**
	 * this includes the type customizations
	 */
	public Memento getMemento() throws Exception {
		return new TypeMemento(this, true);
	}

	public Memento getMemento(boolean includeCustomizations) throws Exception {
		return new TypeMemento(this, includeCustomizations);
	}

	public void acceptMemento(Memento memento) throws Exception {
		// Throws ClassCastException for any memento that is not a TypeMemento.
		TypeMemento typeMem = (TypeMemento) memento;
		setName(typeMem.getName());
		setTypeSummaryClassName(typeMem.getTypeSummaryClassName());
		setImageName(typeMem.getImageName());
		// The create class is reset only when it differs, because setCreateOrgNodeClassName also
		// loads a temp node and recomputes the memento class name.
		if (getCreateOrgNodeClassName() == null
				|| !getCreateOrgNodeClassName().equals(
						typeMem.getCreateOrgNodeClassName()))
			setCreateOrgNodeClassName(typeMem.getCreateOrgNodeClassName());
		// now use addOrgNodeClass, which will instantiate new bags
		// for any orgnodeclasses that don't already have them
		String[] orgNodeClassNames = typeMem.getOrgNodeClassNames();
		for (int i = 0; i < orgNodeClassNames.length; i++)
			if (getOrgNodeBag(orgNodeClassNames[i]) == null)
				addOrgNodeClass(orgNodeClassNames[i]);
		// Now remove bags from this type, if any remaining
		Enumeration currentOrgNodeClasses = enumerateOrgNodeClassNames();
		// Names are collected first and removed after the scan, so the table is not modified while
		// its keys are being enumerated.
		Vector orgNodeBagsToBeRemoved = new Vector();
		while (currentOrgNodeClasses.hasMoreElements()) {
			String orgNodeClassName =
					(String) currentOrgNodeClasses.nextElement();
			// if the current orgnodeclassname is not in the memento,
			// it is not due to be included in the type, so remove it
			if (Util.indexOf(orgNodeClassNames, orgNodeClassName) == -1)
				orgNodeBagsToBeRemoved.addElement(orgNodeClassName);
		}
		// now we can remove org node bags based upon the names of those
		// that don't appear in the memento
		Enumeration e = orgNodeBagsToBeRemoved.elements();
		while (e.hasMoreElements())
			removeOrgNodeBag((String) e.nextElement());
		Memento typeCustomizationMemento = typeMem
				.getTypeCustomizationMemento();
		if (typeCustomizationMemento != null) {
			// The customization is renamed to this type before it is applied, so it follows the
			// name just set from the memento.
			if (typeCustomizationMemento instanceof TypeCustomization)
				((TypeCustomization) typeCustomizationMemento)
						.setTypeName(getName());
			setTypeCustomization(typeCustomizationMemento, true);
		}
		Permissions perms = typeMem.getPermissions();
		// A memento without permissions leaves the current permissions in place.
		if (perms != null)
			setPermissions(perms);
	}

	public Type() throws Exception {
		setImageName("pinkorb.gif");
		setName("No Name");
		orgNodeBags = new Hashtable();
		permissions = new Permissions();
		// Needs the global type list to be available. For example, if the highest existing number
		// is 41, the new type gets 42.
		immutableTypeNum = ObjectRetriever.getTypeList().getHighestTypeNum() + 1;
	}

	public int getTypeNum() {
		return immutableTypeNum;
	}

	/**
	 * Falls back to "license_not_required" in three cases: there is no customization, the
	 * customization is not a TypeCustomization (the cast failure is caught), or building it
	 * throws.
	 */
	public String getFeatureCode() {
		try {
			TypeCustomization ptc = (TypeCustomization) getTypeCustomization();
			if (ptc != null)
				return ptc.getFeatureCode();
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
		return "license_not_required";
	}

	public void setTypeNum(int typeNum) {
		this.immutableTypeNum = typeNum;
		// summary must already exist, which means the summary class must have been set first;
		// otherwise this throws NullPointerException.
		summary.setTypeNum(typeNum);
	}

	public Permissions getPermissions() {
		return permissions;
	}

	public void setPermissions(Permissions perms) {
		permissions = perms;
	}

	public boolean isInternalStored() {
		try {
			// The answer comes from the cached instance of the create class. If that class cannot
			// be loaded, the type is reported as internally stored.
			return getTempOrgNodeOfDefaultBag().isInternalStored();
		} catch (Exception e) {
			Debug.printStackTrace(e);
			return true;
		}
	}

	// to find out the classname to instantiate OrgNodes
	public String getCreateOrgNodeClassName() {
		return createOrgNodeClassName;
	}

	public String getCreateMementoClassName() {
		return createMementoClassName;
	}

	public void setCreateOrgNodeClassName(String createClass) throws Exception {
		createOrgNodeClassName = createClass;
		OrgNode tempOrgNode = null;
		// The memento class name is read from the shared cached instance. This throws
		// RespException if the class cannot be loaded or instantiated.
		tempOrgNode = getTempOrgNode(createClass);
		createMementoClassName = tempOrgNode.getMementoClassName();
	}

	public void addOrgNodeClass(String orgNodeClassName) throws Exception {
		OrgNodeBagIfc boilerPlateOrgNodeBag = null;
		if (getCreateOrgNodeClassName() == null) {
			setCreateOrgNodeClassName(orgNodeClassName);
		}
		// For the action type number, the argument is ignored for storage: the transient action
		// node repository is registered under the ActionNode class name. Every other type gets a
		// bag built from the class's cached instance.
		if (getTypeNum() == SingletonTypeManager.ACTION_TYPE_NUM) { // action type
			TransientActionNodeRepository root = ObjectRetriever
					.getTransientActionNodeRepository();
			orgNodeBags.put("com.velvedex.response.dblayer.ActionNode", root);
		} else
			addOrgNodeBag(getTempOrgNode(orgNodeClassName));
	}

	private OrgNodeBagIfc addOrgNodeBag(OrgNode boilerPlateOrgNode)
			throws Exception {
		if (orgNodeBags.contains(boilerPlateOrgNode.getClass().getName())) {
			return getOrgNodeBag(boilerPlateOrgNode.getClass().getName());
		} else {
			// The bag class comes from the org node instance. An existing bag of exactly that
			// class is reused, so several org node classes can share one bag. Only when none
			// exists is a new bag created and initialized for this class.
			String orgNodeBagClassName = boilerPlateOrgNode
					.getOrgNodeBagClassName();
			// reuse an existing bag of the same bag class, if any
			OrgNodeBagIfc orgNodeBag = getOrgNodeBagOfBagClass(orgNodeBagClassName);
			if (orgNodeBag == null) {
				orgNodeBag = instantiateOrgNodeBag(orgNodeBagClassName,
						boilerPlateOrgNode.getClass().getName());
			}
			// Any existing entry for this class name is overwritten.
			orgNodeBags.put(boilerPlateOrgNode.getClass().getName(), orgNodeBag);
			return orgNodeBag;
		}
	}

	public Mementoable getTypeCustomization() throws Exception {
		// A null result means either the create class could not be loaded (the RespException is
		// logged) or its nodes report no customization class. In both cases nothing is cached, so
		// the next call tries again.
		if (typeCustomization == null) {
			OrgNode boilerPlateOrgNode = null;
			try {
				boilerPlateOrgNode = getTempOrgNode(createOrgNodeClassName);
			} catch (RespException rex) {
				Debug.printStackTrace(rex);
				return null;
			}
			String typeCustomizationClassName = boilerPlateOrgNode
					.getTypeCustomizationClassName();
			if (typeCustomizationClassName == null) // i.e. we don't use
				// standard customization stuff
				return null;
			typeCustomization = instantiateTypeCustomization(typeCustomizationClassName);
			// The new customization is set up first with this type's name, then handed to the
			// standard bag, if one exists, for its own setup.
			initializeTypeCustomization(typeCustomization, true);
			OrgNodeBagIfc bag = getOrgNodeBag(createOrgNodeClassName);
			if (bag != null)
				bag.initializeTypeCustomization(typeCustomization);
		}
		return typeCustomization;
	}

	private void initializeTypeCustomization(Mementoable tc,
			boolean isObjectCreation) {
		// Only TypeCustomization instances get the name and attribute manager setup; other
		// Mementoable customizations are used as instantiated.
		if (tc instanceof TypeCustomization) {
			((TypeCustomization) tc).setTypeName(getName());
			((TypeCustomization) tc).initializeTypeAttributeManager(
					getName(), isObjectCreation, false);
		}
	}

	/**
	 * The class name argument is ignored; the customization class always comes from the create
	 * class's org node.
	 */
	public void setTypeCustomization(String customClassName,
			Memento customMemento) throws Exception {
		setTypeCustomization(customMemento, true);
	}

	/**
	 * The class name argument is ignored here as well.
	 */
	public void setTypeCustomization(String customClassName,
			Memento customMemento, boolean isObjectCreation) throws Exception {
		setTypeCustomization(customMemento, isObjectCreation);
	}

	public void setTypeCustomization(Memento customMemento) throws Exception {
		setTypeCustomization(customMemento, true);
	}

	public void setTypeCustomization(Memento customMemento,
			boolean isObjectCreation) throws Exception {
		// When isObjectCreation is true, the memento is applied to a customization that is
		// instantiated on demand. This throws NullPointerException if the create class has no
		// customization class. When it is false, the memento is not applied at all.
		if (isObjectCreation) {
			if (typeCustomization == null)
				typeCustomization = getTypeCustomization(); // instantiate
			typeCustomization.acceptMemento(customMemento);
		}
		// The standard bag is re-initialized and its configuration invalidated so that it picks up
		// the change. The bag must exist, or this throws NullPointerException. The cached
		// customization is then dropped so the next read builds it again.
		OrgNodeBagIfc bag = getOrgNodeBag(createOrgNodeClassName);
		bag.init(this, createOrgNodeClassName);
		bag.invalidateBagConfig();
		typeCustomization = null;
	}

	public void removeOrgNodeBag(String orgNodeClassName) {
		// Only the table entry goes away; a bag shared with other class names stays registered
		// under them.
		if (orgNodeBags.containsKey(orgNodeClassName))
			orgNodeBags.remove(orgNodeClassName);
	}

	public OrgNodeBagIfc getStandardOrgNodeBag() {
		return getOrgNodeBag(getCreateOrgNodeClassName());
	}

	public OrgNodeBagIfc getOrgNodeBag(String orgNodeClassName) {
		return (OrgNodeBagIfc) orgNodeBags.get(orgNodeClassName);
	}

	OrgNodeBagIfc getOrgNodeBagOfBagClass(String orgNodeBagClassName) {
		Enumeration bagEnum = enumerateOrgNodeBags();
		OrgNodeBagIfc orgNodeBag;
		while (bagEnum.hasMoreElements()) {
			orgNodeBag = (OrgNodeBagIfc) bagEnum.nextElement();
			// Compares exact runtime class names, so a subclass of the bag class does not match.
			// When several bags match, the first in Hashtable order, which is unspecified, is
			// returned.
			if (orgNodeBag.getClass().getName().equals(orgNodeBagClassName))
				return orgNodeBag;
		}
		return null;
	}

	public SizedEnumerationIfc enumerateOrgNodeBags() {
		// Returns one element per class name, so a shared bag appears once per name it is
		// registered under.
		return new SizedEnumeration(orgNodeBags.elements(), orgNodeBags.size());
	}

	public int getNumOrgNodeBags() {
		// Counts class-name entries, not distinct bag objects.
		return orgNodeBags.size();
	}

	public SizedEnumerationIfc enumerateOrgNodeClassNames() {
		return new SizedEnumeration(orgNodeBags.keys(), orgNodeBags.size());
	}

	public void setTypeSummaryClassName(String typeSummaryClassName)
			throws Exception {
		// Throws NullPointerException for a null name. The summary is rebuilt only when the name
		// changes; because summaryClassName starts as null, the first call always builds one.
		if (!typeSummaryClassName.equals(summaryClassName)) {
			summaryClassName = typeSummaryClassName;
			summary = instantiateTypeSummary();
			summary.setTypeNum(getTypeNum());
		}
	}

	public String getTypeSummaryClassName() {
		return summaryClassName;
	}

	public TypeSummary getTypeSummary() {
		return summary;
	}

	public String getName() {
		return typeName;
	}

	public void setImageName(String iname) {
		imageName = iname;
	}

	public String getImageName() {
		if (imageName != null)
			return imageName;
		return null;
	}

	public void setName(String name) {
		typeName = name;
	}

	public String toString() {
		return getName();
	}

	/**
	 * returns a cached throwaway instance of the given org node class
	 */
	private OrgNode getTempOrgNode(String orgNodeClassName) throws Exception {
		// The lazily created table is shared by all types and never cleared, so each class is
		// instantiated at most once through this path and the instance is reused.
		if (tempOrgNodes == null)
			tempOrgNodes = new Hashtable(); // never need to reinitialize this;
		// it is STATIC for ALL Types !!!
		OrgNode o = (OrgNode) tempOrgNodes.get(orgNodeClassName);
		if (o == null) {
			o = internalInstantiateNewOrgNode(orgNodeClassName);
			tempOrgNodes.put(orgNodeClassName, o);
		}
		return o;
	}

	private OrgNode getTempOrgNodeOfDefaultBag() throws Exception {
		return getTempOrgNode(getCreateOrgNodeClassName());
	}

	private OrgNode internalInstantiateNewOrgNode(String orgNodeClassName)
			throws Exception {
		Class c;
		try {
			// Any loading failure, and any instantiation or cast failure below, is rethrown as
			// RespException with the cause's text. A class that is not an OrgNode fails on the
			// cast.
			c = Class.forName(orgNodeClassName);
		} catch (Exception e) {
			throw new RespException("Could not load class: " + e.toString());
		}
		try {
			return (OrgNode) c.newInstance();
		} catch (NoSuchMethodError nsme) {
			throw new RespException(
					"Could not instantiate OrgNode of type: "
							+ orgNodeClassName
							+ ".  Make sure it has a zero "
							+ "argument constructor. Actual exception: "
							+ nsme.toString());
		} catch (Exception e) {
			Debug.printStackTrace(e);
			throw new RespException(
					"Could not instantiate OrgNode of type "
							+ orgNodeClassName + " for reason: "
							+ e.toString());
		}
	}

	public OrgNode instantiateOrgNode(String orgNodeClassName) throws Exception {
		// Unlike getTempOrgNode, this returns a new node on every call and binds it to this type.
		OrgNode o = internalInstantiateNewOrgNode(orgNodeClassName);
		o.setType(this);
		return o;
	}

	public TypeSummary instantiateTypeSummary() throws RespException {
		Class c;
		try {
			// Uses the current summaryClassName field, so that field must be set before this is
			// called.
			c = Class.forName(summaryClassName);
		} catch (Exception e) {
			throw new RespException("Could not load class: " + e.toString());
		}
		try {
			return (TypeSummary) c.newInstance();
		} catch (Exception e) {
			throw new RespException(
					"Could not instantiate TypeSummary: " + e.toString());
		}
	}

	private OrgNodeBagIfc instantiateOrgNodeBag(String className,
			String orgNodeClassName) throws Exception {
		Class c;
		try {
			c = Class.forName(className);
		} catch (Exception e) {
			throw new RespException("Could not load class: " + e.toString());
		}
		OrgNodeBagIfc bic;
		try {
			bic = (OrgNodeBagIfc) c.newInstance();
		} catch (NoSuchMethodError nsme) {
			throw new RespException(
					"Could not instantiate OrgNodeBag of type: "
							+ className + ".  Make sure it has a "
							+ "zero argument constructor. Actual exception: "
							+ nsme.toString());
		} catch (Exception e) {
			throw new RespException("Could not instantiate OrgNodeBag: "
					+ e.toString());
		}
		// The bag is initialized with this type and the org node class before it is returned, so
		// callers get a ready bag.
		bic.init(this, orgNodeClassName);
		return bic;
	}

	/**
	 * This gets called lazily, by getTypeCustomization()
	 */
	private Mementoable instantiateTypeCustomization(String className)
			throws RespException {
		Class c = null;
		try {
			c = Class.forName(className);
		} catch (Exception e) {
			Debug.printStackTrace(e);
			throw new RespException("Could not load class: " + e.getMessage());
		}

		try {
			return (Mementoable) c.newInstance();
		} catch (NoSuchMethodError nsme) {
			throw new RespException(
					"Could not instantiate Type Customizer of type: "
							+ className + ".  Make "
							+ "sure it has a zero argument constructor. "
							+ "Actual exception: " + nsme.toString());
		} catch (Exception e) {
			throw new RespException("Could not instantiate Type Customizer: "
					+ e.toString());
		}
	}

	public TypeIdentifier getTypeIdentifier() throws Exception {
		return new TypeIdentifier(this);
	}

	public OrgNode getOrgNodeFromIdentifier(OrgNodeIdentifier ident)
			throws Exception {
		// the OrgNodeIdentifier contains the orgnodeclassname, so that we
		// can query the right bag
		OrgNodeBagIfc orgNodeBag = getOrgNodeBag(ident.getOrgNodeClassName());
		if (orgNodeBag == null)
			throw new RespException("No OrgNode Bag exists in type: "
					+ getName() + " to store OrgNodes of type: "
					+ ident.getOrgNodeClassName());
		return orgNodeBag.getOrgNodeFromIdentifier(ident);
	}

	public OrgNode getOrgNodeFromInternalBagKey(String key) throws Exception {
		// if it's a dynamic bag, it knows what to do with the key
		OrgNodeBagIfc onbi = getStandardOrgNodeBag();
		// A dynamic standard bag resolves the key itself. Otherwise the key is looked up across
		// all bags and the first node found is returned, or null if there are none.
		if (onbi instanceof DynamicOrgNodeBag)
			return ((DynamicOrgNodeBag) onbi).getOrgNodeFromInternalKey(key);
		else {
			SizedEnumerationIfc nodes = enumerateOrgNodesFromKey(key);
			if (nodes.hasMoreElements())
				return (OrgNode)nodes.nextElement();
			else 
				return null;
		}
	}

	public SizedEnumerationIfc enumerateOrgNodesFromKey(Object key)
			throws Exception {
		SizedEnumerationIfc enm = null;
		enm = enumerateOrgNodeBags();
		CompositeEnumeration cenm = new CompositeEnumeration();
		// Results from every bag are chained in bag-table order. The action type asks only its
		// first bag, and an empty table yields an empty composite.
		if (getTypeNum() != SingletonTypeManager.ACTION_TYPE_NUM) { // not the action type
			while (enm.hasMoreElements()) {
				SizedEnumerationIfc subenm;
				OrgNodeBagIfc orgNodeBag;
				orgNodeBag = (OrgNodeBagIfc) enm.nextElement();
				subenm = orgNodeBag.enumerateOrgNodesFromKey(key);
				cenm.add(subenm); // now add the new enumeration onto the
				// composite
			}
		} else { // action type: only the first bag is used
			if (enm.size() > 0) {
				OrgNodeBagIfc onbi = (OrgNodeBagIfc) enm.nextElement();
				SizedEnumerationIfc subenm = onbi.enumerateOrgNodesFromKey(key);
				cenm.add(subenm); // now add the new enumeration onto the
				// composite
			}
		}
		return Util.getProperlySizedEnum(cenm);
	}

	public OrgNode add(OrgNode orgNode) throws Exception {
		// The bag is chosen by the node's exact runtime class name, so a subclass that was not
		// registered with addOrgNodeClass is rejected. Any failure inside the bag is logged and
		// rethrown as RespException carrying the original message.
		OrgNodeBagIfc orgNodeBag =
				getOrgNodeBag(orgNode.getClass().getName());
		if (orgNodeBag == null)
			throw new RespException("No OrgNodeBag exists in Type "
					+ getName() + " to store OrgNodes of type "
					+ orgNode.getClass().getName());
		OrgNode parentNode = null;
		try {
			return orgNodeBag.add(orgNode);
		} catch (Exception e) {
			Debug.printStackTrace(e);
			throw new RespException(
					"Exception occurred while inserting an OrgNode into type: "
							+ getName() + ".  Exception: " + e.getMessage());
		}
	}

	public void remove(OrgNode orgNode) throws Exception {
		OrgNodeBagIfc orgNodeBag = getOrgNodeBag(orgNode.getClass().getName());
		// Unlike add, an unregistered class is ignored without an error.
		if (orgNodeBag == null)
			return; // specified orgnode is not stored in this type
		orgNodeBag.remove(orgNode);
	}

	public String[] getSupportedMetrics() {
		OrgNodeBagIfc orgNodeBag = getStandardOrgNodeBag();
		// Metrics come only from the standard bag, and only if it implements MetricCapable;
		// otherwise the result is null.
		if (orgNodeBag instanceof MetricCapable)
			return ((MetricCapable) orgNodeBag).getSupportedMetrics();
		else
			return null;
	}

	public Object getMetric(String metricName, String metricArgument)
			throws Exception {
		OrgNodeBagIfc orgNodeBag = getStandardOrgNodeBag();
		if (orgNodeBag instanceof MetricCapable)
			return ((MetricCapable) orgNodeBag).getMetric(metricName,
					metricArgument);
		else
			throw new RespException("Metrics are not supported for "
					+ getName() + " type.  Metric requested: " + metricName);
	}

	public void executeBatchUpdate(String assignments, String where)
			throws Exception {
		OrgNodeBagIfc orgNodeBag = getStandardOrgNodeBag();
		// Batch update requires a BatchUpdateable standard bag, whereas batch delete and distinct
		// rows below require SQLCommandCapable.
		if (orgNodeBag instanceof BatchUpdateable)
			((BatchUpdateable) orgNodeBag)
					.executeBatchUpdate(assignments, where);
		else
			throw new RespException("Batch Update is not supported for "
					+ getName() + " type.");
	}

	public void executeBatchDelete(String where) throws Exception {
		OrgNodeBagIfc orgNodeBag = getStandardOrgNodeBag();
		if (orgNodeBag instanceof SQLCommandCapable)
			((SQLCommandCapable) orgNodeBag).executeBatchDelete(where);
		else
			throw new RespException("Batch Delete is not supported for "
					+ getName() + " type.");
	}

	/**
	 * this works only for bags that are SQLCommandCapable
	 */
	public Enumeration getDistinctRows(String where) throws Exception {
		OrgNodeBagIfc orgNodeBag = getStandardOrgNodeBag();
		if (orgNodeBag instanceof SQLCommandCapable)
			return ((SQLCommandCapable) orgNodeBag).getDistinctRows(where);
		else
			throw new RespException("getDistinctRows is not supported for "
					+ getName() + " type.");
	}

	public boolean supportsSubqueries() {
		OrgNodeBagIfc onbi = getStandardOrgNodeBag();
		// Only an SQLOrgNodeBag can answer this question; every other bag kind yields false.
		if (onbi instanceof SQLOrgNodeBag)
			return ((SQLOrgNodeBag) onbi).supportsSubqueries();
		else
			return false;
	}

	public int size() throws Exception {
		try {
			int numElements = 0;
			OrgNodeBagIfc bag;
			Enumeration e = enumerateOrgNodeBags();
			OrgNode rootNode = null;
			// Adds up each entry's size, so a bag shared by two class names is counted twice. The
			// action type returns after the first bag. Any Throwable, including an Error, is
			// logged and reported as -1.
			while (e.hasMoreElements()) {
				bag = (OrgNodeBagIfc) e.nextElement();
				numElements += bag.size();
				// the action type only counts its first bag
				if (getTypeNum() == SingletonTypeManager.ACTION_TYPE_NUM)
					return numElements;
			}
			return numElements;
		} catch (Throwable t) {
			Debug.printStackTrace(t);
			return -1;
		}
	}

	public String getAggregateFilter(String name, String varName) {
		OrgNode tempNode = null;
		try {
			// The cached create-class instance builds the filter. If it cannot be created, the
			// result is null, which callers treat as "no filter available".
			tempNode = getTempOrgNodeOfDefaultBag();
		} catch (Exception e) {
			Debug.printStackTrace(e);
			return null;
		}
		if (tempNode == null)
			return null;
		return tempNode.getAggregateFilter(name, varName);
	}

	public SizedEnumerationIfc enumerateAllOrgNodes() throws Exception {
		return enumerateAllOrgNodes(null);
	}

	public SizedEnumerationIfc enumerateAllOrgNodes(String aggregate,
			String expandedAggregate) throws Exception {
		// If the node class can turn the pair into a filter, the bags receive that filter in place
		// of the aggregate name. Otherwise every node of the aggregate is fetched and the wrapping
		// enumerator filters them by expandedAggregate.
		if (expandedAggregate == null)
			return enumerateAllOrgNodes(aggregate); // the simple case
		String sqlFilter = getAggregateFilter(aggregate, expandedAggregate);
		if (sqlFilter == null) { // no filter available, so filter the nodes here
			return new FilteredVarGettableSizedEnumerator(
					enumerateAllOrgNodes(aggregate), expandedAggregate);
		}
		else
			return enumerateAllOrgNodes(sqlFilter);
	}

	public SizedEnumerationIfc enumerateAllOrgNodes(String aggregateOrFilterName)
			throws Exception {
		SizedEnumerationIfc enm = enumerateOrgNodeBags();
		CompositeEnumeration cenum = new CompositeEnumeration();
		// Each bag is asked in turn and the results are chained. For the action type, nodes come
		// straight from the transient action node repository rather than from a bag, and only when
		// at least one bag is registered.
		if (getTypeNum() != SingletonTypeManager.ACTION_TYPE_NUM) { // not the action type
			while (enm.hasMoreElements()) {
				SizedEnumerationIfc subenm;
				OrgNodeBagIfc orgNodeBag;
				orgNodeBag = (OrgNodeBagIfc) enm.nextElement();
				subenm = orgNodeBag
						.enumerateAllOrgNodes(aggregateOrFilterName);
				cenum.add(subenm); // now add the new enumeration onto the
				// composite
			}
		} else { // action type: use the transient action node repository
			if (enm.size() > 0) {
				SizedEnumerationIfc subenm = ObjectRetriever
						.getTransientActionNodeRepository()
						.enumerateAllOrgNodes(aggregateOrFilterName);
				cenum.add(subenm); // now add the new enumeration onto the
				// composite
			}
		}
		return Util.getProperlySizedEnum(cenum);
	}

	public SizedEnumerationIfc enumerateRootOrgNodes() throws Exception {
		return enumerateRootOrgNodes(null);
	}

	public SizedEnumerationIfc enumerateRootOrgNodes(String aggOrFilterName)
			throws Exception {
		SizedEnumerationIfc enm = enumerateOrgNodeBags();
		if (getTypeNum() != SingletonTypeManager.ACTION_TYPE_NUM) { // not the action type
			// The array has one slot per class-name entry and is filled in table order; the action
			// type gets a single slot filled from its first bag.
			SizedEnumerationIfc[] ee = new SizedEnumerationIfc[enm.size()];
			int count = 0;
			while (enm.hasMoreElements()) {
				OrgNodeBagIfc onbi = (OrgNodeBagIfc) enm.nextElement();
				ee[count++] = onbi.enumerateRootOrgNodes(aggOrFilterName);
			}
			return new CompositeEnumeration(ee);
		} else {
			SizedEnumerationIfc[] ee = new SizedEnumerationIfc[1];
			int count = 0;
			if (enm.size() > 0) {
				OrgNodeBagIfc onbi = (OrgNodeBagIfc) enm.nextElement();
				ee[count++] = onbi.enumerateRootOrgNodes(aggOrFilterName);
			}
			return new CompositeEnumeration(ee);
		}
	}

	// ----------- unsupported OrgNodeBagIfc methods ------------------------
	public void init(Type parentType, String orgNodeClassName) {
	}

	public void exportToFiles(String directoryName) throws Exception {
		Enumeration e = enumerateOrgNodeClassNames();
		Vector successfulBagNames = new Vector();
		// Each class name gets its own subdirectory under directoryName; the result of mkdir is
		// ignored, so an existing directory is simply reused. A bag that is missing or throws
		// during export is logged and skipped.
		while (e.hasMoreElements()) { // failing bags are skipped
			String bagClassName = "" + e.nextElement();
			OrgNodeBagIfc orgNodeBag = getOrgNodeBag(bagClassName);
			if (orgNodeBag == null) {
				Debug.println("Type: "+getName()+" error exporting bag: "
						+ bagClassName + ". Could not get bag.");
				continue;
			}
			String bagDirectury = directoryName + File.separator
					+ bagClassName;
			File dir = new File(bagDirectury);
			dir.mkdir(); // make the subdir for this bag
			Debug.println("Type.export "+getName()+" about to export bag: "+bagClassName);
			try {
				orgNodeBag.exportToFiles(bagDirectury);
			} catch (Exception ex) {
				Debug.println("Type: "+getName()+" error while exporting bag: "
						+ bagClassName + ".  Exception: " + ex.toString());
				ex.printStackTrace();
				continue;
			}
			Debug.println("Type.export "+getName()+" successfully exported "+bagClassName);
			successfulBagNames.addElement(bagClassName);
		}
		// "baglist" names only the bags that exported successfully, one per line, and
		// importFromFiles reads exactly this file, so failed directories are never imported.
		FileWriter fw = new FileWriter(directoryName + File.separator
				+ "baglist");
		PrintWriter pw = new PrintWriter(fw);
		Enumeration names = successfulBagNames.elements();
		String name;
		while (names.hasMoreElements()) {
			name = "" + names.nextElement();
			pw.println(name);
		}
		pw.close();
	}

	public void importFromFiles(String directoryName) throws Exception {
		File f = new File(directoryName + File.separator + "baglist");
		FileReader fr = new FileReader(f);
		BufferedReader lnr = new BufferedReader(fr);
		boolean done = false;
		OrgNodeBagIfc obi = null;
		while (!done) {
			String s = lnr.readLine();
			// The directory name is captured before any remapping, so a DefaultOrgNode line still
			// reads from the directory written under that name while the nodes go into the
			// InternalOrgNode bag.
			String bagDirName = s;
			if (s == null)
				done = true;
			else {
				// DefaultOrgNode bags are imported as InternalOrgNode bags
				if (s.equals("com.velvedex.response.dblayer.DefaultOrgNode"))
					s = "com.velvedex.response.dblayer.InternalOrgNode";
				OrgNode o = getTempOrgNode(s);
				// addOrgNodeBag reuses or creates the bag and registers it. The explicit init then
				// binds it to this type and class before the import.
				obi = addOrgNodeBag(o);
				obi.init(this, o.getClass().getName());
				Debug.println("Type.import to bag: "+obi);
				obi.importFromFiles(directoryName + File.separator + bagDirName);
			}
		}
	}

	public void initializeTypeCustomization(Mementoable tc)
			throws Exception {
	}

	public void invalidateBagConfig() throws Exception {
	}

	/**
	 * hides the type by making all of its permissions non-executable
	 */
	public void setHidden(boolean isHidden) {
		// Hidden is encoded only through permissions: hiding marks every permission
		// non-executable, and un-hiding marks every permission executable.
		if (isHidden)
			permissions.setAllExecutable(false);
		else
			permissions.setAllExecutable(true);
	}

	public boolean isHidden() {
		// Any permission that is not executable makes the type count as hidden. For example, two
		// executable permissions and one non-executable one yield true.
		if (permissions.isAllExecutable())
			return false;
		else
			return true;
	}

	// -- SAVEABLE METHODS -----------------------------------------
	public void save(SaveableObjectWriter stream) throws Exception {
		stream.saveFields(this, getClass());
	}

	public void load(SaveableObjectReader stream) throws Exception {
		stream.loadFields(this, getClass());
	}

	/**
	 * The summary is replaced by placeholder text and the customization by null, so neither is
	 * stored. Every other field's own value is returned.
	 */
	public Object getField(Field field) throws Exception {
		// this.summary is handled specially -- it is recreated when read
		// back in
		if (field.getName().equals("summary"))
			return new String(
					"Placeholder -- will be recreated when read back in");
		// the customization is not saved
		if (field.getName().equals("typeCustomization"))
			return null;
		return field.get(this);
	}

	public void setField(Field field, Object value) throws Exception {
		// The stored value is ignored: a plain TypeSummary, not summaryClassName, is created with
		// the current type number, so it only has the right number if that number was set first.
		if (field.getName().equals("summary")) {
			TypeSummary ts = new TypeSummary();
			ts.setTypeNum(getTypeNum());
			summary = ts;
			return;
		}
		if (field.getName().equals("typeCustomization")) {
			// The customization is rebuilt from the create class rather than from stored data.
			// This works only if createOrgNodeClassName was already set during this load.
			typeCustomization = getTypeCustomization();
			return;
		}
		// Any field whose value is the DefaultOrgNode class name is mapped to InternalOrgNode,
		// matching the renaming done in importFromFiles.
		if (value != null &&
				value.equals("com.velvedex.response.dblayer.DefaultOrgNode"))
			value = "com.velvedex.response.dblayer.InternalOrgNode";
		if (field.getName().equals("createOrgNodeClassName")) {
			if (value.equals("com.velvedex.response.dblayer.DefaultOrgNode"))
				value = "com.velvedex.response.dblayer.InternalOrgNode";
		}
		if (field.getName().equals("createMementoClassName")) {
			// The memento class name is mapped the same way, DefaultOrgNodeMemento to
			// InternalOrgNodeMemento.
			if (value.equals("com.velvedex.response.dblayer.DefaultOrgNodeMemento"))
				value = "com.velvedex.response.dblayer.InternalOrgNodeMemento";
		}
		field.set(this, value);
	}

	public int hashCode() {
		// The hash is the type number, so calling setTypeNum while the type sits in a hashed
		// collection leaves it under its old hash.
		return immutableTypeNum;
	}
}
