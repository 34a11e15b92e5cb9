/*
 * Builds the memento for an exception-handler branch of an action tree. The OrgNode constructor
 * copies permissions, name, flags and test expression from the branch and resolves a memento for
 * its target action node. Every constructor sets the type identifier "Action".
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.graph.Graphable;
import com.velvedex.response.client.ExceptionHandlerDecisionBranchMementoUIFactory;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.dblayer.ActionDecisionBranch;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.ExceptionHandlerDecisionBranch;
import com.velvedex.response.dblayer.OrgNode;

import java.util.Hashtable;

public class ExceptionHandlerDecisionBranchMemento

	extends				   ActionDecisionBranchMemento

	implements				   Saveable {

	public ExceptionHandlerDecisionBranchMemento() throws Exception{
		typeIdentifier = new TypeIdentifier("Action");
		orgNodeClassName = ExceptionHandlerDecisionBranch.class.getName();
	}
    /**
     * @param orgNode OrgNode
     */
    public ExceptionHandlerDecisionBranchMemento(OrgNode orgNode)
	    throws Exception {
	// Passes a null cache on to the two-argument constructor.
	this(orgNode, null);
    }

    /**
     * @param orgNode OrgNode
     * @param mementoCache Hashtable
     */
    public ExceptionHandlerDecisionBranchMemento(OrgNode orgNode,
						 Hashtable mementoCache)
	    throws Exception {
	setPermissions(orgNode.getPermissions().getCopy());

	// Any OrgNode that is not an ExceptionHandlerDecisionBranch fails this cast with
	// ClassCastException.
	ActionDecisionBranch sadb = (ExceptionHandlerDecisionBranch)
		orgNode;

	setName(sadb.getName());
	setTypeIdentifier(new TypeIdentifier("Action"));
	orgNodeClassName = ExceptionHandlerDecisionBranch.class.getName();

	// A branch without a target node is rejected before any memento lookup.
	if (sadb.getNextActionNode() == null) {
	    throw new RespException(
		    "ExceptionHandlerDecisionBranch: " + getName() +
		    "has no target Action Node.  It is invalid." +
		    "Please fix it.");
	}

	// A memento already known to ActionNode is reused; only when none exists is one built through
	// getMemento with the given cache, which may be null.
	ActionNodeMemento anm = ActionNode.
				getMementoForActionNode(sadb.getNextActionNode());
	if (anm == null) {
	    anm = (ActionNodeMemento) sadb.getNextActionNode().getMemento(
		    mementoCache);
	}
	setNextActionNodeMemento(anm);
	typeIdentifier = new TypeIdentifier("Action");
	setActive(sadb.isActive());
	setAlwaysExecute(sadb.isAlwaysExecute());
	setSpecialExecutable(sadb.isSpecialExecutable());
	setTestExpression(sadb.getTestExpression());
    }

    /**
     * Sets only the name and the type identifier, and every other field keeps its default.
     */
    public ExceptionHandlerDecisionBranchMemento(String name)
	    throws Exception {
	setName(name);
	setTypeIdentifier(new TypeIdentifier("Action"));
    }

    public UIFactory
		    getUIFactory() throws Exception {

	return new ExceptionHandlerDecisionBranchMementoUIFactory();
    }

    public Graphable getGraphableObject() {
	return null;
    }


    public void setMappingExpression(String newNode) {
    }

    public String getMappingExpression() {
	return null;
    }

 }
