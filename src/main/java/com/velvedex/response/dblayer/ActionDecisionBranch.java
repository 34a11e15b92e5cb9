/*
 * A branch holds one next ActionNode plus flags and expressions that decide whether control passes
 * to it. acceptMementoTransient rebuilds a branch from an ActionDecisionBranchMemento. It finds or
 * creates the target node using primary status, the transient repository's temp and root names,
 * and import mode, and it may export a new root tree to file. At run time evaluateCondition is
 * called first; when it returns true, executeBranch applies the optional mapping to the shared
 * VarList and hands control to the target's executeActionNode. Every link operation just sets or
 * clears the single nextActionNode field.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.InternalOrgNodeIdentifier;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.TransientActionNodeRepository;
import com.velvedex.response.common.Util;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ServerWatcher;

// Represent a branch from one action node to another, using active, alwaysexecute, testexpression
// and mappingexpression to decide whether to traverse or not, and applying mappings
public class ActionDecisionBranch
    extends OrgNode
    implements Mementoable, DebugIfc {
  public Memento getMemento() throws Exception {
    return new ActionDecisionBranchMemento(this);
  }

  /**
   * There is no separate persistent path; both entry points resolve the target the same way.
   */
  public void acceptMemento(Memento memento) throws Exception {
    acceptMementoTransient(memento);
  }

  /**
   * Resolves the target node first, then copies the flags, test expression, mapping and name. The
   * two early returns on a root/non-root name clash leave this branch unchanged.
   */
  public void acceptMementoTransient(Memento memento) throws Exception {
    ActionDecisionBranchMemento actionDecisionBranchMemento = (ActionDecisionBranchMemento) memento;
    ActionNode tempActionNode = null;

    ActionNodeMemento anm = actionDecisionBranchMemento.getNextActionNodeMemento();

    OrgNodeIdentifier actionNodeOrgNodeIdentifier = anm.getOrgNodeIdentifier();
    TransientActionNodeRepository actionNodeRepository = ObjectRetriever.
        getTransientActionNodeRepository();
    // A root memento also records its name as the repository's static current root name, before
    // any lookup happens.
    if (anm.getRoot()) {
      TransientActionNodeRepository.currentRootName = anm.getName();
    }

    // An identifier in the memento means the target already exists somewhere.
    if (actionNodeOrgNodeIdentifier != null) {
      // if we are running the primary get the original action node
      if (ServerWatcher.isPrimary()) {
        // On the primary server the identifier resolves straight to the live node.
        tempActionNode = (ActionNode) actionNodeOrgNodeIdentifier.getOrgNode();
      }
      else { // else get the memento's rootnodememento if not null
        // try to get it on a node since it might not be called from a root
        if (anm.getRootNodeMemento() != null) {
          // Elsewhere the node is first looked up by name within its root's tree, then by name
          // alone.
          tempActionNode = actionNodeRepository.getActionNodeFromNameAndRootName(
              anm.getName(), anm.getRootNodeMemento().getName());
        }

        // if that didn't work then get it from the repository
        if (tempActionNode == null) {
          tempActionNode = actionNodeRepository.getActionNode(anm.getName());
        }
      }

      // tell the temp action node to accept the memento if we aren't importing from the client
      if (!actionNodeRepository.importingFromClient()) {
        // During a client import a found node is not updated from the memento.
        tempActionNode.acceptMementoTransient(anm);
      }
    }
    else if (!(ObjectRetriever.isInitialized() &&
             (!actionNodeRepository.importingFromClient() &&
              !actionNodeRepository.isInNciImport())) &&
             actionNodeRepository.tempNamesContains(actionNodeRepository.
        getFullTempName(anm.getName(), anm.getRoot())) == true) {
      tempActionNode = actionNodeRepository.getActionNode(anm.getName());
    }
    else {
      if (actionNodeRepository.containsRootName(anm.getName()) && anm.getRoot()) {
        // On a client import an existing root is updated from the memento, its name is recorded in
        // temp names, its child mementos are cleared, and its tree is exported to file before it
        // is fetched again.
        if (actionNodeRepository.importingFromClient()) {
          tempActionNode = actionNodeRepository.getActionNode(anm.getName());
          actionNodeRepository.addToTempNames(anm.getName());
          tempActionNode.acceptMementoTransient(anm);
          tempActionNode.clearActionNodeMementos();
          actionNodeRepository.exportActionTreeToFile( (ActionNodeMemento) tempActionNode.getMemento(),
              true);
        }
        tempActionNode = actionNodeRepository.getActionNode(anm.getName());
      }
      else if (actionNodeRepository.containsNonRootName(anm.getName()) && anm.getRoot()) {
        // A root memento whose name belongs to a non-root node fails once the server is
        // initialized; before that it is only logged and skipped.
        if (ObjectRetriever.isInitialized()) {
          throw new RespException(
              "Trying to load a branch to a root sub policy with same name as a nonroot existing node for " +
              anm.getName());
        }
        else {
          Debug.println(
              "Trying to load a root sub policy (branch) whose name is same as a nonroot existing action node for " +
              anm.getName());
          return;
        }
      }
      else if (actionNodeRepository.containsRootName(anm.getName()) && !anm.getRoot()) {
        // The reverse clash, a non-root target named like an existing root, is handled the same
        // way.
        if (ObjectRetriever.isInitialized()) {
          throw new RespException(
              "Trying to add a branch to nonroot with same name as an existing root for " +
              anm.getName());
        }
        else {
          Debug.println(
              "Trying to add branch to nonroot node with same name as an existing root for " +
              anm.getName());
          return;
        }
      }
      else { // there was no existing node so create a new one
        // With no existing node, a new one is built from the memento. A root loads its links
        // outside imports; during an import its mementos are cleared and the tree is exported
        // instead.
        tempActionNode = new ActionNode(anm);
        if (anm.getRoot()) {
          if (actionNodeRepository.isInNciImport() == false
              && actionNodeRepository.importingFromClient() == false) {
            tempActionNode.loadLinks();
          }
          else {
            tempActionNode.clearActionNodeMementos();
            actionNodeRepository.exportActionTreeToFile((ActionNodeMemento) tempActionNode.getMemento(), true);
          }
        }
      }
    }
    setNextActionNode(tempActionNode);

    this.setActive(actionDecisionBranchMemento.isActive());

    setAlwaysExecute(actionDecisionBranchMemento.isAlwaysExecute());

    setSpecialExecutable(actionDecisionBranchMemento.isSpecialExecutable());

    this.setTestExpression(actionDecisionBranchMemento.getTestExpression());

    // An empty mapping string is stored as null, so executeBranch skips the mapping step.
    if (actionDecisionBranchMemento.getMappingExpression() != null &&
        !actionDecisionBranchMemento.getMappingExpression().equals("")) {
      this.setMappingExpression(actionDecisionBranchMemento.getMappingExpression());
    }
    else {
      this.setMappingExpression(null);
    }

    this.setName(actionDecisionBranchMemento.getName());
  }

  public ActionDecisionBranch(ActionDecisionBranchMemento actionDecisionBranchMemento) throws
      Exception {
    this();
    acceptMementoTransient(actionDecisionBranchMemento);
  }

  public ActionDecisionBranch(String name) {
    this();
    setName(name);
  }

  public ActionDecisionBranch() {
  }

  public String getName() {
    // The branch name is kept as the OrgNode key.
    return getKey();
  }

  public void setName(String arg) {
    setKey(arg);
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setAlwaysExecute(boolean alwaysExecute) {
    this.alwaysExecute = alwaysExecute;
  }

  public boolean isAlwaysExecute() {
    // Returns false regardless of the alwaysExecute field written by setAlwaysExecute and by
    // acceptMementoTransient.
    return false;
  }

  public void setSpecialExecutable(boolean executable) {
    specialExecute = executable;
  }

  public boolean isSpecialExecutable() {
    return specialExecute;
  }

  public String getTestExpression() {
    return testExpression;
  }

  public void setTestExpression(String testExpression) {
    this.testExpression = testExpression;
  }

  public void setMappingExpression(String mappingExpression) {
    this.mappingExpression = mappingExpression;
  }

  public String getMappingExpression() {
    return mappingExpression;
  }

  public void setNextActionNode(ActionNode actionNode) {
    nextActionNode = actionNode;
  }

  public ActionNode getNextActionNode() {
    return nextActionNode;
  }

  public String toString() {
    try {
      // Any exception, such as a null next node, gives the fixed fallback text.
      return ("if (" + getTestExpression() + ") then (" + getNextActionNode().getName() + ")");
    }
    catch (Exception e) {
      return "Action Decision Branch: Always execute or cannot evaluate.";
    }
  }

  // return true iff this branch should be taken
  // either because always execute is set, or because an expression evaluates to true
  public boolean evaluateCondition(VarList vl) throws Exception {
    boolean result;

    // if inactive, always return false, regardless of AlwaysExecute
    if (!isActive()) {
      return false;
    }

    // The null test must come before equals to avoid a NullPointerException. Since
    // isAlwaysExecute() returns false, an active branch with a null or "" expression is taken, and
    // any other expression is decided by VMEParser against vl.
    result = (isAlwaysExecute() || // if alwaysexecute is set
              getTestExpression() == null || // or if there is no testexpression?
              getTestExpression().equals("") || // or if there is an empty testexpression?
              VMEParser.testExpression(getTestExpression(), vl) // or if the test expression evaluates to true
        );
    return result;
  }

  // we know that the conditions are met because evaluateCondition returned true before we were called
  // now we do all the things to traverse the branch that are relevant:
  // actually transfer control, and map
  public VarList executeBranch(ActionNode currentActionNode, int startLevel,
                               int escalationNumber, VarList vl) throws Exception {
    // In debug mode the chosen target is posted as an escalation result before control moves.
    if (currentActionNode.isDebug()) {
      currentActionNode.postEscalationResult(0, escalationNumber, "ResultString",
                                             "Taking branch to: " +
                                             getNextActionNode().getName(), false);
    }

    // apply the mapping expression and then traverse to the target action node
    if (getMappingExpression() != null) {
      // vl is both source and destination, so the mapping changes the caller's variable list in
      // place before the target runs.
      VMEParser.assignmentExpression(getMappingExpression(), vl, vl);
    }
    // Requires a non-null next node; the target's result VarList is returned unchanged.
    return getNextActionNode().executeActionNode(startLevel, escalationNumber, vl,
                                                 currentActionNode.getMessageProcessor());
  }

  public String getOrgNodeBagClassName() {
    return "com.velvedex.response.dblayer.ActionNodeRepository";
  }

  public String getMementoClassName() {
    return "com.velvedex.response.memento.ActionDecisionBranchMemento";
  }

  public SizedEnumerationIfc enumerateLinkIdentifiers(String linkType) throws Exception {
    // Returns the target's identifier whatever linkType is; a null target throws here.
    return Util.getSingleObjectEnumeration(getNextActionNode().getOrgNodeIdentifier());
  }

  /**
   * Linking replaces any current target; an identifier that is not an ActionNode raises
   * RespException.
   */
  public void linkNode(OrgNodeIdentifier orgNodeIdentifier) throws Exception {
    ActionNode linkedActionNode = null;
    try {
      linkedActionNode = (ActionNode) orgNodeIdentifier.getOrgNode();
    }
    catch (ClassCastException c) {
      throw new RespException("Attempt to link from ActionDecisionBranch " + this +
                              " to an OrgNode that is not an ActionNode " + orgNodeIdentifier);
    }
    setNextActionNode(linkedActionNode);
  }

  public void linkNode(OrgNodeIdentifier orgNodeIdentifier, String linkType) throws Exception {
    linkNode(orgNodeIdentifier);
  }

  /**
   * Same effect as linkNode: a branch has only one target, so adding overwrites it.
   */
  public void addLink(OrgNodeIdentifier orgNodeIdentifier) throws Exception {
    ActionNode linkedActionNode = null;
    try {
      linkedActionNode = (ActionNode) orgNodeIdentifier.getOrgNode();
    }
    catch (ClassCastException c) {
      throw new RespException("Attempt to link from ActionDecisionBranch " + this +
                              " to an OrgNode that is not an ActionNode " + orgNodeIdentifier);
    }
    setNextActionNode(linkedActionNode);
  }

  public void addLink(OrgNodeIdentifier orgNodeIdentifier, String linkType) throws Exception {
    addLink(orgNodeIdentifier);
  }

  /**
   * The identifier is only checked to be an ActionNode; the target is cleared even if it is a
   * different node.
   */
  public void unlinkNode(OrgNodeIdentifier orgNodeIdentifier) throws Exception {
    try {
      ActionNode actionNode = (ActionNode) orgNodeIdentifier.getOrgNode();
    }
    catch (ClassCastException c) {
      throw new RespException("Attempt to remove link from ActionDecisionBranch " + this +
                              " to an OrgNode that is not an ActionNode " + orgNodeIdentifier);
    }
    setNextActionNode(null);
  }

  public void unlinkNode(OrgNodeIdentifier
                         orgNodeIdentifier, String linkType) throws Exception {
    unlinkNode(orgNodeIdentifier);
  }

  /**
   * Same check-then-clear behaviour as unlinkNode.
   */
  protected void removeLink(OrgNodeIdentifier
                            orgNodeIdentifier) throws Exception {
    try {
      ActionNode actionNode = (ActionNode) orgNodeIdentifier.getOrgNode();
    }
    catch (ClassCastException c) {
      throw new RespException("Attempt to remove link from ActionDecisionBranch " + this +
                              " to an OrgNode that is not an ActionNode " + orgNodeIdentifier);
    }
    setNextActionNode(null);
  }

  protected void removeLink(OrgNodeIdentifier
                            orgNodeIdentifier, String linkType) throws Exception {
    removeLink(orgNodeIdentifier);
  }

  public void clearAllLinks() throws Exception {
    setNextActionNode(null);
  }

  public void unlinkAllLinks() throws Exception {
    setNextActionNode(null);
  }

  public int getNumLinks() throws Exception {
    // Reports 1 even when no target is set.
    return 1;
  }

  public int getNumLinksOfType(String linkType) throws Exception {
    return 1;
  }

  /**
   * No link types are reported, yet enumerateLinks ignores its linkType and still returns the
   * target.
   */
  public SizedEnumerationIfc enumerateLinkTypes() {
    return Util.getEmptyEnumeration();
  }

  public SizedEnumerationIfc enumerateLinks(String linkType) throws Exception {
    // The single element may be null after an unlink or clear.
    java.util.Vector linksVector = new java.util.Vector();
    linksVector.addElement(this.getNextActionNode());
    return new SizedEnumeration(linksVector.elements(), 1);
  }

  public SizedEnumerationIfc enumerateLinksOfType(String linkType, String orgNodeType) throws
      Exception {
    java.util.Vector linksVector = new java.util.Vector();
    linksVector.addElement(this.getNextActionNode());
    return new SizedEnumeration(linksVector.elements(), 1);
  }

  public boolean canAddLinks() {
    return true;
  }

  public OrgNodeIdentifier getOrgNodeIdentifier() throws Exception {
    // A new identifier wrapping this branch is created on every call.
    return new InternalOrgNodeIdentifier(this);
  }

  public String getImageName() throws Exception {
    return "zap2.gif";
  }

  public Type getType() throws Exception {
    // Branches are typed as the "Action" entry from the server's type list.
    return ObjectRetriever.getTypeList().getType("Action");
  }

  private static String getLoggingServiceName() {
    return "ActionTreeLogger";
  }

  protected ActionNode nextActionNode;
  /**
   * Branches start active; only inactive branches are refused outright by evaluateCondition.
   */
  protected boolean active = true;
  protected boolean alwaysExecute = false;
  protected boolean specialExecute = false;
  /**
   * Null or empty means the branch is taken whenever it is active.
   */
  protected String testExpression;
  protected String mappingExpression;
}
