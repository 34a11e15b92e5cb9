/*
 * Checked exception carrying a readable message for comms layer failures.
 */
package com.velvedex.topoviz.common.commsLayer.common;

/**
 * Comms Exception
 */
public class CommsException extends Exception {

    public CommsException() {
    }

    public CommsException(String msg) {
        super(msg);
    }

}
