/*
 * Remote contract: login exchanges a username and password for a SessionReference, and
 * sendEventToClient passes an event, action tree and flag for a client ID, returning a VarList.
 */
package com.velvedex.response.server;

import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.trigger.EventContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;

public abstract interface ResponseServerIfc extends Remote
{

	public static final int DEFAULT_PORT = 1204;

	public abstract SessionReference login(String username, String password)
			throws RemoteException, Exception;

	public abstract VarList sendEventToClient(String clientID, EventContainer eventcontainer, String actionTree, boolean showResults)
			throws RemoteException, Exception;

}
