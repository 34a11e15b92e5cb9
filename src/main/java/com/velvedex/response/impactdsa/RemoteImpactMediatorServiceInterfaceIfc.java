package com.velvedex.response.impactdsa;

import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.RemoteException;

/**
 * Remote settings of the ImpactMediatorService: the ORB host and the types it publishes.
 */
public interface RemoteImpactMediatorServiceInterfaceIfc extends RemoteServiceInterfaceIfc {
    String getORBHost() throws RemoteException;

    void setORBHost(String host) throws Exception, RemoteException;

    String getTypeList() throws RemoteException;

    /**
     * typeList is the comma separated list of published type names.
     */
    void setTypeList(String typeList) throws Exception, RemoteException;
}
