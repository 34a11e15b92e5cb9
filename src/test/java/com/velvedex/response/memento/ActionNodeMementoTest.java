package com.velvedex.response.memento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Hashtable;

import org.junit.Test;

public class ActionNodeMementoTest {

  @Test
  public void wholeTreeCopyKeepsTheBranches() throws Exception {
    // Main -> Notify, copied with its branches as the callbacks ask
    ActionNodeMemento main = new ActionNodeMemento("Main");
    ActionDecisionBranchMemento toNotify = branchToNotify(main);
    ActionNodeMemento notify = toNotify.getNextActionNodeMemento();
    Hashtable callbacks = new Hashtable();
    callbacks.put(ActionNodeMemento.GET_WHOLE_TREE, Boolean.TRUE);

    ActionNodeMemento copy = new ActionNodeMemento(main, callbacks);

    ActionDecisionBranchMemento branch = (ActionDecisionBranchMemento) copy.enumerateBranches().nextElement();
    assertEquals("goNotify", branch.getName());
    assertEquals("Severity > 3", branch.getTestExpression());
    assertSame(notify, branch.getNextActionNodeMemento());
    assertSame(copy, branch.getParentActionNodeMemento());
    assertNotSame(toNotify, branch);
    assertSame(main, toNotify.getParentActionNodeMemento());
  }

  @Test
  public void deepCopyLeavesTheSourceBranchesAlone() throws Exception {
    // Main -> Notify, copied as a tree file export copies it
    ActionNodeMemento main = new ActionNodeMemento("Main");
    ActionDecisionBranchMemento toNotify = branchToNotify(main);
    ActionNodeMemento notify = toNotify.getNextActionNodeMemento();

    ActionNodeMemento copy = new ActionNodeMemento();
    copy.getCleanDeepCopyFrom(main);

    assertSame(notify, toNotify.getNextActionNodeMemento());
    assertSame(main, toNotify.getParentActionNodeMemento());
    ActionDecisionBranchMemento branch = (ActionDecisionBranchMemento) copy.enumerateBranches().nextElement();
    assertEquals("Severity > 3", branch.getTestExpression());
    assertEquals("Notify", branch.getNextActionNodeMemento().getName());
    assertNotSame(notify, branch.getNextActionNodeMemento());
  }

  /** Main's branch goNotify (Severity > 3) to a new node Notify. */
  private static ActionDecisionBranchMemento branchToNotify(ActionNodeMemento main) throws Exception {
    ActionDecisionBranchMemento toNotify = new ActionDecisionBranchMemento("goNotify");
    toNotify.setNextActionNodeMemento(new ActionNodeMemento("Notify"));
    toNotify.setTestExpression("Severity > 3");
    main.addBranch(toNotify);
    return toNotify;
  }
}
