/*
 * Remote contract through which a master processor starts worker threads, takes exception
 * listeners, changes its event broker and is stopped.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.ExceptionListener;
import com.velvedex.response.broker.EventBrokerIfc;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface  MessageProcessorIfc extends Remote
{
	MessageProcessorIfc startMessageProcessorThread(MessageAcceptorIfc messageAcceptor,
		EventBrokerIfc eventReceiver)
		throws RemoteException;

	void registerEventReceiver(EventBrokerIfc eventReceiver)
		throws RemoteException;

	void addExceptionListener(ExceptionListener listener)
		throws RemoteException;

	void stopRunning() throws RemoteException;
}
