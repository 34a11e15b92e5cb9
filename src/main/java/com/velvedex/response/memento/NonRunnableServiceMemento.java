/*
 * Service memento with no behaviour of its own: its constructor passes name, UI factory, remote
 * service interface, help link, ring and identifier straight to ServiceMemento, which may throw
 * RemoteException.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ServiceIdentifier;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.RemoteException;

public class NonRunnableServiceMemento extends ServiceMemento {
    public NonRunnableServiceMemento(String name, UIFactory uiFactory, RemoteServiceInterfaceIfc serviceIfc, String helpUrl, Ring ring, ServiceIdentifier serviceIdentifier)
            throws RemoteException {
        super(name, uiFactory, serviceIfc, helpUrl, ring, serviceIdentifier);
    }
}
