/*
 * Server-side adapter that forwards each remote settings call to the wrapped service. Every
 * accessor casts the stored service to EmailReader on each call, so wrapping any other service
 * type makes these methods fail with ClassCastException. The password can be set but has no getter
 * here.
 */
package com.velvedex.response.email;

import com.velvedex.response.server.RemoteServiceInterface;
import com.velvedex.response.server.Service;

import java.rmi.RemoteException;

public class RemoteEmailReaderInterface
    extends RemoteServiceInterface
    implements RemoteEmailReaderInterfaceIfc
{


  /**
   * The given service must be an EmailReader, because every method below casts to that type.
   */
  public RemoteEmailReaderInterface(Service service)
  {
    super(service);
  }


  public String getPOPHost() throws RemoteException
  {
    return ((EmailReader) getService()).getPOPHost();
  }


  public void setPOPHost(String s) throws RemoteException, Exception
  {
    ((EmailReader) getService()).setPOPHost(s);
  }


  public String getUsername() throws RemoteException
  {
    return ((EmailReader) getService()).getUsername();
  }


  public void setUsername(String s) throws RemoteException, Exception
  {
    ((EmailReader) getService()).setUsername(s);
  }


  public void setPassword(String s) throws RemoteException, Exception
  {
    ((EmailReader) getService()).setPassword(s);
  }


  public int getPolltime() throws RemoteException
  {
    return ((EmailReader) getService()).getPolltime();
  }


  /**
   * The value is passed straight through; no range check is done at this layer.
   */
  public void setPolltime(int i) throws RemoteException, Exception
  {
    ((EmailReader) getService()).setPolltime(i);
  }


  public String getActionTreeName() throws RemoteException
  {
    return ((EmailReader) getService()).getActionTreeName();
  }


  public void setActionTreeName(String s) throws RemoteException, Exception
  {
    ((EmailReader) getService()).setActionTreeName(s);
  }
}
