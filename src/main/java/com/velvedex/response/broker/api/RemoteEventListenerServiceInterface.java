/*
 * Stores the event listener service's settings as properties in ConfigRepository, with one getter
 * and setter per setting. Every property lives in a file named after the service in lower case
 * plus .props, under a key made of the same lower-cased name, a dot and the setting name. For a
 * service named EventListener, the port is the key eventlistener.port in eventlistener.props. Each
 * getter passes a default: 4500 for the port, localhost for the host and an empty string for the
 * rest. The service comes from the RemoteServiceInterface superclass, and its name is read again
 * on every call.
 */
package com.velvedex.response.broker.api;

import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.RemoteServiceInterface;
import com.velvedex.response.server.Service;

import java.rmi.RemoteException;

public class RemoteEventListenerServiceInterface extends RemoteServiceInterface
    implements RemoteEventListenerServiceInterfaceIfc
{
  public RemoteEventListenerServiceInterface(Service service)
  {
    super(service);
  }

  /**
   * The port is read as an integer; EventListenerServiceEditor shows it as NSPort.
   */
  public int getPort() throws Exception, RemoteException
  {
    return ConfigRepository.getIntegerProperty(service.getName().toLowerCase()
                                        + ".props",
                                        service.getName().
                                        toLowerCase() + ".port", 4500);
  }

  /**
   * The int is handed to setProperty as it is; no string conversion happens here.
   */
  public void setPort(int value) throws Exception, RemoteException
  {
    ConfigRepository.setProperty(service.getName().toLowerCase() + ".props",
                    service.getName().toLowerCase() + ".port", value);
  }

  public String getHost() throws Exception, RemoteException
  {
    return ConfigRepository.getProperty(service.getName().toLowerCase() + ".props",
                             service.getName().toLowerCase() + ".host",
                             "localhost");
  }

  /**
   * Values are stored as given, with no check, so an empty host is written as empty.
   */
  public void setHost(String value) throws Exception, RemoteException
  {
    ConfigRepository.setProperty(service.getName().toLowerCase() + ".props",
                    service.getName().toLowerCase() + ".host", value);
  }

  /**
   * The editor shows this value as NSContext.
   */
  public String getNSContext() throws Exception, RemoteException
  {
    return ConfigRepository.getProperty(service.getName().toLowerCase() + ".props",
                             service.getName().toLowerCase() + ".nsContext",
                             "");
  }

  public void setNSContext(String value) throws Exception, RemoteException
  {
    ConfigRepository.setProperty(service.getName().toLowerCase() + ".props",
                    service.getName().toLowerCase() + ".nsContext", value);
  }

  /**
   * Saved under the key sourceObjName, though EventListenerServiceEditor labels it NSObjectName.
   */
  public String getSourceObjName() throws Exception, RemoteException
  {
    return ConfigRepository.getProperty(service.getName().toLowerCase() + ".props",
                             service.getName().toLowerCase() + ".sourceObjName",
                             "");
  }

  public void setSourceObjName(String value) throws Exception, RemoteException
  {
    ConfigRepository.setProperty(service.getName().toLowerCase() + ".props",
                    service.getName().toLowerCase() + ".sourceObjName", value);
  }

  /**
   * Shown in the editor as the direct mode class name.
   */
  public String getClassName() throws Exception, RemoteException
  {
    return ConfigRepository.getProperty(service.getName().toLowerCase() + ".props",
                             service.getName().toLowerCase() + ".className",
                             "");
  }

  public void setClassName(String value) throws Exception, RemoteException
  {
    ConfigRepository.setProperty(service.getName().toLowerCase() + ".props",
                    service.getName().toLowerCase() + ".className", value);
  }

  /**
   * The sourceName key is separate from sourceObjName; the editor shows it as the direct mode
   * source name.
   */
  public String getSourceName() throws Exception, RemoteException
  {
    return ConfigRepository.getProperty(service.getName().toLowerCase() + ".props",
                             service.getName().toLowerCase() + ".sourceName",
                             "");
  }

  public void setSourceName(String value) throws Exception, RemoteException
  {
    ConfigRepository.setProperty(service.getName().toLowerCase() + ".props",
                    service.getName().toLowerCase() + ".sourceName", value);
  }

  /**
   * The editor shows this as the listener filter; any string is stored.
   */
  public String getFilter() throws Exception, RemoteException
  {
    return ConfigRepository.getProperty(service.getName().toLowerCase() + ".props",
                             service.getName().toLowerCase() + ".filter",
                             "");
  }

  public void setFilter(String value) throws Exception, RemoteException
  {
    ConfigRepository.setProperty(service.getName().toLowerCase() + ".props",
                    service.getName().toLowerCase() + ".filter", value);
  }

  /**
   * EventListenerServiceEditor reads this name to preselect its action tree choice.
   */
  public String getActionTree() throws Exception, RemoteException
  {
    return ConfigRepository.getProperty(service.getName().toLowerCase() + ".props",
                             service.getName().toLowerCase() + ".actionTree",
                             "");
  }

  /**
   * The editor calls this only when a choice entry is selected, so an empty selection never
   * reaches it.
   */
  public void setActionTree(String value) throws Exception, RemoteException
  {
    ConfigRepository.setProperty(service.getName().toLowerCase() + ".props",
                    service.getName().toLowerCase() + ".actionTree", value);
  }
}
