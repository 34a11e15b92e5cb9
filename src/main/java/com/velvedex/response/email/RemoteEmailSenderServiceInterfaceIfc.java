/*
 * Remote contract that adds getters and setters for a sender service's SMTP host and sender
 * address to the base remote service interface.
 */
package com.velvedex.response.email;

import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.RemoteException;

public interface RemoteEmailSenderServiceInterfaceIfc extends RemoteServiceInterfaceIfc {
    String getSMTPHost() throws Exception, RemoteException;

    void setSMTPHost(String s) throws Exception, RemoteException;

    String getSender() throws Exception, RemoteException;

    void setSender(String s) throws Exception, RemoteException;
}
