/*
 * Remote wrapper that lets callers read and change the action tree name held by the
 * ActionTreeRooster service, forwarding both calls to it.
 */
package com.velvedex.response.service;

import com.velvedex.response.server.RemoteRoosterInterface;
import com.velvedex.response.server.Service;

import java.rmi.RemoteException;

/**
 * This is the remote interface of the action tree rooster service.
 */

public class RemoteActionTreeRoosterInterface extends RemoteRoosterInterface implements RemoteActionTreeRoosterInterfaceIfc
{
    public RemoteActionTreeRoosterInterface (Service service)
    {
        super (service);
    }

    public String getActionTreeName () throws RemoteException
    {
        return (((ActionTreeRooster) getService ()).getActionTreeName ());
    }

    /**
     * Also declares Exception, so failures from the service's setter reach the remote caller.
     */
    public void setActionTreeName (String actionTreeName) throws RemoteException, Exception
    {
        ((ActionTreeRooster) getService ()).setActionTreeName (actionTreeName);

        return;
    }
}
