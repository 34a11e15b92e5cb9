package com.velvedex.response.dblayer;

import com.velvedex.common.license.FlexLicenseHandle;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.Exporter;
import com.velvedex.response.Importer;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.SingletonTypeManager;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.TypeListIfc;
import com.velvedex.response.common.Util;
import com.velvedex.response.dbbuild.BindConfig;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ResponseServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  A container for Type objects.
 */
public class TypeList implements DebugIfc, TypeListIfc {

	/**
	 *  Maps type numbers to Type objects.
	 */
	IntHashtable 			    types;

	// Transient
	transient Hashtable		    typeCache;
	transient Hashtable         featuresToLicenses;
	/**
	 * Numbers up to 14 are treated as taken even when the list is empty, so the first imported
	 * unknown Type gets at least 15; clearAllTypes resets to the same value.
	 */
	int                         highestTypeNum = SingletonTypeManager.SINGLETON_TYPES_HIGHEST_TYPE_NUM;

	static String               baseDir;
	static String               homeDir =  System.getProperty("base.directory", ".") + File.separator;
    private Vector              flmSingletons = new Vector();

	static {
		baseDir = ConfigRepository.
		          getProperty("server.props",
		                      "server.typelistdirectory",
		                      homeDir + "etc");
	}

	/**
	 *  Constructor for the TypeList.
	 */
	public TypeList() {
		types = 		new IntHashtable();
	}

