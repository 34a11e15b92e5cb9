package com.velvedex.response.server;

import com.velvedex.common.util.Debug;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.trigger.ServerMessageSender;

/**
 * An operation put on the ExecuteQueueService's queue and run later by one of its executor
 * threads. If an action key is set, the hibernating action tree is woken with the results
 * when the operation is done.
 */
public abstract class QueuedOperation {

  protected String _actionKeyToWakeupWhenDone;

  protected String _wakeupReason;

  public abstract String getName();

  public abstract VarList doit() throws Exception;

  /**
   * Runs doit. A failure is logged only, so the executor thread goes on with the queue.
   */
  public void execute() {
    // If doit throws, no wakeup call is sent.
    try {
      VarList results = doit();
      // With no action key, the results are discarded. A null result still wakes the tree, with a
      // new VarList named "Results of <name>".
      if (_actionKeyToWakeupWhenDone != null)
        ServerMessageSender.sendWakeupCall(_actionKeyToWakeupWhenDone, _wakeupReason,
            results != null ? results : new VarList("Results of " + getName()));
    } catch (Exception e) {
      // A failing sendWakeupCall is caught here too.
      Debug.log("Queued operation " + getName() + " failed: " + e.getMessage());
      Debug.printStackTrace(e);
    }
  }
}
