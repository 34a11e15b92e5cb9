/*
 * Raised when an event key field gets a non-Integer value, for example by
 * ObjectServerEventContainer.setVar.
 */
package com.velvedex.response.event;

public class ObjectServerDriverException extends EventFeedDriverException {

    public ObjectServerDriverException(String errString) {
        super(errString);

    }
}
