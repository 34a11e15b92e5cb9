/*
 * Undoes the most recently recorded command and is enabled only while that command can undo.
 * Subscribers are notified when a command is recorded and after each undo, so menus can refresh
 * their state.
 */
package com.velvedex.common.command;

import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;

public class
UndoCmd
extends Command
{

  protected Command lastCmd = null;

  public UndoCmd() { super(); }

  void
  setLastCommand(Command cmd) { lastCmd = cmd; pub.notifySubscribers(this); }

  public boolean
  doCommand(Object obj)
  {
    // Returns false when nothing is recorded; lastCmd is kept after an undo, so whether Undo stays
    // enabled depends on that command's canUnDoCommand.
    if(lastCmd == null) return false;

    boolean r = lastCmd.unDoCommand(obj);

    pub.notifySubscribers(this);

    return r;
  }

  protected boolean doit(Object obj) { return true; }

  public boolean
  canDoCommand()
  {
    if(lastCmd == null) return false;
    return lastCmd.canUnDoCommand();
  }

  public String getText() { return "Undo"; }

  public String
  getDescription()
  { return "Undo the last command"; }

  public MenuShortcut
  getMenuShortcut ()
  { return new MenuShortcut (KeyEvent.VK_U); }

}
