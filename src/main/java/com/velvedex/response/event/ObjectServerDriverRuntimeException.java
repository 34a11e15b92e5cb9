/*
 * Thrown by ObjectServerEventContainer.hashCode while ServerSerial or StateChange is still unset.
 */
package com.velvedex.response.event;

public class ObjectServerDriverRuntimeException extends EventFeedDriverRuntimeException {

    public ObjectServerDriverRuntimeException(String errString) {
        super(errString);

    }
}
