/*
 * Runs queued operations on a pool of worker threads that grows on demand. enqueueOperation
 * appends to a shared ConsumerQueue. While the service is running, it starts a new QueueExecutor
 * if none exist yet, or if more than one operation is waiting and the pool is below maxThreads.
 * Each executor loops, taking the front item, executing it and logging it, until die() is called.
 * The constructor reads maxThreads from configuration and calls startRunning, so a new instance
 * accepts work at once.
 */
package com.velvedex.response.service;

import com.velvedex.common.editor.BlankEditor;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.util.ConsumerQueue;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.NonRunnableServiceMementoViewer;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.NonRunnableService;
import com.velvedex.response.server.QueuedOperation;
import com.velvedex.response.server.RemoteServiceInterface;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;
import com.velvedex.response.server.ServiceManager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This service is used to execute queued operations.
 */
public class ExecuteQueueService extends NonRunnableService
{

  /**
   * Shared by all executors, which take items with getFront, and by enqueueOperation, which adds
   * items with addBack.
   */
  private ConsumerQueue executeQueue = new ConsumerQueue();
  volatile boolean stopped = true;
  private Vector queuedExecutors = new Vector();
  /**
   * Cap on the pool size, read in the constructor from <name>.numexecutethreads with a default of
   * 10.
   */
  int maxThreads;
  /**
   * Counter used in thread names; the post-increment makes the first executor QueueExecutor1 and
   * the next QueueExecutor2.
   */
  int numQueuedExecutors = 1;

  /** The name of this class. */
  public static final String CLASSNAME = "ExecuteQueueService";

  static class QueueExecutor extends Thread
  {
    boolean dead;
    private final ExecuteQueueService service;
    QueueExecutor(ExecuteQueueService parent)
    {
      super("QueueExecutor" + parent.numQueuedExecutors++);

      service = parent;
      dead = false;

      // Priority comes from <name>.priority in <name>.props and defaults to Thread.MIN_PRIORITY.
      setPriority(ConfigRepository.getIntegerProperty(service.getName().toLowerCase() + ".props",
						      service.getName().toLowerCase() + ".priority",
						      Thread.MIN_PRIORITY));
    }

    /**
     * Only sets the flag. The loop checks it before taking the next item, so the current operation
     * still finishes.
     */
    public void die()
    {
      dead = true;
    }

    public void run()
    {
      while (!dead)
      {
        QueuedOperation q = (QueuedOperation) service.executeQueue.getFront();
	q.execute();
	ServiceManager.logMessage(service, "Executed " + q.getName());
      }
    }

  }

  /**
   *  Stop running
   */
  public void stopRunning()
  {
    // Each executor is flagged and the list is emptied, but executeQueue is not cleared, so
    // pending operations stay queued.
    ServiceManager.logMessage(this, "Stopping.");
    stopped = true;
    Enumeration e = queuedExecutors.elements();
    while (e.hasMoreElements())
      ((QueueExecutor)e.nextElement()).die();
    queuedExecutors.removeAllElements();
    
  }


  public String getStatus()
  {
    if (!stopped)
    {
      return "Running: Threads: " + queuedExecutors.size() + " Queue: " + executeQueue.size();
    }

    return "Not running";
  }

  public boolean isMultipleService()
  {
    return false;
  }

  public boolean isEditableService()
  {
    return false;
  }

  public void startRunning() throws Exception
  {
    stopped = false;
    ServiceManager.logMessage(this, "Starting up to " + maxThreads + " threads.");
  }


  public void enqueueOperation(QueuedOperation o)
  {
    executeQueue.addBack(o);
    ServiceManager.logMessage(this, "Enqueuing " + o.getName() + " Queue: " + executeQueue.size() + "  Executors: " + queuedExecutors.size());
    // With maxThreads at 10 and three executors, a queue size of 2 after this add starts a fourth
    // executor. With one executor and a queue size of 1, no executor is added.
    if (!stopped &&
	    ((queuedExecutors.size() == 0) || (executeQueue.size() > 1 && queuedExecutors.size() < maxThreads)))
    {
      Thread t = new QueueExecutor(this);
      t.start();
      queuedExecutors.addElement(t);
      ServiceManager.logMessage(this, "Added another executor.  Executors: " + queuedExecutors.size());
    }
  }

  public boolean isRunning()
  {
    return !stopped;
  }


  static class LocalServiceUIFactory
      implements com.velvedex.common.editor.UIFactory
  {
    public Editor getEditor() throws Exception
    {
      return new BlankEditor();
    }

    public com.velvedex.common.editor.Viewer getViewer() throws Exception
    {
      return new NonRunnableServiceMementoViewer();
    }
  }

  public com.velvedex.common.editor.UIFactory getUIFactory()
  {
    return new LocalServiceUIFactory();
  }

  public RemoteServiceInterfaceIfc getRemoteServiceInterface()
  {
    return new RemoteServiceInterface(this);
  }

  public void addStateChangeSubscriber(ORBSubscriber s)
  {}

  public void removeStateChangeSubscriber(ORBSubscriber s)
  {}

  /**
   * Constructor.  Just sets the name, then calls startRunning().
   * @param name The name that will be assigned to this Service.
   */
  public ExecuteQueueService(String name) throws Exception
  {
    setName(name);
    // The pool cap must be read before startRunning, whose log message reports it.
    maxThreads = ConfigRepository.getIntegerProperty(getName().toLowerCase() + ".props",
						     getName().toLowerCase() + ".numexecutethreads",
						     10);
    startRunning();
  }

  public static void main(String[] args) throws Exception
  {
    Debug.start(System.out);
  }
}
