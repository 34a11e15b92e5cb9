/*
 * Keeps an abstract, cached and lazily populated node whose attributes live in subclass storage,
 * while the bag set after construction supplies the cache, the alias customization and the link
 * info. getVar maps an alias to a column name through the bag's customization, or the type's when
 * no bag is set, reads the attribute, and populates once on a miss. setVar maps names the same way
 * and sends link paths to the expression parser. Other names go to internalSetVar, which either
 * calls update at once or queues into a shared map and registers one BatchUpdater with Action.
 * Bag-dependent calls throw until setDynamicOrgNodeBag has run.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.action.Action;
import com.velvedex.response.common.Cacheable;
import com.velvedex.response.common.DynamicOrgNodeException;
import com.velvedex.response.common.InputVGS;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.OrgNodeToOrgNodeIdentifierEnumerator;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.DynamicOrgNodeMemento;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.server.ServiceManager;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class DynamicOrgNode extends OrgNode implements Cacheable
{
	/**
	 * Stays null until the bag calls setDynamicOrgNodeBag; getDynamicOrgNodeBag throws while it is
	 * null.
	 */
	private DynamicOrgNodeBag dynamicOrgNodeBag;
	protected boolean populated = false;
	protected String displayName;
	protected Date populateDate;
	protected Memento memento;
	protected OrgNodeIdentifier orgNodeIdentifier;
	/**
	 * Shared by all instances, and each constructor takes the next value, so the first node
	 * created gets ordering 0 and the second gets 1.
	 */
	private static int highestCacheOrdering = 0;
	private int cacheOrdering;
	/**
	 * Pending attribute writes keyed by attribute name; a second write to the same name replaces
	 * the first before the flush.
	 */
	private Hashtable updateBatchHash = new Hashtable();
	/**
	 * True from the registration of a BatchUpdater until that updater runs, so a burst of writes
	 * queues only one updater.
	 */
	private boolean updaterRegistered = false;
	/**
	 * When true, internalSetVar adds to the batch without registering an updater, since the caller
	 * is already inside a batch update.
	 */
	private boolean updateFromMemento = false;

	public DynamicOrgNode() {
		cacheOrdering = highestCacheOrdering++;
	}

	protected void setUpdateFromMemento(boolean flag) {
		updateFromMemento = flag;
	}

	protected boolean getUpdateFromMemento() {
		return updateFromMemento;
	}

	private void clearUpdateBatchHash() {
		updateBatchHash.clear();
	}

	/**
	 * Only populated nodes drop their memento and are put into the bag cache again.
	 */
	protected void invalidateMemento() throws Exception {
		if(isPopulated()) {
			memento = null;
			updateInCache();
		}
	}

	public int getCacheOrdering() {
		return cacheOrdering;
	}

	public void flushedFromCache() {
	}

	/**
	 * A node is flushable when the bag reports no references to its key; if the bag is unset, the
	 * error is logged and true is returned.
	 */
	public boolean isFlushable() {
		try {
			return !getDynamicOrgNodeBag().areAnyReferencesToKey(getKey());
		} catch (DynamicOrgNodeException dnone) {
			Debug.log("Error while trying to figure out if a DynamicOrgNode is flushable from the cache: " + dnone.getMessage());
			Debug.printStackTrace(dnone);
		}
		return true;
	}

	public void setInternalOrgNodeIdentifier(OrgNodeIdentifier orgNodeIdentifier) {
		this.orgNodeIdentifier = orgNodeIdentifier;
	}

	/**
	 * Unpopulated nodes, a cache invalidation of 0 and a null populate date all count as valid.
	 * With 60 seconds, a node populated at second 1000 is valid at 1060 but invalid at 1061.
	 */
	public boolean isValid() throws DynamicOrgNodeException {
		if(!isPopulated())
			return true;
		long cacheInvalidationSecs = getDynamicOrgNodeBag().getCacheInvalidation();
		if(cacheInvalidationSecs == 0)
			return true;
		long dateInSecs = System.currentTimeMillis() / 1000;
		Date populateDate = getPopulateDate();
		if(populateDate != null && dateInSecs > ((populateDate.getTime() / 1000) + cacheInvalidationSecs))
			return false;
		else
			return true;
	}

	public void setDynamicOrgNodeBag(DynamicOrgNodeBag dynamicOrgNodeBag) {
		this.dynamicOrgNodeBag = dynamicOrgNodeBag;
	}

	public boolean isBagSet() {
		return dynamicOrgNodeBag != null;
	}

	protected DynamicOrgNodeBag getDynamicOrgNodeBag() throws DynamicOrgNodeException {
		if(dynamicOrgNodeBag == null) {
			throw new DynamicOrgNodeException("DynamicOrgNodeBag not set!  Bag for this OrgNode must not have initialized this DynamicOrgNode properly after instantiation.");
		}
		return dynamicOrgNodeBag;
	}

	protected abstract String lookupName() throws Exception;	

	/**
	 * Does nothing by default; internalSetVar calls it for each write when batching is
	 * unsupported.
	 */
	protected void update(String attrName, Object value) throws Exception {
	}

	/**
	 * Receives the whole pending map, keyed by attribute name.
	 */
	protected void updateBatch(Hashtable attrs) throws Exception {
		// Implement in subclass for batch updates
		Debug.log("DynamicOrgNode updateBatch.");
	}

	protected void addToUpdateBatch(String attrName, Object value) {
		updateBatchHash.put(attrName, value);
	}

	String getStrippedColumnName(String attrName) {
		return attrName;
	}

	public boolean canPopulate() throws Exception {
		return true;
	}

	/**
	 * Only the first call marks the node populated; a second call does nothing.
	 */
	protected void populate() throws Exception {
		if(!populated) {
			setIsPopulated();
		}
	}

	/**
	 * The date set here drives isValid and POPULATETIME, and the cache put throws when no bag is
	 * set.
	 */
	public void setIsPopulated() throws Exception {
		populated = true;
		populateDate = new Date();
		updateInCache();
	}

	public boolean isPopulated() {
		return populated;
	}

	public Date getPopulateDate() {
		return populateDate;
	}

	abstract public Memento getMemento() throws Exception;

	protected void updateInCache() throws Exception {
		getDynamicOrgNodeBag().putInCache(this);
	}

	/**
	 * Returns null when no bag is set or the lookup fails, and uses the inherited key.
	 */
	protected DynamicOrgNode getFromCache() {
		if(!isBagSet())
			return null;
		try {
			return getDynamicOrgNodeBag().getFromCache(key);
		} catch(Exception e) {
			Debug.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Each user-parameter alias is written through setVar, so aliases are mapped and the writes
	 * follow the normal update path. Permissions are replaced only when the memento carries them,
	 * and the node then leaves the bag cache.
	 */
	public void acceptMemento(Memento memento) throws Exception {
		// Subclasses should call this method to assume identity of memento
		DynamicOrgNodeMemento dynamicMemento = (DynamicOrgNodeMemento) memento;
		Enumeration enum1 = dynamicMemento.enumerateUserParameterAliases();
		Object alias = null;
		Object value = null;
		while(enum1.hasMoreElements()) {
			alias = "" + enum1.nextElement();
			value = dynamicMemento.getVar((String) alias);
			setVar((String) alias, value);
		}
		Permissions permissions = dynamicMemento.getPermissions();
		if(permissions != null) {
			setPermissions(permissions);
		}
		if(isBagSet()) {
			getDynamicOrgNodeBag().removeFromCache(this);
		}
	}

	/**
	 * The looked-up name is kept after the first success. A failure is logged to Debug and
	 * ActionTreeLogger and returns a placeholder without storing it, so the next call tries again.
	 */
	public String getName() {
		if(displayName == null) {
			try {
				setName(lookupName());
			} catch(Exception e) {
				String className = "Could not get Type";
				try {
					className = getType().getName();
				} catch(Exception e1) { }
				String text = "DynamicOrgNode could not lookup name for type " + className + ": "
							+  e.getMessage();
                Debug.log(text);
                ServiceManager.logMessage("ActionTreeLogger", text);
				Debug.printStackTrace(e);
				return "Unreadable -- check log for errors";
			}
		}
		return displayName;
	}

	public void setName(String displayName) {
		this.displayName = displayName;
	}

	public String getImageName() throws Exception {
		return getType().getImageName();
	}

	public void linkNode(OrgNodeIdentifier oni) throws Exception {
	}
	public void linkNode(OrgNodeIdentifier oni, String linkType) throws Exception {
	}
	protected void addLink(OrgNodeIdentifier oni) throws Exception {
	}
	protected void addLink(OrgNodeIdentifier oni, String linkType) throws Exception {
	}
	public void unlinkNode(OrgNodeIdentifier oni) throws Exception {
	}
	public void unlinkNode(OrgNodeIdentifier oni, String linkType) throws Exception {
	}
	protected void removeLink(OrgNodeIdentifier oni) throws Exception {
	}
	protected void removeLink(OrgNodeIdentifier oni, String linkType) throws Exception {
	}
	protected void clearAllLinks() throws Exception {
	}
	public void unlinkAllLinks() throws Exception {
	}
	/**
	 * -1 here means no link count is kept at this level.
	 */
	public int getNumLinks() {
		return -1;
	}
	public int getNumLinksOfType(String type) {
		return -1;
	}

	public SizedEnumerationIfc enumerateLinkIdentifiers(String linkType) throws Exception {
		return new OrgNodeToOrgNodeIdentifierEnumerator(enumerateLinks(linkType));
	}
	
	/**
	 * Link types are deduplicated by their string form; the result is empty when no bag is set.
	 */
	public SizedEnumerationIfc enumerateLinkTypes() throws Exception {
		Vector linkTypes = new Vector();
		Object nextElement = null;
		Enumeration enum1 = null;
		if(isBagSet()) {
			enum1 = getDynamicOrgNodeBag().getCustomization().getLinkInfos().enumerateLinkTypesFromOrgNode(this);
			while(enum1.hasMoreElements()) {
				nextElement = "" + enum1.nextElement();
				if(!linkTypes.contains(nextElement))
					linkTypes.addElement(nextElement);
			}
		}
		return new SizedEnumeration(linkTypes.elements(), linkTypes.size());
	}
	
	/**
	 * Returns an empty composite when no bag is set.
	 */
	public SizedEnumerationIfc enumerateLinks(String linkType) throws Exception {
		CompositeEnumeration enum1 = new CompositeEnumeration();
		if(isBagSet()) {
			enum1.add(getDynamicOrgNodeBag().getCustomization().getLinkInfos().enumerateLinksFromOrgNode(this, linkType, null));
		}
		return (SizedEnumerationIfc)enum1;
	}

	public SizedEnumerationIfc enumerateLinksOfType(String connectedType, String linkType) throws Exception {
		return enumerateLinksOfType(connectedType, null, linkType);
	}
	/**
	 * Unlike enumerateLinks, this does not check for a bag, so it throws DynamicOrgNodeException
	 * while none is set.
	 */
	public SizedEnumerationIfc enumerateLinksOfType(String connectedType, VarGettable linkProps, String linkType)
											throws Exception {
		CompositeEnumeration enum1 = new CompositeEnumeration();
		enum1.add(getDynamicOrgNodeBag().getCustomization().getLinkInfos()
				  .enumerateLinksOfTypeFromOrgNode(this, connectedType, linkProps, linkType));
		return (SizedEnumerationIfc)enum1;
	}
	public boolean canAddLinks() {
		return true;
	}
	abstract public SizedEnumerationIfc enumerateAttributeNames() throws Exception;
	protected abstract Object getAttribute(String attrName) throws Exception;
	protected abstract void setAttribute(String attrName, Object value) throws Exception;
	
	/**
	 * POPULATETIME matches in any case and returns whole seconds of the populate date, so 5999 ms
	 * gives 5, or null before population.
	 */
	public Object getVar(String varName) throws Exception {
		if(varName != null && varName.toUpperCase().equals("POPULATETIME")) {
			Date popDate = getPopulateDate();
			return popDate != null ? new Integer((int)(popDate.getTime() / 1000)) : null;
		}
	    String varName1 = varName;
		if(varName == null) {
			return null;
		}
		String alias = null;
		// An alias lookup that fails or returns null leaves the caller's name in use.
		try {
			DynamicOrgNodeBagCustomization customization;
			if(isBagSet()) {
				customization = getDynamicOrgNodeBag().getCustomization();
			} else {
				customization = (DynamicOrgNodeBagCustomization) getType().getTypeCustomization();
			}
			varName1 = customization.getUserParameters().getVarNameFromAlias(varName);
		} catch(Exception e) {
			Debug.println("DyOrgN found" + e);
			Debug.printStackTrace(e);
		}
		if(varName1 == null)
			varName1 = varName;
		// On a miss with a bag set, the node populates and reads again; if the value is still
		// null, the superclass value for the mapped name is returned.
		Object value = getAttribute(getStrippedColumnName(varName1));
		if (value == null && isBagSet())
		{
			populate();
			value = getAttribute(getStrippedColumnName(varName1));
		}
		return value != null ? value : super.getVar(varName1);
	}

	/**
	 * Unlike getVar, an alias that cannot be mapped returns null with no fallback to the raw name
	 * or the superclass.
	 */
	public Object getUserParameterValue(String alias) throws Exception {
	    String varName1 = null;
		Object value = null;
		try {
			DynamicOrgNodeBagCustomization customization;
			if(isBagSet()) {
				customization = getDynamicOrgNodeBag().getCustomization();
			} else {
				customization = (DynamicOrgNodeBagCustomization) getType().getTypeCustomization();
			}
			varName1 = customization.getUserParameters().getVarNameFromAlias(alias);
		} catch(Exception e) {
			Debug.println("DyOrgN getUserParameterValue found " + e);
			Debug.printStackTrace(e);
		}
		if(varName1 == null) {
			Debug.log("DyOrgN getUserParameterValue = " + alias + ", " + varName1);
			return null;
		}
		value = getAttribute(getStrippedColumnName(varName1));
		if (value == null && isBagSet())
		{
			populate();
			value = getAttribute(getStrippedColumnName(varName1));
		}
		return value;
	}

	public void setVar(String varName, Object value)
		throws Exception {
		setVar(varName, value, false);
	}

	/**
	 * forceUpdate selects the three-argument internalSetVar; otherwise the two-argument form
	 * passes false.
	 */
	public void setVar(String varName, Object value, boolean forceUpdate) throws Exception {
		String varName1 = varName;
		String alias = null;
		try {
			DynamicOrgNodeBagCustomization customization;
			if(isBagSet()) {
				customization = getDynamicOrgNodeBag().getCustomization();
			} else {
				customization = (DynamicOrgNodeBagCustomization) getType().getTypeCustomization();
			}
			varName1 = customization.getUserParameters().getVarNameFromAlias(varName);
		} catch(Exception e) {
			Debug.println("DyOrgN setVar found" + e);
			Debug.printStackTrace(e);
		}
		if(varName1 == null)
			varName1 = varName;
		// Names starting with LINKS. or LINKS[ in any case are run as an assignment expression,
		// with the value bound to theInputValue.
		if(varName1.toUpperCase().startsWith("LINKS.") || varName1.toUpperCase().startsWith("LINKS[")) {
			InputVGS vgs = new InputVGS();
			vgs.setVar("theInputValue", value);
			VMEParser.assignmentExpression(varName1 + "= theInputValue;", this, vgs);
		} else {
			if(forceUpdate) {
				internalSetVar(varName1, value, forceUpdate);
			} else {
				internalSetVar(varName1, value);
			}
		}
	}

	public boolean isBatchUpdateSupported() {
		return false; 
	}

	protected void internalSetVar(String varLabel, Object value) throws Exception {
		internalSetVar(varLabel, value, false);
	}

	/**
	 * Null is stored as an empty string. With forceUpdate, an unbagged node sets the attribute
	 * directly, and a bagged one passes the pending map to updateBatch at once without clearing
	 * it.
	 */
	protected void internalSetVar(String varLabel, Object value, boolean forceUpdate) throws Exception {
		if(value == null)
			value = "";
		if(isBatchUpdateSupported()) {
			if(getUpdateFromMemento()) {
				// we're inside a batch update procedure.  just add this to
				// the batch rather than invoking the normal registering
				// of a batchupdater
				addToUpdateBatch(varLabel, value);
			} else {
				addToUpdateBatch(varLabel, value);
				if(!updaterRegistered) {
					Action.addUpdateObject(new BatchUpdater());
					updaterRegistered = true;
				}
			}
		} else {
			update(varLabel, value);
		}
		if(forceUpdate) {
			if(!isBagSet()) {
				setAttribute(varLabel, value);
			} else {
				updateBatch(updateBatchHash);
			}
		}
	}

	/**
	 * Lists the superclass names, then the attribute names, then populateTime.
	 */
	public Enumeration enumerateVarNames() throws Exception {
		return enumerateSizedVarNames();
	}

	public SizedEnumerationIfc enumerateSizedVarNames() throws Exception {
		CompositeEnumeration enum1 = new CompositeEnumeration(super.enumerateSizedVarNames());
		enum1.add(enumerateAttributeNames());
		enum1.add(Utils.enumerateStrings(new String[] { "populateTime" }));
		return (SizedEnumerationIfc)enum1;
	}

	/**
	 * Equality and hash both use the key alone, so two nodes with equal keys count as the same
	 * node in hashed collections.
	 */
	public int hashCode() {
		return getKey().hashCode();
	}

	public boolean equals(Object obj) {
		if(obj instanceof DynamicOrgNode) {
			DynamicOrgNode dyOrgNode = (DynamicOrgNode) obj;
			if(dyOrgNode.getKey().equals(getKey()))
				return true;
		}
		return false;
	}

	public String describeDiffs(OrgNode otherNode) throws Exception
	{
		return new String(getType().getName() + ": " + getName() + " has changed:\n");
	}

	/**
	 * The copy is a new instance of the same class made through the type and gets the key. It also
	 * gets the bag when one is set; a missing bag is only logged. Attribute values are not copied
	 * here.
	 */
	public OrgNode getCopy() throws Exception
	{
		DynamicOrgNode newOrgNode = (DynamicOrgNode)getType().instantiateOrgNode(this.getClass().getName());
		DynamicOrgNodeBag dnob = null;
		DynamicOrgNodeMemento dnom = null;
		try
		{
			dnob = getDynamicOrgNodeBag();
		}
		catch(Exception e)
		{
			Debug.println("DyOrgN getCopy found " + e);
			Debug.printStackTrace(e);
		}
		newOrgNode.setKey(getKey());
		if(dnob != null)
		{
			newOrgNode.setDynamicOrgNodeBag(dnob);
			dnom = (DynamicOrgNodeMemento)getMemento();
		}
		return newOrgNode;
	}

	// Flushes the pending batched attribute updates of the enclosing node
	public class BatchUpdater implements Runnable
	{
		/**
		 * The flag is cleared first, so writes made during the flush register a new updater. The
		 * map is cleared only after updateBatch succeeds; on an exception it is logged and the
		 * entries stay.
		 */
		public synchronized void run()
		{
			updaterRegistered = false;
			try
			{
				if (updateBatchHash != null && updateBatchHash.size() > 0)
				{
					updateBatch(updateBatchHash);
					clearUpdateBatchHash();
				}
			}
			catch (Exception e)
			{
				Debug.printStackTrace(e);
			}
		}
	}
}
