/*
 * A fixed pool of worker threads takes commands from one shared queue and runs each with
 * doCommand(null); when a command ends, its optional finish listener runs once and is removed. The
 * pool size comes from the system property client.numthreads, default 1. One table maps each
 * running command to its worker and another maps each command to its listener. With these,
 * stopCommand can kill a running command and replace its worker, or remove a command that is still
 * queued.
 */
package com.velvedex.common.command;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Queue;

import java.util.Hashtable;
import java.util.Vector;

public class ThreadedExecutor
{
  static Vector workerThreads = new Vector();
  static Queue commandsToExecute = new Queue();
  /**
   * Hashtable keys use equals and hashCode, so equal commands share one entry.
   */
  static Hashtable commandToWorkerThread = new Hashtable();
  static Hashtable commandToFinishListeners = new Hashtable();

  static
  {
    int numthreads = Integer.getInteger("client.numthreads", 1).intValue();

    Debug.println("ThreadExecutor starting " + numthreads + " threads");

    for(int i = 0; i < numthreads; i++) addWorkerThread();
  }

  static class WorkerThread extends Thread
  {
    public void
    run()
    {
      Command command = null;

      while(true)
      {
	synchronized(commandsToExecute)
	{
	  while(commandsToExecute.isEmpty())
	  {
	    try { commandsToExecute.wait(); }
	    catch(InterruptedException e) { }
	  }

	  command = (Command)commandsToExecute.getFront();
	}

	// Recorded so stopCommand can find and kill the thread running this command.
	commandToWorkerThread.put(command, this);

	try
	{
	  // doCommand is given null; any throwable other than ThreadDeath is logged so the worker keeps running.
	  command.doCommand(null);
	}
	catch(ThreadDeath td)
	{
	  // Stopping removes the mapping and rethrows so this thread ends; stopCommand has already
	  // started a replacement and called the listener.
	  commandToWorkerThread.remove(command);
	  throw td;
	}
	catch(Throwable t)
	{
	  Debug.printStackTrace(t);
	}

	commandToWorkerThread.remove(command);

	// The listener runs on this worker thread.
	informFinishListener(command);
      }
    }
  }

  private static void
  addWorkerThread()
  {
    Thread t = new WorkerThread();

    workerThreads.addElement(t);

    t.start();
  }

  private static void
  informFinishListener(Command command)
  {
    Runnable r = (Runnable)commandToFinishListeners.get(command);

    if(r != null)
    {
      r.run();

      commandToFinishListeners.remove(command);
    }
  }

  public static boolean
  stopCommand(Command command)
  {
    WorkerThread t = (WorkerThread)commandToWorkerThread.get(command);

    // A running command kills its worker, which is then replaced
    if(t != null)
    {
      // stop makes the worker throw ThreadDeath, which skips its own listener call, so the
      // listener runs here on the caller's thread.
      t.stop();
      addWorkerThread();
      informFinishListener(command);
      return true;
    }
    else if(commandsToExecute.contains(command))
    {
      commandsToExecute.removeElement(command);
      return true;
    }
    else
    {
      return false;
    }
  }

  public static Command
  execute(Command command, Runnable finishListener)
  {
    // A command already waiting in the queue is not added twice, and the new finishListener is not
    // stored; a command that is running but not queued can be queued again.
    if(commandsToExecute.contains(command)) return command;

    if(finishListener != null) commandToFinishListeners.put(command, finishListener);

    synchronized(commandsToExecute)
    {
      commandsToExecute.addBack(command);
      // notify wakes one waiting worker for the one new command.
      commandsToExecute.notify();
    }

    return command;
  }

}
