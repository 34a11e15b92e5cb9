/*
 * Declares the remote contract a client uses to control and monitor one service. It covers
 * lifecycle commands, status queries, startup and logging settings, and subscriptions to
 * state-change and log notifications. Because it extends Remote, every method declares
 * RemoteException.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ORBSubscriber;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteServiceInterfaceIfc extends Remote {
    /**
     * Stop running all processes for this service.
     * 
     * @throws Exception
     */
    public void stopRunning() throws RemoteException, Exception;

    /**
     * Start this service
     */
    public void startRunning() throws RemoteException, Exception;

    /**
     * Returns the status of this service
     */
    public String getStatus() throws RemoteException, Exception;

    public boolean isRunning() throws RemoteException;

    /**
     * @return true if this service is in standby.
     */
    public boolean isInStandby() throws RemoteException;

    /**
     * The three settings below (auto-startup, log-to-file, log level) each have a getter and a
     * setter. Each also declares Exception, so callers must handle failures beyond transport
     * errors.
     */
    public boolean isAutoStartup() throws RemoteException, Exception;

    public void setAutoStartup(boolean autoStartup) throws RemoteException,
            Exception;

    public boolean getLogToFile() throws RemoteException, Exception;

    public void setLogToFile(boolean logToFile) throws RemoteException,
            Exception;

    public int getLogLevel() throws RemoteException, Exception;

    public void setLogLevel(int logLevel) throws RemoteException, Exception;

    /**
     * The subscriber methods declare only RemoteException. The ORBSubscriber argument is read on
     * the server with readObject, so its class must be loadable there or the call fails with
     * UnmarshalException.
     */
    public void addStateChangeSubscriber(ORBSubscriber subscriber)
            throws RemoteException;

    public void removeStateChangeSubscriber(ORBSubscriber subscriber)
            throws RemoteException;

    public void addLogSubscriber(ORBSubscriber subscriber)
            throws RemoteException;

    public void removeLogSubscriber(ORBSubscriber subscriber)
            throws RemoteException;

    public Ring getLog() throws RemoteException;
}
