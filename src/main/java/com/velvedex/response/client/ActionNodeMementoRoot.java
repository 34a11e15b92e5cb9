/*
 * Keeps a client-side, static cache of action-tree node mementos and carries out the tree-wide
 * operations on them: loading from the server, searching, checking structure, exporting to files
 * and importing from files. Every tree walk goes through a recursive visitor driver that stamps
 * each node with a fresh value of the shared marking counter, so each node is visited once and
 * cycles end. Loading fills localActionNodeMementos under "rootName:nodeName" keys and tells
 * subscribers through actionNodeAddedPublisher. Export cuts each tree at nested root nodes and
 * records an .ant file name on the branch, and import follows those names back under the imported
 * file's directory. Most of the state is held in static fields that a call sets and a later step
 * reads, so calls that overlap share the same values.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ExceptionHandlerDecisionBranchMemento;
import com.velvedex.response.memento.OrgNodeMemento;
import com.objectspace.jgl.OrderedSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every field used by the tree operations is static, so the class works as a process-wide
 * registry; the instance exists only to give the tree root a label and icon through UIable.
 */
public class ActionNodeMementoRoot
  implements UIable, DebugIfc
{
  /**
   * Event codes passed to subscribers: NODE_CHANGED for a node already in the cache, NODE_ADDED
   * for a newly cached one, RELOAD_ALL when the cache is pruned before a tree is loaded.
   */
  static final Integer NODE_CHANGED = new Integer(0);
  static final Integer NODE_ADDED = new Integer(1);
  static final Integer RELOAD_ALL = new Integer(2);

  public static String CHECK_AMP_NEEDED = "CHECK_AMP_NEEDED";
  /**
   * The SEARCH_* values are positions in searchTypes, so a search type chosen by list index maps
   * directly; for example index 3, "Variable Assignment", is SEARCH_VAR.
   */
  private static final int SEARCH_NAME = 1;
  private static final int SEARCH_DESC = 2;
  private static final int SEARCH_VAR = 3;
  private static final int SEARCH_BRANCH_COND = 4;
  private static final int SEARCH_EXCEPTION_HANDLER_COND = 5;
  private static final int SEARCH_ALL = 0;
  static final String[] searchTypes = { "All", "Name", "Description", "Variable Assignment", "Branch Conditions", "Exception Handler Conditions" };
  /**
   * True while a file is being read; addNodesToCache reads it and skips server lookups for root
   * nodes while it is set.
   */
  private static boolean importingTree = false;
  /**
   * Static result slots (isPartOf, subRootFlag, allowFlag, numberOfSuperBranches) let the local
   * visitor classes report back to the method that started the walk.
   */
  private static boolean isPartOf = false;
  private static boolean subRootFlag;
  private static boolean allowFlag;
  private static int numberOfSuperBranches = 0;
  /**
   * Traversal stamp: each walk takes ++marking, and a node whose marking already equals that value
   * is skipped, so each walk visits a node at most once even when branches form cycles or share
   * nodes.
   */
  private static int marking = 0;

  private static Vector rootActionNodes;
  private static Vector nodesWithText;
  /**
   * Cache of loaded nodes keyed "currentRootName:nodeName"; a root node is keyed by its own name
   * twice, for example "Disk:Disk".
   */
  private static Hashtable localActionNodeMementos = new Hashtable();

  /**
   * Import map from "rootName:nodeName" to the first node instance seen, so later branches to the
   * same key are pointed at that one instance.
   */
  private static Hashtable allANMs = new Hashtable();

  private static String currentRootName = null;
  /**
   * Names of root trees already read during the current top-level import; a nested root found in
   * this table is not read again from its .ant file.
   */
  private static Hashtable localRootNames = new Hashtable();
  /**
   * Nodes reachable from any server root tree, keyed by node name; getAllDisconnectedNodeNames
   * fills it.
   */
  private static Hashtable connectedMementos = new Hashtable();
  private static OrderedSet serverActionNames;
  private static BasicPublisher actionNodeAddedPublisher = new BasicPublisher();

  private static ActionNodeMemento currentRoot;
  private static ActionNodeMemento currRoot;
  private static ActionNodeMemento newRoot;

  static Hashtable tempRootNames = new Hashtable();
  static String superRootAntFileName;
  static String superRootName;

  /**
   * Keys already cached during the current loadActionTree call; addNodeToLocalCache uses it so a
   * node reached through several branches is cached and announced once.
   */
  private static Hashtable tempLoadingNames = new Hashtable();

  /**
   * Directory of the file passed to the last top-level import; .ant names stored on branches are
   * resolved against it.
   */
  private static String actionsDir;

  /**
   * Loads the server's root tree names when the class is first used; a checked exception goes to
   * Response.catchException, and an Error is first wrapped into a RespException built from its
   * text.
   */
  static
  {
    try {
      init();
    }
    catch (Exception e) {
      Response.catchException(e);
    }
    catch (Error e) {
      Response.catchException(new RespException("" + e));
    }
  }

  public ActionNodeMementoRoot()
    throws Exception
  {
  }

  /**
   * Empties the load cache and the import map, but not localRootNames or connectedMementos.
   */
  static void clearLocal()
  {
    localActionNodeMementos.clear();
    allANMs.clear();
  }

  /**
   * The enumeration runs over the live table, and its size is read at call time.
   */
  public static SizedEnumerationIfc enumerateLocalActionNodeMementos()
  {
    return new SizedEnumeration(localActionNodeMementos.elements(), localActionNodeMementos.size());
  }

  public static ActionNodeMemento loadActionTree(String aRootActionNode)
    throws Exception
  {
    return loadActionTree(aRootActionNode, null);
  }

  /**
   * Keeps only the root nodes already in the cache, re-keyed as "name:name", then tells
   * subscribers RELOAD_ALL, fetches the requested tree from the server, copies the root's write
   * permission to every node and caches every reachable node. aProperties is passed on to each
   * server fetch.
   */
  public static ActionNodeMemento loadActionTree(String aRootActionNode, Hashtable aProperties)
    throws Exception
  {
    Hashtable tempLocalActionNodeMementos = new Hashtable();

    // Cleared first so nodes cached by an earlier load do not block this load from adding them.
    tempLoadingNames.clear();

    currentRootName = aRootActionNode;

    for (Enumeration e = localActionNodeMementos.elements(); e.hasMoreElements(); ) {
      ActionNodeMemento node = (ActionNodeMemento)e.nextElement();

      if (!node.getRoot())
      {
        continue;
      }
      // Root nodes survive a reload under "name:name", the key getLocalActionNodeMemento builds.
      tempLocalActionNodeMementos.put(node.getName() + ":" + node.getName(), node);
    }

    localActionNodeMementos = tempLocalActionNodeMementos;

    actionNodeAddedPublisher.notifySubscribers(RELOAD_ALL, null);

    ActionNodeMemento anm = ORBClient.getActionNodeMemento(aRootActionNode, aProperties);

    setCanWrite(anm);

    addNodesToCache(anm, aProperties);

    return anm;
  }

  static void addActionNodeSubscriber(Subscriber s)
  {
    actionNodeAddedPublisher.addSubscriber(s);
  }

  /**
   * Caches one node and wires its branches back to it. A root node switches currentRootName to
   * itself, so nodes visited after it in the same walk are keyed under that root. The
   * tempLoadingNames check stops a second visit to the same key from caching it again or sending a
   * second NODE_ADDED event.
   */
  private static void addNodeToLocalCache(ActionNodeMemento anode)
  {
    if (anode.getRoot()) {
      currentRootName = anode.getName();
      anode.setRootNodeMemento(anode);
    }
    String nodeName = anode.getName();

    if (tempLoadingNames.containsKey(currentRootName + ":" + anode.getName()))
    {
      return;
    }

    tempLoadingNames.put(currentRootName + ":" + anode.getName(), "1");

    if (anode.getRoot()) {
      anode.setRootNodeMemento(anode);
    }

    localActionNodeMementos.put(currentRootName + ":" + anode.getName(), anode);

    for (Enumeration branches = anode.enumerateBranches(); branches.hasMoreElements(); ) {
      ActionDecisionBranchMemento mem = (ActionDecisionBranchMemento)branches.nextElement();

      // Each branch gets its root memento from setAndReturnRootNodeMemento; if that throws, the
      // branch takes the root returned by the last branch that succeeded, kept in currentRoot.
      try {
        currentRoot = mem.setAndReturnRootNodeMemento();
      }
      catch (Exception ex) {
        mem.setRootNodeMemento(currentRoot);
      }

      // A parent already set on a branch is kept; only a missing parent is filled with this node.
      if (mem.getParentActionNodeMemento() == null) {
        mem.setParentActionNodeMemento(anode);
      }
    }

    notifyNodeAdded(anode);
  }

  /**
   * Hashtable.contains tests the values, so a node instance already in the table is skipped. A
   * node is also skipped when the string form of any cached memento equals its name. Otherwise it
   * is stored under its name and fills in any missing parent on its branches.
   */
  private static void addNodeToLocalConnectedCache(ActionNodeMemento anode)
  {
    if (!connectedMementos.contains(anode)) {
      String nodeName = anode.getName();

      Enumeration connectedEnum = connectedMementos.elements();

      while (connectedEnum.hasMoreElements()) {
        String connectedName = "" + connectedEnum.nextElement();

        if (connectedName.equals(nodeName)) {
          return;
        }
      }
      connectedMementos.put(anode.getName(), anode);

      for (Enumeration branches = anode.enumerateBranches(); branches.hasMoreElements(); ) {
        ActionDecisionBranchMemento mem = (ActionDecisionBranchMemento)branches.nextElement();

        if (mem.getParentActionNodeMemento() != null)
          continue;
        mem.setParentActionNodeMemento(anode);
      }
    }
  }

  /**
   * Chooses the event by whether this exact instance is one of the cached values; an uncached node
   * is reported as added.
   */
  static void notifyNodeHasChanged(ActionNodeMemento anode)
  {
    if (localActionNodeMementos.contains(anode))
      actionNodeAddedPublisher.notifySubscribers(NODE_CHANGED, anode);
    else
      actionNodeAddedPublisher.notifySubscribers(NODE_ADDED, anode);
  }

  private static void notifyNodeAdded(ActionNodeMemento anode)
  {
    actionNodeAddedPublisher.notifySubscribers(NODE_ADDED, anode);
  }

  private static void addNodesToCache(ActionNodeMemento anode)
    throws Exception
  {
    addNodesToCache(anode, null);
  }

  /**
   * Walks every node reachable from anode and returns the nodes, branches and handlers whose text
   * contains theText, ignoring case because both sides are upper-cased. For example, "disk"
   * matches a node named "CheckDisk" because "CHECKDISK" contains "DISK". Results keep the order
   * of the depth-first walk, and an empty result gives a zero-length array.
   */
  static OrgNodeMemento[] findNodesWithText(ActionNodeMemento anode, String theText, int searchType)
    throws Exception
  {
    nodesWithText = new Vector();

    final String textUC = theText.toUpperCase();

    // In SEARCH_ALL a node is added at most once, since name, description and variable mapping are
    // tried in an else-if chain, yet each matching branch and handler of that node is added as its
    // own entry as well.
    class findNodesWithTextVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        String desc = null;
        String varMapExpr = null;
        switch (searchType) {
        case SEARCH_ALL:
          varMapExpr = anode.getInitialVarMappingExpression();
          desc = anode.getDesc();

          if (anode.getName().toUpperCase().indexOf(textUC) != -1)
            nodesWithText.addElement(anode);
          else if ((desc != null) && (desc.toUpperCase().indexOf(textUC) != -1))
            nodesWithText.addElement(anode);
          else if ((varMapExpr != null) && (varMapExpr.toUpperCase().indexOf(textUC) != -1))
            nodesWithText.addElement(anode);

          for (Enumeration branches = anode.enumerateBranches(); branches.hasMoreElements(); )
          {
            ActionDecisionBranchMemento branch = (ActionDecisionBranchMemento)branches.nextElement();
            String cond = branch.getTestExpression();

            if (branch.getName().toUpperCase().indexOf(textUC) != -1)
              nodesWithText.addElement(branch);
            else if ((cond != null) && (cond.toUpperCase().indexOf(textUC) != -1))
              nodesWithText.addElement(branch);
          }
          for (Enumeration handlers = anode.enumerateExceptionHandlers(); handlers.hasMoreElements(); )
          {
            ActionDecisionBranchMemento handler = (ExceptionHandlerDecisionBranchMemento)handlers.nextElement();

            String cond = handler.getTestExpression();

            if (handler.getName().toUpperCase().indexOf(textUC) != -1)
              nodesWithText.addElement(handler);
            else if ((cond != null) && (cond.toUpperCase().indexOf(textUC) != -1))
              nodesWithText.addElement(handler);
          }
          break;
        case SEARCH_NAME:
          if (anode.getName().toUpperCase().indexOf(textUC) != -1)
            nodesWithText.addElement(anode);
          break;
        case SEARCH_DESC:
          desc = anode.getDesc();
          if ((desc != null) && (desc.toUpperCase().indexOf(textUC) != -1))
            nodesWithText.addElement(anode);
          break;
        case SEARCH_VAR:
          varMapExpr = anode.getInitialVarMappingExpression();

          if ((varMapExpr != null) && (varMapExpr.toUpperCase().indexOf(textUC) != -1))
            nodesWithText.addElement(anode);
          break;
        case SEARCH_BRANCH_COND:
          for (Enumeration branches = anode.enumerateBranches(); branches.hasMoreElements(); ) {
            ActionDecisionBranchMemento branch = (ActionDecisionBranchMemento)branches.nextElement();

            String cond = branch.getTestExpression();

            if (branch.getName().toUpperCase().indexOf(textUC) != -1)
              nodesWithText.addElement(branch);
            else if ((cond != null) && (cond.toUpperCase().indexOf(textUC) != -1))
              nodesWithText.addElement(branch);
          }
          break;
        case SEARCH_EXCEPTION_HANDLER_COND:
          for (Enumeration handlers = anode.enumerateExceptionHandlers(); handlers.hasMoreElements(); )
          {
            ActionDecisionBranchMemento handler = (ExceptionHandlerDecisionBranchMemento)handlers.nextElement();

            String cond = handler.getTestExpression();

            if (handler.getName().toUpperCase().indexOf(textUC) != -1)
              nodesWithText.addElement(handler);
            else if ((cond != null) && (cond.toUpperCase().indexOf(textUC) != -1))
              nodesWithText.addElement(handler);
          }
          break;
        }

        return anode;
      }
    }

    visitActionNode(new findNodesWithTextVisitor(), anode, ++marking);

    Enumeration e = nodesWithText.elements();
    OrgNodeMemento[] esOnens = new OrgNodeMemento[nodesWithText.size()];
    int i = 0;
    while (e.hasMoreElements())
    {
      esOnens[(i++)] = ((OrgNodeMemento)e.nextElement());
    }
    // nodesWithText is a static field that each call replaces, so the array is copied out before
    // another search runs.
    return esOnens;
  }

  /**
   * Copies the root's canWrite value onto every node reachable from the root, including the root
   * itself.
   */
  public static void setCanWrite(ActionNodeMemento anmRoot)
    throws Exception
  {
    class SetCanWriteVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        anode.setCanWrite(anmRoot.canWrite());
        return anode;
      }
    }
    visitActionNode(new SetCanWriteVisitor(), anmRoot, ++marking);
  }

  /**
   * Collects every reachable node carrying the "isRoot" attribute, the starting node included when
   * it has it.
   */
  public static ActionNodeMemento[] getAllRootNodes(ActionNodeMemento anode)
    throws Exception
  {
    rootActionNodes = new Vector();

    class GetRootNodesVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        if (anode.hasAttribute("isRoot")) {
          rootActionNodes.addElement(anode);
        }
        return anode;
      }
    }

    visitActionNode(new GetRootNodesVisitor(), anode, ++marking);

    Enumeration e = rootActionNodes.elements();
    ActionNodeMemento[] nodes = new ActionNodeMemento[rootActionNodes.size()];
    int i = 0;
    while (e.hasMoreElements()) {
      nodes[(i++)] = ((ActionNodeMemento)e.nextElement());
    }

    return nodes;
  }

  /**
   * Clears connectedMementos, walks each root tree the server lists into it, and then returns the
   * names from the server's full node list that no walk reached.
   */
  public static String[] getAllDisconnectedNodeNames()
    throws Exception
  {
    Vector disconnectedNodes = new Vector();
    Vector uniqueNodes = new Vector();

    connectedMementos.clear();
    String[] rootNodeNames = getActionTreeNamesServer();

    for (int i = 0; i < rootNodeNames.length; i++) {
      ActionNodeMemento rootNode = ORBClient.getActionNodeMemento(rootNodeNames[i], null);

      addNodesToConnectedCache(rootNode);
    }

    String[] allNodeNames = ORBClient.getActionNodeNames();

    for (int i = 0; i < allNodeNames.length; i++) {
      if (!connectedMementos.containsKey(allNodeNames[i])) {
        uniqueNodes.addElement(allNodeNames[i]);
      }
    }

    return Util.vectorToArrayOfStrings(uniqueNodes);
  }

  /**
   * Lists the names of one tree without crossing into nested trees. The first node visited is
   * always listed. Any later node with the "isRoot" attribute makes the visitor return null, and
   * visitActionNode does not descend past a null result, so that root and everything below it are
   * left out.
   */
  public static String[] getAllNodeNamesOfTree(ActionNodeMemento anode)
    throws Exception
  {
    final Vector nodes = new Vector();

    class GetNodesOfTree
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        if ((anode.hasAttribute("isRoot")) && (!nodes.isEmpty())) {
          return null;
        }

        nodes.addElement(anode.getName());
        return anode;
      }
    }

    visitActionNode(new GetNodesOfTree(), anode, ++marking);

    return Util.vectorToArrayOfStrings(nodes);
  }

  /**
   * Matching is by name, not identity; the direct name check answers without a walk when aMember
   * is the starting node.
   */
  public static boolean isPartOfTree(ActionNodeMemento anode, final ActionNodeMemento aMember)
    throws Exception
  {
    if (anode.getName().equals(aMember.getName())) {
      return true;
    }
    isPartOf = false;

    class PartOfTreeVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        if (anode.getName().equals(aMember.getName())) {
          ActionNodeMementoRoot.isPartOf = true;
        }
        return anode;
      }
    }

    visitActionNode(new PartOfTreeVisitor(), anode, ++marking);

    return isPartOf;
  }

  /**
   * Caches every node of a freshly fetched tree. Each "isRoot" node, unless a file import is
   * running, has its OrgNodeIdentifier refreshed from the server copy of the same name. A failed
   * fetch is only logged, and the node is cached either way.
   */
  private static void addNodesToCache(ActionNodeMemento anode, final Hashtable aProperties)
    throws Exception
  {
    class AddNameVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        if ((anode.hasAttribute("isRoot")) && (!ActionNodeMementoRoot.importingTree)) try {
            ActionNodeMemento server_anode = ORBClient.getActionNodeMemento(anode.getName(), aProperties);

            if (server_anode != null)
              anode.setOrgNodeIdentifier(server_anode.getOrgNodeIdentifier());
          }
          catch (Exception ex)
          {
            Debug.log("Exception while getting OrgNodeMemento from server named: " + anode.getName());

            Debug.printStackTrace(ex);
          }

        ActionNodeMementoRoot.addNodeToLocalCache(anode);

        return anode;
      }
    }
    visitActionNode(new AddNameVisitor(), anode, ++marking);
  }

  /**
   * The visitor does nothing to the nodes; the import work (config copy, icons, root links, nested
   * file imports and instance sharing) is done by visitActionNodeDuringImport.
   */
  private static void fixActionTreeDuringImport(ActionNodeMemento anode, final String filePath, final boolean copyModuleConfig, final String importSource)
    throws Exception
  {
    class AddNameVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        return anode;
      }
    }
    visitActionNodeDuringImport(new AddNameVisitor(), anode, ++marking, filePath, copyModuleConfig, importSource);
  }

  /**
   * Same walk as addNodesToCache but fills connectedMementos; a server fetch failure is logged and
   * the node keeps its current identifier.
   */
  private static void addNodesToConnectedCache(ActionNodeMemento anode)
    throws Exception
  {
    class AddConnectedNameVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        if (anode.hasAttribute("isRoot")) {
          ActionNodeMemento anmServer = null;
          try
          {
            anmServer = ORBClient.getActionNodeMemento(anode.getName(), null);
          }
          catch (Exception ex) {
            Debug.log("Unable to load Action Node Memento: " + anode.getName());
          }

          if (anmServer != null) {
            anode.setOrgNodeIdentifier(anmServer.getOrgNodeIdentifier());
          }

        }

        ActionNodeMementoRoot.addNodeToLocalConnectedCache(anode);

        return anode;
      }
    }
    visitActionNode(new AddConnectedNameVisitor(), anode, ++marking);
  }

  /**
   * The starting node's root flag is cleared first so that it cannot count itself; the method then
   * answers whether any reachable node, at any depth, still has its root flag set. The flag change
   * on anode stays after the call.
   */
  static boolean checkForSubRootNode(ActionNodeMemento anode) throws Exception {
    subRootFlag = false;
    anode.setRoot(false);

    class CheckForSubRootVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento node)
      {
        if (node.getRoot()) {
          ActionNodeMementoRoot.subRootFlag = true;
        }
        return node;
      }
    }
    visitActionNode(new CheckForSubRootVisitor(), anode, ++marking);
    return subRootFlag;
  }

  /**
   * Counts cache values with this name; the same name stored under two keys, such as under two
   * roots, gives true, and a single entry gives false.
   */
  static boolean checkForOtherNodeWithSameName(String aNodeName) throws Exception {
    int found = 0;
    for (Enumeration nodeEnum = localActionNodeMementos.elements(); nodeEnum.hasMoreElements(); ) {
      ActionNodeMemento node = (ActionNodeMemento)nodeEnum.nextElement();
      if (node.getName().equals(aNodeName))
        found++; 
    }
    if (found > 1)
      return true;
    return false;
  }

  /**
   * Walks every root tree the server lists and counts nodes with a branch leading to anodeToCheck,
   * at most one per node. Each tree gets a new marking, so a node shared by two trees is counted
   * once for each. The answer is false once the count passes one; for example two parents give 2 >
   * 1, so false.
   */
  static boolean canAllowNonRoot(final ActionNodeMemento anodeToCheck) throws Exception
  {
    allowFlag = true;
    numberOfSuperBranches = 0;
    String[] allRootNodesFromServer = ORBClient.getActionNodeNamesWithAttributes(new String[] { "isRoot" });

    for (int i = 0; i < allRootNodesFromServer.length; i++) {
      ActionNodeMemento aNode = ORBClient.getActionNodeMemento(allRootNodesFromServer[i]);
      class CheckForBranchToRootVisitor
        implements ActionNodeMementoVisitor
      {
        public ActionNodeMemento visit(ActionNodeMemento node)
        {
          Enumeration branches = node.enumerateBranches();
          while (branches.hasMoreElements()) {
            ActionDecisionBranchMemento mem = (ActionDecisionBranchMemento)branches.nextElement();
            if (mem.getNextActionNodeMemento().getName().equals(anodeToCheck.getName())) {
              numberOfSuperBranches += 1;
              break;
            }
          }
          return node;
        }
      }
      visitActionNode(new CheckForBranchToRootVisitor(), aNode, ++marking);
    }
    if (numberOfSuperBranches > 1) {
      allowFlag = false;
    }
    return allowFlag;
  }

  /**
   * Walks rootNode's tree depth first while currRoot holds the root memento of the node visited
   * just before. When a node named like anode is reached, that value becomes the result. If no
   * node matches, the result stays rootNode.
   */
  static ActionNodeMemento updateRootMemento(final ActionNodeMemento anode, ActionNodeMemento rootNode) throws Exception
  {
    newRoot = rootNode;
    currRoot = rootNode;

    class UpdateRootMementoVisitor implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento node)
      {
        if (node.getName().equals(anode.getName())) {
          ActionNodeMementoRoot.newRoot = ActionNodeMementoRoot.currRoot;
        }
        ActionNodeMementoRoot.currRoot = node.getRootNodeMemento();
        return node;
      }
    }
    visitActionNode(new UpdateRootMementoVisitor(), rootNode, ++marking);

    return newRoot;
  }

  /**
   * Shared depth-first driver: stamps the node, applies the visitor, then follows each branch to
   * its next node. A node already stamped with startMarking ends that path, and a null returned by
   * the visitor stops descent below that node.
   */
  private static void visitActionNode(ActionNodeMementoVisitor v, ActionNodeMemento anmRoot, int startMarking)
    throws Exception
  {
    if (anmRoot.getMarking() == startMarking)
    {
      int x = 0;
      return;
    }
    anmRoot.setMarking(startMarking);

    anmRoot = v.visit(anmRoot);

    if (anmRoot != null) {
      Enumeration branches = anmRoot.enumerateBranches();
      while (branches.hasMoreElements()) {
        ActionDecisionBranchMemento branchMem = (ActionDecisionBranchMemento)branches.nextElement();

        visitActionNode(v, branchMem.getNextActionNodeMemento(), startMarking);
      }
    }
  }

  /**
   * Import walk. The module config copy and icon lookup run before the marking check, so a node
   * reached again through another branch still gets them. Each child's root memento is set: a root
   * child points to itself and becomes currentRootName, while any other child takes its parent's
   * root. A child whose "root:name" key is already in allANMs is not walked again; the branch is
   * pointed at the stored instance.
   */
  private static void visitActionNodeDuringImport(ActionNodeMementoVisitor v, ActionNodeMemento anmRoot, int startMarking, String aFilePath, boolean copyModuleConfig, String aImportSource)
    throws Exception
  {
    int x = 0;

    x = anmRoot.getMarking();

    if ((copyModuleConfig) && (aImportSource.equals("fromClient"))) {
      copyActionTreeModuleConfigFileDuringImport(anmRoot.getActionName(), aFilePath);
    }

    // An icon lookup that fails is logged, and the node gets the image name "Error.gif".
    if (aImportSource.equals("fromClient")) {
      String iconName = null;
      try {
        iconName = ORBClient.getActionModuleImageName(anmRoot.getActionName());
      }
      catch (Exception e) {
        Debug.printStackTrace(e);
        iconName = "Error.gif";
      }
      anmRoot.setActionImageName(iconName);
    }

    if (x == startMarking)
    {
      int z = 0;
      return;
    }
    anmRoot.setMarking(startMarking);

    anmRoot = v.visit(anmRoot);

    Enumeration branches = anmRoot.enumerateBranches();

    // The current node's handlers are replaced by trees read from their .ant files before its
    // branches are followed.
    visitExceptionHandlerNodeDuringImport(anmRoot);

    while (branches.hasMoreElements()) {
      ActionDecisionBranchMemento branchMem = (ActionDecisionBranchMemento)branches.nextElement();

      ActionNodeMemento nextAnode = branchMem.getNextActionNodeMemento();

      if (nextAnode.getRoot()) {
        currentRootName = nextAnode.getName();
        nextAnode.setRootNodeMemento(nextAnode);
      }
      else {
        nextAnode.setRootNodeMemento(anmRoot.getRootNodeMemento());
      }

      String key = currentRootName + ":" + nextAnode.getName();

      if (allANMs.containsKey(key)) {
        branchMem.setNextActionNodeMemento((ActionNodeMemento)allANMs.get(key));
      }
      else {
        visitExceptionHandlerNodeDuringImport(nextAnode);

        // A nested root whose branch names an .ant file, and whose tree has not yet been read in
        // this import, is read from that file with importBySelf true, so allANMs, localRootNames
        // and actionsDir of the outer import are kept. The branch is then pointed at the tree read
        // from the file.
        if ((nextAnode.getRoot()) && (branchMem.getAntFileName() != null) && (!localRootNames.containsKey(nextAnode.getName())))
        {
          String antFileName = branchMem.getAntFileName();
          File antFile = resolveAntFile(antFileName);
          String absFilePath = antFile.getAbsolutePath();

          nextAnode = importActionTreeFromFile(absFilePath, false, true);
          if (nextAnode == null) {
            throw new RespException("ERROR: Action tree file " + antFileName + " could not be imported");
          }
          nextAnode.setAntFileName(antFileName);
          branchMem.setNextActionNodeMemento(nextAnode);
        }

        String currKey = currentRootName + ":" + nextAnode.getName();

        allANMs.put(currKey, nextAnode);

        visitActionNodeDuringImport(v, nextAnode, startMarking, aFilePath, copyModuleConfig, aImportSource);
      }
    }
  }

  /**
   * Every exception handler target is treated as the root of its own tree and replaced by the tree
   * read from the handler's .ant file; a file that cannot be read raises RespException.
   */
  private static void visitExceptionHandlerNodeDuringImport(ActionNodeMemento anmRoot) throws Exception
  {
    Enumeration handlers = anmRoot.enumerateExceptionHandlers();

    while (handlers.hasMoreElements()) {
      ActionDecisionBranchMemento handlerMem = (ExceptionHandlerDecisionBranchMemento)handlers.nextElement();

      ActionNodeMemento handlerAnode = handlerMem.getNextActionNodeMemento();

      handlerAnode.setRootNodeMemento(handlerAnode);

      String antFileName = handlerMem.getAntFileName();
      File antFile = resolveAntFile(antFileName);
      String absFilePath = antFile.getAbsolutePath();
      ActionNodeMemento rootNode = importActionTreeFromFile(absFilePath, false, true);
      if (rootNode == null) {
        throw new RespException("ERROR: Action tree file " + antFileName + " could not be imported");
      }

      rootNode.setAntFileName(antFileName);
      handlerMem.setNextActionNodeMemento(rootNode);
    }
  }

  /**
   * Resolves an .ant name stored on a branch against actionsDir and refuses any name whose
   * canonical path lands outside that directory.
   */
  private static File resolveAntFile(String antFileName)
    throws Exception
  {
    File antFile = new File(actionsDir, antFileName);
    if (!isWithinDirectory(actionsDir, antFile)) {
      throw new RespException("ERROR: Action tree file " + antFileName + " is outside of directory " + actionsDir);
    }
    return antFile;
  }

  /**
   * Compares canonical paths after adding a trailing separator to the base. With dir
   * "/data/actions", "/data/actions/a.ant" passes; "/data/actions/../x.ant" becomes "/data/x.ant"
   * and fails; "/data/actions2/a.ant" also fails because the base is "/data/actions/". A null dir
   * is treated as "".
   */
  private static boolean isWithinDirectory(String dir, File file)
    throws IOException
  {
    String basePath = new File(dir == null ? "" : dir).getCanonicalPath();
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    return file.getCanonicalPath().startsWith(basePath);
  }

  private static void visitActionNodeToExport(ActionNodeMementoVisitor v, ActionNodeMemento anmRoot, int startMarking)
    throws Exception
  {
    visitActionNodeToExport(v, anmRoot, startMarking, false);
  }

  /**
   * Export walk over a copy of the tree. The visitor runs before the children are read. A node
   * with no root memento becomes its own root and has its handlers cut. Children in the same tree,
   * meaning non-root children or ones named like the current root, are walked. A nested root is
   * cut instead: its branch gets an .ant file name, and its own branches are cleared, so it is
   * written as a stub.
   */
  private static void visitActionNodeToExport(ActionNodeMementoVisitor v, ActionNodeMemento anmRoot, int startMarking, boolean isNCIExport)
    throws Exception
  {
    if (anmRoot.getMarking() == startMarking) {
      int x = 0;
      return;
    }

    anmRoot.setMarking(startMarking);

    anmRoot = v.visit(anmRoot);

    if (anmRoot.getRootNodeMemento() == null) {
      anmRoot.setRootNodeMemento(anmRoot);
      visitExceptionHandlerNodeToExport(anmRoot, isNCIExport);
    }

    Enumeration branches = anmRoot.enumerateBranches();

    while (branches.hasMoreElements()) {
      ActionDecisionBranchMemento branchMem = (ActionDecisionBranchMemento)branches.nextElement();

      ActionNodeMemento nextAnmRoot = branchMem.getNextActionNodeMemento();

      if (nextAnmRoot.getRoot()) {
        nextAnmRoot.setRootNodeMemento(nextAnmRoot);
      }
      else {
        nextAnmRoot.setRootNodeMemento(anmRoot.getRootNodeMemento());
      }

      visitExceptionHandlerNodeToExport(nextAnmRoot, isNCIExport);

      if ((anmRoot.getRootNodeMemento() == null) || (!nextAnmRoot.getRoot()) || (nextAnmRoot.getName().equals(anmRoot.getRootNodeMemento().getName())))
      {
        visitActionNodeToExport(v, nextAnmRoot, startMarking, isNCIExport);
      }
      else
      {
        ActionNodeIdentifier anmi = (ActionNodeIdentifier)nextAnmRoot.getOrgNodeIdentifier();

        // Outside NCI export, a missing identifier is fetched from the server; a null answer is
        // logged, and the node's own .ant name is used instead.
        if ((anmi == null) && (!isNCIExport)) {
          anmi = ORBClient.getActionNodeIdentifier(nextAnmRoot.getName());

          if (anmi == null) {
            Debug.log("ActionNodeIdentifier is null for " + nextAnmRoot.getName());
          }
        }

        String antFileName = null;
        if (!isNCIExport) {
          if (anmi != null) {
            antFileName = anmi.getAntFileName();
          }
          if (antFileName == null) {
            antFileName = nextAnmRoot.getAntFileName();
          }
        }
        else {
          // NCI export names the file after the server and node; for server "srv" and node
          // "Cleanup" the name is "srv_Cleanup.ant".
          antFileName = Util.getServerName() + "_" + nextAnmRoot.getName() + ".ant";
        }

        branchMem.setAntFileName(antFileName);

        nextAnmRoot.clearBranches();
      }
    }
  }

  /**
   * Cuts each handler target: it becomes its own root, its handler branch gets an .ant name chosen
   * by the same rules as nested roots, and its branches are cleared.
   */
  private static void visitExceptionHandlerNodeToExport(ActionNodeMemento anmRoot, boolean isNCIExport)
    throws Exception
  {
    Enumeration handlers = anmRoot.enumerateExceptionHandlers();

    if (handlers != null) {
      while (handlers.hasMoreElements()) {
        ActionDecisionBranchMemento handlerMem = (ExceptionHandlerDecisionBranchMemento)handlers.nextElement();

        ActionNodeMemento handlerAnode = handlerMem.getNextActionNodeMemento();

        handlerAnode.setRootNodeMemento(handlerAnode);

        ActionNodeIdentifier anmi = (ActionNodeIdentifier)handlerAnode.getOrgNodeIdentifier();

        if ((anmi == null) && (!isNCIExport)) {
          anmi = ORBClient.getActionNodeIdentifier(handlerAnode.getName());

          if (anmi == null) {
            Debug.log("ActionNode Identifier is null for " + handlerAnode.getName());
          }

        }

        String antFileName = null;

        if (!isNCIExport) {
          if (anmi != null)
            antFileName = anmi.getAntFileName();

          if (antFileName == null)
            antFileName = handlerAnode.getAntFileName();
        }
        else {
          antFileName = Util.getServerName() + "_" + handlerAnode.getName() + ".ant";
        }

        handlerMem.setAntFileName(antFileName);
        handlerAnode.clearBranches();
      }
    }
  }

  /**
   * Same cut rules as visitActionNodeToExport, but every cut branch is named "<nodeName>.ant" with
   * no server lookup.
   */
  private static void visitActionNodeToExportFromNciExport(ActionNodeMementoVisitor aActionNodeMementoVisitor, ActionNodeMemento anmRoot, int startMarking, String exportDir)
    throws Exception
  {
    if (anmRoot.getMarking() == startMarking) {
      int x = 0;
      return;
    }

    anmRoot.setMarking(startMarking);

    anmRoot = aActionNodeMementoVisitor.visit(anmRoot);

    if (anmRoot.getRootNodeMemento() == null) {
      anmRoot.setRootNodeMemento(anmRoot);
      visitExceptionHandlerNodeToExportFromNciExport(anmRoot);
    }

    Enumeration branches = anmRoot.enumerateBranches();

    while (branches.hasMoreElements()) {
      ActionDecisionBranchMemento branchMem = (ActionDecisionBranchMemento)branches.nextElement();

      ActionNodeMemento nextAnmRoot = branchMem.getNextActionNodeMemento();

      if (nextAnmRoot.getRoot()) {
        nextAnmRoot.setRootNodeMemento(nextAnmRoot);
      }
      else {
        nextAnmRoot.setRootNodeMemento(anmRoot.getRootNodeMemento());
      }

      visitExceptionHandlerNodeToExportFromNciExport(nextAnmRoot);

      if ((anmRoot.getRootNodeMemento() == null) || (!nextAnmRoot.getRoot()) || (nextAnmRoot.getName().equals(anmRoot.getRootNodeMemento().getName())))
      {
        visitActionNodeToExportFromNciExport(aActionNodeMementoVisitor, nextAnmRoot, startMarking, exportDir);
      }
      else
      {
        String antFileName = nextAnmRoot.getName() + ".ant";

        branchMem.setAntFileName(antFileName);

        nextAnmRoot.clearBranches();
      }
    }
  }

  /**
   * Names each handler branch "<nodeName>.ant" and makes the handler target its own root.
   */
  private static void visitExceptionHandlerNodeToExportFromNciExport(ActionNodeMemento anmRoot)
  {
    Enumeration handlers = anmRoot.enumerateExceptionHandlers();

    if (handlers != null) {
      while (handlers.hasMoreElements()) {
        ActionDecisionBranchMemento handlerMem = (ExceptionHandlerDecisionBranchMemento)handlers.nextElement();

        ActionNodeMemento handlerAnode = handlerMem.getNextActionNodeMemento();

        handlerAnode.setRootNodeMemento(handlerAnode);

        String antFileName = handlerAnode.getName() + ".ant";

        handlerMem.setAntFileName(antFileName);
      }
    }
  }

  /**
   * Client export walk. It copies each node's module config into exportDir and records every root
   * it reaches in tempRootNames, and the first node seen becomes superRootName when that is unset.
   * A nested root not yet recorded is exported to its own "<name>.ant" file in exportDir before
   * its branches are cleared. A root already recorded is replaced on the branch by a clean shallow
   * copy with no branches, so the instance being exported is left whole; a branch back to the
   * super root takes superRootAntFileName.
   */
  private static void visitActionNodeToExportFromClient(ActionNodeMementoVisitor aActionNodeMementoVisitor, ActionNodeMemento anmRoot, int startMarking, String exportDir)
    throws Exception
  {
    if (anmRoot.getMarking() == startMarking) {
      int x = 0;
      return;
    }

    if (anmRoot.getRoot()) {
      tempRootNames.put(anmRoot.getName(), "1");
    }

    if (superRootName == null) {
      superRootName = anmRoot.getName();
    }

    anmRoot.setMarking(startMarking);
    copyActionTreeModuleConfigFileDuringExport(anmRoot.getActionName(), exportDir);

    anmRoot = aActionNodeMementoVisitor.visit(anmRoot);

    if (anmRoot.getRootNodeMemento() == null) {
      anmRoot.setRootNodeMemento(anmRoot);
      visitExceptionHandlerNodeToExportFromClient(anmRoot);
    }

    Enumeration branches = anmRoot.enumerateBranches();

    while (branches.hasMoreElements()) {
      ActionDecisionBranchMemento branchMem = (ActionDecisionBranchMemento)branches.nextElement();

      ActionNodeMemento nextAnmRoot = branchMem.getNextActionNodeMemento();

      if (nextAnmRoot.getRoot()) {
        nextAnmRoot.setRootNodeMemento(nextAnmRoot);
      }
      else {
        nextAnmRoot.setRootNodeMemento(anmRoot.getRootNodeMemento());
      }

      visitExceptionHandlerNodeToExportFromClient(nextAnmRoot);

      if ((anmRoot.getRootNodeMemento() == null) || (!nextAnmRoot.getRoot()) || (nextAnmRoot.getName().equals(anmRoot.getRootNodeMemento().getName())))
      {
        visitActionNodeToExportFromClient(aActionNodeMementoVisitor, nextAnmRoot, startMarking, exportDir);
      }
      else
      {
        String antFileName = nextAnmRoot.getName() + ".ant";

        branchMem.setAntFileName(antFileName);

        if (!tempRootNames.containsKey(nextAnmRoot.getName())) {
          exportActionTreeToFileFromClient(nextAnmRoot, nextAnmRoot.getName() + ".ant", exportDir);

          nextAnmRoot.clearBranches();
        }
        else {
          ActionNodeMemento tempRootANM = nextAnmRoot.getCleanShallowCopy();

          branchMem.setNextActionNodeMemento(tempRootANM);

          if (nextAnmRoot.getName().equals(superRootName)) {
            branchMem.setAntFileName(superRootAntFileName);
          }

          tempRootANM.clearBranches();
        }
      }
    }
  }

  /**
   * Points each handler branch at a clean shallow copy of its target with no branches and names it
   * "<nodeName>.ant", so the handler tree itself is left intact.
   */
  private static void visitExceptionHandlerNodeToExportFromClient(ActionNodeMemento anmRoot)
    throws Exception
  {
    Enumeration handlers = anmRoot.enumerateExceptionHandlers();

    if (handlers != null) {
      while (handlers.hasMoreElements()) {
        ActionDecisionBranchMemento handlerMem = (ExceptionHandlerDecisionBranchMemento)handlers.nextElement();

        ActionNodeMemento handlerAnode = handlerMem.getNextActionNodeMemento();

        handlerAnode.setRootNodeMemento(handlerAnode);
        String antFileName = handlerAnode.getName() + ".ant";

        handlerMem.setAntFileName(antFileName);

        ActionNodeMemento handlerAnodeCopy = handlerAnode.getCleanShallowCopy();
        handlerMem.setNextActionNodeMemento(handlerAnodeCopy);

        handlerAnodeCopy.clearBranches();
      }
    }
  }

  /**
   * Refills serverActionNames with the server's root tree names; the set is created on first use
   * and cleared on each later call, and a null answer leaves it empty.
   */
  public static void init()
    throws Exception
  {
    String[] serverRootNodeNames = getActionTreeNamesServer();

    if (serverActionNames == null) {
      serverActionNames = new OrderedSet();
    }
    serverActionNames.clear();

    if (serverRootNodeNames != null)
      for (int i = 0; i < serverRootNodeNames.length; i++)
        serverActionNames.put(serverRootNodeNames[i]);
  }

  public static String[] getActionTreeNamesServer()
    throws Exception
  {
    return ORBClient.getActionNodeNamesWithAttributes(new String[] { "isRoot" });
  }

  public static ActionDecisionBranchMemento createBranchLocal(String aBranchActionName)
  {
    return new ActionDecisionBranchMemento(aBranchActionName);
  }

  static ExceptionHandlerDecisionBranchMemento createExceptionHandlerBranchLocal(String aBranchActionName) throws Exception
  {
    return new ExceptionHandlerDecisionBranchMemento(aBranchActionName);
  }

  /**
   * The new node goes into the load cache under the current root name and is announced as added,
   * unless that key was already loaded during the current load.
   */
  public static ActionNodeMemento createActionNodeLocal(String anodeName) throws Exception
  {
    if (anodeName == null) {
      throw new RespException("Attempt to create a node with a null name");
    }

    ActionNodeMemento anmn = new ActionNodeMemento(anodeName);

    addNodeToLocalCache(anmn);

    return anmn;
  }

  public static void exportActionTreeToFile(ActionNodeMemento rootNode, String filePath) throws Exception
  {
    exportActionTreeToFile(rootNode, filePath, false);
  }

  /**
   * Works on a deep copy so the caller's tree keeps its links and branches: links are removed and
   * nested roots cut on the copy only. The root is flagged as copied, and the new memento is set
   * as its clone before the deep copy is made. The copy is then written to filePath, replacing any
   * existing file.
   */
  public static void exportActionTreeToFile(ActionNodeMemento rootNode, String filePath, boolean isNCIExport)
    throws Exception
  {
    if (filePath == null) {
      throw new RespException("No filename specified.");
    }

    ActionNodeMemento meTobeMarked = clearMarkedDuringCopy(rootNode);
    ActionNodeMemento exportRootANMCopy = new ActionNodeMemento();

    meTobeMarked.setMarkedDuringCopy(true);
    meTobeMarked.setClone(exportRootANMCopy);

    exportRootANMCopy.getCleanDeepCopyFrom(meTobeMarked);

    class RemoveLinksVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        anode.removeAllLinks();
        return anode;
      }
    }
    visitActionNodeToExport(new RemoveLinksVisitor(), exportRootANMCopy, ++marking, isNCIExport);

    FileOutputStream fos = new FileOutputStream(filePath);
    SaveableObjectWriter writer = new SaveableObjectWriter(fos);

    writer.saveToStream(exportRootANMCopy);
    writer.close();
  }

  /**
   * Unlike exportActionTreeToFile, this cuts and unlinks the caller's own tree before writing it.
   */
  public static void exportActionTreeToFileFromNciExport(ActionNodeMemento rootNode, String filePath, String exportDir)
    throws Exception
  {
    if (filePath == null) {
      throw new RespException("No filename specified.");
    }
    class RemoveLinksVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        anode.removeAllLinks();
        return anode;
      }
    }
    visitActionNodeToExportFromNciExport(new RemoveLinksVisitor(), rootNode, ++marking, exportDir);

    FileOutputStream fos = new FileOutputStream(filePath);
    SaveableObjectWriter writer = new SaveableObjectWriter(fos);

    writer.saveToStream(rootNode);
    writer.close();
  }

  /**
   * Also changes the caller's tree in place; nested roots reached during the walk are written to
   * their own files in exportDir before this root's file is written.
   */
  static void exportActionTreeToFileFromClient(ActionNodeMemento rootNode, String fileName, String exportDir)
    throws Exception
  {
    if (fileName == null) {
      throw new RespException("No filename specified.");
    }

    class RemoveLinksVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        anode.removeAllLinks();
        return anode;
      }
    }
    visitActionNodeToExportFromClient(new RemoveLinksVisitor(), rootNode, ++marking, exportDir);

    File rootExportFile = new File(exportDir, fileName);
    String exportFilePath = rootExportFile.getAbsolutePath();
    FileOutputStream fos = new FileOutputStream(exportFilePath);
    SaveableObjectWriter writer = new SaveableObjectWriter(fos);

    writer.saveToStream(rootNode);
    writer.close();
  }

  /**
   * The source string chooses how an import fails: only "fromClient" throws on a bad file and
   * looks up icons and module configs; " " and "" return null instead. This overload copies no
   * module configs.
   */
  public static ActionNodeMemento importActionTreeFromFile(String filePath)
    throws Exception
  {
    return importActionTreeFromFile(filePath, false, false, " ");
  }

  public static ActionNodeMemento importActionTreeFromFile(String filePath, String source)
    throws Exception
  {
    return importActionTreeFromFile(filePath, true, false, source);
  }

  public static ActionNodeMemento importActionTreeFromFile(String filePath, boolean copyModuleConfig)
    throws Exception
  {
    return importActionTreeFromFile(filePath, copyModuleConfig, false, "");
  }

  private static ActionNodeMemento importActionTreeFromFile(String filePath, boolean copyModuleConfigFile, boolean importBySelf)
    throws Exception
  {
    return importActionTreeFromFile(filePath, copyModuleConfigFile, importBySelf, " ");
  }

  /**
   * Reads one saved object from filePath. A top-level import (importBySelf false) resets allANMs
   * and localRootNames and sets actionsDir to the file's folder before the tree is fixed up; a
   * nested import keeps all three. A file that cannot be opened gives null whatever the source. A
   * stream that holds something other than an ActionNodeMemento gives null, or a RespException
   * when the source is "fromClient".
   */
  private static ActionNodeMemento importActionTreeFromFile(String filePath, boolean copyModuleConfigFile, boolean importBySelf, String importSource)
    throws Exception
  {
    ActionNodeMemento importedANMNode = null;
    FileReader fr = null;
    importingTree = true;
    boolean abort = false;

    if (filePath == null) {
      throw new RespException("No filename specified.");
    }

    try
    {
      fr = new FileReader(filePath);
    } catch (Exception e) {
      Debug.log("Cannot open file " + filePath);
      Debug.printStackTrace(e);
      abort = true;
    }

    if (abort) {
      return null;
    }
    SaveableObjectReader reader = new SaveableObjectReader(fr);
    try
    {
      Object obj = reader.loadFromStream();

      if ((obj instanceof ActionNodeMemento)) {
        importedANMNode = (ActionNodeMemento)obj;
        if (!importBySelf) {
          allANMs.clear();
          localRootNames.clear();

          actionsDir = new File(filePath).getParent();
        }
        // The imported root is recorded and made currentRootName so that keys built during fix-up
        // start with its name.
        localRootNames.put(importedANMNode.getName(), "1");
        currentRootName = importedANMNode.getName();

        importedANMNode.setRootNodeMemento(importedANMNode);
        fixActionTreeDuringImport(importedANMNode, filePath, copyModuleConfigFile, importSource);

        importingTree = false;

        return importedANMNode;
      }

      Debug.log("ERROR: File " + filePath + " is not a good action tree file. " + "Loading aborted");

      if (importSource.equals("fromClient")) {
        throw new RespException("ERROR: File " + filePath + " is not a good " + "action tree file");
      }

      return null;
    }
    catch (RespException ex)
    {
      Debug.printStackTrace(ex);

      if (importSource.equals("fromClient")) {
        throw ex;
      }
      return null;
    }
    catch (Exception ex)
    {
      Debug.log("ERROR: File " + filePath + " is not a good action " + "tree file");

      Debug.printStackTrace(ex);

      if (importSource.equals("fromClient")) {
        throw new RespException("ERROR: File " + filePath + " is not a good action " + "tree file.");
      }

      return null;
    }
  }

  /**
   * Only root nodes are found here, since only they are stored under "name:name"; a name with no
   * such entry gives null.
   */
  public static ActionNodeMemento getLocalActionNodeMemento(String aNodeName)
  {
    String key = aNodeName + ":" + aNodeName;
    if (localActionNodeMementos.containsKey(key)) {
      return (ActionNodeMemento)localActionNodeMementos.get(key);
    }

    return null;
  }

  public String getImageName()
  {
    return "bluecube.gif";
  }

  public String getName()
  {
    return "Action Tree Root";
  }

  public UIFactory getUIFactory()
  {
    return null;
  }

  /**
   * Clears the copy flag and clone on the given node by calling the visitor on it directly,
   * without a tree walk, and returns that node.
   */
  private static ActionNodeMemento clearMarkedDuringCopy(ActionNodeMemento aRootNode)
  {
    class ClearMarkedVisitor
      implements ActionNodeMementoVisitor
    {
      public ActionNodeMemento visit(ActionNodeMemento anode)
      {
        anode.setMarkedDuringCopy(false);
        anode.setClone(null);

        return anode;
      }
    }
    return new ClearMarkedVisitor().visit(aRootNode);
  }

  /**
   * Only user-defined actions have a config file to copy. The target path is joined as plain text,
   * so aFilePath needs a trailing separator: "/tmp/out/" with action "Foo" gives
   * "/tmp/out/Foo.amp".
   */
  private static void copyActionTreeModuleConfigFileDuringExport(String aTempActionName, String aFilePath)
    throws Exception
  {
    if ((aTempActionName == null) || (!ORBClient.isUserDefinedAction(aTempActionName)))
      return;
    String currentAmpFileName = ORBClient.getPropsFilePathForActionTreeModule(aTempActionName);

    String targetAmpFileName = aFilePath + aTempActionName + "." + "amp";

    Util.copyFile(currentAmpFileName, targetAmpFileName);
  }

  /**
   * Skipped when the server already knows the action. Otherwise the .amp file beside the imported
   * file is copied into the etc folder under base.directory, renamed with the server name prefix,
   * and the action is registered; for "/imp/tree.ant" and action "Foo" the copy goes from
   * "/imp/Foo.amp" to "<base>/etc/<server>_Foo.amp". Both paths must stay inside their folders,
   * and a missing source file becomes a RespException saying the module's own policy must be
   * imported first.
   */
  private static void copyActionTreeModuleConfigFileDuringImport(String aTempActionName, String aFilePath)
    throws Exception
  {
    if ((aTempActionName == null) || (ORBClient.isActionNameExist(aTempActionName))) {
      return;
    }
    int fileNameIndex = aFilePath.lastIndexOf(File.separator);
    String importDir = aFilePath.substring(0, fileNameIndex);
    String currentAmpFileName = importDir + File.separator + aTempActionName + "." + "amp";

    String etcDir = System.getProperty("base.directory") + File.separator + "etc";
    String existingAmpFileName = etcDir + File.separator + ORBClient.getServerName() + "_" + aTempActionName + "." + "amp";

    if ((!isWithinDirectory(importDir, new File(currentAmpFileName))) || (!isWithinDirectory(etcDir, new File(existingAmpFileName)))) {
      throw new RespException("ERROR: Action Module name " + aTempActionName + " is not a valid file name.");
    }
    try
    {
      Util.copyFile(currentAmpFileName, existingAmpFileName);
      ORBClient.addUserDefinedAction(aTempActionName);
    } catch (FileNotFoundException fe) {
      throw new RespException("The policy you are importing calls the Action Module " + aTempActionName + "." + "This Action Module is " + "not installed on this impact server. If " + aTempActionName + " is a user-defined ActionTree " + "Module, the policy it is based on must be" + "imported first.");
    }
  }

  /**
   * The visitor returns the node whose branches the driver follows next; visitActionNode treats a
   * null return as "do not descend".
   */
  public static abstract interface ActionNodeMementoVisitor
  {
    public abstract ActionNodeMemento visit(ActionNodeMemento paramActionNodeMemento)
      throws Exception;
  }
}
