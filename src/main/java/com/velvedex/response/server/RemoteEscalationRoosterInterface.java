package com.velvedex.response.server;

import java.rmi.RemoteException;

/**
 * Every call casts service to EscalationRooster, so the constructor's EscalationRooster must stay
 * the service.
 */
public class RemoteEscalationRoosterInterface extends RemoteRoosterInterface implements RemoteEscalationRoosterInterfaceIfc {

  public RemoteEscalationRoosterInterface(EscalationRooster service) {
    super(service);
  }

  public void clearWaitingEscalations() throws Exception, RemoteException {
    ((EscalationRooster)service).clearWaitingEscalations();
  }

  public boolean getProcessWakeupsImmediately() throws Exception, RemoteException {
    return ((EscalationRooster)service).getProcessWakeupsImmediately();
  }

  public void setProcessWakeupsImmediately(boolean processImmediately) throws Exception, RemoteException {
    ((EscalationRooster)service).setProcessWakeupsImmediately(processImmediately);
  }

}
