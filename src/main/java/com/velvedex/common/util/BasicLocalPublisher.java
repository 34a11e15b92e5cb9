package com.velvedex.common.util;

import com.velvedex.response.common.DebugIfc;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Subscribers are called directly in the order they were added. None is removed when an update
 * fails, and an exception from one subscriber ends the round.
 */
public class BasicLocalPublisher implements LocalPublisher, DebugIfc
  {
    protected Vector subscribers;

    public BasicLocalPublisher ()
      {
        subscribers = new Vector (2);
      }

    // Used for registering interest in LocalPublisher events by the user of changed resources
    public void addSubscriber (LocalSubscriber subscriber)
      {
        // Duplicates are ignored, so each subscriber is updated at most once per notification.
        if (!subscribers.contains (subscriber))
          {
            subscribers.addElement (subscriber);
          }
      }

    // Used to unregister interest in LocalPublisher events by the user of a resource
    public void removeSubscriber (LocalSubscriber subscriber)
      {
        subscribers.removeElement (subscriber);
      }

    public void removeAllSubscribers ()
      {
        subscribers.removeAllElements ();
      }

    /*===================================================================
         notifySubscribersExcept
      ===================================================================*/
    /**
     * Notifies all registered LocalSubscribers in turn about this change
     * to the resource.
     *
     * @param source The resource which has changed in some way.
     * @param info   Something which identifies the change to the LocalSubscriber.
     * @param notification A subscriber which is not to be notified.
     *
     */
    public void notifySubscribersExcept (Object source, Object info, Object notification)
      {
        Enumeration enumeration = subscribers.elements ();

        while (enumeration.hasMoreElements ())
          {
            LocalSubscriber next = (LocalSubscriber)enumeration.nextElement ();

            // With a normal equals, nothing equals null, so passing null as notification notifies
            // every subscriber.
            if (next.equals (notification))
              continue;

            next.update (source, info);
          }
      }

    /**
     * These forms pass null to exclude nobody; the single-argument form also passes null info.
     */
    public void notifySubscribers (Object source, Object info)
      {
        notifySubscribersExcept (source, info, null);
      }

    public void notifySubscribers (Object source)
      {
        notifySubscribersExcept (source, null, null);
      }

	/*===================================================================
	     getNumSubscribers
	  ===================================================================*/
	/**
	 *   The returns the number of LocalSubscribers in the list.
	 *
	*/
	public int getNumSubscribers()
	  {
	    return subscribers.size();
	  } 

  }
