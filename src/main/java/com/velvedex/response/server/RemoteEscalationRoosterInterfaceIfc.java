package com.velvedex.response.server;

import java.rmi.RemoteException;

/**
 * Adds the controls for waiting escalations and immediate wakeup processing to the remote rooster
 * interface.
 */
public interface RemoteEscalationRoosterInterfaceIfc extends RemoteRoosterInterfaceIfc {

  void clearWaitingEscalations() throws Exception, RemoteException;

  boolean getProcessWakeupsImmediately() throws Exception, RemoteException;

  void setProcessWakeupsImmediately(boolean processImmediately) throws Exception, RemoteException;

}
