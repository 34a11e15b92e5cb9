package com.velvedex.response.common;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.action.ActionManager;
import com.velvedex.response.client.ActionNodeMementoRoot;
import com.velvedex.response.dblayer.ActionDecisionBranch;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.OrgNodeBagIfc;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.server.ServerWatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Repository of ActionNodes.  This class keeps track of ActionNodes by
 * name, and accepts ActionNode mementos and passes them off to their
 * respective ActionNodes.  It also keeps the action decision branches.
 */
public class TransientActionNodeRepository implements OrgNodeBagIfc,
	Saveable
{
  public static int typeNum;
  private Hashtable actionNodes;
  private int numActionNodes;

  private Hashtable actionDecisionBranches;
  private int numActionBranches;

  private int totalActionNodeCount;

  // Hash to get action node given a unique number
  private Hashtable actionNodesByIdentifier;

  // Hash to get an action node given its ant file name
  private Hashtable actionNodesByAntFileName;

  // Ant file names keyed by unique number
  private IntHashtable antFileNames;

  // Hashtable of action names that are roots.
  private Hashtable rootNames;

  // Hashtable of action names that are nonroots.
  private Hashtable nonRootNames;

  // The name of the current super root that we are in
  private String superRootName;

  // The name of the current root
  public static String currentRootName;

  // Whether we are currently in an NCI import
  private boolean inNciImport = false;

  // Whether we are importing from a client
  private boolean importingFromClient;

  // Temp names
  private Hashtable tempNames;

  private boolean initialized = false;

  private static final String AMPLISTFILENAME = "amplist";

  // The standard home directory
  static String homeDir = System.getProperty ("base.directory", ".") +
	  File.separator;

  // The directory holding the action tree files
  public static String actionsDir = ConfigRepository.getProperty("server.props",
	  "server.actiontreesdirectory", homeDir + "actions");

  public TransientActionNodeRepository () {

    actionNodes = new Hashtable ();

    actionDecisionBranches = new Hashtable ();
    actionNodesByIdentifier = new Hashtable ();
    actionNodesByAntFileName = new Hashtable ();
    antFileNames = new IntHashtable ();
    rootNames = new Hashtable ();
    nonRootNames = new Hashtable();
    tempNames = new Hashtable();
  }

  /**
   * Initialize.  Loads the action trees listed in the action tree
   * list file, once.
   */
  public void init () throws Exception {
    if (!isInitialized()) {

      Debug.log ("Initializing TransinetActionNodeRepository...");

      // The count starts at -1, so the first increaseTotalActionNodeCount brings it to 0.
      totalActionNodeCount = -1;

      // A failed import is logged but not rethrown. initialized stays false, so a later init call
      // tries the import again.
      try {
	importFromFilesOnStartup();
	initialized = true;
      }
      catch (Exception ex) {
	Debug.println ("ERROR: COULD NOT IMPORT ACTION TREES FROM FILES");
	Debug.printStackTrace (ex);
      }
    }
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void addActionNodeToHashTable (ActionNode actionNode,
					int uniqueNumber) {

    if (actionNode != null)
      actionNodesByIdentifier.put (Integer.toString(uniqueNumber),
	  actionNode);
  }

  public ActionNode getActionNodeFromIdentifier (int uniqueNumber) {

    return (ActionNode) actionNodesByIdentifier.get (Integer.toString(
	uniqueNumber));
  }

  public void increaseTotalActionNodeCount () {
    totalActionNodeCount++;
  }

  public int getTotalActionNodeCount () {
    return totalActionNodeCount;
  }

  /**
   * The node's attribute decides which name table is updated. The node is expected to carry the
   * same root status as it had under the old name.
   */
  public void renameNode (ActionNode actionNode, String oldName, String newName)
  {
    // Only the name-keyed tables are updated here. The identifier, ant file and temp-name hashes
    // are left unchanged.
    actionNodes.remove (oldName);
    actionNodes.put (newName, actionNode);
    if (actionNode.hasAttribute ("isRoot")) {
      rootNames.remove (oldName);
      rootNames.put (newName, actionNode);
    } else {
      nonRootNames.remove (oldName);
      nonRootNames.put (newName, actionNode);
    }
  }

  /*
   * An action node should be added when its root memento comes in.
   * Although its contents may not be filled in yet, it should be
   * able to be found in the list.
   */
  public void addActionNode (ActionNode node) throws Exception {
    // A name may be held by a root or by a non-root, but not by both. Adding a node of the same
    // kind with the same name replaces the stored node and still increments numActionNodes.
    if (actionNodes.containsKey (node.getName ())) {
      ActionNode node1 = getActionNode (node.getName ());
      if (node1.hasAttribute ("isRoot") && !node.hasAttribute ("isRoot"))
	throw new RespException
	    ("Cannot add a non root node when a root node with same name already exists. Name is: " +
	     node.getName ());
      else if (!node1.hasAttribute ("isRoot") && node.hasAttribute ("isRoot"))
	throw new RespException
	    ("Cannot add a root node when a non root node with same name already exists. Name is: " +
	     node.getName ());
    }
    actionNodes.put (node.getName (), node);
    numActionNodes++;
  }

  public ActionNode getActionNode (String name) {
    Object obj = actionNodes.get (name);
    if (obj == null) {
      return null;
    }

    Object o = null;
    ActionNode node;
    try {
      node = (ActionNode) obj;
    }
    catch (ClassCastException cce) {
      Debug.println (
	  "ActionNodeRepository.getActionNode got a non-ActionNode from its hash: " +
	  obj + " is " + obj.getClass ().getName ());
      node = null;
    }
    return node;
  }

  public void addActionDecisionBranch (ActionDecisionBranch branch) {
    actionDecisionBranches.put (branch.getName (), branch);
    numActionBranches++;
  }

  public ActionDecisionBranch getActionDecisionBranch (String name) {
    return (ActionDecisionBranch) actionDecisionBranches.get (name);
  }

  public String[] getActionNodeNames () {
    Enumeration keys = actionNodes.keys ();
    String[] retVal = new String[actionNodes.size ()];
    int index = 0;
    while (keys.hasMoreElements ())
      retVal[index++] = (String) keys.nextElement ();
    return retVal;
  }

  public String[] getActionNodeNamesWithAttributes (String[] attributes) {

    Enumeration enumed = actionNodes.elements ();
    Vector resNodes = new Vector ();

    while (enumed.hasMoreElements ()) {
      ActionNode node = (ActionNode) enumed.nextElement ();
      if (node.hasAttributes (attributes))
	resNodes.addElement (node);
    }

    String[] retVal = new String[resNodes.size ()];
    Enumeration enumed2 = resNodes.elements ();

    int index = 0;
    while (enumed2.hasMoreElements ())
      retVal[index++] = ( (ActionNode) enumed2.nextElement ()).getName ();

    return retVal;
  }

  public ActionNode[] getActionNodesWithAnyAttributes (String[] attributes) throws
	  Exception {
    Enumeration enumed = actionNodes.elements ();
    Vector resNodes = new Vector ();

    while (enumed.hasMoreElements ()) {
      ActionNode node = (ActionNode) enumed.nextElement ();
      if (node.hasAnyAttributeIn (attributes))
	resNodes.addElement (node);
    }

    ActionNode[] retVal = new ActionNode[resNodes.size ()];
    Enumeration enumed2 = resNodes.elements ();

    int index = 0;
    while (enumed2.hasMoreElements ())
      retVal[index++] = (ActionNode) enumed2.nextElement ();

    return retVal;
  }

  public String[] getActionDecisionBranchNames () {
    Enumeration keys = actionDecisionBranches.keys ();
    String[] retVal = new String[actionDecisionBranches.size ()];
    int index = 0;
    while (keys.hasMoreElements ())
      retVal[index++] = (String) keys.nextElement ();
    return retVal;
  }

  public void acceptMemento (ActionNodeMemento memento) throws Exception {
  }

  // Applies an action node memento and saves the affected action tree
  public ActionNodeIdentifier acceptActionNodeMemento (ActionNodeMemento memento,
	  ActionNodeMemento superRootMemento, boolean exportEnabled) throws
	  Exception {

    ActionNodeIdentifier ident = (ActionNodeIdentifier)
	memento.getOrgNodeIdentifier ();
    ActionNode node = null;

    importingFromClient = false;

    // A root memento becomes its own super root when the caller passes none. The export at the end
    // of this method then writes this tree.
    if (memento.getRoot ()) {
      superRootName = memento.getName ();
      currentRootName = memento.getName ();
      if(superRootMemento == null) {
	superRootMemento = memento;
      }
    } else {
      if(superRootMemento != null) {
	superRootName = superRootMemento.getName ();
	currentRootName = superRootMemento.getName ();
      }
    }

    // Temp names are scoped to one memento application and are stored as "root:name", so they are
    // cleared before each new tree is processed.
    tempNames.clear();

    /**
     * If this is a new root
     */
    if (ident == null) {

      if (memento.getAntFileName() != null &&
	  memento.getAntFileName ().equals ("$$ImportedFromClient$$")) {

	// The client marks imported trees with this ant file name.
	importingFromClient = true;
	memento.setAntFileName (null);
	superRootMemento.setAntFileName (null);
      }

      // A client import whose root name is already loaded overwrites the existing tree in place
      // rather than building a new node. The marker ant file name was nulled above, so
      // superRootMemento must not be null when the marker is present.
      if (importingFromClient && containsRootName (memento.getName ())) {

	node = getActionNode (memento.getName ());

	node.acceptMementoTransient (memento);
	this.superRootName = null;

	// Get rid of the node mementos recursively before saving.
	node.clearActionNodeMementos ();

	ActionNodeMemento memento1 = (ActionNodeMemento) node.getMemento ();
	// The node's mementos are cleared before this export, so the file is written from the node's
	// current state rather than from the incoming memento.
	exportActionTreeToFile (memento1, true);
	importingFromClient = false;
	return (ActionNodeIdentifier) node.getOrgNodeIdentifier ();
      }

      node = new ActionNode (memento);

      // Reset the super root name now that we have dealt with the root and will
      // now be dealing with all of its children.
      this.superRootName = null;

      // The memento had no identifier, but one is needed below when the
      // tree is saved to disk, so take it from the new node.
      ident = (ActionNodeIdentifier) node.getOrgNodeIdentifier ();
    } else {
      // If this ident is not null then this means that the client
      // already has this action tree in it, and they just added
      // a new node to it (or edited a node in it)

      if (superRootMemento == null)
	throw new RespException
	    ("Client is not properly updated. Try closing this editor, refreshing the policy and then restarting this editor.");

      int uniqueNumber = ident.getUniqueNumber ();

      if (ServerWatcher.isPrimary ()) {
	// If we are primary, find it in the hashtable by unique identifier.
	node = getActionNodeFromIdentifier (uniqueNumber);
      } else {
	// If we are not primary, find the node by name and root name
	node = getActionNodeFromNameAndRootName (memento.getName (),
	    superRootMemento.getName ());
      }

      /*
       * This means that we are demoting a root to a nonroot
       * when trying to export
       */
      if (!memento.getRoot () &&
	  node.hasAttribute ("isRoot") && exportEnabled) {

	node.acceptMementoTransient (memento);

	// The demoted tree is removed from the list file before its ant file name is cleared. After
	// that point, ident is the only place the name is still kept.
	addOrDeleteToActionTreeListFile (ident.getAntFileName (), false);

	// Now that we are getting rid of this root, get rid of it in
	// the hashtables containing names of roots
	String antFileName = node.getAntFileName ();

	// Clear the ant file name so that this node is no longer
	// saved to its own file.
	node.setAntFileName (null);

	ActionNode entireActionTree = getActionNode (superRootMemento.getName ());

	ActionNodeMemento entireActionTreeMemento = new ActionNodeMemento
	    (entireActionTree);

	rootNames.remove (memento.getName ());
	nonRootNames.put (memento.getName (), node);
	actionNodesByAntFileName.remove (antFileName);

	// Remove this unique number and its associated antFileName
	antFileNames.remove (node.getUniqueNumber ());
	node.setAntFileName (null);

	// When the demoted node was itself the super root, there is no enclosing tree left to write,
	// so no file is exported.
	if (!memento.getName ().equals (superRootMemento.getName ())) {
	  // Do not export the demoted node itself
	  exportActionTreeToFile (entireActionTreeMemento, true);
	}

	return ident;
      }

      /*
       * This means that we are creating a new root or promoting
       * a nonroot to a root.
       */
      if (memento.getRoot () && !node.hasAttribute ("isRoot")) {

	// The value "1" is replaced two lines further on by the node itself. Only the key matters to
	// containsRootName.
	rootNames.put (memento.getName (), "1");
	node.acceptMementoTransient (memento);

	// Get a new ant file name and store this node in the nodesBy ant file
	// name hash.
	String antFileName = createAntFileName (memento.getName (), node);
	ident.setAntFileName (antFileName);
	node.setAntFileName (antFileName);

	// Now that we are promoting this nonroot to a root, get rid of it in
	// the hashtables containing names of nonroots
	nonRootNames.remove (memento.getName ());
	rootNames.put (memento.getName (), node);

	exportActionTreeToFile (memento, true);
      }

      // This means that everything should be all in place.
      // There is already an existing root and we just want to
      // edit or create a sub branch
      else {
	// A null node can also reach the demotion and promotion checks above, because both call
	// node.hasAttribute before this check runs.
	if (node == null)
	  throw new RespException
	      ("Action Node is null for an ActionNodeIdentifier");
	// Set all of the fields in the node to the fields in the
	// memento.
	node.acceptMementoTransient (memento);
      }
    }

    /*
     * Now flush the changes to an ant file.
     */
    if (superRootMemento != null || memento.getRoot ()) {
      // When superRootMemento is null at this point, nothing is written to disk.
      if (superRootMemento == null) {
	ActionNodeMemento node1 = memento;
      } else {
	// Now everything should be in place. Write out the tree
	exportActionTreeToFile (superRootMemento, exportEnabled);
      }
    }
    return ident;
  }

  public void acceptMemento (ActionDecisionBranchMemento memento) throws
	  Exception {
    ActionDecisionBranch db = getActionDecisionBranch (memento.getName ());
    if (db != null) {
      db.acceptMemento (memento);
    }
    else {
      db = new ActionDecisionBranch (memento);
      addActionDecisionBranch (db);
    }
  }

  public OrgNode getOrgNodeFromIdentifier (OrgNodeIdentifier ident) throws
	  Exception {
    return ident.getOrgNode ();
  }

  public SizedEnumerationIfc enumerateOrgNodesFromKey (Object key) throws
	  Exception {
    ActionNode action = getActionNode (key.toString ());
    if (action != null) {
      return Util.getSingleObjectEnumeration (action);
    }
    else {
      return Util.getEmptyEnumeration ();
    }
  }

  public OrgNode add (OrgNode orgNode) throws Exception {
    ActionNode node = null;
    try {
      node = (ActionNode) orgNode;
    }
    catch (ClassCastException e) {
      e.printStackTrace ();
    }
    // When the cast fails, node is null and addActionNode throws a NullPointerException on
    // getName.
    addActionNode (node);
    return orgNode;
  }

  public void remove (OrgNode orgNode) throws Exception {

    if (orgNode instanceof ActionNode) {
      ActionNode node = (ActionNode) orgNode;
      actionNodes.remove (node.getName ());
      String antFileName = node.getAntFileName ();
      if (antFileName != null) {
	// Only nodes that have an ant file name are treated as roots here. The non-root entry is
	// removed unconditionally a few lines below.
	antFileNames.remove (node.getUniqueNumber ());
	actionNodesByAntFileName.remove (antFileName);
	rootNames.remove (node.getName ());
      }
      actionNodesByIdentifier.remove (Integer.toString(node.getUniqueNumber ()));
      nonRootNames.remove (node.getName ());
      // Each counter is decremented for every node of the matching type, even if the node was not
      // stored.
      numActionNodes--;
    }
    else if (orgNode instanceof ActionDecisionBranch) {
      actionDecisionBranches.remove ( ( (ActionDecisionBranch) orgNode).getName ());
      numActionBranches--;
    }
  }

  public int size () throws Exception {
    return actionNodes.size ();
  }

  public SizedEnumerationIfc enumerateAllOrgNodes (String preFetchVars) throws
	  Exception {
    SizedEnumeration vgEnum = new SizedEnumeration (actionNodesByIdentifier.
	elements (), actionNodesByIdentifier.size ());
    return new FilteredVarGettableSizedEnumerator (vgEnum, preFetchVars);
  }

  /*
   * This enumerates all of the root nodes. It does this by
   * enumerating all the nodes and adding those that are
   * roots
   */
  public SizedEnumerationIfc enumerateRootOrgNodes (String preFetchVars) throws
	  Exception {

    SizedEnumeration[] arrayOfEnums = new SizedEnumeration[1];

    Enumeration enume0 = actionNodesByIdentifier.elements ();
    Vector uniqueNumbers = new Vector ();

    while (enume0.hasMoreElements ()) {
      ActionNode node = (ActionNode) enume0.nextElement ();
      // The same node may be stored under more than one identifier, so duplicates are removed
      // here. Vector.contains is linear, which makes this loop quadratic in the number of roots.
      if (node.hasAttribute ("isRoot") && !uniqueNumbers.contains (node))
	uniqueNumbers.addElement (node);
    }

    arrayOfEnums[0] = new SizedEnumeration (uniqueNumbers.elements (),
					    uniqueNumbers.size ());
    CompositeEnumeration compEnum = new CompositeEnumeration (arrayOfEnums);
    return new FilteredVarGettableSizedEnumerator (compEnum, preFetchVars);
  }

  /**
   * Initialize type customization.
   */

  public void initializeTypeCustomization (Mementoable mementoable) throws
	  Exception {
    // No type customizations yet
  }

  public void init (Type type, String typeName) {
  }

  public void invalidateBagConfig () throws Exception {}

  public void exportActionTreeToFile (ActionNodeMemento memento, boolean
				      addToList) throws Exception {

    int uniqueNumber = -1;
    String antFileName = null;

    try {
      try {
	// If we are primary, take the unique number from the identifier.
	if (ServerWatcher.isPrimary ()) {
	  uniqueNumber = ( (ActionNodeIdentifier) memento.
			  getOrgNodeIdentifier ()).
	      getUniqueNumber ();
	} else {
	  // On a non-primary server the node is looked up with the memento's own name as both node
	  // name and root name. This only matches when the memento is the root of its own tree.
	  uniqueNumber = getActionNodeFromNameAndRootName (memento.getName (),
	      memento.getName ()).getUniqueNumber ();
	}
      }
      catch (Exception e) {
	Debug.println (
	    "Could not get unique number to obtain ant file");
	Debug.printStackTrace (e);
      }

      if (uniqueNumber != -1) {
	antFileName = (String) antFileNames.get (uniqueNumber);
      } else {
	Debug.println ("No unique Number for " + memento.getName ());
      }

      // With no unique number, antFileName stays null and fileInActionsDir builds a path from
      // actionsDir and a null child. Any exception raised there is caught below, logged and
      // rethrown, so a failed export reaches the caller.
      ActionNodeMementoRoot.exportActionTreeToFile (memento,
	  fileInActionsDir (antFileName).getAbsolutePath ());

      // This runs only after the tree file has been written, so the list file never names a tree
      // whose export failed in this call.
      addOrDeleteToActionTreeListFile (antFileName, addToList);
    }
    catch (Exception e) {
      Debug.println (
	  "Exception exporting action tree to file");
      Debug.printStackTrace (e);
      throw e;
    }
  }

  private static File fileInActionsDir (String antFileName) throws IOException {
    new File (actionsDir).mkdirs ();
    File file = new File (actionsDir, antFileName);
    File base = new File (actionsDir, ".").getCanonicalFile ();
    // Canonical paths resolve ".." segments and symbolic links, so an ant file name such as "../x"
    // is refused here before any file is written outside the action trees directory. The base is
    // the canonical form of the directory itself, and the check compares whole path elements
    // rather than string prefixes.
    if (!file.getCanonicalFile ().toPath ().startsWith (base.toPath ()))
      throw new IOException ("Ant file name is outside the action trees directory: " +
			     antFileName);
    return file;
  }

  /*
   * Adds the ant file name to, or removes it from, the action tree list file.
   */
  public static void addOrDeleteToActionTreeListFile (String antFileName,
      boolean add) throws Exception {
    Hashtable names = new Hashtable ();

    FileReader fr1 = null;

    // Try to read in the file and then overwrite it.
    try {
      // A missing list file counts as empty, so the first add creates it with a single line.
      if (new File (getActionTreeNameListFileName ()).exists ()) {
	fr1 = new FileReader (getActionTreeNameListFileName ());
	BufferedReader br1 = new BufferedReader (fr1);

	boolean accomplished1 = false;
	while (accomplished1 == false) {
	  String line = br1.readLine ();

	  if (line == null)
	    accomplished1 = true;
	  else {
	    // Each line is a key, so duplicate lines in the file collapse to one on the next rewrite.
	    names.put (line, "1");
	  }
	}
	fr1.close ();
      }
    }

    catch (FileNotFoundException ex1) {
      Debug.println (
	  "Caught Exception in reading actiontreelist file");
      Debug.printStackTrace (ex1);
    }

    // In the case where it is already in the list and we are adding,
    // there is no use doing anything.
    if (!names.containsKey (antFileName) || !add) {
      // The list file is rewritten in full. When adding, the new name goes first and the old names
      // follow in Hashtable order, so line order is not kept between rewrites. When removing, a
      // name that was never listed still causes a rewrite with the same contents.
      FileWriter fw = new FileWriter (getActionTreeNameListFileName ());
      PrintWriter pw = new PrintWriter (fw);

      /*
       * If we specify add to true then we should rewrite the file
       * so that it contains all of the names we loaded in from
       * the file, plus the one that was passed in.
       */
      if (add == true) {
	pw.println ("" + antFileName);
      } else {
	names.remove (antFileName);
      }

      Enumeration names1 = names.keys ();
      while (names1.hasMoreElements ()) {
	String name = (String) names1.nextElement ();
	pw.println ("" + name);
      }

      pw.close ();
      fw.close ();
    }
  }

  public void exportToFiles (String exportDirectory) throws Exception {

    Enumeration nodes = enumerateRootOrgNodes (null);
    Vector fileNames = new Vector ();

    while (nodes.hasMoreElements ()) {
      ActionNode node = (ActionNode) nodes.nextElement ();

      Debug.log ("Action.export: About to export Action Tree: " + node. getName ());
      ActionNodeMemento memento = (ActionNodeMemento) node.getMemento ();

      // The export writes one ".ant" file per root, named after the root, and a "roots" file that
      // lists them. importFromFiles reads that "roots" file back.
      ActionNodeMementoRoot.exportActionTreeToFileFromNciExport (memento,
	  exportDirectory + File.separator + memento.getName () + ".ant",
	  exportDirectory);
      fileNames.addElement (memento.getName () + ".ant");
    }

    FileWriter fw = new FileWriter (exportDirectory + File.separator + "roots");
    PrintWriter pw = new PrintWriter (fw);

    Enumeration fileNames1 = fileNames.elements ();
    while (fileNames1.hasMoreElements ()) {
      String fileName = (String) fileNames1.nextElement ();
      pw.println ("" + fileName);
    }
    pw.close ();

    String[] propsFileNames = ActionManager.getAvailableActionTreeModuleNames ();

    // The amplist file and the ".amp" copies are written only when user-defined actions exist. On
    // import, copyampFiles returns early when amplist is absent.
    if (propsFileNames.length > 0) {
      // write amp file names to the amplist file
      FileWriter fw1 = new FileWriter (exportDirectory + File.separator +
				       AMPLISTFILENAME);
      PrintWriter pw1 = new PrintWriter (fw1);

      for (int i = 0; i < propsFileNames.length; i++)
	pw1.println (propsFileNames[i]);

      pw1.close ();

      for (int i = 0; i < propsFileNames.length; i++) {
	Debug.log (
	    "Action.export: About to export user-definded Action: " + propsFileNames[i]);
	// copy file
	String oldPropFileName =
	    ActionManager.getPropsFilePathForActionTreeModule (propsFileNames[i]);
	String newPropFileName = exportDirectory + File.separator +
				 propsFileNames[i] + "." + "amp";
	Util.copyFile (oldPropFileName, newPropFileName);
	Debug.log ("Action.export: user-defined Action: " +
	    propsFileNames[i] + " sucessfully exported.");
      }
    }
  }

  // Called on server startup. This is only for files in the actiontreelist file
  public void importFromFilesOnStartup () throws Exception {
    FileReader fr1 = new FileReader (getActionTreeNameListFileName ());
    BufferedReader br1 = new BufferedReader (fr1);

    boolean accomplished1 = false;
    while (accomplished1 == false) {
      String line = br1.readLine ();

      // <<<<<<<<<<<<<<<<< Finished importing >>>>>>>>>>>>>>>>>>
      if (line == null) {
	accomplished1 = true;
	continue;
      }

      // Startup reads ant files from actionsDir using the names in the list file. Each name is
      // stored back on its root memento unchanged.
      String antFileName1 = new File (actionsDir, line).getAbsolutePath ();
      tempNames.clear ();
      ActionNodeMemento newMemento = ActionNodeMementoRoot.
				     importActionTreeFromFile (antFileName1, false);

      if (newMemento == null) {
	Debug.println (
	    "Cannot load in the file " + antFileName1);
	continue;
      }

      String name = newMemento.getName ();

      // <<<<<<<<<<<<<<<<< Finished import (exists non root node with same name) >>>>>>>>>>>>>>>>>>
      if (containsNonRootName (name)) {
	Debug.println (
	    "Trying to load in an action tree whose root node has the same name as a non root node that was already loaded in. Skipping this ant file. " +
	    "Trying to load in root over a nonroot for " + newMemento.getName ());
	continue;
      }

      // <<<<<<<<<<<<<<<<< Finish action tree (already exists) >>>>>>>>>>>>>>>>>>
      else {
	// Skip the tree if the root node name already exists
	if (containsRootName (name)) {
	  // A tree whose root name is already loaded is skipped without any message. importFromFiles
	  // logs the same case.
	  newMemento = null;
	}
      }

      // <<<<<<<<<<<<<<<<< Import >>>>>>>>>>>>>>>>>>
      /*
       * line should be the name of the file. If we wanted the name
       * of the root node we should just take it from the ActionNodeMemento
       */
      if (newMemento != null) {
	newMemento.setAntFileName (line);
	ActionNode importedActionNode = new ActionNode (newMemento);

	importedActionNode.loadLinks ();
      }
    }
  }

  public void importFromFiles (String importDirectory) throws Exception {
    importFromFiles (importDirectory, true);
  }

  public void importFromFiles (String importDirectory, boolean copyAmpFile) throws
	  Exception {
    if (copyAmpFile)
      copyampFiles (importDirectory);

    FileReader fr1 = new FileReader (importDirectory + File.separator + "roots");
    BufferedReader br1 = new BufferedReader (fr1);

    boolean accomplished1 = false;

    // For hot standby initialization, first clear all of the actionNodes to
    // get a clean slate
    if (ServerWatcher.inStandbyInitialization) {
      clearAllActionNodes ();
    }

    while (accomplished1 == false) {
      String line = br1.readLine ();

      // <<<<<<<<<<<<<<<<< Finished importing >>>>>>>>>>>>>>>>>>
      if (line == null) {
	accomplished1 = true;
	continue;
      }

      String antFileName1 = importDirectory + File.separator + line;
      ActionNodeMemento newMemento =
	  ActionNodeMementoRoot.importActionTreeFromFile (antFileName1,
	  copyAmpFile);

      if (newMemento == null) {
	Debug.println (
	    "Cannot load in the file " + antFileName1);

	continue;
      }

      String name = newMemento.getName ();

      // <<<<<<<<<<<<<<<<< Finished import (exists non root node with same name) >>>>>>>>>>>>>>>>>>
      if (containsNonRootName (name)) {
	Debug.println (
	    "Trying to load in an action tree whose root node has the same name as a non root node that was already loaded in. Skipping this ant file. " +
	    "Trying to load in root over a nonroot for " + newMemento.getName ());
	continue;
      }

      // <<<<<<<<<<<<<<<<< Finish action tree (already exists) >>>>>>>>>>>>>>>>>>
      else {
	// Skip the tree if the root node name already exists
	if (containsRootName (name)) {
	  Debug.println ("Not loading tree. Root already exists. Name is: " +
			 name);
	  newMemento = null;
	}
      }

      // <<<<<<<<<<<<<<<<< Import >>>>>>>>>>>>>>>>>>
      if (newMemento != null) {
	// Flag that we are importing from a file.
	this.inNciImport = true;
	tempNames.clear ();

	ActionNode tempNode1 = new ActionNode (newMemento);
	tempNode1.clearActionNodeMementos ();

	ActionNodeMemento newMemento2 =
	    (ActionNodeMemento) tempNode1.getMemento ();
	exportActionTreeToFile (newMemento2, true);
	this.inNciImport = false;

      }
    }

  }
  // Copy over the links files as well
  public void copyLinksFiles (String exportDirectory) throws Exception {

    Enumeration enumer = antFileNames.elements ();
    while (enumer.hasMoreElements ()) {
      String antFileName = (String) enumer.nextElement ();

      // Links files sit next to each tree's ant file and are exported under the root node's name
      // with ".ant.links" appended.
      String linksFileName = actionsDir + "/" + antFileName + ".links";
      File links = new File (linksFileName);
      if (links.exists () != true)
	continue; // skip if doesn't exist

      // This assumes that every ant file name has a node in actionNodesByAntFileName. A missing
      // entry makes node.getName throw a NullPointerException.
      ActionNode node = (ActionNode) actionNodesByAntFileName.get (antFileName);
      String newFileName = exportDirectory + "/" + node.getName () + ".ant.links";

      Util.copyFile (linksFileName, newFileName);

    }

  }

  // Load the links files of all root nodes.
  public void loadAllLinksFiles () throws Exception {

    Enumeration enumer = enumerateRootOrgNodes (null);
    while (enumer.hasMoreElements ()) {
      ActionNode node = (ActionNode) enumer.nextElement ();

      // Load in the local links
      node.loadLinks ();
    }

  }

  public boolean isInNciImport () {
    return inNciImport;
  }

  public boolean importingFromClient () {
    return importingFromClient;
  }

  public void save (SaveableObjectWriter out) throws Exception {
	   out.saveFields (this, getClass ());
  }

  public void load (SaveableObjectReader in) throws Exception {
	   in.loadFields (this, getClass ());
   }

  public Object getField (Field field) throws Exception {
	   return field.get (this);
  }

  public void setField (Field field, Object obj) throws Exception {
   field.set (this, obj);
  }

  public void addToAntFileHash (int uniqueNumber, String antFileName) {

    // This fills both lookups from the node's unique number, so the node must already be
    // registered by identifier. Otherwise null is stored as the node for this ant file name.
    antFileNames.put (uniqueNumber, antFileName);
    ActionNode node = (ActionNode)
	actionNodesByIdentifier.get (Integer.toString(uniqueNumber));
    actionNodesByAntFileName.put (antFileName, node);
  }

  public ActionNode getActionNodeFromAntFileName (String antFileName) {
    return (ActionNode) actionNodesByAntFileName.get (antFileName);
  }

  public boolean containsRootName (String name) {
    return rootNames.containsKey (name);
  }

  public boolean containsNonRootName (String name) {
    return nonRootNames.containsKey (name);
  }

  public void addToRootNames (String name) {
    rootNames.put (name, "1");
  }

  public void addToNonRootNames (String name) {
    nonRootNames.put (name, "1");
  }

  public ActionNodeIdentifier getActionNodeIdentifier (String name) throws
	  Exception {
    ActionNode node = (ActionNode) actionNodes.get (name);
    if (node != null)
      return (ActionNodeIdentifier) node.getOrgNodeIdentifier ();
    else
      return null;
  }

  public String createAntFileName (String rootNode, ActionNode node) {
    String retVal = Util.getServerName () + "_" + rootNode +
		    ".ant";
    // This checks the values of antFileNames, which are the file names already in use. On a clash
    // an "X" is appended to the root name and the check runs again. For example, with server name
    // "S" and root "R", "S_R.ant" is already taken, so "S_RX.ant" is tried next.
    if (antFileNames.contains (retVal))
      return createAntFileName (rootNode + "X", node);
    else {
      // Reserving the name in both hashes before returning means a later call for another node
      // sees this name as taken.
      antFileNames.put (node.getUniqueNumber (), retVal);
      actionNodesByAntFileName.put (retVal, node);
      return retVal;
    }
  }

  public static String getActionTreeNameListFileName () {
    String etcDir = ConfigRepository.getProperty ("server.props",
	"server.actiontreelistdirectory", homeDir + "etc");
    return etcDir + File.separator +
	Util.getServerName () + "_" + "actiontreelist";
  }

  public String[] getAntFileNames () {
    Enumeration enume = antFileNames.elements ();

    int count = 0;
    while (enume.hasMoreElements ()) {
      String antFileName = (String) enume.nextElement ();
      count++;
    }

    String[] antFileNames1 = new String[count];

    Enumeration enume2 = antFileNames.elements ();
    int index = 0;
    while (enume2.hasMoreElements ()) {
      String antFileName = (String) enume2.nextElement ();
      antFileNames1[index++] = antFileName;
    }

    return antFileNames1;
  }

  /*
   * Temporary names are kept as "root:name" so that nodes with the
   * same name in different action trees can be told apart while
   * renaming.
   */
  public void addToTempNames (String name) {
    // currentRootName is static, so the prefix is the root most recently set by any repository
    // instance.
    String newName = this.currentRootName + ":" + name;
    tempNames.put (newName, "1");
  }

  public boolean tempNamesContains (String name) {
    return tempNames.containsKey (name);
  }

  public String getFullTempName (String targetName, boolean targetIsRoot) {
    String retVal = null;
    // If the target is the root, we want the name to be
    // root:root
    if (targetIsRoot)
      retVal = targetName + ":" + targetName;
    else {
      // We have this static to keep track of what the name
      // of the root is.
      retVal = this.currentRootName + ":" + targetName;
    }

    return retVal;
  }

  public void clearAllActionNodes () {
    String name = getActionTreeNameListFileName ();
    (new File (name)).delete ();
    actionNodes.clear ();
    actionDecisionBranches.clear ();
    actionNodesByIdentifier.clear ();
    actionNodesByAntFileName.clear ();
    antFileNames.clear ();
    rootNames.clear ();
    nonRootNames.clear ();
    totalActionNodeCount = -1;
  }

  public ActionNode getActionNodeFromNameAndRootName (String name,
      String rootName) {
    Enumeration enume = actionNodes.elements ();
    while (enume.hasMoreElements ()) {
      ActionNode actionNode = (ActionNode) enume.nextElement ();
      // This is a linear scan over all nodes, and it returns the first node whose name and root
      // name both match.
      if (actionNode.getName ().equals (name) &&
	  actionNode.getRootNodeName ().equals (rootName)) {
	return actionNode;
      }
    }
    return null;
  }

  private static void copyampFiles (String newDirectoryName) throws Exception {
    // retrieve amp file names
    File amplistFile = new File (newDirectoryName + File.separator +
				 AMPLISTFILENAME);

    if (!amplistFile.exists ()) {
      return;
    }

    Vector ampFileNamesV = getampVectorFromFile (amplistFile);

    if (ampFileNamesV != null) {
      Enumeration ampFileNamesE = ampFileNamesV.elements ();
      while (ampFileNamesE.hasMoreElements ()) {
	String name = (String) ampFileNamesE.nextElement ();
	// An amp action that is already defined is never overwritten by an import.
	if (!ActionManager.isUserDefinedAction (name)) {
	  Debug.log (
	      "Action.import: About to import user-defined Action: " + name);
	  String currentFileName = newDirectoryName + File.separator + name +
				   "." + "amp";

	  // If base.directory is not set, this becomes the string "null". homeDir falls back to "." in
	  // that case, but this path does not.
	  String serverHome = System.getProperty ("base.directory");
	  String newFileName = serverHome + File.separator + "etc" +
			       File.separator + Util.getServerName ()
			       + "_" + name + "." +
			       "amp";
	  Util.copyFile (currentFileName, newFileName);
	  ActionManager.addUserDefinedAction (name);
	  Debug.log (
	      "Action.import: user-defined Action: " + name +
	      " sucessfully imported.");

	}
	else {
	  Debug.log ("Not import action: " + name +
	      " already exists");
	}
      }
    }
  }

  private static Vector getampVectorFromFile (File amplistFile) throws Exception {
    FileReader fr1 = new FileReader (amplistFile);
    BufferedReader br1 = new BufferedReader (fr1);

    boolean accomplished1 = false;
    Vector ampFileNames = new Vector ();

    while (accomplished1 == false) {
      String line = br1.readLine ();

      // <<<<<<<<<<<<<<<<< Finished reading >>>>>>>>>>>>>>>>>>
      if (line == null) {
	accomplished1 = true;
	break;
      }

      // Each line is trimmed, so surrounding spaces are removed from action names. Blank lines
      // remain as empty names.
      ampFileNames.add (line.trim ());
    }
    return ampFileNames;
  }
}
