/*
 * RMI form of a publisher: subscribers are added, removed or cleared, and each call may throw
 * RemoteException.
 */
package com.velvedex.common.util;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Publisher extends Remote {
    void addSubscriber(Subscriber subscriber) throws RemoteException;

    void removeSubscriber(Subscriber subscriber) throws RemoteException;

    void removeAllSubscribers() throws RemoteException;
}
