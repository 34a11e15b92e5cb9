/*
 * Runs an action tree depth-first. It can first execute a starting ActionNode, then it repeatedly
 * collects the branches of the current node whose conditions hold against the VarList and runs
 * them one at a time, moving on to each branch's next node. Pending work lives on an explicit
 * stack of branch and node pairs rather than in recursion, and the VarList returned by each node
 * or branch is passed to the next step. getBranches and the BranchEnumerator share one reused
 * vector per executor, and executeActionTreeStatic takes an executor from a static pool and gives
 * it back after the run. When profiling is on, timings go to the tree logger.
 */
package com.velvedex.response.action;

import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.dblayer.ActionDecisionBranch;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.MessageProcessor;
import com.velvedex.response.server.ServiceManager;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public class ActionTreeExecutor implements DebugIfc
{
  /**
   * Idle executors reused by executeActionTreeStatic; a new executor is created whenever a run
   * starts while the pool is empty.
   */
  private static Stack actionTreeExecutorPool = new Stack();

  /**
   * Loop flag for executeActionTree: false when there is no start node, or when the stack of
   * pending branches runs empty.
   */
  private boolean checkForBranches;

  /**
   * Node whose branches are evaluated next: set from the start node, then from each popped pair,
   * then to the executed branch's next node.
   */
  private ActionNode parentNode;
  private ActionDecisionBranch currentBranch;

  /**
   * Pending work, pushed as a branch followed by its owning node, so each pop yields the node
   * first and then the branch.
   */
  private Stack stack = new Stack();

  /**
   * Scratch vector that each getBranches call refills with the branches whose condition held, in
   * the node's enumeration order.
   */
  private Vector branchesToExec = new Vector ();

  /**
   * Single enumerator handed out by every getBranches call. It reads branchesToExec directly, so
   * it must be drained before the next call refills that vector.
   */
  private BranchEnumerator returnedBranches = new BranchEnumerator ();

  // Enumerates the given vector from its last element back to its first.
  private class BranchEnumerator
  implements Enumeration
  {
    /**
     * Index of the next element to return; -1 once done, which is also the starting value for an
     * empty vector.
     */
    private int branchNum;
    private Vector branchesToExecCopy;

    private BranchEnumerator ()
      {
        branchesToExecCopy = new Vector ();
      }

    public boolean hasMoreElements ()
      {
        return branchNum >= 0;
      }

    public Object nextElement ()
      {
        return branchesToExecCopy.elementAt (branchNum --);
      }

    /**
     * Keeps the vector itself, not a copy; the caller passes size minus one so the walk starts at
     * the last element.
     */
    public void setVector (int branchNum, Vector branchesToExecCopy)
      {
        this.branchNum = branchNum;
        this.branchesToExecCopy = branchesToExecCopy;
      }
  }

  public final VarList executeActionTree (int escalationNumber,
                                          int dumpingEscalationNumber,
                                          VarList currentVarList,
                                          MessageProcessor dumpingMP,
                                          ActionNode startParent,
                                          boolean doNotExecuteParent)
    throws Exception
  {
    Object retVal = null;
    long elapsedTime = 0L;
    long startTime = 0L;
    long preparationTime = 0L;
    long endTime = 0L;
    String treeName = null;

    // Clears leftover entries so nothing from an earlier call on this executor is popped during
    // this tree.
    stack.removeAllElements ();

    VarList varList = currentVarList;

    startTime = System.currentTimeMillis ();

    treeName = startParent == null ? "No Root Node" : startParent.getName ();

    // With doNotExecuteParent set, the start node's own action is skipped and only its branches
    // are considered. With no start node the loop never runs and the VarList comes back unchanged.
    if (!doNotExecuteParent && startParent != null)
      {
        long nodeStartTime = System.currentTimeMillis ();

        varList =
          startParent.executeActionNode (escalationNumber,
                dumpingEscalationNumber,
                varList, dumpingMP);

        endTime = System.currentTimeMillis ();

        // Time spent running the node; it is logged below together with the first condition time,
        // and stays 0 when the start node was not executed.
        preparationTime = endTime - nodeStartTime;

        parentNode = startParent;

        checkForBranches = true;
      }
    else if (startParent != null)
      {
        parentNode = startParent;

        checkForBranches = true;
      }
    else
      checkForBranches = false;

    while (checkForBranches)
      {
        
        long conditionStartTime = System.currentTimeMillis ();
        BranchEnumerator branches = getBranches (parentNode, varList);
        endTime = System.currentTimeMillis ();

        long conditionTime = endTime - conditionStartTime;

        if (Action.profileActionNodes)
          {
            String time = "!" + parentNode + "(Branch condition): " + conditionTime + " ms";

            ServiceManager.logMessage (getLoggingServiceName (), time);
            time = "!" + parentNode + "(Total ActionNode): " + (preparationTime + conditionTime) + " ms";

            ServiceManager.logMessage (getLoggingServiceName (), time);
          }

        // Example: if a node's branches A, B, C yield A and C as true, the enumerator gives C then
        // A, so the pushes are C, node, A, node. A's pair sits on top and runs first, and
        // everything A leads to is pushed above C, giving a depth-first walk in declared order.
        // When the node says not to execute branches, its matches are dropped and work resumes
        // from older stack entries.
        if (parentNode.getShouldExecuteBranches ())
          {
            while (branches.hasMoreElements ())
              {
                currentBranch = (ActionDecisionBranch) branches.nextElement ();
                stack.push (currentBranch);
                stack.push (parentNode);
              }
          }

        if (!stack.isEmpty ())
          {
            parentNode = (ActionNode) stack.pop ();
            currentBranch = (ActionDecisionBranch) stack.pop ();

            long branchStartTime = System.currentTimeMillis ();

            // Each branch receives the VarList returned by the previous step and returns the one
            // used from here on.
            varList =
              currentBranch.executeBranch (parentNode,
                                           escalationNumber,
                                           dumpingEscalationNumber,
                                           varList);
            endTime = System.currentTimeMillis ();

            preparationTime = endTime - branchStartTime;

            // The branch's next node becomes the node whose branches are checked on the next pass.
            parentNode = currentBranch.getNextActionNode ();

            checkForBranches = true;
          }
        else
          checkForBranches = false;
      }

    endTime = System.currentTimeMillis ();
    elapsedTime = endTime - startTime;

    if (Action.profileActionNodes)
      {
        String time = "!" + treeName + "(Total ActionTree): " +
          elapsedTime + " ms";

        ServiceManager.logMessage (getLoggingServiceName (), time);
      }

    return varList;
  }

  /**
   * Evaluates the condition of every branch of the node against the VarList, even when the caller
   * later skips them, and returns the shared enumerator set to walk the matches from last to
   * first.
   */
  private final BranchEnumerator getBranches (ActionNode activeNode,
                                              VarList currentVarList)
    throws Exception
  {
    if (!branchesToExec.isEmpty ())
      branchesToExec.removeAllElements ();

    Enumeration e = activeNode.enumerateBranches ();
    ActionDecisionBranch db = null;

    while (e.hasMoreElements ())
      {
        db = (ActionDecisionBranch) e.nextElement ();

        if (db.evaluateCondition (currentVarList)) {
          branchesToExec.addElement (db);
        }
      }

    returnedBranches.setVector (branchesToExec.size () - 1, branchesToExec);
    return returnedBranches;
  }

  /**
   * Takes an idle executor from the pool, or creates one when the pool is empty.
   */
  private static ActionTreeExecutor getActionTreeExecutor ()
  {
    if (!actionTreeExecutorPool.isEmpty ())
      return (ActionTreeExecutor) actionTreeExecutorPool.pop ();
    else
      return new ActionTreeExecutor ();
  }

  private static void returnActionTreeExecutor (ActionTreeExecutor treeExecutor)
  {
    actionTreeExecutorPool.push (treeExecutor);
  }

  public static final VarList executeActionTreeStatic (int escalationNumber,
                                                       int dumpingEscalationNumber,
                                                       VarList currentVarList,
                                                       MessageProcessor dumpingMP,
                                                       ActionNode startParent,
                                                       boolean doNotExecuteParent)
    throws Exception
  {
    // If executeActionTree throws, the exception passes straight out and this executor is not
    // pushed back into the pool.
    ActionTreeExecutor treeExecutor = getActionTreeExecutor();

    VarList vl = treeExecutor.executeActionTree (escalationNumber,
                                                 dumpingEscalationNumber,
                                                 currentVarList, dumpingMP,
                                                 startParent,
                                                 doNotExecuteParent);
    returnActionTreeExecutor(treeExecutor);

    return vl;
  }

  private static String getLoggingServiceName()
  {
    return "ActionTreeLogger";
  }
}
