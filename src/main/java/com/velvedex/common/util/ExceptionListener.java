/*
 * A remote RMI callback interface, notified when exceptions occur; each notification may throw
 * RemoteException.
 */
package com.velvedex.common.util;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ExceptionListener extends Remote
{
   public void exceptionOccurred (ExceptionOccurredEvent e) throws RemoteException;
}
