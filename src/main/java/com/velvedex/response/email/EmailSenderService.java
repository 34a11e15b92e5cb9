/*
 * Models an email-sending service that is not run as a background job. It always reports the fixed
 * status "Not running: not runnable". It supplies an editor and a memento viewer for its settings
 * and is exposed remotely through a RemoteEmailSenderServiceInterface wrapper. Each instance keeps
 * its own ORBPublisher holding state-change subscribers.
 */
package com.velvedex.response.email;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.EmailSenderServiceEditor;
import com.velvedex.response.client.NonRunnableServiceMementoViewer;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.server.NonRunnableService;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;
import com.velvedex.response.server.ServiceManager;

public class EmailSenderService
    extends NonRunnableService
{
  /**
   * Volatile so a value set by startRunning or stopRunning on one thread is seen by threads
   * reading it.
   */
  private volatile boolean running = false;
  private volatile boolean stopped = true;
  public final static String CLASSNAME = "EmailSenderService";

  /**
   * Holds the subscribers added and removed through the state-change subscriber methods below.
   */
  ORBPublisher publisher = new ORBPublisher();


  public void stopRunning()
  {
    running = false;
  }


  public String getStatus()
  {
    return "Not running: not runnable";
  }


  public boolean isMultipleService()
  {
    return false;
  }


  public boolean isEditableService()
  {
    return true;
  }


  /**
   * Static nested class, so it keeps no reference to a service instance; every call builds a fresh
   * editor or viewer.
   */
  static class LocalServiceUIFactory
      implements UIFactory
  {


    public Editor getEditor() throws Exception
    {
      return new EmailSenderServiceEditor();
    }


    public Viewer getViewer() throws Exception
    {
      return new NonRunnableServiceMementoViewer();
    }
  }


  public com.velvedex.common.editor.UIFactory getUIFactory()
  {
    return new LocalServiceUIFactory();
  }


  public void startRunning() throws Exception
  {
    running = true;
  }


  public boolean isRunning()
  {
    return (stopped == false);
  }


  /**
   * Builds a new wrapper on each call; every wrapper delegates to this same service instance.
   */
  public RemoteServiceInterfaceIfc getRemoteServiceInterface()
  {
    return new RemoteEmailSenderServiceInterface(this);
  }


  public void addStateChangeSubscriber(ORBSubscriber ORBSubscriber)
  {
    this.publisher.addSubscriber(ORBSubscriber);
  }


  public void removeStateChangeSubscriber(ORBSubscriber ORBSubscriber)
  {
    this.publisher.removeSubscriber(ORBSubscriber);
  }


  public EmailSenderService(String name) throws Exception
  {
    this.setName(name);
    Debug.println("EmailSenderService Initializing...");
    ServiceManager.logMessage(this, "Initializing");
  }


  /**
   * Unlike the constructor above, this one never calls setName, so the service keeps whatever name
   * it gets elsewhere.
   */
  public EmailSenderService() throws Exception
  {
    Debug.println("EmailSenderService Initializing...");
    ServiceManager.logMessage(this, "Initializing");
  }
}
