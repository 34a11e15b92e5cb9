package com.velvedex.response.common;

import java.rmi.RemoteException;

/**
 * Carries any exception of a remote subscriber back to the publisher as a
 * RemoteException.
 */
public class EncapsulatedRemoteException extends RemoteException {
	private Throwable exception;

	public EncapsulatedRemoteException(Throwable exception) {
		// The subscriber's exception is both the RemoteException cause and kept in its own field.
		super("Exception in subscriber: " + exception, exception);
		this.exception = exception;
	}

	/** The exception the subscriber threw. */
	public Throwable getException() {
		return exception;
	}
}
