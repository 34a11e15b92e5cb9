/*
 * Abstract command whose doit runs away from the calling thread. The work is a StatusCommand
 * wrapper inside a ThreadedCommand: the ThreadedExecutor worker calls the wrapper's doCommand,
 * which runs doit through StatusCommandExecutor. doAfter is called when the ThreadedCommand is
 * cleaned up, and stopRunning cancels the wrapper through ThreadedExecutor.
 */
package com.velvedex.common.command;

import com.velvedex.common.util.Debug;

import java.awt.Component;

public abstract class ThreadedDialogedCommand extends Command
{
  StatusCommand internalCmd;

  public boolean
  doCommand(Object obj)
  {
    // The wrapper is built once and reused, so ThreadedExecutor sees the same command object on
    // every run and stopRunning can find it.
    if(internalCmd == null)
      internalCmd = new StatusCommand()
      {
	public void
	setContext(CommandContext context)
	{
	  ThreadedDialogedCommand.this.setContext(context);
	}

	public CommandContext
	getContext() { return ThreadedDialogedCommand.this.getContext(); }

	public String getText() { return ThreadedDialogedCommand.this.getText(); }

	public String
	getDescription() { return ThreadedDialogedCommand.this.getDescription(); }

	public Component
	getContextComponent() { return ThreadedDialogedCommand.this.getContextComponent(); }

	public boolean
	canDoCommand() { return ThreadedDialogedCommand.this.canDoCommand(); }

	public boolean
	doit(Object obj)
	throws Exception
	{
	  ThreadedDialogedCommand.this.setWaitCursor();
	  return ThreadedDialogedCommand.this.doit(obj);
	}
      }
      ;

    // A new ThreadedCommand is built on each call; its cleanup resets the button and cursor first,
    // then calls doAfter.
    ThreadedCommand tcmd = new ThreadedCommand(internalCmd)
    {
      public void
      cleanup()
      {
	super.cleanup();
	ThreadedDialogedCommand.this.doAfter();
      }
    }
    ;

    // The worker calls the wrapper's doCommand with null, so doit receives null rather than obj.
    tcmd.doCommand(obj);

    return true;
  }

  /**
   * A hook that runs from the finish listener, on the worker thread, or on the thread that stopped
   * the command.
   */
  public void doAfter() { }

  /**
   * Also reached from the executors' closeDialog when this command is run through them; it does
   * nothing if the wrapper is neither queued nor running.
   */
  public void
  stopRunning()
  {
    Debug.println("TDC.stopRunning: " + internalCmd);
    ThreadedExecutor.stopCommand(internalCmd);
  }

}
