package com.velvedex.response.impactdsa;

import com.velvedex.response.server.RemoteServiceInterface;

import java.rmi.RemoteException;

/**
 * Server side of RemoteImpactMediatorServiceInterfaceIfc; the settings live in the service's
 * props file through ImpactMediatorService.
 */
public class RemoteImpactMediatorServiceInterface extends RemoteServiceInterface
        implements RemoteImpactMediatorServiceInterfaceIfc {

    public RemoteImpactMediatorServiceInterface(ImpactMediatorService service) {
        super(service);
    }

    private ImpactMediatorService getMediatorService() {
        // The constructor takes an ImpactMediatorService, so this cast holds.
        return (ImpactMediatorService) service;
    }

    public String getORBHost() throws RemoteException {
        return getMediatorService().getORBHost();
    }

    /**
     * The setters only delegate. Storing the value is left to ImpactMediatorService.
     */
    public void setORBHost(String host) throws Exception, RemoteException {
        getMediatorService().setORBHost(host);
    }

    public String getTypeList() throws RemoteException {
        return getMediatorService().getTypeList();
    }

    public void setTypeList(String typeList) throws Exception, RemoteException {
        getMediatorService().setTypeList(typeList);
    }
}
