/*
 * Holds a client-side snapshot of an organizational node: its identifier, type, permissions,
 * implementation class name, operator action trees and a typed bag of links, plus warnings
 * gathered when links could not be read. Links load lazily: each link accessor first calls
 * ensureLinksLoaded, which fetches every link type and its targets from the server through
 * ORBClient once, while a node with no identifier counts as loaded with an empty bag. The memento
 * is also a drag-and-drop Transferable with a single OrgNodeMemento flavor. It exposes a "Name"
 * variable and evaluates '&'-prefixed strings as client-side expressions, and subclasses supply
 * the UI factory and shallow copy.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.graph.GraphableIfc;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.ViewerSelectorPanel;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.LinkHolder;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.OrgNodeIdentifierGraphAdapter;
import com.velvedex.response.common.OrgNodeToOrgNodeIdentifierEnumerator;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Permissions;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.nodes.HierarchyBrowserContextHolder;
import com.velvedex.response.server.ServiceManager;
import com.velvedex.response.trigger.EventContainer;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public abstract class OrgNodeMemento implements Memento, UIable, Serializable, DebugIfc, VarGettable,
		GraphableIfc, Transferable, LinkHolder {
	static final long serialVersionUID = -9122000590564930446L;

	Permissions permissions;

	OrgNodeIdentifier realOrgNodeIdentifier;

	String orgNodeClassName;

	TypeIdentifier typeIdentifier;

	BagSetMemento links;

	/**
	 * Writable by default until setCanWrite says otherwise.
	 */
	boolean canWrite = true;

	OrgNodeIdentifier[] operatorActionTrees;

	Vector warnings;

	/**
	 * Transient, so it is null after deserialization until setNodeInTree is called again.
	 */
	transient HierarchyBrowserContextHolder currentNodeInTree;

	/**
	 * Stays false until a remote load, a load from an OrgNode or removeAllLinks; it is serialized
	 * together with the bag.
	 */
	boolean loadedLinks = false;

	public boolean areLinksLoaded() {
		return (loadedLinks);
	}

	/**
	 * A node without an identifier has nothing stored on the server, so it is marked loaded to
	 * skip the remote calls; otherwise the load happens only while the flag is still false.
	 */
	private void ensureLinksLoaded() throws Exception {
		if (this.getOrgNodeIdentifier() == null) {
			loadedLinks = true;
			return;
		}
		if (!areLinksLoaded())
			loadLinksRemotely();
	}

	public boolean hasCorrectLinks() {
		return (areLinksLoaded());
	}

	public void setNodeInTree(HierarchyBrowserContextHolder treePath) {
		currentNodeInTree = treePath;
	}

	public HierarchyBrowserContextHolder getNodeInTree() {
		return (currentNodeInTree);
	}

	/**
	 * The vector is created on first use; null means no warnings, and both enumerateWarnings and
	 * getNumWarnings treat it as empty.
	 */
	private void addWarning(String message) {
		if (warnings == null)
			warnings = new Vector();
		warnings.addElement(message);
	}

	private void addLinkWarning(String linkName) {
		addWarning("Link Warning: Could not resolve links of type " + linkName);
	}

	public Enumeration enumerateWarnings() {
		if (warnings == null)
			return Util.getEmptyEnumeration();
		else
			return warnings.elements();
	}

	public int getNumWarnings() {
		if (warnings == null)
			return (0);
		else
			return (warnings.size());
	}

	public OrgNodeMemento() {
		links = new BagSetMemento();
	}

	public OrgNodeMemento(OrgNodeMemento memento) {
		this();
	}

	/**
	 * Permissions and identifier are taken through getCopy, the type identifier comes from the
	 * node's type, and the class name is the node's runtime class. Links are not read here, so the
	 * first link access fetches them remotely.
	 */
	public OrgNodeMemento(OrgNode orgnode) throws Exception {
		this();
		setPermissions(orgnode.getPermissions().getCopy());
		setOrgNodeIdentifier(orgnode.getOrgNodeIdentifier().getCopy());
		setTypeIdentifier(orgnode.getType().getTypeIdentifier());
		orgNodeClassName = orgnode.getClass().getName();
		operatorActionTrees = Util.enumerationToArrayOfOrgNodeIdentifiers(
				new OrgNodeToOrgNodeIdentifierEnumerator(orgnode
						.enumerateOperatorActionTrees()));
	}

	/**
	 * Asks the server for the link type names, then for the targets of each type, and adds them to
	 * the bag. An exception propagates before loadedLinks is set, so the next access tries again.
	 */
	private void loadLinksRemotely() throws Exception {
		OrgNodeIdentifier onid = getOrgNodeIdentifier();

		String[] linkTypes = ORBClient.getLinkTypesOf(onid, null);
		for (int i = 0; i < linkTypes.length; i++) {
			String linkType = linkTypes[i];
			OrgNodeIdentifier[] linkIds = ORBClient.getLinksOfType(onid,
					linkType, null);
			for (int k = 0; k < linkIds.length; k++) {
				OrgNodeIdentifier linkid = linkIds[k];
				links.add(linkid, linkType);
			}
		}
		loadedLinks = true;
	}

	/**
	 * Reads links from a local OrgNode type by type. A failure in one type is logged and recorded
	 * as a link warning, and the remaining types are still read. The bag is marked loaded even
	 * when some types failed.
	 */
	private void loadLinksAndChildrenFrom(OrgNode node) throws Exception {

		SizedEnumerationIfc linkTypes = node.enumerateLinkTypes();

		while (linkTypes.hasMoreElements()) {
			String linkName = (String) linkTypes.nextElement();
			try {
				SizedEnumerationIfc linkedNodes = node.enumerateLinksOfType(
						linkName, null);
				while (linkedNodes.hasMoreElements()) {
					OrgNodeIdentifier nid = ((OrgNode) linkedNodes
							.nextElement()).getOrgNodeIdentifier();
					// Thrown inside the try so the handler below turns it into a warning for this
					// type; links of the type added before the null stay in the bag.
					if (nid == null) {
						throw new RespException(
								"Received null link identifier.");
					}
					links.add(nid, linkName);
				}
			} catch (Throwable t) {
				String msg = "Error while getting links of type " + linkName
						+ " from " + node.getName() + ", of type "
						+ node.getType().getName() + ": " + t.getMessage();
				Debug.log(msg);
				Debug.printStackTrace(t);
				ServiceManager.logMessage("ActionTreeLogger", msg);
				addLinkWarning(linkName);
			}
		}
		loadedLinks = true;
	}

	/**
	 * Never returns null, for example when the memento was built from a type identifier and the
	 * field was never set.
	 */
	public OrgNodeIdentifier[] getOperatorActionTrees() {
		if (operatorActionTrees == null)
			return new OrgNodeIdentifier[0];
		else
			return operatorActionTrees;
	}

	/**
	 * Builds a memento for a node not yet created: the server's type memento supplies the class to
	 * instantiate, and an unknown type raises RespException. With no identifier, its links count
	 * as loaded and empty.
	 */
	public OrgNodeMemento(TypeIdentifier typeIdentifier) throws Exception {
		this();
		setTypeIdentifier(typeIdentifier);
		TypeMemento tm = ORBClient.getTypeMemento(typeIdentifier.getName());
		if (tm == null)
			throw new RespException(
					"Attempt to create an OrgNodeMemento for a type that doesn't exist.");
		orgNodeClassName = tm.getCreateOrgNodeClassName();
	}

	void initialize(TypeMemento typeMemento) throws Exception {
	}

	public String getOrgNodeClassName() {
		return orgNodeClassName;
	}

	public void setOrgNodeClassName(String className) {
		orgNodeClassName = className;
	}

	public void setOrgNodeIdentifier(OrgNodeIdentifier identifier) {
		realOrgNodeIdentifier = identifier;
	}

	public OrgNodeIdentifier getOrgNodeIdentifier() {
		return realOrgNodeIdentifier;
	}

	public TypeIdentifier getTypeIdentifier() {
		return typeIdentifier;
	}

	public String getTypeName() {
		return typeIdentifier.getName();
	}

	public void setTypeIdentifier(TypeIdentifier typeIdentifier) {
		this.typeIdentifier = typeIdentifier;
	}

	public Permissions getPermissions() {
		return permissions;
	}

	public void setPermissions(Permissions permissions) {
		this.permissions = permissions;
	}

	public boolean canWrite() {
		return canWrite;
	}

	public void setCanWrite(boolean flag) {
		canWrite = flag;
	}

	/**
	 * For example, with no identifier and type "Alarm" this gives "New instance of Alarm".
	 */
	public String getName() {
		if (getOrgNodeIdentifier() == null) {
			if (getTypeIdentifier() == null)
				return "No Name, No Type";
			else
				return "New instance of " + getTypeIdentifier().getName();
		} else
			return (getOrgNodeIdentifier().getName());
	}

	public String getImageName() throws Exception {
		if (getTypeIdentifier() == null)
			return (null);
		return getTypeIdentifier().getImageName();
	}

	/**
	 * Any failure, including a null image name, is printed and yields a null image.
	 */
	public Image getImage() {
		Image image = null;
		try {
			image = ORBClient.getImage(getImageName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return image;
	}

	/**
	 * A load failure is only logged, and the size of whatever the bag already holds is returned.
	 */
	public int getNumLinks() {
		try {
			ensureLinksLoaded();
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
		if (links == null)
			return 0;
		return links.size();
	}

	public SizedEnumerationIfc enumerateLinkTypes() throws Exception {
		ensureLinksLoaded();
		if (links == null)
			return Util.getEmptyEnumeration();
		return links.enumerateTypes();
	}

	public OrgNodeIdentifier[] getLinkIdentifiers() throws Exception {
		ensureLinksLoaded();
		SizedEnumerationIfc iter = links.elements();
		return Util.enumerationToArrayOfOrgNodeIdentifiers(iter, iter.size());
	}

	public OrgNodeIdentifier[] getLinkIdentifiersOfType(String type)
			throws Exception {
		ensureLinksLoaded();
		SizedEnumerationIfc iter = links.enumerateBag(type);
		return Util.enumerationToArrayOfOrgNodeIdentifiers(iter, iter.size());
	}

	/**
	 * Marking the bag as loaded keeps a later access from fetching again and refilling the cleared
	 * bag.
	 */
	public void removeAllLinks() {
		links.clear();
		loadedLinks = true;
	}

	public void addLinkIdentifier(OrgNodeIdentifier identifier) throws Exception {
		ensureLinksLoaded();
		links.add(identifier);
	}

	public void addLinkIdentifier(OrgNodeIdentifier identifier,
			String linkType) throws Exception {
		ensureLinksLoaded();
		links.add(identifier, linkType);
	}

	/**
	 * The existing entry is removed before adding, so the identifier is not added a second time
	 * alongside it.
	 */
	public void addUniqueLinkIdentifier(OrgNodeIdentifier identifier)
			throws Exception {
		ensureLinksLoaded();
		if (linkIdentifierExists(identifier))
			removeLinkIdentifier(identifier);
		addLinkIdentifier(identifier);
	}

	public void addUniqueLinkIdentifier(OrgNodeIdentifier identifier,
			String linkType) throws Exception {
		ensureLinksLoaded();
		if (linkIdentifierExists(identifier, linkType))
			removeLinkIdentifier(identifier, linkType);
		addLinkIdentifier(identifier, linkType);
	}

	public void printLinks() throws Exception {
		ensureLinksLoaded();
		links.printBag();
	}

	public void removeLinkIdentifier(OrgNodeIdentifier identifier)
			throws Exception {
		ensureLinksLoaded();
		links.remove(identifier);
	}

	public void removeLinkIdentifier(OrgNodeIdentifier identifier, String type)
			throws Exception {
		ensureLinksLoaded();
		links.remove(identifier, type);
	}

	public boolean linkIdentifierExists(OrgNodeIdentifier identifier)
			throws Exception {
		ensureLinksLoaded();
		return links.contains(identifier);
	}

	public boolean linkIdentifierExists(OrgNodeIdentifier identifier,
			String linkType) throws Exception {
		ensureLinksLoaded();
		return links.contains(identifier, linkType);
	}

	public abstract UIFactory getUIFactory() throws Exception;

	/**
	 * Matches "name" in any letter case; every other name yields null.
	 */
	public Object getVar(String name) throws Exception {
		if (name.toUpperCase().equals("NAME"))
			return this.getName();
		return null;
	}

	public Enumeration enumerateVarNames() throws Exception {
		return enumerateSizedVarNames();
	}

	public SizedEnumerationIfc enumerateSizedVarNames() throws Exception {
		Vector v = new Vector();
		v.addElement("Name");
		return new SizedEnumeration(v.elements(), v.size());
	}

	public int getSQLType(String varName) throws Exception {
		return Utils.getSQLType(this, varName);
	}

	public String getDisplayNameForParameter(String name) {
		return name;
	}

	/**
	 * Looked up by name on the first isDataFlavorSupported call and cached for later calls.
	 */
	static Class orgNodeMementoClass;

	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] myFlavors = new DataFlavor[1];
		myFlavors[0] = new OrgNodeMementoDataFlavor();
		return myFlavors;
	}

	/**
	 * A flavor is accepted only when its representation class is exactly OrgNodeMemento, which
	 * holds for the flavor built by OrgNodeMementoDataFlavor.
	 */
	public boolean isDataFlavorSupported(DataFlavor onomdf) {
		String orgNodeMementoclassName = "com.velvedex.response.memento.OrgNodeMemento";
		if (orgNodeMementoClass == null)
			orgNodeMementoClass = loadClass(orgNodeMementoclassName);
		return (orgNodeMementoClass.equals(onomdf.getRepresentationClass()));
	}

	/**
	 * Hands out this memento itself for a supported flavor and null for any other.
	 */
	public Object getTransferData(DataFlavor onomdf)
			throws UnsupportedFlavorException, IOException {
		if (isDataFlavorSupported(onomdf))
			return this;
		else
			return null;
	}

	/**
	 * Hidden unless the permissions make the node executable by all; the permissions must already
	 * be set.
	 */
	public boolean isHidden() {
		if (permissions.isAllExecutable())
			return (false);
		else
			return (true);
	}

	/**
	 * For an unsaved node of type Alarm this gives "New instance of Alarm#null#Alarm".
	 */
	public String getKey() {
		if (getOrgNodeIdentifier() == null)
			return getName() + "#null#" + getTypeName();
		else
			return getOrgNodeIdentifier().getKey();
	}

	public abstract OrgNodeMemento shallowCopy() throws Exception;

	/**
	 * A node with an identifier is graphed through that identifier; an unsaved one is graphed
	 * through the memento itself.
	 */
	public Graphable getGraphableObject() {
		if (getOrgNodeIdentifier() != null)
			return new OrgNodeIdentifierGraphAdapter(getOrgNodeIdentifier());

		return new OrgNodeMementoGraphAdapter(this);
	}

	public Object getPossiblyComputedValue(Object value) {
		return getPossiblyComputedValue(value, getOrgNodeIdentifier());
	}

	public static Object getPossiblyComputedValue(Object value,
			OrgNodeIdentifier nodeIdentifier) {

		// Evaluation happens only on the client side.
		if (ORBClient.isRunningInServer())
			return value;
		// A leading '&' marks an expression; a leading "&&" is left as is.
		if (value instanceof String) {
			String expr = (String) value;
			// The length test leaves "&x" unchanged. "&count" is evaluated as "count", while
			// "&&abc" becomes "&abc" after the substring, fails the next test and returns the
			// original string.
			if ((expr.length() > 2) && (expr.charAt(0) == '&')) {
				expr = expr.substring(1);
				if (expr.charAt(0) == '&')
					return (value);
				try {
					VarList vl = new VarList("Client side eval");
					EventContainer ec = ViewerSelectorPanel.getCurrentEvent();
					// The current event is bound only when the viewer has one; the node identifier
					// is always bound, even when it is null.
					if (ec != null)
						vl.setVar("EventContainer", ec);
					vl.setVar("OrgNode", nodeIdentifier);
					value = ORBClient.evalExpression(vl, expr);
				} catch (Throwable t) {
					Debug.printStackTrace(t);
					value = "Could not compute value from: " + value + ".  "
							+ "See logfile for error.";
				}
			}
		}
		return value;
	}

	/**
	 * Turns a ClassNotFoundException into NoClassDefFoundError, which is unchecked, so callers
	 * need no throws clause.
	 */
	static Class loadClass(String className) {
		Class someClass = null;
		try {
			someClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return someClass;
	}
}
