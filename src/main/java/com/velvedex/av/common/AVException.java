package com.velvedex.av.common;

/**
 * Raised by the alarm view data feeds when a feed cannot be started or run.
 */
public class AVException extends Exception {
    /**
     * Carries a message only; no cause is chained.
     */
    public AVException(String message) {
        super(message);
    }
}
