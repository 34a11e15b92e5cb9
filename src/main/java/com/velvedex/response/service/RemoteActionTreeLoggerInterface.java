/*
 * Exposes the action tree logger's settings to remote callers. The error handler name and the log
 * level are stored in the service's properties file through ConfigRepository. The debug and
 * profiling flags are forwarded to the live service object, cast to ActionTreeLogger. Both the
 * file name and the property keys are built from the lowercased service name.
 */
package com.velvedex.response.service;

import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.RemoteServiceInterface;
import com.velvedex.response.server.Service;

import java.rmi.RemoteException;

/**
 * This is the remote interface of the action tree logger service.
 */

public class RemoteActionTreeLoggerInterface extends RemoteServiceInterface implements RemoteActionTreeLoggerInterfaceIfc
{
    public RemoteActionTreeLoggerInterface (Service service)
    {
        super (service);
    }

    public String getErrorHandler () throws Exception, RemoteException
    {
        // For a service named Logger this reads the key logger.errorhandlingactiontreename from
        // logger.props, with DefaultSimpleErrorHandler passed as the default value.
        String errorHandler = ConfigRepository.getProperty (getService ().getName ().toLowerCase () + ".props", getService ().getName ().toLowerCase () + ".errorhandlingactiontreename", "DefaultSimpleErrorHandler");

        return (errorHandler);
    }

    public void setErrorHandler (String errorHandler) throws Exception, RemoteException
    {
        // Writes the same file and key that getErrorHandler reads.
        ConfigRepository.setProperty (getService ().getName ().toLowerCase () + ".props", getService ().getName ().toLowerCase () + ".errorhandlingactiontreename", errorHandler);
    }

    public int getLogLevel () throws Exception, RemoteException
    {
        // Reads the key ending in .loglevel as an integer, with 0 passed as the default.
        int logLevel = ConfigRepository.getIntegerProperty (getService ().getName ().toLowerCase () + ".props", getService ().getName ().toLowerCase () + ".loglevel", 0);

        return (logLevel);
    }

    public void setLogLevel (int newLogLevel) throws Exception, RemoteException
    {
        // The int goes to ConfigRepository.setProperty unchanged, under the same key that
        // getLogLevel reads.
        ConfigRepository.setProperty (getService ().getName ().toLowerCase () + ".props", getService ().getName ().toLowerCase () + ".loglevel", newLogLevel);
    }

    /**
     * This flag lives on the ActionTreeLogger object, not in the properties file. The cast throws
     * ClassCastException if the wrapped service is of another class.
     */
    public void setSQLDebugMode (boolean sqlDebugMode) throws RemoteException
    {
        ((ActionTreeLogger) getService ()).setSQLDebugMode (sqlDebugMode);
    }

    public boolean getSQLDebugMode () throws RemoteException
    {
        return (((ActionTreeLogger) getService ()).getSQLDebugMode ());
    }

    /**
     * This getter and the ones below return flags held by the ActionTreeLogger, so each result
     * reflects that object's current state.
     */
    public boolean getDebugParametersPreExecution () throws RemoteException
    {
        return (((ActionTreeLogger) getService ()).getDebugParametersPreExecution ());
    }

    public boolean getDebugParametersPostExecution () throws RemoteException
    {
        return (((ActionTreeLogger) getService ()).getDebugParametersPostExecution ());
    }

    public boolean getDebugAllActionParameters () throws RemoteException
    {
        return (((ActionTreeLogger) getService ()).getDebugAllActionParameters ());
    }

    public boolean getProfileActionNodeParameters () throws RemoteException
    {
        return (((ActionTreeLogger) getService ()).getProfileActionNodeParameters ());
    }

    /**
     * The setters below change the flag on the ActionTreeLogger only; nothing here writes it to
     * ConfigRepository.
     */
    public void setDebugParametersPreExecution (boolean debugParametersPreExecution) throws RemoteException
    {
        ((ActionTreeLogger) getService ()).setDebugParametersPreExecution (debugParametersPreExecution);

        return;
    }

    public void setDebugParametersPostExecution (boolean debugParametersPostExecution) throws RemoteException
    {
        ((ActionTreeLogger) getService ()).setDebugParametersPostExecution (debugParametersPostExecution);

        return;
    }

    public void setDebugAllActionParameters (boolean debugAllActionParameters) throws RemoteException
    {
        ((ActionTreeLogger) getService ()).setDebugAllActionParameters (debugAllActionParameters);

        return;
    }

    public void setProfileActionNodeParameters (boolean profileActionNodeParameters) throws RemoteException
    {
        ((ActionTreeLogger) getService ()).setProfileActionNodeParameters (profileActionNodeParameters);

        return;
    }
}
