/*
 * Exception-handling decision branch that matches when the ActionTreeError in the variable list
 * has a message containing the branch's test expression. When it matches, it runs the action tree
 * from the branch's next action node. Mementos convert it to and from
 * ExceptionHandlerDecisionBranchMemento, and the mapping expression is not kept.
 */
package com.velvedex.response.dblayer;

import com.velvedex.response.action.ActionTreeExecutor;
import com.velvedex.response.memento.ExceptionHandlerDecisionBranchMemento;
import com.velvedex.response.memento.Memento;

public class
ExceptionHandlerDecisionBranch extends ActionDecisionBranch
{

    public
    Memento getMemento() throws Exception
    {
        return
            new ExceptionHandlerDecisionBranchMemento(this);
    }


    public
    ExceptionHandlerDecisionBranch()
    {
    }

    public
    ExceptionHandlerDecisionBranch(ExceptionHandlerDecisionBranchMemento memento) throws Exception
    {
        this();

        acceptMementoTransient(memento);
    }

    public
    ExceptionHandlerDecisionBranch(String name)
    {
        this();

        setName(name);
    }


    /**
     * Inactive branches never match. The test is a case-sensitive substring search: an expression
     * "timeout" matches "read timeout after 30s" but not "Timeout". An empty expression matches
     * any message, since indexOf("") is 0.
     */
    public
    boolean evaluateCondition(VarList varList) throws Exception
    {
        if (!isActive())
            return false;

        ActionTreeError error =
            (ActionTreeError)varList.getVar("ActionTreeError");

        String message = error.getErrorMessage();

        if (message.indexOf(getTestExpression())==-1)
            return false;
        else
            return true;
    }

    public
    VarList executeBranch(ActionNode actionNode, int nodeLevel, int branchLevel, VarList varList) throws Exception
    {
        // Uses actionNode only for its message processor; levels and varList pass to the static
        // executor unchanged.
        return
            ActionTreeExecutor.executeActionTreeStatic(nodeLevel, branchLevel, varList, actionNode.getMessageProcessor(), getNextActionNode(), false);
   }


    public
    String getMementoClassName()
    {
        return "com.velvedex.response.memento.ExceptionHandlerDecisionBranchMemento";
    }

    public
    void setMappingExpression(String e)
    {
    }

    public
    String getMappingExpression()
    {
        return
            null;
    }

}
