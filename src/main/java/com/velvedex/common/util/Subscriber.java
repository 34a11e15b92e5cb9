/*
 * RMI callback that receives an observed object and extra information, and may throw
 * RemoteException.
 */
package com.velvedex.common.util;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Subscriber extends Remote {
    void update(Object toObserve, Object extraInfo) throws RemoteException;
}
