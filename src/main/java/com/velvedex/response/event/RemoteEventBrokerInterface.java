/*
 * Exposes an EventBroker service's settings over RMI, mostly as properties stored through
 * ConfigRepository in the service's properties file, under keys that start with the service name
 * in lower case. Getters return a fixed default when the property is absent. Most setters first
 * call propertiesChanged to flag the broker, then write the value. Host and port lists are read
 * from the EventBroker but written as properties. Selected fields are read and written on the
 * EventBroker itself. setThreadingProperties also stops the broker, drops its message acceptor and
 * restarts it.
 */
package com.velvedex.response.event;

import com.velvedex.common.util.Debug;
import com.velvedex.response.broker.EventBroker;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.RemoteServiceInterface;
import com.velvedex.response.server.Service;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote access to the configuration properties of an EventBroker service.
 */
public class RemoteEventBrokerInterface
    extends RemoteServiceInterface
    implements RemoteEventBrokerInterfaceIfc, DebugIfc
{
  /**
   * Taken from the service once, in the constructor; lower-cased, it prefixes every key, so a
   * service named "MyBroker" reads "mybroker.objectserver.user".
   */
  String eventBrokerName;
  /**
   * The properties file that every ConfigRepository call in this class reads or writes.
   */
  String propsfilename;

  public RemoteEventBrokerInterface(Service ds)
  {
    super(ds);
    eventBrokerName = ds.getName();
    propsfilename = ds.getPropsFileName();
  }

  /**
   * Marks the broker's properties as changed; the setters call it before they write, so the flag
   * is set even if the write then throws.
   */
  private void propertiesChanged()
  {
    ((EventBroker)service).setPropertiesChanged();
  }

  /**
   * Takes the first half of the broker's host/port pair, a Vector, and converts it to a String
   * array.
   */
  public String[] getObjectServerHosts() throws RemoteException
  {
    return Util.vectorToArrayOfStrings( (Vector) ( ( (EventBroker)
        getService()).getObjectServerHostsAndPortsVectors()).first);
  }

  /**
   * The first host goes under the bare key and the rest get numbered suffixes starting at 2. For
   * example, {"a", "b", "c"} writes objectserver.host=a, objectserver.host.2=b and
   * objectserver.host.3=c. The array must not be empty: s[0] is read unguarded after the broker
   * has been flagged.
   */
  public void setObjectServerHosts(String[] s) throws RemoteException,
      Exception
  {
    propertiesChanged();
    // Starts the suffix counter; the first host takes no suffix, so numbering starts at 2.
    int c = 1;

    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.host", s[0]);
    c++;
    for (int i = 1; i < s.length; i++)
    {
      ConfigRepository.setProperty(propsfilename,
          eventBrokerName.toLowerCase() + "." + "objectserver.host." + c, s[i]);
      c++;
    }
  }

  /**
   * Takes the second half of the same pair that getObjectServerHosts reads, converted to an int
   * array.
   */
  public int[] getObjectServerPorts() throws RemoteException
  {
    return Util.vectorToArrayOfInts( (Vector) ( ( (EventBroker)
        getService()).getObjectServerHostsAndPortsVectors()).second);
  }

  /**
   * Uses the same numbering as setObjectServerHosts: s[0] goes to objectserver.port, then
   * objectserver.port.2, .3 and so on. At least one element is required.
   */
  public void setObjectServerPorts(int[] s) throws RemoteException, Exception
  {
    propertiesChanged();
    int c = 1;

    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.port", s[0]);
    c++;
    for (int i = 1; i < s.length; i++)
    {
      ConfigRepository.setProperty(propsfilename,
          eventBrokerName.toLowerCase() + "." + "objectserver.port." + c, s[i]);
      c++;
    }
  }

  /**
   * Returns "root" when no user property is set.
   */
  public String getObjectServerUser() throws RemoteException
  {
    return ConfigRepository.getProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.user", "root");
  }

  public void setObjectServerUser(String s) throws RemoteException, Exception
  {
    propertiesChanged();
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.user", s);
  }

  /**
   * The password is stored only after going through Util.shoelCrypt, never as given; there is no
   * matching getter.
   */
  public void setObjectServerPassword(String s) throws RemoteException,
      Exception
  {
    propertiesChanged();
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.password",
        Util.shoelCrypt(s));
  }


  /**
   * The default is 3000 when the property is absent.
   */
  public int getObjectServerPollTime() throws RemoteException,
      Exception
  {
    return ConfigRepository.getIntegerProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.polltime", 3000);
  }

  public void setObjectServerPollTime(int s) throws RemoteException, Exception
  {
    propertiesChanged();
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.polltime", s);
  }


  /**
   * The default is "EventBrokerActionTree".
   */
  public String getActionTreeName() throws RemoteException
  {
    return ConfigRepository.getProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "actiontreename",
        "EventBrokerActionTree");
  }

  public void setActionTreeName(String s) throws RemoteException,
      Exception
  {
    propertiesChanged();
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "actiontreename", s);
  }

  /**
   * The default is "DeleteEventBrokerActionTree".
   */
  public String getDeleteActionTreeName() throws RemoteException
  {
    return ConfigRepository.getProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "deleteactiontreename",
        "DeleteEventBrokerActionTree");
  }

  public void setDeleteActionTreeName(String s) throws RemoteException,
      Exception
  {
    propertiesChanged();
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "deleteactiontreename", s);
  }

  /**
   * Defaults to false, as do the update and delete flags below.
   */
  public boolean getGetAllEventsState() throws RemoteException,
      Exception
  {
    return ConfigRepository.getBooleanProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.getallevents", false);
  }

  public void setGetAllEventsState(boolean b) throws RemoteException,
      Exception
  {
    propertiesChanged();
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.getallevents", b);
  }

  public boolean getGetUpdatesState() throws RemoteException,
      Exception
  {
    return ConfigRepository.getBooleanProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.getupdates", false);
  }

  public void setGetUpdatesState(boolean b) throws RemoteException,
      Exception
  {
    propertiesChanged();
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.getupdates", b);
  }

  public boolean getGetDeletesState() throws RemoteException,
      Exception
  {
    return ConfigRepository.getBooleanProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.getdeletes", false);
  }

  /**
   * One flag drives two properties: objectserver.getdeletes and objectserver.useiduc are always
   * written with the same value.
   */
  public void setGetDeletesState(boolean b) throws RemoteException,
      Exception
  {
    propertiesChanged();
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.getdeletes", b);
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.useiduc", b);
  }

  /**
   * Delegates to the broker rather than to ConfigRepository.
   */
  public String[] getSelectedFields() throws RemoteException,
      Exception
  {
    return ( (EventBroker)getService()).getSelectedFields();
  }

  public void setSelectedFields(String[] s) throws RemoteException,
      Exception
  {
    ( (EventBroker)getService()).setSelectedFields(s);
  }

  /**
   * Returns an empty string when no restriction is set.
   */
  public String getRestrictionClause() throws RemoteException
  {
    return ConfigRepository.getProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.restriction", "");
  }

  public void setRestrictionClause(String s) throws RemoteException
  {
    propertiesChanged();
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "objectserver.restriction", s);
  }

  /**
   * The message acceptor's thread count; defaults to 1.
   */
  public int getNumProcessors() throws RemoteException
  {
    return ConfigRepository.getIntegerProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "messageacceptor.numthreads", 1);
  }

  /**
   * Defaults to 1000.
   */
  public int getQueueSize() throws RemoteException
  {
    return ConfigRepository.getIntegerProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "messageacceptor.queuesize", 1000);
  }

  public boolean getOrderEvents() throws RemoteException
  {
    return ConfigRepository.getBooleanProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "messageacceptor.enableorderevents", false);
  }

  public String getEventLockingExpression() throws RemoteException
  {
    return ConfigRepository.getProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "messageacceptor.eventlockingexpression", "");
  }

  /**
   * Writes the property without calling propertiesChanged and without restarting anything;
   * setThreadingProperties is the method that also restarts the acceptor.
   */
  public void setEventLockingExpression(String expr) throws RemoteException
  {
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "messageacceptor.eventlockingexpression", expr);
  }

  /**
   * All four message-acceptor properties are written before the restart, so the new acceptor can
   * see the new values. None of these writes calls propertiesChanged.
   */
  public void setThreadingProperties(int threads, int queue, boolean order, String lock) throws RemoteException
  {
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "messageacceptor.numthreads", threads);
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "messageacceptor.queuesize", queue);
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "messageacceptor.enableorderevents", order);
    ConfigRepository.setProperty(propsfilename,
        eventBrokerName.toLowerCase() + "." + "messageacceptor.eventlockingexpression", lock);
    // Captured before stopRunning so that only a broker that was running is started again.
    boolean running = ((EventBroker)service).isRunning();

    ((EventBroker)service).stopRunning();

    try
    {
      // Notifies the current acceptor, then removes it from ObjectRetriever.
      ObjectRetriever.getMessageAcceptor(eventBrokerName).propertiesChanged();

      ObjectRetriever.removeMessageAcceptor(eventBrokerName);

      if (running)
        ((EventBroker)service).startRunning();

    }
    catch (Exception e)
    {
      // The exception is printed and not rethrown. A failure before startRunning leaves the broker
      // stopped, and the caller gets no error.
      Debug.printStackTrace(e);
    }

  }

  /**
   * Returns whatever int the acceptor's clearQueue reports.
   */
  public int clearMessageQueue() throws RemoteException, Exception
  {
    return ObjectRetriever.getMessageAcceptor(eventBrokerName).clearQueue();
  }

}
