/*
 * Fans out updates to remote subscribers. Subscribers are kept per SubscriptionInfo in
 * subscriptionInfos, plus a list of non-specific subscribers that receive every update.
 * notifySubscribers turns each recipient into a Notification on notifyQueue. One low-priority
 * thread, started in the constructor, takes notifications off the queue and calls receiveUpdate
 * outside the lock. It drops subscribers whose calls fail because the connection is refused or the
 * remote object no longer exists. The publisher is also an ORBSubscriber: for a proxied service it
 * subscribes itself to another publisher and republishes what that publisher sends.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.BasicExceptionPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.ExceptionListener;
import com.velvedex.common.util.ExceptionOccurredEvent;
import com.velvedex.common.util.Queue;

import java.rmi.ConnectException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ORBPublisher implements ORBSubscriber, Runnable , DebugIfc
{
  /**
   * Maps each SubscriptionInfo to a Vector of subscribers; an entry is created on the first add
   * and stays even when its Vector is emptied.
   */
  private Hashtable subscriptionInfos;
  /**
   * Created lazily by addProxiedPublisher; maps a service name to the publisher that serves it.
   */
  private Hashtable proxiedPublishers;
  private Queue notifyQueue;
  private transient Thread t;
  private BasicExceptionPublisher exceptionPub = new BasicExceptionPublisher();
  Vector nonSpecificSubscribers;
  /**
   * Counts every successful add minus every successful remove, plus one for each subscription this
   * publisher makes on a proxied publisher.
   */
  private int totalSubscribers = 0;

  public ORBPublisher()
  {
    subscriptionInfos = new Hashtable();
    nonSpecificSubscribers = new Vector();
    notifyQueue = new Queue();
    // Starting the worker in the constructor means notifications can be delivered as soon as any
    // subscriber is added.
    t = new Thread( this, "ORBPublisher" );
    t.setPriority( Thread.MIN_PRIORITY );
    t.start();
  }

  public int getNumSubscribers()
  {
    return totalSubscribers;
  }

  public int getNumSubscribers( SubscriptionInfo sinfo )
  {
    // Fast path: with no subscribers at all, no lookup is needed.
    if( totalSubscribers == 0 )
      return 0;
    Vector v = null;
    if( sinfo == null )
      return nonSpecificSubscribers.size();
    if( subscriptionInfos.containsKey( sinfo ) )
    {
      v = ( Vector )subscriptionInfos.get( sinfo );
      return v.size();
    }
    return 0;
  }

  public void flush()
  {
    synchronized( notifyQueue )
    {
      // Wakes the worker in case it is waiting, before this thread waits for the queue to drain.
      notifyQueue.notify();
    }

    synchronized( notifyQueue )
    {
      // The worker's notifyAll after each item wakes this wait so it can recheck; interrupts are
      // ignored, so flush returns only once the queue reports empty.
      while( !notifyQueue.isEmpty() )
      {
        try
        {
          notifyQueue.wait();
        }
        catch( InterruptedException e )
        {
        }
      }
    }
  }

  public void clear()
  {
    synchronized( notifyQueue )
    {
      // Discards notifications that have not yet been picked up; a delivery already in progress is
      // not affected.
      notifyQueue.removeAllElements();
    }
  }

  public void exceptionOccurred( ExceptionOccurredEvent e )
  {
    exceptionPub.notifyListeners( e.getException(), e.getSource() );
  }

  public void addExceptionListener( ExceptionListener e )
  {
    exceptionPub.addExceptionListener( e );
  }

  public void run()
  {
    Notification cur;
    // The loop never exits, so the worker thread runs for the life of the process.
    while( true )
    {
      cur = null;
      synchronized( notifyQueue )
      {
        while( notifyQueue.isEmpty() )
        {
          try
          {
            notifyQueue.wait();
          }
          catch( InterruptedException e )
          {
          }
        }
        // The front item is read under the lock, while the remote call below happens after the
        // lock is released, so a slow subscriber does not block publishers from adding to the
        // queue.
        cur = ( Notification )notifyQueue.getFront();
        // Wakes any thread blocked in flush() so it can see the queue shrink.
        notifyQueue.notifyAll();
      }
      if( cur != null )
      {
        try
        {
          cur.getSub().receiveUpdate( cur.getSinfo(), cur.getUpdateInfo() );
        }
        catch( EncapsulatedRemoteException ere )
        {
          Throwable t = ere.getException();
          Debug.printStackTrace( t );
          // The wrapped exception is passed to the registered exception listeners instead of the
          // wrapper.
          exceptionOccurred( new ExceptionOccurredEvent( t, this ) );
        }
        catch( ConnectException ce )
        {
          // we should remove it if we get a connect exception
          if( ce.detail instanceof java.net.ConnectException )
          {
            Debug.println( "Could not contact subscriber - ConnectException. Removing!" );
            try
            {
              removeSubscriber( cur.getSinfo(), cur.getSub() );
            }
            catch( Exception e )
            {
              Debug.println( "Exception while removing subscriber: " + e.getMessage() );
              Debug.printStackTrace( e );
            }
          }
        }
        catch( NoSuchObjectException nsoe )
        {
          // we should remove it
          Debug.println( "Could not contact subscriber - NoSuchObject. Removing!" );
          try
          {
            // The remote object is no longer exported, so further calls would fail the same way.
            removeSubscriber( cur.getSinfo(), cur.getSub() );
          }
          catch( Exception e )
          {
            Debug.println( "Exception while removing subscriber: " + e.getMessage() );
            Debug.printStackTrace( e );
          }
        }
        catch( RemoteException re )
        {
          // ConnectException and NoSuchObjectException are both RemoteExceptions, so they must be
          // caught above this clause for their own handling to run.
          Debug.println( "ORBPublisher RemoteException when sending: " +
                         cur.getUpdateInfo() + " to " + cur.getSub() );
          Debug.printStackTrace( re );
        }
        catch( Throwable e )
        {
          // Catching Throwable keeps one failing delivery from ending the worker thread.
          Debug.println( "ORBPublisher Error when sending: " +
                         cur.getUpdateInfo() + " to " + cur.getSub() );
          Debug.printStackTrace( e );
        }
      }
    }
  }

  public void addSubscriber( ORBSubscriber sub )
  {
    // A null SubscriptionInfo registers the subscriber for every update.
    addSubscriber( null, sub );
  }

  //
  // note this doesn't notify the publisher to retrieve the values.
  //
  public void addSubscriber( SubscriptionInfo sinfo, ORBSubscriber sub )
  {
    if( sinfo == null )
    {
      // Duplicates are found with Vector.contains, so re-adding an equal subscriber leaves the
      // list and the count unchanged.
      if( !nonSpecificSubscribers.contains( sub ) )
      {
        nonSpecificSubscribers.addElement( sub );
        totalSubscribers++;
      }
      return;
    }

    Vector v = null;
    //
    // if a proxied publisher handles this service, subscribe to it as well
    //
    if( proxiedPublishers != null &&
        proxiedPublishers.containsKey( sinfo.service ) )
    {
      ( ( ORBPublisher )proxiedPublishers.get( sinfo.service ) ).addSubscriber( sinfo, this );
      totalSubscribers++;
    }
    if( !subscriptionInfos.containsKey( sinfo ) )
    {
      v = new Vector();
      subscriptionInfos.put( sinfo, v );
    }
    else
      v = ( Vector )subscriptionInfos.get( sinfo );

    if( !v.contains( sub ) )
    {
      v.addElement( sub );
      totalSubscribers++;
    }
  }

  public boolean removeSubscriber( SubscriptionInfo sinfo, ORBSubscriber sub )
        throws RespException
  {
    if( sinfo == null )
    {
      if( nonSpecificSubscribers.contains( sub ) )
      {
        nonSpecificSubscribers.removeElement( sub );
        totalSubscribers--;
        return true;
      }
      return false;
    }

    Vector v = null;
    //
    // is the subscription known
    //
    if( !subscriptionInfos.containsKey( sinfo ) )
      throw new RespException( "Attempt to remove subscriber for unknown service" );

    v = ( Vector )subscriptionInfos.get( sinfo );

    try
    {
      if( !v.removeElement( sub ) )
        return false;
      totalSubscribers--;
      return true;
    }
    catch( Exception e )
    {
      return false;
    }
  }

  public boolean removeSubscriber( ORBSubscriber sub )
  {
    // Non-specific subscribers are checked first; the search stops at the first entry removed, so
    // at most one subscription is dropped per call.
    if( nonSpecificSubscribers.contains( sub ) )
    {
      nonSpecificSubscribers.removeElement( sub );
      totalSubscribers--;
      return true;
    }
    for( Enumeration e = subscriptionInfos.keys();
         e.hasMoreElements(); )
    {
      SubscriptionInfo sinfo = ( SubscriptionInfo )e.nextElement();
      try
      {
        // The keys come from the map itself, so the unknown-service exception can only be logged
        // here, never propagated.
        if( removeSubscriber( sinfo, sub ) )
          return true;
      }
      catch( RespException ex )
      {
        Debug.printStackTrace( ex );
      }
    }
    return false;
  }

  /**
   * e is assumed to be a clone of the Vector which contains the
   * subscribers (need this here so if new subscriptions come in we don't
   * mess stuff up)
   */
  private void notifySubscribers( Enumeration e,
                                  SubscriptionInfo sinfo,
                                  Object updateInfo )
  {
    for( ;
         e.hasMoreElements(); )
    {
      ORBSubscriber subscriber = ( ORBSubscriber )e.nextElement();
      Notification n = new Notification();
      n.setVars( subscriber, sinfo, updateInfo );
      // The lock is taken once per subscriber, and notify wakes the worker for each item added.
      synchronized( notifyQueue )
      {
        notifyQueue.addBack( n );
        notifyQueue.notify();
      }
    }
  }

  public boolean notifySubscribers( SubscriptionInfo sinfo, Object updateInfo )
  {
    // subscribers of this subscription first, then all non-specific subscribers
    if( sinfo != null )
    {
      // A subscriber listed both under sinfo and as non-specific gets two notifications for the
      // same update.
      Vector v = ( Vector )subscriptionInfos.get( sinfo );
      if( v != null )
        notifySubscribers( ( ( Vector )v.clone() ).elements(), sinfo, updateInfo );
    }
    // Non-specific subscribers get every update, including those published with a null sinfo; the
    // method always returns true.
    notifySubscribers( ( ( Vector )nonSpecificSubscribers.clone() ).elements(), sinfo, updateInfo );
    return true;
  }

  public void addProxiedPublisher( String serviceName, ORBPublisher orbPub )
  {
    if( proxiedPublishers == null )
      proxiedPublishers = new Hashtable();
    proxiedPublishers.put( serviceName, orbPub );
  }

  public void receiveUpdate( SubscriptionInfo sinfo, Object updateInfo )
        throws RemoteException
  {
    // we just republish the received update
    notifySubscribers( sinfo, updateInfo );
  }
}