	/**
	 * Reads in the type list file, creating the Type objects and loading
	 * the InternalOrgNodeBags of internal types.
	 */
	public void init() {
		try {
			loadFromFile();
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
	}

	/**
	 *  A new type has been added. The type list is written to file afterwards.
	 *
	 * @param  type         the type being added
	 * @exception  Exception
	 */
	public void add(Type type) throws Exception {
		// A Type already stored under the same number is replaced, and a Type with the same name
		// but another number is kept, so names can end up duplicated.
		types.put(type.getTypeNum(), type);

		// The highest number only grows here and in loadFromFile; removing the top Type does not
		// lower it, so a removed number is not handed out again by importFromFiles.
		if (type.getTypeNum() > getHighestTypeNum())
			highestTypeNum = type.getTypeNum();

		// The name cache may still map a name to a Type that add just replaced under the same
		// number, so it is emptied; null means no name lookup has happened yet.
		if (typeCache != null)
			typeCache.clear();

		// A failed write is only logged; the in-memory list keeps the new Type even though the
		// file does not.
		try {
			writeToFile();
		} catch (Exception e) {
			Debug.println("Error writing type list to file");
			Debug.printStackTrace(e);
		}

	}


	/**
	 *  Use this method to add a type simply and quickly to the typeList. It
	 *  neither updates the highest type number nor writes the type list out
	 *  to file.
	 *
	 * @param  type         the type being added
	 * @exception  Exception
	 */
	public void addType(Type type) throws Exception {
		// Because highestTypeNum is not raised, a later import can assign this Type's number to
		// another Type if it is above the current highest.
		types.put(type.getTypeNum(), type);
	}

	/**
	 *  Enumerates the Types held by this TypeList.
	 *
	 * @return    Enumeration
	 */
	public Enumeration enumerateTypes() {
		return types.elements();
	}


	/**
	 *  Returns the highest value that a Type::typeNum has occupied in the type
	 *  list. This is useful for determining a typeNum to use when you want to
	 *  create a new Type.
	 *
	 * @return                The highestTypeNum value
	 * @exception  Exception
	 */
	public int getHighestTypeNum() throws Exception {
		return highestTypeNum;
	}

	/**
	 *  Returns the names of the Types in this TypeList.
	 *
	 * @return    String[]
	 */
	public String[] getTypeListNames() {
		Enumeration es = enumerateTypes();
		// Sized from the current count; a Type added during the loop would overflow the array.
		String[] names = new String[getNumTypes()];
		int counter = 0;
		while (es.hasMoreElements()) {
			names[counter++] = ((Type) es.nextElement()).getName();
		}
		return names;
	}

	/**
	 *  Returns the number of types held by this TypeList.
	 *
	 * @return    int
	 */
	public int getNumTypes() {
		return types.size();
	}


	/**
	 *  Removes some Type from the type list. The Type is matched by name
	 *  only, not by typeNum.
	 *
	 * @param  type  type to be removed
	 */

	public void remove(Type type) {
		// Matching is by name; only the first match is removed. The name cache entry for that
		// name is dropped as well.
		Enumeration es = types.keys();
		Object next = null;
		while (es.hasMoreElements()) {
			next = es.nextElement();
			if (((Type) types.get(next)).getName().equals(type.getName())) {
				types.remove(next);
				if (typeCache != null)
					typeCache.remove(type.getName());
				break;
			}
		}
		try {
			writeToFile();
		} catch (Exception e) {
			Debug.println("Error writing type list to file");
			Debug.printStackTrace(e);
		}
	}

	/**
	 *  Tells the TypeList that I am finished with a certain Type. Does
	 *  nothing.
	 *
	 * @param  type         The type to be released
	 * @exception  Exception
	 */
	public void release(Type type) throws Exception {
	}


	/**
	 *  Gets the typeNumOfType attribute of the TypeList class
	 *
	 * @param  stringType  Actual Type from which to search typeNum
	 * @return             The typeNumOfType value. Returns -1 if no number
	 *      could be found from supplied type
	 */
	public int getTypeNumOfType(String stringType) {
		Enumeration es = enumerateTypes();
		Type t = null;

		while (es.hasMoreElements()) {
			t = (Type) es.nextElement();
			if (t.getName().equals(stringType)) {
				return t.getTypeNum();
			}
		}
		return -1;
	}

	/**
	 *  Removes the Type with the given name and writes the type list to file.
	 *
	 * @param  stringType  name of the Type.
	 */
	public void remove(String stringType) {
		int typeNum = getTypeNumOfType(stringType);
		if (typeNum == -1)
			return;

		Type type = (Type) types.get(new Integer(typeNum));
		// The key is a number, not a Type, so the cache entry must be dropped separately below;
		// otherwise getType(String) would keep returning the removed Type.
		types.remove(typeNum);

		if (typeCache != null)
			typeCache.remove(stringType);

		try {
			writeToFile();
		} catch (Exception e) {
			Debug.println("Error writing type list to file");
			Debug.printStackTrace(e);
		}
	}

	/**
	 *  Removes all the Types from the typelist.
	 */
	public void removeAllTypes() {
		Enumeration es = enumerateTypes();
		Type t = null;
		while (es.hasMoreElements()) {
			t = (Type) es.nextElement();
		}
		types.clear();
		typeCache = null;

		try {
			writeToFile();
		} catch (Exception e) {
			Debug.println("Error writing type list to file");
			Debug.printStackTrace(e);
		}
	}

	/**
	 *  Given a type number, this returns the corresponding Type
	 *
	 * @param  i              The typeNum to get the Type from
	 * @return                The type value, or null if there is none
	 * @exception  Exception
	 */
	public Type getType(int i) throws Exception {
		return (Type) types.get(i);
	}

	/**
	 *  Given a name, this returns the corresponding Type
	 *
	 * @param  name           The typeName to get the Type from
	 * @return                The type value, or null if there is none
	 * @exception  Exception
	 */
	public Type getType(String name) throws Exception {
		Type type = null;
		// The cache is built lazily and filled only on a hit, so a name that is not found is
		// searched again on every call.
		if (typeCache == null)
			typeCache = new Hashtable();

		type = (Type) typeCache.get(name);

		if (type == null) {

			Enumeration e = enumerateTypes();
			Type t = null;
			boolean finished = false;
			while (e.hasMoreElements() && finished == false) {
				t = (Type) e.nextElement();
				if (t.getName().equals(name)) {
					type = t;
					typeCache.put(name, t);
					finished = true;
				}
			}
		}

		return type;
	}

	/**
	 *  Retrieves a Type given some sort of TypeIdentifier. The typeNum is
	 *  used if set, otherwise the name.
	 *
	 * @param  ti             Identifies the type of OrgNode
	 * @return                The type value
	 * @exception  Exception  when the identifier is null
	 */
	public Type getType(TypeIdentifier ti) throws Exception {
		if (ti == null)
			throw new RespException("Attempt to get a Type from a null " +
			                        "TypeIdentifier.  This might be caused by " +
			                        "an " +
			                        "OrgNodeMemento whose TypeIdentifier is not " +
			                        "set when it is created.");

		int typeNum = ti.getTypeNum();
		// A typeNum of -1 means the identifier carries only a name; any other value is looked up
		// by number even if the name disagrees.
		if (typeNum != -1) {
			return getType(typeNum);
		} else {
			return getType(ti.getName());
		}
	}

	/**
	 *  Returns the names of all Types, concatenated.
	 *
	 * @return    the concatenated type names
	 */
	public String toString() {
		Enumeration e = enumerateTypes();
		StringBuffer sb = new StringBuffer();
		while (e.hasMoreElements())
			sb.append(((Type) e.nextElement()).getName());
		return new String(sb);
	}

	/**
	 *  Returns an OrgNode given some distribution-proof identifier for it.
	 *
	 * @param  nodeIdentifier   The object which identifies the required
	 *      OrgNode
	 * @return                   The orgNodeFromIdentifier value
	 * @exception  Exception     when the Type does not exist
	 */
	public OrgNode getOrgNodeFromIdentifier(OrgNodeIdentifier nodeIdentifier) throws Exception {
		// Lookup is by number only; the name is used just for the error message.
		Type type = getType(nodeIdentifier.getTypeNum());
		if (type == null)
			throw new RespException("TypeList received request to find " +
			                        "OrgNode from non-existent Type: " +
			                        nodeIdentifier.getTypeName());
		return type.getOrgNodeFromIdentifier(nodeIdentifier);
	}

	/**
	 *  Returns an OrgNode given some Internal-only-proof identifier for it.
	 *
	 * @param  typeName         Identifies the type of OrgNode
	 * @param  internalBagKey   The key used to identify the OrgNode as
	 *      contained within only the internal tree.
	 * @return                   The OrgNode which matches the supplied key
	 * @exception  Exception     when the Type does not exist
	 */
	public OrgNode getOrgNodeFromInternalBagKey(String typeName, String internalBagKey) throws Exception {
		Type type = getType(typeName);
		if (type == null)
			throw new RespException("TypeList received request to find " +
			                        "OrgNode from internal key " +
			                        internalBagKey +
			                        " from " +
			                        "non-existent Type: " +
			                        typeName);
		return type.getOrgNodeFromInternalBagKey(internalBagKey);
	}

	/**
	 *  Returns the collection of orgNodes from a given substring identifier.
	 *  This is like a kind of search.
	 *
	 * @param  typeName         name of the desired Type
	 * @param  stringKey        String which identifies certain orgNodes.
	 * @return                   A collection of OrgNodes that match the supplied
	 *      key
	 * @exception  Exception     when the Type does not exist
	 */
	public SizedEnumerationIfc enumerateOrgNodesFromKey(String typeName, String stringKey) throws Exception {
		Type type = getType(typeName);
		if (type == null)
			throw new RespException("TypeList received request to find " +
			                        "OrgNode from key " +
			                        stringKey +
			                        " from non-existent Type: " +
			                        typeName);
		return type.enumerateOrgNodesFromKey(stringKey);
	}


	/**
	 *  This wrapper just forwards the call to the orgNode's Type.
	 *
	 * @param  orgNode        The orgNode being added
	 * @exception  Exception
	 */
	public void add(OrgNode orgNode) throws Exception {
		orgNode.getType().add(orgNode);
	}


	/**
	 *  This wrapper just forwards the call to the orgNode's Type.
	 *
	 * @param  orgNode        The orgNode being removed
	 * @exception  Exception
	 */
	public void remove(OrgNode orgNode) throws Exception {
		orgNode.getType().remove(orgNode);
	}

	/**
	 *  This makes sure that a request gets funnelled into the correct type to
	 *  retrieve all orgNodes.
	 *
	 * @param  typeName         name of the desired Type
	 * @param  stringKey        String to be used in identifying orgNodes
	 * @return                   A collection of OrgNodes that match the supplied
	 *      key
	 * @exception  Exception     when the Type does not exist
	 */
	public SizedEnumerationIfc enumerateAllOrgNodes(String typeName, String stringKey) throws Exception {
		Type type = getType(typeName);
		if (type == null)
			throw new RespException("TypeList received request to find " +
			                        "root OrgNodes from non-existent Type: " +
			                        typeName);
		return type.enumerateAllOrgNodes(stringKey);
	}

	/**
	 *  This makes sure that a request gets funnelled into the correct type to
	 *  retrieve root orgNodes.
	 *
	 * @param  typeName         name of the desired Type
	 * @param  stringKey        String to be used in identifying orgNodes
	 * @return                   A collection of OrgNodes that match the supplied
	 *      key
	 * @exception  Exception     when the Type does not exist
	 */
	public SizedEnumerationIfc enumerateRootOrgNodes(String typeName, String stringKey) throws Exception {
		Type type = getType(typeName);
		if (type == null)
			throw new RespException("TypeList received request to find " +
			                        "root OrgNodes from non-existent Type: " +
			                        typeName);
		return type.enumerateRootOrgNodes(stringKey);
	}



	/**
	 *  Writes out the TypeList file. Non-deleteable types are skipped and the
	 *  license of every written type is checked; the file is written only when
	 *  all checks pass, so a license failure leaves it as it was.
	 *
	 * @exception  Exception
	 */
	public void writeToFile() throws Exception {
		Enumeration types = enumerateTypes();
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("#This transient type list file was written by " +
		                       "Impact Server.");
		Date date = new Date();
		pw.println("#" + date.toString());
		pw.println("#Format is typeNumber:typeName:imageName:typeClass:" +
		                       "typeSummaryClassName");
		Type t = null;
		Vector nonDeletableTypes = new Vector();
		// Non-deleteable types are left out of the file, so after a restart they exist only if
		// created elsewhere.
		Utils.arrayToVector(BindConfig.NONDELETEABLE_TYPES, nonDeletableTypes);
		while (types.hasMoreElements()) {
			t = (Type) types.nextElement();
			if (nonDeletableTypes.contains(t.getName()))
				continue;
			checkLicense(t);
				String createOrgNodeClassName = 	t.getCreateOrgNodeClassName(); 
				// The stored column is the short class name from the transient map, not the full
				// class name.
				String orgNodeClassShortName = (String)ObjectRetriever.transientOrgNodeClasses.get(createOrgNodeClassName);
				if(orgNodeClassShortName == null) orgNodeClassShortName = "UNKOWN_CLASS";
				pw.println(t.getTypeNum() + ":" + t.getName() + ":" + t.getImageName() + ":" +
						         orgNodeClassShortName + ":" + t.getTypeSummaryClassName());
		}
		pw.close();
		FileWriter fileWriter = new FileWriter(getTypeListFileName());
		fileWriter.write(sw.toString());
		fileWriter.close();
	}



	/**
	 *  Loads in the TypeList and creates Type buckets to hold childrens OrgNode
	 *  objects.
	 *
	 * @exception  Exception
	 */
	public void loadFromFile() throws Exception {
		FileReader fr = new FileReader(getTypeListFileName());
		BufferedReader br = new BufferedReader(fr);
		String inputLine = br.readLine();

		String typeNumStr = "-1"; // just to catch errors if not initialised
		String typeName = null;
		String imageName = null;
		String typeClass = null; // Internal, External, URL
		String summaryClassName = null;
		Vector internalTypes = new Vector();
		// only the leading comment lines are skipped
		while (inputLine != null && inputLine.startsWith("#")) {
			inputLine = br.readLine();
		}
		while (inputLine != null) {
			try {
				// Each line needs five colon-separated fields, as in the header written by
				// writeToFile; fewer fields throw and the line is logged and skipped.
				String linfo [] = Utils.splitStr(inputLine, ":");
				typeNumStr = linfo[0];
				typeName = linfo[1];
				imageName = linfo[2];
				typeClass = linfo[3];
				summaryClassName = linfo[4];

				// A typeNum of -1 marks a line that is read but not loaded.
				if (!typeNumStr.equals("-1")) {
					int typeNum = Integer.parseInt(typeNumStr);

					Type t = new Type(typeNum,
					                  typeName,
					                  imageName,
					                  typeClass,
					                  summaryClassName);

					// Internal and URL types are collected so their bags can be loaded after the
					// whole file is read.
					if (typeClass.equals("INTERNAL") || typeClass.equals("URL"))
						internalTypes.addElement(t);

					// A license failure is caught below, so an unlicensed Type is skipped and
					// loading continues with the next line.
					checkLicense(t);

					types.put(t.getTypeNum(), t);


					if (t.getTypeNum() > getHighestTypeNum())
						highestTypeNum = t.getTypeNum();


				}

			} catch (Exception e) {
				Debug.println("Error reading in line from typelist file " + inputLine);
				Debug.printStackTrace(e);
			}

			// Reset so a line that fails before its first field is read cannot reuse the previous
			// number.
			typeNumStr = "-1";
			inputLine = br.readLine();
		}

		br.close();
		fr.close();

		// Internal orgnode bags contain their own indices, so they are
		// loaded from their own files.
		Enumeration es = internalTypes.elements();
		// This cast assumes every INTERNAL or URL Type uses an InternalOrgNodeBag.
		while (es.hasMoreElements()) {
			Type t = (Type) es.nextElement();
			((InternalOrgNodeBag)t.getStandardOrgNodeBag()).loadFromFiles();
		}
	}

	/**
	 * @return The typeListFileName value
	 */
	public static String getTypeListFileName() {

		// One list file per server name, e.g. <baseDir>/srv1_typelist for server "srv1".
		return baseDir + File.separator + Util.getServerName() + "_" + "typelist";
	}
	/**
	 *  Method clearAllTypes
	 */
	public void clearAllTypes() {
		types.clear();
		if (typeCache != null)
			typeCache.clear();
      highestTypeNum = SingletonTypeManager.SINGLETON_TYPES_HIGHEST_TYPE_NUM;
	}
	/**
	 * @param  t              will hold the type which is being added to the typelist
	 * @exception  Exception  when no license can be checked out for the type's feature
	 */
	private void checkLicense(Type t) throws Exception {
		String featureCode =t.getFeatureCode();
		// Types with this feature code are loaded without a license.
		if(featureCode.equals("license_not_required"))
		  return;

		if(featuresToLicenses==null) featuresToLicenses = new Hashtable();

		boolean success = false;
		FlexLicenseHandle lh = null;
		// A feature is checked out at most once per TypeList; later Types sharing the feature
		// reuse the stored handle.
		if((lh = (FlexLicenseHandle)featuresToLicenses.get(featureCode))!=null) return;
		while(success == false) {
         lh = ResponseServer.getLicenseMgr().getLicense(featureCode,	Util.getProductVersion());
			// A null handle aborts with an exception rather than retrying; the loop body runs
			// once.
			if(lh == null) {
				Debug.log("License failure: failed to check out feature " + featureCode);
				throw new RespException("Unable to get license for " + featureCode);
			}
			success = true;
		}

      // The manager is kept in a list for as long as the TypeList holds the license handle.
      flmSingletons.addElement(ResponseServer.getLicenseMgr());
      featuresToLicenses.put(featureCode, lh);
    }


/* (non-Javadoc)
 * @see com.velvedex.response.common.TypeListIfc#exportToFiles(java.lang.String, java.lang.String[])
 */
public void exportToFiles(String dir, String[] regExps) throws Exception {
	Enumeration es = 	enumerateTypes();
	Type t = null;
	int typeNum = -1;
	Vector tracker = new Vector();
	while(es.hasMoreElements()) {
		t = (Type) es.nextElement();
		String name = t.getName();
		if(regExps != null) {
			// The names are matched exactly against the array entries, not as patterns; a null
			// array exports every Type.
			if(Util.indexOf(regExps, name) == -1) continue;
		}
		typeNum = t.getTypeNum();
		// Types are gathered into the Exporter's shared bag first, so the bag may also hold Types
		// added by other callers.
		Exporter.addTypeToExportingTypesBag(typeNum, t);
	}

	File f = new File(dir + File.separator);
	f.mkdirs();

    FileWriter fw8 = new FileWriter(dir + File.separator + "typenames");
	PrintWriter pw = new PrintWriter(fw8);
    Enumeration exportingTypes = Exporter.enumerateTypesFromExportingTypesBag();
	while(exportingTypes.hasMoreElements()) {
		t = (Type) exportingTypes.nextElement();
		String typeDir = dir + File.separator + t.getName();
		f = new File(typeDir);
		f.mkdirs();
		// A Type that fails to export is logged and left out of both the names file and the
		// typelist file.
		try {
			t.exportToFiles(typeDir);
		} catch(Exception e){
			Debug.log("TypeList had an error while exporting Type: " + t.getName());
			e.printStackTrace();
			continue;
		}
		tracker.addElement(t);
		pw.println("" + t);
	}

	pw.close();
	fw8.close();

	FileWriter fw = new FileWriter(dir + File.separator + "typelist");
	PrintWriter ppw = new PrintWriter(fw);
	SaveableObjectWriter sow = new SaveableObjectWriter(ppw);
	es = tracker.elements();
	while(es.hasMoreElements()) {
		t = (Type) es.nextElement();
		sow.saveToStream(t, t.getClass());
	}
	ppw.close();
	fw.close();

}

/* (non-Javadoc)
 * @see com.velvedex.response.common.TypeListIfc#importFromFiles(java.lang.String, java.lang.String[])
 */
public void importFromFiles(String dir, String[] regExps) throws Exception {
	FileReader fr = new FileReader(dir + File.separator + "typelist");
	BufferedReader br = new BufferedReader(fr);
	SaveableObjectReader sor = new SaveableObjectReader(br);
	Object loadedObj = null;
	boolean finished = false;
	Type loadedType = null;
	Vector tracker = new Vector();
	// Reading stops when the reader returns null; any non-Type object aborts the whole import.
	while(finished == false) {
		loadedObj = sor.loadFromStream();
		if(loadedObj != null) {
			if(loadedObj instanceof Type) {
				loadedType = (Type) loadedObj;
		      	if(regExps != null) {
		      		// Filtered Types are skipped without resolving their number mapping.
		      		if(Util.indexOf(regExps, loadedType.getName()) == -1) continue;
		      	}

				Type existingType = getType(loadedType.getName());

				// unknown types are added under a new type number
				if(existingType == null) {
					// New numbers follow the current highest, e.g. highest 14 gives 15; add raises
					// the highest so the next new Type gets 16.
					int newTypeNum = 1 + getHighestTypeNum();
					// The mapping from old to new number lets the Importer rewrite references in
					// imported nodes.
					Importer.setTypeNumMapping(loadedType.getTypeNum(), newTypeNum);
					loadedType.setTypeNum(newTypeNum);
					// add writes the list file for every new Type.
					add(loadedType);

					existingType = loadedType;
				} else {
				    Importer.setTypeNumMapping(loadedType.getTypeNum(), existingType.getTypeNum());
				}
				tracker.addElement(existingType);
			} else {
				throw new RespException("Attempt to import a Type but loaded a " + loadedObj.getClass().getName() + " : " + loadedObj);
			}
		}
		else finished = true;
	}

	Enumeration es = tracker.elements();
	Type t = null;
	// LinkType is imported before type identifiers are resolved.
	while(es.hasMoreElements()) {
		t = (Type) es.nextElement();
		if(t.getName().equals("LinkType")) {
			tracker.removeElement(t);
			t.importFromFiles(dir + File.separator + t.getName());
		}
	}

	// Runs after all Types are numbered and LinkType is imported, but before the remaining Types
	// import their nodes.
	Importer.tryToResolveTypeIdentifierAfterImportingTypes();

	es = tracker.elements();
	while(es.hasMoreElements()) {
		t = (Type) es.nextElement();
		t.importFromFiles(dir + File.separator + t.getName());
	}

	fr.close();

}





}
