/*
 * Remote RMI contract through which a caller hands an EventContainer to an email reader.
 */
package com.velvedex.response.email;

import com.velvedex.response.trigger.EventContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface EmailReaderIfc
    extends Remote
{
  public void putEvent(EventContainer ec)
      throws RemoteException, Exception;
}
