/*
 * Remote RMI interface for a subscriber that is given an event container, a list of expressions
 * and a name to display, plus a no-argument test call.
 */
package com.velvedex.response.client;

import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.trigger.EventContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OrgNodeViewerSubscriberIfc extends Remote {
	void displayOrgNodeMementosAndEvent(EventContainer evtcontainer, VarList expressions, String mname) throws Exception, RemoteException;

	void test() throws RemoteException;
}
