/*
 * A service that runs the mediator on its own thread. run reads the ORB host and type list from
 * the service's properties file, copies the host into the nsorb.host system property, then builds
 * and registers an ImpactMediator. The stopped flag drives isRunning and getStatus, while running
 * records a successful registration and gates startRunning. Subscribers are notified when run
 * starts, when it fails and when the service stops.
 */
package com.velvedex.response.impactdsa;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;
import com.velvedex.response.server.Service;
import com.velvedex.response.server.ServiceManager;

import java.util.Properties;

public class ImpactMediatorService
    extends Service
    implements Runnable {

  /**
   * Set only once register returns, and cleared by stopRunning; while it is set, startRunning
   * starts no thread.
   */
  private volatile boolean running = false;
  /**
   * Cleared at the start of run, so a service that is still registering already reports as
   * running.
   */
  private volatile boolean stopped = true;
  private long timeOfLastEventCheck;

  ORBPublisher publisher = new ORBPublisher();

  ImpactMediator impactMediator = null;

  public ImpactMediatorService() throws Exception {
    Debug.println("ImpactMediatorService Initializing...");
    ServiceManager.logMessage(this, "Initializing");
    Debug.println("ImpactMediatorService ready");
  }

  public ImpactMediatorService(String name) throws Exception {
    this();
  }

  /**
   * Clears running before unregistering and sets stopped only after shutdown is logged, then
   * notifies subscribers.
   */
  public void stopRunning() {
    running = false;
    ServiceManager.logMessage(this, "Attempting to shutdown...");
    if (impactMediator != null) {
      impactMediator.unregisterFromORB();
    }
    ServiceManager.logMessage(this, "Shutdown completed.");
    stopped = true;
    publisher.notifySubscribers(null, null);
  }

  public String getStatus() {
    if (isRunning())
      return "Running";
    else
      return "Not running";
  }

  public boolean isMultipleService() {
    return false;
  }

  public boolean isEditableService() {
    return true;
  }

  public String getName() {
    return "ImpactMediatorService";
  }

  public UIFactory getUIFactory() {
    return new ImpactMediatorServiceUIFactory();
  }

  public String getORBHost() {
    // The config file name is getName lower-cased, impactmediatorservice.props. With no stored
    // host, this falls back to the nsorb.host system property, then to localhost.
    return ConfigRepository.getProperty(getName().toLowerCase() + ".props",
                                        "impactmediator.orb.host", System.getProperty("nsorb.host", "localhost"));
  }

  public void setORBHost(String host) {
    ConfigRepository.setProperty(getName().toLowerCase() + ".props",
                                 "impactmediator.orb.host", host);
  }

  public String getTypeList() {
    return ConfigRepository.getProperty(getName().toLowerCase() + ".props",
                                        "impactmediator.typelist", "");
  }

  public void setTypeList(String typelist) {
    ConfigRepository.setProperty(getName().toLowerCase() + ".props",
                                 "impactmediator.typelist", typelist);
  }

  public void run() {
    ServiceManager.logMessage(this, "Running.");
    stopped = false;
    publisher.notifySubscribers(null, null);

    String typeList = getTypeList();

    Properties sysprops = System.getProperties();
    // Writes the configured host into the JVM-wide system properties before the mediator is built,
    // so anything that reads nsorb.host afterwards sees it.
    sysprops.setProperty("nsorb.host", getORBHost());
    System.setProperties(sysprops);

    try {
      impactMediator = new ImpactMediator(typeList);
    }
    catch (Exception ex) {
      Debug.printStackTrace(ex);
      ServiceManager.logMessage(this, ex.getMessage());
    }

    if (impactMediator != null) {
      try {
        impactMediator.register();
        running = true;
        ServiceManager.logMessage(this, "Registered Impact.ImpactDSA.ImpactMediator-" + Util.getServerName() + " in ORB.");
      }
      catch (Exception ex) {
        Debug.printStackTrace(ex);
        ServiceManager.logMessage(this, ex.getMessage());
      }
    }
    // Any failure above leaves running false, so stopped is restored and subscribers learn the
    // service is down.
    if (!running) {
      stopped = true;
      publisher.notifySubscribers(null, null);
    }
  }

  public void startRunning() throws java.lang.Exception {
    if (!running) {
      // Each call made while running is false starts a new thread that executes run.
      new Thread(this).start();
    }
  }

  public boolean isRunning() {
    return !stopped;
  }

  public void addStateChangeSubscriber(ORBSubscriber subscriber) {
    publisher.addSubscriber(subscriber);
  }

  public void removeStateChangeSubscriber(ORBSubscriber subscriber) {
    publisher.removeSubscriber(subscriber);
  }

  public RemoteServiceInterfaceIfc getRemoteServiceInterface() {
    return new RemoteImpactMediatorServiceInterface(this);
  }

}
