package com.velvedex.common.HTTPClient;

/**
 * Thrown when a connection is asked for a protocol that HTTPClient does not speak.
 */
public class ProtocolNotSuppException extends HTTPClient.ProtocolNotSuppException {
    /**
     * Subclass of the library's exception, so handlers for that type also catch this one.
     */
    public ProtocolNotSuppException() {
    }

    public ProtocolNotSuppException(String message) {
        super(message);
    }
}
