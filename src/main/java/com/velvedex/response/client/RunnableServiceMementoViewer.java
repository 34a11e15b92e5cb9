package com.velvedex.response.client;

import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.memento.ServiceMemento;

import java.awt.Component;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.SwingUtilities;

/**
 * Viewer of a service that can be started and stopped: the log view plus a status light and a
 * Start/Stop button, kept in step with the service through a state change subscription.
 */
public class RunnableServiceMementoViewer extends NonRunnableServiceMementoViewer
{
  RedGreenLight light = new RedGreenLight();
  Command startStopC;
  StateSubscriber stateSubscriber;
  ServiceMemento subscribedTo;

  /**
   * Exported for the server's callbacks; each state change refreshes the light on the event
   * thread.
   */
  static class StateSubscriber implements ORBSubscriber
  {
    final RunnableServiceMementoViewer viewer;

    StateSubscriber(RunnableServiceMementoViewer viewer) throws RemoteException
    {
      this.viewer = viewer;
      // Port 0 lets RMI pick an anonymous port. Exporting is what lets the server call
      // receiveUpdate remotely.
      UnicastRemoteObject.exportObject(this, 0);
    }

    public void receiveUpdate(SubscriptionInfo info, Object update)
    {
      // Callbacks arrive on an RMI thread, so the light and button are changed only on the Swing
      // event thread.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          viewer.updateState();
        }
      });
    }
  }

  public RunnableServiceMementoViewer()
  {
    startStopC = new Command()
    {
      // Disabled until a service is shown, so doit can rely on current being non-null.
      public boolean canDoCommand()
      {
        return current != null;
      }

      public boolean doit(Object o) throws Exception
      {
        if (current.isRunning())
          current.stopRunning();
        else
          current.startRunning();
        // Refreshes straight after the call instead of relying on the state change callback alone.
        updateState();
        return true;
      }

      public String getText()
      {
        return "Start/Stop";
      }

      public String getDescription()
      {
        return "Start or stop the service";
      }
    };
  }

  Component getTopLine()
  {
    LinePanel fp = (LinePanel) super.getTopLine();
    fp.add(light);
    fp.add(new CmdButton(startStopC));
    return fp;
  }

  /**
   * Green while running, yellow in standby, red when stopped; the button's state follows.
   */
  void updateState()
  {
    try
    {
      if (current == null)
        light.red();
      else if (current.isRunning())
        light.green();
      else if (current.isInStandby())
        light.yellow();
      else
        light.red();
    }
    catch (Exception e)
    {
      Debug.printStackTrace(e);
      light.red();
    }
    // Republishes so the Start/Stop button's enabled state follows current.
    startStopC.publish();
  }

  public boolean setCurrentObject(Object obj) throws Exception
  {
    super.setCurrentObject(obj);
    // Subscribes once per distinct service. Showing the same memento again adds no second
    // subscription.
    if (current != null && current != subscribedTo)
    {
      // One exported subscriber is reused for every service this viewer shows.
      if (stateSubscriber == null)
        stateSubscriber = new StateSubscriber(this);
      current.addStateChangeSubscriber(stateSubscriber);
      subscribedTo = current;
    }
    updateState();
    return true;
  }
}
