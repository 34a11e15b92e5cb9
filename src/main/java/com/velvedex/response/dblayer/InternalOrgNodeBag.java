/*
 * Keeps org nodes in memory in a Hashtable keyed by each node's key, and mirrors them to a
 * per-type directory under base.directory/db/<server name>/<type number>. Adding, removing or
 * re-keying a node updates that node's file and rewrites the "roots" file, which lists node file
 * names. These writes happen only once the bag is initialized and its customization says it is
 * persistent. loadFromFiles reads "roots", loads each listed node, adds it and then rebuilds its
 * links; links that cannot be resolved yet are handed to Importer.resolveAfterImport. init must
 * run first, because the directory name and the customization both come from the type.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.TransBlock;
import com.velvedex.response.Exporter;
import com.velvedex.response.Importer;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.DynamicOrgNodeException;
import com.velvedex.response.common.FilteredVarGettableSizedEnumerator;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.ObjectRetriever;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class InternalOrgNodeBag implements OrgNodeBagIfc, Saveable, DebugIfc {

	/**
	 * Set by init; both getBagLocationDirectoryName and getCustomization use it, and
	 * getCustomization throws while it is still null.
	 */
	protected Type theType;
	protected String orgNodeClassName;
	/**
	 * Maps each node's key string to its node; lookups, enumeration and size all read this map.
	 */
	protected transient Hashtable orgNodeBag;
	/**
	 * Gates writeRootsFile, so adds made while loadFromFiles is importing do not rewrite "roots"
	 * before the import finishes.
	 */
	private transient boolean initialized = false;
	/**
	 * With base.directory unset and a server name "srv1" on Unix, this gives "./db/srv1/", and a
	 * bag of type number 7 uses "./db/srv1/7".
	 */
	static String BASE_BAG_DIR = System.getProperty("base.directory", ".") + 
			File.separator + "db" + File.separator + Util.getServerName() + 
			File.separator;

	public InternalOrgNodeBag() throws RespException {
		orgNodeBag = new Hashtable();
	}

	/**
	 * If no directory exists there is nothing to load, so the bag counts as initialized and may
	 * write at once; if a directory exists, the flag stays false until loadFromFiles runs.
	 */
	public void init(Type t, String orgNodeClassName) throws Exception {
		this.theType = t;
		this.orgNodeClassName = orgNodeClassName;
		// if there is no directory for this bag then it has never been
		// initialized
		if (!new File(getBagLocationDirectoryName()).exists())
			initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * The cast is inside the try, so a failing getTypeCustomization or a customization of another
	 * class is logged and gives null.
	 */
	InternalOrgNodeBagCustomization getCustomization() throws RespException {
		if (getType() == null)
			throw new RespException("Cannot get type -- InternalOrgNodeBag was not initialized properly.");
		InternalOrgNodeBagCustomization customization = null;
		try {
			customization = (InternalOrgNodeBagCustomization) getType().getTypeCustomization();
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
		return customization;
	}

	public boolean isPersistent() throws RespException {
		return getCustomization().isPersistent();
	}

	public Type getType() {
		return theType;
	}

	/**
	 * Only an InternalOrgNodeBagCustomization is accepted, and init hands it this bag.
	 */
	public void initializeTypeCustomization(Mementoable customization)
			throws Exception {
		if (!(customization instanceof InternalOrgNodeBagCustomization))
			throw new RespException("InternalOrgNodeBag cannot initialize a non-InternalOrgNodeBagCustomization.  Must be a problem with the OrgNode implementation.");
		else
			((InternalOrgNodeBagCustomization) customization).init(this);
	}

	public void invalidateBagConfig() throws Exception {
		// do nothing
	}

	/**
	 * An unknown key throws DynamicOrgNodeException instead of returning null.
	 */
	public OrgNode getOrgNodeFromIdentifier(OrgNodeIdentifier oni)
			throws Exception {
		String key = oni.getKey();
		OrgNode on = (OrgNode) orgNodeBag.get(key);
		if (on == null)
			throw new DynamicOrgNodeException("The selected OrgNode can no longer be retrieved from the data source.  It might have been removed or there may be a configuration problem.");
		return on;
	}

	/**
	 * The key is turned into a string with toString before lookup, so the result holds either zero
	 * or one node.
	 */
	public SizedEnumerationIfc enumerateOrgNodesFromKey(Object key)
			throws Exception {
		InternalOrgNode on = (InternalOrgNode) orgNodeBag.get(key.toString());
		if (on == null)
			return Util.getEmptyEnumeration();
		return Util.getSingleObjectEnumeration(on);
	}

	/**
	 * put replaces any node already stored under the same key; setOrgNodeBag binds the node back
	 * to this bag before its file and "roots" are written.
	 */
	public OrgNode add(OrgNode on) throws Exception {
		orgNodeBag.put(on.getKey(), on);
		if (on instanceof InternalOrgNode) {
			((InternalOrgNode) on).setOrgNodeBag(this);
		}
		((InternalOrgNode) on).writeToFile();
		writeRootsFile();
		return on;
	}

	/**
	 * Links are removed even for a node that is not in the bag. Hashtable.contains compares
	 * values, so only a stored node is removed from the map, listed out of "roots" and has its
	 * key-named file deleted.
	 */
	public void remove(OrgNode on) throws Exception {
		on.unlinkAllLinks();
		if (orgNodeBag.contains(on)) {
			orgNodeBag.remove(on.getKey());
			writeRootsFile();
			new File(getBagLocationDirectoryName()+File.separator+on.getKey()).delete();
		}
	}

	public int size() {
		return orgNodeBag.size();
	}

	/**
	 * A null filter returns every node; otherwise FilteredVarGettableSizedEnumerator wraps the
	 * full enumeration.
	 */
	public SizedEnumerationIfc enumerateAllOrgNodes(String filter) {
		SizedEnumeration se = new SizedEnumeration(orgNodeBag.elements(),orgNodeBag.size());
		if (filter == null)
			return se;
		return new FilteredVarGettableSizedEnumerator(se,filter);
	}

	/**
	 * Every node counts as a root, so "roots" covers all named nodes.
	 */
	public SizedEnumerationIfc enumerateRootOrgNodes(String filter) throws RespException {
		return enumerateAllOrgNodes(filter);
	}

	/**
	 * The old entry and its file go before the new key is stored and written; when oldKey equals
	 * newKey, the file is deleted and then written again.
	 */
	void updateKeyIndex(InternalOrgNode on, String oldKey, String newKey)
			throws Exception {
		orgNodeBag.remove(oldKey);
		new File(getBagLocationDirectoryName()+File.separator+oldKey).delete();
		orgNodeBag.put(newKey, on);
		on.writeToFile();
		writeRootsFile();
	}

	/**
	 * synchronized serializes roots writes across threads; nothing is written before
	 * initialization or for a non-persistent bag.
	 */
	public synchronized void writeRootsFile() throws Exception {
		if (isInitialized() && isPersistent())
			exportToFiles(getBagLocationDirectoryName());
	}

	public void loadFromFiles() throws Exception {
		importFromFiles(getBagLocationDirectoryName());
		initialized = true;
	}

	String getBagLocationDirectoryName() {
		return BASE_BAG_DIR+getType().getTypeNum();
	}

	/**
	 * During an export, each node writes its own file into pathName and the returned name is
	 * listed. Otherwise the key is listed, matching the key-named files that remove and
	 * updateKeyIndex delete.
	 */
	public void exportToFiles(String pathName) throws Exception {
		// first write all the root OrgNodes
		// track all the root file names for the next step
		Enumeration en = enumerateRootOrgNodes(null);
		Vector files = new Vector();
		String fileName;
		InternalOrgNode on;
		while (en.hasMoreElements()) {
			on = (InternalOrgNode) en.nextElement();
			fileName = "";
			// Nodes with an empty name are logged and left out of "roots".
			if (!on.getName().equals(""))
			{
				if (Exporter.duringExport)
					fileName = on.exportToFile(pathName);
				else
					fileName = on.getKey();
				if (fileName == null || fileName.equals(""))
					continue;

				files.addElement(fileName);
			} else
				Debug.log("InternalOrgNodeBag: Cannot export an OrgNode with No Name.");
		}
		// now write out a roots file
		OutputStreamWriter fw = new FileWriter(pathName+File.separator+"roots");
		PrintWriter pw = new PrintWriter(fw);
		en = files.elements();
		while (en.hasMoreElements())
			pw.println(""+en.nextElement());
		pw.close();
		fw.close();
	}

	/**
	 * A missing "roots" file means there is nothing to import; each line names a node file
	 * relative to pathName.
	 */
	public void importFromFiles(String pathName) throws Exception {
		// we do this in two passes -- first we set all fields and then we
		// enumerate all
		// links and fix them up. this is to get around the problem of circular
		// links.
		// first read in the "root" files
		FileReader fr;
		try {
			fr = new FileReader(pathName+File.separator+"roots");
		} catch (FileNotFoundException fe) { 
			return; 
		}
		BufferedReader br = new BufferedReader(fr);
		String in;
		boolean done = false;
		while (!done) {
			in = br.readLine();
			if (in == null) {
				done = true;
				continue;
			} 
			importFromFile(pathName,pathName+File.separator+in);
		}
	}

	/**
	 * Loads one node, skips it if an equal node already sits under its key, and otherwise adds it.
	 * It then clears the node's links and re-adds only those whose identifiers pass verify, during
	 * an import remapping type numbers through Importer.getTypeNumMapping.
	 */
	InternalOrgNode importFromFile(String pathName, String fileName) throws Exception {
		InputStreamReader isr = new FileReader(fileName);
		InternalOrgNode on = (InternalOrgNode) new SaveableObjectReader(isr).loadFromStream();
		if (on == null)
			return null;
		isr.close();
		// do not import OrgNodes that already exist in this Bag
		boolean exists = false;
		Enumeration enumeration = enumerateOrgNodesFromKey(on.getKey());
		if (enumeration != null)
			outerloop:
			while (enumeration.hasMoreElements())
			{
				if (((OrgNode) enumeration.nextElement()).equals(on))
				{
					exists = true;
					break outerloop;
				}
			}
		if (exists) 
			return on;

		this.add(on);

		// erase all current links, then attempt to add only valid links
		BagSet tempBag = new BagSet();
		enumeration = on.enumerateInternalLinkTypeNums();
		int typenum;
		while (enumeration.hasMoreElements())
		{
			typenum=((Integer)enumeration.nextElement()).intValue();
			for (Enumeration identifiers = on.enumerateLinkIdentifiersForImportFromTypeNum(typenum); identifiers.hasMoreElements();)
			{
				if (Importer.duringImport)
					tempBag.add(identifiers.nextElement(),Importer.getTypeNumMapping(typenum));
				else
					tempBag.add(identifiers.nextElement(),typenum);
			}
		}

		// Cleared so that only identifiers that pass verify are linked again.
		on.clearAllLinks();
		BagSet validIdentifiers = new BagSet();
		
		String type;
		OrgNodeIdentifier oni;
		for (Enumeration linkBags=tempBag.enumerateTypes();linkBags.hasMoreElements();)
		{
			type = (String)linkBags.nextElement();
			for (Enumeration identifiers = tempBag.enumerateBag(type); identifiers.hasMoreElements();)
			{
				oni = (OrgNodeIdentifier)identifiers.nextElement();
				try {
					oni.verify();
				} catch(Exception f) { 
					Debug.printStackTrace(f);
					continue; 
				}
				validIdentifiers.add(oni,type);
			}
		}

		for (Enumeration linkBags=validIdentifiers.enumerateTypes();linkBags.hasMoreElements();)
		{
			type = (String)linkBags.nextElement();
			final String linkType = type;
			for (Enumeration identifiers = validIdentifiers.enumerateBag(type); identifiers.hasMoreElements();)
			{
				final OrgNodeIdentifier linkOni = (OrgNodeIdentifier)identifiers.nextElement();
				// Wrapped as a TransBlock so a failed attempt can be run again by
				// Importer.resolveAfterImport. Action-node targets come by name from the transient
				// repository and are linked both ways; other targets link through their current
				// identifier with the link type.
				class LinkNodeTb extends TransBlock {

					public void doit() throws Exception
					{
						if (linkOni instanceof ActionNodeIdentifier)
						{
							ActionNode an = ObjectRetriever.getTransientActionNodeRepository().getActionNode(linkOni.getName());
							OrgNodeIdentifier localLinkOni = an.getOrgNodeIdentifier();
							on.addLink(localLinkOni);
							an.addLink(on.getOrgNodeIdentifier());
						}
						else
						{
							OrgNodeIdentifier localLinkOni = linkOni.getOrgNode().getOrgNodeIdentifier();
							on.addLink(localLinkOni,linkType);							
						}
					}};
				LinkNodeTb linkNodeTb = new LinkNodeTb();
				try { 
					linkNodeTb.doit(); 
				} catch (Throwable th) { 
					// link target not available yet; retry once the import is complete
					Importer.resolveAfterImport(linkNodeTb);
				}
			}
		}

		return on;
	}

	public void save(SaveableObjectWriter writer) throws Exception {
		writer.saveFields(this, this.getClass());
	}

	public void load(SaveableObjectReader reader) throws Exception {
		reader.loadFields(this, this.getClass());
	}

	public Object getField(Field f) throws Exception {
		return f.get(this);
	}

	public void setField(Field f, Object v) throws Exception {
		// Saved bags that name DefaultOrgNode as their node class load with InternalOrgNode
		// instead.
		if (f.getName().equals("orgNodeClassName")) {
			if (v.equals("com.velvedex.response.dblayer.DefaultOrgNode"))
				v = "com.velvedex.response.dblayer.InternalOrgNode";
		}
		f.set(this, v);
	}
}
