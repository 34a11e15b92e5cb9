/*
 * Declares the remote contract for the action tree logger: accessors for the error handler and log
 * level, and on/off flags for SQL debugging, parameter debugging and profiling.
 */
package com.velvedex.response.service;

import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.RemoteException;

/**
 * This interface represents the action tree logger service.
 */

public interface RemoteActionTreeLoggerInterfaceIfc extends RemoteServiceInterfaceIfc
{
    /**
     * The error handler and log level methods also declare Exception, so callers must handle
     * failures beyond RemoteException.
     */
    public String getErrorHandler () throws Exception, RemoteException;

    public void setErrorHandler (String errorHandler) throws Exception, RemoteException;

    public int getLogLevel () throws Exception, RemoteException;

    public void setLogLevel (int logLevel) throws Exception, RemoteException;

    /**
     * The SQL debug and parameter flag methods declare only RemoteException.
     */
    public void setSQLDebugMode (boolean debugModeEnabled) throws RemoteException;

    public boolean getSQLDebugMode () throws RemoteException;

    public boolean getDebugParametersPreExecution () throws RemoteException;

    public boolean getDebugParametersPostExecution () throws RemoteException;

    public boolean getDebugAllActionParameters () throws RemoteException;

    public boolean getProfileActionNodeParameters () throws RemoteException;

    public void setDebugParametersPreExecution (boolean debugParametersPreExecution) throws RemoteException;

    public void setDebugParametersPostExecution (boolean debugParametersPostExecution) throws RemoteException;

    public void setDebugAllActionParameters (boolean debugAllActionParameters) throws RemoteException;

    public void setProfileActionNodeParameters (boolean logActionNodeParameters) throws RemoteException;
}
