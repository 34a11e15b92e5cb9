/*
 * Models one node of an action tree: it is built from or exported to a memento, executed against a
 * variable list, and linked to other organizational nodes. The memento constructor registers the
 * node with the TransientActionNodeRepository (unique number, name lists, ant file name for roots)
 * and then copies state through acceptMementoTransient. executeActionNode runs the optional
 * variable mapping expression, loads and runs the named action, and on any Throwable runs the
 * matching exception handlers. Links whose target is an ActionDecisionBranch become branches,
 * while all others go into a BagSet that is rewritten to a ".links" file on every change. Static
 * memento and in-progress handler state is shared by all nodes, guarded by mementoLock and the
 * class lock.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.action.Action;
import com.velvedex.response.action.ActionException;
import com.velvedex.response.action.ActionLoader;
import com.velvedex.response.action.ActionManager;
import com.velvedex.response.action.ActionTreeException;
import com.velvedex.response.action.ActionTreeExecutor;
import com.velvedex.response.common.ActionNodeIdentifier;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.FlompAndShlompinator;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.OrgNodeIdentifierToOrgNodeEnumerator;
import com.velvedex.response.common.OrgNodeToOrgNodeIdentifierEnumerator;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.TransientActionNodeRepository;
import com.velvedex.response.common.TypeNameToNumMapper;
import com.velvedex.response.common.Util;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ExceptionHandlerDecisionBranchMemento;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.server.DataUpdateReceiver;
import com.velvedex.response.server.DataUpdater;
import com.velvedex.response.server.Facade;
import com.velvedex.response.server.MessageProcessor;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Attributes are plain strings; "isRoot", "Debug" and "UpdateCapable" change how the node is
 * registered and executed.
 */
