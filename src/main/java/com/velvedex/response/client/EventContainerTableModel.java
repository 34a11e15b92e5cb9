package com.velvedex.response.client;

import com.velvedex.common.util.VarGettable;
import com.velvedex.response.trigger.EventContainer;

/**
 * Table model whose rows are events: each column is one event field, chosen from the display
 * types.
 */
public abstract class EventContainerTableModel extends VarGettableTableModel {

  /**
   * The event shown in the given row, or null if there is none.
   */
  public abstract EventContainer getEventContainerAt(int row);

  /**
   * Rows are read through the event's VarGettable view, so a row with no event yields null.
   */
  public VarGettable getVarGettableAt(int row) {
    return getEventContainerAt(row);
  }
}
