package com.velvedex.response.broker;

import com.velvedex.response.trigger.EventContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A receiver of events: the EventBroker, or a listener fed by an outside event source. The
 * message processors put events to it and check that it is still live.
 */
public interface EventBrokerIfc extends Remote
{
  /**
   * Every method of a Remote interface must declare RemoteException. putEvent also lets receivers
   * throw any Exception.
   */
  public void putEvent (EventContainer ec) throws RemoteException, Exception;

  public String getName () throws RemoteException;

  /**
   * @return true while the receiver is taking events
   */
  public boolean isLive () throws RemoteException;
}
