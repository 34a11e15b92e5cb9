/*
 * Remote contract for reading and changing an email reader's POP host, username, poll time and
 * action tree name, and for setting its password. Every method declares RemoteException, and each
 * setter also declares a general Exception.
 */
package com.velvedex.response.email;

import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.RemoteException;

public interface RemoteEmailReaderInterfaceIfc
    extends RemoteServiceInterfaceIfc
{
  public String getPOPHost() throws RemoteException;


  public void setPOPHost(String s) throws RemoteException, Exception;


  public String getUsername() throws RemoteException;


  public void setUsername(String s) throws RemoteException, Exception;


  /**
   * Only a setter is offered, so the password can never be read back through this interface.
   */
  public void setPassword(String s) throws RemoteException, Exception;


  public int getPolltime() throws RemoteException;


  public void setPolltime(int i) throws RemoteException, Exception;


  public String getActionTreeName() throws RemoteException;


  public void setActionTreeName(String s) throws RemoteException, Exception;
}
