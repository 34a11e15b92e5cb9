package com.velvedex.response.service;

import com.velvedex.common.editor.DefaultEditor;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.server.RemoteServiceInterface;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;
import com.velvedex.response.server.Service;

/**
 * A dummy anchor for Services
 */

public class DummyService extends Service
{
  /**
   * A placeholder service: it never runs, holds no state and keeps no subscribers.
   */
  public DummyService()
  {}

  /**
   *  Stop the service running.
   *
   */
  public void stopRunning()
  {}

  /**
   *  Get a status string for the service.
   */
  public String getStatus()
  {
    return "Not running: not runnable";
  }

  /**
   * Can multiple instances of this service be launched?
   */
  public boolean isMultipleService()
  {
    return false;
  }

  /**
   * Can we display and edit this service as an object within the GUI?
   */
  public boolean isEditableService()
  {
    return false;
  }

  /**
   * Get a user friendly name.
   */
  public String getName()
  {
    // Always returns a fixed name, whatever name was set.
    return "DummyService";
  }

  /**
   * This method returns the name of an image resource for this service.
   */

  public String getImageName()
  {
    return "pinkorb.gif";
  }

  /**
   * Get the object that enables UI editing and viewing of this service instance.
   */
  public UIFactory getUIFactory()
  {
    // The same type serves as both editor and viewer, so DefaultEditor must also implement Viewer.
    return new UIFactory()
    {
      public Editor getEditor() throws Exception
      {
        return new DefaultEditor();
      }
      
      public Viewer getViewer() throws Exception
      {
        return new DefaultEditor();
      }
      
    };
  }

  public void startRunning() throws Exception
  {
  }

  public boolean isRunning()
  {
    return false;
  }

  public RemoteServiceInterfaceIfc getRemoteServiceInterface()
  {
    return new RemoteServiceInterface(this);
  }

  public void addStateChangeSubscriber(ORBSubscriber s)
  {}

  public void removeStateChangeSubscriber(ORBSubscriber s)
  {}
  
}
