/*
 * Remote contract that adds getting and setting an action tree name to the rooster interface; the
 * setter may also throw Exception.
 */
package com.velvedex.response.service;

import com.velvedex.response.server.RemoteRoosterInterfaceIfc;

import java.rmi.RemoteException;

/**
 * This interface represents a rooster service.
 */

public interface RemoteActionTreeRoosterInterfaceIfc extends RemoteRoosterInterfaceIfc
{
    public String getActionTreeName () throws RemoteException;

    public void setActionTreeName (String actionTreeName) throws RemoteException, Exception;
}
