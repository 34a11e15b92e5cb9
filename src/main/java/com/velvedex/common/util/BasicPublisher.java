package com.velvedex.common.util;

import java.rmi.ConnectException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A helper class for a Publisher.
 *
 */
public class BasicPublisher implements Publisher
{
  /**
   * Registered Subscribers without duplicates; entries found dead during a notification are
   * removed once that notification ends.
   */
  protected Vector subscribers;

  public BasicPublisher()
  {
    subscribers = new Vector(2);
  }

  /**
   * add a subscriber to the list.
   */
  public void addSubscriber(Subscriber subscriber)
  {
    if (!subscribers.contains(subscriber))
      subscribers.addElement(subscriber);
  }

  /**
   * removes the subscriber from the list.
   */
  public void removeSubscriber(Subscriber subscriber)
  {
    subscribers.removeElement(subscriber);
  }

  /**
   * removes all subscribers from the list.
   */
  public void removeAllSubscribers()
  {
    subscribers.removeAllElements();
  }

  /**
   * Notifies all registered subscribers in turn about this change
   * to the resource. Subscribers which can no longer be reached are removed.
   *
   * @param resource The resource which has changed in some way.
   * @param id    Something which identifies that this is a subscriber's change,
   *              Used more commonly as an indication of the change to the subscriber.
   * @param except A subscriber which is not to be notified.
   */
  public void notifySubscribersExcept(Object resource, Object id, Object except)
  {
    // Dead subscribers are only collected here and removed after the loop, so the Vector is not
    // changed while it is being enumerated.
    Vector deadSubscribers = null;
    Enumeration enumeration = subscribers.elements();
    while (enumeration.hasMoreElements())
    {
      Subscriber subscriber = (Subscriber)enumeration.nextElement();
      // Only a registered subscriber equal to except is skipped; null skips nobody.
      if (subscriber.equals(except))
        continue;
      try
      {
        subscriber.update(resource, id);
      }// end of try
      catch (ConnectException e)
      {
        // Only a refused connection marks the subscriber as dead.
        if (e.detail instanceof java.net.ConnectException)
        {
          if (deadSubscribers == null)//lazy creation.
            deadSubscribers = new Vector();
          deadSubscribers.addElement(subscriber);
        }

      }// end of catch (ConnectException)
      catch (NoSuchObjectException e)
      {
        // The subscriber has died. Remove it from the list.
        if (deadSubscribers == null)//lazy creation.
          deadSubscribers = new Vector();
        deadSubscribers.addElement(subscriber);
      }// end of catch (NoSuchObjectException)
      catch (RemoteException e)
      {
        // Other remote failures leave the subscriber in the list.
      }// end of catch (RemoteException)
    }// enumerate over all elements in the vector.

    if (deadSubscribers != null)
    {
      enumeration = deadSubscribers.elements();
      while (enumeration.hasMoreElements())
      {
        Subscriber deadSubscriber = (Subscriber)enumeration.nextElement();
        Debug.println("BasicPublisher: removing dead subscriber: " + deadSubscriber);
        // Removal goes through removeSubscriber, so a subclass that overrides it sees each dead
        // subscriber.
        removeSubscriber(deadSubscriber);
      }
    }
  }

  public void notifySubscribers(Object resource, Object id)
  {
    notifySubscribersExcept(resource, id, null);
  }

  public void notifySubscribers(Object resource)
  {
    notifySubscribersExcept(resource, null, null);
  }

  /*===================================================================
       getNumSubscribers
    ===================================================================*/
  /**
   *   The returns the number of subscribers in the list.
   *
   */
  public int getNumSubscribers()
  {
    return subscribers.size();
  }
}
