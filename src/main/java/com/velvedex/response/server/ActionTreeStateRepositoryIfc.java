/*
 * Declares a store for hibernating ActionTreeStates by action key, with a wakeup table of keys by
 * reawaken time; enumerateExpiredActionKeys lists keys due by time t, and removeFromWakeupTable
 * takes a key out of one time.
 */
package com.velvedex.response.server;

import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.dblayer.ActionTreeState;

import java.util.Enumeration;

/**
 * Methods for adding, retrieving, and removing ActionTreeStates.
 *
 **/
public interface ActionTreeStateRepositoryIfc extends DebugIfc {
  public boolean removeFromWakeupTable(
    String actionKey, int wakeupTime);
  public Enumeration enumerateExpiredActionKeys(
    int t);
  public ActionTreeState getActionTreeState(
    String actionKey);
  public void putActionTreeState(
      String actionKey, ActionTreeState o)
      throws Exception;
  public void removeAllActionTreeStates();
  public boolean removeActionTreeState(String actionKey);
  public Enumeration enumerateActionKeys();
  public int getNumActionKeys();
  }
