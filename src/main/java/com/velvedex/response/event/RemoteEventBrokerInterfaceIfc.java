/*
 * Declares the RMI contract for reading and changing an event broker's settings. It covers the
 * object server connection (hosts, ports, user, write-only password, poll time), the action tree
 * names, which event kinds are fetched, the selected fields and restriction clause, and the
 * message-acceptor threading. Every method can throw RemoteException, and most setters can also
 * throw Exception.
 */
package com.velvedex.response.event;

import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.RemoteException;

public interface RemoteEventBrokerInterfaceIfc extends RemoteServiceInterfaceIfc
{
  public String getServiceInstanceName() throws RemoteException;

  /**
   * Returns the hosts in the same order as the numbered host properties.
   */
  public String[] getObjectServerHosts() throws RemoteException;

  public void setObjectServerHosts(String[] s) throws RemoteException,
      Exception;

  public int[] getObjectServerPorts() throws RemoteException;

  public void setObjectServerPorts(int[] s) throws RemoteException,
      Exception;

  public String getObjectServerUser() throws RemoteException;

  public void setObjectServerUser(String s) throws RemoteException,
      Exception;

  /**
   * Only a setter is declared, so a remote client cannot read the password back.
   */
  public void setObjectServerPassword(String s) throws RemoteException,
      Exception;

  public int getObjectServerPollTime() throws RemoteException,
      Exception;

  public void setObjectServerPollTime(int s) throws RemoteException,
      Exception;

  public String getActionTreeName() throws RemoteException;

  public void setActionTreeName(String s) throws RemoteException,
      Exception;

  public String getDeleteActionTreeName() throws RemoteException;

  public void setDeleteActionTreeName(String s) throws RemoteException,
      Exception;

  public boolean getGetAllEventsState() throws RemoteException,
      Exception;

  public void setGetAllEventsState(boolean b) throws RemoteException,
      Exception;

  public boolean getGetUpdatesState() throws RemoteException,
      Exception;

  public void setGetUpdatesState(boolean b) throws RemoteException,
      Exception;

  public boolean getGetDeletesState() throws RemoteException,
      Exception;

  /**
   * The implementation writes this flag to both the getdeletes and the useiduc properties.
   */
  public void setGetDeletesState(boolean b) throws RemoteException,
      Exception;

  public String[] getSelectedFields() throws RemoteException,
      Exception;

  public void setSelectedFields(String[] s) throws RemoteException,
      Exception;

  public String getRestrictionClause() throws RemoteException;

  public void setRestrictionClause(String s) throws RemoteException;

  public int getNumProcessors() throws RemoteException;

  public int getQueueSize() throws RemoteException;

  public boolean getOrderEvents() throws RemoteException;

  public String getEventLockingExpression() throws RemoteException;

  public void setEventLockingExpression(String expr) throws RemoteException;

  /**
   * Sets threads, queue size, ordering and locking expression together. The implementation then
   * stops the broker, replaces its message acceptor and restarts it if it was running.
   */
  public void setThreadingProperties(int threads, int queue, boolean order, String lock) throws RemoteException;

  /**
   * Empties the message acceptor's queue and returns the int it reports.
   */
  public int clearMessageQueue() throws RemoteException, Exception;
}
