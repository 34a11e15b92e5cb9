package com.velvedex.common.util;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A helper class for an ExceptionPublisher. Listeners are not removed when
 * notifying them fails.
 */
public class BasicExceptionPublisher
{
  /**
   * Registered ExceptionListeners without duplicates; the order they were added is the order they
   * are notified.
   */
  protected Vector listeners;

  public BasicExceptionPublisher()
  {
    listeners = new Vector(2);
  }

  /**
   * add a listener to the list.
   */
  public void addExceptionListener(ExceptionListener subscriber)
  {
    if (!listeners.contains(subscriber))
      listeners.addElement(subscriber);
  }

  /**
   * removes the listener from the list.
   */
  public void removeExceptionListener(ExceptionListener subscriber)
  {
    listeners.removeElement(subscriber);
  }

  /**
   * removes all listeners from the list.
   */
  public void removeAllListeners()
  {
    listeners.removeAllElements();
  }

  /*===================================================================
       notifyListeners
    ===================================================================*/
  /**
   * Notifies all registered listeners in turn about an exception.
   * The caller should specify the source of the exception to allow listeners to filter
   * what they are interested in. {@link ExceptionOccurredEvent} for related info.
   */
  public void notifyListeners(Throwable e, Object source)
  {
    // One event object is built and handed to every listener in turn.
    ExceptionOccurredEvent evt = new ExceptionOccurredEvent(e, source);
    Enumeration elements = ((Vector)listeners.clone()).elements();
    while (elements.hasMoreElements())
    {
      ExceptionListener subscriber = (ExceptionListener)elements.nextElement();
      try
      {
        // A RemoteException from one listener does not stop the others being notified; any other
        // exception ends the loop and reaches the caller.
        subscriber.exceptionOccurred(evt);
      }
      catch (RemoteException e2)
      {
        // The listener is left in the list; it is expected to remove itself.
      }
    }
  }
}
