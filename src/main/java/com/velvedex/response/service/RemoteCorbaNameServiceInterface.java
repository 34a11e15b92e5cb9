/*
 * Reads and writes a service's port through the configuration repository, keyed by the lowercased
 * service name; for a service named "Naming", both methods use the file "naming.props" and the key
 * "naming.port".
 */
package com.velvedex.response.service;

import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.RemoteServiceInterface;
import com.velvedex.response.server.Service;

import java.rmi.RemoteException;

public class RemoteCorbaNameServiceInterface extends RemoteServiceInterface implements RemoteCorbaNameServiceInterfaceIfc {

    public RemoteCorbaNameServiceInterface(Service pservice) {
        super(pservice);
    }

    public int getPort() throws java.lang.Exception, RemoteException {
        // The name is lowercased on each call, so service names differing only in case share one
        // property.
        return ConfigRepository.getIntegerProperty(service.getName().toLowerCase() + ".props", service.getName().toLowerCase() + ".port", 4500);
    }

    public void setPort(int value) throws java.lang.Exception, RemoteException {
        ConfigRepository.setProperty(service.getName().toLowerCase() + ".props", service.getName().toLowerCase() + ".port", value);
    }

}
