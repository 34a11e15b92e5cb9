/*
 * Remote callback interface that publishers call with a subscription key and an update payload;
 * ORBPublisher both implements it and delivers to it.
 */
package com.velvedex.response.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ORBSubscriber extends Remote {

  public void receiveUpdate( SubscriptionInfo sinfo, Object payload )
    throws RemoteException;
}
