/*
 * Declares the remote interval getter and setter added to the base service interface.
 */
package com.velvedex.response.server;

import java.rmi.RemoteException;

public interface RemoteRoosterInterfaceIfc extends RemoteServiceInterfaceIfc {

  int getInterval() throws Exception, RemoteException;

  void setInterval(int interval) throws Exception, RemoteException;

}
