package com.velvedex.response.service;

import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.RemoteServiceInterface;
import com.velvedex.response.server.Service;

import java.rmi.RemoteException;

/**
 * Remote interface of the command-line service. The port is kept in the configuration repository
 * under the key the service itself reads when it binds: "name.port" in "name.props", with the
 * service's name in lower case.
 */
public class RemoteCmdLineServiceInterface extends RemoteServiceInterface implements RemoteCmdLineServiceInterfaceIfc {

    public RemoteCmdLineServiceInterface(Service pservice) {
        super(pservice);
    }

    public int getPort() throws java.lang.Exception, RemoteException {
        // A service named CmdLine reads file "cmdline.props" with key "cmdline.port". DEFAULT_PORT
        // is used when the key is unset.
        return ConfigRepository.getIntegerProperty(service.getName().toLowerCase() + ".props", service.getName().toLowerCase() + ".port", CmdLineService.DEFAULT_PORT);
    }

    /**
     * Takes effect at the next start, when the service binds again.
     */
    public void setPort(int value) throws java.lang.Exception, RemoteException {
        // The lower-casing matches getPort, so getPort reads back the value written here.
        ConfigRepository.setProperty(service.getName().toLowerCase() + ".props", service.getName().toLowerCase() + ".port", value);
    }

}