public final class ActionNode
    extends OrgNode
    implements Mementoable, DebugIfc
{
    /**
     * Maps "rootNodeName:name" to the memento currently tied to that node, shared by every
     * ActionNode; acceptMementoTransient uses it to detect re-entry, and the outermost getMemento
     * clears it.
     */
    private static Hashtable actionNodeMementos = new Hashtable();
    private static Object mementoLock = new Object();
    /**
     * Holds the nodes whose memento is being built; its depth tells getMemento whether it is the
     * outermost call.
     */
    private static Stack actionNodeMementosInProgress = new Stack();
    /**
     * Handlers of the most recently executed node that had any. getExceptionHandlersToExec falls
     * back to them when the executing node has none. It is shared across all nodes and threads and
     * guarded by ActionNode.class.
     */
    private static Enumeration exceptionHandlersInProgress;
    private String description;
    private String actionName;
    private String initialVarMappingExpression;
    private Vector branches;
    private Vector exceptionHandlers;
    /**
     * Non-branch links grouped by type; created lazily on the first addLink and persisted by
     * writeLinksToFile.
     */
    private BagSet links;
    /**
     * Taken from the repository's running total in the memento constructor, and used as this
     * node's key in the repository's hash and ant file table.
     */
    private int uniqueNumber;
    private ActionNodeIdentifier actionNodeIdentifier;
    /**
     * The repository's current root name at construction time, and the prefix of this node's key
     * in actionNodeMementos.
     */
    private String rootNodeName;
    /**
     * Null means no attributes; every attribute method treats null as empty.
     */
    private Vector attributes;

    private UserParameters userParameters;
    /**
     * Set on each execute or reawaken call; until then it is null.
     */
    private transient MessageProcessor messageProcessor;
    private String actionImageName;
    public static final String DEBUG_ATTRIBUTE = "Debug";
    public static final String UPDATE_ATTRIBUTE = "UpdateCapable";
    public static final String ACTION_TYPE = "Action";

    /**
     * Leaves actionNodeIdentifier null, so identifier-based methods such as setAntFileName need
     * initializeOrgNodeIdentifier or setOrgNodeIdentifier first.
     */
    public ActionNode()
        throws Exception
    {
        super();
    }

    public ActionNode(ActionNodeMemento memento)
        throws Exception
    {
	TransientActionNodeRepository tmpTANR = ObjectRetriever.getTransientActionNodeRepository();

        // Increment and read happen under the repository lock so two concurrent constructions
        // cannot receive the same number; for example, a total of 41 becomes 42, and this node
        // gets 42.
        synchronized (tmpTANR) {
	    tmpTANR.increaseTotalActionNodeCount();

            this.uniqueNumber = tmpTANR.getTotalActionNodeCount();

	    tmpTANR.addActionNodeToHashTable(this, this.uniqueNumber);
        }

        // The identifier must exist before its name and root flag are set just below.
        initializeOrgNodeIdentifier();

        setName(memento.getName());
        actionNodeIdentifier.setName(memento.getName());
        actionNodeIdentifier.setRoot(memento.getRoot());
        // Handing the identifier back to the memento lets later lookups of this memento reach this
        // node.
        memento.setOrgNodeIdentifier((ActionNodeIdentifier)
                                     getTransientOrgNodeIdentifier());

        // A root memento becomes the current root, so this node and every non-root node built
        // after it record this name as rootNodeName.
        if (memento.getRoot() == true) {
            TransientActionNodeRepository.currentRootName = memento.getName();
        }

        // During startup (before ObjectRetriever is initialized) or during a client or NCI import,
        // the name is also recorded among the repository's temporary names.
        if ((ObjectRetriever.isInitialized() == false) ||
			tmpTANR.importingFromClient() ||
			tmpTANR.isInNciImport()) {
		tmpTANR.addToTempNames(memento.getName());
	}
	this.rootNodeName = TransientActionNodeRepository.currentRootName;

        if (memento.getRoot()) {
	    // A second root with a name the repository already holds is rejected with a RespException.
	    if (tmpTANR.getActionNode(memento.getName()) != null) {
		throw new RespException("Root Name already exists in server for " + memento.getName());
	    }

            String antFileName = null;

            // A stored ant file name is reused only on a normal load; imports and mementos without
            // a name always get a fresh one from createAntFileName.
            if ((memento.getAntFileName() != null) &&
			!tmpTANR.importingFromClient() &&
			!tmpTANR.isInNciImport()) {

                // We have a name to restore from.
                antFileName = memento.getAntFileName();

		tmpTANR.addToAntFileHash(getUniqueNumber(), antFileName);

            } else {
                // This is a new root, so we have to create the ant file name
                antFileName = tmpTANR.createAntFileName(memento.getName(), this);
            }

            // Written to both the identifier and the memento, so a later export of this memento
            // carries the same file name.
            actionNodeIdentifier.setAntFileName(antFileName);
            memento.setAntFileName(antFileName);
        }

		// The "isRoot" attribute is what acceptMementoTransient checks to choose between the root
		// and non-root name lists.
		if (memento.getRoot()) {
			// Indicate that this is a root node.
			this.addAttribute("isRoot");
		}

	// The node is registered by name before acceptMemento copies the remaining state into it.
	tmpTANR.addActionNode(this);

        acceptMemento(memento);
    }

    /**
     * Builds the key from the root and node names; for example, root "Main" and node "Notify" give
     * "Main:Notify". Returns null when no memento is stored, and equal node names under different
     * roots do not collide.
     */
    public static ActionNodeMemento getMementoForActionNode(ActionNode actionNode)
	throws Exception
    {
	String rootNodeName = actionNode.getRootNodeName();
	String actionNodeName = actionNode.getName();
	String mementoName = rootNodeName + ":" + actionNodeName;

	ActionNodeMemento tmpMemento = (ActionNodeMemento) actionNodeMementos.get(mementoName);

	return tmpMemento;
    }

    public static void setMementoForActionNode(ActionNode actionNode, ActionNodeMemento aMemento)
	throws Exception
    {
	// A null memento is ignored, which leaves any existing entry in place.
	if (aMemento == null) { return; }
	String rootNodeName = actionNode.getRootNodeName();
	String actionNodeName = actionNode.getName();
	String mementoName =  rootNodeName + ":" + actionNodeName;

	actionNodeMementos.put(mementoName, aMemento);
    }

    /**
     * Pushing before the ActionNodeMemento is built and popping after it means the stack is empty
     * again only when the outermost getMemento returns. Only then is the shared map cleared, so
     * entries stored while mementos are being built stay visible until the whole export finishes.
     */
    public Memento getMemento()
        throws Exception
    {
        Vector v = null;

        synchronized (mementoLock) {

            actionNodeMementosInProgress.push(this);

            ActionNodeMemento memento = new ActionNodeMemento(this);

            actionNodeMementosInProgress.pop();

            if (actionNodeMementosInProgress.size() == 0) {
                actionNodeMementos.clear();
            }

            return memento;
        }
    }

    /**
     * Same nesting rule as getMemento(), with fkhash passed through to the ActionNodeMemento
     * constructor.
     */
    public Memento getMemento(Hashtable fkhash)
        throws Exception
    {
        Vector v = null;

        synchronized (mementoLock) {

            actionNodeMementosInProgress.push(this);

            ActionNodeMemento memento = new ActionNodeMemento(this, fkhash);

            actionNodeMementosInProgress.pop();

            if (actionNodeMementosInProgress.size() == 0) {
                actionNodeMementos.clear();
            }

            return memento;
        }
    }

    /**
     * Delegates to acceptMementoTransient and adds no persistence of its own.
     */
    public void acceptMemento(Memento memento)
        throws Exception
    {
        acceptMementoTransient(memento);
    }

    public void acceptMementoTransient(Memento memento)
	throws Exception
    {
        // Copies name, description, action, mapping expression, user parameters, branches,
        // exception handlers and attributes from the memento, replacing the node's current values
        // rather than merging with them.
        ActionNodeMemento actionNodeMemento = (ActionNodeMemento) memento;

        // Avoid a circular reference: this memento is already being accepted.
        if (getMementoForActionNode(this) == actionNodeMemento) {
            return;
        }

        // Only mementos that carry an identifier, or that arrive during a client import, are
        // recorded; other mementos never trigger the re-entry guard above.
        if ((actionNodeMemento.getOrgNodeIdentifier() != null) || (ObjectRetriever.getTransientActionNodeRepository().importingFromClient() == true)) {
            setMementoForActionNode(this, actionNodeMemento);
        }

	String oldName = getName();
        setName(actionNodeMemento.getName());

	// When the name changes, the repository is told so that its lookup by name follows the node.
	if ((oldName.equals(actionNodeMemento.getName()) == false)) {
		ObjectRetriever.getTransientActionNodeRepository().renameNode(this, oldName, actionNodeMemento.getName());
	}

        setDesc(actionNodeMemento.getDesc());
        
        // The action name must be set before the image name, because a null image name is resolved
        // from the current action name.
        this.setActionName(actionNodeMemento.getActionName());
        this.setActionImageName(actionNodeMemento.getActionImageName());
        this.setInitialVarMappingExpression(actionNodeMemento.getInitialVarMappingExpression());

        UserParameters updateUserParameters = actionNodeMemento.getUserParameters();
        // Stores the result of getCopy() rather than the memento's own parameters object; a null
        // in the memento clears the node's parameters.
        if (updateUserParameters != null) {
            this.setUserParameters(updateUserParameters.getCopy());
        } else {
            this.setUserParameters(null);
        }

        // Branches are rebuilt from scratch, keeping the memento's order; each branch is
        // constructed from its memento.
        this.clearBranches();

        Enumeration branchedEnumeration = actionNodeMemento.enumerateBranches();

        while (branchedEnumeration.hasMoreElements()) {
            ActionDecisionBranchMemento branchMemento =
                (ActionDecisionBranchMemento) branchedEnumeration.nextElement();

            ActionNodeIdentifier actionNodeIdentifier = (ActionNodeIdentifier) branchMemento.getNextActionNodeMemento().getOrgNodeIdentifier();

            this.addBranch(new ActionDecisionBranch(branchMemento));
        }

        // Exception handlers are rebuilt the same way and in memento order, which is the order
        // they run in after a failure.
        this.clearExceptionHandlers();

        Enumeration exceptionHandlerEnumeration =
            actionNodeMemento.enumerateExceptionHandlers();

        while (exceptionHandlerEnumeration.hasMoreElements()) {

            ExceptionHandlerDecisionBranchMemento branchMemento =
                (ExceptionHandlerDecisionBranchMemento) exceptionHandlerEnumeration.
                nextElement();

            ActionNodeIdentifier actionNodeIdentifier = (ActionNodeIdentifier) branchMemento.getNextActionNodeMemento().getOrgNodeIdentifier();

            this.addExceptionHandler(new ExceptionHandlerDecisionBranch(
                branchMemento));
        }

        // Attributes are dropped and reloaded exactly as the memento lists them.
        clearAttributes();
        Enumeration attrEnumeration = actionNodeMemento.enumerateAttributes();

        while (attrEnumeration.hasMoreElements()) {
            this.addAttribute((String) attrEnumeration.nextElement());
        }

        // Adds the name to exactly one of the repository's root or non-root name lists, based on
        // the reloaded attributes.
        if (this.hasAttribute("isRoot")) {
            ObjectRetriever.getTransientActionNodeRepository().addToRootNames(this.getName());
        } else {
            ObjectRetriever.getTransientActionNodeRepository().addToNonRootNames(this.getName());
        }
    }

    /**
     * Duplicates are allowed: adding the same attribute twice stores it twice.
     */
    public void addAttribute(String attr)
    {
        if (attributes == null) {
            attributes = new Vector();
        }

        attributes.addElement(attr);
    }

    public Enumeration enumerateAttributes()
    {
        if (attributes == null) {
            return (new Vector()).elements();
        }

        return attributes.elements();
    }

    public void removeAttribute(String attr)
    {
        if (attributes == null) {
            return;
        }

        // removeElement drops only the first occurrence, so an attribute added twice still passes
        // hasAttribute after a single removal.
        attributes.removeElement(attr);
    }

    /**
     * Sets the list to null rather than emptying it; the next addAttribute recreates it.
     */
    public void clearAttributes()
    {
        attributes = null;
    }

    public boolean hasAttribute(String attr)
    {
        if (attributes == null) {
            return false;
        }

        return attributes.contains(attr);
    }

    /**
     * True only when every given attribute is present; for example, {"Debug", "UpdateCapable"}
     * needs both. An empty array yields true, and a null array throws NullPointerException.
     */
    public boolean hasAttributes(String[] allAttrs)
    {
        for (int i = 0; i < allAttrs.length; i++) {
            if (this.hasAttribute(allAttrs[i]) == false) {
                return false;
            }
        }

        return true;
    }

    public boolean hasAnyAttributeIn(String[] someAttrs)
    {
        // Null or empty input yields false.
        if (someAttrs == null) {
            return false;
        }

        for (int i = 0; i < someAttrs.length; i++) {
            if (this.hasAttribute(someAttrs[i])) {
                return true;
            }
        }

        return false;
    }

    public boolean isUpdateCapable()
    {
        return hasAttribute(UPDATE_ATTRIBUTE);
    }

    public boolean isDebug()
    {
        return hasAttribute(DEBUG_ATTRIBUTE);
    }

    public UserParameters getUserParameters()
    {
        return userParameters;
    }

    public void setUserParameters(UserParameters updateUserParameters)
    {
        this.userParameters = updateUserParameters;
    }

    public void setName(String name)
        throws Exception
    {
        // The name is stored as the OrgNode key, which the repository and getName both use.
        setKey(name);
    }

    public String getName()
    {
        return this.getKey();
    }

    public String toString()
    {
        return getName();
    }

    public void setDesc(String str)
    {
        description = str;
    }

    public String getDesc()
    {
        return description;
    }

    public void setActionName(String str)
    {
        actionName = str;
    }

    public String getActionName()
    {
        return actionName;
    }

    public void setActionImageName(String str)
    throws Exception
    {
        // A null image name falls back to the image that ActionManager reports for the current
        // action name.
        if(str == null)
        {
            actionImageName = ActionManager.getActionModuleImageName(this.actionName);
        }
        else
        {
            actionImageName = str;
        }
    }

    public String getActionImageName()
    {
        return this.actionImageName;
    }




    public void setInitialVarMappingExpression(String str)
    {
        initialVarMappingExpression = str;
    }

    public String getInitialVarMappingExpression()
    {
        return initialVarMappingExpression;
    }

    /**
     * Adds a branch to this ActionNode.
     */
    public void addBranch(ActionDecisionBranch branch)
    {
        // The vector is created lazily, so a node without branches keeps branches null.
        if (branches == null) {
            branches = new Vector();
        }

        branches.addElement(branch);
    }

    public void removeBranch(ActionDecisionBranch branch)
    {
        if (branches == null) {
            return;
        }

        branches.removeElement(branch);
    }

    /**
     * Returns all branches from this ActionNode.
     */
    public SizedEnumerationIfc enumerateBranches()
    {
        // Returns the shared empty enumeration when no branch was ever added; otherwise the size
        // is fixed when the enumeration is created.
        if (branches == null) {
            return Util.getEmptyEnumeration();
        }

        return new SizedEnumeration(branches.elements(), branches.size());
    }

    public int getNumBranches()
    {
        if (branches != null) {
            return branches.size();
        } else {
            return 0;
        }
    }

    public void clearBranches()
    {
        if (branches != null) {
            // Keeps the Vector instance; only its contents are removed.
            branches.removeAllElements();
        }
    }

    public void addExceptionHandler(ExceptionHandlerDecisionBranch branch)
    {
        if (exceptionHandlers == null) {
            exceptionHandlers = new Vector();
        }

        exceptionHandlers.addElement(branch);
    }

    public void removeExceptionHandler(ExceptionHandlerDecisionBranch branch)
    {
        if (exceptionHandlers == null) {
            return;
        }

        exceptionHandlers.removeElement(branch);
    }

    public SizedEnumerationIfc enumerateExceptionHandlers()
    {
        if (exceptionHandlers == null) {
            return Util.getEmptyEnumeration();
        }

        return new SizedEnumeration(exceptionHandlers.elements(), exceptionHandlers.size());
    }

    /**
     * Collects the handlers of executingNode, not this node, whose conditions hold for varList,
     * and returns them in reverse order. When executingNode has no handlers, it uses the shared
     * in-progress handlers instead.
     */
    public SizedEnumerationIfc getExceptionHandlersToExec(ActionNode executingNode, final VarList varList)
        throws Exception
    {
        final Vector exceptionHandlersToExec = new Vector();
        Enumeration exceptions = executingNode.enumerateExceptionHandlers();

        // Fall back to the handlers of the node currently in progress.
        if (exceptions.hasMoreElements() == false) {

            synchronized (ActionNode.class) {
                if (exceptionHandlersInProgress != null) {
                    // An Enumeration can be walked only once, so the shared one is drained into a
                    // vector and replaced by a fresh enumeration over that vector; later callers
                    // then still see the same handlers.
                    Vector shared = Util.enumerationToVector(exceptionHandlersInProgress, new Vector());
                    exceptionHandlersInProgress = shared.elements();
                    exceptions = shared.elements();
                }
            }
        }

        while (exceptions.hasMoreElements()) {

            ExceptionHandlerDecisionBranch exceptionBranch =
                (ExceptionHandlerDecisionBranch) exceptions.nextElement();

            // Only handlers whose condition evaluates true for the current variables are kept.
            if (exceptionBranch.evaluateCondition(varList) == true) {
                exceptionHandlersToExec.addElement(exceptionBranch);
            }
        }

        // Enumerates the matching handlers in reverse order.
        return new SizedEnumerationIfc() {
            int exceptionHandlerBranchNum = exceptionHandlersToExec.size() -
                1;

            public boolean hasMoreElements()
            {
                return exceptionHandlerBranchNum >= 0;
            }

            public Object nextElement()
            {
                return exceptionHandlersToExec.elementAt(exceptionHandlerBranchNum
                    --);
            }

            public int size()
            {
                return exceptionHandlersToExec.size();
            }
        };
    }

    public int getNumExceptionHandlers()
    {
        if (exceptionHandlers != null) {
            return exceptionHandlers.size();
        } else {
            return 0;
        }
    }

    public void clearExceptionHandlers()
    {
        if (exceptionHandlers != null) {
            exceptionHandlers.removeAllElements();
        }
    }

    public MessageProcessor getMessageProcessor()
    {
        return messageProcessor;
    }

    /**
     * Any exception from the message processor, including the one raised when no processor has
     * been set yet, is logged to Debug and the ActionTreeLogger service with its stack trace and
     * is not rethrown.
     */
    public void postEscalationResult(int numPostsExpected,
                                     int executionMode,
                                     String resultType,
                                     Object result,
                                     boolean delays)
        throws ActionException
    {
        try {
            this.getMessageProcessor().postEscalationResult(numPostsExpected,
                executionMode, resultType, result, delays);
        } catch (Exception e) {

            String logMsg = e.getMessage();

            Debug.log(logMsg);
            ServiceManager.logMessage(ActionNode.getLoggingServiceName(), logMsg);
            Debug.printStackTrace(e);
        }
    }

    public VarList executeActionNode(int executionMode,
                                     int executionLevel,
                                     VarList varList,
                                     MessageProcessor messageProcessor)
        throws Exception
    {
        // Records this node as the one executing and keeps the processor so that
        // postEscalationResult and the action can reach it.
        messageProcessor.setCurrentActionNodeExecuting(this);
        this.messageProcessor = messageProcessor;

        final VarList varArgs = varList;
        final String initialVarMappingExpression =
            this.getInitialVarMappingExpression();
        boolean isDebug = this.isDebug();

        // With the "Debug" attribute, the variable list is posted as a ResultString before and
        // after the assignment.
        if (isDebug == true) {
            this.postEscalationResult(0,
                executionLevel, "ResultString",
                this.getName() + ": Pre-assignment context: " + varArgs,
                false);
        }

        // The mapping expression runs only when it is non-null and not empty.
        if ((initialVarMappingExpression != null) && (initialVarMappingExpression
            .equals("") == false)) {

            // Update-capable nodes run the assignment inside a DataUpdater applied through
            // Facade.applyUpdate; otherwise it runs directly on this thread.
            if (this.isUpdateCapable()) {

                DataUpdater updater = new DataUpdater() {
                    {
                        // The instance initializer hands the variable list to the updater, and
                        // applyUpdate reads it back as "varArgs".
                        this.setVar("varArgs", varArgs);
                    }

                    public String toString()
                    {
                        return "ActionNode.VMEParser update";
                    }

                    public void applyUpdate(DataUpdateReceiver updateReceiver)
                        throws Exception
                    {
                        VarList vl = (VarList) this.getVar("varArgs");

                        long assignStartTime = System.currentTimeMillis();

                        // The same VarList is passed as both source and target, so assignments
                        // land in the list that the action receives.
                        VMEParser.assignmentExpression(initialVarMappingExpression, vl, vl);


                        long assignTime = System.currentTimeMillis() -
                            assignStartTime;

                        // With profiling on, logs a line such as "!Notify(Assignment): 12 ms",
                        // where 12 is the elapsed milliseconds around the assignment.
                        if (Action.profileActionNodes) {
                            String logMsg = new StringBuffer()
                                .append("!")
                                .append(ActionNode.this.getName())
                                .append("(Assignment): ")
                                .append(assignTime)
                                .append(" ms").toString();

                            ServiceManager.logMessage(ActionNode.getLoggingServiceName(), logMsg);
                        }

                    }
                };

                Facade.applyUpdate(updater);

            } else {

                long assignStartTime = System.currentTimeMillis();

                VMEParser.assignmentExpression(initialVarMappingExpression, varArgs,
                    varArgs);


                long assignTime = System.currentTimeMillis() - assignStartTime;

                if (Action.profileActionNodes) {
                    String logMsg = new StringBuffer()
                        .append("!")
                        .append(getName())
                        .append("(Assignment): ")
                        .append(assignTime)
                        .append(" ms").toString();

                    ServiceManager.logMessage(ActionNode.getLoggingServiceName(), logMsg);
                }

            }

        }

        if (isDebug == true) {
            this.postEscalationResult(0,
                executionLevel, "ResultString",
                this.getName() + ": Post-assignment context: " + varArgs,
                false);
        }

        // A node without an action module fails here, before any action is loaded.
        if (this.getActionName() == null) {

            throw new ActionTreeException(new StringBuffer()
                .append("ActionNode ").append(this.getName())
                .append(" has no ").append("action module set!  Please fix this ")
                .append("in the Action Tree Editor.").toString());
        }

        // The loaded action is paired with ActionLoader.doneWith after execution.
        Action action = ActionLoader.loadAction(this.getActionName());

        VarList retVarList = null;

        // Exposes this node to the action and its handlers under "CurrentActionNode".
        varArgs.setVar("CurrentActionNode", this);

        Enumeration tmpExcTest = this.enumerateExceptionHandlers();

        // The shared in-progress handlers are replaced only when this node has handlers of its
        // own; nodes without handlers leave the previous node's set in place as the fallback.
        if (tmpExcTest.hasMoreElements()) {
            synchronized (ActionNode.class) {
                exceptionHandlersInProgress = this.enumerateExceptionHandlers();
            }
        }

        try {
            retVarList = action.executeAction(this, executionMode,
                executionLevel, varArgs);
        } catch (Throwable excp) {

            Debug.printStackTrace(excp);

            // An ActionTreeError already in the variables is kept. Otherwise a new one is built
            // from the exception message (or toString when there is none), this node's name, the
            // "ActionNodeName" variable and 1.
            ActionTreeError actionTreeError = (ActionTreeError) varArgs.getVar("ActionTreeError");

            if (actionTreeError == null) {
                actionTreeError = new ActionTreeError(
                    (excp.getMessage() != null) ? excp.getMessage() : excp.toString(),
                    new String(this.getName()),
                    new String((String) varArgs.getVar("ActionNodeName")),
                    1);
            }

            varArgs.setVar("ActionTreeError", actionTreeError);

            // if an exception has occurred during
            // the execution of the action, then we will
            // execute an 'Exception Handler' which is akin
            // to an 'exception branch' in the graphical
            // interface handlers.


            Stack execStack = new Stack();
            ExceptionHandlerDecisionBranch exHandler = null;
            // The handlers arrive in reverse order, and pushing them onto a stack and popping them
            // reverses them again, so they run in declaration order. For example, matches [A, B]
            // enumerate as B, A, then pop as A, B; the variable list returned by the last handler
            // becomes the result.
            SizedEnumerationIfc en = this.getExceptionHandlersToExec(this, varArgs);

            // With no matching handler, the original error is rethrown wrapped in an
            // ActionTreeException carrying its message.
            if (en.size() <= 0) {
                throw new ActionTreeException("An error occurred in the ActionNode " +
                    this.getName() +
                    ".  Since no exception handler has been " +
                    "specified, the default error handler is " +
                    "being invoked.  The error was:  " +
                    excp.getMessage());
            } else {

                while (en.hasMoreElements()) {
                    exHandler = (ExceptionHandlerDecisionBranch)
                        en.nextElement();
                    execStack.push(exHandler);
                }

                while (execStack.isEmpty() == false) {
                    exHandler = (ExceptionHandlerDecisionBranch)
                        execStack.pop();
                    retVarList = exHandler.executeBranch(this,
                        executionMode,
                        executionLevel,
                        varArgs);
                }
            }
        }

        ActionLoader.doneWith(this.getActionName(), action);

        return retVarList;
    }

    /**
     * Resumes execution by handing this node to ActionTreeExecutor.executeActionTreeStatic with
     * the flag true. It skips the mapping expression and the handler logic of executeActionNode
     * and returns the same varList object it received.
     */
    public VarList reawakenActionNode(int executionMode,
                                      int executionLevel,
                                      VarList varList,
                                      MessageProcessor messageProcessor)
        throws Exception
    {
        this.messageProcessor = messageProcessor;

        Action action = ActionLoader.loadAction(this.getActionName());

        ActionTreeExecutor.executeActionTreeStatic(executionMode,
            executionLevel,
            varList,
            messageProcessor,
            this, true);

        ActionLoader.doneWith(this.getActionName(), action);
        return varList;
    }

    /**
     * The repository class name and memento class name are given as strings.
     */
    public String getOrgNodeBagClassName()
    {
        return "com.velvedex.response.common.TransientActionNodeRepository";
    }

    public String getMementoClassName()
    {
        return "com.velvedex.response.memento.ActionNodeMemento";
    }

    /**
     * Returns all link identifiers for this organizational node.
     */
    public SizedEnumerationIfc enumerateLinkIdentifiers(String type)
    	throws Exception
    {
        // With no type, all stored links are wrapped in a FlompAndShlompinator that carries their
        // count; with a type, the nodes from enumerateLinks are mapped back to identifiers.
        if (links == null) {
            return Util.getEmptyEnumeration();
        }

        if (type == null) {
            return new FlompAndShlompinator(links.elements(), links.size());
        }

        SizedEnumerationIfc allLinks = this.enumerateLinks(type);

        return new OrgNodeToOrgNodeIdentifierEnumerator(allLinks);
    }

    /**
     * Loads links from file.
     */
    public void loadLinks() throws Exception {

        // The links file is actionsDir/<ant file name>.links. A missing file leaves links
        // unchanged, printing a notice only after ObjectRetriever is initialized, and read errors
        // are logged rather than thrown.
        String antFile = this.getAntFileName();

        String fileName = TransientActionNodeRepository.actionsDir +
            File.separator + antFile + ".links";

        FileReader reader = null;

        try {
            reader = new FileReader(fileName);
        } catch (Exception exc) {
            if (ObjectRetriever.isInitialized()) {
                Debug.println("Cannot open links file: " + fileName);
            }

            return;
        }

        SaveableObjectReader objectReader = new SaveableObjectReader(reader);

        try {
            initializeLinksFromFile(objectReader);
        } catch (Exception exc) {
            Debug.println("Error reading in links file: " + fileName);
            Debug.printStackTrace(exc);
        }
    }

    private void initializeLinksFromFile(SaveableObjectReader objectReader) throws Exception {

        BagSet bagSet = null;

        Object obj = objectReader.loadFromStream();

        // Only a BagSet from the stream is accepted, and links is replaced by its getCopy(); any
        // other object leaves links as it was.
        if (obj instanceof BagSet) {
            bagSet = (BagSet) obj;
        }

        if (bagSet != null) {
            links = bagSet.getCopy();
        }
    }

    /**
     * Writes the links for this ActionNode to its links file.
     */
    public void writeLinksToFile() throws Exception {

        // Rewrites the whole file from getLinks() on every call, which every non-branch add or
        // remove triggers.
        String antFile = getAntFileName();

        String fileName = TransientActionNodeRepository.actionsDir + "/" + antFile + ".links";

        File file = new File(fileName);

        String absPath = file.getAbsolutePath();

        FileOutputStream fos = new FileOutputStream(absPath);
        SaveableObjectWriter objectWriter = new SaveableObjectWriter(fos);

        (objectWriter).saveToStream(this.getLinks());

        objectWriter.close();
    }

    /**
     * Links this ActionNode to the organizational node.
     */
    public void linkNode(OrgNodeIdentifier child)
        throws Exception
    {
        // so that the bidirectional link is established
        child.getOrgNode().addLink(this.getOrgNodeIdentifier());
        // If the child is a branch, addLink stores it among the branches instead of in links.
        addLink(child);
    }

    /**
     * Links this ActionNode to the organizational node.
     */
    public void linkNode(OrgNodeIdentifier child, String linkTypeName)
        throws Exception
    {
        // Without a "LinkType" type defined, the link is made untyped.
        Type linkArt = ObjectRetriever.getTypeList().getType("LinkType");

        if (linkArt == null) {
            linkNode(child);
            return;
        }

        LinkType lnk0;
        String key0;
        int linkTypeNum;
        String nam0 = linkTypeName;
        SizedEnumerationIfc en0;
        Enumeration en1;
        lnk0 = new LinkType();
        key0 = "";
        // The lookup key is the decimal form of the type number; for example, number 7 gives key
        // "7".
        linkTypeNum = TypeNameToNumMapper.getInstance().getNumForName(nam0, true);

        key0 += linkTypeNum;

        en0 = linkArt.enumerateOrgNodesFromKey(key0);

        // The first LinkType found names this side of the link. Its first linked LinkType names
        // the reverse link, and without one the reverse link is untyped. If no LinkType matches
        // the key, both sides are untyped.
        if (en0.hasMoreElements()) {
            lnk0 = (LinkType) en0.nextElement();

            addLink(child, lnk0.getName());

            en1 = lnk0.enumerateLinksOfType("LinkType", null);

            if (en1.hasMoreElements()) {
                lnk0 = (LinkType) en1.nextElement();

                // so that the bidirectional link is established
                child.getOrgNode()
                    .addLink(this.getOrgNodeIdentifier(),
                        lnk0.getName());
            } else {
                child.getOrgNode().addLink(this.getOrgNodeIdentifier());
            }

        } else {
            linkNode(child);
        }
    }

    /**
     * Adds the specified link to this organizational node.
     */
    public void addLink(OrgNodeIdentifier child) throws Exception {
	// The target's class picks the storage: an ActionDecisionBranch is appended to branches and
	// nothing is written, while any other node makes the cast throw and is stored in links under
	// its type number, then the file is rewritten.
	try {
		ActionDecisionBranch tmpBranch = (ActionDecisionBranch) child.getOrgNode();
		this.addBranch(tmpBranch);
		return;
	} catch(ClassCastException tmpCCE) {
        if (links == null) {
            links = new BagSet();
        }

        links.add(child, child.getTypeNum());
        writeLinksToFile();
	}
    }

    /**
     * Adds the specified link to this organizational node as a link of
     * the specified type.
     */
    public void addLink(OrgNodeIdentifier child, String type) throws Exception {
	// Same dispatch as addLink(child), but a non-branch link is stored under the given type name.
	try {
        	ActionDecisionBranch tmpBranch = (ActionDecisionBranch) child.getOrgNode();
        	this.addBranch(tmpBranch);
        	return;
	} catch(ClassCastException tmpCCE) {
	        if (links == null) {
        	    links = new BagSet();
        	}

	        links.add(child, type);
        	writeLinksToFile();
	}
    }

    /**
     * De-links this ActionNode from the organizational node.
     */
    public void unlinkNode(OrgNodeIdentifier linkedChild)
        throws Exception
    {
        // so that the bidirectional unlink is established
        linkedChild.getOrgNode()
            .removeLink(this.getOrgNodeIdentifier());

        // The reverse unlink above runs even when this node has no links.
        if (links == null) {
            return;
        }

        removeLink(linkedChild);
    }

    /**
     * De-links this ActionNode from the organizational node.
     */
    public void unlinkNode(OrgNodeIdentifier linkedChild, String linkTypeName)
        throws Exception
    {

        // Mirrors linkNode(child, linkTypeName): the same key lookup, removal of this side under
        // the LinkType's name, and removal of the reverse side under the name of its first linked
        // node, otherwise untyped.
        Type linkArt = ObjectRetriever.getTypeList().getType("LinkType");

        if (linkArt == null) {
            unlinkNode(linkedChild);
            return;
        }

        LinkType lnk0;
        String key0;
        int linkTypeNum;
        String nam0 = linkTypeName;
        SizedEnumerationIfc en0;
        Enumeration en1;

        key0 = "";
        linkTypeNum = TypeNameToNumMapper.getInstance().getNumForName(nam0, true);

        key0 += linkTypeNum;

        en0 = linkArt.enumerateOrgNodesFromKey(key0);

        lnk0 = new LinkType();

        if (en0.hasMoreElements()) {
            lnk0 = (LinkType) en0.nextElement();

            removeLink(linkedChild, lnk0.getName());

            en1 = lnk0.enumerateLinksOfType("LinkType", null);

            if (en1.hasMoreElements()) {
                // so that the bidirectional unlink is established
                linkedChild.getOrgNode()
                    .removeLink(this.getOrgNodeIdentifier(),
                        ((OrgNode) en1.nextElement()).getName());
            } else {
                linkedChild.getOrgNode().removeLink(this.getOrgNodeIdentifier());
            }

        } else {
            unlinkNode(linkedChild);
        }
    }

    /**
     * De-links this ActionNode from the linked organizational node, if
     * the specified organizational node was, in fact, linked.
     * If it has not been linked, nothing happens.
     */
    protected void removeLink(OrgNodeIdentifier linkedChild)
    	throws Exception
    {
	// Branch targets are removed from branches without touching the file; other targets are
	// removed from links by type number, and the file is rewritten.
	try {
        	ActionDecisionBranch tmpBranch = (ActionDecisionBranch) linkedChild.getOrgNode();
		this.removeBranch(tmpBranch);
		return;
	} catch (ClassCastException tmpCCE) {
        	if (links == null) {
        	    return;
        	}

	        links.remove(linkedChild, linkedChild.getTypeNum());
        	writeLinksToFile();
	}
    }

    /**
     * De-links this ActionNode from the linked organizational node, if
     * the specified organizational node was, in fact, linked with the
     * specified link type.
     * If it has not been linked, nothing happens.
     */
    protected void removeLink(OrgNodeIdentifier linkedChild, String linkType)
    	throws Exception
    {
	// Same as removeLink(linkedChild), but a non-branch link is removed under the given type name.
	try {
        	ActionDecisionBranch tmpBranch = (ActionDecisionBranch) linkedChild.getOrgNode();
		this.removeBranch(tmpBranch);
		return;
	} catch (ClassCastException tmpCCE) {
        	if (links == null) {
        	    return;
        	}

	        links.remove(linkedChild, linkType);
        	writeLinksToFile();
	}
    }

    /**
     * Each type's links are copied into a vector before unlinking, because unlinkNode changes the
     * bag being walked. Branches are left alone.
     */
    public void unlinkAllLinks()
        throws Exception
    {
        SizedEnumerationIfc en = this.enumerateLinkTypes();
        Enumeration vec;
        String typ;

        while (en.hasMoreElements()) {
            typ = (String) en.nextElement();
            vec = Util.enumerationToVector(this.enumerateLinksOfType(typ,
            null), new Vector()).elements();

            while (vec.hasMoreElements()) {
                this.unlinkNode(((OrgNode) vec.nextElement())
                    .getOrgNodeIdentifier(), typ);
            }
        }

        if (links != null) {
            links.clear();
        }
    }

    /**
     * Empties branches and links without touching the linked nodes' back-links, then writes the
     * now-empty links file.
     */
    public void clearAllLinks()
        throws Exception
    {
        this.clearBranches();

        if (links != null) {
            links.clear();
        }

        writeLinksToFile();
    }

    /**
     * Counts both kinds of link; for example, 3 stored links plus 2 branches give 5.
     */
    public int getNumLinks()
        throws Exception
    {
        int size = 0;

        size += (links == null) ? 0 : links.size();
        size += this.getNumBranches();

        return size;
    }

    /**
     * Counts only stored links of that type; branches are not included.
     */
    public int getNumLinksOfType(String linkTypeName)
        throws Exception
    {
        if (links == null) {
            return 0;
        }

        return links.size(linkTypeName);
    }

    public SizedEnumerationIfc enumerateLinkTypes()
    {
        if (links == null) {
            return Util.getEmptyEnumeration();
        } else {
            return links.enumerateTypes();
        }
    }

    public SizedEnumerationIfc enumerateLinks(String type)
        throws Exception
    {
        if (links == null) {
            return Util.getEmptyEnumeration();
        }

        // Enumerates every stored link whatever type is passed; enumerateLinksOfType gives the
        // per-type form.
        return new OrgNodeIdentifierToOrgNodeEnumerator(links.elements());
    }

    public SizedEnumerationIfc enumerateLinksOfType(String type, String linkTypeName)
        throws Exception
    {
        if (links == null) {
            return Util.getEmptyEnumeration();
        }

        // Only the bag for type is walked; linkTypeName is not consulted.
        return new OrgNodeIdentifierToOrgNodeEnumerator(links.enumerateBag(type));
    }

    public boolean canAddLinks()
    {
        return true;
    }

    public Type getType()
        throws Exception
    {
        // Looks up the "Action" type in the global type list.
        return ObjectRetriever.getTypeList().getType(ActionNode.ACTION_TYPE);
    }

    public void setAntFileName(String name) {
        // Requires the identifier to exist; see the no-argument constructor.
        actionNodeIdentifier.setAntFileName(name);
    }

    public void setOrgNodeIdentifier(ActionNodeIdentifier tempActionNodeIdentifier) {
        this.actionNodeIdentifier = tempActionNodeIdentifier;
    }

    public void initializeOrgNodeIdentifier() throws Exception {
        actionNodeIdentifier = new ActionNodeIdentifier(this);
    }

    public OrgNodeIdentifier getOrgNodeIdentifier()
    	throws Exception
    {
        // Both this getter and getTransientOrgNodeIdentifier return the same identifier object.
        return actionNodeIdentifier;
    }

    public OrgNodeIdentifier getTransientOrgNodeIdentifier()
    	throws Exception
    {
        return actionNodeIdentifier;
    }

    public boolean getShouldExecuteBranches()
        throws Exception
    {
        // Loads the action module each time just to ask whether its branches should run.
        return ActionLoader.loadAction(this.getActionName())
            .getShouldExecuteBranches();
    }

    public void setUniqueNumber(int tempUniqueNumber) {
        this.uniqueNumber = tempUniqueNumber;
    }

    public int getUniqueNumber() {
        return this.uniqueNumber;
    }

    /**
     * The private getters below return the live fields and collections; copyFieldsFrom relies on
     * them.
     */
    private Hashtable getActionNodeMementos() {
        return this.actionNodeMementos;
    }

    private Object getMementoLock() {
        return this.mementoLock;
    }

    private Stack getActionNodeMementosInProgress() {
        return this.actionNodeMementosInProgress;
    }

    private Vector getBranches() {
        return this.branches;
    }

    private Vector getExceptionHandlers() {
        return this.exceptionHandlers;
    }

    public BagSet getLinks() {
        return this.links;
    }

    private Vector getAttributes() {
        return this.attributes;
    }

    private static String getLoggingServiceName() {
        return "ActionTreeLogger";
    }

    /**
     * Clears the memento map shared by every node, not just this one.
     */
    public void clearActionNodeMementos() {
        ActionNode.actionNodeMementos.clear();
    }

    public String getAntFileName()
        throws Exception
    {
        // Reads the ant file name from the identifier; only root nodes are given one in the
        // constructor.
        return ((ActionNodeIdentifier) this.getOrgNodeIdentifier()).getAntFileName();
    }

    /**
     * Assigns references, so afterwards this node and the source share the same branch, handler,
     * link and attribute collections and user parameters, and changes through either show in both.
     * Name, identifier, unique number, root name and image name are not copied.
     */
    public void copyFieldsFrom(ActionNode anodeToCopyFrom) throws Exception  {
        this.actionNodeMementos = anodeToCopyFrom.getActionNodeMementos();
	    this.mementoLock = anodeToCopyFrom.getMementoLock();
	    this.actionNodeMementosInProgress = anodeToCopyFrom.getActionNodeMementosInProgress();

     	this.description = anodeToCopyFrom.getDesc();
	    this.actionName = anodeToCopyFrom.getActionName();
	    this.initialVarMappingExpression = anodeToCopyFrom.getInitialVarMappingExpression();

	    this.branches = anodeToCopyFrom.getBranches();

	    this.exceptionHandlers = anodeToCopyFrom.getExceptionHandlers();


	    this.links = anodeToCopyFrom.getLinks();

	    this.attributes = anodeToCopyFrom.getAttributes();

	    this.userParameters = anodeToCopyFrom.getUserParameters();

	    this.messageProcessor = anodeToCopyFrom.getMessageProcessor();
    }

    public String getRootNodeName() {
	  return this.rootNodeName;
    }
}
