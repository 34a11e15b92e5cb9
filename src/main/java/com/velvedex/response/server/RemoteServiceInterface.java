/*
 * Exposes one Service to remote callers over Java RMI. The constructor exports the instance, and
 * each remote method then does one of two things. Some forward to the wrapped Service: start,
 * stop, status, running and standby state, and state-change subscribers. The rest call a static
 * ServiceManager method keyed by the service's name: auto-startup, file logging, log level, log
 * subscribers and the log ring. The object keeps no state of its own besides the wrapped service
 * and the name read at construction.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ORBSubscriber;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteServiceInterface implements RemoteServiceInterfaceIfc {
    /**
     * Wrapped service that every remote method reads. The ServiceManager calls look up settings by
     * its getName() value at call time, not by serviceInstanceName.
     */
    protected Service service;

    protected String serviceInstanceName;

    public RemoteServiceInterface(Service service) {
        this.service = service;
        serviceInstanceName = service.getName();
        try {
            // Port 0 lets the RMI runtime pick the port. A RemoteException here is logged and not
            // rethrown, so construction completes even when the object was not exported.
            UnicastRemoteObject.exportObject(this, 0);
        } catch (RemoteException e) {
            Debug.log("Could not export remote interface to Service: "
                    + e.getMessage());
            Debug.printStackTrace(e);
        }
    }

    public void stopRunning() throws RemoteException, Exception {
        service.stopRunning();
    }

    public void startRunning() throws RemoteException, Exception {
        service.startRunning();
    }

    public String getStatus() throws RemoteException, Exception {
        return service.getStatus();
    }

    public boolean isRunning() throws RemoteException {
        return service.isRunning();
    }

    public boolean isInStandby() throws RemoteException {
        return service.isInStandby();
    }

    public boolean isAutoStartup() throws RemoteException, Exception {
        // This setting and the ones below are not held by the Service; they are read and written
        // through ServiceManager under the service's current name.
        return ServiceManager.isAutoStartup(service.getName());
    }

    public void setAutoStartup(boolean autoStartup) throws RemoteException,
            Exception {
        ServiceManager.setAutoStartup(service.getName(), autoStartup);
    }

    public boolean getLogToFile() throws RemoteException, Exception {
        return ServiceManager.getLogToFile(service.getName());
    }

    public void setLogToFile(boolean logToFile) throws RemoteException,
            Exception {
        ServiceManager.setLogToFile(service.getName(), logToFile);
    }

    public int getLogLevel() throws RemoteException, Exception {
        return ServiceManager.getLogLevel(service.getName());
    }

    public void setLogLevel(int logLevel) throws RemoteException, Exception {
        ServiceManager.setLogLevel(service.getName(), logLevel);
    }

    public void addStateChangeSubscriber(ORBSubscriber subscriber) {
        service.addStateChangeSubscriber(subscriber);
    }

    public void removeStateChangeSubscriber(ORBSubscriber subscriber) {
        service.removeStateChangeSubscriber(subscriber);
    }

    public void addLogSubscriber(ORBSubscriber subscriber) {
        ServiceManager.addLogSubscriber(service.getName(), subscriber);
    }

    public void removeLogSubscriber(ORBSubscriber subscriber) {
        ServiceManager.removeLogSubscriber(service.getName(), subscriber);
    }

    public Ring getLog() throws RemoteException {
        return ServiceManager.getLog(service.getName());
    }

    protected Service getService() {
        return service;
    }

    /**
     * Returns the name captured in the constructor, so it does not follow any later change in what
     * the service's getName() reports.
     */
    public String getServiceInstanceName() {
        return serviceInstanceName;
    }

    protected String getPropFilename() {
        return getService().getPropsFileName();
    }
}
