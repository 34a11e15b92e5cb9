package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.ServiceIdentifier;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Client-side handle on a service: its name, UI factory, image, a copy of its log taken when the
 * memento is sent, and the remote interface through which the service is started, stopped and
 * watched. A memento made with the no-argument constructor is empty and has no remote interface.
 */
public class ServiceMemento extends OrgNodeMemento {
	/**
	 * Fixed so that both sides can keep reading each other's serialized mementos.
	 */
	static final long serialVersionUID = -9122000590564930446L;

	String name;

	UIFactory uiFactory;

	RemoteServiceInterfaceIfc remoteServiceInterface;

	String imageName;

	Ring log;

	/**
	 * Subscribers added through this memento, so shutDown can take them off the service again.
	 */
	transient Vector stateSubscribers, logSubscribers;

	public ServiceMemento() {
	}

	public ServiceMemento(String name, UIFactory uiFactory, RemoteServiceInterfaceIfc serviceIfc,
			String imageName, Ring log, ServiceIdentifier serviceIdentifier) throws RemoteException {
		this.name = name;
		this.uiFactory = uiFactory;
		this.remoteServiceInterface = serviceIfc;
		this.imageName = imageName;
		this.log = log;
		setOrgNodeIdentifier(serviceIdentifier);
	}

	public String getName() {
		return name;
	}

	public String getImageName() {
		return imageName;
	}

	public UIFactory getUIFactory() {
		return uiFactory;
	}

	public RemoteServiceInterfaceIfc getRemoteServiceInterface() {
		return remoteServiceInterface;
	}

	/**
	 * The log lines as they were when the memento was sent; empty if no log came with it.
	 */
	public Enumeration enumerateLog() {
		return log == null ? Collections.emptyEnumeration() : log.elements();
	}

	public boolean isRunning() throws RemoteException {
		return remoteServiceInterface.isRunning();
	}

	public boolean isInStandby() throws RemoteException {
		return remoteServiceInterface.isInStandby();
	}

	public void startRunning() throws Exception {
		remoteServiceInterface.startRunning();
	}

	public void stopRunning() throws Exception {
		remoteServiceInterface.stopRunning();
	}

	public void setLogToFile(boolean logToFile) throws Exception {
		remoteServiceInterface.setLogToFile(logToFile);
	}

	/**
	 * Exports a subscriber its caller has not exported (the viewers pass plain anonymous ones), so
	 * the service gets a stub to call back instead of a copy it cannot marshal.
	 */
	static void export(ORBSubscriber subscriber) throws RemoteException {
		try {
			// toStub throws NoSuchObjectException only for an object not yet exported. Port 0 lets
			// RMI choose the port, and an already exported subscriber keeps its export.
			RemoteObject.toStub(subscriber);
		} catch (NoSuchObjectException e) {
			UnicastRemoteObject.exportObject(subscriber, 0);
		}
	}

	public synchronized void addStateChangeSubscriber(ORBSubscriber subscriber) throws RemoteException {
		// Exported before it is passed, so the service receives a stub. It is recorded only after
		// the service accepted it.
		export(subscriber);
		remoteServiceInterface.addStateChangeSubscriber(subscriber);
		if (stateSubscribers == null)
			stateSubscribers = new Vector();
		stateSubscribers.addElement(subscriber);
	}

	/**
	 * An empty memento has no service to subscribe to, and ignores the call.
	 */
	public synchronized void addLogSubscriber(ORBSubscriber subscriber) throws RemoteException {
		if (remoteServiceInterface == null)
			return;
		export(subscriber);
		remoteServiceInterface.addLogSubscriber(subscriber);
		if (logSubscribers == null)
			logSubscribers = new Vector();
		logSubscribers.addElement(subscriber);
	}

	public synchronized void removeLogSubscriber(ORBSubscriber subscriber) throws RemoteException {
		if (remoteServiceInterface == null)
			return;
		// Taken off the service first. The local list forgets it only once that call succeeded.
		remoteServiceInterface.removeLogSubscriber(subscriber);
		if (logSubscribers != null)
			logSubscribers.removeElement(subscriber);
	}

	/**
	 * Takes every subscriber added through this memento off the service. Failures (the server may
	 * be gone already) are only logged.
	 */
	public synchronized void shutDown() {
		try {
			// The first failing call skips all remaining removals.
			for (int i = 0; stateSubscribers != null && i < stateSubscribers.size(); i++)
				remoteServiceInterface.removeStateChangeSubscriber((ORBSubscriber) stateSubscribers.elementAt(i));
			for (int i = 0; logSubscribers != null && i < logSubscribers.size(); i++)
				remoteServiceInterface.removeLogSubscriber((ORBSubscriber) logSubscribers.elementAt(i));
		} catch (Exception e) {
			Debug.log("Could not remove subscribers from service " + name + ": " + e);
		}
		// Cleared even after a failure, so a second shutDown makes no remote calls.
		stateSubscribers = null;
		logSubscribers = null;
	}

	public OrgNodeMemento shallowCopy() throws Exception {
		// The copy shares the log, UI factory and remote interface but has no subscribers, so its
		// shutDown leaves this memento's subscribers in place. The identifier must be a
		// ServiceIdentifier.
		return new ServiceMemento(name, uiFactory, remoteServiceInterface, imageName, log,
				(ServiceIdentifier) getOrgNodeIdentifier());
	}

	public String toString() {
		return name;
	}
}
