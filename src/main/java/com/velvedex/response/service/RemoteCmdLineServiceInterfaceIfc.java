package com.velvedex.response.service;

import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.RemoteException;

/**
 * Remote access to the command-line service's port setting in the configuration repository.
 */
public interface RemoteCmdLineServiceInterfaceIfc extends RemoteServiceInterfaceIfc
{
  public abstract int getPort()
    throws Exception, RemoteException;

  public abstract void setPort(int port)
    throws Exception, RemoteException;
}
